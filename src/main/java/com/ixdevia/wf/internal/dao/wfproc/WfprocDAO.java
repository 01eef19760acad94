/*
 * Reads and writes process rows through statement ids of the form wf.WfprocDAO.*, executed by
 * helpers inherited from CommonDAO. New rows get their key from a sequence query run directly on
 * the inherited dba before the insert statement runs. Other writes, including setActiveVer, pass
 * the caller's map straight through.
 */
package com.ixdevia.wf.internal.dao.wfproc;

import com.ixdevia.wf.internal.dao.CommonDAO;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;

public class WfprocDAO extends CommonDAO {

    public final static String RCS_ID = "$Id: WfprocDAO.java,v 1.10 2007/01/26 07:36:05 devuser1 Exp $";
    public final static String RCS_REV = "$Revision: 1.10 $";

    public WfprocDAO()
            throws Exception
    {
        super();
    }

    public WfprocDAO(DBAssistant dba)
            throws Exception
    {
        super(dba);
    }

    /**
     * Both findByPrimaryKey overloads run the same statement id; this one binds the key
     * positionally and the other binds it by map.
     */
    public CacheResultSet findByPrimaryKey(BigDecimal pk)
            throws Exception
    {
        return this.executeQuery("wf.WfprocDAO.findByPrimaryKey", new Object[]{pk});
    }

    public CacheResultSet findByPrimaryKey(HashMap pk)
            throws Exception
    {
        return this.executeQuery("wf.WfprocDAO.findByPrimaryKey", pk);
    }

    private BigDecimal getNextSeq()
            throws Exception
    {
        ResultSet rs = null;
        try
        {
            // Only the first column of the first row is read. An empty result throws, and the
            // result set is closed in finally whether a value is returned or an exception is
            // raised.
            rs = this.dba.executeQueryUsingId("wf.WfprocDAO.getNextSeq");

            if (rs.next())
            {
                return rs.getBigDecimal(1);
            }
            else
            {
                throw new Exception("wf_proc_seq not found");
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

    public CacheResultSet findByPkgId(HashMap param)
            throws Exception
    {
        return this.executeQuery("wf.WfprocDAO.findByPkgId", param);
    }

    public CacheResultSet findAll()
            throws Exception
    {
        return this.executeQuery("wf.WfprocDAO.findAll");
    }

    public CacheResultSet findReleasedAll()
            throws Exception
    {
        // Runs the statement registered as wf.WfprocDAO.findReleaseAll.
        return this.executeQuery("wf.WfprocDAO.findReleaseAll");
    }

    public CacheResultSet findProc(BigDecimal proc_id)
            throws Exception
    {
        // Wraps the single id in a fresh map under PROC_ID, the key the statement reads.
        HashMap param = new HashMap();

        param.put("PROC_ID", proc_id);

        return this.executeQuery("wf.WfprocDAO.findProc", param);
    }

    public int insert(HashMap param)
            throws Exception
    {
        // The sequence value is put into the caller's map before the insert, so PROC_ID can be
        // read from that map afterwards.
        param.put("PROC_ID", this.getNextSeq());

        return this.executeUpdate("wf.WfprocDAO.insert", param);
    }

    public int update(HashMap param)
            throws Exception
    {
        return this.executeUpdate("wf.WfprocDAO.update", param);
    }

    public int setActiveVer(HashMap param)
            throws Exception
    {
        return this.executeUpdate("wf.WfprocDAO.setActiveVer", param);
    }

    public int delete(HashMap param)
            throws Exception
    {
        return this.executeUpdate("wf.WfprocDAO.delete", param);
    }
}
