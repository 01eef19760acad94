/*
 * WfField holds the definition of one column of a workflow target table: its DB name, type and
 * input codes, size, PK/null flags, default expression, list attribute, hidden settings and IN/OUT
 * direction. The two-argument getDefaultValue and getListValues evaluate the stored expressions
 * through FieldUtil and cache the results in defaultValue and listValues. toHashMap(qHelper,
 * request, lang) runs both of them first and then flattens the cached state into a map with
 * upper-case keys. The single-argument toHashMap only reads what is already cached. getTagObj
 * creates the renderer named by className on first use and reuses it afterwards.
 */
package com.ixdevia.wf.def.table;

import com.ixdevia.wf.def.MultiLangModel;
import com.ixdevia.wf.def.ProcessDefService;
import com.ixdevia.wf.util.tag.IItem4Tag;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Vector;

import jspeed.base.jdbc.QueryHelper;
import jspeed.base.util.StringHelper;
import jspeed.websvc.WSParam;

public  class WfField extends MultiLangModel implements Cloneable{
	public static final String RCS_ID = "$Id: WfField.java,v 1.19 2010/12/20 03:11:54 devuser Exp $";
	public static final String RCS_REV = "$Revision: 1.19 $";
	/**
	 * When null, getTargetType reports "WF_FIELD"; setTargetType replaces it.
	 */
	private String targetType=null;
	 /**
     * 필드 ID
     */
    private BigDecimal field_id;

    /**
     *	타겟 입력 파라메터  IN_OUT
     */	
    public static final int IN = 1;
    /**
     * IN, OUT and IN_OUT are 1-based, so getInOutStr and setInOut(String) map each value v to
     * IN_OUT_STR[v-1].
     */
    public static final int OUT = 2;
    public static final int IN_OUT = 3;
	/**
	 * The order must stay IN, OUT, IN_OUT to match the numeric constants above.
	 */
	public static String[] IN_OUT_STR =  {"IN","OUT","IN_OUT"};
    
    private BigDecimal table_id;

    /**
     * 필드 입력 유형
     */
    private String field_ins_tp_cd; 
         
    /**
     * Also serves as the fallback for getInputParamName and as the value of getTargetTitle.
     */
    private String dbFieldName;
         
    /**
     * 필드 속성
     */
    private String field_attr;
         
    /**
     * 필드 디폴트 값
     */
    private String field_default_value;
          
    /**
     * 필드 데이터 유형
     */
    private String field_data_tp_cd;
    
    /**
     * 화면에 표시할 디폴트 값
     */
    private String defaultValue;
    
    /**
     * 리스트 형식일 경우 표시할 값
     */
    private Vector listValues;
       
    /**
     * 필드 사이즈
     */
    private int field_size;
         
    /**
     * 필드 NOT NULL
     */
    private String field_null_yn;
         
    /**
     * 필드 PK
     */
    private  String field_pk_yn;

    /**
     *		파라미터
     */
    private HashMap params;
	
	private String max;
	
	private String groupName;
   
   
	private String inputParamName;
	/**
	 * Falls back to dbFieldName whenever StringHelper.isNull treats inputParamName as unset.
	 */
	public String getInputParamName() {
		if(StringHelper.isNull(inputParamName))
			return dbFieldName;
		return inputParamName;
	}
	public void setInputParamName(String inputParamName) {
		this.inputParamName = inputParamName;
	}
	
	
	
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	private String min;
	  /**
     *		필드 숨김 여부(Y:Hidden, N:Display)
     */
    private String hiddenYn = "N";
    private String hiddenValue;
    /**
     * Exported by toHashMap as the FILED_DISPLAY_SIZE string, "1" unless changed.
     */
    private int displaySize=1;
     /**
      * getTagObj loads this class by reflection, so it must implement IItem4Tag and have a public
      * no-argument constructor.
      */
     private String className = "com.ixdevia.wf.util.tag.impl.InputItem4Tag";
	 /**
	  * Cached after the first getTagObj call, so a later setClassName has no effect on an instance
	  * already created.
	  */
	 private IItem4Tag tagObj;
	 /**
	  * A new field starts as IN_OUT (3), so getInOutStr returns "IN_OUT" until changed.
	  */
	 private int inout = IN_OUT;
	 
	/**
	 * A copy whose activity or process settings can be set without changing this field.
	 */
	public WfField copy() throws CloneNotSupportedException {
		// The cast is needed because clone returns Object.
		return (WfField)clone();
	}
	public int getInOut() {
		return inout;
	}
	public void setInOut(int inout) {
		this.inout = inout;
	}
	public void setInOut(String inout) {
		// The position of the name in IN_OUT_STR plus one gives the constant; for example, "OUT"
		// is at index 1, so inout becomes 2.
		int idx = StringHelper.indexOf(IN_OUT_STR,inout);
		setInOut(idx+1);
	}
	public String getInOutStr() {
		// Only valid while inout is 1 to 3; for example, 3 reads IN_OUT_STR[2], "IN_OUT".
		return IN_OUT_STR[inout-1];
	}
	/**
     *
     * @return the field_id
     */
    public BigDecimal getFieldid()
    {
        return field_id;
    }

    /**
     *
     * @param field_id the field_id to set
     */
    public void setFieldid(BigDecimal field_id)
    {
        this.field_id = field_id;
    }

    
    public BigDecimal getTableid()
    {
        return table_id;
    }
    public void setTableid(BigDecimal table_id)
    {
        this.table_id = table_id;
    }

    

    /**
     *
     * @return the field_ins_tp_cd
     */
    public String getFieldinstpcd()
    {
        return field_ins_tp_cd;
    }

    /**
     *
     * @param field_ins_tp_cd the field_ins_tp_cd to set
     */
    public void setFieldinstpcd(String field_ins_tp_cd)
    {
        this.field_ins_tp_cd = field_ins_tp_cd;
    }

    
    

    /**
     *
     * @return the field_attr
     */
    public String getFieldattr()
    {
        return field_attr;
    }

    /**
     *
     * @param field_attr the field_attr to set
     */
    public void setFieldattr(String field_attr)
    {
        this.field_attr = field_attr;
    }

    

    /**
     *
     * @return the field_default_value
     */
    public String getFielddefaultvalue()
    {
        return field_default_value;
    }

    /**
     *
     * @param field_default_value the field_default_value to set
     */
    public void setFielddefaultvalue(String field_default_value)
    {
        this.field_default_value = field_default_value;
    }

    

    /**
     *
     * @return the field_data_tp_cd
     */
    public String getFielddatatpcd()
    {
        return field_data_tp_cd;
    }

    /**
     *
     * @param field_data_tp_cd the field_data_tp_cd to set
     */
    public void setFielddatatpcd(String field_data_tp_cd)
    {
        this.field_data_tp_cd = field_data_tp_cd;
    }

    

    /**
     *
     * @return the field_size
     */
    public int getFieldsize()
    {
        return field_size;
    }

    /**
     *
     * @param field_size the field_size to set
     */
    public void setFieldsize(int field_size)
    {
        this.field_size = field_size;
    }

    
    public String getFieldnullyn()
    {
        return field_null_yn;
    }

    public void setFieldnullyn(String field_null_yn)
    {
        this.field_null_yn = field_null_yn;
    }

    /**
     *
     * @return the field_pk_yn
     */
    public String getFieldpkyn()
    {
        return field_pk_yn;
    }
    /**
     *
     * @param field_pk_yn the field_pk_yn to set
     */
    public void setFieldpkyn(String field_pk_yn)
    {
        this.field_pk_yn = field_pk_yn;
    }

    /**
     *		파라미터 반환 
     */
    public HashMap getParams()
	{
		return params;
	}

	 /**
     *		파라미터 설정 
     */
    public void setParams(HashMap params)
	{
		this.params = params;
	}
	
    /**
     * @return the dbFieldName
     */
    public String getDbFieldName()
	{
		return dbFieldName;
	}

	/**
	 * @param dbFieldName the dbFieldName to set
	 */
	public void setDbFieldName(String dbFieldName)
	{
		this.dbFieldName = dbFieldName;
	}

	
	
    
	/**
	 * @return the className
	 */
	public String getClassName() {
		return className;
	}

	/**
	 * @param className the className to set
	 */
	public void setClassName(String className) {
		this.className = className;
	}
	
	public IItem4Tag getTagObj() throws Exception
	{
		// The instance is created lazily on the first call and then reused.
		if(tagObj == null){
			System.out.println(getClassName());
			// A missing class, a failed constructor or a failed cast surfaces as an exception to
			// the caller.
			tagObj = (IItem4Tag) Class.forName(getClassName()).newInstance();
		}
		return tagObj; 
	}

	

	public String getDefaultValue() {
		// The hidden value wins only when hiddenYn is exactly "Y" and a hidden value was set;
		// otherwise defaultValue is returned.
		if("Y".equals(hiddenYn) && hiddenValue != null)
			return hiddenValue;
		return defaultValue;
	}
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	public Vector getListValues() {
		return listValues;
	}
	public void setListValues(Vector listValues) {
		this.listValues = listValues;
	}
	/**
	 * Evaluates the stored field_default_value expression with FieldUtil.getValue and stores the
	 * result in defaultValue, so later plain getDefaultValue calls see it. If the expression is
	 * null, or evaluation throws, the earlier defaultValue stays. The hidden-value override still
	 * applies to the returned value.
	 */
	public String getDefaultValue(QueryHelper qHelper,WSParam _request)
	throws Exception 
	{
		FieldUtil util = new FieldUtil();
		if(getFielddefaultvalue() != null)
		{
			try	{
				setDefaultValue(util.getValue(qHelper, _request,getFielddefaultvalue()));
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
		return getDefaultValue();
	}
	
	public Vector getListValues(QueryHelper qHelper,WSParam _request)
	throws Exception 
	{
		// Lists are loaded only for input type codes found in FieldUtil.ListInputTypes; for any
		// other type the cached listValues is returned unchanged.
		if(StringHelper.indexOf(FieldUtil.ListInputTypes,getFieldinstpcd()) >= 0){
			FieldUtil util = new FieldUtil();
			if(getFieldattr() != null)
			{
				try	{ 	
					 // A successful load replaces listValues. On failure only the attribute is
					 // printed, and the previous list is kept.
					 setListValues(util.getListValue(
					 	qHelper,getFieldattr(),_request));
				} catch (Exception e) {
					System.out.println("[ERROR] listValues ==> " + getFieldattr());
				}	
			}
		}
		return getListValues();
	}
	public String getHiddenValue() {
		return hiddenValue;
	}
	public void setHiddenValue(String hiddenValue) {
		this.hiddenValue = hiddenValue;
	}
	public String getHiddenYn() {
		return hiddenYn;
	}
	public void setHiddenYn(String hiddenYn) {
		this.hiddenYn = hiddenYn;
	}
	public void setTargetType(String type)
	{	targetType=type;}
	/**
	 * Both calls are made only for their caching side effects; their return values are ignored
	 * because toHashMap(langType) reads the cached fields.
	 */
	public HashMap toHashMap(QueryHelper qHelper,WSParam _request,String langType)throws Exception {
		getDefaultValue(qHelper, _request);
		getListValues(qHelper, _request);
		return toHashMap(langType);
		
	}
	/**
	 * Builds the map from cached state only, without re-evaluating defaults or lists.
	 */
	public HashMap toHashMap(String langType) {
		HashMap result = new HashMap();
		result.put("TABLE_ID",this.getTableid());
		// If the table lookup throws, the exception is swallowed and the TABLE_NAME key is simply
		// absent from the map.
		try {
		result.put("TABLE_NAME",ProcessDefService.getInstance().getTableDef().getTable(this.getTableid()).getTablename());
		} catch(Exception _e) {}

		result.put("FIELD_ID", this.getFieldid());
		// ID duplicates FIELD_ID for consumers that expect a generic id key.
		result.put("ID", this.getFieldid());
		
		result.put("FIELD_NAME",this.getDbFieldName());
		result.put("DISPLAY_NAME",this.getFieldTitle(langType));
		result.put("DISPLAY_DESC", this.getFieldDesc(langType));
		
		result.put("DATA_TP_CD", this.getFielddatatpcd());
		result.put("PK_YN", this.getFieldpkyn());
		result.put("NULL_YN", this.getFieldnullyn());
		result.put("INS_TP_CD", this.getFieldinstpcd());
		// Numeric values are stored as strings; for example, a size of 20 becomes "20".
		result.put("DATA_SIZE", this.getFieldsize()+"");
		result.put("DEFAULT_VAL", getDefaultValue());
		result.put("MAX",getMax());
		result.put("MIN",getMin());
		result.put("IN_OUT",getInOut()+"");
		result.put("IN_OUT_TP_CD", this.getInOutStr());
		result.put("HIDDEN_YN", this.getHiddenYn());
		result.put("FILED_DISPLAY_SIZE", this.getDisplaySize()+"");
		result.put("HIDDEN_VALUE", this.getHiddenValue());
		result.put("GROUP_NAME", this.getGroupName());
		
		// For list input types, LIST_VAL holds the joined cached list and INS_ATTR is empty. For
		// all other types, INS_ATTR holds the raw attribute and LIST_VAL is empty.
		if(StringHelper.indexOf(FieldUtil.ListInputTypes,getFieldinstpcd()) >= 0){
			result.put("INS_ATTR", "");
			result.put("LIST_VAL", FieldUtil.joinListValues(getListValues()));
		}
		else{
			result.put("LIST_VAL","");
			result.put("INS_ATTR",this.getFieldattr());
		}

		return result;
	}
	//override
	public BigDecimal getTargetId() {
		
		return this.getFieldid();
	}
	public String getTargetType() {
		// Defaults to "WF_FIELD" until setTargetType supplies another value.
		if(targetType==null)
		return "WF_FIELD";
		else
		return targetType;
	}
	public String getMax() {
		return max;
	}
	public void setMax(String max) {
		this.max = max;
	}
	public String getMin() {
		return min;
	}
	public void setMin(String min) {
		this.min = min;
	}
	public String getFielddbyn() {
		return fielddbyn;
	}
	public void setFielddbyn(String fielddbyn) {
		this.fielddbyn = fielddbyn;
	}
	private String fielddbyn;
	
	/**
	 * Uses the DB column name rather than a language-specific title.
	 */
	public String getTargetTitle() {
		return getDbFieldName();
	}
	public int getDisplaySize() {
		return displaySize;
	}
	public void setDisplaySize(int displaySize) {
		this.displaySize = displaySize;
	}
	
}
