/*
 * Keeps one local record per login account (OAuth tokens, profile, quota figures and portrait) in
 * a SQLite table reached through a content provider. Each instance holds two maps: values mirrors
 * the stored row, and changedValues holds edits not yet written. Setters add a key to
 * changedValues only when it differs from the stored value, and getters read changedValues first.
 * Nothing reaches the provider until commitChange, which inserts or updates by row id and then
 * merges the edits into values. getUser and getUserList build instances from query cursors, and
 * getSession turns the stored tokens into an OAuth session.
 */
package cn.sybedor.android.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.sdk.model.SybedorUser;
import cn.sybedor.android.sdk.oauth.OAuthSession;
import cn.sybedor.android.sdk.oauth.Session;
import cn.sybedor.android.sdk.oauth.Session$Root;
import cn.sybedor.android.service.ConfigFactory;
import cn.sybedor.android.service.aidl.UserInfo;
import cn.sybedor.android.utils.DatabaseHelper.AbsDBBuilder;
import cn.sybedor.android.utils.DatabaseHelper.DBBuilder;
import cn.sybedor.android.utils.HttpUtil;
import cn.sybedor.android.utils.MoreCloseables;
import cn.sybedor.android.utils.OAuthTimeUtils;
import cn.sybedor.android.utils.SQLUtility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.LangUtils;

public class KssUser implements BaseColumns {
    private static final String LOG_TAG = "KssUser";
    
    public static final String CONTENT_NAME = "user";
    public static final String TABLE_NAME = "kss_user";
    public static final String DATABASE = "kssuser.db";
    /**
     * Must match the highest step in onUpgrade: each oldVer <= n block there brings a database of
     * version n up to n + 1, ending at 5.
     */
    public static final int DATABASE_VERSION = 5;
    
    private static Uri sContentUri = null;
    /**
     * Built once from the provider base URI on the first call, then the cached value is returned.
     */
    public static final Uri getContentUri() {
        if (sContentUri == null) {
            sContentUri = Uri.withAppendedPath(KssProvider.getBaseUri(), CONTENT_NAME);
        }
        return sContentUri;
    }


    /**
     * 登陆帐号。唯一。小写
     */
    public static final String ACCOUNT = "account";
    
    /**
     * OAuth请求的根路径。
     */
    private static final String ROOT = "root";
    private static final String CUS_TOKEN = "cus_token";
    private static final String CUS_SECRET = "cus_secret";
    private static final String TOKEN = "token";
    private static final String SECRET = "secret";
    public static final String TOKEN_TIME = "token_time";
    
    /**
     * Token是否过期。
     */
    private static final String EXPIRED = "expired";
    
    /**
     * 用户帐号信息。
     */
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    private static final String MAX_FILE_SIZE = "max_file_size";
    public static final String QUOTA_TOTAL = "quota_total";
    public static final String QUOTA_USED = "quota_used";
    private static final String QUOTA_RECYCLED = "quota_recycled";
    private static final String LAST_LOGIN_DATE = "last_login_date";
    public static final String PHONE_NUMBER = "phone_number";
    public static final String E_MAIL = "e_mail";
    public static final String PORTRAIT_URL = "portrait_url";
    public static final String LOADED_PORTRAIT_URL = "loaded_portrait_url";
    public static final String PORTRAIT = "portrait";
    
    /**
     * Selection on the account column; getUser binds it to the lowercased account.
     */
    private static final String WHERE = SQLUtility.placeholderEquals(ACCOUNT);
    
    /**
     * Schema for the table; the shared database helper calls onCreate for a fresh database and
     * onUpgrade when the stored version is lower.
     */
    public static final DBBuilder BUILDER = new AbsDBBuilder(TABLE_NAME) {
        @Override
        public void onCreate(Context context, SQLiteDatabase db) {
            StringBuilder sb = new StringBuilder();
            
            sb.append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
            // NOT NULL UNIQUE on account allows only one row per account. Callers lowercase the
            // account first, so accounts differing only in case share that row.
            sb.append(ACCOUNT).append(" TEXT NOT NULL UNIQUE, ");
            sb.append(ROOT).append(" TEXT, ");
            sb.append(CUS_TOKEN).append(" TEXT, ");
            sb.append(CUS_SECRET).append(" TEXT, ");
            sb.append(TOKEN).append(" TEXT, ");
            sb.append(SECRET).append(" TEXT, ");
            sb.append(USER_ID).append(" LONG, ");
            sb.append(USER_NAME).append(" TEXT, ");
            sb.append(MAX_FILE_SIZE).append(" LONG, ");
            sb.append(QUOTA_TOTAL).append(" LONG, ");
            sb.append(QUOTA_USED).append(" LONG, ");
            sb.append(QUOTA_RECYCLED).append(" LONG, ");
            sb.append(LAST_LOGIN_DATE).append(" LONG, ");
            sb.append(PHONE_NUMBER).append(" TEXT ,");
            sb.append(E_MAIL).append(" TEXT, ");
            sb.append(TOKEN_TIME).append(" LONG, ");
            sb.append(EXPIRED).append(" INTEGER, ");
            sb.append(PORTRAIT_URL).append(" TEXT, ");
            sb.append(LOADED_PORTRAIT_URL).append(" TEXT, ");
            sb.append(PORTRAIT).append(" BLOB ");
            
            // Passes only the column list; SQLUtility.createTable builds the statement with the
            // table name.
            SQLUtility.createTable(db, TABLE_NAME, sb.toString());
        }
        
        @Override
        public boolean onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
            // The checks run in sequence with no else, so an old database gets every later step.
            // For example, oldVer 2 adds token_time and back-fills it, then adds expired, then
            // adds the three portrait columns.
            if (oldVer <= 1) {
                SQLUtility.addColumn(db, TABLE_NAME, 
                        PHONE_NUMBER, "TEXT");
                SQLUtility.addColumn(db, TABLE_NAME, 
                        E_MAIL, "TEXT");
            }
            if (oldVer <= 2) {
                SQLUtility.addColumn(db, TABLE_NAME, 
                        TOKEN_TIME, "LONG");
                
                ContentValues cv = new ContentValues();
                // Rows from before this column have no token time, so the rows picked by the token
                // comparison get the current OAuth clock value.
                cv.put(TOKEN_TIME, OAuthTimeUtils.currentTimeMillis());
                
                db.update(TABLE_NAME, cv, 
                        SQLUtility.format("%s>?", new String[]{TOKEN}), new String[]{""});
            }
            if (oldVer <= 3) {
                SQLUtility.addColumn(db, TABLE_NAME, EXPIRED, "INTEGER");
            }
            if (oldVer <= 4) {
                SQLUtility.addColumn(db, TABLE_NAME, PORTRAIT_URL, "TEXT");
                SQLUtility.addColumn(db, TABLE_NAME, LOADED_PORTRAIT_URL, "TEXT");
                SQLUtility.addColumn(db, TABLE_NAME, PORTRAIT, "BLOB");
            }
            return true;
        }
    };

    
    
    /**
     * Row id in the provider; -1 means this account has no stored row yet, so commitChange inserts
     * instead of updating.
     */
    private long id = -1;
    /**
     * Last known stored column values, filled from a cursor or by commitChange.
     */
    private final ContentValues values = new ContentValues();
    /**
     * Edits waiting for commitChange; on read each key here takes precedence over the same key in
     * values.
     */
    private final ContentValues changedValues = new ContentValues();
    
    /**
     * Reads the row at the cursor's current position. The portrait blob is not copied into values.
     */
    public KssUser(Cursor cursor) {
        id = cursor.getInt(cursor.getColumnIndexOrThrow(_ID));
        values.put(ACCOUNT, cursor.getString(
                cursor.getColumnIndexOrThrow(ACCOUNT)));
        values.put(ROOT, cursor.getString(
                cursor.getColumnIndexOrThrow(ROOT)));
        values.put(CUS_TOKEN, cursor.getString(
                cursor.getColumnIndexOrThrow(CUS_TOKEN)));
        values.put(CUS_SECRET, cursor.getString(
                cursor.getColumnIndexOrThrow(CUS_SECRET)));
        values.put(TOKEN, cursor.getString(
                cursor.getColumnIndexOrThrow(TOKEN)));
        values.put(SECRET, cursor.getString(
                cursor.getColumnIndexOrThrow(SECRET)));
        values.put(TOKEN_TIME, cursor.getLong(
                cursor.getColumnIndexOrThrow(TOKEN_TIME)));
        values.put(EXPIRED, cursor.getInt(
                cursor.getColumnIndexOrThrow(EXPIRED)));
        
        values.put(USER_ID, cursor.getLong(
                cursor.getColumnIndexOrThrow(USER_ID)));
        values.put(USER_NAME, cursor.getString(
                cursor.getColumnIndexOrThrow(USER_NAME)));
        values.put(MAX_FILE_SIZE, cursor.getLong(
                cursor.getColumnIndexOrThrow(MAX_FILE_SIZE)));
        values.put(QUOTA_TOTAL, cursor.getLong(
                cursor.getColumnIndexOrThrow(QUOTA_TOTAL)));
        values.put(QUOTA_USED, cursor.getLong(
                cursor.getColumnIndexOrThrow(QUOTA_USED)));
        values.put(QUOTA_RECYCLED, cursor.getLong(
                cursor.getColumnIndexOrThrow(QUOTA_RECYCLED)));
        values.put(LAST_LOGIN_DATE, cursor.getLong(
                cursor.getColumnIndexOrThrow(LAST_LOGIN_DATE)));
        
        values.put(PHONE_NUMBER, cursor.getString(
                cursor.getColumnIndexOrThrow(PHONE_NUMBER)));
        values.put(E_MAIL, cursor.getString(
                cursor.getColumnIndexOrThrow(E_MAIL)));
        values.put(PORTRAIT_URL, cursor.getString(
                cursor.getColumnIndexOrThrow(PORTRAIT_URL)));
        values.put(LOADED_PORTRAIT_URL, cursor.getString(
                cursor.getColumnIndexOrThrow(LOADED_PORTRAIT_URL)));
    }

    /**
     * Used for an account with no row: the lowercased account is queued as a change, so the first
     * commitChange inserts it.
     */
    private KssUser(String account) {
        changedValues.put(ACCOUNT, account.toLowerCase());
    }
    
    /**
     * Reloads values from the stored row by id and leaves pending edits untouched; does nothing
     * for an unsaved user.
     */
    protected void sync(ContentResolver resolver) {
        if (id < 0) return;
        
        Cursor cursor = resolver.query(ContentUris.withAppendedId(getContentUri(), id), 
                null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                values.put(ACCOUNT, cursor.getString(
                        cursor.getColumnIndexOrThrow(ACCOUNT)));
                values.put(ROOT, cursor.getString(
                        cursor.getColumnIndexOrThrow(ROOT)));
                values.put(CUS_TOKEN, cursor.getString(
                        cursor.getColumnIndexOrThrow(CUS_TOKEN)));
                values.put(CUS_SECRET, cursor.getString(
                        cursor.getColumnIndexOrThrow(CUS_SECRET)));
                values.put(TOKEN, cursor.getString(
                        cursor.getColumnIndexOrThrow(TOKEN)));
                values.put(SECRET, cursor.getString(
                        cursor.getColumnIndexOrThrow(SECRET)));
                values.put(TOKEN_TIME, cursor.getLong(
                        cursor.getColumnIndexOrThrow(TOKEN_TIME)));
                values.put(EXPIRED, cursor.getInt(
                        cursor.getColumnIndexOrThrow(EXPIRED)));
                
                values.put(USER_ID, cursor.getLong(
                        cursor.getColumnIndexOrThrow(USER_ID)));
                values.put(USER_NAME, cursor.getString(
                        cursor.getColumnIndexOrThrow(USER_NAME)));
                values.put(MAX_FILE_SIZE, cursor.getLong(
                        cursor.getColumnIndexOrThrow(MAX_FILE_SIZE)));
                values.put(QUOTA_TOTAL, cursor.getLong(
                        cursor.getColumnIndexOrThrow(QUOTA_TOTAL)));
                values.put(QUOTA_USED, cursor.getLong(
                        cursor.getColumnIndexOrThrow(QUOTA_USED)));
                values.put(QUOTA_RECYCLED, cursor.getLong(
                        cursor.getColumnIndexOrThrow(QUOTA_RECYCLED)));
                values.put(LAST_LOGIN_DATE, cursor.getLong(
                        cursor.getColumnIndexOrThrow(LAST_LOGIN_DATE)));
                
                values.put(PHONE_NUMBER, cursor.getString(
                        cursor.getColumnIndexOrThrow(PHONE_NUMBER)));
                values.put(E_MAIL, cursor.getString(
                        cursor.getColumnIndexOrThrow(E_MAIL)));
                values.put(PORTRAIT_URL, cursor.getString(
                        cursor.getColumnIndexOrThrow(PORTRAIT_URL)));
                values.put(LOADED_PORTRAIT_URL, cursor.getString(
                        cursor.getColumnIndexOrThrow(LOADED_PORTRAIT_URL)));
            } else {
                // The row is gone, so the stored state is dropped and the id reset, making the
                // next commitChange insert a new row.
                values.clear();
                id = -1;
            }
        } finally {
            MoreCloseables.closeQuietly(LOG_TAG, cursor);
        }
    }
    
    /**
     * Sends only the pending columns. With nothing pending it returns without touching the
     * provider.
     */
    public void commitChange(ContentResolver resolver) {
        if (changedValues.size() <= 0) {
            return;
        }
        
        if (id < 0) {
            // The insert result URI ends in the new row id, which is parsed out and kept for later
            // updates, deletes and sync.
            id = ContentUris.parseId(
                    resolver.insert(getContentUri(), changedValues));
        } else {
            resolver.update(ContentUris.withAppendedId(getContentUri(), id), 
                    changedValues, null, null);
        }
        
        // After the write, the pending edits become the stored state, so the setters compare
        // against them from now on.
        values.putAll(changedValues);
        changedValues.clear();
    }
    
    /**
     * If the value equals the stored one, any pending edit for that column is dropped, which
     * undoes an earlier change. For example, with stored "a", setting "b" then "a" leaves nothing
     * pending.
     */
    private void setString(String name, String value) {
        if (LangUtils.equals(values.getAsString(name), value)) {
            changedValues.remove(name);
        } else {
            changedValues.put(name, value);
        }
    }
    
    private String getString(String name) {
        String result = changedValues.getAsString(name);
        if (result == null) {
            result = values.getAsString(name);
        }
        return result;
    }
    
    /**
     * Same diffing as setString, applied to Integer values.
     */
    private void setInt(String name, int value) {
        if (LangUtils.equals(values.getAsInteger(name), value)) {
            changedValues.remove(name);
        } else {
            changedValues.put(name, value);
        }
    }
    
    private int getInt(String name) {
        Integer result = changedValues.getAsInteger(name);
        if (result == null) {
            result = values.getAsInteger(name);
        }
        // -1 stands for a column that has no value in either map.
        return result == null ? -1 : result.intValue();
    }
    
    /**
     * Same diffing as setString for long columns; the long value is boxed to Long for the
     * comparison.
     */
    public void setLong(String name, long value) {
        if (LangUtils.equals(values.getAsLong(name), value)) {
            changedValues.remove(name);
        } else {
            changedValues.put(name, value);
        }
    }
    
    /**
     * Returns the pending value if any, else the stored one, else -1. For example, a new user with
     * no quota set returns -1 for QUOTA_TOTAL.
     */
    public long getLong(String name) {
        Long result = changedValues.getAsLong(name);
        if (result == null) {
            result = values.getAsLong(name);
        }
        return result == null ? -1 : result.longValue();
    }
    
    public void setUserId(long uid) {
        setLong(USER_ID, uid);
    }
    
    public long getUserId() {
        return getLong(USER_ID);
    }
    
    /**
     * Null until the user has a positive row id, which requires a commitChange first.
     */
    public Uri getUri() {
        return id <= 0 ? null : ContentUris.withAppendedId(getContentUri(), id);
    }
        
    public String getPhotoUrl() {
        return getString(PORTRAIT_URL);
    }
    
    /**
     * 说明当前的头像是已获取，有可能用于展示。
     */
    public boolean isPhotoLoaded() {
        // An empty loaded URL counts as loaded. Otherwise the loaded URL must equal the current
        // portrait URL; for example, loaded "a" with portrait "b" gives false until the new photo
        // is written.
        String url = getString(LOADED_PORTRAIT_URL);
        return TextUtils.isEmpty(url) 
                ? true : TextUtils.equals(url, getString(PORTRAIT_URL));
    }
    
    /**
     * Stores a plain token pair. Root and custom consumer are set to "", so getSession falls back
     * to the config's default session; the token time is restamped and the expired flag cleared.
     */
    public void setToken(String token, String secret) {
        setString(ROOT, "");
        setString(CUS_TOKEN, "");
        setString(CUS_SECRET, "");
        setString(TOKEN, token);
        setString(SECRET, secret);
        setLong(TOKEN_TIME, OAuthTimeUtils.currentTimeMillis());
        setInt(EXPIRED, 0);
    }
        
    public void updateLoginDate() {
        // Wall-clock time; getUserList orders users by this column, newest first.
        setLong(LAST_LOGIN_DATE, System.currentTimeMillis());
    }
    
    /**
     * The root is stored as its String.valueOf text, and getSession converts it back with
     * Session$Root.fromString.
     */
    public void setToken(Session$Root root, String cusToken, String cusSecret, 
            String token, String secret) {
        setString(ROOT, String.valueOf(root));
        setString(CUS_TOKEN, cusToken);
        setString(CUS_SECRET, cusSecret);
        setString(TOKEN, token);
        setString(SECRET, secret);
        setLong(TOKEN_TIME, OAuthTimeUtils.currentTimeMillis());
        setInt(EXPIRED, 0);
    }
    
    public void setInfo(SybedorUser user) {
        setInfo(user.user_id, user.user_name, user.mobile, user.e_mail, 
                user.photo, user.max_file_size, user.quota_total, 
                user.quota_used, user.quota_recycled);
    }
    
    /**
     * Only queues changes; every column goes through the diffing setters, so unchanged fields add
     * nothing to the next commit.
     */
    public void setInfo(long uid, String name, String phone, 
            String email, String photoUrl, 
            long maxSize, long quotaTotal, 
            long quotaUsed, long quotaRecycled) {
        setLong(USER_ID, uid);
        setString(USER_NAME, name);
        setLong(MAX_FILE_SIZE, maxSize);
        setLong(QUOTA_TOTAL, quotaTotal);
        setLong(QUOTA_USED, quotaUsed);
        setLong(QUOTA_RECYCLED, quotaRecycled);
        setString(PHONE_NUMBER, phone);
        setString(E_MAIL, email);
        setString(PORTRAIT_URL, photoUrl);
        
        /**
         * 头像暂没设置时，直接认为已加载好。
         */
        String loadedUrl = getString(LOADED_PORTRAIT_URL);
        // Runs only when the new URL is empty and the loaded URL differs; writePhoto then records
        // the empty URL as loaded with a null photo, so isPhotoLoaded reports true.
        if (TextUtils.isEmpty(photoUrl) 
                && !TextUtils.equals(loadedUrl, photoUrl)) {
            writePhoto(photoUrl, null);
        }
    }
    
    /**
     * Same portrait handling as the end of setInfo, for a portrait URL change alone.
     */
    public void setPortraitInfo(String url) {
        setString(PORTRAIT_URL, url);

        /**
         * 头像暂没设置时，直接认为已加载好。
         */
        String loadedUrl = getString(LOADED_PORTRAIT_URL);
        if (TextUtils.isEmpty(url) 
                && !TextUtils.equals(loadedUrl, url)) {
            writePhoto(url, null);
        }
    }
    
    /**
     * Downloads the portrait at url and keeps it as this user's photo (see writePhoto); false
     * when the download fails or url is no longer the current portrait URL.
     */
    public boolean reloadPhoto(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            // The whole response body is buffered in memory before it is stored.
            HttpUtil.download(url, out);
        } catch (java.io.IOException e) {
            Log.d("KssUser", "Failed load photo " + url, e);
            return false;
        }
        return writePhoto(url, out.toByteArray());
    }

    /**
     * A photo is accepted only for the URL that is currently the portrait URL, so a download for a
     * URL replaced in the meantime is ignored. The blob goes straight into changedValues without
     * diffing, so each accepted call queues a portrait write.
     */
    public boolean writePhoto(String url, byte[] photo) {
        boolean result = false;
        if (TextUtils.equals(url, getString(PORTRAIT_URL))) {
            setString(LOADED_PORTRAIT_URL, url);
            changedValues.put(PORTRAIT, photo);
            result = true;
        }
        
        return result;
    }
    
    /**
     * Resets the credential and profile columns to "" or -1 while keeping the account and the row
     * id. Like the setters it only queues the changes, and a commitChange is needed to store them.
     */
    public void clean() {
        setString(ROOT, "");
        setString(CUS_TOKEN, "");
        setString(CUS_SECRET, "");
        setString(TOKEN, "");
        setString(SECRET, "");
        setLong(TOKEN_TIME, -1);
        setString(PHONE_NUMBER, "");
        setString(E_MAIL, "");
        setString(PORTRAIT_URL, "");
        setString(LOADED_PORTRAIT_URL, "");
        
        setLong(USER_ID, -1);
        setString(USER_NAME, "");
        setLong(MAX_FILE_SIZE, -1);
        setLong(QUOTA_TOTAL, -1);
        setLong(QUOTA_USED, -1);
        setLong(QUOTA_RECYCLED, -1);
        setLong(LAST_LOGIN_DATE, -1);
    }
    
    public String getAccount() {
        return getString(ACCOUNT);
    }
    
    /**
     * Stored as 1; setToken resets it to 0. isExpired treats only 1 as expired, so the -1 returned
     * for a missing value counts as not expired.
     */
    public void setExpired() {
        setInt(EXPIRED, 1);
    }
    
    public boolean isExpired() {
        return getInt(EXPIRED) == 1;
    }
    
    
    /**
     * One instance is reused by every getInfo call, so an object returned earlier is overwritten
     * when getInfo is called again.
     */
    private UserInfo mInfo;
    public UserInfo getInfo() {
        String userName = getString(USER_NAME);
        long quota = getLong(QUOTA_TOTAL);
        // With no user name and no positive total quota the profile counts as not loaded, and null
        // is returned.
        if (TextUtils.isEmpty(userName) && quota <= 0) {
            return null;
        }
        
        if (mInfo == null) {
            mInfo = new UserInfo();
        }
        
        mInfo.setInfo(
                getLong(USER_ID), 
                userName, 
                getLong(MAX_FILE_SIZE), 
                getLong(QUOTA_TOTAL), 
                getLong(QUOTA_USED), 
                getLong(QUOTA_RECYCLED), 
                getString(PHONE_NUMBER), 
                getString(E_MAIL), 
                getString(PORTRAIT_URL));
        
        return mInfo;
    }
    
    /**
     * Order is consumer token, consumer secret, access token, access secret, root; a missing
     * column gives a null entry.
     */
    public String[] getUserSession() {
        return new String[]{
                getString(CUS_TOKEN), 
                getString(CUS_SECRET), 
                getString(TOKEN),
                getString(SECRET),
                getString(ROOT)
        };
    }
    
    public Session getSession(Context context) {
        String token = getString(TOKEN); 
        String secret = getString(SECRET);
        // A session needs both parts of the access token; if either is empty, null is returned.
        if (TextUtils.isEmpty(token) 
                || TextUtils.isEmpty(secret)) {
            return null;
        }

        Session result = null;
        
        String cusToken = getString(CUS_TOKEN); 
        String cusSecret = getString(CUS_SECRET);
        String root = getString(ROOT);
        // A custom consumer is used only when both consumer parts are set. An empty root means
        // Root.SYBEDOR.
        if (!TextUtils.isEmpty(cusToken) 
                && !TextUtils.isEmpty(cusSecret)) {
            result = new OAuthSession(context, cusToken, cusSecret, 
                            TextUtils.isEmpty(root) 
                                ? Session$Root.SYBEDOR : Session$Root.fromString(root));
        } else {
            // Without a full custom consumer pair, the app config supplies a session, and the
            // stored access token is set on it below.
            result = ConfigFactory.getConfig(context).generateEmptySession();
        }
        
        result.setAccessToken(token, secret);
        return result;
    }
    
    /**
     * Does nothing for an unsaved user. After the delete, all stored values are moved back into
     * the pending edits and the id reset, so a later commitChange would insert the same data as a
     * new row.
     */
    public void delete(ContentResolver resolver) {
        if (id <= 0) {
            return;
        }
        
        resolver.delete(ContentUris.withAppendedId(getContentUri(), id),
                null, null);
        
        changedValues.putAll(values);
        values.clear();
        id = -1;
    }

    /**
     * Returns a stored user for the account, or an unsaved one when no row matches. A query or
     * read failure is logged and gives null. A null account throws before the query, since
     * toLowerCase is called outside the try.
     */
    public static KssUser getUser(ContentResolver resolver, 
            String account) {
        KssUser result = null;
        String sAccount = account.toLowerCase();
        
        Cursor cursor = null;
        try {
            cursor = resolver.query(getContentUri(), 
                    null, WHERE, new String[] { sAccount }, null);
            // Only the first matching row is used; the unique account column allows at most one.
            result = cursor.moveToFirst() 
                    ? new KssUser(cursor) : new KssUser(sAccount);
        } catch (Exception e) {
            // Row contents hold tokens and secrets, so only the row count is logged.
            Log.d(LOG_TAG, "Failed create kssUser by " 
                    + (cursor == null 
                      ? "null" : "cursor with " + cursor.getCount() + " rows"), 
                    e);
            result = null;
        } finally {
            MoreCloseables.closeQuietly(LOG_TAG, cursor);
        }
        return result;
    }

    /**
     * Returns every stored user, most recent login first. On a failure it logs and returns the
     * users read so far, possibly an empty list, never null.
     */
    public static List<KssUser> getUserList(ContentResolver resolver) {
        List<KssUser> result = new ArrayList<KssUser>();
        Cursor cursor = null;
        try {
            cursor = resolver.query(getContentUri(), 
                    null, null, null, LAST_LOGIN_DATE + " DESC");
            cursor.moveToPrevious();
            // Each step builds a user from the row at the cursor's current position, following the
            // last-login-date descending order.
            while (cursor.moveToNext()) {
                result.add(new KssUser(cursor));
            }
        } catch (Exception e) {
            Log.d(LOG_TAG, "Failed get user list from DB.", e);
        } finally {
            MoreCloseables.closeQuietly(LOG_TAG, cursor);
        }
        return result;
    }
}
