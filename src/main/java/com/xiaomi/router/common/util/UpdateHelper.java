package com.xiaomi.router.common.util;

import android.annotation.TargetApi;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.util.Log;

import java.util.HashMap;

/**
 * A simple utility class used as a wrapper
 * around a compiled SQLite 'UPDATE' statement which is used to
 * update rows in the database.
 * <p>Construct it around the given {@link SQLiteDatabase}, then
 * call the {@link #prepare} method before making a series of calls to the
 * {@link #bind(int,double)} (and similar) methods. Finally, call
 * {@link #execute} and {@link #commit}.</p>
 */
public class UpdateHelper {
    private final String tag = "UpdateHelper";
    private final boolean debug = false;

    /** The database that we're updating. */
    private final SQLiteDatabase database;

    /** The table that we're updating. */
    private final String table;

    /** where string to indicate find row in update sql statement. */
    private final String whereClause;

    /** The 'UPDATE' SQL built from the table's columns. */
    private String updateSql = null;

    /** The precompiled 'UPDATE' statement for the current row. */
    private SQLiteStatement statement = null;

    /** Maps column names to their bind indexes. */
    private HashMap<String, Integer> columnIndexes;

    public UpdateHelper(SQLiteDatabase db, String tableName, String where) {
        database = db;
        table = tableName;
        whereClause = where;
    }

    private void buildUpdateSql() {
        Cursor cursor = null;

        StringBuilder sb = new StringBuilder(120);
        sb.append("UPDATE ");
        sb.append(table);
        sb.append(" SET ");
        try {
            cursor = database.rawQuery("PRAGMA table_info(" + table + ")", null);
            columnIndexes = new HashMap<String, Integer>(cursor.getCount());

            int i = 1;
            while (cursor.moveToNext()) {
                String column = cursor.getString(1);
                // _id is left out of SET, so bind indexes run 1..n over the remaining columns in
                // table order.
                if (column.equalsIgnoreCase("_id"))
                    continue;

                columnIndexes.put(column, i);

                // i counts the columns already added, so a comma goes only between entries.
                if (i > 1)
                    sb.append(", ");
                sb.append(column);
                sb.append("=?");
                i++;
            }

            sb.append(" WHERE ").append(whereClause);
        } finally {
            if (cursor != null)
                cursor.close();
        }

        updateSql = sb.toString();
    }

    /**
     * columnIndexes is filled by the first prepare; before that this throws NullPointerException.
     */
    public int getColumnIndex(String column) {
        Integer index = columnIndexes.get(column);
        if (index == null)
            throw new IllegalArgumentException("column '" + column + "' is invalid");
        return index;
    }

    /**
     * Integer, Long and Boolean bind as integers, Float and Double as REAL, and null as NULL. Any
     * other type throws.
     */
    public void bind(int index, Object value) {
        if (value == null) {
            bindNull(index);
        } else if (value instanceof String) {
            bind(index, (String)value);
        } else if (value instanceof Integer) {
            bind(index, ((Integer)value).intValue());
        } else if (value instanceof Float) {
            bind(index, ((Float)value).floatValue());
        } else if (value instanceof Long) {
            bind(index, ((Long)value).longValue());
        } else if (value instanceof Double) {
            bind(index, ((Double)value).doubleValue());
        } else if (value instanceof Boolean) {
            bind(index, ((Boolean)value).booleanValue());
        } else if (value instanceof Double) {
            bind(index, ((Double)value).doubleValue());
        } else if (value instanceof Double) {
            bind(index, ((Double)value).doubleValue());
        } else if(value instanceof byte[]) {
            bind(index, (byte[])value);
        } else {
            throw new IllegalArgumentException("unknow value type : " + value.toString());
        }
    }

    public void bindAll(String [] bindArgs) {
        // Where-clause placeholders come right after the SET ones. With 3 non-_id columns, the
        // arguments go to indexes 4, 5 and so on.
        int index = columnIndexes.size() + 1;
        for (String arg : bindArgs) {
            bind(index++, arg);
        }
    }

  /**
   * Bind a value to an index for an update being prepared for
   * update.  For a list of indexes, see {@link #getColumnIndex(String)}.
   */
    public void bind(int index, final double value) {
        statement.bindDouble(index, value);
    }

  /**
   * Bind a value to an index for an update being prepared for
   * update.  For a list of indexes, see {@link #getColumnIndex(String)}.
   */
    public void bind(int index, final float value) {
        statement.bindDouble(index, value);
    }

  /**
   * Bind a value to an index for an update being prepared for
   * update.  For a list of indexes, see {@link #getColumnIndex(String)}.
   */
    public void bind(int index, final long value) {
        statement.bindLong(index, value);
    }

  /**
   * Bind a value to an index for an update being prepared for
   * update.  For a list of indexes, see {@link #getColumnIndex(String)}.
   */
    public void bind(int index, final int value) {
        statement.bindLong(index, value);
    }

  /**
   * Bind a value to an index for an update being prepared for
   * update.  For a list of indexes, see {@link #getColumnIndex(String)}.
   */
    public void bind(int index, final boolean value) {
        // Booleans are stored as 1 or 0.
        statement.bindLong(index, value ? 1 : 0);
    }

  /**
   * Bind {@code null} to an index for an update being prepared for
   * update.  For a list of indexes, see {@link #getColumnIndex(String)}.
   */
    public void bindNull(int index) {
        statement.bindNull(index);
    }

  /**
   * Bind a value to an index for an update being prepared for
   * update.  For a list of indexes, see {@link #getColumnIndex(String)}.
   */
    public void bind(int index, final byte[] value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindBlob(index, value);
        }
    }

  /**
   * Bind a value to an index for an update being prepared for
   * update.  For a list of indexes, see {@link #getColumnIndex(String)}.
   */
    public void bind(int index, final String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /**
     * Performs an update operation
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public long execute() {
        int count = 0;
        if (statement == null) {
            throw new IllegalStateException("you must prepare this inserter before calling "
                    + "execute");
        }

        long result;
        try {
            try {
                count = statement.executeUpdateDelete();
                // Bindings are cleared only after a successful update, so the next row starts
                // empty.
                statement.clearBindings();
                result = count;
            } catch (SQLException e) {
                Log.e(tag, "Error executing InsertHelper with table " + table, e);
                throw e;
            }
        } catch (Throwable e) {
            if (e instanceof SQLException)
                throw (SQLException) e;
            result = count;
        }
        return result;
    }

  /**
   * Prepare this helper for updating.
   */
    public void prepare() {
        // The SQL is built once and reused. After close() the schema is read again on the next
        // prepare.
        if (updateSql == null) {
            buildUpdateSql();
        }

        statement = database.compileStatement(updateSql);
        statement.clearBindings();
        // This opens a transaction that only commit() ends, so every prepare must be paired with a
        // commit.
        database.beginTransaction();
    }

    public void commit() {
        database.setTransactionSuccessful();
        database.endTransaction();
        // Dropping the statement makes execute throw until the next prepare.
        if (statement != null)
            statement.close();
        statement = null;
    }

  /**
   * Close this object and release any resources associated with
   * it.
   */
    public void close() {
        // This releases the statement and cached schema. A transaction that prepare() began and
        // commit() did not end, as when execute() threw, is rolled back here.
        if (statement != null) {
            statement.close();
            statement = null;
            if (database.inTransaction()) {
                database.endTransaction();
            }
        }
        updateSql = null;
        columnIndexes = null;
    }
}
