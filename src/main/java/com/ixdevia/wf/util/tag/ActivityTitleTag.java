/*
 * JSP tag that prints the title of the workflow activity named by the request's ACT_ID parameter,
 * in the language code stored in the session. When ACT_ID is missing or empty, it prints the
 * defaultTitle attribute instead.
 */
package com.ixdevia.wf.util.tag;

import com.ixdevia.wf.def.ProcessDefService;
import com.ixdevia.wf.def.act.WfactModel;

import java.math.BigDecimal;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class ActivityTitleTag extends TagSupport
{
	public static final String RCS_ID = "$Id: ActivityTitleTag.java,v 1.2 2007/01/26 07:52:00 devuser Exp $";
	public static final String RCS_REV = "$Revision: 1.2 $";

	private String defaultTitle = "";

	public int doStartTag() throws JspException
	{
		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		String _actId = request.getParameter("ACT_ID");

		try
		{
			// ACT_ID must parse as a number. Otherwise the BigDecimal constructor throws, and the
			// error is rethrown as a JspException. defaultTitle starts as "", so nothing is
			// printed unless the attribute is set.
			if (_actId != null && _actId.length() > 0)
			{
				WfactModel actModel = ProcessDefService.getInstance().getActivityDef().getActivityDef(new BigDecimal(_actId));
				String langType = TagUtil.getLangCode(request.getSession());
				pageContext.getOut().print(actModel.getFieldTitle(langType));
			}
			else
			{
				pageContext.getOut().print(defaultTitle);
			}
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

	public String getDefaultTitle() {
		return defaultTitle;
	}

	public void setDefaultTitle(String defaultTitle) {
		this.defaultTitle = defaultTitle;
	}
}
