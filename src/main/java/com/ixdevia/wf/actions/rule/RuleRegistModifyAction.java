/*
 * Saves a rule. Without a RULE_ID it inserts a new rule, and otherwise it updates the existing
 * one. It then stores the display parameters, commits and refreshes in-memory rule state. Any
 * exception triggers a rollback and is rethrown, and the DAO is always closed.
 */
package com.ixdevia.wf.actions.rule;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.ParamDisplayHandler;
import com.ixdevia.wf.def.rule.impl.RuleHandler;
import com.ixdevia.wf.internal.dao.wfrule.WfruleDAO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class RuleRegistModifyAction extends WFAction {

	public static final String RCS_ID = "$Id: RuleRegistModifyAction.java,v 1.4 2007/01/26 07:09:20 jdoe Exp $";

	public static final String RCS_REV = "$Revision: 1.4 $";

	public HashMap execute(HashMap in) throws Exception {
		addUpdateDate(in);
		HashMap outputHash = new HashMap();

		WfruleDAO dao = new WfruleDAO();
		
		boolean isUpdate = true;
		
		try {
			dao.begin();
			addUpdateDate(in);
			BigDecimal ruleId;
			// A missing RULE_ID means a new rule. The new id is then read back from the map as a
			// BigDecimal, so insert must leave it there. An existing id arrives as a decimal
			// string instead.
			if(in.get("RULE_ID") == null) { 
				dao.insert(in);
				isUpdate = false;
				ruleId = (BigDecimal) in.get("RULE_ID");
			}
			else {
				dao.update(in);
				ruleId = new BigDecimal((String)in.get("RULE_ID"));
			}

			ArrayList display = (ArrayList) in.get("DISPLAY");
            ParamDisplayHandler pd = new ParamDisplayHandler(dao.getDBAssistant(), ruleId, "WF_RULE");
            pd.addDisplay(isUpdate, display);      
            dao.commit();
            
            // Only updates drop the rule from RuleHandler, and they do so after the commit. A
            // newly inserted rule is skipped.
            if(isUpdate) {
    			RuleHandler.getInstance().remove(new BigDecimal((String)in.get("RULE_ID")));            	
            }
			pd.reloadMem();
			// RESULT holds the BigDecimal id itself, not a string.
			outputHash.put("RESULT", ruleId);
			
			
					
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
