/*
 * Activates a process version. If the process row exists, it ends the previously active version's
 * due date, stamps today as the new version's start date, and records it as active, all in one
 * transaction. It then reloads that process version in memory. RESULT is the setActiveVer row
 * count, or 0 when the process is not found.
 */
package com.ixdevia.wf.actions.process;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.inst.ProcessInstService;
import com.ixdevia.wf.internal.dao.wfproc.WfprocDAO;
import com.ixdevia.wf.internal.dao.wfproc.WfprocverDAO;

import java.math.BigDecimal;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;

/**
 * 프로세스를 Activation하는 액션
 * 
 * IN
 * 		PROC_ID
 * 		PROC_VER_ID
 * OUT
 * 		RESULT
 */
public class PublishingAction extends WFAction{

	public static final String RCS_ID = "$Id: PublishingAction.java,v 1.6 2007/01/26 07:40:24 devuser2 Exp $";
	public static final String RCS_REV = "$Revision: 1.6 $";
	
	public HashMap execute(HashMap in) throws Exception {
		WfprocDAO pDao = new WfprocDAO();
		WfprocverDAO dao = null;
		try{
			int row = 0;
			HashMap outputHash = new HashMap();
						
			this.addUpdateDate(in);
			CacheResultSet rs = pDao.findByPrimaryKey(in);
			if(rs.next()){
				dao = new WfprocverDAO(pDao.getDBAssistant());
				pDao.begin();
				// On a first publish there is no active version, so only the start date is set.
				// Otherwise the old id is passed under OLD_PROC_VER_ID for setDueDtAsToday.
				if(rs.getBigDecimal("PROC_ACTIVE_VER_ID") != null){
					//기존에 활성화된 프로세스가 존재하면 기존 버전의 종료 시간을 설정
					in.put("OLD_PROC_VER_ID", rs.getBigDecimal("PROC_ACTIVE_VER_ID"));
					dao.setDueDtAsToday(in);
				}
				dao.setStartDtAsToday(in);
				row = pDao.setActiveVer(in);
			}
			// Commit and the in-memory reload run even when no process row matched, in which case
			// row stays 0.
			pDao.commit();
			//Reload Process in memory
			ProcessInstService.getInstance().reloadProcess(new BigDecimal((String)in.get("PROC_ID")), new BigDecimal((String)in.get("PROC_VER_ID")));
			outputHash.put("RESULT", row + "");
			return outputHash;		
		}catch(Exception e){
			if(dao != null){
				dao.rollback();
			}
			throw e;
		}finally{
			pDao.close();
		}
	}

}
