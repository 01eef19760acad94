package com.ixdevia.wf.internal.dao.wfprocinstance;

import com.ixdevia.wf.internal.dao.CommonDAO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;

/**
 * Performer rows of work items. Each method runs one statement named after this class and method.
 */
public class WfworkperformerDAO extends CommonDAO 
{
	public WfworkperformerDAO() throws Exception{}

    public int deleteByParInstId(HashMap param) throws Exception
    {
    	return executeUpdate("wf.WfworkperformerDAO.deleteByParInstId", param);
    }

    /**
     * The parent instance id is the only positional bind value.
     */
    public CacheResultSet findFirstPerformerByParInstId(BigDecimal parInstId) throws Exception
    {
    	Object param[] = new Object[1];
    	param[0] = parInstId;
    	return executeQuery("wf.WfworkperformerDAO.findFirstPerformerByParInstId", param); 
    }

	/**
	 * Constructor using the caller's DBAssistant.
	 *
	 * @param  dba  DBAssistant, db connection and transaction management.
	 */
	public WfworkperformerDAO(DBAssistant dba) throws Exception			
    {
    	super(dba);
    }

	/** If the given user is a performer. */
	public boolean isPerformer(HashMap param) throws Exception
	{
		CacheResultSet rs = executeQuery("wf.WfworkperformerDAO.isPerformer", param);
		
		// The first row is enough to return true, and any later rows are not read. An empty result
		// gives false.
		if(rs.next())
			return true;
		return false;
	}

	/** If this work item has performers. */
	public boolean hasPerformer(HashMap param) throws Exception
	{
		// This reuses findByWorkId, so the map must carry the keys that statement reads.
		CacheResultSet rs = findByWorkId(param);

		if(rs.next())
			return true;
		return false;
	}

	/** If this par_inst has performers. */
	public boolean hasPerformerByParIntId(HashMap param) throws Exception
	{
		// This returns true on the first row and false on an empty result, as isPerformer does.
		CacheResultSet rs = executeQuery("wf.WfworkperformerDAO.hasPerformerByParIntId", param);
		
		if(rs.next())
			return true;
		return false;
	}

	/** Search for primary key. */
	public CacheResultSet findByPrimaryKey(HashMap pk) throws Exception
	{
		return executeQuery("wf.WfworkperformerDAO.findByPrimaryKey", pk);
	}

	/** Find by inst_id. */
	public CacheResultSet findByInstId(HashMap pk) throws Exception
	{
		return executeQuery("wf.WfworkperformerDAO.findByInstId", pk);
	}
	
	/** Find by lane_id. */
	public CacheResultSet findByLaneId(HashMap pk) throws Exception
	{
		return executeQuery("wf.WfworkperformerDAO.findByLaneId", pk);
	}

	/** Find by act_id. */
	public CacheResultSet findByActId(HashMap pk) throws Exception
	{
		return executeQuery("wf.WfworkperformerDAO.findByActId", pk);
	}

	/** Find by work_id. */
	public CacheResultSet findByWorkId(HashMap pk) throws Exception
	{
		return executeQuery("wf.WfworkperformerDAO.findByWorkId", pk);
	}

	/** Insert add batch. */
	public int insertAddBatch(ArrayList data) throws Exception
	{
		// The list size is passed as batch size for every entry. The method returns the number of
		// maps queued, and an empty list returns 0 without queuing anything.
		for (int i = 0 ; i < data.size(); i++ )
			addBatch("wf.WfworkperformerDAO.insert",  (HashMap)data.get(i), data.size());
				
		return data.size();
	}

	/** Insert. */
	public int insert(HashMap param) throws Exception
	{
		return executeUpdate("wf.WfworkperformerDAO.insert", param);
	}

	/** Update all columns in the table. */
	public int update(HashMap param) throws Exception
	{
		return executeUpdate("wf.WfworkperformerDAO.update", param);
	}

	/** Delete by primary key. */
	public int delete(HashMap param) throws Exception
	{
		return executeUpdate("wf.WfworkperformerDAO.delete", param);
	}

	/** Delete according to the workitem. */
	public int deleteWorkAll(HashMap param) throws Exception
    {
    	return executeUpdate("wf.WfworkperformerDAO.deleteWorkAll", param);
    }
    
	/** Delete according to the instance. */
	public int deleteInstAll(HashMap param) throws Exception
    {
    	return executeUpdate("wf.WfworkperformerDAO.deleteInstAll", param);
    }
    
	/** Delete according to the process. */
	public int deleteByProc(HashMap param) throws Exception
	{
		return executeUpdate("wf.WfworkperformerDAO.deleteByProc", param);
	}
}
