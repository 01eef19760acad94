/*
 * Static helpers that record a work status on the request attributes; each one also sets the
 * engine return value to success.
 */
package com.ixdevia.wf.inst.app;

import jspeed.websvc.WSParam;

public class AppUtil {
	public static void setFinish(WSParam params) {
		params.setAttribute("WORK_STATUS_CD", "FINISHED");
		params.setAttribute("wf.work.WFEngine.APP_RETURN_VALUE", "success");
	}
	
	/**
	 * ACTIVE leaves the work item open instead of marking it finished.
	 */
	public static void setNotFinish(WSParam params) {
		params.setAttribute("WORK_STATUS_CD", "ACTIVE");
		params.setAttribute("wf.work.WFEngine.APP_RETURN_VALUE", "success");
	}

	public static void setReturned(WSParam params) {
		params.setAttribute("WORK_STATUS_CD", "RETURNED");
		params.setAttribute("wf.work.WFEngine.APP_RETURN_VALUE", "success");
	}

}
