/*
 * Returns the lanes of a process under RESULT, with the request map handed straight to
 * findByProcess as its filter.
 */
package com.ixdevia.wf.actions.lane;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.internal.dao.wflane.WflaneDAO;

import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;

public class LaneListGetAction extends WFAction {
	public static final String RCS_ID = "$Id: LaneListGetAction.java,v 1.2 2007/01/26 07:09:21 devuser Exp $";
	public static final String RCS_REV = "$Revision: 1.2 $";

	public HashMap execute(HashMap in) throws Exception {
		HashMap outputHash = new HashMap();

		genOutputHash(outputHash, this.laneList(null, in), "RESULT");
		
		return outputHash;
	}

	/**
	 * The caller's DBAssistant goes to the DAO as given; execute passes null, and the DAO is
	 * closed in finally even when the query fails.
	 */
	public CacheResultSet laneList(DBAssistant dba, HashMap param) throws Exception
	{
		WflaneDAO dao = new WflaneDAO(dba);
		try {
			return dao.findByProcess(param);
		} finally {
			dao.close();
		}

	}
}
