/*
 * Manages attribute configuration rows through statement ids of the form wf.WfprocattrconfDAO.*,
 * run by the helpers inherited from CommonDAO. insert first draws a key from a sequence query on
 * the inherited dba, then writes the caller's map with that key added. Lookups by package id bind
 * it as the one positional argument.
 */
package com.ixdevia.wf.internal.dao.wfproc;

import com.ixdevia.wf.internal.dao.CommonDAO;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;

public class WfprocattrconfDAO extends CommonDAO {
    /**
     * <pre>
     *
     * WF_PROC_ATTR_CONF Data Access Object
     *
     * </pre>
     */
    public final static String RCS_ID = "$Id: WfprocattrconfDAO.java,v 1.4 2007/01/26 07:39:55 devuser1 Exp $";
    public final static String RCS_REV = "$Revision: 1.4 $";

    public WfprocattrconfDAO()
            throws Exception
    {
        super();
    }

    public WfprocattrconfDAO(DBAssistant dba)
            throws Exception
    {
        super(dba);
    }

    public CacheResultSet findByPrimaryKey(HashMap pk)
            throws Exception
    {
        return this.executeQuery("wf.WfprocattrconfDAO.findByPrimaryKey", pk);
    }

    public CacheResultSet findByPkgId(BigDecimal pkgId)
            throws Exception
    {
        return this.executeQuery("wf.WfprocattrconfDAO.findByPkgId", new Object[]{pkgId});
    }

    public CacheResultSet findAll()
            throws Exception
    {
        return this.executeQuery("wf.WfprocattrconfDAO.findAll");
    }

    private BigDecimal getNextSeq()
            throws Exception
    {
        ResultSet rs = null;
        try
        {
            // Reads the first column of the first row and throws if there is no row. The finally
            // block closes the result set whether or not a value came back.
            rs = this.dba.executeQueryUsingId("wf.WfprocattrconfDAO.getNextSeq");

            if (rs.next())
            {
                return rs.getBigDecimal(1);
            }
            else
            {
                throw new Exception("WF_PROC_ATTR_CONF_SEQ not found");
            }
        }
        finally
        {
            if (rs != null)
            {
                rs.close();
            }
        }
    }

    public int insert(HashMap param)
            throws Exception
    {
        // Overwrites any PROC_ATTR_CONF_ID the caller set and leaves the new key in the caller's
        // map, where it can be read after the call.
        param.put("PROC_ATTR_CONF_ID", this.getNextSeq());
        return this.executeUpdate("wf.WfprocattrconfDAO.insert", param);
    }

    public int update(HashMap param)
            throws Exception
    {
        return this.executeUpdate("wf.WfprocattrconfDAO.update", param);
    }

    public int delete(HashMap param)
            throws Exception
    {
        return this.executeUpdate("wf.WfprocattrconfDAO.delete", param);
    }
}
