/*
 * Data access for activity configuration context menu rows. The package and configuration finders
 * tag the caller's map with a TARGET_CD before querying. insert assigns MENU_ID from a sequence
 * query, and deleteByActConfId removes the menus of one configuration.
 */
package com.ixdevia.wf.internal.dao.wfact;

import com.ixdevia.wf.internal.dao.CommonDAO;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;

public class WfactconfcontextmenuDAO extends CommonDAO 
{
	public static final String RCS_ID  = "$Id: WfactconfcontextmenuDAO.java,v 1.5 2007/01/26 07:52:00 devuser1 Exp $";
	public static final String RCS_REV = "$Revision: 1.5 $";

	public WfactconfcontextmenuDAO() throws Exception
	{
		super();
	}

	public WfactconfcontextmenuDAO(DBAssistant dba) throws Exception
	{
		super(dba);
	}
	
	public CacheResultSet findByPrimaryKey(HashMap pk) throws Exception
	{
		return executeQuery("wf.WfactconfcontextmenuDAO.findByPrimaryKey", pk);
	}
	
	public CacheResultSet findAll() throws Exception
	{
		return executeQuery("wf.WfactconfcontextmenuDAO.findAll");
	}

	public CacheResultSet findByPkgId(HashMap param) throws Exception
	{
		// Both tagged finders write the same TARGET_CD into the caller's map, overwriting any
		// value already there.
		param.put("TARGET_CD", "WF_ACT_CONF_CONTEXT_MENU");
		return executeQuery("wf.WfactconfcontextmenuDAO.findByPkgId", param);
	}

	public CacheResultSet findByActConfId(HashMap param) throws Exception
	{
		param.put("TARGET_CD", "WF_ACT_CONF_CONTEXT_MENU");
		return executeQuery("wf.WfactconfcontextmenuDAO.findByActConfId", param);
	}

	/**
	 * Takes the first column of the first row of the sequence query; an empty result throws, and
	 * the result set is closed on both paths.
	 */
	private BigDecimal getNextSeq() throws Exception {
		ResultSet rs = null;
		try {
			rs = dba.executeQueryUsingId("wf.WfactconfcontextmenuDAO.getNextSeq");
			if (rs.next()) {
				return rs.getBigDecimal(1);
			}
			throw new Exception("WF_ACT_CONF_CONTEXT_MENU_SEQ not found");
		}
		finally {
			if (rs != null)	rs.close();
		}
	}
	
	public int insert(HashMap param) throws Exception 
	{
		// The generated MENU_ID is stored in the caller's map before the insert, so the caller can
		// still read it afterwards.
		param.put("MENU_ID", getNextSeq());
		return executeUpdate("wf.WfactconfcontextmenuDAO.insert", param);
	}

	public int update(HashMap param) throws Exception 
	{
		return executeUpdate("wf.WfactconfcontextmenuDAO.update", param);
	}

	public int delete(HashMap param) throws Exception 
	{
		return executeUpdate("wf.WfactconfcontextmenuDAO.delete", param);
	}

	public int deleteByActConfId(HashMap param) throws Exception 
	{
		return executeUpdate("wf.WfactconfcontextmenuDAO.deleteByActConfId", param);
	}
}
