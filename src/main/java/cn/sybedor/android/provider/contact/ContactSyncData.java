/*
 * Keeps a local table of the sync state of contacts, keyed by a unique source id, and reads and
 * writes it through the app's content provider. getValues builds the row for one contact, insert
 * sends one or many such rows to the provider URI, and the constructor reads a row back from a
 * Cursor through AbsData. DB_BUILDER creates the table, three triggers that move linked rows
 * between states, and a view that pairs each row with the row its join_raw_cid points to. Rows are
 * linked when one row's join_raw_cid equals another row's raw_cid.
 */
package cn.sybedor.android.provider.contact;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import cn.sybedor.android.provider.KssProvider;
import cn.sybedor.android.service.impl.telephony.model.ContactAccount;
import cn.sybedor.android.utils.AbsData;
import cn.sybedor.android.utils.DatabaseHelper;
import cn.sybedor.android.utils.ObtainableContentValues;
import cn.sybedor.android.utils.SQLUtility;

import java.util.Collection;
import java.util.HashSet;

/**
 * A row is read from a Cursor in the constructor, and the static members build values and URIs for
 * the contact_sync table.
 */
public class ContactSyncData extends AbsData{
	public static final String CONTACT_ID = "cid";
	public static final String RAW_CONTACT_ID = "raw_cid";
	
	public static final String ACCOUNT_NAME = "account_name";
	public static final String ACCOUNT_TYPE = "account_type";
	public static final String DATA_SET = "data_set";
	
	public static final String HASH = "hash";
	
	public static final String SID = "sid";
	public static final String SOURCE_ID = "source_id";
	public static final String CONTACT_VERSION = "cver";
	public static final String DATA_INFO = "data_info";
	public static final String PHOTO_VERSION = "photo_ver";
	public static final String PHOTO_SHA1 = "photo_sha1";
	
	public static final String STATE = "state";
	
	public static final String VISIBLE = "visible";
	
	public static final String DISPLAY_NAME = "display_name";
	
	public static final String JOIN_ID = "join_id";
	public static final String JOIN_RAW_CID = "join_raw_cid"; 
	public static final String JOIN_SOURCE_ID = "join_source_id";
	
	/**
	 * These codes are stored in the state column, and the triggers below compare against them, so
	 * changing a value also changes which rows the triggers touch.
	 */
	public static final int STATE_NEW = 0;
	public static final int STATE_MODIFIED = 1;
	public static final int STATE_DELETED = 2;
	public static final int STATE_UPLOATED = 3;
	public static final int STATE_UNKNOW = -1;
	
	/**
	 * The names are grouped by the type they are read as and passed to AbsData in the constructor;
	 * hash, join_id and join_source_id are not in any group.
	 */
	private static final HashSet<String> COLUMNS_INT = new HashSet<String>();
	private static final HashSet<String> COLUMNS_STR = new HashSet<String>();
	private static final HashSet<String> COLUMNS_LONG = new HashSet<String>();
	private static final HashSet<String> COLUMNS_BOOL = new HashSet<String>();
	static {
		COLUMNS_INT.add("_id");
		COLUMNS_INT.add(CONTACT_ID);
		COLUMNS_INT.add(RAW_CONTACT_ID);
		
		COLUMNS_STR.add(ACCOUNT_NAME);
		COLUMNS_STR.add(ACCOUNT_TYPE);
		COLUMNS_STR.add(DATA_SET);
		
		COLUMNS_STR.add(SOURCE_ID);
		COLUMNS_STR.add(SID);
		COLUMNS_INT.add(CONTACT_VERSION);
		COLUMNS_STR.add(DATA_INFO);
		COLUMNS_STR.add(PHOTO_VERSION);
		COLUMNS_STR.add(PHOTO_SHA1);
		
		COLUMNS_INT.add(STATE);
		
		COLUMNS_BOOL.add(VISIBLE);
		
		COLUMNS_INT.add(JOIN_RAW_CID);
		
		COLUMNS_STR.add(DISPLAY_NAME);
	}
	
	/**
	 * The URI is built on the first call and cached for later calls.
	 */
	private static Uri sContentUri = null;
	public static Uri getContentUri() {
		if (sContentUri == null)
			sContentUri = Uri.withAppendedPath(KssProvider.getBaseUri(), "contact_sync");
		return sContentUri;
	}

	@Override
	protected Uri getBaseUri() {
		return getContentUri();
	}
	
	/**
	 * This builds a new URI on each call, with the same path as getContentUri; a null or empty
	 * accountId adds no "account" query parameter, so the result matches the plain content URI.
	 */
	public static Uri getAccountUri(String accountId) {
		Uri.Builder builder =  KssProvider.getBaseUri().buildUpon();
		builder.appendEncodedPath("contact_sync");
		if (!TextUtils.isEmpty(accountId))
			builder.appendQueryParameter("account", accountId);
		
		return builder.build();
	}

	/**
	 * Sid, hash, cver, data_info and the photo columns are not set here, so an insert built from
	 * these values leaves them to the table defaults, which is NULL.
	 */
	public static ContentValues getValues(String accountId, int contactId
			, int rawContactId
			, ContactAccount account, String sourceid, int state
			, boolean visible, String displayName, int joinRawContactId) {
		ContentValues values = ObtainableContentValues.obtainWithCapacity(10);
		values.put(CONTACT_ID, contactId);
		values.put(RAW_CONTACT_ID, rawContactId);
		values.put(ACCOUNT_NAME, account.accountName);
		values.put(ACCOUNT_TYPE, account.accountType);
		values.put(DATA_SET, account.dataSet);
		
		// source_id is UNIQUE NOT NULL in the table, so the sync id built here must be non-null
		// and different from the id of every other row, or the insert fails.
		values.put(SOURCE_ID, account.buildSyncId(accountId, sourceid));
		
		values.put(STATE, state);
		
		values.put(VISIBLE, visible);
		
		values.put(DISPLAY_NAME, displayName);
		values.put(JOIN_RAW_CID, joinRawContactId);
		return values;
	}
	
	/**
	 * This reads one row at the cursor's current position, using the column groups declared above.
	 */
	public ContactSyncData(Cursor cusor) {
		super(cusor, true, COLUMNS_STR, COLUMNS_INT
				, COLUMNS_LONG, COLUMNS_BOOL);
	}

	/**
	 * Besides the table, onCreate installs the triggers and the view.
	 */
	static final DatabaseHelper.DBBuilder DB_BUILDER = new DatabaseHelper.AbsDBBuilder("contact_sync") {
		
		@Override
		public void onCreate(Context context, SQLiteDatabase db) {
			StringBuilder fieldSqlBuilder = new StringBuilder();
			fieldSqlBuilder.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
			fieldSqlBuilder.append(CONTACT_ID).append(" INTEGER NOT NULL DEFAULT 0, ");
			fieldSqlBuilder.append(RAW_CONTACT_ID).append(" INTEGER NOT NULL DEFAULT 0, ");
			
			fieldSqlBuilder.append(ACCOUNT_NAME).append(" TEXT, ");
			fieldSqlBuilder.append(ACCOUNT_TYPE).append(" TEXT, ");
			fieldSqlBuilder.append(DATA_SET).append(" TEXT, ");
			
			fieldSqlBuilder.append(SOURCE_ID).append(" TEXT UNIQUE NOT NULL, ");
			fieldSqlBuilder.append(SID).append(" TEXT, ");
			fieldSqlBuilder.append(HASH).append(" INTEGER, ");
			fieldSqlBuilder.append(CONTACT_VERSION).append(" INTEGER, ");
			fieldSqlBuilder.append(DATA_INFO).append(" TEXT, ");
			
			fieldSqlBuilder.append(PHOTO_VERSION).append(" TEXT, ");
			fieldSqlBuilder.append(PHOTO_SHA1).append(" TEXT, ");
			
			fieldSqlBuilder.append(STATE).append(" INTEGER NOT NULL DEFAULT 0, ");
			
			fieldSqlBuilder.append(VISIBLE).append(" INTEGER NOT NULL DEFAULT 1, ");
			
			// This column has no default, so every insert must supply it; getValues always does.
			fieldSqlBuilder.append(JOIN_RAW_CID).append(" INTEGER NOT NULL, ");
			fieldSqlBuilder.append(DISPLAY_NAME).append(" TEXT");
			
			SQLUtility.createTable(db, "contact_sync", fieldSqlBuilder.toString());
			
			// Marks uploaded rows joined to the changed row as modified
			StringBuilder updateSqlBuilder = new StringBuilder();
			updateSqlBuilder.append("UPDATE ").append("contact_sync");
			updateSqlBuilder.append(" SET ").append(STATE).append("=").append(ContactSyncData.STATE_MODIFIED);
			updateSqlBuilder.append(" WHERE ").append(JOIN_RAW_CID).append("=OLD.").append(RAW_CONTACT_ID);
			updateSqlBuilder.append(" AND ").append(STATE).append("=").append(ContactSyncData.STATE_UPLOATED);
			
			// Each trigger below uses this statement as its body; inside it, OLD is the row that
			// fired the trigger.
			String updateRaw = updateSqlBuilder.toString();
			
			// For example, row A has raw_cid 5 and join_raw_cid 5, and row B has raw_cid 7,
			// join_raw_cid 5 and state 3. Setting A to state 2 matches the second branch, so B
			// becomes state 1, and A is skipped because it no longer has state 3.
			StringBuilder syncdata_updated_whenBuilder = new StringBuilder();
			syncdata_updated_whenBuilder.append("WHEN ((");
			syncdata_updated_whenBuilder.append("NEW.").append(SOURCE_ID).append("<>OLD.").append(SOURCE_ID);
			syncdata_updated_whenBuilder.append(") OR (");
			syncdata_updated_whenBuilder.append("NEW.").append(STATE).append("=").append(ContactSyncData.STATE_DELETED);
			syncdata_updated_whenBuilder.append(" AND ");
			syncdata_updated_whenBuilder.append("OLD.").append(JOIN_RAW_CID).append("=OLD.").append(RAW_CONTACT_ID);
			
			String syncdata_updated_when = syncdata_updated_whenBuilder.toString();
			// This trigger fires whenever state or source_id appears in an UPDATE's SET list, even
			// if the value does not change; the WHEN clause then filters the rows. A changed
			// source_id on any row marks the uploaded rows joined to it as modified.
			SQLUtility.createTrigger(
					db, "contact_sync"
					, "syncdata_updated", "AFTER UPDATE OF " + STATE + ", " + SOURCE_ID
					, syncdata_updated_when +"))", updateRaw
			);
			
			// Deleting a row that heads a join, meaning its join_raw_cid equals its own raw_cid,
			// flags its uploaded partners as modified, unless the row was already in the deleted
			// state.
			StringBuilder syncdata_deleted_whenBuilder = new StringBuilder();
			syncdata_deleted_whenBuilder.append("WHEN (");
			syncdata_deleted_whenBuilder.append("OLD.").append(STATE).append("<>").append(ContactSyncData.STATE_DELETED);
			syncdata_deleted_whenBuilder.append(" AND ");
			syncdata_deleted_whenBuilder.append("OLD.").append(JOIN_RAW_CID).append("=OLD.").append(RAW_CONTACT_ID);
			
			String syncdata_deleted_when = syncdata_deleted_whenBuilder.toString();
			SQLUtility.createTrigger(
					db, "contact_sync"
					, "syncdata_deleted"
					, "AFTER DELETE"
					, syncdata_deleted_when +")", updateRaw
			);
			
			// Rows that were never uploaded are removed instead of being marked as deleted
			StringBuilder syncdata_mark_to_deletedBuilder = new StringBuilder();
			syncdata_mark_to_deletedBuilder.append("DELETE FROM ").append("contact_sync");
			syncdata_mark_to_deletedBuilder.append(" WHERE ");
			syncdata_mark_to_deletedBuilder.append("_id").append("=OLD.").append("_id");
			String syncdata_mark_to_deleted = syncdata_mark_to_deletedBuilder.toString();
			
			StringBuilder syncdata_mark_to_deleted_whenBuilder = new StringBuilder();
			syncdata_mark_to_deleted_whenBuilder.append("WHEN (");
			syncdata_mark_to_deleted_whenBuilder.append("NEW.").append(STATE).append("=").append(ContactSyncData.STATE_DELETED);
			syncdata_mark_to_deleted_whenBuilder.append(" AND (");
			syncdata_mark_to_deleted_whenBuilder.append("OLD.").append(STATE).append("=").append(ContactSyncData.STATE_UNKNOW);
			syncdata_mark_to_deleted_whenBuilder.append(" OR ");
			syncdata_mark_to_deleted_whenBuilder.append("OLD.").append(STATE).append("=").append(ContactSyncData.STATE_NEW);
			
			String syncdata_mark_to_deleted_when = syncdata_mark_to_deleted_whenBuilder.toString();
			// A row in state -1 or 0 that is set to 2 is deleted at once. By then it holds state
			// 2, so the WHEN clause of syncdata_deleted is false for it, and only syncdata_updated
			// can flag its partners.
			SQLUtility.createTrigger(
					db, "contact_sync"
					, "syncdata_mark_to_deleted"
					, "AFTER UPDATE OF " + STATE
					, syncdata_mark_to_deleted_when +"))", syncdata_mark_to_deleted
			);
			
			// View joining each row with the row referenced by its join_raw_cid
			StringBuilder createViewSqlBuilder = new StringBuilder();
			createViewSqlBuilder.append("SELECT ");
			
			String sync = "sync";
			createViewSqlBuilder.append(SQLUtility.qualify(sync, "_id", null)).append(", ");
			createViewSqlBuilder.append(SQLUtility.qualify(sync, CONTACT_ID, null)).append(", ");
			createViewSqlBuilder.append(SQLUtility.qualify(sync, RAW_CONTACT_ID, null)).append(", ");
			createViewSqlBuilder.append(SQLUtility.qualify(sync, ACCOUNT_NAME, null)).append(", ");
			createViewSqlBuilder.append(SQLUtility.qualify(sync, ACCOUNT_TYPE, null)).append(", ");
			createViewSqlBuilder.append(SQLUtility.qualify(sync, DATA_SET, null)).append(", ");
			
			createViewSqlBuilder.append(SQLUtility.qualify(sync, SOURCE_ID, null)).append(", ");
			createViewSqlBuilder.append(SQLUtility.qualify(sync, SID, null)).append(", ");
			createViewSqlBuilder.append(SQLUtility.qualify(sync, HASH, null)).append(", ");
			createViewSqlBuilder.append(SQLUtility.qualify(sync, CONTACT_VERSION, null)).append(", ");
			createViewSqlBuilder.append(SQLUtility.qualify(sync, DATA_INFO, null)).append(", ");
			
			createViewSqlBuilder.append(SQLUtility.qualify(sync, PHOTO_VERSION, null)).append(", ");
			createViewSqlBuilder.append(SQLUtility.qualify(sync, PHOTO_SHA1, null)).append(", ");
			
			createViewSqlBuilder.append(SQLUtility.qualify(sync, STATE, null)).append(", ");
			
			createViewSqlBuilder.append(SQLUtility.qualify(sync, VISIBLE, null)).append(", ");
			
			createViewSqlBuilder.append(SQLUtility.qualify(sync, JOIN_RAW_CID, null)).append(", ");
			createViewSqlBuilder.append(SQLUtility.qualify(sync, DISPLAY_NAME, null)).append(", ");
			
			// In the view, sync is the outer row, and the table under its own name is the row it
			// joins to; that row's source_id and _id come back as join_source_id and join_id.
			String contacts = "contact_sync";
			createViewSqlBuilder.append(
					SQLUtility.qualify(contacts, SOURCE_ID, JOIN_SOURCE_ID))
					.append(", ");
			createViewSqlBuilder.append(
					SQLUtility.qualify(contacts, "_id", JOIN_ID));
			
			createViewSqlBuilder.append(" FROM ")
				.append(SQLUtility.qualify((String) null, "contact_sync", sync));
			// With the outer join, a row whose join_raw_cid matches no raw_cid still appears, with
			// join_source_id and join_id NULL. raw_cid has no UNIQUE constraint, so a row appears
			// once for each row it matches.
			createViewSqlBuilder.append(" LEFT OUTER JOIN ").append("contact_sync")
				.append(" ON (");
			createViewSqlBuilder.append(sync).append(".").append(JOIN_RAW_CID)
				.append("=").append(contacts).append(".").append(RAW_CONTACT_ID);
			createViewSqlBuilder.append(")");
			SQLUtility.createView(db, "contact_sync_view", createViewSqlBuilder.toString());
		}
	};
	
	/**
	 * A null resolver, a null collection or an empty collection does nothing; otherwise the values
	 * go to the URI for accountId.
	 */
	public static void insert(ContentResolver cr, String accountId, Collection<ContentValues> values) {
		if (cr == null || values == null || values.isEmpty())
			return;
		if (values.size() == 1)
			insert(cr, accountId, values.iterator().next());
		else 
			insert(cr, accountId, values.toArray(new ContentValues[values.size()]));
	}
	
	/**
	 * One value uses ContentResolver.insert and several use a single bulkInsert call, both against
	 * the account URI.
	 */
	private static void insert(ContentResolver cr, String accountId, ContentValues... values) {
		if (cr == null || values == null || values.length <= 0)
			return;
		if (values.length == 1)
			cr.insert(getAccountUri(accountId), values[0]);
		else
			cr.bulkInsert(getAccountUri(accountId), values);
	}
}
