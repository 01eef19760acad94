/*
 * Reads and writes attribute rows tied to a process id, passing statement ids of the form
 * wf.WfprocattrDAO.* to helpers inherited from CommonDAO. Lookups by process id bind it as the
 * only positional argument. Bulk writes come as a pair: deleteAll removes the rows for one process
 * id, and insertAll then adds one row for each entry list.
 */
package com.ixdevia.wf.internal.dao.wfproc;

import com.ixdevia.wf.internal.dao.CommonDAO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;

public class WfprocattrDAO extends CommonDAO {
    /**
     * <pre>
     *
     * WF_PROC_ATTR Data Access Object
     *
     * </pre>
     */
    public final static String RCS_ID = "$Id: WfprocattrDAO.java,v 1.4 2007/01/26 07:59:53 devuser1 Exp $";
    public final static String RCS_REV = "$Revision: 1.4 $";

    public WfprocattrDAO()
            throws Exception
    {
        super();
    }

    public WfprocattrDAO(DBAssistant dba)
            throws Exception
    {
        super(dba);
    }

    public CacheResultSet findByPrimaryKey(HashMap pk)
            throws Exception
    {
        return this.executeQuery("wf.WfprocattrDAO.findByPrimaryKey", pk);
    }

    public CacheResultSet findByProcId(BigDecimal procId)
            throws Exception
    {
        return this.executeQuery("wf.WfprocattrDAO.findByProcId", new Object[]{procId});
    }

    public CacheResultSet findNameValueByProcId(BigDecimal procId)
            throws Exception
    {
        return this.executeQuery("wf.WfprocattrDAO.findNameValueByProcId", new Object[]{procId});
    }

    public CacheResultSet findAll()
            throws Exception
    {
        return this.executeQuery("wf.WfprocattrDAO.findAll");
    }

    public int insert(HashMap param)
            throws Exception
    {
        return this.executeUpdate("wf.WfprocattrDAO.insert", param);
    }

    public int update(HashMap param)
            throws Exception
    {
        return this.executeUpdate("wf.WfprocattrDAO.update", param);
    }

    public int delete(HashMap param)
            throws Exception
    {
        return this.executeUpdate("wf.WfprocattrDAO.delete", param);
    }

    public int deleteAll(BigDecimal procid)
            throws Exception
    {
        return this.executeUpdate("wf.WfprocattrDAO.deleteAll", new Object[]{procid});
    }

    public int insertAll(BigDecimal id, ArrayList param)
            throws Exception
    {
        for (int i = 0; i < param.size(); i++)
        {
            // Each inner list is modified in place with id inserted at position 0, so [a, b] is
            // written as [id, a, b]; reusing the same lists would prepend id again.
            ArrayList p = (ArrayList) param.get(i);

            p.add(0, id);
            
            // executeRepeatUpdate runs once per entry list under the same statement id, with the
            // list's values as positional arguments.
            this.executeRepeatUpdate("wf.WfprocattrDAO.insert", p.toArray());
        }
        // Returns how many lists were passed, not the affected-row count, and 0 for an empty list.
        return param.size();
    }
}
