package com.ixdevia.wf.def.table.impl;

import com.ixdevia.wf.def.table.TableDef;
import com.ixdevia.wf.def.table.WfField;
import com.ixdevia.wf.def.table.WftableModel;
import com.ixdevia.wf.internal.WfDefinitionException;
import com.ixdevia.wf.internal.dao.wfact.WfactfieldDAO;
import com.ixdevia.wf.internal.dao.wfproc.WfprocfieldDAO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;

/**
 * Read-only access to table and field definitions. Every lookup goes to the single TableHandler
 * cache, so results reflect its last initialize or reload.
 */
public class TableDefImpl implements TableDef{
	public static final String RCS_ID = "$Id: TableDefImpl.java,v 1.8 2010/12/20 03:11:53 devuser Exp $";
	public static final String RCS_REV = "$Revision: 1.8 $";	
	
	public TableDefImpl(){}
	
	/**
	 * Interface for getting tablemodel from tableid
	 * @param tableid
	 * @return
	 * @throws WfDefinitionException
	 */
	public WftableModel getTable(BigDecimal tableid) throws WfDefinitionException {
		return TableHandler.getInstance().getTableModel(tableid);
	}
	
	/**
	 * Interface for getting the fields of an activity
	 * @param param
	 * @return
	 * @throws WfDefinitionException
	 */
	public ArrayList getAllFieldByActivity(HashMap param) throws WfDefinitionException {
		WfactfieldDAO dao = null;
		
		try {
			ArrayList arrayList = new ArrayList();
			dao = new WfactfieldDAO();
			BigDecimal fieldid;
			// Each row carries a FIELD_ID plus activity-specific display settings, which are
			// written onto a copy of the field taken from the cache.
			CacheResultSet drs = dao.findByPrimaryKey(param);
			
			while(drs.next()) {
				fieldid = drs.getBigDecimal("FIELD_ID");
				WfField field = TableHandler.getInstance().getField(fieldid).copy();
				
				field.setInOut(drs.getString("IN_OUT_TP_CD"));
				field.setHiddenValue(drs.getString("HIDDEN_VALUE"));
				field.setHiddenYn(drs.getString("HIDDEN_YN"));
				field.setDisplaySize(drs.getInt("FILED_DISPLAY_SIZE"));
				field.setGroupName(drs.getString("GROUP_NAME"));
				
				arrayList.add(field);
			}
			
			return arrayList;
		}catch(Exception de) {
			de.printStackTrace();
			throw new WfDefinitionException(de.getMessage());
		}finally {
			// Close errors are swallowed so they never replace the returned list or the exception
			// being thrown.
			if(dao != null)
				try{dao.close();}catch(Exception _ex) { }
		}
	}
	
	/**
	 * Interface for getting the fields of a process
	 * @param param
	 * @return
	 * @throws WfDefinitionException
	 */
	public ArrayList getAllFieldByProcess(HashMap param) throws WfDefinitionException {
		WfprocfieldDAO dao = null;
		
		try {
			ArrayList arrayList = new ArrayList();
			dao = new WfprocfieldDAO();
			BigDecimal fieldid;
			CacheResultSet drs = dao.findByProcess(param);
			
			while(drs.next()) {
				fieldid = drs.getBigDecimal("FIELD_ID");
				WfField field = TableHandler.getInstance().getField(fieldid).copy();
				// Process fields are always marked OUT, while activity fields take IN_OUT_TP_CD
				// from their row.
				field.setInOut("OUT");
				field.setDisplaySize(drs.getInt("FILED_DISPLAY_SIZE"));
				field.setGroupName(drs.getString("GROUP_NAME"));
				
				arrayList.add(field);
			}
			
			return arrayList;
		}catch(Exception de) {
			de.printStackTrace();
			throw new WfDefinitionException(de.getMessage());
		}finally {
			if(dao != null)
				try{dao.close();}catch(Exception _ex) { }
		}
	}
	
	/**
	 * Interface for getting child table
	 * @param tableid
	 * @return
	 * @throws WfDefinitionException
	 */
	public WftableModel[] getChildTable(BigDecimal tableid) throws WfDefinitionException {
		WftableModel tableM = this.getTable(tableid);
		ArrayList child = tableM.getChildTable();
		
		// Returns null rather than an empty array when there are no children. Child entries are
		// table ids, and an id not in the cache leaves a null slot.
		if (child != null && child.size() > 0) {
			WftableModel[] childM = new WftableModel[child.size()];
			
			for (int i=0; i<child.size(); i++) {
				childM[i] = getTable((BigDecimal)child.get(i));
			}
			return childM;
			
		} else {
			return null;	
		}
		
	}
	
	/**
	 * Interface for getting field defintion 
	 * @param fieldid
	 * @return
	 * @throws WfDefinitionException
	 */
	public WfField getField(BigDecimal fieldid) throws WfDefinitionException {
		return TableHandler.getInstance().getField(fieldid);
	}	
	
}
