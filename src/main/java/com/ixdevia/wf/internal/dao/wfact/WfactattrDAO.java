/*
 * Data access for activity attribute rows, keyed by activity id. Besides single-row CRUD it
 * bulk-inserts rows for one activity and copies all attributes from one activity to another. It
 * also deletes rows whose activity is outside a given id list, which joinIds renders into SQL
 * text.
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

public class WfactattrDAO extends CommonDAO 
{
	public static final String RCS_ID  = "$Id: WfactattrDAO.java,v 1.6 2007/01/26 07:28:44 devuser1 Exp $";
	public static final String RCS_REV = "$Revision: 1.6 $";

	public WfactattrDAO() throws Exception
	{
		super();
	}

	public WfactattrDAO(DBAssistant dba) throws Exception
	{
		super(dba);
	}

	public CacheResultSet findByActId(BigDecimal actId) throws Exception
	{
		return executeQuery("wf.WfactattrDAO.findByActId", new Object[]{actId});
	}

	public CacheResultSet findNameValueByActId(BigDecimal actId) throws Exception
	{
		return executeQuery("wf.WfactattrDAO.findNameValueByActId", new Object[]{actId});
	}

	public CacheResultSet findAll() throws Exception
	{
		return executeQuery("wf.WfactattrDAO.findAll");
	}

	public int insert(HashMap param) throws Exception 
	{
		return executeUpdate("wf.WfactattrDAO.insert", param);
	}

	public int update(HashMap param) throws Exception 
	{
		return executeUpdate("wf.WfactattrDAO.update", param);
	}

	public int delete(HashMap param) throws Exception 
	{
		return executeUpdate("wf.WfactattrDAO.delete", param);
	}

    /**
     * The ids are rendered into the SQL text itself, and the statement then runs with an empty
     * parameter array, so nothing is bound at execution time.
     */
    public int deleteNotIn(String[] actId) throws Exception
    {
        HashMap laneList = new HashMap();
        laneList.put("idList", joinIds(actId));
        String sql = QueryService.getInstance().getSQL("wf.WfactattrDAO.deleteNotIn", laneList);
        return dba.executeUpdateUsingId("wf.WfactattrDAO.deleteNotIn", sql, new Object[0]);
    }

    /**
     * Trims and parses each id as a BigDecimal, so " 42 " becomes "42"; a non-numeric id throws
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

	public int deleteAll(BigDecimal actid) throws Exception
	{
		return executeUpdate("wf.WfactattrDAO.deleteAll", new Object[] {actid});
	}
	
	public int insertAll(BigDecimal id, ArrayList param) throws Exception
	{
		// Each row list is modified in place by inserting the activity id at index 0, so a row [a,
		// b] becomes [id, a, b]. The return value is the row count, not a sum of update counts.
		for (int i = 0; i < param.size(); i++) {
			ArrayList p = (ArrayList) param.get(i);
			p.add(0, id);
			executeRepeatUpdate("wf.WfactattrDAO.insert", p.toArray());
		}
		return param.size();
	}

	public int copy(BigDecimal srcId, BigDecimal targetId) throws Exception
	{
		// The target id is bound first and the source id second.
		return executeUpdate("wf.WfactattrDAO.copy", new Object[]{ targetId, srcId });
	}
}
