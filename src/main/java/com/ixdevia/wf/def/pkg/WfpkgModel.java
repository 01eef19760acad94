/*
 * Holds one workflow package row (id, name, active flag, table-use flag, process form name) as a
 * MultiLangModel. The target id, type and title overrides let shared code such as parameter
 * loading address the package by its id under the fixed type key WF_PKG.
 */
package com.ixdevia.wf.def.pkg;

import com.ixdevia.wf.def.MultiLangModel;

import java.math.BigDecimal;

public class WfpkgModel extends MultiLangModel {

	private BigDecimal pkg_id;
	private String  pkg_name;
	private String  pkg_isactive;
	private String  pkg_table_use_yn;
	private String  pkg_proc_form_name;
	
	
	public BigDecimal getPkgid(){
		return pkg_id;
	}
	public void setPkgid(BigDecimal pkg_id){
		this. pkg_id=pkg_id;
	}
	public String getPkgname(){
		return pkg_name;
	}
	public void setPkgname(String pkg_name){
		this. pkg_name=pkg_name;
	}
	public String getPkgisactive(){
		return pkg_isactive;
	}
	public void setPkgisactive(String pkg_isactive){
		this. pkg_isactive=pkg_isactive;
	}

	public String getPkgtableuseyn() {
		return pkg_table_use_yn;
	}
	public void setPkgtableuseyn(String pkg_table_use_yn){
		this. pkg_table_use_yn=pkg_table_use_yn;
	}
	public String getPkgprocformname() {
		return pkg_proc_form_name;
	}
	public void setPkgprocformname(String pkg_proc_form_name){
		this. pkg_proc_form_name=pkg_proc_form_name;
	}

	public BigDecimal getTargetId() {
		return getPkgid();
	}

	/**
	 * PkgDefImpl.setParameter pairs this key with the package id to find the package's parameter
	 * rows.
	 */
	public String getTargetType() {
		return "WF_PKG";
	}
	
	public String getTargetTitle() {
		return getPkgname();
	}
	
}
