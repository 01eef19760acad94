/*
 * User rule whose text, after FieldUtil processing, is an SQL query run through the database
 * assistant; the first column of every row becomes a user entry.
 */
package com.ixdevia.wf.inst.rule.impl;

import java.sql.ResultSet;
import java.util.ArrayList;

import jspeed.base.jdbc.QueryHelper;
import jspeed.websvc.WSParam;

public class SqlUserRule extends DefaultUserRule
{
    public static final String RCS_ID      = "$Id: SqlUserRule.java,v 1.7 2010/12/20 02:43:09 wfdev Exp $";
    public static final String RCS_REV     = "$Revision: 1.7 $";

	public ArrayList getUserList(WSParam param) throws Exception
	{
		QueryHelper qHelper = getDBAssistant().getQueryHelper();
		ArrayList result = new ArrayList();

		ResultSet rs = qHelper.executeQuery(getRuleContent(param));

		while(rs.next())
		{
			result.add(rs.getObject(1));
		}

		return result;
	}
}
