package com.xiaomi.router.common.util;

import android.annotation.TargetApi;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.HashMap;

/**
 * SQLite UPDATE 语句执行助手类, 用来优化多次执行update sql.
 * </p>使用过程 :</br>
 * 1. {@link #prepare()} </br>
 * 2. 在循环中调用 {@link #bindString(int, String)} 等{@code bind}方法设置参数, 然后调用{@link #execute()}执行更新.</br>
 * 3. {@link #endUpdate()}
 */
public class SQLiteUpdateHelper {

    private final String TAG = "UpdateHelper";

    private final SQLiteDatabase db;
    private final String table;
    private final String whereClause;

    private final boolean verbose = false;

    /**
     * Builds "UPDATE t SET a=?, b=? WHERE ..." from table_info and skips _id. SET columns take
     * bind indexes from 1, so for columns _id, name, age, name is 1, age is 2, and the first where
     * placeholder is 3.
     */
    private void buildUpdateSql() throws SQLException {
        StringBuilder sb = new StringBuilder(120);
        sb.append("UPDATE ");
        sb.append(table);
        sb.append(" SET ");
        Cursor c = null;
        try {
            c = db.rawQuery("PRAGMA table_info('" + table + "')", null);
            columnIndexes = new HashMap<String, Integer>(c.getCount());
            int i = 1;
            while (c.moveToNext()) {
                // Column 1 of table_info is the column name.
                String name = c.getString(1);
                /* 不允许更新主键 */
                if (name.equalsIgnoreCase("_id"))
                    continue;
                columnIndexes.put(name, i);
                if (i > 1)
                    sb.append(", ");
                sb.append(name);
                sb.append("=?");
                ++i;
            }
            sb.append(" WHERE ").append(whereClause);
        } finally {
            if (c != null)
                c.close();
        }
        updateSql = sb.toString();
    }

    /**
     * update的sql语句.
     */
    private String updateSql = null;

    /*
     * 参数列表对应的下标. :: key=(String)列名, value=(Integer)column index.
     */
    private HashMap<String, Integer> columnIndexes;

    /**
     * 预加载的用于更新的预编译SQL语句. 构造函数和{@link #close()}会将其设置为null.
     */
    private SQLiteStatement statement = null;

    /** 自 {@link #prepare()} 以来是否有 execute() 失败. */
    private boolean failed = false;

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        statement.bindDouble(index, value);
    }

    /**
     * The float is widened and stored as a double.
     */
    public void bindFloat(int index, float value) {
        statement.bindDouble(index, value);
    }

    public void bindInt(int index, int value) {
        statement.bindLong(index, value);
    }

    /**
     * 依据数据源的类型填充SQL语句
     */
    public void bindValue(int index, Object v) {
        // Null binds NULL and Boolean is stored as 1 or 0. Any type not listed throws
        // IllegalArgumentException.
        if (v == null)
            bindNull(index);
        else if (v instanceof String)
            bindString(index, (String) v);
        else if (v instanceof Integer)
            bindInt(index, (Integer) v);
        else if (v instanceof Float)
            bindFloat(index, (Float) v);
        else if (v instanceof Long)
            bindLong(index, (Long) v);
        else if (v instanceof Double)
            bindDouble(index, (Double) v);
        else if (v instanceof Boolean)
            bindBoolean(index, (Boolean) v);
        else if (v instanceof Double)
            bindDouble(index, (Double) v);
        else if (v instanceof Double)
            bindDouble(index, (Double) v);
        else if (v instanceof byte[])
            bindBlob(index, (byte[]) v);
        else
            throw new IllegalArgumentException("unknow value type : " + v.toString());
    }

    public void bindString(int index, String value) {
        if (value == null)
            statement.bindNull(index);
        else
            statement.bindString(index, value);
    }

    public void bindBoolean(int index, boolean value) {
        statement.bindLong(index, value ? 1 : 0);
    }

    public void bindBlob(int index, byte[] value) {
        if (value == null)
            statement.bindNull(index);
        else
            statement.bindBlob(index, value);
    }

    /** 填充 {@code whereArgs} 的值 */
    public void bindArgs(String[] whereArgs) {
        // Where arguments follow the last SET column; with two columns the first argument binds at
        // 3. Every argument is bound as text, and null binds NULL.
        int index = columnIndexes.size() + 1; // next index
        for (int i = 0, size = whereArgs.length; i < size; ++i) {
            bindString(index, whereArgs[i]);
            ++index;
        }
    }

    /**
     * 给对应的更新sql体的对应项置null值.
     *
     * @param index column index 列下标.
     */
    public void bindNull(int index) {
        statement.bindNull(index);
    }

    /* 静态变量 */
    public static final int FLAG_ONE = 1;
    public static final int FLAG_FOUR = 4;

    /**
     * @param db must not be null.
     * @param table must not be null.
     * @param whereClause 表行过滤条件. 例如: "_id=? and x = ?", 注意: 不包括"WHERE "关键字. must not be null.
     */
    public SQLiteUpdateHelper(SQLiteDatabase db, String table, String whereClause) {
        this.db = db;
        this.table = table;
        this.whereClause = whereClause;
    }

    /**
     * 关闭更新器. 构造函数和{@link #close()}会将{@link #statement}设置为null;
     */
    public void close() {
        // A transaction that prepare() began and endUpdate() did not end, as when execute() threw,
        // is rolled back here. Clearing updateSql makes the next prepare() read the table schema
        // again.
        if (statement != null) {
            statement.close();
            statement = null;
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
        updateSql = null;
        columnIndexes = null;
    }

    /**
     * Executes the update.
     *
     * @return 数据更新的行数
     */
    @TargetApi(11)
    public long execute() {
        // An SQLException is rethrown and keeps endUpdate() from committing; any other exception
        // returns 0, and the bindings are left in place. Bindings are cleared only after a successful run.
        if (statement == null) {
            throw new IllegalStateException("you must prepare this inserter before calling " +
                    "execute");
        }
        int numChangeRows = 0;
        try {
            try {
                numChangeRows = statement.executeUpdateDelete();
                statement.clearBindings();
                return numChangeRows;
            } catch (SQLException e) {
                Log.e(TAG, "Error executing InsertHelper with table " + table, e);
                failed = true;
                throw e;
            }
        } catch (Throwable e) {
            if (e instanceof SQLException) throw (SQLException) e;
            return numChangeRows;
        }
    }

    /**
     * 提交事物标签. 更新sql执行后, 必须调用endUpdate()操作.
     */
    public void endUpdate() {
        // Must follow prepare(), which began the transaction. Marks it successful only if no
        // execute() since prepare() failed; otherwise the transaction is rolled back.
        if (!failed)
            db.setTransactionSuccessful();
        db.endTransaction();
        statement.close();
        statement = null;
    }

    /**
     * 获取对应列名的index. 注意, 使用该方法得到的index保证和{@link #bindValue(int, Object)} 对应.
     * @param column 列名.
     * @throws IllegalArgumentException 如果列名无效.
     */
    public int getColumnIndex(String column) {
        // Valid only after prepare() has built the SQL; before that, and after close(),
        // columnIndexes is null.
        Integer pos = columnIndexes.get(column);
        if (pos == null) {
            throw new IllegalArgumentException("column '" + column +
                    "' is invalid");
        }
        return pos;
    }

    /**
     * 预编译用于更新的SQL语句并开启事务.
     */
    public void prepare() {
        // The SQL is built once and reused until close() clears it. Each call compiles a new
        // statement and begins a transaction, which endUpdate() must end.
        if (updateSql == null) {
            buildUpdateSql();
        }
        statement = db.compileStatement(updateSql);
        statement.clearBindings();
        failed = false;
        db.beginTransaction();
    }
}
