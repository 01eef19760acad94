/*
 * Merge step that lets flow pass only when the last expected branch arrives: if the merge info row
 * has a NEXT_GO_CNT of 1, it deletes the row and returns success; otherwise it updates the row
 * through updateNextGoCnt and returns fail. When no row exists, it returns success.
 */
package com.ixdevia.wf.inst.app.impl;

import com.ixdevia.wf.def.act.WfactModel;
import com.ixdevia.wf.inst.app.IApplication;
import com.ixdevia.wf.internal.dao.wfprocinstance.WfmergeinfoDAO;

import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;
import jspeed.websvc.WSParam;

public class MergeApp implements IApplication{
	public MergeApp(){}
	
	public String execute(DBAssistant dba, WSParam params, WfactModel model) throws Exception {
		WfmergeinfoDAO dao = new WfmergeinfoDAO(dba);
		HashMap param = new HashMap();
		param.put("INST_ID",params.getParameter("INST_ID"));
		param.put("ACT_ID",model.getActid());
		CacheResultSet rs = dao.getMergeInfoByMergeActid(param);
		if(rs.next()){
			int mergedCnt = rs.getInt("NEXT_GO_CNT");
			if(mergedCnt==1) {
				dao.delete(param);
				return "success";
			}
			dao.updateNextGoCnt(param);
			return "fail";
		} else {
			return "success";
		}
	}

}
