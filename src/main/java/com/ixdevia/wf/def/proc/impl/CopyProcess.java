package com.ixdevia.wf.def.proc.impl;

import com.ixdevia.wf.def.act.impl.CopyActivity;
import com.ixdevia.wf.def.lane.impl.CopyLane;
import com.ixdevia.wf.internal.dao.wfproc.WfgrouppoolmapDAO;
import com.ixdevia.wf.internal.dao.wfproc.WfprocDAO;
import com.ixdevia.wf.internal.dao.wfproc.WfprocattrDAO;
import com.ixdevia.wf.internal.dao.wfproc.WfprocfieldDAO;
import com.ixdevia.wf.internal.dao.wfproc.WfprocverDAO;

import java.math.BigDecimal;
import java.util.HashMap;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;

//프로세스(+버전) 속성 정보까지 복사해야 하므로,
//프로세스 DAO 만 선언한다.( 모든 DAO는 DBAssistant를 물고 있기 때문에, getDBAssistant() 로 가져온다. 
public class CopyProcess 
{
	WfprocDAO dao;
	
	public CopyProcess(WfprocDAO pDao) throws Exception
	{
		dao = pDao;
	}
	public CopyProcess(DBAssistant pDba) throws Exception
	{
		dao = new WfprocDAO(pDba);
	}
	
	/* 
	 * 원본 프로세스와 속성, 버전을 대상 패키지로 복사한 뒤
	 * Lane, Activity, GroupPoolMap, Field 정보를 복사한다.
	 * 
	 * @param param
	 * @param srcProcId
	 * @param srcProcVer null 이면 원본 프로세스의 활성 버전
	 * @param trgPkgId
	 * @throws Exception
	 */
	public void copy(HashMap param, BigDecimal srcProcId, BigDecimal srcProcVer, BigDecimal trgPkgId) throws Exception
	{
		// All DAOs below are built on this one DBAssistant taken from the process DAO.
		DBAssistant dba = dao.getDBAssistant();
	
		WfprocverDAO verdao = new WfprocverDAO(dba);		
		CacheResultSet procRs = dao.findByPrimaryKey(srcProcId);
		BigDecimal trgProcId = null;
		BigDecimal trgProcVer = null;
		if(procRs.next())	
		{
			// Every source column goes into the caller's map, which is reused for the version and
			// child copies. Only PKG_ID is replaced before insert.
			param.putAll(procRs.getMap());
			param.put("PKG_ID", trgPkgId);
			dao.insert(param);
			// The new process id is read back from param after the insert.
			trgProcId = (BigDecimal)param.get("PROC_ID");
			
			//프로세스 속성
			WfprocattrDAO dao2 = new WfprocattrDAO(dao.getDBAssistant());
			CacheResultSet rs = dao2.findByProcId(srcProcId);
			while(rs.next())
			{
				HashMap newParam = (HashMap)rs.getMap();
				newParam.put("PROC_ID", trgProcId);
				dao2.insert(newParam);
			}
			
			// A null version means the source process's active version.
			if(srcProcVer==null) srcProcVer= procRs.getBigDecimal("PROC_ACTIVE_VER_ID");
			
			CacheResultSet verRs = verdao.findByPrimaryKey(srcProcId, srcProcVer);
			if(verRs.next())
			{
				// The version row carries the source PROC_ID, so it is overwritten right after.
				param.putAll(verRs.getMap());
				param.put("PROC_ID", trgProcId);	//PROC_ID 추가
				verdao.insert(param);
				trgProcVer = (BigDecimal)param.get("PROC_VER_ID");
			}
		}
		// If the source process is not found, both target ids are null here and the child copies
		// still run.
		param.put("PROC_ID", trgProcId);
		param.put("TARGET_PROC_ID", trgProcId);
		param.put("SRC_PROC_ID", srcProcId);
		param.put("PROC_VER_ID", trgProcVer);
		param.put("TARGET_PROC_VER_ID", trgProcVer);
		param.put("SRC_PROC_VER_ID", srcProcVer);
		
		//Filed 정보
		WfprocfieldDAO fDao = new WfprocfieldDAO(dba);
		
		//Lane 복사
		CopyLane copyLane = new CopyLane(dba);
		copyLane.copyByProcess(param);
		
		//Activity 복사
		CopyActivity copyActivity = new CopyActivity(dba, copyLane.getOldNewMap());
		// Activities need the old-to-new lane map, so lanes must be copied first.
		copyActivity.copyByProcess(param, true);
		
		//GroupPoolMap 복사
		WfgrouppoolmapDAO groupDao = new WfgrouppoolmapDAO(dba);
		groupDao.copy(param);
		
		
		//Proc Field Info 복사
		fDao.copy(param); 
	}
}
