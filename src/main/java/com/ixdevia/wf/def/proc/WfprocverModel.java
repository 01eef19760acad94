/*
 * Holds one version of a workflow process definition and answers two questions about it. The first
 * is whether the version is currently available: not deleted and inside its start/due window. The
 * second is whether the session user may start it: the check walks the user's group/role pairs and
 * asks the rule named by the writable-rule id whether each pair is included. The remaining members
 * are plain properties.
 */
package com.ixdevia.wf.def.proc;

import com.ixdevia.common.server.user.SessionHelper;
import com.ixdevia.wf.def.ProcessDefService;
import com.ixdevia.wf.def.rule.WfruleModel;
import com.ixdevia.wf.inst.rule.impl.DefaultUserRule;
import com.ixdevia.wf.internal.dao.CommonDAO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import jspeed.base.dao.BaseModel;
import jspeed.base.util.DateHelper;
import jspeed.websvc.WSParam;

public class WfprocverModel extends BaseModel{
	
	private BigDecimal proc_id;
	private String proc_name;
	private BigDecimal proc_ver_id;
	private String proc_ver_name;
	private String proc_ver_desc;
	private String proc_del_yn;
	private String proc_file_name;
	private String proc_file_path;
	/**
	 * isAvail compares the start and due strings against the current time formatted as
	 * yyyyMMddHHmmss, so they must use that same format to order correctly.
	 */
	private String proc_start_dt;
	private String proc_due_dt;
	private String proc_t_group_use_yn;
	private BigDecimal proc_cre_id;
	private String proc_cre_login_id;
	private String proc_cre_nm;
	private String proc_cre_dt;
	private BigDecimal proc_upd_id;
	private String proc_upd_login_id;
	private String proc_upd_nm;
	private String proc_upd_dt;
	/**
	 * Rule id consulted by isInitable. Null or 0 lets everyone start this version.
	 */
	private BigDecimal  proc_writable_rule;
	
	public boolean isAvail() {
		
		// proc_start_dt must be non-null here because compareTo is called on it. A null due value
		// means the window has no end.
		String today = DateHelper.format(new Date(),"yyyyMMddHHmmss");
		// Available only when the delete flag is exactly "N", the start is at or before now, and
		// the due is absent or at or after now, both ends inclusive.
		if(		"N".equals(proc_del_yn) 
				&& proc_start_dt.compareTo(today) <= 0 
				&& (proc_due_dt == null ||  proc_due_dt.compareTo(today) >= 0)){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Passing null group and role makes the three-argument form check every group/role pair the
	 * session user holds.
	 */
	public boolean isInitable(WSParam params) throws Exception {
		return this.isInitable(params, null, null);
	}
	
	
	/**
	 * Given a concrete group and role, asks the writable rule whether that pair is included.
	 * Otherwise it tries each pair from the session, returning true on the first match and false
	 * if none matches or the list is empty.
	 */
	public boolean isInitable(WSParam params, BigDecimal groupId, BigDecimal roleId) throws Exception {
		
		// 작성 가능 설정을 안한 경우에는 모두가 작성 가능
		if(this.proc_writable_rule == null || this.proc_writable_rule.intValue() == 0) {
			return true;
		}		
		
		// 사용자가 가진 권한
		if(groupId == null || groupId.intValue() == 0 || roleId == null) {
			
			// A zero group id or a missing role counts as no pair given. The session's group/role
			// list then supplies the pairs, each read from its map under the GROUP_ID and ROLE_ID
			// keys.
			SessionHelper sh = new SessionHelper(params.getSession());
			ArrayList list = sh.getGroupRoleIds();
			for(int i=0; i<list.size(); i++) {
				HashMap temp = (HashMap)list.get(i);
				if(this.isInitable(params,(BigDecimal)temp.get("GROUP_ID"),(BigDecimal)temp.get("ROLE_ID"))) {
					return true;
				}
			}
			return false;
		}
		
		
		// proc 에 설정된 rule을 가져온다.
		WfruleModel rule = ProcessDefService.getInstance().getRuleDef().getWfRule(this.proc_writable_rule);
		// If no rule is found for the id, the method falls through and allows the start, the same
		// as when no rule is configured.
		if(rule != null) {
			CommonDAO dao = new CommonDAO();
			try {
				
				// The user rule is built with this DAO's DBAssistant and cast to DefaultUserRule.
				// The DAO is closed in finally whether include returns or throws.
				DefaultUserRule duRule = (DefaultUserRule)rule.getUserRule(dao.getDBAssistant());
				
				return duRule.include(params,groupId,roleId);
	
			}finally {
				dao.close();
			}
		}
	
		return true;
	}
	
	public BigDecimal getProcid() {
		return proc_id;
	}
	public void setProcid(BigDecimal proc_id) {
		this.proc_id = proc_id;
	}
	public String getProcname() {
		return proc_name;
	}
	public void setProcname(String proc_name) {
		this.proc_name = proc_name;
	}
	public BigDecimal getProcverid() {
		return proc_ver_id;
	}
	public void setProcverid(BigDecimal proc_ver_id) {
		this.proc_ver_id = proc_ver_id;
	}
	public String getProcvername() {
		return proc_ver_name;
	}
	public void setProcvername(String proc_ver_name) {
		this.proc_ver_name = proc_ver_name;
	}
	public String getProcverdesc() {
		return proc_ver_desc;
	}
	public void setProcverdesc(String proc_ver_desc) {
		this.proc_ver_desc = proc_ver_desc;
	}
	public String getProcdelyn() {
		return proc_del_yn;
	}
	public void setProcdelyn(String proc_del_yn) {
		this.proc_del_yn = proc_del_yn;
	}
	public String getProcfilename() {
		return proc_file_name;
	}
	public void setProcfilename(String proc_file_name) {
		this.proc_file_name = proc_file_name;
	}
	public String getProcfilepath() {
		return proc_file_path;
	}
	public void setProcfilepath(String proc_file_path) {
		this.proc_file_path = proc_file_path;
	}
	public String getProcstartdt() {
		return proc_start_dt;
	}
	public void setProcstartdt(String proc_start_dt) {
		this.proc_start_dt = proc_start_dt;
	}
	public String getProcduedt() {
		return proc_due_dt;
	}
	public void setProcduedt(String proc_due_dt) {
		this.proc_due_dt = proc_due_dt;
	}
	public String getProctgroupuseyn() {
		return proc_t_group_use_yn;
	}
	public void setProctgroupuseyn(String proc_t_group_use_yn) {
		this.proc_t_group_use_yn = proc_t_group_use_yn;
	}
	public BigDecimal getProccreid() {
		return proc_cre_id;
	}
	public void setProccreid(BigDecimal proc_cre_id) {
		this.proc_cre_id = proc_cre_id;
	}
	public String getProccrenm() {
		return proc_cre_nm;
	}
	public void setProccrenm(String proc_cre_nm) {
		this.proc_cre_nm = proc_cre_nm;
	}
	public String getProccreloginid() {
		return proc_cre_login_id;
	}
	public void setProccreloginid(String proc_cre_login_id) {
		this.proc_cre_login_id = proc_cre_login_id;
	}
	public String getProccredt() {
		return proc_cre_dt;
	}
	public void setProccredt(String proc_cre_dt) {
		this.proc_cre_dt = proc_cre_dt;
	}
	public BigDecimal getProcupdid() {
		return proc_upd_id;
	}
	public void setProcupdid(BigDecimal proc_upd_id) {
		this.proc_upd_id = proc_upd_id;
	}
	public String getProcupdnm() {
		return proc_upd_nm;
	}
	public void setProcupdnm(String proc_upd_nm) {
		this.proc_upd_nm = proc_upd_nm;
	}
	public String getProcupdloginid() {
		return proc_upd_login_id;
	}
	public void setProcupdloginid(String proc_upd_login_id) {
		this.proc_upd_login_id = proc_upd_login_id;
	}
	public String getProcupddt() {
		return proc_upd_dt;
	}
	public void setProcupddt(String proc_upd_dt) {
		this.proc_upd_dt = proc_upd_dt;
	}

	/**
	 * Read by isInitable, where null or zero means any user may start the version.
	 */
	public BigDecimal getProcwritablerule() {
		return proc_writable_rule;
	}

	public void setProcwritablerule(BigDecimal proc_writable_rule) {
		this.proc_writable_rule = proc_writable_rule;
	}

}
