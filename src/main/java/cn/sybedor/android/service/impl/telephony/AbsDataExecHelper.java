/*
 * Builds, once at class load, the fixed query pieces that its subclasses pass to the contacts
 * provider, adding the data set column to the projections only where the platform names one. No
 * code here assumes column positions. Each holder looks its columns up by name in
 * bindColumnIndexes, must be bound to a cursor before its fields are read, and holds -1 for any
 * column that cursor lacks. loadContactVisibility builds the map that readRawHashItem and
 * resolveGroupId read to give each raw contact its visibility and the raw contact standing for its
 * aggregate, and computeHash folds those values into one int. seekToValue lets a caller step a
 * sorted cursor forward in line with ascending ids.
 */
package cn.sybedor.android.service.impl.telephony;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.AggregationExceptions;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.ContactsContract.Settings;
import android.text.TextUtils;
import android.util.Pair;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.sdk.model.kcloud.ContactsContractCompat$RawContacts;
import cn.sybedor.android.utils.MoreCloseables;
import cn.sybedor.android.utils.SQLUtility;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.util.LangUtils;

/**
 * What the contact helpers share: the projections, selections and orders of their queries on the
 * contacts provider, the column index holders of those cursors, contact visibility, the raw
 * contact hash and the account settings row.
 */
public abstract class AbsDataExecHelper {
	private static final String TAG = "AbsDataExecHelper";

	/** Raw contacts still alive (not flagged deleted). */
	protected static final String contactSelection = RawContacts.DELETED + "=0";
	/**
	 * This is the same text as contactSelection, kept under a second name for raw contact queries.
	 */
	protected static final String rawContactSelection = contactSelection;
	/** Raw contacts that belong to an aggregate contact. */
	protected static final String rawContactFlagSelection = RawContacts.CONTACT_ID + " IS NOT NULL";
	/**
	 * Keeps only data rows that have a MIME type.
	 */
	protected static final String dataFlagSelection = Data.MIMETYPE + " IS NOT NULL";
	/**
	 * Keeps a data row when at least one of DATA1, DATA14 or DATA15 holds a value.
	 */
	protected static final String dataNotNullSelection = "(" + Data.DATA1 + " IS NOT NULL OR "
			+ Data.DATA14 + " IS NOT NULL OR " + Data.DATA15 + " IS NOT NULL)";
	/**
	 * Combines the two data clauses above through SQLUtility.joinClauses.
	 */
	protected static final String dataSelection = SQLUtility.joinClauses(dataNotNullSelection, dataFlagSelection);
	/** Data rows grouped by raw contact, ascending. */
	protected static final String rawContactOrder = Data.RAW_CONTACT_ID + " ASC, " + Data._ID + " ASC";
	/** Data rows by account, then raw contact. */
	protected static final String rawContactAccountOrder = RawContacts.ACCOUNT_TYPE + " ASC, "
			+ (ContactsContractCompat$RawContacts.dataSet == null ? "" : ContactsContractCompat$RawContacts.dataSet + " ASC, ")
			+ RawContacts.ACCOUNT_NAME + " ASC, " + Data.RAW_CONTACT_ID + " ASC, " + Data._ID + " ASC";

	/**
	 * Holds 14 columns, plus the data set as a 15th where the platform has it. The holders find
	 * each column by name, so the order here can change freely.
	 */
	protected static final String[] rawContactProjection = withDataSet(new String[] {
			BaseColumns._ID,
			RawContacts.CONTACT_ID,
			RawContacts.VERSION,
			RawContacts.SOURCE_ID,
			RawContacts.ACCOUNT_NAME,
			RawContacts.ACCOUNT_TYPE,
			RawContacts.DISPLAY_NAME_PRIMARY,
			RawContacts.STARRED,
			RawContacts.CUSTOM_RINGTONE,
			RawContacts.SEND_TO_VOICEMAIL,
			RawContacts.SYNC1,
			RawContacts.SYNC2,
			RawContacts.SYNC3,
			RawContacts.SYNC4,
	});

	/**
	 * Holds 22 columns: five row columns, DATA1 to DATA14, and three raw contact columns, plus the
	 * data set where available.
	 */
	protected static final String[] dataProjection = withDataSet(new String[] {
			Data._ID,
			Data.RAW_CONTACT_ID,
			Data.MIMETYPE,
			Data.DATA_VERSION,
			Data.IS_PRIMARY,
			Data.DATA1, Data.DATA2, Data.DATA3, Data.DATA4, Data.DATA5,
			Data.DATA6, Data.DATA7, Data.DATA8, Data.DATA9, Data.DATA10,
			Data.DATA11, Data.DATA12, Data.DATA13, Data.DATA14,
			RawContacts.ACCOUNT_NAME,
			RawContacts.ACCOUNT_TYPE,
			RawContacts.SOURCE_ID,
	});

	/**
	 * When the platform names no data set column, the same array comes back unchanged. Otherwise
	 * the columns are copied into an array one slot longer with the data set last; for example,
	 * the 14 raw contact columns become 15, with the data set at index 14.
	 */
	private static String[] withDataSet(String[] columns) {
		if (ContactsContractCompat$RawContacts.dataSet == null) {
			return columns;
		}
		String[] ret = new String[columns.length + 1];
		System.arraycopy(columns, 0, ret, 0, columns.length);
		ret[columns.length] = ContactsContractCompat$RawContacts.dataSet;
		return ret;
	}

	/**
	 * A null cursor or a null column name gives -1 here, as does a column the cursor lacks. This
	 * is why dataSet stays -1 on platforms without that column.
	 */
	private static int index(Cursor cursor, String column) {
		return cursor == null || column == null ? -1 : cursor.getColumnIndex(column);
	}

	/** Column indexes of a raw contact cursor; -1 for a column the cursor lacks. */
	public static class RawContactIndexHolder {
		/**
		 * Each pair on one line holds the same index under two names, and bindColumnIndexes sets
		 * both, so either name can be read.
		 */
		public int id = -1, idIndex = -1;
		public int contactId = -1;
		public int version = -1, versionIndex = -1;
		public int sourceId = -1, sourceIdIndex = -1;
		public int accountName = -1, accountType = -1, dataSet = -1;
		public int displayName = -1;
		public int starred = -1, customRingtone = -1, sendToVoicemail = -1;
		public int sync1Index = -1, sync2Index = -1, sync3Index = -1, sync4Index = -1;
		public int syncIndex1 = -1, syncIndex2 = -1, syncIndex3 = -1, syncIndex4 = -1;

		/**
		 * readRawHashItem reads the id column with no -1 check, so a cursor bound here for hashing
		 * must include _ID.
		 */
		public void bindColumnIndexes(Cursor cursor) {
			id = idIndex = index(cursor, BaseColumns._ID);
			contactId = index(cursor, RawContacts.CONTACT_ID);
			version = versionIndex = index(cursor, RawContacts.VERSION);
			sourceId = sourceIdIndex = index(cursor, RawContacts.SOURCE_ID);
			accountName = index(cursor, RawContacts.ACCOUNT_NAME);
			accountType = index(cursor, RawContacts.ACCOUNT_TYPE);
			dataSet = index(cursor, ContactsContractCompat$RawContacts.dataSet);
			displayName = index(cursor, RawContacts.DISPLAY_NAME_PRIMARY);
			starred = index(cursor, RawContacts.STARRED);
			customRingtone = index(cursor, RawContacts.CUSTOM_RINGTONE);
			sendToVoicemail = index(cursor, RawContacts.SEND_TO_VOICEMAIL);
			// sync1Index and syncIndex1 (and likewise for 2 to 4) get the same index;
			// readRawHashItem reads the syncIndexN names.
			sync1Index = syncIndex1 = index(cursor, RawContacts.SYNC1);
			sync2Index = syncIndex2 = index(cursor, RawContacts.SYNC2);
			sync3Index = syncIndex3 = index(cursor, RawContacts.SYNC3);
			sync4Index = syncIndex4 = index(cursor, RawContacts.SYNC4);
		}

		public void readIndexes(Cursor cursor) {
			bindColumnIndexes(cursor);
		}
	}

	/** Column indexes of a data cursor; -1 for a column the cursor lacks. */
	public static class ContactDataIndexHolder {
		/**
		 * Like the raw contact holder, several names share one index. Every field on a line is set
		 * to the same lookup below.
		 */
		public int idIndex = -1, dataIdIndex = -1, data_id_index = -1;
		public int rawContactIdIndex = -1, raw_contact_id_index = -1, rawContactIndex = -1,
				rawContactId = -1, contactSourceIndex = -1;
		public int mimetypeIndex = -1, mimeTypeIndex = -1;
		public int versionIndex = -1, lookup_index = -1;
		public int data1Index = -1, data1_index = -1;
		public int accountName = -1, accountType = -1, dataSet = -1, sourceId = -1;

		public void bindColumnIndexes(Cursor cursor) {
			idIndex = dataIdIndex = data_id_index = index(cursor, Data._ID);
			rawContactIdIndex = raw_contact_id_index = rawContactIndex = rawContactId =
					contactSourceIndex = index(cursor, Data.RAW_CONTACT_ID);
			mimetypeIndex = mimeTypeIndex = index(cursor, Data.MIMETYPE);
			// versionIndex and lookup_index both receive the DATA_VERSION column's index.
			versionIndex = lookup_index = index(cursor, Data.DATA_VERSION);
			data1Index = data1_index = index(cursor, Data.DATA1);
			accountName = index(cursor, RawContacts.ACCOUNT_NAME);
			accountType = index(cursor, RawContacts.ACCOUNT_TYPE);
			dataSet = index(cursor, ContactsContractCompat$RawContacts.dataSet);
			sourceId = index(cursor, RawContacts.SOURCE_ID);
		}

		public void readIndexes(Cursor cursor) {
			bindColumnIndexes(cursor);
		}
	}

	/** Column indexes of a cursor on the local sync table (ContactSyncData). */
	public static class SyncDataIndexHolder {
		public int id = -1, contactId = -1, rawContactId = -1, contentVersion = -1;
		public int accountType = -1, dataSet = -1, accountName = -1, sourceId = -1;
		public int state = -1, hash = -1, visible = -1, joinRawContactId = -1;
		public int displayName = -1, serverId = -1;

		/**
		 * Each index is looked up by the literal column name shown, so a renamed column in the
		 * local table leaves its field at -1 without any error.
		 */
		public void bindColumnIndexes(Cursor cursor) {
			id = index(cursor, "_id");
			contactId = index(cursor, "cid");
			rawContactId = index(cursor, "raw_cid");
			contentVersion = index(cursor, "cver");
			accountType = index(cursor, "account_type");
			dataSet = index(cursor, "data_set");
			accountName = index(cursor, "account_name");
			sourceId = index(cursor, "source_id");
			state = index(cursor, "state");
			hash = index(cursor, "hash");
			visible = index(cursor, "visible");
			joinRawContactId = index(cursor, "join_raw_cid");
			displayName = index(cursor, "display_name");
			serverId = index(cursor, "sid");
		}
	}

	/** Column indexes of a cursor on the table of contacts read from the cloud (ContactRemoteData). */
	public static class RemoteIndexHolder {
		public int id = -1, accountType = -1, dataSet = -1, accountName = -1;
		public int joinId = -1, json = -1, sourceId = -1, serverId = -1, accountSourceId = -1;

		/**
		 * The names must match the remote table's columns exactly; a missing column leaves its
		 * field at -1.
		 */
		public void bindColumnIndexes(Cursor cursor) {
			id = index(cursor, "_id");
			accountType = index(cursor, "account_type");
			dataSet = index(cursor, "data_set");
			accountName = index(cursor, "account_name");
			joinId = index(cursor, "join_id");
			json = index(cursor, "json");
			sourceId = index(cursor, "source_id");
			serverId = index(cursor, "sid");
			accountSourceId = index(cursor, "account_source_id");
		}
	}

	/** A local sync row: its row id and raw contact id. */
	public static class SyncInfo {
		public final int id;
		public final int rawContactId;

		public SyncInfo(int id, int rawContactId) {
			this.id = id;
			this.rawContactId = rawContactId;
		}
	}

	/** The raw contact values that its stored hash covers. */
	public static class RawHashItem {
		/**
		 * A string is null when its holder index is -1, and that null is hashed like any other
		 * value.
		 */
		public String sync1, sync2, sync3, sync4;
		public String starred, customRingtone, sendToVoicemail;
		public boolean visible;
		public int joinRawContactId;
	}

	/**
	 * Per aggregate contact id: whether it is in a visible group, and the smallest raw contact id
	 * of it, which stands for the whole aggregate.
	 */
	protected static HashMap<Integer, Pair<Boolean, Integer>> loadContactVisibility(ContentResolver resolver) {
		// The aggregate visibility is read first so that the raw contact pass below can look it
		// up.
		HashMap<Integer, Boolean> visible = new HashMap<Integer, Boolean>();
		HashMap<Integer, Pair<Boolean, Integer>> ret = new HashMap<Integer, Pair<Boolean, Integer>>();
		Cursor cursor = null;
		try {
			cursor = resolver.query(Contacts.CONTENT_URI,
					new String[] { Contacts._ID, Contacts.IN_VISIBLE_GROUP }, null, null, null);
			if (cursor != null) {
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
					// IN_VISIBLE_GROUP counts as visible when it is not 0.
					visible.put(cursor.getInt(0), cursor.getInt(1) != 0);
				}
			}
		} finally {
			MoreCloseables.closeQuietly(TAG, cursor);
		}
		// The variable is cleared so that, if the second query throws, the finally block does not
		// close the first cursor a second time.
		cursor = null;
		try {
			// Only raw contacts not flagged deleted are read, in ascending _ID order. The first
			// one seen for a contact is therefore its smallest id; for example, raw contacts 7 and
			// 3 of contact 5 give the pair (visible, 3).
			cursor = resolver.query(RawContacts.CONTENT_URI,
					new String[] { RawContacts._ID, RawContacts.CONTACT_ID },
					contactSelection, null, RawContacts._ID + " ASC");
			if (cursor != null) {
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
					// A raw contact with no aggregate contact id is left out of the map.
					if (cursor.isNull(1)) {
						continue;
					}
					int contactId = cursor.getInt(1);
					if (!ret.containsKey(contactId)) {
						// A contact missing from the first query is taken as not visible.
						Boolean v = visible.get(contactId);
						ret.put(contactId, Pair.create(v != null && v, cursor.getInt(0)));
					}
				}
			}
		} finally {
			MoreCloseables.closeQuietly(TAG, cursor);
		}
		return ret;
	}

	/** The raw contact that stands for the aggregate of contactId; rawId when it is alone. */
	protected static int resolveGroupId(HashMap<Integer, Pair<Boolean, Integer>> visibilities,
			int contactId, int rawId) {
		// For example, with the map {5: (true, 3)}, contact 5 with raw id 7 gives 3, and contact 9
		// gives 7. A null map also gives the raw id.
		Pair<Boolean, Integer> info = visibilities == null ? null : visibilities.get(contactId);
		return info == null || info.second == null ? rawId : info.second;
	}

	protected static RawHashItem readRawHashItem(Cursor cursor, RawContactIndexHolder holder,
			HashMap<Integer, Pair<Boolean, Integer>> visibilities) {
		RawHashItem item = new RawHashItem();
		item.sync1 = getString(cursor, holder.syncIndex1);
		item.sync2 = getString(cursor, holder.syncIndex2);
		item.sync3 = getString(cursor, holder.syncIndex3);
		item.sync4 = getString(cursor, holder.syncIndex4);
		item.starred = getString(cursor, holder.starred);
		item.customRingtone = getString(cursor, holder.customRingtone);
		item.sendToVoicemail = getString(cursor, holder.sendToVoicemail);
		// Without a contact id column, 0 is used, so the map lookup below normally misses,
		// visibility is false and the raw contact stands for itself.
		int contactId = holder.contactId < 0 ? 0 : cursor.getInt(holder.contactId);
		int rawId = cursor.getInt(holder.id);
		Pair<Boolean, Integer> info = visibilities == null ? null : visibilities.get(contactId);
		item.visible = info != null && info.first;
		item.joinRawContactId = resolveGroupId(visibilities, contactId, rawId);
		return item;
	}

	private static String getString(Cursor cursor, int index) {
		return index < 0 ? null : cursor.getString(index);
	}

	/** The hash of the raw contact's own values; buf, when given, receives the hashed text. */
	protected static int computeHash(RawHashItem item, StringBuilder buf) {
		// The values go into the hash in this fixed order. Reordering them or adding one changes
		// the hash of every raw contact, so hashes computed before no longer match.
		Object[] values = new Object[] { item.sync1, item.sync2, item.sync3, item.sync4,
				item.starred, item.customRingtone, item.sendToVoicemail,
				item.visible, item.joinRawContactId };
		int hash = LangUtils.HASH_SEED;
		if (buf != null) {
			// buf is cleared first so it holds only this item's text. For example, sync1 "x",
			// every other string null, visible true and join id 3 give
			// "x|null|null|null|null|null|null|true|3|".
			buf.setLength(0);
		}
		for (Object value : values) {
			// Each value is folded into the running hash in turn through LangUtils, so the same
			// values in another order give another hash.
			hash = LangUtils.hashCode(hash, value);
			if (buf != null) {
				buf.append(value).append('|');
			}
		}
		return hash;
	}

	protected static int hashRawContact(Cursor cursor, RawContactIndexHolder holder,
			HashMap<Integer, Pair<Boolean, Integer>> visibilities, StringBuilder buf) {
		// Hashes the cursor's current row; the holder must already be bound to this cursor.
		return computeHash(readRawHashItem(cursor, holder, visibilities), buf);
	}

	/**
	 * Moves the cursor, sorted ascending by the column, forward to the first row whose value is
	 * not below value. True when that row holds value itself.
	 */
	protected static boolean seekToValue(Cursor cursor, int column, int value) {
		// Returns false without moving the cursor when there is no cursor or the column is
		// missing.
		if (cursor == null || column < 0) {
			return false;
		}
		// A cursor that has not started is moved to its first row, and an empty cursor gives
		// false. A cursor already on a row stays there and is only ever moved forward.
		if (cursor.isBeforeFirst() && !cursor.moveToFirst()) {
			return false;
		}
		// With rows 2, 5 and 9, seeking 5 stops on 5 and gives true. Seeking 7 next stops on 9 and
		// gives false. Seeking 9 then gives true without moving, so ascending seeks walk the
		// cursor only once.
		while (!cursor.isAfterLast() && cursor.getInt(column) < value) {
			cursor.moveToNext();
		}
		return !cursor.isAfterLast() && cursor.getInt(column) == value;
	}

	/**
	 * For each pair (kept raw contact, duplicate raw contact) the duplicate's links to other raw
	 * contacts (aggregation exceptions) are given to the kept one, before the duplicate goes.
	 */
	protected static void copyLinkedContactData(ContentResolver resolver,
			ArrayList<Pair<Integer, Integer>> relations) {
		// Operations from every pair are collected and applied together in one batch at the end.
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		for (Pair<Integer, Integer> relation : relations) {
			int kept = relation.first;
			int duplicate = relation.second;
			Cursor cursor = null;
			try {
				// Finds each exception row in which the duplicate appears on either side.
				cursor = resolver.query(AggregationExceptions.CONTENT_URI,
						new String[] { AggregationExceptions.RAW_CONTACT_ID1,
								AggregationExceptions.RAW_CONTACT_ID2, AggregationExceptions.TYPE },
						AggregationExceptions.RAW_CONTACT_ID1 + "=? OR " + AggregationExceptions.RAW_CONTACT_ID2 + "=?",
						new String[] { String.valueOf(duplicate), String.valueOf(duplicate) }, null);
				if (cursor == null) {
					continue;
				}
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
					int id1 = cursor.getInt(0);
					int id2 = cursor.getInt(1);
					// The partner is whichever side is not the duplicate. For example, with row
					// (12, 4), duplicate 4 and kept 8, the partner is 12, and (8, 12) is written
					// with the row's type.
					int other = id1 == duplicate ? id2 : id1;
					// A link to the kept raw contact itself is skipped, since copying it would tie
					// the kept raw contact to itself.
					if (other == kept) {
						continue;
					}
					operations.add(ContentProviderOperation.newUpdate(AggregationExceptions.CONTENT_URI)
							.withValue(AggregationExceptions.TYPE, cursor.getInt(2))
							.withValue(AggregationExceptions.RAW_CONTACT_ID1, kept)
							.withValue(AggregationExceptions.RAW_CONTACT_ID2, other)
							.build());
				}
			} finally {
				MoreCloseables.closeQuietly(TAG, cursor);
			}
		}
		// When no pair had a link to copy, no batch is sent.
		if (operations.isEmpty()) {
			return;
		}
		// A failed batch is only logged; the caller is not told, and none of the links are copied.
		try {
			resolver.applyBatch(ContactsContract.AUTHORITY, operations);
		} catch (Exception e) {
			Log.warn(TAG, "Linked contact data not copied: " + e);
		}
	}

	/** True when the contacts provider holds no settings row of the account. */
	public static boolean isAccountSettingsEmpty(ContentResolver resolver, String accountType,
			String accountName) {
		Cursor cursor = null;
		try {
			cursor = resolver.query(Settings.CONTENT_URI, new String[] { Settings.ACCOUNT_NAME },
					Settings.ACCOUNT_TYPE + "=? AND " + Settings.ACCOUNT_NAME + "=?",
					new String[] { accountType, accountName }, null);
			// A null cursor also counts as no settings row.
			return cursor == null || cursor.getCount() == 0;
		} finally {
			MoreCloseables.closeQuietly(TAG, cursor);
		}
	}

	/** Adds the account's settings row: its contacts are synced and shown. */
	public static void insertAccountSettings(ContentResolver resolver, String accountType,
			String accountName) {
		// An empty account name inserts nothing; the account type is not checked.
		if (TextUtils.isEmpty(accountName)) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(Settings.ACCOUNT_TYPE, accountType);
		values.put(Settings.ACCOUNT_NAME, accountName);
		values.put(Settings.UNGROUPED_VISIBLE, 1);
		values.put(Settings.SHOULD_SYNC, 1);
		resolver.insert(Settings.CONTENT_URI, values);
	}
}
