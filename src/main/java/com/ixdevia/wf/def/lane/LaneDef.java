package com.ixdevia.wf.def.lane;

import com.ixdevia.wf.internal.WfDefinition;
import com.ixdevia.wf.internal.WfDefinitionException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import jspeed.websvc.WSParam;

public interface LaneDef extends WfDefinition {
	
	public final static String RCS_ID = "$Id: LaneDef.java,v 1.8 2008/10/20 14:21:38 devuser Exp $";
	public final static String RCS_REV = "$Revision: 1.8 $";
	
	public final static String NEXT_PARTICIPANT_KEY = "com_ixdevia_wf_def_lane_NEXT_PARTICIPANT_ID";

	/**
	 * Records for all active lanes (WF_LANE) are searched.
	 * @return Map. Key is lane id(BigDecimal), Value is WflaneModel
	 * @throws WfDefinitionException
	 */			
	public HashMap  listActiveLaneDefAll() throws WfDefinitionException;

	/**
	 * List active Lane definitions for certain process
	 * @param procId
	 * @param procVerId
	 * @return Map. Key is lane id(BigDecimal), Value is WflaneModel
	 * @throws WfDefinitionException
	 */
	public HashMap listActiveLaneDefByProc(BigDecimal procId,BigDecimal procVerId) throws WfDefinitionException;
	
	/**
	 * Records for the lanes (WF_LANE) of a process are searched,
	 * returned as array.
	 * @param procId
	 * @param procVerId
	 * @return WflaneModel[]
	 * @throws WfDefinitionException
	 */			
	public WflaneModel[]  listActiveLaneDefByProcess(BigDecimal procId,BigDecimal procVerId) throws WfDefinitionException;
	public WflaneModel getLaneDef(BigDecimal lane_id) throws WfDefinitionException;
	
	public ArrayList getParticipants(WflaneModel model,WSParam params) throws WfDefinitionException;
	
}
