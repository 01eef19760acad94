/*
 * Base checked exception for the workflow code, carrying an optional root cause in its own field.
 */
package com.ixdevia.wf.internal;

public class WfException
	extends Exception
{
    public static final String RCS_ID      = "$Id: WfException.java,v 1.1 2007/01/26 07:17:54 wfadmin Exp $";
    public static final String RCS_REV     = "$Revision: 1.1 $";

	/**
	 * Kept apart from Exception's cause chain, so read it through getRootCause, not getCause.
	 */
	private Throwable m_rootCause = null;


	public WfException()
	{
		super();
	}


	public WfException(String msg)
	{
		super(msg);
	}


	public WfException(String msg, Throwable rootCause)
	{
		super(msg);
		m_rootCause = rootCause;
	}


	public WfException(Throwable rootCause)
	{
	    // The cause's message becomes this message; a null cause throws NullPointerException here.
	    this( rootCause.getMessage(), rootCause );
	}


	public String getMessage()
	{
		return super.getMessage();
	}


	public Throwable getRootCause()
	{
		return m_rootCause;
	}
}
