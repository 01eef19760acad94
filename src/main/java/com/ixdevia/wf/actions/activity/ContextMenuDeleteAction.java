/*
 * Deletes one context-menu row and then its display settings inside one DAO transaction, and
 * returns the number of deleted rows as text under "RESULT", so 1 becomes "1". If either step
 * throws, the transaction is rolled back and the exception is rethrown.
 */
package com.ixdevia.wf.actions.activity;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.ParamDisplayHandler;
import com.ixdevia.wf.internal.dao.wfact.WfactconfcontextmenuDAO;

import java.math.BigDecimal;
import java.util.HashMap;

public class ContextMenuDeleteAction extends WFAction {
  final static public String  RCS_ID="$Id: ContextMenuDeleteAction.java,v 1.3 2007/01/26 07:17:55 devuser Exp $";
  final static public String RCS_REV="$Revision: 1.3 $";

  public HashMap execute(HashMap in) throws Exception {
    WfactconfcontextmenuDAO dao = new WfactconfcontextmenuDAO();
    try {
      dao.begin();
      HashMap output=new HashMap();

      //------------------------ get menu id -------------------------
      BigDecimal id=new BigDecimal((String)in.get("MENU_ID"));
      int row =  dao.delete(in);

      // The display handler is built on the DAO's own database assistant, so its delete runs
      // inside the transaction begun above.
      ParamDisplayHandler pd=new ParamDisplayHandler(dao.getDBAssistant(),
    		  id,"WF_ACT_CONF_CONTEXT_MENU");
      pd.deleteDisplay();
      output.put("RESULT",""+row);

      dao.commit();
      return output;
    } catch (Exception e) {
      dao.rollback();
      throw e;
    } finally {
      dao.close();
    }
  }

}
