package cn.sybedor.android.provider.contact;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import cn.sybedor.android.provider.KssProvider;
import cn.sybedor.android.utils.DatabaseHelper.AbsDBBuilder;
import cn.sybedor.android.utils.DatabaseHelper.DBBuilder;
import cn.sybedor.android.utils.SQLUtility;

/**
 * The contacts as the server holds them, one row per server contact, in the account's own
 * database ("remote_contact"): ids, account, names, version, the contact as JSON, its photo, and
 * its state (0 in step with the phone, 2 changed on the server, 3 deleted on the server).
 */
public class ContactRemoteData {
    static final DBBuilder dbBuilder = new AbsDBBuilder("remote_contact") {
        @Override
        public void onCreate(Context context, SQLiteDatabase db) {
            SQLUtility.createTable(db, "remote_contact", "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "sid TEXT UNIQUE, "
                    + "summary_info TEXT, "
                    + "account_name TEXT, "
                    + "account_type TEXT, "
                    + "data_set TEXT, "
                    + "account_source_id TEXT, "
                    + "source_id TEXT, "
                    + "display_name TEXT, "
                    + "version TEXT, "
                    + "join_id TEXT, "
                    + "json TEXT, "
                    + "photo_sha1 TEXT, "
                    + "photo_url TEXT, "
                    + "state INTEGER NOT NULL DEFAULT 0, "
                    + "visible INTEGER NOT NULL DEFAULT 1");
        }
    };

    /**
     * A null or empty account gives the bare table URI with no account query parameter.
     */
    public static Uri getAccountUri(String account) {
        Uri.Builder builder = KssProvider.getBaseUri().buildUpon();
        builder.appendEncodedPath("remote_contact");
        if (!TextUtils.isEmpty(account))
            builder.appendQueryParameter("account", account);
        return builder.build();
    }
}
