/*
 * Removes one participant from a work item through WorkService, using the action's language. It
 * reports RESULT 1 when the call returns without throwing.
 */
package com.ixdevia.wf.actions.runtime;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.internal.dao.wfprocinstance.WfworkparticipantDAO;
import com.ixdevia.wf.work.WorkService;

import java.math.BigDecimal;
import java.util.HashMap;

import jspeed.websvc.WSParam;

public class ParticipantRemoveAction extends WFAction {

	public HashMap execute(HashMap in) throws Exception {
		WfworkparticipantDAO dao = new WfworkparticipantDAO();
		
		try {
			HashMap outputHash = new HashMap();
            WSParam wsParam = new WSParam(in);
			// INST_ID, WORK_ID and DEL_USER_ID must all be decimal strings. A missing or malformed
			// one throws before the service is called.
			WorkService.getInstance().deleteParticipant(wsParam , this.langType , new BigDecimal((String)in.get("INST_ID")) ,new BigDecimal((String)in.get("WORK_ID")) , new BigDecimal((String)in.get("DEL_USER_ID")));
			outputHash.put("RESULT", "1");
			return outputHash;
		}
		finally {
			dao.close();
		}
	}
	

}
