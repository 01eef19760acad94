package com.ixdevia.wf.inst.app.impl;

import com.ixdevia.wf.def.act.WfactModel;
import com.ixdevia.wf.def.act.WftrsModel;
import com.ixdevia.wf.def.proc.WfprocverModel;
import com.ixdevia.wf.inst.ProcessInstService;
import com.ixdevia.wf.inst.app.IApplication;
import com.ixdevia.wf.inst.app.ISubApplication;
import com.ixdevia.wf.internal.dao.CommonDAO;
import com.ixdevia.wf.internal.dao.wfprocinstance.WfprocworklistDAO;
import com.ixdevia.wf.internal.dao.wfprocinstance.WfworkperformerDAO;
import com.ixdevia.wf.work.WFEngine;
import com.ixdevia.wf.work.WorkItem;
import com.ixdevia.wf.work.WorkParam;
import com.ixdevia.wf.work.WorkService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.log.Logger;
import jspeed.base.query.DBAssistant;
import jspeed.base.util.StringHelper;
import jspeed.websvc.WSParam;

/**
 * Runs a SUB_PROCESS node: starts child instances under the current instance, reuses children that
 * still exist, and later returns them to the parent.
 */
public class SubProcessApp implements ISubApplication, IApplication {
    protected Logger engineLogger = new Logger("workflow.engine.log");
    /**
     * getSubInstUserMap
     * 상위 인스턴스 ID로 하위 인스턴스의 첫 수행자 정보를 수행자 ID별로 조회한다.
     * @param dba
     * @param par_inst_id 상위 인스턴스 ID
     * @return
     */
    private HashMap getSubInstUserMap(DBAssistant dba, BigDecimal par_inst_id) throws Exception {
        // Maps each first performer of this parent's child instances to that row, so execute can
        // reuse a user's existing child; if a performer appears twice, the later row wins.
        WfworkperformerDAO pdao = new WfworkperformerDAO(dba);
        CacheResultSet rs = pdao.findFirstPerformerByParInstId(par_inst_id);
        HashMap result = new HashMap();
        while(rs.next()){
            // execute looks entries up by a BigDecimal, so a key only matches if it equals that
            // BigDecimal, which for BigDecimal means the same value and the same scale.
            result.put(rs.getObject("PERFORMER_ID"), rs.getMap());
        }
        return result;
    }
    
    /**
     * SUB_PROCESS 노드 처리
     * @param dba
     * @param params
     * @param actModel
     * @return
     */
    public String execute(DBAssistant dba, WSParam params, WfactModel actModel)  throws Exception{
        WorkParam workParam = new WorkParam(params);
        WFEngine wfEngine =  new WFEngine(workParam,params,dba);
        int instId = workParam.getInstId();
        // Saved because createInstance replaces the work id with the child's; it is put back
        // before each child and before returning.
        int parWorkId = workParam.getWorkId();
        // The node's PROC_ID is the child process; if it is missing or not numeric, this throws
        // before anything is written.
        BigDecimal procId = new BigDecimal(actModel.getAttribute("PROC_ID"));
        // Recorded on the child instance by createProcInst as the parent activity that spawned it.
        workParam.setParInstActId(actModel.getActid().intValue());
        engineLogger.println(new StringBuffer("SubProcessApp :: ").append(workParam.toHashMap("ko-KR")).toString());
        // Must run before setProcId below, while workParam still holds the parent's process id.
        if("SUB_PROCESS".equals(actModel.getActconf().getActinvktpcd()) && workParam.getProcId() == procId.intValue()){
            throw new Exception("MAIN PROCESS can't equal SUB PROCESS");  //ToDO 현재는 동일한 프로세스만 막지만 호출된 단계가 다시 이전 단계로 올 수 있으므로 개선할 필요 있음.->버전이 다른 프로세스라도 이전에 호출될 수 있음.
        }
        // From here on workParam describes the child process, using the version that is active at
        // call time.
        workParam.setProcId(procId.intValue());
        WfprocverModel procverModel = ProcessInstService.getInstance().getActiveProcVer(procId.intValue());
        workParam.setProcVerId(procverModel.getProcverid().intValue());
        // SPLIT_BY names a request parameter whose values are user ids; each user gets one child
        // instance.
        String splitField = actModel.getAttribute("SPLIT_BY");
        ArrayList childInstIdArr = new ArrayList();
        HashMap subInstIdUserMap = getSubInstUserMap(dba, new BigDecimal(instId));
        // With no split field, exactly one child is started.
        if(splitField==null || "".equals(splitField)){
        	childInstIdArr.add(new BigDecimal(jumpSub(dba, wfEngine, params, workParam, procId, procverModel)));
        }else{
        	String[] field = params.getParameterValues(splitField);
        	if(field!=null && field.length>0){
	        	for(int i=0; i<field.length; i++){
	        		// One value may hold several comma-separated ids, e.g. "101,102" yields two
	        		// children.
	        		String[] fieldArr = StringHelper.split(field[i],',',true);
	        		for(int k=0; k<fieldArr.length; k++){
			        	workParam.setWorkId(parWorkId);
			        	params.setParameter("com_ixdevia_wf_def_lane_NEXT_PARTICIPANT_ID", fieldArr[k]);//when subprocess started.. nextParticipantID is same current parInstance.
			            // A non-numeric id throws here, after the participant parameter has
			            // already been set.
			            BigDecimal nextUserId = new BigDecimal(fieldArr[k]);
			            Map oldInstInfo = (Map)(subInstIdUserMap.get(nextUserId));
			           	// A user who already has a child of this parent gets a new work item in
			           	// that instance instead of a second instance.
			           	if(oldInstInfo==null){
			           		childInstIdArr.add(new BigDecimal(jumpSub(dba, wfEngine, params, workParam, procId, procverModel)));
	    	        		}else{   // 기존 인스턴스가 삭제되지 않았을 경우 Insert만 해준다.
	    	        			restoreSub(dba, wfEngine, params, workParam, oldInstInfo, nextUserId);  
	    	        			// restoreSub casts INST_ID to BigDecimal, so every entry in the
	    	        			// list is a BigDecimal.
	    	        			childInstIdArr.add(oldInstInfo.get("INST_ID"));
	    	        		}
	        		}
	        	}
        	}else{
	    	        // The split parameter is named but empty, so one child is started without
	    	        // setting a participant.
	    	        childInstIdArr.add(new BigDecimal(jumpSub(dba, wfEngine, params, workParam, procId, procverModel)));
        	}
        }
        // Ids of created and reused children, in the order they were handled.
        params.setAttribute("CHILD_INST_IDS", childInstIdArr);
        /* 하위 프로세스 생성 후 현재 프로세스는 현재 상태로 변경한다.*/
        workParam.setActId(actModel.getActid().intValue());
        workParam.setInstId(workParam.getParInstId());
        // Restores the parent's work id that createInstance overwrote.
        workParam.setWorkId(parWorkId); 
        return "success";
    }
    /**
     * 기존 하위프로세스가 삭제 되지 않고 재시작 할 경우 Instance를 복원한다.
     * @param dba
     * @param wfEngine
     * @param params
     * @param workParam
     * @param oldInfo
     * @param nextUserId
     * @throws Exception
     */
    protected void restoreSub(DBAssistant dba, WFEngine wfEngine, WSParam params, WorkParam workParam, Map oldInfo, BigDecimal nextUserId) throws Exception{
        //TODO: WorkParam이 아닌곳에서도 사용할 수 있도록 WorkParam clone을 만들고 TEST 후 하위프로세스 실행시 적용할 수 있도록 한다.
        int work_id = WorkService.getInstance().getWorkListSeq();
        // The new READY work item reuses the old instance's activity, lane, group and role, and is
        // assigned only to nextUserId.
        ArrayList nextUserIds = new ArrayList();
        nextUserIds.add(nextUserId);
        // Each id column must be a non-null BigDecimal in oldInfo, or the cast or intValue throws.
        WorkService.getInstance().createWork(dba, 
                work_id, 
        		((BigDecimal)oldInfo.get("ACT_ID")).intValue(), 
        		((BigDecimal)oldInfo.get("CRE_TRS_ID")).intValue(), 
        		((BigDecimal)oldInfo.get("LANE_ID")).intValue(), 
        		((BigDecimal)oldInfo.get("INST_ID")).intValue(), 
        		((BigDecimal)oldInfo.get("PROC_ID")).intValue(), 
        		((BigDecimal)oldInfo.get("PROC_VER_ID")).intValue(), 
        		((BigDecimal)oldInfo.get("GROUP_ID")).intValue(), 
        		(String)oldInfo.get("GROUP_NAME"), 
        		((BigDecimal)oldInfo.get("ROLE_ID")).intValue(), 
        		(String)oldInfo.get("ROLE_NAME"), 
        		workParam.getUserId(),
        		workParam.getUserName(),
                workParam.getLoginId(),
                nextUserIds, "READY", (String)oldInfo.get("APP_INVK_TP_CD"), "",
                true, workParam.getWorkId());

        // Marks the old instance ACTIVE and points it at the work item just created.
        ProcessInstService.getInstance().updateProcInst(dba, 
        		((BigDecimal)oldInfo.get("INST_ID")).intValue(), 
        		((BigDecimal)oldInfo.get("ACT_ID")).intValue(),
                work_id, "ACTIVE", workParam.getUserId(),"");               
    }
    /**
     * createSubInstance
     * 하위 프로세스 생성만 하는 메소드.
     * @param params
     * @param procId
     * @param workId
     * @throws Exception
     */
    public void createSubInstance(WSParam params, BigDecimal procId, BigDecimal workId) throws Exception{
        // Runs in its own transaction: commits on success, rolls back and rethrows on any
        // exception, and always closes.
        CommonDAO dba = new CommonDAO();
        try{
        	dba.begin();
	        WorkParam workParam = new WorkParam(params);
	        WFEngine wfEngine =  new WFEngine(workParam,params, dba.getDBAssistant());
	        // The parent instance and activity come from the stored work item, not from params.
	        WorkItem workItem = ProcessInstService.getInstance().getProcWork().getWorkItemByWorkId(workId.intValue());
	        workParam.setParInstActId(workItem.getActId().intValue());
	        workParam.setProcId(procId.intValue());
	        WfprocverModel procverModel = ProcessInstService.getInstance().getActiveProcVer(procId.intValue());
	        workParam.setProcVerId(procverModel.getProcverid().intValue());
	        workParam.setParInstId(workItem.getInstId().intValue());
	        // The new instance id is not used here.
	        jumpSub(dba.getDBAssistant(), wfEngine, params, workParam, procId, procverModel);
	        dba.commit();
        }catch(Exception e){
        	e.printStackTrace();
        	dba.rollback();
        	throw e;
        }finally{
        	dba.close();
        }
    }
    /**
     * SUB_PROCESS 노드 시작.
     * @param dba
     * @param wfEngine
     * @param params
     * @param workParam
     * @param procId
     * @param procverModel
     * @return
     * @throws Exception
     */
    protected int jumpSub(DBAssistant dba, WFEngine wfEngine, WSParam params, WorkParam workParam, BigDecimal procId, WfprocverModel procverModel) throws Exception{
        return createInstance(dba, wfEngine, workParam, procId, procverModel);
    }
    /**
     * createInstance
     * 하위 프로세스의 인스턴스를 생성하고 시작한다.
     * @param dba
     * @param wfEngine
     * @param workParam
     * @param procId
     * @param procverModel
     * @return
     * @throws Exception
     */
    protected int createInstance(DBAssistant dba, WFEngine wfEngine, WorkParam workParam, BigDecimal procId,WfprocverModel procverModel) throws Exception {
        // The child starts from the start activity of the chosen version.
        WfactModel startActModel = ProcessInstService.getInstance().getStartActivity(procId.intValue(), procverModel.getProcverid().intValue());
        return createInstance(dba, wfEngine, workParam, procId, procverModel,startActModel);        
    }
    /**
     * createInstance
     * 하위 프로세스의 인스턴스를 생성하고 Start node의 전이를 실행한 뒤 생성된 인스턴스 ID를 리턴한다.
     * @param dba
     * @param wfEngine
     * @param workParam
     * @param procId
     * @param procverModel
     * @param startActModel
     * @return 인스턴스 ID
     * @throws Exception
     */
    protected int createInstance(DBAssistant dba, WFEngine wfEngine, WorkParam workParam, BigDecimal procId,WfprocverModel procverModel,WfactModel startActModel) throws Exception {
        int inst_id = ProcessInstService.getInstance().getProcInstSeq();
        // Must come before setWorkId below, which would otherwise lose the current work id.
        workParam.setPrevWorkId(workParam.getWorkId());
        int work_id = WorkService.getInstance().getWorkListSeq();
        // The new instance is typed SUB_PROCESS, linked to its parent instance and activity, and
        // given work_id as its current work.
        ProcessInstService.getInstance().createProcInst(dba, inst_id,
        		workParam.getParInstId(), workParam.getParInstActId(), work_id, "SUB_PROCESS", procId.intValue(),
                		workParam.getInstName(),  workParam.getProcVerId(),
                		workParam.getGroupId(), workParam.getGroupName(),
                		workParam.getRoleId(), workParam.getRoleName(),
                		workParam.getUserId(), workParam.getUserName(),
                        workParam.getLoginId());
        // workParam is switched to the child so that executeTransition acts on the new instance.
        workParam.setInstId(inst_id);
        workParam.setWorkId(work_id);
        workParam.setAppReturnValue("INST_START");
        WftrsModel[] trsModels = ProcessInstService.getInstance().getTransition(startActModel.getActid().intValue());
        
        engineLogger.println("    SubProcessApp ::  NEXT ACTIVITY SETTING");
        engineLogger.println(new StringBuffer("    SubProcessApp ::  trsModels=").append(trsModels).toString());
        workParam.setActId(startActModel.getActid().intValue());
        // Every outgoing transition of the start node runs in array order; with none, the instance
        // is created but not advanced.
        for(int i=0; i < trsModels.length; i++){
           wfEngine.executeTransition(dba, trsModels[i]);
        }
        return inst_id;
    }
    /**
     * <p>
     * getReturnedWork
     * <p>
     * sub process가 종료된 액티비티에서 return 할 수 있는 work를 리턴합니다.
     * @param dba
     * @param params
     * @param parInstId
     * @param actModel
     * @return
     * @throws Exception
     */
    protected CacheResultSet getReturnedWork(DBAssistant dba, WSParam params, int parInstId, WfactModel actModel)  throws Exception{
        // Returns the last work of each child that can return to the parent, optionally limited to
        // RETURNED_INST_IDS.
        WfprocworklistDAO dao = new WfprocworklistDAO(dba);
        BigDecimal procId = new BigDecimal(actModel.getAttribute("PROC_ID"));
        CacheResultSet workRs = null;
        System.out.println(new StringBuffer().append(actModel).append("\nRETURN ACT_ID=").append(actModel.getAttribute("RETURN_ACT_ID")).toString());
        // Without RETURN_ACT_ID, the match is by child process; with it, by that activity.
        if(actModel.getAttribute("RETURN_ACT_ID")==null){
        		workRs = dao.findSubReturnedLastWork(new BigDecimal(parInstId), procId);
        }else{
        		workRs = dao.findSubReturnedLastWorkByAct(new BigDecimal(parInstId),actModel.getAttribute("RETURN_ACT_ID"));
        }
        //params에  RETURNED_INST_IDS 값이 있으면 해당 ID만 복귀할 수 있도록 한다.
        String temp = params.getParameter("RETURNED_INST_IDS");
        // Filtering only happens when the list is non-empty and there are rows.
        if(temp!=null && temp.length() >0 && workRs.getRowCount()>0){
            String[] instIds = StringHelper.split(temp);
            workRs.next();
            // Walks the rows once and removes each one whose INST_ID is not in the list, e.g. rows
            // 10, 11, 12 with list 10 and 12 keep 10 and 12.
            while(true){
                if(StringHelper.indexOf(instIds, workRs.getString("INST_ID"))<0){
                    workRs.removeRow();
                    if(workRs.getRow()!=workRs.getRowCount())continue;
                }else if(workRs.next())continue;
                break;
            }            
            // Rewinds, so the caller's next() starts at the first remaining row.
            workRs.initRow();
        }
        return workRs;
    }
    /**
     * returnTo 
     * 하위 프로세스 인스턴스들을 복귀시키는 메소드. 
     * @param dba
     * @param params
     * @param actModel
     * @return
     * @throws Exception
     */
    public boolean returnTo(DBAssistant dba, WSParam params, WfactModel actModel)  throws Exception{
        WorkParam workParam = new WorkParam(params);
        // Read before the loop because setInstId below replaces the instance id with each child's.
        int parInstId = workParam.getInstId();
        CacheResultSet workRs = getReturnedWork(dba, params, parInstId, actModel);
        // false tells the caller there was nothing to return.
        if(workRs.getRowCount()==0)return false;        
        while(workRs.next()){
            workParam.setParInstId(parInstId);
            workParam.setInstId(workRs.getInt("INST_ID"));
            workParam.setReturnedWorkId(workRs.getInt("WORK_ID"));
            workParam.setReturnAllParticipants(true);  // 하위 프로세스가 parallel일 경우 all return 이 되도록 함
            WorkService.getInstance().returnsTo(dba, workParam, workParam.getToday());
        }
        return true;
    }
}
