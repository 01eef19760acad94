/*
 * Changes a work item's participant using the request values. It returns the number of affected
 * rows as a string under RESULT, begins no transaction, and closes the DAO on every path.
 */
package com.ixdevia.wf.actions.runtime;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.internal.dao.wfprocinstance.WfworkparticipantDAO;

import java.util.HashMap;

public class ParticipantChangeAction extends WFAction {

	public HashMap execute(HashMap in) throws Exception {
		WfworkparticipantDAO dao = new WfworkparticipantDAO();
		
		try {
			HashMap outputHash = new HashMap();
			int row = dao.changeParticipant(in);
			outputHash.put("RESULT", row +"");
			return outputHash;
		}
		finally {
			dao.close();
		}
	}
	


}
