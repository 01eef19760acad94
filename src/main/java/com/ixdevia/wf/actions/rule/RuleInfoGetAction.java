/*
 * Fetches one rule for its screen. Rule type and class code lists are loaded in the caller's
 * language, then the rule row is put under RESULT and its field display rows under DISPLAY. No
 * transaction is begun, and the DAO is closed on every path.
 */
package com.ixdevia.wf.actions.rule;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.internal.dao.wffielddisplay.WffielddisplayDAO;
import com.ixdevia.wf.internal.dao.wfrule.WfruleDAO;

import java.math.BigDecimal;
import java.util.HashMap;

public class RuleInfoGetAction extends WFAction {

	public static final String RCS_ID = "$Id: RuleInfoGetAction.java,v 1.2 2007/01/26 07:09:20 jdoe Exp $";

	public static final String RCS_REV = "$Revision: 1.2 $";

	public HashMap execute(HashMap in) throws Exception {
		HashMap outputHash = new HashMap();

		WfruleDAO dao = new WfruleDAO();
		
		try {
			HashMap codeMap = new HashMap();
			codeMap.put("RULE_TYPE", "RULE");
			codeMap.put("RULE_CLASS", "5002,5003");
			setCodeMap(codeMap, (String)in.get("SESS_LANG_TYPE"));
			
			// RULE_ID must be a decimal string. A missing value fails here, before either query
			// runs.
			BigDecimal ruleId = new BigDecimal((String)in.get("RULE_ID"));
			genOutputHash(outputHash, dao.findByPrimaryKey(ruleId), "RESULT");			
			
            // This reuses the rule DAO's DB assistant instead of opening another.
            WffielddisplayDAO fieldDao = new WffielddisplayDAO(dao.getDBAssistant());
            genOutputHash(outputHash, fieldDao.findByTargetId(ruleId, "WF_RULE"), "DISPLAY");
		}
		finally {
			dao.close();
		}

		return outputHash;

	}
}
