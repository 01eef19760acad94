/*
 * Lists the process definitions of a package that the session user's groups may use and may also
 * start. Each model's active version is asked whether it can be initiated with the request and
 * session. Passing models are returned as maps in the action's language with their attributes
 * merged in. A null model array yields an empty RESULT.
 */
package com.ixdevia.wf.actions.runtime;

import com.ixdevia.common.server.user.SessionHelper;
import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.proc.WfprocModel;
import com.ixdevia.wf.def.proc.WfprocverModel;
import com.ixdevia.wf.inst.ProcessInstService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import jspeed.base.util.StringHelper;
import jspeed.websvc.WSParam;

/**
 * 개시가능 프로세스 정의 조회
 */
public class ProcessWritableListByUserGetAction extends WFAction {

	public static final String RCS_ID = "$Id: ProcessWritableListByUserGetAction.java,v 1.2 2009/08/31 06:58:44 jdoe Exp $";
	public static final String RCS_REV = "$Revision: 1.2 $";

	public HashMap execute(HashMap in) throws Exception {
		
        SessionHelper helper = new SessionHelper(getSession());
        
        BigDecimal groupids[] = helper.getGroupIds();
        int pkgId = Integer.parseInt((String)in.get("PKG_ID"));
        
        HashMap outputHash = new HashMap();
        // The request is wrapped together with the session so the initiation check can see both.
        WSParam params = new WSParam(in);
        params.setSession(this.getSession());
        
        String webYn = StringHelper.nvl((String)in.get("WEB_YN"), "N");
        WfprocModel models[] = ProcessInstService.getInstance().getMyGroupProc(groupids, pkgId, webYn.equals("Y"));
        if(models == null){
        	genOutputHash(outputHash, new HashMap[0], "RESULT");
        	return outputHash;
        } else {
        	ArrayList result = new ArrayList();
        	
            for(int i=0;i<models.length;i++){
            	WfprocverModel procverModel = models[i].getActiveVer();
                HashMap info = models[i].toHashMap(this.langType);
            	// Each model is converted before the check but kept only when its active version
            	// allows initiation. Rejected models are dropped, so RESULT can be shorter than
            	// models.
            	if (procverModel.isInitable(params)) {
	                // Attributes are merged after the model fields and win on any shared key.
	                HashMap attributes = models[i].getAttributes();
	                if (attributes != null) {
	                	info.putAll(attributes);
	                }
	                result.add(info);
            	}
            }
            HashMap[] resultArr = new HashMap[result.size()];
            result.toArray(resultArr);
            genOutputHash(outputHash, resultArr, "RESULT");
            return outputHash;
        }
	}
}
