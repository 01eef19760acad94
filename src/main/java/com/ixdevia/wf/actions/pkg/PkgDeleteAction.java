/*
 * Deletes a package row and its display settings in one transaction, returning the deleted row
 * count as a string under RESULT.
 */
package com.ixdevia.wf.actions.pkg;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.ParamDisplayHandler;
import com.ixdevia.wf.internal.dao.wfpkg.WfpkgDAO;

import java.math.BigDecimal;
import java.util.HashMap;

public class PkgDeleteAction extends WFAction {
	public static final String RCS_ID = "$Id: PkgDeleteAction.java,v 1.2 2007/01/26 07:09:20 devuser Exp $";
	public static final String RCS_REV = "$Revision: 1.2 $";

	public HashMap execute(HashMap in) throws Exception
	{
		HashMap outputHash = new HashMap();

		WfpkgDAO dao = new WfpkgDAO();
		try {
			dao.begin();
			int row = dao.delete(in);
			outputHash.put("RESULT", row + "");
			
			// display 정보 삭제
			BigDecimal id = new BigDecimal((String) in.get("PKG_ID"));
			// PKG_ID is parsed only after the delete has run; a non-numeric id throws here and the
			// catch rolls the delete back.
			ParamDisplayHandler pd = new ParamDisplayHandler( dao.getDBAssistant(), id, "WF_PKG" );
			pd.deleteDisplay();
			
			dao.commit();
		} catch (Exception e) {
			dao.rollback();
			throw e;
		} finally {
			dao.close();
		}

		return outputHash;
	}
}
