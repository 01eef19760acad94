/*
 * Base user rule whose text is a condition over GROUP and ROLE. getUserList rewrites that text
 * into SQL and reads USER_ID from each row of a named query; include evaluates the same text in
 * memory for one group and role pair. Both run the stored text through FieldUtil with the request
 * first, and getUserList needs setDBAssistant to have been called.
 */
package com.ixdevia.wf.inst.rule.impl;

import com.ixdevia.wf.def.table.FieldUtil;
import com.ixdevia.wf.inst.rule.IUserRule;
import com.ixdevia.wf.internal.dao.CommonDAO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;
import jspeed.base.util.expr.Expression;
import jspeed.websvc.WSParam;

public class DefaultUserRule  implements IUserRule
{
    public static final String RCS_ID      = "$Id: DefaultUserRule.java,v 1.9 2010/12/20 02:43:09 wfdev Exp $";
    public static final String RCS_REV     = "$Revision: 1.9 $";

    String ruleContent;
    DBAssistant dBAssistant;
	public DBAssistant getDBAssistant()
    {
        return dBAssistant;
    }
    
    public void setDBAssistant(DBAssistant dBAssistant)
    {
        this.dBAssistant = dBAssistant;
    }
    
    public ArrayList getUserList(WSParam param) throws Exception
    {
        ArrayList result = new ArrayList();

        CommonDAO dao = null;

        // translate the rule expression into an SQL condition
        String condition = getRuleContent(param);
        // Keywords and operators are swapped one by one, so "GROUP=5 & ROLE=3" becomes "GROUP_ID=5
        // AND ROLE_ID=3".
        condition = jspeed.base.util.StringHelper.replaceStr(condition, "GROUP", "GROUP_ID");
        condition = jspeed.base.util.StringHelper.replaceStr(condition, "ROLE", "ROLE_ID");
        condition = jspeed.base.util.StringHelper.replaceStr(condition, "&", "AND");
        condition = jspeed.base.util.StringHelper.replaceStr(condition, "|", "OR");

        dao = new com.ixdevia.wf.internal.dao.CommonDAO(dBAssistant);

        HashMap cond = new HashMap();
        cond.put("condition", condition);
        // The rewritten condition is handed to the named query template under the key "condition"
        // to build the final SQL.
        String sql = jspeed.base.query.QueryService.getInstance().getSQL("wf.DefaultUserRule.getUserList", cond);

        // No bind values are passed, since the condition is already inside the SQL text.
        CacheResultSet rs = dao.executeQuery("wf.DefaultUserRule.getUserList", sql, new Object[]{});

        while(rs.next())
        {
            // Users are added in row order and duplicates are kept.
            result.add(rs.getObject("USER_ID"));
        }

        return result;
    }

	
	/**
	 * Binds GROUP and ROLE to the given ids so the same rule text can be tested without the
	 * database; a strictly positive result means the pair matches.
	 */
	public boolean include(WSParam param, BigDecimal groupId, BigDecimal roleId) throws Exception
	{
        Expression exp = new Expression(getRuleContent(param));
	
		HashMap args = new HashMap();
		args.put("GROUP", groupId);
		args.put("ROLE", roleId);

		double result = exp.evaluate(args);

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
