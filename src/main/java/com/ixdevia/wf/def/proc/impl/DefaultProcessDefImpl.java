/*
 * Reads process definitions, process versions, group-pool mappings and process attribute
 * configurations from the workflow tables through DAO classes, and turns the result rows into
 * model objects and maps. Each public lookup creates its own DAO, wraps any exception in
 * WfDefinitionException and closes the DAO in a finally block. setDTO fills a WfprocModel from one
 * row and, when given a DBAssistant, also loads that process's attribute name/value pairs and
 * passes the model to the package definition's setParameter. setActiveDTO and setActiveVerDTO add
 * the manager, creator and updater columns on top of that. Version-keyed maps use the key PROC_ID
 * + "." + PROC_VER_ID, for example "12.3".
 */
package com.ixdevia.wf.def.proc.impl;

import com.ixdevia.wf.def.ProcessDefService;
import com.ixdevia.wf.def.proc.ProcessDef;
import com.ixdevia.wf.def.proc.WfprocModel;
import com.ixdevia.wf.def.proc.WfprocverModel;
import com.ixdevia.wf.def.table.WfField;
import com.ixdevia.wf.internal.WfDefinitionException;
import com.ixdevia.wf.internal.dao.wfproc.WfgrouppoolmapDAO;
import com.ixdevia.wf.internal.dao.wfproc.WfprocDAO;
import com.ixdevia.wf.internal.dao.wfproc.WfprocattrDAO;
import com.ixdevia.wf.internal.dao.wfproc.WfprocattrconfDAO;
import com.ixdevia.wf.internal.dao.wfproc.WfprocverDAO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;
import jspeed.websvc.WSParam;

public class DefaultProcessDefImpl implements ProcessDef{
  public static final String RCS_ID = "$Id: DefaultProcessDefImpl.java,v 1.20 2009/08/31 06:58:44 devuser Exp $";
  public static final String RCS_REV = "$Revision: 1.20 $";

  public DefaultProcessDefImpl() {
  }

  /**
   * Keyed by PROC_ID, and the LinkedHashMap keeps entries in the order the released-process query
   * returns them.
   */
  public HashMap getProcList() throws WfDefinitionException{
    WfprocDAO dao = null;
    LinkedHashMap result = new LinkedHashMap();
    try{
      dao = new WfprocDAO();
      CacheResultSet rs = dao.findReleasedAll();
      while (rs.next()){
        // The DAO's own DBAssistant is passed so attributes and package parameters are loaded
        // while the DAO is still open, before the finally block closes it.
        result.put(rs.getBigDecimal("PROC_ID") ,setActiveDTO(rs, dao.getDBAssistant()));
      }
      return result;
    }catch(Exception e){
      throw new WfDefinitionException( e );
    }finally{
      if(dao != null) dao.close();
    }
  }
  /**
   * Returns a map with at most one entry, and an empty map when no process has this id.
   */
  public HashMap findProc( BigDecimal proc_id) throws WfDefinitionException{
    WfprocDAO dao = null;
    HashMap result = new HashMap();
    try{
      dao = new WfprocDAO();
      CacheResultSet rs = dao.findProc(proc_id);
      if (rs.next()){
        result.put(rs.getBigDecimal("PROC_ID") ,setActiveDTO(rs, dao.getDBAssistant()));
      }
      return result;
    }catch(Exception e){
      throw new WfDefinitionException( e );
    }finally{
      if(dao != null) dao.close();
    }
  }
  /**
   * Returns null rather than throwing when the id matches no row; setDTO is used, so the manager
   * name and login columns are not read here.
   */
  public WfprocModel getProcessDef(BigDecimal proc_id) throws WfDefinitionException{
    WfprocDAO dao = null;
    try{ 
      dao = new WfprocDAO();
      CacheResultSet rs = dao.findByPrimaryKey(proc_id);  

      if (!rs.next())  return null;
      return setDTO(rs, dao.getDBAssistant());
    }catch(Exception e){
      throw new WfDefinitionException( e );
    }finally{
      if(dao != null) dao.close();
    }
  }

  /**
   * Keys are built from the row, e.g. PROC_ID 12 and PROC_VER_ID 3 give "12.3"; a later row with
   * the same key replaces the earlier entry.
   */
  public HashMap getActiveProcVerList() throws WfDefinitionException{
    WfprocverDAO dao = null;
    HashMap result = new HashMap();
    try{
      dao = new WfprocverDAO();
      CacheResultSet rs = dao.findActiveAll();
      while (rs.next()){
        result.put(rs.getBigDecimal("PROC_ID").toString()+"."+rs.getBigDecimal("PROC_VER_ID").toString(), setActiveVerDTO(rs));
      }
      return result;
    }catch(Exception e){
      throw new WfDefinitionException( e );
    }finally{
      if(dao != null) dao.close();
    }
  }


	/**
	 * Same map shape as getActiveProcVerList, but limited to the rows the DAO returns for this
	 * process and version.
	 */
	public HashMap getActiveProcVerByProc(BigDecimal proc_id, BigDecimal proc_ver_id) throws WfDefinitionException {
		WfprocverDAO dao = null;
    HashMap result = new HashMap();
    try{
      dao = new WfprocverDAO();
      CacheResultSet rs = dao.findActiveByProc(proc_id, proc_ver_id);
      while (rs.next()){
        result.put(rs.getBigDecimal("PROC_ID").toString()+"."+rs.getBigDecimal("PROC_VER_ID").toString(), setActiveVerDTO(rs));
      }
      return result;
    }catch(Exception e){
      throw new WfDefinitionException( e );
    }finally{
      if(dao != null) dao.close();
    }
	}
  
  /**
   * One pass over the rows builds three maps: WF_PROC_GROUP_MAP from "proc.ver" to its group ids,
   * WF_GROUP_POOL_MAP from group id to process ids, and WF_GROUP_NM from group id to group name.
   * For example, rows (group 1, proc 5, ver 1) and (group 1, proc 5, ver 2) give group 1 -> [5],
   * "5.1" -> [1] and "5.2" -> [1].
   */
  public HashMap getActiveProcVerGroupMap() throws WfDefinitionException{
    WfgrouppoolmapDAO dao = null;
    HashMap result = new HashMap();
		HashMap groupMap = new HashMap();
		HashMap groupNm = new HashMap();
		HashMap procGroupMap = new HashMap();
    try{
      dao = new WfgrouppoolmapDAO();
      CacheResultSet rs = dao.findActiveGroupMapAll();
      while (rs.next()){
      	BigDecimal group_id = rs.getBigDecimal("GROUP_ID");
      	BigDecimal proc_id = rs.getBigDecimal("PROC_ID");
      	BigDecimal proc_ver_id = rs.getBigDecimal("PROC_VER_ID");
      	
  			if(!groupMap.containsKey(group_id)) {
					ArrayList list = new ArrayList();
					groupMap.put(group_id, list);
					// The group name is taken only from the first row seen for each group.
					groupNm.put(group_id, rs.getString("GROUP_NAME"));
				}
				ArrayList tempList = (ArrayList) groupMap.get(group_id);
				// The contains checks keep each list free of repeats; they rely on
				// BigDecimal.equals, which also compares scale, so 5 and 5.00 would count as
				// different ids.
				if(!tempList.contains(proc_id)) tempList.add(proc_id);
				
				if(!procGroupMap.containsKey(proc_id.toString()+"."+proc_ver_id.toString())) {
					ArrayList list = new ArrayList();
					procGroupMap.put(proc_id.toString()+"."+proc_ver_id.toString(), list);
				}
				
				ArrayList tempGroupList = (ArrayList) procGroupMap.get(proc_id.toString()+"."+proc_ver_id.toString());
				if(!tempGroupList.contains(group_id)) tempGroupList.add(group_id);
      }
			result.put("WF_PROC_GROUP_MAP", procGroupMap);
      result.put("WF_GROUP_POOL_MAP", groupMap);
      result.put("WF_GROUP_NM", groupNm);
      return result;
    }catch(Exception e){
      throw new WfDefinitionException( e );
    }finally{
      if(dao != null) dao.close();
    }

	}

	/**
	 * Unlike getActiveProcVerGroupMap, the process id and the "proc.ver" key come from the
	 * parameters rather than from each row, so WF_PROC_GROUP_MAP holds at most the one key for the
	 * requested version.
	 */
	public HashMap getActiveProcVerGroupMapByProc(BigDecimal proc_id, BigDecimal proc_ver_id) throws WfDefinitionException {
		WfgrouppoolmapDAO dao = null;
    HashMap result = new HashMap();
		HashMap groupMap = new HashMap();
		HashMap groupNm = new HashMap();
		HashMap procGroupMap = new HashMap();
    try{
      dao = new WfgrouppoolmapDAO();
      CacheResultSet rs = dao.findActiveGroupMapByProc(proc_id, proc_ver_id);
      while (rs.next()){
      	BigDecimal group_id = rs.getBigDecimal("GROUP_ID");
      	
  			if(!groupMap.containsKey(group_id)) {
					ArrayList list = new ArrayList();
					groupMap.put(group_id, list);
					groupNm.put(group_id, rs.getString("GROUP_NAME"));
				}
				ArrayList tempList = (ArrayList) groupMap.get(group_id);
				if(!tempList.contains(proc_id)) tempList.add(proc_id);
				
				if(!procGroupMap.containsKey(proc_id.toString()+"."+proc_ver_id.toString())) {
					ArrayList list = new ArrayList();
					procGroupMap.put(proc_id.toString()+"."+proc_ver_id.toString(), list);
				}
				
				ArrayList tempGroupList = (ArrayList) procGroupMap.get(proc_id.toString()+"."+proc_ver_id.toString());
				if(!tempGroupList.contains(group_id)) tempGroupList.add(group_id);
      }
			result.put("WF_PROC_GROUP_MAP", procGroupMap);
      result.put("WF_GROUP_POOL_MAP", groupMap);
      result.put("WF_GROUP_NM", groupNm);
      return result;
    }catch(Exception e){
      throw new WfDefinitionException( e );
    }finally{
      if(dao != null) dao.close();
    }
	}

	  /**
	   * Returns null when no version row matches the process and version ids.
	   */
	  public WfprocverModel getProcessVerDef(BigDecimal proc_id, BigDecimal ver_id) throws WfDefinitionException{
    WfprocverDAO dao = null;
    try{
      dao = new WfprocverDAO();

      CacheResultSet rs = dao.findByPrimaryKey(proc_id, ver_id);

      if (!rs.next()) return null;
      return setVerDTO(rs);

    }catch(Exception e){
      throw new WfDefinitionException( e );
    }finally{
      if(dao != null) dao.close();
    }
  }
  
  /**
   * Always returns false.
   */
  public boolean getVerbose() {
		return false;
	}
  
 /**
  * With a null dba the attribute lookup and setParameter are skipped, leaving a model filled only
  * from the row's columns.
  */
 public WfprocModel setDTO(CacheResultSet rs, DBAssistant dba) throws Exception{
   WfprocModel model = new WfprocModel();
   model.setPkgid(rs.getBigDecimal("PKG_ID"));
   model.setProcactiveverid(rs.getBigDecimal("PROC_ACTIVE_VER_ID"));
   model.setProcpriority(rs.getBigDecimal("PROC_PRIORITY"));
   model.setProcid(rs.getBigDecimal("PROC_ID"));
   model.setProcmanagerid(rs.getBigDecimal("PROC_MANAGER_ID"));
   model.setIsWeb(rs.getString("WEB_YN"));
   model.setProcname(rs.getString("PROC_NAME"));
   model.setTableid(rs.getBigDecimal("TABLE_ID"));
   model.setProcstatuscd(rs.getString("PROC_STATUS_CD"));
   model.setDefaultListPage(rs.getString("DEFAULT_LIST_PAGE"));
   model.setDefaultViewPage(rs.getString("DEFAULT_VIEW_PAGE"));

   if(dba != null){

	   WfprocattrDAO aDao = new WfprocattrDAO(dba);
	   CacheResultSet rs1 = aDao.findNameValueByProcId(model.getProcid());
	   while(rs1.next()){
	       model.addAttribute(rs1.getString("PROC_ATTR_NAME"),
				     rs1.getString("PROC_ATTR_VALUE")
				     );
	   }
	   // Runs after the attribute loop, so setParameter sees the model with its attributes already
	   // added.
	   ProcessDefService.getInstance().getPkgDef().setParameter(model, dba);
   }

   return model;
 }

 /**
  * The row must also carry PROC_MANAGER_NM and PROC_MANAGER_LOGIN_ID, which plain findByPrimaryKey
  * rows are not read for; this is why getProcessDef uses setDTO instead.
  */
 public WfprocModel setActiveDTO(CacheResultSet rs, DBAssistant dba) throws Exception{
   WfprocModel model = setDTO(rs, dba);
   model.setProcmanagernm(rs.getString("PROC_MANAGER_NM"));
   model.setProcmanagerloginid(rs.getString("PROC_MANAGER_LOGIN_ID"));
   return model;
 }

 /**
  * Builds one WfField per attribute configuration row of the package, in row order, each tagged
  * with target type WF_PROC_ATTR_CONF.
  */
 public WfField[] listProcAttrConf(BigDecimal pkgId, WSParam param) throws WfDefinitionException{
   WfprocattrconfDAO dao = null;
   try{
     dao = new WfprocattrconfDAO();
     CacheResultSet rs = dao.findByPkgId(pkgId);
    
     // The array is sized from the row count before iterating and filled by the running index i.
     WfField result[] = new WfField[rs.getRowCount()];
     int i = 0;
     while(rs.next()){
     	 WfField field = new WfField();
       field.setFieldattr(rs.getString("PROC_ATTR_INS"));
       field.setFielddatatpcd(rs.getString("PROC_ATTR_DATA_TP_CD"));
       field.setFielddefaultvalue(rs.getString("PROC_ATTR_DEFAULT"));
       field.setFieldid(rs.getBigDecimal("PROC_ATTR_CONF_ID"));
       field.setFieldinstpcd(rs.getString("PROC_ATTR_INS_TP_CD"));
       field.setFieldnullyn(rs.getString("PROC_ATTR_NULL_YN"));
       field.setDbFieldName(rs.getString("PROC_ATTR_NAME"));
       field.setFieldsize(rs.getInt("PROC_ATTR_DATA_SIZE"));
       field.setMax(rs.getString("PROC_ATTR_MAX"));
       field.setMin(rs.getString("PROC_ATTR_MIN"));
       field.setTargetType("WF_PROC_ATTR_CONF");
       // The default value and list values are resolved through the DAO's query helper with the
       // caller's param, so this must happen before the DAO is closed.
       field.getDefaultValue(dao.getQueryHelper(), param);
       field.getListValues(dao.getQueryHelper(), param);
       result[i] = field;
       i++;
     }
     return result;
   }catch(Exception e){
     throw new WfDefinitionException( e );
   }finally{
     if(dao != null) dao.close();
   }
 }
 /**
  * Does the same attribute and parameter loading as setDTO, but on a model already built, using
  * its own WfprocattrDAO that is always closed; exceptions pass through without being wrapped.
  */
 public void setProcAttribute(WfprocModel model) throws Exception{
	   WfprocattrDAO aDao = new WfprocattrDAO();
	   try{
		   CacheResultSet rs1 = aDao.findNameValueByProcId(model.getProcid());
		   while(rs1.next()){
		       model.addAttribute(rs1.getString("PROC_ATTR_NAME"),
					     rs1.getString("PROC_ATTR_VALUE")
					     );
		   }//while
		   ProcessDefService.getInstance().getPkgDef().setParameter(model, aDao.getDBAssistant());
	   }finally{
		   aDao.close();
	   }
 }

 /**
  * Copies the version columns into a WfprocverModel; start and due dates stay as the strings read
  * from the row.
  */
 public WfprocverModel setVerDTO(CacheResultSet rs) throws Exception{
   WfprocverModel model = new WfprocverModel();
   model.setProcdelyn(rs.getString("PROC_DEL_YN"));
   model.setProcfilename(rs.getString("PROC_FILE_NAME"));
   model.setProcfilepath(rs.getString("PROC_FILE_PATH"));
   model.setProctgroupuseyn(rs.getString("PROC_T_GROUP_USE_YN"));
   model.setProctgroupuseyn(rs.getString("PROC_T_GROUP_USE_YN"));
   model.setProcstartdt(rs.getString("PROC_START_DT"));
   model.setProcduedt(rs.getString("PROC_DUE_DT"));
   model.setProcid(rs.getBigDecimal("PROC_ID"));
   model.setProcverid(rs.getBigDecimal("PROC_VER_ID"));
   model.setProcvername(rs.getString("PROC_VER_NAME"));
   model.setProcverdesc(rs.getString("PROC_VER_DESC"));
   model.setProcwritablerule(rs.getBigDecimal("PROC_WRITABLE_RULE"));
   return model;
 }
 /**
  * Adds the creator and updater id, name, login id and date columns, which the active-version
  * queries must supply in each row.
  */
 public WfprocverModel setActiveVerDTO(CacheResultSet rs) throws Exception{
   WfprocverModel model = setVerDTO(rs);
   model.setProccreid(rs.getBigDecimal("CRE_ID"));
   model.setProccrenm(rs.getString("PROC_CRE_NM"));
   model.setProccreloginid(rs.getString("PROC_CRE_LOGIN_ID"));
   model.setProccredt(rs.getString("CRE_DT"));

   model.setProcupdid(rs.getBigDecimal("UPD_ID"));
   model.setProcupdnm(rs.getString("PROC_UPD_NM"));
   model.setProcupdloginid(rs.getString("PROC_UPD_LOGIN_ID"));
   model.setProcupddt(rs.getString("UPD_DT"));
   return model;
 }



}
