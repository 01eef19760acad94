/*
 * Registers a new process or modifies an existing one, depending on whether PROC_ID is present,
 * and replaces its attributes and displays in the same transaction. After commit, the display
 * handler reloads its memory, and updates also reload the process in the instance service. RESULT
 * is the insert or update row count.
 */
package com.ixdevia.wf.actions.process;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.ParamDisplayHandler;
import com.ixdevia.wf.inst.ProcessInstService;
import com.ixdevia.wf.internal.dao.wfproc.WfprocDAO;
import com.ixdevia.wf.internal.dao.wfproc.WfprocattrDAO;
import com.ixdevia.wf.util.CommonUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import jspeed.base.query.DBAssistant;

/**
 * 프로세스를 등록 또는 수정하는 액션
 * 
 * IN
 * 		PROC_ID (없으면 신규 등록)
 * 		PROC_NAME
 * 		PROC_DESC
 * 		PROC_STATUS_CD
 * 		PKG_ID
 * 	정의는 WF_PROC와 동일
 *
 * 		ATTRIBUTE
 * 			PROC_ID
 * 			PROC_VER_ID
 * 			COL_NAME
 * 			COL_VALUE
 *
 *      DISPLAY
 *      	PROC_ID
 * 			RESOURCEID
 * 		    SCRIPT
 * OUT
 * 		RESULT (처리 건수)
 */
public class ProcessRegistModifyAction extends WFAction{
	
	public static final String RCS_ID = "$Id: ProcessRegistModifyAction.java,v 1.10 2007/07/03 09:07:42 devuser1 Exp $";
	
	public static final String RCS_REV = "$Revision: 1.10 $";	
	
	public HashMap execute(HashMap in) throws Exception {
		this.addUpdateDate(in);
		int result = this.processRegistModify(null, in);
		HashMap outputHash = new HashMap();
		outputHash.put("RESULT", result + "");
		return outputHash;
	}
	
	public int processRegistModify(DBAssistant dba, HashMap param) throws Exception{		
		WfprocDAO dao = new WfprocDAO(dba);		
		this.addUpdateDate(param);
		try{
			dao.begin();
			boolean isUpdate = true;
			int row = 0;
			
			BigDecimal procId;
			
			// With no PROC_ID this is an insert. The next lines read the id back from param as a
			// BigDecimal, so insert must store the generated id there. On update the id arrives as
			// a numeric string.
			if(param.get("PROC_ID") == null){
				isUpdate = false;
				row = dao.insert(param);
				procId = (BigDecimal)param.get("PROC_ID");
			}else{
				row = dao.update(param);
				procId = new BigDecimal((String)param.get("PROC_ID"));
			}
					
			// Attributes are replaced wholesale. Old rows are deleted only on update, since a new
			// process has none. An update with an empty ATTRIBUTE list therefore leaves the
			// process with no attributes.
			WfprocattrDAO aDao = new WfprocattrDAO(dao.getDBAssistant());
			if(isUpdate)
				aDao.deleteAll(procId);
			
			ArrayList attr = (ArrayList)param.get("ATTRIBUTE");
			if(!CommonUtil.isEmptyParam(attr))
				aDao.insertAll(procId, attr);
			
			//DISPLAY
			ArrayList display = (ArrayList)param.get("DISPLAY");
			// The display handler shares dao's DBAssistant and receives isUpdate, so display
			// changes commit or roll back with the process row.
			ParamDisplayHandler pd = new ParamDisplayHandler(dao.getDBAssistant(), procId, "WF_PROC");
				pd.addDisplay(isUpdate, display);
			dao.commit();
			
			// Memory reloads happen only after commit. The instance service reload runs only for
			// updates; a new process is not reloaded here.
			pd.reloadMem();
			if(isUpdate)
				ProcessInstService.getInstance().reloadProc(procId);
			
			return row;
		}catch(Exception e){
			dao.rollback();
			throw e;
		}finally{
			dao.close();
		}
	}
}
