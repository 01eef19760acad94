/*
 * Data access for activity field rows. Besides single-row CRUD it deletes or bulk-inserts all
 * fields of one activity and copies fields between activities. It also deletes rows outside an id
 * list, which joinIds renders into SQL text. insertAll adds a zero-based position to each row it
 * writes.
 */
package com.ixdevia.wf.internal.dao.wfact;

import com.ixdevia.wf.internal.dao.CommonDAO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;
import jspeed.base.query.QueryService;
import jspeed.base.util.StringHelper;

public class WfactfieldDAO extends CommonDAO 
{
	public WfactfieldDAO() throws Exception
	{
		super();
	}

	public WfactfieldDAO(DBAssistant dba) throws Exception
	{
		super(dba);
	}

	public CacheResultSet findByPrimaryKey(HashMap pk) throws Exception
	{
		return executeQuery("wf.WfactfieldDAO.findByPrimaryKey", pk);
	}

	public CacheResultSet findByActLang(HashMap params) throws Exception
	{
		params.put("TARGET_CD", "WF_FIELD");
		return executeQuery("wf.WfactfieldDAO.findByActLang", params);
	}

	public CacheResultSet findAll() throws Exception
	{
		return executeQuery("wf.WfactfieldDAO.findAll");
	}
	public int deleteAll(BigDecimal id) throws Exception
	{
		return executeUpdate("wf.WfactfieldDAO.deleteAll", new Object[]{id});
	}
	
	/**
	 * Each row list is changed in place: the index i is appended as a BigDecimal and then the
	 * activity id is prepended. For example, row [a, b] at i = 2 becomes [id, a, b, 2]. The return
	 * value is the number of rows, not a sum of update counts.
	 */
	public int insertAll(BigDecimal id, ArrayList param) throws Exception
	{
		System.out.println("insertAll start");
		for (int i = 0; i < param.size(); i++) {
			ArrayList p = (ArrayList) param.get(i);
			p.add(p.size(), new BigDecimal(i));
			p.add(0, id);
			executeRepeatUpdate("wf.WfactfieldDAO.insert", p.toArray());
		}
		System.out.println("insertAll finish");
		return param.size();
	}

	public int insert(HashMap param) throws Exception 
	{
		return executeUpdate("wf.WfactfieldDAO.insert", param);
	}

	public int update(HashMap param) throws Exception 
	{
		return executeUpdate("wf.WfactfieldDAO.update", param);
	}

	public int delete(HashMap param) throws Exception 
	{
		return executeUpdate("wf.WfactfieldDAO.delete", param);
	}

	/**
	 * The ids go into the SQL text, and the statement runs with an empty parameter array.
	 */
	public int deleteNotIn(String[] actId) throws Exception
	{
		HashMap idList = new HashMap();
		idList.put("idList", joinIds(actId));
		String sql = QueryService.getInstance().getSQL("wf.WfactfieldDAO.deleteNotIn", idList);
		return dba.executeUpdateUsingId("wf.WfactfieldDAO.deleteNotIn", sql, new Object[0]);
	}

	/**
	 * Each id is trimmed and parsed as a BigDecimal, so " 7 " becomes "7"; a non-numeric id throws
	 * NumberFormatException.
	 */
	private static String joinIds(String[] ids)
	{
		if (ids == null) {
			return StringHelper.join(ids);
		}
		String[] values = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			values[i] = (ids[i] == null) ? null : new BigDecimal(ids[i].trim()).toString();
		}
		return StringHelper.join(values);
	}

	public int copy(BigDecimal srcId, BigDecimal targetId) throws Exception
	{
		// The target id is bound before the source id.
		return executeUpdate("wf.WfactfieldDAO.copy", new Object[]{ targetId, srcId });
	}
}
