/*
 * Deletes one activity attribute configuration together with its field display rows in a single
 * transaction. The deleted row count is returned as a string under RESULT.
 */
package com.ixdevia.wf.actions.activity;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.ParamDisplayHandler;
import com.ixdevia.wf.internal.dao.wfact.WfactattrconfDAO;

import java.math.BigDecimal;
import java.util.HashMap;

public class ActivityConfAttrDeleteAction extends WFAction {
    public static final String RCS_ID = "$Id: ActivityConfAttrDeleteAction.java,v 1.1 2007/01/26 07:09:20 wfdev Exp $";
    public static final String RCS_REV = "$Revision: 1.1 $";

    public HashMap execute(HashMap in) throws Exception {
        WfactattrconfDAO dao = new WfactattrconfDAO();
        try {
            dao.begin();
            HashMap output = new HashMap();
            // ACT_ATTR_CONF_ID must be a numeric string. Parsing it before the delete means a
            // missing or malformed id throws before anything changes.
            BigDecimal id = new BigDecimal((String)in.get("ACT_ATTR_CONF_ID"));
            int row = dao.delete(in);
            // The handler is built on the DAO's DB assistant, so the display delete joins the same
            // transaction and rolls back with the main delete.
            ParamDisplayHandler pd = new ParamDisplayHandler(dao.getDBAssistant(), id, "WF_ACT_ATTR_CONF");
            pd.deleteDisplay();
            // The count comes only from the attribute configuration delete, not from the display
            // delete.
            output.put("RESULT", row+"");
            dao.commit();
            return output;
        } catch (Exception e) {
            dao.rollback();
            throw e;
        } finally {
            dao.close();
        }
    }

}
