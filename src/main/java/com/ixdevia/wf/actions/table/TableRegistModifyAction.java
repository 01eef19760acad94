/*
 * Saves a table definition and its display rows in one transaction. With no TABLE_ID it inserts a
 * new row; otherwise it updates the existing one. The display rows are written with the same DB
 * assistant, and the table id is returned under RESULT.
 */
package com.ixdevia.wf.actions.table;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.ParamDisplayHandler;
import com.ixdevia.wf.internal.dao.wftable.WftableDAO;

import java.util.HashMap;

/**
 * process table 정보의 등록 또는 변경.
 *
 */


public class TableRegistModifyAction extends WFAction
{
	public static final String RCS_ID = "$Id: TableRegistModifyAction.java,v 1.3 2007/01/26 07:09:19 wfdev Exp $";
	public static final String RCS_REV = "$Revision: 1.3 $";

	/*inputs
	      TABLE_ID (update일 경우)
		  DISPLAY
	 */
	public HashMap execute(HashMap in) throws Exception
	{
		WftableDAO dao = new WftableDAO();

		try
		{
			addUpdateDate(in);
			HashMap outputHash = new HashMap();

			dao.begin();

			boolean isUpdate = true;
			java.math.BigDecimal tableId;

			if (in.get("TABLE_ID") == null)
			{
				isUpdate = false;
				dao.insert(in);
				// The insert path reads the new id back from the input map, so it relies on the
				// DAO insert having put TABLE_ID there.
				tableId = (java.math.BigDecimal)in.get("TABLE_ID");
			}
			else
			{
				dao.update(in);
				// On update, TABLE_ID must be a numeric String; any other type or text throws
				// here, and the catch rolls the transaction back.
				tableId = new java.math.BigDecimal((String)in.get("TABLE_ID"));
			}

			java.util.ArrayList display = (java.util.ArrayList)in.get("DISPLAY");
			ParamDisplayHandler pd = new ParamDisplayHandler(dao.getDBAssistant(), tableId, "WF_TABLE");
			pd.addDisplay(isUpdate, display);

			dao.commit();
			// This runs only after the commit succeeds, so a failed save never reaches the
			// in-memory reload.
			pd.reloadMem();

			outputHash.put("RESULT", tableId);
			return outputHash;
		}
		catch (Exception e)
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
