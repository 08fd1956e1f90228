/*
 * Caches the contacts provider's group rows by account and group key, and creates missing groups
 * in one batch. The constructor queries every non-deleted group and maps each row to a known
 * account, or to the default account when its type and data set match none. It then records the
 * row id under the group's system id, or under its title when there is no system id. Callers queue
 * groups with requestGroup, which can be chained, and then call createPendingGroups, which inserts
 * them with applyBatch and caches the returned ids. getOrCreateGroupId does both steps for one
 * group, and lookups of unknown groups return -1.
 */
package cn.sybedor.android.service.impl.telephony;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Groups;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.sdk.model.kcloud.ContactsContractCompat;
import cn.sybedor.android.sdk.model.kcloud.ContactsContractCompat$RawContacts;
import cn.sybedor.android.service.impl.telephony.model.AccountType;
import cn.sybedor.android.service.impl.telephony.model.ContactAccount;
import cn.sybedor.android.utils.MoreCloseables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class GroupInfo {
	/**
	 * Used as the selection when loading, so groups the provider has flagged as deleted never
	 * enter the cache.
	 */
	private static final String notDeletedSelection = Groups.DELETED + "=0";

	private final ContentResolver resolver;
	private final AccountTypeManager accountTypeManager;
	// 如果Group已存在数据库中，直接保存AccountName-Title到GroupRowId的映射
	private final HashMap<String, HashMap<String, Long>> accountGroupIds = new HashMap<String, HashMap<String, Long>>();

	// 暂存的待添加的Group信息
	private final HashSet<Pair<ContactAccount, String>> pendingGroups = new HashSet<Pair<ContactAccount, String>>();

	/**
	 * Reverse map from row id back to the same key stored in accountGroupIds; it is filled only by
	 * putGroupId.
	 */
	private final SparseArray<String> groupTitlesById = new SparseArray<String>();

	/**
	 * Keys are system ids and values are the titles written when such a group is created, e.g.
	 * requesting "Contacts" inserts title "My Contacts" with system id "Contacts".
	 */
	private static final HashMap<String, String> SYSTEM_GROUP_TITLES = new HashMap<String, String>();
	static {
		SYSTEM_GROUP_TITLES.put("Contacts", "My Contacts");
		SYSTEM_GROUP_TITLES.put("Friends", "Friends");
		SYSTEM_GROUP_TITLES.put("Family", "Family");
		SYSTEM_GROUP_TITLES.put("Coworkers", "Coworkers");
	}

	public GroupInfo(ContentResolver resolver,
			AccountTypeManager accountTypeManager) {
		this.resolver = resolver;
		this.accountTypeManager = accountTypeManager;
		// Loading runs on the calling thread inside the constructor, so lookups work as soon as
		// the object exists.
		loadGroups();
	}

	private void loadGroups() {
		Cursor cursor = null;
		try {
			cursor = resolver.query(Groups.CONTENT_URI,
					null, notDeletedSelection, null, null);
			// With no cursor the cache stays empty, and every lookup returns -1 until groups are
			// created here.
			if (cursor == null)
				return;

			int idIndex = cursor.getColumnIndex(Groups._ID);
			int titleIndex = cursor.getColumnIndex(Groups.TITLE);
			int systemIdIndex = cursor.getColumnIndex(Groups.SYSTEM_ID);
			int accountNameIndex = cursor.getColumnIndex(Groups.ACCOUNT_NAME);
			int accountTypeIndex = cursor.getColumnIndex(Groups.ACCOUNT_TYPE);
			// -1 when the data set column is unavailable
			int dataSetIndex = ContactsContractCompat$RawContacts.dataSet == null ? -1
					: cursor.getColumnIndex(ContactsContractCompat$RawContacts.dataSet);
			// The account type list is fetched once and reused for every row.
			List<AccountType> accounts = accountTypeManager
					.getAccountTypes(true);
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				long rowId = cursor.getLong(idIndex);
				String title = cursor.getString(titleIndex);
				String systemId = cursor.getString(systemIdIndex);
				String accountName = cursor.getString(accountNameIndex);

				ContactAccount account = findAccount(accounts, cursor
						.getString(accountTypeIndex), dataSetIndex < 0 ? null
						: cursor.getString(dataSetIndex), accountName);

				// System groups are keyed by system id, so a row with system id "Contacts" and
				// title "My Contacts" is found under "Contacts"; user groups are keyed by their
				// title.
				if (TextUtils.isEmpty(systemId))
					systemId = title;
				putGroupId(account, systemId, rowId);
			}
		} finally {
			MoreCloseables.closeQuietly("GroupInfo", cursor);
		}

	}

	/**
	 * Returns a new account with the row's name only when both type and data set match a known
	 * type; otherwise rows fall into the default account's bucket, where a later row with the same
	 * key overwrites an earlier one.
	 */
	private ContactAccount findAccount(List<AccountType> accountTypes,
			String type, String dataSet, String name) {
		if (accountTypes == null || accountTypes.isEmpty())
			return AccountTypeManagerImpl.DEFAULT_ACCOUNT;
		for (AccountType at : accountTypes) {
			if (TextUtils.equals(at.accountType, type)
					&& TextUtils.equals(at.dataSet, dataSet)) {
				return new ContactAccount(name, type, dataSet);
			}
		}
		return AccountTypeManagerImpl.DEFAULT_ACCOUNT;
	}

	/**
	 * A stored id of zero or less counts as missing. Creation flushes every queued group, not just
	 * this one, and the result is still -1 if the account can't create groups or the batch fails.
	 */
	public long getOrCreateGroupId(ContactAccount account, String groupTitle) {
		long rowId = getGroupId(account, groupTitle);
		if (rowId <= 0) {
			requestGroup(account, groupTitle);
			createPendingGroups();
		}
		return getGroupId(account, groupTitle);
	}

	public long getGroupId(ContactAccount account, String groupTitle) {
		// Entries are keyed by account.toString(), so accounts with equal strings share one set of
		// group ids.
		HashMap<String, Long> groupIds = accountGroupIds.get(account.toString());
		Long id = null;
		if (groupIds != null) {
			id = groupIds.get(groupTitle);
		}
		return id == null ? -1 : id;
	}

	public GroupInfo requestGroup(ContactAccount account, String groupTitle) {
		// Only uncached groups are queued; returning this lets several requests be chained before
		// createPendingGroups.
		if (getGroupId(account, groupTitle) <= 0) {
			pendingGroups.add(Pair.create(account, groupTitle));
		}
		return this;
	}

	public void createPendingGroups() {
		if (pendingGroups.isEmpty())
			return;
		List<Pair<ContactAccount, String>> succeeded = new ArrayList<Pair<ContactAccount, String>>();
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		for (Pair<ContactAccount, String> pending : pendingGroups) {
			// Skipped groups are logged but not retried, because a successful batch clears the
			// whole pending set, these included.
			if (!pending.first.canCreateGroup()) {
				Log.d("GroupInfo", String.format(
						"Group(%s) can't be create on account:%s", pending.second
								, pending.first));
				continue;
			}
			ContentProviderOperation.Builder builder = ContentProviderOperation
					.newInsert(Groups.CONTENT_URI);
			// A title matching a system id is inserted with its display title plus that system id,
			// so loadGroups later keys it the same way.
			String systemTitle = SYSTEM_GROUP_TITLES.get(pending.second);
			if (TextUtils.isEmpty(systemTitle)) {
				builder.withValue(Groups.TITLE, pending.second);
			} else {
				builder.withValue(Groups.TITLE, systemTitle);
				builder.withValue(Groups.SYSTEM_ID, pending.second);
			}
			builder.withValue(Groups.ACCOUNT_NAME, pending.first.accountName);
			builder.withValue(Groups.ACCOUNT_TYPE, pending.first.accountType);
			// The data set is written only when the compat column exists and the account has a
			// non-empty one.
			if (ContactsContractCompat$RawContacts.dataSet != null
					&& !TextUtils.isEmpty(pending.first.dataSet)) {
				builder.withValue(ContactsContractCompat$RawContacts.dataSet, pending.first.dataSet);
			}
			ops.add(builder.build());
			// succeeded stays index-aligned with ops, so results[i] belongs to succeeded.get(i).
			succeeded.add(pending);
		}

		try {
			ContentProviderResult[] results = resolver.applyBatch(
					ContactsContract.AUTHORITY, ops);
			for (int i = 0; i < results.length; i++) {
				Pair<ContactAccount, String> pending = succeeded.get(i);
				ContentProviderResult result = results[i];
				// Cached under the requested key, not the display title, matching how loadGroups
				// keys system groups.
				putGroupId(pending.first, pending.second, ContentUris
						.parseId(result.uri));
			}
			// Cleared only after the whole batch succeeds; on an exception everything stays queued
			// and the next call retries it all.
			pendingGroups.clear();
		} catch (Exception e) {
			Log.d("GroupInfo", "Failed create groups:" + succeeded, e);
		}
	}

	private void putGroupId(ContactAccount account, String groupTitle,
			long rowId) {
		String accountName = account.toString();
		HashMap<String, Long> groupIds = accountGroupIds.get(accountName);
		if (groupIds == null) {
			groupIds = new HashMap<String, Long>();
			accountGroupIds.put(accountName, groupIds);
		}

		groupIds.put(groupTitle, rowId);
		// The row id is narrowed to int for the sparse array key.
		groupTitlesById.put((int)rowId, groupTitle);
	}

	/**
	 * Returns the live array, so groups created later appear in it.
	 */
	public SparseArray<String> getGroupTitles() {
		return groupTitlesById;
	}
}
