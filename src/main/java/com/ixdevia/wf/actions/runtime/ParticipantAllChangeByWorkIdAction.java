/*
 * Replaces all participants of one work item in a single transaction. It refuses once any
 * performer is recorded, reads the worklist row to set PERSON_YN from its lane, deletes the
 * current participants and inserts the new ones. RESULT is the inserted count as a string. Any
 * failure rolls back and is rethrown.
 */
package com.ixdevia.wf.actions.runtime;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.lane.WflaneModel;
import com.ixdevia.wf.inst.ProcessInstService;
import com.ixdevia.wf.internal.dao.wfprocinstance.WfprocworklistDAO;
import com.ixdevia.wf.internal.dao.wfprocinstance.WfworkparticipantDAO;
import com.ixdevia.wf.internal.dao.wfprocinstance.WfworkperformerDAO;

import java.util.ArrayList;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;

public class ParticipantAllChangeByWorkIdAction extends WFAction {

	public HashMap execute(HashMap in) throws Exception {
		WfworkparticipantDAO dao = new WfworkparticipantDAO();
		
		try {
			HashMap outputHash = new HashMap();
			dao.begin();
			int idx = 0;
			
            // The performer DAO and worklist DAO are built on the participant DAO's DB assistant.
            WfworkperformerDAO pdao = new WfworkperformerDAO (dao.getDBAssistant());
            CacheResultSet rs = pdao.findByWorkId(in);
            // A single performer row is enough to abort the change with ALREADY_PERFORMED.
            if (rs.next()) {
            	throw new Exception("ALREADY_PERFORMED");
            }
            WfprocworklistDAO workDao = new WfprocworklistDAO(dao.getDBAssistant());
            rs = workDao.findByPrimaryKey(in);
            
            if (rs.next()) {
                WflaneModel laneModel = ProcessInstService.getInstance().getLane(rs.getInt("LANE_ID"));
                // A lane that cannot be found is treated like a person lane. PERSON_YN stays in
                // the map and is passed to the inserts below.
                if (laneModel == null || laneModel.isPerson()) {
                    in.put("PERSON_YN", "Y");
                }
                else {
                    in.put("PERSON_YN", "N");
                }
            }
            else {
            	throw new Exception("WF_WORKLIST data not found");
            }		
            
			dao.deleteWorkAll(in);
			
			// Only the first element of PARTICIPANT_IDS is read, and that element must itself be a
			// list of ids. An absent or empty list leaves the work item with no participants and
			// RESULT 0.
			ArrayList list = (ArrayList) in.get("PARTICIPANT_IDS");
			if(list != null && list.size() > 0) {
				ArrayList participantIds = (ArrayList)list.get(0);
				for(int i = 0; i <participantIds.size(); i++) {
					in.put("PARTICIPANT_ID", participantIds.get(i));
					dao.insert(in);
					idx++;
				}
			}
			outputHash.put("RESULT", idx + "");
			dao.commit();
			return outputHash;
		}
		catch(Exception e) {
			dao.rollback();
			throw e;
		}
		finally {
			dao.close();
		}
	}
}
