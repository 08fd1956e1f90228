/*
 * Copies queued server-side contact changes into the Android contacts provider for one account, in
 * pages of up to 50 queued entries. writeBackContacts keeps calling writeBackBatch while the sync
 * state is unfinished. Each batch reads the queued rows, resolves their target account and creates
 * any needed groups first. It then inserts, updates or deletes raw contacts and their data rows.
 * Handled queue rows are set to state 0 or deleted, and the local sync table is updated in the
 * app's own provider, so later page queries no longer return them. When no page is left,
 * aggregation exceptions are rewritten from the join table and the account is marked synced.
 */
package cn.sybedor.android.service.impl.telephony;

import android.content.ContentProviderOperation;
import android.content.ContentProviderOperation.Builder;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.AggregationExceptions;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.util.TimingLogger;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.provider.KssProvider;
import cn.sybedor.android.provider.contact.ContactJoinData;
import cn.sybedor.android.provider.contact.ContactRemoteData;
import cn.sybedor.android.provider.contact.ContactSyncData;
import cn.sybedor.android.provider.contact.ContactWriteBackData;
import cn.sybedor.android.sdk.exception.KscException;
import cn.sybedor.android.sdk.model.kcloud.ContactData;
import cn.sybedor.android.sdk.model.kcloud.ContactsContractCompat;
import cn.sybedor.android.sdk.model.kcloud.ContactsContractCompat$RawContacts;
import cn.sybedor.android.sdk.model.kcloud.ServerContact;
import cn.sybedor.android.service.impl.telephony.model.ContactAccount;
import cn.sybedor.android.service.impl.telephony.model.ContactDataInfo;
import cn.sybedor.android.service.impl.telephony.model.ContactDataInfo$DataInfo;
import cn.sybedor.android.utils.MoreCloseables;
import cn.sybedor.android.utils.ObtainableContentValues;
import cn.sybedor.android.utils.SQLUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map.Entry;

import org.apache.http.util.LangUtils;

public class ContactWriteBackHelper extends AbsDataExecHelper {

	static final String TAG = "WriteBackContactHelper";
	
	/**
	 * Returns false, skipping aggregation and markSynced, whenever a loop pass finds the sync
	 * state missing or finished. It returns true only after writeBackBatch reports an empty page.
	 * One GroupInfo instance is shared by every batch of the run.
	 */
	public static boolean writeBackContacts(ContactSyncServiceImpl context,
			ContentResolver resolver, String accountId,
			AccountTypeManager manager) throws OperationApplicationException,
			RemoteException, KscException {
		boolean getChangeAgain = true;
		GroupInfo groupInfo = new GroupInfo(resolver, manager);
		while (getChangeAgain) {
			if (!isWriteBackPending(context, accountId)) {
				return false;
			}
			getChangeAgain = writeBackBatch(resolver, accountId, manager,
					groupInfo);
		}
		// Runs once, after every page has been written back, not once per batch.
		updateAggregationExceptions(resolver, accountId);
		context.markSynced(accountId);
		
		return true;
	}

	/**
	 * A null sync state counts as not pending.
	 */
	private static boolean isWriteBackPending(ContactSyncServiceImpl context,
			String accountId) {
		SyncState state = context.prepareSyncState(accountId);
		return state != null && !state.isFinished();
	}

	/**
	 * Returns false only when the page query yields a null or empty cursor; any non-empty page
	 * returns true, so the caller keeps calling. The loop ends only because handled rows leave the
	 * selected state set, either by being set to 0 or by being deleted in the steps below.
	 */
	private static boolean writeBackBatch(ContentResolver resolver,
			String accountId, AccountTypeManager manager, GroupInfo groupInfo)
			throws OperationApplicationException, RemoteException, KscException {
		TimingLogger timings = new TimingLogger(TAG, "Write-back contact.");
		long cpuStartTime = SystemClock.currentThreadTimeMillis();
		long startTime = SystemClock.elapsedRealtime();

		int pentingCount = PENTING_COUNT;
		// The limit query parameter caps each page at PENTING_COUNT (50) queued rows.
		Uri uri = ContactWriteBackData.getAccountUri(accountId)
				.buildUpon().appendQueryParameter(
						"limit",
						String.valueOf(pentingCount)).build();
		// Fills the "%s IN ( %s )" format with the state column and the values 3, 2 and 1, so rows
		// already set to state 0 are not read again.
		String selection = SQLUtility.format(WRITE_BACK_STATE_SELECTION_FORMAT,
				new String[] { "state",
						SQLUtility.sqlValues(3, 2, 1) });
		Cursor cursor = null;
		Cursor rawCur = null;
		Cursor datCur = null;
		try {
			// Ordered by raw_cid ascending, matching the ascending _id order of the raw contacts
			// cursor that updateRawContact seeks through.
			cursor = resolver.query(uri, WriteBackIndexHolder.projection,
					selection, null, "raw_cid ASC");
			if (cursor == null || !cursor.moveToFirst()) {
				return false;
			}

			HashMap<Integer, Pair<Boolean, Integer>> mapVisible = loadContactVisibility(resolver);

			WriteBackIndexHolder dataHolder = new WriteBackIndexHolder(cursor);
			RawContactIndexHolder rawHolder = new RawContactIndexHolder();
			ContactDataIndexHolder contactHolder = new ContactDataIndexHolder();
			
			// getRawCids walks this cursor to its end, which is why the cursor is rewound before
			// the main loop below.
			ArrayList<Integer> rawCids = getRawCids(cursor);
			// Raw contacts and their data rows are fetched once for the whole page, restricted to
			// the raw ids in the page. Every update below shares these two cursors instead of
			// querying once per contact.
			String rawSelection = SQLUtility
					.format(RAW_CONTACT_SELECTION_FORMAT, new String[] { RawContacts._ID,
							SQLUtility.sqlValues(rawCids.toArray()) });
			rawSelection = SQLUtility.joinClauses(rawSelection,
					contactSelection, rawContactFlagSelection);
			
			String dataSelection = SQLUtility
					.format(RAW_CONTACT_SELECTION_FORMAT, new String[] {
							Data.RAW_CONTACT_ID,
							SQLUtility.sqlValues(rawCids.toArray()) });
			dataSelection = SQLUtility.joinClauses(dataSelection,
					dataNotNullSelection, dataFlagSelection);

			rawCur = resolver.query(RawContacts.CONTENT_URI, rawContactProjection,
					rawSelection, null, RawContacts._ID + " ASC");
			datCur = resolver.query(Data.CONTENT_URI, dataProjection, dataSelection,
					null, rawContactOrder);
			// Either cursor may be null; the index holders are bound to them regardless.
			if (rawCur != null) {
				rawCur.moveToFirst();
			}
			if (datCur != null) {
				datCur.moveToFirst();
			}

			rawHolder.bindColumnIndexes(rawCur);
			contactHolder.bindColumnIndexes(datCur);

			Uri syncUri = ContactSyncData.getAccountUri(accountId);
			Uri remoteUri = ContactRemoteData.getAccountUri(accountId);

			// Queue ids whose account the manager cannot resolve; they are not written back but
			// are marked handled below.
			HashSet<Integer> allWrong = new HashSet<Integer>();
			ArrayList<ServerContactInfo> infos = new ArrayList<ServerContactInfo>(PENTING_COUNT);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				int localId = cursor.getInt(dataHolder.idIndex);
				String accountType = cursor.getString(dataHolder.accountTypeIndex);
				String accountName = cursor.getString(dataHolder.accountNameIndex);
				String dataSet = cursor.getString(dataHolder.dataSetIndex);
				ContactAccount accountKey = new ContactAccount(accountName, accountType, dataSet);
				ContactAccount resolvedAccount = manager.findAccount(accountId, accountKey);
				
				if (resolvedAccount == null) {
					allWrong.add(localId);
				} else {
					ServerContactInfo info = new ServerContactInfo();
					// Ids of 0 or less get no remote URI, so later steps that clear state through
					// remoteUri skip them.
					if (localId > 0) {
						info.remoteUri = ContentUris
								.withAppendedId(remoteUri, localId);
					}
					info.localAccount = accountKey;
					info.resolvedAccount = resolvedAccount;
					info.rawContactId = cursor
							.getInt(dataHolder.rawCidIndex);
					int syncId = cursor.getInt(dataHolder.syncIdIndex);
					// A sync id above 0 points to an existing row in the local sync table;
					// otherwise syncUri stays null.
					if (syncId > 0) {
						info.syncUri = ContentUris.withAppendedId(
								syncUri, syncId);
					}
					info.state = cursor.getInt(dataHolder.stateIndex);
					info.version = cursor.getInt(dataHolder.cverIndex);
					String json = cursor.getString(dataHolder.jsonIndex);
					info.serverContact = ServerContact.createFromJson(json);
					
					// Group titles used by group_membership entries are requested now, so
					// createPendingGroups can create them all before any data row refers to them.
					HashMap<String, ArrayList<ContactData>> datas = info.serverContact.getDatas();
					ArrayList<ContactData> groupDatas = datas == null ? null : datas.get("group_membership");
					if (groupDatas != null) {
						for (ContactData group : groupDatas) {
							groupInfo.requestGroup(resolvedAccount,
									group.getValue("group_name"));
						}
					}
					
					infos.add(info);
				}
				
				cursor.moveToNext();
			}
			
			// Ensure all groups be created before update contact
			groupInfo.createPendingGroups();
			
			// Mark entries without a matching local account as synced
			HashSet<Integer> skipedStopped = allWrong;
			// Setting state 0 takes these rows out of the next page query; the selection matches
			// their queue _id values.
			if (!skipedStopped.isEmpty()) {
				String selectionStoped = SQLUtility.format(
						WRITE_BACK_SKIP_STOPPED_FORMAT, new String[] { RawContacts._ID,
						SQLUtility.sqlValues(skipedStopped.toArray()) });
				ContentValues values = ObtainableContentValues.obtainWithCapacity(1);
				values.put("state", 0);
				resolver.update(remoteUri, values, selectionStoped, null);
				ObtainableContentValues.release(values);
			}

			int skipedUnchanged = 0;
			int skipedDataChange = 0;
			int statAdd = 0;
			int statUpd = 0;
			int statDel = 0;
			int statSkipDel = 0;
			for (ServerContactInfo info : infos) {
				// For example, state 3 always means delete; state 2 with raw id 7 means update;
				// raw id 0 with any state other than 3 means insert.
				int type = info.state == 3 ? WRITE_BACK_TYPE_DELETE
						: info.rawContactId > 0 ? WRITE_BACK_TYPE_UPDATE : WRITE_BACK_TYPE_INSERT;
				switch (type) {
				case WRITE_BACK_TYPE_INSERT:
					insertRawContact(resolver, accountId, info, groupInfo);
					statAdd++;
					break;
				case WRITE_BACK_TYPE_UPDATE:
					int result = updateRawContact(resolver, info, groupInfo, rawCur, rawHolder,
							datCur, contactHolder, mapVisible);
					// -1 means the entry was dropped because the local raw contact was missing or
					// its version had changed. 0 means there was nothing to write, and 1 means the
					// contacts provider was changed.
					switch (result) {
					case -1:
						skipedDataChange++;
						break;
					case 0:
						skipedUnchanged++;
						break;
					case 1:
						statUpd++;
						break;
					}
					break;
				case WRITE_BACK_TYPE_DELETE:
					deleteRawContact(resolver, info);
					// Delete entries with no local raw contact only clear their sync and queue
					// rows, so they are counted separately.
					if (info.rawContactId > 0) {
						statDel++;
					} else {
						statSkipDel++;
					}
					break;
				}
			}

			timings.addSplit("Write-back contact completed.");
			timings.dumpToLog();
			long nowTime = SystemClock.elapsedRealtime();
			long cpuEndTime = SystemClock.currentThreadTimeMillis();
			Log.info(TAG, "Skip write-back for account-stoped " + skipedStopped.size()
					+ ", unchanged " + skipedUnchanged
					+ ", skip-deleted " + statSkipDel
					+ ", data-changed " + skipedDataChange);
			Log.info(TAG, "Write-back contact for new " + statAdd + ", updated " + statUpd
					+ ", deleted " + statDel
					+ " Contact in " + (nowTime - startTime) + "ms(wall) "
					+ (cpuEndTime - cpuStartTime) + "ms(cpu)");

			// If return false, means server contact list is all synced.
			return true;
		} finally {
			// All three cursors are released in finally even when a provider call throws, and any
			// of them may still be null here.
			MoreCloseables.closeQuietly(TAG, cursor);
			MoreCloseables.closeQuietly(TAG, rawCur);
			MoreCloseables.closeQuietly(TAG, datCur);
		}
	}

	private static final String[] contactIdProjection = new String[]{ RawContacts.CONTACT_ID };
	/**
	 * Inserts a new raw contact and its data rows in one contacts batch. It then records the
	 * contact in the local sync table and clears the queue row in a second batch on the app's
	 * provider. Entries whose source id the resolved account rejects are only cleared; this check
	 * is skipped when the resolved account is AccountTypeManager.emptyAccount.
	 */
	private static void insertRawContact(ContentResolver resolver,
			String accountId, ServerContactInfo info, GroupInfo groupInfo)
			throws OperationApplicationException, RemoteException {
		ArrayList<ContentProviderOperation> contactOpers = new ArrayList<ContentProviderOperation>();
		ArrayList<ContentProviderOperation> opers = new ArrayList<ContentProviderOperation>();
		ServerContact serverContact = info.serverContact;
		
		String sourceId = serverContact.getAccountSourceId();		
		boolean isLocalContact = LangUtils.equals(info.resolvedAccount, AccountTypeManager.emptyAccount);
		if (!isLocalContact && !info.resolvedAccount.isValidId(sourceId)) {
			if (info.remoteUri != null) {
				ContentValues values = new ContentValues();
				values.put("state", 0);
				resolver.update(info.remoteUri, values, null, null);
			}
			return;
		}

		Builder builder = ContentProviderOperation
				.newInsert(RawContacts.CONTENT_URI);
		// Aggregation is disabled on insert; any joining is applied later through the exceptions
		// written by updateAggregationExceptions.
		builder.withValue(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_DISABLED);
		builder.withValue(RawContacts.ACCOUNT_NAME, info.resolvedAccount.accountName);
		builder.withValue(RawContacts.ACCOUNT_TYPE, info.resolvedAccount.accountType);
		// The data set column is written only where the compat layer defines it, and only when the
		// account has a non-null value.
		if (ContactsContractCompat$RawContacts.dataSet != null) {
			withOptionalValue(builder, ContactsContractCompat$RawContacts.dataSet, info.resolvedAccount.dataSet);
		}
		// Sync columns and the source id are copied only when the first sync entry's source_id is
		// accepted by the local account.
		ArrayList<ContactData> syncDatas = serverContact.getContactData("sync");
		if (syncDatas != null && !syncDatas.isEmpty()) {
			ContactData syncData = syncDatas.get(0);
			String sId = syncData.getValue("source_id");
			if (info.localAccount.isValidId(sId)) {
				String value = null;
				value = syncData.getValue("sync1");
				withOptionalValue(builder, RawContacts.SYNC1, value);
				value = syncData.getValue("sync2");
				withOptionalValue(builder, RawContacts.SYNC2, value);
				value = syncData.getValue("sync3");
				withOptionalValue(builder, RawContacts.SYNC3, value);
				value = syncData.getValue("sync4");
				withOptionalValue(builder, RawContacts.SYNC4, value);
				withOptionalValue(builder, RawContacts.SOURCE_ID, sId);
			}
		}
		// The raw contact insert is the first operation, so rawContactIndex is 0 and every data
		// insert back-references the id generated for it.
		contactOpers.add(builder.withYieldAllowed(true).build());
		int rawContactIndex = contactOpers.size() - 1;

		// Each data row that copyToValues accepts becomes one insert and rejected rows are
		// dropped. The pooled values object is released on every iteration.
		for (String mime : ContactData.PHONE_DATA_MIME_TYPE_SET) {
			ArrayList<ContactData> datas = serverContact.getContactData(mime);
			if (datas == null) {
				continue;
			}

			if (TextUtils.equals(mime, "photo")) {
				// Hard code for ignore photo.
				continue;
			}
			
			for (ContactData data : datas) {
				builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
				builder.withValueBackReference(Data.RAW_CONTACT_ID,
						rawContactIndex);

				ContentValues values = ObtainableContentValues.obtain();
				boolean skiped = !ContactDataHelper.copyToValues(data, values,
						groupInfo, info.resolvedAccount);
				if (!skiped) {
					builder.withValues(values);
					contactOpers.add(builder.build());
				}
				ObtainableContentValues.release(values);
			}
		}

		ContentProviderResult[] rs = resolver.applyBatch(
				ContactsContract.AUTHORITY,
				contactOpers);
		// rs[0] holds the raw contact insert result, from which the new raw id is parsed.
		long rawContactId = ContentUris.parseId(rs[0].uri);
		// The sync row is written only when a positive raw id came back; the queue row is cleared
		// in either case when it has a remote URI.
		if (rawContactId > 0) {
			builder = ContentProviderOperation.newInsert(
					ContactSyncData.getAccountUri(accountId));
			// Contact id & raw id
			int cid = findContactId(resolver, rawContactId);
			// findContactId yields 0 when the lookup fails, which is then stored as cid.
			builder.withValue("cid", cid);
			builder.withValue("raw_cid", rawContactId);
			// Basic account server
			builder.withValue("account_type", serverContact.getAccountType());
			builder.withValue("data_set", serverContact.getDataSet());
			builder.withValue("account_name", serverContact.getAccountName());
			// Unique local source id
			builder.withValue("source_id", serverContact.sourceId);
			// Key of server
			builder.withValue("sid", serverContact.serverId);
			// State of the server data after write-back to local complete.
			builder.withValue("state", 3);
			// Display states.
			builder.withValue("visible", true);
			// The join raw id starts out as the new raw contact's own id.
			builder.withValue("join_raw_cid", rawContactId);
			
			// For track
			builder.withValue("display_name", serverContact.getDisplayName());

			opers.add(builder.build());
		}

		if (info.remoteUri != null) {
			builder = ContentProviderOperation.newUpdate(info.remoteUri);
			builder.withValue("state", 0);
			opers.add(builder.build());
		}

		// The list is empty when no positive raw id came back and there is no remote URI.
		if (opers.isEmpty()) {
			return;
		}

		resolver.applyBatch(KssProvider.getAuthority(), opers);
	}

	/**
	 * Applies server changes to an existing raw contact by diffing its data rows against the
	 * server contact. It returns -1, 0 or 1, as tallied by writeBackBatch. The shared page cursors
	 * are repositioned with seekToValue rather than queried again.
	 */
	private static int updateRawContact(ContentResolver resolver,
			ServerContactInfo info, GroupInfo groupInfo,
			Cursor rawContactCursor, RawContactIndexHolder rawHolder,
			Cursor dataCursor, ContactDataIndexHolder contactHolder,
			HashMap<Integer, Pair<Boolean, Integer>> visibleMap)
			throws OperationApplicationException, RemoteException {
		ArrayList<ContentProviderOperation> contactOpers = new ArrayList<ContentProviderOperation>();
		ArrayList<ContentProviderOperation> opers = new ArrayList<ContentProviderOperation>();
		ServerContact serverContact = info.serverContact;
		int result = 0;
		
		// Move to correct position
		if (!seekToValue(rawContactCursor, rawHolder.idIndex,
				info.rawContactId)
				|| !seekToValue(dataCursor, contactHolder.rawContactIndex,
						info.rawContactId)) {
			// The queue row is deleted here rather than set to 0, which also removes it from later
			// page queries.
			Log.d(TAG, "Can't found any data for rowId: " + info.rawContactId);
			resolver.delete(info.remoteUri, null, null);
			return -1;
		}

		// The queue's cver must still equal the raw contact's version. For example, queued 4 but
		// now 5 means a local edit happened, so the entry is dropped.
		int currentVersion = rawContactCursor.getInt(rawHolder.versionIndex);
		if (currentVersion != info.version) {
			// Local version changed, drop this write-back entry.
			resolver.delete(info.remoteUri, null, null);
			return -1;
		}
		// This hash item is refreshed below with every accepted sync column change before
		// computeHash stores it.
		RawHashItem hashItem = readRawHashItem(rawContactCursor, rawHolder, visibleMap);

		// Write-back sync data if need
		ContentValues contactValues = ObtainableContentValues.obtain();
		ArrayList<ContactData> syncDatas = serverContact.getContactData("sync");
		if (syncDatas != null && !syncDatas.isEmpty()) {
			ContactData syncData = syncDatas.get(0);
			String sId = syncData.getValue("source_id");
			if (info.localAccount.isValidId(sId)) {
				String sync1 = syncData.getValue("sync1");
				String sync2 = syncData.getValue("sync2");
				String sync3 = syncData.getValue("sync3");
				String sync4 = syncData.getValue("sync4");
				// putIfChanged adds only non-null values that differ from the cursor's values; the
				// hash item follows each accepted change, so the stored hash reflects what is
				// written.
				if (putIfChanged(contactValues, RawContacts.SYNC1, sync1, rawContactCursor, rawHolder.syncIndex1)) {
					hashItem.sync1 = sync1;
				}
				if (putIfChanged(contactValues, RawContacts.SYNC2, sync2, rawContactCursor, rawHolder.syncIndex2)) {
					hashItem.sync2 = sync2;
				}
				if (putIfChanged(contactValues, RawContacts.SYNC3, sync3, rawContactCursor, rawHolder.syncIndex3)) {
					hashItem.sync3 = sync3;
				}
				if (putIfChanged(contactValues, RawContacts.SYNC4, sync4, rawContactCursor, rawHolder.syncIndex4)) {
					hashItem.sync4 = sync4;
				}
			}
		}
		// One raw contact update carries all changed sync columns and adds one version step. The
		// values are cleared so the data pass can reuse them.
		if (contactValues.size() > 0) {
			currentVersion++;
			Builder builder = ContentProviderOperation.newUpdate(
					ContentUris.withAppendedId(RawContacts.CONTENT_URI,
							info.rawContactId));
			builder.withValues(contactValues);
			contactOpers.add(builder.build());
			contactValues.clear();
		}

		// Calculate changed data
		ContactDataInfo dataInfo = new ContactDataInfo();
		// Walks every data row of this raw contact in the shared data cursor, leaving the cursor
		// on the first row of the next raw contact.
		while (!dataCursor.isAfterLast()
				&& dataCursor.getInt(contactHolder.rawContactIndex) == info.rawContactId) {
			// Ignore wrong data.
			ContactData localData = ContactDataHelper.readContact(dataCursor,
					contactHolder, groupInfo.getGroupTitles());
			if (localData != null && localData.isValid()) {
				// Local and server rows are paired by MIME type in order: the first remaining
				// server entry of that type is removed and compared, so the second local phone
				// pairs with the second server phone. Removed entries no longer appear in the
				// server lists walked by the insert pass below.
				ArrayList<ContactData> serverDatas = serverContact
						.getContactData(localData.mimeType);
				ContactData serverData = serverDatas == null
						|| serverDatas.isEmpty() ? null : serverDatas
						.remove(0);
				// Equal rows are recorded in dataInfo with flag 0. Changed rows are updated and
				// recorded with flag 1, or deleted when the server list has run out.
				if (LangUtils.equals(localData, serverData)) {
					// data not change, remain it.
					ContactDataInfo$DataInfo dinfo = new ContactDataInfo$DataInfo(dataCursor, contactHolder, 0);
					dataInfo.addDataInfo(dinfo);
				} else {
					// The version count is raised even when the server value turns out not to be
					// writable.
					currentVersion++;
					int id = dataCursor.getInt(contactHolder.idIndex);
					Uri uri = ContentUris.withAppendedId(Data.CONTENT_URI, id);
					if (serverData == null) {
						// Deleted in server, delete in local.
						contactOpers.add(ContentProviderOperation
								.newDelete(uri).build());
					} else {
						// Data changed in server, update for this data item.
						boolean canWrite = ContactDataHelper.copyToValues(
								serverData, contactValues, groupInfo,
								info.resolvedAccount);
						if (canWrite) {
							Builder builder = ContentProviderOperation
									.newUpdate(uri);
							builder.withValues(contactValues);
							contactOpers.add(builder.build());
							contactValues.clear();
							ContactDataInfo$DataInfo dinfo = new ContactDataInfo$DataInfo(dataCursor, contactHolder, 1);
							dataInfo.addDataInfo(dinfo);
						}
					}
				}
			}

			// move next.
			dataCursor.moveToNext();
		}

		// Data deleted in local, insert them.
		SparseArray<String> afterInsertMimeTypes = new SparseArray<String>();
		HashMap<String, ArrayList<ContactData>> datas = serverContact
				.getDatas();
		if (datas != null && !datas.isEmpty()) {
			for (Entry<String, ArrayList<ContactData>> entry : datas
					.entrySet()) {
				String mime = entry.getKey();
				ArrayList<ContactData> serverDatas = entry.getValue();
				// Keys rejected by isSupportedKey, and null or empty lists, are skipped.
				if (!ContactDataHelper.isSupportedKey(mime)
						|| serverDatas == null || serverDatas.isEmpty()) {
					continue;
				}

				for (ContactData serverData : serverDatas) {
					boolean canWrite = ContactDataHelper.copyToValues(
							serverData, contactValues, groupInfo,
							info.resolvedAccount);
					if (canWrite) {
						Builder builder = ContentProviderOperation
								.newInsert(Data.CONTENT_URI);
						builder.withValues(contactValues);
						builder.withValue(Data.RAW_CONTACT_ID, info.rawContactId);
						afterInsertMimeTypes.put(contactOpers.size(), serverData.getLocalMimeType());
						contactOpers.add(builder.build());
						contactValues.clear();
					}
				}
			}
		}

		ContentProviderResult[] rs = null;
		// When nothing needs writing, no contacts batch runs and result stays 0, but the sync and
		// queue rows below are still updated.
		if (!contactOpers.isEmpty()) {
			rs = resolver.applyBatch(ContactsContract.AUTHORITY,
					contactOpers);

			for (int i = 0; i < afterInsertMimeTypes.size(); i++) {
				int index = afterInsertMimeTypes.keyAt(i);
				String mimeType = afterInsertMimeTypes.valueAt(i);
				// Ids of inserted data rows are known only after the batch succeeds, so they are
				// added to dataInfo with flag 0 here.
				int id = (int) ContentUris.parseId(rs[index].uri);
				ContactDataInfo$DataInfo dinfo = new ContactDataInfo$DataInfo(id, mimeType, 0);
				dataInfo.addDataInfo(dinfo);
			}
			
			result = 1;
		}

		// Finally, update state of local sync table
		Builder builder = ContentProviderOperation.newUpdate(info.syncUri);
		builder.withValue("hash", computeHash(hashItem, null));
		builder.withValue("cver", currentVersion);
		builder.withValue("data_info", dataInfo.toString());

		opers.add(builder.build());

		builder = ContentProviderOperation.newUpdate(info.remoteUri);
		builder.withValue("state", 0);
		opers.add(builder.build());

		resolver.applyBatch(KssProvider.getAuthority(), opers);
		
		return result;
	}

	/**
	 * Returns the contact id of a raw contact, or 0 when the row is absent or the query throws;
	 * the exception is logged, not rethrown.
	 */
	private static int findContactId(ContentResolver resolver, long rowId) {
		Cursor cursor = null;
		try {
			Uri uri = ContentUris.withAppendedId(RawContacts.CONTENT_URI, rowId);
			cursor = resolver.query(uri, contactIdProjection, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(RawContacts.CONTACT_ID);
				return cursor.getInt(index);
			}
		} catch (Exception e) {
			Log.info(TAG, "Failed found contact by raw_id:" + rowId, e);
		} finally {
			MoreCloseables.closeQuietly(TAG, cursor);
		}
		return 0;
	}

	/**
	 * Deletes the local raw contact, then removes the sync row and clears the queue row. Entries
	 * without a raw id perform only the last two steps.
	 */
	private static void deleteRawContact(ContentResolver resolver,
			ServerContactInfo info) throws RemoteException, KscException {
		if (info.rawContactId > 0) {
			Uri uri = ContentUris.withAppendedId(RawContacts.CONTENT_URI,
					info.rawContactId);
			resolver.delete(uri, null, null);

			// Assert deleteRawContact success
			ArrayList<ContentProviderOperation> operas = new ArrayList<ContentProviderOperation>();
			// The batch repeats the delete and then asserts that no row at this URI still matches
			// contactSelection. A failed assertion throws OperationApplicationException, which is
			// rethrown as KscException with code 500005.
			operas.add(ContentProviderOperation.newDelete(uri).build());
			ContentProviderOperation assertOper = ContentProviderOperation
					.newAssertQuery(uri).withSelection(contactSelection, null)
					.withExpectedCount(0).build();
			operas.add(assertOper);
			try {
				resolver.applyBatch(ContactsContract.AUTHORITY, operas);
			} catch (OperationApplicationException e) {
				throw new KscException(500005,
						"Contact not be deleted when write-back", e);
			}
		}

		if (info.syncUri != null) {
			resolver.delete(info.syncUri, null, null);
		}

		if (info.remoteUri != null) {
			ContentValues values = ObtainableContentValues
					.obtainWithCapacity(1);
			values.put("state", 0);
			resolver.update(info.remoteUri, values, null, null);
			ObtainableContentValues.release(values);
		}
	}

	/**
	 * Produces "pre_join_raw_cid_min<>join_raw_cid_min", selecting join rows whose earlier minimum
	 * joined raw id differs from the current one.
	 */
	private static final String AUTO_CONTACT_SELECTION = String.format("%s%s%s",
			"pre_join_raw_cid_min", "<>", "join_raw_cid_min");
	
	/**
	 * For each selected row, writes KEEP_SEPARATE between the previous join id and the raw id when
	 * they differ. It writes KEEP_TOGETHER between the raw id and the current minimum when those
	 * differ. For example, raw 12 with minimum 9 gets the pair (12, 9), while a row whose minimum
	 * is itself gets no keep-together pair. All exceptions are applied in one batch.
	 */
	private static void updateAggregationExceptions(
			ContentResolver resolver, String accountId)
			throws OperationApplicationException, RemoteException {
		Uri joinUri = ContactJoinData.getAccountUri(accountId);
		String selection = AUTO_CONTACT_SELECTION;
		Cursor cursor = null;
		try {
			cursor = resolver.query(joinUri, null, selection, null, null);
			int indexPreJoin = cursor.getColumnIndex("pre_join_cid");
			int indexJoin = cursor.getColumnIndex("join_raw_cid_min");
			int indexRaw = cursor.getColumnIndex("raw_cid");

			ArrayList<ContentProviderOperation> opers = new ArrayList<ContentProviderOperation>();
			cursor.moveToFirst();
			int updSeparateCount = 0;
			int updAggregationCount = 0;
			while (!cursor.isAfterLast()) {
				String preJoin = cursor.getString(indexPreJoin);
				String join = cursor.getString(indexJoin);
				String raw = cursor.getString(indexRaw);
				
				// Should be separated.
				if (!TextUtils.equals(preJoin, raw)) {
					Builder builder = ContentProviderOperation.newUpdate(AggregationExceptions.CONTENT_URI);
					builder.withValue(AggregationExceptions.RAW_CONTACT_ID1, preJoin);
					builder.withValue(AggregationExceptions.RAW_CONTACT_ID2, raw);
					builder.withValue(AggregationExceptions.TYPE, AggregationExceptions.TYPE_KEEP_SEPARATE);
					opers.add(builder.build());
					updSeparateCount++;
				}
				
				// Should be aggregated.
				if (!TextUtils.equals(join, raw)) {
					Builder builder = ContentProviderOperation.newUpdate(AggregationExceptions.CONTENT_URI);
					builder.withValue(AggregationExceptions.RAW_CONTACT_ID1, raw);
					builder.withValue(AggregationExceptions.RAW_CONTACT_ID2, join);
					builder.withValue(AggregationExceptions.TYPE, AggregationExceptions.TYPE_KEEP_TOGETHER);
					opers.add(builder.build());	
					updAggregationCount++;
				}
				cursor.moveToNext();
			}
			resolver.applyBatch(ContactsContract.AUTHORITY, opers);
			Log.info(TAG, "update join separate:" + updSeparateCount + " aggregation:" + updAggregationCount);
		} finally {
			MoreCloseables.closeQuietly(TAG, cursor);
		}
	}

	/**
	 * Collects non-null raw_cid values in cursor order, leaving the cursor after its last row.
	 */
	private static ArrayList<Integer> getRawCids(Cursor cursor) {
		ArrayList<Integer> rawIds = new ArrayList<Integer>();
		if (cursor != null) {
			int index = cursor.getColumnIndex("raw_cid");
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				if (!cursor.isNull(index)) {
					rawIds.add(cursor.getInt(index));
				}
			}
		}
		return rawIds;
	}

	/**
	 * Null values are left out of the operation instead of being written as null.
	 */
	private static void withOptionalValue(ContentProviderOperation.Builder builder, 
			String key, String value) {
			if (value != null) {
				builder.withValue(key, value);
			}
	}
	
	/**
	 * Puts the value and returns true only for a non-null value that differs from the cursor's
	 * current string, so null never clears a column. For example, local "a" with server "b" is
	 * put, while local "a" with server "a" is not.
	 */
	private static boolean putIfChanged(ContentValues values, String key, String value,
			Cursor cursor, int index) {
		if (value != null && !TextUtils.equals(cursor.getString(index), value)) {
			values.put(key, value);
			return true;
		}
		return false;
	}
	
	/**
	 * Each of these formats takes a column name followed by a comma-separated value list.
	 */
	private static final String WRITE_BACK_STATE_SELECTION_FORMAT = "%s IN ( %s )";
	
	private static final String WRITE_BACK_SKIP_STOPPED_FORMAT = "%s IN ( %s )";

	private static final String RAW_CONTACT_SELECTION_FORMAT = "%s IN ( %s )";

	/**
	 * Page size for the queue query, also used as the initial capacity of the per-page list.
	 */
	private static final int PENTING_COUNT = 50;

	/**
	 * Write-back kinds chosen per entry in writeBackBatch from its state and raw id.
	 */
	private static final int WRITE_BACK_TYPE_INSERT = 1;
	private static final int WRITE_BACK_TYPE_UPDATE = 2;
	private static final int WRITE_BACK_TYPE_DELETE = 3;

	/**
	 * Per-entry data built from one queue row and passed to the insert, update or delete step.
	 */
	private static class ServerContactInfo {
		/**
		 * Null when the queue id is 0 or less.
		 */
		Uri remoteUri;
		/**
		 * Null when sync_id is 0 or less.
		 */
		Uri syncUri;
		/**
		 * The account as stored in the queue row; its isValidId decides whether sync columns are
		 * copied.
		 */
		ContactAccount localAccount;
		/**
		 * The account found by the manager, used for the inserted raw contact and for data
		 * conversion; it may equal AccountTypeManager.emptyAccount.
		 */
		ContactAccount resolvedAccount;
		int rawContactId;
		int state;
		/**
		 * The queue's cver, compared with the raw contact's version before an update.
		 */
		int version;
		ServerContact serverContact;
	}

	/**
	 * Column indexes of the queue cursor, looked up once per page. getColumnIndex gives -1 for an
	 * absent column, and every index stays 0 if the cursor is null.
	 */
	private static class WriteBackIndexHolder {
		static String[] projection = { "_id",
				"sync_id",
				"raw_cid",
				"cver", "state",
				"display_name",
				"json", "account_type",
				"account_name", "data_set" };

		int idIndex;
		int syncIdIndex;
		int rawCidIndex;
		int cverIndex;
		int stateIndex;
		int displayNameIndex;
		int jsonIndex;
		int accountTypeIndex;
		int accountNameIndex;
		int dataSetIndex;

		public WriteBackIndexHolder(Cursor cursor) {
			if (cursor != null) {
				idIndex = cursor.getColumnIndex("_id");
				syncIdIndex = cursor
						.getColumnIndex("sync_id");
				rawCidIndex = cursor
						.getColumnIndex("raw_cid");
				cverIndex = cursor.getColumnIndex("cver");
				stateIndex = cursor.getColumnIndex("state");
				displayNameIndex = cursor
						.getColumnIndex("display_name");
				jsonIndex = cursor.getColumnIndex("json");
				accountTypeIndex = cursor
						.getColumnIndex("account_type");
				accountNameIndex = cursor
						.getColumnIndex("account_name");
				dataSetIndex = cursor
						.getColumnIndex("data_set");
			}
		}
	}

}
