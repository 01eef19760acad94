/*
 * Deletes a rule in one transaction. The rule row is deleted, its RuleHandler entry is removed and
 * its WF_RULE parameter display rows are deleted before the commit. Any exception rolls back and
 * is rethrown, and the DAO is closed on every path.
 */
package com.ixdevia.wf.actions.rule;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.ParamDisplayHandler;
import com.ixdevia.wf.def.rule.impl.RuleHandler;
import com.ixdevia.wf.internal.dao.wfrule.WfruleDAO;

import java.math.BigDecimal;
import java.util.HashMap;

public class RuleDeleteAction extends WFAction {

	public static final String RCS_ID = "$Id: RuleDeleteAction.java,v 1.3 2007/01/26 07:09:20 jdoe Exp $";
	public static final String RCS_REV = "$Revision: 1.3 $";

	public HashMap execute(HashMap in) throws Exception {
		addUpdateDate(in);
		HashMap outputHash = new HashMap();
		WfruleDAO dao = new WfruleDAO();
		try {
			dao.begin();
			dao.delete(in);
			
			// RULE_ID must be a decimal string. A missing or malformed value throws after the
			// delete, and the catch then rolls that delete back.
			BigDecimal ruleId = new BigDecimal((String) in.get("RULE_ID"));
			RuleHandler.getInstance().remove(ruleId);
			
            outputHash.put("RESULT", "1");
            // The display handler is built on the rule DAO's DB assistant, with WF_RULE as the
            // owner type.
            ParamDisplayHandler pd = new ParamDisplayHandler(dao.getDBAssistant(), ruleId, "WF_RULE");
            pd.deleteDisplay();
            
            dao.commit();
		}
		catch (Exception e) {
			dao.rollback();
			throw e;
		}
		finally {
			dao.close();
		}

		return outputHash;

	}
}
