/*
 * Holds one workflow process definition row as a MultiLangModel and reaches back into
 * ProcessDefService for related definitions: the active version, the bound table used to build an
 * instance title, and extra attributes. Id, status, name, manager, priority and default pages are
 * plain properties. toHashMap fills the shared info map once with the id-type columns and leaves
 * the rest to the base class.
 */
package com.ixdevia.wf.def.proc;

import com.ixdevia.wf.def.MultiLangModel;
import com.ixdevia.wf.def.ProcessDefService;
import com.ixdevia.wf.def.table.WftableModel;
import com.ixdevia.wf.internal.WfDefinitionException;
import com.ixdevia.wf.internal.WfServiceException;

import java.math.BigDecimal;
import java.util.HashMap;

import jspeed.websvc.WSParam;

public class WfprocModel extends  MultiLangModel{

	private static final long serialVersionUID = 1L;

	public static final String RCS_ID="$Id: WfprocModel.java,v 1.17 2009/08/31 06:58:44 devuser1 Exp $";
	public static final String RCS_REV="$Revision: 1.17 $";

	private BigDecimal proc_id;
	private BigDecimal table_id;
	private BigDecimal pkg_id;
	private String proc_status_cd;
	private String proc_name;
	private String web_yn;
	private BigDecimal proc_active_ver_id;
	private BigDecimal proc_manager_id;
	private String proc_manager_nm;
	private String proc_manager_login_id;
	private BigDecimal proc_priority;
	private String default_list_page;
	private String default_view_page;

	public BigDecimal getProcid() {
		return proc_id;
	}

	/**
	 * Resolves the version through the process definition service, using this model's id and
	 * active version id. Both must be set first, and the result is whatever getProcessVerDef
	 * returns for that pair.
	 */
	public WfprocverModel getActiveVer() throws WfDefinitionException,WfServiceException{
		return ProcessDefService.getInstance().getProcessDef().getProcessVerDef(this.proc_id,this.proc_active_ver_id);
	}
	
	/**
	 * Looks up the table definition bound to this process, takes its title field's database column
	 * name, and returns the request parameter of that name. For example, a title field mapped to
	 * column SUBJECT yields param.getParameter("SUBJECT"). Returns null when no table id is set or
	 * the table is not found.
	 */
	public String getInstTitle(WSParam param) throws Exception {
		if(this.table_id!=null) {
		   	WftableModel t = ProcessDefService.getInstance().getTableDef().getTable(this.table_id);
		   	if(t!=null) {
		   		return param.getParameter(t.getTitleField().getDbFieldName());
		   	}
		}
		return null;
	}
	public void setProcid(BigDecimal proc_id) {
		this.proc_id = proc_id;
	}

	public BigDecimal getTableid() {
		return table_id;
	}

	
	public void setTableid(BigDecimal table_id) {
		this.table_id = table_id;
	}

	public BigDecimal getPkgid() {
		return pkg_id;
	}

	public void setPkgid(BigDecimal pkg_id) {
		this.pkg_id = pkg_id;
	}

	public String getProcstatuscd() {
		return proc_status_cd;
	}

	public void setProcstatuscd(String proc_status_cd) {
		this.proc_status_cd = proc_status_cd;
	}

	public String getProcname() {
		return proc_name;
	}

	public void setProcname(String proc_name) {
		this.proc_name = proc_name;
	}
	
	public BigDecimal getProcactiveverid() {
		return proc_active_ver_id;
	}

	public void setProcactiveverid(BigDecimal proc_active_ver_id) {
		this.proc_active_ver_id = proc_active_ver_id;
	}

	public BigDecimal getProcmanagerid() {
		return proc_manager_id;
	}

	/**
	 * Returns the raw web flag string, not a boolean, despite the is- prefix.
	 */
	public String isWeb() {
		return web_yn;
	}

	public void setIsWeb(String web) {
		this.web_yn = web;
	}
	
	public void setProcmanagerid(BigDecimal proc_manager_id) {
		this.proc_manager_id = proc_manager_id;
	}

	public String getProcmanagernm() {
		return proc_manager_nm;
	}

	public void setProcmanagernm(String proc_manager_nm) {
		this.proc_manager_nm = proc_manager_nm;
	}
	public String getProcmanagerloginid() {
		return proc_manager_login_id;
	}

	public void setProcmanagerloginid(String proc_manager_login_id) {
		this.proc_manager_login_id = proc_manager_login_id;
	}

	

	public BigDecimal getProcpriority() {
		return proc_priority;
	}

	public void setProcpriority(BigDecimal proc_priority) {
		this.proc_priority = proc_priority;
	}
	public HashMap toHashMap(String langType) {
		try	{
			// The map is built only on the first call and reused afterwards, so setter changes
			// made later do not reach these five entries. Any exception is printed and null is
			// returned.
			if(this.infoMap == null) {
				this.infoMap = new HashMap();				
				this.infoMap.put("PROC_ID", this.getProcid());
				this.infoMap.put("PROC_ACTIVE_VER_ID", this.getProcactiveverid());
				this.infoMap.put("PROC_MANAGER_ID", this.getProcmanagerid());
				this.infoMap.put("TABLE_ID",this.getTableid());
				this.infoMap.put("PKG_ID",this.getPkgid());
			
				
			}
			return super.toHashMap(langType);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public void setProcEtcInfo() throws Exception	{
		// Passes this model itself to setProcAttribute, so the service fills the attributes on
		// this instance.
		ProcessDefService.getInstance().getProcessDef().setProcAttribute(this);
	}
	public String getTargetTitle() {
		return getProcname();
	}
	
	public BigDecimal getTargetId() {
		return getProcid();
	}

	public String getTargetType() {
		return "WF_PROC";
	}
	public String getDefaultListPage() {
		return default_list_page;
	}
	public void setDefaultListPage(String default_list_page) {
		this.default_list_page = default_list_page;
	}
	public String getDefaultViewPage() {
		return default_view_page;
	}
	public void setDefaultViewPage(String default_view_page) {
		this.default_view_page = default_view_page;
	}
}
