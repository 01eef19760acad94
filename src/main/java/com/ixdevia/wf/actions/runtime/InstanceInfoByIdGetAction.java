/*
 * Looks up a single process instance using the keys in the request map and returns it under
 * RESULT. The DAO is closed afterwards.
 */
package com.ixdevia.wf.actions.runtime;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.internal.dao.wfprocinstance.WfprocinstanceDAO;

import java.util.HashMap;

public class InstanceInfoByIdGetAction extends WFAction {

	public static final String RCS_ID = "$Id: InstanceInfoByIdGetAction.java,v 1.1 2008/12/11 01:14:40 jdoe Exp $";
	public static final String RCS_REV = "$Revision: 1.1 $";

	public HashMap execute(HashMap in) throws Exception {

		HashMap outputHash = new HashMap();

		WfprocinstanceDAO dao = null;
		try {
			dao = new WfprocinstanceDAO();
			// The flag overwrites any value the caller sent, so this lookup always queries with N.
			// The whole map is then used as the key.
			in.put("INST_TEST_YN","N"); 	// Test Flag를 설정 			
        	genOutputHash(outputHash, dao.findByPrimaryKey(in), "RESULT");
		} finally {
			dao.close();
		}

		return outputHash;

	}
	

}
