/*
 * Defines the contact_account table, which stores one sync state per account name, account type
 * and data set. It also defines a row object that reads that table's cursor columns through
 * AbsData. The static column sets tell AbsData each column's type. The DB builder creates the
 * table, and the two URI helpers address it through KssProvider.
 */
package cn.sybedor.android.provider.contact;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import cn.sybedor.android.provider.KssProvider;
import cn.sybedor.android.utils.AbsData;
import cn.sybedor.android.utils.DatabaseHelper.AbsDBBuilder;
import cn.sybedor.android.utils.DatabaseHelper.DBBuilder;
import cn.sybedor.android.utils.SQLUtility;

import java.util.HashSet;

public class SyncContactAccountData extends AbsData {

    public static final String ACCOUNT_NAME = "account_name";
    public static final String ACCOUNT_TYPE = "account_type";
    public static final String DATA_SET = "data_set";
    public static final String STATE = "state";

    /**
     * Values for the state column; the table default of 0 equals STATE_SYNC.
     */
    public static final int STATE_SYNC = 0, STATE_TRANSYNC = 1, STATE_STOPSYNC = 2;

    /**
     * These sets are filled once in the static block below and handed to AbsData by the
     * constructor; a column added to the table must also be added to the set for its type here to
     * reach AbsData.
     */
    private static final HashSet<String> COLUMNS_INT = new HashSet<String>();
    private static final HashSet<String> COLUMNS_STR = new HashSet<String>();
    private static final HashSet<String> COLUMNS_LONG = new HashSet<String>();
    private static final HashSet<String> COLUMNS_BOOL = new HashSet<String>();

    static {
        COLUMNS_INT.add("_id");
        // 基础字段
        COLUMNS_STR.add(ACCOUNT_NAME);
        COLUMNS_STR.add(ACCOUNT_TYPE);
        COLUMNS_STR.add(DATA_SET);

        COLUMNS_INT.add(STATE);
    }

    @Override
    protected Uri getBaseUri() {
        return getContentUri();
    }

    /**
     * Built on the first getContentUri call and reused by every later call.
     */
    private static Uri sContentUri = null;

    public static Uri getContentUri() {
        if (sContentUri == null) {
            sContentUri = Uri.withAppendedPath(KssProvider.getBaseUri(), "contact_account");
        }
        return sContentUri;
    }

    static final DBBuilder CONTACT_ACCOUNT_DB_BUILDER = new AbsDBBuilder("contact_account") {

        @Override
        public void onCreate(Context context, SQLiteDatabase db) {
            StringBuilder tcresSql = new StringBuilder();
            tcresSql.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
            tcresSql.append(ACCOUNT_NAME).append(" TEXT, ");
            tcresSql.append(ACCOUNT_TYPE).append(" TEXT, ");
            tcresSql.append(DATA_SET).append(" TEXT, ");
            // A row inserted without a state gets 0, i.e. STATE_SYNC.
            tcresSql.append(STATE).append(" INTEGER NOT NULL DEFAULT 0");
            SQLUtility.createTable(db, "contact_account", tcresSql.toString());
        }
    };

    /**
     * Same table path as getContentUri, but a non-empty account is added as the account query
     * parameter; null or empty gives the plain path.
     */
    public static Uri getAccountUri(String account) {
        Uri.Builder builder = KssProvider.getBaseUri().buildUpon();
        builder.appendEncodedPath("contact_account");
        if (!TextUtils.isEmpty(account))
            builder.appendQueryParameter("account", account);
        return builder.build();
    }

    public SyncContactAccountData(Cursor cursor) {
        super(cursor, true, COLUMNS_STR, COLUMNS_INT, COLUMNS_LONG, COLUMNS_BOOL);
    }
}
