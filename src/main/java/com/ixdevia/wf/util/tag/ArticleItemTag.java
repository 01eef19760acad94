/*
 * Prints one field of the form held by an enclosing WfTag: its value HTML or its title HTML,
 * chosen by the type attribute. doStartTag only locates the WfTag ancestor. doEndTag does the
 * work: it may switch the parent's current field via id, applies any inOut override, prints,
 * restores the field's original inOut and resets the attributes. The QueryHelper is created lazily
 * and closed in release only if this instance created it. FieldListTag also creates instances
 * directly to call getHiddenHTML and getButtonHTML.
 */
package com.ixdevia.wf.util.tag;

import com.ixdevia.wf.def.table.WfField;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import jspeed.base.jdbc.QueryHelper;
import jspeed.base.util.StringHelper;

/**
 * 
 * 실제 내용을 가져오기 위해 바인딩 하는 Tag
 */
public class ArticleItemTag extends TagSupport {

	public static final String RCS_ID = "$Id: ArticleItemTag.java,v 1.7 2009/08/31 06:58:44 devuser Exp $";
	public static final String RCS_REV = "$Revision: 1.7 $";

	private String m_dbField;

	private String m_id;

	private String m_type = "value";

	private WfTag parent;

	private QueryHelper qHelper;

	/**
	 * Records that this tag created qHelper itself, so release knows it owns the helper and must
	 * close it.
	 */
	private boolean isNewDB = false;

	protected QueryHelper getQueryHelper() throws Exception {
		if (qHelper == null) {
			qHelper = new QueryHelper();
			isNewDB = true;
		}
		return qHelper;
	}

	private String inOut = null;

	public void setType(String type) {
		m_type = type;
	}

	public String getType() {
		return m_type;
	}

	public int doStartTag() throws JspException {
		parent = (WfTag) this.findAncestorWithClass(this, WfTag.class);
		if (parent == null) {
			throw new JspException("ArticleItemTag --> WfTag\ufffd\u023f\ufffd \ufffd\ufffd\ufffd\u0535\u01fe\ufffd\ufffd \ufffd\u03f4\ufffd Tag\ufffd\u0534\u03f4\ufffd.");
		}
		return TagSupport.SKIP_BODY;
	}

	/**
	 * The inOut attribute overrides the field's own setting only for this rendering. doEndTag
	 * restores the original value afterwards, because the field object comes from the parent and
	 * is used again.
	 */
	private void decideInout(WfField fieldInfo) {
		if (inOut != null) {
			fieldInfo.setInOut(inOut);
		}
	}

	public int doEndTag() throws JspException {
		if (m_id != null) {
			parent.setCurrentField(m_id);
		}
		JspWriter out = pageContext.getOut();
		try {
			WfField fieldInfo = null;
			IItem4Tag tag = null;
			int orgInOut = -1;

			// When the dbField attribute is set, fieldInfo stays null. The value branch then
			// prints the raw column data, and the title branch prints "".
			if (this.getDbField() == null) {
				fieldInfo = parent.getCurrentFieldInfo();
			}

			if (fieldInfo != null) {
				tag = fieldInfo.getTagObj();// element_type 에 따라 정해짐.
				tag.setParam(parent.wsParam);
				tag.setQueryHelper(this.getQueryHelper());
				orgInOut = fieldInfo.getInOut();

				decideInout(fieldInfo);
			}

			// Any type other than "value" prints the title.
			if (m_type.equals("value")) {
				out.print(getInputHTML(fieldInfo, tag));
			} else {
				out.print(getTitleHTML(fieldInfo, tag));

			}

			if (fieldInfo != null) {
				fieldInfo.setInOut(orgInOut);
			}
			// Resets the attributes so a handler instance reused by the container does not keep
			// values from the previous use.
			clear();
		} catch (Exception e) {
			e.printStackTrace();
			throw new JspException(e.toString());
		}
		return TagSupport.EVAL_PAGE;
	}

	/**
	 * Closes the helper only when this instance created it. A close failure is ignored so that
	 * super.release still runs.
	 */
	public void release() {
		if (isNewDB) {
			try {
				qHelper.close();
			} catch (Exception ex) {
			}
			qHelper = null;
		}
		super.release();
	}

	private void clear() throws Exception {
		m_dbField = null;
		m_id = null;
		m_type = "value";
		inOut = null;
	}

	protected String getTitleHTML(WfField fieldInfo, IItem4Tag tag) throws Exception {
		// Button fields have no title, so they print "".
		if (fieldInfo == null || fieldInfo.getFieldinstpcd().equals("button")) {
			return "";
		}

		return StringHelper.nvl(tag.getTitleHTML(fieldInfo, parent.m_langType), "");
	}

	/**
	 * button 필드를 추가하는 스크립트 HTML.
	 */
	public String getButtonHTML(WfField fieldInfo, WfTag parent) {
		// For example, a field BTN1 with default "save" and title "Save" produces
		// <script>addBtn('BTN1','save','Save')</script>.
		return new StringBuffer("<script>addBtn('").append(fieldInfo.getDbFieldName()).append("','").append(fieldInfo.getFielddefaultvalue()).append("','").append(fieldInfo.getFieldTitle(parent.m_langType)).append("')</script>").toString();
	}

	/**
	 * hidden 필드의 값 출력 HTML.
	 */
	protected String getHiddenHTML(WfField fieldInfo, WfTag parent) throws Exception {
		String value = null;
		IItem4Tag tag = fieldInfo.getTagObj();// element_type 에 따라 정해짐.

		tag.setParam(parent.wsParam);
		tag.setQueryHelper(this.getQueryHelper());

		// Looks up the value in the parent's result set if one exists, and ignores any error
		// there, which leaves the value null. Otherwise it uses the web-service parameter.
		// tag.getValue then replaces a null with the field's default.
		if (parent.getResult() != null) {
			try {
				value = parent.getColumnData(fieldInfo.getDbFieldName());
			} catch (Exception x) {
			}
		} else if (parent.wsParam.getParameter(fieldInfo.getDbFieldName()) != null) {
			// wsParam 에서 parameter 를 가져온다.
			value = parent.wsParam.getParameter(fieldInfo.getDbFieldName());
		}
		value = tag.getValue(fieldInfo, value);

		return tag.getValueHTML(fieldInfo, parent.m_langType, value);
	}

	protected String getInputHTML(WfField fieldInfo, IItem4Tag tag) throws Exception {
		if (fieldInfo == null) {
			// With no field metadata, it prints the column named by dbField, or else the parent's
			// current field.
			if (this.m_dbField != null) {
				return parent.getColumnData(this.m_dbField);
			}
			else {
				return parent.getColumnData(parent.getCurrentField());
			}
		}
		
		// 외부 웹 어플리캐이션을 include 시킬수 있다. 
		if (fieldInfo.getFieldinstpcd().equals("include")) {
			// Appends the field's inOut to the include URL. For example, "x.jsp" becomes
			// "x.jsp?_IN_OUT=1" and "x.jsp?a=b" becomes "x.jsp?a=b&_IN_OUT=1". The page is written
			// by include, so the method returns "".
			String url = fieldInfo.getFieldattr();
			if (url.indexOf("?") > 0) {
				url += "&";
			} else {
				url += "?";
			}
			url += "_IN_OUT=" + fieldInfo.getInOut();
			this.pageContext.include(url);
			return "";
		}

		String value = null;
		if (parent.getResult() != null) {
			try {
				value = parent.getColumnData(fieldInfo.getDbFieldName());
			} catch (Exception x) {
			}
		} else if (parent.wsParam.getParameter(fieldInfo.getDbFieldName()) != null) {
			// wsParam 에서 parameter 를 가져온다.
			value = parent.wsParam.getParameter(fieldInfo.getDbFieldName());
		}
		value = tag.getValue(fieldInfo, value);

		return tag.getValueHTML(fieldInfo, parent.m_langType, value);
	}

	public String getDbField() {
		return m_dbField;
	}

	public void setDbField(String field) {
		this.m_dbField = field;
	}

	public String getId() {
		return m_id;
	}

	public void setId(String m_id) {
		this.m_id = m_id;
	}

	public String getInOut() {
		return inOut;
	}

	public void setInOut(String string) {
		inOut = string;
	}
}
