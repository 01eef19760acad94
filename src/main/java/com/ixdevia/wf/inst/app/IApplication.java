/*
 * Contract for a workflow application step: given a database assistant, the request parameters and
 * the activity definition, it runs and returns a result string.
 */
package com.ixdevia.wf.inst.app;

import com.ixdevia.wf.def.act.WfactModel;

import jspeed.base.query.DBAssistant;
import jspeed.websvc.WSParam;

public interface IApplication {
    public static final String RCS_ID="$Id: IApplication.java,v 1.7 2008/06/25 23:33:38 administrator Exp $";
    public static final String RCS_REV="$Revision: 1.7 $";
	String execute(DBAssistant dba, WSParam param, WfactModel model) throws Exception;
}
