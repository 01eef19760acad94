/*
 * Data access for rows keyed by an activity id, with each call handing a fixed statement id and
 * its parameters to the CommonDAO helpers. Bulk maintenance works in passes: deleteAll clears one
 * activity's rows, insertAll writes a numbered list of rows, and copy repeats rows from one id
 * under another. deleteNotIn instead parses its ids as numbers and joins them into the SQL text.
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

public class WfmultiparamDAO extends CommonDAO {

    public WfmultiparamDAO() throws Exception {
    }

    public WfmultiparamDAO(DBAssistant dba) throws Exception {
        super(dba);
    }

    public CacheResultSet findAll() throws Exception {
        return executeQuery("common.WfmultiparamDAO.findAll");
    }

    public int insert(HashMap param) throws Exception {
        return executeUpdate("common.WfmultiparamDAO.insert", param);
    }

    public int update(HashMap param) throws Exception {
        return executeUpdate("common.WfmultiparamDAO.update", param);
    }

    public CacheResultSet findByActId(BigDecimal actId) throws Exception {
        return executeQuery("wf.WfmultiparamDAO.findByActId", new Object[] { actId });
    }

    /**
     * The ids are joined into the statement text rather than bound, so the statement runs with no
     * bound parameters; a non-numeric id throws NumberFormatException before any SQL is built.
     */
    public int deleteNotIn(String[] actId) throws Exception {
        HashMap laneList = new HashMap();
        laneList.put("idList", StringHelper.join(toNumericIds(actId)));
        String sql = QueryService.getInstance().getSQL("wf.WfmultiparamDAO.deleteNotIn", laneList);
        return dba.executeUpdateUsingId("wf.WfmultiparamDAO.deleteNotIn", sql, new Object[0]);
    }

    /**
     * Returns null for a null array and keeps null entries; every other entry is trimmed and
     * re-rendered by BigDecimal, so " 42 " becomes "42".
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

    public int deleteAll(BigDecimal actid) throws Exception {
        return executeUpdate("wf.WfmultiparamDAO.deleteAll", new Object[] { actid });
    }

    /**
     * Each inner list is changed in place, with id put first and the row's zero-based position as
     * a string second, so row 2 holding ["a","b"] runs as [id, "2", "a", "b"]; passing the same
     * lists again would prefix them twice. Returns the number of rows given, not affected-row
     * counts, and an empty list runs nothing.
     */
    public int insertAll(BigDecimal id, ArrayList param) throws Exception {
        for (int i = 0; i < param.size(); i++) {
            ArrayList p = (ArrayList) param.get(i);
            p.add(0, id);
            p.add(1, "" + i);
            executeRepeatUpdate("wf.WfmultiparamDAO.insert", p.toArray());
        }
        return param.size();
    }

    /**
     * Target id is bound first and source id second, to match the statement's positional order.
     */
    public int copy(BigDecimal srcId, BigDecimal targetId) throws Exception {
        return executeUpdate("wf.WfmultiparamDAO.copy", new Object[] { targetId, srcId });
    }
}
