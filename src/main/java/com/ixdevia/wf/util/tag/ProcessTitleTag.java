/*
 * JSP tag that prints the title of the workflow process named by the request's PROC_ID parameter,
 * in the language code stored in the session.
 */
package com.ixdevia.wf.util.tag;

import com.ixdevia.wf.def.ProcessDefService;
import com.ixdevia.wf.def.proc.WfprocModel;

import java.math.BigDecimal;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class ProcessTitleTag extends TagSupport
{
	public static final String RCS_ID = "$Id: ProcessTitleTag.java,v 1.1 2007/01/26 08:07:52 devuser Exp $";
	public static final String RCS_REV = "$Revision: 1.1 $";

	public int doStartTag() throws JspException
	{
		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		String _procId = request.getParameter("PROC_ID");

		try
		{
			// PROC_ID is required and there is no default title. A missing or non-numeric value
			// makes the BigDecimal constructor throw, and the error is rethrown below as a
			// JspException.
			WfprocModel model = ProcessDefService.getInstance().getProcessDef().getProcessDef(new BigDecimal(_procId));
			String langType = TagUtil.getLangCode(request.getSession());
			pageContext.getOut().print(model.getFieldTitle(langType));
			return TagSupport.SKIP_BODY;
		}
		catch (Exception e)
		{
			throw new JspException(e);
		}
	}

	public int doEndTag() throws JspException
	{
		return super.doEndTag();
	}
}
