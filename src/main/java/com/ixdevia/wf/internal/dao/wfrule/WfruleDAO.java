package com.ixdevia.wf.internal.dao.wfrule;

import com.ixdevia.wf.internal.dao.CommonDAO;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;
import jspeed.base.query.QueryService;

/**
 *
 * DAO class for WF_RULE
 *
 */
public class WfruleDAO extends CommonDAO {

	// Constructor
    public WfruleDAO() throws Exception {
        super();
    }

    public WfruleDAO(DBAssistant dba) throws Exception {
        super(dba);
    }

    /**
     * WF_RULE of given primary key
     */
    public CacheResultSet findByPrimaryKey(BigDecimal ruleId) throws Exception {

        return executeQuery("wf.WfruleDAO.findByPrimaryKey", new Object[] { ruleId });
    }


    /**
     * WF_RULE with keyword
     */
    public CacheResultSet findByKeyword(HashMap param) throws Exception {

        String keyWord = (String)param.get("SEARCH_KEYWORD");
        String colName = "";
        if (keyWord != null) {
            // the keyword is bound; the field is pasted, so it must be a column name (R. or D. may qualify it)
            if (!String.valueOf(param.get("SEARCH_FIELD")).matches("(\\w+\\.)?\\w+")) throw new Exception("Invalid search field");
            colName = new StringBuffer(" and ")
            				  .append(param.get("SEARCH_FIELD"))
                    .append(" like  ")
                		  .append(" '%' || :SEARCH_KEYWORD || '%'")
                    .toString();
        }

        HashMap sqlParam = new HashMap();
        sqlParam.put("searchCond", colName);

        String sql = QueryService.getInstance().getSQL("wf.WfruleDAO.findByKeyword", sqlParam);

        param.put("TARGET_CD", "WF_RULE");

        return executeQuery("wf.WfruleDAO.findByKeyword", sql, param);
    }

    /**
     * Sequence for next WF_RULE
     */
    private BigDecimal getNextSeq() throws Exception {

        ResultSet rs = null;
        try {
        	rs = dba.executeQueryUsingId("wf.WfruleDAO.getNextSeq");
        	rs.next();
            return rs.getBigDecimal(1);
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
    }

    /**
     * All WF_RULE
     */
    public CacheResultSet findAll() throws Exception {

        return executeQuery("wf.WfruleDAO.findAll");
    }


    /**
     * Insert a new record into WF_RULE
     */
    public int insert(HashMap param) throws Exception {

        param.put("RULE_ID", getNextSeq());

        return executeUpdate("wf.WfruleDAO.insert", param);
    }


    /**
     * Update a record in WF_RULE
     */
    public int update(HashMap param) throws Exception {

        return executeUpdate("wf.WfruleDAO.update", param);
    }

    /**
     * Delete a record from WF_RULE.
     *
     */
    public int delete(HashMap param) throws Exception {

        return executeUpdate("wf.WfruleDAO.delete", param);
    }


}
