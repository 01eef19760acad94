/*
 * Stand-in for the web framework's connection holder: one JDBC connection (opened on first use,
 * from db.driver/db.url/db.user/db.password in jspeed.properties; a system property db.url
 * overrides the URL), auto-commit until begin(). The first connection of the JVM runs the scripts
 * under db/ on the class path, in name order (schema and rows; they are re-runnable).
 */
package jspeed.base.query;

import java.io.File;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import jspeed.base.jdbc.QueryHelper;
import jspeed.base.property.PropertyService;

public class DBAssistant {
    private static boolean scriptsRun = false;
    private final Object owner;
    private Connection conn;
    private boolean closed = false;

    public DBAssistant(Object owner) {
        this.owner = owner;
    }

    public synchronized Connection getConnection() throws SQLException {
        if (closed) throw new SQLException("DBAssistant is closed");
        if (conn == null) conn = open();
        return conn;
    }

    private static Connection open() throws SQLException {
        PropertyService ps = PropertyService.getInstance();
        try {
            Class.forName(ps.getProperty("jspeed.properties", "db.driver"));
        } catch (ClassNotFoundException e) {
            throw new SQLException(e.getMessage(), e);
        }
        Connection c = DriverManager.getConnection(ps.getProperty("jspeed.properties", "db.url"),
                ps.getProperty("jspeed.properties", "db.user"), ps.getProperty("jspeed.properties", "db.password", ""));
        runScripts(c);
        return c;
    }

    private static synchronized void runScripts(Connection c) throws SQLException {
        if (scriptsRun) return;
        try (Statement st = c.createStatement()) {
            Enumeration<URL> dirs = DBAssistant.class.getClassLoader().getResources("db");
            while (dirs.hasMoreElements()) {
                File[] files = new File(dirs.nextElement().toURI()).listFiles();
                if (files == null) continue;
                java.util.Arrays.sort(files);
                for (File f : files) {
                    if (f.getName().endsWith(".sql")) {
                        st.execute("RUNSCRIPT FROM '" + f.getAbsolutePath().replace("'", "''") + "' CHARSET 'UTF-8'");
                    }
                }
            }
        } catch (SQLException e) {
            throw e;
        } catch (Exception e) {
            throw new SQLException(e.getMessage(), e);
        }
        scriptsRun = true;
    }

    public QueryHelper getQueryHelper() throws Exception {
        return new QueryHelper(this);
    }

    /** A helper on this connection, or null when the statement id is not registered. */
    public QueryHelper getQueryHelperBySqlId(String sqlId) throws Exception {
        return QueryService.getInstance().has(sqlId) ? new QueryHelper(this) : null;
    }

    public ResultSet executeQueryUsingId(String sqlId) throws Exception {
        return prepare(QueryService.getInstance().getSQL(sqlId), null).executeQuery();
    }

    public int executeUpdateUsingId(String sqlId, String sql, Object[] params) throws Exception {
        try (PreparedStatement ps = prepare(sql, params)) {
            return ps.executeUpdate();
        }
    }

    /** The bind values of statement sqlId, in the order of its marks, read from params by name. */
    public static Object[] createParam(String sqlId, HashMap params) throws Exception {
        ArrayList<String> names = new ArrayList<String>();
        QueryService.parse(QueryService.getInstance().getSQL(sqlId), names);
        Object[] out = new Object[names.size()];
        for (int i = 0; i < out.length; i++) out[i] = names.get(i) == null ? null : params.get(names.get(i));
        return out;
    }

    /** A statement for sql; values is an Object[] (marks bound in order) or a Map (by name). */
    public PreparedStatement prepare(String sql, Object values) throws SQLException {
        ArrayList<String> names = new ArrayList<String>();
        PreparedStatement ps = getConnection().prepareStatement(QueryService.parse(sql, names));
        for (int i = 0; i < names.size(); i++) {
            Object v = null;
            if (values instanceof Object[]) {
                Object[] arr = (Object[]) values;
                if (i < arr.length) v = arr[i];
            } else if (values instanceof Map && names.get(i) != null) {
                v = ((Map) values).get(names.get(i));
            }
            if ("".equals(v)) v = null;
            if (v instanceof BigDecimal) ps.setBigDecimal(i + 1, (BigDecimal) v);
            else ps.setObject(i + 1, v);
        }
        return ps;
    }

    public void begin() throws SQLException {
        getConnection().setAutoCommit(false);
    }

    public void commit() throws SQLException {
        if (conn != null && !conn.getAutoCommit()) {
            conn.commit();
            conn.setAutoCommit(true);
        }
    }

    public void rollback() throws SQLException {
        if (conn != null && !conn.isClosed() && !conn.getAutoCommit()) {
            conn.rollback();
            conn.setAutoCommit(true);
        }
    }

    public boolean isClosed() {
        return closed;
    }

    public synchronized void close() throws SQLException {
        if (closed) return;
        closed = true;
        if (conn != null) {
            try {
                rollback();
            } finally {
                conn.close();
            }
        }
    }
}
