/*
 * Holds one activity configuration belonging to a package: its type code, name, invocation type,
 * automatic-application flag, application path, property form name, package-use flag and icon.
 * Each value is a field with a plain getter and setter. For `MultiLangModel`, the configuration is
 * identified as "WF_ACT_CONF", keyed by `act_conf_id` and titled by its configuration name.
 * `WfactModel.getActconf` gets instances of this class through `ActivityDef.getActivityConf`.
 */
package com.ixdevia.wf.def.act;

import com.ixdevia.wf.def.MultiLangModel;

import java.math.BigDecimal;

/**
 * This class represents the activity configuration model.
 */
public class WfactconfModel extends MultiLangModel {
  private BigDecimal act_conf_id;
  private BigDecimal pkg_id;
  private String act_conf_tp_cd;
  private String act_conf_name;
  private String act_invk_tp_cd;
  private String app_auto_yn;
  private String app_path;

  /**
   * Unlike the other fields, this one is upper case; the accessors expose it as `Actpropformname`.
   */
  private String ACT_PROP_FORM_NAME;
  private String act_t_pkg_use_yn;

  private String actIcon;

  public BigDecimal getActconfid() {
    return act_conf_id;
  }

  public void setActconfid(BigDecimal act_conf_id) {
    this.act_conf_id = act_conf_id;
  }

  public BigDecimal getPkgid() {
    return pkg_id;
  }

  public void setPkgid(BigDecimal pkg_id) {
    this.pkg_id = pkg_id;
  }

  public String getActconftpcd() {
    return act_conf_tp_cd;
  }

  public void setActconftpcd(String act_conf_tp_cd) {
    this.act_conf_tp_cd = act_conf_tp_cd;
  }

  public String getActconfname() {
    return act_conf_name;
  }

  public void setActconfname(String act_conf_name) {
    this.act_conf_name = act_conf_name;
  }

  public String getActinvktpcd() {
    return act_invk_tp_cd;
  }

  public void setActinvktpcd(String act_invk_tp_cd) {
    this.act_invk_tp_cd = act_invk_tp_cd;
  }

  public String getAppautoyn() {
    return app_auto_yn;
  }

  public void setAppautoyn(String app_auto_yn) {
    this.app_auto_yn = app_auto_yn;
  }

  public String getApppath() {
    return app_path;
  }

  public void setApppath(String app_path) {
    this.app_path = app_path;
  }

  /**
   * get ACT_PROP_FORM_NAME
   */
  public String getActpropformname() {
    return ACT_PROP_FORM_NAME;
  }

  public void setActpropformname(String ACT_PROP_FORM_NAME) {
    this.ACT_PROP_FORM_NAME = ACT_PROP_FORM_NAME;
  }

  /**
   * get act_t_pkg_use_yn
   */
  public String getActtpkguseyn() {
    return act_t_pkg_use_yn;
  }

  public void setActtpkguseyn(String act_t_pkg_use_yn) {
    this.act_t_pkg_use_yn = act_t_pkg_use_yn;
  }

  /**
   * Delegates to `getActconfid`, so the target id always matches the configuration id.
   */
  public BigDecimal getTargetId() {
    return getActconfid();
  }
  public String getTargetType() {
    return "WF_ACT_CONF";
  }
  public String getActIcon() {
    return actIcon;
  }

  public void setActIcon(String actIcon) {
    this.actIcon = actIcon;
  }
  /**
   * Delegates to `getActconfname`, so renaming the configuration also changes the title.
   */
  public String getTargetTitle() {
    return getActconfname();
  }
}
