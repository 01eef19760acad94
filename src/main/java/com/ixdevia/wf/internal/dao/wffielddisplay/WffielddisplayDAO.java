/*
 * Stores display settings for fields, attached to a target that is named by a code and an id.
 * Single rows go through map-based find, insert, update and delete. Bulk edits use deleteAll and
 * insertAll for one target, deleteNotIn to prune by a numeric id list within a target code, and
 * copy to repeat one target's rows under another id. Both insertAll forms run the same insert
 * statement once per row.
 */
package com.ixdevia.wf.internal.dao.wffielddisplay;

import com.ixdevia.wf.internal.dao.CommonDAO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;
import jspeed.base.query.QueryService;
import jspeed.base.util.StringHelper;

public class WffielddisplayDAO extends CommonDAO {


	public WffielddisplayDAO() throws Exception {
	}

	public WffielddisplayDAO(DBAssistant dba) throws Exception {
		super(dba);
	}

	public CacheResultSet findByPrimaryKey(HashMap pk) throws Exception {
		return executeQuery("wf.WffielddisplayDAO.findByPrimaryKey", pk);
	}

	public CacheResultSet findByTarget(HashMap param) throws Exception {
		return executeQuery("wf.WffielddisplayDAO.findByTarget", param);
	}

	/**
	 * Binds targetid before targetcd; deleteAll and copy also put the id ahead of the code.
	 */
	public CacheResultSet findByTargetId(BigDecimal targetid, String targetcd)
	throws Exception {
		return executeQuery("wf.WffielddisplayDAO.findByTargetId",
				new Object[] { targetid, targetcd });
	}
	
	public CacheResultSet findAll() throws Exception {
		return executeQuery("wf.WffielddisplayDAO.findAll");
	}

	public int insert(HashMap param) throws Exception {
		return executeUpdate("wf.WffielddisplayDAO.insert", param);
	}

	public int update(HashMap param) throws Exception {
		return executeUpdate("wf.WffielddisplayDAO.update", param);
	}

	public int delete(HashMap param) throws Exception {
		return executeUpdate("wf.WffielddisplayDAO.delete", param);
	}
	
	/**
	 * Arguments arrive code first but are bound id first, to fit the statement's placeholder
	 * order.
	 */
	public int deleteAll(String targetCd, BigDecimal targetId)
			throws Exception {
		return executeUpdate("wf.WffielddisplayDAO.deleteAll", new Object[] {targetId, targetCd});
	} 	
	
	/**
	 * Prefixes each of the caller's inner lists in place with targetId, then targetCd, so ["x"]
	 * runs as [targetId, targetCd, "x"]; a list reused later keeps that prefix. Returns the number
	 * of rows given.
	 */
	public int insertAll(String targetCd, BigDecimal targetId, ArrayList param) throws Exception {
        for (int i = 0; i < param.size(); i++) {
            ArrayList p = (ArrayList)param.get(i);
            p.add(0, targetId);
            p.add(1, targetCd);
            executeRepeatUpdate("wf.WffielddisplayDAO.insert", p.toArray());
        }
        return param.size();
    }

	/**
	 * Expects each element to be a complete Object[] already in insert order; nothing is added to
	 * it, and an element of any other type throws ClassCastException.
	 */
	public int insertAll(ArrayList param) throws Exception {
        for (int i = 0; i < param.size(); i++) {
            Object[] p = (Object[])param.get(i);
            executeRepeatUpdate("wf.WffielddisplayDAO.insert", p);
        }
        return param.size();
    }	
	
	/**
	 * The numeric id list is joined into the SQL text, and targetCd is the only bound parameter.
	 */
	public int deleteNotIn(String targetCd, String[] actId) throws Exception {
		HashMap laneList = new HashMap();
		laneList.put("idList", StringHelper.join(toNumericIds(actId)));
		String sql = QueryService.getInstance().getSQL("wf.WffielddisplayDAO.deleteNotIn", laneList);
		return dba.executeUpdateUsingId("wf.WffielddisplayDAO.deleteNotIn", sql, new Object [] {targetCd});
	}	

	/**
	 * A null array gives null and null entries stay null; the others are trimmed and parsed,
	 * throwing NumberFormatException on text that is not a number.
	 */
	private static String[] toNumericIds(String[] ids) {
		if (ids == null) {
			return null;
		}
		String[] result = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			result[i] = ids[i] == null ? null : new BigDecimal(ids[i].trim()).toString();
		}
		return result;
	}
	
	/**
	 * Binds targetId, targetCd, srcId in that order.
	 */
	public int copy(String targetCd, BigDecimal srcId, BigDecimal targetId) throws Exception {
        return executeUpdate("wf.WffielddisplayDAO.copy", new Object[] { targetId, targetCd, srcId });
    }
}
