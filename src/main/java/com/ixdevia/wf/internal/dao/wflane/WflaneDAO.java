/*
 * Reads and maintains lane rows for a process. New lanes get their LANE_ID from a sequence query
 * run just before the insert. updatePosition rewrites several lanes in one pass and returns their
 * ids. The NotIn methods join a parsed numeric id list into the SQL text: selectNotIn returns lane
 * ids from a query built around that list, or from a by-process query when the list is empty, and
 * deleteNotIn deletes using the list.
 */
package com.ixdevia.wf.internal.dao.wflane;

import com.ixdevia.wf.internal.dao.CommonDAO;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;
import jspeed.base.query.QueryService;
import jspeed.base.util.StringHelper;

public class WflaneDAO extends CommonDAO {

    public WflaneDAO() throws Exception {
    }

    public WflaneDAO(DBAssistant dba) throws Exception {
        super(dba);
    }

    public CacheResultSet findByPrimaryKey(BigDecimal pk) throws Exception {
        return executeQuery("wf.WflaneDAO.findByPrimaryKey", new Object[] { pk });
    }

    /**
     * Returns null when the first row has fewer than five values, and an empty outer list throws
     * IndexOutOfBoundsException at get(0). Each row is bound positionally as it stands, and its
     * last value, which must be a String, is taken as the lane id, so the result lists ids in
     * input order.
     */
    public String[] updatePosition(ArrayList lane) throws Exception {
        // Only the first row's length is checked; later rows are bound as given.
        if (((ArrayList)lane.get(0)).size() < 5) {
            return null;
        }

        String[] laneIds = new String[lane.size()];
        for (int i = 0; i < lane.size(); i++) {
            ArrayList info = (ArrayList)lane.get(i);
            laneIds[i] = (String)info.get(info.size() - 1);
            executeRepeatUpdate("wf.WflaneDAO.updatePosition", info.toArray());
        }

        return laneIds;
    }

    /**
     * Builds SQL from the parsed, joined ids and runs it with no bound parameters.
     */
    public int deleteNotIn(String[] laneId) throws Exception {
        HashMap laneList = new HashMap();
        laneList.put("laneList", StringHelper.join(toNumericIds(laneId)));
        String sql = QueryService.getInstance().getSQL("wf.WflaneDAO.deleteNotIn", laneList);
        return dba.executeUpdateUsingId("wf.WflaneDAO.deleteNotIn", sql, new Object[0]);
    }

    /**
     * A null array gives null; each non-null id is trimmed and parsed by BigDecimal, which throws
     * NumberFormatException if it is not a number.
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
     * A null or empty id array switches to the selectLaneIdByProcess statement with no list;
     * otherwise the list form is used. Either SQL then runs under the selectNotIn id, with param
     * bound.
     */
    public String[] selectNotIn(HashMap param, String[] laneId) throws Exception {
        String sql = null;
        if (laneId == null || laneId.length == 0) {
            sql = QueryService.getInstance().getSQL("wf.WflaneDAO.selectLaneIdByProcess");
        }
        else {
            HashMap laneList = new HashMap();
            laneList.put("laneList", StringHelper.join(toNumericIds(laneId)));
            sql = QueryService.getInstance().getSQL("wf.WflaneDAO.selectNotIn", laneList);
        }

        CacheResultSet rs = executeQuery("wf.WflaneDAO.selectNotIn", sql, param);
        // The array is sized from the row count up front and filled from the first column in row
        // order.
        String[] result = new String[rs.getRowCount()];
        int i = 0;

        while (rs.next()) {
            result[i] = rs.getString(1);
            i++;
        }

        return result;
    }

    public CacheResultSet findAll() throws Exception {
        return executeQuery("wf.WflaneDAO.findAll");
    }

    public CacheResultSet findActiveAll() throws Exception {
        return executeQuery("wf.WflaneDAO.findActiveAll");
    }

    /**
     * Wraps the two ids in a map under the PROC_ID and PROC_VER_ID keys.
     */
    public CacheResultSet findActiveByProc(BigDecimal proc_id, BigDecimal proc_ver_id)
        throws Exception {
        HashMap param = new HashMap();
        param.put("PROC_ID", proc_id);
        param.put("PROC_VER_ID", proc_ver_id);
        return executeQuery("wf.WflaneDAO.findActiveByProc", param);
    }

    /**
     * Writes TARGET_CD = "WF_LANE" into the caller's map, so the map stays changed after the call.
     */
    public CacheResultSet findByProcess(HashMap params) throws Exception {
        params.put("TARGET_CD", "WF_LANE");
        return executeQuery("wf.WflaneDAO.findByProcess", params);
    }

    /**
     * Returns the first column of the first row of the getNextSeq query, and throws if there is no
     * row; the result set is closed in finally either way.
     */
    private BigDecimal getNextSeq() throws Exception {
        ResultSet rs = null;

        try {
            rs = dba.executeQueryUsingId("wf.WflaneDAO.getNextSeq");

            if (rs.next()) {
                return rs.getBigDecimal(1);
            }
            else {
                throw new Exception("wf_lane_seq not found");
            }
        }
        finally {
            if (rs != null)
                rs.close();
        }
    }

    /**
     * Overwrites any LANE_ID in the caller's map with a new sequence value before the insert, so
     * the caller can read the new id from the map afterwards.
     */
    public int insert(HashMap param) throws Exception {
        param.put("LANE_ID", getNextSeq());
        return executeUpdate("wf.WflaneDAO.insert", param);
    }

    public int update(HashMap param) throws Exception {
        return executeUpdate("wf.WflaneDAO.update", param);
    }

    public int delete(HashMap param) throws Exception {
        return executeUpdate("wf.WflaneDAO.delete", param);
    }
}
