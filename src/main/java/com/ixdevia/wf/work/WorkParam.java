/*
 * Gives the workflow engine a typed view of one work request's state. Most values are string
 * parameters on the shared WSParam, parsed back with fixed defaults so that missing ids read as 0
 * and missing codes get fallback codes. Other values live elsewhere: the next activity, its
 * participants, the work status and the acting user id are request attributes, and the combined
 * group-role ids are cached in the session. Lane id, parent instance name, invocation type,
 * request type and the error flag are plain fields. Activity, process and participant lookups go
 * through ProcessInstService and ProcessDefService, and setters write back into the same WSParam,
 * so every holder of it sees the change.
 */
package com.ixdevia.wf.work;

import com.ixdevia.common.server.user.SessionHelper;
import com.ixdevia.wf.def.ProcessDefService;
import com.ixdevia.wf.def.act.WfactModel;
import com.ixdevia.wf.def.proc.WfprocModel;
import com.ixdevia.wf.inst.ProcessInstService;
import com.ixdevia.wf.internal.WfDefinitionException;
import com.ixdevia.wf.internal.WfServiceException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import jspeed.base.dao.BaseModel;
import jspeed.base.log.Logger;
import jspeed.base.util.DateHelper;
import jspeed.base.util.StringHelper;
import jspeed.websvc.WSParam;

public class WorkParam extends BaseModel {

	/**
	 * getNextActModel
	 * @return
	 */
	public WfactModel getNextActModel() {
		// Returns null until setNextActModel has stored a model in this request;
		// getNextParticipants relies on it when nothing is cached.
		return (WfactModel) request.getAttribute("__NEXT_ACT_MODEL__");
	}
	public void setNextActModel(WfactModel act) {
		request.setAttribute("__NEXT_ACT_MODEL__", act);
	}
	
	/**
	 * getNextParticipants
	 * @return
	 * @throws WfDefinitionException
	 * @throws WfServiceException
	 */
	public ArrayList getNextParticipants() throws WfDefinitionException, WfServiceException {
		// Participants are resolved once per request and cached as a request attribute, so later
		// calls skip the lane lookup.
		ArrayList ids = (ArrayList)request.getAttribute("__NEXT_PARTICIPANTS__");
		if(ids == null){
		   // With no cached list, the next activity's lane id picks the lane to query.
		   // setNextActModel must therefore be called first, or getNextActModel() returns null and
		   // this dereference fails.
		   ids = ProcessInstService.getInstance().getLaneDef().getParticipants(ProcessInstService.getInstance().getLane(this.getNextActModel().getProclaneid().intValue()), this.request);
		   setNextParticipants(ids);
		}
		return ids ;
	}
	public void setNextParticipants(ArrayList ids) throws WfDefinitionException, WfServiceException{
		request.setAttribute("__NEXT_PARTICIPANTS__", ids);
	}
	
	/**
	 * The WSParam constructor sets this to HTTP. The no-argument constructor leaves it, request
	 * and helper null, so any parameter getter then fails on the null request.
	 */
	private String requestType;
	/**
	 * Only setError changes this, and it records ErrorCode at the same time; nothing here resets
	 * it to false.
	 */
	private boolean IsError = false;
	private String ErrorCode;

	/**
	 * Carrier of parameters and attributes. clone passes this same instance on, so a parameter
	 * written through one copy is seen by the other.
	 */
	WSParam request;
	/**
	 * Built from the request's session; supplies the group-role list, user id, user name and login
	 * id.
	 */
	SessionHelper helper;

	/**
	 * Session key of the cached workflow group ids
	 */
	public static final String WF_GROUP_ID_KEY = "WF.WorkParam.WF_GROUP_ID";
	
	public WorkParam() {
		
	}
	/**
	 * @constructor
	 * @param req
	 */
	public WorkParam(HttpServletRequest req) {
		// Wraps the servlet request with a null second argument and delegates to the WSParam
		// constructor, so both paths share the same setup.
		this(new WSParam(req, null));
	}
	public WSParam getWSParam() {
		return this.request;
	}
	/**
	 * @constructor
	 * @param request
	 */
	public WorkParam(WSParam request) {
		this.request = request;
		this.helper = new SessionHelper(request.getSession());
		
		// Each instance creates its own engine logger.
		engineLogger = new Logger("workflow.engine.log");
		this.requestType = "HTTP";
		
		//디버깅
		try{
			// The parameter dump runs only when the engine logger's level reaches this threshold.
			// Some getters it calls, such as getWorkListPage, query the process service, so any
			// exception is printed and swallowed and construction still completes.
			if(engineLogger.getLevel() >= 128){
			engineLogger.println("@@@@@@@@@@@@@  WFENGINE WORK PARAM  @@@@@@@@@@@@@@@@@@@@@@");
			engineLogger.println("@@@@            WORK_LIST_PAGE   ="+getWorkListPage());
			engineLogger.println("@@@@            RETURN_PARAM ="+getReturnParam());
			engineLogger.println("@@@@            RETURN_PARAM request="+request.getParameter("RETURN_PARAM"));
			engineLogger.println("@@@@            RETURN_PAGE_TYPE ="+getReturnPageType());
			engineLogger.println("@@@@            ERROR_PAGE\t   ="+getErrorPage());
			engineLogger.println("@@@@            INST_TEST_YN\t   ="+getInstTestYn());
			engineLogger.println("@@@@            APP_RETURN_VALUE ="+getAppReturnValue());

			engineLogger.println("@@@@            INST_CLASS_CD    ="+getInstClassCd());
			engineLogger.println("@@@@            INST_TYPE_CD     ="+getInstTypeCd());
			engineLogger.println("@@@@            INST_STATUS_CD   ="+getInstStatusCd());
			engineLogger.println("@@@@            WORK_STATUS_CD   ="+getWorkStatusCd());
			engineLogger.println("@@@@            INST_ID          ="+getInstId());
			engineLogger.println("@@@@            INST_NAME        ="+getInstName());
			engineLogger.println("@@@@            PAR_INST_ID      ="+getParInstId());
			engineLogger.println("@@@@            PAR_INST_ACT_ID  ="+getParInstActId());
			engineLogger.println("@@@@            WORK_ID          ="+getWorkId());
			engineLogger.println("@@@@            ACT_ID           ="+getActId());
			engineLogger.println("@@@@            RETURNED_ACT_ID  ="+getReturnedActId());
			engineLogger.println("@@@@            CRE_TRS_ID       ="+getCreTrsId());
			engineLogger.println("@@@@            PROC_ID          ="+getProcId());
			engineLogger.println("@@@@            PROC_VER_ID      ="+getProcVerId());
			engineLogger.println("@@@@            GROUP_ID         ="+getGroupId());
			engineLogger.println("@@@@            GROUP_NAME       ="+getGroupName());
			engineLogger.println("@@@@            ROLE_ID          ="+getRoleId());
			engineLogger.println("@@@@            ROLE_NAME        ="+getRoleName());
			engineLogger.println("@@@@            USER_ID          ="+getUserId());
			engineLogger.println("@@@@            LOGIN_ID          ="+getLoginId());
			engineLogger.println("@@@@            USER_NAME        ="+getUserName());
			engineLogger.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
			}
			
			}catch(Exception e){
				e.printStackTrace();
			}
	}
	
	/**
	 * getWorkListPageWithParam
	 * 업무가 시작된 화면을 보여줄떄 파라미터를 전달해준다
	 * @return
	 */
	public String getWorkListPageWithParam(){
		// Example: list page "/w/list.jsp?m=1", INST_ID 5, WORK_ID 7 and RETURN_PARAM "tab=2" give
		// "/w/list.jsp?m=1&INST_ID=5&WORK_ID=7&tab=2".
		String URLParam = getReturnParam();
		String listPage = getWorkListPage();
		int pos = listPage.indexOf("?");
		// pos > 0 means the page already has a query string, so INST_ID is joined with '&'. With
		// no '?', or a '?' at position 0, INST_ID opens with '?'.
		if(pos>0){
			listPage += "&INST_ID="+this.getInstId();
		}else{
			listPage += "?INST_ID="+this.getInstId();
		}
		
		listPage += "&WORK_ID=" + this.getWorkId();
		// An empty RETURN_PARAM adds nothing, so no trailing '&' is produced.
		if(URLParam != null && !URLParam.equals("")){
			listPage += "&" + URLParam;
		}
		
		return listPage;
		
	}
	/**
	 * @getWorkListPage.
	 * the page for completing work
	 * @return
	 */
	public String getWorkListPage() {
		try{
			// The process's default list page is looked up before evl runs. A failing lookup, for
			// example for an unknown PROC_ID, therefore lands in the catch and returns the fixed
			// page even when WORK_LIST_PAGE was supplied.
			String listPage = StringHelper.evl(request.getParameter("WORK_LIST_PAGE"), ProcessInstService.getInstance().getProc(getProcId()).getDefaultListPage());
			// null, the text "null" and the empty string all count as absent and fall back to the
			// fixed test list page.
			if(listPage==null||listPage.equals("null")||listPage.equals("")){
				listPage = "/workflow/test/procInstList.jsp";
			}
			return  listPage;
		}catch(Exception e){
			e.printStackTrace();
			return "/workflow/test/procInstList.jsp";
		}
	}

	/**
	 * @setWorkListPage
	 * @param work_list_page
	 */
	public void setWorkListPage(String work_list_page) {
		request.setParameter("WORK_LIST_PAGE",  work_list_page);
	}

	/**
	 * @getReturnParam
	 * @return
	 */
	public String getReturnParam() {
		// Gives "" rather than null when RETURN_PARAM is absent, which getWorkListPageWithParam
		// relies on.
		return  StringHelper.evl(request.getParameter("RETURN_PARAM"), "");
	}
	/**
	 * @setReturnParam
	 * @param returnParam
	 */
	public void setReturnParam(String returnParam){        
		request.setParameter("RETURN_PARAM",  returnParam);
	}

	
	/**
	 * @getReturnPageType
	 * @return
	 */
	public String getReturnPageType() {
		return StringHelper.evl(request.getParameter("RETURN_PAGE_TYPE"), "WORK_LIST");
	}

	/**
	 * @setReturnPageType
	 * @param return_page_type_cd
	 */
	public void setReturnPageType(String return_page_type_cd) {
		request.setParameter("RETURN_PAGE_TYPE",  return_page_type_cd);
	}

	/**
	 * @getErrorPage
	 * @return
	 */
	public String getErrorPage() {
		// Without an ERROR_PAGE parameter, callers are pointed at the session-destroying page.
		return StringHelper.evl(request.getParameter("ERROR_PAGE"),  "/jsp/cm/destroySession.jsp");
	}

	/**
	 * @setErrorPage
	 * @param error_page
	 */
	public void setErrorPage(String error_page) {
		request.setParameter("ERROR_PAGE",  error_page);
	}

	/**
	 * Latches the error state: IsError stays true for this object and is copied by clone.
	 */
	public void setError(String errorCode){
		this.IsError = true;
		this.ErrorCode = errorCode;
		
	}
	public boolean isError(){
		return this.IsError;
	}
	public String getErrorCode(){
		return this.ErrorCode;
	}
	public String getRequestType(){
		return this.requestType;
	}
	public void setRequestType(String requestType){
		this.requestType = requestType;
	}
	/**
	 * @get_inst_type_cd
	 * @return
	 */
	public String getInstTypeCd() {
		// Defaults to MAIN when INST_TYPE_CD is not supplied.
		return StringHelper.evl(    request.getParameter("INST_TYPE_CD"), "MAIN");
	}
	/**
	 * @set_inst_type_cd
	 * @param inst_type_cd
	 */
	public void setInstTypeCd(String inst_type_cd) {
		request.setParameter("INST_TYPE_CD", inst_type_cd);
	}
	public String getInstTestYn() {
		return StringHelper.evl(    request.getParameter("INST_TEST_YN"), "N");
	}
	/**
	 * @set_inst_test_yn
	 * @param inst_test_yn
	 */
	public void setInstTestYn(String inst_test_yn) {
		request.setParameter("INST_TEST_YN", inst_test_yn);
	}
	/**
	 * Only the exact value "N" means not a test. For example "n", "Y" or any other text returns
	 * true, while an absent parameter defaults to "N" and returns false.
	 */
	public boolean isTest(){
		boolean isTest = true;
		if(getInstTestYn().equals("N")){
			isTest = false;
		}
		return isTest;
	}
	/**
	 * @setGroupId
	 * @param group_id
	 */
	public void setGroupId(int group_id) {
		    // Ids are stored as decimal strings. getGroupId parses them back, with 0 as the
		    // default it passes for an absent value.
		    request.setParameter("GROUP_ID", "" + group_id);
	}

	public int getGroupId() {
		    return StringHelper.parseInt( request.getParameter("GROUP_ID"), 0);
	}
	public String getGroupName() {
		// Scans the session's group-role list for the entry whose GROUP_ID matches the request's
		// GROUP_ID. Returns null when nothing matches or when any entry fails the cast, for
		// example a GROUP_ID that is not a BigDecimal.
		try{
		ArrayList groupRoleList = helper.getGroupRoleIds();
		HashMap info;
		for(int i = 0;i < groupRoleList.size(); i++){
			info = (HashMap)groupRoleList.get(i);
			if(this.getGroupId() == ((BigDecimal)info.get("GROUP_ID")).intValue() ){
				return (String)info.get("GROUP_NM");
			}
		}
		}catch (Exception e){
			return null;
		}

		return null;
	}
	/**
	 * @setRoleId
	 * @param role_id
	 */
	public void setRoleId(int role_id) {
		    request.setParameter("ROLE_ID", "" + role_id);
	}

	public int getRoleId() {
		    return StringHelper.parseInt( request.getParameter("ROLE_ID"), 0);
	}
	public String getRoleName() {
		// Same linear scan as getGroupName, matched on ROLE_ID and returning ROLE_NM.
		try{
		ArrayList groupRoleList = helper.getGroupRoleIds();
		HashMap info;
		for(int i = 0;i < groupRoleList.size(); i++){
			info = (HashMap)groupRoleList.get(i);
			if(this.getRoleId() == ((BigDecimal)info.get("ROLE_ID")).intValue() ){
				return (String)info.get("ROLE_NM");
			}
		}
		}catch (Exception e){
			return null;
		}
		return null;
	}
	/**
	 * @getUserId
	 * @return
	 */
	public long getUserId() {
		try{
			// Uses the id stored by setUserId. If the attribute is absent, Long.parseLong(null)
			// throws and the session user's id is used instead; unparsable text falls back the
			// same way.
			return Long.parseLong((String)request.getAttribute("WorkParam.USER_ID"));
		}catch(Exception e){
			return helper.getUserId().longValue();
		}
        }
	/**
	 * @getWFGroupId
	 * @return
	 */
	public BigDecimal[] getWFGroupId() {
        try{
    		// The array is built once per session and reused on later calls, even by other
    		// WorkParam instances on the same session.
    		BigDecimal[] wfGroupIds = (BigDecimal[])request.getSession().getAttribute(WorkParam.WF_GROUP_ID_KEY);
            
            if(wfGroupIds == null){
        		ArrayList list = helper.getGroupRoleIds();

        		wfGroupIds = new BigDecimal[list.size()];
        		
	            for(int i = 0; i < list.size(); i++){
            		HashMap temp = (HashMap)list.get(i);    
            		// Each entry packs group and role into one decimal, so group 12 with role 3
            		// becomes 12.3.
            		wfGroupIds[i] = new BigDecimal(temp.get("GROUP_ID").toString() + "." + temp.get("ROLE_ID").toString());
	            }
	            
	            request.getSession().setAttribute(WorkParam.WF_GROUP_ID_KEY, wfGroupIds);
	            return wfGroupIds; 
            }else{
            	return wfGroupIds; 
            }
        }catch(Exception e){
        	 // Any failure, such as a missing GROUP_ID or ROLE_ID, yields null, and nothing is
        	 // cached in that case.
        	 return null;
        }
	}
	public void setWFGroupId(BigDecimal groupId) {
		// Replaces the cached session array with a one-element array, so later getWFGroupId calls
		// return only this value.
		request.getSession().setAttribute(WorkParam.WF_GROUP_ID_KEY, new BigDecimal[]{groupId});
	}
	
	public String getUserName() {
		try{
			return helper.getUserName();
		}catch(Exception e){
			return null;
		}
	}
	public String getLoginId() {
		try{
			return helper.getLoginId();
		}catch(Exception e){
			return null;
		}
	}

	
	/**
	 * @getWorkId
	 * @return
	 */
	public int getWorkId() {
		    return StringHelper.parseInt( request.getParameter("WORK_ID"), 0 );
	}

	/**
	 * @setWorkId
	 * @param work_id
	 */
	public void setWorkId(int work_id) {
		// StringBuffer only converts the int to its decimal text, matching the parsing done by
		// getWorkId.
		request.setParameter("WORK_ID",  new StringBuffer().append(work_id).toString());
	}
	/**
	 * @getPrevWorkId
	 * @return
	 */
	public int getPrevWorkId() {
		    return StringHelper.parseInt( request.getParameter("PREV_WORK_ID"), 0 );
	}

	/**
	 * @setPrevWorkId
	 * @param work_id
	 */
	public void setPrevWorkId(int work_id) {
		request.setParameter("PREV_WORK_ID",  new StringBuffer().append(work_id).toString());
	}
	/**
	 * @getNextWorkId
	 * @return
	 */
	public int getNextWorkId() {
		    return StringHelper.parseInt( request.getParameter("NEXT_WORK_ID"), 0 );
	}

	/**
	 * @setNextWorkId
	 * @param work_id
	 */
	public void setNextWorkId(int work_id) {
		request.setParameter("NEXT_WORK_ID",  new StringBuffer().append(work_id).toString());
	}

	/**
	 * @getParInstActId
	 * @return
	 */
	public int getParInstActId() {
		    return StringHelper.parseInt( request.getParameter("PAR_INST_ACT_ID"), 0 );
	}

	/**
	 * @setParInstActId
	 * @param par_inst_act_id
	 */
	public void setParInstActId(int par_inst_act_id) {
		request.setParameter("PAR_INST_ACT_ID",  new StringBuffer().append(par_inst_act_id).toString());
	}

	/**
	 * @getActId
	 * @return
	 */
	public int getActId() {
		    return StringHelper.parseInt( request.getParameter("ACT_ID"), 0 );
	}

	/**
	 * @setActId
	 * @param act_id
	 */
	public void setActId(int act_id) {
		request.setParameter("ACT_ID",  new StringBuffer().append( act_id ).toString());
	}
	public int getReturnedActId() {
		    return StringHelper.parseInt( request.getParameter("RETURNED_ACT_ID"), 0 );
	}

	/**
	 * @setReturnedActId
	 * @param act_id
	 */
	public void setReturnedActId(int act_id) {
		request.setParameter("RETURNED_ACT_ID",  new StringBuffer().append( act_id ).toString());
	}
	public int getReturnedWorkId() {
		    return StringHelper.parseInt( request.getParameter("RETURNED_WORK_ID"), 0 );
	}

	/**
	 * @setReturnedWorkId
	 * @param work_id
	 */
	public void setReturnedWorkId(int work_id) {
		request.setParameter("RETURNED_WORK_ID",  new StringBuffer().append( work_id ).toString());
	}
	/**
	 * @getCreTrsId
	 * @return
	 */
	public int getCreTrsId() {
		    return StringHelper.parseInt( request.getParameter("CRE_TRS_ID"), 0 );
	}
	/**
	 * @setCreTrsId
	 * @param cre_trs_id
	 */
	public void setCreTrsId(int cre_trs_id) {
		request.setParameter("CRE_TRS_ID",  new StringBuffer().append(cre_trs_id).toString());
	}

	public int getLaneId() {
		return this.lane_id;
	}
	public void setLaneId(int lane_id) {
		this.lane_id = lane_id;
	}
	public String getAppInvkTpCd() {
		return this.app_invk_tp_cd;
	}
	public void setAppInvkTpCd(String app_invk_tp_cd) {
		this.app_invk_tp_cd = app_invk_tp_cd;
	}
	
	/**
	 * @getParInstId
	 * @return
	 */
	public int getParInstId() {
		    return StringHelper.parseInt( request.getParameter("PAR_INST_ID"), 0 );
	}

	/**
	 * @setParInstId
	 * @param par_inst_id
	 */
	public void setParInstId(int par_inst_id) {
		request.setParameter("PAR_INST_ID",  new StringBuffer().append(par_inst_id).toString());
	}
	/**
	 * @getParInstName
	 * @return
	 */
	public String getParInstName() {
		    return this.par_inst_name;
	}

	/**
	 * @setParInstName
	 * @param par_inst_name
	 */
	public void setParInstName(String par_inst_name) {
		this.par_inst_name = par_inst_name;
	}
	
	/**
	 * @getInstId
	 * @return
	 */
	public int getInstId() {
		    return StringHelper.parseInt( request.getParameter("INST_ID"), 0 );
	}

	/**
	 * @setInstId
	 * @param inst_id
	 */
	public void setInstId(int inst_id) {
		request.setParameter("INST_ID",  new StringBuffer().append(inst_id).toString());
	}
	/**
	 * @getInstName
	 * @return
	 */
	public String getInstName() {
		    return request.getParameter("INST_NAME");
	}

	/**
	 * @getToday
	 * @return
	 */
	public String getToday(){
		// The timestamp is created once and stored as a parameter, so every later call on this
		// request returns the same yyyyMMddHHmmss value.
		String today = request.getParameter("_TODAY_");
		if(today == null){
			 today = DateHelper.format(new Date(), "yyyyMMddHHmmss");
			 request.setParameter("_TODAY_", today);
		}
		return   today;
	}
	/**
	 * @setInstName
	 * @param inst_name
	 */
	public void setInstName(String inst_name) {
		request.setParameter("INST_NAME",  inst_name);
	}

	/**
	 * @getWorkStatusCd
	 * @return
	 */
	public String getWorkStatusCd() {
		// A request attribute written by setWorkStatusCd takes precedence. Otherwise the
		// WORK_STATUS_CD parameter is used, and READY when that is also absent.
		String workstatus = (String) request.getAttribute("WORK_STATUS_CD");
		if(workstatus == null){
			return StringHelper.evl( request.getParameter("WORK_STATUS_CD"), "READY");
		}else{
			return workstatus;
		}
	}
	public void setWorkStatusCd(String status){
		request.setAttribute("WORK_STATUS_CD", status);
	}

	/**
	 * @getActModel
	 * @return
	 */
	public WfactModel getActModel() throws WorkException{
		WfactModel actModel = null;

		// A lookup that throws and a lookup that returns null both become a WorkException naming
		// the activity id; an unset ACT_ID is looked up as 0.
		try{
			actModel = ProcessInstService.getInstance().getActivity( getActId() );
		} catch( Exception e ) {
			throw new WorkException("WorkRequest.getActModel() :: ACTIVITY["+getActId()+"] NOT FOUND !!");
		}

		if (actModel == null)
			throw new WorkException("WorkRequest.getActModel() :: ACTIVITY["+getActId()+"] NOT FOUND !!");

		return actModel;
	}

	/**
	 * @getProcId
	 * @return
	 */
	public int getProcId() {
		    return StringHelper.parseInt( request.getParameter("PROC_ID"), 0 );
	}

	/**
	 * @setProcId
	 * @param proc_id
	 */
	public void setProcId(int proc_id) {
		request.setParameter("PROC_ID",  new StringBuffer().append(proc_id).toString());
	}
	/**
	 * @getProcVerId
	 * @return
	 */
	public int getProcVerId() {
		    return StringHelper.parseInt( request.getParameter("PROC_VER_ID"), 0 );
	}

	/**
	 * @setProcVerId
	 * @param proc_ver_id
	 */
	public void setProcVerId(int proc_ver_id) {
		request.setParameter("PROC_VER_ID",  new StringBuffer().append(proc_ver_id).toString());
	}

	/**
	 * @getInstStatusCd
	 * @return
	 */
	public String getInstStatusCd() {
		// Defaults to INST_START when INST_STATUS_CD is not supplied.
		return StringHelper.evl(    request.getParameter("INST_STATUS_CD"), "INST_START");
	}

	/**
	 * @setInstStatusCd
	 * @param inst_status_cd
	 */
	public void setInstStatusCd(String inst_status_cd) {
		request.setParameter("INST_STATUS_CD",  inst_status_cd);
	}

	/**
	 * @getInstClassCd
	 * @return
	 */
	public String getInstClassCd() {
		return StringHelper.evl(    request.getParameter("INST_CLASS_CD"), "INST_WORK");
	}

	/**
	 * @setInstClassCd
	 * @param inst_class_cd
	 */
	public void setInstClassCd(String inst_class_cd) {
		request.setParameter("INST_CLASS_CD",  inst_class_cd);
	}
	
	/**
	 * @getAppReturnValue
	 * @return
	 */
	public String getAppReturnValue() {
		// An attribute under this key takes precedence over the parameter that setAppReturnValue
		// writes. When both are absent, the value defaults to INST_START.
		String appReturn = (String)request.getAttribute("wf.work.WFEngine.APP_RETURN_VALUE");
		if(appReturn == null){
			return StringHelper.evl( request.getParameter("wf.work.WFEngine.APP_RETURN_VALUE"), "INST_START");
		}
		return appReturn;
	}
	/**
	 * @setAppReturnValue
	 * @param app_return_value
	 */
	public void setAppReturnValue(String app_return_value) {
		request.setParameter("wf.work.WFEngine.APP_RETURN_VALUE",  app_return_value);
	}
	
	public Object clone(){
		// The constructor runs again with the same WSParam, creating a new SessionHelper and
		// logger and resetting requestType to HTTP. The field copies below then restore the
		// original state.
		WorkParam work = new WorkParam(this.getWSParam());
		work.requestType = requestType; work.IsError = IsError; work.ErrorCode = ErrorCode;
		work.lane_id = lane_id; work.par_inst_name = par_inst_name; work.app_invk_tp_cd = app_invk_tp_cd;
		return work;
	}
	/**
	 * @getProcModel
	 * @return
	 */
	public WfprocModel getProcModel() throws WfDefinitionException, WfServiceException {
		// Wraps the int process id in a BigDecimal for the definition lookup, so an unset PROC_ID
		// is looked up as 0.
		return ProcessDefService.getInstance().getProcessDef().getProcessDef(new BigDecimal(getProcId()));
	}
	/**
	 * Fields here are held only in this object, not in the request, so they are lost unless clone
	 * copies them.
	 */
	private Logger engineLogger;
	private String par_inst_name;
	private int lane_id;
	private String app_invk_tp_cd;
	
	public void setReturnAllParticipants(boolean val){
		// Stored as "Y" or "N" in the request parameters.
		request.setParameter("__IS_RETURN_ALL_PARTICIPANTS__", val?"Y":"N");
	}
	public boolean isReturnAllParticipants(){
		// Only the exact text "Y" counts as true; absent or any other value gives false.
		Object temp = request.getParameter("__IS_RETURN_ALL_PARTICIPANTS__");
		if(temp == null) return false;
		return "Y".equals(temp);
	}
	/**
	 * Numeric ids are put as BigDecimal and PERFORMER_ID comes from getUserId. GROUP_NAME and
	 * ROLE_NAME may be null. PROC_NAME needs the process definition, so lookup exceptions
	 * propagate to the caller.
	 */
	public HashMap toHashMap(String langType) throws WfDefinitionException, WfServiceException{
		HashMap result = new HashMap();
		result.put("WORK_LIST_PAGE",this.getWorkListPage());
		result.put("RETURN_PAGE_TYPE",this.getReturnPageType());
		result.put("ERROR_PAGE",this.getErrorPage());
		result.put("WORK_ID",new BigDecimal(this.getWorkId()));
		result.put("ACT_ID",new BigDecimal(this.getActId()));
		result.put("PAR_INST_ACT_ID",new BigDecimal(this.getParInstActId()));
		result.put("INST_ID",new BigDecimal(this.getInstId()));
		result.put("PAR_INST_ID",new BigDecimal(this.getParInstId()));
		result.put("INST_CLASS_CD",this.getInstClassCd());
		result.put("INST_TYPE_CD",this.getInstTypeCd());
		result.put("INST_TEST_YN",this.getInstTestYn());
		result.put("INST_NAME",this.getInstName());
		result.put("GROUP_ID",new BigDecimal(this.getGroupId()));
		result.put("GROUP_NAME",this.getGroupName());
		result.put("ROLE_ID",new BigDecimal(this.getRoleId()));
		result.put("ROLE_NAME",this.getRoleName());
		result.put("PERFORMER_ID",new BigDecimal(this.getUserId()));
		result.put("INST_STATUS_CD",this.getInstStatusCd());
		result.put("WORK_STATUS_CD",this.getWorkStatusCd());
		result.put("REQUEST_TYPE_CD",this.getRequestType());
		result.put("PROC_NAME",this.getProcModel().getProcname());
		result.put("PROC_ID",new BigDecimal(this.getProcId()));
		result.put("CRE_TRS_ID",new BigDecimal(this.getCreTrsId()));
		result.put("PROC_VER_ID",new BigDecimal(this.getProcVerId()));
		return result;
	}
	
	public void setUserId(long userId){
		// Stored as text because getUserId parses this attribute with Long.parseLong.
		this.request.setAttribute("WorkParam.USER_ID", new StringBuffer().append(userId).toString());
	}
}
