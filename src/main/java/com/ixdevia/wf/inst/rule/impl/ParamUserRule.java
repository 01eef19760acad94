/*
 * User rule whose text is a request parameter name rather than an expression. Each value of that
 * parameter is split and every non-blank piece becomes a BigDecimal user id.
 */
package com.ixdevia.wf.inst.rule.impl;

import java.math.BigDecimal;
import java.util.ArrayList;

import jspeed.websvc.WSParam;

public class ParamUserRule extends DefaultUserRule
{
    public static final String RCS_ID      = "$Id: ParamUserRule.java,v 1.2 2007/07/03 09:06:35 wfdev Exp $";
    public static final String RCS_REV     = "$Revision: 1.2 $";

	String ruleContent;

	public ArrayList getUserList(WSParam param) throws Exception
	{	
		String condition = getRuleContent();

		// If the parameter is absent, obj is null and the loop yields an empty list.
		String[] obj = param.getParameterValues(condition);

		ArrayList list = new ArrayList();
		
		for(int i=0; obj!=null && i<obj.length; i++)
		{
			String arr[] = jspeed.base.util.StringHelper.split(obj[i]);

			for(int j=0; j<arr.length; j++)
			{
				if(arr[j].trim().length()==0) continue;
				// A piece that is not numeric makes the BigDecimal constructor throw
				// NumberFormatException.
				list.add(new BigDecimal(arr[j].trim()));
			}
		}

		return list;
	}
}
