/*
 * Lists the applications that findByPkgId returns for the input map under "RESULT". The DAO is
 * closed in finally before the map is returned, including when the lookup throws.
 */
package com.ixdevia.wf.actions.app;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.internal.dao.appl.WfapplicationDAO;

import java.util.HashMap;

public class AppListGetAction extends WFAction {
  final static public String  RCS_ID="$Id: AppListGetAction.java,v 1.1 2007/05/17 03:11:13 devuser Exp $";
  final static public String RCS_REV="$Revision: 1.1 $";

  public HashMap execute(HashMap in) throws Exception {
    HashMap outputHash=new HashMap();
    WfapplicationDAO dao=new WfapplicationDAO();

    try {
      genOutputHash(outputHash, dao.findByPkgId(in), "RESULT");
    }
    finally {
      dao.close();
    }
    return outputHash;
  }

}
