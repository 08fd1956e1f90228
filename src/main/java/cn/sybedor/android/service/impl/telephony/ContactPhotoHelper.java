/*
 * Keeps contact photos in step between the Android contacts provider and a remote account, with
 * the account's sync rows (sync_id, raw_cid, sid, photo_ver, photo_sha1) as shared state.
 * initPhoto seeds photo_ver and photo_sha1 from local photos. uploadPhoto walks local photo rows
 * and sync rows together by ascending raw contact id: it uploads changed photos, and it sends
 * contacts whose local photo is gone with their photo entry removed. downloadPhoto writes into the
 * provider each photo whose photo_sha1 differs from synced_sha1. photo_ver detects local edits and
 * SHA-1 hashes detect content changes, while insertPhoto and updatePhoto fall back on each other
 * for provider writes.
 */
package cn.sybedor.android.service.impl.telephony;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.provider.KssProvider;
import cn.sybedor.android.provider.contact.ContactPhotoData;
import cn.sybedor.android.provider.contact.ContactSyncData;
import cn.sybedor.android.sdk.exception.KscException;
import cn.sybedor.android.sdk.internal.KCloudApi;
import cn.sybedor.android.sdk.internal.OAuthApi;
import cn.sybedor.android.sdk.model.kcloud.ContactData;
import cn.sybedor.android.sdk.model.kcloud.ServerContact;
import cn.sybedor.android.sdk.model.kcloud.ServerContacts;
import cn.sybedor.android.utils.Encode;
import cn.sybedor.android.utils.FileUtils;
import cn.sybedor.android.utils.HttpUtil;
import cn.sybedor.android.utils.ListUtils;
import cn.sybedor.android.utils.MoreCloseables;
import cn.sybedor.android.utils.ObtainableContentValues;
import cn.sybedor.android.utils.SQLUtility;
import cn.sybedor.android.utils.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ContactPhotoHelper extends AbsDataExecHelper{
	
	/**
	 * Downloaded photo files go here, each named from its URL through StringUtil.toFileName.
	 */
	private static final String photoDir = 
				FileUtils.getStorageDir("cn.sybedor.android").getAbsolutePath() + "/photo/";

	private static final String primaryOrder = Data.IS_PRIMARY + " DESC";
	private static final String rawContactOrder2;
	private static final String rawCidOrder = "raw_cid ASC";
	private static final String mimeTypeSelection;
	private static final String photoInfoSelection;
	private static final String photoDataSelection;
	private static final String sidNotNullSelection;
	private static final String shaChangedSelection;
	
	/**
	 * Fills the single mime type placeholder used by the photo selections below.
	 */
	private static final String[] photoMimeTypeArgs = new String[]{
    	Photo.CONTENT_ITEM_TYPE
    };

	private static final String[] photoInfoProjection = new String[]{
		Data._ID,
		Photo.DATA_VERSION,
		Photo.PHOTO
	};
    /**
     * The blob is left out here; uploadPhoto compares versions first and loads the blob through
     * queryPhotoInfo only when they differ.
     */
    private static final String[] photoDataProjection = new String[]{
    	Data._ID,
    	Photo.RAW_CONTACT_ID,
    	Photo.DATA_VERSION
    };

	/**
	 * Each sync projection must hold every column its method reads through SyncDataIndexer, since
	 * a missing one has index -1; for example, only downloadSyncProjection has photo_url.
	 */
	private static final String[] accountSyncProjection = new String[]{
		"sync_id",
		"raw_cid",
		"photo_sha1"
	};
	private static final String[] fullSyncProjection = new String[]{
		"sync_id",
		"sid",
		"raw_cid",
		"photo_sha1",
		"photo_ver",
		"json",
		"display_name"
	};
	private static final String[] downloadSyncProjection = new String[]{
		"sync_id",
		"raw_cid",
		"photo_sha1",
    	"photo_ver",
		"photo_url",
		"display_name"
	};
	
	static {
		// Ascending raw contact id is required for the merge with sync rows in uploadPhoto; within
		// a raw contact, primary rows come first, then by data id.
		rawContactOrder2 = Data.RAW_CONTACT_ID + " ASC, "
				+ primaryOrder + ", " + Data._ID + " ASC";
	
		// One mime type placeholder is joined with the data clauses from AbsDataExecHelper, so
		// photoInfoSelection and photoDataSelection end up as the same text.
		final String columnMimeTypeEquals = 
				SQLUtility.placeholderEquals(Data.MIMETYPE);
		mimeTypeSelection = SQLUtility.joinClauses(
				columnMimeTypeEquals, dataFlagSelection);
		photoInfoSelection = SQLUtility.joinClauses(columnMimeTypeEquals, 
				dataNotNullSelection, dataFlagSelection);
		photoDataSelection = SQLUtility.joinClauses(columnMimeTypeEquals, 
				dataNotNullSelection, dataFlagSelection);
		sidNotNullSelection = SQLUtility.format("%s NOT NULL", 
				new String[]{"sid"});
		// ifnull turns NULL into '' on both sides, so a missing hash and an empty one count as
		// equal; a row with photo_sha1 'abc' and synced_sha1 NULL is selected, one with NULL and
		// '' is not.
		shaChangedSelection = String.format("ifnull(%s,'')<>ifnull(%s,'')",
				"photo_sha1", "synced_sha1");
	}
    
    /**
     * Fills photo_ver and photo_sha1 of the account's sync rows from each raw contact's local
     * photo, in one batch. photo_ver is written only when the stored hash equals the local one;
     * photo_sha1 is then set to the local hash either way. Rows with raw_cid 0 or below, or with
     * no local photo, are left as they are.
     */
    public static void initPhoto(ContentResolver cr, String account)
			throws OperationApplicationException, RemoteException {
    	Uri syncUri = ContactSyncData.getAccountUri(account);
    	Uri photoUri = ContactPhotoData.getAccountUri(account);
    	Cursor cursor = null;
    	try {
    		cursor = cr.query(photoUri, accountSyncProjection,
					null, null, null);
			if (null == cursor) {
				Log.d("ContactPhotoHelper", "cursor is null on initPhoto");
				return;
			}
			SyncDataIndexer sci = new SyncDataIndexer();
			sci.bindColumns(cursor);
			ContentValues cv = null;
			ArrayList<ContentProviderOperation> operations = 
					new ArrayList<ContentProviderOperation>(cursor.getCount());
			for (cursor.moveToFirst(); 
					!cursor.isAfterLast(); cursor.moveToNext()) {
				int syncId = cursor.getInt(sci.syncId);
				int rawId = cursor.getInt(sci.rawCid);
				String ssha1 = cursor.getString(sci.photoSha1);
				if (rawId > 0) {
					PhotoInfo info = queryPhotoInfo(cr, rawId);
					cv = new ContentValues();
					if (null != info && TextUtils.equals(ssha1, info.photoSha1)) {
						cv.put("photo_ver", 
								photoVersion(info.rawId,info.dataVersion));
					}
					if (null != info) {
						cv.put("photo_sha1", info.photoSha1);
					}
					// cv is empty only when the raw contact has no photo, because photo_sha1 is
					// put whenever info exists; then no update is queued.
					if (cv.size() > 0) {
						Uri uri = ContentUris.withAppendedId(syncUri, syncId);
						operations.add(ContentProviderOperation.newUpdate(uri)
								.withValues(cv).build());
					}
				}
			}
			
			if (operations.size() > 0) {
				cr.applyBatch(KssProvider.getAuthority(), operations);
			}
    	} finally {
    		MoreCloseables.closeQuietly("ContactPhotoHelper", cursor);
    	}
    }
    
    /**
     * Callers pass a photo data row id and its data version, so photoVersion(42, 7) gives "42:7";
     * a new row or a new version changes the key.
     */
    private static String photoVersion(int rawId, int version) {
		return rawId + ":" + version;
	}
    
	/**
	 * Returns -1 when a cursor can't be opened and 0 when no sync row has a sid. Otherwise it
	 * returns the number of photos uploaded plus the contacts sent for photo removal. A null api
	 * ends the pass early with the count reached so far.
	 */
	public static int uploadPhoto(
			ContactSyncServiceImpl service, ContactSyncServiceImpl.IEnabledApi apiProvider,
			ContentResolver cr, String account, SharedPreferences pref)
			throws OperationApplicationException, RemoteException, KscException {
		Uri dataUri = Data.CONTENT_URI;
		Uri photoUri = ContactPhotoData.getAccountUri(account);
		Uri syncUri = ContactSyncData.getAccountUri(account);

		Cursor datas = null, syncs = null;
		try {
			// Both cursors are sorted by raw contact id so the loop below can merge them in a
			// single forward pass; only sync rows that have a sid take part.
			datas = cr.query(dataUri, photoDataProjection, photoDataSelection,
					photoMimeTypeArgs, rawContactOrder2);
			syncs = cr.query(photoUri, fullSyncProjection, sidNotNullSelection,
					null, rawCidOrder);

			if (datas == null) {
				Log.d("ContactPhotoHelper", 
						"data cursor is null on uploadPhoto");
				return -1;
			}
			if (syncs == null) {
				Log.d("ContactPhotoHelper", 
						"sync cursor is null on uploadPhoto");
				return -1;
			}
			// With no sync rows there is nothing to compare against or clear remotely.
			if (!syncs.moveToFirst()) {
				return 0;
			}

			int count = 0;
			PhotoDataIndexer pdi = new PhotoDataIndexer();
			SyncDataIndexer sci = new SyncDataIndexer();
			pdi.bindColumns(datas);
			sci.bindColumns(syncs);
			
			ContentValues cv = null;
			final int Capacity = 1;
			ArrayList<RemoteInfo> contacts = new ArrayList<RemoteInfo>();
			// syncs only moves forward, so each sync row is matched to a photo row, collected for
			// removal, or passed over when it has no photo_ver.
			for (datas.moveToFirst(); !datas.isAfterLast(); datas.moveToNext()) {
				int dataRawId = datas.getInt(pdi.rawContactId);

				// Besides matching, this queues the sync rows stepped over, since their raw
				// contacts have no photo row left.
				if (collectRemoteInfos(dataRawId, syncs, sci, contacts) == false) {
					// no sync row for this raw contact
					continue;
				}

				String dataPhotoVer = photoVersion(
						datas.getInt(pdi.rawId), datas.getInt(pdi.dataVersion));

				// An equal stored photo_ver means this photo row has not changed since it was
				// recorded, so the blob is never loaded.
				if (TextUtils.equals(syncs.getString(sci.photoVer), dataPhotoVer)) {
					syncs.moveToNext();
					continue;
				}

				// Loads the raw contact's first photo row with non-empty bytes, primary first; it
				// is null when none has bytes.
				PhotoInfo info = queryPhotoInfo(cr, dataRawId);
				if (null == info) {
					// 本地照片已被删除
					RemoteInfo rinfo = new RemoteInfo(syncs, sci);
					contacts.add(rinfo);
					syncs.moveToNext();
					continue;
				}

				Uri syncRow = ContentUris.withAppendedId(syncUri,
						syncs.getInt(sci.syncId));
				cv = ObtainableContentValues.obtainWithCapacity(Capacity);
				cv.put("photo_ver", dataPhotoVer);
				
				if (TextUtils.equals(info.photoSha1,
						syncs.getString(sci.photoSha1))) {
					// 本地云端照片相同，只更新同步数据的版本
					cr.update(syncRow, cv, null, null);
				} else {
					// The api is fetched only when an upload is needed; if it is null, the whole
					// pass stops and returns what was uploaded so far.
					OAuthApi api = apiProvider.getApi(account, 1);
					if (null == api) {
						// 没得用了，先退出
						return count;
					}

					// Success is a non-empty result. On an empty one the sync row is not updated,
					// so its photo_ver still differs and the photo is tried again on a later pass.
					if (!TextUtils.isEmpty(KCloudApi.uploadPortrait(api,
							syncs.getString(sci.sid), info.photoData, info.photoSha1,
							3))) {
						// 已上传照片
						cv.put("photo_sha1", info.photoSha1);
						cr.update(syncRow, cv, null, null);
						count++;
						Log.v("ContactPhotoHelper", String.format(
								"Uploaded photo for %s (sha1=%s).",
								syncs.getString(sci.displayName), info.photoSha1));
					}
				}
				ObtainableContentValues.release(cv);
				syncs.moveToNext();
			}
			
			// Sync rows left after the last photo row have no local photo; those with a photo_ver
			// are queued for removal, just like the ones collectRemoteInfos gathers.
			while (!syncs.isAfterLast()) {
				if (!TextUtils.isEmpty(syncs.getString(sci.photoVer))) {
					contacts.add(new RemoteInfo(syncs, sci));
				}
				syncs.moveToNext();
			}
			
			// Removals go out in chunks of 50, and the loop runs until contacts is empty, so it
			// relies on moveRange taking the moved entries out of contacts.
			ArrayList<RemoteInfo> cs = new ArrayList<RemoteInfo>(50);
			while (!contacts.isEmpty()) {
				cs.clear();
				ListUtils.moveRange(contacts, 0, cs, 0, 50);
				// Read again for every chunk; "-1" is sent when the account has no stored version.
				String syncVer = pref.getString("synced_opver."
						+ account, "-1");
				ServerContacts upcs = new ServerContacts();
				ArrayList<ContentProviderOperation> oprs = 
						new ArrayList<ContentProviderOperation>();
				for (RemoteInfo rinfo : cs) {
					ServerContact contact = rinfo.serverContact;
					HashMap<String, ArrayList<ContactData>> serverDatas = 
							null == contact ? null : contact.getDatas();
					// Removing "photo" from the parsed data is what strips the photo from the
					// uploaded contact, and only contacts that had that entry are sent. Every
					// entry in the chunk still gets its sync row cleared.
					if (null != serverDatas) {
						if (null != serverDatas.remove("photo")) {
							upcs.addContact(contact);
							Log.i("ContactPhotoHelper", 
									String.format("Schedule remove service photo for %s.",
											contact.getDisplayName()));
						}
					}
					
					Uri uri = ContentUris.withAppendedId(syncUri, rinfo.syncId);
					cv = ObtainableContentValues.obtainWithCapacity(2);
					// With both columns cleared, the row counts as having no synced photo, so
					// later passes skip it both here and in collectRemoteInfos.
					cv.put("photo_ver", (String)null);
					cv.put("photo_sha1", (String)null);
					ContentProviderOperation opr = 
							ContentProviderOperation.newUpdate(uri)
								.withValues(cv).build();
					ObtainableContentValues.release(cv);
					oprs.add(opr);
				}

				// This is checked after the chunk is built; returning here leaves that chunk's
				// sync rows uncleared.
				OAuthApi api = apiProvider.getApi(account, 1);
				if (null == api) {
					// 没得用了，先退出
					return count;
				}

				if (upcs.size() > 0) {
					KCloudApi.uploadContacts(api, upcs, syncVer);
					count += upcs.size();
				}

				if (oprs.size() > 0) {
					// Sync rows are cleared only after uploadContacts returns, so an exception
					// from it leaves them queued for the next run.
					cr.applyBatch(KssProvider.getAuthority(), oprs);
				}
			}
			
			return count;
		} finally {
			MoreCloseables.closeQuietly("ContactPhotoHelper", datas);
			MoreCloseables.closeQuietly("ContactPhotoHelper", syncs);
		}
	}
	
	/**
	 * Applies remote photo changes to local raw contacts for sync rows whose photo_sha1 differs
	 * from synced_sha1. An empty photo_url deletes the local photo. Otherwise the image is
	 * downloaded, saved under photoDir and inserted as the super primary photo, and the sync row
	 * records the new data version and the downloaded hash. Returns -1 when the query fails, else
	 * the number of rows applied; a null api returns that count early.
	 */
	public static int downloadPhoto(ContactSyncServiceImpl service,
			ContactSyncServiceImpl.IEnabledApi apiProvider,ContentResolver cr, String account)
					throws KscException {
    	Uri photoUri = ContactPhotoData.getAccountUri(account);
		Uri syncUri = ContactSyncData.getAccountUri(account);

		Cursor syncCursor = null;
		try {
			syncCursor = cr.query(photoUri, downloadSyncProjection,
					shaChangedSelection, null, null);
			if (null == syncCursor) {
				Log.d("ContactPhotoHelper", 
						"sync cursor is null on downloadPhoto");
				return -1;
			}
			
			SyncDataIndexer sci = new SyncDataIndexer();
			sci.bindColumns(syncCursor);
			
			// One buffer is reused for every row; downloadWithRetry resets it before each attempt.
			final int READ_SIZE = 1024 * 32;
			ByteArrayOutputStream os = new ByteArrayOutputStream(READ_SIZE);
			int count = 0;
			final int Capacity = 3;
			ContentValues cv = null;
			final int RETRYNUM = 3;
			for (syncCursor.moveToFirst(); !syncCursor.isAfterLast(); 
					syncCursor.moveToNext()) {
				String url = syncCursor.getString(sci.photoUrl);
				int rawId = syncCursor.getInt(sci.rawCid);
				// Using the raw contact's data subdirectory keeps the insert, its assert and any
				// update limited to this contact's rows.
				Uri rawUri = ContentUris.withAppendedId(
						RawContacts.CONTENT_URI, rawId);
				rawUri = Uri.withAppendedPath(rawUri, 
						"data");
				Uri uri = ContentUris.withAppendedId(syncUri, 
						syncCursor.getInt(sci.syncId));
				cv = ObtainableContentValues.obtainWithCapacity(Capacity);
				// An empty URL means the remote photo is gone, so the local photo rows are deleted
				// and the sync row is cleared.
				if (TextUtils.isEmpty(url)) {
					deletePhoto(cr, rawId);
					cv.put("photo_ver", (String)null);
					cv.put("photo_sha1", (String)null);
					cr.update(uri, cv, null, null);
					count++;
				} else {
					OAuthApi api = apiProvider.getApi(account, 1);
					if (null == api) {
						// 没得用了，先退出
						return count;
					}

					// 下载照片
					downloadWithRetry(url, os, RETRYNUM);

					byte[] photoData = os.toByteArray();
					// The hash of the downloaded bytes is stored as photo_sha1 even when the
					// provider later holds different bytes, which is logged below.
					String sha1 = Encode.sha1(photoData);
					String filePath = photoDir + StringUtil.toFileName(url);
					writePhotoFile(filePath, os);
					
					cv.put(Photo.PHOTO, photoData);
					cv.put(Data.IS_SUPER_PRIMARY, 1);

					// With false, the first attempt sets skip_processing; if the contact already
					// has a photo, the call falls through to the update path.
					if (insertPhoto(cr, cv, rawUri, false)) {
						// Re-reads the photo to get the data row id and version the provider
						// assigned, which make up photo_ver.
						PhotoInfo photoInfo = queryPhotoInfo(cr, rawId);
						if (null != photoInfo) {
							cv.clear();
							cv.put("photo_ver", photoVersion(
									photoInfo.rawId, photoInfo.dataVersion));
							cv.put("photo_sha1", sha1);
							cr.update(uri, cv, null, null);
							count++;
							if (!TextUtils.equals(sha1, photoInfo.photoSha1)) {
								Log.d("ContactPhotoHelper", String.format(
										"Photo has been changed on provider, "
												+ "downloaded(sha1=%s), db(sha1=%s).",
										sha1, photoInfo.photoSha1));
							} else {
								Log.i("ContactPhotoHelper", String.format(
										"Updateded photo for %s (sha1=%s).",
										syncCursor.getString(sci.displayName),
										photoInfo.photoSha1));
							}
						}
					}
				}
				// cv goes back to the pool for the next row; insertPhoto and updatePhoto may have
				// changed its keys in place.
				ObtainableContentValues.release(cv);
			}
			return count;
		} finally {
			MoreCloseables.closeQuietly("ContactPhotoHelper", syncCursor);
		}
    }

	/**
	 * Makes up to times attempts. With times 3 and three failures the count goes 2, 1, 0, and the
	 * third failure throws with the last exception wrapped. reset drops any bytes left by a failed
	 * attempt.
	 */
	private static void downloadWithRetry(String url, ByteArrayOutputStream os, int times)
			throws KscException {
		boolean fetched = false;
		do {
			try {
				os.reset();
				HttpUtil.download(url, os);
				fetched = true;
			} catch (Exception e) {
				if (--times <= 0) {
					throw KscException.newException(e, "Failed on downloadPhoto()");
				}
			}
		} while (times > 0 && !fetched);
	}
	
	/**
	 * Needs ssc to sit on a row. It moves ssc past sync rows whose raw_cid is below rawId, adds
	 * those with a photo_ver to serverContacts, and reports whether ssc then sits on rawId. With
	 * raw_cids 3, 5, 9 and rawId 5, it passes 3 and returns true on 5; with rawId 7 starting at 5,
	 * it passes 5 and stops on 9, returning false and leaving 9 for a later photo row.
	 */
	private static boolean collectRemoteInfos(int rawId, Cursor ssc, 
			SyncDataIndexer sci, ArrayList<RemoteInfo> serverContacts) {
		if (ssc == null
				|| rawId <= 0
				|| ssc.isAfterLast()
				|| sci == null) {
			return false;
		}
		int curRawId = ssc.getInt(sci.rawCid);
		while (curRawId < rawId && !ssc.isAfterLast()) {
			if (null != serverContacts
					&& !TextUtils.isEmpty(ssc.getString(
							sci.photoVer))) {
				// 有同步照片而本地照片已删除
				serverContacts.add(new RemoteInfo(ssc, sci));
			}

			ssc.moveToNext();
			// Past the end, curRawId keeps the last value, which is still below rawId, so the
			// result is false.
			if(!ssc.isAfterLast()){
				curRawId = ssc.getInt(sci.rawCid);
			}
		}
		return curRawId == rawId;
	}
	
	/**
	 * Reads the raw contact's photo rows, primary first, and returns the first one with a
	 * non-empty blob. The result's rawId holds that data row's _ID, not the raw contact id.
	 * Returns null when there is no such row or the query gives no cursor.
	 */
	private static PhotoInfo queryPhotoInfo(ContentResolver cr, int rawId) {
    	Uri rawUri = ContentUris.withAppendedId(
				RawContacts.CONTENT_URI, rawId);
		rawUri = Uri.withAppendedPath(rawUri, "data");
		
		PhotoInfo result = null;
		String[] photoMimeType = new String[]{
				Photo.CONTENT_ITEM_TYPE
		};
		Cursor c = cr.query(rawUri, photoInfoProjection,
				photoInfoSelection, photoMimeType, primaryOrder);
		if (c != null) {
			try {
				PhotoDataIndexer pdi = new PhotoDataIndexer();
				pdi.bindColumns(c);
				for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
					byte[] photoData = c.getBlob(pdi.data15);
					if (null != photoData && photoData.length > 0) {
						result = new PhotoInfo();
						result.rawId = c.getInt(pdi.rawId);
						result.dataVersion = c.getInt(pdi.dataVersion);
						result.photoData = photoData;
						result.photoSha1 = Encode.sha1(photoData);
						break;
					}
				}
			} finally {
				MoreCloseables.closeQuietly("ContactPhotoHelper", c);
			}
		}
		return result;
	}
	
	/**
	 * Deletes every photo row of the raw contact that matches the mime and flag clauses; the
	 * arguments are the photo mime type, then the raw contact id.
	 */
	private static void deletePhoto(ContentResolver cr, int rawId) {
		final String whereClause = SQLUtility.joinClauses(mimeTypeSelection, 
				SQLUtility.placeholderEquals(Data.RAW_CONTACT_ID));
		final String[] selectionArgs = SQLUtility.concatArrays(
				new String[][]{photoMimeTypeArgs, {String.valueOf(rawId)}});
		cr.delete(Data.CONTENT_URI, whereClause, selectionArgs);
	}
	
	// Inserts a photo row when none exists; on failure retries without
	// skip_processing and then falls back to updating the existing row.
	private static boolean insertPhoto(ContentResolver cr, ContentValues values, 
			Uri dataUri, boolean insertIfNotExist) {
		boolean result = true;
		ArrayList<ContentProviderOperation> operations =
        		new ArrayList<ContentProviderOperation>();
		// The assert expects zero photo rows under dataUri. If one exists, applyBatch throws
		// OperationApplicationException before the insert runs.
		operations.add(ContentProviderOperation.newAssertQuery(dataUri)
				.withSelection(mimeTypeSelection, photoMimeTypeArgs)
				.withExpectedCount(0).build());
		// values is changed in place: the mime type is set and skip_processing is added or
		// removed, and these changes carry into the fallback calls.
		values.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
		if (insertIfNotExist) {
			values.remove("skip_processing");
		} else {
			values.put("skip_processing", true);
		}
        operations.add(ContentProviderOperation.newInsert(dataUri)
                .withValues(values).build());

        try {
            ContentProviderResult[] results = cr.applyBatch(ContactsContract.AUTHORITY, 
            		operations);
            // results[1] belongs to the insert; a null uri means no row was created.
            if (results[1].uri == null) {
            	result = false;
            }
        } catch (RemoteException e) {
            throw new IllegalStateException("Problem querying raw_contacts/data", e);
        } catch (Exception e) {
        	// Take a contact that already has a photo: the insert with skip_processing fails the
        	// assert, the retry without it fails again, and updatePhoto then overwrites the
        	// existing row.
        	if (insertIfNotExist && (e instanceof OperationApplicationException
        			|| e instanceof SQLException)) {
				result = updatePhoto(cr, values, dataUri, 
						false, false);
        	} else if (e instanceof OperationApplicationException
        			|| e instanceof SQLException) {
				result = insertPhoto(cr, values, dataUri, true);
			} else {
				// 非预期的数据，抛出
            	throw new IllegalStateException(
            			"Problem inserting photo raw_contacts/data", e);
        	}
        }
        return result;
	}

	/**
	 * Overwrites the photo rows under dataUri and returns false when none matched. A first failure
	 * retries once without skip_processing. After that, updateIfNotExist turns an
	 * OperationApplicationException into an insert; when insertPhoto is the caller it is false, so
	 * a second failure throws.
	 */
	private static boolean updatePhoto(ContentResolver cr, ContentValues values, Uri dataUri,
			boolean updateIfNotExist, boolean dirtyRetry) {
		boolean result = true;
        ArrayList<ContentProviderOperation> operations =
        		new ArrayList<ContentProviderOperation>();
        // Drops the keys insertPhoto set, so the update writes only the photo values plus, on the
        // first try, skip_processing.
        values.remove(Data.MIMETYPE);
        values.remove("skip_processing");
        if (!dirtyRetry) {
            values.put("skip_processing", true);
        }
        operations.add(ContentProviderOperation.newUpdate(dataUri)
                .withSelection(mimeTypeSelection, photoMimeTypeArgs)
                .withValues(values).build());
        try {
            ContentProviderResult[] results = cr.applyBatch(ContactsContract.AUTHORITY, 
            		operations);
            // count is the number of rows updated; 0 means the raw contact had no photo row.
            if (results[0].count <= 0) {
            	result = false;
            }
        } catch (RemoteException e) {
            throw new IllegalStateException("Problem querying raw_contacts/data", e);
        } catch (Exception e) {
        	if (!dirtyRetry && (e instanceof OperationApplicationException
        			|| e instanceof SQLException)) {
        		result = updatePhoto(cr, values, dataUri, 
        				updateIfNotExist, true);
        	} else if (updateIfNotExist && e instanceof OperationApplicationException) {
            	result = insertPhoto(cr, values, dataUri, false);
			} else {
				// 非预期的数据，抛出
            	throw new IllegalStateException(
            			"Problem updating photo raw_contacts/data", e);
        	}
        }
        return result;
	}
	
	/**
	 * Copies the photo of raw contact photoRawId onto raw contact rawId as its super primary
	 * photo, using the same insert and update fallbacks. Returns false when the source has no
	 * non-empty photo or the write reports nothing written.
	 */
	public static boolean setPrimaryPhoto(ContentResolver cr, int rawId, int photoRawId) {
		boolean result = false;
		PhotoInfo info = queryPhotoInfo(cr, photoRawId);
		if (null != info && null != info.photoData) {
			Uri rawUri = ContentUris.withAppendedId(
					RawContacts.CONTENT_URI, rawId);
			rawUri = Uri.withAppendedPath(rawUri, "data");
			ContentValues cv = new ContentValues();
			cv.put(Photo.PHOTO, info.photoData);
			cv.put(Data.IS_SUPER_PRIMARY, 1);
			result = insertPhoto(cr, cv, rawUri, false);
		}
		return result;
	}
	
	/**
	 * Writes the buffered bytes to filePath, either deleting an old file first or creating the
	 * parent dirs and an empty file. Every exception is ignored, so callers go on whether or not
	 * the file was written.
	 */
	public static void writePhotoFile(String filePath, ByteArrayOutputStream os){
		try {
			File file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}else{
				File dir = file.getParentFile();
				if (!dir.exists()) {
					dir.mkdirs();
				}
				file.createNewFile();
			}
			ByteArrayInputStream readbyte = new ByteArrayInputStream(os.toByteArray());
			FileUtils.writeToFile(readbyte, file);
		} catch (Exception e) {
		}
	}
}
