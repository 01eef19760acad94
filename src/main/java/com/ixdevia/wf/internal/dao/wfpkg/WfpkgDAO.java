/*
 * Manages package rows through statement ids of the form wf.WfpkgDAO.*, run by the query and
 * update helpers inherited from CommonDAO. insert draws a new key from a sequence query before
 * writing, and findActiveAll fixes the target code its statement filters on.
 */
package com.ixdevia.wf.internal.dao.wfpkg;

import com.ixdevia.wf.internal.dao.CommonDAO;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;

public class WfpkgDAO extends CommonDAO {

    public WfpkgDAO()
            throws Exception
    {
        super();
    }

    public WfpkgDAO(DBAssistant dba)
            throws Exception
    {
        super(dba);
    }

    public CacheResultSet findByPrimaryKey(BigDecimal pk)
            throws Exception
    {
        return this.executeQuery("wf.WfpkgDAO.findByPrimaryKey", new Object[]{pk});
    }

    public CacheResultSet findAll()
            throws Exception
    {
        return this.executeQuery("wf.WfpkgDAO.findAll");
    }

    public CacheResultSet findActiveAll(HashMap param)
            throws Exception
    {
        // Writes into the caller's map, so the map keeps TARGET_CD set to WF_PKG after the call.
        param.put("TARGET_CD", "WF_PKG");
        return this.executeQuery("wf.WfpkgDAO.findActiveAll", param);
    }
    
    private BigDecimal getNextSeq()
            throws Exception
    {
        ResultSet rs = null;
        try
        {
            // Takes the first column of the first row as the next key. If there is no row it
            // raises an exception, and the finally block closes the result set on both paths.
            rs = this.dba.executeQueryUsingId("wf.WfpkgDAO.getNextSeq");

            if (rs.next())
            {
                return rs.getBigDecimal(1);
            }
            else
            {
                throw new Exception("wf_pkg_seq not found");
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
        // The new key is stored in the caller's map, replacing any PKG_ID already there, so after
        // insert returns the caller can read the key from that map.
        param.put("PKG_ID", this.getNextSeq());

        return this.executeUpdate("wf.WfpkgDAO.insert", param);
    }

    public int update(HashMap param)
            throws Exception
    {
        return this.executeUpdate("wf.WfpkgDAO.update", param);
    }

    public int delete(HashMap param)
            throws Exception
    {
        return this.executeUpdate("wf.WfpkgDAO.delete", param);
    }

    public CacheResultSet findProcParamers(HashMap param)
	    throws Exception
	{
		return this.executeQuery("wf.WfpkgDAO.findProcParamers", param);
	}
}
