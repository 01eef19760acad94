/*
 * Copies workflow activity definitions and their child rows, either all activities of one process
 * version into another or a single activity. copyByProcess inserts each source activity with the
 * target process, version and remapped lane ids through copy. copy records each source-to-copy id
 * pair in oldNewMap. Only after every activity exists does trsCopy copy the outgoing transitions
 * and their actions, using that map to point both ends at the copies. All DAOs share one database
 * assistant.
 */
package com.ixdevia.wf.def.act.impl;

import com.ixdevia.wf.internal.dao.wfact.WfactDAO;
import com.ixdevia.wf.internal.dao.wfact.WfactattrDAO;
import com.ixdevia.wf.internal.dao.wfact.WfactfieldDAO;
import com.ixdevia.wf.internal.dao.wfact.WfactfilterDAO;
import com.ixdevia.wf.internal.dao.wfact.WfmultiparamDAO;
import com.ixdevia.wf.internal.dao.wffielddisplay.WffielddisplayDAO;
import com.ixdevia.wf.internal.dao.wfparam.WfparamDAO;
import com.ixdevia.wf.internal.dao.wftrs.WftrsDAO;
import com.ixdevia.wf.internal.dao.wftrs.WftrsactionsDAO;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;

public class CopyActivity {

	WfactDAO dao;
	WfmultiparamDAO multiDao;
	WfactfieldDAO fieldDao;
	WfactfilterDAO filterDao;
	WfactattrDAO attrDao;
	WfparamDAO paramDao;
	WffielddisplayDAO displayDao;

	WftrsDAO trsDao;
	/**
	 * Source activity id to copied activity id. copy fills it and trsCopy reads it; it is never
	 * cleared, so it spans every copy made by this instance.
	 */
	HashMap oldNewMap;
	/**
	 * Source lane id to copied lane id, supplied by the caller; when null, LANE_ID is left
	 * unchanged.
	 */
	HashMap laneOldNewMap;
	WftrsactionsDAO actionDao;

	public CopyActivity(DBAssistant dba, HashMap laneOldNewMap)
			throws Exception {
		dao = new WfactDAO(dba);
		multiDao = new WfmultiparamDAO(dao.getDBAssistant());
		fieldDao = new WfactfieldDAO(dao.getDBAssistant());
		filterDao = new WfactfilterDAO(dao.getDBAssistant());
		attrDao = new WfactattrDAO(dao.getDBAssistant());
		paramDao = new WfparamDAO(dao.getDBAssistant());
		displayDao = new WffielddisplayDAO(dao.getDBAssistant());
		trsDao = new WftrsDAO(dao.getDBAssistant());
		this.laneOldNewMap = laneOldNewMap;
		oldNewMap = new HashMap();
		actionDao = new WftrsactionsDAO(trsDao.getDBAssistant());
	}

	private void copy(HashMap param, BigDecimal srcId, boolean isSameTable)
			throws Exception {
		if (laneOldNewMap != null) {
			// A lane missing from the map yields null, so the copy then gets a null LANE_ID.
			param.put("LANE_ID", laneOldNewMap.get(param.get("LANE_ID")));
		}
		dao.insert(param);
		// The ACT_ID found in param after the insert is taken as the copy's id and keys all child
		// copies below.
		BigDecimal targetId = (BigDecimal) param.get("ACT_ID");
		oldNewMap.put(srcId, targetId);

		multiDao.copy(srcId, targetId);
		// Field rows are copied only when isSameTable is true; copyById always passes true.
		if (isSameTable) {
			fieldDao.copy(srcId, targetId);
		}
		filterDao.copy(srcId, targetId);
		attrDao.copy(srcId, targetId);
		paramDao.copy("WF_ACT", srcId, targetId);
		displayDao.copy("WF_ACT", srcId, targetId);

	}

	private void trsCopy(HashMap param) throws Exception {
		Iterator it = oldNewMap.keySet().iterator();
		while (it.hasNext()) {
			BigDecimal srcId = (BigDecimal) it.next();
			CacheResultSet rs = trsDao.findNextByActId(srcId);
			while (rs.next()) {
				BigDecimal oldTrsId = rs.getBigDecimal("TRS_ID");
				param.putAll(rs.getMap());
				// putAll brought back the source process and version, so they are reset to the
				// target for every transition row.
				param.put("PROC_ID", param.get("TARGET_PROC_ID"));
				param.put("PROC_VER_ID", param.get("TARGET_PROC_VER_ID"));
				// A NEXT_ACT_ID whose activity was not copied maps to null.
				param.put("ACT_ID", oldNewMap.get(rs.getBigDecimal("ACT_ID")));
				param.put("NEXT_ACT_ID", oldNewMap.get(rs
						.getBigDecimal("NEXT_ACT_ID")));

				trsDao.insert(param);
				actionDao.copy(oldTrsId, (BigDecimal) param.get("TRS_ID"));
			}
		}
	}

	public void copyByProcess(HashMap param, boolean isSameTable)
			throws Exception {
		// The lookup runs against the source process; inside the loop the row's columns overwrite
		// these ids, so the target ids are set again before each insert.
		param.put("PROC_ID", param.get("SRC_PROC_ID"));
		param.put("PROC_VER_ID", param.get("SRC_PROC_VER_ID"));
		CacheResultSet rs = dao.findByProcess(param);
		while (rs.next()) {
			BigDecimal srcActId = rs.getBigDecimal("ACT_ID");
			param.putAll(rs.getMap());
			param.put("PROC_ID", param.get("TARGET_PROC_ID"));
			param.put("PROC_VER_ID", param.get("TARGET_PROC_VER_ID"));
			copy(param, srcActId, isSameTable);
		}
		// Transitions go last because NEXT_ACT_ID can be mapped only once every activity has its
		// copy.
		trsCopy(param);
	}

	public void copyById(HashMap param, BigDecimal actId) throws Exception {
		CacheResultSet rs = dao.findByPrimaryKey(actId);
		if (rs.next()) {
			BigDecimal srcActId = rs.getBigDecimal("ACT_ID");
			// The copy keeps the source row's process and version, and its transitions are not
			// copied.
			param.putAll(rs.getMap());
			copy(param, srcActId, true);
		}
	}
}
