package com.ixdevia.wf.def.table;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.jdbc.QueryHelper;
import jspeed.websvc.WSParam;

public interface IFieldListValue {
    /**
     * 
     * @param db QueryHelper
     * @param param WsParam
     * @return CacheResultSet 
     */
    public CacheResultSet getFieldList(QueryHelper db,WSParam param) throws Exception;
}
