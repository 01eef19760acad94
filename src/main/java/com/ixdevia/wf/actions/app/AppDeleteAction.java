/*
 * Deletes an application row and then its display settings in one transaction, rolling back and
 * rethrowing on any failure. "RESULT" holds the deleted row count as text, so 1 becomes "1".
 */
package com.ixdevia.wf.actions.app;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.ParamDisplayHandler;
import com.ixdevia.wf.internal.dao.appl.WfapplicationDAO;

import java.math.BigDecimal;
import java.util.HashMap;

public class AppDeleteAction extends WFAction {
  final static public String  RCS_ID="$Id: AppDeleteAction.java,v 1.1 2007/05/17 03:11:13 devuser Exp $";
  final static public String RCS_REV="$Revision: 1.1 $";

  public HashMap execute(HashMap in) throws Exception {
    HashMap outputHash=new HashMap();
    WfapplicationDAO dao=new WfapplicationDAO();
    try {
      dao.begin();
      int row = dao.delete(in);
      outputHash.put("RESULT", row + "");

      // APP_ID is parsed only after the delete, so a malformed id throws at this point and the
      // rollback undoes the row delete.
      BigDecimal id = new BigDecimal( (String) in.get("APP_ID"));

      ParamDisplayHandler pd = new ParamDisplayHandler(dao.getDBAssistant(),
          id, "WF_APPLICATION");
      pd.deleteDisplay();

      dao.commit();
      return outputHash;
    } catch (Exception e) {
      dao.rollback();
      throw e;
    } finally {
      dao.close();
    }
  }
}
