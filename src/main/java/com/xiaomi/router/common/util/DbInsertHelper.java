package com.xiaomi.router.common.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.HashMap;

/**
 * Inserts many rows into one table through one compiled 'INSERT' statement, inside one
 * transaction: {@link #prepare}, then for each row {@link #bindValue} per column and
 * {@link #execute}, then {@link #commit}, and at last {@link #close}. The values are bound as
 * parameters; the statement names every column of the table except _id.
 */
public class DbInsertHelper {
    private final SQLiteDatabase database;
    private final String table;

    private String insertSql = null;
    private SQLiteStatement statement = null;
    /** Column name to bind index (1-based, in table order, _id left out). */
    private HashMap<String, Integer> columnIndexes;

    public DbInsertHelper(SQLiteDatabase db, String tableName) {
        database = db;
        table = tableName;
    }

    private void buildInsertSql() {
        StringBuilder columns = new StringBuilder();
        StringBuilder values = new StringBuilder();
        Cursor cursor = database.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            columnIndexes = new HashMap<String, Integer>(cursor.getCount());
            int i = 1;
            while (cursor.moveToNext()) {
                String column = cursor.getString(1);
                if (column.equalsIgnoreCase("_id")) {
                    continue;
                }
                columnIndexes.put(column, i);
                if (i > 1) {
                    columns.append(", ");
                    values.append(", ");
                }
                columns.append(column);
                values.append('?');
                i++;
            }
        } finally {
            cursor.close();
        }
        insertSql = "INSERT INTO " + table + " (" + columns + ") VALUES (" + values + ")";
    }

    /** Compiles the statement (once) and opens the transaction that {@link #commit} ends. */
    public void prepare() {
        if (insertSql == null) {
            buildInsertSql();
        }
        statement = database.compileStatement(insertSql);
        statement.clearBindings();
        database.beginTransaction();
    }

    /** The bind index of a column; an unknown column throws IllegalArgumentException. */
    public int getColumnIndex(String column) {
        Integer index = columnIndexes.get(column);
        if (index == null) {
            throw new IllegalArgumentException("column '" + column + "' is invalid");
        }
        return index;
    }

    /**
     * Strings, whole numbers (Boolean as 1 or 0), real numbers and byte arrays bind as their SQLite
     * types and null as NULL; any other type throws IllegalArgumentException.
     */
    public void bindValue(int index, Object value) {
        if (value == null) {
            statement.bindNull(index);
        } else if (value instanceof String) {
            statement.bindString(index, (String) value);
        } else if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            statement.bindLong(index, ((Number) value).longValue());
        } else if (value instanceof Float || value instanceof Double) {
            statement.bindDouble(index, ((Number) value).doubleValue());
        } else if (value instanceof Boolean) {
            statement.bindLong(index, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof byte[]) {
            statement.bindBlob(index, (byte[]) value);
        } else {
            throw new IllegalArgumentException("unknown value type: " + value.getClass().getName());
        }
    }

    /** Inserts the bound row and returns its row id (-1 when the insert failed). */
    public long execute() {
        if (statement == null) {
            throw new IllegalStateException("you must prepare this inserter before calling execute");
        }
        long rowId = statement.executeInsert();
        statement.clearBindings();
        return rowId;
    }

    /** Commits the rows inserted since {@link #prepare}. */
    public void commit() {
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Releases the statement. A transaction that was not committed is ended here, so its rows are
     * dropped.
     */
    public void close() {
        if (statement != null) {
            statement.close();
            statement = null;
        }
        if (database.inTransaction()) {
            database.endTransaction();
        }
    }
}
