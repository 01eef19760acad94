/*
 * Deletes one field row and its display strings in a single transaction. The display handler uses
 * the DAO's own DBAssistant, so both deletes commit or roll back together, and the deleted row
 * count is returned as a string under RESULT.
 */
package com.ixdevia.wf.actions.table;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.ParamDisplayHandler;
import com.ixdevia.wf.internal.dao.wftable.WffieldDAO;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 필드 정보를 삭제하는 액션.
 * 필드 및 표시용 데이터를 삭제한다.
 */
public class FieldDeleteAction extends WFAction {
    public static final String RCS_ID = "$Id: FieldDeleteAction.java,v 1.2 2007/01/26 07:09:19 wfdev Exp $";
    public static final String RCS_REV = "$Revision: 1.2 $";

    public HashMap execute(HashMap in) throws Exception {
        WffieldDAO dao = new WffieldDAO();
        
        try {
            dao.begin();
            
            int row = dao.delete(in);
            // FIELD_ID must be a numeric string; if it is missing or not a number, this throws
            // after the delete has run, and the catch rolls the delete back.
            ParamDisplayHandler pd = new ParamDisplayHandler(dao.getDBAssistant(), new BigDecimal((String)in.get("FIELD_ID")), "WF_FIELD");
            pd.deleteDisplay();

	        //출력값 설정
	        HashMap outputHash = new HashMap();
	        // For example, "1" when the field was deleted and "0" when no row matched.
	        outputHash.put("RESULT", row + "");
            
            dao.commit();
	        return outputHash;
        } catch(Exception e) {
            dao.rollback();
            throw e;
        } finally {
            dao.close();
        }
    }
}
