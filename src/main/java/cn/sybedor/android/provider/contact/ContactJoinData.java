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
 * The view "contact_join_data" of the account's database: each remote contact that joins another,
 * with their sync rows and the raw-contact range of its join group (see IJoinViewDef).
 */
public class ContactJoinData implements IJoinViewDef {
    static final DBBuilder dbBuilder = new AbsDBBuilder("contact_join_data") {
        @Override
        public void onCreate(Context context, SQLiteDatabase db) {
            SQLUtility.createView(db, "contact_join_data", JOIN_VIEW_SQL);
        }
    };

    /**
     * A null or empty account gives the bare view URI with no account query parameter.
     */
    public static Uri getAccountUri(String account) {
        Uri.Builder builder = KssProvider.getBaseUri().buildUpon();
        builder.appendEncodedPath("contact_join_data");
        if (!TextUtils.isEmpty(account))
            builder.appendQueryParameter("account", account);
        return builder.build();
    }
}
