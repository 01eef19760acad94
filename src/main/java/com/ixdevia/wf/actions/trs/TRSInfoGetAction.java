/*
 * Reads one transition and fills three keys of one output map: its row (RESULT), its display rows
 * (DISPLAY) and its actions (ACTIONS). The two helper DAOs reuse the first DAO's DB assistant, and
 * only that first DAO is closed at the end.
 */
package com.ixdevia.wf.actions.trs;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.internal.dao.wffielddisplay.WffielddisplayDAO;
import com.ixdevia.wf.internal.dao.wftrs.WftrsDAO;
import com.ixdevia.wf.internal.dao.wftrs.WftrsactionsDAO;

import java.util.HashMap;

/**
 * trs정보를 가져온다.(action)
 */

public class TRSInfoGetAction extends WFAction
{
	public static final String RCS_ID = "$Id: TRSInfoGetAction.java,v 1.5 2007/05/17 03:11:13 wfdev Exp $";
	public static final String RCS_REV = "$Revision: 1.5 $";

	/**
	 * trs 정보(trs_id)를 DB로부터 가져온다.
	 * @inputs   TRS_ID
	 * @param in HashMap
	 * @return HashMap (RESULT, DISPLAY, ACTIONS)
	 * @throws Exception
	 */

	public HashMap execute(HashMap in) throws Exception
	{
		HashMap output = new HashMap();

		WftrsDAO dao = new WftrsDAO();
		// This DAO shares the DB assistant with dao, so closing dao in finally covers it too.
		WftrsactionsDAO actionDao = new WftrsactionsDAO(dao.getDBAssistant());

		try
		{
			// TRS_ID must be a numeric String. It is parsed before any query, so bad input fails
			// before the database is touched.
			java.math.BigDecimal trsId = new java.math.BigDecimal((String)in.get("TRS_ID"));

			genOutputHash(output, dao.findByPrimaryKey(in), "RESULT");

			WffielddisplayDAO fieldDao = new WffielddisplayDAO(dao.getDBAssistant());
			// The display rows are looked up by the numeric id with target type "WF_TRS", the same
			// type the save action writes them under.
			genOutputHash(output, fieldDao.findByTargetId(trsId, "WF_TRS"), "DISPLAY");

			genOutputHash(output, actionDao.findByTrsIdLangType(in), "ACTIONS");
			return output;
		}
		finally
		{
			dao.close();
		}
	}
}
