package cn.sybedor.android.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import cn.sybedor.android.utils.AbsData;
import cn.sybedor.android.utils.DatabaseHelper;
import cn.sybedor.android.utils.MoreCloseables;
import cn.sybedor.android.utils.SQLUtility;

import java.util.Arrays;
import java.util.HashSet;

/**
 * The record of one file-list sync job (a path of a type, with its filter or cursor) in the
 * "kss_file_task" table: when it last started and ended, and whether its data came in whole.
 * Types: 0 a folder with an extension filter, 1 a folder, 2 a folder under the share box,
 * 3 the share box, 5 the file cursor, 6 the share cursor.
 */
public class DBTask extends AbsData {
    private static final String LOG_TAG = "DBTask";
    private static final String TABLE = "kss_file_task";

    public static final String PATH = "path";
    public static final String TYPE = "type";
    public static final String EXTRA = "extra";
    public static final String STATE = "state";
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";

    /** No run ended yet, or the last run ended without all its data. */
    public static final int STATE_NOT_READY = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_READY = 2;

    private static final HashSet<String> STR_COLUMNS =
            new HashSet<String>(Arrays.asList(PATH, EXTRA));
    private static final HashSet<String> INT_COLUMNS =
            new HashSet<String>(Arrays.asList(TYPE, STATE));
    private static final HashSet<String> LONG_COLUMNS =
            new HashSet<String>(Arrays.asList(START_TIME, END_TIME));

    private static Uri sContentUri = null;

    public static Uri getContentUri() {
        if (sContentUri == null) sContentUri = Uri.withAppendedPath(
                KssProvider.getBaseUri(), "file_task");
        return sContentUri;
    }

    private boolean mLoaded = false;
    private int mLastState = STATE_NOT_READY;

    public DBTask(String path, int type, String extra) {
        super(STR_COLUMNS, INT_COLUMNS, LONG_COLUMNS, null);
        mValues.put(PATH, path);
        mValues.put(TYPE, type);
        mValues.put(EXTRA, extra == null ? "" : extra);
    }

    @Override
    protected Uri getBaseUri() {
        return getContentUri();
    }

    /** Reads the stored row of this job, once, if there is one. */
    private synchronized void load(ContentResolver resolver) {
        if (mLoaded || resolver == null) {
            return;
        }
        mLoaded = true;
        Cursor c = null;
        try {
            c = resolver.query(getContentUri(), null,
                    PATH + "=? AND " + TYPE + "=? AND " + EXTRA + "=?",
                    new String[] { getString(PATH), String.valueOf(getInt(TYPE)),
                            getString(EXTRA) }, null);
            if (c != null && c.moveToFirst()) {
                load(c);
                mLastState = getInt(STATE);
            }
        } catch (Exception e) {
            cn.sybedor.android.log.Log.d(LOG_TAG, "Failed load task " + getString(PATH), e);
        } finally {
            MoreCloseables.closeQuietly(LOG_TAG, c);
        }
    }

    /**
     * True unless the run before this one ended with all its data (the stored state as read
     * when this run started).
     */
    public synchronized boolean isNeedRefresh() {
        return mLastState != STATE_READY;
    }

    public boolean isForShare() {
        int type = getInt(TYPE);
        return type == 2 || type == 3 || type == 4 || type == 6;
    }

    public synchronized void commitStart(Context context) {
        ContentResolver resolver = context.getContentResolver();
        load(resolver);
        setInt(STATE, STATE_RUNNING);
        setLong(START_TIME, System.currentTimeMillis());
        commitChange(resolver);
    }

    public synchronized void commitEnd(Context context, boolean ready) {
        ContentResolver resolver = context.getContentResolver();
        load(resolver);
        setInt(STATE, ready ? STATE_READY : STATE_NOT_READY);
        setLong(END_TIME, System.currentTimeMillis());
        commitChange(resolver);
    }

    static final DatabaseHelper.DBBuilder taskBuilder = new DatabaseHelper.AbsDBBuilder(TABLE) {

        @Override
        public void onCreate(Context ctx, SQLiteDatabase db) {
            SQLUtility.createTable(db, TABLE, "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + PATH + " TEXT NOT NULL, " + TYPE + " INTEGER NOT NULL DEFAULT 0, "
                    + EXTRA + " TEXT NOT NULL DEFAULT '', "
                    + STATE + " INTEGER NOT NULL DEFAULT 0, "
                    + START_TIME + " INTEGER NOT NULL DEFAULT 0, "
                    + END_TIME + " INTEGER NOT NULL DEFAULT 0, "
                    + "UNIQUE (" + PATH + ", " + TYPE + ", " + EXTRA + ")");
        }
    };
}
