/*
 * Registers rules through RuleRegistModifyAction, reads each one back from the rule definitions by
 * its returned id, and evaluates it against one WSParam holding APPROVERS and AMOUNT. User rules
 * are reduced to sorted sets of user ids and condition rules to booleans. Each evaluation opens
 * its own DBAssistant and closes it in finally. Two rule objects are also taken without a
 * DBAssistant to check include and placeholder substitution directly.
 */
package com.ixdevia.wf.inst.rule.impl;

import static org.junit.Assert.*;

import com.ixdevia.wf.ActionCall;
import com.ixdevia.wf.actions.rule.RuleRegistModifyAction;
import com.ixdevia.wf.def.ProcessDefService;
import com.ixdevia.wf.def.rule.WfruleModel;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeSet;
import jspeed.base.query.DBAssistant;
import jspeed.websvc.WSParam;
import org.junit.Test;

/** Rules registered through the rule action, chosen by their rule-class code. */
public class RulesJobTest {
    /**
     * The class code doubles as the rule name. RESULT is cast to BigDecimal and used as the id for
     * the lookup, so a result of any other type throws ClassCastException.
     */
    static WfruleModel rule(String cls, String type, String content) throws Exception {
        HashMap in = new HashMap();
        in.put("RULE_NAME", cls);
        in.put("RULE_CLASS", cls);
        in.put("RULE_TYPE", type);
        in.put("RULE_CONTENT", content);
        BigDecimal id = (BigDecimal) ActionCall.run(new RuleRegistModifyAction(), in).get("RESULT");
        return ProcessDefService.getInstance().getRuleDef().getWfRule(id);
    }

    /**
     * Each returned user is read through BigDecimal of its text into an int and gathered in a
     * TreeSet, so ids come out sorted without duplicates: "3", "2" and "4" give "[2, 3, 4]".
     */
    static String users(String cls, String content, WSParam p) throws Exception {
        DBAssistant dba = new DBAssistant(p);
        try {
            TreeSet s = new TreeSet();
            for (Object o : rule(cls, "User", content).getUserRule(dba).getUserList(p)) s.add(new BigDecimal(o.toString()).intValue());
            return s.toString();
        } finally {
            dba.close();
        }
    }

    static boolean cond(String cls, String content, WSParam p) throws Exception {
        DBAssistant dba = new DBAssistant(p);
        try {
            return rule(cls, "Cond", content).getConditionRule(dba).checkRule(p);
        } finally {
            dba.close();
        }
    }

    @Test
    public void userAndConditionRules() throws Exception {
        HashMap in = new HashMap();
        // APPROVERS holds one comma-joined entry and one single entry. The USER_PARAM case expects
        // both to yield ids, giving 2, 3 and 4 together.
        in.put("APPROVERS", new java.util.ArrayList(Arrays.asList("3,4", "2")));
        in.put("AMOUNT", "500");
        WSParam p = new WSParam(in);
        // By the expected sets, & narrows to users in both terms, while | takes users of either
        // group.
        assertEquals("[2]", users("USER_GR", "GROUP=100 & ROLE=20", p));
        assertEquals("[1, 2, 3]", users("USER_GR", "GROUP=100 | GROUP=200", p));
        assertEquals("[2, 3, 4]", users("USER_PARAM", "APPROVERS", p));
        assertEquals("[4]", users("USER_SQL", "SELECT USER_ID FROM CM_USER WHERE LOGIN_ID = 'park'", p));

        assertTrue(cond("COND_DEFAULT", "AMOUNT > 100 & AMOUNT < 1000", p));
        assertFalse(cond("COND_DEFAULT", "AMOUNT > 1000", p));
        // {request.AMOUNT} is filled from the param's 500. A CASE with no match returns no 'true',
        // which must read as false, the same as a literal 'false'.
        assertTrue(cond("COND_SQL", "SELECT CASE WHEN {request.AMOUNT} > 100 THEN 'true' END FROM DUAL", p));
        assertFalse(cond("COND_SQL", "SELECT 'false' FROM DUAL", p));
        assertFalse(cond("COND_SQL", "SELECT CASE WHEN {request.AMOUNT} > 1000 THEN 'true' END FROM DUAL", p));
        // A query on a missing table must throw, with a message naming the table, rather than be
        // read as false.
        try {
            cond("COND_SQL", "SELECT 'true' FROM NO_SUCH_TABLE", p);
            fail("a failing rule query read as false");
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains("NO_SUCH_TABLE"));
        }
        // COND_CLASS takes a binary class name, with $ before the nested Always.
        assertTrue(cond("COND_CLASS", "com.ixdevia.wf.inst.rule.impl.RulesJobTest$Always", p));

        // Taken without a DBAssistant, the rule for GROUP=100 accepts 100 with 10 and refuses 200
        // with 20.
        DefaultUserRule writable = (DefaultUserRule) rule("USER_GR", "User", "GROUP=100").getUserRule(null);
        assertTrue(writable.include(p, new BigDecimal(100), new BigDecimal(10)));
        assertFalse(writable.include(p, new BigDecimal(200), new BigDecimal(20)));
    }

    /**
     * The timeout guards substitution of {NOTE} with a value that is itself {NOTE}. The content
     * must come back unchanged instead of being expanded again.
     */
    @Test(timeout = 20000)
    public void aValueIsNotReadAsAPlaceholder() throws Exception {
        HashMap in = new HashMap();
        in.put("NOTE", "{NOTE}");
        DefaultConditionRule note = (DefaultConditionRule) rule("COND_DEFAULT", "Cond", "{NOTE} x").getConditionRule(null);
        assertEquals("{NOTE} x", note.getRuleContent(new WSParam(in)));
    }

    /**
     * A public static nested class, so COND_CLASS can name it. Its checkRule returns true whatever
     * the param.
     */
    public static class Always extends DefaultConditionRule {
        public boolean checkRule(WSParam param) {
            return true;
        }
    }
}
