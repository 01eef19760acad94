/*
 * Manages the actions attached to one transition in WF_TRS_ACTIONS. Actions are written one at a
 * time with repeated positional updates, and each row gets its list index as its second bound
 * value. The actions can be read back, deleted for one transition, copied from another transition,
 * or pruned by a joined id list spliced into the SQL template.
 */
package com.ixdevia.wf.internal.dao.wftrs;

import com.ixdevia.wf.internal.dao.CommonDAO;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;
import jspeed.base.query.QueryService;
import jspeed.base.util.StringHelper;

/**
 *
 * DAO class for WF_TRS_ACTIONS
 *
 */
public class WftrsactionsDAO extends CommonDAO {

    public static final String RCS_ID  = "$Id: WftrsactionsDAO.java,v 1.6 2007/07/03 09:37:39 devuser Exp $";
    public static final String RCS_REV = "$Revision: 1.6 $";

    // Constructor
    public WftrsactionsDAO() throws Exception {
        super();
    }

    public WftrsactionsDAO(DBAssistant dba) throws Exception {
        super(dba);
    }


    /**
     * All actions of the trsId.
     */
    public ResultSet findByTrsId(BigDecimal trsId) throws Exception {

        // Returns a plain ResultSet from the repeat-query helper, unlike the other finders, which
        // return a CacheResultSet.
        return executeRepeatQuery("wf.WftrsactionsDAO.findByTrsId", new Object[] { trsId });
    }


    /**
     * All actions of the trsId.
     */
    public CacheResultSet findByTrsIdLangType(HashMap param) throws Exception {

        return executeQuery("wf.WftrsactionsDAO.findByTrsIdLangType", param);
    }

    /**
     * All WF_TRS_ACTIONS
     */
    public CacheResultSet findAll() throws Exception {

        return executeQuery("wf.WftrsactionsDAO.findAll");
    }


    /**
     * Delete actions for a given trsId.
     */
    public int deleteByTrsId(BigDecimal trsId) throws Exception {

        return executeUpdate("wf.WftrsactionsDAO.deleteByTrsId",
            new Object[] { trsId });
    }


    /**
     * Append(Create) all actions to a Trs.
     */
    public int insertAll(BigDecimal trsId, ArrayList param) throws Exception {

        for (int i = 0; i < param.size(); i++) {
            // Binds trsId, the index as text, and the first element of each inner list. For three
            // actions the indexes sent are "0", "1" and "2", and any later elements of an inner
            // list are ignored.
            executeRepeatUpdate("wf.WftrsactionsDAO.insert",
                new Object[] {
                    trsId,
                    String.valueOf(i),
                    ((ArrayList)param.get(i)).get(0)
                });
        }
        // Reports the number of lists passed in, not the number of rows changed.
        return param.size();
    }


    /**
     * Copy all actions to the target.
     */
    public int copy(BigDecimal srcId, BigDecimal trgId) throws Exception {

        // The target id is bound first and the source id second.
        return executeRepeatUpdate("wf.WftrsactionsDAO.copy",
			new Object[] { trgId, srcId });
    }

    public int deleteNotIn(String[] trsId) throws Exception {
        HashMap idList = new HashMap();
        idList.put("idList", StringHelper.join(trsId));
        // The joined ids become part of the SQL text, so the update runs with no bind values.
        String sql = QueryService.getInstance().getSQL("wf.WftrsactionsDAO.deleteNotIn", idList);

        return dba.executeUpdateUsingId("wf.WftrsactionsDAO.deleteNotIn", sql, new Object[0]);
    }



}
