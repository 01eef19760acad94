/*
 * Holds one work item of a workflow run: ids for the work, its activity, lane, creating
 * transition, instance, parent instance, process and process version, plus status codes, names,
 * start and finish times, and the linked participants, performers and activity model. Callers fill
 * and read it through paired accessors. toHashMap copies most of these values into a new HashMap
 * under upper-case keys. Until setWorkStatusCd is called, the status reads "READY".
 */
package com.ixdevia.wf.work;

import com.ixdevia.wf.def.act.WfactModel;

import java.math.BigDecimal;
import java.util.HashMap;

import jspeed.base.dao.BaseModel;

public class WorkItem extends BaseModel {

	private BigDecimal work_id;
	/**
	 * Starts as "READY", so a freshly built item reports that status from getWorkStatusCd and
	 * toHashMap before any setter runs.
	 */
	private String work_status = "READY";
	private BigDecimal lane_id;
	private BigDecimal act_id;
	private BigDecimal cre_trs_id;
	private String act_name;
	private String cre_trs_name;
	private String app_invk_tp_cd;
	private BigDecimal inst_id;
	private BigDecimal par_inst_id;
	private BigDecimal par_inst_act_id;
	private String inst_name;
	/**
	 * Times are plain Strings, set and returned without parsing or format checks, so whatever
	 * format the caller supplies passes straight through.
	 */
	private String work_start_dt;
	private String work_finished_dt;
	/**
	 * These three fields are public as well as reachable through their accessors, so they can be
	 * changed without going through the setters.
	 */
	public WorkParticipant workPaticipants[];
	public WorkPerformer workPerformers[];
	public WfactModel actModel;
	private BigDecimal proc_id;
	private BigDecimal proc_ver_id;
	private String inst_status_cd;
	private String inst_type_cd;
	private String proc_name;
	private String proc_ver_name;
	
	public BigDecimal getWorkId() {
		return work_id;
	}
	
	public void setWorkId(BigDecimal work_id) {
		this.work_id = work_id;
	}
	
	public void setActName(String act_name) {
		this.act_name = act_name;
	}
	
	public String getActName() {
		return act_name;
	}
	
	public BigDecimal getActId() {
		return act_id;
	}
	
	public void setActId(BigDecimal act_id) {
		this.act_id = act_id;
	}
	
	public BigDecimal getParInstActId() {
		return par_inst_act_id;
	}
	
	public void setParInstActId(BigDecimal par_inst_act_id) {
		this.par_inst_act_id = par_inst_act_id;
	}
	
	public BigDecimal getCreTrsId() {
		return cre_trs_id;
	}
	
	public void setCreTrsId(BigDecimal cre_trs_id) {
		this.cre_trs_id = cre_trs_id;
	}
	
	public BigDecimal getLaneId() {
		return lane_id;
	}
	
	public void setLaneId(BigDecimal lane_id) {
		this.lane_id = lane_id;
	}
	
	public String getAppInvkTpCd() {
		return app_invk_tp_cd;
	}
	
	public void setAppInvkTpCd(String app_invk_tp_cd) {
		this.app_invk_tp_cd = app_invk_tp_cd;
	}
	
	public BigDecimal getInstId() {
		return inst_id;
	}
	
	public void setInstId(BigDecimal inst_id) {
		this.inst_id = inst_id;
	}
	
	public BigDecimal getParInstId() {
		return par_inst_id;
	}
	
	public void setParInstId(BigDecimal par_inst_id) {
		this.par_inst_id = par_inst_id;
	}
	
	public String getInstName() {
		return inst_name;
	}
	
	public void setInstName(String inst_name) {
		this.inst_name = inst_name;
	}
	
	/**
	 * The field is named work_status, but the accessors and the map key WORK_STATUS_CD use the
	 * Cd-suffixed name.
	 */
	public String getWorkStatusCd() {
		return work_status;
	}
	
	public void setWorkStatusCd(String status) {
		this.work_status = status;
	}
	
	public String getWorkStartDt() {
		return work_start_dt;
	}
	
	public void setWorkStartDt(String work_start_dt) {
		this.work_start_dt = work_start_dt;
	}
	
	public String getWorkFinishedDt() {
		return work_finished_dt;
	}
	
	public void setWorkFinishedDt(String work_finished_dt) {
		this.work_finished_dt = work_finished_dt;
	}
	
	/**
	 * Returns the stored array itself, not a copy, and returns null if no array was ever set.
	 */
	public WorkParticipant [] getWorkParticipant() {
		return this.workPaticipants;
	}
	
	public void setWorkParticipant(WorkParticipant [] workPaticipants) {
		this.workPaticipants =workPaticipants;
	}

	public WorkPerformer [] getWorkPerformer() {
		return this.workPerformers;
	}
	
	public void setWorkPerformer(WorkPerformer [] workPerformers) {
		this.workPerformers = workPerformers;
	}
	
	public WfactModel getActModel() {
		return this.actModel;
	}
	
	public void setActModel(WfactModel actModel) {
		this.actModel = actModel;
	}
	
	public void setProcName(String process_name) {
		this.proc_name = process_name;
	}
	
	public String getProcName() {
		return proc_name;
	}
	
	public String getProcVerName() {
		return proc_ver_name;
	}
	
	public void setProcVerName(String proc_ver_name) {
		this.proc_ver_name = proc_ver_name;
	}
	
	public BigDecimal getProcId() {
		return proc_id;
	}
	
	public void setProcId(BigDecimal proc_id) {
		this.proc_id = proc_id;
	}
	
	public BigDecimal getProcVerId() {
		return proc_ver_id;
	}
	
	public void setProcVerId(BigDecimal proc_ver_id) {
		this.proc_ver_id = proc_ver_id;
	}
	
	public String getInstStatusCd() {
		return inst_status_cd;
	}
	
	public void setInstStatusCd(String inst_status_cd) {
		this.inst_status_cd = inst_status_cd;
	}
	
	public String getInstTypeCd() {
		return inst_type_cd;
	}
	
	public void setInstTypeCd(String inst_type_cd) {
		this.inst_type_cd = inst_type_cd;
	}

	/**
	 * Builds a fresh map on each call and puts every listed key even when its value is null, so a
	 * reader can test the value for null rather than the key for presence. The lane id, creating
	 * transition id and invocation type code are not put in the map.
	 */
	public HashMap toHashMap(String langType) {

		HashMap result = new HashMap();
		result.put("WORK_ID", this.getWorkId());
		result.put("ACT_ID", this.getActId());
		result.put("PAR_INST_ACT_ID", this.getParInstActId());
		result.put("ACT_NAME", this.getActName());
		result.put("INST_ID", this.getInstId());
		result.put("PAR_INST_ID", this.getParInstId());
		result.put("INST_NAME", this.getInstName());
		result.put("WORK_STATUS_CD", this.getWorkStatusCd());
		result.put("WORK_START_DT", this.getWorkStartDt());
		result.put("WORK_FINISHED_DT", this.getWorkFinishedDt());
		// The activity model and both arrays go in as the same object references the item holds,
		// so changes made through the map show up in this item too.
		result.put("ACT_MODEL", this.getActModel());
		result.put("WORK_PARTICIPANT", this.getWorkParticipant());
		result.put("WORK_PERFORMER", this.getWorkPerformer());

		result.put("PROC_ID", this.getProcId());
		// Process name and process version name are stored under the keys "RPOC_NAME" and
		// "RPOC_VER_NAME", and readers must look them up by exactly these strings.
		result.put("RPOC_NAME", this.getProcName());
		result.put("PROC_VER_ID", this.getProcVerId());
		result.put("RPOC_VER_NAME", this.getProcVerName());
		result.put("INST_STATUS_CD", this.getInstStatusCd());
		result.put("INST_TYPE_CD", this.getInstTypeCd());
		
		return result;
	}

}
