/*
 * Holds one performer assignment for a work item: the work, group and role ids, the group and role
 * names, the performer's id, user name and login id, a status code and a registration date. Plain
 * getters and setters fill these fields. toHashMap copies a subset of them into a map keyed by
 * upper-case column-style names.
 */
package com.ixdevia.wf.work;

import java.math.BigDecimal;
import java.util.HashMap;

import jspeed.base.dao.BaseModel;

public class WorkPerformer extends BaseModel {
	
	private BigDecimal work_id;
	/**
	 * Starts as "READY" on every new instance until setWorkStatusCd replaces it, so toHashMap
	 * reports "READY" under WORK_STATUS_CD when no status was set.
	 */
	private String work_status = "READY";
	private BigDecimal group_id;
	private String group_name;
	private BigDecimal role_id;
	private String role_name;
	/**
	 * Typed Object, so toHashMap stores whatever value type the caller passed to setPerformerId.
	 */
	private Object performer_id;
	/**
	 * Kept as a String and passed through to the map unchanged, with no date parsing.
	 */
	private String reg_dt;
	private String performer_user_name;
	private String performer_login_id;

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

	public String getGroupName() {
		return group_name;
	}

	public void setGroupName(String group_name) {
		this.group_name = group_name;
	}

	public BigDecimal getRoleId() {
		return role_id;
	}

	public void setRoleId(BigDecimal role_id) {
		this.role_id = role_id;
	}

	public String getRoleName() {
		return role_name;
	}

	public void setRoleName(String role_name) {
		this.role_name = role_name;
	}

	public Object getPerformerId() {
		return performer_id;
	}

	public void setPerformerId(Object performer_id) {
		this.performer_id = performer_id;
	}

	public String getPerformerUserName() {
		return performer_user_name;
	}

	public void setPerformerUserName(String performer_user_name) {
		this.performer_user_name = performer_user_name;
	}

	public String getPerformerLoginId() {
		return performer_login_id;
	}

	public void setPerformerLoginId(String performer_login_id) {
		this.performer_login_id = performer_login_id;
	}
	
	public String getWorkStatusCd() {
		return work_status;
	}

	public void setWorkStatusCd(String status) {
		this.work_status = status;
	}

	public String getRegDt() {
		return reg_dt;
	}

	public void setRegDt(String reg_dt) {
		this.reg_dt = reg_dt;
	}

	/**
	 * Builds a new HashMap on each call with eight keys. Fields that were never set go in as null
	 * values, which HashMap accepts. Group and role names are not among the keys.
	 */
	public HashMap toHashMap(String langType) {
		
		HashMap rowMap = new HashMap();

		rowMap.put("WORK_ID", this.getWorkId());
		rowMap.put("GROUP_ID", this.getGroupId());
		rowMap.put("ROLE_ID", this.getRoleId());
		rowMap.put("PERFORMER_ID", this.getPerformerId());
		rowMap.put("PERFORMER_USER_NAME", this.getPerformerUserName());
		rowMap.put("PERFORMER_LOGIN_ID", this.getPerformerLoginId());
		rowMap.put("WORK_STATUS_CD", this.getWorkStatusCd());
		rowMap.put("REG_DT", this.getRegDt());

		return rowMap;
	}
}
