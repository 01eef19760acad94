/*
 * Activity whose execute ignores its input and always returns null, so it produces no output map.
 */
package com.ixdevia.wf.inst.act.common;

import com.ixdevia.wf.inst.act.Activity;

import java.util.HashMap;

public class RouteActivity extends Activity {

	@Override
	public HashMap<String, Object> execute(HashMap<String, Object> param)
			throws Exception {
        return null;
	}

}
