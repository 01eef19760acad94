package com.ixdevia.wf.actions.process;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.internal.dao.wfproc.WfprocDAO;
import com.ixdevia.wf.internal.dao.wfproc.WfprocfieldDAO;
import com.ixdevia.wf.internal.dao.wfproc.WfprocverDAO;

import java.math.BigDecimal;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;

/**
 * 프로세스 버전을 삭제 하는 액션
 * 
 * IN
 * 		PROC_ID
 * 		PROC_VER_ID
 * OUT
 * 		RESULT
 */
public class ProcessVerDeleteAction extends WFAction{

	public static final String RCS_ID = "$Id: ProcessVerDeleteAction.java,v 1.5 2007/01/26 07:44:29 devuser1 Exp $";

	public static final String RCS_REV = "$Revision: 1.5 $";
	
	public HashMap execute(HashMap in) throws Exception {
		WfprocDAO pDao = new WfprocDAO();
		WfprocverDAO dao = null;
		try{
			
			CacheResultSet rs = pDao.findByPrimaryKey(in);
			//현재 활성화 버전인지 살펴봄
			if(rs.next()){
				BigDecimal procVerId = new BigDecimal((String)in.get("PROC_VER_ID"));
				if(procVerId.equals(rs.getBigDecimal("PROC_ACTIVE_VER_ID")))
					throw new Exception("Current Active Version not Deleted");
			}
			
			
			dao = new WfprocverDAO(pDao.getDBAssistant());
			dao.begin();
			HashMap outputHash = new HashMap();
			int row = 0;
			this.addUpdateDate(in);
			// If deleting the fields or the version row throws, both deletes are rolled back and the
			// version is only flagged as deleted. The flagged row count then becomes RESULT.
			try{
				//Field의 삭제가 가능하다면 삭제를 하고
				WfprocfieldDAO fDao = new WfprocfieldDAO(dao.getDBAssistant());
				fDao.deleteByProcess(in);
				row = dao.delete(in);
			}catch(Exception e){
				//필드가 삭제 불가능하다면, 삭제 플래그만 세워줌
				dao.rollback();
				dao.begin();
				row = dao.setDelFlag(in);
			}
			dao.commit();
			outputHash.put("RESULT", row + "");
			return outputHash;
		}catch(Exception e){
			if(dao != null) dao.rollback();
			throw e;
		}finally{
			pDao.close();
		}		
	}
}
