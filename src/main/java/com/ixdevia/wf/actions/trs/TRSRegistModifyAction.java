/*
 * Inserts or updates a transition in one transaction, together with its display rows and its
 * action list. It then refreshes the in-memory display data and the process-instance copy of that
 * transition. execute is the action entry point and passes a null assistant to trsRegistModify,
 * which does the work and returns the DAO's row count.
 */
package com.ixdevia.wf.actions.trs;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.ParamDisplayHandler;
import com.ixdevia.wf.inst.ProcessInstService;
import com.ixdevia.wf.internal.dao.wftrs.WftrsDAO;
import com.ixdevia.wf.internal.dao.wftrs.WftrsactionsDAO;
import com.ixdevia.wf.util.CommonUtil;

import java.util.HashMap;

import jspeed.base.query.DBAssistant;

/**
 * trs정보를 새로 등록하거나 수정한다.(action)
 */

public class TRSRegistModifyAction extends WFAction
{
	public static final String RCS_ID = "$Id: TRSRegistModifyAction.java,v 1.10 2010/12/20 03:11:54 wfdev Exp $";
	public static final String RCS_REV = "$Revision: 1.10 $";
	/**
	 * TRS 정보를  DB에 등록하거나 수정한다.
	 * @inputs   TRS_ID (update일 경우에는 반드시 있어야 한다.)
	 * @param in HashMap
	 * @return HashMap (RESULT)
	 * @throws Exception
	 */

	public HashMap execute(HashMap in) throws Exception
	{
		addUpdateDate(in);
		trsRegistModify(null, in);
		HashMap outputHash = new HashMap();
		// After an insert this is the BigDecimal that trsRegistModify read back from the map.
		// After an update it is the caller's original String, for example "12".
		outputHash.put("RESULT", in.get("TRS_ID"));
		return outputHash;
	}

	/**
	 * Both execute and this method call addUpdateDate, so a call through execute adds the update
	 * date twice to the same map.
	 */
	public int trsRegistModify(DBAssistant dba, HashMap param) throws Exception
	{
		WftrsDAO dao = new WftrsDAO(dba);
		addUpdateDate(param);

		try
		{
			dao.begin();

			boolean isUpdate = true;
			int row = 0;
			java.math.BigDecimal trsId;

			WftrsactionsDAO actionDao = new WftrsactionsDAO(dao.getDBAssistant());

			if (param.get("TRS_ID") == null)
			{
				isUpdate = false;
				row = dao.insert(param);
				trsId = (java.math.BigDecimal)param.get("TRS_ID");
			}
			else
			{
				row = dao.update(param);
				trsId = new java.math.BigDecimal((String)param.get("TRS_ID"));
				// On update, every existing action of this transition is deleted before the new
				// ACTIONS list is inserted, so the list is replaced as a whole rather than merged.
				actionDao.deleteByTrsId(trsId);
			}

			java.util.ArrayList display = (java.util.ArrayList)param.get("DISPLAY");
			ParamDisplayHandler pd = new ParamDisplayHandler(dao.getDBAssistant(), trsId, "WF_TRS");
			pd.addDisplay(isUpdate, display);

			java.util.ArrayList actions = (java.util.ArrayList)param.get("ACTIONS");
			// When ACTIONS is empty, nothing is inserted; after the delete above, an updated
			// transition is then left with no actions.
			if (!CommonUtil.isEmptyParam(actions))
			{
				actionDao.insertAll(trsId, actions);
			}


			dao.commit();
			// Both reloads run only after the commit, so the caches are refreshed from saved data
			// and are skipped when the save fails.
			pd.reloadMem();
			ProcessInstService.getInstance().reloadTrs(trsId);
			return row;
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
