/*
 * Reloads the table and field definitions held by the single TableHandler instance, passing it the
 * whole input map. It reports "1" under RESULT only when reload returns normally; otherwise the
 * exception propagates.
 */
package com.ixdevia.wf.actions.table;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.table.impl.TableHandler;

import java.util.HashMap;

/**
 * 메모리 테이블 정보를 Reload 하는 액션.
 * 테이블/필드 정보를 메모리로 로드한다.
 */
public class MemoryReloadAction extends WFAction {
    public static final String RCS_ID = "$Id: MemoryReloadAction.java,v 1.3 2007/01/26 07:41:16 wfdev Exp $";
    public static final String RCS_REV = "$Revision: 1.3 $";

    public HashMap execute(HashMap in) throws Exception {
        TableHandler.getInstance().reload(in);
        
        HashMap outputHash = new HashMap();
        outputHash.put("RESULT", "1");
        
        return outputHash;
    }
}
