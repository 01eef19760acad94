/*
 * Creates an instance for the first following activity when one exists, then points that
 * activity's JSP_URL at the new instance. The current work is marked finished before creation but
 * left ACTIVE on return, because setNotFinish overwrites the status.
 */
package com.ixdevia.wf.inst.app.impl;

import com.ixdevia.wf.def.act.WfactModel;
import com.ixdevia.wf.inst.ProcessInstService;
import com.ixdevia.wf.inst.app.AppUtil;
import com.ixdevia.wf.inst.app.IApplication;
import com.ixdevia.wf.work.WorkParam;
import com.ixdevia.wf.work.WorkService;

import jspeed.base.query.DBAssistant;
import jspeed.websvc.WSParam;

public class DummyApp implements IApplication{

	public DummyApp(){}
	
	public String execute(DBAssistant dba, WSParam params, WfactModel model) throws Exception {
		WfactModel[] nextModels = ProcessInstService.getInstance().getNextActivity(model.getActid().intValue());
		WorkParam wparam = new WorkParam(params);
		if(nextModels!=null && nextModels.length>0){
			wparam.setInstClassCd("CREATE");
			AppUtil.setFinish(params);
         	WorkService.getInstance().createInstance(dba, params, wparam);
			wparam.setActId(nextModels[0].getActid().intValue());
            String jspUrl = nextModels[0].getAttribute("JSP_URL");
			// Drops any existing ACT_ID and what follows it, or adds a separator. For example,
			// "p.jsp?X=1&ACT_ID=5" becomes "p.jsp?X=1&ACT_ID=7&INST_ID=...". Without a JSP_URL
			// there is nothing to rewrite.
			if(jspUrl != null) {
				int pos = jspUrl.indexOf("ACT_ID=");
				if(pos>0) jspUrl = jspUrl.substring(0,pos);
				else {
					if( jspUrl.indexOf("?")>0) jspUrl += "&";
					else jspUrl += "?";
				}
				// INST_ID and PAR_INST_ID both take wparam's instance id as read after creation.
				jspUrl += "ACT_ID="+ nextModels[0].getActid().intValue() +"&INST_ID="+ wparam.getInstId()+"&PAR_INST_ID="+wparam.getInstId();
				nextModels[0].addAttribute("JSP_URL", jspUrl );
			}
		}
		// Runs even when there is no next activity, so the work always ends ACTIVE.
		AppUtil.setNotFinish(params);
		return "success";
	}
}
