/*
 * Stores workflow transitions in WF_TRS through named queries, either one row at a time from maps
 * or in batches from positional lists. The batch insert appends a fresh sequence id to each list
 * before it runs the repeated insert. The batch coordinate update reads the id from the last slot
 * of each list. deleteNotIn and selectNotIn join their ids with StringHelper.join and splice the
 * result into the idList slot of a query template before running it.
 */
package com.ixdevia.wf.internal.dao.wftrs;

import com.ixdevia.wf.internal.dao.CommonDAO;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;
import jspeed.base.query.QueryService;
import jspeed.base.util.StringHelper;

/**
 *
 * DAO class for WF_TRS
 *
 */
public class WftrsDAO extends CommonDAO {

	public static final String RCS_ID  = "$Id: WftrsDAO.java,v 1.12 2007/01/26 07:36:05 devuser Exp $";
	public static final String RCS_REV = "$Revision: 1.12 $";

	// Constructor
    public WftrsDAO() throws Exception {
        super();
    }

    public WftrsDAO(DBAssistant dba) throws Exception {
        super(dba);
    }


    /**
     * WF_TRS of given primary key
     */
    public CacheResultSet findByPrimaryKey(HashMap pk) throws Exception {

        return executeQuery("wf.WftrsDAO.findByPrimaryKey", pk);
    }

    /**
     * WF_TRS of given primary key
     */
    public CacheResultSet findByPrimaryKey(BigDecimal pk) throws Exception {

        return executeQuery("wf.WftrsDAO.findByPrimaryKey", new Object[] { pk });
    }


    /**
     * WF_TRS by from id
     */
    public CacheResultSet findNextByActId(BigDecimal actId) throws Exception {

        return executeQuery("wf.WftrsDAO.findNextByActId", new Object[] { actId });
    }

    /**
     * WF_TRS with Process primary key condition
     */
    public CacheResultSet findByProcess(HashMap params) throws Exception {

    	// Changes the caller's map by adding TARGET_CD.
    	params.put("TARGET_CD", "WF_TRS");
        return executeQuery("wf.WftrsDAO.findByProcess", params);
    }


    /**
     * All WF_TRS
     */
    public CacheResultSet findAll() throws Exception {

        return executeQuery("wf.WftrsDAO.findAll");
    }


    /**
     * All active WF_TRS
     */
    public CacheResultSet findActiveAll() throws Exception {

        return executeQuery("wf.WftrsDAO.findActiveAll");
    }

    /**
     * All active WF_TRS by proc
     */
    public CacheResultSet findActiveByProc(BigDecimal proc_id, BigDecimal proc_ver_id) throws Exception {

    	// Builds the bind map from the two ids, so callers need not know the PROC_ID and
    	// PROC_VER_ID keys.
    	HashMap param = new HashMap();
    	param.put("PROC_ID", proc_id);
    	param.put("PROC_VER_ID", proc_ver_id);

        return executeQuery("wf.WftrsDAO.findActiveByProc", param);
    }

    /**
     * Delete a transition
     */
    public int deleteByProcess(HashMap param) throws Exception {

    	return executeUpdate("wf.WftrsDAO.deleteByProcess", param);
    }

    /**
     * Insert all of trs
     */
    public int insertAll(ArrayList trs) throws Exception {

        // An empty list runs no statements and returns 0. The return value is the number of lists,
        // not a count of affected rows.
        for (int i=0; i<trs.size(); i++) {
            ArrayList info = (ArrayList)trs.get(i);
            // append the new id.
            info.add(getNextSeq());

        	// The id appended just above is the last element, so the final positional parameter of
        	// the insert receives it. The caller's lists keep the added id after the call.
        	executeRepeatUpdate("wf.WftrsDAO.insert",
        		info.toArray());
        }

        return trs.size();
    }

    public int deleteNotIn(String[] delId) throws Exception {
        HashMap idList = new HashMap();
        // The ids are joined into text and pasted into the SQL, so none of them is bound, and the
        // update runs with an empty parameter array.
        idList.put("idList", StringHelper.join(delId));
        String sql = QueryService.getInstance().getSQL("wf.WftrsDAO.deleteNotIn", idList);

        return dba.executeUpdateUsingId("wf.WftrsDAO.deleteNotIn", sql, new Object[0]);
    }

    public String[] selectNotIn(HashMap param, String[] trsId) throws Exception {

        HashMap idList = new HashMap();
        idList.put("idList", StringHelper.join(trsId));
        String sql = QueryService.getInstance().getSQL("wf.WftrsDAO.selectNotIn", idList);

        CacheResultSet rs = executeQuery("wf.WftrsDAO.selectNotIn", sql, param);
        // The array is sized from the cached row count, and the loop fills it in row order with
        // the first column of each row.
        String result[] = new String[rs.getRowCount()];
        for (int i = 0; rs.next(); ++i) {
            result[i] = rs.getString(1);
        }
        return result;
    }


    /**
     * Update start & end X,Y
     */
    public String[] updateStartEnd(ArrayList trs) throws Exception {

    	String ids[] = new String[trs.size()];

        for (int i=0; i<trs.size(); i++) {
            ArrayList info = (ArrayList)trs.get(i);
            // Each list must end with the id as a String. That id is sent as the last positional
            // parameter and also collected, so the ids come back in input order.
            ids[i] = (String)info.get(info.size() - 1);

        	executeRepeatUpdate("wf.WftrsDAO.updateStartEnd",
        		info.toArray());
        }

        return ids;
    }

    /**
     * Sequence for next WF_TRS
     */
    private BigDecimal getNextSeq() throws Exception {

    	ResultSet rs = null;
        try {
    		rs = dba.executeQueryUsingId(
    			"wf.WftrsDAO.getNextSeq");
        	rs.next();
            return rs.getBigDecimal(1);
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
    }


    /**
     * Insert a new record into WF_TRS
     */
    public int insert(HashMap param) throws Exception {

        // The generated TRS_ID stays in the caller's map for later use.
        param.put("TRS_ID", getNextSeq());

        return executeUpdate("wf.WftrsDAO.insert", param);
    }


    /**
     * Update a record in WF_TRS
     */
    public int update(HashMap param) throws Exception {
        return executeUpdate("wf.WftrsDAO.update", param);
    }

    /**
     * Delete a record from WF_TRS.
     */
    public int delete(HashMap param) throws Exception {
        return executeUpdate("wf.WftrsDAO.delete", param);
    }

}
