/*
 * Holds one participant assignment for a work item: the work, group, role and participant ids as
 * BigDecimal, plus the participant's name and login id and a separate org participant id.
 * Instances are filled through setters and flattened by toHashMap into upper-case keys. The org
 * participant id is not put into that map, and langType does not change the result.
 */
package com.ixdevia.wf.work;

import java.math.BigDecimal;
import java.util.HashMap;

import jspeed.base.dao.BaseModel;

public class WorkParticipant extends BaseModel{
	private BigDecimal work_id;
	private BigDecimal group_id;
	private BigDecimal role_id;
	private BigDecimal participant_id;
	/**
	 * Held alongside participant_id so both values can exist at once; nothing here compares or
	 * syncs the two.
	 */
	private BigDecimal org_participant_id;
	private String participant_nm;
	private String participant_login_id;
	public BigDecimal getOrgParticipantId() {
		return org_participant_id;
	}
	public void setOrgParticipantId(BigDecimal org_participant_id) {
		this.org_participant_id = org_participant_id;
	}
	public BigDecimal getWorkId() {
		return work_id;
	}
	public void setWorkId(BigDecimal work_id) {
		this.work_id = work_id;
	}
	public BigDecimal getGroupId() {
		return group_id;
	}
	public void setGroupId(BigDecimal group_id) {
		this.group_id = group_id;
	}
	public BigDecimal getRoleId() {
		return role_id;
	}
	public void setRoleId(BigDecimal role_id) {
		this.role_id = role_id;
	}
	public BigDecimal getParticipantId() {
		return participant_id;
	}
	public void setParticipantId(BigDecimal participant_id) {
		this.participant_id = participant_id;
	}
	public String getParticipantNm() {
		return participant_nm;
	}
	public void setParticipantNm(String participant_nm) {
		this.participant_nm = participant_nm;
	}
	public String getParticipantLoginId() {
		return participant_login_id;
	}
	public void setParticipantLoginId(String participant_login_id) {
		this.participant_login_id = participant_login_id;
	}
	/**
	 * Values are put exactly as held, so an unset field appears as a key mapped to null rather
	 * than as a missing key.
	 */
	public HashMap toHashMap(String langType){
		HashMap result = new HashMap();
		result.put("WORK_ID", this.getWorkId());
		result.put("GROUP_ID", this.getGroupId());
		result.put("ROLE_ID", this.getRoleId());
		result.put("PARTICIPANT_ID", this.getParticipantId());
		result.put("PARTICIPANT_NM", this.getParticipantNm());
		result.put("PARTICIPANT_LOGIN_ID", this.getParticipantLoginId());
		return result;
	}
}
