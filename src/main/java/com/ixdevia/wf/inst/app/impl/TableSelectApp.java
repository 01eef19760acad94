package com.ixdevia.wf.inst.app.impl;

import com.ixdevia.wf.def.ProcessDefService;
import com.ixdevia.wf.def.act.WfactModel;
import com.ixdevia.wf.def.proc.WfprocModel;
import com.ixdevia.wf.def.table.WftableModel;
import com.ixdevia.wf.inst.ProcessInstService;
import com.ixdevia.wf.inst.app.IApplication;
import com.ixdevia.wf.internal.dao.CommonDAO;

import java.math.BigDecimal;
import java.util.ArrayList;

import jspeed.base.query.DBAssistant;
import jspeed.websvc.WSParam;

/**
	입력 params
    PROC_ID : 프로세스 id (node data : PROC_ID )
    INST_ID : 인스턴스 id (node data : INST_ID  )   

	시나리오
	1. 입력된 PROC_ID로 테이블 정의를 조회한다.
	2. 테이블 정의에서 첫번째 PK 필드명을 구한다.
	3. PK필드명과 INST_ID를 이용하여 해당테이블로 부터 record를 조회한다. (output hashmap)
	4. 해당 테이블의 child table도 같은 PK필드명과 INST_ID로 조회한다.

    조회된 각 record데이타는 params의 output hash에 테이블명으로 셋팅한다.
 */
public class TableSelectApp implements IApplication {
    public String execute(DBAssistant dba, WSParam params, WfactModel model)  throws Exception{
    		// PROC_ID must parse as an int, or this throws; an unknown process selects nothing and
    		// still reports success.
    		WfprocModel procModel = ProcessInstService.getInstance().getProc(Integer.parseInt(params.getParameter("PROC_ID") ));
    		if(procModel!=null){
    			WftableModel tableModel = ProcessDefService.getInstance().getTableDef().getTable(procModel.getTableid());
    			// Only the first PK is used; a table without PK fields throws here.
    			String pkName = tableModel.getPKFieldNameList()[0];
    			String id = params.getParameter("INST_ID" );
    			if(id!=null){
	    			CommonDAO dao = new CommonDAO(dba);
    	    		params.addOutputHash(tableModel.getTablename() , dao.executeQuery("wf.TableSelectApp.findById", new StringBuffer("select * from ").append(tableModel.getTablename()).append(" WHERE ").append(pkName).append("=?").toString(), new Object[]{id} ));
    	    		ArrayList children = tableModel.getChildTable();
    	    		// Child tables are queried by the parent's first PK column name, so each child
    	    		// must carry that column.
    	    		for(int i=0; i<children.size(); i++){
    	    			WftableModel childModel = ProcessDefService.getInstance().getTableDef().getTable( (BigDecimal)children.get(i)  );
    	        		params.addOutputHash(childModel.getTablename() , dao.executeQuery("wf.TableSelectApp.findById", new StringBuffer("select * from ").append(childModel.getTablename()).append(" WHERE ").append(pkName).append("=?").toString(), new Object[]{id} ));
    	    		}
    	    		return "success";
    			}    			
    		}
    		return "success";    		
    }
}
