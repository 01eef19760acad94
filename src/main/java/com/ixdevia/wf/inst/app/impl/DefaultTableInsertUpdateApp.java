/*
 * Saves submitted form values into each table the request's columns map to, using
 * TableInsertUpdateHelper for field lists and SQL, then marks the work FINISHED. The main table
 * gets one row: it is inserted when a key has neither a value nor a default or the instance class
 * is CREATE, and updated otherwise. Other tables get one row per value index with the parent's key
 * values appended; these rows are inserted after a main insert and otherwise updated with an
 * insert fallback.
 */
package com.ixdevia.wf.inst.app.impl;

import com.ixdevia.wf.def.act.WfactModel;
import com.ixdevia.wf.def.table.WfField;
import com.ixdevia.wf.def.table.WftableModel;
import com.ixdevia.wf.inst.app.IApplication;

import java.util.ArrayList;

import jspeed.base.jdbc.QueryHelper;
import jspeed.base.query.DBAssistant;
import jspeed.base.util.StringHelper;
import jspeed.websvc.WSParam;

public class DefaultTableInsertUpdateApp implements IApplication {
	public static final String RCS_ID="$Id: DefaultTableInsertUpdateApp.java,v 1.18 2010/12/20 02:43:09 devuser Exp $";
    public static final String RCS_REV="$Revision: 1.18 $";
	/**
	 * Shared across tables in one call: once the main row is inserted, child tables processed
	 * later insert rather than update.
	 */
	boolean isMainInsert = false;

	public String execute(DBAssistant dba, WSParam params,
			WfactModel model) throws Exception {
		QueryHelper qHelper = dba.getQueryHelper();
		try {
			TableInsertUpdateHelper helper = new TableInsertUpdateHelper(params);
			// Reset on each call so an earlier request's insert does not carry over on a reused
			// instance.
			isMainInsert = false;
			ArrayList tablesArr = helper.getTablesByColumns( qHelper);
			for(int i=0; i<tablesArr.size(); i++){
				WftableModel table = (WftableModel) tablesArr.get(i);
                helper.setTable(table);
				insertUpdate(qHelper, table, helper, params);
			}
			params.setAttribute("WORK_STATUS_CD", "FINISHED");
			params.setAttribute("wf.work.WFEngine.APP_RETURN_VALUE", "success");
			return "success";
		} catch(Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * Empty input takes the default only for input type none with a default defined; checkbox
	 * fields join all their submitted values.
	 */
	private String getValue(QueryHelper qHelper, WfField field, String inputParam, WSParam params )throws Exception{
		String val = params.getParameter(inputParam);
		if(( val == null || val.equals("")) && field.getFieldinstpcd().equals("none") 
				&& field.getFielddefaultvalue()!=null){
			return field.getDefaultValue(qHelper, params);
		}
		if(field.getFieldinstpcd().equals("checkbox")){
			return StringHelper.join(params.getParameterValues(inputParam));
		}
		return val;
	}
	
     /**
      * The check applies to non-nullable fields unless SKIP_NOT_NULL_CHK is Y, and to key fields
      * even when it is Y.
      */
     protected boolean isNotNullCheck(WSParam params, WfField field){
        if(field.getFieldnullyn().equals("N")&&
                (!"Y".equals(params.getAttribute("SKIP_NOT_NULL_CHK")) || "Y".equals(field.getFieldpkyn()))   
           ) return true;
        return false;
     }
    protected void setNotNullCheckSkip(WSParam params){
        params.setAttribute("SKIP_NOT_NULL_CHK", "Y");
    }


	protected int insertUpdate(QueryHelper qHelper, WftableModel table, 
					TableInsertUpdateHelper helper, WSParam params) throws Exception{
		ArrayList pArr = helper.getDBFieldList();
		Object[] p = null;
		String sql=null;
		int result = 0;
		WfField pks[] = table.getPKFieldList();
		boolean isInsert = false;
    	if(table.isMainTable()){
    		p = new Object[pArr.size()];
	    	for(int k=0; k<pArr.size(); k++){
    		    WfField field = table.getFieldByName((String)pArr.get(k));
    		    String inputParamName = field.getInputParamName();
				p[k] = getValue(qHelper, field, inputParamName, params);
				
    			// An empty key without a default means insert, and the code re-reads the parameter
    			// that isPKNull just set; a key that has a default falls through to the next
    			// branch.
    			if(isPKNull(pks,inputParamName, (String)p[k], qHelper, params)){
    				p[k] = params.getParameter(inputParamName);
    				isInsert = true;
	    		} else if(( p[k]== null || "".equals(p[k])) ){
					// Required values that are still empty take the field default, and the call
					// fails if that default is empty too.
					if(isNotNullCheck(params, field)){
						p[k] = field.getDefaultValue(qHelper, params);
						if(p[k]== null || "".equals(p[k]))
							throw new Exception(pArr.get(k) + "'s value is null");
							
                    } 
				} 
	    		if(params.getParameter("INST_CLASS_CD").equals("CREATE")) isInsert = true;
	    			
	    	}
			if(isInsert) {
			    sql = helper.getInsertQuery();
			    isMainInsert = true;
			} else {
				sql = helper.getUpdateQuery();
			}
			if(sql!=null)
			   result =  qHelper.executeUpdate(sql, p);
			
		    
    	} else {
			// Child rows: one per index, up to the longest value array among fields without
			// defaults; for example, three submitted item names give three rows.
			int pCount = getParamCount(table, params, pArr);
			String[] parPK = helper.parentPKField();
			for(int k=0; k<pCount; k++){
				int idx = 0;
    			p = new Object[pArr.size()+parPK.length];
    			boolean isOK = true;
				for(int j=0; j<pArr.size(); j++){
					WfField field = table.getFieldByName((String)pArr.get(j));
					String inputParamName = field.getInputParamName();
					String[] temp = params.getParameterValues(inputParamName);
				    p[idx]=null;
                    if(temp!=null && temp.length>k){
                    	System.out.println("@@@@@@@@@@@@"+pArr.get(j) +"="+temp[k]+":="+temp.length);
                    	// With a single row, a checkbox keeps all its values joined together.
                    	if( field.getFieldinstpcd().equals("checkbox") && pCount == 1)
                    		p[idx] = StringHelper.join(temp);
                    	else p[idx] = temp[k];
                    }
					else  {
                    	System.out.println("@@@@@@@@@@@@"+ field.getDbFieldName()+":"+field.getFielddatatpcd()+":"+(k+1));
                    	// Missing Sequence fields get the 1-based row number as text.
                    	if(field.getFielddatatpcd().equals("Sequence")){
                    		p[idx] = (k+1) + "";
                    	}else if(field.getFieldpkyn().equals("N") &&  field.getFieldnullyn().equals("N")) { 
							p[idx] = field.getDefaultValue(qHelper, params);
                            if(p[idx] ==null || "".equals(p[idx])){
                            	isOK =false;
								continue;
                            }
						}
						if(isPKNull(pks,inputParamName, (String)p[idx], qHelper, params)){
							p[idx] = params.getParameter(inputParamName);
							isInsert = true;
						} else if(p[idx]== null || "".equals(p[idx])) {
								p[idx] = params.getParameter(inputParamName);
						}
                    }
					idx++;
				}
				if(isOK){
					for(int j=0; j<parPK.length; j++){
						// Parent key values come from the parent field's input parameter, or from
						// a parameter named after the key when the parent table lacks that field.
						WfField field = table.getParentTable().getFieldByName(parPK[j]);
						if( field !=null){
							p[idx] = params.getParameter(field.getInputParamName());
						} else {
						    p[idx] = params.getParameter(parPK[j]);
						}
						idx++;
					}
					// isInsert is never reset between rows, so once set it holds for the rest; a
					// field list as long as the key list always inserts.
					if(!isInsert && pArr.size()==pks.length) isInsert = true;
					String insertSql = helper.getInsertQuery();
					// An update that touches no row falls back to an insert; result counts
					// affected rows when inserting but adds one per row on this path.
					if(isInsert || isMainInsert){
						result+=qHelper.executeUpdate(insertSql,p);
					} else{
						sql =helper.getUpdateQuery();
						int row = qHelper.executeUpdate(sql,p);
						if(row==0) qHelper.executeUpdate(insertSql,p);
						result++;
					}
				}
			}
    	}
    	
		return result;
	}
	/**
	 * Fields with a default are ignored, so only supplied columns set the count; with none
	 * supplied the count is 0 and no child row is written.
	 */
	private int getParamCount( WftableModel table, WSParam param, ArrayList pArr) throws Exception{
		int max = 0;
		for(int i=0; i<pArr.size(); i++){
			WfField field = table.getFieldByName((String)pArr.get(i));
			if(StringHelper.isNull(field.getFielddefaultvalue())){
				String[] temp = param.getParameterValues(field.getInputParamName());
				if(temp!=null){
					int count = temp.length;
					if(max<count) max = count;
				}
			}
		}
		return max;
	}
	
	/**
	 * Only an empty value of a key field consults the default, which is stored into the request
	 * parameter; returns true only when that default is null.
	 */
	private boolean isPKNull(WfField[] pks, String paramName, Object val, QueryHelper qHelper, WSParam params)throws Exception{
			if(val == null || "".equals(val)){
				for(int i=0; i<pks.length; i++){
					if(pks[i].getInputParamName().equals(paramName)){
	                    Object def = pks[i].getDefaultValue(qHelper,params);
	                    params.setParameter(paramName, def);
	                    if(def ==null) return true;
						return false;
					}
				}
			} else return false;
			return false;
		}

}
