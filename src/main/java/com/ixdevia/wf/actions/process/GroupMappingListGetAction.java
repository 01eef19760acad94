package com.ixdevia.wf.actions.process;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.internal.dao.wfproc.WfgrouppoolmapDAO;

import java.util.HashMap;

/**
 * 프로세스 버전에 매핑된 그룹 목록 조회
 * 
 * IN
 * 		PROC_ID
 * 		PROC_VER_ID
 * OUT
 * 		RESULT
 * 			1[N]
 * 				PROC_ID	
 * 				PROC_VER_ID
 * 				POOL_ID
 * 				GROUP_ID
 * 		 		SEC_LEVEL
 * 				GROUP_NAME
 */
public class GroupMappingListGetAction extends WFAction{

	public static final String RCS_ID = "$Id: GroupMappingListGetAction.java,v 1.2 2007/01/26 07:09:20 devuser1 Exp $";

	public static final String RCS_REV = "$Revision: 1.2 $";

	public HashMap execute(HashMap in) throws Exception {

		// This action only reads, so no transaction is begun, and the DAO is closed on every path.
		WfgrouppoolmapDAO mapDao = new WfgrouppoolmapDAO();
		try{
			
			HashMap outputHash = new HashMap();
			// RESULT holds one row per group mapped to PROC_ID and PROC_VER_ID.
			this.genOutputHash(outputHash,mapDao.findByVerId(in),"RESULT");			
			return outputHash;
		}catch(Exception e){
			throw e;
		}finally{
			mapDao.close();
		}
	}

}
