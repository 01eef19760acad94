/*
 * Resolves form-field list values and single code texts from a source chosen by prefix: "db." SQL,
 * "class." provider classes, "code." code groups, or an inline value list. It also fills "{key}"
 * placeholders in text from request, session, code and query values, and builds table DDL from a
 * table definition. List rows are String arrays with the code first and the display text second,
 * and DB and class lists may begin with a header row marked "@". Apart from the static type array
 * there is no shared state, so each call stands alone.
 */
package com.ixdevia.wf.def.table;

import com.ixdevia.common.server.user.SessionHelper;
import com.ixdevia.wf.def.CodeHandler;
import com.ixdevia.wf.def.ProcessDefService;
import com.ixdevia.wf.util.CommonUtil;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.jdbc.QueryHelper;
import jspeed.base.property.PropertyService;
import jspeed.base.query.DBAssistant;
import jspeed.base.query.QueryService;
import jspeed.base.util.DateHelper;
import jspeed.base.util.StringHelper;
import jspeed.websvc.WSParam;

public class FieldUtil {
    public static final String RCS_ID =
        "$Id: FieldUtil.java,v 1.15 2010/12/20 02:30:14 devuser Exp $";
    public static final String RCS_REV = "$Revision: 1.15 $";

    public static String ListInputTypes[] =
        { "radio", "select", "checkbox", "grid" };

    /**
     * Looks up the display text for one code: the SQL's first column is the key, and the second
     * column is returned. Example: "CODE, NAME FROM T" with code "A" becomes "SELECT CODE, NAME
     * FROM T WHERE CODE='A'", and the second column of the first row is returned, or null when
     * there is no row.
     */
    public String getDBCodeValue(QueryHelper db, String sql, String code) throws Exception {

        ResultSet rs = null;
        try {
            // A missing SELECT keyword is added in front, so callers may pass just the column list
            // and the FROM part.
            if (sql.toUpperCase().indexOf("SELECT ") < 0) {
                sql = "SELECT " + sql;
            }
            int pos = sql.indexOf(",");
            // Without a comma no key column can be found, so the SQL runs with no filter and the
            // first row's second column is returned.
            if (pos > 0) {
                // Offset 7 is the length of "SELECT ", so the key column is the text from there up
                // to the first comma.
                String keyField = sql.substring(7, pos).trim();

                // The filter is joined with AND when the query already has a WHERE clause;
                // otherwise a new WHERE starts it.
                if (sql.toUpperCase().indexOf(" WHERE ") > 0) {
                    sql = sql + " AND ";
                } else {
                    sql = sql + " WHERE ";
                }
                // quotes in the code value are doubled so it stays a single literal
                sql = sql + keyField + "='" + (code == null ? null : code.replace("'", "''")) + "'";
            }
            rs = db.executeQuery(sql);
            if (rs.next())
                return rs.getString(2);
            else
                return null;

        } finally {
            // The result set is closed on every path, including when the query throws.
            if (rs != null)
                rs.close();
        }

    }

    /**
     * Returns null rather than throwing when the property lookup fails.
     */
    public String getPropCodeValue(String propKey, String code) {

        try {
            return PropertyService.getInstance().getProperty(propKey, code);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Looks up the text of a code in the given group and language, and any failure yields null.
     */
    public String getCodeValue(String propKey, String code, String langCd) {

        try {
            return CodeHandler.getInstance().getCodeValue(propKey, code, langCd);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds list rows from a query. A key without "SELECT " names a query fetched from
     * QueryService and run with the request parameters bound; otherwise the key is SQL text, made
     * dynamic from the parameters when there are any.
     */
    public Vector getDBListValues(QueryHelper db, String key, WSParam param) throws Exception {

        ResultSet rs = null;
        Vector v = new Vector();
        try {
            if (key.toUpperCase().indexOf("SELECT ") < 0) {
                String sql = QueryService.getInstance().getSQL(key);
                rs =
                        db.executeQuery(sql,
                                        DBAssistant.createParam(key, param.toOneParameterMap()));
            } else {
                String sql = key;
                if (param != null) {
                    sql =
                            CommonUtil.getDynamicQuery(key,
                                                       param.toOneParameterMap());
                }
                rs = db.executeQuery(sql);
            }

            ResultSetMetaData meta = rs.getMetaData();
            // With more than two columns a header row comes first, holding "@" in slot 0 and then
            // the names of columns 2 to n. For columns CODE, NAME, DESC it is ["@", "NAME",
            // "DESC"].
            if (meta.getColumnCount() > 2) {
                String temp[] = new String[meta.getColumnCount()];
                temp[0] = "@";
                for (int i = 1; i < meta.getColumnCount(); i++) {
                    temp[i] = meta.getColumnName(i + 1);
                }
                v.add(temp);
            }
            // Each data row keeps every column as a string, with the code first and the display
            // text second.
            while (rs.next()) {
                String temp[] = new String[meta.getColumnCount()];
                for (int i = 0; i < meta.getColumnCount(); i++) {
                    temp[i] = rs.getString(i + 1);
                }

                v.add(temp);
            }
            return v;
        } finally {
            if (rs != null)
                rs.close();
        }

    }
    
    /**
     * Uses the same row layout as getDBListValues, but the rows come from a new instance of the
     * class named by key, which must implement IFieldListValue.
     */
    public Vector getClassListValues(QueryHelper db, String key, WSParam param) throws Exception {

        CacheResultSet rs = null;
        Vector v = new Vector();
        try {

            IFieldListValue fieldList = (IFieldListValue) Class.forName(key).newInstance();
            rs = fieldList.getFieldList(db, param);

            if (rs.getColumnCount() > 2) {
                String temp[] = new String[rs.getColumnCount()];
                temp[0] = "@";
                for (int i = 1; i < rs.getColumnCount(); i++) {
                    temp[i] = rs.getColumnName(i + 1);
                }
                v.add(temp);
            }
            while (rs.next()) {
                String temp[] = new String[rs.getColumnCount()];
                for (int i = 0; i < rs.getColumnCount(); i++) {
                    temp[i] = rs.getString(i + 1);
                }
                v.add(temp);
            }
            return v;
        } finally {
            if (rs != null)
                rs.close();

        }

    }

    /**
     * Pairs each key of the property table with its value. The order follows the Hashtable's key
     * set and is not sorted.
     */
    public Vector getPropListValues(String propKey) {
        Vector v = new Vector();
        Hashtable prop = PropertyService.getInstance().getPropertyTable(propKey);

        Iterator it = prop.keySet().iterator();
        while (it.hasNext()) {
            String _key = (String) it.next();
            v.add(new String[] { _key,
                                 PropertyService.getInstance().getProperty(propKey, _key) });
        }
        return v;
    }

    /**
     * Pairs each code name in the group with its text for the language, in the order CodeHandler's
     * iterator gives.
     */
    public Vector getCodeListValues(String codeGroup, String langCd) {
        Vector v = new Vector();

        Iterator it =
            CodeHandler.getInstance().getCodeNames(codeGroup, langCd);
        while (it.hasNext()) {
            String key = (String) it.next();

            v.add(new String[] { key,CodeHandler.getInstance().getCodeValue(codeGroup, key, langCd) });
        }
        return v;
    }

    /**
     * Splits "code|text" at the first bar and trims both parts, so "A | Apple" gives ["A",
     * "Apple"]. With no bar, or a bar at index 0, the whole trimmed string serves as both code and
     * text.
     */
    private String[] parseValueText(String str) {
        int pos = str.indexOf("|");
        String[] result = new String[2];
        if (pos > 0) {
            result[0] = str.substring(0, pos).trim();
            result[1] = str.substring(pos + 1).trim();
        } else {
            result[0] = str.trim();
            result[1] = str.trim();
        }
        return result;
    }

    /**
     * Joins rows with commas and each row's columns with bars, so [["A","Apple"],["B","Bee"]]
     * becomes "A|Apple,B|Bee". A null or empty list gives "".
     */
    public static String joinListValues(Vector listValue) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; listValue != null && i < listValue.size(); i++) {
            if (i > 0)
                sb.append(",");
            String[] temp = (String[]) listValue.get(i);
            for (int j = 0; j < temp.length; j++) {
                if (j > 0)
                    sb.append("|");
                sb.append(temp[j]);
            }
        }
        return sb.toString();
    }

    /**
     * Turns an inline list into [code, text] rows, one for each item that StringHelper.split
     * yields.
     */
    public Vector getStrListValues(String listValue) {
        Vector v = new Vector();
        String list[] = StringHelper.split(listValue);
        for (int j = 0; j < list.length; j++) {
            v.add(parseValueText(list[j]));
        }
        return v;
    }

    /**
     * Finds start at or after startPos, ignoring case, then the first occurrence of last after it,
     * and returns the original-case text between them. It returns "" when either is absent.
     * Example: ("x where a=?", " WHERE ", "=") gives "a".
     */
    public static String getInnerStringIgnoreCase(String str, String start,
                                                  String last, int startPos) {
        String str1 = str.toUpperCase();
        int pos = str1.indexOf(start.toUpperCase(), startPos);

        if (pos >= 0) {
            int pos1 = str1.indexOf(last.toUpperCase(), pos + 1);
            if (pos1 > pos) {
                return str.substring(pos + start.length(), pos1);
            }
        }
        return "";
    }

    /**
     * A startPos of -1 searches from the beginning, because indexOf treats a negative offset as 0.
     */
    public static String getInnerStringIgnoreCase(String str, String start,
                                                  String last) {
        return getInnerStringIgnoreCase(str, start, last, -1);
    }

    /**
     * Returns one column name for each "?" placeholder. Placeholders before the first " AND " take
     * the name after " WHERE ", and each later one takes the name after the first " AND " that
     * follows the previous "?". Example: "SELECT * FROM T WHERE A=? AND B=?" gives ["A", "B"].
     */
    public Vector getDBParamField(String sql) {
        int pos = -1;
        int posOld = -1;

        int andPos = sql.toUpperCase().indexOf(" AND ");
        Vector fields = new Vector();

        while ((pos = sql.indexOf("?", posOld + 1)) >= 0) {
            System.out.println(pos);
            if (andPos < 0 || pos < andPos) {
                fields.add(getInnerStringIgnoreCase(sql, " WHERE ", "="));
            } else {
                fields.add(getInnerStringIgnoreCase(sql, " AND ", "=", posOld));
            }
            posOld = pos;
        }
        return fields;
    }


    /**
     * Chooses the code source by prefix: "db." SQL, "code." group in the session language, or
     * otherwise an inline list. Any exception is printed and null is returned.
     */
    public String getValueFromList(QueryHelper qHelper, String listValues,
                                   String code, WSParam param) {
        try {
            if (listValues == null) return null;
            if (listValues.startsWith("db."))
                return getDBCodeValue(qHelper, listValues.substring(3), code);
            else if (listValues.startsWith("code.")) {
                return getCodeValue(listValues.substring(5), code, getLangCode(param));
            } else {
                return getStrCodeValue(listValues, code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The language comes from the session attribute "SESS_LANG_TYPE", so param must carry a
     * session.
     */
    public static String getLangCode(WSParam param) {
        return (String) param.getSession().getAttribute("SESS_LANG_TYPE");
    }
    /**
     * Accepts the same prefixes as getValueFromList plus "class.", and returns the whole list of
     * rows instead of one code's text.
     */
    public Vector getListValue(QueryHelper qHelper, String field_attr,
                                  WSParam param) throws Exception {
        if (field_attr.startsWith("db.")) {
            return getDBListValues(qHelper, field_attr.substring(3), param);
        } else if (field_attr.startsWith("class.")) {
            return getClassListValues(qHelper, field_attr.substring(6), param);
        } else if (field_attr.startsWith("code.")) {
            return getCodeListValues(field_attr.substring(5),getLangCode(param));
        } else {
            return getStrListValues(field_attr);
        }
    }

    /**
     * Builds DDL text for a table definition: a CREATE TABLE over the fields stored in the DB,
     * then a primary key constraint named <table>_PK, and for a child table a foreign key named
     * <table>_FK that points to the parent.
     */
    public String getDDL(BigDecimal tableId) throws Exception {
        StringBuffer sb = new StringBuffer();
        WftableModel tableModel = ProcessDefService.getInstance().getTableDef().getTable(tableId);
        ArrayList list = tableModel.getFieldList();
        StringBuffer pksb = new StringBuffer();
        for(int i = 0 ; i < list.size(); i++){
            WfField field = (WfField)list.get(i);
            // Only fields flagged "Y" for DB storage and having a non-empty column name become
            // columns. Those whose pk flag is "Y" also join the key list.
            if("Y".equals(field.getFielddbyn()) && field.getDbFieldName() != null && field.getDbFieldName().length() > 0){
                if(sb.length() > 0) sb.append(",\n");
                sb.append(field.getDbFieldName()).append(" ")
                                      .append(this.getDBType(field.getFielddatatpcd(),field.getFieldsize())).append(" ")
                                      .append(field.getFieldnullyn().equals("N")?" NOT NULL":"");
                if(field.getFieldpkyn().equals("Y")){
                    if(pksb.length() > 0) pksb.append(",");
                    pksb.append(field.getDbFieldName());
                }
            }
        }
        StringBuffer fksb = new StringBuffer();
        WftableModel parent = null;
        // A child table gets the parent's key columns with the same names and types. They become
        // part of the child's primary key and form the foreign key that references the parent.
        if(!tableModel.isMainTable()){
            parent = tableModel.getParentTable();
            WfField[] parentPks = parent.getPKFieldList();
            for(int i=0; i < parentPks.length; i++){
                if(sb.length() > 0) sb.append(",\n");
                sb.append(parentPks[i].getDbFieldName()).append(" ").append(this.getDBType(parentPks[i].getFielddatatpcd(),parentPks[i].getFieldsize())).append(" ")
                              .append(parentPks[i].getFieldnullyn().equals("N")?" NOT NULL":"");
                if(pksb.length() > 0) pksb.append(",");
                pksb.append(parentPks[i].getDbFieldName());

                if(fksb.length() > 0) fksb.append(",");
                fksb.append(parentPks[i].getDbFieldName());
            }
        }
        
        StringBuffer sql = new StringBuffer("Create table ").append(tableModel.getTablename()).append("(").append(sb.toString()).append(");\n");

        // When there are no key columns at all, no primary key constraint is emitted.
        if(pksb.length() > 0)
            sql.append("alter table ").append(tableModel.getTablename()).append(" add ( CONSTRAINT ")
                                       .append(tableModel.getTablename()).append("_PK PRIMARY KEY (").append(pksb.toString()).append("));\n");
        if(!tableModel.isMainTable()){
            sql.append("alter table ").append(tableModel.getTablename()).append(" add   CONSTRAINT ")
                                       .append(tableModel.getTablename()).append("_FK FOREIGN KEY (").append(fksb.toString()).append(")\n");
            sql.append(" REFERENCES ").append(parent.getTablename()).append("(").append(fksb.toString()).append(");\n");
        }
        return sql.toString();
    }

    /**
     * Maps a field type to a column type: "Number" with size 10 gives "NUMBER(10)", "Date" gives
     * "DATE", and any other type gives "VARCHAR(size)".
     */
    private String getDBType(String type,int size){
        if("Number".equals(type)) 
            return "NUMBER("+size+")";
        else if("Date".equals(type))
            return "DATE";
        else
            return "VARCHAR("+size+")";
    }
    
    /**
     * Replaces each "{key}" in content in turn. Keys containing a dot go to getValue with no query
     * helper, so "db." keys are left as their own text, and other keys are request parameters. A
     * null value becomes "", so "Hi {name}" with name=x gives "Hi x".
     */
    public String getContent(WSParam _request,String content) throws Exception{
        int from = -1;
        while(true){
            String key = getInnerStringIgnoreCase(content,"{","}",from);
            // The loop ends when no further placeholder is found or the braces hold only blanks.
            if(key == null || key.trim().length() == 0) break;
            
            String val="";
            if(key.indexOf(".") > 0){
                val = getValue(null,_request,key);
            } else {
                val = _request.getParameter(key);
            }
            // only this placeholder is replaced, and the scan goes on after the value put in its place
            from = content.indexOf("{"+key+"}", from);
            content = content.substring(0, from) + StringHelper.nvl(val,"") + content.substring(from + key.length() + 2);
            // Moving past the inserted value means braces inside a value are never expanded.
            from += StringHelper.nvl(val,"").length();
        }
        return content;
    }
    /**
     * Resolves a prefixed key to a request header, request parameter, session user info, session
     * attribute, "code." text in the session language, "param." parameter, or "db." query result.
     * Any other key, and "db." when there is no query helper, is returned unchanged.
     */
    public String getValue(QueryHelper qHelper,WSParam _request,String key) throws Exception{      
        int pos = key.indexOf(".");
        HttpSession _session = _request.getSession();
        if(pos > 0){
            if(key.startsWith("request_header.")){
                return _request.getHeader(key.substring(pos+1));
            }else if(key.startsWith("request.")){
                return _request.getParameter(key.substring(pos+1));
            }else if(key.startsWith("session_user.")){
                try{
                    SessionHelper helper = new SessionHelper(_session);
                    // Any failure while reading the user info yields "".
                    return helper.getUserInfo(key.substring(pos+1)).toString();
                   
                }catch(Exception e){ return ""; }
            }else if(key.startsWith("session.")){
                try{
                    return (String)_session.getAttribute(key.substring(pos+1));
                   
                }catch(Exception e){ return ""; }
            }else if(key.startsWith("code.")){
                // The code group lies between the first and second dots and the code after the
                // second, so "code.G.A" looks up code A in group G.
                int pos1 = key.indexOf(".",pos+1);
                return CodeHandler.getInstance().getCodeValue(key.substring(pos+1,pos1),key.substring(pos1+1), getLangCode(_request));
            }else if(key.startsWith("param.")){
                String result = _request.getParameter(key.substring(pos+1));
                if(result == null || result.length() == 0){
                    // An empty or missing "param.TODAY" falls back to the current time formatted
                    // as yyyyMMddHHmmss.
                    if(key.equals("param.TODAY"))
                        return DateHelper.format(new Date(),"yyyyMMddHHmmss");
                    else
                        return result;
                }
                return result;
            }else if(key.startsWith("db.") && qHelper != null){
                String sql = key.substring(pos+1);
                if(sql.toUpperCase().indexOf("SELECT ")<0){
                    sql = "SELECT "+sql;
                }
                // Request parameters are put into the query before it runs. The first column of
                // every row is joined with commas, and no rows give "".
                sql = CommonUtil.getDynamicQuery(sql,_request.toOneParameterMap());
                ResultSet rs = null;
                
                try{
                    rs = qHelper.executeQuery(sql);
                    StringBuffer sb = new StringBuffer();
                    for(int i=0;rs.next();i++){
                        if(i > 0) sb.append(",");
                        sb.append(rs.getString(1));
                    }
                    return sb.toString();
                    
                }finally{
                    if(rs!= null) rs.close();
                   
                }
                
            }
        }
        return key;
    }
    /**
     * Returns the text of the first inline entry whose code equals code, so "A|Apple" with "A"
     * gives "Apple". Returns null when nothing matches or the split fails.
     */
    public String getStrCodeValue(String listValue, String code) {

        try {
            String list[] = StringHelper.split(listValue);
            for (int j = 0; j < list.length; j++) {
                String[] temp = parseValueText(list[j]);
                if (temp[0].equals(code)) {
                    return temp[1];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
