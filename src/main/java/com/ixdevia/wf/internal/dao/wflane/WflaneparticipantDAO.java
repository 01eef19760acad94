/*
 * Keeps the participant rows of a lane, keyed by lane id. Lookups bind one lane id. insertAll
 * writes one row per participant id while reusing a single map. deleteNotIn deletes with a parsed
 * numeric id list joined into the SQL, and copy repeats one lane's rows under another lane id.
 */
package com.ixdevia.wf.internal.dao.wflane;

import com.ixdevia.wf.internal.dao.CommonDAO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;
import jspeed.base.query.QueryService;
import jspeed.base.util.StringHelper;

public class WflaneparticipantDAO extends CommonDAO {
    public WflaneparticipantDAO() throws Exception {
    }

    public WflaneparticipantDAO(DBAssistant dba) throws Exception {
        super(dba);
    }

    public CacheResultSet findByLaneId(BigDecimal pk) throws Exception {
        return executeQuery("wf.WflaneparticipantDAO.findByLaneId",
            new Object[] { pk });
    }

    public CacheResultSet findIdNameByLaneId(BigDecimal pk)
        throws Exception {
        return executeQuery("wf.WflaneparticipantDAO.findIdNameByLaneId",
            new Object[] { pk });
    }

    public CacheResultSet findAll() throws Exception {
        return executeQuery("wf.WflaneparticipantDAO.findAll");
    }

    public int insert(HashMap param) throws Exception {
        return executeUpdate("wf.WflaneparticipantDAO.insert", param);
    }

    /**
     * The same map is reused: LANE_PARTICIPANT_ID is overwritten before each insert, so after the
     * call it holds the last id, while every other entry is shared by all rows. Returns
     * ids.size(), and an empty list runs nothing.
     */
    public int insertAll(HashMap param, ArrayList ids) throws Exception {
        for (int i = 0; i < ids.size(); i++) {
            param.put("LANE_PARTICIPANT_ID", ids.get(i));
            executeUpdate("wf.WflaneparticipantDAO.insert", param);
        }

        return ids.size();
    }

    public int deleteByLaneId(HashMap param) throws Exception {
        return executeUpdate("wf.WflaneparticipantDAO.deleteByLaneId", param);
    }

    /**
     * Runs with no bound parameters because the ids are in the SQL text; a non-numeric id throws
     * before the SQL is built.
     */
    public int deleteNotIn(String[] dellaneId) throws Exception {
        HashMap laneList = new HashMap();
        laneList.put("idList", StringHelper.join(toNumericIds(dellaneId)));
        String sql = QueryService.getInstance()
                                 .getSQL("wf.WflaneparticipantDAO.deleteNotIn", laneList);
        return dba.executeUpdateUsingId("wf.WflaneparticipantDAO.deleteNotIn",
            sql, new Object[0]);
    }

    /**
     * Null stays null, both for the array and for its entries; other ids are trimmed and
     * normalised, so " 7 " becomes "7".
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

    public int delete(HashMap param) throws Exception {
        return executeUpdate("wf.WflaneparticipantDAO.delete", param);
    }

    /**
     * Binds the target lane id before the source lane id.
     */
    public int copy(BigDecimal srcLaneId, BigDecimal targetLaneId)
        throws Exception {
        return executeUpdate("wf.WflaneparticipantDAO.copy",
            new Object[] { targetLaneId, srcLaneId });
    }
}
