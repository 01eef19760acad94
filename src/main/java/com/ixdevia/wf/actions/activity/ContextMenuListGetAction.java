/*
 * Lists the context menus that findByActConfId returns for the input map, puts them under
 * "RESULT", and closes the DAO whether or not the lookup throws.
 */
package com.ixdevia.wf.actions.activity;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.internal.dao.wfact.WfactconfcontextmenuDAO;

import java.util.HashMap;

public class ContextMenuListGetAction extends WFAction {
  final static public String  RCS_ID="$Id: ContextMenuListGetAction.java,v 1.2 2007/01/26 07:09:20 devuser Exp $";
  final static public String RCS_REV="$Revision: 1.2 $";

  public HashMap execute(HashMap in) throws Exception {
    WfactconfcontextmenuDAO menuDao = new WfactconfcontextmenuDAO();
    try {
      HashMap outputHash=new HashMap();
      genOutputHash(outputHash, menuDao.findByActConfId(in), "RESULT");
      return outputHash;
    } finally {
      menuDao.close();
    }
  }
}
