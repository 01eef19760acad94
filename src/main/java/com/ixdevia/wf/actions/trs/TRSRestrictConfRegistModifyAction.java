/*
 * Inserts or updates one transition restriction setting and its display rows in one transaction.
 * With no RESTRICT_CONF_ID it inserts a new row; otherwise it updates the existing one. After the
 * commit it reloads the in-memory display data.
 */
package com.ixdevia.wf.actions.trs;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.ParamDisplayHandler;
import com.ixdevia.wf.internal.dao.wftrs.WftrsrestrictconfDAO;

import java.util.HashMap;

/**
 * trs기능제한등록/수정(action)
 */

public class TRSRestrictConfRegistModifyAction extends WFAction
{
	public static final String RCS_ID = "$Id: TRSRestrictConfRegistModifyAction.java,v 1.2 2007/01/26 07:09:21 wfdev Exp $";
	public static final String RCS_REV = "$Revision: 1.2 $";
	/**
	 * DB에 trs 기능제한정보를 등록하거나 수정한다.
	 * @inputs   RESTRICT_CONF_ID
	 * @param in HashMap
	 * @return HashMap (RESULT)
	 * @throws Exception
	 */

	public HashMap execute(HashMap in) throws Exception
	{
		addUpdateDate(in);
		WftrsrestrictconfDAO dao = new WftrsrestrictconfDAO();
		boolean isUpdate = true;

		try
		{
			HashMap outputHash = new HashMap();
			dao.begin();

			java.math.BigDecimal id;
			if (in.get("RESTRICT_CONF_ID") == null)
			{	//신규등록
				dao.insert(in);
				isUpdate = false;
				// The new id is read back from the input map, so the insert must have put
				// RESTRICT_CONF_ID there as a BigDecimal.
				id=(java.math.BigDecimal)in.get("RESTRICT_CONF_ID");
			}
			else		//수정
			{
				dao.update(in);
				// On update, the id must be a numeric String, or this throws and the catch rolls
				// back.
				id = new java.math.BigDecimal((String)in.get("RESTRICT_CONF_ID"));
			}

			java.util.ArrayList display = (java.util.ArrayList)in.get("DISPLAY");
			ParamDisplayHandler pd = new ParamDisplayHandler(dao.getDBAssistant(), id, "WF_TRS_RESTRICT_CONF");
			pd.addDisplay(isUpdate, display);

			dao.commit();
			pd.reloadMem();

			// RESULT repeats the map value: a BigDecimal after an insert, or the caller's String
			// after an update.
			outputHash.put("RESULT", in.get("RESTRICT_CONF_ID"));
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
