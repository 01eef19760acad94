/*
 * Saves many lanes from parallel request arrays in one transaction, each as an insert or an update
 * chosen by its LANE_ID entry. Only position, name, description and the participant flag are set
 * per lane; every other key is copied once from the incoming map.
 */
package com.ixdevia.wf.actions.lane;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.internal.dao.wflane.WflaneDAO;

import java.math.BigDecimal;
import java.util.HashMap;

import jspeed.base.query.DBAssistant;
import jspeed.websvc.WSParam;

public class LaneRegistModifyArrAction extends WFAction {
	public static final String RCS_ID = "$Id: LaneRegistModifyArrAction.java,v 1.2 2007/01/26 07:09:21 devuser Exp $";
	public static final String RCS_REV = "$Revision: 1.2 $";


	public HashMap execute(HashMap in) throws Exception {

		int result = laneRegistModify(null, in);
		HashMap outputHash = new HashMap();
		outputHash.put("RESULT", result + "");

		return outputHash;
	}


	/**
	 * Inserts or updates every lane given in the parameter arrays.
	 * @return the number of lanes processed
	 */
	public int laneRegistModify(DBAssistant dba, HashMap param) throws Exception
	{
		WflaneDAO dao = new WflaneDAO(dba);
		try {
			dao.begin();

			// WSParam exposes each key as a string array; index i of every array describes the
			// same lane, so each must be at least as long as LANE_ID.
			WSParam wsParam = new WSParam(param);

			String[] laneId = wsParam.getParameterValues("LANE_ID");

			HashMap newParam = new HashMap();
			// One map is reused for all lanes, so each pass overwrites the per-lane keys instead
			// of building a fresh map.
			newParam.putAll(param);

			for(int i=0; i<laneId.length; i++) {
				newParam.put("LANE_POS_Y", new BigDecimal( wsParam.getParameterValues("LANE_POS_Y")[i]) );
				newParam.put("LANE_POS_Y1", new BigDecimal( wsParam.getParameterValues("LANE_POS_Y1")[i]) );
				newParam.put("LANE_POS_X", new BigDecimal( wsParam.getParameterValues("LANE_POS_X")[i]) );
				newParam.put("LANE_POS_X1", new BigDecimal( wsParam.getParameterValues("LANE_POS_X1")[i]) );
				newParam.put("LANE_NAME", wsParam.getParameterValues("LANE_NAME")[i]);
				newParam.put("LANE_DESC", wsParam.getParameterValues("LANE_DESC")[i]);
				newParam.put("PARTICIPANT_INS_YN", wsParam.getParameterValues("PARTICIPANT_INS_YN")[i]);

				// A null or empty id marks a new lane; an id such as "12" becomes BigDecimal 12
				// and updates that row.
				if (laneId[i] == null || laneId[i].length() == 0) {
					dao.insert(newParam);
				} else {
					newParam.put("LANE_ID", new BigDecimal( laneId[i] ));
					dao.update(newParam);
				}
			}
			dao.commit();
			return laneId.length;
		} catch (Exception e) {
			dao.rollback();
			throw e;
		} finally {
			dao.close();
		}
	}

}
