package com.ixdevia.wf.util.tag;

import com.ixdevia.wf.def.table.WfField;

import jspeed.base.jdbc.QueryHelper;
import jspeed.websvc.WSParam;

/**
 *
 * Tag에 대한 추상 클래스
 */

public abstract class IItem4Tag {

	public static final String RCS_ID = "$Id: IItem4Tag.java,v 1.7 2007/05/17 02:32:46 devuser Exp $";

	public static final String RCS_REV = "$Revision: 1.7 $";
	

	/** WebService에서 넘어 오는 파라메터 정보 */
	protected WSParam params;
	
	/** 쿼리 처리 객체 */
	protected QueryHelper qHelper;
	
	/**
	 * 워크플로우에서 사용되는 파라메터 설정 
	 */
	public void setParam(WSParam params){
		this.params = params;
	}
	
	/**
	 * 쿼리를 실행할 수 있는 객체 설정 
	 */
	public void setQueryHelper(QueryHelper qHelper){
		this.qHelper = qHelper;
	}
	
	/**
	 * 디폴트 값을 설정한다.
	 * @param fieldInfo
	 * @param val
	 * @return 설정된 디폴트 값
	 * @throws Exception
	 */
	protected String getValue(WfField fieldInfo, String val) throws Exception
	{
		if(val == null)
			val = fieldInfo.getDefaultValue(qHelper, params);
		return val;
	}
	/**
	 * 설정된 필드 타입으로 만들어진 타이틀 출력 HTML 스트링
	 */
	public String getTitleHTML(WfField fieldInfo, String langType) throws Exception
	{
		return fieldInfo.getFieldTitle(langType);		
	}
	
	/**
	 * 설정된 필드 타입으로 만들어진 값 출력 HTML 스트링
	 */
	public abstract String getValueHTML(WfField fieldInfo, String langType, String value) throws Exception;
	
}
