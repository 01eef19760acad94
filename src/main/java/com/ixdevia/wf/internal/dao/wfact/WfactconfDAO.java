/*
 * Data access for activity configuration rows, with lookups by key, by package, and over all rows.
 * insert fetches ACT_CONF_ID from a sequence query before running the insert.
 */
package com.ixdevia.wf.internal.dao.wfact;

import com.ixdevia.wf.internal.dao.CommonDAO;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;

public class WfactconfDAO extends CommonDAO 
{
	public static final String RCS_ID  = "$Id: WfactconfDAO.java,v 1.5 2007/01/26 07:09:19 devuser1 Exp $";
	public static final String RCS_REV = "$Revision: 1.5 $";

	public WfactconfDAO() throws Exception
	{
		super();
	}

	public WfactconfDAO(DBAssistant dba) throws Exception
	{
		super(dba);
	}
	
	public CacheResultSet findByPrimaryKey(BigDecimal pk) throws Exception
	{
		return executeQuery("wf.WfactconfDAO.findByPrimaryKey", new Object[]{pk});
	}

	public CacheResultSet findByPkgId(BigDecimal pkgId) throws Exception
	{
		// Callers who need rows with another flag value must use the two-argument overload,
		// because this one fixes the flag to "Y".
		return findByPkgId(pkgId, "Y"); 
	}

	public CacheResultSet findByPkgId(BigDecimal pkgId, String ACT_T_PKG_USE_YN) throws Exception
	{
		// The package id and the flag are bound positionally, in that order.
		return executeQuery("wf.WfactconfDAO.findByPkgId", new Object[] {pkgId, ACT_T_PKG_USE_YN});
	}
	
	public CacheResultSet findAll() throws Exception
	{
		return executeQuery("wf.WfactconfDAO.findAll");
	}

	public int insert(HashMap param) throws Exception 
	{
		// The sequence is read before the insert, and the new id is left in the caller's map.
		param.put("ACT_CONF_ID", getNextSeq());
		return executeUpdate("wf.WfactconfDAO.insert", param);
	}

	/**
	 * Reads the first column of the first row; an empty result throws, and the result set is
	 * closed either way.
	 */
	private BigDecimal getNextSeq() throws Exception {
		ResultSet rs = null;
		try {
			rs = dba.executeQueryUsingId("wf.WfactconfDAO.getNextSeq");
			if (rs.next()) {
				return rs.getBigDecimal(1);
			}
			throw new Exception("WF_ACT_CONF_seq not found");
		}
		finally {
			if (rs != null)	rs.close();
		}
	}

	public int update(HashMap param) throws Exception 
	{
		return executeUpdate("wf.WfactconfDAO.update", param);
	}

	public int delete(HashMap param) throws Exception 
	{
		return executeUpdate("wf.WfactconfDAO.delete", param);
	}
}
