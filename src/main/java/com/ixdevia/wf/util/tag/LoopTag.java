/*
 * Body tag that repeats its body once per row of the nearest LoopableTag ancestor. It writes each
 * buffered pass to the enclosing writer and asks the ancestor to move to the next row between
 * passes.
 */
package com.ixdevia.wf.util.tag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class LoopTag extends BodyTagSupport
{

	public static final String RCS_ID = "$Id: LoopTag.java,v 1.2 2007/01/26 08:01:03 devuser Exp $";

	public static final String RCS_REV = "$Revision: 1.2 $";

	private LoopableTag m_parent = null;

	boolean skipWhenNoData = true;

	public LoopTag()
	{}

	/**
	 * m_parent를 찾아서 totalRows() 가 0보다 크면 body를 실행한다.
	 */
	public int doStartTag() throws JspException
	{

		m_parent =
				(LoopableTag) this.findAncestorWithClass(this, LoopableTag.class);
		if (m_parent == null)
		{
			throw new JspException("LoopableTag(\ufffd\u01f4\ufffd \ufffd\ufffd\ufffd\ufffd\u016c\ufffd\ufffd\ufffd\ufffd)\ufffd\u023f\ufffd \ufffd\ufffd\ufffd\u0535\u01fe\ufffd\ufffd \ufffd\u03f4\ufffd Tag\ufffd\u0534\u03f4\ufffd.");
		}

		// When skipWhenNoData is false, the body runs once even with zero rows. The check in
		// doAfterBody then stops the loop after that pass.
		if (skipWhenNoData && m_parent.getTotalRow() <= 0)
		{
			return SKIP_BODY;
		}
		else
			return EVAL_BODY_BUFFERED;
	}

	public int doAfterBody() throws JspException
	{

		BodyContent body = getBodyContent();

		JspWriter out = getPreviousOut();
		try
		{
			out.println(body.getString());
			body.clearBody();
		}
		catch (Exception e)
		{
			throw new JspException(e.toString());
		}

		if (m_parent.getTotalRow() <= 0)
		{
			// 해당 데이터가 없으면 loop 를 종료한다.
			return SKIP_BODY;
		}
		else if (m_parent.getViewRows() < 0 || m_parent.getViewRows() > m_parent.getCurrentRow())
		{
			// incrementRow returning false means there are no more rows, so the loop ends.
			if (m_parent.incrementRow())
			{ // 하나를 이동
				return EVAL_BODY_AGAIN;
			}
			else
			{
				return SKIP_BODY;
			}
		}
		else
		{
			return SKIP_BODY;
		}
	}

	public boolean isSkipWhenNoData()
	{
		return skipWhenNoData;
	}

	public void setSkipWhenNoData(boolean skipWhenNoData)
	{
		this.skipWhenNoData = skipWhenNoData;
	}
}
