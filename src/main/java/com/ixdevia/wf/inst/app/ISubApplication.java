/*
 * Contract for a step that takes the same inputs as an application and answers with a boolean.
 */
package com.ixdevia.wf.inst.app;

import com.ixdevia.wf.def.act.WfactModel;

import jspeed.base.query.DBAssistant;
import jspeed.websvc.WSParam;

public interface ISubApplication {
	boolean returnTo(DBAssistant dba, WSParam param, WfactModel model) throws Exception;
}
