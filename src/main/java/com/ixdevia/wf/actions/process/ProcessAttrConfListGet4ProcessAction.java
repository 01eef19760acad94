/*
 * Builds the attribute configuration list for a package. The process definition service supplies
 * WfField entries for PKG_ID, and each entry becomes a map rendered for the session language.
 * ProcessInfoGetAction also calls getProcessAttrConf to fill its ATTRIBUTE-CONF output.
 */
package com.ixdevia.wf.actions.process;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.ProcessDefService;
import com.ixdevia.wf.def.proc.ProcessDef;
import com.ixdevia.wf.def.table.WfField;

import java.math.BigDecimal;
import java.util.HashMap;

import jspeed.websvc.WSParam;

/**
 * 프로세스 인스턴스의 Attribute 설정 리스트를 구하는 액션
 * 
 * IN
 * 		PKG_ID
 * OUT
 * 		RESULT
 * 			COL_NAME
 * 			DATA_TYPE
 * 			LENGTH 
 * 			DESCRIPTION
 */
public class ProcessAttrConfListGet4ProcessAction extends WFAction{
	public static final String RCS_ID = "$Id: ProcessAttrConfListGet4ProcessAction.java,v 1.1 2007/01/26 07:17:40 devuser1 Exp $";

	public static final String RCS_REV = "$Revision: 1.1 $";

	public HashMap execute(HashMap in) throws Exception {
		HashMap outputHash = new HashMap();
		// PKG_ID must be a numeric string. The raw input map is wrapped in WSParam so the helper
		// can read session values such as SESS_LANG_TYPE.
		this.genOutputHash(outputHash, this.getProcessAttrConf(new BigDecimal((String)in.get("PKG_ID")), new WSParam(in, this)), "RESULT");
		return outputHash;
	}
	
	public HashMap[] getProcessAttrConf(BigDecimal pkgId, WSParam request) throws Exception{
		ProcessDef def = ProcessDefService.getInstance().getProcessDef();
		WfField[] model = def.listProcAttrConf(pkgId, request);
		
		// The result array matches model in length and order; an empty model yields an empty
		// array.
		HashMap result[] = new HashMap[model.length];
		String langType = request.getParameter("SESS_LANG_TYPE");
		
		for(int i = 0 ; i < model.length ; i ++){
			// langType is passed as read from the request, with no default applied here.
			result[i] = model[i].toHashMap(langType);
		}
		return result;
	}
}
