/*
 * Lists the transition restriction settings of one package under RESULT. It is read-only, so no
 * transaction is opened; the DAO is only closed afterwards.
 */
package com.ixdevia.wf.actions.trs;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.internal.dao.wftrs.WftrsrestrictconfDAO;

import java.util.HashMap;

/**
 * trs기능제한설정정보리스트획득(action)
 */

public class TRSRestrictConfListGetAction extends WFAction
{
	public static final String RCS_ID = "$Id: TRSRestrictConfListGetAction.java,v 1.2 2007/01/26 07:09:21 wfdev Exp $";
	public static final String RCS_REV = "$Revision: 1.2 $";
	/**
	 * trs기능제한설정DB정보를 획득한다.
	 * @inputs   PKG_ID
	 * @param in HashMap
	 * @return HashMap (RESULT: restict_conf정보 리스트)
	 * @throws Exception
	 */

	public HashMap execute(HashMap in) throws Exception
	{
		addUpdateDate(in);
		WftrsrestrictconfDAO dao = new WftrsrestrictconfDAO();
		try
		{
			HashMap outputHash = new HashMap();
			// PKG_ID must be a numeric String. The second argument "N" is passed to findByPkgId
			// unchanged as a fixed filter value.
			genOutputHash(outputHash, dao.findByPkgId(new java.math.BigDecimal((String)in.get("PKG_ID")), "N"), "RESULT");
			return outputHash;
		}
		finally
		{
			dao.close();
		}
	}
}
