/*
 * Describes one transition from `act_id` to `next_act_id`. It carries an optional condition rule,
 * a flag that can negate the rule's result, action class names and a display order. `isNextGo`
 * decides whether the transition is taken. It evaluates the rule through `ProcessDefService`'s
 * `RuleDef` and stores the answer in the caller's `WSParam`, so repeated checks of the same
 * transition reuse it. `getAction` turns the stored class names into new `IApplication` instances.
 */
package com.ixdevia.wf.def.act;

import com.ixdevia.wf.def.MultiLangModel;
import com.ixdevia.wf.def.ProcessDefService;
import com.ixdevia.wf.inst.app.IApplication;

import java.math.BigDecimal;
import java.util.ArrayList;

import jspeed.base.query.DBAssistant;
import jspeed.websvc.WSParam;

/**
* This class represents the transition model between activities.
*/
public class WftrsModel extends MultiLangModel {

	private BigDecimal act_id;
	private String trs_name;
	private BigDecimal next_act_id;
	private BigDecimal trs_cond_rule;
  /**
   * True means the rule result is used as is; false negates it.
   */
  private boolean returnTrueFalse  = true;
	private String participant_all_yn;
	private BigDecimal trsId;
	private String prev_performer_yn;
	private BigDecimal next_act_display_order;

  public String getParticipantallyn() {
    return participant_all_yn;
  }

  ArrayList actions;
  /**
   * Stores only the class name, so a bad name fails later, when `getAction` runs, not here.
   */
  public void addActionClassName(String actionClassName) throws Exception {
    if(actions == null) actions = new ArrayList();
    actions.add(actionClassName);
  }
  /**
   * Builds new instances in the order names were added, on every call. Returns null rather than an
   * empty array when no action name was ever added.
   */
  public IApplication[] getAction() throws Exception {
    IApplication[] result = null;
    if(actions != null) {
      result = new IApplication[actions.size()];
      for(int i=0; i< actions.size(); i++) {
        IApplication app = (IApplication)Class.forName((String)actions.get(i)).newInstance();
        result[i] = app;
      }
      return result;
    } else {
      return result;
    }
  }

  public void setParticipantallyn(String participant_all_yn) {
    this.participant_all_yn = participant_all_yn;
  }

  /**
   * Example: with rule 5 and `trsId` 12, the first call sets `TRSMODEL.TRS_ID` to 12, checks rule
   * 5's condition and stores the result under `TRSMODEL.RESULT.12`. A second call with the same
   * params returns the stored value without checking the rule again. A null rule or rule 0 always
   * yields true without touching params.
   */
  public boolean isNextGo(DBAssistant dba, WSParam params) throws Exception {
    boolean result = true;
    if (getTrscondrule()!=null && getTrscondrule().intValue() !=0) {
      params.setAttribute("TRSMODEL.TRS_ID", getTrsId());
      // results are cached per transition in the params
      Boolean oldResult = (Boolean)params.getAttribute("TRSMODEL.RESULT."+getTrsId());
      if(oldResult != null) {
        return oldResult.booleanValue();
      }
      result = ProcessDefService.getInstance().getRuleDef().getWfRule(getTrscondrule()).getConditionRule(dba).checkRule(params);
      // The negation is applied before the result is stored, so a stored value is already the
      // final answer.
      if(returnTrueFalse ==false) {
        result = !result;
      }
      params.setAttribute("TRSMODEL.RESULT."+getTrsId(), new Boolean(result));
      System.out.println("@@@@@@@@@ TRS ISNEXTGO="+result+" : "+this);
    } else {
      System.out.println("@@@@@@@@@ TRS ISNEXTGO="+getTrscondrule()+" true");
    }
    return result;
  }
	public BigDecimal getActid() {
		return act_id;
	}

	public void setActid(BigDecimal act_id) {
		this.act_id = act_id;
	}

	public String getTrsname() {
		return trs_name;
	}

	public void setTrsname(String trs_name) {
		this.trs_name = trs_name;
	}

	public BigDecimal getNextactid() {
		return next_act_id;
	}

	public void setNextactid(BigDecimal next_act_id) {
		this.next_act_id = next_act_id;
	}

	public BigDecimal getTrscondrule() {
		return trs_cond_rule;
	}

	public void setTrscondrule(BigDecimal trs_cond_rule) {
		this.trs_cond_rule = trs_cond_rule;
	}

  public boolean isReturnTrueFalse() {
    return returnTrueFalse;
  }

  public void setReturnTrueFalse(boolean returnTrueFalse) {
    this.returnTrueFalse = returnTrueFalse;
  }

  /**
   * Returns `trsId` directly, the same value as `getTrsId`.
   */
  public BigDecimal getTargetId() {
    return trsId;
  }
  public String getTargetType() {
    return "WF_TRS";
  }
  public BigDecimal getTrsId() {
    return trsId;
  }
  public void setTrsId(BigDecimal trsId) {
    this.trsId = trsId;
  }
  public String getTargetTitle() {
    return getTrsname();
  }

  public String getPrevperformeryn() {
    return prev_performer_yn;
  }

  public void setPrevperformeryn(String prev_performer_yn) {
    this.prev_performer_yn = prev_performer_yn;
  }
  public BigDecimal getNextActDisplayOrder() {
    return next_act_display_order;
  }
  public void setNextActDisplayOrder(BigDecimal display_order) {
    this.next_act_display_order = display_order;
  }
}
