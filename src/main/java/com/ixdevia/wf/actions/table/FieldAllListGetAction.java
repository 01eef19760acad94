/*
 * Builds one flat list of fields for a table and all of its descendant tables, and tags each field
 * row with the name of the table that owns it. The root table comes from the table definition.
 * addFieldList then walks the child tables depth first, appending their fields to the same list
 * and registering each table in tableMap by id. The output loop uses tableMap to look up each
 * field's table name, and code lookups are set before the rows are emitted under RESULT.
 */
package com.ixdevia.wf.actions.table;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.ProcessDefService;
import com.ixdevia.wf.def.table.TableDef;
import com.ixdevia.wf.def.table.WfField;
import com.ixdevia.wf.def.table.WftableModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 필드 정보 리스트를 조회하는 액션.
 * 종속 테이블 정보도 함께 조회한다.
 */
public class FieldAllListGetAction extends WFAction {
    public static final String RCS_ID = "$Id: FieldAllListGetAction.java,v 1.4 2010/12/20 02:30:15 wfdev Exp $";
    public static final String RCS_REV = "$Revision: 1.4 $";

    public HashMap execute(HashMap in) throws Exception {
        BigDecimal tableId = new BigDecimal((String) in.get("TABLE_ID"));
        
        TableDef def = ProcessDefService.getInstance().getTableDef();
        WftableModel table = def.getTable(tableId);
        
        HashMap tableMap = new HashMap();
        tableMap.put(table.getTableid(), table);
        // Child fields are appended to this same list, so root fields come first and descendant
        // fields follow in depth-first order.
        ArrayList list = table.getFieldList();
        addFieldList(def, tableId, tableMap, list);
        
        HashMap[] result = new HashMap[list.size()];
        String langType = (String) in.get("SESS_LANG_TYPE");
        for (int i = 0; i < list.size(); i++){
        	WfField field = (WfField)list.get(i);
        	HashMap info = field.toHashMap(langType);
        	// The field's table id must be a key in tableMap, which holds only the root and the
        	// tables reached by addFieldList; any other id gives null here and throws.
        	info.put("TABLE_NAME", ((WftableModel)tableMap.get(field.getTableid())).getTablename());
        	result[i] = info;
        }
        
        //결과를 저장하기 위한 HashMap 생성
        HashMap outputHash = new HashMap();
        
        // 코드 정보 설정
        HashMap codeMap = new HashMap();
        codeMap.put("INS_TP_CD", "INPT");
        codeMap.put("DATA_TP_CD", "5001");
        setCodeMap(codeMap, langType);

        genOutputHash(outputHash, result, "RESULT");
        
        return outputHash;
    }    
    
    /**
     * Child의 필드리스트를 조회한다(재귀)
     */
    private void addFieldList(TableDef def, BigDecimal tableId, HashMap tableMap, ArrayList list) throws Exception{
    	//하위 테이블 리스트 조회
        WftableModel [] childs = def.getChildTable(tableId);
        // A null or empty child array ends the recursion. For root A with children B (whose child
        // is C) and D, the fields are added in the order A, B, C, D.
        for(int i = 0; (childs != null) && (i < childs.length); i++){
        	tableMap.put(childs[i].getTableid(), childs[i]);
        	list.addAll(childs[i].getFieldList());
        	addFieldList(def, childs[i].getTableid(), tableMap, list);
        }
    }
}
