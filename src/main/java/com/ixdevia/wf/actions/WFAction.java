/*
 * Base class for the workflow actions, adding two helpers on top of the framework Action. One
 * stamps an update time into a request map. The other resolves a code value against one or more
 * code groups through the CodeHandler singleton, using the inherited langType.
 */
package com.ixdevia.wf.actions;

import com.ixdevia.wf.def.CodeHandler;

import java.util.Date;
import java.util.HashMap;

import jspeed.base.util.DateHelper;
import jspeed.base.util.StringHelper;
import jspeed.websvc.Action;

public abstract class WFAction extends Action {
    public static final String RCS_ID = "$Id: WFAction.java,v 1.6 2007/01/26 07:09:20 wfdev Exp $";
    public static final String RCS_REV = "$Revision: 1.6 $";

    /**
     * Overwrites any existing UPD_DT with the current time as a 14-character yyyyMMddHHmmss
     * string, so callers must run this before the insert or update that is meant to carry it.
     */
    protected void addUpdateDate(HashMap param) {
        param.put("UPD_DT", DateHelper.format(new Date(), "yyyyMMddHHmmss"));
    }

    /**
     * A name without a comma is passed straight to CodeHandler, so that path can return whatever
     * CodeHandler returns, null included. Otherwise the name is split with StringHelper.split, and
     * each group is tried in order; the first non-null value wins, and "" is returned when none
     * match. For "A,B", group A is checked before B.
     */
    public String getCodeValue(String groupName, String value) throws Exception {
        int pos = groupName.indexOf(",");
        if (pos < 0) {
            return CodeHandler.getInstance().getCodeValue(groupName, value, langType);
        }
        String[] garr = StringHelper.split(groupName);
        for (int i = 0; i < garr.length; i++) {
            String val = CodeHandler.getInstance().getCodeValue(garr[i], value, langType);
            if (val != null) {
                return val;
            }
        }
        return "";
    }

}
