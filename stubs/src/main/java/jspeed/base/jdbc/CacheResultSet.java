/*
 * Stand-in for the web framework's disconnected result set: the rows are held in memory, columns
 * are 1-based and their names are matched without regard to case. Date and time columns read as
 * strings give 14 digits (yyyyMMddHHmmss).
 */
package jspeed.base.jdbc;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CacheResultSet {
    private final String[] columns;
    private final ArrayList rows;
    private int row = 0;

    public CacheResultSet(String[] columnNames, ArrayList rows) {
        this.columns = columnNames;
        this.rows = rows;
    }

    /** Reads the rest of rs, skipping skip rows and keeping at most list rows (list < 0: all). */
    public CacheResultSet(ResultSet rs, int skip, int list) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        columns = new String[md.getColumnCount()];
        for (int i = 0; i < columns.length; i++) columns[i] = md.getColumnLabel(i + 1);
        rows = new ArrayList();
        for (int n = 0; rs.next(); n++) {
            if (n < skip) continue;
            if (list >= 0 && rows.size() >= list) break;
            Object[] r = new Object[columns.length];
            for (int i = 0; i < r.length; i++) r[i] = rs.getObject(i + 1);
            rows.add(r);
        }
    }

    public boolean next() {
        if (row < rows.size()) row++;
        else return false;
        return true;
    }

    public void initRow() {
        row = 0;
    }

    public void removeRow() {
        rows.remove(row - 1);
        row--;
    }

    public int getRow() {
        return row;
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return columns.length;
    }

    public String getColumnName(int i) {
        return columns[i - 1];
    }

    public Object getObject(int i) throws SQLException {
        if (row < 1 || row > rows.size()) throw new SQLException("no current row");
        return ((Object[]) rows.get(row - 1))[i - 1];
    }

    public Object getObject(String col) throws SQLException {
        return getObject(index(col));
    }

    private int index(String col) throws SQLException {
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].equalsIgnoreCase(col)) return i + 1;
        }
        throw new SQLException("no column " + col);
    }

    public String getString(int i) throws SQLException {
        Object o = getObject(i);
        if (o instanceof BigDecimal) return ((BigDecimal) o).toPlainString();
        if (o instanceof Date) return new SimpleDateFormat("yyyyMMddHHmmss").format((Date) o);
        return o == null ? null : o.toString();
    }

    public String getString(String col) throws SQLException {
        return getString(index(col));
    }

    public BigDecimal getBigDecimal(int i) throws SQLException {
        Object o = getObject(i);
        if (o == null || o instanceof BigDecimal) return (BigDecimal) o;
        return new BigDecimal(o.toString().trim());
    }

    public BigDecimal getBigDecimal(String col) throws SQLException {
        return getBigDecimal(index(col));
    }

    public int getInt(String col) throws SQLException {
        BigDecimal b = getBigDecimal(col);
        return b == null ? 0 : b.intValue();
    }

    public long getLong(int i) throws SQLException {
        BigDecimal b = getBigDecimal(i);
        return b == null ? 0 : b.longValue();
    }

    /** The current row as a new map of column name to value. */
    public Map getMap() throws SQLException {
        HashMap m = new HashMap();
        for (int i = 0; i < columns.length; i++) m.put(columns[i], getObject(i + 1));
        return m;
    }

    public void close() {
    }
}
