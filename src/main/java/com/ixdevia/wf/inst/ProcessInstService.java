/*
 * Holds an in-memory copy of the workflow definitions and answers process-navigation questions
 * from it, so callers need not query the definition services for each step. The definitions are
 * processes, active versions, group membership, activities, transitions and lanes. One shared
 * instance is built through getInstance, whose constructor runs init to fill every map at once and
 * set the flag that the read methods check first. The reload and remove methods refresh or drop
 * the entries of one process version by asking the definition services again and merging or
 * replacing map entries. Navigation goes from a version's start activity through its outgoing
 * transitions to the next activities in display order. The create, update and delete methods build
 * parameter maps and pass them to a fresh ProcInst.
 */
package com.ixdevia.wf.inst;

import com.ixdevia.wf.def.act.ActivityDef;
import com.ixdevia.wf.def.act.WfactModel;
import com.ixdevia.wf.def.act.WftrsModel;
import com.ixdevia.wf.def.act.impl.ActivityDefImpl;
import com.ixdevia.wf.def.lane.LaneDef;
import com.ixdevia.wf.def.lane.WflaneModel;
import com.ixdevia.wf.def.lane.impl.LaneDefImpl;
import com.ixdevia.wf.def.proc.ProcessDef;
import com.ixdevia.wf.def.proc.WfprocModel;
import com.ixdevia.wf.def.proc.WfprocverModel;
import com.ixdevia.wf.def.proc.impl.DefaultProcessDefImpl;
import com.ixdevia.wf.internal.WfService;
import com.ixdevia.wf.internal.WfServiceException;
import com.ixdevia.wf.work.ProcInst;
import com.ixdevia.wf.work.ProcWork;
import com.ixdevia.wf.work.WorkException;
import com.ixdevia.wf.work.WorkParam;
import com.ixdevia.wf.work.impl.ProcInstImpl;
import com.ixdevia.wf.work.impl.ProcWorkImpl;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import jspeed.base.log.Logger;
import jspeed.base.query.DBAssistant;
import jspeed.base.util.DateHelper;
import jspeed.base.util.StringHelper;
import jspeed.websvc.WSParam;

public class ProcessInstService extends WfService{
	public final static String RCS_ID   = "$Id: ProcessInstService.java,v 1.43 2010/12/20 02:43:09 wfdev Exp $";
	public final static String RCS_REV  = "$Revision: 1.43 $";
	/**
	 * Process id (BigDecimal) to WfprocModel; getProc fills missing entries lazily through
	 * reloadProc.
	 */
	private HashMap procList					= null;
	/**
	 * Key "procId.procVerId" to WfprocverModel; the same dotted version key is used by
	 * ProcGroupMap, procActList, startActList and finishActList.
	 */
	private HashMap activeProcVerList			= null;
	/**
	 * Version key to the list of group ids (BigDecimal) the version is offered to; removeProcess
	 * needs it to find which group lists to clean.
	 */
	private HashMap ProcGroupMap				= null;
	/**
	 * Group id to the list of process ids offered to that group; group 0 is always merged into
	 * every caller's result in getMyGroupProc.
	 */
	private HashMap activeProcGroupMap			= null;
	private HashMap activeProcGroupNm			= null;
	/**
	 * Version key to the single start (and, below, finish) WfactModel of that version.
	 */
	private HashMap startActList				= null;
	private HashMap finishActList				= null;
	private HashMap actList						= null;
	/**
	 * Version key to the list of activity ids belonging to that version.
	 */
	private HashMap procActList					= null;
	/**
	 * Activity id to the list of its outgoing transition ids; the models themselves live in
	 * trsData, keyed by transition id.
	 */
	private HashMap trsList						= null;
	private HashMap trsData                     = null;
	/**
	 * Key "procId.procVerId.actId" of the target activity to the ids of transitions entering it,
	 * used to find the transition that created a work item.
	 */
	private HashMap prevTrsList					= null;
	private HashMap laneList					= null;
	/**
	 * Set only when every map in init loaded; each read method throws while it is false.
	 */
	private boolean initializeYN				= false;
	private static volatile ProcessInstService m_singleton = null;
	private Logger engineLogger;
	
	private ProcessInstService() {
		init();
	}

	/**
	 * The field is volatile, so a thread that sees it non-null outside the lock also sees a fully
	 * constructed instance; the second null check stops two threads that both passed the first
	 * check from building two instances.
	 */
	public static ProcessInstService getInstance() {
		if (m_singleton == null)
			synchronized (ProcessInstService.class) {
				if (m_singleton == null)
					m_singleton = new ProcessInstService();
			}
		return m_singleton;
	}
	
	public boolean isInitialized() {
		return initializeYN;
	}

	public boolean getVerbose() {
		return true;
	}

	/**
	 * Loads every cache in one pass from fresh definition-service objects; the grouped results
	 * arrive as maps keyed by fixed names, which are split into the separate fields here.
	 */
	public void init() {
		try {
			engineLogger = new Logger("workflow.engine.log");
			procList = getProcDef().getProcList();
			activeProcVerList = getProcDef().getActiveProcVerList();
			HashMap groupTemp  = getProcDef().getActiveProcVerGroupMap();
			ProcGroupMap        = (HashMap)groupTemp.get("WF_PROC_GROUP_MAP");
			activeProcGroupMap  = (HashMap)groupTemp.get("WF_GROUP_POOL_MAP");
			activeProcGroupNm    = (HashMap)groupTemp.get("WF_GROUP_NM");
			HashMap actTemp 	= getActDef().listActiveActDefAll();
			actList				= (HashMap)actTemp.get("ACT_LIST");
			procActList			= (HashMap)actTemp.get("PROC_ACT_LIST");
			HashMap trsTemp 	= getActDef().listActiveTrsDefAll();
			trsList    = (HashMap)trsTemp.get("ACT_TRS");
			trsData    = (HashMap)trsTemp.get("TRS");
			prevTrsList    = (HashMap)trsTemp.get("PREV_ACT_TRS");
			startActList        = getActDef().listStartActDefAll();
			finishActList       = getActDef().listFinishActDefAll();
			laneList            = getLaneDef().listActiveLaneDefAll();
			// Reached only if no call above threw, so a partial load leaves the flag false and the
			// read methods refuse to serve.
			initializeYN = true;
		} catch (Exception e) {
			initializeYN = false;
    		System.out.println("ProcessInstService initialization failed !!");
    		e.printStackTrace();
    	}
	}

	public void reloadAll() throws WfServiceException, Exception{
		init();
	}

	/**
	 * Refreshes the cached definitions of one version before deleteTestData runs.
	 */
	public void releaseProcess(BigDecimal proc_id, BigDecimal proc_ver_id) throws WfServiceException, Exception{
		// 1. 메모리 객체 재로딩
		reloadProcess(proc_id, proc_ver_id);
		// 2. 테스트 데이터 삭제
		deleteTestData(proc_id, proc_ver_id);
	}

	public void reloadPKG(BigDecimal pkg_id) throws WfServiceException, Exception{
		
	}
	/**
	 * The steps run in this order because reloadProcGroup reads the version model through
	 * getProcVer, which needs the entry reloadProcVer has just put in activeProcVerList.
	 */
	public void reloadProcess(BigDecimal proc_id, BigDecimal proc_ver_id) throws WfServiceException, Exception{
		System.out.println("@@@@@@@@@\ufffdw\u03bc\ufffd\ufffd\ufffd \ufffd\u07b8\ufffd \ufffd\ufffd\ufffd\ufffd\u01ae : " + proc_id + "," + proc_ver_id);
		// 1. 프로세스 객체 재로딩
		reloadProc(proc_id);
		// 2. 프로세스 버전 객체 재로딩
		reloadProcVer(proc_id, proc_ver_id);
		// 3. 그룹
		reloadProcGroup(proc_id, proc_ver_id);
		// 4. 액티비티 객체 재로딩
		reloadAct(proc_id, proc_ver_id);
		// 5. 트랜지션 객체 재로딩
		reloadTrs(proc_id, proc_ver_id);
		// 6. 레인 객체 재로딩
		reloadLane(proc_id, proc_ver_id);
	}
	
	public void deleteTestProcess(BigDecimal proc_id, BigDecimal proc_ver_id) throws WfServiceException, Exception{
		removeProcess(proc_id, proc_ver_id);
		deleteTestData(proc_id, proc_ver_id);
	}
	
	/**
	 * Drops every cached trace of one version in dependency order: group and activity lists are
	 * read for their ids before their own keys are removed, so the dependent entries can still be
	 * located.
	 */
	public void removeProcess(BigDecimal proc_id, BigDecimal proc_ver_id) throws WfServiceException, Exception{
		String proc_key = proc_id.toString() + "." + proc_ver_id.toString();
		// Removal here is by process id alone, so the process entry goes even if other versions of
		// it remain cached.
		procList.remove(proc_id);
		activeProcVerList.remove(proc_key);
		BigDecimal groupId = null;
		ArrayList groupList = (ArrayList)ProcGroupMap.get(proc_key);
		// For each group the version belonged to, the process id is taken out of that group's
		// process list.
		for(int i=0; i < groupList.size(); i++){
		    groupId = (BigDecimal)groupList.get(i);
		    ArrayList procList = (ArrayList)activeProcGroupMap.get(groupId);
		    procList.remove(proc_id);             
	    }
		ProcGroupMap.remove(proc_key);
		BigDecimal remActId = null;
		ArrayList remActList = (ArrayList)procActList.get(proc_key);
		// For each activity of the version, the activity, its incoming-transition list and its
		// outgoing transitions in both trsList and trsData are removed.
		for(int i=0; i < remActList.size(); i++){
			remActId = (BigDecimal)remActList.get(i);
			actList.remove(remActId);
			prevTrsList.remove(proc_key+"."+remActId.toString());
			if(trsList.containsKey(remActId)){
				ArrayList trsIdList = (ArrayList)trsList.get(remActId);
				for(int j=0; j < trsIdList.size(); j++)
					trsData.remove((BigDecimal)trsIdList.get(j));
				trsList.remove(remActId);
			}
		}
		procActList.remove(proc_key);
		startActList.remove(proc_key);
		finishActList.remove(proc_key);
		// Lanes are not keyed by version, so every lane is scanned and matched on process and
		// version id; removal goes through the iterator because removing from the map during
		// iteration would throw ConcurrentModificationException.
		Set set = laneList.keySet();
		Iterator keys = set.iterator();
		while(keys.hasNext()){
			BigDecimal lane_id = (BigDecimal)keys.next();
			WflaneModel laneModel = (WflaneModel)laneList.get(lane_id);
			// Ids are compared as int values, so BigDecimals such as 5 and 5.0 still match.
			if(laneModel.getProcid().intValue() == proc_id.intValue() 
					&& laneModel.getProcverid().intValue() == proc_ver_id.intValue())
				keys.remove();
		}
	}

	public void deleteTestData(BigDecimal proc_id, BigDecimal proc_ver_id) throws WfServiceException, Exception{

	}
	
	/**
	 * findProc returns the current rows keyed by process id; an empty result means the process no
	 * longer exists.
	 */
	public void reloadProc(BigDecimal proc_id) throws WfServiceException, Exception{
		HashMap procData = getProcDef().findProc(proc_id);
		// A deleted process leaves the catalogue and the group lists that offer it.
		if(procData.isEmpty() && procList.remove(proc_id) != null)
			removeFromGroups(proc_id);
		memoryUpdateProc(procData);
	}

	/**
	 * Removes the process id from every group's list, whichever groups it belonged to.
	 */
	private void removeFromGroups(BigDecimal proc_id) {
		Iterator groups = activeProcGroupMap.values().iterator();
		while(groups.hasNext()) ((ArrayList)groups.next()).remove(proc_id);
	}

	public void reloadProcVer(BigDecimal proc_id, BigDecimal proc_ver_id) throws WfServiceException, Exception{
		memoryUpdateProcVer(getProcDef().getActiveProcVerByProc(proc_id, proc_ver_id));
	}
	
	/**
	 * Rebuilds group membership for one version: clearing first keeps the process out of groups
	 * the new definition dropped, then the freshly loaded groups are merged back in.
	 */
	public void reloadProcGroup(BigDecimal proc_id, BigDecimal proc_ver_id) throws WfServiceException, Exception{
		// The process leaves every group list first; the published version's groups offer it again.
		removeFromGroups(proc_id);
		HashMap result = getProcDef().getActiveProcVerGroupMapByProc(proc_id, proc_ver_id);
		HashMap procGroupMapTemp  = (HashMap)result.get("WF_PROC_GROUP_MAP");
		// When the version defines no groups but its group-use flag is "Y", a synthetic group 0
		// named "ALL" is built holding just this process, in the same three-map shape the
		// definition service returns.
		if(procGroupMapTemp.size() == 0){
			WfprocverModel procVerModel = this.getProcVer(proc_id.intValue(), proc_ver_id.intValue());
			if("Y".equals(procVerModel.getProctgroupuseyn())){
				HashMap groupMap = new HashMap();
				HashMap groupNm = new HashMap();
				HashMap procGroupMap = new HashMap();
				// ALL 세팅
				BigDecimal group_id = new BigDecimal(0);
				ArrayList list = new ArrayList();
				list.add(proc_id);
				groupMap.put(group_id, list);
				ArrayList tempGroupList = new ArrayList();
				tempGroupList.add(group_id);
				procGroupMap.put(proc_id.toString()+"."+proc_ver_id.toString(), tempGroupList);
				groupNm.put(group_id, "ALL");
				result.put("WF_PROC_GROUP_MAP", procGroupMap);
				result.put("WF_GROUP_POOL_MAP", groupMap);
				result.put("WF_GROUP_NM", groupNm);
			}
		}
		// Merging into the shared maps happens only after result has its final contents, whether
		// loaded or synthetic.
		memoryUpdateProcGroup(result);
	}
	
	public void reloadAct(BigDecimal proc_id, BigDecimal proc_ver_id) throws WfServiceException, Exception{
		memoryUpdateAct(getActDef().listActiveActDefByProc(proc_id, proc_ver_id), 
				getActDef().listStartActDefByProc(proc_id, proc_ver_id), 
				getActDef().listFinishActDefByProc(proc_id, proc_ver_id));
	}

	public void reloadTrs(BigDecimal proc_id, BigDecimal proc_ver_id) throws WfServiceException, Exception{
		memoryUpdateTrs(getActDef().listActiveTrsDefByProc(proc_id, proc_ver_id));
	}
	
	public void reloadLane(BigDecimal proc_id, BigDecimal proc_ver_id) throws WfServiceException, Exception{
		memoryUpdateLane(getLaneDef().listActiveLaneDefByProc(proc_id, proc_ver_id));
	}
	
	/**********************
	 * 프로세스, 프로세스버전, 액티비티 데이터 업데이트
	 **********************/
	private void memoryUpdateProc(HashMap procData) throws WfServiceException, Exception{
		// Copies each loaded process into procList, replacing an existing entry with the same id.
		System.out.println("@@@@@@@@@memoryUpdateProc="+procData);
		Set set = procData.keySet();	
		Iterator keys = set.iterator();
		while (keys.hasNext()) {
			BigDecimal up_procId = (BigDecimal)keys.next();
			procList.put(up_procId, (WfprocModel)procData.get(up_procId));
		}
	}

	private void memoryUpdateProcVer(HashMap procVerData) throws WfServiceException, Exception{
		System.out.println("@@@@@@@@@memoryUpdateProcVer="+procVerData);
		Set set = procVerData.keySet();
		Iterator keys = set.iterator();
		while (keys.hasNext()) {
			String up_procKey = (String)keys.next();
			activeProcVerList.put(up_procKey, (WfprocverModel)procVerData.get(up_procKey));
		}
	}

	/**
	 * Unlike the activity and transition updates, group lists are merged: ids already present stay
	 * and only missing ones are appended, so memberships of other versions are kept.
	 */
	private void memoryUpdateProcGroup(HashMap groupTemp) throws WfServiceException, Exception {
		// 생성 중인 프로세스의 group 처리를 위한 메모리 데이터를 업데이트 한다.
	    HashMap procMap = (HashMap)groupTemp.get("WF_PROC_GROUP_MAP");
        Set set = procMap.keySet();
        Iterator keys = set.iterator();
        while (keys.hasNext()) {
        	String procKey = (String)keys.next();
        	if(ProcGroupMap.containsKey(procKey)){
        		ArrayList list = (ArrayList)ProcGroupMap.get(procKey);
        		// For example, a cached list [3] merged with [3, 7] becomes [3, 7].
        		ArrayList tempList = (ArrayList)procMap.get(procKey);
        		for(int i=0; i<tempList.size(); i++)
        			if(!list.contains((BigDecimal)tempList.get(i)))
        				list.add(tempList.get(i));
        	}else
        		ProcGroupMap.put(procKey, (ArrayList)procMap.get(procKey));
        }
        HashMap procGroupMap = (HashMap)groupTemp.get("WF_GROUP_POOL_MAP");
        set = procGroupMap.keySet();
	   	keys = set.iterator();
		while (keys.hasNext()) {
			BigDecimal group_id = (BigDecimal)keys.next();
			if(activeProcGroupMap.containsKey(group_id)){
        		ArrayList list = (ArrayList)activeProcGroupMap.get(group_id);
        		ArrayList tempList = (ArrayList)procGroupMap.get(group_id);
        		for(int i=0; i<tempList.size(); i++)
        			if(!list.contains((BigDecimal)tempList.get(i)))
        				list.add(tempList.get(i));
        	}else
        		activeProcGroupMap.put(group_id, (ArrayList)procGroupMap.get(group_id));
	   	}
	   	HashMap procGroupNm = (HashMap)groupTemp.get("WF_GROUP_NM");
        set = procGroupNm.keySet();
  		keys = set.iterator();
  		while (keys.hasNext()) {
  			BigDecimal group_id = (BigDecimal)keys.next();
  			activeProcGroupNm.put(group_id, (String)procGroupNm.get(group_id));
  		}
  		System.out.println("@@@@@@@@@ProcGroupMap="+ProcGroupMap);
  		System.out.println("@@@@@@@@@activeProcGroupMap="+activeProcGroupMap);
	}	
	
	/**
	 * Each entry of the loaded maps replaces the cached one under the same key; entries the new
	 * data lacks are left as they were.
	 */
	private void memoryUpdateAct(HashMap actTemp, HashMap startActData, HashMap finishActData) throws WfServiceException, Exception {
		HashMap actData = (HashMap)actTemp.get("ACT_LIST");
		HashMap procActData = (HashMap)actTemp.get("PROC_ACT_LIST");
		Set set = actData.keySet();	
		Iterator keys = set.iterator();
		while (keys.hasNext()) {
			BigDecimal up_actId = (BigDecimal)keys.next();
			actList.put(up_actId, (WfactModel)actData.get(up_actId));
		}
		set = procActData.keySet();	
		keys = set.iterator();
		while (keys.hasNext()) {
			String proc_key = (String)keys.next();
			procActList.put(proc_key, (ArrayList)procActData.get(proc_key));
		}
		set = startActData.keySet();
		keys = set.iterator();
		while (keys.hasNext()) {
			String procKey = (String)keys.next();
			startActList.put(procKey, (WfactModel)startActData.get(procKey));
		}
		set = finishActData.keySet();
		keys = set.iterator();
		while (keys.hasNext()) {
			String procKey = (String)keys.next();
			finishActList.put(procKey, (WfactModel)finishActData.get(procKey));
		}
	}
	
	/**
	 * Refreshes one transition: its id is added to the source activity's outgoing list and to the
	 * incoming list of its target, and the model replaces the cached one.
	 */
	public void reloadTrs(BigDecimal trsId) throws WfServiceException, Exception {
		WftrsModel model = getActDef().getTrs(trsId);
		trsList.put(model.getActid(), addTrs((ArrayList)trsList.get(model.getActid()), model));
		trsData.put(trsId, model);
		WfactModel act = getActivity(model.getActid().intValue());
		// The incoming key is built from the source activity's process and version plus the target
		// id, e.g. process 4, version 2, target 31 gives "4.2.31".
		String nextActKey = act.getProcId() + "." + act.getProcVerId() + "." + model.getNextactid();
		prevTrsList.put(nextActKey, addTrs((ArrayList)prevTrsList.get(nextActKey), model));
	}
	
	/**
	 * Ids with no cached model are skipped; for the rest, the id is removed from its source
	 * activity's list, from every incoming list (the target is not looked up), and from trsData.
	 */
	public void removeTrs(BigDecimal[] trsIds) {
		for(int i=0; i<trsIds.length; i++) {
			WftrsModel model = (WftrsModel)trsData.get(trsIds[i]);
			if(model != null) {
				ArrayList trsListData = (ArrayList)trsList.get(model.getActid());
				trsListData.remove(trsIds[i]);
				Iterator prevTrsListData = prevTrsList.values().iterator();
				while(prevTrsListData.hasNext()) ((ArrayList)prevTrsListData.next()).remove(trsIds[i]);
				trsData.remove(trsIds[i]);
			}
		}
	}
	
	/**
	 * Returns the list to store: a new one-element list when none existed, otherwise the given
	 * list with the id appended unless already present.
	 */
	private ArrayList addTrs(ArrayList list, WftrsModel model) {
		if(list != null) {
			// 이미 등록된 트랜지션이면 추가하지 않는다.
			if(!list.contains(model.getTrsId()))
				list.add(model.getTrsId());
		} else {
			list = new ArrayList();
			list.add(model.getTrsId());
			return list;
		}
		return list;
	}
	
	/**
	 * Each list or model under a key in the update replaces the cached value; lists are not
	 * merged, so a reloaded activity's transitions are exactly those just loaded.
	 */
	private void memoryUpdateTrs(HashMap trsTemp) throws WfServiceException, Exception {
		HashMap up_trsList = (HashMap)trsTemp.get("ACT_TRS");
        HashMap up_trsData = (HashMap)trsTemp.get("TRS");
        HashMap up_prevTrsList = (HashMap)trsTemp.get("PREV_ACT_TRS");
        Set set = up_trsList.keySet();
        Iterator keys = set.iterator();
        while (keys.hasNext()) {
            BigDecimal act_id = (BigDecimal)keys.next();
            trsList.put(act_id, (ArrayList)up_trsList.get(act_id));
        }
        set = up_trsData.keySet(); 
        keys = set.iterator();
        while (keys.hasNext()) {
            BigDecimal trs_id = (BigDecimal)keys.next();
            trsData.put(trs_id, (WftrsModel)up_trsData.get(trs_id));
        }
        set = up_prevTrsList.keySet();
        keys = set.iterator();
        while (keys.hasNext()) {
            String next_act_key = (String)keys.next();
            prevTrsList.put(next_act_key, (ArrayList)up_prevTrsList.get(next_act_key));
        }
	}
	
	public void memoryUpdateLane(HashMap laneData) throws WfServiceException, Exception {
		Set set = laneData.keySet();	
		Iterator keys = set.iterator();
		while (keys.hasNext()) {
			BigDecimal up_laneId = (BigDecimal)keys.next();
			laneList.put(up_laneId, (WflaneModel)laneData.get(up_laneId));
		}
	}
	
	/**
	 * Puts or replaces a single lane keyed by its own lane id.
	 */
	public void memoryUpdateLane(WflaneModel model) throws WfServiceException, Exception {
		laneList.put(model.getLaneid(), model);
	}
	
	public void store(OutputStream out) throws WfServiceException {}

	public void destroy() throws WfServiceException {}

	public HashMap execute(HashMap params) throws Exception {
		return new HashMap();
	}
	
	/**
	 * Each of these accessors returns a new implementation object per call; nothing is cached
	 * between calls.
	 */
	public LaneDef getLaneDef() throws WfServiceException {
		return new LaneDefImpl();
	}
	
	public ActivityDef getActDef() throws WfServiceException {
		return new ActivityDefImpl();
	}
	
	public ProcessDef getProcDef() throws WfServiceException {
		return new DefaultProcessDefImpl();
	}
	
	public ProcInst getProcInst() throws WfServiceException {
		return new ProcInstImpl();
	}
	
	public ProcWork getProcWork() throws WfServiceException {
		return new ProcWorkImpl();
	}
	
	/**
	 * Convenience overload: one group, pkgId -1 (no package or web filter), web mode.
	 */
	public WfprocModel[] getMyGroupProc(int group_id) throws WfServiceException {
		return getMyGroupProc(new BigDecimal[]{new BigDecimal(group_id)}, -1, true);
	}

	public WfprocModel[] getMyGroupProc(int group_id, int pkgId) throws WfServiceException {
		return getMyGroupProc(new BigDecimal[]{new BigDecimal(group_id)}, pkgId, true);
	}

	public WfprocModel[] getMyGroupProc(BigDecimal[] group_id, int pkgId) throws WfServiceException {
		return getMyGroupProc(group_id, pkgId, true);
	}
	
	/**
	 * Collects the distinct process ids of the given groups plus group 0, keeps only processes in
	 * status "RELEASED" that pass the package and web filters, and returns them or null when none
	 * match.
	 */
	public WfprocModel[] getMyGroupProc(BigDecimal[] group_id, int pkgId, boolean isWeb) throws WfServiceException {
		ArrayList temp_procModels = new ArrayList();
		WfprocModel[] procModels = null;
		try{
			if(!initializeYN)
			throw new WfServiceException("ProcessInstService is not initialized!!");
			ArrayList procKeyList = new ArrayList();
			for(int groupIndex=0; groupIndex < group_id.length; groupIndex++){
	            if(activeProcGroupMap.containsKey(group_id[groupIndex])){
	                ArrayList temp = (ArrayList)activeProcGroupMap.get(group_id[groupIndex]);
	                for(int i=0; i<temp.size(); i++){
	                	if(!procKeyList.contains((BigDecimal)temp.get(i)))
	                		procKeyList.add(temp.get(i));
	                }
	            }
			}
			// -- group없음.
			if(activeProcGroupMap.containsKey(new BigDecimal(0))){
			    ArrayList temp = (ArrayList)activeProcGroupMap.get(new BigDecimal(0));
		        for(int i=0; i<temp.size(); i++){
		        	if(!procKeyList.contains((BigDecimal)temp.get(i)))
		        		procKeyList.add(temp.get(i));
		        }
			}
			
			// An id listed in a group but missing from procList is treated as a loading error and
			// ends in a WfServiceException.
			if(procKeyList.size() > 0){
				for(int i=0; i < procKeyList.size(); i++){
					if(!procList.containsKey((BigDecimal)procKeyList.get(i)))
						throw new WfServiceException("ProcessInstService.getMyGroupProc() :: Data Loading error..");
					WfprocModel procModel = (WfprocModel)procList.get((BigDecimal)procKeyList.get(i)); 
					if("RELEASED".equals(procModel.getProcstatuscd())){
					    // With pkgId -1 every released process passes and checkWebPage is not
					    // consulted; otherwise both the package id and the web flag must match.
					    if(pkgId == -1 || (procModel.getPkgid().intValue() == pkgId && checkWebPage(isWeb, procModel.isWeb()))){
							try{
								// The priority is used as an insert position in the partly filled
								// list; when it is out of range or null the add throws and the
								// model is appended instead. For example, with two models already
								// placed, priority 1 inserts at index 1 and shifts the second one,
								// while priority 5 appends at the end.
								temp_procModels.add(procModel.getProcpriority().intValue(), procModel);
							} catch(Exception e){
								temp_procModels.add(procModel);
							}
					    }
				    }
				}
			} 
			if(temp_procModels.size() > 0){
				procModels = new WfprocModel[temp_procModels.size()];
				for(int i=0; i < temp_procModels.size(); i++)
					procModels[i] = (WfprocModel)temp_procModels.get(i);
				return procModels;
			}
			else
				return procModels;
		}catch(Exception e){
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}
	
	/**
	 * A null flag means the process is shown everywhere; otherwise "Y" matches only web callers
	 * and "N" only non-web callers, and any other value matches neither.
	 */
	private boolean checkWebPage(boolean isWeb, String webYn){
	    if(webYn == null)
	        return true;
	    if(isWeb && "Y".equals(webYn))
	        return true;
	    if(!isWeb && "N".equals(webYn))
	        return true;
	    
	    return false;
	}
	
	/**
	 * Returns every cached process in the map's iteration order, which is not sorted by id or
	 * priority.
	 */
	public WfprocModel[] getActiveProcList() throws WfServiceException {
		WfprocModel[] WfprocModels = null;
		try{
			if(!initializeYN)
				throw new WfServiceException("ProcessInstService is not initialized!!");
			WfprocModels = new WfprocModel[procList.size()];
			int index = 0;
			Set set = procList.keySet();
			Iterator keys = set.iterator();
			while (keys.hasNext()) {
				BigDecimal procVerKey = (BigDecimal)keys.next();
				WfprocModels[index] = (WfprocModel)procList.get(procVerKey);
				index++;
			}
			return WfprocModels;
		}catch(Exception e){
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}
	
	/**
	 * Returns the cached list itself, or null when the version has no group entry.
	 */
	public ArrayList getMyGroup(int proc_id, int proc_ver_id) throws WfServiceException {
		ArrayList groupList = null;
		try{
			if(!initializeYN)
				throw new WfServiceException("ProcessInstService is not initialized!!");
			if(ProcGroupMap.containsKey(proc_id+"."+proc_ver_id))
				groupList = (ArrayList)ProcGroupMap.get(proc_id+"."+proc_ver_id);
			return groupList;
		}catch(Exception e){
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}
	
	/**
	 * A cache miss triggers a reload of that one process, so a process released after init is
	 * found on first use; null is returned if the reload finds nothing.
	 */
	public WfprocModel getProc(int proc_id) throws WfServiceException {
		try{
			if(!initializeYN)
				throw new WfServiceException("ProcessInstService is not initialized!!");
			BigDecimal procId = new BigDecimal(proc_id);
			WfprocModel model = (WfprocModel)procList.get(procId);
			if(model == null){
				reloadProc(procId);
				model = (WfprocModel)procList.get(procId);
			}
			return model;
		}catch(Exception e){
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}
	
	public String getActiveProcGroupName(int group_id) throws WfServiceException {
	    try{
	        if(!initializeYN)
	            throw new WfServiceException("ProcessInstService is not initialized!!");
	        return (String)activeProcGroupNm.get(new BigDecimal(group_id));
	    }catch(Exception e){
	        e.printStackTrace();
	        throw new WfServiceException(e);
	    }
	}
	
	/**
	 * Looks up the process (loading it if needed) to learn its active version id, then reads that
	 * version's model, e.g. process 4 with active version 2 reads key "4.2".
	 */
	public WfprocverModel getActiveProcVer(int proc_id) throws WfServiceException {
		try{
			if(!initializeYN)
		    	throw new WfServiceException("ProcessInstService is not initialized!!");
			WfprocModel procModel = getProc(proc_id);
			return (WfprocverModel)activeProcVerList.get(proc_id+"."+procModel.getProcactiveverid().toString());
		}catch(Exception e){
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}

	public WfprocverModel getProcVer(int proc_id, int proc_ver_id) throws WfServiceException {
		try{
			if(!initializeYN)
		    	throw new WfServiceException("ProcessInstService is not initialized!!");
			return (WfprocverModel)activeProcVerList.get(proc_id+"."+proc_ver_id);
		}catch(Exception e){
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}
	
	/**
	 * Matches keys by the prefix "procId." so that process 1 picks "1.3" but not "12.3"; the order
	 * of the result follows the map's iteration order.
	 */
	public WfprocverModel[] listProcVer(int proc_id) throws WfServiceException {
		WfprocverModel[] procverModels = null;
		try{
			if(!initializeYN)
			throw new WfServiceException("ProcessInstService is not initialized!!");
			String procKey = proc_id+".";
			ArrayList procVerkeyList = new ArrayList();
			Set set = activeProcVerList.keySet();
			Iterator keys = set.iterator();
			while (keys.hasNext()) {
				String procVerKey = (String)keys.next();
				if(procVerKey.startsWith(procKey))
					procVerkeyList.add(procVerKey);
			}
			procverModels = new WfprocverModel[procVerkeyList.size()];
			for(int i=0; i < procVerkeyList.size(); i++)
				procverModels[i] = (WfprocverModel)activeProcVerList.get((String)procVerkeyList.get(i));
			return procverModels;
		}catch(Exception e){
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}
	
	/**
	 * Attaches the start activity's outgoing transitions to the cached model on every call before
	 * returning it; a version with no start activity ends in a WfServiceException.
	 */
	public WfactModel getStartActivity(int proc_id, int proc_ver_id) throws WfServiceException {
		WfactModel actModel = null;
		try{
			if(!initializeYN)
			throw new WfServiceException("ProcessInstService is not initialized!!");
			actModel = (WfactModel)startActList.get(proc_id+"."+proc_ver_id);
			if(actModel == null)
				throw new Exception("ProcessInstService.getStartActivity() :: START ACTIVITY NOT FOUND[PROC_ID="+proc_id+" PROC_VER_ID="+proc_ver_id+"]");
			actModel.setTrsModel(getTransition(actModel.getActid().intValue()));
			return actModel;
		}catch(Exception e){
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}

	/**
	 * Resolves the active version, then its start activity, and returns the activities that follow
	 * it, i.e. the first steps a new instance can move to.
	 */
	public WfactModel[] getInitActivity(int proc_id) throws WfServiceException {
	    WfprocverModel procverModel = getActiveProcVer(proc_id);
	    WfactModel startActModel = getStartActivity(proc_id, procverModel.getProcverid().intValue());
	    return getNextActivity(startActModel.getActid().intValue());	    
	}
	
	/**
	 * True only when the version has a finish activity and its id equals act_id; a version with
	 * none gives false, not an exception.
	 */
	public boolean isFinishActivity(int proc_id, int proc_ver_id, int act_id) throws WfServiceException {
	    boolean result = false;
	    WfactModel actModel = null;
	    
	    try{
			if(!initializeYN){
				throw new WfServiceException("ProcessInstService is not initialized!!");
	        }
		    if(finishActList.containsKey(proc_id+"."+proc_ver_id)){
		        actModel = (WfactModel)finishActList.get(proc_id + "." + proc_ver_id);
		        if(act_id == actModel.getActid().intValue()){
		            result = true;
		        }
		    }
		    return result;
		}catch(Exception e){
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}

	public WfactModel getFinishActivity(int proc_id, int proc_ver_id) throws WfServiceException {
		WfactModel actModel = null;
		try{
			if(!initializeYN)
			throw new WfServiceException("ProcessInstService is not initialized!!");
			actModel = (WfactModel)finishActList.get(proc_id+"."+proc_ver_id);
			if(actModel == null)
				throw new Exception("ProcessInstService.getFinishActivity() :: FINISH ACTIVITY NOT FOUND[PROC_ID="+proc_id+" PROC_VER_ID="+proc_ver_id+"]");
			return actModel;
		}catch(Exception e){
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}
	
	/**
	 * Falls back to the definition service when the activity is not cached; the loaded model is
	 * returned but not added to actList.
	 */
	public WfactModel getActivity(int act_id) throws WfServiceException {
		try{
			if(!initializeYN)
				throw new WfServiceException("ProcessInstService is not initialized!!");
			BigDecimal actId = new BigDecimal(act_id);
			WfactModel model = (WfactModel)actList.get(actId);
			if(model == null)
				model = getActDef().getActivityDef(actId);
			return model;
		}catch(Exception e){
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}
	
	/**
	 * Returns the target of an outgoing transition whose invocation type is "DELETE", the last
	 * such one if several, or null when none exists.
	 */
	public WfactModel getNextDeleteActivity(int act_id) throws WfServiceException{
		try{
			WfactModel actModel = null;
			WftrsModel[] trsModels = getTransition(act_id);
			if (trsModels.length >= 1){
				for (int i=0; i<trsModels.length; i++) {
		            WfactModel tempActModel = getActivity(trsModels[i].getNextactid().intValue());
		            if("DELETE".equals(tempActModel.getActconf().getActinvktpcd())){
		                actModel = tempActModel;
		            }
				}
			}
			return actModel;
		}catch(Exception e){
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}
	
	/**********************
	 * 중복 노드를 방지 하기 위해 이미 담긴 액티비티 id 목록으로 중복을 검사한다.
	 **********************/	
	public WfactModel[] getNextActivity(int act_id) throws WfServiceException {
		// next-activities 결과 판단을 위한 변수
		try{
			// When the step has a "DELETE" target, that target is left out of the result and the
			// array is sized one shorter than the transition count.
			boolean nextDelActYn = false;			
			//--------------------------- DELETE ----------------------------------
			System.out.println("@@@@@@@@@@@@" + getNextDeleteActivity(act_id));
			if(getNextDeleteActivity(act_id) != null)
				nextDelActYn = true;
			//---------------------------------------------------------------------
			WfactModel[] actModels = null;
			WftrsModel[] trsModels = getTransition(act_id);
			ArrayList orderList = null;
			ArrayList actIdList = null;
		
			// With no outgoing transitions actModels stays null and null is returned.
			if (trsModels.length >= 1){
				//--------------------------- DELETE ----------------------------------
	 	        if(nextDelActYn)
		 	        actModels = new WfactModel[trsModels.length-1];
		 	    else
		 	    	actModels = new WfactModel[trsModels.length];
			 	//---------------------------------------------------------------------
				orderList = new ArrayList();
				actIdList = new ArrayList();
				for (int i=0; i<trsModels.length; i++) {
		            WfactModel actModel = getActivity(trsModels[i].getNextactid().intValue());
		            BigDecimal trsOrder = trsModels[i].getNextActDisplayOrder();
		            
		            //--------------------------- DELETE ----------------------------------
		            if(nextDelActYn){
			            if(!"DELETE".equals(actModel.getActconf().getActinvktpcd()))        
					        orderList.add(trsOrder);
		            }
		            else
		            	orderList.add(trsOrder);
		            //---------------------------------------------------------------------
				}
				// Display orders are sorted ascending, then for each order value every transition
				// with that value (compared as ints) fills slot k; e.g. transitions to A with
				// order 2 and to B with order 1 give [B, A].
				Collections.sort(orderList);
				for(int k=0; k < orderList.size(); k++){
				    BigDecimal nowOrder = (BigDecimal)orderList.get(k);
					for (int i=0; i<trsModels.length; i++) {
						BigDecimal trsOrder = trsModels[i].getNextActDisplayOrder();
						if(nowOrder.intValue() == trsOrder.intValue()){
							WfactModel actModel = getActivity(trsModels[i].getNextactid().intValue());
							// setCre_tr_id writes the transition id onto the model getActivity
							// returns, which is the shared cached instance when the activity is in
							// actList.
							actModel.setCre_tr_id(trsModels[i].getTrsId());
							//--------------------------- DELETE ----------------------------------
				            if(nextDelActYn){
				            	if(!"DELETE".equals(actModel.getActconf().getActinvktpcd())){  
				            		// actIdList holds ids already placed as strings, so an
				            		// activity reachable through two transitions appears only at
				            		// its first, lowest-ordered slot.
				            		if(!actIdList.contains(String.valueOf(actModel.getActid().intValue())))
				            			actModels[k] = actModel;
				            	}
				            }
				            else{
				            	if(!actIdList.contains(String.valueOf(actModel.getActid().intValue())))
				            		actModels[k] = actModel;
				            }
				            //---------------------------------------------------------------------
				        }
				    }
					if(actModels[k] != null)
						actIdList.add(String.valueOf(actModels[k].getActid().intValue()));
		        }
				// Slots left empty (DELETE targets, an activity reached twice) are dropped.
				ArrayList placed = new ArrayList(Arrays.asList(actModels));
				placed.removeAll(Collections.singleton(null));
				actModels = (WfactModel[])placed.toArray(new WfactModel[placed.size()]);
				System.out.println("@@@@@@@@@@@@@@-------ACTLIST----@@@@@@@@@@@@@");
				System.out.println(actIdList);
				for(int i=0; i<actModels.length; i++){
					System.out.println(actModels[i].getActid() + ":" + actModels[i].getActname());
				}
				System.out.println("@@@@@@@@@@@@@@-------ACTLIST----@@@@@@@@@@@@@");
			}
		    return actModels;
		}catch(Exception e){
			e.printStackTrace();
			throw new WfServiceException(e);
		}		
	}
	
	/**
	 * Resolves each activity id of the version through getActivity, so the models come back in the
	 * stored list order; an empty list gives null.
	 */
	public WfactModel[] getProcActList(int proc_id, int proc_ver_id) throws WfServiceException {
		WfactModel[] WfactModels = null;
		try{
			if(!initializeYN)
				throw new WfServiceException("ProcessInstService is not initialized!!");
			ArrayList temp_actModels = (ArrayList)procActList.get(proc_id+"."+proc_ver_id);
			if(temp_actModels.size() > 0){
				WfactModels = new WfactModel[temp_actModels.size()];
				for(int i=0; i < temp_actModels.size(); i++)
					WfactModels[i] = getActivity(((BigDecimal)temp_actModels.get(i)).intValue());	
				return WfactModels;
			}
			else
				return WfactModels;
		}catch(Exception e){
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}
	
	public WftrsModel[] getTransition(int act_id) throws WfServiceException {
		WftrsModel[] trsModels = null;
		try{
			if(!initializeYN)
				throw new WfServiceException("ProcessInstService is not initialized!!");
			// Returns an empty array when the activity has no outgoing transitions.
			ArrayList objArray = (ArrayList)trsList.get(new BigDecimal(act_id));
			if(objArray == null)
				return new WftrsModel[0];
			trsModels = new WftrsModel[objArray.size()];
			for(int i=0; i < objArray.size(); i++)
				trsModels[i] = (WftrsModel)trsData.get((BigDecimal)objArray.get(i));
			return trsModels;
		}catch(Exception e){
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}
	
	/**
	 * Returns the transitions entering act_id in that version, via the incoming list keyed
	 * "procId.procVerId.actId"; unlike getTransition, a missing key is not mapped to an empty
	 * array, and the resulting exception is wrapped in a WfServiceException.
	 */
	public WftrsModel[] getCreTrsModel(int proc_id, int proc_ver_id, int act_id) throws WfServiceException {
		WftrsModel[] trsModels = null;
		try{
			if(!initializeYN)
				throw new WfServiceException("ProcessInstService is not initialized!!");
			
			ArrayList objArray = (ArrayList)prevTrsList.get(proc_id+"."+proc_ver_id+"."+act_id);
			trsModels = new WftrsModel[objArray.size()];
			for(int i=0; i < objArray.size(); i++)
				trsModels[i] = (WftrsModel)trsData.get((BigDecimal)objArray.get(i));
			return trsModels;
		}catch(Exception e){
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}
	
	public WftrsModel getCreTrsModel(int trs_id) throws WfServiceException {
		try{
			if(!initializeYN)
				throw new WfServiceException("ProcessInstService is not initialized!!");
			return (WftrsModel)trsData.get(new BigDecimal(trs_id));
		}catch(Exception e){
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}	
	
	/**
	 * Follows a creating transition back to its source activity.
	 */
	public WfactModel getPrevActivity(int cre_trs_id) throws WfServiceException {
		try{
			if(!initializeYN)
				throw new WfServiceException("ProcessInstService is not initialized!!");
			WftrsModel preTrsModel = getCreTrsModel(cre_trs_id);
			BigDecimal actId = preTrsModel.getActid();
			return getActivity(actId.intValue());
		}catch(Exception e){
			e.printStackTrace();
			throw new WfServiceException(e);
		}
		
	}
	
	/**
	 * True when the work was created by a transition leaving the version's start activity, i.e. it
	 * is the first step after the start.
	 */
	public boolean isPrevStartActivity(int proc_id, int proc_ver_id, int cre_trs_id) throws WfServiceException {
	    boolean result = false;
	    WfactModel prevActModel = null;
	    WfactModel startActModel = null;
	    
	    try{
			if(!initializeYN){
				throw new WfServiceException("ProcessInstService is not initialized!!");
	        }
			prevActModel = getPrevActivity(cre_trs_id);
			startActModel = getStartActivity(proc_id, proc_ver_id);
            if(prevActModel.getActid().intValue() == startActModel.getActid().intValue()){
                result = true;
            }
		    return result;
		}catch(Exception e){
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}
	
	public WflaneModel getLane(int lane_id) throws WfServiceException {
		try{
			if(!initializeYN)
				throw new WfServiceException("ProcessInstService is not initialized!!");
			return (WflaneModel)laneList.get(new BigDecimal(lane_id));
		}catch(Exception e){
			e.printStackTrace();
			throw new WfServiceException(e);
		}
	}

	public int getProcInstSeq() throws WfServiceException {
		try{
			return getProcInst().getProcInstSeq();
		}catch(WorkException e){
			throw new WfServiceException(e);
		}
	}
	
	/**
	 * Reads the request into a WorkParam, takes a new instance sequence and starts the instance
	 * with that id as both instance and parent id, the start activity as parent activity and a new
	 * work-list sequence.
	 */
	public void createProInst(DBAssistant db, WSParam wsParam) throws Exception {
		WorkParam workParam = new WorkParam(wsParam);
		int inst_id = ProcessInstService.getInstance().getProcInstSeq();
	    ProcessInstService.getInstance().createProcInst(db,
	    								inst_id,
	    								inst_id,
	    								ProcessInstService.getInstance().getStartActivity(workParam.getProcId(), workParam.getProcVerId()).getActid().intValue(),
	    								getProcWork().getWorkListSeq(), 
	    								workParam.getInstTypeCd(),
	    								workParam.getProcId(),
	    								ProcessInstService.getInstance().getProc(workParam.getProcId()).getInstTitle(wsParam),
	    								workParam.getProcVerId(),
	    								workParam.getGroupId(),
	    								workParam.getGroupName(),
	    								workParam.getRoleId(),
	    								workParam.getRoleName(),
	    								workParam.getUserId(),
	    								workParam.getUserName(),
	    								workParam.getLoginId(),
	    								workParam.isTest());
	    // The new id is written back into the request as strings so later steps on the same
	    // request can read it.
	    wsParam.setParameter("INST_ID", inst_id+"");  
	    wsParam.setParameter("PAR_INST_ID", inst_id+"");
	}
	
	public int createProcInst(DBAssistant db, int inst_id, int par_inst_id, int par_inst_act_id, int work_id, String inst_type_cd, int proc_id, String INST_NAME,
				         int proc_ver_id, int group_id, String group_name, int role_id, String role_name,
				         long performer_id, String user_name, String login_id) throws WfServiceException{
	    return createProcInst(db, inst_id, par_inst_id, par_inst_act_id, work_id, inst_type_cd, proc_id, INST_NAME,
		         proc_ver_id, group_id, group_name, role_id, role_name,
		         performer_id, user_name, login_id, false);
	}
	
	/**
	 * Builds the column map for the new instance and its first work row; that row is recorded
	 * already FINISHED on the start activity, with creating transition 0 and lane 0, before
	 * ProcInst stores it.
	 */
	public int createProcInst(DBAssistant db, int inst_id, int par_inst_id, int par_inst_act_id, int work_id, String inst_type_cd, int proc_id, String INST_NAME,
			         int proc_ver_id, int group_id, String group_name, int role_id, String role_name,
			         long performer_id, String user_name, String login_id, boolean isTest) throws WfServiceException{
		try {
			HashMap param = new HashMap();
			param.put("INST_ID", new BigDecimal(inst_id));
			param.put("PAR_INST_ID", new BigDecimal(par_inst_id));
			param.put("PAR_INST_ACT_ID", new BigDecimal(par_inst_act_id));
			param.put("INST_TYPE_CD", inst_type_cd);
			param.put("PROC_ID", new BigDecimal(proc_id));
			// The test flag is stored as "Y" or "N".
			if(isTest)
			    param.put("INST_TEST_YN", "Y");
			else
			    param.put("INST_TEST_YN", "N");
			param.put("INST_NAME", StringHelper.evl(INST_NAME, null));
			param.put("PROC_NAME", getProc(proc_id).getProcname());
			param.put("PROC_VER_NAME", getProcVer(proc_id, proc_ver_id).getProcvername());
			param.put("PROC_VER_ID", new BigDecimal(proc_ver_id));
			param.put("INST_STATUS_CD", "READY");
			param.put("INST_START_GROUP_ID", new BigDecimal(group_id));
			param.put("INST_START_GROUP_NAME", group_name);
			param.put("INST_START_ROLE_ID", new BigDecimal(role_id));
			param.put("INST_START_ROLE_NAME", role_name);
			param.put("INST_START_ID", new BigDecimal(performer_id));
			param.put("INST_START_USER_NAME", user_name);
			param.put("INST_START_LOGIN_ID", login_id);
			// Every timestamp uses the pattern yyyyMMddHHmmss from its own new Date, so the values
			// can differ if a second boundary passes while the map is built.
			param.put("INST_START_DT", DateHelper.format(new Date(), "yyyyMMddHHmmss"));
			param.put("WORK_ID", new BigDecimal(work_id));
			param.put("ACT_ID", getStartActivity(proc_id, proc_ver_id).getActid());
			param.put("CRE_TRS_ID", new BigDecimal(0));
			param.put("LANE_ID", new BigDecimal(0));
			param.put("GROUP_ID", new BigDecimal(group_id));
			param.put("GROUP_NAME", group_name);
			param.put("ROLE_ID", new BigDecimal(role_id));
			param.put("ROLE_NAME", role_name);
			param.put("PERFORMER_ID", new BigDecimal(performer_id));
			param.put("PERFORMER_USER_ID", new BigDecimal(performer_id));
			param.put("PERFORMER_USER_NAME", user_name);
			param.put("PERFORMER_LOGIN_ID", login_id);
			param.put("REG_DT", DateHelper.format(new Date(), "yyyyMMddHHmmss"));
			param.put("WORK_STATUS_CD", "FINISHED");
			param.put("APP_INVK_TP_CD", getStartActivity(proc_id, proc_ver_id).getActconf().getActinvktpcd());
			param.put("WORK_START_DT", DateHelper.format(new Date(), "yyyyMMddHHmmss"));
			param.put("WORK_FINISHED_DT", DateHelper.format(new Date(), "yyyyMMddHHmmss"));
		    
			return getProcInst().createProcInst(db, param);
		} catch (WorkException e) {
			throw new WfServiceException(e);
		} catch (Exception e) {
			throw new WfServiceException(e);
		}
	}
	
	/**
	 * Sets the instance's status and finisher; the second overload also records the current
	 * activity and work id.
	 */
	public int updateProcInst(DBAssistant db, int inst_id, String inst_status_cd, int inst_finished_id, String inst_finished_dt) throws WfServiceException{
		try {
			HashMap param = new HashMap();
			param.put("INST_ID", new BigDecimal(inst_id));
			param.put("INST_STATUS_CD", inst_status_cd);
			param.put("INST_FINISHED_ID", new BigDecimal(inst_finished_id));
			param.put("INST_FINISHED_DT", inst_finished_dt);
			return getProcInst().updateProcInst(db, param);
		} catch (WorkException e) {
			throw new WfServiceException(e);
		} 		
	}

	public int updateProcInst(DBAssistant db, int inst_id, int act_id, int work_id, String inst_status_cd, long inst_finished_id, String inst_finished_dt) throws WfServiceException{
		try {
			HashMap param = new HashMap();
			param.put("INST_ID", new BigDecimal(inst_id));
			param.put("ACT_ID", new BigDecimal(act_id));
			param.put("WORK_ID", new BigDecimal(work_id));
			param.put("INST_STATUS_CD", inst_status_cd);
			param.put("INST_FINISHED_ID", new BigDecimal(inst_finished_id));
			param.put("INST_FINISHED_DT", inst_finished_dt);
			return getProcInst().updateProcInst(db, param);
		} catch (WorkException e) {
			throw new WfServiceException(e);
		} 		
	}
	
	/**
	 * Deletes one instance by id; the overload below deletes by process and version.
	 */
	public int deleteProcInst(int inst_id) throws WfServiceException {
		try {
			return getProcInst().deleteProcInst(inst_id);
		} catch (WorkException e) {
			throw new WfServiceException(e);
		}
		
	}
	
	public int deleteProcInst(int proc_id, int proc_ver_id) throws WfServiceException {
		try {
			return getProcInst().deleteProcInst(proc_id, proc_ver_id);
		} catch (WorkException e) {
			throw new WfServiceException(e);
		}
	}
	
}
