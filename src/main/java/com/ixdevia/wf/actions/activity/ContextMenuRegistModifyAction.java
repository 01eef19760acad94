/*
 * Inserts or updates a context menu, depending on whether MENU_ID is present, then adds its
 * display rows, all in one transaction. The new or existing id is returned under "RESULT". The
 * display cache is reloaded only after commit, so it reads committed data.
 */
package com.ixdevia.wf.actions.activity;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.ParamDisplayHandler;
import com.ixdevia.wf.internal.dao.wfact.WfactconfcontextmenuDAO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class ContextMenuRegistModifyAction extends WFAction {
  final static public String  RCS_ID="$Id: ContextMenuRegistModifyAction.java,v 1.2 2007/01/26 07:09:20 devuser Exp $";
  final static public String RCS_REV="$Revision: 1.2 $";

  public HashMap execute(HashMap in) throws Exception {
    WfactconfcontextmenuDAO dao = new WfactconfcontextmenuDAO();
    try {
      dao.begin();
      addUpdateDate(in);
      HashMap output=new HashMap();
      BigDecimal id=null;
      boolean isUpdate = true;

      // A missing MENU_ID means insert, and the DAO must then leave the new id in the map as a
      // BigDecimal. On update, MENU_ID is still the caller's string and is parsed.
      if (in.get("MENU_ID") == null) {
        //insert
        dao.insert(in);
        isUpdate = false;
        id = (BigDecimal) in.get("MENU_ID");
      }
      else {
        //update
        dao.update(in);
        id = new BigDecimal( (String) in.get("MENU_ID"));
      }

      ParamDisplayHandler pd = new ParamDisplayHandler(dao.getDBAssistant(),
          id, "WF_ACT_CONF_CONTEXT_MENU");
      ArrayList display = (ArrayList) in.get("DISPLAY");
      pd.addDisplay(isUpdate, display);

      output.put("RESULT",id);
      dao.commit();
      pd.reloadMem();
      return output;
    } catch (Exception e) {
      dao.rollback();
      throw e;
    } finally {
      dao.close();
    }
  }
}
