/*
 * Replaces the group mappings of one process version in a single transaction. All existing
 * mappings for the version are deleted, then the groups in the first element of GROUP_ID are
 * inserted, and the commit makes both steps visible together.
 */
package com.ixdevia.wf.actions.process;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.internal.dao.wfproc.WfgrouppoolmapDAO;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 프로세스 버전과 그룹 맵핑 
 * 기존에 연결된 맵핑을 삭제한 후 새로 등록
 * 
 * IN
 * 		PROC_ID
 * 		PROC_VER_ID
 * 		GROUP_ID
 * 			1[0]
 * OUT
 * 		RESULT
 */
public class GroupMappingAction extends WFAction{

	public static final String RCS_ID = "$Id: GroupMappingAction.java,v 1.2 2007/01/26 07:09:20 devuser1 Exp $";

	public static final String RCS_REV = "$Revision: 1.2 $";

	public HashMap execute(HashMap in) throws Exception {
		this.addUpdateDate(in);

		WfgrouppoolmapDAO mapDao = new WfgrouppoolmapDAO();
		try{
			mapDao.begin();
			
			// The delete runs even when GROUP_ID is missing or an empty list, so such a call just
			// clears the version's mappings.
			mapDao.deleteAllByVerId(in);
			Object temp = in.get("GROUP_ID");
			if(temp != null){
				ArrayList groupIds = (ArrayList)temp;
				if(groupIds.size() > 0){
					// GROUP_ID holds a list of lists; only element 0 is inserted.
					mapDao.insertAll(in,(ArrayList)groupIds.get(0));
				}
			}
			
			mapDao.commit();
			
			//RETURN
			HashMap outputHash = new HashMap();
			outputHash.put("RESULT","1");
			return outputHash;
		}catch(Exception e){
			// Rollback restores the deleted mappings if the insert fails.
			mapDao.rollback();
			throw e;
		}finally{
			mapDao.close();
		}
	}
	
}
