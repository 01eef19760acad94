/*
 * Copies lane definitions, either one lane or every lane of a process, along with each lane's
 * participant or rule rows. Source-to-copy lane ids are recorded so activity copies can be moved
 * to the new lanes.
 */
package com.ixdevia.wf.def.lane.impl;

import com.ixdevia.wf.internal.dao.wflane.WflaneDAO;
import com.ixdevia.wf.internal.dao.wflane.WflaneparticipantDAO;
import com.ixdevia.wf.internal.dao.wflane.WflaneruleDAO;

import java.math.BigDecimal;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;

public class CopyLane {
	
	WflaneDAO laneDao;
	WflaneparticipantDAO pDao;
	WflaneruleDAO ruleDao;
	/**
	 * Source lane id to copied lane id; getOldNewMap hands out this map itself, and it grows
	 * across calls.
	 */
	HashMap oldNewMap;
	
	public CopyLane(DBAssistant dba) throws Exception {
		laneDao = new WflaneDAO(dba);		
		pDao = new WflaneparticipantDAO(dba);
		ruleDao = new WflaneruleDAO(dba);
		oldNewMap = new HashMap();
	}

	public HashMap getOldNewMap() {
		return oldNewMap;
	}

	private void copy(HashMap param, BigDecimal srcLaneId) throws Exception {
		laneDao.insert(param);
		
		// The LANE_ID left in param by the insert is recorded as the copy's id.
		oldNewMap.put(srcLaneId, param.get("LANE_ID"));
		// Only "Y" copies participant rows; any other value, including null, copies rule rows
		// instead.
		if("Y".equals(param.get("PARTICIPANT_INS_YN"))) {
			pDao.copy(srcLaneId, (BigDecimal)param.get("LANE_ID"));
		}
		else {
			ruleDao.copy(srcLaneId, (BigDecimal)param.get("LANE_ID"));
		}		
	}
	
	public void copyByProcess(HashMap param) throws Exception {
		param.put("PROC_ID", param.get("SRC_PROC_ID"));
		param.put("PROC_VER_ID", param.get("SRC_PROC_VER_ID"));
		CacheResultSet rs = laneDao.findByProcess(param);
		while(rs.next()) {
			BigDecimal srcLaneId = rs.getBigDecimal("LANE_ID");
			// Row columns overwrite the source ids set above, so the target process and version
			// are restored on every row.
			param.putAll(rs.getMap());
			param.put("PROC_ID", param.get("TARGET_PROC_ID"));
			param.put("PROC_VER_ID", param.get("TARGET_PROC_VER_ID"));
			copy(param, srcLaneId);
		}
	}
	
	public void copyById(HashMap param, BigDecimal laneId) throws Exception {
		CacheResultSet rs = laneDao.findByPrimaryKey(laneId);
		if(rs.next()) {
			BigDecimal srcLaneId = rs.getBigDecimal("LANE_ID");
			// The copy stays in the source lane's process and version.
			param.putAll(rs.getMap());
			copy(param, srcLaneId);
		}
	}
	
}
