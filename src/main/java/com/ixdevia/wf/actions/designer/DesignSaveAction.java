/*
 * Saves a process diagram from the designer in one transaction. Transitions, activities and lanes
 * are each updated from their submitted lists, and stored rows missing from those lists are
 * deleted together with their dependent rows. All DAOs share the lane DAO's database assistant, so
 * a failure before commit rolls back the whole save. After commit, the process version's
 * transitions are reloaded in memory and the deleted ones are removed.
 */
package com.ixdevia.wf.actions.designer;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.inst.ProcessInstService;
import com.ixdevia.wf.internal.dao.wfact.WfactDAO;
import com.ixdevia.wf.internal.dao.wfact.WfactattrDAO;
import com.ixdevia.wf.internal.dao.wfact.WfactfieldDAO;
import com.ixdevia.wf.internal.dao.wfact.WfactfilterDAO;
import com.ixdevia.wf.internal.dao.wfact.WfmultiparamDAO;
import com.ixdevia.wf.internal.dao.wffielddisplay.WffielddisplayDAO;
import com.ixdevia.wf.internal.dao.wflane.WflaneDAO;
import com.ixdevia.wf.internal.dao.wflane.WflaneparticipantDAO;
import com.ixdevia.wf.internal.dao.wflane.WflaneruleDAO;
import com.ixdevia.wf.internal.dao.wfparam.WfparamDAO;
import com.ixdevia.wf.internal.dao.wftrs.WftrsDAO;
import com.ixdevia.wf.internal.dao.wftrs.WftrsactionsDAO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class DesignSaveAction extends WFAction {
  final static public String  RCS_ID="$Id: DesignSaveAction.java,v 1.11 2007/07/03 09:53:14 devuser Exp $";
  final static public String RCS_REV="$Revision: 1.11 $";

  public HashMap execute(HashMap in) throws Exception {
    WflaneDAO  dao = new WflaneDAO();
    try {
      dao.begin();

      HashMap output=new HashMap();
      // ------------------------- transition --------------------------------
      WftrsDAO trsDao = new WftrsDAO(dao.getDBAssistant());
      ArrayList transition=(ArrayList) in.get("TRANSITION");

      WffielddisplayDAO displayDao =
    	      new WffielddisplayDAO(dao.getDBAssistant());

      // updateStartEnd returns the ids of the submitted transitions. selectNotIn then returns the
      // stored transitions, chosen by the input map, whose ids are outside that set; those are the
      // ones to delete.
      String[] trsIds = trsDao.updateStartEnd(transition);
      // Starts empty so the in-memory removal after commit has an array to walk even when no
      // transition is deleted.
      String[] trsDelIds = new String[0];
      // If the submission yields no transition ids, the whole delete step is skipped and no
      // transition is removed.
      if (trsIds != null && trsIds.length > 0) {
        trsDelIds = trsDao.selectNotIn(in, trsIds);

        if (trsDelIds.length > 0) {

          // transition option delete
          WftrsactionsDAO actionDao = new WftrsactionsDAO(dao.getDBAssistant());
          // Transition actions are deleted before the transitions that own them, and the
          // transitions' display rows after them.
          actionDao.deleteNotIn(trsDelIds);

          // transition delete
          trsDao.deleteNotIn(trsDelIds);
          
          // wf_field_display - delete
          displayDao.deleteNotIn("WF_TRS", trsDelIds);
        }
      }
      //----------------------------- activity ------------------------------
      WfactDAO actDao = new WfactDAO(dao.getDBAssistant());
      ArrayList activity=(ArrayList) in.get("ACTIVITY");
      String[] actIds = actDao.updatePosition(activity);

      if (actIds != null && actIds.length > 0) {
        // Activities absent from the submission are deleted last. Their attributes, filters,
        // parameters, display rows, multi-params and fields go first, so no dependent row is left
        // behind.
        String[] delIds = actDao.selectNotIn(in, actIds);

        if (delIds != null && delIds.length > 0) {

          WfactattrDAO attrDao = new WfactattrDAO(dao.getDBAssistant());
          attrDao.deleteNotIn(delIds);
          
          WfactfilterDAO filterDao=
            new WfactfilterDAO(dao.getDBAssistant());
          filterDao.deleteNotIn(delIds);

          WfparamDAO paramDao =
                new WfparamDAO(dao.getDBAssistant());
          paramDao.deleteNotIn("WF_ACT",delIds);
                
          // wf_field_display - delete
          displayDao.deleteNotIn("WF_ACT", delIds);
                
          WfmultiparamDAO multiDao =
                new WfmultiparamDAO(dao.getDBAssistant());
          multiDao.deleteNotIn(delIds);
          
          WfactfieldDAO fieldDao =
                new WfactfieldDAO(dao.getDBAssistant());
          fieldDao.deleteNotIn(delIds);

          // Activity delete
          actDao.deleteNotIn(in, delIds);
        }
      }

      // -------------------------- Lane -------------------------
      ArrayList lane=(ArrayList) in.get("LANE");
      String[] laneId=dao.updatePosition(lane);

      // Lanes follow the same pattern: participants and rules are deleted before the lane, and
      // display rows after it.
      if (laneId != null && laneId.length > 0) {
        // delete Lane
        String[] delLaneIds = dao.selectNotIn(in, laneId);
        if (delLaneIds.length > 0) {
            
          // WF_LANE_PARTICIPANT – delete
          WflaneparticipantDAO participantDao =
            new WflaneparticipantDAO(dao.getDBAssistant());
          participantDao.deleteNotIn(delLaneIds);
                
          // WF_LANE_RULE – delete
          WflaneruleDAO laneRuleDao = 
              new WflaneruleDAO(dao.getDBAssistant());
          laneRuleDao.deleteNotIn(delLaneIds);
          
          // delete lane
          dao.deleteNotIn(delLaneIds);
          
          // wf_field_display - delete
          displayDao.deleteNotIn("WF_LANE", delLaneIds);
        }
      }
      output.put("RESULT","1");
      // The commit comes before the reload, so the process instance service reloads from the saved
      // rows. PROC_ID and PROC_VER_ID must be numeric strings.
      dao.commit();
      ProcessInstService.getInstance().reloadTrs(new BigDecimal((String)in.get("PROC_ID")),new BigDecimal((String)in.get("PROC_VER_ID")));
      // Each deleted transition id is converted from a string to a BigDecimal, so "15" becomes 15,
      // and removed from memory. With no deletions the array is empty.
      BigDecimal[] removed = new BigDecimal[trsDelIds.length];
      for (int i = 0; i < removed.length; i++) removed[i] = new BigDecimal(trsDelIds[i]);
      ProcessInstService.getInstance().removeTrs(removed);
      return output;

    } catch (Exception e) {
      // The stack trace is printed before rollback, and the same exception is then rethrown.
      e.printStackTrace();
      dao.rollback();
      throw e;
    } finally {
      dao.close();
    }
  }
}
