/*
 * Base condition rule that evaluates its text as an arithmetic expression over the request
 * parameters, plus a holder for the database assistant that SQL and class-based subclasses use.
 */
package com.ixdevia.wf.inst.rule.impl;

import com.ixdevia.wf.def.table.FieldUtil;
import com.ixdevia.wf.inst.rule.IConditionRule;

import jspeed.base.query.DBAssistant;
import jspeed.base.util.expr.Expression;
import jspeed.websvc.WSParam;

public class DefaultConditionRule implements IConditionRule
{
    public static final String RCS_ID      = "$Id: DefaultConditionRule.java,v 1.6 2010/12/20 02:43:09 wfdev Exp $";
    public static final String RCS_REV     = "$Revision: 1.6 $";

	private String ruleContent;
    DBAssistant dBAssistant;
	
    public DBAssistant getDBAssistant()
    {
        return dBAssistant;
    }
    public void setDBAssistant(DBAssistant dBAssistant)
    {
        this.dBAssistant = dBAssistant;
    }
    
	public boolean checkRule(WSParam param) throws Exception
	{
        // The stored text is first run through FieldUtil with the request, and that output is what
        // gets parsed.
        String _ruleContent = getRuleContent(param);

        Expression exp = new Expression(_ruleContent);

    	double result = exp.evaluate(param.toOneParameterMap());

        // Only a strictly positive value counts as true: 1.0 passes, while 0.0 and -1.0 both fail.
        if(result>0) return true;    
        return false;
	}

	public String getRuleContent()
	{
		return ruleContent;
	}

	public void setRuleContent(String ruleContent)
	{
		this.ruleContent = ruleContent;
	}
    
    public String getRuleContent(WSParam param) throws Exception
    {
        FieldUtil util = new FieldUtil();
        return util.getContent(param, getRuleContent());
    }
}
