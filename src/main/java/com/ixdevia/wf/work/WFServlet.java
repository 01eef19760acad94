/*
 * Entry servlet for workflow requests, handling every HTTP method in service. Without a logged-in
 * user it forwards to a configurable logout page. Otherwise it fills in a start activity when
 * neither an instance nor an activity id is given, wraps the request in WorkParam, and hands it to
 * WFEngine either to show a view or to run the workflow. Any exception is printed and passed to
 * the error JSP through a PageContext.
 */
package com.ixdevia.wf.work;

import com.ixdevia.common.server.user.SessionHelper;
import com.ixdevia.wf.def.act.WfactModel;
import com.ixdevia.wf.inst.ProcessInstService;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;

import jspeed.base.http.HttpRequestWrapper;
import jspeed.base.property.PropertyService;
import jspeed.websvc.WSParam;

public class WFServlet extends HttpServlet {

	/**
	 * Initialize the servlet. 
	 */
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
	}

	/**
	 * Finalize the servlet. 
	 */
	public void destroy() {
	}

	
	/**
	 * Overriding service means GET, POST and other methods all take this same path.
	 */
	public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		HttpRequestWrapper req = null;

		try {
			SessionHelper helper = new SessionHelper(request.getSession());
			WorkParam workReq = null ;
			WFEngine wfEngine = null ;              
		    WSParam wsp = new WSParam(request, response);   

			//Session Invalidate
			if(helper.getUserId() == null) {
	            
				System.out.println("helper.getUserId() == null Session invalidation") ;

				// The common.config property workflow_logout_page overrides the default page used
				// just below.
				String logout_page = PropertyService.getInstance().getProperty("common.config", "workflow_logout_page");
				//property가 set되어있지 않다면 기본 로그아웃페이지로.
				if(logout_page == null) {
					logout_page = "/jsp/cm/destroySession.jsp";
				}
                
				wsp.forward(logout_page);
			} else {
				//디버깅하고 테스팅할때 해당뷰어가 없어도 되게끔..
				//INST_ID와 ACT_ID를 안받은 경우 초기세팅을 해주기 위함.
				if(
					((wsp.getParameter("INST_ID") == null) || "".equals(wsp.getParameter("INST_ID")))
				&&
					((wsp.getParameter("ACT_ID") == null) || "".equals(wsp.getParameter("ACT_ID")))
				) {
					//프로세스ID를 통해 첫번째 액티비티를 찾아옴.
					WfactModel[] models = ProcessInstService.getInstance().getInitActivity(Integer.parseInt(wsp.getParameter("PROC_ID")));
					// Only the first initial activity is used; a missing or non-numeric PROC_ID
					// makes parseInt throw, which ends on the error page.
					wsp.setParameter("ACT_ID", models[0].getActid().toString());
					// These defaults make WorkParam treat the request as the start of a new
					// instance, and since INST_CLASS_CD is not INST_VIEW the request goes to
					// executeWorkFlow.
					wsp.setParameter("INST_STATUS_CD", "INST_START");
					wsp.setParameter("INST_CLASS_CD", "INST_WORK");
					wsp.setParameter("CRE_TRS_ID", models[0].getCre_tr_id().toString());
				}

				// Built only after the defaults above are set, so WorkParam reads them along with
				// the request parameters.
				workReq = new WorkParam(wsp);
				wfEngine = new WFEngine(workReq,wsp);
				// INST_VIEW only displays the activity's viewer; every other class code runs the
				// workflow engine.
				if(workReq.getInstClassCd().equals("INST_VIEW")) {
					WfactModel actModel = workReq.getActModel();
					wfEngine.viewApp(actModel);
				} else {
					wfEngine.executeWorkFlow();
				}

			}
		} catch (Exception e) {
			//자바코드 에러일 경우 에러를 뱉기위함.
			e.printStackTrace();
			// Gets a page context that uses /common/error.jsp as its error page, with a session,
			// an 8192-byte buffer and auto-flush, so handlePageException can forward the exception
			// there.
			PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, "/common/error.jsp", true, 8192, true);
			try {
				pageContext.handlePageException(e);
			} finally {
				// Released in finally so the page context is returned even if handling the
				// exception throws.
				JspFactory.getDefaultFactory().releasePageContext(pageContext);
			}
		}
	}

}
