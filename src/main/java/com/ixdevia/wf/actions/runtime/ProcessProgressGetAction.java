/*
 * Collects the creation TRS id of each work item in a process instance into one comma-separated
 * string. The string is returned as TRS_IDS in a single-row RESULT.
 */
package com.ixdevia.wf.actions.runtime;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.work.WorkItem;
import com.ixdevia.wf.work.WorkService;

import java.util.HashMap;

public class ProcessProgressGetAction extends WFAction {

	public HashMap execute(HashMap in) throws Exception {
		int inst_id = Integer.parseInt((String)in.get("INST_ID"));
		// The list starts at 0 with a count of -1. A null map or a null work list leaves the
		// string empty.
		HashMap data = WorkService.getInstance().listInstWork(inst_id, 0, -1);
		StringBuffer trsIdList = new StringBuffer();
		if (data != null) {
			WorkItem[] workItems = (WorkItem[])data.get("WORK_LIST");
			if (workItems != null) {
				for (int i=0;i<workItems.length;i++) {
					trsIdList.append(workItems[i].getCreTrsId());
					// The comma is skipped after the last item, so ids 11, 12 and 13 give
					// "11,12,13".
					if (i < workItems.length-1) {
						trsIdList.append(",");
					}
				}
			}
		}
    	HashMap outputHash = new HashMap();
    	HashMap result = new HashMap();
    	result.put("TRS_IDS", trsIdList.toString());
		genOutputHash(outputHash, new HashMap[] {result}, "RESULT");
		return outputHash;
	}
}
