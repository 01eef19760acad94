package com.ixdevia.wf.def.table;

import com.ixdevia.wf.def.MultiLangModel;
import com.ixdevia.wf.def.ProcessDefService;
import com.ixdevia.wf.internal.WfDefinitionException;
import com.ixdevia.wf.internal.WfServiceException;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 	타겟 테이블 정보 Model 
 */
public class WftableModel  extends MultiLangModel
{
    /**
     * Target table definition. Fields and child tables are held as id lists and resolved through
     * ProcessDefService when needed.
     */
    public static final String RCS_ID = "$Id: WftableModel.java,v 1.7 2010/12/20 02:30:14 devuser Exp $";
    public static final String RCS_REV = "$Revision: 1.7 $";

	/**
	 * 	테이블 아이디
	 */
    private BigDecimal table_id; 
    
	/**
	 * 	부모 테이블 아이디
	 */
    private BigDecimal par_table_id; 
	/**
	 *	테이블 이름
	 */
    private String table_name; 

    /**
	 * 	필드 아이디 리스트
	 */
    private ArrayList fieldIdList;
    
	/**
	 * 	차일드 테이블 아이디 리스트
	 */
    private ArrayList childTable=new ArrayList(); 

	/**
	 * 	Title 필드 아이디
	 */
    private BigDecimal title_field_id;
    
	/**
	 * 메인 테이블 여부 반환
	 */
	public boolean isMainTable()
	{
		// A table is a main table when its parent id equals 0. BigDecimal.equals also compares
		// scale, so 0 matches and 0.00 does not.
		return this.par_table_id.equals(new BigDecimal(0));
	}
    /**
     * 생성자
     */
    public WftableModel()
    { 
		fieldIdList = new ArrayList();
	}

	/**
     * 타겟 필드를 추가한다.
     */
    public void addField(BigDecimal fieldId) 
    {
		// Duplicate ids are ignored and insertion order is kept. setFieldIdList bypasses this
		// check.
		if (!this.fieldIdList.contains(fieldId))
			this.fieldIdList.add(fieldId);
	}
	 /**
     * 타겟 차일드를 추가한다.
     */
    public void addChild(BigDecimal table_id) 
    {
		if (!this.childTable.contains(table_id))
			this.childTable.add(table_id);
	}
	 /**
     * 타겟 차일드를 제거한다.
     */
	public void removeChild(BigDecimal table_id)  
	{
		// Removes the first matching id. addChild keeps ids unique, so at most one is present. An
		// absent id leaves the list unchanged.
		if(childTable == null || childTable.size() ==0) return;
		int i=0;
		for(i=0;i<childTable.size();i++){
			if(table_id.equals(childTable.get(i))) break;
		}
		// After the loop, i equals size when no match was found.
		if(i < childTable.size()) childTable.remove(i);
	}

   /**
     * ID 값을 반환함
     * @return BigDecimal
     */
    public BigDecimal getTableid()
    {
        return table_id;
    }

    /**
     * ID 값을 설정함
     * @param table_id the id to set
     */
    public void setTableid(BigDecimal table_id)
    {
        this.table_id = table_id;
    }

    /**
     * 부모 테이블 ID 값을 반환함
     * @return BigDecimal
     */
    public BigDecimal getPartableid()
    {
        return par_table_id;
    }
    /**
     * Returns null for a main table, otherwise the parent looked up by id.
     */
    public WftableModel getParentTable() throws Exception{
    	if(!isMainTable()) 
    		return ProcessDefService.getInstance().getTableDef().getTable(getPartableid());
    	else
    		return null;
    }
    /**
     * 부모 테이블 ID 값을 설정함
     * @param par_table_id the par_table_id to set
     */
    public void setPartableid(BigDecimal par_table_id)
    {
        this.par_table_id = par_table_id;
    }

    /**
     * 테이블 명을 반환함
     * @return String
     */
    public String getTablename()
    {
        return table_name;
    }

    /**
     * 테이블 명을 설정함
     * @param table_name the name to set
     */
    public void setTablename(String table_name) 
    {
        this.table_name = table_name;
    }

    /**
     * 필드 아이디 리스트를 반환함
     * @return the fieldIdList
     */
    public ArrayList getFieldIdList()
	{
		// Returns the live list, so changes made by callers alter this model.
		return this.fieldIdList;
	}
  
	/**
     * 필드 리스트를 반환한다.
     * @return ArrayList
     */
    public ArrayList getFieldList()throws WfServiceException,WfDefinitionException 
    {
		// Fields come back in the order of fieldIdList.
		ArrayList result = new ArrayList();
		for (int i=0;i<fieldIdList.size();i++)
			result.add(ProcessDefService.getInstance().getTableDef().getField((BigDecimal) fieldIdList.get(i)));
		return result;
	}
     /**
     * PK 필드 리스트를 반환한다.
     * @return WfField[]
     */
    public WfField[] getPKFieldList()throws WfServiceException,WfDefinitionException 
    {
		ArrayList result = new ArrayList();
		for (int i=0;i<fieldIdList.size();i++){
			WfField field = ProcessDefService.getInstance().getTableDef().getField((BigDecimal) fieldIdList.get(i));
			// Only a primary-key flag of exactly "Y" counts.
			if(field.getFieldpkyn().equals("Y")) result.add(field);
		}
		WfField [] arr = new WfField[result.size()];
		result.toArray(arr);
		return arr;
	}
	/**
     * 이름으로 필드를 반환한다.
     * @return WfField
     */
    public WfField getFieldByName(String fieldName )throws WfServiceException,WfDefinitionException 
    {
		// Returns the first field whose name matches exactly, case included, or null when none
		// matches.
		for (int i=0;i<fieldIdList.size();i++){
			WfField field = ProcessDefService.getInstance().getTableDef().getField((BigDecimal) fieldIdList.get(i));
			if(field.getDbFieldName().equals(fieldName)) {
				return  field;
			}
		}
		return null;
	}
    /**
     * PK 필드 리스트를 반환한다.
     * @return String[]
     */
     public String[]  getPKFieldNameList()throws WfServiceException,WfDefinitionException 
     {
		ArrayList result = new ArrayList();
		for (int i=0;i<fieldIdList.size();i++){
			WfField field = ProcessDefService.getInstance().getTableDef().getField((BigDecimal) fieldIdList.get(i));
			if(field.getFieldpkyn().equals("Y")) result.add(field.getDbFieldName());

		}
		String [] arr = new String[result.size()];
		result.toArray(arr);
		return arr;
	}

	/**
     * 필드 아이디 리스트를 설정한다.
     * @param fieldList the fieldList to set
     */
    public void setFieldIdList(ArrayList fieldList)
	{
		// Stores the given list itself without copying it or removing duplicates.
		fieldIdList = fieldList;
	}
	 /**
     * 차일드 리스트 반환
     */
    public ArrayList getChildTable()
	{
		return this.childTable;
	}
	 /**
     * Title 필드 ID를 반환한다
     * @return BigDecimal
     */
 	public BigDecimal getTitleFieldId()
	{
		return title_field_id;
	}
	 /**
     * Title 필드 반환
     * @return WfField
     */
	public WfField getTitleField()throws Exception{
		return ProcessDefService.getInstance().getTableDef().getField(getTitleFieldId());
	}
	 /**
     * Title 필드 ID를 설정한다
     * @param title_field_id
     */
	public void setTitleFieldId(BigDecimal title_field_id)
	{
		this.title_field_id = title_field_id;
	}
   public String getTargetTitle(){	
	return getTablename();
   }
   public BigDecimal getTargetId(){
 	return getTableid ();
   }
	
   /**
    * Always "WF_TABLE", unlike WfField, which allows its type to be overridden.
    */
   public String getTargetType(){
   	return "WF_TABLE";
 }
}
