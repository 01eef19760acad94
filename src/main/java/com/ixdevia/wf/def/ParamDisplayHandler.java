/*
 * Saves the field-display rows and parameter rows for one owner, named by `type` and `id`, through
 * `WffielddisplayDAO` and `WfparamDAO`. All calls share the `DBAssistant`, type and id given when
 * the handler is built. The two-argument constructor leaves `id` null, so `setId` must be called
 * before any save or delete. `reloadMem` asks `CodeHandler` to refresh its stored field display
 * for the same owner after the rows change.
 */
package com.ixdevia.wf.def;

import com.ixdevia.wf.internal.dao.wffielddisplay.WffielddisplayDAO;
import com.ixdevia.wf.internal.dao.wfparam.WfparamDAO;
import com.ixdevia.wf.util.CommonUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

import jspeed.base.query.DBAssistant;

public class ParamDisplayHandler {
  DBAssistant dba;
  BigDecimal id;
  String type;

  public ParamDisplayHandler(DBAssistant dba, BigDecimal id, String type) {
    this.dba = dba;
    this.id = id;
    this.type = type;
  }
  public ParamDisplayHandler(DBAssistant dba, String type) {
    this.dba = dba;
    this.type = type;
  }
  public void setId(BigDecimal id) {
    this.id = id;
  }

  public void reloadMem() throws Exception  {
    CodeHandler.getInstance().reloadFieldDisplay(dba, type, id);
  }

  /**
   * When `isUpdate` is true, all existing display rows for this type and id are deleted first, so
   * the insert replaces them instead of adding to them. If `CommonUtil.isEmptyParam` reports the
   * list as empty, an update leaves the owner with no rows.
   */
  public void addDisplay(boolean isUpdate, ArrayList display) throws Exception {
    WffielddisplayDAO dDao = new WffielddisplayDAO(dba);
    if(isUpdate) {
      dDao.deleteAll(type, id);
    }
    if (CommonUtil.isEmptyParam(display)) {
    } else {
      dDao.insertAll(type, id, display);
    }

  }

  public void deleteDisplay() throws Exception {
    WffielddisplayDAO dDao = new WffielddisplayDAO(dba);
    dDao.deleteAll(type, id);
  }
  /**
   * Works like `addDisplay`, on parameter rows: an update deletes all the old rows before any
   * insert.
   */
  public void addParam(boolean isUpdate, ArrayList param) throws Exception {

    WfparamDAO pDao = new WfparamDAO(dba);
    if (isUpdate) {
      pDao.deleteAll(type, id);
    }
    if (CommonUtil.isEmptyParam(param)) {
    } else {
      pDao.insertAll(type, id, param);
    }


  }

  public void deleteParam() throws Exception {
    WfparamDAO pDao = new WfparamDAO(dba);
    pDao.deleteAll(type, id);
  }
}
