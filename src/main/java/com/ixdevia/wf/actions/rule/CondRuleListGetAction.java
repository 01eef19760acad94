/*
 * Lists the rules that can be edited inside a condition. It fixes the rule type and group-use
 * filters on the request map and hands that map to RuleListGetAction, which runs the query and
 * builds the result.
 */
package com.ixdevia.wf.actions.rule;

import com.ixdevia.wf.actions.WFAction;

import java.util.HashMap;

/**
 * 조건내 편집 가능한 룰만 보여 주기 위해 구현 
 */
public class CondRuleListGetAction extends WFAction {

	public static final String RCS_ID = "$Id: CondRuleListGetAction.java,v 1.3 2007/01/26 07:09:20 jdoe Exp $";
	public static final String RCS_REV = "$Revision: 1.3 $";

    public HashMap execute(HashMap in) throws Exception {
    	in.put("RULE_TYPE", "Cond");
    	in.put("RULE_T_GROUP_USE_YN", "Y");
    	RuleListGetAction action = new RuleListGetAction();
    	return action.execute(in);
    	
    }
}
