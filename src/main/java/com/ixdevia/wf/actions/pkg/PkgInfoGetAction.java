/*
 * Returns one package: its data from ProcessDefService under RESULT and its display settings, read
 * through WffielddisplayDAO, under DISPLAY.
 */
package com.ixdevia.wf.actions.pkg;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.ProcessDefService;
import com.ixdevia.wf.def.pkg.WfpkgModel;
import com.ixdevia.wf.internal.dao.wffielddisplay.WffielddisplayDAO;

import java.math.BigDecimal;
import java.util.HashMap;

public class PkgInfoGetAction extends WFAction {
	public static final String RCS_ID = "$Id: PkgInfoGetAction.java,v 1.5 2007/01/26 07:09:19 devuser Exp $";
	public static final String RCS_REV = "$Revision: 1.5 $";

	public HashMap execute(HashMap in) throws Exception
	{
		HashMap outputHash = new HashMap();

		// PKG_ID must be a numeric string; it is parsed here and again for the display lookup.
		WfpkgModel model = ProcessDefService.getInstance().getPkgDef().getPkgInfo( new BigDecimal((String)in.get("PKG_ID")) );
		genOutputHash(outputHash, model.getCacheResultSet(), "RESULT");

		// get display info
		WffielddisplayDAO fieldDao = new WffielddisplayDAO();
		// Only the display lookup opens a DAO, which is closed in finally whether or not the query
		// succeeds.
		try {
			BigDecimal id = new BigDecimal((String)in.get("PKG_ID"));
			genOutputHash(outputHash, fieldDao.findByTargetId(id, "WF_PKG"), "DISPLAY");
		} finally {
			fieldDao.close();
		}			

		return outputHash;
	}
}
