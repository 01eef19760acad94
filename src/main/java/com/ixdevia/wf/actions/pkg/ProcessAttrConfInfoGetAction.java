/*
 * Returns one process attribute configuration under RESULT and its display settings under DISPLAY,
 * both read over the same DBAssistant and released by closing the one DAO.
 */
package com.ixdevia.wf.actions.pkg;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.internal.dao.wffielddisplay.WffielddisplayDAO;
import com.ixdevia.wf.internal.dao.wfproc.WfprocattrconfDAO;

import java.math.BigDecimal;
import java.util.HashMap;

public class ProcessAttrConfInfoGetAction extends WFAction {
	public static final String RCS_ID = "$Id: ProcessAttrConfInfoGetAction.java,v 1.3 2008/02/14 15:15:04 devuser Exp $";
	public static final String RCS_REV = "$Revision: 1.3 $";


	public HashMap execute(HashMap in) throws Exception {
		HashMap outputHash = new HashMap();

		WfprocattrconfDAO dao = new WfprocattrconfDAO();
		
		try {
			// The map pairs two column names with fixed values and is registered through
			// setCodeMap with the session language before any rows are turned into output.
			HashMap codeMap = new HashMap();
			
			codeMap.put("PROC_ATTR_INS_TP_CD", "INPT");
			codeMap.put("PROC_ATTR_DATA_TP_CD","5001");
			setCodeMap(codeMap, (String)in.get("SESS_LANG_TYPE"));
						
			genOutputHash(outputHash, dao.findByPrimaryKey(in), "RESULT");
			
			// get display info
			WffielddisplayDAO fieldDao = new WffielddisplayDAO(dao.getDBAssistant());
			// PROC_ATTR_CONF_ID must parse as a number for the display lookup, while
			// findByPrimaryKey above takes the raw request map.
			genOutputHash(outputHash, fieldDao.findByTargetId( new BigDecimal((String)in.get("PROC_ATTR_CONF_ID")), "WF_PROC_ATTR_CONF"), "DISPLAY");
			
		} finally {
			dao.close();
		}
		return outputHash;
	}
}
