/*
 * Data access for application rows, where each method runs one named SQL statement through the
 * inherited executeQuery and executeUpdate helpers. The two finders tag the caller's map with a
 * TARGET_CD value before querying. insert draws a fresh APP_ID from a sequence query before the
 * insert runs.
 */
package com.ixdevia.wf.internal.dao.appl;

import com.ixdevia.wf.internal.dao.CommonDAO;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;

public class WfapplicationDAO extends CommonDAO 
{
	public static final String RCS_ID  = "$Id: WfapplicationDAO.java,v 1.1 2007/05/17 03:11:13 devuser1 Exp $";
	public static final String RCS_REV = "$Revision: 1.1 $";

	public WfapplicationDAO() throws Exception
	{
		super();
	}

	public WfapplicationDAO(DBAssistant dba) throws Exception
	{
		super(dba);
	}	

	/**
	 * Returns the first column of the first row of the sequence query; an empty result raises an
	 * exception, and the result set is closed on both paths.
	 */
	private BigDecimal getNextSeq() throws Exception 
	{
		ResultSet rs = null;
		try {
			rs = dba.executeQueryUsingId("wf.WfapplicationDAO.getNextSeq");
			if (rs.next()) {
				return rs.getBigDecimal(1);
			}
			throw new Exception("wf_act_seq not found");
		} finally {
			if (rs != null)
				rs.close();
		}
	}

	public CacheResultSet findByPkgId(HashMap pk) throws Exception
	{
		// Overwrites any TARGET_CD the caller had set, and the change stays visible in the
		// caller's map.
		pk.put("TARGET_CD", "WF_APPLICATION");
		return executeQuery("wf.WfapplicationDAO.findByPkgId", pk);
	}

	public CacheResultSet findByPrimaryKey(HashMap pk) throws Exception
	{
		pk.put("TARGET_CD", "WF_APPLICATION");
		return executeQuery("wf.WfapplicationDAO.findByPrimaryKey", pk);
	}

	public int insert(HashMap param) throws Exception 
	{
		// The key is written into the caller's map, so after the call the caller can read the
		// generated APP_ID there.
		param.put("APP_ID", getNextSeq());
		return executeUpdate("wf.WfapplicationDAO.insert", param);
	}

	public int update(HashMap param) throws Exception 
	{
		return executeUpdate("wf.WfapplicationDAO.update", param);
	}

	public int delete(HashMap param) throws Exception 
	{
		return executeUpdate("wf.WfapplicationDAO.delete", param);
	}
}
