/*
 * Creates or updates one process attribute configuration and its display settings in a single
 * transaction, then reloads the in-memory display data; the id goes back as a BigDecimal under
 * RESULT.
 */
package com.ixdevia.wf.actions.pkg;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.ParamDisplayHandler;
import com.ixdevia.wf.internal.dao.wfproc.WfprocattrconfDAO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class ProcessAttrConfRegistModifyAction extends WFAction {
	public static final String RCS_ID = "$Id: ProcessAttrConfRegistModifyAction.java,v 1.3 2008/02/14 15:15:04 devuser Exp $";
	public static final String RCS_REV = "$Revision: 1.3 $";

	public HashMap execute(HashMap in) throws Exception
	{
		HashMap outputHash = new HashMap();
		WfprocattrconfDAO dao = new WfprocattrconfDAO();

		try {
			// addUpdateDate runs before begin, so its change to the map is in place for whichever
			// of insert or update follows.
			addUpdateDate( in );
			boolean isUpdate = true;
			dao.begin();
			
			BigDecimal id;
			if( in.get("PROC_ATTR_CONF_ID") == null ) { // create instance
				isUpdate = false;
				dao.insert(in);
				// A null id means create; the insert must leave the new id in the map as a
				// BigDecimal, while updates pass it as a string.
				id = (BigDecimal)in.get("PROC_ATTR_CONF_ID");
			} else { // update instance
				dao.update(in);
				id = new BigDecimal((String)in.get("PROC_ATTR_CONF_ID"));
			}
			outputHash.put("RESULT",id);						
			// display 정보 처리
			ParamDisplayHandler pd = new ParamDisplayHandler( dao.getDBAssistant(), id, "WF_PROC_ATTR_CONF" );			
			ArrayList display = (ArrayList)in.get("DISPLAY");

			pd.addDisplay(isUpdate, display);
			
			dao.commit();
			pd.reloadMem();
		} catch (Exception e) {
			dao.rollback();
			throw e;
		} finally {
			dao.close();
		}

		return outputHash;
	}
}
