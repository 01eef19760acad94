/*
 * Either forwards as PageRedirectApp does or, when GO_NEXT is true, loads a save application by
 * class name and runs it. The class name comes from the activity's SAVE_APP_CLASS, then the
 * process's, then DefaultTableInsertUpdateApp.
 */
package com.ixdevia.wf.inst.app.impl;

import com.ixdevia.wf.def.act.WfactModel;
import com.ixdevia.wf.def.proc.WfprocModel;
import com.ixdevia.wf.inst.ProcessInstService;
import com.ixdevia.wf.inst.app.IApplication;

import jspeed.base.query.DBAssistant;
import jspeed.websvc.WSParam;

public class PageRedirectnSaveApp extends PageRedirectApp {
	
	public String execute(DBAssistant dba, WSParam params, WfactModel model)
			throws Exception {
        // PROC_ID must be a numeric request parameter; the process is fetched even when the
        // activity names its own class.
        WfprocModel procModel = ProcessInstService.getInstance().getProc(Integer.parseInt(params.getParameter("PROC_ID")));
        String saveAppClass = model.getAttribute("SAVE_APP_CLASS");
        if(saveAppClass==null) {
            saveAppClass = procModel.getAttribute("SAVE_APP_CLASS");
	        if(saveAppClass==null){
	        	saveAppClass = "com.ixdevia.wf.inst.app.impl.DefaultTableInsertUpdateApp";
	        }
        }
		if (!"true".equals(params.getParameter("GO_NEXT"))) {
			super.execute(dba, params, model);
		} else {
			IApplication saveApp = (IApplication)Class.forName(saveAppClass).newInstance();
			saveApp.execute(dba, params, model);
		}
		return "success";
	}
	

}
