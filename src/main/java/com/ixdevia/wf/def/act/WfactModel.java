/*
 * Holds one activity definition. It links the activity to its process, process version, lane,
 * parent activity and activity configuration, and keeps two corner positions for display. It also
 * carries the outgoing transition models, the filters that run before and after the activity, and
 * a multi-parameter result set. The configuration is fetched through `ProcessDefService` on the
 * first `getActconf` call and then kept. `initEtcInfo` must run before `addFilter` or either
 * filter getter, because the filter lists start out null.
 */
package com.ixdevia.wf.def.act;

import com.ixdevia.wf.def.MultiLangModel;
import com.ixdevia.wf.def.ProcessDefService;
import com.ixdevia.wf.inst.app.IApplication;

import java.math.BigDecimal;
import java.util.ArrayList;

import jspeed.base.jdbc.CacheResultSet;

/**
 * This class represents the activity model, which defines activity
 * instances by standard parameters.
 */
public class WfactModel extends MultiLangModel {
  private static final long serialVersionUID = 1L;
  private BigDecimal act_id;
  private BigDecimal proc_lane_id;
  private BigDecimal act_conf_id;
  private BigDecimal par_act_id;
  private BigDecimal proc_id;
  private BigDecimal proc_ver_id;
  private String act_name;

  /**
   * Defaults to "Y" until `setActTrYn` changes it.
   */
  private String act_tr_yn = "Y";

  private String act_sync_tp_cd;
  private BigDecimal act_pos_x;
  private BigDecimal act_pos_y;
  private BigDecimal act_pos_x1;
  private BigDecimal act_pos_y1;

  /**
   * Both filter lists stay null until `initEtcInfo` creates them.
   */
  ArrayList beforeFilter;
  ArrayList afterFilter;
  private CacheResultSet multiParam;

  public WftrsModel[] getTrsModels() {
    return trs;
  }

  public void initEtcInfo() {
    beforeFilter = new ArrayList();
    afterFilter= new ArrayList();
  }
  public void setTrsModel(WftrsModel[] trs) {
    this.trs =trs;
  }
  public BigDecimal getProcVerId() {
    return proc_ver_id;
  }
  public void setProcVerId(BigDecimal proc_ver_id) {
    this.proc_ver_id = proc_ver_id;
  }
  public BigDecimal getProcId() {
    return proc_id;
  }
  public void setProcId(BigDecimal proc_id) {
    this.proc_id = proc_id;
  }

  public BigDecimal getActposx() {
    return act_pos_x;
  }

  public void setActposx(BigDecimal act_pos_x) {
    this.act_pos_x = act_pos_x;
  }

  public BigDecimal getActposy() {
    return act_pos_y;
  }

  public void setActposy(BigDecimal act_pos_y) {
    this.act_pos_y = act_pos_y;
  }

  public BigDecimal getActposx1() {
    return act_pos_x1;
  }

  public void setActposx1(BigDecimal act_pos_x1) {
    this.act_pos_x1 = act_pos_x1;
  }

  public BigDecimal getActposy1() {
    return act_pos_y1;
  }

  public void setActposy1(BigDecimal act_pos_y1) {
    this.act_pos_y1 = act_pos_y1;
  }

  /**
   * Builds the named class with its no-argument constructor, so each call adds a new instance.
   * Only an exact "Y" goes to the before list; any other value, including "y", goes to the after
   * list. A null flag throws `NullPointerException`, and class-loading or cast failures propagate
   * to the caller.
   */
  public void addFilter(String filterBeforeYn, String filterClassName) throws Exception {
    IApplication filter  = (IApplication) Class.forName(filterClassName).newInstance();
    if(filterBeforeYn.equals("Y")) {
      beforeFilter.add(filter);
    } else {
      afterFilter.add(filter);
    }

  }

  /**
   * Copies the list into a new array in the order filters were added, so changes to the array do
   * not affect the stored list.
   */
  public IApplication[] getBeforeFilter() {
    IApplication[] result = new IApplication[ beforeFilter.size()];
    beforeFilter.toArray(result);
    return result;
  }

  public IApplication[] getAfterFilter() {
    IApplication[] result = new IApplication[ afterFilter.size()];
    afterFilter.toArray(result);
    return result;
  }

  public BigDecimal getActid() {
    return act_id;
  }

  public void setActid(BigDecimal act_id) {
    this.act_id = act_id;
  }

  public BigDecimal getProclaneid() {
    return proc_lane_id;
  }

  public void setProclaneid(BigDecimal proc_lane_id) {
    this.proc_lane_id = proc_lane_id;
  }

  WfactconfModel confModel;
  /**
   * The first call looks up the configuration by `act_conf_id` and keeps it. A later
   * `setActconfid` does not change what is returned. A null lookup result is not kept, so the
   * lookup runs again on the next call.
   */
  public WfactconfModel getActconf() throws Exception {
    if (confModel == null) {
      confModel = ProcessDefService.getInstance().getActivityDef().getActivityConf(getActconfid());
    }
    return confModel;
  }

  public BigDecimal getActconfid() {
    return act_conf_id;
  }

  public void setActconfid(BigDecimal act_conf_id) {
    this.act_conf_id = act_conf_id;
  }

  public BigDecimal getParactid() {
    return par_act_id;
  }

  public void setParactid(BigDecimal par_act_id) {
    this.par_act_id = par_act_id;
  }

  public String getActname() {
    return act_name;
  }

  public void setActname(String act_name) {
    this.act_name = act_name;
  }

  public String getActsynctpcd() {
    return act_sync_tp_cd;
  }

  public void setActsynctpcd(String act_sync_tp_cd) {
    this.act_sync_tp_cd = act_sync_tp_cd;
  }

  /**
   * Stays null until `setTrsModel`; `getTrsModels` returns this same array, not a copy.
   */
  WftrsModel[] trs = null;
  public BigDecimal getTargetId() {
    return getActid();
  }
  /**
   * Together with `getTargetId` and `getTargetTitle`, this identifies the activity to
   * `MultiLangModel` as "WF_ACT", keyed by activity id and titled by activity name.
   */
  public String getTargetType() {
    return "WF_ACT";
  }
  /**
   * Calls `initRow` on the shared result set every time before returning it. Every holder of that
   * object therefore sees its row state reset whenever any caller uses this getter.
   */
  public CacheResultSet getMultiParam() {
    if (multiParam != null) {
      multiParam.initRow();
    }
    return multiParam;
  }
  public void setMultiParam(CacheResultSet multiParam) {
    this.multiParam = multiParam;
  }
  public String getTargetTitle() {
    return getActname();
  }

  public String getActTrYn() {
    return act_tr_yn;
  }

  public void setActTrYn(String act_tr_yn) {
    this.act_tr_yn = act_tr_yn;
  }

  /**
   * Null unless set through `setCre_tr_id`.
   */
  private BigDecimal cre_tr_id = null;

  public BigDecimal getCre_tr_id() {
    return cre_tr_id;
  }

  public void setCre_tr_id(BigDecimal cre_tr_id) {
    this.cre_tr_id = cre_tr_id;
  }
}
