/*
 * Returns one application under "RESULT" and its display rows under "DISPLAY", both looked up by
 * APP_ID. Both reads go through the application DAO's database assistant, and only that DAO is
 * closed. Nothing is written, so no transaction is begun.
 */
package com.ixdevia.wf.actions.app;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.internal.dao.appl.WfapplicationDAO;
import com.ixdevia.wf.internal.dao.wffielddisplay.WffielddisplayDAO;

import java.math.BigDecimal;
import java.util.HashMap;

public class AppInfoGetAction extends WFAction {
  final static public String  RCS_ID="$Id: AppInfoGetAction.java,v 1.1 2007/05/17 03:11:13 devuser Exp $";
  final static public String RCS_REV="$Revision: 1.1 $";

  public HashMap execute(HashMap in) throws Exception {
    HashMap outputHash = new HashMap();
    WfapplicationDAO dao = new WfapplicationDAO();
    try {
      genOutputHash(outputHash, dao.findByPrimaryKey(in), "RESULT");

      WffielddisplayDAO fieldDao = new WffielddisplayDAO(dao.getDBAssistant());
      // APP_ID must be a numeric string; a null or non-numeric value throws here.
      BigDecimal id = new BigDecimal( (String) in.get("APP_ID"));

      genOutputHash(outputHash, fieldDao.findByTargetId(id,
          "WF_APPLICATION"), "DISPLAY");
      return outputHash;
    } finally {
      dao.close();
    }
  }
}
