/*
 * Gathers a process's full definition for display: its WF_PROC row, attributes, parameter display
 * scripts, and the attribute configuration of its package. Each goes under its own output key.
 * Every DAO reads through the process DAO's DBAssistant without a transaction, and the single
 * close in finally releases it.
 */
package com.ixdevia.wf.actions.process;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.internal.dao.wffielddisplay.WffielddisplayDAO;
import com.ixdevia.wf.internal.dao.wfproc.WfprocDAO;
import com.ixdevia.wf.internal.dao.wfproc.WfprocattrDAO;

import java.math.BigDecimal;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.websvc.WSParam;

/**
 * 프로세스 정보를 조회 하는 액션
 * 
 * IN
 *		PROC_ID 
 * OUT
 * 		RESULT
 * 			정의는 WF_PROC와 동일
 * 		ATTRIBUTE
 * 			PROC_ID
 * 			PROC_VER_ID
 * 			COL_NAME
 * 			COL_VALUE
 *      ATTRIBUTE-CONF
 *            COL_NAME
 *            DATA_TYPE
 *            LENGTH
 *      DISPLAY
 *      	PROC_ID
 * 			RESOURCEID
 * 		    SCRIPT
 */
public class ProcessInfoGetAction extends WFAction{

	public static final String RCS_ID = "$Id: ProcessInfoGetAction.java,v 1.6 2007/01/26 07:17:40 devuser1 Exp $";
	
	public static final String RCS_REV = "$Revision: 1.6 $";	
	
	public HashMap execute(HashMap in) throws Exception {
		WfprocDAO dao = new WfprocDAO();
		try{
			HashMap outputHash = new HashMap();
			
			BigDecimal procId = new BigDecimal((String)in.get("PROC_ID"));
			CacheResultSet rs = dao.findByPrimaryKey(procId);
			
			HashMap codeMap = new HashMap();
			// Maps PROC_STATUS_CD to code group "1000" for the session language. This is set
			// before RESULT is generated from rs, so the mapping is in place for that step.
			codeMap.put( "PROC_STATUS_CD", "1000" );
			setCodeMap( codeMap, (String) in.get( "SESS_LANG_TYPE" ) );
			
			this.genOutputHash(outputHash, rs, "RESULT");	
			
			//PROCESS ATTR GET
			WfprocattrDAO attrDAO = new WfprocattrDAO(dao.getDBAssistant());
				this.genOutputHash(outputHash, attrDAO.findByProcId(procId), "ATTRIBUTE");
			
			//PROCESS Display Get
			WffielddisplayDAO fieldDao = new WffielddisplayDAO(dao.getDBAssistant());
				this.genOutputHash(outputHash,fieldDao.findByTargetId(procId, "WF_PROC"),"DISPLAY");

			//Process Attribute Configuration
			ProcessAttrConfListGet4ProcessAction attrAction = new ProcessAttrConfListGet4ProcessAction();
				// Generating RESULT has already walked rs, so the cursor is reset and moved to the
				// first row before PKG_ID is read.
				rs.initRow();
				rs.next();
				// PKG_ID comes from the stored process row, not from the input, so the
				// configuration matches the package the process actually belongs to.
				this.genOutputHash(outputHash, attrAction.getProcessAttrConf(rs.getBigDecimal("PKG_ID"), new WSParam(in, this)), "ATTRIBUTE-CONF");
			
			return outputHash;
		}finally{
			dao.close();
		}
	}

}
