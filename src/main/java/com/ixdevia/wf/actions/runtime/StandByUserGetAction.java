/*
 * Fetches standby users by passing the request map to the participant DAO and returns them under
 * RESULT. The DAO is closed whether or not the query succeeds.
 */
package com.ixdevia.wf.actions.runtime;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.internal.dao.wfprocinstance.WfworkparticipantDAO;

import java.util.HashMap;

public class StandByUserGetAction extends WFAction {

	public HashMap execute(HashMap in) throws Exception {
		WfworkparticipantDAO dao = new WfworkparticipantDAO();
		
		try {
			HashMap outputHash = new HashMap();
			genOutputHash(outputHash, dao.findStandByUserByInstId(in), "RESULT");
			return outputHash;
		}
		finally {
			dao.close();
		}
	}

}
