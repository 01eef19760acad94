/*
 * Lists the process attribute configurations of one package, whose PKG_ID string must parse as a
 * number, under RESULT.
 */
package com.ixdevia.wf.actions.pkg;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.internal.dao.wfproc.WfprocattrconfDAO;

import java.math.BigDecimal;
import java.util.HashMap;

public class ProcessAttrConfListGetAction extends WFAction {
	public static final String RCS_ID = "$Id: ProcessAttrConfListGetAction.java,v 1.2 2007/01/26 07:09:19 devuser Exp $";
	public static final String RCS_REV = "$Revision: 1.2 $";

	public HashMap execute(HashMap in) throws Exception {
		HashMap outputHash = new HashMap();

		WfprocattrconfDAO dao = new WfprocattrconfDAO();
		
		try {
			// Same code map as the single-item view, registered with the session language before
			// the rows are added to the output.
			HashMap codeMap = new HashMap();
			
			codeMap.put("PROC_ATTR_INS_TP_CD", "INPT");
			codeMap.put("PROC_ATTR_DATA_TP_CD","5001");			
			setCodeMap(codeMap, (String)in.get("SESS_LANG_TYPE"));			
			
			genOutputHash(outputHash, dao.findByPkgId(new BigDecimal((String) in.get("PKG_ID"))), "RESULT");
		} finally {
			dao.close();
		}
		return outputHash;
	}
}
