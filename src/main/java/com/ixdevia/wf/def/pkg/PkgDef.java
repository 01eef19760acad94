/*
 * Declares lookups for workflow package definitions: fetching one package model by its numeric id,
 * and loading the stored name/value parameters of any multilingual model through a given
 * DBAssistant.
 */
package com.ixdevia.wf.def.pkg;

import com.ixdevia.wf.def.MultiLangModel;
import com.ixdevia.wf.internal.WfDefinition;
import com.ixdevia.wf.internal.WfDefinitionException;

import java.math.BigDecimal;

import jspeed.base.query.DBAssistant;

public  interface PkgDef extends WfDefinition{
	public static final String RCS_ID="$Id: PkgDef.java,v 1.3 2007/01/26 07:32:05 devuser1 Exp $";
	public static final String RCS_REV="$Revision: 1.3 $";

	public WfpkgModel getPkgInfo(BigDecimal pkgId)  throws WfDefinitionException;
	public void setParameter(MultiLangModel model,DBAssistant dba) throws Exception;

}
