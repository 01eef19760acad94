/*
 * Deletes an activity configuration and its dependent data in one transaction: attribute
 * configurations, context menu entries, transition restriction rows, field displays and
 * parameters. Every DAO and the handler share the main DAO's DB assistant, so one rollback undoes
 * everything. RESULT holds only the row count of the main delete.
 */
package com.ixdevia.wf.actions.activity;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.ParamDisplayHandler;
import com.ixdevia.wf.internal.dao.wfact.WfactattrconfDAO;
import com.ixdevia.wf.internal.dao.wfact.WfactconfDAO;
import com.ixdevia.wf.internal.dao.wfact.WfactconfcontextmenuDAO;
import com.ixdevia.wf.internal.dao.wftrs.WftrsrestrictconfDAO;

import java.math.BigDecimal;
import java.util.HashMap;

public class ActivityConfDeleteAction extends WFAction {
    public static final String RCS_ID = "$Id: ActivityConfDeleteAction.java,v 1.4 2010/12/20 02:30:15 wfdev Exp $";
    public static final String RCS_REV = "$Revision: 1.4 $";

    public HashMap execute(HashMap in) throws Exception {
        WfactconfDAO dao = new WfactconfDAO();
        try {
            dao.begin();
            HashMap output = new HashMap();
            // The id is parsed first, so a missing or non-numeric ACT_CONF_ID fails before any
            // delete runs.
            BigDecimal id = new BigDecimal((String)in.get("ACT_CONF_ID"));
            WfactattrconfDAO attrConfDao = new WfactattrconfDAO(dao.getDBAssistant());
            // Attribute configurations are removed before the parent row. Their counts, like those
            // of the other child deletes, are not reported.
            attrConfDao.deleteByActConfId(in);
            int row = dao.delete(in);
            WfactconfcontextmenuDAO menuDAO = new WfactconfcontextmenuDAO(dao.getDBAssistant());
            menuDAO.deleteByActConfId(in);
            WftrsrestrictconfDAO trsRestrictDAO = new WftrsrestrictconfDAO(dao.getDBAssistant());
            trsRestrictDAO.deleteByActConfId(in);
            // The handler targets WF_ACT_CONF with the same id.
            ParamDisplayHandler pd = new ParamDisplayHandler(dao.getDBAssistant(), id, "WF_ACT_CONF");
            pd.deleteDisplay();
            // Unlike the attribute configuration delete, parameters are removed here as well as
            // displays.
            pd.deleteParam();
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
