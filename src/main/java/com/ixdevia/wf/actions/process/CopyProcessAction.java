/*
 * Copies a process definition into a target package inside one transaction on a single process
 * DAO, then returns the input map as RESULT. The string IDs are parsed to BigDecimal first, then
 * passed to CopyProcess along with the full input map.
 */
package com.ixdevia.wf.actions.process;

import com.ixdevia.wf.actions.WFAction;
import com.ixdevia.wf.def.proc.impl.CopyProcess;
import com.ixdevia.wf.internal.dao.wfproc.WfprocDAO;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 프로세스를 복사하는 액션
 * 
 * IN
 * 		SRC_PROC_ID
 * 		SRC_PROC_VER
 * 		TRG_PKG_ID
 * OUT
 * 		RESULT
 */
public class CopyProcessAction extends WFAction{

	public HashMap execute(HashMap in) throws Exception {
		WfprocDAO dao = new WfprocDAO();
		try{
			dao.begin();
			CopyProcess copy = new CopyProcess(dao);
			BigDecimal trgPkgId = new BigDecimal((String)in.get("TRG_PKG_ID"));
			// SRC_PROC_VER is optional and passes through as null when absent. SRC_PROC_ID and
			// TRG_PKG_ID must be numeric strings, or the BigDecimal constructor throws.
			BigDecimal srcProcVer = in.get("SRC_PROC_VER") == null ? null : new BigDecimal((String)in.get("SRC_PROC_VER"));
			BigDecimal srcProcId = new BigDecimal((String)in.get("SRC_PROC_ID"));
			copy.copy(in, srcProcId, srcProcVer, trgPkgId);

			HashMap outputHash = new HashMap();
			// RESULT is built from the input map itself, wrapped as a one-element array, so the
			// caller sees whatever it holds after copy returns.
			this.genOutputHash(outputHash, new HashMap[]{in}, "RESULT");			
			dao.commit();
			return outputHash;
		}catch(Exception e){
			e.printStackTrace();
			// Rolling back before rethrowing undoes a partial copy; close in finally runs on both
			// paths.
			dao.rollback();
			throw e;			
		}finally{
			dao.close();
		}
	}

}
