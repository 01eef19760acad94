/*
 * Reads one context menu by primary key into "RESULT" and that menu's display rows into "DISPLAY",
 * both in one output map. The field-display DAO is built on the menu DAO's database assistant, and
 * only the menu DAO is closed in finally. Nothing is written, so no transaction is begun.
 */
package com.ixdevia.wf.actions.activity;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.internal.dao.wfact.WfactconfcontextmenuDAO;
import com.ixdevia.wf.internal.dao.wffielddisplay.WffielddisplayDAO;

import java.math.BigDecimal;
import java.util.HashMap;

public class ContextMenuInfoGetAction extends WFAction {
  final static public String  RCS_ID="$Id: ContextMenuInfoGetAction.java,v 1.2 2007/01/26 07:09:20 devuser Exp $";
  final static public String RCS_REV="$Revision: 1.2 $";

  public HashMap execute(HashMap in) throws Exception {
    WfactconfcontextmenuDAO menuDao = new WfactconfcontextmenuDAO();
    try {
      HashMap outputHash = new HashMap();
      genOutputHash(outputHash, menuDao.findByPrimaryKey(in), "RESULT");

      WffielddisplayDAO fieldDao = new WffielddisplayDAO(menuDao.getDBAssistant());
      // MENU_ID must be a numeric string; a null or non-numeric value throws after the menu lookup
      // has already run.
      BigDecimal id = new BigDecimal( (String) in.get("MENU_ID"));
      genOutputHash(outputHash, fieldDao.findByTargetId(id,
        "WF_ACT_CONF_CONTEXT_MENU"), "DISPLAY");
      return outputHash;
    } finally {
      menuDao.close();
    }
  }
}
