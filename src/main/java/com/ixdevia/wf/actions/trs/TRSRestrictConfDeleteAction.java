/*
 * Deletes one transition restriction setting and its display rows in a single transaction. It
 * returns the number of deleted rows as a String under RESULT.
 */
package com.ixdevia.wf.actions.trs;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.ParamDisplayHandler;
import com.ixdevia.wf.internal.dao.wftrs.WftrsrestrictconfDAO;

import java.util.HashMap;

/**
 * trs기능제한삭제(action)
 */

public class TRSRestrictConfDeleteAction extends WFAction
{
	public static final String RCS_ID = "$Id: TRSRestrictConfDeleteAction.java,v 1.2 2007/01/26 07:09:21 wfdev Exp $";
	public static final String RCS_REV = "$Revision: 1.2 $";

	/**
	 * trs 기능제한값을 DB로부터 지운다.
	 * @inputs   RESTRICT_CONF_ID
	 * @param in HashMap
	 * @return HashMap (RESULT)
	 * @throws Exception
	 */

	public HashMap execute(HashMap in) throws Exception
	{
		addUpdateDate(in);
		WftrsrestrictconfDAO dao = new WftrsrestrictconfDAO();
		try
		{
			dao.begin();
			HashMap outputHash = new HashMap();
			int row = dao.delete(in);
			// The count is stored as text: "1" when the row was found, "0" when nothing matched.
			outputHash.put("RESULT", row+"");

			// RESTRICT_CONF_ID must be a numeric String. The display rows are removed even when
			// the row count above was 0.
			ParamDisplayHandler pd = new ParamDisplayHandler(dao.getDBAssistant(), new java.math.BigDecimal((String)in.get("RESTRICT_CONF_ID")), "WF_TRS_RESTRICT_CONF");
			pd.deleteDisplay();
			dao.commit();

			return outputHash;
		}
		catch(Exception e)
		{
			dao.rollback();
			throw e;
		}
		finally
		{
			dao.close();
		}
   	 }
}
