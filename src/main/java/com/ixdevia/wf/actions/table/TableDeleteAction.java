/*
 * Deletes a table together with its fields and display strings in one transaction. The field DAO
 * and the display handler borrow the table DAO's DBAssistant, so all three deletes commit or roll
 * back together. The result is the number of table rows deleted, as a string.
 */
package com.ixdevia.wf.actions.table;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.ParamDisplayHandler;
import com.ixdevia.wf.internal.dao.wftable.WffieldDAO;
import com.ixdevia.wf.internal.dao.wftable.WftableDAO;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 테이블 정보를 삭제하는 액션.
 * 필드 정보 역시 삭제한다.
 */
public class TableDeleteAction extends WFAction {
    public static final String RCS_ID = "$Id: TableDeleteAction.java,v 1.2 2007/01/26 07:09:19 wfdev Exp $";
    public static final String RCS_REV = "$Revision: 1.2 $";

    public HashMap execute(HashMap in) throws Exception {
        WftableDAO dao = new WftableDAO();
        
        try {
            dao.begin();
            
            //필드 정보 삭제
            WffieldDAO fieldDao = new WffieldDAO(dao.getDBAssistant());
            HashMap outputHash = new HashMap();
            // Removes the table's fields first, before the table row they belong to.
            fieldDao.deleteByTableId(in);
            
            //테이블 정보 삭제
            int row = dao.delete(in);
            
            //표시용 문자열 삭제
            ParamDisplayHandler pd = new ParamDisplayHandler(dao.getDBAssistant(), new BigDecimal((String)in.get("TABLE_ID")), "WF_TABLE");
            // "WF_TABLE" selects display rows owned by tables. TABLE_ID must be a numeric string,
            // or this throws and every delete is rolled back.
            pd.deleteDisplay();
            
            dao.commit();
            // Set only after a successful commit; a failed commit goes to the catch and returns
            // nothing.
            outputHash.put("RESULT", row + "");
            return outputHash;
        } catch(Exception e) {
            dao.rollback();
            throw e;
        } finally {
            dao.close();
        }
    }
}
