package com.ixdevia.wf.actions.process;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.act.impl.CopyActivity;
import com.ixdevia.wf.def.lane.impl.CopyLane;
import com.ixdevia.wf.def.proc.WfprocModel;
import com.ixdevia.wf.inst.ProcessInstService;
import com.ixdevia.wf.internal.dao.wfproc.WfgrouppoolmapDAO;
import com.ixdevia.wf.internal.dao.wfproc.WfprocfieldDAO;
import com.ixdevia.wf.internal.dao.wfproc.WfprocverDAO;
import com.ixdevia.wf.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;

import jspeed.base.query.DBAssistant;

/**
 * 프로세스 버전을 신규 또는 수정하는 액션
 * 
 * IN
 * 		 PROC_ID
 * 		 PROC_VER_DESC
 * 
 * 		 FIELD
 * 		 	1[N]
 * 		 		FIELD_ID
 * 				ALIAS_NAME
 * 				REQ_PARAM_YN
 * 
 * OUT
 * 	RESULT
 * 			PROC_VER_ID
 */
public class ProcessVerRegistModifyAction extends WFAction{

	public static final String RCS_ID = "$Id: ProcessVerRegistModifyAction.java,v 1.7 2010/12/20 02:30:15 devuser1 Exp $";	
	public static final String RCS_REV = "$Revision: 1.7 $";
	
	public HashMap execute(HashMap in) throws Exception {
		WfprocverDAO dao = new WfprocverDAO();
		try{
			dao.begin();
			HashMap outputHash = new HashMap();
			int row = 0;
			this.addUpdateDate(in);
			boolean isInsert = false;
			// No PROC_VER_ID means a new version. The insert must leave the new id in the map,
			// because RESULT and the copy target below both read it from there.
			if(in.get("PROC_VER_ID") == null){
				//INSERT
				isInsert = true;
				row = dao.insert(in);				
			}else{
				//UPDATE
				row = dao.update(in);					
			}
			
			//FIELD SET
			//	- 기존 필드를 모두 삭제 한후 다시 재설정
			WfprocfieldDAO fDao = new WfprocfieldDAO(dao.getDBAssistant());
			// Fields are replaced wholesale: on an update the old ones are deleted first, and
			// FIELD is inserted only if it is non-empty.
			if(!isInsert)
				fDao.deleteByProcess(in);
			ArrayList fields = (ArrayList)in.get("FIELD");
			boolean hasField = false;
			if(!CommonUtil.isEmptyParam(fields)){
				fDao.insertAll(in,fields);
				hasField = true;
			}
			
			System.out.println(in.get("PROC_VER_ID"));
			
			outputHash.put("RESULT",in.get("PROC_VER_ID")); 
			//신규 등록이고, 원본 프로세스 정보가 올라오면 해당 프로세스의 정보를 복사한다. 
			if(isInsert && in.get("SRC_PROC_ID") != null && in.get("SRC_PROC_VER_ID") != null &&
					!"".equals(in.get("SRC_PROC_ID")) && !"".equals(in.get("SRC_PROC_VER_ID"))){
				
				
				//현재꺼를 타깃으로 하고
				in.put("TARGET_PROC_ID", in.get("PROC_ID"));
				in.put("TARGET_PROC_VER_ID", in.get("PROC_VER_ID"));
				// fDao is passed only when no FIELD was sent, so the source fields are copied only
				// into a version that got none of its own.
				copy(in, dao.getDBAssistant(),hasField ? null : fDao);
			}
			dao.commit();
			return outputHash;
		}catch(Exception e){	
			dao.rollback();
			throw e;
		}finally{
			dao.close();
		}
	}
	
	/**
	 * Copies lanes, activities and group mappings from SRC_PROC_ID/SRC_PROC_VER_ID to
	 * TARGET_PROC_ID/TARGET_PROC_VER_ID over the caller's DBAssistant, so the copy commits or
	 * rolls back with that transaction. Lanes go first because CopyActivity needs their old-to-new
	 * map.
	 */
	public void copy(HashMap param,DBAssistant dba,WfprocfieldDAO fDao) throws Exception{
		CopyLane copyLane = new CopyLane(dba);
		copyLane.copyByProcess(param);
		
		//Copy data across process
		//- 프로세스가 동일한 Data 테이블을 사용한다면 데이터를 그대로 사용하고
		//- 동일하지 않다면 Field 매핑 부분이 없기 때문에 어떻게 매핑할 것인가가 중요하다. 
		// 방법은 다른 버전을 올리는 경우와 같이 수동으로 해야한다. 
		WfprocModel newProc = ProcessInstService.getInstance().getProc(Integer.parseInt((String)param.get("TARGET_PROC_ID")));
		WfprocModel srcProc = ProcessInstService.getInstance().getProc(Integer.parseInt((String)param.get("SRC_PROC_ID")));
		boolean isTableSame = false;
		// Activity data is carried over, and fields are copied, only when both processes use the
		// same table id.
		if(java.util.Objects.equals(newProc.getTableid(), srcProc.getTableid())){
			isTableSame = true;
		}
		
		CopyActivity copyActivity = new CopyActivity(dba,copyLane.getOldNewMap());		
		copyActivity.copyByProcess(param,isTableSame);
		
		//그룹 설정 카피
		WfgrouppoolmapDAO groupDao = new WfgrouppoolmapDAO(dba);
			groupDao.copy(param);
			
		//필드가 넘어오지 않았고 동일한 테이블을 사용하는 경우에만 필드를 카피
		if(fDao != null && isTableSame){
			fDao.copy(param);
		}
	}
	
}
