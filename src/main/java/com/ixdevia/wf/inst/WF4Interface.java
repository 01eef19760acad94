/*
 * Drives the workflow engine from outside a page request, either starting a new process instance
 * or running a transition on an existing work item. Every constructor stores the language in the
 * WSParam and sets RETURN_PAGE_TYPE to NONE, and a WorkParam is built from that WSParam. Overloads
 * taking a user ID set it on workParam before delegating; overloads taking a DBAssistant hand it
 * to WFEngine, while the others build the engine without one.
 */
package com.ixdevia.wf.inst;

import com.ixdevia.wf.def.act.WfactModel;
import com.ixdevia.wf.util.CommonUtil;
import com.ixdevia.wf.work.WFEngine;
import com.ixdevia.wf.work.WorkItem;
import com.ixdevia.wf.work.WorkParam;
import com.ixdevia.wf.work.WorkService;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jspeed.base.query.DBAssistant;
import jspeed.websvc.WSParam;

public class WF4Interface {
	/**
	 * Defaults to 0 and is read only by getLastWorkId.
	 */
	protected int instId;
	protected WSParam param = null;
	public WSParam getParam() {
		return param;
	}
	public void setParam(WSParam param) {
		this.param = param;
	}
	protected WorkParam workParam = null;
	
	public WF4Interface(WSParam param, String languageCode) throws Exception {
		this(param, languageCode, 0);
	}
	public WF4Interface(WSParam param,String languageCode, int inst_id) throws Exception {
		this.instId = inst_id;
		this.param = param;
		this.workParam = new WorkParam(this.param);
		param.setParameter("SESS_LANG_TYPE", languageCode);
		param.setParameter("RETURN_PAGE_TYPE","NONE");
	}
	
	public WF4Interface(HttpServletRequest request, HttpServletResponse response, String languageCode, int inst_id)throws Exception {
		this(new WSParam(request, response), languageCode, inst_id);
	}
	
	public void executeTrs(int work_id) throws Exception {
		executeTrs(null, work_id);
	}
	
	/**
	 * Flow: copy the work item's fields into param, fix instance and work status, build the
	 * engine, then set transition and activity IDs from the work item before executeWorkFlow.
	 */
	public void executeTrs(DBAssistant dba, int work_id) throws Exception {
		WorkItem wi = WorkService.getInstance().getProcWork().getWorkItemByWorkId(work_id);
		HashMap map = wi.toHashMap(null);
		// The work item's values are copied first (its status aside), so the parameters set below
		// override them.
		map.remove("WORK_STATUS_CD");
		CommonUtil.putAll(param, map);
		param.setParameter("INST_STATUS_CD",     "ACTIVE");
		// Because the item's own status was removed from the map, only a status the caller already
		// put in param overrides the FINISHED default.
		if(param.getParameter("WORK_STATUS_CD")==null){
			param.setParameter("WORK_STATUS_CD", "FINISHED");
		}
		param.setParameter("WORK_ID", work_id+"");
		WFEngine engine = null;
		if(dba != null) {
			engine = new WFEngine(workParam, param, dba);
		} else {
			engine = new WFEngine(workParam, param);
		}
		// Marks the run as a work transition; it is set on workParam after the engine is built but
		// before it runs.
		workParam.setInstClassCd("INST_WORK");
		param.setParameter("CRE_TRS_ID",   wi.getCreTrsId());
		param.setParameter("ACT_ID",   wi.getActId());
		param.setParameter("RETURN_PAGE_TYPE","NONE");
		engine.executeWorkFlow();
	}
	
	public void executeTrs(int work_id, long userid) throws Exception {
		executeTrs(null, work_id, userid);
	}
	
	public void executeTrs(DBAssistant dba, int work_id, long userid) throws Exception {
		workParam.setUserId(userid);
		executeTrs(dba, work_id);
	}
	
	public int startProcess(String _procId, long userid) throws Exception {
		workParam.setUserId(userid);
		return this.startProcess(_procId);
	}
	
	public int startProcess(DBAssistant dba, String _procId, long userid) throws Exception {
		workParam.setUserId(userid);
		return this.startProcess(dba, _procId);
	}
	
	public int startProcess(String _procId) throws Exception {
		return this.startProcess(null,_procId);
	}
	
	/**
	 * _procId must be numeric or Integer.parseInt throws; the run starts from the first initial
	 * activity of the process's active version, and the returned ID is read from workParam after
	 * the engine finishes.
	 */
	public int startProcess(DBAssistant dba, String _procId) throws Exception {
		param.setParameter("INST_CLASS_CD", "CREATE");
		int procId = Integer.parseInt(_procId);
		param.setParameter("PROC_ID", _procId);
		param.setParameter("PROC_VER_ID", ProcessInstService.getInstance().getProc(procId).getActiveVer().getProcverid().toString());
		WfactModel actM[] = ProcessInstService.getInstance().getInitActivity(procId);
		param.setParameter("ACT_ID", actM[0].getActid().toString());
		param.setParameter("INST_STATUS_CD", "ACTIVE");
		param.setParameter("CRE_TRS_ID", actM[0].getCre_tr_id().toString());
		WFEngine engine = null;
		if(dba != null) {
			engine = new WFEngine(this.workParam, param,dba);
		} else {
			engine = new WFEngine(this.workParam, param);
		}
		
		engine.executeWorkFlow();
		return this.workParam.getParInstId();
	}
	
	/**
	 * Looks up the instance given to the constructor and returns its next work ID.
	 */
	public int getLastWorkId() throws Exception {
		return WorkService.getInstance().getProcInst(this.instId).getNextWorkId().intValue();
	}
}
