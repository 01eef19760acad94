/*
 * Reads lane definitions into WflaneModel objects and works out who may act in a lane. Each public
 * method opens its own WflaneDAO, closes it in finally and wraps any failure in
 * WfDefinitionException. setDTO is the shared row-to-model mapping. getParticipants takes
 * participant ids from the request when present; otherwise it takes them from the lane's
 * participant rows or from the user lists of its rules.
 */
package com.ixdevia.wf.def.lane.impl;

import com.ixdevia.wf.def.ProcessDefService;
import com.ixdevia.wf.def.lane.LaneDef;
import com.ixdevia.wf.def.lane.WflaneModel;
import com.ixdevia.wf.def.rule.WfruleModel;
import com.ixdevia.wf.internal.WfDefinitionException;
import com.ixdevia.wf.internal.dao.wflane.WflaneDAO;
import com.ixdevia.wf.internal.dao.wflane.WflaneparticipantDAO;
import com.ixdevia.wf.internal.dao.wflane.WflaneruleDAO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.util.StringHelper;
import jspeed.websvc.WSParam;

public class LaneDefImpl implements LaneDef {

	private static final long serialVersionUID = 1L;
	public static final String RCS_ID = "$Id: LaneDefImpl.java,v 1.20 2010/12/20 02:43:10 devuser Exp $";
	public static final String RCS_REV = "$Revision: 1.20 $";
	

	public LaneDefImpl() {
	}

	/* (non-Javadoc)
	 * @see com.ixdevia.wf.def.lane.LaneDef#listActiveLaneDefAll()
	 */
	public HashMap  listActiveLaneDefAll() throws WfDefinitionException
	{
		WflaneDAO dao = null;
		
		HashMap result = new HashMap ();
		try {
			dao = new WflaneDAO();
			CacheResultSet rs = dao.findActiveAll();
			int i=0;
			while(rs.next()) {
				// Keyed by LANE_ID, so a repeated id would keep only the last row.
				result.put(rs.getBigDecimal("LANE_ID"), setDTO(rs));
				i++;
			}
			return result;
		}
		catch(Exception e) {
			throw new WfDefinitionException(e);
		} 
		finally {
			if(dao != null) {
				dao.close();
			}
		}
	}	
	
	/* (non-Javadoc)
	 * @see com.ixdevia.wf.def.lane.LaneDef#listActiveLaneDefByProc(java.math.BigDecimal, java.math.BigDecimal)
	 */
	public HashMap  listActiveLaneDefByProc(BigDecimal procId,BigDecimal procVerId) throws WfDefinitionException
	{
		WflaneDAO dao = null;
		
		HashMap result = new HashMap ();
		try {
			dao = new WflaneDAO();
			CacheResultSet rs = dao.findActiveByProc(procId,procVerId);
			int i=0;
			while(rs.next()) {
				// Only rows findActiveByProc returns for this process id and version are included,
				// again keyed by LANE_ID.
				result.put(rs.getBigDecimal("LANE_ID"),setDTO(rs));
				i++;
			}
			return result;
		}
		catch(Exception e) {
			throw new WfDefinitionException(e);
		} 
		finally {
			if(dao != null) {
				dao.close();
			}
		}
	}	

	/**
	 * Get Lane description.
	 * @param lane_id
	 * @return the lane, or null if not found
	 * @throws WfDefinitionException
	 */
	public WflaneModel getLaneDef(BigDecimal lane_id) throws WfDefinitionException {
		WflaneDAO dao = null;
		try {
			dao = new WflaneDAO();
			CacheResultSet rs = dao.findByPrimaryKey(lane_id);
			// An id with no row gives null rather than an exception.
			if (!rs.next()) {
				return null;
			}
			return setDTO(rs);
		}
		catch(Exception e) {
			throw new WfDefinitionException(e);
		}
		finally {
			if(dao != null) {
				dao.close();
			}
		}
	}

	public boolean getVerbose() {
		return false;
	}

	/**
	 * Maps the current row to a model. PERSON_YN is compared with "N" only: "N" gives isPerson
	 * false, while "Y", null or anything else gives true.
	 */
	public WflaneModel setDTO(CacheResultSet rs) throws Exception {
		WflaneModel model = new WflaneModel();
		model.setLaneid(rs.getBigDecimal("LANE_ID"));
		model.setLanename(rs.getString("LANE_NAME"));
		model.setLaneposy(rs.getBigDecimal("LANE_POS_Y"));
		model.setLaneposy1(rs.getBigDecimal("LANE_POS_Y1"));
		model.setParticipantinsyn(rs.getString("PARTICIPANT_INS_YN"));
		model.setProcid(rs.getBigDecimal("PROC_ID"));
		model.setProcverid(rs.getBigDecimal("PROC_VER_ID"));
		model.setPerson(!"N".equals(rs.getString("PERSON_YN")));
		return model;		
	}


	public ArrayList getParticipants(WflaneModel model, WSParam params) throws WfDefinitionException {
		WflaneDAO dao = null;
		try {
			String[] pArr = params.getParameterValues(NEXT_PARTICIPANT_KEY);
			ArrayList result = new ArrayList();
			// Ids in the request take precedence, but only when the first value is non-empty; an
			// empty first value falls through to the stored definition.
			if(pArr != null && pArr.length > 0 && pArr[0].length() > 0) {
				System.out.println("LaneDef.NEXT_PARTICIPANT_KEY="+pArr.length);
				for(int j=0; j<pArr.length; j++) {
			    	String participants = pArr[j];
					String[] arr = StringHelper.split(participants);					
					for (int i=0; i<arr.length; i++) {
						// Blank pieces are skipped; a non-numeric piece throws
						// NumberFormatException, which is wrapped below.
						if(arr[i].trim().length() == 0) continue;
						result.add(new BigDecimal(arr[i].trim()));
					}
				}
			}
			else {
				dao = new WflaneDAO();
				// Lanes flagged "Y" list their stored participant ids; all others take the
				// combined user lists produced by each of their rules.
				if(model.getParticipantinsyn().equals("Y")) {
					WflaneparticipantDAO pDao = new WflaneparticipantDAO(dao.getDBAssistant());
					CacheResultSet rs1 = pDao.findByLaneId(model.getLaneid());
					while(rs1.next()) {
						result.add(rs1.getObject("LANE_PARTICIPANT_ID"));
					}					
				}
				else {
					WflaneruleDAO ruleDao = new WflaneruleDAO(dao.getDBAssistant());
					CacheResultSet rs1 = ruleDao.findByLaneId(model.getLaneid());
					while(rs1.next()) {
						// Each rule is looked up by RULE_ID through the process definition service
						// and evaluated against this request with the DAO's database assistant.
						WfruleModel rule = ProcessDefService.getInstance().getRuleDef().getWfRule(rs1.getBigDecimal("RULE_ID"));
						result.addAll(rule.getUserRule(dao.getDBAssistant()).getUserList(params));
					}
				}
			}
	    	// Duplicates are removed through a HashSet, which also drops the original order; ids
	    	// 3, 5, 5 become 3 and 5 in set order. BigDecimal equality counts scale, so 5 and 5.0
	    	// would both remain.
	    	HashSet result1 = new HashSet();
	    	result1.addAll(result);
	    	result.clear();
	    	result.addAll(result1);

	    	return result;
    	}
    	catch(Exception e) {
    		// The stack trace is printed before wrapping, unlike the other lookups here.
    		e.printStackTrace();
    		throw new WfDefinitionException(e);
    	}
    	finally {
    		if(dao != null) {
    			dao.close();
    		}
    	}
	}

    /**
     * List Lane definitions for certain process
     * @param procId
     * @param procVerId
     * @return array of WflaneModel
     * @throws WfDefinitionException
     */
    public WflaneModel[] listActiveLaneDefByProcess(BigDecimal procId,BigDecimal procVerId) throws WfDefinitionException {
    	WflaneDAO dao = null;
    	try {
    		dao = new WflaneDAO();
    		HashMap params = new HashMap();
    		params.put("PROC_ID", procId);
    		params.put("PROC_VER_ID", procVerId);
    		CacheResultSet rs = dao.findByProcess(params);
    		
    		// The array is sized from the row count, giving one model per row that findByProcess
    		// returns, in result-set order.
    		WflaneModel[] result = new WflaneModel[rs.getRowCount()];
    		int i = 0;
    		while(rs.next()) {
    			result[i] = setDTO(rs);
    			i++;
    		}
    		return result;
    	}
    	catch(Exception e) {
    		throw new WfDefinitionException(e);
    	}
    	finally {
    		if(dao != null) {
    			dao.close();
    		}
    	}
    }

}
