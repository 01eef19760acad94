package com.ixdevia.wf.def.act;

import com.ixdevia.wf.def.table.WfField;
import com.ixdevia.wf.internal.WfDefinition;
import com.ixdevia.wf.internal.WfDefinitionException;

import java.math.BigDecimal;
import java.util.HashMap;

import jspeed.websvc.WSParam;

/**
 * Read-only lookups of activities, transitions and activity configurations, keyed by BigDecimal
 * ids, with failures reported as WfDefinitionException. Callers reach it through
 * ProcessDefService.getActivityDef, which creates ActivityDefImpl once and hands out that
 * instance. WfactModel.getActconf keeps a non-null getActivityConf result, but a null result is
 * not kept, so the lookup runs again on the next call. Single-item lookups are documented to
 * return null when nothing is found. Array lists are documented to return an empty array in that
 * case, so callers check for null on the first kind only.
 */
public interface ActivityDef extends WfDefinition {
  public final static String RCS_ID =
      "$Id: ActivityDef.java,v 1.10 2009/08/31 06:58:45 devuser Exp $";
  public final static String RCS_REV = "$Revision: 1.10 $";

  /**
   * lists activities within the process version.
   */
  public WfactModel[]listActivityDefAll(BigDecimal procId,
                                        BigDecimal procVerId) throws
      WfDefinitionException;
  /**
   * get tran def.
   *
   */
  public WftrsModel getTrs(BigDecimal trsId) throws
      WfDefinitionException;

  /**
   * lists active activities.
   */
  public HashMap listActiveActDefAll() throws WfDefinitionException;

  /**
   * lists active activities within the process version.
   */
  public HashMap listActiveActDefByProc(BigDecimal procId,
                                        BigDecimal procVerId) throws
      WfDefinitionException;

  /**
   * lists active transitions.
   */
  public HashMap listActiveTrsDefAll() throws WfDefinitionException;

  /**
   * lists active transitions within the process version.
   */
  public HashMap listActiveTrsDefByProc(BigDecimal procId,
                                        BigDecimal procVerId) throws
      WfDefinitionException;

  /**
   * lists start activities.
   */
  public HashMap listStartActDefAll() throws WfDefinitionException;

  /**
   * lists start activities within the process version.
   */
  public HashMap listStartActDefByProc(BigDecimal procId,
                                       BigDecimal procVerId) throws
      WfDefinitionException;

  /**
   * lists finish activities.
   */
  public HashMap listFinishActDefAll() throws WfDefinitionException;

  /**
   * lists finish activities within the process version.
   */
  public HashMap listFinishActDefByProc(BigDecimal procId,
                                        BigDecimal procVerId) throws
      WfDefinitionException;

  /**
   * lists activities within the process version.
   * @param   procVerId  the process version identifier.
   * @return  array of activity models or empty array if the activity does not exist.
   * @exception  WfDefinitionException  if retrieval failed.
   */
  public WfactModel[]listActivitySet(BigDecimal procVerId) throws
      WfDefinitionException;

  /**
   * returns activity definition with the specific id.
   * @param   actId  the activity identifier.
   * @return  activity model or <code>null</code> if not found.
   * @exception  WfDefinitionException  if retrieval failed.
   */
  public WfactModel getActivityDef(BigDecimal actId) throws
      WfDefinitionException;

  /**
   * lists transition definitions from the activity.
   * @param   actId  the activity identifier.
   * @return  array of activity transition models or empty array if found none.
   * @exception  WfDefinitionException  if retrieval failed.
   */
  public WftrsModel[]listActivityTranDef(BigDecimal actId) throws
      WfDefinitionException;

  /**
   * returns activity configuration with the specific id.
   * @param   actConfId  the activity configuration identifier.
   * @return  activity configuration model or <code>null</code> if not found.
   * @exception  WfDefinitionException  if retrieval failed.
   */
  public WfactconfModel getActivityConf(BigDecimal actConfId) throws
      WfDefinitionException;

  /**
   * lists activity configurations within the package.
   * @param   pkgId  the package identifier.
   * @return  array of activity configuration models.
   * @exception  WfDefinitionException  if retrieval failed.
   */
  public WfactconfModel[]listActivityConf(BigDecimal pkgId) throws
      WfDefinitionException;

  /**
   * return application attributes in activity configuration.
   * @param   actConfId  the activity configuration identifier.
   * @exception  WfDefinitionException  if retrieval failed.
   */
  public WfField[]listActivityConfAttrConf(BigDecimal actConfId,
                                           WSParam params) throws
      WfDefinitionException;

}
