/*
 * Holds one process instance for display and transfer: its ids, parent links, status and type
 * codes, test flag, the user, group and role that started it, finishing data, and linked process,
 * version and work item objects. Fields start empty except the status, type and test codes, which
 * default to READY, MAIN and N. Process names are kept per language in a lazily created map and
 * read back with a fallback. toHashMap flattens most fields into a map with upper-case keys.
 */
package com.ixdevia.wf.work;

import com.ixdevia.wf.def.proc.WfprocModel;
import com.ixdevia.wf.def.proc.WfprocverModel;

import java.math.BigDecimal;
import java.util.HashMap;

import jspeed.base.dao.BaseModel;

/**
 * [설명] 인스턴스 리스트를 담는 Model
 */
 
public class ProcInstModel extends BaseModel {
	/**
	 * Ids are BigDecimal and stay null until a setter fills them.
	 */
	private BigDecimal	inst_id			= null;			//인스턴스 ID
	private BigDecimal  par_inst_id     = null;         //상위인스턴스 ID
    private BigDecimal  par_inst_act_id = null;         //상위 인스턴스 액티비티 ID
	/**
	 * A freshly constructed model reports READY until setInstStatusCd changes it.
	 */
	private String	inst_status_cd	    = "READY";		//인스턴스 상태코드
    private String  inst_type_cd        = "MAIN";       //인스턴스 종류 MAIN/SUBCALL
	/**
	 * isTest calls equals on this field, so it has to hold a non-null value.
	 */
	private String	inst_test_yn	    = "N";			//인스턴스 테스트 여부
	private String	inst_name		    = null;			//인스턴스 명
	private BigDecimal	proc_id			= null;			//프로세스 ID
	private BigDecimal	proc_ver_id		= null; 		//프로세스 Ver ID
    private String  proc_ver_name      = null;         //프로세스 Ver Name
	private BigDecimal	inst_start_group_id		= null;		//인스턴스를 실행하는 부서 ID
    private String  inst_start_group_name      = null;         //부서 이름
	private BigDecimal  inst_start_role_id      = null;         //인스턴스를 실행하는 롤 아이디
	private String  inst_start_role_name      = null;         //롤 이름
	private BigDecimal	inst_start_id		= null; 	//인스턴스를 실행한 사용자 ID
	private String	inst_start_login_id	= null; //인스턴스를 실행한 사용자 Login Id
	private String	inst_start_user_name	= null; //인스턴스를 실행한 사용자 명
	/**
	 * Start and finish times are kept as strings and passed through toHashMap unchanged.
	 */
	private String	inst_start_dt		= null; 	//인스턴스를 실행한 일시
	private BigDecimal	inst_finished_id		= null; 		//인스턴스를 종료한 사용자 ID
    private String	inst_finished_user_name	= null; //인스턴스를 종료한 사용자 명
	private String	inst_finished_login_id	= null; //인스턴스를 종료한 사용자 Login Id
	private String	inst_finished_dt		= null; 	//인스턴스를 종료한 일시
    /**
     * Only reachable through its getter and setter; toHashMap does not copy it.
     */
    private BigDecimal  nextWorkId          = null;
    /**
     * Maps a language code to a process name; stays null until addProcName first runs.
     */
    private HashMap processNameMap = null;
	//--프로세스 /버전
    public WfprocModel procModel; 
    public WfprocverModel procverModel;
	//--작업
	public WorkItem[] workItem;

	/**
	 * No work is done here, so every field keeps its initializer value.
	 */
	public ProcInstModel() {

	}

	public BigDecimal getInstId() {
		return inst_id;
	}

	/**
	 * @param inst_id
	 */
	public void setInstId(BigDecimal inst_id) {
		this.inst_id = inst_id;
	}

	public BigDecimal getParInstId() {
		return par_inst_id;
	}

	public void setParInstId(BigDecimal par_inst_id) {
		this.par_inst_id = par_inst_id;
	}

	public BigDecimal getParInstActId() {
		return par_inst_act_id;
	}

	public void setParInstActId(BigDecimal par_inst_act_id) {
		this.par_inst_act_id = par_inst_act_id;
	}

	/**
	 * Creates the map on first use; adding a second name for the same lang_code replaces the
	 * first.
	 */
	public void addProcName(String lang_code, String process_name) {
		if(processNameMap == null) 
			processNameMap = new HashMap();
		processNameMap.put(lang_code,process_name) ;
	}

	/**
	 * Returns null when no name was ever added. Without a name for lang_type, the name read from
	 * the instance row (stored under "euc-kr") is returned.
	 */
	public String getProcName(String lang_type) {
		String process_name = null;

		if(processNameMap != null) {
			process_name = (String)processNameMap.get(lang_type);
			// Example: with only {"euc-kr":"Approval"} stored, getProcName("en") finds nothing
			// under "en" and returns "Approval".
			if(process_name == null) process_name = (String)processNameMap.get("euc-kr");
		}

		return process_name;
	}
	
	/**
     * instName
     */
    public String getInstName() {
        return inst_name;
    }

    /**
     * @param inst_name
     */
    public void setInstName(String inst_name) {
        this.inst_name = inst_name;
    }    

    public String getProcVerName() {
        return proc_ver_name;
    }

    /**
     * @param proc_ver_name
     */
    public void setProcVerName(String proc_ver_name) {
        this.proc_ver_name = proc_ver_name;
    }      

	public BigDecimal getProcId() {
		return proc_id;
	}

	/**
	 * @param proc_id
	 */
	public void setProcId(BigDecimal proc_id) {
		this.proc_id = proc_id;
	}

	public BigDecimal getProcVerId() {
		return proc_ver_id;
	}

	/**
	 * @param proc_ver_id
	 */
	public void setProcVerId(BigDecimal proc_ver_id) {
		this.proc_ver_id = proc_ver_id;
	}

	public String getInstStatusCd() {
		return inst_status_cd;
	}

	/**
	 * @param status
	 */
	public void setInstStatusCd(String status) {
		inst_status_cd = status;
	}

    public String getInstTypeCd() {
        return inst_type_cd;
    }

    /**
     * @param type_cd
     */
    public void setInstTypeCd(String type_cd) {
        inst_type_cd = type_cd;
    }

	/**
	 * Only the exact value "N" counts as a non-test instance; "Y", "n" or an empty string all make
	 * this return true.
	 */
	public boolean isTest() {
		boolean isTest = true;
		
		if (inst_test_yn.equals("N")) {
			isTest = false;
		}
		return isTest;
	}
	
	public String getInstTestYn() {
		return inst_test_yn;
	}

	/**
	 * @param testYn
	 */
	public void setInstTestYn(String testYn) {
		inst_test_yn = testYn;
	}

	
	public BigDecimal getInstStartGroupId() {
		return inst_start_group_id;
	}

	public void setInstStartGroupId(BigDecimal inst_start_group_id) {
		this.inst_start_group_id = inst_start_group_id;
	}

	/**
     * Group Name
     */
    public String getInstStartGroupName() {
        return inst_start_group_name;
    }

    /**
     * @param inst_start_group_name Group Name
     */
    public void setInstStartGroupName(String inst_start_group_name) {
        this.inst_start_group_name = inst_start_group_name;
    }    

	public BigDecimal getInstStartRoleId() {
		return inst_start_role_id;
	}

	public void setInstStartRoleId(BigDecimal ins_start_role_id) {
		this.inst_start_role_id = ins_start_role_id;
	}

	/**
     * Role Name
     */
    public String getInstStartRoleName() {
        return inst_start_role_name;
    }

    /**
     * @param inst_start_role_name Role Name
     */
    public void setInstStartRoleName(String inst_start_role_name) {
        this.inst_start_role_name = inst_start_role_name;
    }    



	public BigDecimal getInstStartId() {
		return inst_start_id;
	}

	/**
	 * @param inst_start_id
	 */
	public void setInstStartId(BigDecimal inst_start_id) {
		this.inst_start_id = inst_start_id;
	}

	public String getInstStartUserName() {
		return inst_start_user_name;
	}
	
	/**
	 * @param inst_start_user_name
	 */
	public void setInstStartUserName(String inst_start_user_name) {
		this.inst_start_user_name = inst_start_user_name;
	}

	public String getInstStartLoginId() {
		return inst_start_login_id;
	}

	/**
	 * @param inst_start_login_id
	 */
	public void setInstStartLoginId(String inst_start_login_id) {
		this.inst_start_login_id = inst_start_login_id;
	}

	public String getInstStartDt() {
		return inst_start_dt;
	}

	/**
	 * @param inst_start_dt
	 */
	public void setInstStartDt(String inst_start_dt) {
		this.inst_start_dt = inst_start_dt;
	}

	
	public BigDecimal getInstFinishedId() {
		return inst_finished_id;
	}

	public void setInstFinishedId(BigDecimal inst_finished_id) {
		this.inst_finished_id = inst_finished_id;
	}

	public String getInstFinishedUserName() {
		return inst_finished_user_name;
	}
	
	/**
	 * @param inst_finished_user_name
	 */
	public void setInstFinishedUserName(String inst_finished_user_name) {
		this.inst_finished_user_name = inst_finished_user_name;
	}
	
	public String getInstFinishedLoginId() {
		return inst_finished_login_id;
	}

	/**
	 * @param inst_finished_login_id
	 */
	public void setInstFinishedLoginId(String inst_finished_login_id) {
		this.inst_finished_login_id = inst_finished_login_id;
	}


	public String getInstFinishedDt() {
		return inst_finished_dt;
	}

	/**
	 * @param inst_finished_dt
	 */
	public void setInstFinishedDt(String inst_finished_dt) {
		this.inst_finished_dt = inst_finished_dt;
	}

	public WfprocModel getProcModel() {
		return procModel;
	}

	/**
	 * @param procModel
	 */
	public void setProcModel(WfprocModel procModel) {
		this.procModel = procModel;
	}

	public WfprocverModel getProcVerModel() {
		return procverModel;
	}

	/**
	 * @param procverModel
	 */
	public void setProcVerModel(WfprocverModel procverModel) {
		this.procverModel = procverModel;
	}

	/**
	 * Returns the same array the public workItem field holds, not a copy.
	 */
	public WorkItem[] getWorkList() {
		return workItem;
	}

	/**
	 * @param workItem
	 */
	public void setWorkList(WorkItem[] workItem) {
		this.workItem = workItem;
	}

    //두개의 map이 있는 형태보다는 이놈을 hashmap으로 변환가능하게 한다.
    public HashMap toHashMap(String lang_type) {
        HashMap result = new HashMap();
        
        result.put("INST_ID", this.getInstId());
        result.put("INST_NAME", this.getInstName());
        result.put("PAR_INST_ID", this.getParInstId());
        result.put("PAR_INST_ACT_ID", this.getParInstActId());
        
        result.put("PROC_ID", this.getProcId());
        result.put("PROC_VER_ID", this.getProcVerId());
        result.put("PROC_NAME", this.getProcName(lang_type));
        result.put("PROC_VER_NAME", this.getProcVerName());
        result.put("INST_STATUS_CD", this.getInstStatusCd());
        result.put("INST_TYPE_CD", this.getInstTypeCd());
        result.put("INST_TEST_YN", this.getInstTestYn());
        
        //부서관련 정보
        result.put("INST_START_GROUP_ID", this.getInstStartGroupId());
        result.put("INST_START_GROUP_NAME", this.getInstStartGroupName());
        result.put("INST_START_ROLE_ID", this.getInstStartRoleId());
        result.put("INST_START_ROLE_NAME", this.getInstStartRoleName());
        //실행자 관련정보
        result.put("INST_START_ID", this.getInstStartId());
        result.put("INST_START_USER_NAME", this.getInstStartUserName());
        result.put("INST_START_LOGIN_ID", this.getInstStartLoginId());
        result.put("INST_START_DT", this.getInstStartDt());
        result.put("INST_FINISHED_ID", this.getInstFinishedId());
        result.put("INST_FINISHED_USER_NAME", this.getInstFinishedUserName());
        result.put("INST_FINISHED_LOGIN_ID", this.getInstFinishedLoginId());
        result.put("INST_FINISHED_DT", this.getInstFinishedDt());
        // Stores the work item array by reference, so changes to its elements show through both
        // the map and this model.
        result.put("WORK_ITEM", this.getWorkList());
        
        return result;
    }


    /**
     * @return nextWorkId을 반환합니다.
     */
    public BigDecimal getNextWorkId() {
        return nextWorkId;
    }
    /**
     * @param nextWorkId nextWorkId을 설정합니다.
     */
    public void setNextWorkId(BigDecimal nextWorkId) {
        this.nextWorkId = nextWorkId;
    }
}
