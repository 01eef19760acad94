/*
 * Stand-in for the web framework's SQL map: statements registered by id in the XML files under
 * sql/ on the class path (<sqlmap><sql id="...">text</sql></sqlmap>). Values are bound by
 * DBAssistant, never pasted; getSQL(id, map) only pastes the {name} slots of the text.
 */
package jspeed.base.query;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class QueryService {
    private static QueryService instance;
    private final HashMap<String, String> sqls = new HashMap<String, String>();
    private static final Pattern SLOT = Pattern.compile("\\{(\\w+)\\}");

    public static synchronized QueryService getInstance() throws Exception {
        if (instance == null) {
            QueryService qs = new QueryService();
            qs.load();
            instance = qs;
        }
        return instance;
    }

    private void load() throws Exception {
        Enumeration<URL> dirs = QueryService.class.getClassLoader().getResources("sql");
        while (dirs.hasMoreElements()) {
            File[] files = new File(dirs.nextElement().toURI()).listFiles();
            if (files == null) continue;
            java.util.Arrays.sort(files);
            for (File f : files) {
                if (!f.getName().endsWith(".xml")) continue;
                NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getElementsByTagName("sql");
                for (int i = 0; i < list.getLength(); i++) {
                    Element e = (Element) list.item(i);
                    if (sqls.put(e.getAttribute("id"), e.getTextContent().trim()) != null) {
                        System.out.println("QueryService: statement " + e.getAttribute("id") + " registered twice (" + f.getName() + ")");
                    }
                }
            }
        }
    }

    public String getSQL(String sqlId) throws Exception {
        String sql = sqls.get(sqlId);
        if (sql == null) throw new Exception("QueryService: no statement " + sqlId);
        return sql;
    }

    /** The text with each {name} replaced by the map's value, or by nothing when absent. */
    public String getSQL(String sqlId, HashMap params) throws Exception {
        return paste(getSQL(sqlId), params);
    }

    static String paste(String sql, Map params) {
        Matcher m = SLOT.matcher(sql);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            Object v = params == null ? null : params.get(m.group(1));
            m.appendReplacement(sb, Matcher.quoteReplacement(v == null ? "" : v.toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    boolean has(String sqlId) {
        return sqls.containsKey(sqlId);
    }

    /** JDBC text of sql: each :NAME or ? mark (outside quotes) becomes ?; names gets the marks in order (null for ?). */
    static String parse(String sql, ArrayList<String> names) {
        StringBuilder sb = new StringBuilder();
        int n = sql.length();
        for (int i = 0; i < n; i++) {
            char c = sql.charAt(i);
            if (c == '\'') {
                int end = sql.indexOf('\'', i + 1);
                if (end < 0) end = n - 1;
                sb.append(sql, i, end + 1);
                i = end;
            } else if (c == '?') {
                names.add(null);
                sb.append('?');
            } else if (c == ':' && i + 1 < n && Character.isLetter(sql.charAt(i + 1))) {
                int j = i + 1;
                while (j < n && (Character.isLetterOrDigit(sql.charAt(j)) || sql.charAt(j) == '_')) j++;
                names.add(sql.substring(i + 1, j));
                sb.append('?');
                i = j - 1;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
