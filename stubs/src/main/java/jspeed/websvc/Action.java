/*
 * Stand-in for the web framework's action base class. ActionHost makes one per request, hands it
 * the session and the uploaded attachment, and calls execute with the request's input map.
 */
package jspeed.websvc;

import com.ixdevia.wf.def.CodeHandler;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.servlet.http.HttpSession;
import jspeed.base.jdbc.CacheResultSet;

public abstract class Action {
    protected String langType;
    private HttpSession session;
    private byte[] attachment;
    private HashMap codeMap = new HashMap();
    private String codeLang;

    public abstract HashMap execute(HashMap in) throws Exception;

    void prepare(HttpSession session, String langType, byte[] attachment) {
        this.session = session;
        this.langType = langType;
        this.codeLang = langType;
        this.attachment = attachment;
    }

    protected HttpSession getSession() {
        return session;
    }

    /** Columns of the following outputs to decode: column name to code group (or "g1,g2"). */
    protected void setCodeMap(HashMap codeMap, String langType) {
        this.codeMap = codeMap == null ? new HashMap() : codeMap;
        this.codeLang = langType;
    }

    protected void setCodeMap(HashMap codeMap) {
        setCodeMap(codeMap, langType);
    }

    protected void genOutputHash(HashMap out, CacheResultSet rs, String name) throws Exception {
        ArrayList rows = new ArrayList();
        rs.initRow();
        while (rs.next()) rows.add(decode(new LinkedHashMap(rs.getMap())));
        out.put(name, rows);
    }

    protected void genOutputHash(HashMap out, HashMap[] rows, String name) throws Exception {
        ArrayList list = new ArrayList();
        for (HashMap row : rows) list.add(decode(new LinkedHashMap(row)));
        out.put(name, list);
    }

    protected void genOutputHash(HashMap out, ArrayList rows, String name) throws Exception {
        out.put(name, rows);
    }

    /** Adds COL_NM, the code's name in the code-map language, beside each mapped column. */
    private Map decode(Map row) throws Exception {
        for (Iterator it = codeMap.keySet().iterator(); it.hasNext();) {
            String col = (String) it.next();
            for (Object key : new ArrayList(row.keySet())) {
                Object v = row.get(key);
                if (!col.equalsIgnoreCase((String) key) || v == null) continue;
                String name = null;
                for (String grp : ((String) codeMap.get(col)).split(",")) {
                    name = CodeHandler.getInstance().getCodeValue(grp.trim(), v.toString(), codeLang);
                    if (name != null) break;
                }
                row.put(key + "_NM", name);
            }
        }
        return row;
    }

    /** Writes the request's uploaded file as dir/fileName and returns that path. */
    protected String saveAttach(String dir, String fileName) throws Exception {
        if (attachment == null) throw new Exception("no file attached");
        File f = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(attachment);
        }
        return f.getPath();
    }
}
