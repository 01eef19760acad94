/*
 * Abstract service base whose defaults report verbose and initialized as true and ignore the code
 * lookup arguments.
 */
package com.ixdevia.wf.internal;

public abstract class WfService
{
    public static final String RCS_ID      = "$Id: WfService.java,v 1.1 2007/01/26 07:17:54 wfadmin Exp $";
    public static final String RCS_REV     = "$Revision: 1.1 $";

	public boolean getVerbose()
	{
		return true;
	}


    public boolean isInitialized()
    {
        return true;
    }

	public String getCodeValue(String code_group_id, String code_id)
	{
		return "";
	}
}
