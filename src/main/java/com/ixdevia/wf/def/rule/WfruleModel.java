/*
 * Holds one workflow rule's id, name, class code, type and content, and turns it into a runnable
 * rule object. The class code is resolved to a Java class name through CodeHandler, and that class
 * is instantiated by reflection. The new object is given the rule content and, when it is one of
 * the default implementations, the DB assistant.
 */
package com.ixdevia.wf.def.rule;

import com.ixdevia.wf.def.CodeHandler;

import java.math.BigDecimal;

import jspeed.base.query.DBAssistant;

public class WfruleModel extends com.ixdevia.wf.def.MultiLangModel {

    private BigDecimal rule_id;
    private String rule_name;
    private String rule_class;
    private String rule_type;
    private String rule_content;

    /**
     * Only a rule of type "Cond" qualifies, and any other type throws. Each call builds a new
     * instance of the resolved class.
     */
    public com.ixdevia.wf.inst.rule.IConditionRule getConditionRule(DBAssistant dba)
            throws Exception {
        com.ixdevia.wf.inst.rule.IConditionRule rule = null;
        if (rule_type.equals("Cond")) {
            rule =
                    (com.ixdevia.wf.inst.rule.IConditionRule) Class.forName(getRuleClassName())
                    .newInstance();
            rule.setRuleContent(getRulecontent());
            if (rule instanceof com.ixdevia.wf.inst.rule.impl.DefaultConditionRule)
                ((com.ixdevia.wf.inst.rule.impl.DefaultConditionRule) rule).setDBAssistant(dba);

            System.out.println("@@@@@@@@@@@@@IConditionRule=" + getRulecontent());
            return rule;
        } else {
            throw new Exception("It's not condition rule");
        }
    }
    /**
     * The "User" counterpart of getConditionRule, with the same steps. The DB assistant is passed
     * only when the instance is a DefaultUserRule.
     */
    public com.ixdevia.wf.inst.rule.IUserRule getUserRule(DBAssistant dba)
            throws Exception {

        if (rule_type.equals("User")) {
            com.ixdevia.wf.inst.rule.IUserRule rule =
                    (com.ixdevia.wf.inst.rule.IUserRule) Class.forName(getRuleClassName()).newInstance();
            rule.setRuleContent(getRulecontent());

            if (rule instanceof com.ixdevia.wf.inst.rule.impl.DefaultUserRule)
                ((com.ixdevia.wf.inst.rule.impl.DefaultUserRule) rule).setDBAssistant(dba);

            return rule;
        } else {
            throw new Exception("It's not user rule");
        }
    }
    public BigDecimal getRuleid() {
        return rule_id;
    }

    public void setRuleid(BigDecimal rule_id) {
        this.rule_id = rule_id;
    }

    public String getRulename() {
        return rule_name;
    }

    public void setRulename(String rule_name) {
        this.rule_name = rule_name;
    }

    /**
     * rule_class holds a code, and its value from CodeHandler.getEtc is the class name handed to
     * Class.forName in the rule factories above.
     */
    public String getRuleClassName() {
        return CodeHandler.getInstance().getEtc(getRuleclass());
    }

    public String getRuleclass() {
        return rule_class;
    }

    public void setRuleclass(String rule_class) {
        this.rule_class = rule_class;
    }

    public String getRuletype() {
        return rule_type;
    }

    public void setRuletype(String rule_type) {
        this.rule_type = rule_type;
    }

    public String getRulecontent() {
        return rule_content;
    }

    public void setRulecontent(String rule_content) {
        this.rule_content = rule_content;
    }

    /**
     * The rule's name, its id and the fixed type "WF_RULE" identify this rule as a target.
     */
    public String getTargetTitle() {
        return getRulename();
    }

    public BigDecimal getTargetId() {
        return getRuleid();
    }

    public String getTargetType() {
        return "WF_RULE";
    }
}
