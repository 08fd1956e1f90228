package com.xiaomi.router.common.util;

import android.database.sqlite.SQLiteDatabase;

/**
 * {@link DbInsertHelper} under the names the transfer database uses: executeInsert for each row,
 * endInsert to commit.
 */
public class SQLiteInsertHelper extends DbInsertHelper {

    public SQLiteInsertHelper(SQLiteDatabase db, String tableName) {
        super(db, tableName);
    }

    public long executeInsert() {
        return execute();
    }

    public void endInsert() {
        commit();
    }
}
