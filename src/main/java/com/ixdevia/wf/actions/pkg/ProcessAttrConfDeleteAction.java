/*
 * Deletes a process attribute configuration row and its display settings, stored under the target
 * type WF_PROC_ATTR_CONF, in one transaction; RESULT carries the deleted row count as a string.
 */
package com.ixdevia.wf.actions.pkg;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.ParamDisplayHandler;
import com.ixdevia.wf.internal.dao.wfproc.WfprocattrconfDAO;

import java.math.BigDecimal;
import java.util.HashMap;

public class ProcessAttrConfDeleteAction extends WFAction {
	public static final String RCS_ID = "$Id: ProcessAttrConfDeleteAction.java,v 1.3 2008/02/14 15:15:04 devuser Exp $";
	public static final String RCS_REV = "$Revision: 1.3 $";

	public HashMap execute(HashMap in) throws Exception
	{
		HashMap outputHash = new HashMap();

		WfprocattrconfDAO dao = new WfprocattrconfDAO();
		try {
			dao.begin();			
			int row = dao.delete(in);

			// display 정보 삭제
			BigDecimal id = new BigDecimal((String) in.get("PROC_ATTR_CONF_ID"));		
			// PROC_ATTR_CONF_ID is parsed after the delete has run, so a non-numeric id throws and
			// the catch rolls the delete back.
			outputHash.put("RESULT", row + "");
			ParamDisplayHandler pd = new ParamDisplayHandler( dao.getDBAssistant(), id, "WF_PROC_ATTR_CONF");
			pd.deleteDisplay();
			
			dao.commit();

		} catch (Exception e) {
			dao.rollback();
			throw e;
		} finally {
			dao.close();
		}

		return outputHash;
	}
}
