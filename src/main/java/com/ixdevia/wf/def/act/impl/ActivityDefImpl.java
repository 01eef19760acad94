/*
 * Loads workflow activity, transition and activity-configuration definitions from the database
 * through DAOs and turns result rows into model objects. The lookup methods open a DAO, walk its
 * cached result set, build models through setDTO, setTrDTO or setConfDTO, and close the DAO in a
 * finally block, wrapping any failure in WfDefinitionException. setDTO also loads attributes,
 * multi-params and filters through DAOs built on the caller's DBAssistant, then hands the model to
 * the package definition for parameters. The bulk list methods return HashMaps keyed by
 * "procId.procVerId" strings or by BigDecimal ids, so callers can look up activities and
 * transitions by process, by activity or by target activity.
 */
package com.ixdevia.wf.def.act.impl;

import com.ixdevia.wf.def.ProcessDefService;
import com.ixdevia.wf.def.act.ActivityDef;
import com.ixdevia.wf.def.act.WfactModel;
import com.ixdevia.wf.def.act.WfactconfModel;
import com.ixdevia.wf.def.act.WftrsModel;
import com.ixdevia.wf.def.table.WfField;
import com.ixdevia.wf.internal.WfDefinitionException;
import com.ixdevia.wf.internal.dao.wfact.WfactDAO;
import com.ixdevia.wf.internal.dao.wfact.WfactattrDAO;
import com.ixdevia.wf.internal.dao.wfact.WfactattrconfDAO;
import com.ixdevia.wf.internal.dao.wfact.WfactconfDAO;
import com.ixdevia.wf.internal.dao.wfact.WfactfilterDAO;
import com.ixdevia.wf.internal.dao.wfact.WfmultiparamDAO;
import com.ixdevia.wf.internal.dao.wftrs.WftrsDAO;
import com.ixdevia.wf.internal.dao.wftrs.WftrsactionsDAO;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;
import jspeed.websvc.WSParam;

/**
 * Holds no instance state, so one instance can serve any number of lookups; every call builds and
 * closes its own DAO.
 */
public class ActivityDefImpl implements ActivityDef {

    private static final long serialVersionUID = 1L;

	/**
	 * Returns a map with two entries: ACT_LIST maps each ACT_ID to its WfactModel, and
	 * PROC_ACT_LIST maps "procId.procVerId" to the activity ids of that process version, in row
	 * order. For example, rows for process 10 version 2 with activities 5 and 7 give PROC_ACT_LIST
	 * {"10.2" -> [5, 7]}. If the same ACT_ID came back twice, ACT_LIST would keep only the later
	 * model while the id list would hold it twice.
	 */
	public HashMap listActiveActDefAll() throws WfDefinitionException {
		WfactDAO dao = null;
		HashMap result;
		HashMap actList;
		HashMap procActList; //container has key('proc_id.proc_ver_id')=activity id list
		result = new HashMap();
		actList = new HashMap();
		procActList = new HashMap();
	    ArrayList actIdList;
	    ArrayList tempActIdList;
	    String proc_key;
		try{
		    dao = new WfactDAO();
			CacheResultSet rs = dao.findActiveAll();
			int i = 0;
			while(rs.next())
			{
                // The key comes from BigDecimal.toString, so scale matters: a PROC_ID of 10 and
                // one of 10.0 give the different keys "10.2" and "10.0.2"; lookups must use the
                // same form.
                proc_key = new StringBuffer(
	                    rs.getBigDecimal("PROC_ID").toString()).append(".").append(rs.getBigDecimal("PROC_VER_ID").toString()).toString();
				// setDTO gets this DAO's DBAssistant so the attribute, filter and parameter
				// queries run on it while the DAO is still open.
				actList.put(rs.getBigDecimal("ACT_ID"), setDTO(dao.getDBAssistant(), rs));
				// The list is created the first time a process key is seen; later rows for that
				// key append to the same list.
				if(!procActList.containsKey(proc_key)) {
					actIdList = new ArrayList();
					procActList.put(proc_key, actIdList);
				}
				tempActIdList = (ArrayList) procActList.get(proc_key);
				tempActIdList.add(rs.getBigDecimal("ACT_ID"));
				i++;
			}
			
                result.put("ACT_LIST", actList);
                result.put("PROC_ACT_LIST", procActList);
			    
			return result;
		}catch ( Exception e ) {
            e.printStackTrace();
			throw new WfDefinitionException(e);
		}finally {	
			if  ( dao != null ){
				dao.close();
			}
		}
	}
	
	/**
	 * Same result shape as listActiveActDefAll, limited to one process version; keys are still
	 * built from the row's PROC_ID and PROC_VER_ID columns, not from the arguments.
	 */
	public HashMap listActiveActDefByProc(BigDecimal proc_id, BigDecimal proc_ver_id) throws WfDefinitionException {
		WfactDAO dao = null;
		HashMap result;
		HashMap actList;
		HashMap procActList; //container has key('proc_id.proc_ver_id')=activity id list
		result = new HashMap();
		actList = new HashMap();
		procActList = new HashMap();
	    ArrayList actIdList;
	    ArrayList tempActIdList;
	    String proc_key;
		try{
		    dao = new WfactDAO();
			CacheResultSet rs = dao.findActiveByProc(proc_id, proc_ver_id);
			int i = 0;
			while(rs.next())
			{
                proc_key = new StringBuffer(
	                    rs.getBigDecimal("PROC_ID").toString()).append(".").append(rs.getBigDecimal("PROC_VER_ID").toString()).toString();
				actList.put(rs.getBigDecimal("ACT_ID"), setDTO(dao.getDBAssistant(), rs));
				if(!procActList.containsKey(proc_key)) {
					actIdList = new ArrayList();
					procActList.put(proc_key, actIdList);
				}
				tempActIdList = (ArrayList) procActList.get(proc_key);
				tempActIdList.add(rs.getBigDecimal("ACT_ID"));
				i++;
			}
			
                result.put("ACT_LIST", actList);
                result.put("PROC_ACT_LIST", procActList);
			    
			return result;
		}catch ( Exception e ) {
			throw new WfDefinitionException(e);
		}finally {	
			if  ( dao != null ){
				dao.close();
			}
		}
	}
	
	/**
	 * Returns three maps: ACT_TRS maps a source ACT_ID to its outgoing transition ids,
	 * PREV_ACT_TRS maps "procId.procVerId.nextActId" to the transition ids that arrive at that
	 * activity, and TRS maps TRS_ID to the WftrsModel. This gives callers both forward and
	 * backward navigation without another query.
	 */
	public HashMap listActiveTrsDefAll() throws WfDefinitionException {
		WftrsDAO dao = null;
		HashMap result;
		HashMap trsList;
		HashMap prevTrsList;
		HashMap trsData;
	    ArrayList list;
	    ArrayList tempTrsList;
	    ArrayList tempList;
	    String nextActKey;
		result = new HashMap();
		trsList = new HashMap();
		prevTrsList = new HashMap();
		trsData = new HashMap();
		try{
			dao = new WftrsDAO();
		    WftrsactionsDAO actionDao = new WftrsactionsDAO(dao.getDBAssistant());
			
			CacheResultSet rs = dao.findActiveAll();
			int i = 0;
			while(rs.next())
			{
				BigDecimal act_id = rs.getBigDecimal("ACT_ID");
				BigDecimal proc_id = rs.getBigDecimal("PROC_ID");
				BigDecimal proc_ver_id = rs.getBigDecimal("PROC_VER_ID");
				BigDecimal next_act_id = rs.getBigDecimal("NEXT_ACT_ID");
				BigDecimal trs_id = rs.getBigDecimal("TRS_ID");
				WftrsModel trsModel = setTrDTO(rs, actionDao);
				// StringBuffer.append(Object) uses String.valueOf, so a null NEXT_ACT_ID yields a
				// key ending in "null"; process 10, version 2, next activity 7 gives "10.2.7".
				nextActKey = new StringBuffer().append(proc_id).append(".").append(proc_ver_id).append(".")
                        .append(next_act_id).toString();
				if(!prevTrsList.containsKey(nextActKey)) {
					list = new ArrayList();
	                prevTrsList.put(nextActKey, list);
				}
				tempTrsList = (ArrayList) prevTrsList.get(nextActKey);
				tempTrsList.add(trsModel.getTrsId());
				// ACT_TRS is keyed by the BigDecimal itself, so lookups depend on
				// BigDecimal.equals, which also compares scale.
				if(!trsList.containsKey(act_id)) {
					list = new ArrayList();
					trsList.put(act_id, list);
				}
				tempList = (ArrayList) trsList.get(act_id);
				tempList.add(trsModel.getTrsId());
				trsData.put(trs_id, trsModel);
				i++;
			}
			
			result.put("ACT_TRS", trsList);
			result.put("PREV_ACT_TRS", prevTrsList);
			result.put("TRS", trsData);
			    
			return result;
		}catch ( Exception e ) {
			throw new WfDefinitionException(e);
		}finally {	
			if  ( dao != null ){
				dao.close();
			}
		}
	}
	
	/**
	 * Returns null when no transition has that id; otherwise the model, including its action class
	 * names.
	 */
	public WftrsModel getTrs(BigDecimal trsId) throws WfDefinitionException {
		WftrsDAO dao = null;
		try{
			dao = new WftrsDAO();
		    WftrsactionsDAO actionDao = new WftrsactionsDAO(dao.getDBAssistant());
			
			CacheResultSet rs = dao.findByPrimaryKey(trsId);
			if(rs.next()) {
				return setTrDTO(rs, actionDao);
			} else {
				return null;
			}
		}catch ( Exception e ) {
			throw new WfDefinitionException(e);
		}finally {	
			if  ( dao != null ){
				dao.close();
			}
		}
	}
	
	/**
	 * Same three maps as listActiveTrsDefAll for one process version; here the PREV_ACT_TRS key
	 * uses the proc_id and proc_ver_id arguments, so their string form, including scale, decides
	 * the key.
	 */
	public HashMap listActiveTrsDefByProc(BigDecimal proc_id, BigDecimal proc_ver_id) throws WfDefinitionException {
		WftrsDAO dao = null;
		HashMap result;
		HashMap trsList;
		HashMap prevTrsList;
		HashMap trsData;
	    ArrayList list;
	    ArrayList tempTrsList;
	    ArrayList tempList;
	    String nextActKey;
		result = new HashMap();
		trsList = new HashMap();
		prevTrsList = new HashMap();
		trsData = new HashMap();
		try{
			dao = new WftrsDAO();
		    WftrsactionsDAO actionDao = new WftrsactionsDAO(dao.getDBAssistant());
			
			CacheResultSet rs = dao.findActiveByProc(proc_id, proc_ver_id);
			int i = 0;
			while(rs.next())
			{
				BigDecimal act_id = rs.getBigDecimal("ACT_ID");
				BigDecimal next_act_id = rs.getBigDecimal("NEXT_ACT_ID");
				BigDecimal trs_id = rs.getBigDecimal("TRS_ID");
				WftrsModel trsModel = setTrDTO(rs, actionDao);
				nextActKey = new StringBuffer().append(proc_id).append(".").append(proc_ver_id).append(".")
                .append(next_act_id).toString();
				if(!prevTrsList.containsKey(nextActKey)) {
					list = new ArrayList();
	                prevTrsList.put(nextActKey, list);
				}
				tempTrsList = (ArrayList) prevTrsList.get(nextActKey);
				tempTrsList.add(trsModel.getTrsId());
				if(!trsList.containsKey(act_id)) {
					list = new ArrayList();
					trsList.put(act_id, list);
				}
				tempList = (ArrayList) trsList.get(act_id);
				tempList.add(trsModel.getTrsId());
				trsData.put(trs_id, trsModel);
				i++;
			}
			
			result.put("ACT_TRS", trsList);
			result.put("PREV_ACT_TRS", prevTrsList);
			result.put("TRS", trsData);
			    
			return result;
		}catch ( Exception e ) {
			throw new WfDefinitionException(e);
		}finally {	
			if  ( dao != null ){
				dao.close();
			}
		}
	}
	
	/**
	 * Maps "procId.procVerId" to the start activity model; if several rows share a key, the later
	 * row replaces the earlier one, so one model per process version is returned.
	 */
	public HashMap listStartActDefAll() throws WfDefinitionException{
		WfactDAO dao = null;
		HashMap result;
		
		result = new HashMap();
		try{
		    dao = new WfactDAO();
			CacheResultSet rs = dao.findStartActAll();
			int i = 0;
			while(rs.next())
			{
				result.put((new StringBuffer(
	                    rs.getBigDecimal("PROC_ID").toString())).append(".").append(rs.getBigDecimal("PROC_VER_ID").toString()).toString(),
				                setDTO(dao.getDBAssistant(), rs));
				i++;
			}
			    
			return result;
		}catch ( Exception e ) {
			throw new WfDefinitionException(e);
		}finally {	
			if  ( dao != null ){
				dao.close();
			}
		}
	}
	
	/**
	 * Same as listStartActDefAll, limited to one process version; the key still comes from the
	 * row's columns.
	 */
	public HashMap listStartActDefByProc(BigDecimal proc_id, BigDecimal proc_ver_id) throws WfDefinitionException{
		WfactDAO dao = null;
		HashMap result;
		
		result = new HashMap();
		try{
		    dao = new WfactDAO();
			CacheResultSet rs = dao.findStartActByProc(proc_id, proc_ver_id);
			int i = 0;
			while(rs.next())
			{
				result.put((new StringBuffer(
	                    rs.getBigDecimal("PROC_ID").toString())).append(".").append(rs.getBigDecimal("PROC_VER_ID").toString()).toString(),
				                setDTO(dao.getDBAssistant(), rs));
				i++;
			}
			    
			return result;
		}catch ( Exception e ) {
			throw new WfDefinitionException(e);
		}finally {	
			if  ( dao != null ){
				dao.close();
			}
		}
	}
	
	/**
	 * Maps "procId.procVerId" to the finish activity model, keeping the last row when a process
	 * version returns several.
	 */
	public HashMap listFinishActDefAll() throws WfDefinitionException{
		WfactDAO dao = null;
		HashMap result;
		
		result = new HashMap();
		try{
		    dao = new WfactDAO();
			CacheResultSet rs = dao.findFinishActAll();
			int i = 0;
			while(rs.next())
			{
				result.put(new StringBuffer(
                        rs.getBigDecimal("PROC_ID").toString()).append(".").append(rs.getBigDecimal("PROC_VER_ID").toString()).toString(),
		                setDTO(dao.getDBAssistant(), rs));
			    i++;
			}
			    
			return result;
		}catch ( Exception e ) {
			throw new WfDefinitionException(e);
		}finally {	
			if  ( dao != null ){
				dao.close();
			}
		}
	}
	
	/**
	 * Same as listFinishActDefAll, limited to one process version.
	 */
	public HashMap listFinishActDefByProc(BigDecimal proc_id, BigDecimal proc_ver_id) throws WfDefinitionException{
		WfactDAO dao = null;
		HashMap result;
		
		result = new HashMap();
		try{
		    dao = new WfactDAO();
			CacheResultSet rs = dao.findFinishActByProc(proc_id, proc_ver_id);
			int i = 0;
			while(rs.next())
			{
				result.put(new StringBuffer(
                        rs.getBigDecimal("PROC_ID").toString()).append(".").append(rs.getBigDecimal("PROC_VER_ID").toString()).toString(),
		                setDTO(dao.getDBAssistant(), rs));
			    i++;
			}
			    
			return result;
		}catch ( Exception e ) {
			throw new WfDefinitionException(e);
		}finally {	
			if  ( dao != null ){
				dao.close();
			}
		}
	}
	
	/**
	 * Returns null when no activity has that id.
	 */
	public WfactModel getActivityDef(BigDecimal actId) throws WfDefinitionException {
		WfactDAO dao = null;
		try{
		dao = new WfactDAO();
		
		CacheResultSet rs = dao.findByPrimaryKey(actId);
		if(rs.next()) {
		
			return setDTO(dao.getDBAssistant(), rs);
		}else {
			return null;
		}
	
		}catch ( Exception e ) {
			throw new WfDefinitionException(e);
		}finally {	
			if  ( dao != null ){
				dao.close();
			}
		}
	}
	
	
	/**
	 * Copies one row into a WfactModel and then loads its extra information; rs must already be
	 * positioned on a row by next(), and dba must be usable for the nested queries in
	 * setActEtcInfo.
	 */
	public WfactModel setDTO(DBAssistant dba, CacheResultSet rs)
	    throws Exception {
		WfactModel model = new WfactModel();
		model.setActconfid(rs.getBigDecimal("ACT_CONF_ID"));
		model.setProcId(rs.getBigDecimal("PROC_ID"));
		model.setProcVerId(rs.getBigDecimal("PROC_VER_ID"));
		model.setActid(rs.getBigDecimal("ACT_ID"));
		model.setActname(rs.getString("ACT_NAME"));
		model.setActsynctpcd(rs.getString("ACT_SYNC_TP_CD"));
		model.setParactid(rs.getBigDecimal("PAR_ACT_ID"));
		model.setProclaneid(rs.getBigDecimal("LANE_ID"));
		model.setActposx(rs.getBigDecimal("ACT_POS_X"));
		model.setActposy(rs.getBigDecimal("ACT_POS_Y"));
		model.setActposx1(rs.getBigDecimal("ACT_POS_X1"));
		model.setActposy1(rs.getBigDecimal("ACT_POS_Y1"));
		model.setActTrYn(rs.getString("ACT_TR_YN"));
		setActEtcInfo(dba, model);
		return model;
	}

	/**
	 * Fills attributes, multi-params, filters and package parameters, in that order, using DAOs
	 * built on dba; the attribute DAO is closed in finally even when a later step fails.
	 */
	public void setActEtcInfo(DBAssistant dba, WfactModel model) throws Exception {
        WfactattrDAO attrDao = new WfactattrDAO(dba);
        try {
            CacheResultSet rs1 = attrDao.findNameValueByActId(model.getActid());
            model.setAttributes(rs1);
            WfmultiparamDAO multiDao = new WfmultiparamDAO(attrDao.getDBAssistant());
            model.setMultiParam(multiDao.findByActId(model.getActid()));
            // Runs only after both attributes and multi-params are set, and before any filter is
            // added.
            model.initEtcInfo();
            WfactfilterDAO filterDao = new WfactfilterDAO(attrDao.getDBAssistant());
            rs1 = filterDao.findByActId(model.getActid());
            while (rs1.next()) {
                // Filters are added in the order the filter DAO returns them, each with its before
                // flag and class name.
                model.addFilter(rs1.getString("FILTER_BEFORE_YN")
                       , rs1.getString("FILTER_CLASS_NAME"));
            }
            // Package parameters are applied last, through the same DBAssistant as the other
            // queries here.
            ProcessDefService.getInstance().getPkgDef().setParameter(model, attrDao.getDBAssistant());
        } finally {
            attrDao.close();
        }
	}
	
	/**
	 * The array is sized from getRowCount, so its length equals the number of active activities
	 * and it is empty, not null, when there are none.
	 */
	public WfactModel[] listActivityDefAll(BigDecimal proc_id, BigDecimal proc_ver_id)
			throws WfDefinitionException {
		WfactDAO dao = null;
		try{
			dao = new WfactDAO();
		
			CacheResultSet rs = dao.findActiveByProc(proc_id, proc_ver_id);
			WfactModel[] result = new WfactModel[rs.getRowCount()];
			int i = 0;
			while(rs.next())
			{
				result[i] = setDTO(dao.getDBAssistant(), rs);
				i++;
			}
			return result;
		}catch ( Exception e ) {
			throw new WfDefinitionException(e);
		}finally {	
			if  ( dao != null ){
				dao.close();
			}
		}
	}
	
    /**
     * Returns the activities whose parent is par_act_id, one model per row; an empty array when
     * there are none.
     */
    public WfactModel[] listActivitySet(BigDecimal par_act_id)
	throws WfDefinitionException {
    WfactDAO dao = null;
	try{
		dao = new WfactDAO();
	
	    CacheResultSet rs = dao.findByParentActId(par_act_id);
	    WfactModel[] result = new WfactModel[rs.getRowCount()];
	    int i = 0;
	    while(rs.next())
		{
			result[i] = setDTO(dao.getDBAssistant(), rs);
			i++;
		}
	    return result;
	}catch ( Exception e ) {
		throw new WfDefinitionException(e);
	}finally {	
		if  ( dao != null ){
			dao.close();
		}
	}
}

	/**
	 * Returns the transitions found by findNextByActId for act_id, sized from the row count, with
	 * action class names loaded per transition.
	 */
	public WftrsModel[] listActivityTranDef(BigDecimal act_id)
			throws WfDefinitionException{
		WftrsDAO dao = null;
		try{
			dao = new WftrsDAO();
		    WftrsactionsDAO actionDao = new WftrsactionsDAO(dao.getDBAssistant());
			
			CacheResultSet rs = dao.findNextByActId(act_id);
			WftrsModel[] result = new WftrsModel[rs.getRowCount()];
			int i = 0;
			while(rs.next())
			{
				result[i] = setTrDTO(rs, actionDao);
				i++;
			}
			return result;
		}catch ( Exception e ) {
			throw new WfDefinitionException(e);
		}finally {	
			if  ( dao != null ){
				dao.close();
			}
		}
	}
	
	/**
	 * Always false; nothing in this class reads it.
	 */
	public boolean getVerbose(){
		return false;
	}
	
	/**
	 * Builds a WftrsModel from the current row and appends the action class names of that
	 * transition found through actionDao.
	 */
	public WftrsModel setTrDTO(CacheResultSet rs, WftrsactionsDAO actionDao) throws Exception {
		WftrsModel model = new WftrsModel();
		model.setActid(rs.getBigDecimal("ACT_ID"));
		model.setNextactid(rs.getBigDecimal("NEXT_ACT_ID"));
		model.setTrscondrule(rs.getBigDecimal("TRS_COND_RULE"));
		model.setTrsname(rs.getString("TRS_NAME"));
		model.setTrsId(rs.getBigDecimal("TRS_ID"));
		model.setParticipantallyn(rs.getString("PARTICIPANT_ALL_YN"));
		// Only the exact string "Y" sets true; any other value sets false, and a null column
		// throws a NullPointerException that callers wrap in WfDefinitionException.
		model.setReturnTrueFalse(rs.getString("TRS_COND_RETURN_YN").equals("Y"));
		model.setPrevperformeryn(rs.getString("PREV_PERFORMER_YN"));
		model.setNextActDisplayOrder(rs.getBigDecimal("NEXT_ACT_DISPLAY_ORDER"));
		
		ResultSet rs1 = null;
		try {
			// Action class names are added in the order findByTrsId returns them.
			rs1 = actionDao.findByTrsId(rs.getBigDecimal("TRS_ID"));
			while(rs1.next()) {
				model.addActionClassName(rs1.getString("CLASS_NAME"));
			}
		
			return model;
		} finally {
			// The action result set is closed even when reading it fails; actionDao itself is not
			// closed here and runs on the caller's DAO assistant.
			if(rs1 != null) rs1.close();
		}
	}

	/**
	 * Copies one configuration row into a WfactconfModel, passes the result set object to the
	 * model, and applies package parameters through dba.
	 */
	public WfactconfModel setConfDTO(CacheResultSet rs, DBAssistant dba) throws Exception {
		WfactconfModel model = new WfactconfModel();
		model.setActconfid(rs.getBigDecimal("ACT_CONF_ID"));
		model.setActconfname(rs.getString("ACT_CONF_NAME"));
		model.setActconftpcd(rs.getString("ACT_CONF_TP_CD"));
		model.setActinvktpcd(rs.getString("ACT_INVK_TP_CD"));
		model.setActpropformname(rs.getString("ACT_PROP_FORM_NAME"));
		model.setActtpkguseyn(rs.getString("ACT_T_PKG_USE_YN"));
		model.setAppautoyn(rs.getString("APP_AUTO_YN"));
		model.setApppath(rs.getString("APP_PATH"));
		model.setPkgid(rs.getBigDecimal("PKG_ID"));
		model.setActIcon(rs.getString("ACT_ICON"));
		model.setCacheResultSet(rs);
		ProcessDefService.getInstance().getPkgDef().setParameter(model, dba);
		
		return model;
	}
	
	/**
	 * Returns null when no configuration has that id.
	 */
	public WfactconfModel getActivityConf(BigDecimal actConfId) throws WfDefinitionException {
		WfactconfDAO dao = null;
		try {
			dao = new WfactconfDAO();
			CacheResultSet rs = dao.findByPrimaryKey(actConfId);
			if(rs.next()) {
				return setConfDTO(rs, dao.getDBAssistant());
			} else {
				return null;
			}
		} catch (Exception e) {
			throw new WfDefinitionException(e);
		}finally {	
			if  ( dao != null ){
				dao.close();
			}
		}
	}
	
	/**
	 * Returns every activity configuration of a package, one per row, in an array sized by
	 * getRowCount.
	 */
	public WfactconfModel[] listActivityConf(BigDecimal pkgId)
			throws WfDefinitionException {
		WfactconfDAO dao = null;
		try{
			dao = new WfactconfDAO();
		
			CacheResultSet rs = dao.findByPkgId(pkgId);
			WfactconfModel[] result = new WfactconfModel[rs.getRowCount()];
			int i = 0;
			while(rs.next())
			{
				result[i] = setConfDTO(rs, dao.getDBAssistant());
				i++;
			}
			return result;
		}catch ( Exception e ) {
			throw new WfDefinitionException(e);
		}finally {	
			if  ( dao != null ){
				dao.close();
			}
		}
	}

	/**
	 * Builds one WfField per attribute-configuration row of actConfId; the fields are resolved
	 * with the DAO's query helper and param before the DAO is closed in finally.
	 */
	public WfField[] listActivityConfAttrConf(BigDecimal actConfId, WSParam param)
			throws WfDefinitionException {
		WfactattrconfDAO dao = null;
		try {
			dao = new WfactattrconfDAO();
			CacheResultSet rs = dao.findByActConfId(actConfId);
			WfField[] result = new WfField[rs.getRowCount()];
			int i = 0;
			while(rs.next()) {
				WfField field = new WfField();
				field.setFieldattr(rs.getString("ACT_ATTR_INS"));
				field.setFielddatatpcd(rs.getString("ACT_ATTR_DATA_TP_CD"));
				field.setFielddefaultvalue(rs.getString("ACT_ATTR_DEFAULT"));
				field.setFieldid(rs.getBigDecimal("ACT_ATTR_CONF_ID"));
				field.setFieldinstpcd(rs.getString("ACT_ATTR_INS_TP_CD"));
				field.setFieldnullyn(rs.getString("ACT_ATTR_NULL_YN"));
				field.setDbFieldName(rs.getString("ACT_ATTR_NAME"));
				field.setFieldsize(rs.getInt("ACT_ATTR_DATA_SIZE"));
				field.setMax(rs.getString("ACT_ATTR_MAX"));
				field.setMin(rs.getString("ACT_ATTR_MIN"));
				// The target type is fixed for every field built here.
				field.setTargetType("WF_ACT_ATTR_CONF");
				// Return values of these two calls are not kept; they are made for their effect on
				// field, while the query helper is still open.
				field.getDefaultValue(dao.getQueryHelper(), param);
				field.getListValues(dao.getQueryHelper(), param);
				result[i] = field;
				i++;
			}			
			return result;
		} catch(Exception e) {
			throw new WfDefinitionException(e);
		} finally {
			if(dao != null) {
				dao.close();
			}
		}
	}
}
