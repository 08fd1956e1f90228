/*
 * Pushes locally changed contacts to the cloud in batches and writes the server's answers back to
 * the local sync rows and the contacts provider. syncUploadContacts drives the loop, and
 * getUploadServerContacts reads up to 50 pending rows per batch. appendUploadContact joins each
 * row with its raw contact and data rows, and one local operation per row is queued, keyed by
 * source id. After the upload, each returned AddContact decides whether that operation records a
 * new server id, links the row to an existing server contact, or becomes the delete of a
 * duplicate. sourceMap and syncMap, filled once by loadSourceIdMaps and updated per batch, carry
 * the known source-id and server-id links from one batch to the next.
 */
package cn.sybedor.android.service.impl.telephony;

import android.content.ContentProviderOperation;
import android.content.ContentProviderOperation.Builder;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.util.TimingLogger;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.provider.KssProvider;
import cn.sybedor.android.provider.contact.ContactRemoteData;
import cn.sybedor.android.provider.contact.ContactSyncData;
import cn.sybedor.android.provider.contact.ContactUploadData;
import cn.sybedor.android.sdk.exception.KscException;
import cn.sybedor.android.sdk.internal.KCloudApi;
import cn.sybedor.android.sdk.internal.OAuthApi;
import cn.sybedor.android.sdk.model.kcloud.AddContacts;
import cn.sybedor.android.sdk.model.kcloud.AddContacts.AddContact;
import cn.sybedor.android.sdk.model.kcloud.ContactData;
import cn.sybedor.android.sdk.model.kcloud.ServerContact;
import cn.sybedor.android.sdk.model.kcloud.ServerContacts;
import cn.sybedor.android.service.impl.telephony.model.ContactAccount;
import cn.sybedor.android.service.impl.telephony.model.ContactDataInfo;
import cn.sybedor.android.service.impl.telephony.model.ContactDataInfo$DataInfo;
import cn.sybedor.android.utils.MoreCloseables;
import cn.sybedor.android.utils.SQLUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UploadContactHelper extends AbsDataExecHelper {

	/**
	 * Readers resolve positions by name through UploadContactHelper$UploadDataIndexHolder, so
	 * order here is free; data_info is fetched but that holder does not read it.
	 */
	private final static String[] uploadProjection = new String[]{
		"_id",
		"json",
		"join_source_id",
		"raw_cid",
		"state", 
		"data_info",
		"sid",
		"source_id",
		"account_type",
		"data_set",
		"account_name",
		};
	
	/**
	 * Selects only pending rows: states 0 and 1 are sent as changes and 2 as deletions, matching
	 * the switch in getUploadServerContacts. Rows set to state 3 after upload drop out of later
	 * batches.
	 */
	private final static String uploadSelection = SQLUtility.format("%s IN ( %s )",
			"state", SQLUtility.sqlValues(2, 1, 0));
	
	/**
	 * Visits upload rows in ascending raw contact id, the same direction as the raw contact cursor
	 * sorted by idOrder.
	 */
	private final static String rawCidOrder = "raw_cid ASC";
	private final static String idOrder = "_id ASC";
	
	/**
	 * Sends one upload in which each version-0 remote row appears only as a deleted server id.
	 * Nothing is sent when there are none, any upload failure is rethrown with its cause, and the
	 * cursor is closed in every case.
	 */
	private static void deleteZeroVersionContacts(ContentResolver cr, 
			String account, OAuthApi api, String opver) throws Exception {
		Cursor c = null;
		try {
			c = cr.query(ContactRemoteData.getAccountUri(account),
					new String[]{"sid"},
					SQLUtility.format("%s=?", "version"),
					new String[]{"0"}, null);
			if (c == null) {
				return;
			}
			int sid_index = c.getColumnIndex("sid");
			ServerContacts scs = new ServerContacts();
			// On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop
			// body never runs.
			c.moveToFirst();
			while (!c.isAfterLast()) {
				ServerContact sc = new ServerContact();
				sc.serverId = c.getString(sid_index);
				sc.deleted = true;
				scs.addContact(sc);
				c.moveToNext();
			}
			try {
				if (scs.getContacts() != null && scs.getContacts().size() > 0) {
					KCloudApi.uploadContacts(api, scs, opver);
					Log.debug("UploadContactHelper", String.format("delete %d contact which version is Zero.", scs.getContacts().size()));
				}
			}
			catch (Exception e) {
				throw new Exception("clear zero base version server contact failed", e);
			}
		} finally {
			MoreCloseables.closeQuietly("UploadContactHelper", c);
		}
	}
	
	/**
	 * Marks every version-0 remote row of the account with state 1 without contacting the server.
	 */
	private static void markZeroVersionContacts(ContentResolver cr, String account) {
		Uri accountUri = ContactRemoteData.getAccountUri(account);
		
		String selection = SQLUtility.placeholderEquals("version");
		String[] selectionArgs = new String[]{"0"};
		ContentValues vs = new ContentValues();
		vs.put("state", 1);
		cr.update(accountUri, vs, selection, selectionArgs);
	}
	
	/**
	 * Returns null when no pending row exists, otherwise the contacts to send in this batch.
	 * deleteOps receives, per source id, the raw contact id and a local operation for each handled
	 * row, so a later row with the same source id replaces an earlier one.
	 */
	private static ServerContacts getUploadServerContacts(ContentResolver cr,
			String account, HashMap<String, Pair<Integer, Builder>> deleteOps,
			AccountTypeManager accountTypes,
			SparseArray<String> groupTitles,
            HashMap<Integer, Pair<Boolean, Integer>> visibilities) {
		Uri uploadUri = ContactUploadData.buildUri(account);
		Uri dataUri = ContactSyncData.getAccountUri(account);
		
		// The limit parameter caps a batch at 50 rows; the caller repeats until a batch queues no
		// operation.
		uploadUri = uploadUri.buildUpon().
			appendQueryParameter("limit", String.valueOf(50)).
			build();
		Cursor c = null, 
				rawContacts = null, rawDatas= null;
		try {
			c = cr.query(uploadUri, uploadProjection, uploadSelection, 
					null, rawCidOrder);
			if (c == null || !c.moveToFirst()) {
				return null;
			}
			
			UploadContactHelper$UploadDataIndexHolder dataHolder = new UploadContactHelper$UploadDataIndexHolder();
			RawContactIndexHolder raIndex = new RawContactIndexHolder();
			ContactDataIndexHolder cdIndex = new ContactDataIndexHolder();
			
			dataHolder.readIndexes(c);
			
			ServerContacts scs = new ServerContacts();
			// Only non-deleted rows contribute ids. If every row has state 2, the raw contact and
			// data cursors stay null and only the delete branch runs.
			String rawIds = collectRawContactIds(c, dataHolder);
			
			if (!TextUtils.isEmpty(rawIds)) {
				String rawSelection = SQLUtility.joinClauses(
						SQLUtility.format("%s IN ( %s )",
								RawContacts._ID, rawIds),
						rawContactSelection,
						rawContactFlagSelection);
				
				String dataSelection = SQLUtility.joinClauses(
						SQLUtility.format("%s IN ( %s )",
								Data.RAW_CONTACT_ID, rawIds),
						dataNotNullSelection,
						dataFlagSelection);
				
				rawContacts = cr.query(RawContacts.CONTENT_URI, rawContactProjection,
						rawSelection, null, idOrder);
				rawDatas = cr.query(Data.CONTENT_URI, dataProjection, 
						dataSelection, null, rawContactOrder);
				
				// Each cursor starts at its first row so that lookups by raw contact id begin
				// there.
				if (rawContacts != null) {
					rawContacts.moveToFirst();
				}
				if (rawDatas != null) {
					rawDatas.moveToFirst();
				}
				
				raIndex.readIndexes(rawContacts);
				cdIndex.readIndexes(rawDatas);
			}
			
			// collectRawContactIds left the cursor past its end, so it is rewound before the main
			// pass.
			c.moveToFirst();
			while(!c.isAfterLast()){
				int id = c.getInt(dataHolder.idIndex);
				int rawCid = c.getInt(dataHolder.rawContactIdIndex);
				String type = c.getString(dataHolder.accountTypeIndex);
				String dataSet = c.getString(dataHolder.dataSetIndex);
				String name = c.getString(dataHolder.accountNameIndex);
				ContactAccount ca = new ContactAccount(name, type, dataSet);
				
				int state = c.getInt(dataHolder.stateIndex);
				String sourceId = c.getString(dataHolder.sourceIdIndex);
				Uri delUri = ContentUris.withAppendedId(dataUri, id);
				
				switch (state) {
				case 0:
				case 1: {
					String json = c.getString(dataHolder.jsonIndex);
					ServerContact sc;
					// A stored JSON snapshot is preferred. Without one, only the server id and
					// source id identify the contact, and appendUploadContact adds the local data.
					if (!TextUtils.isEmpty(json)) {
						sc = ServerContact.createFromJson(json);
					} else {
						sc = new ServerContact();
						sc.serverId = c.getString(dataHolder.serverIdIndex);
						sc.sourceId = sourceId;
					}
					sc.setJoinId(c.getString(dataHolder.joinSourceIdIndex));
					
					// The sync row's update may be queued even when this returns false; the
					// contact itself is sent only on true.
					if (appendUploadContact(sc, 
							rawContacts, raIndex,
							rawDatas, cdIndex, rawCid,
							groupTitles, visibilities,
                            deleteOps, delUri,
							sourceId, account, accountTypes, ca)) {
						scs.addContact(sc);
					}
					break;
				}
					
				case 2: {
					// The server hears of the deletion only while accountTypes still knows the
					// contact's account; the local sync row is deleted either way.
					if (accountTypes.findAccount(account, ca) != null) {
						ServerContact sc = new ServerContact();
						sc.serverId = c.getString(dataHolder.serverIdIndex);
						sc.deleted = true;
						scs.addContact(sc);
					}
					Builder builder = ContentProviderOperation.newDelete(delUri);
					deleteOps.put(sourceId, Pair.create(rawCid, builder));
					break;
				}
				default:
					Log.warn("UploadContactHelper", "Impossible process in getUploadServerContacts(): state=" + state);
					break;
				}
				c.moveToNext();
			}
			return scs;
		} finally {
			MoreCloseables.closeQuietly("UploadContactHelper", c);
			MoreCloseables.closeQuietly("UploadContactHelper", rawContacts);
			MoreCloseables.closeQuietly("UploadContactHelper", rawDatas);
		}
	}
	
	/**
	 * Example: non-deleted rows with raw_cid 12 and 15 give '12','15', each id quoted by
	 * appendEscapedSQLString for the IN clause. An all-deleted batch gives an empty string.
	 */
	private static String collectRawContactIds(Cursor ids, UploadContactHelper$UploadDataIndexHolder index) {
		StringBuilder result = new StringBuilder();
		ids.moveToFirst();
		while(!ids.isAfterLast()){
			if (ids.getInt(index.stateIndex) != 2) {
				int rawCId = ids.getInt(index.rawContactIdIndex);
				if (result.length() > 0) {
					result.append(',');
				}
				DatabaseUtils.appendEscapedSQLString(result, String.valueOf(rawCId));
			}
			ids.moveToNext();
		}
		return result.toString();
	}
	
	/**
	 * Gathers the raw contact's supported data rows into sc and queues an update that records the
	 * data ids, mimetypes and versions, the raw contact version, a hash and state 3. It then adds
	 * account fields and, for a valid source id, sync fields. Returns false when the raw contact
	 * or its data is not found, or when the account is unknown; otherwise returns what
	 * mergeContact gives.
	 */
	private static boolean appendUploadContact(ServerContact sc, 
			Cursor rawContacts, RawContactIndexHolder raIndex,
			Cursor rawDatas, ContactDataIndexHolder cdIndex, int rawCId,
			SparseArray<String> groupTitles,
            HashMap<Integer, Pair<Boolean, Integer>> visibilities,
			HashMap<String, Pair<Integer, Builder>> updateOps,
			Uri updateUri, String sourceId, String account,
			AccountTypeManager accountTypes, ContactAccount ca) {
		
		// If either lookup fails, no update is queued, so the row keeps its pending state.
		if (!seekToValue(rawContacts, raIndex.idIndex, rawCId)
				|| !seekToValue(rawDatas, cdIndex.rawContactIdIndex, rawCId)) {
			Log.warn("UploadContactHelper", "Can't found any data for rowId: " + rawCId);
			return false;
		}
		
		int dataCId = rawDatas.getInt(cdIndex.rawContactIdIndex);
		
		String cver;
		int hash;
		
		ContactDataInfo cdi = new ContactDataInfo();
		// Only consecutive data rows with this raw contact id are read, so the data cursor must
		// group rows by raw contact id.
		while(dataCId == rawCId && !rawDatas.isAfterLast()) {
			try {
				String mimetype = rawDatas.getString(cdIndex.mimetypeIndex);
				if (!ContactDataHelper.isSupportedMimeType(mimetype)) {
					// continue still runs the finally block, so an unsupported row is skipped
					// while the cursor still advances.
					continue;
                }
				
				int version = rawDatas.getInt(cdIndex.versionIndex);
				int id = rawDatas.getInt(cdIndex.idIndex);
				
				cdi.addDataInfo(new ContactDataInfo$DataInfo(id, mimetype, version));
				
				ContactData cd = ContactDataHelper.readContact(rawDatas, cdIndex, groupTitles);
				sc.appendLocalContactData(cd);
			} finally {
				rawDatas.moveToNext();
				// Past the last row, dataCId keeps its old value and the isAfterLast test ends the
				// loop.
				if (!rawDatas.isAfterLast()) {
					dataCId = rawDatas.getInt(cdIndex.rawContactIdIndex);
				}
			}
		}
		
		cver = rawContacts.getString(raIndex.versionIndex);
		
		StringBuilder hashBuilder = new StringBuilder();
		
		hash = hashRawContact(rawContacts, raIndex, visibilities, hashBuilder);
		
		Builder builder = ContentProviderOperation.newUpdate(updateUri);
		builder.withValue("data_info", cdi.toString());
		builder.withValue("cver", cver);
		builder.withValue("hash", hash);
		// State 3 takes the row out of the states 0 to 2 that uploadSelection picks.
		builder.withValue("state", 3);
		
		updateOps.put(sourceId, Pair.create(rawCId, builder));
		
		// The update above stays queued, so a row of an unknown account is marked done without
		// being uploaded.
		if (accountTypes.findAccount(account, ca) == null) {
			return false;
		}
		
		ContactData acData = new ContactData("account");
		acData.putValue("account_name", ca.accountName);
		acData.putValue("account_type", ca.accountType);
		acData.putValue("data_set", ca.dataSet);
		sc.appendLocalContactData(acData);
		
		String rs_id = rawContacts.getString(raIndex.sourceIdIndex);
		// Sync columns are sent only when the account accepts the raw contact's own source id.
		if (ca.isValidId(rs_id)) {
			String sync1 = rawContacts.getString(raIndex.sync1Index);
			String sync2 = rawContacts.getString(raIndex.sync2Index);
			String sync3 = rawContacts.getString(raIndex.sync3Index);
			String sync4 = rawContacts.getString(raIndex.sync4Index);
			
			ContactData syncData = new ContactData("sync");
			syncData.putValue("source_id", rs_id);
			syncData.putValue("sync1", sync1);
			syncData.putValue("sync2", sync2);
			syncData.putValue("sync3", sync3);
			syncData.putValue("sync4", sync4);
			sc.appendLocalContactData(syncData);
		}
		return sc.mergeContact();
	}
	
	/**
	 * opver is read once, with "-1" as its default, and is passed unchanged to every batch upload
	 * and to the zero-version handling at the end.
	 */
	public static void syncUploadContacts(ContactSyncServiceImpl.IEnabledApi enabledApi, ContentResolver cr, 
			SharedPreferences preferences, String account, AccountTypeManager accountTypes) throws Exception {
		SparseArray<String> groupTitles = new GroupInfo(cr, accountTypes).getGroupTitles();
		HashMap<Integer, Pair<Boolean, Integer>> visibilities = loadContactVisibility(cr);
		
		HashMap<String, Integer> sourceMap = new HashMap<String, Integer>();
		HashMap<String, Integer> syncMap = new HashMap<String, Integer>();
		loadSourceIdMaps(cr, account, sourceMap, syncMap);
		
		HashMap<String, Pair<Integer, Builder>> uploadReq = new HashMap<String, Pair<Integer, Builder>>();
		ArrayList<ContentProviderOperation> deleteReq = new ArrayList<ContentProviderOperation>();
		ArrayList<Pair<Integer, Integer>> fixReq = new ArrayList<Pair<Integer,Integer>>();
		// Stays true until an upload call reaches the server; the value picks the zero-version
		// step after the loop.
		boolean needToZero = true;
		String opver = preferences.getString("synced_opver." + account, "-1");
		// Upload pending rows batch by batch until no request is left.
		do {
			uploadReq.clear();
			deleteReq.clear();
			fixReq.clear();
			
			TimingLogger timings = new TimingLogger("UploadContactHelper", "Remove duplicate contact.");
			long start_cpu = SystemClock.currentThreadTimeMillis();
			long start = SystemClock.elapsedRealtime();
			
			int uploadCount = 0, deleted = 0, duplicate = 0, mapped = 0, added = 0;
			int empty = 0;
			
			ServerContacts scs = getUploadServerContacts(cr, account, uploadReq, 
					accountTypes, groupTitles, visibilities);
			timings.addSplit("Fetch upload contacts completed.");
			if (scs != null && scs.size() > 0) {
				uploadCount = scs.size();
				deleted = scs.deleteCount();
				
				// With no api the loop ends before this batch's queued operations are applied.
				OAuthApi api = enabledApi.getApi(account, 0);
				if (api == null) {
					break;
				}
				AddContacts acs = KCloudApi.uploadContacts(api, scs, opver);
				needToZero = false;
				List<AddContacts.AddContact> acl = (acs == null ? null : acs.getAddContacts());
				if (acl == null) {
					acl = new ArrayList<AddContacts.AddContact>();
				}
				for (AddContacts.AddContact ac : acl) {
					// The server kept the requested source id, so the contact is new and only its
					// server id is written back.
					if (TextUtils.equals(ac.sourceId, ac.reqSourceId)) {
						//Upload Added.
						Pair<Integer, Builder> item = uploadReq.get(ac.reqSourceId);
						Builder builder = (item == null ? null : item.second);
						if (builder != null) {
							builder.withValue("sid",  ac.serverId);
						} else {
							Log.warn("UploadContactHelper", "Added reqSourceId not found in uploadReq.");
						}
						if (item != null) {
							sourceMap.put(ac.sourceId, item.first);
							syncMap.put(ac.serverId, item.first);
						}
						++added;
					} else if (!syncMap.containsKey(ac.serverId) 
							&& !sourceMap.containsKey(ac.sourceId)) {
						//Upload Mapped.
						Pair<Integer, Builder> item = uploadReq.get(ac.reqSourceId);
						Builder builder = (item == null ? null : item.second);
						if (builder != null) {
							builder.withValue("sid", ac.serverId);
							builder.withValue("source_id", ac.sourceId);
						} else {
							Log.warn("UploadContactHelper", "Added reqSourceId not found in uploadReq.");
						}
						if (item != null) {
							sourceMap.put(ac.sourceId, item.first);
							syncMap.put(ac.serverId, item.first);
						}
						++mapped;
					} else {
						//Upload Duplicate
						Pair<Integer, Builder> item = uploadReq.remove(ac.reqSourceId);
						// The returned ids already belong to another local row. This row's update
						// turns into a delete of the same sync row, and the row owning the ids
						// (found by server id, else by source id) is paired with it for
						// copyLinkedContactData. This raw contact is then deleted.
						if (item == null) {
							Log.warn("UploadContactHelper", "Duplicate reqSourceId not found in uploadReq.");
							continue;
						}
						Builder builder = item.second;
						// Reuses the update's target uri so that the delete hits the same sync
						// row.
						builder = ContentProviderOperation.newDelete(builder.build().getUri());
						
						uploadReq.put(ac.reqSourceId, Pair.create(item.first, builder));
						
						Integer dupCId = syncMap.get(ac.serverId);
						if (dupCId == null) {
							dupCId = sourceMap.get(ac.sourceId);
						}
						if (dupCId != null) {
							fixReq.add(Pair.create(dupCId, item.first));
						}
						
						Uri uri = ContentUris.withAppendedId(RawContacts.CONTENT_URI, item.first);
						deleteReq.add(ContentProviderOperation.newDelete(uri).withYieldAllowed(true).build());
						// The assert fails the whole batch if a raw contact matching
						// rawContactSelection still has this id; that failure surfaces below as
						// KscException 500005.
						deleteReq.add(ContentProviderOperation.newAssertQuery(uri)
						.withSelection(rawContactSelection, null).withExpectedCount(0).build());
						
						sourceMap.remove(ac.reqSourceId);
						++duplicate;
					}
				}
			}
			
			// Updates go to the app's own provider first, apart from the duplicate deletes, which
			// run later as one contacts-provider batch.
			if (!uploadReq.isEmpty()) {
				ArrayList<ContentProviderOperation> updateList =
                        new ArrayList<ContentProviderOperation>();
				for (Pair<Integer, Builder> p : uploadReq.values()) {
					Builder b = (p == null ? null : p.second);
	                if (b != null) {
	                    updateList.add(b.build());
	                }
				}
				cr.applyBatch(KssProvider.getAuthority(), updateList);
			}
			if (!fixReq.isEmpty()) {
				copyLinkedContactData(cr, fixReq);
			}
			
			if (!deleteReq.isEmpty()) {
				try {
	                cr.applyBatch(ContactsContract.AUTHORITY, deleteReq);
	            } catch (OperationApplicationException e) {
	                throw new KscException(500005,
	                        "Duplicate contact not be deleted when upload", e);
	            }
			}
			timings.dumpToLog();
			
			long end = SystemClock.elapsedRealtime();
			long end_cpu = SystemClock.currentThreadTimeMillis();
			// Example: 10 uploaded with 2 deleted, 3 added, 1 duplicate and 1 mapped gives 3
			// modified.
			int modified = uploadCount - deleted - added - duplicate - mapped;
			// Counts operations queued for rows that were not sent, for example 12 queued against
			// 10 uploaded gives 2.
			empty = uploadReq.size() - uploadCount;
			Log.info("UploadContactHelper", String.format("Uploaded %d contacts: %d new, %s" +
					" modify, %d delete, %d duplicate, %d link-to-exist," +
					" %d not need to upload;" +
					" in %d ms(wall) %d ms(cpu)",
					uploadCount, added, modified, deleted, duplicate, mapped,
					empty, end - start, end_cpu - start_cpu));
		} while (!uploadReq.isEmpty());
		
		// On a first sync, zero-version server contacts are cleared after an upload, otherwise marked locally.
		if (TextUtils.equals(opver, "-1") && !needToZero) {
			// needToZero is cleared only by a batch upload, so this branch runs once at least one
			// upload reached the server.
			OAuthApi api = enabledApi.getApi(account, 0);
			if (api ==null) {
				return;
			}
			deleteZeroVersionContacts(cr, account, api, opver);
		} else if (TextUtils.equals(opver, "-1") && needToZero) {
			markZeroVersionContacts(cr, account);
		}
	}
	
	
	/**
	 * Rows without a server id go into sourceMap only. A repeated key keeps the raw contact id of
	 * the last row read.
	 */
	private static void loadSourceIdMaps(ContentResolver cr,
			String account,
			HashMap<String, Integer> sourceMap,
			HashMap<String, Integer> syncMap) {
		Uri dataUri = ContactSyncData.getAccountUri(account);
		String[] projection = {"sid",
				"source_id",
				"raw_cid"};
		Cursor c =null;
		try {
			c = cr.query(dataUri, projection, null, null, null);
			if (c == null) {
				return;
			}
			int syncIndex = c.getColumnIndex("sid");
			int sourceIndex = c.getColumnIndex("source_id");
			int cidIndex = c.getColumnIndex("raw_cid");
			c.moveToFirst();
			while (!c.isAfterLast()) {
				String sync = c.getString(syncIndex);
				String source = c.getString(sourceIndex);
				int cid = c.getInt(cidIndex);
				sourceMap.put(source, cid);
				if (!TextUtils.isEmpty(sync)) {
					syncMap.put(sync, cid);
				}
				c.moveToNext();
			}
		} finally {
			MoreCloseables.closeQuietly("UploadContactHelper", c);
		}
	}
}
