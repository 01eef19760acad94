/*
 * Rule that yields a list of users from request parameters, interpreting a rule text that
 * implementations store and callers set before asking.
 */
package com.ixdevia.wf.inst.rule;

import java.util.ArrayList;

import jspeed.websvc.WSParam;

public interface IUserRule
{
    public static final String RCS_ID      = "$Id: IUserRule.java,v 1.5 2007/07/03 09:20:09 wfdev Exp $";
    public static final String RCS_REV     = "$Revision: 1.5 $";
	
	public ArrayList getUserList(WSParam param) throws Exception;
	public String getRuleContent();
	public void setRuleContent(String aRuleContent);
}
