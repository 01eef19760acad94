/*
 * Loads what the designer draws for one process: lanes, activities, transitions and the process
 * row, each under its own output key. Every DAO is built on the lane DAO's database assistant, and
 * closing that DAO in finally is the only cleanup. PROC_ID must be a numeric string for the final
 * lookup.
 */
package com.ixdevia.wf.actions.designer;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.internal.dao.wfact.WfactDAO;
import com.ixdevia.wf.internal.dao.wflane.WflaneDAO;
import com.ixdevia.wf.internal.dao.wfproc.WfprocDAO;
import com.ixdevia.wf.internal.dao.wftrs.WftrsDAO;

import java.math.BigDecimal;
import java.util.HashMap;

public class DesignMainAction extends WFAction {
  final static public String  RCS_ID="$Id: DesignMainAction.java,v 1.3 2007/01/26 07:09:21 devuser Exp $";
  final static public String RCS_REV="$Revision: 1.3 $";

  public HashMap execute(HashMap in) throws Exception {
    WflaneDAO  dao = new WflaneDAO();
    try {
      HashMap output=new HashMap();
      genOutputHash(output, dao.findByProcess(in), "LANE");

      WfactDAO actDao = new WfactDAO(dao.getDBAssistant());
      genOutputHash(output, actDao.findByProcess(in), "ACTIVITY");

      WftrsDAO trsDao=new WftrsDAO(dao.getDBAssistant());
      genOutputHash(output, trsDao.findByProcess(in), "TRANSITION");

      WfprocDAO pDao = new WfprocDAO(dao.getDBAssistant());
      genOutputHash(output, pDao.findByPrimaryKey(new BigDecimal((String)in.get("PROC_ID"))), "PROCESS");

      return output;
    } finally {
      dao.close();
    }
 }
}
