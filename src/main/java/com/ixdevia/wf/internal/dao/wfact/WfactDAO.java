/*
 * Data access for workflow activity rows, looked up by key, by process and version, or by active,
 * start and finish state. Finders pass either a positional Object array or a named map to the
 * inherited query helpers. selectNotIn and deleteNotIn first render SQL text from a template,
 * using an "idList" string built by joinIds, and then execute that text under the same SQL id.
 * insert draws ACT_ID from a sequence query, and updatePosition runs one repeated update per row
 * of a list of lists.
 */
package com.ixdevia.wf.internal.dao.wfact;

import com.ixdevia.wf.internal.dao.CommonDAO;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;
import jspeed.base.query.QueryService;
import jspeed.base.util.StringHelper;

public class WfactDAO extends CommonDAO 
{
	public static final String RCS_ID  = "$Id: WfactDAO.java,v 1.11 2007/01/26 08:07:02 devuser2 Exp $";
	public static final String RCS_REV = "$Revision: 1.11 $";

	public WfactDAO() throws Exception
	{
		super();
	}

	public WfactDAO(DBAssistant dba) throws Exception
	{
		super(dba);
	}
	
	/**
	 * find activities of a process version
	 * @param procId
	 * @param ver
	 */
	public CacheResultSet findByProcess(BigDecimal procId, BigDecimal ver) throws Exception
	{
	    return executeQuery("wf.WfactDAO.findActivityByProcess", new Object[]{ procId, ver });
	}
	
	/**
	 * Active Activity 
	 */
    public CacheResultSet findActiveAll() throws Exception
	{
	    return executeQuery("wf.WfactDAO.findActiveAll");
	}
    public CacheResultSet findActiveByProc(BigDecimal proc_id, BigDecimal proc_ver_id) throws Exception
	{
    	// PROC_ID and PROC_VER_ID are the map keys the SQL binds; the start and finish variants
    	// below build the same pair.
    	HashMap param = new HashMap();
    	param.put("PROC_ID", proc_id);
    	param.put("PROC_VER_ID", proc_ver_id);
	    return executeQuery("wf.WfactDAO.findActiveByProc", param);
	}
    /**
	 * Start Activity 
	 */
    public CacheResultSet findStartActAll() throws Exception
	{
	    return executeQuery("wf.WfactDAO.findStartActAll");
	}
    public CacheResultSet findStartActByProc(BigDecimal proc_id, BigDecimal proc_ver_id) throws Exception
	{
    	HashMap param = new HashMap();
    	param.put("PROC_ID", proc_id);
    	param.put("PROC_VER_ID", proc_ver_id);
	    return executeQuery("wf.WfactDAO.findStartActByProc", param);
	}
    
    /**
	 * Finish Activity 
	 */
    public CacheResultSet findFinishActAll() throws Exception
	{
	    return executeQuery("wf.WfactDAO.findFinishActAll");
	}    
    public CacheResultSet findFinishActByProc(BigDecimal proc_id, BigDecimal proc_ver_id) throws Exception
	{
    	HashMap param = new HashMap();
    	param.put("PROC_ID", proc_id);
    	param.put("PROC_VER_ID", proc_ver_id);
	    return executeQuery("wf.WfactDAO.findFinishActByProc", param);
	}
	
    
    /**
     * position update
     * @param activities
     * @return updated activities id
     * @throws Exception
     */
    public String[] updatePosition(ArrayList activities) throws Exception
    {
        // Each inner list is one row of positional parameters whose last element must be the
        // activity id as a String. That element is both bound and collected, so the returned array
        // lines up index for index with the input. A non-String last element throws
        // ClassCastException.
        String[] actIds = new String[activities.size()];
        for (int i = 0; i < activities.size(); i++) {
            ArrayList info = (ArrayList) activities.get(i);
            actIds[i] = (String)info.get(info.size() - 1);
            executeRepeatUpdate("wf.WfactDAO.updatePosition", info.toArray());
        }
        
        return actIds;
    }

    
    public String[] selectNotIn(HashMap param, String[] ids) throws Exception
    {
        String sql;
        // Null or empty ids fall back to the by-process query, which needs no idList. Either way
        // the statement runs under the selectNotIn id with the chosen SQL text.
        if (ids == null || ids.length == 0) {
            sql = QueryService.getInstance().getSQL("wf.WfactDAO.selectActIdByProcess");
        } else {
            // This adds idList to the caller's map as a side effect.
            param.put("idList", joinIds(ids));
            sql = QueryService.getInstance().getSQL("wf.WfactDAO.selectNotIn", param);
        }
        CacheResultSet rs = executeQuery("wf.WfactDAO.selectNotIn", sql, param); 
        // The array is sized from the row count up front and filled in row order, taking one
        // string from the first column of each row.
        String[] result = new String[rs.getRowCount()];
        int i = 0;
        while (rs.next()) {
            result[i] = rs.getString(1);
            i++;
        }
        return result;
    }

    public int deleteNotIn(HashMap param, String[] ids) throws Exception 
    {
        // No empty-list fallback applies here, so the template always receives the joined ids.
        param.put("idList", joinIds(ids));
        String sql = QueryService.getInstance().getSQL("wf.WfactDAO.deleteNotIn", param);
        return executeUpdate("wf.WfactDAO.deleteNotIn", sql, param);
    }

    /**
     * Each id is trimmed and parsed as a BigDecimal, so " 007 " becomes "7" and "1.50" stays
     * "1.50". A non-numeric id throws NumberFormatException before any SQL is built, and null
     * entries pass through as null.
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

	public CacheResultSet findByProcess(HashMap params) throws Exception
	{
		// Overwrites any TARGET_CD already in the caller's map.
		params.put("TARGET_CD", "WF_ACT");
	    return executeQuery("wf.WfactDAO.findActivityByProcess", params);
	}

	public CacheResultSet findByParentActId(BigDecimal parent_actId) throws Exception 
	{
        return executeQuery("wf.WfprocverDAO.findByParentActId", new Object[]{ parent_actId });
	}

	public CacheResultSet findByPrimaryKey(BigDecimal actId) throws Exception
	{
		return executeQuery("wf.WfactDAO.findByPrimaryKey", new Object[]{actId});
	}

	/**
	 * Reads the first column of the first sequence row, throws if there is no row, and closes the
	 * result set either way.
	 */
	private BigDecimal getNextSeq() throws Exception 
	{
		ResultSet rs = null;
		try {
			rs = dba.executeQueryUsingId("wf.WfactDAO.getNextSeq");
			if (rs.next()) {
				return rs.getBigDecimal(1);
			}
			throw new Exception("wf_act_seq not found");
		} finally {
			if (rs != null)
				rs.close();
		}
	}
		
	public CacheResultSet findAll() throws Exception
	{
		return executeQuery("wf.WfactDAO.findAll");
	}

	public int insert(HashMap param) throws Exception 
	{
		// The generated ACT_ID stays in the caller's map, so the caller can read the new key after
		// the insert.
		param.put("ACT_ID", getNextSeq());
		return executeUpdate("wf.WfactDAO.insert", param);
	}

	public int update(HashMap param) throws Exception 
	{
		return executeUpdate("wf.WfactDAO.update", param);
	}

	public int updateInfo(HashMap param) throws Exception 
	{
		return executeUpdate("wf.WfactDAO.updateInfo", param);
	}

	public int delete(HashMap param) throws Exception 
	{
		return executeUpdate("wf.WfactDAO.delete", param);
	}
}
