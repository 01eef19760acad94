package com.ixdevia.wf.actions.runtime;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.CodeHandler;
import com.ixdevia.wf.def.ProcessDefService;
import com.ixdevia.wf.def.act.WfactModel;
import com.ixdevia.wf.def.proc.WfprocModel;
import com.ixdevia.wf.def.table.WfField;
import com.ixdevia.wf.inst.ProcessInstService;
import com.ixdevia.wf.inst.app.IApplication;
import com.ixdevia.wf.work.WFEngine;
import com.ixdevia.wf.work.WorkParam;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.jdbc.QueryHelper;
import jspeed.base.query.DBAssistant;
import jspeed.websvc.WSParam;

/**
 * 프로세스 진행을 처리하는 액션.
 * 프로세스 파라미터 및 진행성에 대한 처리를 진행한다.
 */
public class WFEngineAction extends WFAction {
    public static final String RCS_ID = "$Id: WFEngineAction.java,v 1.15 2009/08/31 06:58:44 wfdev Exp $";
    public static final String RCS_REV = "$Revision: 1.15 $";

    public HashMap execute(HashMap in) throws Exception {
        WfactModel actModel;
        List nextParticipants;
        boolean isPage = false;
        IApplication selApp;
        DBAssistant dba;
        
        // Login 중인 사용자 정보와 세션 정보를 설정 한다.
        if ((in.get("SESS_USER_ID") != null) && (in.get("SESS_USER_ID") instanceof String)) {
            in.put("SESS_USER_ID", new BigDecimal((String) in.get("SESS_USER_ID")));
            this.getSession().setAttribute("LoginUserId", in.get("SESS_USER_ID"));
        }

        // 버젼 ID가 입력값으로 넘어오지 않은 경우 현재 활성 버전을 설정한다.
        if ( in.get("PROC_VER_ID") == null || "".equals(in.get("PROC_VER_ID"))){
            in.put("PROC_VER_ID",
                ProcessInstService.getInstance().getProc(Integer.parseInt((String) in.get("PROC_ID")))
                    .getActiveVer().getProcverid().toString());
        }

        // Instance 작업 상태에 대한 검증
        // ACT_ID와 INST_ID가 모두 없는 경우는 초기 작업으로 간주한다.
        // INST_ID 또는 ACT_ID가 있고 INST_CLASS_CD가 있는 경우는 INST_STATUS_CD를 ACTIVE로 설정한다. 
        if ((in.get("INST_ID") == null || "".equals(in.get("INST_ID"))) 
                && (in.get("ACT_ID") == null || "".equals(in.get("ACT_ID")))) {
            actModel = ProcessInstService.getInstance().getInitActivity(Integer.parseInt((String) in.get("PROC_ID")))[0];
            in.put("ACT_ID", actModel.getActid().toString());
            in.put("INST_STATUS_CD", "INST_START");
            in.put("INST_CLASS_CD", "INST_WORK");
            in.put("CRE_TRS_ID", actModel.getCre_tr_id().toString());
            isPage = true;
        } else {
            if (!"".equals(in.get("INST_CLASS_CD"))  && null != in.get("INST_CLASS_CD")) {
                //INST_CLASS_CD가 지정된 경우 Active로 분류
                in.put("INST_STATUS_CD", "ACTIVE");
            }else{
                //INST_CLASS_CD가 없는 경우 INST_VIEW로 설정
                in.put("INST_CLASS_CD", "INST_VIEW");
            }
        }
        
        // 입력된 WorkFlow 파라미터를 복제한다.
        HashMap result = new HashMap();
        result.putAll(in);

        HashMap outputHash = new HashMap();        
        // callback 관련 데이터를 입력 HashMap으로부터 생성한다.
        WSParam wsParam = new WSParam(in, this);
        // WSParam으로부터 WorkParam을 생성한다 
        WorkParam workReq = new WorkParam(wsParam);
        
        if(!isPage) { // 초기 작업이 아닌 경우
            if(workReq.getInstClassCd().equals("ACT_INIT") || workReq.getInstClassCd().equals("INST_VIEW")) {
                // Activity 초기화 또는 조회인 경우 화면 반환
                isPage = true;
            }
        }
        
        // WFEngine 객체를 생성한다.
        WFEngine wfEngine = new WFEngine(workReq, wsParam);        
        ArrayList list = null;
        WfprocModel procModel = workReq.getProcModel();
        
        if(workReq.getInstClassCd().equals("INST_VIEW")) {
            actModel = workReq.getActModel();
            list = ProcessDefService.getInstance().getTableDef().getAllFieldByProcess(in);
            // 조회 애플리케이션 처리
            String selClassName = procModel.getAttribute("SELECT_APP_CLASS");
             
            if(selClassName != null) {
                selApp = (IApplication) Class.forName(selClassName).newInstance();
                dba = new DBAssistant(this);
                try {
                    selApp.execute(dba, wsParam, actModel);
                } finally {
                    dba.close();
                }
            }
            wfEngine.viewApp(actModel);
        } else {
            wfEngine.executeWorkFlow();
        }
        
        // WorkFlow 템플릿 정보 설정
        result.put("FORWARD_PAGE", wsParam.getForwardPage());

        //Java code 내부에서 사용해야하는 데이터를 설정한다.
        String langType = (String) in.get("SESS_LANG_TYPE");
        result.putAll(workReq.toHashMap(langType));
        
        actModel = workReq.getActModel(); // 현재 진행하고 있는 Activity Model 
        String nextMeThenSelf = "Y";
        try {
            nextMeThenSelf = CodeHandler.getInstance().getEtc("NEXT_ME_THEN_SELF_YN");
        } catch(Exception e) {}
        if(!isPage && !"N".equals(nextMeThenSelf)) {
            // 다음 참여자에 현재 사용자가 포함된 경우 설정에 따라 자기 자신 페이지로 진행한다.
            try {
                nextParticipants = workReq.getNextParticipants();
                if(nextParticipants != null && nextParticipants.contains(in.get("SESS_USER_ID"))) {
                    result.put("FORWARD_PAGE", "SELF"); // 자기 자신 페이지로 설정
                    workReq.setReturnPageType("SELF"); // 리턴 페이지를 self로 설정 
                    System.out.println("@@@@@@@@@" + result.get("FORWARD_PAGE"));
                    actModel = workReq.getNextActModel(); // 다음 Activity Model로 설정한다
                    wsParam.setParameter("WORK_ID", workReq.getNextWorkId() + ""); // 다음 Work ID 설정
                    result.put("WORK_ID", workReq.getNextWorkId() + "");  
                    in.put("ACT_ID", actModel.getActid());                  
                    result.put("ACT_ID", actModel.getActid());
                }
            } catch(Exception e){
                // 다음 참여자 조회 실패 시 로그만 남긴다.
                System.out.println("nextParticipants's error=" + e.getMessage());
            }
        }
        
        
        if(isPage || workReq.getReturnPageType().equals("SELF")) { // 결과 화면이 되는 객체로 설정된 경우 화면 반환을 위한 데이터 설정
            if(!(in.get("INST_ID") == null || "".equals(in.get("INST_ID")))) {
                //INST ID가 있으면 INST_CLASS_CD를 변경한다.
                result.put("INST_CLASS_CD", "INST_WORK");
            }

            //Activity 정보 설정
            if(actModel != null) {
                result.put("ACT_NAME", actModel.getFieldTitle(langType));
                result.put("ACT_DESC", actModel.getFieldDesc(langType));
                // Activity 모델 객체는 결과에서 제외한다.
                result.remove("ACT_MODEL");
                //Activity 파라미터 처리
                genOutputHash(outputHash, actModel.getParamCacheResultSet(), "PARAMETER");
                //Activity 및 Process Version 속성정보 처리
                HashMap attributes = procModel.getAttributes();
                
                if(actModel.getAttributes() != null) {
                    if(attributes != null) {
                        attributes.putAll(actModel.getAttributes());
                    } else {
                        attributes = actModel.getAttributes();
                    }
                }
                if(attributes != null) {
                    genOutputHash(outputHash, new HashMap[] { attributes }, "ATTRIBUTE");
                }
            } else {
                genOutputHash(outputHash, new HashMap[] { procModel.getAttributes() }, "ATTRIBUTE");
            }
            
            if(!workReq.getInstClassCd().equals("INST_VIEW")) {
                list = ProcessDefService.getInstance().getTableDef().getAllFieldByActivity(in);
            }

            //필드 정보
            HashMap[] fieldArr = new HashMap[list.size()];
            QueryHelper qHelper = new QueryHelper();
            try {
                for(int i = 0; i < list.size(); i++) {
                    WfField field = (WfField) list.get(i);
                    fieldArr[i] = field.toHashMap(qHelper, wsParam, langType);
                }
                genOutputHash(outputHash, fieldArr, "FIELD-INFO");
            } finally {
                qHelper.close();
            }     
                
            //추가로 들어온 데이터 설정
            HashMap otherOutput = wsParam.getOutputHash();
                            
            if(otherOutput != null) {
                setCodeMap(wsParam.getCodeMap());
                
                for(Iterator it = otherOutput.keySet().iterator(); it.hasNext();) {
                    String key = (String) it.next();
                    genOutputHash(outputHash, (CacheResultSet) otherOutput.get(key), key);
                }
            }              
        }
        
        //결과 데이터 설정
        genOutputHash(outputHash, new HashMap[] { result }, "RESULT");
        return outputHash;
    }
}
