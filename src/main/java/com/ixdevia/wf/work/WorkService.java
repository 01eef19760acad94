/*
 * Lazily created singleton service for workflow work items, sitting between request-handling code
 * and the process-instance service. Most public methods are thin wrappers: each builds a fresh
 * ProcInstImpl or ProcWorkImpl, delegates, and turns WorkException into WfServiceException. The
 * heavier methods change engine data. createInstance and executeWork allocate instance and work
 * ids and write a new instance and its first works. createWork, updateWork and
 * insertPerformerFinished write work, participant and performer rows. returnsTo and returnsToPrev
 * send a work back to an earlier activity, after clearSub has marked the downstream sub-instances
 * and works as returned. Most methods run on a caller's DBAssistant and never commit, so the
 * caller owns the transaction; only the four-argument deleteParticipant and isParticipant open and
 * close their own DAO.
 */
package com.ixdevia.wf.work;

import com.ixdevia.common.server.ClassFactory;
import com.ixdevia.common.server.user.IOffDutyHandler;
import com.ixdevia.common.server.user.SessionHelper;
import com.ixdevia.wf.def.CodeHandler;
import com.ixdevia.wf.def.act.WfactModel;
import com.ixdevia.wf.def.act.WftrsModel;
import com.ixdevia.wf.def.lane.WflaneModel;
import com.ixdevia.wf.inst.ProcessInstService;
import com.ixdevia.wf.inst.WF4Interface;
import com.ixdevia.wf.inst.app.IApplication;
import com.ixdevia.wf.internal.WfService;
import com.ixdevia.wf.internal.WfServiceException;
import com.ixdevia.wf.internal.dao.wfprocinstance.WfprocinstanceDAO;
import com.ixdevia.wf.internal.dao.wfprocinstance.WfprocworklistDAO;
import com.ixdevia.wf.internal.dao.wfprocinstance.WfworkparticipantDAO;
import com.ixdevia.wf.internal.dao.wfprocinstance.WfworkperformerDAO;
import com.ixdevia.wf.work.impl.ProcInstImpl;
import com.ixdevia.wf.work.impl.ProcWorkImpl;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.log.Logger;
import jspeed.base.property.PropertyService;
import jspeed.base.query.DBAssistant;
import jspeed.base.util.DateHelper;
import jspeed.websvc.WSParam;

/**
 * Fills in the WfService lifecycle (init, reload, store, destroy, execute); of these, only init
 * does real work, and the remaining members serve the workflow engine and its pages directly.
 */
public class WorkService extends WfService {
	public final static String	RCS_ID	= "$Id: WorkService.java,v 1.54 2010/12/20 02:43:09 devuser Exp $";

	public final static String	RCS_REV	= "$Revision: 1.54 $";

	/**
	 * Becomes true only when init gets the process-instance service without an exception. It is
	 * set before the logger is built, so a failure while creating the logger resets it to false.
	 */
	private boolean	                       initializeYN	 = false;
	/**
	 * Declared volatile so that the double-checked locking in getInstance publishes a fully
	 * constructed instance to threads that skip the synchronized block.
	 */
	private static volatile WorkService		           m_singleton	 = null;
	/**
	 * Set by init to the ProcessInstService singleton; the methods below reach that service
	 * through ProcessInstService.getInstance().
	 */
	private ProcessInstService	               activeProc	 = null;
	
	/**
	 * Shared engine log used by returnsTo and isParticipantExecuteAll, so those methods need init
	 * to have got this far. createInstance and executeWork build their own local logger with the
	 * same name.
	 */
	private Logger engineLogger;
	

	/**
	 * Creates the service and runs {@link #init()}.
	 */
	private WorkService() {
		// init catches its own exceptions and reports failure through isInitialized, so
		// construction always yields an instance even when the process service is unavailable.
		try {
			init();
		} catch (Exception ignore) {
			ignore.printStackTrace();
		}
	}

	/**
	 * Returns the singleton instance of <code>WorkService</code>.
	 * 
	 * @return WorkService singleton object.
	 */
	static public WorkService getInstance() {
		// Double-checked locking: the unsynchronized read handles the common case, and the second
		// check inside the lock stops two racing threads from each building an instance.
		if (m_singleton == null) {
			synchronized (WorkService.class) {
				if (m_singleton == null) {
					m_singleton = new WorkService();
				}
			}
		}
		return m_singleton;
	}

	/**
	 * Checks if this service is correctly initialized or not.
	 * 
	 * @return boolean <tt>true</tt> if this service is initialized,
	 *         <tt>false</tt> otherwise.
	 */
	public boolean isInitialized() {
		return initializeYN;
	}

	/**
	 * Returns the verbose state, which is always <tt>true</tt>.
	 * 
	 * @return boolean the verbose state.
	 */
	public boolean getVerbose() {
		return true;
	}

	/**
	 * Initializes the service: obtains the process instance service and the
	 * engine logger.
	 */
	public void init() throws WfServiceException, Exception {
		// The order matters: the process service must be obtained before the flag is set, so the
		// flag means a usable service. Any exception is printed and leaves the flag false instead
		// of propagating.
		try {
			activeProc = ProcessInstService.getInstance();
			initializeYN = true;
			engineLogger = new Logger("workflow.engine.log");
		} catch (Exception e) {
			initializeYN = false;
			e.printStackTrace();
		}
	}

	/**
	 * Reloads the service by running {@link #init()} again.
	 */
	public void reload() throws WfServiceException, Exception {
		// Runs init again, which replaces the process-service reference and creates a new engine
		// logger. Work rows and cached results are not touched here.
		init();
	}

	/**
	 * Does nothing; this service stores no information.
	 * 
	 * @param out
	 *            an output stream to store service information.
	 */
	public void store(OutputStream out) throws WfServiceException {
	}

	/**
	 * Does nothing; this service holds no resources to release.
	 */
	public void destroy() throws WfServiceException {
	}

	/**
	 * Always returns an empty map.
	 * 
	 * @return an empty HashMap.
	 * @param param
	 *            a HashMap object that contains input parameters for the
	 *            service.
	 */
	public HashMap execute(HashMap param) throws Exception {
		// A new empty map on each call; the service keeps no state that this generic entry point
		// could report.
		return new HashMap();
	}

	/**
	 * Builds a new ProcInstImpl on every call and caches nothing, so each wrapper below works with
	 * its own instance.
	 */
	public ProcInst getProcInst() throws WfServiceException {
		return new ProcInstImpl();
	}

	/**
	 * Builds a new ProcWorkImpl on every call, in the same way as getProcInst.
	 */
	public ProcWork getProcWork() throws WfServiceException {
		return new ProcWorkImpl();
	}

	/**
	 * 인스턴스 아이디에 해당하는 최종의 APPROVED 되었던 모든 workId반환
	 * 
	 * @param inst_id
	 *            프로세스 인스턴스 아이디 (int)
	 * @return problem solving 프로세스 리스트 (WorkItem[])
	 * @throws WfServiceException
	 *             오류가 발생하면 예외처리함
	 */
	public WorkItem[] findReturnedActByInstId(int inst_id)
			throws WfServiceException {
		try {
			// Delegates, prints the stack trace and rethrows as WfServiceException. Most wrappers
			// below have this shape; some omit the printing.
			return getProcWork().findReturnedActByInstId(inst_id);
		} catch (WorkException e) {
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}

	/**
	 * 워크 아이디에 해당하는 수행자 목록을 반환
	 * 
	 * @param work_id
	 *            워크 아이디 (int)
	 * @return 수행자 리스트 (WorkPerformer[])
	 * @throws WfServiceException
	 *             오류가 발생하면 예외처리함
	 */
	public WorkPerformer[] findReturnedUserByWorkId(int work_id)
			throws WfServiceException {
		try {
			return getProcWork().findReturnedUserByWorkId(work_id);
		} catch (WorkException e) {
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}

	/**
	 * Returns true when workId is one of the instance's not-finished works, found by a linear
	 * scan. BigDecimal.equals also compares scale, so the WORK_ID values must come back with the
	 * same scale as the argument for a match.
	 */
	protected boolean isCurrentWork(DBAssistant dba, BigDecimal instId, BigDecimal workId) throws Exception {
		WfprocworklistDAO wdao = new WfprocworklistDAO(dba);
		HashMap param = new HashMap();
		param.put("INST_ID", instId);
		CacheResultSet rs = wdao.findNotFinishedWorkIdByInstId(param);
		while (rs.next()) {
			if (workId.equals(rs.getBigDecimal("WORK_ID"))) return true;
		}
		return false;
	}

	/**
	 * Opens its own DAO and closes it in finally, then checks the participants of every
	 * not-finished work in the instance. It returns at the first match, and returns false when
	 * there are no unfinished works.
	 */
	public boolean isParticipant(BigDecimal instId, BigDecimal userId, HashSet groupRoles) throws Exception {
		WfprocworklistDAO wdao = new WfprocworklistDAO();
		try {
			WfworkparticipantDAO pdao = new WfworkparticipantDAO(wdao
					.getDBAssistant());
			HashMap param = new HashMap();
			param.put("INST_ID", instId);
			CacheResultSet rs = wdao.findNotFinishedWorkIdByInstId(param);
			while (rs.next()) {
				// The same map carries INST_ID and the current WORK_ID; WORK_ID is overwritten for
				// each unfinished work before that work's participant rows are read.
				param.put("WORK_ID", rs.getObject("WORK_ID"));
				CacheResultSet rs2 = pdao.findByWorkId(param);
				while (rs2.next()) {
					// A person row (PERSON_YN Y) matches on the numeric user id, and a group row
					// (N) matches by string id in groupRoles, so groupRoles must hold strings. A
					// null groupRoles turns off group matching. PERSON_YN must be non-null.
					if (rs2.getString("PERSON_YN").equals("Y")
							&& userId.equals(rs2.getBigDecimal("PARTICIPANT_ID")))
						return true;
					else if (groupRoles != null
							&& rs2.getString("PERSON_YN").equals("N")
							&& groupRoles.contains(rs2
									.getString("PARTICIPANT_ID"))) return true;
				}
			}
		} finally {
			wdao.close();
		}
		return false;
	}

	/**
	 * Transactional wrapper: begins on the DAO's own connection, runs the five-argument overload,
	 * commits, and on any exception rolls back and rethrows the original exception. The DAO is
	 * always closed.
	 */
	public void deleteParticipant(WSParam wsParam, String langType,
			BigDecimal instId, BigDecimal workId, BigDecimal userId)
			throws Exception {
		WfworkparticipantDAO pdao = new WfworkparticipantDAO();
		try {
			pdao.begin();
			deleteParticipant(pdao, wsParam, langType, instId, workId, userId);
			pdao.commit();
		} catch (Exception e) {
			pdao.rollback();
			e.printStackTrace();
			throw e;
		} finally {
			pdao.close();
		}
	}

	/**
	 * Runs the stand-by participant query with INST_ID set to the given id on the caller's DAO,
	 * and returns the result set unread.
	 */
	public CacheResultSet findNotFinishedParticipants(
			WfworkparticipantDAO pdao, BigDecimal instId) throws Exception {
		HashMap param = new HashMap();
		param.put("INST_ID", instId);
		CacheResultSet rs = pdao.findStandByUserByParInstId(param);
		return rs;
	}

	/**
	 * 워크에서 지정한 참여자를 삭제한다
	 * 
	 * @param workId
	 *            워크 아이디(BigDecimal)
	 * @throws Exception
	 *             오류가 발생하면 예외처리함
	 */

	public void deleteParticipant(WfworkparticipantDAO pdao, WSParam wsParam,
			String langType, BigDecimal instId, BigDecimal workId,
			BigDecimal userId) throws Exception {
		// Rejects works that are no longer among the instance's unfinished works. The message says
		// approval is already complete, so the request cannot be processed.
		if (!isCurrentWork(pdao.getDBAssistant(), instId, workId)) {
			throw new Exception("결재가 완료되어서 처리할 수 없습니다.");
		}
		HashMap param = new HashMap();
		// The query map holds every request parameter with one value each, so the WORK_ID used by
		// the participant and performer queries and by the delete comes from wsParam. The workId
		// argument only drives the current-work check and the transition call.
		param.putAll(wsParam.toOneParameterMap());
		param.put("TODAY", DateHelper.currentTime("yyyyMMddHHmmss"));

		CacheResultSet rs = pdao.findByWorkId(param);
		// A work with exactly one participant row cannot lose it; the message says the last
		// approver cannot be deleted. This check runs before it is confirmed that the user is a
		// participant at all.
		if (rs.getRowCount() == 1) {
			throw new Exception("결재자가 한 명이어서 삭제할 수 없습니다.");
		}
		boolean isParticipant = false;
		BigDecimal runParticipantId = new BigDecimal(0);
		// One pass sets isParticipant when a person row matches userId. runParticipantId ends as
		// the id of the last other row. Example: rows A, U, B with user U give isParticipant true
		// and runParticipantId B.
		while (rs.next()) {
			if (rs.getBigDecimal("PARTICIPANT_ID").equals(userId)
					&& "Y".equals(rs.getString("PERSON_YN"))) isParticipant = true;
			else
				runParticipantId = rs.getBigDecimal("PARTICIPANT_ID");
		}
		if (!isParticipant) {
			throw new Exception("참여자가 아닙니다.");
		}
		WfworkperformerDAO pdao1 = new WfworkperformerDAO(pdao
				.getDBAssistant());
		// Performer rows for the same WORK_ID. The user cannot be removed once they have a
		// FINISHED performer row; the message says they have already approved.
		CacheResultSet rs1 = pdao1.findByWorkId(param);
		while (rs1.next()) {
			if (rs1.getString("WORK_STATUS_CD").equals("FINISHED")
					&& rs1.getBigDecimal("PERFORMER_ID").equals(userId))
				throw new Exception("이미 결재 하였습니다.");
		}
		param.put("PARTICIPANT_ID", userId);
		// Deletes the row matched by the map, which now also carries PARTICIPANT_ID set to the
		// user.
		pdao.delete(param);

		// Both counts were read before the delete. If the remaining participants equal the
		// performer rows, everyone left is treated as having acted, and the transition runs for
		// runParticipantId. Example: 3 participants, 2 performers, so 3 - 1 = 2 and the transition
		// fires.
		if (rs.getRowCount() - 1 == rs1.getRowCount()) {
			WF4Interface wf = new WF4Interface(wsParam, langType, instId
					.intValue());
			wf.executeTrs(pdao.getDBAssistant(), workId.intValue(),
					runParticipantId.longValue());
		}

	}

	/**
	 * Follows transition trsId to its next activity and adds that activity's last work in the
	 * instance to result. Activities whose auto-approval flag is anything other than "N" are
	 * passed through by recursing into their own outgoing transitions, so only works of activities
	 * with the flag set to "N" are collected.
	 */
	protected void getNextInputWorkId(WfprocworklistDAO dao, HashSet result,
			BigDecimal instId, int trsId) throws Exception {
		HashMap param = new HashMap();
		BigDecimal nextActId = ProcessInstService.getInstance()
				.getCreTrsModel(trsId).getNextactid();
		param.put("ACT_ID", nextActId);
		CacheResultSet rs = dao.findLastWorkByInstAct(instId, nextActId);
		if (rs.next()) {
			// A WORK_ID of 0 means the activity has no work in this instance, so nothing is
			// collected along this branch.
			if (rs.getInt("WORK_ID") == 0) return;
			if (!"N".equals(ProcessInstService.getInstance().getActivity(
					nextActId.intValue()).getActconf().getAppautoyn())) {
				param.put("WORK_ID", rs.getBigDecimal("WORK_ID"));
				WftrsModel[] trsIds = ProcessInstService.getInstance()
						.getTransition(nextActId.intValue());
				for (int i = 0; i < trsIds.length; i++) {
					getNextInputWorkId(dao, result, instId, trsIds[i].getTrsId()
							.intValue());
				}
				return;
			}
			result.add(rs.getBigDecimal("WORK_ID"));
		}
	}

	/**
	 * Takes back the user's last action. It finds the user's most recent work in the instance,
	 * treats that work's activity as the previous activity, and collects the works its transitions
	 * produced. Every collected work must still be untouched, and then returnsTo is called with
	 * all former performers as participants. The collected work ids come back as BigDecimal
	 * objects.
	 */
	public Object[] returnsToPrev(DBAssistant dba, int parInstId, int instId,
			int workId, boolean checkPerformer, int groupId, int roleId,
			long userId, String userName, String loginId) throws Exception {
		WfprocworklistDAO dao = new WfprocworklistDAO(dba);
		try {
			WfworkperformerDAO pdao = new WfworkperformerDAO(dba);
			HashMap param = new HashMap();
			BigDecimal instId1 = new BigDecimal(instId);
			param.put("INST_ID", instId1);
			param.put("USER_ID", new BigDecimal(userId));
			CacheResultSet rs = dao.findLastWorkIdByInstIdUserId(param);
			// The first row is read without checking next(); a WORK_ID of 0 is taken as meaning
			// the user has no work in the instance.
			rs.next();
			BigDecimal returnWorkId = rs.getBigDecimal("WORK_ID");
			if (returnWorkId.intValue() == 0) throw new Exception(
					"NOT FOUND LAST WORK");

			param.put("WORK_ID", returnWorkId);
			rs = dao.findByPrimaryKey(param);
			if (!rs.next()) throw new Exception("NOT FOUND LAST WORK");
			BigDecimal prevActId = rs.getBigDecimal("ACT_ID");

			WfactModel actModel = ProcessInstService.getInstance().getActivity(
					prevActId.intValue());

			WftrsModel[] trs = ProcessInstService.getInstance().getTransition(
					actModel.getActid().intValue());

			// A set, so that a work reached through several transitions of the previous activity
			// is checked and returned only once.
			HashSet regetWorkIds = new HashSet();
			for (int i = 0; i < trs.length; i++) {
				getNextInputWorkId(dao, regetWorkIds, instId1, trs[i]
						.getTrsId().intValue());
			}
			// Each collected work must be READY or ACTIVE, otherwise ALREADY_APPROVED is thrown
			// before anything is written.
			Iterator it = regetWorkIds.iterator();
			while (it.hasNext()) {
				param.put("WORK_ID", it.next());
				CacheResultSet rs1 = dao.findByPrimaryKey(param);
				rs1.next();
				if (!rs1.getString("WORK_STATUS_CD").equals("READY")
						&& !rs1.getString("WORK_STATUS_CD").equals("ACTIVE")) {
					throw new Exception("ALREADY_APPROVED");
				}
				// For a sub-process work the PROC_ID attribute of its activity joins INST_ID and
				// WORK_ID in the map for the performer lookup, so a child process that already has
				// a performer blocks the return.
				if ("SUB_PROCESS".equals(rs1.getString("APP_INVK_TP_CD"))) {

					param.put("PROC_ID", ProcessInstService.getInstance()
							.getActivity(rs1.getInt("ACT_ID")).getAttribute(
									"PROC_ID"));
					// 하위프로세스는 이미 처리한 수행자가 있는지 확인
					if (pdao.hasPerformerByParIntId(param)) {
						throw new Exception("ALREADY_APPROVED");
					}
				} else {
					// Other works must be strictly READY; ACTIVE is accepted only for sub-process
					// works.
					if (!rs1.getString("WORK_STATUS_CD").equals("READY")) {
						throw new Exception("ALREADY_APPROVED");
					}
				}
			}
			// workId is the caller's current work, which gets finished as RETURNED. returnWorkId
			// is the user's earlier work, whose activity and finished performers seed the new
			// work.
			returnsTo(dba, instId, workId, prevActId.intValue(), returnWorkId
					.intValue(), groupId, roleId, userId, userName, loginId,
					true);
			return regetWorkIds.toArray();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Packs the arguments as strings because WorkParam and clearSub read them back as request
	 * parameters; clearSub parses RETURNED_ACT_ID with Integer.parseInt. The time stamp is the
	 * current time to the second, in yyyyMMddHHmmss form.
	 */
	public void returnsTo(DBAssistant dba, int instId, int workId,
			int returnedActId, int returnWorkId, int groupId, int roleId,
			long userId, String userName, String loginId,
			boolean isReturnAllParticipants) throws Exception {
		HashMap param = new HashMap();
		param.put("WORK_ID", "" + workId);
		param.put("RETURNED_ACT_ID", "" + returnedActId);
		param.put("RETURNED_WORK_ID", "" + returnWorkId);
		param.put("GROUP_ID", "" + groupId);
		param.put("ROLE_ID", "" + roleId);
		param.put("INST_ID", "" + instId);
		param.put("USER_ID", "" + userId);
		param.put("USER_NAME", userName);
		param.put("LOGIN_ID", loginId);
		param.put("__IS_RETURN_ALL_PARTICIPANTS__",
				isReturnAllParticipants ? "Y" : "N");
		returnsTo(dba, param, DateHelper.format(new Date(), "yyyyMMddHHmmss"));
	}

	/**
	 * Wraps the map as a WSParam and builds a WorkParam from it, so every return path ends in the
	 * WorkParam overload.
	 */
	public void returnsTo(DBAssistant dba, HashMap param, String currentDate)
			throws Exception {
		WSParam wsParam = new WSParam(param);
		WorkParam workReq = new WorkParam(wsParam);
		returnsTo(dba, workReq, currentDate);
	}

	/**
	 * Returns a work to an earlier activity on the caller's connection. It clears downstream
	 * sub-instances and works, finishes the current work as RETURNED, creates a READY work for the
	 * returned-to activity, and records the new position on the instance. Nothing here commits,
	 * and a failure part-way leaves earlier updates for the caller to roll back.
	 */
	public void returnsTo(DBAssistant dba, WorkParam workReq, String currentDate)
			throws Exception {

		long userId = -1;
		String loginId = null;
		String userName = null;
		try {
			userId = workReq.getUserId();
			loginId = workReq.getLoginId();
			userName = workReq.getUserName();
		} catch (Exception e) {
			// Fallback when the WorkParam user getters throw: the raw parameters are read instead,
			// and USER_ID must then parse as an int.
			userId = Integer.parseInt(workReq.getWSParam().getParameter(
					"USER_ID"));
			loginId = workReq.getWSParam().getParameter("LOGIN_ID");
			userName = workReq.getWSParam().getParameter("USER_NAME");
		}

		// Runs first, so that sub-instances and unfinished works downstream of RETURNED_ACT_ID are
		// already marked before the current work is finished and the replacement work is created.
		clearSub(dba, workReq.getWSParam().toOneParameterMap(), currentDate);

		WfprocworklistDAO workDao = new WfprocworklistDAO(dba);
		HashMap pk = new HashMap();
		pk.put("WORK_ID", new BigDecimal(workReq.getWorkId()));
		CacheResultSet workRs = workDao.findByPrimaryKey(pk);
		if (!workRs.next()) throw new Exception("WORK_LIST data not found");

		// curent Work Finish
		WflaneModel laneModel = ProcessInstService.getInstance().getLane(
				workRs.getInt("LANE_ID"));
		// The fourteen-argument updateWork passes isInsertPerformer true, so only the status and
		// finish time change and no performer row is written. A missing lane counts as a person
		// lane.
		WorkService.getInstance().updateWork(
				dba,
				workReq.getWorkId(),
				laneModel == null ? true : laneModel.isPerson(),
				workReq.getGroupId(),
				workReq.getGroupName(),
				workReq.getRoleId(),
				workReq.getRoleName(),
				workReq.getWFGroupId(),
				userId,
				userName,
				loginId,
				"RETURNED",
				currentDate,workRs.getInt("ACT_ID"));

		// The new work links back to the work being returned from.
		workReq.setPrevWorkId(workReq.getWorkId());
		// Draws the id of the new work from the sequence; each call uses up one id.
		int nextWorkId = WorkService.getInstance().getWorkListSeq();

		// 반려액티비티 생성
		WorkItem workItem = WorkService.getInstance().getProcWork()
				.getWorkItemByWorkId(workReq.getReturnedWorkId());
		int nextActId = workItem.getActId().intValue();
		WfactModel nextActModel = ProcessInstService.getInstance().getActivity(
				nextActId);
		engineLogger.println(new StringBuffer( "    WFEngine.executeWorkFlow() :: RETURNED ACTIVITY  SETTING !![" )
           												.append(nextActModel.getActname()).append(" ACT_ID=")
           												.append(nextActModel.getActid()).append(" WORK_ID=")
           												.append(nextWorkId).append("]").toString());
	
		workReq.setNextActModel(nextActModel);
		// 참여자 세팅
		ArrayList participant_id_list = new ArrayList();

		// With the all-participants flag, the new participants are the distinct performer ids that
		// FINISHED the returned-to work. Without it, the participants are recomputed from the lane
		// definition of the target activity using the current request.
		if (workReq.isReturnAllParticipants()) {
			WorkPerformer[] workPerformers = WorkService.getInstance()
					.findWorkPerformerByWorkId(workReq.getReturnedWorkId());

			for (int i = 0; i < workPerformers.length; i++) {
				if ("FINISHED".equals(workPerformers[i]
						.getWorkStatusCd())
						&& participant_id_list.contains(workPerformers[i]
								.getPerformerId()) == false) {
					participant_id_list.add(workPerformers[i].getPerformerId());
				}
			}
		} else {
			participant_id_list = ProcessInstService.getInstance().getLaneDef()
					.getParticipants(
							ProcessInstService.getInstance().getLane(
									workReq.getNextActModel().getProclaneid()
											.intValue()), workReq.request);
		}

		workReq.setNextParticipants(participant_id_list);

		engineLogger.println(new StringBuffer( "    WFEngine.executeWorkFlow() ::  RETURNED ACTITIVY PARTICIPANT_ID LIST[" )
        												.append(participant_id_list).append("]").toString());
	
		// No participants means no one could act on the new work, so it stops with message MSG
		// 10000. The message is in the default language from jspeed.properties, or ko-KR when that
		// setting is absent. Earlier updates in this method are not undone here.
		if (participant_id_list == null || participant_id_list.size() == 0) {
        	String langType = PropertyService
					.getInstance()
					.getProperty("jspeed.properties", "default.LangType",
					"ko-KR");
			
				throw new Exception(CodeHandler.getInstance().getCodeValue("MSG", "10000",langType));
		}
		
		// This overload takes an explicit isInsertPerformer of false, which sets INSERT_PERFOMER
		// to N. The new work starts READY with an empty finish time.
		WorkService.getInstance().createWork(dba, nextWorkId,
				nextActModel.getActid().intValue(),
				workItem.getCreTrsId().intValue(),
				nextActModel.getProclaneid().intValue(),
				workItem.getInstId().intValue(),
				workItem.getProcId().intValue(),
				workItem.getProcVerId().intValue(), workReq.getGroupId(),
				workReq.getGroupName(), workReq.getRoleId(),
				workReq.getRoleName(), userId, userName, loginId,
				participant_id_list, "READY",
				nextActModel.getActconf().getActinvktpcd(), "", false,
				workReq.getPrevWorkId()
		);

		// Both the request and the WorkParam are marked INST_WORK, so later steps in the same
		// request see a work step rather than an instance creation.
		workReq.getWSParam().setParameter("INST_CLASS_CD", "INST_WORK");
		workReq.setInstClassCd("INST_WORK");

		// WFModel 데이타 수정
		ProcessInstService.getInstance().updateProcInst(dba, workReq.getInstId(),
				nextActId, nextWorkId, "RETURNED", userId, "");
	}

	/**
	 * 인스턴스 리스트를 구한다
	 * 
	 * @param par_inst_id
	 *            상위 인스턴스 아이디(int)
	 * @return problem solving 상위 인스턴스 아이디에 따른 인스턴스 리스트 (ProcInstModel[])
	 * @throws WfServiceException
	 *             오류가 발생하면 예외처리함
	 */
	public ProcInstModel[] listByParInstId(int par_inst_id)
			throws WfServiceException {
		try {
			return getProcInst().listByParInstId(par_inst_id);
		} catch (WorkException e) {
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}

	/**
	 * 인스턴스 아이디에 해당하는 인스턴스 정보를 구한다
	 * 
	 * @param ins_id
	 *            인스턴스 아이디(int)
	 * @return problem solving 인스턴스 아이디에 따른 인스턴스 정보 (ProcInstModel)
	 * @throws WfServiceException
	 *             오류가 발생하면 예외처리함
	 */
	public ProcInstModel getProcInst(int ins_id) throws WfServiceException {
		try {
			return getProcInst().getProcInst(ins_id);
		} catch (WorkException e) {
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}

	public ProcInstModel getProcInst(int ins_id, boolean isTest)
			throws WfServiceException {
		try {
			return getProcInst().getProcInst(ins_id, isTest);
		} catch (WorkException e) {
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}

	/**
	 * 
	 * 인스턴스의 와크리스트를 구한다
	 * 
	 * @param inst_id
	 *            인스턴스 아이디(int)
	 * @return 와크리스트 (HashMap)
	 * @throws WfServiceException
	 *             오류발생시 예외처리함
	 */
	public HashMap listInstWork(int inst_id, int skipCount, int listCount)
			throws WfServiceException {
		try {
			return getProcWork().listInstWork(inst_id, skipCount, listCount);
		} catch (WorkException e) {
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}

	/**
	 * The skipCount and listCount arguments of the list wrappers below pass through unchanged, and
	 * the result map is whatever ProcWork or ProcInst builds.
	 */
	public HashMap listMyWork(long user_id, int skipCount, int listCount)
			throws WfServiceException {
		try {
			return getProcWork().listMyWork(user_id, skipCount, listCount);
		} catch (WorkException e) {
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}

	public HashMap listMyProcInst(long user_id, int skipCount, int listCount)
			throws WfServiceException {
		try {
			return getProcInst().listMyProcInst(user_id, skipCount, listCount);
		} catch (WorkException e) {
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}

	public HashMap listMyProcInst(long user_id, boolean isTest, int skipCount,
			int listCount) throws WfServiceException {
		try {
			return getProcInst().listMyProcInst(user_id, isTest, skipCount,
					listCount);
		} catch (WorkException e) {
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}

	public HashMap listMyProcInst(long user_id, boolean isTest)
			throws WfServiceException {
		try {
			return getProcInst().listMyProcInst(user_id, isTest);
		} catch (WorkException e) {
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}

	public HashMap listMyProcInst(long user_id) throws WfServiceException {
		try {
			return getProcInst().listMyProcInst(user_id);
		} catch (WorkException e) {
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}

	public HashMap listMyOpeningInst(long user_id, int skipCount, int listCount)
			throws WfServiceException {
		try {
			return getProcInst().listMyOpeningInst(user_id, skipCount,
					listCount);
		} catch (WorkException e) {
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}

	public HashMap listMyOpeningInst(long user_id, boolean isTest,
			int skipCount, int listCount) throws WfServiceException {
		try {
			return getProcInst().listMyOpeningInst(user_id, isTest,
					skipCount, listCount);
		} catch (WorkException e) {
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}

	public HashMap listMyApprovalInst(long user_id, int skipCount, int listCount)
			throws WfServiceException {
		try {
			return getProcInst().listMyApprovalInst(user_id, skipCount,
					listCount);
		} catch (WorkException e) {
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}

	public HashMap listMyApprovalInst(long user_id, boolean isTest,
			int skipCount, int listCount) throws WfServiceException {
		try {
			return getProcInst().listMyApprovalInst(user_id, isTest,
					skipCount, listCount);
		} catch (WorkException e) {
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}

	public HashMap listMyStandByInst(long user_id, int skipCount, int listCount)
			throws WfServiceException {
		try {
			return getProcInst().listMyStandByInst(user_id, skipCount, listCount);
		} catch (WorkException e) {
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}

	public HashMap listMyStandByInst(long user_id, boolean isTest,
			int skipCount, int listCount) throws WfServiceException {
		try {
			return getProcInst().listMyStandByInst(user_id, isTest,
					skipCount, listCount);
		} catch (WorkException e) {
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}

	public HashMap listMyProcInst(HashMap param, int skipCount, int listCount)
			throws WfServiceException {
		try {
			return getProcInst().listMyProcInst(param, skipCount, listCount);
		} catch (WorkException e) {
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}

	public HashMap listMyOpeningInst(HashMap param, int skipCount, int listCount)
			throws WfServiceException {
		try {
			return getProcInst()
					.listMyOpeningInst(param, skipCount, listCount);
		} catch (WorkException e) {
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}

	public HashMap listMyApprovalInst(HashMap param, int skipCount, int listCount)
			throws WfServiceException {
		try {
			return getProcInst().listMyApprovalInst(param, skipCount, listCount);
		} catch (WorkException e) {
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}

	public HashMap listMyStandByInst(HashMap param, int skipCount, int listCount)
			throws WfServiceException {
		try {
			return getProcInst()
					.listMyStandByInst(param, skipCount, listCount);
		} catch (WorkException e) {
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}

	/**
	 * Runs on the caller's DBAssistant. This wrapper and the ones that follow do not print the
	 * stack trace before wrapping.
	 */
	public WorkPerformer[] findByLaneId(DBAssistant dba, int inst_id,
			int lane_id) throws WfServiceException {
		try {
			return getProcWork().findByLaneId(dba, inst_id, lane_id);
		} catch (WorkException e) {
			throw new WfServiceException(e);
		}
	}

	public WorkPerformer[] findByActId(int inst_id, int act_id)
			throws WfServiceException {
		try {
			return getProcWork().findByActId(inst_id, act_id);
		} catch (WorkException e) {
			throw new WfServiceException(e);
		}
	}

	/**
	 * Resolves the participants of the activity's lane through the lane definition and the request
	 * values. Any failure, including an unknown activity, is wrapped as WfServiceException.
	 */
	public ArrayList listNextWorkParticipantIdByActId(int act_id,
			WSParam wsParam) throws WfServiceException {
		try {
			WfactModel nextActModel = ProcessInstService.getInstance()
					.getActivity(act_id);

			ArrayList participant_id_list = ProcessInstService.getInstance()
					.getLaneDef().getParticipants(
							ProcessInstService.getInstance().getLane(
									nextActModel.getProclaneid().intValue()),
							wsParam);

			return participant_id_list;
		} catch (Exception e) {
			throw new WfServiceException(e);
		}
	}

	public WorkParticipant[] findWorkParticipantByWorkId(int work_id)
			throws WfServiceException {
		try {
			return getProcWork().findWorkParticipantByWorkId(work_id);
		} catch (WorkException e) {
			throw new WfServiceException(e);
		}
	}

	/**
	 * Returns null when the instance's last work is FINISHED. Otherwise it returns that work's
	 * participants.
	 */
	public WorkParticipant[] findLastWorkParticipantByInstId(int inst_id)
			throws WfServiceException {
		WorkParticipant[] workParticipants = null;
		try {
			WorkItem workItem = getProcWork()
					.getWorkItemByWorkId(
							findLastWorkIdByInstId(inst_id)
									.intValue());
			if (!"FINISHED".equals(workItem.getWorkStatusCd()))
				workParticipants = findWorkParticipantByWorkId(workItem.getWorkId()
								.intValue());
		} catch (WorkException e) {
			throw new WfServiceException(e);
		}
		return workParticipants;

	}

	public WorkItem findWorkItemByInstId(int inst_id) throws WfServiceException {
		try {
			return getProcWork()
					.getWorkItemByWorkId(
							findLastWorkIdByInstId(inst_id)
									.intValue());
		} catch (WorkException e) {
			throw new WfServiceException(e);
		}
	}

	/**
	 * The instance's latest work id as ProcWork reports it; the two methods above use it to load
	 * the work item.
	 */
	public BigDecimal findLastWorkIdByInstId(int inst_id)
			throws WfServiceException {
		try {
			return getProcWork().findLastWorkIdByInstId(inst_id);
		} catch (WorkException e) {
			throw new WfServiceException(e);
		}
	}

	/**
	 * 인스턴스 아이디에 따른 모든 work가 완료되었는지 구한다
	 * 
	 * @param instId
	 *            인스턴스 아이디(int)
	 * @return problem solving 모든 work 완료 여부 (boolean)
	 * @throws WfServiceException
	 *             오류가 발생하면 예외처리함
	 */
	public boolean isAllWorkFinished(int instId) throws WfServiceException {
		// Wraps any Exception, not only WorkException.
		try {
			return getProcWork().isAllWorkFinished(instId);
		} catch (Exception e) {
			throw new WfServiceException(e);
		}
	}

	public WorkPerformer[] findWorkPerformerByWorkId(int work_id)
			throws WfServiceException {
		try {
			return getProcWork().findWorkPerformerByWorkId(work_id);
		} catch (WorkException e) {
			throw new WfServiceException(e);
		}
	}

	public WorkItem[] listWorkByActId(int inst_id, int act_id)
			throws WfServiceException {
		try {
			return getProcWork().listWorkByActId(inst_id, act_id);
		} catch (WorkException e) {
			throw new WfServiceException(e);
		}
	}

	/**
	 * Not wrapped, so the implementation's exceptions reach the caller as they are.
	 */
	public boolean hasMoreSubInstance(DBAssistant dba, int instId, int actId,
			int workId) throws Exception {
		return getProcWork().hasMoreSubInstance(dba, instId, actId, workId);
	}

	/**
	 * Soft-deletes an instance on the caller's connection. In-progress sub-instances are marked
	 * first, then the instance itself becomes DELETED with the request's time stamp.
	 * RETURNED_WORK_ID is forced to "0" in the update map.
	 */
	public void deleteInstance(DBAssistant dba, WSParam param)
			throws Exception {
		WfprocinstanceDAO dao = new WfprocinstanceDAO(dba);

		WorkParam wparam = new WorkParam(param);
		HashMap inHash = param.toOneParameterMap();
		inHash.put("RETURNED_WORK_ID", "0");
		inHash.put("INST_STATUS_CD", "DELETED");
		inHash.put("UPD_DT", wparam.getToday());

		dao.updateDeletededIngSubInstance(inHash);

		dao.updateStatus(inHash);

		ProcInstModel procModel = getProcInst().getProcInst(
				wparam.getInstId());
		// A deleted sub-process is finished inside its parent through WFEngine, so the parent ids
		// from the instance record are copied onto the WorkParam before the call.
		if (procModel.getInstTypeCd().equals("SUB_PROCESS")) {
			WFEngine engine = new WFEngine(wparam, param, dba);
			wparam.setParInstId(procModel.getParInstId().intValue());
			wparam.setParInstActId(procModel.getParInstActId().intValue());
			engine.finishSubProcess(dba, wparam.getToday());
		}
		// Reached only when every step succeeded; an exception leaves this call undone.
		dao.close();
	}

	public boolean hasMoreNotPerformedParticipants(DBAssistant dba, int instId,
			int actId, int workId) throws Exception {
		try {
			return getProcWork().hasMoreNotPerformedParticipants(dba, instId,
					actId, workId);
		} catch (WorkException e) {
			throw new WfServiceException(e);
		}
	}

	public int changeInstTitle(DBAssistant dba, int inst_id, String inst_name)
			throws Exception {
		try {
			return getProcWork().changeInstTitle(dba, inst_id, inst_name);
		} catch (WorkException e) {
			throw new WfServiceException(e);
		}
	}

	/**
	 * 작업 ID 생성
	 * 
	 * @return 작업 ID
	 */
	public int getWorkListSeq() throws WfServiceException {
		try {
			return getProcWork().getWorkListSeq();
		} catch (WorkException e) {
			throw new WfServiceException(e);
		}
	}

	/**
	 * Creates an instance and its first works only when INST_CLASS_CD is CREATE and no instance id
	 * is set yet; otherwise it returns the existing id. On success it returns the instance id as a
	 * string, and the request and WorkParam are updated to point at the new instance.
	 */
	public String createInstance(DBAssistant dba, WSParam wsParam,
			WorkParam workParam) throws WfServiceException {
		int inst_id = 0;
		int work_id = 0;

		Logger engineLogger = new Logger("workflow.engine.log");
		try {
			engineLogger.println(new StringBuffer( "    WorkService.createInstance() ::  WorkService.createInstance [PROC_ID=" )
            												.append(workParam.getProcId()).append(" INST_ID=")
            												.append(workParam.getInstId()).append("ACT_ID=")
            												.append(workParam.getActId()).append(" WORK_ID=")
            												.append(workParam.getWorkId()).toString());
			
			if ("CREATE".equals(workParam.getInstClassCd())
					&& workParam.getInstId() == 0) {
				// New instance id; the following work id is drawn for createProcInst and then
				// replaced by a second id for the first work.
				inst_id = ProcessInstService.getInstance().getProcInstSeq();

				engineLogger.println(new StringBuffer( "    WorkService.getCurrentInstId() ::  WorkService.getCurrentInstId [PROC_ID=" )
                														.append(workParam.getProcId()).append(" INST_ID=")
                														.append(inst_id).append("ACT_ID=")
                													    .append(workParam.getActId()).append(" WORK_ID=")
                														.append(workParam.getWorkId())
                														.append("WORK_STATUS_CD=")
                														.append(workParam.getWorkStatusCd()).toString());
                													
				workParam.setPrevWorkId(workParam.getWorkId());
				work_id = getWorkListSeq();

				// With no parent given, the instance is its own parent. A non-zero parInstActId is
				// passed in place of the process version's start activity.
				ProcessInstService
						.getInstance()
						.createProcInst(
								dba,
								inst_id,
								(workParam.getParInstId() == 0) ? inst_id
										: workParam.getParInstId(),
								(workParam.getParInstActId() != 0) ? workParam
										.getParInstActId() : ProcessInstService
										.getInstance().getStartActivity(
												workParam.getProcId(),
												workParam.getProcVerId())
										.getActid().intValue(),
								work_id,
								workParam.getInstTypeCd(),
								workParam.getProcId(),
								ProcessInstService.getInstance().getProc(
										workParam.getProcId()).getInstTitle(
										wsParam), workParam.getProcVerId(),
								workParam.getGroupId(), workParam
										.getGroupName(), workParam.getRoleId(),
								workParam.getRoleName(), workParam.getUserId(),
								workParam.getUserName(), workParam.getLoginId(),
								workParam.isTest());
				workParam.setPrevWorkId(workParam.getWorkId());
				work_id = WorkService.getInstance().getWorkListSeq();
				WfactModel actModel = workParam.getActModel();
				WftrsModel trsModel = ProcessInstService.getInstance()
						.getCreTrsModel(workParam.getCreTrsId());
				ArrayList participant_id_list = new ArrayList();
				// Participants come from the activity's lane unless the activity auto-approves
				// (Y), in which case the list stays empty.
				if (!"Y".equals(actModel.getActconf().getAppautoyn())) {
					participant_id_list = ProcessInstService.getInstance()
							.getLaneDef().getParticipants(
									ProcessInstService.getInstance().getLane(
											actModel.getProclaneid()
													.intValue()), wsParam);
				}
				engineLogger.println(new StringBuffer( "   WorkService.createInstance() ::   ACTITIVY PARTICIPANT_ID LIST[" )
                														.append(participant_id_list).append("]").toString());

				// When the creation transition requires every participant and the list is not
				// empty, each participant gets their own work. The loop draws a new id after each
				// work, so three participants use work_id, s1 and s2, and draw s3 as well.
				if (participant_id_list.size() > 0
						&& "Y".equals(trsModel.getParticipantallyn())) {
					int nextWorkId = work_id;
					for (int k = 0; k < participant_id_list.size(); k++) {
						ArrayList idList = new ArrayList();
						idList.add(participant_id_list.get(k));
						WorkService.getInstance().createWork(
								dba,
								nextWorkId,
								actModel.getActid().intValue(),
								trsModel.getTrsId().intValue(),
								actModel.getProclaneid().intValue(),
								inst_id,
								workParam.getProcId(),
								workParam.getProcVerId(),
								workParam.getGroupId(),
								workParam.getGroupName(),
								workParam.getRoleId(),
								workParam.getRoleName(),
								workParam.getUserId(),
								workParam.getUserName(),
								workParam.getLoginId(),
								idList,
								(workParam.getWorkStatusCd() == null) ? "READY"
										: workParam.getWorkStatusCd(),
								actModel.getActconf().getActinvktpcd(), "",
								workParam.getPrevWorkId());
						nextWorkId = WorkService.getInstance()
								.getWorkListSeq();
					}
				} else {

					// Otherwise a single work holds the whole list, which may be empty for an
					// auto-approving activity.
					WorkService.getInstance().createWork(
							dba,
							work_id,
							actModel.getActid().intValue(),
							trsModel.getTrsId().intValue(),
							actModel.getProclaneid().intValue(),
							inst_id,
							workParam.getProcId(),
							workParam.getProcVerId(),
							workParam.getGroupId(),
							workParam.getGroupName(),
							workParam.getRoleId(),
							workParam.getRoleName(),
							workParam.getUserId(),
							workParam.getUserName(),
							workParam.getLoginId(),
							participant_id_list,
							(workParam.getWorkStatusCd() == null) ? "READY"
									: workParam.getWorkStatusCd(),
							actModel.getActconf().getActinvktpcd(), "",
							workParam.getPrevWorkId());
				}
				
				// WORK_ID points at the first work created, and PAR_INST_ID is set to the new
				// instance id in both the request and the WorkParam.
				wsParam.setParameter("INST_ID", "" + inst_id);
				wsParam.setParameter("INST_STATUS_CD", "ACTIVE");
				wsParam.setParameter("WORK_ID", "" + work_id);
				wsParam.setParameter("PAR_INST_ID", "" + inst_id);
				
				workParam.setInstId(inst_id);
				workParam.setInstStatusCd("ACTIVE");
				workParam.setWorkId(work_id);
				workParam.setParInstId(inst_id);
			} else {
				inst_id = workParam.getInstId();
			}

		} catch (Exception e) {
			e.printStackTrace();
			// The instance is deleted only when the status is still INST_START; the CREATE path
			// does not change that status until the end, so a failure anywhere before then removes
			// the new instance.
			if ("INST_START".equals(workParam.getInstStatusCd()))
				ProcessInstService.getInstance().deleteProcInst(inst_id);
			throw new WfServiceException(e);
		}
		return "" + inst_id;
	}

	/**
	 * Runs one activity application. An INST_START request first creates the instance and its id,
	 * then the class named by iAppName is loaded reflectively and run, and its result is stored on
	 * the request. With callEngineYN the request is forwarded to /WFServlet. The given DBAssistant
	 * is closed once the application (and any forward) finishes, so callers must not use it
	 * afterwards.
	 */
	public void executeWork(DBAssistant dba, WSParam wsParam, String iAppName,
			boolean callEngineYN) throws WfServiceException {
		int inst_id = 0;
		int work_id = 0;
		Logger engineLogger = new Logger("workflow.engine.log");
		WorkParam workParam = null;
		try {
			workParam = new WorkParam(wsParam);
			
			engineLogger.println(new StringBuffer( "    WFEngine.executeWork() ::  WorkService.executeWork [PROC_ID=")
                														.append(workParam.getProcId()).append(" INST_ID=")
                														.append(workParam.getInstId()).append("ACT_ID=")
                														.append(workParam.getActId()).append(" WORK_ID=")
																		.append(workParam.getWorkId()).toString());
			
			if ("INST_START".equals(workParam.getInstStatusCd())) {
				
				// The new instance is its own parent and starts at the process version's start
				// activity.
				inst_id = ProcessInstService.getInstance().getProcInstSeq();
                engineLogger.println(new StringBuffer( "    WFEngine.executeWork() ::  WorkService.executeWork [PROC_ID=" )
                														.append(workParam.getProcId()).append(" INST_ID=")
                														.append(inst_id).append("ACT_ID=")
                														.append(workParam.getActId()).append(" WORK_ID=")
                														.append(workParam.getWorkId()).toString());
												

				work_id = getWorkListSeq();

				ProcessInstService
						.getInstance()
						.createProcInst(
								dba,
								inst_id,
								inst_id,
								ProcessInstService.getInstance().getStartActivity(workParam.getProcId(),workParam.getProcVerId()).getActid().intValue(),
								work_id, 
								workParam.getInstTypeCd(),
								workParam.getProcId(),
								ProcessInstService.getInstance().getProc(workParam.getProcId()).getInstTitle(wsParam), 
								workParam.getProcVerId(),
								workParam.getGroupId(),
								workParam.getGroupName(), 
								workParam.getRoleId(),
								workParam.getRoleName(), 
								workParam.getUserId(),
								workParam.getUserName(), 
								workParam.getLoginId(),
								workParam.isTest());

				wsParam.setParameter("INST_ID", "" + inst_id);
				wsParam.setParameter("INST_STATUS_CD", "ACTIVE");
				wsParam.setParameter("WORK_ID", "" + work_id);
				wsParam.setParameter("PAR_INST_ID", "" + inst_id);
				
				// The status changes to ACTIVE here, so a later failure (for example in the
				// application) no longer matches INST_START and leaves the instance in place.
				workParam.setInstId(inst_id);
				workParam.setInstStatusCd("ACTIVE");
				workParam.setWorkId(work_id);
				workParam.setParInstId(inst_id);
			
			} else
				inst_id = workParam.getInstId();

			// iAppName must name a class with a public no-argument constructor that implements
			// IApplication; otherwise the failure is wrapped below.
			IApplication actApp = (IApplication) Class.forName(iAppName)
					.newInstance();

			try {
				String result = actApp.execute(dba, wsParam, workParam.getActModel());
				// Later steps can read the application's result from this request attribute.
				wsParam.getRequest().setAttribute("wf.work.WFEngine.APP_RETURN_VALUE",
						result);
				
			    engineLogger.println(new StringBuffer( "    WFEngine.executeWork() ::  WorkService.executeWork WFServlet Call [PROC_ID=" )
 														.append(workParam.getProcId()).append(" INST_ID=")
                                                        .append(inst_id).append("ACT_ID=")
                                                        .append(workParam.getActId()).append(" WORK_ID=")
												        .append(workParam.getWorkId()).toString());
                                                
				if (callEngineYN) {
					wsParam.forward("/WFServlet");
				}
			} finally {
				dba.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// inst_id is still 0 when the failure happens before a sequence value was drawn, and 0
			// is what gets passed to deleteProcInst then.
			if (workParam != null && "INST_START".equals(workParam.getInstStatusCd()))
				ProcessInstService.getInstance().deleteProcInst(inst_id);
			throw new WfServiceException(e);
		}
	}

	/**
	 * 위크리스트 생성 (수행자 등록 포함)
	 * 
	 * @param work_id
	 *            위크작업 아이디(int)
	 * @param inst_id
	 *            문서 아이디(int)
	 * @param lane_id
	 *            라인 아이디(int)
	 * @param group_id
	 *            그룹 아이디(int)
	 * @param performer_id
	 *            사용자 아이디(long)
	 * @param performer_user_name
	 *            사용자 이름(String)
	 * @param performer_login_id
	 *            사용자 로그인 아이디(String)
	 * @param pre_work_id
	 *            이전 워크 아이디(int)
	 */
	public int createWork(DBAssistant dba, 
			int work_id, 
			int act_id,
			int cre_trs_id, 
			int lane_id, 
			int inst_id, 
			int proc_id,
			int proc_ver_id, 
			int group_id, 
			String group_name,
			int role_id, 
			String role_name, 
			long performer_id, 
			String performer_user_name,
			String performer_login_id, 
			ArrayList participant_id_list, 
			String work_status_cd,
			String app_invk_tp_cd, 
			String work_finished_dt,
			int pre_work_id) throws WfServiceException {

		// Delegates with isInsertPerformer true, so INSERT_PERFOMER is not set.
		return createWork(dba, work_id, act_id, cre_trs_id, lane_id, inst_id, 
				proc_id, proc_ver_id, group_id, group_name, 
				role_id,role_name,
				performer_id,performer_user_name, performer_login_id, 
				participant_id_list, work_status_cd,
				app_invk_tp_cd, work_finished_dt,true,pre_work_id);
	}

	/**
	 * 위크리스트 생성
	 * 
	 * @param work_id
	 *            위크작업 아이디(int)
	 * @param inst_id
	 *            문서 아이디(int)
	 * @param lane_id
	 *            라인 아이디(int)
	 * @param group_id
	 *            그룹 아이디(int)
	 * @param performer_user_id
	 *            사용자 아이디(long)
	 * @param performer_user_name
	 *            사용자 이름(String)
	 * @param performer_login_id
	 *            사용자 로그인 아이디(String)
	 * @param work_finished_dt
	 *            프로세스 작업 최종 수정날짜(String)
	 * @param isInsertPerformer
	 *            수행자 등록 여부(true/false)
	 * @param pre_work_id
	 *            이전 워크 아이디(int)
	 */
	public int createWork(DBAssistant dba, int work_id, int act_id,
			int cre_trs_id, int lane_id, int inst_id, int proc_id,
			int proc_ver_id, int group_id, String group_name, int role_id,
			String role_name, long performer_user_id,
			String performer_user_name, String performer_login_id,
			ArrayList participant_id_list, String work_status_cd,
			String app_invk_tp_cd, String work_finished_dt,
			boolean isInsertPerformer, int pre_work_id) throws WfServiceException {
		// Builds one map holding the work row and a PARTICIPANTS list of participant rows, then
		// hands it to ProcWork.createWork on the caller's connection. The same user id is stored
		// as both PERFORMER_USER_ID and PERFORMER_ID.
		try {
			HashMap param = new HashMap();
			param.put("WORK_ID", new BigDecimal(work_id));
			param.put("PREV_WORK_ID", new BigDecimal(pre_work_id));
			param.put("PROC_ID", new BigDecimal(proc_id));
			param.put("INST_ID", new BigDecimal(inst_id));
			param.put("PROC_VER_ID", new BigDecimal(proc_ver_id));
			param.put("ACT_ID", new BigDecimal(act_id));
			param.put("CRE_TRS_ID", new BigDecimal(cre_trs_id));
			param.put("LANE_ID", new BigDecimal(lane_id));
			param.put("GROUP_ID", new BigDecimal(group_id));
			param.put("GROUP_NAME", group_name);
			param.put("ROLE_ID", new BigDecimal(role_id));
			param.put("ROLE_NAME", role_name);
			BigDecimal performerId = new BigDecimal(performer_user_id);

			param.put("PERFORMER_USER_NAME", performer_user_name);
			param.put("PERFORMER_LOGIN_ID", performer_login_id);
			param.put("PERFORMER_USER_ID", performerId);
			param.put("WORK_FINISHED_DT", work_finished_dt);
			param.put("PERFORMER_ID", performerId);

			WflaneModel laneModel = ProcessInstService.getInstance().getLane(
					lane_id);
			String personYn = "Y";

			// Participant rows are person rows unless the lane exists and is not a person lane; a
			// missing lane defaults to person.
			if (laneModel != null && !laneModel.isPerson()) {
				personYn = "N";
			} else {
				System.out.println("PERSON_YN=Y, LANE _ID=" + lane_id);
			}
			// 부재처리 핸들러
			int offDutyType = 1;
			IOffDutyHandler hdr = null;
			try {
				hdr = ClassFactory.getInstance().getOffDutyHandler();
				offDutyType = hdr.getType();
				if (offDutyType == 1) {
					Object agentId = hdr.getAgentByOffUserId(performerId);
					if (agentId != null)
						param.put("AGENT_PERFORMER_USER_ID", agentId);
				}
			} catch (Exception e1) {
			}

			ArrayList participants = new ArrayList();
			HashSet p = new HashSet();
			for (int i = 0; participant_id_list != null
					&& i < participant_id_list.size(); i++) {
				HashMap pParam = new HashMap();
				pParam.put("WORK_ID", new BigDecimal(work_id));
				Object pId = participant_id_list.get(i);
				// Under type 2 the agent becomes the participant and the absent user is kept as
				// ORG_PARTICIPANT_ID. An exception from the agent lookup here is not ignored; it
				// fails the whole call.
				if (offDutyType == 2) {
					Object agentId = hdr.getAgentByOffUserId(pId);
					if (agentId != null) {
						pParam.put("PARTICIPANT_ID", agentId);
						pParam.put("ORG_PARTICIPANT_ID", pId);
					} else
						pParam.put("PARTICIPANT_ID", pId);
				} else
					pParam.put("PARTICIPANT_ID", pId);
				// Duplicates are removed on the final id, after agent replacement, and the first
				// occurrence is kept in list order. Example: A, B, A gives rows A and B; two
				// absent users with the same agent give one row.
				if (!p.contains(pParam.get("PARTICIPANT_ID"))
						&& !p.contains(pParam.get("PARTICIPANT_ID"))) {
					p.add(pParam.get("PARTICIPANT_ID"));
					pParam.put("GROUP_ID", new BigDecimal(group_id));
					pParam.put("ROLE_ID", new BigDecimal(role_id));
					pParam.put("PERSON_YN", personYn);
					participants.add(pParam);
				}
			}
			param.put("PARTICIPANTS", participants);
			param.put("WORK_STATUS_CD", work_status_cd);
			param.put("APP_INVK_TP_CD", app_invk_tp_cd);
			// Start and registration times both use the current time to the second, formatted
			// separately.
			param.put("WORK_START_DT", DateHelper.format(new Date(),
					"yyyyMMddHHmmss"));
			param.put("REG_DT", DateHelper.format(new Date(), "yyyyMMddHHmmss"));

			// The key is set only when the performer should not be inserted; when it is absent,
			// the ProcWork implementation applies its default.
			if (!isInsertPerformer) {
				param.put("INSERT_PERFOMER", "N");
			}
			return getProcWork().createWork(dba, param);
		} catch (Exception e) {
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}

	/**
	 * 작업 수행자를 등록한다
	 * 
	 * @param workReq
	 *            작업 요청 정보(WorkParam)
	 * @param isPerson
	 *            개인 참여자 여부(boolean)
	 */
	public int insertPerformerFinished(DBAssistant dba, WorkParam workReq, boolean isPerson)
	throws WfServiceException {
		// Copies the request's work, group, role, user and status fields into the full overload.
		return insertPerformerFinished(dba, workReq.getWorkId(),isPerson, workReq.getGroupId(),
				workReq.getGroupName(), workReq.getRoleId(),
				workReq.getRoleName(), workReq.getWFGroupId(),
				workReq.getUserId(), workReq.getUserName(),
				workReq.getLoginId(), workReq.getWorkStatusCd(), 
				workReq.getActId());
	}

	/**
	 * Decides whose id is recorded as performer. Auto-approving activities and works with no
	 * participants accept the user as they are. A person must be a participant. For a group lane,
	 * the first participant matching one of groupIds determines the group id returned. A non-match
	 * throws and is wrapped again with isPerson and groupIds printed.
	 */
	protected BigDecimal checkPerformer(int work_id,boolean isPerson, BigDecimal[] groupIds,BigDecimal userId, WfactModel actModel)
	throws WfServiceException {
		try {
			if (actModel.getActconf().getAppautoyn().equals("Y")) return userId;
			WorkParticipant[] pArr = findWorkParticipantByWorkId(work_id);
			if (pArr == null || pArr.length == 0) return userId;
			else {
				for (int i = 0; i < pArr.length; i++) {
					if (!isPerson) {
						for (int j = 0; j < groupIds.length; j++) {
							if (groupIds[j].equals(pArr[i].getParticipantId())) return groupIds[j];
						}
					}
					else if(userId.equals(pArr[i].getParticipantId())){
						return userId;
					}
				}
			}
			throw new WfServiceException( "WFEngine.checkPerformer==> It's not your work");
		} catch (Exception e) {
			System.out.print(new StringBuffer(
					String.valueOf(isPerson)).append(":").append(Arrays.toString(groupIds))
					.toString());
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}	

	/**
	 * PERFORMER_ID comes from checkPerformer and may be a group id, while PERFORMER_USER_ID always
	 * holds the acting user. If checkPerformer throws, nothing is saved.
	 */
	public int insertPerformerFinished(DBAssistant dba, int work_id, boolean isPerson, int group_id,
			String group_name, int role_id, String role_name, BigDecimal[] wfgroupId,
			long performer_id, String performer_user_name,
			String performer_login_id, String workStatusCd, int act_id)
	throws WfServiceException {
		HashMap param = new HashMap();
		WfactModel actModel = ProcessInstService.getInstance().getActivity(act_id);
		param.put("PERFORMER_ID", checkPerformer(work_id,isPerson,wfgroupId,new BigDecimal(
				performer_id),actModel));
		param.put("WORK_ID", new BigDecimal(work_id));
		param.put("GROUP_ID", new BigDecimal(group_id));
		param.put("GROUP_NAME", group_name);
		param.put("ROLE_ID", new BigDecimal(role_id));
		param.put("ROLE_NAME", role_name);
		param.put("PERFORMER_USER_NAME", performer_user_name);
		param.put("PERFORMER_LOGIN_ID", performer_login_id);
		param.put("WORK_STATUS_CD", workStatusCd);
		BigDecimal performerId = new BigDecimal(performer_id);
		try {
			// Type 1 off-duty handling records the user's agent; any failure of the handler is
			// ignored and the row is saved without an agent.
			IOffDutyHandler hdr = ClassFactory.getInstance()
					.getOffDutyHandler();
			int offDutyType = hdr.getType();
			if (offDutyType == 1) {
				Object agentId = hdr.getAgentByOffUserId(performerId);
				if (agentId != null) param.put("AGENT_PERFORMER_USER_ID", agentId);
			}
		} catch (Exception e) {
		}
		param.put("PERFORMER_USER_ID", performerId);
		param.put("REG_DT", DateHelper.format(new Date(), "yyyyMMddHHmmss"));
		try {
			return getProcWork().savePerformer(dba, param);
		} catch (WorkException e) {
			throw new WfServiceException(e);
		}
	}

	/**
	 * 작업처리 기능 (수행자 등록 안 함)
	 * 
	 * @param work_id
	 *            위크작업 아이디(int)
	 * @param isPerson
	 *            개인 참여자 여부(boolean)
	 * @param group_id
	 *            그룹 아이디(int)
	 * @param group_name
	 *            그룹 이름(String)
	 * @param role_id
	 *            롤 아이디(int)
	 * @param role_name
	 *            롤 이름(String)
	 * @param performer_id
	 *            사용자 아이디(long)
	 * @param performer_user_name
	 *            사용자 이름(String)
	 * @param performer_login_id
	 *            사용자 로그인 아이디(String)
	 * @param work_status_cd
	 *            작업 상태코드(String)
	 * @param work_finished_dt
	 *            프로세스 작업 최종 수정날짜(String)
	 */
	public int updateWork(DBAssistant dba, 
			int work_id, 
			boolean isPerson, 
			int group_id,
			String group_name, 
			int role_id, 
			String role_name, 
			BigDecimal[] wfGroupId,
			long performer_id, 
			String performer_user_name, 
			String performer_login_id,
			String work_status_cd, 
			String work_finished_dt,int act_id)
			throws WfServiceException {
		// Delegates with isInsertPerformer true, so only the work row changes.
		return updateWork(dba, work_id, isPerson, group_id, group_name, role_id,
				role_name, wfGroupId, performer_id, performer_user_name, 
				performer_login_id, work_status_cd, work_finished_dt, true,act_id);
	}

	/**
	 * Passes the request's work, group ids, user, group and role to the full overload.
	 */
	public int setActiveParticipant(DBAssistant dba, WorkParam workReq, boolean isPerson) throws WfServiceException {
		return setActiveParticipant(dba, workReq.getWorkId(), isPerson, workReq.getWFGroupId(), workReq.getUserId(),
				workReq.getGroupId(), workReq.getRoleId());
	}

	/**
	 * Marks a participant active on a work that must still be unfinished; a work id with no work
	 * item skips that check. Only person participation is written. For group participation nothing
	 * is written and 0 is returned.
	 */
	public int setActiveParticipant(DBAssistant dba, int work_id,boolean isPerson, BigDecimal[] wfGroupId, long user_id, int group_id,
			int role_id) throws WfServiceException {
		try {
			WorkItem item = getProcWork().getWorkItemByWorkId(work_id);
			if (item != null && !isCurrentWork(dba, item.getInstId(), item.getWorkId())) {
				throw new Exception("결재가 완료되어서 처리할 수 없습니다.");
			}
			HashMap param = new HashMap();
			param.put("WORK_ID", new BigDecimal(work_id));

			if (isPerson) {
				param.put("PARTICIPANT_ID", new BigDecimal(user_id));
				param.put("PERSON_YN", "Y");
				param.put("GROUP_ID", new BigDecimal(group_id));
				param.put("ROLE_ID", new BigDecimal(role_id));
				return getProcWork().setActiveParticipant(dba, param);
			}
			param.put("PARTICIPANT_ID", wfGroupId);
			param.put("PERSON_YN", "N");

			return 0;
		} catch (Exception e) {
			throw new WfServiceException(e);
		}
	}

	public int setActiveParticipant(DBAssistant dba, int work_id, long user_id, int group_id,
			int role_id) throws WfServiceException {
		// Person-only form; no group ids are needed because the group branch is never taken.
		return setActiveParticipant(dba,work_id,true,null,user_id, group_id,role_id);
	}

	/**
	 * 결재선변경 기능
	 * 
	 * @param work_id
	 *            위크작업 아이디(int)
	 * @param participant_id
	 *            변경후 사용자 아이디(long)
	 * @param group_id
	 *            그룹 아이디(int)
	 * @param role_id
	 *            롤 아이디(int)
	 * @param old_participant_id
	 *            변경전 사용자 아이디(long)
	 * @param reason
	 *            변경사유(String)
	 * @param regUserId
	 *            변경하는 사람 아이디(long)
	 */
	public int changeParticipant(DBAssistant dba, int work_id,long participant_id, int group_id,
			int role_id, long old_participant_id, String reason,long regUserId) throws WfServiceException {
		// Replaces one participant on a work that must still be unfinished, and records the reason
		// and the id of the user making the change. WORK_ID comes from the loaded work item.
		try {
			WorkItem workItem = getProcWork().getWorkItemByWorkId(work_id);
			if (!isCurrentWork(dba, workItem.getInstId(), workItem.getWorkId())) {
				throw new Exception("결재가 완료되어서 처리할 수 없습니다.");
			}
			HashMap param = new HashMap();
			param.put("WORK_ID", workItem.getWorkId());
			param.put("NEW_PARTICIPANT_ID", new BigDecimal(participant_id));
			param.put("OLD_PARTICIPANT_ID", new BigDecimal(old_participant_id));
			param.put("GROUP_ID", new BigDecimal(group_id));
			param.put("ROLE_ID", new BigDecimal(role_id));
			param.put("CHG_REASON", reason);
			param.put("SESS_USER_ID", new BigDecimal(regUserId));
			return getProcWork().changeParticipant(dba, param);
		} catch (Exception e) {
			throw new WfServiceException(e);
		}
	}

	public int changeParticipant(DBAssistant dba, int work_id,long participant_id, int group_id,
			int role_id, long old_participant_id) throws WfServiceException {
		// The old participant is also recorded as the user who made the change.
		return changeParticipant(dba, work_id, participant_id, group_id,
				role_id, old_participant_id, old_participant_id);
	}

	public int changeParticipant(DBAssistant dba, int work_id,
			long participant_id, int group_id, int role_id,
			long old_participant_id,long regUserId) throws WfServiceException {
		try {
			return changeParticipant(dba, work_id, participant_id, group_id,
					role_id, old_participant_id, "",regUserId);
		} catch (Exception e) {
			throw new WfServiceException(e);
		}
	}

	public int changeAllParticipant(DBAssistant dba, long new_participant_id,
			long old_participant_id) throws WfServiceException {
		// As with changeParticipant, the old participant is recorded as the user who made the
		// change.
		return changeAllParticipant(dba, new_participant_id, old_participant_id, old_participant_id);
	}

	public int changeAllParticipant(DBAssistant dba, long new_participant_id,
			long old_participant_id,long regUserId) throws WfServiceException {
		try {
			HashMap param = new HashMap();
			param.put("NEW_PARTICIPANT_ID", new BigDecimal(new_participant_id));
			param.put("PARTICIPANT_ID", new BigDecimal(old_participant_id));
			param.put("SESS_USER_ID", new BigDecimal(regUserId));
			// The map holds no work id, so the replacement is not limited to one work by this
			// method.
			return getProcWork().changeAllParticipant(dba, param);
		} catch (Exception e) {
			throw new WfServiceException(e);
		}
	}

	/**
	 * 작업처리 기능
	 * 
	 * @param workReq
	 *            작업 요청 정보(WorkParam)
	 * @param currentDate
	 *            작업 완료 일시(String)
	 */
	public int updateWork(DBAssistant dba, WorkParam workReq, boolean isPerson,String currentDate,
			boolean isInsertPerformer) throws WfServiceException {

		// Copies the request fields; the work status written is the request's WORK_STATUS_CD.
		return updateWork(dba,
				workReq.getWorkId(),
				isPerson,
				workReq.getGroupId(),
				workReq.getGroupName(),
				workReq.getRoleId(),
				workReq.getRoleName(),
				workReq.getWFGroupId(),
				workReq.getUserId(),
				workReq.getUserName(),
				workReq.getLoginId(),
				workReq.getWorkStatusCd(),currentDate,
				isInsertPerformer,
				workReq.getActId()
				);
	}

	/**
	 * 작업처리 기능, isInsertPerformer가 false이면 수행자도 등록한다
	 * 
	 * @param work_id
	 *            위크작업 아이디(int)
	 * @param work_status_cd
	 *            작업 상태코드(String)
	 */
	public int updateWork(DBAssistant dba, 
			int work_id,
			boolean isPerson, 
			int group_id,
			String group_name, 
			int role_id, 
			String role_name, 
			BigDecimal[] wfGroupId,
			long performer_id, 
			String performer_user_name, 
			String performer_login_id,
			String work_status_cd, 
			String work_finished_dt, 
			boolean isInsertPerformer, 
			int actId)
			throws WfServiceException {
		// Updates the work's status and finish time, and writes a performer row only when
		// isInsertPerformer is false, as the method comment states. The row count returned is the
		// work update's count. A performer failure after the update leaves the update for the
		// caller's transaction to handle.
		try {
			HashMap param = new HashMap();
			param.put("WORK_ID", new BigDecimal(work_id));
			param.put("WORK_STATUS_CD", work_status_cd);
			param.put("WORK_FINISHED_DT", work_finished_dt);
			int row = getProcWork().updateWork(dba, param);
			if (!isInsertPerformer) {
				insertPerformerFinished(dba, work_id, isPerson, group_id,
						group_name, role_id, role_name, wfGroupId, performer_id, performer_user_name,
						performer_login_id, work_status_cd,actId);
			}
			return row;
		} catch (WorkException e) {
			throw new WfServiceException(e);
		}

	}

	/**
	 * Decides whether the flow may go on to the next activity. A work that is not FINISHED always
	 * gives false. A FINISHED work gives true unless its creation transition requires every
	 * participant and another work of the same activity in the instance is still unfinished.
	 */
	public boolean isParticipantExecuteAll(WSParam wsParam) throws WfServiceException, WorkException {
		boolean isNextWorkSetting = true;
		WorkParam workParam = new WorkParam(wsParam);
		WfactModel actModel = workParam.getActModel();

		if ("FINISHED".equals(workParam.getWorkStatusCd())) {
			WftrsModel prevTrsModel = ProcessInstService.getInstance().getCreTrsModel(workParam.getCreTrsId());
			// The participant-all flag must be non-null. For other transitions the method falls
			// through and returns true.
			if (prevTrsModel.getParticipantallyn().equals("Y")) {
				engineLogger.println(new StringBuffer( "    WFService.isParticipantExecuteAll() :: ACTIVITY[" )
                                 														.append(actModel.getActname()).append("(")
                                 														.append(workParam.getActId())
                                 														.append(")] ALL PARTICIPANTS EXECUTION CHECK"
                                 														).toString());
				WorkItem[] workItems = WorkService.getInstance().listWorkByActId(workParam.getInstId(),workParam.getActId());
				for (int i = 0; i < workItems.length; i++) {
					// The current work is skipped by id because its stored status may not yet be
					// FINISHED. Every blocking work is logged rather than stopping at the first.
					// Example: three works, the current one plus one READY, gives false.
					if (workItems[i].getWorkId().intValue() != workParam.getWorkId()
							&& (!workItems[i].getWorkStatusCd().equals("FINISHED"))) {
						isNextWorkSetting = false;
						engineLogger.println(new StringBuffer( "   WFService.isParticipantExecuteAll() :: WORK ID [" )
									.append(workItems[i].getWorkId())
                                    .append("] MUST BE EXCUTED FOR NEXT ACTIVITY!!")
                                    .toString());
					}
				}
				return isNextWorkSetting;
			}
		} else {
			engineLogger.println(new StringBuffer( "    WFService.isParticipantExecuteAll() :: RESULT :false, ACTIVITY[" )
                                     .append(actModel.getActname())
                                     .append("(")
                                     .append(workParam.getActId())
                                     .append(")] IS WORK_STATUS_CD=")
                                     .append(workParam.getWorkStatusCd())
                                     .toString()
                              );
			isNextWorkSetting = false;
		}
		return isNextWorkSetting;
	}

	/**
	 * 워크 아이디에 해당하는 work를 삭제한다
	 * 
	 * @param work_id
	 *            워크 아이디(int)
	 * @throws WfServiceException
	 *             오류가 발생하면 예외처리함
	 */
	
	public int deleteWork(int work_id) throws WfServiceException {
		// Deletes by id through ProcWork and returns its count.
		try {
			return getProcWork().deleteWork(work_id);
		} catch (WorkException e) {
			throw new WfServiceException(e);
		}
	}

	/**
	 * Each getCurrent method parses the request into a new WorkParam and returns one field, so
	 * reading several fields parses the request several times.
	 */
	public String getCurrentInstStatus(HttpServletRequest request)
			throws WfServiceException {
		return new WorkParam(request).getInstStatusCd();
	}

	public String getCurrentInstClassCd(HttpServletRequest request)
			throws WfServiceException {
		return new WorkParam(request).getInstClassCd();
	}

	public int getCurrentInstId(HttpServletRequest request)
			throws WfServiceException {
		WorkParam param = new WorkParam(request);
		return param.getInstId();
	}

	public int getCurrentParInstId(HttpServletRequest request)
			throws WfServiceException {
		return new WorkParam(request).getParInstId();
	}

	public String getCurrentInstTypeCd(HttpServletRequest request)
			throws WfServiceException {
		return new WorkParam(request).getInstTypeCd();
	}

	public int getCurrentProcId(HttpServletRequest request)
			throws WfServiceException {
		return new WorkParam(request).getProcId();
	}

	public int getCurrentProcVerId(HttpServletRequest request)
			throws WfServiceException {
		return new WorkParam(request).getProcVerId();
	}

	public int getCurrentGroupId(HttpServletRequest request)
			throws WfServiceException {
		return new WorkParam(request).getGroupId();
	}

	public int getCurrentRoleId(HttpServletRequest request)
			throws WfServiceException {
		return new WorkParam(request).getRoleId();
	}

	public int getCurrentActId(HttpServletRequest request)
			throws WfServiceException {
		return new WorkParam(request).getActId();
	}

	public int getCurrentCreTrsId(HttpServletRequest request)
			throws WfServiceException {
		return new WorkParam(request).getCreTrsId();
	}

	public String getCurrentActName(HttpServletRequest request)
			throws WfServiceException {

		// Resolves the request's ACT_ID to its activity model for the name; an unknown activity
		// fails inside the process service.
		return ProcessInstService.getInstance().getActivity(
				new WorkParam(request).getActId()).getActname();
	}

	public int getCurrentWorkId(HttpServletRequest request)
			throws WfServiceException {
		return new WorkParam(request).getWorkId();
	}

	public String getCurrentWorkStatusCd(HttpServletRequest request)
			throws WfServiceException {
		return new WorkParam(request).getWorkStatusCd();
	}

	/**
	 * 따옴표로 감싸고 HTML 특수문자를 이스케이프한 속성값을 만든다
	 */
	private static String toAttrValue(Object value) {
		// A null value becomes the text null. Example: a"b<c becomes "a&quot;b&lt;c" including the
		// outer quotes.
		String str = String.valueOf(value);
		StringBuffer buf = new StringBuffer("\"");
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			// Each character is escaped on its own, so text that is already escaped is escaped
			// again: &amp; in the input becomes &amp;amp;.
			switch (ch) {
			case '&': buf.append("&amp;"); break;
			case '"': buf.append("&quot;"); break;
			case '\'': buf.append("&#39;"); break;
			case '<': buf.append("&lt;"); break;
			case '>': buf.append("&gt;"); break;
			default: buf.append(ch);
			}
		}
		return buf.append("\"").toString();
	}

	/**
	 * Writes the request's workflow state as hidden inputs so the next form post carries it.
	 * String fields go through toAttrValue for quoting and escaping; numeric fields are written
	 * bare. Delegation fields follow, and any failure while building them is ignored, so the
	 * method still returns the basic fields.
	 */
	public String setHiddenInputHtml(HttpServletRequest request)
			throws WfServiceException {
		WorkParam workParam = new WorkParam(request);

		StringBuffer htmlStrBuffer = new StringBuffer();

		htmlStrBuffer.append("<input type=hidden name=").append(
				"INST_STATUS_CD");
		htmlStrBuffer.append(" VALUE=").append(toAttrValue(workParam.getInstStatusCd()))
				.append(">").append("\n");
		htmlStrBuffer.append("<input type=hidden name="
				+ "WORK_LIST_PAGE");
		htmlStrBuffer.append(" VALUE=").append(toAttrValue(workParam.getWorkListPage()))
				.append(">").append("\n");
		htmlStrBuffer.append("<input type=hidden name="
				+ "RETURN_PAGE_TYPE");
		htmlStrBuffer.append(" VALUE=").append(toAttrValue(workParam.getReturnPageType()))
				.append(">").append("\n");
		htmlStrBuffer.append("<input type=hidden name="
				+ "ERROR_PAGE");
		htmlStrBuffer.append(" VALUE=").append(toAttrValue(workParam.getErrorPage())).append(
				">").append("\n");
		htmlStrBuffer.append("<input type=hidden name="
				+ "INST_TEST_YN");
		htmlStrBuffer.append(" VALUE=").append(toAttrValue(workParam.getInstTestYn()))
				.append(">").append("\n");

		htmlStrBuffer
				.append("<input type=hidden name=").append(
						"INST_TYPE_CD");
		htmlStrBuffer.append(" VALUE=").append(toAttrValue(workParam.getInstTypeCd()))
				.append(">").append("\n");
		htmlStrBuffer.append("<input type=hidden name="
				+ "INST_CLASS_CD");
		htmlStrBuffer.append(" VALUE=").append(toAttrValue(workParam.getInstClassCd()))
				.append(">").append("\n");
		htmlStrBuffer.append("<input type=hidden name="
				+ "PAR_INST_ID");
		htmlStrBuffer.append(" VALUE=").append(workParam.getParInstId())
				.append(">").append("\n");
		htmlStrBuffer.append("<input type=hidden name=").append(
				"INST_ID");
		htmlStrBuffer.append(" VALUE=").append(workParam.getInstId()).append(
				">").append("\n");
		htmlStrBuffer.append("<input type=hidden name="
				+ "INST_NAME");
		htmlStrBuffer.append(" VALUE=").append(toAttrValue(workParam.getInstName())).append(
				">").append("\n");
		htmlStrBuffer.append("<input type=hidden name=").append(
				"PROC_ID");
		htmlStrBuffer.append(" VALUE=").append(workParam.getProcId()).append(
				">").append("\n");
		htmlStrBuffer.append("<input type=hidden name="
				+ "PROC_VER_ID");
		htmlStrBuffer.append(" VALUE=").append(workParam.getProcVerId())
				.append(">").append("\n");
		htmlStrBuffer.append("<input type=hidden name=").append(
				"GROUP_ID");
		htmlStrBuffer.append(" VALUE=").append(workParam.getGroupId()).append(
				">").append("\n");
		htmlStrBuffer.append("<input type=hidden name=").append(
				"ROLE_ID");
		htmlStrBuffer.append(" VALUE=").append(workParam.getRoleId()).append(
				">").append("\n");
		htmlStrBuffer.append("<input type=hidden name="
				+ "PAR_INST_ACT_ID");
		htmlStrBuffer.append(" VALUE=").append(workParam.getParInstActId())
				.append(">").append("\n");
		htmlStrBuffer.append("<input type=hidden name="
				+ "ACT_ID");
		htmlStrBuffer.append(" VALUE=").append(workParam.getActId()).append(
				">").append("\n");
		htmlStrBuffer.append("<input type=hidden name="
				+ "CRE_TRS_ID");
		htmlStrBuffer.append(" VALUE=").append(workParam.getCreTrsId())
				.append(">").append("\n");
		htmlStrBuffer.append("<input type=hidden name="
				+ "WORK_ID");
		htmlStrBuffer.append(" VALUE=").append(workParam.getWorkId()).append(
				">").append("\n");
		htmlStrBuffer.append("<input type=hidden name=").append(
				"WORK_STATUS_CD");
		htmlStrBuffer.append(" VALUE=").append(toAttrValue(workParam.getWorkStatusCd()))
				.append(">").append("\n");

		try {
			int offDutyType = ClassFactory.getInstance().getOffDutyHandler()
					.getType();
			// With type 2 the participant row for this user tells whether they act for someone
			// else. The fields are written only when it holds an original participant different
			// from the user.
			if (offDutyType == 2) {
				WorkParticipant participant = getProcWork().findWorkParticipant(
						workParam.getWorkId(), workParam.getUserId());

				if (participant != null
						&& participant.getOrgParticipantId() != null
						&& participant.getOrgParticipantId().intValue() != workParam
								.getUserId()) {
					htmlStrBuffer
							.append("<input type=hidden name=ORG_PARTICIPANT_ID");
					htmlStrBuffer.append(" VALUE=").append(
							participant.getOrgParticipantId().intValue())
							.append(">").append("\n");
					htmlStrBuffer
							.append("<input type=hidden name=AGENT_PARTICIPANT_ID");
					htmlStrBuffer.append(" VALUE=").append(
							workParam.getUserId()).append(">").append(
							"\n");
				}
			} else {
				// For other handler types the session decides: when the session's original-user
				// info has a different USER_ID, ORG_PARTICIPANT_ID gets the session user id and
				// AGENT_PARTICIPANT_ID gets that USER_ID.
				SessionHelper helper = new SessionHelper(request.getSession());
				HashMap map = helper.getOrgInfo();
				if (map != null
						&& !helper.getUserId().equals(map.get("USER_ID"))) {
					htmlStrBuffer
							.append("<input type=hidden name=ORG_PARTICIPANT_ID");
					htmlStrBuffer.append(" VALUE=").append(toAttrValue(helper.getUserId()))
							.append(">").append("\n");
					htmlStrBuffer
							.append("<input type=hidden name=AGENT_PARTICIPANT_ID");
					htmlStrBuffer.append(" VALUE=").append(toAttrValue(map.get("USER_ID")))
							.append(">").append("\n");
				}
			}
		} catch (Exception e) {

		}

		return htmlStrBuffer.toString();
	}

	/**
	 * Clears everything downstream of the returned-to activity on the caller's connection. param
	 * must carry RETURNED_ACT_ID as a String, plus the keys the two queries read. Sub-instances
	 * whose parent activity is reachable become DELETED, and their unfinished works become
	 * RETURNED. Then the instance's own unfinished works on reachable activities become RETURNED.
	 */
	public void clearSub(DBAssistant dba, HashMap param, String today)
			throws Exception {
		WfprocinstanceDAO dao = new WfprocinstanceDAO(dba);
		WfprocworklistDAO wdao = new WfprocworklistDAO(dba);
		CacheResultSet rs = dao.findSubByInstIdReturnedWorkId(param);
		int returnedActId = Integer.parseInt((String) param
				.get("RETURNED_ACT_ID"));
		// Caches activity ids already found reachable, as strings, to skip repeated graph walks.
		// The walk checks only successors, so the returned activity itself matches only when a
		// path leads back to it.
		HashSet sameLine = new HashSet();
		while (rs.next()) {
			if (sameLine.contains(rs.getString("PAR_INST_ACT_ID"))
					|| isSameLine(new HashSet(), returnedActId, rs
							.getInt("PAR_INST_ACT_ID"))) {
				String status = rs.getString("INST_STATUS_CD");
				// The row's own columns form the update map, so the status update keys on whatever
				// identifies that sub-instance row.
				HashMap info = (HashMap) rs.getMap();
				info.put("INST_STATUS_CD", "DELETED");
				info.put("UPD_DT", today);
				dao.updateStatus(info);
				// The status captured before the update decides whether the sub-instance's
				// unfinished works are also returned; DELETED or FINISHED sub-instances keep their
				// works.
				if (status.equals("READY")
						|| status.equals("ACTIVE")
						|| status.equals("RETURNED")) {
					info.put("WORK_STATUS_CD", "RETURNED");
					wdao.updateStatusIng(info);
				}
				sameLine.add(rs.getString("PAR_INST_ACT_ID"));
			}
		}

		// Same map as the first query, so its INST_ID selects the unfinished works. Example: flow
		// A to B to C, returned to A, marks works at B and C.
		rs = wdao.findNotFinishedWorkIdByInstId(param);
		while (rs.next()) {
			HashMap info = (HashMap) rs.getMap();
			if (sameLine.contains(rs.getString("ACT_ID"))
					|| isSameLine(new HashSet(), returnedActId, rs.getInt("ACT_ID"))) {
				info.put("WORK_STATUS_CD", "RETURNED");
				wdao.update(info);
				sameLine.add(rs.getString("ACT_ID"));
			}
		}
	}

	/**
	 * Depth-first search along transitions: true when targetId can be reached from actId by at
	 * least one transition. uniqueActId is the visited set of string ids, and a revisited activity
	 * gives false, which keeps cycles finite. Example: 1 to 2, 2 to 3, 3 to 1; searching from 1
	 * for 3 gives true, and searching from 1 for 4 stops on returning to 1.
	 */
	public boolean isSameLine(HashSet uniqueActId, int actId, int targetId)
			throws Exception {
		if (uniqueActId.contains("" + actId))
			return false;
		uniqueActId.add("" + actId);
		WftrsModel[] trsModels = ProcessInstService.getInstance()
				.getTransition(actId);
		if (trsModels != null && trsModels.length > 0) {
			for (int i = 0; i < trsModels.length; i++) {
				int nextActId = trsModels[i].getNextactid().intValue();
				if (nextActId == targetId)
					return true;
				if (isSameLine(uniqueActId, nextActId, targetId)) {
					return true;
				}

			}
			return false;
		}
		return false;
	}
}
