/*
 * Serializable contract for definition objects, exposing only whether verbose output is on.
 */
package com.ixdevia.wf.internal;

import java.io.Serializable;

public interface WfDefinition
	extends Serializable
{
    public static final String RCS_ID      = "$Id: WfDefinition.java,v 1.1 2007/01/26 07:17:54 wfadmin Exp $";
    public static final String RCS_REV     = "$Revision: 1.1 $";

	public boolean getVerbose();
}
