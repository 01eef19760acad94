/*
 * Rule that decides a true-or-false outcome from request parameters, with its rule text kept by
 * the implementation and set beforehand.
 */
package com.ixdevia.wf.inst.rule;

import jspeed.websvc.WSParam;

public interface IConditionRule
{
    public static final String RCS_ID      = "$Id: IConditionRule.java,v 1.4 2007/01/26 07:21:46 wfdev Exp $";
    public static final String RCS_REV     = "$Revision: 1.4 $";

	public boolean checkRule(WSParam param) throws Exception;
	public String  getRuleContent();
	public void    setRuleContent(String aRuleContent);
}
