/*
 * Interface for the work items of process instances: fetching them by work id, instance, activity
 * or lane, managing their participants and performers, and creating, updating and deleting work
 * rows. Methods that change data mostly take a DBAssistant from the caller so they run on its
 * connection, while reads open their own access. Paged listings return a HashMap limited to a
 * startRow..endRow range. Most methods report failure as WorkException, but four of the
 * DBAssistant methods declare plain Exception.
 */
package com.ixdevia.wf.work;

import com.ixdevia.wf.internal.WfDefinition;

import java.math.BigDecimal;
import java.util.HashMap;

import jspeed.base.query.DBAssistant;

/**
 * 프로세스의 액티비티
 */
 public interface ProcWork extends WfDefinition {
	/**
	 * Implicitly public static final, so these revision strings become constants on implementing
	 * classes.
	 */
	static final String RCS_ID="$Id: ProcWork.java,v 1.16 2010/12/20 02:43:09 wfdev1 Exp $";
	static final String RCS_REV="$Revision: 1.16 $";
	
	public WorkItem getWorkItemByWorkId(int workId) throws WorkException;
	public int changeParticipant(DBAssistant dba, HashMap workReq) throws WorkException;
	public int changeAllParticipant(DBAssistant dba, HashMap workReq) throws WorkException;
    
	public BigDecimal findLastWorkIdByInstId(int InstId) throws WorkException;
	public WorkItem[] findReturnedActByInstId(int InstId) throws WorkException;
	public WorkPerformer[] findReturnedUserByWorkId(int workId) throws WorkException;
	/**
	 * Returns a HashMap rather than an array so a single page of the instance's work can be
	 * returned between startRow and endRow.
	 */
	public HashMap listInstWork(int instId, int startRow, int endRow) throws WorkException;
	public WorkItem[] listMyWorkItem(HashMap param) throws WorkException;
	
    /**
     * These four declare Exception, so callers have to catch broadly instead of relying on
     * WorkException alone.
     */
    public boolean hasMoreNotPerformedParticipants(DBAssistant da, int inst_id, int act_id, int work_id) throws Exception;
    public boolean hasMoreSubInstance(DBAssistant da, int par_inst_id, int par_act_id, int work_id) throws Exception;
    public int insertPerformer(DBAssistant da, HashMap params) throws Exception;
    public int setActiveParticipant(DBAssistant da, HashMap params) throws Exception;
		
    
	public HashMap listMyWork(long userId, int startRow, int endRow) throws WorkException;
	public WorkPerformer[] findWorkPerformerByWorkId(int workId) throws WorkException;
	public WorkParticipant findWorkParticipant (int workId, long userId) throws WorkException;
	public WorkParticipant[] findWorkParticipantByWorkId (int workId) throws WorkException;
	public WorkPerformer[] findByActId(int instId, int actId) throws WorkException;
	public WorkItem[] listWorkByActId(int instId, int actId) throws WorkException;
	/**
	 * Unlike the other finders, this one takes a DBAssistant, so it can read on the caller's
	 * connection.
	 */
	public WorkPerformer[] findByLaneId (DBAssistant da, int instId, int laneId) throws WorkException;
	public int getWorkListSeq()throws WorkException;
	public int changeInstTitle(DBAssistant dba, int inst_id, String inst_name) throws WorkException;
	public int createWork(DBAssistant dba, HashMap workReq) throws WorkException;
	public int updateWork(DBAssistant dba, HashMap workReq) throws WorkException;
	public int savePerformer(DBAssistant dba, HashMap workReq) throws WorkException;
	public int deleteWork(int workId) throws WorkException;
    public boolean isAllWorkFinished(int instId) throws WorkException;
	 
}
