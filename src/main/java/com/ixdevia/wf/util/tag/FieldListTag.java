/*
 * Body tag that repeats its body once per field of the enclosing WfTag, and sets each field as the
 * parent's current field before the body runs. doStartTag builds the list of field ids once,
 * filtered by tableId and by the include or exclude lists, then points at index 0. doAfterBody
 * writes the output for the current field and advances. Hidden output fields get hidden HTML and
 * buttons get an addBtn script in place of the body. Other fields with inOut 1 print nothing, and
 * all remaining fields print the buffered body.
 */
package com.ixdevia.wf.util.tag;

import com.ixdevia.wf.def.ProcessDefService;
import com.ixdevia.wf.def.table.WfField;

import java.util.ArrayList;
import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

import jspeed.base.util.StringHelper;

public class FieldListTag extends BodyTagSupport
{

    private WfTag m_parent = null;

    private String tableId = null;

    public static final String RCS_ID = "$Id: FieldListTag.java,v 1.9 2009/08/31 06:58:44 devuser Exp $";

    public static final String RCS_REV = "$Revision: 1.9 $";

    /**
     * Cached list of field ids. It is rebuilt only when null, and clear resets it to null after
     * the loop ends.
     */
    private String m_fieldList[] = null;

    private String m_includeFields[] = null;

    private String m_exceptFields[] = null;

    private int m_currentFieldIdx = 0;

    public FieldListTag()
    {
    }

    /**
     * @param fields
     *            m_includeFields 를 세팅한다.
     */
    public void setFields(String fields)
    {
        this.m_includeFields = StringHelper.split(fields);
    }

    public void setExceptFields(String fields)
    {
        this.m_exceptFields = StringHelper.split(fields);
    }

    public void setTableId(String tableId)
    {
        this.tableId = tableId;
    }

    public String getTableId()
    {
        return tableId;
    }

    /**
     * Does not reset the include and exclude lists or the field index. The index is reset by
     * doStartTag instead.
     */
    private void clear()
    {
        m_parent = null;
        m_fieldList = null;
        tableId = null;
    }

    public int doStartTag() throws JspException
    {
        try
        {
            m_parent = (WfTag) this.findAncestorWithClass(this, WfTag.class);
            if (m_parent == null)
            {
                throw new JspException("WfTag(\ufffd\u01f4\ufffd \ufffd\ufffd\ufffd\ufffd\u016c\ufffd\ufffd\ufffd\ufffd)\ufffd\u023f\ufffd \ufffd\ufffd\ufffd\u0535\u01fe\ufffd\ufffd \ufffd\u03f4\ufffd Tag\ufffd\u0534\u03f4\ufffd.");
            }

            if (m_fieldList == null)
            {
                ArrayList fieldListV = m_parent.getFieldListV();

                Vector v = new Vector();
                for (int i = 0; i < fieldListV.size(); i++)
                {
                    WfField field = (WfField) fieldListV.get(i);

                    // An unset tableId keeps fields from every table. Otherwise a field's table id
                    // must equal tableId as a string, or tableId must be "main" and the field's
                    // table must be the main table. Fields with hiddenYn "N" and inOut 1 are
                    // always dropped.
                    if ((getTableId() == null
                            || (field.getTableid() != null && getTableId().equals(field.getTableid().toString())) || (getTableId().equals("main") && ProcessDefService
                            .getInstance().getTableDef().getTable(field.getTableid()).isMainTable()))
                            && !(field.getHiddenYn().equals("N") && field.getInOut() == 1))
                    {

                        // An include list takes precedence, and the except list is used only when
                        // there is no include list. For example, fields 1, 2 and 3 with
                        // exceptFields "2" give [1, 3].
                        if (m_includeFields != null)
                        {
                            if (StringHelper.indexOf(m_includeFields, field.getFieldid().toString()) >= 0)
                                v.add(field.getFieldid().toString());
                        }
                        else if (m_includeFields == null && (m_exceptFields == null || StringHelper.indexOf(m_exceptFields, field.getFieldid().toString()) < 0))
                        {
                            v.add(field.getFieldid().toString());
                        }
                    }
                }
                System.out.println("FieldList doStartTag = " + v);

                this.m_fieldList = new String[v.size()];
                v.toArray(this.m_fieldList);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new JspException(e.getMessage());
        }

        try
        {
            this.setCurrentFieldIdx(0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new JspException(e.getMessage());
        }

        // With no matching fields, the body is skipped and the state is cleared at once.
        if (this.m_fieldList.length > 0)
            return EVAL_BODY_BUFFERED;
        clear();
        return SKIP_BODY;
    }

    public int getCurrentFieldIdx()
    {
        return this.m_currentFieldIdx;
    }

    public int getFieldCount()
    {
        return this.m_fieldList.length;
    }

    /**
     * An index past the end returns false and leaves the parent's current field unchanged. Ids are
     * trimmed before they are passed to the parent.
     */
    public boolean setCurrentFieldIdx(int idx) throws Exception
    {
        this.m_currentFieldIdx = idx;
        if (this.m_currentFieldIdx < this.getFieldCount())
        {
            m_parent.setCurrentField(m_fieldList[m_currentFieldIdx].trim());
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean incrementField() throws Exception
    {
        this.m_currentFieldIdx++;
        return this.setCurrentFieldIdx(this.m_currentFieldIdx);
    }

    /**
     * Body를 자동 순환 할수 있도록 doAfterBody 를 정의한다.
     */
    public int doAfterBody() throws JspException
    {

        BodyContent body = getBodyContent();

        JspWriter out = getPreviousOut();
        try
        {
            WfField fieldInfo = m_parent.getCurrentFieldInfo();
            if ("Y".equals(fieldInfo.getHiddenYn()) && fieldInfo.getInOut() == 1)
            {
                ArticleItemTag itemTag = new ArticleItemTag();
                out.println(itemTag.getHiddenHTML(fieldInfo, m_parent));
                // Releasing closes the QueryHelper that getHiddenHTML created. getButtonHTML uses
                // no helper.
                itemTag.release();
            }
            else if (fieldInfo.getFieldinstpcd().equals("button"))
            {
                ArticleItemTag itemTag = new ArticleItemTag();
                out.println(itemTag.getButtonHTML(fieldInfo, m_parent));
            }
            else if (fieldInfo.getInOut() == 1)
            { // hidden인 경우 display 되지 않도록 한다.

            }
            else
            { // 나머지는 출력
                out.println(body.getString());
            }

            body.clearBody();

            // With three fields, the body runs at indexes 0, 1 and 2. At index 2, incrementing to
            // 3 fails, so the tag clears its state and ends.
            if (this.getFieldCount() > this.getCurrentFieldIdx())
            {
                if (this.incrementField())
                {
                    return EVAL_BODY_AGAIN;
                }
                else
                {
                    clear();
                    return SKIP_BODY;
                }
            }
            else
            {
                clear();
                return SKIP_BODY;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new JspException(e.toString());
        }
    }
}
