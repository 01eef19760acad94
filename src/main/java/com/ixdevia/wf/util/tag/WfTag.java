package com.ixdevia.wf.util.tag;

import com.ixdevia.wf.def.ProcessDefService;
import com.ixdevia.wf.def.table.TableDef;
import com.ixdevia.wf.def.table.WfField;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.util.StringHelper;
import jspeed.websvc.WSParam;

/**
 * 업무처리 태그의 부모 클래스.
 */
public class WfTag  extends BodyTagSupport implements LoopableTag {
    public static final String RCS_ID = "$Id: WfTag.java,v 1.6 2007/01/26 07:47:03 seoyoonk Exp $";
    public static final String RCS_REV = "$Revision: 1.6 $";
    //----------------------------------
	//DATAMEMBER
	//----------------------------------
	// 외부에서 셋팅되는 데이터..	
	private String m_id = null;						// 외부에서 지정된 워크플로우의 ID  이값으로 쿼리 결과값을 request에서 가져온다..
	private boolean m_clearOnEnd = false;				//내용 삭제 여부.
	protected String m_langType= null;					// 언어 코드
	protected HttpServletRequest request = null;		// request 참조 변수
	protected CacheResultSet m_result;					// 워크플로우 결과를 가지고 있는 테이블 컬럼목록 
	protected WSParam wsParam = null;					//파라매터가 rs를 기준으로 조회될 수 있도록 request에 셋팅없음 새로운 wsParam을 만든다.
	private boolean skipWhenNoData = false;
	/*********************************************************************
	 * 세팅하는 메소드.
	 *********************************************************************/
	/**
	 * ID 지정
	 */ 
    public void setId(String id){
        m_id = id;
    }
	public void setClearOnEnd(boolean clearOnEnd){
		m_clearOnEnd = clearOnEnd;
	}
	
	public WfField getFieldInfo(String fieldName) throws Exception{
		return (WfField)m_fieldMap.get(fieldName);
	}
	public WfField getCurrentFieldInfo() throws Exception{
		return getFieldInfo(getCurrentField());
	}
	private ArrayList m_fieldListV = null;
	/**
	 * 이미 지정된 행위에 대한 필드정보 설정함.
	 */
	private HashMap m_fieldMap;
	public void setFieldListV(ArrayList fieldListV){
		m_fieldListV = fieldListV;
		if (m_fieldListV!=null){
			m_fieldMap = new HashMap();
			for (int i = 0; i < m_fieldListV.size(); i++) {
				m_fieldMap.put(((WfField)m_fieldListV.get(i)).getFieldid().toString(),m_fieldListV.get(i));
			}
		}
	}
	public int getFieldCount(){
		return m_fieldListV.size();
	}
	public ArrayList getFieldListV()throws Exception{
		if(m_fieldListV==null){
			setFieldListV(m_helper.getAllFieldByActivity(wsParam.toOneParameterMap()));
			request.setAttribute(FIELD_INFO_ATTR_KEY,m_fieldListV);
		}
		return m_fieldListV;
	}
	//현재 컬럼의 값들.
	protected  String m_currentField = null;  //현재 컬럼 이름
	public void setCurrentField(String currentField){
		m_currentField=currentField;
	}
	public String getCurrentField(){
		return m_currentField;
	}
	private TableDef m_helper = null;

	/*********************************************************************
	 * 아래는 공통으로 많이 사용하는 메서드.
	 *********************************************************************/
	//result셋팅/// 
	public void setResult(CacheResultSet result ){
		m_result = result;
		if(m_result!=null)m_result.initRow();
		if(m_id!=null){
			request.setAttribute(m_id,m_result);
		}
	}		
	public CacheResultSet getResult(){
		return m_result;
	}		
	/**
	 * @function : 결과 테이블에서 해당 컬럼을 가져온다.
	 * @param   : columnName-컬럼명.
	 * @return  : 조회 결과값.
	 * @exception : 
	 */
	public String getColumnData(String columnName) throws SQLException{
		try{
            if(m_result==null) return"";
			if(m_result.getRowCount()==0){
				return"";
			}else{// Resultset의 내용이 null일때 빈 문자열로 표시함.
				return StringHelper.nvl(m_result.getString( columnName ), "");
			}
		}catch ( SQLException e ){
			System.out.println("[ERR] "+m_result+"["+columnName+"]"+e.getMessage());				
			throw e;
		}
	}
	
    public static final String FIELD_INFO_ATTR_KEY = "__fieldListInfo__";
	/**
	 * @function : 첨가된 데이터들 해제함.
	 * @param   : 
	 * @return  : void
	 * @exception: 
	 */
	private void clear(){
		m_fieldListV = null;
		m_currentField = null;
		m_fieldMap = null;
		m_clearOnEnd = false;
		skipWhenNoData = false;
	}
	/**
	 * 
	 * @function: request의 매개변수를 해쉬테이블로 바꿈.
	 */
	private void convertMap(HashMap param,HttpServletRequest request){
		Enumeration e = request.getParameterNames();
		String key;
		while(e.hasMoreElements()){
			key = (String)e.nextElement();
			param.put( key , request.getParameter(key));
		}
	}
	//태그의 초기화////////////////////////////////		
	/**
	 *  태그 객체의 생성시에서 초기화가 필요한 것들.
	 */
	protected void init(){
		try{
			request = (HttpServletRequest) pageContext.getRequest();
            HttpServletResponse resp = (HttpServletResponse)pageContext.getResponse();
            wsParam = new WSParam(request,resp);
			m_langType = TagUtil.getLangCode(request.getSession());
			m_helper = ProcessDefService.getInstance().getTableDef();
			m_result = (CacheResultSet) request.getAttribute(m_id);
			this.setFieldListV((ArrayList) request.getAttribute(FIELD_INFO_ATTR_KEY));
			if(m_result!=null){
				m_result.initRow();
				incrementRow();
			}
		}catch(Exception e){
            e.printStackTrace();
		}
	}

	/**
     *  태그의 시작.
     *  항목들의 배열에서 한개의 row를 이동함.
     */
    public int doStartTag() throws JspException {
		try { 
	  	    init();
            if (isSkipWhenNoData()) {
                if (m_result == null || m_result.getRowCount() == 0)
                    return SKIP_BODY;
            }
			return EVAL_BODY_INCLUDE;
		} catch (Exception ex) {
			throw new JspException( ex );
		}
    }
    public int doEndTag() throws JspException{
         if(m_clearOnEnd)request.removeAttribute(m_id);
         // 바깥쪽 WfTag가 없을 때만 정보를 해제함.
         WfTag grandParent = (WfTag)findAncestorWithClass(this,WfTag.class);
         if(grandParent==null) clear();
        return super.doEndTag();
     }
    //LoopTag의 구현부분//////-----------------------------
    //레코드의 포인터 이동함.
    public boolean incrementRow(){
        try{
            return m_result.next();
        }catch(Exception e){
        }
        return false;
    }
	public int getCurrentRow(){
		if(m_result==null)return -1;
		return m_result.getRow();
	}
    public int getTotalRow(){
		if(m_result==null)return 0;
		return m_result.getRowCount();
	}
    public int getViewRows(){
		return -1;
	}
    public boolean isSkipWhenNoData() {
        return skipWhenNoData;
    }
    public void setSkipWhenNoData(boolean skipWhenNoData) {
        this.skipWhenNoData = skipWhenNoData;
    }
}
