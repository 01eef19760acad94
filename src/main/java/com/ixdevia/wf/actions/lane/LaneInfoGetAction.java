/*
 * Builds the read-only detail view of one lane: the lane row under LANE, its assignees under
 * PARTICIPANT, and its display settings under DISPLAY. Each lookup reuses the lane DAO's
 * DBAssistant and no transaction is begun, so closing that one DAO in finally ends the whole read.
 */
package com.ixdevia.wf.actions.lane;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.internal.dao.wffielddisplay.WffielddisplayDAO;
import com.ixdevia.wf.internal.dao.wflane.WflaneDAO;
import com.ixdevia.wf.internal.dao.wflane.WflaneparticipantDAO;
import com.ixdevia.wf.internal.dao.wflane.WflaneruleDAO;

import java.math.BigDecimal;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;

public class LaneInfoGetAction extends WFAction {
	public static final String RCS_ID = "$Id: LaneInfoGetAction.java,v 1.3 2007/01/26 07:09:21 devuser Exp $";
	public static final String RCS_REV = "$Revision: 1.3 $";

	
	public HashMap execute(HashMap in) throws Exception {
		HashMap outputHash = new HashMap();
		WflaneDAO dao = new WflaneDAO();
		try {
			// LANE_ID arrives as a string and must parse as a number, or BigDecimal throws before
			// any query runs.
			BigDecimal laneId = new BigDecimal((String) in.get("LANE_ID"));
			CacheResultSet rs = dao.findByPrimaryKey(laneId);
			genOutputHash(outputHash, rs, "LANE");
			// A PARTICIPANT_INS_YN of "Y" reads participant rows; any other value, null included,
			// reads rule rows, and both land under the same PARTICIPANT key.
			if("Y".equals( rs.getString("PARTICIPANT_INS_YN") )) {
				WflaneparticipantDAO pDao = new WflaneparticipantDAO(dao.getDBAssistant());				
				genOutputHash(outputHash, pDao.findIdNameByLaneId(laneId), "PARTICIPANT");
			} else {
				WflaneruleDAO rDao = new WflaneruleDAO(dao.getDBAssistant());				
				genOutputHash(outputHash, rDao.findIdNameByLaneId(laneId), "PARTICIPANT");
			}
			WffielddisplayDAO fieldDao = new WffielddisplayDAO(dao.getDBAssistant());
			genOutputHash(outputHash, fieldDao.findByTargetId(laneId, "WF_LANE"), "DISPLAY");
		} finally {
			dao.close();
		}
		
		return outputHash;
	}
}
