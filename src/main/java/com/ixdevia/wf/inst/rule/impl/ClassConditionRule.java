/*
 * Condition rule whose text names a class to load and instantiate on every call; the new rule does
 * the check in its place.
 */
package com.ixdevia.wf.inst.rule.impl;

import com.ixdevia.wf.inst.rule.IConditionRule;

import jspeed.websvc.WSParam;

public class ClassConditionRule extends DefaultConditionRule
{
	public boolean checkRule(WSParam param) throws Exception
	{
		String _ruleContent = this.getRuleContent();
		IConditionRule rule = (IConditionRule) Class.forName(_ruleContent).newInstance();
		// The delegate receives the database assistant but no rule content, so it must work from
		// its own logic.
		if(rule instanceof DefaultConditionRule) ((DefaultConditionRule)rule).setDBAssistant(this.getDBAssistant());
        
        return rule.checkRule(param);
	}
}
