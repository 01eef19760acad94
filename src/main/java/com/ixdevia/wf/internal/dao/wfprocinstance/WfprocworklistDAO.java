/*
 * Data access for process-instance work-list rows. Each method passes a statement key, prefixed
 * wf.WfprocworklistDAO., together with its arguments to the executeQuery or executeUpdate it
 * inherits from CommonDAO. Reads return a CacheResultSet, and writes return the int that
 * executeUpdate gives back. Arguments go either as a HashMap of named values or as a positional
 * Object array. Two listings are paged, and each is paired with a count method that takes the same
 * map, so callers can size pages before fetching one. This class keeps no state of its own beyond
 * what CommonDAO holds.
 */
package com.ixdevia.wf.internal.dao.wfprocinstance;

import com.ixdevia.wf.internal.dao.CommonDAO;

import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;

/**
 * RTWfprocworklist query, insert, update, delete handling.
 */
public class WfprocworklistDAO extends CommonDAO 
{
	/** Constructor. */
	public WfprocworklistDAO() throws Exception
    { }

	/**
	 * Constructor using the caller's DBAssistant.
	 *
	 * @param  dba  DBAssistant, db connection and transaction management.
	 */
	public WfprocworklistDAO(DBAssistant dba) throws Exception
    {
    	// Handing the caller's DBAssistant to CommonDAO makes these statements run on that
    	// connection, so they can share a transaction with other DAOs built on the same instance;
    	// the no-argument constructor leaves the choice to CommonDAO.
    	super(dba);
    }

    
    public CacheResultSet findActByWorkId(HashMap pk) throws Exception
	{
		return executeQuery("wf.WfprocworklistDAO.findActByWorkId", pk);
	}
    public int deleteByParInstId(HashMap param) throws Exception
    {
    	return executeUpdate("wf.WfprocworklistDAO.deleteByParInstId", param);
    }
    public CacheResultSet findLastWorkIdByInstId(HashMap pk) throws Exception
    {
    	return executeQuery("wf.WfprocworklistDAO.findLastWorkIdByInstId", pk);
    }
    public CacheResultSet findNotFinishedWorkIdByInstId(HashMap pk) throws Exception
    {
    	return executeQuery("wf.WfprocworklistDAO.findNotFinishedWorkIdByInstId", pk);
    }
    public CacheResultSet findLastWorkIdByInstIdUserId(HashMap pk) throws Exception
    {
    	return executeQuery("wf.WfprocworklistDAO.findLastWorkIdByInstIdUserId", pk);
    }
    public CacheResultSet findNextWorkIdsByWorkId(HashMap pk) throws Exception
    {
    	return executeQuery("wf.WfprocworklistDAO.findNextWorkIdsByWorkId", pk);
    }
    public CacheResultSet findReturnedActByInstId(HashMap pk) throws Exception
    {
    	return executeQuery("wf.WfprocworklistDAO.findReturnedActByInstId", pk);
    }
    public CacheResultSet findReturnedUserByWorkId(HashMap pk) throws Exception
    {
    	return executeQuery("wf.WfprocworklistDAO.findReturnedUserByWorkId", pk);
    }
    public CacheResultSet findSubReturnedLastWork(Object parInstId, Object procId) throws Exception
    {
    	// Values go as a positional array, so their order here (parent instance id, then process
    	// id) must match the statement's bind order; the same holds for the two methods below.
    	return executeQuery("wf.WfprocworklistDAO.findSubReturnedLastWork", new Object[] { parInstId, procId }); 
    }
    public CacheResultSet findSubReturnedLastWorkByAct(Object parInstId, Object actId) throws Exception
    {
    	return executeQuery("wf.WfprocworklistDAO.findSubReturnedLastWorkByAct", new Object[] { parInstId, actId });
    }
    public CacheResultSet findLastWorkByInstAct(Object instId, Object actId) throws Exception
    {
    	return executeQuery("wf.WfprocworklistDAO.findLastWorkByInstAct", new Object[] { instId, actId });
    }
    
	/** Search for primary key. */
	public CacheResultSet findByPrimaryKey(HashMap pk) throws Exception
	{
    	return executeQuery("wf.WfprocworklistDAO.findByPrimaryKey", pk);
	}

	/** Find by inst_id. */
	public CacheResultSet findByInstId(HashMap pk) throws Exception
	{
    	return executeQuery("wf.WfprocworklistDAO.findByInstId", pk);
	}

	/** Find by act_id. */
	public CacheResultSet findByActId(HashMap pk) throws Exception
	{
    	return executeQuery("wf.WfprocworklistDAO.findByActId", pk);
	}

	/**
	 * List the work items of the user.
	 */
	public CacheResultSet listMyWorkItem(HashMap pk) throws Exception
    {
    	return executeQuery("wf.WfprocworklistDAO.listMyWorkItem", pk);
    }

	/** Count the list by instance id. */
	public CacheResultSet listInstWorkCount(HashMap pk) throws Exception
    {
    	return executeQuery("wf.WfprocworklistDAO.listInstWorkCount", pk);
    }

	/** List by instance id. */
	public CacheResultSet listInstWork(HashMap pk, int skipCount, int listCount) throws Exception
    {
    	// skipCount and listCount are passed straight to executeQuery for paging; for example,
    	// page 3 with 20 rows per page means skipCount 40 and listCount 20. Call listInstWorkCount
    	// with the same map to get the total.
    	return executeQuery("wf.WfprocworklistDAO.listInstWork", pk, skipCount, listCount);
    }
	
	/** Count the work items of the user. */
	public CacheResultSet listMyWorkCount(HashMap param) throws Exception
	{
    	return executeQuery("wf.WfprocworklistDAO.listMyWorkCount", param);
    }
	
	/** List the work items of the user. */
	public CacheResultSet listMyWork(HashMap param, int skipCount, int listCount) throws Exception
	{
    	// Paged the same way as listInstWork, with listMyWorkCount taking the same map to give the
    	// total to page over.
    	return executeQuery("wf.WfprocworklistDAO.listMyWork", param, skipCount, listCount);
    }
	
	/** List the work items of the user. */
	public CacheResultSet listMyWorkAll(HashMap param, int skipCount, int listCount) throws Exception
	{
    	// Uses the listMyWork statement key, so any change to that statement also changes what
    	// this method returns.
    	return executeQuery("wf.WfprocworklistDAO.listMyWork", param, skipCount, listCount);
    }
	
	/** List My StandBy WorkList according to the user. */
	public CacheResultSet listMyStandByWorkAll(HashMap param) throws Exception
	{
    	return executeQuery("wf.WfprocworklistDAO.listMyStandByWorkAll", param);
    }
	
	/** List all. */
	public CacheResultSet findAll() throws Exception
	{
    	// Runs without arguments, so the statement must need no bind values.
    	return executeQuery("wf.WfprocworklistDAO.findAll");
	}

	/** Get a new sequence. */
	public CacheResultSet getWorkListSeq() throws Exception
    {
    	// The new sequence value comes back inside a result set rather than as a number, so the
    	// caller must read it out of the returned set.
    	return executeQuery("wf.WfprocworklistDAO.getWorkListSeq");
    }

	/** Insert. */
	public int insert(HashMap param) throws Exception
	{
    	return executeUpdate("wf.WfprocworklistDAO.insert", param);
	}

	/** Update all columns in the table. */
	public int update(HashMap param) throws Exception
	{
    	return executeUpdate("wf.WfprocworklistDAO.update", param);
	}
	
	/** Update the status. */
	public int updateStatusIng(HashMap param) throws Exception
	{
    	return executeUpdate("wf.WfprocworklistDAO.updateStatusIng", param);
	}
	
	/** Delete by primary key. */
	public int delete(HashMap param) throws Exception
	{
    	return executeUpdate("wf.WfprocworklistDAO.delete", param);
	}
	
	/** Delete by instance id. */
	public int deleteInstAll(HashMap param) throws Exception
    {
    	return executeUpdate("wf.WfprocworklistDAO.deleteInstAll", param);
    }
	
	/** Delete according to the process. */
	public int deleteByProc(HashMap param) throws Exception
	{
    	// Every write here returns executeUpdate's int unchanged, so callers that need to know
    	// whether anything was removed must check it themselves.
    	return executeUpdate("wf.WfprocworklistDAO.deleteByProc", param);
	}
}
