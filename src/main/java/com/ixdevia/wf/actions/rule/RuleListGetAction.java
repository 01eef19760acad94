/*
 * Lists the rules that match the request and loads the rule type and class code lists in the
 * session language. The thin list actions in this package fill in filter keys and then call this
 * action.
 */
package com.ixdevia.wf.actions.rule;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.internal.dao.wfrule.WfruleDAO;

import java.util.HashMap;

public class RuleListGetAction extends WFAction {

	public static final String RCS_ID = "$Id: RuleListGetAction.java,v 1.3 2007/01/26 07:09:20 jdoe Exp $";

	public static final String RCS_REV = "$Revision: 1.3 $";

	public HashMap execute(HashMap in) throws Exception {
		HashMap outputHash = new HashMap();

		WfruleDAO dao = new WfruleDAO();
		
		try {
			HashMap codeMap = new HashMap();
			codeMap.put("RULE_TYPE", "RULE");
			codeMap.put("RULE_CLASS", "5002,5003");
			setCodeMap(codeMap, (String)in.get("SESS_LANG_TYPE"));
			// The whole request map is the filter, so every key a caller or wrapper sets, such as
			// RULE_TYPE, reaches the query.
			genOutputHash(outputHash, dao.findByKeyword(in), "RESULT");			
					
		}
		finally {
			dao.close();
		}

		return outputHash;

	}
}
