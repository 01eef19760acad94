/*
 * Caches rule definitions by rule id in one process-wide instance, loading a rule from the
 * database through WfruleDAO the first time its id is asked for. Lookup and removal are
 * synchronized on that instance, so the shared map is changed by one thread at a time. Removing an
 * id makes the next lookup read the row again.
 */
package com.ixdevia.wf.def.rule.impl;

import com.ixdevia.wf.def.rule.WfruleModel;
import com.ixdevia.wf.internal.dao.wfrule.WfruleDAO;

import java.math.BigDecimal;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;

public class RuleHandler {

    public static final String RCS_ID = "$Id: RuleHandler.java,v 1.3 2007/06/12 11:54:46 devuser Exp $";
    public static final String RCS_REV = "$Revision: 1.3 $";

    HashMap rules;

    private static RuleHandler chndler;

    public static synchronized RuleHandler getInstance() {
        if (chndler == null) {
            chndler = new RuleHandler();
        }
        return chndler;
    }

    private RuleHandler() {

        try {
            rules = new HashMap();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A cache hit skips the database. A miss reads the row and stores the result under the id for
     * later calls.
     */
    public synchronized WfruleModel getRuleModel(BigDecimal ruleId) throws Exception {
        WfruleModel rule = (WfruleModel) rules.get(ruleId);
        System.out.println("@@@@@@@@@@@@rule=" + rule);
        if (rule == null) {
            rule = getRuleModelFromDB(ruleId);
            rules.put(ruleId, rule);
        }
        return rule;
    }

    public synchronized void remove(BigDecimal ruleId) throws Exception {
        rules.remove(ruleId);
    }

    /**
     * Returns null when no row has this id. The DAO is closed whether the read succeeds or throws.
     */
    public WfruleModel getRuleModelFromDB(BigDecimal ruleId) throws Exception {
        WfruleDAO dao = new WfruleDAO();
        try {
            CacheResultSet rs = dao.findByPrimaryKey(ruleId);

            if (rs.next() == false) return null;

            return setDTO(rs);
        } finally {
            dao.close();
        }
    }

    /**
     * Copies the current row's RULE_* columns into a new model. The caller must already have moved
     * the result set onto a row.
     */
    public WfruleModel setDTO(CacheResultSet rs) throws Exception {
        WfruleModel model = new WfruleModel();

        model.setRuleclass(rs.getString("RULE_CLASS"));
        model.setRuleid(rs.getBigDecimal("RULE_ID"));
        model.setRulename(rs.getString("RULE_NAME"));
        model.setRuletype(rs.getString("RULE_TYPE"));
        model.setRulecontent(rs.getString("RULE_CONTENT"));

        return model;
    }

}
