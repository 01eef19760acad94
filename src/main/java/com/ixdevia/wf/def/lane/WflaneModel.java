/*
 * Holds one lane definition row: process and version ids, name, description, two position values,
 * the participant flag, a person flag and an optional participant list, plus accessors that
 * present the lane as a target of type "WF_LANE".
 */
package com.ixdevia.wf.def.lane;

import com.ixdevia.wf.def.MultiLangModel;

import java.math.BigDecimal;
import java.util.ArrayList;

public class WflaneModel extends MultiLangModel {

    private BigDecimal lane_pos_y;
    private BigDecimal lane_pos_y1;
    private BigDecimal lane_id;
    private BigDecimal proc_id;
    private BigDecimal proc_ver_id;
    private String lane_name;
    private String lane_desc;
    /**
     * "Y" means participants come from the lane's participant rows; any other value makes
     * LaneDefImpl and CopyLane use the lane's rules instead.
     */
    private String participant_ins_yn;
    private ArrayList participants;
    /**
     * Defaults to true; LaneDefImpl.setDTO sets it false only when PERSON_YN is "N".
     */
    private boolean isPerson = true;
    
    public boolean isPerson() {
    	return isPerson;
    }
    
    public void setPerson(boolean isPerson) {
    	this.isPerson = isPerson;
    }
    
	public BigDecimal getLaneposy() {
		return this.lane_pos_y;
	}	
	public void setLaneposy(BigDecimal lane_pos_y) {
		this.lane_pos_y = lane_pos_y;
	}
	
	public BigDecimal getLaneposy1() {
		return this.lane_pos_y1;
	}
	
	public void setLaneposy1(BigDecimal lane_pos_y1) {
		this.lane_pos_y1 = lane_pos_y1;
	}
	
	public BigDecimal getLaneid() {
		return this.lane_id;
	}
	public void setLaneid(BigDecimal lane_id) {
		this.lane_id = lane_id;
	}
	
	public BigDecimal getProcid() {
		return this.proc_id;
	}
	public void setProcid(BigDecimal proc_id) {
		this.proc_id = proc_id;
	}
	
	public BigDecimal getProcverid() {
		return this.proc_ver_id;
	}	
	public void setProcverid(BigDecimal proc_ver_id) {
		this.proc_ver_id = proc_ver_id;
	}
	
	public String getLanename() {
		return this.lane_name;
	}	
	public void setLanename(String lane_name) {
		this.lane_name = lane_name;
	}
	
	public String getLanedesc() {
		return this.lane_desc;
	}	
	public void setLanedesc(String lane_desc) {
		this.lane_desc = lane_desc;
	}
	
	public String getParticipantinsyn() {
		return this.participant_ins_yn;
	}	
	public void setParticipantinsyn(String participant_ins_yn) {
		this.participant_ins_yn = participant_ins_yn;
	}
	
    public ArrayList getParticipants() {
        return participants;
    }
    /**
     * Creates the list on first use, so getParticipants returns null until a participant is added
     * or a list is set; duplicates are kept.
     */
    public void addParticipant(Object userId) {
    	if (participants == null) {
    		participants = new ArrayList();
    	}
    	participants.add(userId);
    }

    /**
     * Keeps the caller's list object itself, so later changes by the caller show here.
     */
    public void setParticipants(ArrayList participants) {
        this.participants = participants;
    }
    
   
    /**
     * The target accessors identify the lane by its id, the fixed type "WF_LANE" and its name.
     */
    public BigDecimal getTargetId() {
    	return getLaneid();
    }
    
    public String getTargetType() {
    	return "WF_LANE";
    }
    
    public String getTargetTitle() {
    	return getLanename();
    }


	
	
}
