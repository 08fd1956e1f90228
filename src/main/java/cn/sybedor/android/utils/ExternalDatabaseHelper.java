package cn.sybedor.android.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * A {@link DatabaseHelper} whose database file lies at a given path (e.g. beside the files it
 * describes on external storage) rather than in the app's database folder, with plain row
 * operations on it.
 */
public class ExternalDatabaseHelper extends DatabaseHelper {

    private final boolean mReadOnly;

    public ExternalDatabaseHelper(Context context, File dbFile, int version, boolean readOnly,
            DBBuilder[] builders) {
        super(new FileContext(context, dbFile), dbFile.getAbsolutePath(), version, builders);
        mReadOnly = readOnly;
    }

    private SQLiteDatabase db() {
        return mReadOnly ? getReadableDatabase() : getWritableDatabase();
    }

    public Cursor queryRows(String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having, String orderBy) {
        return db().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public int deleteRows(String table, String whereClause, String[] whereArgs) {
        return db().delete(table, whereClause, whereArgs);
    }

    /** Inserts the row, or replaces the row it clashes with. */
    public long replaceRow(String table, String nullColumnHack, ContentValues values) {
        return db().replace(table, nullColumnHack, values);
    }

    public void execSql(String sql) {
        db().execSQL(sql);
    }

    /** Opens databases by absolute path, making the parent folder when missing. */
    private static class FileContext extends ContextWrapper {
        private final File mFile;

        FileContext(Context base, File file) {
            super(base);
            mFile = file;
        }

        @Override
        public File getDatabasePath(String name) {
            File parent = mFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            return mFile;
        }

        @Override
        public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                SQLiteDatabase.CursorFactory factory) {
            return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
        }

        @Override
        public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
            return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory,
                    errorHandler);
        }
    }
}
