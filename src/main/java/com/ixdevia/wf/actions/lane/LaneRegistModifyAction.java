/*
 * Saves one lane with its assignees and display settings in a single transaction, then pushes the
 * saved lane into the in-memory process instances. A null LANE_ID means create, otherwise update,
 * and that choice becomes the isUpdate flag given to the display handler. The participant and rule
 * DAOs and the display handler all share the lane DAO's DBAssistant, so one commit or rollback
 * covers every write.
 */
package com.ixdevia.wf.actions.lane;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.ParamDisplayHandler;
import com.ixdevia.wf.def.ProcessDefService;
import com.ixdevia.wf.inst.ProcessInstService;
import com.ixdevia.wf.internal.dao.wflane.WflaneDAO;
import com.ixdevia.wf.internal.dao.wflane.WflaneparticipantDAO;
import com.ixdevia.wf.internal.dao.wflane.WflaneruleDAO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import jspeed.base.query.DBAssistant;

public class LaneRegistModifyAction extends WFAction {
	public static final String RCS_ID = "$Id: LaneRegistModifyAction.java,v 1.8 2008/06/25 23:33:38 administrator Exp $";

	public static final String RCS_REV = "$Revision: 1.8 $";

	public HashMap execute(HashMap in) throws Exception
	{
		// The update date is stamped into the map before saving, and LANE_ID is echoed back; after
		// an insert it holds the id the insert left in the map.
		addUpdateDate(in);
		laneRegistModify(null, in );
		HashMap outputHash = new HashMap();
		outputHash.put("LANE_ID", in.get("LANE_ID") );
		return outputHash;
	}

	public int laneRegistModify(DBAssistant dba, HashMap param) throws Exception {

		WflaneDAO dao = new WflaneDAO(dba);
		try {
			dao.begin();

			boolean isUpdate = true;
			int row;
			BigDecimal laneId;
			if(param.get("LANE_ID") == null ) { // create instance
				isUpdate = false;
				row = dao.insert(param);
				// After insert the DAO must have put the new key into param as a BigDecimal; the
				// update branch instead receives it as a string.
				laneId = (BigDecimal)param.get("LANE_ID");
			} else { // update instance
				row = dao.update(param);
				laneId = new BigDecimal( (String) param.get("LANE_ID"));
			}

			// delete participant, rule
			if(param.get("PARTICIPANT_IDS") != null) {
				// Assignments are replaced wholesale: this lane's old rows are deleted, then the
				// first element of PARTICIPANT_IDS, itself a list, is inserted. With no
				// PARTICIPANT_IDS at all, both participant and rule rows are cleared.
				if("Y".equals( param.get("PARTICIPANT_INS_YN") )) {
					// delete & insert participants
					WflaneparticipantDAO pDao = new WflaneparticipantDAO( dao.getDBAssistant() );
					pDao.deleteByLaneId(param);
					pDao.insertAll(param, (ArrayList)((ArrayList) param.get("PARTICIPANT_IDS")).get(0));
				} else {
					// delete & insert rule
					WflaneruleDAO rDao = new WflaneruleDAO( dao.getDBAssistant() );
					rDao.deleteByLaneId(param);
					rDao.insertAll(param, (ArrayList)((ArrayList) param.get("PARTICIPANT_IDS")).get(0));
				}
			} else {
				WflaneparticipantDAO pDao = new WflaneparticipantDAO( dao.getDBAssistant() );
				pDao.deleteByLaneId(param);
				WflaneruleDAO rDao = new WflaneruleDAO( dao.getDBAssistant() );
				rDao.deleteByLaneId(param);
			}

			// display 정보 처리
			ArrayList display = (ArrayList) param.get("DISPLAY");
			ParamDisplayHandler pd = new ParamDisplayHandler( dao.getDBAssistant(), laneId, "WF_LANE");
			pd.addDisplay(isUpdate, display);

			// Memory is refreshed only after commit returns, so a failure before this point leaves
			// the in-memory lane and display data as they were.
			dao.commit();

			// memory 에 적용
			ProcessInstService.getInstance().memoryUpdateLane( ProcessDefService.getInstance().getLaneDef().getLaneDef( laneId ) );
			pd.reloadMem();
			
			return row;
		} catch (Exception e) {
			dao.rollback();
			throw e;
		} finally {
			dao.close();
		}
	}
}
