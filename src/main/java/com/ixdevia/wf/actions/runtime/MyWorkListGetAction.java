/*
 * Returns the signed-in user's work list for one of four views chosen by LIST_TYPE: All, StandBy,
 * Opening or Approval. Instance status codes are loaded for the session language first. Only the
 * All view is paged, and the other views pass the request map to their query unchanged.
 */
package com.ixdevia.wf.actions.runtime;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.internal.dao.wfprocinstance.WfprocinstanceDAO;

import java.math.BigDecimal;
import java.util.HashMap;

public class MyWorkListGetAction extends WFAction {

	public static final String RCS_ID = "$Id: MyWorkListGetAction.java,v 1.4 2007/07/03 09:08:47 asmith Exp $";

	public static final String RCS_REV = "$Revision: 1.4 $";

	public HashMap execute(HashMap in) throws Exception {
		String user_id = in.get("SESS_USER_ID").toString();
		
		// FETCH_SIZE and PAGE_NUM fall back to -1 and 1 when they are missing or not numeric. For
		// All, the offset is rowCount * (viewPage - 1): size 20 on page 3 gives offset 40 with 20
		// rows, and the defaults give offset 0 with count -1.
		int rowCount = -1;
		try {
			rowCount = Integer.parseInt((String)in.get("FETCH_SIZE")); 
		}
		catch (Exception e) {}
		int viewPage = 1;
		try {
			viewPage = Integer.parseInt((String)in.get("PAGE_NUM"));
		}
		catch (Exception e) {
			
		}
		
		WfprocinstanceDAO dao = null;
		try {
			dao = new WfprocinstanceDAO();
			//Condition
			String gubun = (String)in.get("LIST_TYPE");
			
            HashMap codeMap = new HashMap();
            codeMap.put("INST_STATUS_CD", "2000");
            setCodeMap(codeMap, (String)in.get("SESS_LANG_TYPE"));

            HashMap outputHash = new HashMap();
        	if (gubun.equals("All")) {
                // The session user id is used as both the participant filter and the performer
                // filter.
                in.put("PARTICIPANT_ID" , new BigDecimal(user_id));
                in.put("PERFORMER_ID" , new BigDecimal(user_id));
        		genOutputHash(outputHash, dao.listMyProc(in, rowCount * (viewPage - 1), rowCount), "RESULT");
            }
            else if (gubun.equals("StandBy")) {
                genOutputHash(outputHash, dao.listMyStandByIncludeAct(in), "RESULT");
            }
            else if (gubun.equals("Opening")) {
                genOutputHash(outputHash, dao.listMyOpeningIncludeAct(in), "RESULT");
            }
            else if (gubun.equals("Approval")) {
                genOutputHash(outputHash, dao.listMyApprovalIncludeAct(in), "RESULT");
            }
            // Any other LIST_TYPE returns an empty map with no RESULT key.
            return outputHash;
		} finally {
			dao.close();
		}
		

	}
	

}
