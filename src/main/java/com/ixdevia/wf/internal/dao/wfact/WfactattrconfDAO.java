/*
 * Data access for activity attribute configuration rows. Finders run named SQL with either a map
 * or a positional id, and findByActConfId1 also tags the caller's map with TARGET_CD. insert takes
 * ACT_ATTR_CONF_ID from a sequence query first, and deleteByActConfId removes rows by
 * configuration id.
 */
package com.ixdevia.wf.internal.dao.wfact;

import com.ixdevia.wf.internal.dao.CommonDAO;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;

public class WfactattrconfDAO extends CommonDAO 
{
	public WfactattrconfDAO() throws Exception
	{
		super();
	}

	public WfactattrconfDAO(DBAssistant dba) throws Exception
	{
		super(dba);
	}
	

	public CacheResultSet findByPrimaryKey(HashMap pk) throws Exception
	{
		return executeQuery("wf.WfactattrconfDAO.findByPrimaryKey", pk);
	}

	public CacheResultSet findByActConfId(BigDecimal actConfId) throws Exception
	{
		return executeQuery("wf.WfactattrconfDAO.findByActConfId", new Object[]{actConfId});
	}
	
	public CacheResultSet findByActConfId1(HashMap param) throws Exception
	{
		// Overwrites any TARGET_CD already present in the caller's map.
		param.put("TARGET_CD", "WF_ACT_ATTR_CONF");
		return executeQuery("wf.WfactattrconfDAO.findByActConfId1", param);
	}

	public CacheResultSet findAll() throws Exception
	{
		return executeQuery("wf.WfactattrconfDAO.findAll");
	}

	/**
	 * Returns the first column of the first row, throws if there is none, and closes the result
	 * set on both paths.
	 */
	private BigDecimal getNextSeq() throws Exception {
		ResultSet rs = null;
		try {
			rs = dba.executeQueryUsingId("wf.WfactattrconfDAO.getNextSeq");
			if (rs.next()) {
				return rs.getBigDecimal(1);
			}
			throw new Exception("WF_ACT_ATTR_CONF_SEQ not found");
		}
		finally {
			if (rs != null)	rs.close();
		}
	}
	
	public int insert(HashMap param) throws Exception 
	{
		// The new id remains in the caller's map after the call.
		param.put("ACT_ATTR_CONF_ID", getNextSeq());
		return executeUpdate("wf.WfactattrconfDAO.insert", param);
	}

	public int update(HashMap param) throws Exception 
	{
		return executeUpdate("wf.WfactattrconfDAO.update", param);
	}

	public int delete(HashMap param) throws Exception 
	{
		return executeUpdate("wf.WfactattrconfDAO.delete", param);
	}

	public int deleteByActConfId(HashMap param) throws Exception 
	{
		return executeUpdate("wf.WfactattrconfDAO.deleteByActConfId", param);
	}
}
