package com.ixdevia.wf.actions.table;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.table.FieldUtil;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 테이블 생성용 DDL을 생성하는 액션.
 */
public class DDLGenAction extends WFAction {
    public static final String RCS_ID = "$Id: DDLGenAction.java,v 1.3 2007/05/17 02:38:14 wfdev Exp $";
    public static final String RCS_REV = "$Revision: 1.3 $";

    /** 
     * DDL을 생성하여 결과를 설정한다.
     */
    public HashMap execute(HashMap in) throws Exception {
        //결과를 저장하기 위한 HashMap 생성
        HashMap outputHash = new HashMap();
        
        FieldUtil fieldUtil = new FieldUtil();
                        
        //DDL 생성 루틴을 호출하고 결과 설정
        outputHash.put("RESULT", fieldUtil.getDDL(new BigDecimal((String) in.get("TABLE_ID"))));
        
        //처리 결과 반환
        return outputHash;
    }
}
