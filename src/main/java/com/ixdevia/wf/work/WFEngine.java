/*
 * Advances one workflow instance by a step and records the result as work items and instance rows.
 * executeWorkFlow reads the request state in WorkParam: instance status, instance class, work
 * status, application return value and return page type. It then runs the after filters and
 * activity applications and sends finished work through executeTransition. executeTransition
 * handles branch, merge, sub-process, automatic and finish activities, and recurses through the
 * next activity's transitions. WorkParam is shared mutable state: the methods read and overwrite
 * its act id, work id, instance status and next work id as they go, so the order of calls decides
 * which activity and work later steps act on. The engine creates its own DBAssistant and then
 * begins, commits, rolls back and closes it; a DBAssistant supplied by the caller leaves all of
 * that to the caller.
 */
package com.ixdevia.wf.work;

import com.ixdevia.wf.def.CodeHandler;
import com.ixdevia.wf.def.act.WfactModel;
import com.ixdevia.wf.def.act.WftrsModel;
import com.ixdevia.wf.def.lane.WflaneModel;
import com.ixdevia.wf.def.proc.WfprocModel;
import com.ixdevia.wf.def.proc.WfprocverModel;
import com.ixdevia.wf.inst.ProcessInstService;
import com.ixdevia.wf.inst.app.IApplication;
import com.ixdevia.wf.inst.app.ISubApplication;
import com.ixdevia.wf.inst.app.impl.BranchApp;
import com.ixdevia.wf.inst.app.impl.MergeApp;
import com.ixdevia.wf.inst.app.impl.SubProcessApp;

import java.math.BigDecimal;
import java.util.ArrayList;

import jspeed.base.jdbc.QueryHelper;
import jspeed.base.log.Logger;
import jspeed.base.property.PropertyService;
import jspeed.base.query.DBAssistant;
import jspeed.websvc.WSParam;

/**
 * Workflow engine class
 *
 */
public class WFEngine
{
    /**
     * main instance trigger
     */
    public static final String MAIN_INST       = "MAIN";
    /**
     * sub process trigger
     */
    public static final String SUB_INST       = "SUB_PROCESS";
    /**
     * instance status
     */
    public static final String INST_STATUS    = "INST_STATUS_CD";

    /**
     * instance event(action) type
     */
    public static final String INST_CLASS     = "INST_CLASS_CD";

    /**
     * process view
     */
    public static final String INST_VIEW     = "INST_VIEW";

    /**
     * process start event
     */
    public static final String INST_START     = "INST_START";
    
    /**
     * process finish event
     */
    public static final String INST_FINISH    = "INST_FINISH";

    /**
     * application return value
     */
    public static final String APP_RETURN_VALUE = "wf.work.WFEngine.APP_RETURN_VALUE";

    /**
     * worklist page
     */
    public static final String WORK_LIST_PAGE   = "/workflow/test/procInstList.jsp";

    /**
     * error page
     */
    public static final String ERROR_PAGE       = "/jsp/cm/destroySession.jsp";

    /**
     * WorkParam
     */
    private WorkParam workReq = null;

    /**
     * WSParam
     */
    private WSParam wsParam   = null;
    
    /**
     * Shared by every method below. When it is null it is created on first use in executeWorkFlow
     * or viewApp.
     */
    DBAssistant dba = null;
    Logger engineLogger = null;
    /**
     * True unless the three-argument constructor supplied the DBAssistant. Every begin, commit,
     * rollback and close below is guarded by it, so a caller-supplied assistant is never committed
     * or closed here.
     */
    boolean isDBCreate = true;

    /**
     * Constructor
     *
     */
    public WFEngine(WorkParam workParam, WSParam wparam)
    {
        this.workReq = workParam;
        this.wsParam = wparam;
        // Each engine gets its own logger on the "workflow.engine.log" channel. Every method logs
        // its progress through it.
        this.engineLogger = new Logger("workflow.engine.log");
    }

    /**
     * Constructor
     *
     */
    public WFEngine(WorkParam workParam, WSParam wparam,DBAssistant dba)
    {
        // Chains to the two-argument constructor so the logger is still created. It then replaces
        // the DBAssistant and clears isDBCreate.
        this(workParam,wparam);
        this.dba = dba;
        this.isDBCreate = false;
    }
    
    
    /**
     * Returns true unless the transition's participant-all flag is "Y" and WorkService still finds
     * unperformed participants. The check uses the request's inst, act and work ids, not the
     * transition's own activity. With flag "N" the result is true and no query runs.
     */
    private boolean isAllParticipantsFinished(WftrsModel prevTrsModel) throws Exception {
        boolean isNextWorkSetting = true;
        if(prevTrsModel.getParticipantallyn().equals("Y")) {
            engineLogger.println(new StringBuffer("    WFEngine.isNextGoTrs() :: TRS ID["				 
                                                 ).append(prevTrsModel.getTrsId()
                                                 ).append("(").append(workReq.getActId()
                                                 ).append(")] ALL PARTICIPANTS EXECUTION CHECK").toString());
            // Any remaining participant blocks the transition. The last participant to finish
            // therefore moves the instance on.
            if(WorkService.getInstance().hasMoreNotPerformedParticipants(dba,workReq.getInstId(),workReq.getActId(),workReq.getWorkId())) {
                isNextWorkSetting = false;
            }
        }
        return isNextWorkSetting;
    }
    

    /**
     * execute workflow engine
     */
    public WorkParam executeWorkFlow() throws Exception
    {
        // Both are declared outside the try so the catch and finally blocks can see them. dbTrsYn
        // stays null on the INST_START path, and null counts as "Y" in every commit and rollback
        // test.
        QueryHelper qHelper = null;
        String dbTrsYn = null;
        try
        {
            engineLogger.println(128,"@@@@@@@@@@@@@@@@@@@WFEngine.executeWorkFlow() called");
            // DB assistant
            if(dba == null) {
                // Created here only when no assistant was supplied. isDBCreate is then still true,
                // so the engine owns this assistant's transaction and its closing.
                dba = new DBAssistant(this);
            }
            // The helper is fetched by SQL id and used here only to begin, commit, roll back and
            // close the transaction. A null helper aborts the step before any state changes.
            qHelper = dba.getQueryHelperBySqlId("wf.WfprocinstanceDAO.listMyProc");
            if (qHelper == null)
            {
                throw new Exception( "WFEngine.executeWorkFlow :: QueryService Error !!" );
            }
            // One date string for the whole step. The RETURNED and DELETED handling below stamps
            // it on work and instance rows.
            String currentDate = workReq.getToday();
            // current activity model
            WfactModel actModel = workReq.getActModel();
            // The lane may be null. Each later call passes true as the person-lane flag in that
            // case.
            WflaneModel laneModel = ProcessInstService.getInstance().getLane(actModel.getProclaneid().intValue());

            // current instance status is START
            if (workReq.getInstStatusCd().equals(INST_START))
            {
                // getting the process definition information
                WfprocModel procModel = ProcessInstService.getInstance().getProc(workReq.getProcId());
                // The active process version decides whether the requesting group and role may
                // start an instance. The ids are passed as BigDecimal, so a non-numeric string
                // fails here with NumberFormatException.
                WfprocverModel procverModel = ProcessInstService.getInstance().getActiveProcVer(workReq.getProcId());
                if(!procverModel.isInitable(wsParam,new BigDecimal(workReq.getGroupId()),new BigDecimal(workReq.getRoleId()))) {
                    // The error code is stored on the request before the throw so the caller can
                    // read it from the WorkParam.
                    workReq.setError("participant_error");
                    engineLogger.println(new StringBuffer("    WFEngine.executeWorkFlow() ::  PROCESS["				 
                                                         ).append(procModel.getProcname()
                                                         ).append("(").append(workReq.getProcId()
                                                         ).append(")] INITIAL ACTIVITY EXECUTED [").append(actModel.getActname()								 
                                                         ).append("(").append(workReq.getActId()
                                                         ).append(")]").append(" GROUP_ID[").append(workReq.getGroupId()
                                                         ).append("] ROLE_ID["				 
                                                         ).append(workReq.getRoleId()
                                                         ).append("] IS NOT  PARTICIPANT !!").toString());
                    throw new Exception("해당 프로세스의 참여자가 아닙니다");
                }
                engineLogger.println(new StringBuffer("    WFEngine.executeWorkFlow() ::   PROCESS["				 
                                                     ).append(procModel.getProcname()
                                                     ).append("(").append(workReq.getProcId()
                                                     ).append(")] INITIAL ACTIVITY EXECUTED [").append(actModel.getActname()
                                                     ).append("(").append(workReq.getActId()
                                                     ).append(")]").toString());
                // Runs the creation transition named by creTrsId through the two-argument form.
                // That form acts only if the transition's condition and all-participants check
                // pass. This path calls neither begin nor commit on the helper.
                executeTransition(dba,ProcessInstService.getInstance().getCreTrsModel(workReq.getCreTrsId()));
                // set inst_status_cd of current instance to ACTIVE
                workReq.setInstStatusCd("ACTIVE");
                // set inst_class_cd of current instance to CREATE
                workReq.setInstClassCd("CREATE");
                // The status and class are set before the activity application runs, so it sees
                // ACTIVE/CREATE on the request.
                executeApp(workReq.getActModel());
            }
            else
            {
            	// A null or "Y" transaction flag on the activity starts a transaction. The same
            	// test guards each commit and the rollback, so a commit only follows a begin made
            	// by this engine.
            	dbTrsYn = actModel.getActTrYn();
            	if(isDBCreate) {
            		if(dbTrsYn == null || dbTrsYn.equals("Y"))
            			qHelper.begin();
            	}
            	
                // create the instance when the instance class is CREATE
                if (workReq.getInstClassCd().equals("CREATE"))
                {
                    // The instance row is created before the after filters run, so the filters
                    // work against an existing instance.
                    WorkService.getInstance().createInstance(this.dba,wsParam,workReq);
                }
                if ( !"ACT_INIT".equals(workReq.getInstClassCd()) ) {
                    // Skipped for ACT_INIT requests. With no after filters configured,
                    // executePostFilter sets return value "success" and work status FINISHED,
                    // which sends the request into the FINISHED branch below.
                    executePostFilter();
                }

                // Logs the return value and work status that choose the branch below. When the
                // return value is INST_START, the instance-status checks after this block decide
                // instead.
                engineLogger.println(new StringBuffer("%%%%%%%%%%").append(workReq.getAppReturnValue()).append(":").append(workReq.getWorkStatusCd()).toString());
                
                // work handling is skipped when the application returned INST_START
                if( !workReq.getAppReturnValue().equals("INST_START") ) {
                    // current work status
	                if ("FINISHED".equals(workReq.getWorkStatusCd()))
	                {
	                    // Records the current user as a finished performer of this work. This
	                    // happens before any transition runs, so the transitions below are called
	                    // with isInsertPerformer false.
	                    WorkService.getInstance().insertPerformerFinished(this.dba,workReq,(laneModel == null)?true:laneModel.isPerson());
	                    // getting next transition definition
	                    WftrsModel[] trsModels = ProcessInstService.getInstance().getTransition(workReq.getActId());
	                    // Passed through every executeTransition call in the loop. setCurrentWork
	                    // therefore runs at most once even when several outgoing transitions fire:
	                    // the flag only ever changes from false to true.
	                    boolean isSetCurrentWork = false;
	                    for(int i=0;i < trsModels.length;i++) {
	                        // Logs each outgoing transition with the name and id of the activity
	                        // it leads to.
	                        engineLogger.println(new StringBuffer("    WFEngine.executeWorkFlow() :: ACTIVITY[")
                                                 .append(actModel.getActname()
                                                 ).append("(").append(workReq.getActId()
                                                 ).append(")]").append("TRANSITION[").append(trsModels[i].getTrsname()
                                                 ).append("(").append(trsModels[i].getTrsId()
                                                 ).append(")]").append(" NEXT ACTIVITY ACT_ID[").append(ProcessInstService.getInstance().getActivity(trsModels[i].getNextactid().intValue()).getActname()
                                                 ).append("(").append(trsModels[i].getNextactid().intValue()
                                                 ).append(")]").toString());
	                        // conditional transition and all participant of the task are finished
	                        if(trsModels[i].isNextGo(this.dba,wsParam) && isAllParticipantsFinished(trsModels[i])) {
	                            // setting the current work
	                            isSetCurrentWork = executeTransition(this.dba, trsModels[i],false,isSetCurrentWork);
	                            // execute the current activity application
	                            wsParam.setParameter("GO_NEXT","true");
	                            // These parameters are written after executeTransition returns.
	                            // INST_STATUS and ACT_ID therefore show any changes it made, for
	                            // example ACTIVE and the next act id after an automatic activity,
	                            // or INST_START after a sub-process start.
	                            wsParam.setParameter("INST_ID",String.valueOf(workReq.getInstId()));
	                            wsParam.setParameter("ACT_ID",String.valueOf(workReq.getActId()));
	                            wsParam.setParameter("INST_STATUS",workReq.getInstStatusCd());
	                            // The class is loaded by the name in the activity's configuration
	                            // and needs a public no-argument constructor. A new instance is
	                            // made and run once for each transition that fires.
	                            IApplication actApp = (IApplication)Class.forName(actModel.getActconf().getApppath()).newInstance();
	                            engineLogger.println(new StringBuffer("    WFEngine.executeActApp() :: ACTIVITY[").append(actModel.getActid()
                                                     ).append(":").append(actModel.getActname()
                                                     ).append("] appPath="				 
                                                     ).append(actModel.getActconf().getApppath()).toString());
	                            actApp.execute(this.dba, wsParam, actModel);
	                        }
	                    }
	                    // With no outgoing transitions the loop never reaches setCurrentWork, so
	                    // the current work is closed here directly.
	                    if(trsModels.length == 0) {
			               	setCurrentWork(this.dba);
	                    }
	                }
	                else if ("ACTIVE".equals(workReq.getWorkStatusCd()))
	                {
	                    // A work still in progress: the participant is marked active and the
	                    // current work is updated. The class becomes INST_WORK in both wsParam and
	                    // the request. The instance is then pointed at this act and work as ACTIVE
	                    // with an empty date.
	                    WorkService.getInstance().setActiveParticipant(this.dba,workReq,(laneModel == null)?true:laneModel.isPerson());
	                    setCurrentWork(this.dba);
	                    wsParam.setParameter("INST_CLASS_CD","INST_WORK");
	                    workReq.setInstClassCd("INST_WORK");
	                    ProcessInstService.getInstance().updateProcInst(this.dba,workReq.getInstId(),workReq.getActId(),workReq.getWorkId(),"ACTIVE",workReq.getUserId(),"");
	                }
	                else if ("RETURNED".equals(workReq.getWorkStatusCd()))
	                {
	                    // A return into a sub-process activity takes again the transition that made
	                    // the returned work, whose SUB_PROCESS branch returns the sub-instances.
	                    WorkItem returnedWork = WorkService.getInstance().getProcWork().getWorkItemByWorkId(workReq.getReturnedWorkId());
	                    if("SUB_PROCESS".equals(returnedWork.getActModel().getActconf().getActinvktpcd())) {
	                        // The two-argument form re-checks the transition's condition. If the
	                        // condition now fails, nothing happens for this return.
	                        executeTransition(this.dba,ProcessInstService.getInstance().getCreTrsModel(returnedWork.getCreTrsId().intValue()));
	                    }
	                    else {
	                        // Ordinary returns are left entirely to WorkService, which gets the
	                        // request and the step date.
	                        WorkService.getInstance().returnsTo(this.dba,workReq,currentDate);
	                    }
	                }
	                else if ("DELETED".equals(workReq.getWorkStatusCd()))
	                {
	                    // The current work is closed first. The instance then jumps straight to
	                    // the process version's finish activity.
	                    setCurrentWork(this.dba);
	                    // get finish activity
	                    WfactModel nextActModel = ProcessInstService.getInstance().getFinishActivity(workReq.getProcId(),workReq.getProcVerId());
	                    // The deleted work becomes the previous work of the finish work item made
	                    // below.
	                    workReq.setPrevWorkId(workReq.getWorkId());
	                    int work_id = WorkService.getInstance().getWorkListSeq();
	                    // The finish work is created already FINISHED. It has transition id 0 and
	                    // an empty participant list, because no transition leads to it.
	                    WorkService.getInstance().createWork(this.dba, work_id, nextActModel.getActid().intValue(), 0 , nextActModel.getProclaneid().intValue(), workReq.getInstId(), workReq.getProcId(), workReq.getProcVerId(), workReq.getGroupId(), workReq.getGroupName(), workReq.getRoleId(), workReq.getRoleName(), workReq.getUserId(), workReq.getUserName(), workReq.getLoginId(), new ArrayList(), "FINISHED", nextActModel.getActconf().getActinvktpcd() ,currentDate, workReq.getPrevWorkId() );
	                    workReq.setNextWorkId(work_id);
	                    // The instance is marked DELETED at the finish activity, stamped with the
	                    // step date.
	                    ProcessInstService.getInstance().updateProcInst(this.dba,workReq.getInstId(),nextActModel.getActid().intValue(),work_id,"DELETED",workReq.getUserId(),currentDate);
	                }

	                /*
	                 * Do after work
	                 */
	                if (workReq.getReturnPageType().equals("WORK_LIST"))
	                {
	                	// The commit comes before the forward, so the list page reads the
	                	// committed state.
	                	if(isDBCreate) {
		                	if(dbTrsYn == null || dbTrsYn.equals("Y"))
		                		qHelper.commit();
	                	}

	                    // forward instance list page
	                    String listUrl = workReq.getWorkListPageWithParam();
	                    engineLogger.println(new StringBuffer(" WFEngine.executeWorkFlow() :: LIST_URL =").append(listUrl).toString());
	                    // The list URL is built from the request's parameters.
	                    wsParam.forward(listUrl);
	                }
	                else if (workReq.getReturnPageType().equals("SELF"))
	                {
	                    // execute current activity
	                    executeApp(actModel);
	                    
	                	// The activity application runs before the commit, so its database writes
	                	// fall into the same transaction.
	                	if(isDBCreate) {
		                	if(dbTrsYn == null || dbTrsYn.equals("Y"))
		                		qHelper.commit();
	                	}
	                }
	                else if (workReq.getReturnPageType().equals("NONE"))
	                {
	                	// NONE commits and returns without forwarding; the caller decides the
	                	// response.
	                	if(isDBCreate) {
		                	if(dbTrsYn == null || dbTrsYn.equals("Y"))
		                		qHelper.commit();
	                	}
	                }
	                else // any other return page type
	                {
	                	// Any unknown return page type is handled the same way as WORK_LIST:
	                	// commit, then forward to the list URL.
	                	if(isDBCreate) {
		                	if(dbTrsYn == null || dbTrsYn.equals("Y"))
		                		qHelper.commit();
	                	}

	                    // forward worklist page
	                    String listUrl = workReq.getWorkListPageWithParam();
	                    engineLogger.println(new StringBuffer(" WFEngine.executeWorkFlow() :: LIST_URL =").append(listUrl).toString());
	                    wsParam.forward(listUrl);
	                }
                }
                else if (workReq.getInstStatusCd().equals(INST_FINISH))
                {
                	// Reached when the application returned INST_START and the instance is
                	// finishing. The step only commits.
                	if(isDBCreate) {
	                	if(dbTrsYn == null || dbTrsYn.equals("Y"))
	                		qHelper.commit();
                	}
                    engineLogger.println("    WFEngine.executeWorkFlow() ::  NOTIFICATION!! INSTANCE FINISHED !! INST_STATUS[INST_FINISH]");
                }
                else
                {
                    // With any other instance status, an INST_START return value is accepted only
                    // for ACT_INIT requests. Those switch to INST_WORK and run the current
                    // activity's application; every other status throws.
                    if (!workReq.getInstClassCd().equals("ACT_INIT"))
                    {
                        engineLogger.println(new StringBuffer("    WFEngine.executeWorkFlow() ::  INST_STATUS IS NOT DEFINED["
                                                             ).append(workReq.getInstStatusCd()
                                                             ).append("]").toString());
                        throw new Exception( new StringBuffer("INST_STATUS IS NOT DEFINED["
                                                             ).append(workReq.getInstStatusCd()
                                                             ).append("]").toString() );
                    }
                    wsParam.setParameter("INST_CLASS_CD","INST_WORK");
                    workReq.setInstClassCd("INST_WORK");
                    // execute current activity
                    executeApp(actModel);
                	if(isDBCreate) {
	                	if(dbTrsYn == null || dbTrsYn.equals("Y"))
	                		qHelper.commit();
                	}
                }
            }
        }
        catch (Exception e)
        {
            // Rolls back only a transaction this engine began, while the helper is still open, then
            // rethrows the same exception to the caller.
            if(isDBCreate && (dbTrsYn == null || dbTrsYn.equals("Y")) && qHelper != null && !qHelper.isClosed()) {
            	// The closed check keeps the rollback from running on a helper that has already
            	// been released.
            	qHelper.rollback();
            }
            e.printStackTrace();
            // The same exception object is rethrown to the caller after its stack trace is
            // printed.
            throw e;
        }
        finally
        {
            // Only an engine-owned assistant and helper are closed. Each close swallows its own
            // exception, so a failing close neither replaces the original exception nor skips the
            // other close.
            if(isDBCreate && this.dba != null) {
                try { this.dba.close();} catch(Exception e) {}
            }
            if(isDBCreate && qHelper != null) {
                try { qHelper.close();} catch(Exception e) {}
            }
        }
        // Returns the same WorkParam given to the constructor, carrying every change made during
        // the step.
        return workReq;
    }

    /**
     * set current work list status
     */
    public void setCurrentWork(DBAssistant dba) throws Exception {
        // Defaults to also recording the performer when the work is updated.
        setCurrentWork(dba, true);
    }
    
    /**
     * Updates the current work and the instance row according to the instance status. START
     * updates the work and marks the instance ACTIVE with an empty date. FINISH marks the instance
     * FINISHED with the step date. ACTIVE updates the work and may restamp the instance. Any other
     * status throws.
     */
    public void setCurrentWork(DBAssistant dba, boolean isInsertPerformer) throws Exception
    {
        engineLogger.println("    WFEngine.setCurrentWork() ::  CURRENT WORK STATUS SETTING");
        String currentDate = workReq.getToday();

        // current activity
        WfactModel actModel = workReq.getActModel();
        // A null lane is treated as a person lane (true) in the updateWork calls.
        WflaneModel laneModel = ProcessInstService.getInstance().getLane(actModel.getProclaneid().intValue());
        // current instance status is START
        if (workReq.getInstStatusCd().equals(INST_START))
        {
            // set work
            WorkService.getInstance().updateWork(dba,workReq,(laneModel == null)?true:laneModel.isPerson(),currentDate, isInsertPerformer);
            // set current instance info
            ProcessInstService.getInstance().updateProcInst(dba,workReq.getInstId(),workReq.getActId(),workReq.getWorkId(),"ACTIVE",workReq.getUserId(),"");
        }
        else if (workReq.getInstStatusCd().equals(INST_FINISH))
        {
            engineLogger.println(new StringBuffer("    WFEngine.setCurrentWork() ::    INSTANCE FINISHED[").append(workReq.getInstId()).append("]").toString());
            // Only the instance row changes in this branch; no work item is updated.
            ProcessInstService.getInstance().updateProcInst(dba,workReq.getInstId(),workReq.getActId(),workReq.getWorkId(),"FINISHED",workReq.getUserId(),currentDate);
        }
        else if (workReq.getInstStatusCd().equals("ACTIVE"))
        {
            // current work status
            engineLogger.println(new StringBuffer("    WFEngine.setCurrentWork() ::    CURRENT WORK EXECUTED [ACT_ID="				 
                                                 ).append(workReq.getActId()
                                                 ).append("WORK_ID=").append(workReq.getWorkId()
                                                 ).append(" ").append(actModel.getActname()
                                                 ).append(" WORK_STATUS_CD=").append(workReq.getWorkStatusCd()
                                                 ).append(" LOGIN_ID=").append(workReq.getLoginId()
                                                 ).append("]").toString());
            // update work item from the Perfromer List
            WorkService.getInstance().updateWork(dba, workReq, (laneModel == null)?true:laneModel.isPerson(), currentDate, isInsertPerformer);
            // When a finished work belongs to one of the process's initial activities, the
            // instance is also set ACTIVE with the step date. For example, if act 10 is initial
            // and the request's act id is 10, the instance row gets today's date.
            if (workReq.getWorkStatusCd().equals("FINISHED"))
            {
                WfactModel[] initActModels = ProcessInstService.getInstance().getInitActivity(workReq.getProcId());
                for(int i=0;i<initActModels.length;i++) {
                    // Compares the request's act id with each initial activity id as int values.
                    if(workReq.getActId() == initActModels[i].getActid().intValue()) {
                        ProcessInstService.getInstance().updateProcInst(dba,workReq.getInstId(),workReq.getActId(),workReq.getWorkId(),"ACTIVE",workReq.getUserId(),currentDate);
                    }
                }
            }
        }
        else
        {
            engineLogger.println(new StringBuffer("    WFEngine.setCurrentWork() ::    INST_STATUS IS NOT DEFINED["				 
                                                 ).append(workReq.getInstStatusCd()
                                                 ).append("]").toString());
            // An unknown instance status stops the update with an exception, after the same
            // message is logged.
            throw new Exception( new StringBuffer("    WFEngine.setCurrentWork() ::   INST_STATUS IS NOT DEFINED["				 
                                                     ).append(workReq.getInstStatusCd()
                                                     ).append("]").toString() );
        }
    }

    /**
     * execute post function using AfterFilter class
     */
    public void executePostFilter(DBAssistant dba) throws Exception
    {
        // getting current activity
        WfactModel actModel = workReq.getActModel();
        // get configuration data by model class
        IApplication []aFilter = actModel.getAfterFilter();

        // With no after filters, the step counts as a success and the work as finished. When
        // filters exist, nothing here writes the return value or work status.
        if(aFilter == null || aFilter.length == 0) {
            workReq.setAppReturnValue("success");
            workReq.setWorkStatusCd("FINISHED");
            return;
        }

        // execute function one by one
        for(int i=0;i < aFilter.length;i++)
        {
            engineLogger.println(new StringBuffer(String.valueOf( aFilter[i].getClass().getName() ) ).append(" Start...").toString());
            // Filters run in array order with the given assistant. An exception stops the
            // remaining filters and propagates to executeWorkFlow's rollback.
            aFilter[i].execute(dba,wsParam,actModel);
            engineLogger.println(new StringBuffer(String.valueOf( aFilter[i].getClass().getName() ) ).append(" Finish...").toString());
        }
        engineLogger.println(new StringBuffer("    WFEngine.executePostFilter() ::  AFTER FILTER EXECUTED [PROC_ID="
                                                 ).append(workReq.getProcId()
                                                 ).append(" INST_ID=").append(workReq.getInstId()
                                                 ).append("ACT_ID=").append(workReq.getActId()
                                                 ).append(" WORK_ID=").append(workReq.getWorkId()).toString());
        engineLogger.println(new StringBuffer("    WFEngine.executePostFilter() :: ACTIVITY[").append(actModel.getActname()
                                                 ).append("(").append(workReq.getActId()
                                                 ).append(")] APP RETURN VALUE=").append(workReq.getAppReturnValue()).toString());
    }
    
    /**
     * Convenience form that uses the engine's own DBAssistant field.
     */
    protected void executePostFilter() throws Exception {
        executePostFilter(dba);
    }

    /**
     * Fires a transition only if its condition and all-participants check pass. isSetCurrentWork
     * is passed as true, so the four-argument form never calls setCurrentWork from here. The
     * boolean result tells branch handling whether the path was taken. The condition is checked
     * against the field dba, while the transition work uses the argument.
     */
    public boolean executeTransition(DBAssistant dba, WftrsModel trsModel) throws Exception {
        if(trsModel.isNextGo(this.dba,wsParam) && isAllParticipantsFinished(trsModel)) {
            executeTransition(dba, trsModel,true,true);
            return true;
        }
        return false;
    }
    /**
     * finish sub process work and go to next transition
     */
    public void finishSubProcess(DBAssistant dba, String currentDate) throws Exception {
        // continue only when no sub instance of the parent activity is left
        if(WorkService.getInstance().hasMoreSubInstance(dba,workReq.getParInstId(),workReq.getParInstActId(),0)) {
            // While other sub-instances of the same parent activity remain, the parent does not
            // move on; the last sub-instance to finish continues it.
            return;
        }
        
        WfactModel nextParActModel = ProcessInstService.getInstance().getActivity(workReq.getParInstActId());
        // Only a parent activity of type SUB_PROCESS is resumed.
        if(!"SUB_PROCESS".equals(nextParActModel.getActconf().getActinvktpcd())) {
            return;
        }
        // Switches the request from the sub-instance to the parent instance. The process id and
        // version are read from the parent instance row, so the transitions below run in the
        // parent's context.
        workReq.setInstTypeCd(MAIN_INST);
        // set work id and act id
        workReq.setInstId(workReq.getParInstId());
        // get parent instance information
        ProcInstModel instModel = WorkService.getInstance().getProcInst(workReq.getParInstId());
        workReq.setProcId(instModel.getProcId().intValue());
        workReq.setProcVerId(instModel.getProcVerId().intValue());
        
        // The parent instance's next work id names the parent's work for the sub-process activity.
        // That work is marked FINISHED here with the step date.
        int work_id = instModel.getNextWorkId().intValue();
        // update current parent work
        WorkService.getInstance().updateWork(dba, work_id, true , workReq.getGroupId(), workReq.getGroupName(), workReq.getRoleId(), workReq.getRoleName(), workReq.getWFGroupId(), workReq.getUserId(), workReq.getUserName(), workReq.getLoginId(),"FINISHED",currentDate, false, workReq.getActId());
        
        // get next transition info
        WftrsModel[] trsModels = ProcessInstService.getInstance().getTransition(nextParActModel.getActid().intValue());
        // Each outgoing transition of the parent's sub-process activity is tried through the
        // two-argument form, which checks its condition.
        for(int i=0;i < trsModels.length;i++) {
            executeTransition(dba,trsModels[i]);
        }
    }
    
    
    /**
     * execute transition of the current activity 
     */
    public boolean executeTransition(DBAssistant dba, WftrsModel trsModel, boolean isInsertPerformer, boolean isSetCurrentWork) throws Exception
    {
        // Runs one transition from the current activity and returns the updated isSetCurrentWork
        // flag. When the condition and participant checks pass, it runs the transition's actions
        // and allocates the next work id. It then dispatches on the next activity's invoke type:
        // BRANCH, MERGE, SUB_PROCESS, FINISH, or an ordinary manual or automatic activity.
        String currentDate = workReq.getToday();
        
        // When the current activity is itself a sub-process activity, no next work is made. The
        // instance is only kept ACTIVE on the current act and work, and the flag is returned
        // unchanged.
        if("SUB_PROCESS".equals(workReq.getActModel().getActconf().getActinvktpcd())) {
            // sub process activity: only keep the instance active
            ProcessInstService.getInstance().updateProcInst(dba,workReq.getInstId(),workReq.getActId(),workReq.getWorkId(),"ACTIVE",workReq.getUserId(),"");
            return isSetCurrentWork;
        }

        // conditional transition and all participant of the task are finished
        if(trsModel.isNextGo(this.dba,wsParam) && isAllParticipantsFinished(trsModel)) {
            // next activity information
            int nextActId = trsModel.getNextactid().intValue();
            // The next activity is stored on the request before the actions run, so they can read
            // it.
            WfactModel nextActModel = ProcessInstService.getInstance().getActivity(nextActId);
            workReq.setNextActModel(nextActModel);
            // execute transition action (application)
            IApplication []trsAction = trsModel.getAction();
            
            if(trsAction != null) {
                for(int i=0;i < trsAction.length;i++) {
                    engineLogger.println(128,new StringBuffer("    WFEngine.executeTransition() :: "
                                                             ).append(trsAction[i].getClass().getName()
                                                             ).append(" execute..").toString());
                    
                    // Each action gets the model of the transition's source activity, not the next
                    // activity.
                    trsAction[i].execute(dba,wsParam,ProcessInstService.getInstance().getActivity(trsModel.getActid().intValue()));
                }
            }
            // The current work is closed at most once per call chain, and only when it is
            // FINISHED. The returned flag carries that fact back to the caller's loop.
            if(!isSetCurrentWork && workReq.getWorkStatusCd().equals("FINISHED")) {
                setCurrentWork(dba,isInsertPerformer);
                isSetCurrentWork = true;
            }
            // The current work becomes the previous work, and a fresh id from the work-list
            // sequence becomes the next work. Every branch below uses this same work_id.
            workReq.setPrevWorkId(workReq.getWorkId());
            int work_id = WorkService.getInstance().getWorkListSeq();
            workReq.setNextWorkId(work_id);
            engineLogger.println(new StringBuffer("    WFEngine.executeTransition() :: NEXT ACTIVITY ACT_INVK_TP_CD["				 
                                                 ).append(nextActModel.getActconf().getActinvktpcd()
                                                 ).append("]").toString());
            // branch activity
            if("BRANCH".equals(nextActModel.getActconf().getActinvktpcd())) {
                engineLogger.println("    WFEngine.executeTransition() :: BRANCH ACTIVITY START!!");
                // The branch activity's own work is recorded as FINISHED at once, with an empty
                // participant list.
                WorkService.getInstance().createWork(dba,work_id,nextActModel.getActid().intValue(),trsModel.getTrsId().intValue(),nextActModel.getProclaneid().intValue(),
                                                     workReq.getInstId(), workReq.getProcId(), workReq.getProcVerId(),
                                                     workReq.getGroupId(), workReq.getGroupName(), workReq.getRoleId(), workReq.getRoleName(),
                                                     workReq.getUserId(), workReq.getUserName(), workReq.getLoginId(), new ArrayList(),"FINISHED",nextActModel.getActconf().getActinvktpcd() ,currentDate, workReq.getPrevWorkId());
                // Each outgoing transition of the branch is tried. After a taken path the act id
                // is restored, because nested calls such as setAutoWork or a sub-process start
                // overwrite it. For example, three paths of which two pass give goCnt 2.
                WftrsModel[] trsModels = ProcessInstService.getInstance().getTransition(nextActModel.getActid().intValue());
                int goCnt = 0;
                for(int i=0;i < trsModels.length;i++) {
                    int oldActId = workReq.getActId();
                    boolean isGo = executeTransition(dba,trsModels[i]);
                    if(isGo){
                        workReq.setActId(oldActId);
                        goCnt++;
                    }                    
                }
                // BranchApp reads the number of taken paths from this attribute. The request's
                // work id is switched to the branch work before BranchApp runs.
                wsParam.setAttribute("NEXT_GO_CNT",new BigDecimal(goCnt));
                workReq.setWorkId(work_id);
                BranchApp app = new BranchApp();
                app.execute(dba, wsParam,nextActModel);
                // when there is no next activity
                if(goCnt == 0) {
                    // When no path was taken, flow skips ahead to the transitions of the activity
                    // whose id BranchApp.getMergeActId returns.
                    WftrsModel[] trsModels1 = ProcessInstService.getInstance().getTransition(app.getMergeActId());
                    for(int i=0;i < trsModels1.length;i++) {
                        executeTransition(dba,trsModels1[i]);
                    }
                    return isSetCurrentWork;
                }
            }
            else if("MERGE".equals(nextActModel.getActconf().getActinvktpcd())) {
                engineLogger.println("    WFEngine.executeTransition() :: MERGE ACTIVITY START!!");
                MergeApp app = new MergeApp();
                // Only a "success" result creates the merge work and follows the merge's
                // transitions. Any other result creates nothing and falls through to the final
                // return.
                String returnStr = app.execute(dba, wsParam,nextActModel);
                if("success".equals(returnStr)) {
                    WorkService.getInstance().createWork(dba,work_id,nextActModel.getActid().intValue(),trsModel.getTrsId().intValue(),nextActModel.getProclaneid().intValue(),
                                                     workReq.getInstId(), workReq.getProcId(), workReq.getProcVerId(),
                                                     workReq.getGroupId(), workReq.getGroupName(), workReq.getRoleId(), workReq.getRoleName(),
                                                     workReq.getUserId(), workReq.getUserName(), workReq.getLoginId(),
                                                     new ArrayList(),"FINISHED",nextActModel.getActconf().getActinvktpcd() ,currentDate, workReq.getPrevWorkId());
                    WftrsModel[] trsModels = ProcessInstService.getInstance().getTransition(nextActModel.getActid().intValue());
                    for(int i=0;i < trsModels.length;i++) {
                        executeTransition(dba,trsModels[i]);
                    }
                    return isSetCurrentWork;
                }
            }
            // sub process activity
            else if("SUB_PROCESS".equals(nextActModel.getActconf().getActinvktpcd())) {
                engineLogger.println("    WFEngine.executeTransition() :: SUB_PROCESS ACTIVITY START!!");
                // set main instance to parent instance
                workReq.setParInstId(workReq.getInstId());
                workReq.setParInstActId(nextActModel.getActid().intValue());
                // init sub process instance
                workReq.setInstTypeCd(WFEngine.SUB_INST);
                // The type and status are set before the sub-process application runs, so it sees
                // a starting sub-instance.
                workReq.setInstStatusCd(WFEngine.INST_START);
                
                boolean isReturned = false;
                // When the work is a return, an ACTIVE work for the sub-process activity is
                // created and the instance is marked RETURNED. The activity's application then
                // decides through returnTo whether the return is handled. If returnTo gives false,
                // the normal start below also runs.
                if(workReq.getWorkStatusCd().equals("RETURNED")) {
                	WorkService.getInstance().createWork(dba, work_id, nextActModel.getActid().intValue(), trsModel.getTrsId().intValue(), nextActModel.getProclaneid().intValue(), workReq.getInstId(), workReq.getProcId(), workReq.getProcVerId(), workReq.getGroupId(), workReq.getGroupName(), workReq.getRoleId(), workReq.getRoleName(), workReq.getUserId(), workReq.getUserName(), workReq.getLoginId(),null,"ACTIVE",nextActModel.getActconf().getActinvktpcd(),"", false, workReq.getPrevWorkId());
                	// set current work
                	ProcessInstService.getInstance().updateProcInst(dba,workReq.getInstId(),nextActModel.getActid().intValue(),work_id,"RETURNED",workReq.getUserId(),"");
                	
        	    	// execute current activity
                	isReturned = returnSubProcessApp(workReq);
                }
                if(!isReturned) {
                    // The request now points at the new sub-process work and activity before that
                    // work is created and the application starts.
                    workReq.setWorkId(work_id);
                    workReq.setActId(nextActModel.getActid().intValue());
                    // init work item of the sub process
                    WorkService.getInstance().createWork(dba, work_id, nextActModel.getActid().intValue(), trsModel.getTrsId().intValue(), nextActModel.getProclaneid().intValue(), workReq.getInstId(), workReq.getProcId(), workReq.getProcVerId(), workReq.getGroupId(), workReq.getGroupName(), workReq.getRoleId(), workReq.getRoleName(), workReq.getUserId(), workReq.getUserName(), workReq.getLoginId(),null,"ACTIVE",nextActModel.getActconf().getActinvktpcd(),"", false, workReq.getPrevWorkId());
                    // set current work
                    ProcessInstService.getInstance().updateProcInst(dba,workReq.getInstId(),workReq.getActId(),workReq.getWorkId(),"ACTIVE",workReq.getUserId(),"");
        	    	// execute current activity
        	    	executeSubProcessApp(workReq);
                }
            }
            else {
                WfactModel actModel = workReq.getActModel();
                if(actModel == null) {
                    // Prints the current act id, and the activity's configuration id when there is
                    // a model, to standard output.
                    System.out.println(new StringBuffer(" actModel is null").append(workReq.getActId()).toString());
                }
                else {
                    System.out.println(new StringBuffer(" actModel not is null").append(workReq.getActId()).append(":").append(actModel.getActconfid()).toString());
                }
                // not finish activity?
                if(!"FINISH".equals(nextActModel.getActconf().getActinvktpcd())) {				
		            engineLogger.println(new StringBuffer("    WFEngine.executeTransition() :: NEXT ACTIVITY APP_AUTO_YN["			 
		                                                 ).append(nextActModel.getActconf().getAppautoyn()
		                                                 ).append("]").toString());
                    boolean isAutoWork = false;
                    // A DELETE activity may only lead to a FINISH activity; any other next
                    // activity aborts with an exception.
                    if("DELETE".equals(actModel.getActconf().getActinvktpcd())) {
                        engineLogger.println(new StringBuffer("    WFEngine.executeTransition() :: CURRENT ACTIVITY ACT_INVK_TP_CD["			 
                                                                 ).append(actModel.getActconf().getActinvktpcd()
                                                                 ).append("]").toString());
                        throw new Exception( "THE NEXT ACTIVITY OF DELETE ACTIVITY MUST BE FINISH ACTIVITY !!" );
                    }
                    // Activities configured for automatic execution are run and completed at once
                    // by setAutoWork. All others get a READY work with participants from
                    // setNextWork.
                    if(nextActModel.getActconf().getAppautoyn().equals("Y")) {
                        setAutoWork(dba,trsModel,work_id,nextActModel);
						isAutoWork = true;
                    }
                    // APP_AUTO_YN - no
                    else {
                       setNextWork(dba,trsModel,work_id,nextActModel);
                    }

                    // set current work
                    if(!isAutoWork) {
		                // Only manual activities move the instance pointer here. setAutoWork has
		                // already moved on through the following transitions.
		                workReq.setWorkId(work_id);
		                ProcessInstService.getInstance().updateProcInst(dba,workReq.getInstId(),nextActModel.getActid().intValue(),work_id,"ACTIVE",workReq.getUserId(),"");
                    }
                }
                // instance finish activity
                else {
                    engineLogger.println("    WFEngine.executeTransition() :: INSTANCE FINISH ACTIVITY START!!");
                    // The instance ends as FINISHED, or as DELETED when the activity that reached
                    // the finish is a DELETE activity.
                    String inst_status_cd = "FINISHED";
                    if("DELETE".equals(actModel.getActconf().getActinvktpcd())) {
                        inst_status_cd = "DELETED";
                    }
                    engineLogger.println(new StringBuffer("    WFEngine.executeTransition() :: PROCESS INSTANCE[PROC_ID="				 
                                                         ).append(workReq.getProcId()
                                                         ).append(" PROC_VER_ID="				 
                                                         ).append(workReq.getProcVerId()
                                                         ).append(" INST_ID=").append(workReq.getInstId()
                                                         ).append("] ").append(inst_status_cd
                                                         ).append("!!").toString());
                    // The finish activity's work is recorded as FINISHED, with an empty
                    // participant list and the step date.
                    WorkService.getInstance().createWork(dba,work_id,nextActModel.getActid().intValue(),trsModel.getTrsId().intValue(),nextActModel.getProclaneid().intValue(),
                                                     workReq.getInstId(), workReq.getProcId(), workReq.getProcVerId(),
                                                     workReq.getGroupId(), workReq.getGroupName(), workReq.getRoleId(), workReq.getRoleName(),
                                                     workReq.getUserId(), workReq.getUserName(), workReq.getLoginId(),
                                                     new ArrayList(),"FINISHED",nextActModel.getActconf().getActinvktpcd() ,currentDate, workReq.getPrevWorkId());
                    ProcessInstService.getInstance().updateProcInst(dba,workReq.getInstId(),nextActModel.getActid().intValue(),work_id,inst_status_cd,workReq.getUserId(),currentDate);
                    // A finishing sub-instance may let its parent continue, through
                    // finishSubProcess.
                    if(workReq.getInstTypeCd().equals(WFEngine.SUB_INST)) {
                        finishSubProcess(dba, currentDate);
                    }
                }
            }
        }
        // Every path that does not return early ends here with the flag, whether or not the
        // transition fired.
        return isSetCurrentWork;
    }

    /**
     * set the status of the next work list and assign to participant of the each work item
     *
     */
    public void setNextWork(DBAssistant dba, WftrsModel trsModel, int nextWorkId, WfactModel nextActModel) throws Exception
    {
        // Creates the READY work for a manual next activity and chooses its participants. A flag
        // value of "Y" for previous performer reuses the performers already recorded for that lane
        // in this instance. Otherwise the lane definition resolves the participants from the
        // request.
        engineLogger.println(new StringBuffer("    WFEngine.setNextWork() :: NEXT ACTIVITY  SETTING !!["				 
	                                                 ).append(nextActModel.getActname()
	                                                 ).append(" ACT_ID="				 
	                                                 ).append(nextActModel.getActid()
	                                                 ).append(" WORK_ID=").append(nextWorkId
	                                                 ).append("]").toString());
		engineLogger.println(new StringBuffer("    WFEngine.setNextWork() ::  NEXT ACTIVITY ACT_INVK_TP_CD["				 
													 ).append(nextActModel.getActconf().getActinvktpcd()
													 ).append("]").toString());
	    engineLogger.println(new StringBuffer("    WFEngine.setNextWork() ::  PREVIOUS PERFORMER YN["				 
													 ).append(trsModel.getPrevperformeryn()
													 ).append("] PARTICIPANT ALL YN[").append(trsModel.getParticipantallyn()
													 ).append("]").toString());
		// participant list
		ArrayList participant_id_list = null;
	    // execute participant assignment of the next task
	    if("Y".equals(trsModel.getPrevperformeryn())) {
	        // Duplicates are removed while order is kept. For example, performers u1, u2, u1 give
	        // the list [u1, u2].
	        participant_id_list = new ArrayList();
	        // get work performer list
	        WorkPerformer[] performers = WorkService.getInstance().findByLaneId(dba,workReq.getInstId(),nextActModel.getProclaneid().intValue());
	        for(int j=0;j < performers.length; j++) {
	            if(!participant_id_list.contains(performers[j].getPerformerId())) {
	                participant_id_list.add(performers[j].getPerformerId());
	            }
	        }
	    }
	    else {
            // The lane definition resolves participants from the next activity's lane and the web
            // service parameters.
            participant_id_list = ProcessInstService.getInstance().getLaneDef().getParticipants(ProcessInstService.getInstance().getLane(nextActModel.getProclaneid().intValue()),wsParam);
	    }
	    // The list is stored on the request even when it is empty or null.
	    workReq.setNextParticipants(participant_id_list);
        engineLogger.println(new StringBuffer("    WFEngine.setNextWork() ::  NEXT ACTITIVY PARTICIPANT_ID LIST["				 
                                                 ).append(participant_id_list
                                                 ).append("]").toString());
        if(participant_id_list == null || participant_id_list.size() == 0) {
        	// No participants is an error, except while the instance is starting and its inst id
        	// equals its parent inst id. In that case no work is created and no error is raised.
        	if(!workReq.getInstStatusCd().equals("INST_START") || workReq.getInstId() != workReq.getParInstId()) {
	        	// The message language comes from the session parameter, or else from the
	        	// jspeed.properties default, which falls back to "ko-KR".
	        	String langType = wsParam.getParameter("SESS_LANG_TYPE");
	        	if( langType == null ) {
	        	    langType = PropertyService.getInstance().getProperty("jspeed.properties","default.LangType" ,"ko-KR");
	        	}
        		throw new Exception(CodeHandler.getInstance().getCodeValue("MSG","10000",langType));
        	}
        }
        // create work list record
        else {
	        // The work is created READY for the chosen participants, with an empty date.
	        WorkService.getInstance().createWork(dba,nextWorkId,nextActModel.getActid().intValue(),trsModel.getTrsId().intValue(),nextActModel.getProclaneid().intValue(),
	                                         workReq.getInstId(), workReq.getProcId(), workReq.getProcVerId(),
	                                         workReq.getGroupId(), workReq.getGroupName(), workReq.getRoleId(), workReq.getRoleName(),
	                                         workReq.getUserId(), workReq.getUserName(), workReq.getLoginId(), participant_id_list,"READY",nextActModel.getActconf().getActinvktpcd() ,"", false, workReq.getPrevWorkId());
	        // Records the id the work was actually created under.
	        workReq.setNextWorkId(nextWorkId);
        }
    }

    
	/**
	 * Execute the next activity that APP_AUTO_YN is Y 
	 */
	public WftrsModel[] setAutoWork(DBAssistant dba, WftrsModel trsModel,int nextWorkId, WfactModel nextActModel) throws Exception
	{
	    // Creates and completes the work of an automatic activity, then continues through its
	    // outgoing transitions. It returns those transitions, or throws if the next application or
	    // a transition fails.
	    WftrsModel[] trsModels = null;
	                    
	    // The work starts READY with an empty participant list, before the application runs.
	    WorkService.getInstance().createWork(dba,nextWorkId,nextActModel.getActid().intValue(),trsModel.getTrsId().intValue(),nextActModel.getProclaneid().intValue(),
	                                     workReq.getInstId(), workReq.getProcId(), workReq.getProcVerId(),
	                                     workReq.getGroupId(), workReq.getGroupName(), workReq.getRoleId(), workReq.getRoleName(),
	                                     workReq.getUserId(), workReq.getUserName(), workReq.getLoginId(), new ArrayList(),"READY",nextActModel.getActconf().getActinvktpcd() ,"",workReq.getPrevWorkId());
		engineLogger.println("    WFEngine.setAutoWork() ::  NEXT ASYNC(THREAD) ACTIVITY EXECUTED!!");
		// The request is moved onto the next activity and work. Its application, and the
		// transitions that follow, therefore act from there.
		workReq.setInstStatusCd("ACTIVE");
		workReq.setActId(nextActModel.getActid().intValue());
		workReq.setWorkId(nextWorkId);
	    engineLogger.println(new StringBuffer("    WFEngine.setAutoWork() :: NEXT ACTIVITY ACT_SYNC_TP_CD="			 
													+nextActModel.getActsynctpcd()).toString());	
		// A sync type of "N" starts a separate WFAsyncExecute thread with the same request and
		// parameters, and this method does not wait for it. Any other value runs the application
		// in this thread.
		if("N".equals(nextActModel.getActsynctpcd())) {
			WFAsyncExecute executeThread = new WFAsyncExecute(workReq,wsParam,nextActModel);
			executeThread.start();
		    engineLogger.println(new StringBuffer("    WFEngine.setAutoWork() :: NEXT ASYNC WORK FINISHED[ACT_ID="			 
														+nextActModel.getActid().intValue()
														+"WORK_ID="+nextWorkId+"]").toString());
		}
		else {
			// execute application
	        executeApp(nextActModel);
		    engineLogger.println(new StringBuffer("    WFEngine.setAutoWork() :: NEXT SYNC WORK FINISHED[ACT_ID="			 
														+nextActModel.getActid().intValue()
														+"WORK_ID="+nextWorkId+"]").toString());
		}
		
        String currentDate = workReq.getToday();
	    // The work is marked FINISHED in both cases, using the act id now held on the request.
	    WorkService.getInstance().updateWork(dba, nextWorkId, true, workReq.getGroupId(), workReq.getGroupName(), workReq.getRoleId(), workReq.getRoleName(), workReq.getWFGroupId(),workReq.getUserId(),workReq.getUserName(),workReq.getLoginId(),"FINISHED",currentDate, workReq.getActId());
												
	    // get transitions 
	    trsModels = ProcessInstService.getInstance().getTransition(nextActModel.getActid().intValue());
	    // all transition of the next activity
	    for(int i=0;i < trsModels.length;i++) {
	        // Each following transition is tried in turn. A chain of automatic activities is
	        // therefore executed recursively within one call.
	        executeTransition(dba,trsModels[i]);
	    }
		// Returns the next activity's transitions, whether or not any of them fired.
		return trsModels;
	}
	
    /**
     * execute application such as activity execute 
     *
     */
    public String executeApp(WfactModel actModel) throws Exception
    {
    	// Runs the activity's before filters in order, then loads its application class by name
    	// and runs it. The application's result string is returned; a null filter array is simply
    	// skipped.
    	engineLogger.println(new StringBuffer("  WFEngine.executeApp() :: workReq.getWorkStatusCd()="				 
										    ).append(workReq.getWorkStatusCd()).toString());
        engineLogger.println(new StringBuffer("    WFEngine.executeApp() ::  BEFORE FILTER EXECUTED [PROC_ID="
                                                 ).append(workReq.getProcId()
                                                 ).append(" INST_ID=").append(workReq.getInstId()
                                                 ).append("ACT_ID=").append(workReq.getActId()
                                                 ).append(" WORK_ID=").append(workReq.getWorkId()
                                                 ).append("]").toString());
        // get configuration data by model class
        IApplication []bFilter = actModel.getBeforeFilter();
        if(bFilter != null) {
            // execute function one by one
            for(int i=0;i < bFilter.length;i++)
            {
                // Filters use the engine's dba field. An exception from a filter stops the
                // application from running.
                bFilter[i].execute(dba,wsParam,actModel);
            }
        }
        engineLogger.println(new StringBuffer("    WFEngine.executeApp() ::  ACTIVITY EXECUTED [PROC_ID="
												 ).append(workReq.getProcId()
												 ).append(" INST_ID=").append(workReq.getInstId()
												 ).append("ACT_ID=").append(workReq.getActId()
												 ).append(" WORK_ID=").append(workReq.getWorkId()
												 ).append("]").toString());
        // execute current activity
        IApplication actApp = null;

        // A new application instance is made on every call. The class needs a public no-argument
        // constructor.
        actApp = (IApplication)Class.forName(actModel.getActconf().getApppath()).newInstance();
                                                
        String result = actApp.execute(dba, wsParam, actModel);
        return result;
    }

    /**
     * if app request view mode, view app will be called...
     * 
     */
    public void viewApp(WfactModel actModel) throws Exception {
        // Makes a DBAssistant unless the caller supplied one, and the helper is only checked for
        // null; both are closed as executeWorkFlow closes them. Sets work status VIEW and forwards
        // to the process's default view page.
        if(dba == null) {
            // As in executeWorkFlow, the assistant is created only when none was supplied.
            dba = new DBAssistant(this);
        }
        // get queryservice
        QueryHelper qHelper = dba.getQueryHelperBySqlId("wf.WfprocinstanceDAO.listMyProc");
        try {
            if (qHelper == null)
            {
                throw new Exception( "WFEngine.executeWorkFlow :: QueryService Error !!" );
            }
            // The work status is set to VIEW before forwarding, so the view page sees that status
            // on the request.
            workReq.setWorkStatusCd("VIEW");
            engineLogger.println(new StringBuffer("    WFEngine.viewApp() ::  ACTIVITY VIEWING [PROC_ID="
                                                     ).append(workReq.getProcId()
                                                     ).append(" INST_ID=").append(workReq.getInstId()
                                                     ).append("ACT_ID=").append(workReq.getActId()
                                                     ).append(" WORK_ID=").append(workReq.getWorkId()
                                                     ).append("] VIEW PAGE=").append(ProcessInstService.getInstance().getProc(workReq.getProcId()).getDefaultViewPage()).toString());
            // The process definition is fetched again for the forward. The same page is logged on
            // the line above.
            wsParam.forward(ProcessInstService.getInstance().getProc(workReq.getProcId()).getDefaultViewPage());
        } finally {
            if(isDBCreate) {
                // Closed only when the engine created the assistant. Close failures are ignored,
                // so the helper is still closed afterwards.
                try { this.dba.close();} catch(Exception e) {}
            }
            if(isDBCreate && qHelper != null) {
                try { qHelper.close();} catch(Exception e) {}
            }
        }
    }

    /**
     * execute the application of the parent sub process activity
	 */
	protected String executeSubProcessApp(WorkParam workParam) throws Exception {
        // The application comes from the parent's sub-process activity, not from the request's
        // current act id.
        WfactModel actModel = ProcessInstService.getInstance().getActivity(workParam.getParInstActId());
        engineLogger.println(new StringBuffer("    WFEngine.executeSubProcessApp() ::  SUB PROCESS ACTIVITY EXECUTED [PROC_ID="
												 ).append(workParam.getProcId()
												 ).append(" PAR_INST_ID=").append(workParam.getParInstId()
												 ).append(" INST_ID=").append(workParam.getInstId()
												 ).append("ACT_ID=").append(workParam.getActId()
												 ).append(" WORK_ID=").append(workParam.getWorkId()
												 ).append("]").toString());
        engineLogger.println(new StringBuffer("WFEngine.executeSubProcessApp() ::  actModel.getActconf().getApppath()="				 
										    ).append(actModel.getActconf().getApppath()).toString());
        // execute current activity
        IApplication actApp = null;
        // An activity not typed SUB_PROCESS runs the generic SubProcessApp. A SUB_PROCESS activity
        // runs the class named in its configuration.
        if(!"SUB_PROCESS".equals(actModel.getActconf().getActinvktpcd())){
            actApp = new SubProcessApp();
        }
        else {
            actApp = (IApplication)Class.forName(actModel.getActconf().getApppath()).newInstance();
        }
        // The result string goes back to the caller unchanged.
        String result = actApp.execute(dba, wsParam, actModel);
        return result;
	}

	/**
	 * return to the application of the parent sub process activity
	 */
	protected boolean returnSubProcessApp(WorkParam workParam) throws Exception {
        // Uses the parent's sub-process activity, whose configured class must implement
        // ISubApplication or the cast fails.
        WfactModel actModel = ProcessInstService.getInstance().getActivity(workParam.getParInstActId());
        engineLogger.println(new StringBuffer("    WFEngine.returnSubProcessApp() ::  SUB PROCESS ACTIVITY EXECUTED [PROC_ID="
												 ).append(workParam.getProcId()
												 ).append(" PAR_INST_ID=").append(workParam.getParInstId()
												 ).append(" INST_ID=").append(workParam.getInstId()
												 ).append("ACT_ID=").append(workParam.getActId()
												 ).append(" WORK_ID=").append(workParam.getWorkId()
												 ).append("]").toString());
        engineLogger.println(new StringBuffer("WFEngine.executeSubProcessApp() ::  actModel.getActconf().getApppath()="				 
										    ).append(actModel.getActconf().getApppath()).toString());
        // execute current activity
        ISubApplication actApp = (ISubApplication)Class.forName(actModel.getActconf().getApppath()).newInstance();
        // The boolean from returnTo becomes isReturned in executeTransition. A false value makes
        // it start the sub-process normally.
        return actApp.returnTo(dba, wsParam, actModel);
	}
	
	/**
	 * Uses the response held by the given parameters, not the engine's own wsParam.
	 */
	public void pageRedirect(WSParam wsparam, String pageURL) throws Exception
    {
    	// Sends an HTTP redirect to the page URL.
    	wsparam.getResponse().sendRedirect(pageURL);
    }

}
