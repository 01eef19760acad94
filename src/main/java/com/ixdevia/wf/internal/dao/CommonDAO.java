/*
 * Base class for the workflow DAOs below: it forwards both constructors to the jspeed CommonDAO
 * and exposes a query helper bound to one fixed SQL id.
 */
package com.ixdevia.wf.internal.dao;

import jspeed.base.jdbc.QueryHelper;
import jspeed.base.query.DBAssistant;

public class CommonDAO extends jspeed.base.dao.CommonDAO 
{
	public CommonDAO() throws Exception {
		super();
	}
	public CommonDAO(DBAssistant dba) throws Exception 
	{
		super(dba);
	}
	public QueryHelper getQueryHelper() throws Exception
	{
		return dba.getQueryHelperBySqlId("wf.WflaneDAO.getNextSeq");
	}
}
