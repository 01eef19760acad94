/*
 * Renders a workflow date field as a text input, a hidden popup calendar container and a calendar
 * icon, after reformatting the stored value. getValue takes the raw value from the parent
 * IItem4Tag and converts a compact digit-only date into the display pattern held in formatter.
 * getValueHTML builds the markup from the WfField metadata. The formatter pattern can be replaced
 * through setFormatter before rendering.
 */
package com.ixdevia.wf.util.tag.impl;

import com.ixdevia.wf.def.table.WfField;
import com.ixdevia.wf.util.tag.IItem4Tag;

import java.util.Date;

import jspeed.base.util.DateHelper;

/**
 * @description <업무처리 카드에서 입력필드>
 */
public class DateItem4Tag extends IItem4Tag {
    public static final String RCS_ID = "$Id: DateItem4Tag.java,v 1.3 2008/12/11 01:12:43 seoyoonk Exp $";
    public static final String RCS_REV = "$Revision: 1.3 $";

    /**
     * Display pattern used by getValue; with this default, an eight-digit yyyyMMdd value is shown
     * as yyyy-MM-dd.
     */
    String formatter = "yyyy-MM-dd";

    /**
     * Replaces the five HTML-special characters with entity references so text can sit inside a
     * quoted attribute or element body; a null argument throws NullPointerException, so callers
     * test for null first.
     */
    private static String escapeHtml(String s) {
        StringBuffer out = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    protected String getValue(WfField fieldInfo, String val) throws Exception {
        val = super.getValue(fieldInfo, val);
        // A null from the parent means nothing is stored, so today's date is shown in the display
        // pattern.
        if (val == null) {
            val = DateHelper.format(new Date(), formatter);
        } else {
            String temp = val;
            String orgFormat = "yyyyMMdd";
            // The source pattern is chosen by length alone: 14 characters adds hour, minute and
            // second, 12 adds hour and minute, and any other length is read as yyyyMMdd.
            if (temp.length() == 14) {
                orgFormat = "yyyyMMddHHmmss";
            } else if (temp.length() == 12) {
                orgFormat = "yyyyMMddHHmm";
            }
            val = DateHelper.format(temp, orgFormat, formatter);
        }
        return val;
    }

    public String getValueHTML(WfField fieldInfo, String langCode, String value) throws Exception {
        // Without field metadata, or when inOut is 2, the value comes back unchanged and no input
        // element is written.
        if (fieldInfo == null || fieldInfo.getInOut() == 2)
            return value;
        String fieldTitle = fieldInfo.getFieldTitle(langCode);
        StringBuffer sb = new StringBuffer();

        // The database field name serves as both name and id, which lets the icon's uf_cal call
        // below refer to this element by that bare identifier.
        sb.append("<input name=\"" + fieldInfo.getDbFieldName() + "\"");
        sb.append(" title='" + fieldTitle + "' id='" + fieldInfo.getDbFieldName() + "'");
        sb.append(" size=20");
        sb.append(" onchange='return isDate(this.value)' ");
        // Only the literal F adds the marker; any other flag, including null, adds nothing.
        if ("F".equals(fieldInfo.getFieldnullyn())) {
            sb.append(" isNull=F ");
        }
        if (value != null) sb.append(" value=\"" + escapeHtml(value) + "\"");
        sb.append(">");

        // Container with id minical, initially hidden; a click on it hides it again, and dragging
        // or selecting text inside it is blocked.
        sb.append("<div id=\"minical\" onclick=\"this.style.display='none';\""
                + " ondragstart=\"return false\" onselectstart=\"return false\""
                + " style=\"bgcolor:#000000; margin: 5; margin-top: 2;"
                + "border-top: 1 solid buttonhighlight;"
                + "border-left: 1 solid buttonhighlight;"
                + "border-right: 1 solid buttonshadow;"
                + "border-bottom: 1 solid buttonshadow;"
                + "width:155;display:none;position: absolute; z-index:50\"></div>");

        sb.append("<img src=\"/jspeed/images/icon_cal_on.gif\" align=\"absmiddle\""
                + " alt=\"\ufffd\u07b7\ufffd \ufffd\ufffd\ufffd\ufffd\" style=\"cursor:hand\" onclick=\"javascript:uf_cal("
                + fieldInfo.getDbFieldName() + " );\">");
        return sb.toString();
    }

    public String getFormatter() {
        return formatter;
    }

    public void setFormatter(String formatter) {
        this.formatter = formatter;
    }
}
