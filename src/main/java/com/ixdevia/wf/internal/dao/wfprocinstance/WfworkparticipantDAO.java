package com.ixdevia.wf.internal.dao.wfprocinstance;

import com.ixdevia.wf.internal.dao.CommonDAO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;
import jspeed.base.util.DateHelper;

/** Participants of work items. */
public class WfworkparticipantDAO extends CommonDAO
{
	public WfworkparticipantDAO() throws Exception
    { }

	/**
	 * Constructor using the caller's DBAssistant.
	 *
	 * @param  dba  DBAssistant, db connection and transaction management.
	 */
	public WfworkparticipantDAO(DBAssistant dba) throws Exception			
    {
    	super(dba);
    }

	/**
	 * Get the stand by user list by instance id.
	 */
	public CacheResultSet findStandByUserByInstId(HashMap param) throws Exception
    {
    	return executeQuery("wf.WfworkparticipantDAO.findStandByUserByInstId", param);
    }

	/**
	 * Get the stand by user list by parent instance id.
	 */
	public CacheResultSet findStandByUserByParInstId(HashMap param) throws Exception
    {
    	return executeQuery("wf.WfworkparticipantDAO.findStandByUserByParInstId", param);
    }

	/**
	 * Only work_id is bound, so the values of inst_id and act_id have no effect on the result.
	 */
	public CacheResultSet findMoreNotPerformedParticipants(int inst_id, int act_id, int work_id) throws Exception
    {
    	// the query binds the work id twice
    	Object param[] = new Object[2];
    	// The int is widened to BigDecimal for binding. The number of array entries must equal the
    	// statement's placeholders.
    	param[0] = new BigDecimal(work_id);
    	param[1] = new BigDecimal(work_id);

    	return executeQuery("wf.WfworkparticipantDAO.findMoreNotPerformedParticipants", param);
    }
    
	/** Search for primary key. */
	public CacheResultSet findByPrimaryKey(HashMap pk) throws Exception
	{
    	return executeQuery("wf.WfworkparticipantDAO.findByPrimaryKey", pk);
	}

	/** Find by inst_id. */
	public CacheResultSet findByInstId(HashMap pk) throws Exception
	{
    	return executeQuery("wf.WfworkparticipantDAO.findByInstId", pk);
	}

	/** Find by work_id. */
	public CacheResultSet findByWorkId(HashMap pk) throws Exception
	{
    	return executeQuery("wf.WfworkparticipantDAO.findByWorkId", pk);
	}


	/** Insert add batch. */
	public int insertAddBatch(ArrayList data) throws Exception
	{
		System.out.println("insertAddBatch");


		for (int i = 0 ; i < data.size(); i++ )
		{
			System.out.println(data.get(i));
			// Each map is queued under the insert statement with the list size as batch size. The
			// return is the number of maps queued, not rows inserted, and an empty list queues
			// nothing and returns 0.
			addBatch("wf.WfworkparticipantDAO.insert",  (HashMap)data.get(i), data.size());
		}
		return data.size();
	}

	/** Insert. */
	public int insert(HashMap param) throws Exception
	{
		return executeUpdate("wf.WfworkparticipantDAO.insert", param);
	}

	/** Update all columns in the table. */
	public int update(HashMap param) throws Exception
	{
		return executeUpdate("wf.WfworkparticipantDAO.update", param);
	}

	/** Update PARTICIPANT_ID and add log. */
	public int changeParticipant(HashMap param) throws Exception
	{
		// This writes into the caller's map. TODAY is a 14-digit local timestamp, so 2:05:09 pm
		// ends in 140509.
		param.put("TODAY", DateHelper.format(new Date(), "yyyyMMddHHmmss"));

		int row = executeUpdate("wf.WfworkparticipantDAO.changeParticipant", param);
        
        // The log is written only when exactly one row changed, so zero or several rows leave no
        // log entry. The log statement reads the same map, including TODAY.
        if (row == 1)
        {
            insertChangeLog(param);
        }
        return row;
	}

	public int insertChangeLog(HashMap param) throws Exception
	{
		return executeUpdate("wf.WfworkparticipantDAO.insertChangeLog", param);
	}

    public int changeAllParticipant(HashMap param) throws Exception
	{
		return executeUpdate("wf.WfworkparticipantDAO.changeAllParticipant", param);
	}

	/** Delete. */
	public int delete(HashMap param) throws Exception
	{
		int row = executeUpdate("wf.WfworkparticipantDAO.delete", param);
		
        if (row == 1)
        {
            // The deleted participant is recorded as the old one for the change log, which also
            // changes the caller's map.
            param.put("OLD_PARTICIPANT_ID", param.get("PARTICIPANT_ID"));
            insertChangeLog(param);
        }
        return row;
	}

	/** Delete the notactive participants. */
	public int deleteNotActive(HashMap param) throws Exception
	{
		return executeUpdate("wf.WfworkparticipantDAO.deleteNotActive", param);
	}

	/** Delete by parent instance id. */
	public int deleteByParInstId(HashMap param) throws Exception
    {
    	return executeUpdate("wf.WfworkparticipantDAO.deleteByParInstId", param);
    }

	/** Delete according to the workitem. */
	public int deleteWorkAll(HashMap param) throws Exception
    {
    	return executeUpdate("wf.WfworkparticipantDAO.deleteWorkAll", param);
    }
    
	/** Delete according to the instance. */
	public int deleteInstAll(HashMap param) throws Exception
    {
    	return executeUpdate("wf.WfworkparticipantDAO.deleteInstAll", param);
    }
    
	/** Delete according to the process. */
	public int deleteByProc(HashMap param) throws Exception
	{
    	return executeUpdate("wf.WfworkparticipantDAO.deleteByProc", param);
	}
}
