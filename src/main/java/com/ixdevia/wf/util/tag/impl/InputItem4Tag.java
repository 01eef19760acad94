/*
 * Renders a workflow form field as HTML according to its input type code, or as plain escaped text
 * when the field is visible and display-only. getValue loads list entries for list-type inputs
 * using qHelper and params inherited from IItem4Tag, and falls back to the parent's default when
 * no value is given. getValueHTML reads the field's entries through getListValues(), each a String
 * array with the code at index 0 and the label at index 1, to build options, radios, checkboxes or
 * grid rows, marking the entry whose code equals the value.
 */
package com.ixdevia.wf.util.tag.impl;

import com.ixdevia.wf.def.table.FieldUtil;
import com.ixdevia.wf.def.table.WfField;
import com.ixdevia.wf.util.tag.IItem4Tag;

import java.util.Vector;

import jspeed.base.util.StringHelper;

/**
 * @description <업무처리 카드에서 입력필드>
 */

public class InputItem4Tag extends IItem4Tag {
    public static final String RCS_ID = "$Id: InputItem4Tag.java,v 1.7 2007/07/03 09:05:14 seoyoonk Exp $";
    public static final String RCS_REV = "$Revision: 1.7 $";

    /**
     * Delegates unchanged to the parent; getValueHTML uses the result as the text of each title
     * attribute.
     */
    public String getTitleHTML(WfField fieldInfo, String langType) throws Exception {
        return super.getTitleHTML(fieldInfo, langType);
    }

    /**
     * Maps a stored code to its list label for display-only output.
     */
    FieldUtil fieldUtil = new FieldUtil();

    /**
     * Entity-escapes &, <, >, double and single quotes; null input throws NullPointerException, so
     * every caller checks for null first.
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

    /**
     * A code becomes its label only when the field has an attribute and its input type is one of
     * FieldUtil.ListInputTypes; otherwise the value passes through.
     */
    private String getOutValue(String inputType, WfField fieldInfo, String value) {
        // list로 변환을 위해서 attr가 있어야 한다.
        if (fieldInfo.getFieldattr() == null) return value;
        if (StringHelper.indexOf(FieldUtil.ListInputTypes, inputType) >= 0) // 목록형 입력만 목록 값으로 변환한다.
        {
            return fieldUtil.getValueFromList(qHelper, fieldInfo.getFieldattr(), value, params);
        }
        return value;
    }

    protected String getValue(WfField fieldInfo, String val) throws Exception {
        String inputType = fieldInfo.getFieldinstpcd();
        // 목록형 입력이면 목록 값을 미리 읽어 둔다.
        if (StringHelper.indexOf(FieldUtil.ListInputTypes, inputType) >= 0)
            fieldInfo.getListValues(qHelper, params);

        // Null takes the parent's default; any non-null value, even an empty one, is kept as
        // given.
        if (val == null) {
            return super.getValue(fieldInfo, null);
        } else {
            return val;
        }
    }

    public String getValueHTML(WfField fieldInfo, String langCode, String value) throws Exception {
        String inputType = fieldInfo.getFieldinstpcd();

        // An empty type code renders nothing; a null code throws NullPointerException.
        if (inputType.length() == 0) return "";
        // Only visible fields with inOut 2 take the text-only path; hidden fields with inOut 2
        // still get markup from the branches below.
        if (fieldInfo.getHiddenYn().equals("N") &&
                fieldInfo.getInOut() == 2) { // Put 이 아니면 out 타입인 상태 이므로 출력만 해야함.
            String outValue = getOutValue(inputType, fieldInfo, value);
            // Null stays null instead of turning into empty text.
            return outValue == null ? null : escapeHtml(outValue);
        }

        StringBuffer sb = new StringBuffer();
        String fieldName = fieldInfo.getDbFieldName();
        String fieldTitle = getTitleHTML(fieldInfo, langCode);

        // Type codes are matched exactly and case-sensitively; an unknown code falls through every
        // branch and yields an empty string.
        if (inputType.equals("text")) {
            sb.append("<INPUT title='" + fieldTitle + "' id='" + fieldName + "' name='" + fieldName + "'");
            if (fieldInfo.getFieldsize() > 0) {
                sb.append(" size='" + fieldInfo.getFieldsize() + "'");
            }

            // maxlength is added only when the primary-key flag is non-null, whatever its value,
            // and a positive size is set.
            if (fieldInfo.getFieldpkyn() != null && fieldInfo.getFieldsize() > 0) {
                sb.append(" maxlength='" + fieldInfo.getFieldsize() + "'");
            }

            if (("Number").equals(fieldInfo.getFielddatatpcd())
                    || ("Money").equals(fieldInfo.getFielddatatpcd())) {
                sb.append(" onchange='return isNumber(this.value)' ");
            }
            if ("F".equals(fieldInfo.getFieldnullyn()))
            {
                sb.append(" isNull=F ");
            }
            // Only double quotes are replaced here, which is enough inside this double-quoted
            // attribute.
            if (value != null)
                sb.append(" value=\"" + StringHelper.replaceStr(value, "\"", "&quot;") + "\"");

            sb.append(">");
        } else if (inputType.equals("password")) {
            sb.append("<INPUT type='password' title='" + fieldTitle + "' id='" + fieldName + "' name='" + fieldName + "'");
            if (fieldInfo.getFieldsize() > 0) {
                sb.append("size='" + fieldInfo.getFieldsize() + "'  maxlength='" + fieldInfo.getFieldsize() + "'");
            }
            // For passwords only Number, not Money, gets the numeric check.
            if (("Number").equals(fieldInfo.getFielddatatpcd())) {
                sb.append(" onchange='return isNumber(this.value)' ");
            }
            if ("F".equals(fieldInfo.getFieldnullyn()))
            {
                sb.append(" isNull=F ");
            }
            if (value != null)
                sb.append(" value=\"" + StringHelper.replaceStr(value, "\"", "&quot;") + "\"");

            sb.append(">");
        } else if (inputType.equals("file")) {
            sb.append("<INPUT  title='" + fieldTitle + "' id='" + fieldName + "' type=file name='" + fieldName + "'");
            if ("F".equals(fieldInfo.getFieldnullyn())) {
                sb.append(" isNull=F ");
            }
            if (value != null)
                sb.append(" value='" + escapeHtml(value) + "'");
            sb.append(">");
        } else if (inputType.equals("hidden")) {
            // Hidden inputs are written with no id or title.
            sb.append("<INPUT type=hidden   name='" + fieldName + "'");
            if (value != null) {
                sb.append(" value='" + escapeHtml(value) + "'>");
                // Unless inOut is 1, the escaped value is also printed as visible text after the
                // hidden input.
                if (fieldInfo.getInOut() != 1)
                    sb.append(escapeHtml(value));
            }else{
                sb.append(">");
            }
        } else if (inputType.equals("select")) {
            sb.append("<select  id='" + fieldName + "' name='" + fieldName + "'>");
            // The empty first option stays selected when no entry code equals the value.
            sb.append("<option value=''>");
            Vector list = fieldInfo.getListValues();
            // A null list gives a select holding only the empty option.
            for (int j = 0; list != null && j < list.size(); j++) {
                String[] arr = (String[]) list.elementAt(j);
                sb.append("<option value='" + arr[0] + "'");
                if (value != null && arr[0].equals(value)) sb.append(" selected");
                sb.append(">" + arr[1] + "</option>");
            }
            sb.append("</select>");

        } else if (inputType.equals("grid")) {
            sb.append("<table  class=grid_comp>");
            Vector list = fieldInfo.getListValues();
            for (int j = 0; list != null && j < list.size(); j++) {
                String[] arr = (String[]) list.elementAt(j);
                // Each row has a checkbox carrying the code, then one cell for every remaining
                // array element, so a row can have more than two columns.
                sb.append("<tr><td><input type=checkbox name=" + fieldName + " value='" + arr[0] + "' ");
                if (value != null && arr[0].equals(value)) sb.append(" checked");
                sb.append("></td>");
                for (int i = 1; i < arr.length; i++) {
                    sb.append("<td>" + arr[i] + "</td>");
                }
                sb.append("</tr>");
            }
            sb.append("</table>");

        } else if (inputType.equals("textarea")) {
            sb.append("<textarea  title='" + fieldTitle + "' id='" + fieldName + "' name='" + fieldName + "' ");
            if ("F".equals(fieldInfo.getFieldnullyn()))
            {
                sb.append(" isNull=F ");
            }
            // The field attribute string is inserted verbatim among the tag's attributes, before
            // the closing bracket.
            sb.append(fieldInfo.getFieldattr());
            sb.append(">");
            if (value != null) {
                sb.append(escapeHtml(value));
            }
            sb.append("</textarea>");
        } else if (inputType.equals("radio")) {
            // 단일 선택이다.
            Vector list = fieldInfo.getListValues();
            // Each entry becomes one radio sharing the field name; entries are separated by
            // newlines and the one whose code equals value starts checked.
            for (int j = 0; j < list.size(); j++) {
                String[] arr = (String[]) list.elementAt(j);
                sb.append("<input  type=radio name='");
                sb.append(fieldName);
                sb.append("' value='");
                sb.append(arr[0]);
                sb.append("'");
                if (value != null && arr[0].equals(value)) sb.append(" checked");
                sb.append(">");
                sb.append(arr[1]);
                sb.append("\n");
            }

        } else if (inputType.equals("checkbox")) {
            Vector list = fieldInfo.getListValues();
            // Because value is compared as one code, at most one checkbox can start checked, even
            // though several share the name.
            for (int j = 0; j < list.size(); j++) {
                String[] arr = (String[]) list.elementAt(j);
                sb.append("<input type=checkbox name='");
                sb.append(fieldName);
                sb.append("' value='");
                sb.append(arr[0]);
                sb.append("'");
                if (value != null && arr[0].equals(value)) sb.append(" checked");
                sb.append(">");
                sb.append(arr[1]);
                sb.append("\n");
            }

        }

        return sb.toString();
    }
}
