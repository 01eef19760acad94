/*
 * Lists the versions of one process. The whole input map goes to findByProcId, and the rows are
 * returned under RESULT. It is read only, and the DAO is closed in finally.
 */
package com.ixdevia.wf.actions.process;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.internal.dao.wfproc.WfprocverDAO;

import java.util.HashMap;

/**
 * 프로세스 버전의 리스트를 얻어오는 액션
 * 
 * IN
 * 		PROC_ID 
 * OUT
 * 		PROC_ID
 * 		PROC_VER_ID
 * 		PROC_VER_DESC
 * 		DEL_FLAG
 */
public class ProcessVerListGetAction extends WFAction{

	public static final String RCS_ID = "$Id: ProcessVerListGetAction.java,v 1.3 2007/01/26 07:09:20 devuser1 Exp $";
	public static final String RCS_REV = "$Revision: 1.3 $";
	
	public HashMap execute(HashMap in) throws Exception {
		WfprocverDAO dao = new WfprocverDAO();
		try{
			HashMap outputHash = new HashMap();
			this.genOutputHash(outputHash,dao.findByProcId(in),"RESULT");
			return outputHash;
		}finally{
			dao.close();
		}
	}

}
