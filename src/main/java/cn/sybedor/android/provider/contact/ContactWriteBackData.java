/*
 * Creates a read-only SQLite view named contact_write_back_data and builds the provider URI for
 * reading it. The view lists every remote_contact row beside the contact_sync row that shares its
 * sid. The DB builder's onCreate assembles the SELECT text one aliased column at a time and passes
 * it to SQLUtility.createView. getAccountUri points at the same view and can carry an account
 * filter.
 */
package cn.sybedor.android.provider.contact;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import cn.sybedor.android.provider.KssProvider;
import cn.sybedor.android.utils.DatabaseHelper.AbsDBBuilder;
import cn.sybedor.android.utils.DatabaseHelper.DBBuilder;
import cn.sybedor.android.utils.SQLUtility;

public class ContactWriteBackData {
    /**
     * The view name given to AbsDBBuilder, passed to createView and appended by getAccountUri is
     * the same string, so all three must change together.
     */
    static final DBBuilder WRITE_BACK_DB_BUILDER = new AbsDBBuilder("contact_write_back_data") {
        @Override
        public void onCreate(Context context, SQLiteDatabase database) {
            StringBuilder builder = new StringBuilder();
            builder.append("SELECT ");
            // A remote contact with no sync row gets NULL from the left join, so raw_cid is forced
            // to -1 and readers can test for -1 instead of NULL.
            builder.append(SQLUtility.aliasColumn(null, String.format("ifnull(%s.%s,%d)", new Object[] { "sync", "raw_cid", Integer.valueOf(-1) }), "raw_cid"));
            builder.append(", ");
            builder.append(SQLUtility.aliasColumn("sync", "cver", "cver"));
            builder.append(", ");
            // remote._id is exposed twice, as sync_id here and as _id below, and account_type
            // likewise as sync_account_type and account_type, so both column names resolve for
            // consumers.
            builder.append(SQLUtility.aliasColumn("remote", "_id", "sync_id"));
            builder.append(", ");
            builder.append(SQLUtility.aliasColumn("remote", "account_type", "sync_account_type"));
            builder.append(", ");
            builder.append(SQLUtility.aliasColumn("remote", "_id", "_id"));
            builder.append(", ");
            builder.append(SQLUtility.aliasColumn("remote", "sid", "sid"));
            builder.append(", ");
            builder.append(SQLUtility.aliasColumn("remote", "source_id", "source_id"));
            builder.append(", ");
            builder.append(SQLUtility.aliasColumn("remote", "state", "state"));
            builder.append(", ");
            builder.append(SQLUtility.aliasColumn("remote", "account_name", "account_name"));
            builder.append(", ");
            builder.append(SQLUtility.aliasColumn("remote", "account_type", "account_type"));
            builder.append(", ");
            builder.append(SQLUtility.aliasColumn("remote", "data_set", "data_set"));
            builder.append(", ");
            builder.append(SQLUtility.aliasColumn("remote", "account_source_id", "account_source_id"));
            builder.append(", ");
            builder.append(SQLUtility.aliasColumn("remote", "display_name", "display_name"));
            builder.append(", ");
            builder.append(SQLUtility.aliasColumn("remote", "join_id", "join_id"));
            builder.append(", ");
            builder.append(SQLUtility.aliasColumn("remote", "json", "json"));
            builder.append(", ");
            builder.append(SQLUtility.aliasColumn("remote", "visible", "visible"));
            // The aliases remote and sync given to the tables here must match the table prefixes
            // used throughout the column list above.
            builder.append(" FROM ").append(SQLUtility.aliasColumn(null, "remote_contact", "remote"));
            // The outer join keeps remote contacts that have no contact_sync row yet; only the
            // sync columns come back empty for them.
            builder.append(" LEFT OUTER JOIN ").append(SQLUtility.aliasColumn(null, "contact_sync", "sync"));
            builder.append(" ON (");
            builder.append("sync").append(".").append("sid").append("=").append("remote").append(".").append("sid");
            builder.append(")");
            SQLUtility.createView(database, "contact_write_back_data", builder.toString());
        }
    };

    public static Uri getAccountUri(String account) {
        Uri.Builder builder = KssProvider.getBaseUri().buildUpon();
        builder.appendEncodedPath("contact_write_back_data");
        // A null or empty account adds no query parameter, so the URI addresses the whole view.
        if (!TextUtils.isEmpty(account))
            builder.appendQueryParameter("account", account);
        return builder.build();
    }
}
