/*
 * Serves rule definitions by id from RuleHandler's cache and wraps any failure in
 * WfDefinitionException, so callers see one definition error type. Verbose output is off.
 */
package com.ixdevia.wf.def.rule.impl;

import com.ixdevia.wf.def.rule.RuleDef;
import com.ixdevia.wf.def.rule.WfruleModel;
import com.ixdevia.wf.internal.WfDefinitionException;

import java.math.BigDecimal;

public class RuleDefImpl implements RuleDef {

    public RuleDefImpl() {

    }

    public WfruleModel getWfRule(BigDecimal rule_id) throws WfDefinitionException {
        try {
            return RuleHandler.getInstance().getRuleModel(rule_id);
        } catch (Exception e) {
            throw new WfDefinitionException(e);
        }
    }

    public boolean getVerbose() {
        return false;
    }

}
