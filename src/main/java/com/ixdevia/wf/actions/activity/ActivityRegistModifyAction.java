/*
 * Saves a whole activity definition in one transaction. It inserts or updates the activity row,
 * then replaces its attributes, multi-parameters, fields and filters. It saves displays and
 * parameters through ParamDisplayHandler, then commits and reloads in-memory data. Each child set
 * follows a delete-all-then-insert pattern when updating.
 */
package com.ixdevia.wf.actions.activity;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.ParamDisplayHandler;
import com.ixdevia.wf.internal.dao.wfact.WfactDAO;
import com.ixdevia.wf.internal.dao.wfact.WfactattrDAO;
import com.ixdevia.wf.internal.dao.wfact.WfactfieldDAO;
import com.ixdevia.wf.internal.dao.wfact.WfactfilterDAO;
import com.ixdevia.wf.internal.dao.wfact.WfmultiparamDAO;
import com.ixdevia.wf.util.CommonUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class ActivityRegistModifyAction extends WFAction {
    public static final String RCS_ID = "$Id: ActivityRegistModifyAction.java,v 1.11 2010/12/20 02:30:15 wfdev Exp $";
    public static final String RCS_REV = "$Revision: 1.11 $";

    public HashMap execute(HashMap in) throws Exception {
        WfactDAO dao = new WfactDAO();
        try {
            dao.begin();
            addUpdateDate(in);
            HashMap output = new HashMap();
            boolean isUpdate = true;
            BigDecimal actId;
            // Both a null and an empty-string ACT_ID select insert. After insert, the generated id
            // is read back from the map as a BigDecimal.
            if (in.get("ACT_ID") == null || "".equals(in.get("ACT_ID"))) {
                dao.insert(in);
                isUpdate = false;
                actId = (BigDecimal)in.get("ACT_ID");
            } else {
                dao.updateInfo(in);
                actId = new BigDecimal((String)in.get("ACT_ID"));
            }
            WfactattrDAO aDao = new WfactattrDAO(dao.getDBAssistant());
            // On update, the existing rows are removed before the new list is written. An update
            // that sends an empty or missing ATTRIBUTE list therefore leaves the activity with no
            // attributes. A new activity has nothing to delete.
            if (isUpdate) aDao.deleteAll(actId);
            ArrayList attr = (ArrayList)in.get("ATTRIBUTE");
            // When CommonUtil.isEmptyParam reports the list empty, the insert is skipped. The same
            // rule applies to the multi-parameter, field and filter lists below.
            if (!CommonUtil.isEmptyParam(attr)) aDao.insertAll(actId, attr);
            WfmultiparamDAO multiDao = new WfmultiparamDAO(dao.getDBAssistant());
            if (isUpdate) multiDao.deleteAll(actId);
            ArrayList multiParam = (ArrayList)in.get("MULTI_PARAM");
            if (!CommonUtil.isEmptyParam(multiParam)) multiDao.insertAll(actId, multiParam);
            WfactfieldDAO fDao = new WfactfieldDAO(dao.getDBAssistant());
            if (isUpdate) fDao.deleteAll(actId);
            ArrayList field = (ArrayList)in.get("FIELD");
            if (!CommonUtil.isEmptyParam(field)) fDao.insertAll(actId, field);
            ParamDisplayHandler pd = new ParamDisplayHandler(dao.getDBAssistant(), actId, "WF_ACT");
            ArrayList display = (ArrayList)in.get("DISPLAY");
            // Displays and parameters are handed the isUpdate flag instead of being deleted here,
            // so the handler decides how existing rows are treated.
            pd.addDisplay(isUpdate, display);
            ArrayList param = (ArrayList)in.get("PARAM");
            pd.addParam(isUpdate, param);
            WfactfilterDAO filterDao = new WfactfilterDAO(dao.getDBAssistant());
            if (isUpdate) filterDao.deleteAll(actId);
            ArrayList filter = (ArrayList)in.get("FILTER");
            if (!CommonUtil.isEmptyParam(filter)) filterDao.insertAll(actId, filter);
            // The raw ACT_ID is echoed: a BigDecimal after insert, or the original string after
            // update.
            output.put("ACT_ID", in.get("ACT_ID"));
            dao.commit();
            // reloadMem runs only after commit, so the reload sees the committed definition.
            pd.reloadMem();
            return output;
        } catch (Exception e) {
            // A failure at any step rolls back the activity row and every child change together.
            dao.rollback();
            throw e;
        } finally {
            dao.close();
        }
    }

}
