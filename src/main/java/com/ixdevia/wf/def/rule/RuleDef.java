/*
 * Defines how a workflow rule definition is looked up by its numeric id, failing with
 * WfDefinitionException when the rule can't be provided.
 */
package com.ixdevia.wf.def.rule;

import com.ixdevia.wf.internal.WfDefinition;
import com.ixdevia.wf.internal.WfDefinitionException;

import java.math.BigDecimal;

public interface RuleDef extends WfDefinition {
    public static final String RCS_ID = "$Id: RuleDef.java,v 1.1 2007/01/26 08:01:03 devuser Exp $";
    public static final String RCS_REV = "$Revision: 1.1 $";


    public WfruleModel getWfRule(BigDecimal rule_id) throws WfDefinitionException;

}
