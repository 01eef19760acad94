package com.ixdevia.wf.actions.process;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.internal.dao.wfproc.WfprocfieldDAO;
import com.ixdevia.wf.internal.dao.wfproc.WfprocverDAO;

import java.math.BigDecimal;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;

/**
 * 프로세스 버전의 정보를 얻는 액션
 * 
 * IN
 * 		PROC_ID
 * 		PROC_VER_ID
 * OUT
 * 		RESULT /PROC_ID
 * 		 PROC_VER_ID
 * 		 PROC_VER_DESC
 * 		 PROC_VER_META
 * 		 PROC_VER_START_DT
 * 		 PROC_VER_DUE_DT
 * 		 REG_ID
 * 		 REG_IP_ADDR
 * 		 REG_NAME
 * 		 REG_DTTM
 * 		 USE_REPORT_YN
 * 		 DEL_FLAG
 * 		 MOD_ID
 * 		 MOD_DTTM
 * 		 MOD_IP_ADDR
 * 		 MOD_NAME
 * 		 USE_REPORT_YN
 * 		 MIGR
 * 		 MIGR_REG_DTTM
 * 		 PKG_VER
 * 		 PKG_VER_DATE
 * 		 NAME
 * 		 DESCRIPTION 
 * 		 
 * 		 FIELD
 * 		 	1[N]
 * 		 		PROC_ID
 * 		 		PROC_VER_ID
 * 		 		PROC_DATA_TYPE
 * 		 		PACKAGE_DATA_TYPE
 * 		 		PACKAGE_DATA_NAME
 * 				FIELD_ID
 * 				FIELD_NAME
 * 				FIELD_CUSTOM_NAME
 * 				FIELD_META
 * 				IS_DATA
 * 				FORMATTER_D
 * 				FORMATTER_T
 * 				GROUP_SIZE
 * 				COMMON_YN
 * 				REQ_PARAM_YN
 * 				NEXT_PREFER_YN
 * 				USE_DATA_POPUP
 * 				VIEW_TABLE
 * 				REG_DTTM
 * 				REG_NAME
 * 				REG_ID
 * 				REG_IP_ADDR
 * 				MOD_NAME
 * 				MOD_ID
 * 				MOD_IP_ADDR
 * 				MOD_DTTM
 */
public class ProcessVerInfoGetAction extends WFAction{

	public static final String RCS_ID = "$Id: ProcessVerInfoGetAction.java,v 1.1 2007/01/26 07:44:29 devuser1 Exp $";
	public static final String RCS_REV = "$Revision: 1.1 $";
	
	/**
	 * This action only reads. RESULT holds the version row for PROC_ID and PROC_VER_ID, and FIELD
	 * holds its fields, read over the same DBAssistant.
	 */
	public HashMap execute(HashMap in) throws Exception {
		WfprocverDAO dao = new WfprocverDAO();
		
		try{
			HashMap outputHash = new HashMap();
			// Both ids must be numeric Strings. A null throws NullPointerException and other text
			// throws NumberFormatException before any query runs.
			BigDecimal procId = new BigDecimal((String)in.get("PROC_ID"));
			BigDecimal verId = new BigDecimal((String)in.get("PROC_VER_ID"));
			
			CacheResultSet rs = dao.findByPrimaryKey(procId, verId);
			this.genOutputHash(outputHash, rs, "RESULT");
			
			WfprocfieldDAO fDao = new WfprocfieldDAO(dao.getDBAssistant());
			// findByProcess receives the raw input map, not the parsed ids.
			this.genOutputHash(outputHash, fDao.findByProcess(in), "FIELD");			
			return outputHash;
		}finally{
			dao.close();
		}		
	}
}
