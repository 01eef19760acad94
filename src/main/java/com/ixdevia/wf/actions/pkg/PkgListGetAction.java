/*
 * Lists packages through findActiveAll, passing the whole request map as its parameters, and
 * returns the rows under RESULT; the DAO is closed even when the query fails.
 */
package com.ixdevia.wf.actions.pkg;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.internal.dao.wfpkg.WfpkgDAO;

import java.util.HashMap;

public class PkgListGetAction extends WFAction {
	public static final String RCS_ID = "$Id: PkgListGetAction.java,v 1.3 2007/01/26 07:09:19 devuser Exp $";
	public static final String RCS_REV = "$Revision: 1.3 $";

	public HashMap execute(HashMap in) throws Exception
	{
		HashMap outputHash = new HashMap();

		WfpkgDAO dao = new WfpkgDAO();
		try {		
			genOutputHash(outputHash, dao.findActiveAll(in), "RESULT");
		} finally {
			dao.close();
		}

		return outputHash;
	}

}
