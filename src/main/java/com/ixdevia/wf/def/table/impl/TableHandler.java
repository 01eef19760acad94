/*
 * Caches every workflow table model and field definition in two maps keyed by ID, filled once when
 * the lazily created singleton runs initialize. initialize reads all table rows through setDTO,
 * linking each to its parent, then makes a second pass for children read before their parent, and
 * finally reads all field rows through setFieldDTO, which registers each field with its table.
 * reload refreshes one table in place: it detaches it from its parent, rereads its row and
 * replaces its field list with freshly read fields. setFieldDTO needs the field's table already in
 * tables.
 */
package com.ixdevia.wf.def.table.impl;

import com.ixdevia.wf.def.CodeHandler;
import com.ixdevia.wf.def.table.WfField;
import com.ixdevia.wf.def.table.WftableModel;
import com.ixdevia.wf.internal.dao.wftable.WffieldDAO;
import com.ixdevia.wf.internal.dao.wftable.WftableDAO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;

public class TableHandler {
	public static final String RCS_ID = "$Id: TableHandler.java,v 1.12 2010/12/20 03:11:53 devuser Exp $";
	public static final String RCS_REV = "$Revision: 1.12 $";
	
	/**
	 * tables maps TABLE_ID to WftableModel and fields maps FIELD_ID to WfField; both are
	 * BigDecimal-keyed, so lookups use BigDecimal.equals, where 1 and 1.0 are different keys.
	 */
	HashMap tables;
	HashMap fields;
	
	private static TableHandler chndler;
	/**
	 * The constructor runs initialize and only prints its exception, so a failed load still yields
	 * an instance holding whatever rows were read before the failure.
	 */
	public static synchronized TableHandler getInstance(){
		if(chndler == null){
			chndler = new TableHandler();
		}
		return chndler;
	}
	
	private TableHandler(){
		try {
			initialize();
		} catch (Exception _ex) {
			_ex.printStackTrace();
		}
		
	}
	
	/**
	 * Returns null for an ID that was never loaded.
	 */
	public WftableModel getTableModel(BigDecimal tableid){
		return (WftableModel)tables.get(tableid);
	}
	
	public WfField getField(BigDecimal fieldId){
		return (WfField)fields.get(fieldId);
	}
	
	/**
	 * in must carry TABLE_ID as a String; the same map is handed to findByTableId for the field
	 * query.
	 */
	public void reload(HashMap in) throws Exception {
		//1. detach table from its parent
		BigDecimal tableId = new BigDecimal((String)in.get("TABLE_ID"));
		WftableModel tableM = (WftableModel)tables.get(tableId);
		
		if (tableM != null) {
			// Detaching first lets setDTO re-link the table under whatever parent the fresh row
			// names, which may differ from the old one.
			if (tableM.getParentTable() != null)
				tableM.getParentTable().removeChild(tableId);			
		}
		
		//2. create table
		WftableDAO dao = new WftableDAO();
		
		try {
			CacheResultSet drs = dao.findByPrimaryKey(tableId);
			
			// If the row no longer exists, the table stays in tables but is no longer a child of
			// its parent.
			if (drs.next()) {
				// Only the table's field ID list is reset; older WfField objects stay in the
				// fields map, and rows read below overwrite entries with the same ID.
				this.setDTO(drs).setFieldIdList(new ArrayList());
				//3. reload field
				WffieldDAO fieldDao = new WffieldDAO(dao.getDBAssistant());
				drs = fieldDao.findByTableId(in);
				
				while(drs.next()) {
					this.setFieldDTO(drs);
					// Each reloaded field also has its display data refreshed, a step initialize
					// does not take.
					CodeHandler.getInstance().reloadFieldDisplay(dao.getDBAssistant(), "WF_FIELD", drs.getBigDecimal("FIELD_ID"));
				}
			}
			
			
		} catch (Exception _ex) {
			_ex.printStackTrace();
			throw _ex;
		} finally {
			dao.close();
		}
		
	}
	
	private WftableModel setDTO(CacheResultSet rs) throws Exception {
		// Reusing the cached model keeps its child list across a reload; reload refills its field list.
		WftableModel table = (WftableModel)tables.get(rs.getBigDecimal("TABLE_ID"));
		
		if (table == null)
			table = new WftableModel();
		
		table.setTableid(rs.getBigDecimal("TABLE_ID"));
		table.setPartableid(rs.getBigDecimal("PAR_TABLE_ID"));
		table.setTablename(rs.getString("TABLE_NAME"));
		table.setTitleFieldId(rs.getBigDecimal("TITLE_FIELD_ID"));
		
		tables.put(table.getTableid(), table);
		
		// A parent not yet cached only prints a message here; initialize's second pass links such
		// tables later.
		if (rs.getBigDecimal("PAR_TABLE_ID") != null) {
			WftableModel ptable = (WftableModel)tables.get(rs.getBigDecimal("PAR_TABLE_ID"));
			if (ptable != null)
				ptable.addChild(table.getTableid());
			else
				System.out.println(rs.getBigDecimal("PAR_TABLE_ID") + " not found" );
		}
		
		return table;
	}
	
	/**
	 * The field's class name comes from CodeHandler's lookup on its FIELD_INS_TP_CD code.
	 */
	private WfField setFieldDTO(CacheResultSet rs) throws Exception {
		WfField field = new WfField();
		
		field.setFieldattr(rs.getString("FIELD_INS"));
		field.setFielddatatpcd(rs.getString("FIELD_DATA_TP_CD"));
		field.setFielddefaultvalue(rs.getString("FIELD_DEFAULT_VALUE"));
		field.setFieldid(rs.getBigDecimal("FIELD_ID"));
		field.setInputParamName(rs.getString("PARAM_NAME"));
		field.setFieldinstpcd(rs.getString("FIELD_INS_TP_CD"));
		field.setFieldnullyn(rs.getString("field_null_yn"));
		field.setFieldpkyn(rs.getString("field_pk_yn"));
		field.setFieldsize(rs.getInt("FIELD_DATA_SIZE"));
		field.setDbFieldName(rs.getString("FIELD_NAME"));
		field.setFielddbyn(rs.getString("FIELD_DB_YN"));
		field.setTableid(rs.getBigDecimal("TABLE_ID"));
		System.out.println(rs.getString("FIELD_INS_TP_CD") + ": get ect=" + CodeHandler.getInstance().getEtc(rs.getString("FIELD_INS_TP_CD")));
		field.setClassName(CodeHandler.getInstance().getEtc(rs.getString("FIELD_INS_TP_CD")));
		
		fields.put(field.getFieldid(), field);
		WftableModel table = (WftableModel)tables.get(field.getTableid());
		// A field whose TABLE_ID has no cached table throws a NullPointerException here, which in
		// initialize stops loading the remaining fields.
		table.addField(field.getFieldid());
		
		return field;
		
	}
	
	public void initialize() throws Exception {
		tables = new HashMap();
		fields = new HashMap();
		//1. set all table		
		WftableDAO dao = new WftableDAO();
		
		try {
			CacheResultSet drs = dao.findAll();
			ArrayList notFoundParent = new ArrayList();
			
			// setDTO links a child to a parent that is already cached; a child read before its
			// parent, e.g. table 20 with parent 10 arriving first, is remembered for the pass
			// below.
			while(drs.next()) {
				WftableModel table = this.setDTO(drs);
				
				if (drs.getBigDecimal("PAR_TABLE_ID") != null) {
					WftableModel ptable = (WftableModel)tables.get(drs.getBigDecimal("PAR_TABLE_ID"));
					if (ptable == null)
						notFoundParent.add(table);
				}
				
			}
			
			// All tables are cached by now, so late parents are found; a parent absent from the
			// table rows leaves its child unlinked.
			for(int i=0; i<notFoundParent.size();i++) {
				WftableModel table = (WftableModel)notFoundParent.get(i);
				WftableModel ptable = (WftableModel)tables.get(table.getPartableid());
				if (ptable != null)
					ptable.addChild(table.getTableid());
			}
			
			//2. set all field
			WffieldDAO fieldDao = new WffieldDAO(dao.getDBAssistant());
			drs = fieldDao.findAll();
			
			while(drs.next()) {
				this.setFieldDTO(drs);
			}
			
			
		} finally {
			dao.close();
		}
	}
}
