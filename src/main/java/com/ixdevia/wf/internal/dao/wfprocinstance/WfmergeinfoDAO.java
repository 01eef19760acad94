package com.ixdevia.wf.internal.dao.wfprocinstance;

import com.ixdevia.wf.internal.dao.CommonDAO;

import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;

/**
 * Merge bookkeeping of a branch: how many branches of an instance are still to arrive at a merge
 * activity. Each method runs one statement named after this class and method.
 */
public class WfmergeinfoDAO extends CommonDAO
{
	public WfmergeinfoDAO() throws Exception
    { }

	/**
	 * Constructor using the caller's DBAssistant.
	 *
	 * @param  dba  DBAssistant, db connection and transaction management.
	 */
	public WfmergeinfoDAO(DBAssistant dba) throws Exception
    {
    	super(dba);
    }

	/** The row of an instance for a merge activity: INST_ID and ACT_ID (the merge activity). */
	public CacheResultSet getMergeInfoByMergeActid(HashMap param) throws Exception
	{
		return executeQuery("wf.WfmergeinfoDAO.getMergeInfoByMergeActid", param);
	}

	/** Insert: INST_ID, WORK_ID, MERGE_ACT_ID, NEXT_GO_CNT. */
	public int insert(HashMap param) throws Exception
	{
		return executeUpdate("wf.WfmergeinfoDAO.insert", param);
	}

	/** Sets NEXT_GO_CNT of the row of INST_ID and WORK_ID; 0 when there is none. */
	public int update(HashMap param) throws Exception
	{
		return executeUpdate("wf.WfmergeinfoDAO.update", param);
	}

	/** One more branch has arrived: NEXT_GO_CNT goes down by one. */
	public int updateNextGoCnt(HashMap param) throws Exception
	{
		return executeUpdate("wf.WfmergeinfoDAO.updateNextGoCnt", param);
	}

	/** Delete the row of INST_ID and ACT_ID (the merge activity). */
	public int delete(HashMap param) throws Exception
	{
		return executeUpdate("wf.WfmergeinfoDAO.delete", param);
	}
}
