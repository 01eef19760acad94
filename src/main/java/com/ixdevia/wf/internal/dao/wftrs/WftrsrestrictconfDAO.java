/*
 * Reads and writes WF_TRS_RESTRICT_CONF rows through named queries and passes maps as bind values.
 * An insert first fetches a RESTRICT_CONF_ID from a sequence query and fails with an exception if
 * no row comes back. The package lookup builds its own map and tags it with TARGET_CD.
 */
package com.ixdevia.wf.internal.dao.wftrs;

import com.ixdevia.wf.internal.dao.CommonDAO;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;

/**
 *
 * DAO class for WF_TRS_RESTRICT_CONF
 *
 */
public class WftrsrestrictconfDAO extends CommonDAO {

	public static final String RCS_ID  = "$Id: WftrsrestrictconfDAO.java,v 1.3 2007/01/26 07:09:20 devuser Exp $";
	public static final String RCS_REV = "$Revision: 1.3 $";

	// Constructor
    public WftrsrestrictconfDAO() throws Exception {
        super();
    }

    public WftrsrestrictconfDAO(DBAssistant dba) throws Exception {
        super(dba);
    }

    /**
     * WF_TRS_RESTRICT_CONF of given primary key
     */
    public CacheResultSet findByPrimaryKey(HashMap pk) throws Exception {

        return executeQuery("wf.WftrsrestrictconfDAO.findByPrimaryKey", pk);
    }


    /**
     * Sequence for next WF_TRS_RESTRICT_CONF
     */
    private BigDecimal getNextSeq() throws Exception {

    	ResultSet rs = null;
        try {
        	rs = dba.executeQueryUsingId(
                "wf.WftrsrestrictconfDAO.getNextSeq");
        	// Without a row the method throws instead of reading a column that is not there.
        	if (!rs.next()) {
        		throw new Exception("WF_TRS_RESTRICT_CONF_seq not found");
        	}
            return rs.getBigDecimal(1);
        } finally {
            // Closing in finally releases the result set on both the return path and the exception
            // path.
            if (rs != null) {
                rs.close();
            }
        }
	}

	/**
	 * All WF_TRS_RESTRICT_CONF
	 */
	public CacheResultSet findAll() throws Exception {

	    return executeQuery("wf.WftrsrestrictconfDAO.findAll");
	}

    /**
     * All WF_TRS_RESTRICT_CONF of the given package
     */
    public CacheResultSet findByPkgId(BigDecimal pkgId, String includeAllPkgYn) throws Exception {

    	// Puts the package id, the includeAllPkgYn flag under ACT_T_PKG_USE_YN, and the TARGET_CD
    	// tag into a fresh map, so nothing the caller owns is changed.
    	HashMap param = new HashMap();
    	param.put("PKG_ID", pkgId);
    	param.put("ACT_T_PKG_USE_YN", includeAllPkgYn);
    	param.put("TARGET_CD", "WF_TRS_RESTRICT_CONF");

    	return executeQuery("wf.WftrsrestrictconfDAO.findByPkgId", param);
	}

	/**
	 * Insert a new record into WF_TRS_RESTRICT_CONF
	 */
	public int insert(HashMap param) throws Exception {

	    // The sequence value is stored in the caller's map before the insert, so after the call
	    // the map holds the new RESTRICT_CONF_ID. If the sequence step throws, no insert runs.
	    param.put("RESTRICT_CONF_ID", getNextSeq());
	    return executeUpdate("wf.WftrsrestrictconfDAO.insert", param);
	}


	/**
	 * Update a record in WF_TRS_RESTRICT_CONF
	 */
	public int update(HashMap param) throws Exception {
	    return executeUpdate("wf.WftrsrestrictconfDAO.update", param);
	}

	/**
	 * Delete a record from WF_TRS_RESTRICT_CONF.
	 */
	public int delete(HashMap param) throws Exception {
	    return executeUpdate("wf.WftrsrestrictconfDAO.delete", param);
	}

	/**
	 * Delete a record from WF_TRS_RESTRICT_CONF by WF_ACT_CONF_ID
	 */
	public int deleteByActConfId(HashMap param) throws Exception {

		return executeUpdate("wf.WftrsrestrictconfDAO.deleteByActConfId", param);
    }
}
