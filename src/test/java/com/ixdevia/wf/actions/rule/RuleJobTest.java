/*
 * Runs the rule admin actions over one package. A condition rule and a user rule are registered,
 * listed, searched by name, filtered by type and modified, and one of them is deleted. The search
 * check also expects a SEARCH_FIELD that is not a plain column name to be refused.
 */
package com.ixdevia.wf.actions.rule;

import static com.ixdevia.wf.actions.AdminCall.*;
import static org.junit.Assert.*;

import java.util.List;
import org.junit.Test;

public class RuleJobTest {
    @Test
    public void registerSearchReadModifyDelete() throws Exception {
        String pkg = pkg();
        // RULE_TYPE Cond or User decides which typed list below, the condition list or the user
        // list, the rule appears on.
        String a = id(run(new RuleRegistModifyAction(), "PKG_ID", pkg, "RULE_NAME", "amount_over_1000", "RULE_CLASS", "COND_DEFAULT",
                "RULE_TYPE", "Cond", "RULE_CONTENT", "{request.AMOUNT} > 1000", "RULE_T_GROUP_USE_YN", "Y", "DISPLAY", title("Large amount")));
        String b = id(run(new RuleRegistModifyAction(), "PKG_ID", pkg, "RULE_NAME", "sales_staff", "RULE_CLASS", "USER_GR",
                "RULE_TYPE", "User", "RULE_CONTENT", "GROUP=200 & ROLE=20", "RULE_T_GROUP_USE_YN", "Y", "DISPLAY", title("Sales staff")));

        List list = rows(run(new RuleListGetAction(), "PKG_ID", pkg), "RESULT");
        assertEquals(2, list.size());
        assertEquals("Large amount", row(list, "RULE_ID", a).get("DISPLAY_NAME"));
        // The Cond type code is returned with its catalogue name.
        assertEquals("조건 룰", row(list, "RULE_ID", a).get("RULE_TYPE_NM"));
        // Keyword search on RULE_NAME is expected to match part of a name: amount finds
        // amount_over_1000 but not sales_staff.
        list = rows(run(new RuleListGetAction(), "PKG_ID", pkg, "SEARCH_FIELD", "RULE_NAME", "SEARCH_KEYWORD", "amount"), "RESULT");
        assertEquals(1, list.size());
        assertNotNull(row(list, "RULE_ID", a));
        // A SEARCH_FIELD holding an expression instead of a column name must make the action fail.
        fails(new RuleListGetAction(), "PKG_ID", pkg, "SEARCH_FIELD", "PKG_ID > 0 or RULE_NAME", "SEARCH_KEYWORD", "amount");
        assertNotNull(row(rows(run(new CondRuleListGetAction(), "PKG_ID", pkg), "RESULT"), "RULE_ID", a));
        // row gives null here, so the condition rule is absent from the user-rule list.
        assertNull(row(rows(run(new UserRuleListGetAction(), "PKG_ID", pkg), "RESULT"), "RULE_ID", a));
        // The default user-rule list returns the USER_GR class with its catalogue name.
        assertEquals("그룹/역할 사용자", first(run(new DefaultUserRuleListGetAction(), "PKG_ID", pkg), "RESULT").get("RULE_CLASS_NM"));

        run(new RuleRegistModifyAction(), "RULE_ID", a, "RULE_NAME", "amount_over_5000", "RULE_CLASS", "COND_DEFAULT", "RULE_TYPE", "Cond",
                "RULE_CONTENT", "{request.AMOUNT} > 5000", "RULE_T_GROUP_USE_YN", "Y", "DISPLAY", title("Very large amount"));
        assertEquals("amount_over_5000", first(run(new RuleInfoGetAction(), "RULE_ID", a), "RESULT").get("RULE_NAME"));

        // An id with the x prefix is not a valid rule id and must be refused.
        fails(new RuleDeleteAction(), "RULE_ID", "x" + b);
        assertEquals("1", run(new RuleDeleteAction(), "RULE_ID", b).get("RESULT"));
        list = rows(run(new RuleListGetAction(), "PKG_ID", pkg), "RESULT");
        assertEquals(1, list.size());
        assertEquals("Very large amount", row(list, "RULE_ID", a).get("DISPLAY_NAME"));
    }
}
