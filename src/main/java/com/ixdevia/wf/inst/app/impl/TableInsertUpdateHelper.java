/*
 * Builds parameterised INSERT and UPDATE statements for one workflow table from the field
 * definitions that apply to the current activity, and helps callers prepare the data to bind. The
 * constructor loads those field definitions once from the request parameters. After that, setTable
 * picks a table and rebuilds both statements and the bind-name list, so the query getters return
 * null until setTable has run. getTablesByColumns fills in default values for missing input fields
 * and returns the tables involved, with the main table first.
 */
package com.ixdevia.wf.inst.app.impl;

import com.ixdevia.wf.def.ProcessDefService;
import com.ixdevia.wf.def.table.WfField;
import com.ixdevia.wf.def.table.WftableModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;

import jspeed.base.jdbc.QueryHelper;
import jspeed.websvc.WSParam;

public class TableInsertUpdateHelper{
    public static final String RCS_ID="$Id: TableInsertUpdateHelper.java,v 1.7 2010/12/20 03:11:53 devuser Exp $";
    public static final String RCS_REV="$Revision: 1.7 $";
    /**
     * Both stay null until setTable runs, and they also stay null for a main table that has no
     * writable non-PK columns.
     */
    String insertQuery = null;
    String updateQuery = null;
    /**
     * Column names in bind order: non-PK columns first, then the table's own PK columns. Parent PK
     * columns are held in parPK instead, and their placeholders follow these.
     */
    ArrayList                    pArr;
    WftableModel table;
    ArrayList columnList;
    String[] parPK = null;
    WSParam params;
    /**
     * 생성자
     * @param params
     */
    public TableInsertUpdateHelper(WSParam params)throws Exception{
       // Every method here reads from this list, so its contents decide which columns any query
       // can contain.
       columnList = ProcessDefService.getInstance().getTableDef().getAllFieldByActivity(params.toOneParameterMap());
       this.params = params;
    }
    public WfField getField(String dbFieldName) throws Exception{
        for(int i=0; i < columnList.size(); i++){
            WfField field = (WfField)columnList.get(i);
            // Returns the first field whose column name matches exactly, or null when no field
            // matches.
            if(dbFieldName.equals(field.getDbFieldName()))return field;
        }
        return null;
    }
    public void setTable(BigDecimal tableId) throws Exception {
        setTable(ProcessDefService.getInstance().getTableDef().getTable(tableId));
    }
    public void setTable(WftableModel table) throws Exception {
        this.table  = table;
        // init clears and rebuilds pArr, parPK and both queries, so values left by an earlier
        // table do not carry over.
        init();
    }      
    /**
     * TABLE의 DELETE SQL문을 생성한다. 단 PK=?가 기본 형식임.
     * @param tableName
     * @param parPK
     * @return
     */
    public static String getDeleteSql(String tableName, String[] parPK){
        // For example, table T with PK names {A, B} gives "delete from T where A=? and B=?".
        StringBuffer sb = new StringBuffer("delete from " + tableName + " where ");
        for(int i=0; i < parPK.length; i++){
            if(i>0)sb.append(" and ");
            sb.append(parPK[i] + "=?");
        }
        String sql = sb.toString();
        sb = null;
        return sql;
    }
    public String[] getFileFieldNames(){
        ArrayList list = new ArrayList();
        for(int i=0; i <  columnList.size(); i++){
            WfField field = (WfField)columnList.get(i);
            if(field.getFieldinstpcd().equals("file"))list.add(field.getDbFieldName()); 
        }
        String[] result = new String[list.size()];
        list.toArray(result);
        return result;
    }  
    public ArrayList getTablesByColumns(QueryHelper qHelper) throws Exception{
        HashSet tables = new HashSet();
        ArrayList tablesArr = new ArrayList();
        for(int i=0; i<columnList.size(); i++){
            WfField field = (WfField)columnList.get(i);    
            if(field.getInOut()==WfField.OUT)continue;
            // Only IN fields that are stored, are not PKs and are absent from params get a value,
            // so values already in params are kept.
            if("Y".equals(field.getFielddbyn()) && field.getFieldpkyn().equals("N") && field.getInOut()==WfField.IN && params.getParameter(field.getDbFieldName())==null) params.setParameter(field.getDbFieldName(), field.getDefaultValue(qHelper, params));
            WftableModel table = ProcessDefService.getInstance().getTableDef().getTable(field.getTableid());
            if(!tables.contains(table.getTableid())){
                // A main table goes to index 0, so it comes before the other tables. Each table is
                // added once because of the tableid set.
                if(table.isMainTable())tablesArr.add(0, table); 
                else tablesArr.add(table); 
                tables.add(table.getTableid());
            }
        }
        tables = null;
        return tablesArr;
    }
    private void init() throws Exception{
            StringBuffer insert_sql = new StringBuffer();
            StringBuffer update_sql = new StringBuffer();
            pArr=new ArrayList();
            parPK=new String[0];
            insertQuery = updateQuery = null;
            insert_sql.append("insert into " + table.getTablename()+"(");
            update_sql.append(new StringBuffer("update ").append(table.getTablename()).append(" set ").toString());
            for(int j=0; j<columnList.size(); j++){
                WfField field=(WfField)columnList.get(j);
                // Only stored, non-OUT, named, non-PK columns of this table are taken here.
                if(!field.getTableid().equals(table.getTableid()) 
                        || !"Y".equals(field.getFielddbyn())
                        || field.getInOut() == WfField.OUT
                        || field.getDbFieldName()==null
                        || !field.getFieldpkyn().equals("N"))continue;  //PK일 경우는 뒤에서 따로 처리한다.
                if(pArr.size() > 0){
                    update_sql.append(",");
                    insert_sql.append(",");
                }
                insert_sql.append(field.getDbFieldName());
                update_sql.append(field.getDbFieldName() + "=?");
                pArr.add(field.getDbFieldName());
            }
            // This return comes before insertQuery and updateQuery are assigned, so they stay null.
            if(table.isMainTable() && pArr.size()==0)return;   //main table일 경우 입력쿼리가 없을 경우 update또는 insert문장이 필요 없으므로 skip한다.
            update_sql.append(" where ");
            WftableModel parent = table.getParentTable();
            String[] pkName = table.getPKFieldNameList();
            for(int k=0; k  <pkName.length; k++){
                // pArr already holds this table's own earlier PK names, so for every PK column
                // except a first one with no columns before it, the comma is written before the
                // name.
                if(pArr.size() > 0){
                    insert_sql.append(",");
                }
                if(k > 0){
                    update_sql.append(" and ");
                }
                insert_sql.append(pkName[k]);
                update_sql.append(pkName[k] + "=?");
                pArr.add(pkName[k]);
            }
            int parentPKSize = 0;
            if(parent!=null){
                // Parent PK names already in pArr are dropped, so a column shared with an ancestor
                // appears only once. These names are not added to pArr.
                parPK = parentPKField(parent, pArr);
                parentPKSize = parPK.length;
                for(int k=0; k < parPK.length; k++){ 
                    insert_sql.append(",");
                    if(pkName.length>0 || k>0)update_sql.append(" and ");
                    insert_sql.append(parPK[k]);
                    update_sql.append(parPK[k] + "=?");
                }
            }
    	    insert_sql.append(") values (");
            // Worked example: a child table T with non-PK columns a and b, PK id, and parent PK
            // pid gives "insert into T(a,b,id,pid) values (?,?,?,?)" and "update T set a=?,b=?
            // where id=? and pid=?". Both statements bind in the order pArr, then parPK.
            for(int k=0; k< pArr.size() + parentPKSize; k++){
                if(k>0){
                   insert_sql.append(",");
                }
                insert_sql.append("?");
            }
	       insert_sql.append(")");
	       insertQuery = insert_sql.toString();
    	   updateQuery = update_sql.toString();
    }
    private String[] parentPKField(WftableModel parent, ArrayList pArr)throws Exception {
            LinkedHashSet pkSet = new LinkedHashSet();
            // The LinkedHashSet keeps the parent's PK names first, then each ancestor's in turn,
            // and drops names that repeat.
            parentPKField(parent, pkSet);
            for(int i=0; i < pArr.size(); i++){
                if(pkSet.contains(pArr.get(i)))pkSet.remove(pArr.get(i));
            }
            String[] result = new String[pkSet.size()];
            pkSet.toArray(result);
            return result;
    }
    private void parentPKField(WftableModel parent, LinkedHashSet pkSet) throws Exception{
        String[] parPK = parent.getPKFieldNameList();
        for(int i=0; i < parPK.length; i++){
            pkSet.add(parPK[i]);
        }
        // Walks up the chain of parents until it reaches a table that has none.
        if(parent.getParentTable()!=null)parentPKField(parent.getParentTable(), pkSet);    
    }
    /**
     * Returns the parent PK names from the last init. It is an empty array when the table has no
     * parent.
     */
    public String[] parentPKField(){
        return parPK;
    }
    public String getInsertQuery(){
        return insertQuery;
    }
    public String getUpdateQuery(){
        return updateQuery;
    }
    public ArrayList getDBFieldList(){
        return pArr; 
    }
}
