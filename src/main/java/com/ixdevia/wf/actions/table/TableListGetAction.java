/*
 * Returns the tables of the package selected by the input map under RESULT, using findByPkgId
 * where the main-table action uses findMainByPkgId. The action only reads.
 */
package com.ixdevia.wf.actions.table;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.internal.dao.wftable.WftableDAO;

import java.util.HashMap;

/**
 * 테이블 리스트를 조회하는 액션.
 */
public class TableListGetAction extends WFAction {
    public static final String RCS_ID = "$Id: TableListGetAction.java,v 1.2 2007/01/26 07:09:19 wfdev Exp $";
    public static final String RCS_REV = "$Revision: 1.2 $";

    public HashMap execute(HashMap in) throws Exception {
        WftableDAO dao = new WftableDAO();
        
        try {
            //결과를 저장하기 위한 HashMap 생성
            HashMap outputHash = new HashMap();
            
            //테이블 정보 설정
            genOutputHash(outputHash, dao.findByPkgId(in), "RESULT");
            
            return outputHash;
        } finally {
            // Closes the DAO even when the query throws.
            dao.close();
        }
    }
}
