package cn.sybedor.android.utils;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens one database whose tables are made by a list of builders. A builder that cannot move its
 * tables to another version has them dropped and created again.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /** Creates, upgrades and drops the tables (or views) of one kind of record. */
    public interface DBBuilder {
        void onCreate(Context context, SQLiteDatabase db);

        /** @return false when the tables must be dropped and created again */
        boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

        /** @return false when the tables must be dropped and created again */
        boolean onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion);

        void dropTables(SQLiteDatabase db);
    }

    /** A builder of one table (or view) named at construction. */
    public static abstract class AbsDBBuilder implements DBBuilder {
        protected final String mTableName;

        public AbsDBBuilder(String tableName) {
            mTableName = tableName;
        }

        public String getTableName() {
            return mTableName;
        }

        @Override
        public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            return false;
        }

        @Override
        public boolean onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            return false;
        }

        @Override
        public void dropTables(SQLiteDatabase db) {
            long views = DatabaseUtils.longForQuery(db,
                    "SELECT COUNT(*) FROM sqlite_master WHERE type = 'view' AND name = ? COLLATE NOCASE",
                    new String[] { mTableName });
            if (views > 0) {
                db.execSQL("DROP VIEW IF EXISTS " + mTableName);
            } else {
                db.execSQL("DROP TABLE IF EXISTS " + mTableName);
            }
        }
    }

    protected final Context mContext;
    private final DBBuilder[] mBuilders;

    public DatabaseHelper(Context context, String name, int version, DBBuilder... builders) {
        super(context, name, null, version);
        mContext = context;
        mBuilders = builders;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (DBBuilder b : mBuilders) {
            b.onCreate(mContext, db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (DBBuilder b : mBuilders) {
            if (!b.onUpgrade(db, oldVersion, newVersion)) {
                b.dropTables(db);
                b.onCreate(mContext, db);
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (DBBuilder b : mBuilders) {
            if (!b.onDowngrade(db, oldVersion, newVersion)) {
                b.dropTables(db);
                b.onCreate(mContext, db);
            }
        }
    }
}
