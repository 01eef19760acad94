/*
 * Lists the user rules used when choosing users in role assignment. It forces RULE_TYPE to User
 * and group use to Y on the request, then delegates to RuleListGetAction. No rule class is forced
 * here.
 */
package com.ixdevia.wf.actions.rule;

import com.ixdevia.wf.actions.WFAction;

import java.util.HashMap;

/**
 * 역할 할당에서 사용자를 지정할 때 대상 룰을 가져오게 하기 위해 구현 
 */
public class UserRuleListGetAction extends WFAction {

	public static final String RCS_ID = "$Id: UserRuleListGetAction.java,v 1.3 2007/01/26 07:09:20 jdoe Exp $";
	public static final String RCS_REV = "$Revision: 1.3 $";

    public HashMap execute(HashMap in) throws Exception {
    	in.put("RULE_TYPE", "User");
    	in.put("RULE_T_GROUP_USE_YN", "Y");
    	RuleListGetAction action = new RuleListGetAction();
    	return action.execute(in);
    	
    }
}
