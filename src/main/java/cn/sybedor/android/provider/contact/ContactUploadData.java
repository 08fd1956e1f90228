/*
 * Builds the URI of the contact upload view and defines the builder that creates that view in each
 * per-account database. Each contact_sync row is joined to the json of the remote_contact row with
 * the same sid and state 0. It is also joined to the source_id of the contact_sync row whose
 * raw_cid equals its join_raw_cid.
 */
package cn.sybedor.android.provider.contact;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import cn.sybedor.android.provider.KssProvider;
import cn.sybedor.android.utils.DatabaseHelper;
import cn.sybedor.android.utils.SQLUtility;

public class ContactUploadData {
	/**
	 * With accountId "a1" the result ends in "view_contact_upload?account=a1". A null or empty id
	 * omits the parameter, and ContactSyncProvider then rejects the URI.
	 */
	public static Uri buildUri(String accountId) {
		Uri.Builder builder = KssProvider.getBaseUri().buildUpon();
		builder.appendEncodedPath("view_contact_upload");
		if (!TextUtils.isEmpty(accountId)) {
			builder.appendQueryParameter(ContactSyncProvider.PARAM_ACCOUNT, accountId);
		}
		return builder.build();
	}

	/**
	 * Passed to ContactSyncProvider's per-account helper, so this view is created in each
	 * account's database.
	 */
	final static DatabaseHelper.DBBuilder uploadViewBuilder = new DatabaseHelper.AbsDBBuilder("view_contact_upload") {
		@Override
		public void onCreate(Context context, SQLiteDatabase db) {
			StringBuilder sql = new StringBuilder();
			sql.append("SELECT ");
			sql.append(SQLUtility.aliasColumn("sync",
					"_id", "_id"))
				.append(", ");
			sql.append(SQLUtility.aliasColumn("sync",
					"cid", "cid"))
				.append(", ");
			sql.append(SQLUtility.aliasColumn("sync",
					"raw_cid", "raw_cid"))
				.append(", ");
			sql.append(SQLUtility.aliasColumn("sync",
					"account_name", "account_name"))
				.append(", ");
			sql.append(SQLUtility.aliasColumn("sync",
					"account_type", "account_type"))
				.append(", ");
			sql.append(SQLUtility.aliasColumn("sync",
					"data_set", "data_set"))
				.append(", ");
			sql.append(SQLUtility.aliasColumn("sync",
					"source_id", "source_id"))
				.append(", ");
			sql.append(SQLUtility.aliasColumn("sync",
					"sid", "sid"))
				.append(", ");
			sql.append(SQLUtility.aliasColumn("sync",
					"hash", "hash"))
				.append(", ");
			sql.append(SQLUtility.aliasColumn("sync",
					"cver", "cver"))
				.append(", ");
			sql.append(SQLUtility.aliasColumn("sync",
					"data_info", "data_info"))
				.append(", ");
			sql.append(SQLUtility.aliasColumn("sync",
					"state", "state"))
				.append(", ");
			sql.append(SQLUtility.aliasColumn("sync",
					"join_raw_cid", "join_raw_cid"))
				.append(", ");
			sql.append(SQLUtility.aliasColumn("sync",
					"display_name", "display_name"))
				.append(", ");
			sql.append(SQLUtility.aliasColumn("remote",
					"json", "json"))
				.append(", ");
			// Renamed to join_source_id so it does not clash with the source_id taken from the
			// same table under the "sync" alias.
			sql.append(SQLUtility.aliasColumn("sync_join",
					"source_id", "join_source_id"));

			sql.append(" FROM ").append(SQLUtility.aliasColumn(null,
					"contact_sync", "sync"));

			// The outer join keeps contact_sync rows with no remote match, leaving json null for
			// them.
			sql.append(" LEFT OUTER JOIN ").append(SQLUtility.aliasColumn(null,
					"remote_contact", "remote"));
			sql.append(" ON (");
			sql.append("sync").append(".").append("sid").append("=").append("remote").append(".").append("sid");
			sql.append(" and ");
			sql.append("remote").append(".").append("state").append("=").append(0);
			sql.append(")");
			
			// 包含joinid与sourceid的对应关系。
			sql.append(" LEFT OUTER JOIN ").append(SQLUtility.aliasColumn(null,
					"contact_sync", "sync_join"));
			sql.append(" ON (");
			sql.append("sync").append(".").append("join_raw_cid").append("=").append("sync_join").append(".").append("raw_cid");
			sql.append(")");

			SQLUtility.createView(db, "view_contact_upload", sql.toString());
		}
	};
}
