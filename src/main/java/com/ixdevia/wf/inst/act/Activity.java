/*
 * Base type for workflow activities: it holds a parameter map that can be replaced, and each
 * subclass turns an input map into an output map.
 */
package com.ixdevia.wf.inst.act;

import java.util.HashMap;

public abstract class Activity {

    HashMap<String, Object> params;
    
    public HashMap<String, Object> getParams()
    {
        return params;
    }

    public void setParams(HashMap<String, Object> params)
    {
        this.params = params;
    }
    public abstract HashMap<String, Object> execute(HashMap<String, Object> param) throws Exception;
}
