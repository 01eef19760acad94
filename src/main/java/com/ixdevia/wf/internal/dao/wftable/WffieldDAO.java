/*
 * Runs the named WF_FIELD queries through the inherited CommonDAO helpers and passes the caller's
 * map as bind values. An insert first draws a new FIELD_ID from a sequence query and then runs the
 * insert. A lookup by table id tags the map with a TARGET_CD before querying.
 */
package com.ixdevia.wf.internal.dao.wftable;

import com.ixdevia.wf.internal.dao.CommonDAO;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;

/**
 *
 * DAO class for WF_FIELD
 *
 */
public class WffieldDAO extends CommonDAO {

	// Constructor
    public WffieldDAO() throws Exception {
        super();
    }

    public WffieldDAO(DBAssistant dba) throws Exception {
        super(dba);
    }

    /**
     * WF_FIELD of given primary key
     */
    public CacheResultSet findByPrimaryKey(HashMap pk) throws Exception {

        return executeQuery("wf.WffieldDAO.findByPrimaryKey", pk);
    }

    /**
     * WF_FIELD of given table id
     */
    public CacheResultSet findByTableId(HashMap pk) throws Exception {

        // Adds TARGET_CD to the caller's map, so the map still carries it after the call returns.
        pk.put("TARGET_CD", "WF_FIELD");

        return executeQuery("wf.WffieldDAO.findByTableId", pk);
    }


    /**
     * All WF_FIELD
     */
    public CacheResultSet findAll() throws Exception {

        return executeQuery("wf.WffieldDAO.findAll");
    }


    /**
     * Insert a new record into WF_FIELD
     */
    public int insert(HashMap param) throws Exception {

        // Writes the new id into the caller's map before the insert, so the caller can read
        // FIELD_ID back afterwards.
        param.put("FIELD_ID", getNextSeq());

        return executeUpdate("wf.WffieldDAO.insert", param);
    }


    /**
     * Sequence for next WF_FIELD
     */
    private BigDecimal getNextSeq() throws Exception {

    	ResultSet rs = null;
        try {
        	rs = dba.executeQueryUsingId(
				"wf.WffieldDAO.getNextSeq");
        	// An empty sequence result becomes an explicit exception instead of a read from a row
        	// that does not exist.
        	if (!rs.next()) {
        		throw new Exception("WffieldDAO seq not found");
        	}
            return rs.getBigDecimal(1);
        } finally {
            // Closing in finally releases the result set whether the read returns or throws.
            if (rs != null) {
                rs.close();
            }
        }
    }

    /**
     * Update a record in WF_FIELD
     */
    public int update(HashMap param) throws Exception {

        return executeUpdate("wf.WffieldDAO.update", param);
    }


    /**
     * Delete a record from WF_FIELD
     */
    public int delete(HashMap param) throws Exception {

        return executeUpdate("wf.WffieldDAO.delete", param);
    }


    public int deleteByTableId(HashMap param) throws Exception {
        return executeUpdate("wf.WffieldDAO.deleteByTableId", param);
    }


}
