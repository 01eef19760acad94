/*
 * Reads one table by its id, along with its display rows, and returns them under RESULT and
 * DISPLAY. Both queries share the table DAO's DBAssistant, which is closed once in finally.
 */
package com.ixdevia.wf.actions.table;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.internal.dao.wffielddisplay.WffielddisplayDAO;
import com.ixdevia.wf.internal.dao.wftable.WftableDAO;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 테이블 정보를 조회하는 액션.
 */
public class TableInfoGetAction extends WFAction {
    public static final String RCS_ID = "$Id: TableInfoGetAction.java,v 1.1 2007/01/26 07:09:19 wfdev Exp $";
    public static final String RCS_REV = "$Revision: 1.1 $";

    public HashMap execute(HashMap in) throws Exception {
        WftableDAO dao = new WftableDAO();
        
        try {
            //결과를 저장하기 위한 HashMap 생성
            HashMap outputHash = new HashMap();
            
            // TABLE_ID must be a numeric string; a null or non-numeric value throws before any
            // query runs, and finally still closes the DAO.
            BigDecimal tableId = new BigDecimal((String) in.get("TABLE_ID"));
            
            //테이블 기본 정보 설정
            genOutputHash(outputHash, dao.findByPrimaryKey(tableId), "RESULT");
            
            //테이블 Display 정보 설정
            WffielddisplayDAO fieldDao = new WffielddisplayDAO(dao.getDBAssistant());
            // "WF_TABLE" limits the display rows to those owned by tables, not fields.
            genOutputHash(outputHash, fieldDao.findByTargetId(tableId, "WF_TABLE"), "DISPLAY");
            
            //처리 결과 반환
            return outputHash;
        } finally {
            dao.close();
        }
    }
}
