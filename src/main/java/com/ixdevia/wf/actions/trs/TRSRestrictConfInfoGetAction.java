/*
 * Reads one transition restriction setting (RESULT) and its display rows (DISPLAY) into one output
 * map. The display DAO reuses the main DAO's DB assistant, and only the main DAO is closed.
 */
package com.ixdevia.wf.actions.trs;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.internal.dao.wffielddisplay.WffielddisplayDAO;
import com.ixdevia.wf.internal.dao.wftrs.WftrsrestrictconfDAO;

import java.util.HashMap;

/**
 * trs기능제한설정정보획득(action)
 */

public class TRSRestrictConfInfoGetAction extends WFAction
{
	public static final String RCS_ID = "$Id: TRSRestrictConfInfoGetAction.java,v 1.1 2007/01/26 07:09:21 wfdev Exp $";
	public static final String RCS_REV = "$Revision: 1.1 $";
	/**
	 * trs기능제한설정DB정보를 획득한다.
	 * @inputs   RESTRICT_CONF_ID
	 * @param in HashMap
	 * @return HashMap [restict_conf정보, display정보]
	 * @throws Exception
	 */

	public HashMap execute(HashMap in) throws Exception
	{
		WftrsrestrictconfDAO dao = new WftrsrestrictconfDAO();
		try
		{
			HashMap outputHash = new HashMap();
			// RESTRICT_CONF_ID must be a numeric String. It is parsed before the first query, so
			// bad input throws before any lookup.
			java.math.BigDecimal id = new java.math.BigDecimal((String)in.get("RESTRICT_CONF_ID"));

			genOutputHash(outputHash, dao.findByPrimaryKey(in), "RESULT");

			WffielddisplayDAO fieldDao = new WffielddisplayDAO(dao.getDBAssistant());
			// The display rows use target type "WF_TRS_RESTRICT_CONF", the same type the save and
			// delete actions use.
			genOutputHash(outputHash, fieldDao.findByTargetId(id, "WF_TRS_RESTRICT_CONF"), "DISPLAY");

			return outputHash;
		}
		finally
		{
			dao.close();
		}
	}
}
