/*
 * Gathers the full definition of one activity for ACT_ID: attributes, the activity row,
 * multi-parameters, fields, parameters, field displays and filters. Each goes under its own output
 * key. Every DAO reuses the attribute DAO's DB assistant, so a single close in finally releases
 * the connection. Field entries are built by getFieldInfo from the table definition service rather
 * than from a DAO.
 */
package com.ixdevia.wf.actions.activity;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.ProcessDefService;
import com.ixdevia.wf.def.table.WfField;
import com.ixdevia.wf.internal.dao.wfact.WfactDAO;
import com.ixdevia.wf.internal.dao.wfact.WfactattrDAO;
import com.ixdevia.wf.internal.dao.wfact.WfactfilterDAO;
import com.ixdevia.wf.internal.dao.wfact.WfmultiparamDAO;
import com.ixdevia.wf.internal.dao.wffielddisplay.WffielddisplayDAO;
import com.ixdevia.wf.internal.dao.wfparam.WfparamDAO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import jspeed.base.jdbc.QueryHelper;
import jspeed.websvc.WSParam;

public class ActivityInfoGetAction extends WFAction {
    public static final String RCS_ID = "$Id: ActivityInfoGetAction.java,v 1.12 2007/05/17 02:45:17 wfdev Exp $";
    public static final String RCS_REV = "$Revision: 1.12 $";

    public HashMap execute(HashMap in) throws Exception {
        WfactattrDAO dao = new WfactattrDAO();
        try {
            HashMap outputHash = new HashMap();
            // ACT_ID must be a numeric string. It is parsed inside try so the connection is still
            // closed on failure.
            BigDecimal actId = new BigDecimal((String)in.get("ACT_ID"));
            genOutputHash(outputHash, dao.findByActId(actId), "ATTRIBUTE");
            WfactDAO actDao = new WfactDAO(dao.getDBAssistant());
            genOutputHash(outputHash, actDao.findByPrimaryKey(actId), "ACTIVITY");
            WfmultiparamDAO multiDao = new WfmultiparamDAO(dao.getDBAssistant());
            genOutputHash(outputHash, multiDao.findByActId(actId), "MULTI-PARAM");
            // DATA_TP_CD is registered with the session language just before the FIELD output is
            // generated.
            HashMap codeMap = new HashMap();
            codeMap.put("DATA_TP_CD", "5001");
            setCodeMap(codeMap, (String)in.get("SESS_LANG_TYPE"));
            // The DAO's QueryHelper is passed on so each field conversion can query on the same
            // connection.
            genOutputHash(outputHash, getFieldInfo(dao.getQueryHelper(), in, (String)in.get("SESS_LANG_TYPE")), "FIELD");
            WfparamDAO pDao = new WfparamDAO(dao.getDBAssistant());
            genOutputHash(outputHash, pDao.findByTargetId("WF_ACT", actId), "PARAMETER");
            WffielddisplayDAO fieldDao = new WffielddisplayDAO(dao.getDBAssistant());
            genOutputHash(outputHash, fieldDao.findByTargetId(actId, "WF_ACT"), "DISPLAY");
            WfactfilterDAO filterDao = new WfactfilterDAO(dao.getDBAssistant());
            // The filter lookup takes the whole request map, unlike the other lookups, which are
            // keyed by actId.
            genOutputHash(outputHash, filterDao.findByActIdLangType(in), "FILTER");
            return outputHash;
        } finally {
            dao.close();
        }
    }

    /**
     * Builds one map per field of the activity. It wraps the request map in a WSParam carrying the
     * current session, asks the table definition service for all fields of the activity, and
     * converts each WfField with toHashMap using the given language. The order follows the
     * returned list, and an empty list gives an empty array.
     */
    public HashMap[] getFieldInfo(QueryHelper qHelper, HashMap in, String langType) throws Exception {
        WSParam _request = new WSParam(in);
        _request.setSession(getSession());
        ArrayList list = ProcessDefService.getInstance().getTableDef().getAllFieldByActivity(in);
        HashMap[] result = new HashMap[list.size()];
        for (int i=0; i<list.size(); i++) {
            WfField field = (WfField)list.get(i);
            result[i] = field.toHashMap(qHelper, _request, langType);
        }
        return result;
    }

}
