/*
 * Branch step that, for activities flagged HAS_MERGE, finds the matching merge activity and stores
 * the NEXT_GO_CNT attribute for it in merge info, updating first and inserting only when no row
 * matched. A MERGE_ACT_ID attribute is used after checking that it exists, shares the process and
 * version, and is a MERGE activity; otherwise the merge is found by walking transitions.
 */
package com.ixdevia.wf.inst.app.impl;

import com.ixdevia.wf.def.act.WfactModel;
import com.ixdevia.wf.def.act.WftrsModel;
import com.ixdevia.wf.inst.ProcessInstService;
import com.ixdevia.wf.inst.app.IApplication;
import com.ixdevia.wf.internal.dao.wfprocinstance.WfmergeinfoDAO;

import java.math.BigDecimal;
import java.util.HashMap;

import jspeed.base.query.DBAssistant;
import jspeed.base.util.StringHelper;
import jspeed.websvc.WSParam;

public class BranchApp implements IApplication{
    
    /**
     * Last merge id found, readable after execute; it is 0 before any HAS_MERGE run and -1 when
     * the walk finds no merge.
     */
    int mergeId =0;
    public int getMergeActId(){ return mergeId;}
    
    public BranchApp(){}
    
    public String execute(DBAssistant dba, WSParam params, WfactModel model) throws Exception {
        if("Y".equals(model.getAttribute("HAS_MERGE"))){
            
            WfmergeinfoDAO dao = new WfmergeinfoDAO(dba);
            HashMap param = new HashMap();
            param.put("INST_ID",params.getParameter("INST_ID"));
            param.put("WORK_ID",params.getParameter("WORK_ID"));
            // Resets the nested-branch count so a reused instance starts each walk at zero.
            childCnt = 0;
            String mergeActId = model.getAttribute("MERGE_ACT_ID");
            if(StringHelper.isNull(mergeActId)){
                mergeId = getMergeActId(model.getActid().intValue() );
            } else {
                mergeId = Integer.parseInt(mergeActId);
                WfactModel mergeModel = 
                    ProcessInstService.getInstance().getActivity(mergeId);
                if(mergeModel ==null)
                    throw new Exception("MERGE_ACT_ID ("+mergeActId+") "+
                            " DON'T EXIST ");
                if( !mergeModel.getProcId().equals(model.getProcId()) ||
                        !mergeModel.getProcVerId().equals(model.getProcVerId())) {
                    throw new Exception("MERGE_ACT_ID ("+mergeActId+") "+
                            " IS INVALID ( Diffrent ProcId/ProcVerId )");
                }
                if(!"MERGE".equals( mergeModel.getActconf().getActinvktpcd())){
                    throw new Exception("MERGE_ACT_ID ("+mergeActId+") "+
                            " IS NOT MERGE ACTIVITY");
                }
                
            }
            // A non-positive id, such as -1 from a walk that found nothing, writes nothing;
            // neither does a NEXT_GO_CNT of 0, which must be a BigDecimal attribute.
            if(mergeId>0){
            int nextGoCnt = ((BigDecimal)params.getAttribute("NEXT_GO_CNT")).intValue();
            if(nextGoCnt>0){
                param.put("MERGE_ACT_ID",new BigDecimal(mergeId));
                param.put("NEXT_GO_CNT",params.getAttribute("NEXT_GO_CNT"));
                int row= dao.update(param);
                if(row==0) dao.insert(param);
            } 
            }
        }
        return "success";
    }
    
    int childCnt = 0;
    /**
     * Follows only the first transition of each activity and counts nested HAS_MERGE branches so
     * their merges are skipped. For example, with B (a branch with a merge), then M1, then M2
     * after the start: B raises the count to 1, M1 lowers it to 0, and M2 is returned. Returns -1
     * when a transition or activity is missing.
     */
    protected int getMergeActId(int actId)throws Exception{
        WftrsModel[] trsModels = 
            ProcessInstService.getInstance().getTransition(actId);
        if(trsModels!=null && trsModels.length >0){
            int nextActId=trsModels[0].getNextactid().intValue();
            WfactModel nextModel = 
                ProcessInstService.getInstance().getActivity(nextActId);
            if(nextModel!=null){
                if(nextModel.getActconf().getActinvktpcd().equals("MERGE")){
                    if(childCnt==0) return nextActId;
                    else{
                       childCnt--;
                    }
                }
                if(nextModel.getActconf().getActinvktpcd().equals("BRANCH")
                        && "Y".equals(nextModel.getAttribute("HAS_MERGE"))){
                   childCnt++;
                }
               
                return getMergeActId(nextActId);
            } else {
                return -1;
            }
                
        } else {
           return -1;
        }
    } 
}
