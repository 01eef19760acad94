/*
 * Keeps the rules attached to lanes. Single rules use map-based find, insert, update and delete.
 * Per-lane work goes through findByLaneId, deleteByLaneId, insertAll and copy, which bind lane
 * ids. deleteNotIn differs: it parses the given ids as numbers and joins them into the SQL text,
 * which then runs with no bound values.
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

public class WflaneruleDAO extends CommonDAO {
    public static final String RCS_ID = "$Id: WflaneruleDAO.java,v 1.5 2007/01/26 07:28:44 devuser Exp $";
    public static final String RCS_REV = "$Revision: 1.5 $";

    public WflaneruleDAO() throws Exception {
    }

    public WflaneruleDAO(DBAssistant dba) throws Exception {
        super(dba);
    }

    public CacheResultSet findByPrimaryKey(HashMap pk) throws Exception {
        return executeQuery("wf.WflaneruleDAO.findByPrimaryKey", pk);
    }

     /**
      * Binds the lane id as the single positional parameter.
      */
     public CacheResultSet findByLaneId(BigDecimal pk) throws Exception {
        return executeQuery("wf.WflaneruleDAO.findByLaneId", new Object[] { pk });
    }

    public CacheResultSet findIdNameByLaneId(BigDecimal pk)
        throws Exception {
        return executeQuery("wf.WflaneruleDAO.findIdNameByLaneId",
            new Object[] { pk });
    }

    public CacheResultSet findAll() throws Exception {
        return executeQuery("wf.WflaneruleDAO.findAll");
    }

    public int insert(HashMap param) throws Exception {
        return executeUpdate("wf.WflaneruleDAO.insert", param);
    }

    public int update(HashMap param) throws Exception {
        return executeUpdate("wf.WflaneruleDAO.update", param);
    }

    public int delete(HashMap param) throws Exception {
        return executeUpdate("wf.WflaneruleDAO.delete", param);
    }

    public int deleteByLaneId(HashMap param) throws Exception {
        return executeUpdate("wf.WflaneruleDAO.deleteByLaneId", param);
    }

    /**
     * A non-numeric id fails with NumberFormatException before the SQL is requested from
     * QueryService.
     */
    public int deleteNotIn(String[] dellaneId) throws Exception {
        HashMap laneList = new HashMap();
        laneList.put("idList", StringHelper.join(toNumericIds(dellaneId)));
        String sql = QueryService.getInstance()
                                 .getSQL("wf.WflaneruleDAO.deleteNotIn", laneList);
        return dba.executeUpdateUsingId("wf.WflaneruleDAO.deleteNotIn",
            sql, new Object[0]);
    }

    /**
     * A null array returns null and null entries stay null; each other id is trimmed and rewritten
     * from its BigDecimal form, so " 15 " becomes "15".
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
     * Shares one map across rows and overwrites RULE_ID each time, so the caller's map keeps the
     * last id. The return is ids.size(), not a sum of update counts; an empty list runs nothing
     * and returns 0.
     */
    public int insertAll(HashMap param, ArrayList ids) throws Exception {
        for (int i = 0; i < ids.size(); i++) {
            param.put("RULE_ID", ids.get(i));
            executeUpdate("wf.WflaneruleDAO.insert", param);
        }

        return ids.size();
    }

     /**
      * Target lane id is bound first and source lane id second.
      */
     public int copy(BigDecimal srcLaneId, BigDecimal targetLaneId)
        throws Exception {
        return executeUpdate("wf.WflaneruleDAO.copy",
            new Object[] { targetLaneId, srcLaneId });
    }
}
