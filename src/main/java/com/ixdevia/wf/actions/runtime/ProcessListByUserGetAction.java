/*
 * Lists the process definitions of one package that the session user's groups may use. Each
 * definition is converted to a map in the action's language, with its extra attributes merged in.
 * A null answer from the service becomes an empty RESULT array.
 */
package com.ixdevia.wf.actions.runtime;

import com.ixdevia.common.server.user.SessionHelper;
import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.proc.WfprocModel;
import com.ixdevia.wf.inst.ProcessInstService;

import java.math.BigDecimal;
import java.util.HashMap;

import jspeed.base.util.StringHelper;

public class ProcessListByUserGetAction extends WFAction {

	public static final String RCS_ID = "$Id: ProcessListByUserGetAction.java,v 1.4 2009/08/31 06:58:44 jdoe Exp $";
	public static final String RCS_REV = "$Revision: 1.4 $";

	public HashMap execute(HashMap in) throws Exception {
		
        SessionHelper helper = new SessionHelper(getSession());
        
        BigDecimal groupids[] = helper.getGroupIds();
        // PKG_ID must be an integer string, or parsing throws before any lookup runs.
        int pkgId = Integer.parseInt((String)in.get("PKG_ID"));
        
        HashMap outputHash = new HashMap();
        
        // Only the exact value Y selects web use. An absent value defaults to N, and values such
        // as y count as no.
        String webYn = StringHelper.nvl((String)in.get("WEB_YN"), "N");
        WfprocModel models[] = ProcessInstService.getInstance().getMyGroupProc(groupids, pkgId, webYn.equals("Y"));
        if(models == null){
        	genOutputHash(outputHash, new HashMap[0], "RESULT");
        	return outputHash;
        } else {
            HashMap[] result = new HashMap[models.length];
            for(int i=0;i<models.length;i++){
                HashMap info = models[i].toHashMap(this.langType);
                // Attributes are merged last, so an attribute sharing a key with a model field
                // replaces that field.
                if(models[i].getAttributes() != null) info.putAll(models[i].getAttributes());
                result[i] = info;
            }
            genOutputHash(outputHash, result, "RESULT");
            return outputHash;
        }
	}
}
