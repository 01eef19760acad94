/*
 * Creates or updates a package and its display settings in one transaction, returning the package
 * id as a BigDecimal under RESULT. A missing PKG_ID means create, and that choice becomes the
 * isUpdate flag for the display handler.
 */
package com.ixdevia.wf.actions.pkg;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.ParamDisplayHandler;
import com.ixdevia.wf.internal.dao.wfpkg.WfpkgDAO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class PkgRegistModifyAction extends WFAction {
	public static final String RCS_ID = "$Id: PkgRegistModifyAction.java,v 1.2 2007/01/26 07:09:19 devuser Exp $";
	public static final String RCS_REV = "$Revision: 1.2 $";


	public HashMap execute(HashMap in) throws Exception
	{
		HashMap outputHash = new HashMap();
		
		WfpkgDAO dao = new WfpkgDAO();
		try {
			dao.begin();
			addUpdateDate( in );

			boolean isUpdate = true;
			BigDecimal id;
			if( in.get("PKG_ID") == null) { // create instance
				isUpdate = false;
				dao.insert(in);
				// After insert the new id must be in the map as a BigDecimal; on update it arrives
				// as a string.
				id = (BigDecimal)in.get("PKG_ID");
			} else { // update instance
				dao.update(in);
				id = new BigDecimal((String)in.get("PKG_ID"));
			}

			outputHash.put("RESULT", id);

			// display 정보 처리
			ParamDisplayHandler pd = new ParamDisplayHandler( dao.getDBAssistant(), id, "WF_PKG" );
			ArrayList display = (ArrayList)in.get("DISPLAY");
			pd.addDisplay(isUpdate, display);
			dao.commit();

			// The in-memory display data is reloaded only after commit returns.
			pd.reloadMem();
		} catch (Exception e) {
			dao.rollback();
			throw e;
		} finally {
			dao.close();
		}

		return outputHash;
	}
}
