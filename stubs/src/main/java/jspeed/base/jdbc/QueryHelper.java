/*
 * Stand-in for the web framework's raw-SQL helper. One made by DBAssistant works on that
 * connection and carries its transaction; one made with new QueryHelper() has its own.
 */
package jspeed.base.jdbc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import jspeed.base.query.DBAssistant;

public class QueryHelper {
    private final DBAssistant dba;
    private final boolean own;
    private boolean closed = false;

    public QueryHelper() {
        this.dba = new DBAssistant(this);
        this.own = true;
    }

    public QueryHelper(DBAssistant dba) {
        this.dba = dba;
        this.own = false;
    }

    public ResultSet executeQuery(String sql) throws Exception {
        return dba.prepare(sql, null).executeQuery();
    }

    public ResultSet executeQuery(String sql, Object[] params) throws Exception {
        return dba.prepare(sql, params).executeQuery();
    }

    public int executeUpdate(String sql, Object[] params) throws Exception {
        try (PreparedStatement ps = dba.prepare(sql, params)) {
            return ps.executeUpdate();
        }
    }

    public void begin() throws Exception {
        dba.begin();
    }

    public void commit() throws Exception {
        dba.commit();
    }

    public void rollback() throws Exception {
        dba.rollback();
    }

    public boolean isClosed() {
        return closed || dba.isClosed();
    }

    public void close() throws Exception {
        closed = true;
        if (own) dba.close();
    }
}
