/*
 * Inserts an application when APP_ID is absent and updates it otherwise, then adds its display
 * rows, commits, and reloads the display cache. The id is put in "RESULT" before the commit, but
 * the map is returned only if the commit succeeds; any failure rolls back and rethrows.
 */
package com.ixdevia.wf.actions.app;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.ParamDisplayHandler;
import com.ixdevia.wf.internal.dao.appl.WfapplicationDAO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class AppRegistModifyAction extends WFAction {
  final static public String  RCS_ID="$Id: AppRegistModifyAction.java,v 1.1 2007/05/17 03:11:13 devuser Exp $";
  final static public String RCS_REV="$Revision: 1.1 $";

  public HashMap execute(HashMap in) throws Exception {
    HashMap outputHash = new HashMap();
    WfapplicationDAO dao = new WfapplicationDAO();

    try {
      dao.begin();
      addUpdateDate(in);
      boolean isUpdate = true;

      BigDecimal id = null;
      // After an insert, the DAO must leave the new id in the map as a BigDecimal. On update,
      // APP_ID is still the caller's string and is parsed.
      if (in.get("APP_ID") == null) {
        isUpdate = false;
        dao.insert(in);
        id = (BigDecimal) in.get("APP_ID");
      }
      else {
        dao.update(in);
        id = new BigDecimal( (String) in.get("APP_ID"));
      }

      outputHash.put("RESULT",id);

      ParamDisplayHandler pd = new ParamDisplayHandler(dao.getDBAssistant(),
        id, "WF_APPLICATION");
      ArrayList display = (ArrayList) in.get("DISPLAY");
      pd.addDisplay(isUpdate,display);

      dao.commit();
      pd.reloadMem();
      return outputHash;
    } catch (Exception e) {
      dao.rollback();
      throw e;
    } finally {
      dao.close();
    }
  }
}
