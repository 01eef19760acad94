/*
 * Declares the lookups for workflow process definitions: a process model by id, one version of a
 * process, and lists and maps of processes and of active versions (all of them, or per process and
 * version, optionally grouped). It also declares filling extra attributes into a WfprocModel and
 * listing a process's attribute field configuration for a web-service parameter set.
 */
package com.ixdevia.wf.def.proc;

import com.ixdevia.wf.def.table.WfField;
import com.ixdevia.wf.internal.WfDefinition;
import com.ixdevia.wf.internal.WfDefinitionException;

import java.math.BigDecimal;
import java.util.HashMap;

import jspeed.websvc.WSParam;

public interface ProcessDef extends WfDefinition {
	public static final String RCS_ID="$Id: ProcessDef.java,v 1.6 2007/01/26 08:07:02 devuser2 Exp $";
	public static final String RCS_REV="$Revision: 1.6 $";

	public WfprocModel getProcessDef(BigDecimal procId) throws WfDefinitionException;

	public HashMap getProcList() throws WfDefinitionException ;

	public HashMap findProc(BigDecimal procid) throws WfDefinitionException ;

	public WfprocverModel getProcessVerDef(BigDecimal procid,BigDecimal procver) throws WfDefinitionException ;
	
	public HashMap getActiveProcVerList() throws WfDefinitionException ;
	
	public HashMap getActiveProcVerByProc(BigDecimal procid, BigDecimal procver) throws WfDefinitionException ;

	public HashMap getActiveProcVerGroupMap() throws WfDefinitionException ;
	
	public HashMap getActiveProcVerGroupMapByProc(BigDecimal procid, BigDecimal procver) throws WfDefinitionException ;

	public void setProcAttribute(WfprocModel model) throws Exception;
	
	public WfField[] listProcAttrConf(BigDecimal procId, WSParam wsparam) throws WfDefinitionException ;
}
