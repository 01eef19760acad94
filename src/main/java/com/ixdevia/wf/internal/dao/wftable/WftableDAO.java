/*
 * Reads and writes WF_TABLE rows through named queries held by CommonDAO and QueryService. The
 * keyword search builds an optional LIKE condition, splices it into the searchCond slot of the
 * query template, and binds the keyword itself as :SEARCH_KEYWORD. An insert takes TABLE_ID from a
 * sequence query first. Both package lookups tag the caller's map with TARGET_CD.
 */
package com.ixdevia.wf.internal.dao.wftable;

import com.ixdevia.wf.internal.dao.CommonDAO;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;
import jspeed.base.query.QueryService;

/**
 *
 * DAO class for WF_TABLE
 *
 */
public class WftableDAO extends CommonDAO {

	// Constructor
    public WftableDAO() throws Exception {
        super();
    }

    public WftableDAO(DBAssistant dba) throws Exception {
        super(dba);
    }

    /**
     * WF_TABLE of given primary key
     */
    public CacheResultSet findByPrimaryKey(BigDecimal tableId) throws Exception {

        return executeQuery("wf.WftableDAO.findByPrimaryKey", new Object[] { tableId });
    }


    /**
     * All WF_TABLE
     */
    public CacheResultSet findAll() throws Exception {

        return executeQuery("wf.WftableDAO.findAll");
    }

    /**
     * WF_TABLE with pkg id
     */
    public CacheResultSet findByPkgId(HashMap param) throws Exception {

        String keyWord = (String)param.get("SEARCH_KEYWORD");
        String colName = "";
        // A null or empty keyword leaves colName empty, so the template gets no extra condition.
        if (keyWord != null && keyWord.length() > 0) {
            // the keyword is bound; the field is pasted, so it must be a column name
            if (!String.valueOf(param.get("SEARCH_FIELD")).matches("\\w+")) throw new Exception("Invalid search field");
            // Example: a SEARCH_FIELD of TABLE_NM gives " and t.TABLE_NM like  '%' ||
            // :SEARCH_KEYWORD || '%'". The t. prefix is added here, so a field that is already
            // qualified fails the \w+ check above and is refused.
            colName = new StringBuffer(" and t.")
            				  .append(param.get("SEARCH_FIELD"))
                    .append(" like  ")
                		  .append(" '%' || :SEARCH_KEYWORD || '%'")
                    .toString();
        }

        HashMap sqlParam = new HashMap();
        // TARGET_CD goes into the bind map, not into sqlParam, because sqlParam only feeds the
        // template text.
        param.put("TARGET_CD", "WF_TABLE");
        sqlParam.put("searchCond", colName);

        // The SQL text is resolved here with the condition already in place, then run under the
        // same query id with param as the bind values.
        String sql = QueryService.getInstance().getSQL("wf.WftableDAO.findByPkgId", sqlParam);

        return executeQuery("wf.WftableDAO.findByPkgId", sql, param);
    }


    /**
     * WF_TABLE with pkg id for Main Table search.
     */
    public CacheResultSet findMainByPkgId(HashMap param) throws Exception {

    	param.put("TARGET_CD", "WF_TABLE");
        return executeQuery("wf.WftableDAO.findMainByPkgId", param);
    }


    /**
     * Sequence for next WF_TABLE
     */
    private BigDecimal getNextSeq() throws Exception {

    	ResultSet rs = null;
        try {
        	rs = dba.executeQueryUsingId(
                "wf.WftableDAO.getNextSeq");
        	// If the sequence query returns no row, this raises an exception instead of returning
        	// a value.
        	if (!rs.next()) {
        		throw new Exception("WftableDAO seq not found");
        	}
            return rs.getBigDecimal(1);
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
    }


    /**
     * Insert a new record into WF_TABLE
     */
    public int insert(HashMap param) throws Exception {

        param.put("TABLE_ID", getNextSeq());

        return executeUpdate("wf.WftableDAO.insert", param);
    }


    /**
     * Update a record in WF_TABLE
     */
    public int update(HashMap param) throws Exception {

        return executeUpdate("wf.WftableDAO.update", param);
    }

    /**
     * Delete a record from WF_TABLE
     */
    public int delete(HashMap param) throws Exception {
        return executeUpdate("wf.WftableDAO.delete", param);
    }

}
