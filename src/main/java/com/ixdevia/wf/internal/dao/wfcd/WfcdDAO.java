/*
 * Thin data access for one table: each method passes a fixed statement id, with a key or value map
 * where needed, to the CommonDAO query and update helpers and returns their result unchanged.
 */
package com.ixdevia.wf.internal.dao.wfcd;

import com.ixdevia.wf.internal.dao.CommonDAO;

import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;

public class WfcdDAO extends CommonDAO {
    /**
     * Only a no-argument constructor exists, so this DAO cannot be handed a DBAssistant as the
     * others can.
     */
    public WfcdDAO() throws Exception {
    }


    public CacheResultSet findByPrimaryKey(HashMap pk)
        throws Exception {
        return executeQuery("wf.WfcdDAO.findByPrimaryKey", pk);
    }

    public CacheResultSet findAll() throws Exception {
        return executeQuery("wf.WfcdDAO.findAll");
    }

    public CacheResultSet findActiveAll() throws Exception {
        return executeQuery("wf.WfcdDAO.findActiveAll");
    }

    public int insert(HashMap param) throws Exception {
        return executeUpdate("wf.WfcdDAO.insert", param);
    }

    public int update(HashMap param) throws Exception {
        return executeUpdate("wf.WfcdDAO.update", param);
    }

    public int delete(HashMap param) throws Exception {
        return executeUpdate("wf.WfcdDAO.delete", param);
    }
}
