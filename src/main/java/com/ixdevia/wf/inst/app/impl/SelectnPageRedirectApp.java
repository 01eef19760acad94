/*
 * Before forwarding, runs a select application named by SELECT_APP_CLASS; when GO_NEXT is true, it
 * runs the save application from SAVE_APP_CLASS instead, if one is named. Each class name is taken
 * from the activity and falls back to the process.
 */
package com.ixdevia.wf.inst.app.impl;

import com.ixdevia.wf.def.act.WfactModel;
import com.ixdevia.wf.def.proc.WfprocModel;
import com.ixdevia.wf.inst.ProcessInstService;
import com.ixdevia.wf.inst.app.IApplication;

import jspeed.base.query.DBAssistant;
import jspeed.websvc.WSParam;

public class SelectnPageRedirectApp extends PageRedirectApp {
	public String execute(DBAssistant dba, WSParam params, WfactModel model)

		throws Exception {
        
        WfprocModel procModel = ProcessInstService.getInstance().getProc(Integer.parseInt(params.getParameter("PROC_ID")));
        String selectAppClass = model.getAttribute("SELECT_APP_CLASS");
        String saveAppClass = model.getAttribute("SAVE_APP_CLASS");
        if(selectAppClass==null) {
            selectAppClass = procModel.getAttribute("SELECT_APP_CLASS");
        }
        // Unlike PageRedirectnSaveApp there is no default save class, so a missing name skips
        // saving.
        if(saveAppClass==null){
            saveAppClass = procModel.getAttribute("SAVE_APP_CLASS");
        }
        
		if (!"true".equals(params.getParameter("GO_NEXT"))) {
            // The select application runs before the forward, in the same request.
            IApplication selApp = (IApplication)Class.forName(selectAppClass).newInstance();
            selApp.execute(dba, params, model);
            super.execute(dba, params, model);
		} else {
			if(saveAppClass!=null) {
	            IApplication saveApp = (IApplication)Class.forName(saveAppClass).newInstance();
	            saveApp.execute(dba, params, model);
			}
		}
		return "success";
	}
}
