/*
 * Implements PkgDef with DAO reads. getPkgInfo opens a WfpkgDAO, maps the row for the key through
 * setDTO, and closes the DAO even on failure. setParameter reuses the caller's DBAssistant to find
 * parameter rows by the model's target type and id, then adds each name/value pair to the model.
 */
package com.ixdevia.wf.def.pkg.impl;

import com.ixdevia.wf.def.MultiLangModel;
import com.ixdevia.wf.def.pkg.PkgDef;
import com.ixdevia.wf.def.pkg.WfpkgModel;
import com.ixdevia.wf.internal.WfDefinitionException;
import com.ixdevia.wf.internal.dao.wfparam.WfparamDAO;
import com.ixdevia.wf.internal.dao.wfpkg.WfpkgDAO;

import java.math.BigDecimal;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;

public class PkgDefImpl implements PkgDef {

	private static final long serialVersionUID = 1L;
	
	public PkgDefImpl(){ 
	}
	public WfpkgModel getPkgInfo(BigDecimal pk) throws WfDefinitionException 
	{
		WfpkgDAO dao = null;
		try {
			dao = new WfpkgDAO();
			
			CacheResultSet rs = dao.findByPrimaryKey(pk);
			// Only the first matching row is mapped. No row yields null rather than an exception,
			// and any DAO or mapping error is wrapped in WfDefinitionException.
			if(rs.next()){
				return setDTO(rs);
			}else{
				return null;
			}
		}catch(Exception e) {
			throw new WfDefinitionException(e);
		}finally {
		if(dao != null ) dao.close();
		}
	}
	
	public WfpkgModel setDTO(CacheResultSet  rs) throws Exception{
		WfpkgModel model = new WfpkgModel();
		model.setPkgid(rs.getBigDecimal("PKG_ID"));
		model.setPkgisactive(rs.getString("PkG_ISACTIVE"));
		model.setPkgname(rs.getString("PKG_NAME"));
		model.setPkgprocformname(rs.getString("PKG_PROC_FORM_NAME"));
		model.setPkgtableuseyn(rs.getString("PKG_TABLE_USE_YN"));
		// The model keeps the result set itself as well, so the base class can still reach the
		// row's other columns.
		model.setCacheResultSet(rs);
		return model;
	}
	public boolean getVerbose() {
		return false;
	}
	public void setParameter(MultiLangModel model,DBAssistant dba) throws Exception{
		
		WfparamDAO pDao  = new WfparamDAO(dba);
		CacheResultSet rs1 = pDao.findByTargetId(model.getTargetType(),model.getTargetId());
		model.setParamCacheResultSet(rs1);
		while(rs1.next()){
			model.addParameter(rs1.getString("PARAM_NAME"),rs1.getString("PARAM_VALUE"));
		}
	}
}
