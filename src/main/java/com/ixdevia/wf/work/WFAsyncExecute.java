/*
 * Runs one activity on its own thread so the caller does not wait for it. Started as a Thread, run
 * first executes the activity's before filters in array order and then loads the activity
 * application by class name and executes it. Both steps use one DBAssistant that run creates
 * itself and closes in finally. Failures are only printed and never reach the thread that started
 * it.
 */
package com.ixdevia.wf.work;

import com.ixdevia.wf.def.act.WfactModel;
import com.ixdevia.wf.inst.app.IApplication;

import jspeed.base.log.Logger;
import jspeed.base.query.DBAssistant;
import jspeed.websvc.WSParam;

/**
 * 비동기 처리를 위한 WFAsyncExecute
 */

public class WFAsyncExecute extends Thread {
	/**
	 * Set once in the constructor and read only in run.
	 */
	private WorkParam m_workReq;
	private WSParam m_wsParam;
	private WfactModel m_actModel;

	/**
	 * Constructor for WFAsyncExecute.
	 */
	public WFAsyncExecute(WorkParam workReq,WSParam wsParam,WfactModel nextActModel) {
		super();
		this.m_workReq = workReq;
		this.m_actModel = nextActModel;		
		this.m_wsParam = wsParam;

	}
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		// A new DBAssistant per run, so this thread never shares a connection with the request
		// that started it.
		DBAssistant dba=new DBAssistant(this);
		try{
			Logger engineLogger = new Logger("workflow.engine.log");
			engineLogger.println("    WFEngine.WFAsyncExecute.run() ::  ".concat("BEFORE EXECUTED [").concat("PROC_ID=").concat(String.valueOf(m_workReq.getProcId())).concat(" INST_ID=").concat(String.valueOf(m_workReq.getInstId())).concat("ACT_ID=").concat(String.valueOf(m_workReq.getActId())).concat(" WORK_ID=").concat(String.valueOf(m_workReq.getWorkId())).concat("]"));
			
			//beforeApplication 실행
			IApplication[] bFilter = m_actModel.getBeforeFilter();
			// A null filter array skips straight to the activity; if any filter throws, the
			// remaining filters and the activity itself are skipped.
			if(bFilter != null){
				for(int i=0;i<bFilter.length;i++){
					IApplication beforeFilter = bFilter[i];
					beforeFilter.execute(dba,m_wsParam,m_actModel);
				}
			}			
				engineLogger.println("    WFEngine.WFAsyncExecute.run() ::  "+"ACTIVITY EXECUTED [".concat("PROC_ID=").concat(String.valueOf(m_workReq.getProcId())).concat(" INST_ID=").concat(String.valueOf(m_workReq.getInstId())).concat("ACT_ID=").concat(String.valueOf(m_workReq.getActId())).concat(" WORK_ID=").concat(String.valueOf(m_workReq.getWorkId())).concat("]"));			

			// The class name comes from the activity configuration, so it must name a class with a
			// public no-argument constructor that implements IApplication, otherwise the exception
			// is caught below.
			IApplication actApp = (IApplication) Class.forName(m_actModel.getActconf().getApppath()).newInstance();
			actApp.execute(dba, m_wsParam, m_actModel);
		}catch(Exception e){
			e.printStackTrace();
			//TODO 비동기 처리 발생시 takeBackWork 추가
		}finally{
			try{dba.close();}catch(Exception e){e.printStackTrace();}
		}
		
	}

}
