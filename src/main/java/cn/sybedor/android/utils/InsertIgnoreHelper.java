package cn.sybedor.android.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import cn.sybedor.android.log.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Inserts rows into one table through compiled statements whose SQL is built on first use from the
 * table's current column list.
 */
public class InsertIgnoreHelper {
    private final String tableName;
    private final SQLiteDatabase database;
    private HashMap<String, Integer> columnIndices;
    /**
     * "INSERT INTO table (columns) VALUES (...);" built from the table's columns.
     */
    private String insertSql = null;
    private SQLiteStatement insertStatement = null;
    private SQLiteStatement insertIgnoreStatement = null;
    private SQLiteStatement cachedStatement = null;

    public InsertIgnoreHelper(SQLiteDatabase db, String tableName) {
        this.database = db;
        this.tableName = tableName;
    }

    private void buildInsertSql() {
        StringBuilder b = new StringBuilder(128);
        b.append("INSERT INTO ");
        b.append(tableName);
        b.append(" (");

        StringBuilder sVala = new StringBuilder(128);
        sVala.append("VALUES (");
        Cursor c = null;
        try {
            c = database.rawQuery("PRAGMA table_info(" + tableName + ")", null);
            columnIndices = new HashMap<String, Integer>(c.getCount());
            int i = 1;
            while (c.moveToNext()) {
                String name = c.getString(1);
                String defV = c.getString(4);
                
                columnIndices.put(name, i);
                
                b.append('\'');
                b.append(name);
                b.append('\'');
                
                if (defV == null) {
                    sVala.append("?");
                } else {
                    // A null or unbound parameter falls back to the declared default. For example,
                    // a column with default 0 gets "COALESCE(?, 0)", so leaving it out of the
                    // values stores 0.
                    sVala.append("COALESCE(?, ").append(defV).append(")");
                }
                
                // The last column closes both lists, giving "('a', 'b') VALUES (?, ?);".
                b.append(i==c.getCount() ? ") " : ", ");
                sVala.append(i==c.getCount() ? ");" : ", ");
                ++i;
            }
        } finally {
            MoreCloseables.closeQuietly("InsertHelper", c);
        }
        
        b.append(sVala);
        insertSql = b.toString();
    }
    
    private SQLiteStatement getStatement(boolean ignore) {
        SQLiteStatement stmt = null;
        if(ignore) {
            if(insertIgnoreStatement == null) {
                if(insertSql == null) {
                    buildInsertSql();
                }
                // substring(6) drops the leading "INSERT" and keeps " INTO ...", so the result
                // reads "INSERT OR IGNORE INTO ...".
                String sql = "INSERT OR IGNORE " + insertSql.substring(6);
                insertIgnoreStatement = database.compileStatement(sql);
            }
            stmt = insertIgnoreStatement;
        } else {
            if(insertStatement == null) {
                if(insertSql == null) {
                    buildInsertSql();
                }
                insertStatement = database.compileStatement(insertSql);
            }
            stmt = insertStatement;
        }
        
        return stmt;
    }
    
    /**
     * Performs an insert, adding a new row with the given values.
     */
    private synchronized long doInsert(ContentValues values, boolean ignore) {
        try {
            SQLiteStatement stmt = getStatement(ignore);
            // Values bound by a previous insert must not carry over; a column left unbound is
            // bound as NULL.
            stmt.clearBindings();
            
            for (Map.Entry<String, Object> e: values.valueSet()) {
                final String key = e.getKey();
                // A key that is not a column throws IllegalArgumentException, which is not caught
                // below and reaches the caller.
                DatabaseUtils.bindObjectToProgram(stmt,
                    getColumnIndex(key), e.getValue());
            }
            return stmt.executeInsert();
        } catch (SQLException e) {
            Log.d("InsertHelper", "Error inserting " + values +
                " into table  " + tableName, e);
            return -1;
        }
    }

    /**
     * Returns the index of the specified column.
     * @param key the column name to look up
     * @throws IllegalArgumentException if the table has no such column
     */
    public int getColumnIndex(String key) {
        // Builds the SQL and columnIndices if they do not exist yet.
        getStatement(false);
        Integer index = columnIndices.get(key);
        if (index == null) {
            throw new IllegalArgumentException("column '" + key + "' is invalid");
        }
        return index;
    }

    /**
     * Performs an insert, adding a new row with the given values.
     * If the new row conflicts with an existing one, it is ignored.
     *
     * @param values the set of values to be inserted
     * @return the row ID of the inserted row, or -1 if an error occurred
     */
    public long insert(ContentValues values) {
        return doInsert(values, true);
    }

    /**
     * Releases the compiled statements. A later insert compiles them again.
     */
    public synchronized void close() {
        if (insertStatement != null) {
            insertStatement.close();
            insertStatement = null;
        }
        if (insertIgnoreStatement != null) {
            insertIgnoreStatement.close();
            insertIgnoreStatement = null;
        }
    }
}
