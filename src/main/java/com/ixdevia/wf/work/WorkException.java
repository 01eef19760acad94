package com.ixdevia.wf.work;

import com.ixdevia.wf.internal.WfException;

/**
 * Checked exception for the work layer. Each constructor passes its message and cause straight to
 * WfException.
 */
public class WorkException extends WfException {
	public static final String RCS_ID = "$Id: WorkException.java,v 1.1 2007/01/26 07:17:54 wfdev2 Exp $";
	public static final String RCS_REV = "$Revision: 1.1 $";

	/**
	 * Constructor for WorkException.
	 */
	public WorkException() {
		super();
	}

	/**
	 * Constructor for WorkException.
	 * @param msg
	 */
	public WorkException(String msg) {
		super(msg);
	}

	/**
	 * Constructor for WorkException.
	 * @param msg
	 * @param rootCause
	 */
	public WorkException(String msg, Throwable rootCause) {
		super(msg, rootCause);
	}

	/**
	 * Constructor for WorkException.
	 * @param rootCause
	 */
	public WorkException(Throwable rootCause) {
		super(rootCause);
	}

}
