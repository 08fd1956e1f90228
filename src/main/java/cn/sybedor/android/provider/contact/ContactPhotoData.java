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
 * The view "view_contact_photo" of the account's database: each sync row with the photo state of
 * its server contact (sync_id, sid, raw_cid, photo_sha1 and photo_ver of the phone's photo,
 * synced_sha1 and photo_url of the server's photo, the server json and the display name).
 * Changes go to the sync table (ContactSyncData).
 */
public class ContactPhotoData {
    private static final String VIEW_SQL = "SELECT "
            + "sync._id AS sync_id, "
            + "sync.sid AS sid, "
            + "sync.raw_cid AS raw_cid, "
            + "sync.photo_sha1 AS photo_sha1, "
            + "sync.photo_ver AS photo_ver, "
            + "sync.display_name AS display_name, "
            + "remote.photo_sha1 AS synced_sha1, "
            + "remote.photo_url AS photo_url, "
            + "remote.json AS json"
            + " FROM contact_sync AS sync"
            + " LEFT OUTER JOIN remote_contact AS remote ON (sync.sid = remote.sid)";

    static final DBBuilder dbBuilder = new AbsDBBuilder("view_contact_photo") {
        @Override
        public void onCreate(Context context, SQLiteDatabase db) {
            SQLUtility.createView(db, "view_contact_photo", VIEW_SQL);
        }
    };

    /**
     * A null or empty account gives the bare view URI with no account query parameter.
     */
    public static Uri getAccountUri(String account) {
        Uri.Builder builder = KssProvider.getBaseUri().buildUpon();
        builder.appendEncodedPath("view_contact_photo");
        if (!TextUtils.isEmpty(account))
            builder.appendQueryParameter("account", account);
        return builder.build();
    }
}
