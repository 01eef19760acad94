/*
 * Stand-in for the web framework's DAO base: runs the statements of the SQL map (QueryService)
 * on a DBAssistant. A DAO made without one (or with null) opens and owns its own; one made on a
 * caller's DBAssistant shares its connection and transaction and does not close it.
 */
package jspeed.base.dao;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import jspeed.base.jdbc.CacheResultSet;
import jspeed.base.query.DBAssistant;
import jspeed.base.query.QueryService;

public class CommonDAO {
    protected DBAssistant dba;
    private final boolean own;
    private final HashMap<String, ArrayList<HashMap>> batches = new HashMap<String, ArrayList<HashMap>>();

    public CommonDAO() throws Exception {
        this(null);
    }

    public CommonDAO(DBAssistant dba) throws Exception {
        this.own = dba == null;
        this.dba = dba == null ? new DBAssistant(this) : dba;
    }

    public DBAssistant getDBAssistant() throws Exception {
        return dba;
    }

    private static String sql(String sqlId) throws Exception {
        return QueryService.getInstance().getSQL(sqlId);
    }

    private CacheResultSet query(String sql, Object params, int skip, int list) throws Exception {
        try (PreparedStatement ps = dba.prepare(sql, params); ResultSet rs = ps.executeQuery()) {
            return new CacheResultSet(rs, skip, list);
        }
    }

    private int update(String sql, Object params) throws Exception {
        try (PreparedStatement ps = dba.prepare(sql, params)) {
            return ps.executeUpdate();
        }
    }

    public CacheResultSet executeQuery(String sqlId) throws Exception {
        return query(sql(sqlId), null, 0, -1);
    }

    public CacheResultSet executeQuery(String sqlId, Object[] params) throws Exception {
        return query(sql(sqlId), params, 0, -1);
    }

    public CacheResultSet executeQuery(String sqlId, HashMap params) throws Exception {
        return query(sql(sqlId), params, 0, -1);
    }

    public CacheResultSet executeQuery(String sqlId, HashMap params, int skipCount, int listCount) throws Exception {
        return query(sql(sqlId), params, skipCount, listCount);
    }

    /** Runs the given text (under the id sqlId) with positional binds. */
    public CacheResultSet executeQuery(String sqlId, String sql, Object[] params) throws Exception {
        return query(sql, params, 0, -1);
    }

    public CacheResultSet executeQuery(String sqlId, String sql, Object[] params, int skipCount, int listCount) throws Exception {
        return query(sql, params, skipCount, listCount);
    }

    public CacheResultSet executeQuery(String sqlId, String sql, HashMap params) throws Exception {
        return query(sql, params, 0, -1);
    }

    public int executeUpdate(String sqlId, HashMap params) throws Exception {
        return update(sql(sqlId), params);
    }

    public int executeUpdate(String sqlId, Object[] params) throws Exception {
        return update(sql(sqlId), params);
    }

    public int executeUpdate(String sqlId, String sql, HashMap params) throws Exception {
        return update(sql, params);
    }

    public int executeRepeatUpdate(String sqlId, Object[] params) throws Exception {
        return update(sql(sqlId), params);
    }

    public int executeRepeatUpdate(String sqlId, HashMap params) throws Exception {
        return update(sql(sqlId), params);
    }

    /** A plain JDBC result; the caller reads and closes it. */
    public ResultSet executeRepeatQuery(String sqlId, Object[] params) throws Exception {
        return dba.prepare(sql(sqlId), params).executeQuery();
    }

    /** Queues a copy of row; the batch runs once batchSize rows of sqlId are queued. */
    public void addBatch(String sqlId, HashMap row, int batchSize) throws Exception {
        ArrayList<HashMap> rows = batches.get(sqlId);
        if (rows == null) batches.put(sqlId, rows = new ArrayList<HashMap>());
        rows.add(new HashMap(row));
        if (rows.size() >= batchSize) {
            batches.remove(sqlId);
            for (HashMap r : rows) update(sql(sqlId), r);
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

    public void close() {
        if (own) {
            try {
                dba.close();
            } catch (Exception e) {
            }
        }
    }
}
