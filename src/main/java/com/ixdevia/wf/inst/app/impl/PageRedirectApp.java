/*
 * Forwards the request to the activity's FORWARD_PAGE unless GO_NEXT is the string true, and
 * returns success in either case.
 */
package com.ixdevia.wf.inst.app.impl;

import com.ixdevia.wf.def.act.WfactModel;
import com.ixdevia.wf.inst.app.IApplication;

import jspeed.base.query.DBAssistant;
import jspeed.websvc.WSParam;

public class PageRedirectApp implements IApplication {
	public String execute(DBAssistant dba, WSParam params, WfactModel model)
			throws Exception {
		if (!"true".equals(params.getParameter("GO_NEXT"))) {
			String url  = model.getAttribute("FORWARD_PAGE");
			params.forward(url);
		}
		return "success";
	}
}
