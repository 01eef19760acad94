/*
 * Lazily created process-wide singleton holding two public hashtables shared by all callers; load
 * and init currently have empty bodies.
 */
package com.ixdevia.wf.internal;

import java.util.Hashtable;

public class WfEnvironment
{
    public static final String RCS_ID      = "$Id: WfEnvironment.java,v 1.1 2007/01/26 07:17:54 wfadmin Exp $";
    public static final String RCS_REV     = "$Revision: 1.1 $";

	public Hashtable m_htArg = new Hashtable();
	public Hashtable m_htVerbose = new Hashtable();

	private static volatile WfEnvironment m_singleton = null;


	private WfEnvironment()
	{
		super();
	}


	public void load() throws WfException, Exception
	{
	}


	public void init(Hashtable arg) throws WfException, Exception
	{
	}


	public static WfEnvironment getInstance()
	{
		// Double-checked locking: the volatile field keeps other threads from seeing a half-built
		// instance, and the second null check stops two threads that both passed the first check
		// from creating two objects.
		if ( m_singleton == null )
		{
			synchronized ( WfEnvironment.class )
			{
				if ( m_singleton == null )
				{
					m_singleton = new WfEnvironment();
				}
			}
		}
		return m_singleton;
	}
}
