/*
 * Data access for activity filter rows keyed by activity id. It offers a parameter-map lookup,
 * single-row CRUD, bulk delete and insert for one activity, copying between activities, and
 * deletion of rows outside an id list. joinIds trims and parses that id list as numbers before it
 * is rendered into SQL text, which then runs with no bound parameters.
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

public class WfactfilterDAO extends CommonDAO 
{
	public static final String RCS_ID  = "$Id: WfactfilterDAO.java,v 1.5 2007/05/17 03:11:13 devuser1 Exp $";
	public static final String RCS_REV = "$Revision: 1.5 $";

	public WfactfilterDAO() throws Exception
	{
		super();
	}

	public WfactfilterDAO(DBAssistant dba) throws Exception
	{
		super(dba);
	}

	public CacheResultSet findByPrimaryKey(HashMap pk) throws Exception
	{
		return executeQuery("wf.WfactfilterDAO.findByPrimaryKey", pk);
	}

	public CacheResultSet findByActId(BigDecimal actId) throws Exception
	{
		return executeQuery("wf.WfactfilterDAO.findByActId", new Object[]{actId});
	}

	public CacheResultSet findByActIdLangType(HashMap param) throws Exception
	{
		return executeQuery("wf.WfactfilterDAO.findByActIdLangType", param);
	}
	
	public int deleteAll(BigDecimal id) throws Exception
	{
		return executeUpdate("wf.WfactfilterDAO.deleteAll", new Object[]{id});
	}

	public int insertAll(BigDecimal id, ArrayList param) throws Exception
	{
		// Each row list is modified in place: the id goes to index 0 and the index is appended as
		// a String, not a number. For example, row [x] at i = 1 becomes [id, x, "1"]. The return
		// value is the row count, not the update total.
		for (int i = 0; i < param.size(); i++) {
			ArrayList p = (ArrayList) param.get(i);
			p.add(0, id);
			p.add(i + "");
			executeRepeatUpdate("wf.WfactfilterDAO.insert", p.toArray());
		}
		return param.size();
	}

	public CacheResultSet findAll() throws Exception
	{
		return executeQuery("wf.WfactfilterDAO.findAll");
	}

	public int insert(HashMap param) throws Exception 
	{
		return executeUpdate("wf.WfactfilterDAO.insert", param);
	}

	public int update(HashMap param) throws Exception 
	{
		return executeUpdate("wf.WfactfilterDAO.update", param);
	}

	public int delete(HashMap param) throws Exception 
	{
		return executeUpdate("wf.WfactfilterDAO.delete", param);
	}

	public int deleteNotIn(String[] actId) throws Exception
	{
		HashMap laneList = new HashMap();
		laneList.put("idList", joinIds(actId));
		String sql = QueryService.getInstance().getSQL("wf.WfactfilterDAO.deleteNotIn", laneList);
		// Nothing is bound at execution time; every id comes from the rendered SQL text.
		return dba.executeUpdateUsingId("wf.WfactfilterDAO.deleteNotIn", sql, new Object[0]);
	}

	/**
	 * Parsing through BigDecimal turns "  3 " into "3" and rejects non-numeric strings with
	 * NumberFormatException; null entries stay null.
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
		// The target id is bound first and the source id second.
		return executeUpdate("wf.WfactfilterDAO.copy", new Object[]{ targetId, srcId });
	}
}
