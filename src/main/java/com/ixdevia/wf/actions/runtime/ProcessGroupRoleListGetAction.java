/*
 * Returns the session user's group roles that may work on one process version. The version is the
 * process's active one unless PROC_VER_ID overrides it. The groups allowed for that version filter
 * the user's entries by GROUP_ID. The result is the user's ArrayList when all groups are allowed,
 * and a HashMap array otherwise.
 */
package com.ixdevia.wf.actions.runtime;

import com.ixdevia.common.server.user.SessionHelper;
import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.ProcessDefService;
import com.ixdevia.wf.def.proc.WfprocModel;
import com.ixdevia.wf.inst.ProcessInstService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class ProcessGroupRoleListGetAction extends WFAction {

	public static final String RCS_ID = "$Id: ProcessGroupRoleListGetAction.java,v 1.2 2007/07/03 09:20:09 jdoe Exp $";
	public static final String RCS_REV = "$Revision: 1.2 $";

	public HashMap execute(HashMap in) throws Exception {
		
        SessionHelper helper = new SessionHelper(getSession());
        
        ArrayList myGroupData = helper.getGroupRoleIds();
        HashMap outputHash = new HashMap();
        
        WfprocModel model = ProcessDefService.getInstance().getProcessDef().getProcessDef(new BigDecimal((String)in.get("PROC_ID")));
        int ver = model.getProcactiveverid().intValue();
        // For example, with active version 3, a PROC_VER_ID of "5" uses version 5, while an absent
        // or empty PROC_VER_ID keeps 3.
        if (in.get("PROC_VER_ID") != null && !"".equals(in.get("PROC_VER_ID"))) {
        	ver = Integer.parseInt((String) in.get("PROC_VER_ID"));
        }
        ArrayList groupList = ProcessInstService.getInstance().getMyGroup(model.getProcid().intValue(), ver);
        // a version without groups allows none of the user's groups
        if (groupList == null) groupList = new ArrayList();
        // a single group id of 0 means every group of the user is allowed
        if (groupList.size() == 1 && ((BigDecimal) groupList.get(0)).intValue() == 0) {
        	// The user's list is passed on unfiltered and in its original ArrayList form.
        	genOutputHash(outputHash, myGroupData, "RESULT");
        	return outputHash;
        }
        ArrayList result = new ArrayList();
        for (int i=0;i<myGroupData.size();i++) {
            HashMap info = (HashMap)myGroupData.get(i);
            // BigDecimal equality also compares scale, so 2 and 2.0 do not match here.
            if (groupList.contains((BigDecimal) info.get("GROUP_ID"))) {
            	result.add(info);
            }
       	}
       	HashMap[] resultArr = new HashMap[result.size()];
        result.toArray(resultArr);
        genOutputHash(outputHash, resultArr, "RESULT");
        return outputHash;

	}
}
