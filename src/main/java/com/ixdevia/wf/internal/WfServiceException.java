/*
 * Workflow exception for service failures, forwarding every constructor to WfException and its
 * root-cause handling.
 */
package com.ixdevia.wf.internal;

public class WfServiceException
	extends WfException
{
    public static final String RCS_ID      = "$Id: WfServiceException.java,v 1.1 2007/01/26 07:17:54 wfadmin Exp $";
    public static final String RCS_REV     = "$Revision: 1.1 $";

	public WfServiceException()
	{
		super();
	}

	public WfServiceException(String msg)
	{
		super(msg);
	}


	public WfServiceException(String msg, Throwable rootCause)
	{
		super(msg, rootCause);
	}


	public WfServiceException(Throwable rootCause)
	{
		super(rootCause);
	}
}
