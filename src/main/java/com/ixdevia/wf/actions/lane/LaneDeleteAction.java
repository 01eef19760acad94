package com.ixdevia.wf.actions.lane;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.ParamDisplayHandler;
import com.ixdevia.wf.internal.dao.wflane.WflaneDAO;

import java.math.BigDecimal;
import java.util.HashMap;

import jspeed.base.query.DBAssistant;

public class LaneDeleteAction extends WFAction {
	public static final String RCS_ID = "$Id: LaneDeleteAction.java,v 1.3 2007/01/26 07:09:21 devuser Exp $";
	public static final String RCS_REV = "$Revision: 1.3 $";


	public HashMap execute(HashMap in) throws Exception {

		// RESULT carries the deleted row count as a string, for example "1".
		int result = laneDelete(null, in);
		HashMap outputHash = new HashMap();
		outputHash.put("RESULT", result + "");

		return outputHash;
	}


	/**
	 * Deletes the lane row, then its display settings, in one transaction through the DAO's
	 * DBAssistant. LANE_ID must be a numeric string because it is parsed only after the delete.
	 */
	public int laneDelete(DBAssistant dba, HashMap param) throws Exception
	{
		WflaneDAO dao = new WflaneDAO(dba);
		try {
			dao.begin();
			int row = dao.delete(param);
			ParamDisplayHandler pd = new ParamDisplayHandler(dao.getDBAssistant(), new BigDecimal((String)param.get("LANE_ID")), "WF_LANE");
			pd.deleteDisplay();
			dao.commit();
			return row;
		} catch (Exception e) {
			dao.rollback();
			throw e;
		} finally {
			dao.close();
		}
	}
}
