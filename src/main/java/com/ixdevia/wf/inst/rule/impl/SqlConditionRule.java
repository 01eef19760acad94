package com.ixdevia.wf.inst.rule.impl;

import java.sql.ResultSet;

import jspeed.base.jdbc.QueryHelper;
import jspeed.websvc.WSParam;

/**
 * Runs the rule query and returns true if the first column of the first row is "TRUE" (case-insensitive);
 * a query that fails throws.
 */

public class SqlConditionRule extends DefaultConditionRule
{
    public static final String RCS_ID      = "$Id: SqlConditionRule.java,v 1.7 2010/12/20 02:43:09 wfdev Exp $";
    public static final String RCS_REV     = "$Revision: 1.7 $";

	public boolean checkRule(WSParam param) throws Exception
	{
		QueryHelper qHelper = getDBAssistant().getQueryHelper();
		try
		{
			ResultSet rs = qHelper.executeQuery(getRuleContent(param));
			if(rs.next())
			{
				System.out.println("Query Result="+rs.getString(1));
				if("TRUE".equalsIgnoreCase(rs.getString(1))) 
					return true;
				else return false;
			}
			else
			{
				System.out.println("Query No Result");
				return false;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw e;
		}
	}
}
