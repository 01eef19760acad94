/*
 * Lists the processes under a package. The whole input map goes to findByPkgId, and the rows are
 * returned under RESULT. It is read only, with no transaction, and the DAO is closed in finally
 * even when the query fails.
 */
package com.ixdevia.wf.actions.process;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.internal.dao.wfproc.WfprocDAO;

import java.util.HashMap;

/**
 * 패키지 아래에 배치된 프로세스 리스트를 조회하는 액션
 * 
 * IN
 * 		PKG_ID
 * OUT
 * 		RESULT
 */
public class ProcessListGetAction extends WFAction{

	public static final String RCS_ID = "$Id: ProcessListGetAction.java,v 1.2 2007/01/26 07:09:20 devuser1 Exp $";

	public static final String RCS_REV = "$Revision: 1.2 $";
	
	
	public HashMap execute(HashMap in) throws Exception {
		WfprocDAO dao = new WfprocDAO();
		try{
			HashMap outputHash = new HashMap();
			this.genOutputHash(outputHash,dao.findByPkgId(in),"RESULT");
			return outputHash;
		}finally{
			dao.close();
		}
	}
}
