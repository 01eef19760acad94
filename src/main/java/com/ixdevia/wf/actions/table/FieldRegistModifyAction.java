/*
 * Inserts a field when the input has no FIELD_ID and otherwise updates it. Its display rows are
 * then saved through ParamDisplayHandler on the same DBAssistant, inside the same transaction. The
 * in-memory copy is reloaded only after commit, and the field id is returned under RESULT.
 */
package com.ixdevia.wf.actions.table;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.ParamDisplayHandler;
import com.ixdevia.wf.internal.dao.wftable.WffieldDAO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 필드 정보를 등록/수정하는 액션.
 * 타이틀 데이터도 함께 처리한다.
 */
public class FieldRegistModifyAction extends WFAction {
    public static final String RCS_ID = "$Id: FieldRegistModifyAction.java,v 1.4 2007/01/26 07:59:14 wfdev Exp $";
    public static final String RCS_REV = "$Revision: 1.4 $";

    public HashMap execute(HashMap in) throws Exception {
        WffieldDAO dao = new WffieldDAO();
        try {
            dao.begin();
            //등록 정보 설정
            addUpdateDate(in);
            
            //결과를 저장하기 위한 HashMap 생성
            HashMap outputHash = new HashMap();
            
            BigDecimal fieldId;
            boolean isUpdate = false;
            
            //필드 정보 저장
            if(in.get("FIELD_ID") == null) {
                dao.insert(in);
                fieldId = (BigDecimal) in.get("FIELD_ID");
            } else {
            	dao.update(in);
            	isUpdate = true;
            	fieldId = new BigDecimal((String)in.get("FIELD_ID"));
            }
            
            //표시 정보 저장            
            ArrayList display = (ArrayList) in.get("DISPLAY");
            ParamDisplayHandler pd = new ParamDisplayHandler(dao.getDBAssistant(), fieldId, "WF_FIELD");
            // isUpdate tells the handler whether the field already existed before this call.
            pd.addDisplay(isUpdate, display);
            
            //출력값 설정
            outputHash.put("RESULT", fieldId);
            
            //커밋 후 메모리 재로드
            dao.commit();
            // Runs after commit, so the reload reads the data just committed.
            pd.reloadMem();
            
            return outputHash;
        } catch(Exception e) {
            dao.rollback();
            throw e;
        } finally {
            dao.close();
        }
    }
}
