/*
 * Finds the process that owns an activity. ACT_ID is looked up in the activity definitions, that
 * activity's PROC_ID attribute is read, and the process model is turned into a map in the session
 * language. The map is returned as a one-element array under "RESULT".
 */
package com.ixdevia.wf.actions.activity;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.ProcessDefService;
import com.ixdevia.wf.def.act.WfactModel;
import com.ixdevia.wf.def.proc.WfprocModel;
import com.ixdevia.wf.inst.ProcessInstService;

import java.math.BigDecimal;
import java.util.HashMap;

public class ParentProcessIdGetAction extends WFAction {

	final static public String RCS_ID = "$Id: ParentProcessIdGetAction.java,v 1.3 2009/08/31 06:58:45 devuser Exp $";
	final static public String RCS_REV = "$Revision: 1.3 $";

	public HashMap execute(HashMap in) throws Exception {

		WfactModel model = ProcessDefService.getInstance().getActivityDef().getActivityDef(new BigDecimal((String)in.get("ACT_ID")));
		String id = model.getAttribute("PROC_ID");
		WfprocModel pModel = ProcessInstService.getInstance().getProc(Integer.parseInt(id));
		HashMap output = new HashMap();
		HashMap info = pModel.toHashMap((String)in.get("SESS_LANG_TYPE"));
		// PROC_VER_ID is filled from PROC_ACTIVE_VER_ID, so callers read the active version under
		// that key.
		info.put("PROC_VER_ID", info.get("PROC_ACTIVE_VER_ID"));
		genOutputHash(output,new HashMap[]{info},"RESULT");
		return output;

	}
}
