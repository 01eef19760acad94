/*
 * User rule whose text names a class to load on every call; the new instance computes the user
 * list in its place.
 */
package com.ixdevia.wf.inst.rule.impl;

import com.ixdevia.wf.inst.rule.IUserRule;

import java.util.ArrayList;

import jspeed.websvc.WSParam;

public class ClassUserRule extends DefaultUserRule
{
	public ArrayList getUserList(WSParam param) throws Exception
	{
		String _ruleContent = this.getRuleContent();
		IUserRule rule = (IUserRule) Class.forName(_ruleContent).newInstance();

		// Passing the assistant along lets a delegate built on DefaultUserRule, such as
		// SqlUserRule, reach the database.
		if(rule instanceof DefaultUserRule) ((DefaultUserRule)rule).setDBAssistant(this.getDBAssistant());

		return rule.getUserList(param);
	}
}
