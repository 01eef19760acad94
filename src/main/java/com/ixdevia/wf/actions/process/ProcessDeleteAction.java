/*
 * Deletes a process row, its parameter displays and its attributes in one transaction, then
 * reloads the process in the instance service. processDelete takes an optional DBAssistant, and
 * execute passes null. RESULT is the number of process rows deleted.
 */
package com.ixdevia.wf.actions.process;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.ParamDisplayHandler;
import com.ixdevia.wf.inst.ProcessInstService;
import com.ixdevia.wf.internal.dao.wfproc.WfprocDAO;
import com.ixdevia.wf.internal.dao.wfproc.WfprocattrDAO;

import java.math.BigDecimal;
import java.util.HashMap;

import jspeed.base.query.DBAssistant;

/**
 * 프로세스를 삭제하는 액션
 * 
 * 1. 프로세스 삭제
 * 2. 프로세스 Attribute 삭제
 * 3. 프로세스 Display 삭제
 */
public class ProcessDeleteAction extends WFAction{

	public static final String RCS_ID = "$Id: ProcessDeleteAction.java,v 1.9 2007/01/26 07:53:20 devuser1 Exp $";
	
	public static final String RCS_REV = "$Revision: 1.9 $";	
	
	public HashMap execute(HashMap in) throws Exception {
		this.addUpdateDate(in);
		int result = this.processDelete(null, in);
		HashMap outputHash = new HashMap();
		outputHash.put("RESULT", result + "");
		return outputHash;
	}
	
	public int processDelete(DBAssistant dba,HashMap param) throws Exception{
		WfprocDAO dao = new WfprocDAO(dba);
		try{
			dao.begin();			
			//PROC ID DELETE
			BigDecimal id = new BigDecimal((String)param.get("PROC_ID"));			
			
			// The returned count becomes RESULT. When no process matched it is 0, yet the display
			// and attribute deletes below still run.
			int row = dao.delete(param);
			
			//PARAM DISPLAY DELETE
			ParamDisplayHandler pd = new ParamDisplayHandler(dao.getDBAssistant(), id, "WF_PROC");
				// The display and attribute handlers share dao's DBAssistant, so they commit or
				// roll back together with the process delete.
				pd.deleteDisplay();
			
			//PROCESS ATTR DELETE
			WfprocattrDAO attrDAO = new WfprocattrDAO(dao.getDBAssistant());
				attrDAO.deleteAll(id);
			
			dao.commit();
			// The reload runs only after commit, so the in-memory copy is rebuilt from the
			// committed state.
			ProcessInstService.getInstance().reloadProc(id);
			return row;
		}catch(Exception e){
			dao.rollback();
			throw e;
		}finally{
			dao.close();
		}
	}
}
