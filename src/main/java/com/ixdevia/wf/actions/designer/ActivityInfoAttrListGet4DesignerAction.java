/*
 * Returns the attribute configuration fields of one activity configuration for the designer.
 * execute wraps the input map in a WSParam and passes it on. getActivityConfAttr reads
 * ACT_CONF_ID, fetches the matching WfField array from the activity definition, and turns each
 * field into a map in the session language.
 */
package com.ixdevia.wf.actions.designer;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.ProcessDefService;
import com.ixdevia.wf.def.act.ActivityDef;
import com.ixdevia.wf.def.table.WfField;

import java.math.BigDecimal;
import java.util.HashMap;

import jspeed.websvc.WSParam;

public class ActivityInfoAttrListGet4DesignerAction extends WFAction {
  final static public String  RCS_ID="$Id: ActivityInfoAttrListGet4DesignerAction.java,v 1.1 2007/01/26 07:44:29 devuser Exp $";
  final static public String RCS_REV="$Revision: 1.1 $";

  public HashMap execute(HashMap in) throws Exception {
    HashMap outputHash = new HashMap();
    genOutputHash(outputHash,
                  getActivityConfAttr(new WSParam(in, this)),
                  "RESULT");
    return outputHash;
  }


    /**
     * The result holds one map per field, in the same order; an empty field array gives an empty
     * result.
     */
    public HashMap[] getActivityConfAttr(WSParam request) throws Exception {
      ActivityDef def = ProcessDefService.getInstance().getActivityDef();
      WfField[] model = def.listActivityConfAttrConf(new BigDecimal(request.getParameter("ACT_CONF_ID")), request);

      HashMap[] result = new HashMap[model.length];
      String langType = request.getParameter("SESS_LANG_TYPE");
      for (int i = 0; i < model.length; i++) {
        result[i] = model[i].toHashMap(langType);
      }
      return result;
    }

}
