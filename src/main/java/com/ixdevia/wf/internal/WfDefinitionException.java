/*
 * Workflow exception for definition problems. Each constructor simply forwards to WfException, so
 * a root cause is stored the same way.
 */
package com.ixdevia.wf.internal;

public class WfDefinitionException
	extends WfException
{
    public static final String RCS_ID      = "$Id: WfDefinitionException.java,v 1.1 2007/01/26 07:17:54 wfadmin Exp $";
    public static final String RCS_REV     = "$Revision: 1.1 $";

	public WfDefinitionException()
	{
		super();
	}

	public WfDefinitionException(String msg)
	{
		super(msg);
	}


	public WfDefinitionException(String msg, Throwable rootCause)
	{
		super(msg, rootCause);
	}


	public WfDefinitionException(Throwable rootCause)
	{
		super(rootCause);
	}
}
