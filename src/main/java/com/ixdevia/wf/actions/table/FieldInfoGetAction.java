/*
 * Reads one field by primary key, along with its display rows, and returns them under RESULT and
 * DISPLAY. Code lookups for the insert type and data type columns are set for the session
 * language. No transaction is opened, and the display DAO reuses the field DAO's DBAssistant, so
 * the single close in finally covers both.
 */
package com.ixdevia.wf.actions.table;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.internal.dao.wffielddisplay.WffielddisplayDAO;
import com.ixdevia.wf.internal.dao.wftable.WffieldDAO;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 필드 정보를 조회하는 액션.
 */
public class FieldInfoGetAction extends WFAction {
    public static final String RCS_ID = "$Id: FieldInfoGetAction.java,v 1.3 2007/01/26 07:09:19 wfdev Exp $";
    public static final String RCS_REV = "$Revision: 1.3 $";

    public HashMap execute(HashMap in) throws Exception {
        WffieldDAO dao = new WffieldDAO();
        
        try {
            //결과를 저장하기 위한 HashMap 생성
            HashMap outputHash = new HashMap();
            
            // 코드 정보 설정
            HashMap codeMap = new HashMap();
            // Pairs each output column name with a code key, which setCodeMap receives together
            // with the session language.
            codeMap.put("FIELD_INS_TP_CD", "INPT");
            codeMap.put("FIELD_DATA_TP_CD", "5001");
            setCodeMap(codeMap, (String) in.get("SESS_LANG_TYPE"));

            //필드 정보 설정
            genOutputHash(outputHash, dao.findByPrimaryKey(in), "RESULT");
            
            //단어장 정보 설정
            WffielddisplayDAO fieldDao = new WffielddisplayDAO(dao.getDBAssistant());
            // FIELD_ID must be a numeric string here. The target type "WF_FIELD" selects display
            // rows owned by fields, where table actions use "WF_TABLE".
            genOutputHash(outputHash, fieldDao.findByTargetId(new BigDecimal((String)in.get("FIELD_ID")), "WF_FIELD"), "DISPLAY");
            
            //처리 결과 반환
            return outputHash;
        } finally {
            dao.close();
        }
    }
}
