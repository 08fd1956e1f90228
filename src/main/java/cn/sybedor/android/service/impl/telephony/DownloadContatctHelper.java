/*
 * Downloads the server copy of an account's contacts into that account's local provider table.
 * syncContacts chooses a full download when the stored version is "-1" and an incremental one
 * otherwise. The full download fetches the list of contact ids, saves it as JSON in
 * SharedPreferences together with a progress index, and fetches the contact bodies in batches of
 * 100, so an interrupted run resumes from the saved index. The incremental download pages through
 * syncContacts responses and records each version on the impl, until the current version equals
 * the latest.
 */
package cn.sybedor.android.service.impl.telephony;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.text.TextUtils;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.provider.contact.ContactRemoteData;
import cn.sybedor.android.sdk.internal.KCloudApi;
import cn.sybedor.android.sdk.internal.OAuthApi;
import cn.sybedor.android.sdk.model.kcloud.ServerContact;
import cn.sybedor.android.sdk.model.kcloud.ServerContacts;
import cn.sybedor.android.sdk.model.kcloud.SimpleContacts;
import cn.sybedor.android.utils.ListUtils;
import cn.sybedor.android.utils.SQLUtility;

import java.util.ArrayList;

import org.json.JSONException;

public class DownloadContatctHelper {
	
	public static String downloadAllContacts(ContactSyncServiceImpl impl, ContactSyncServiceImpl.IEnabledApi iApi, ContentResolver resolver, String account, SharedPreferences prefs) throws JSONException {
		OAuthApi api;
		Uri contastUri = ContactRemoteData.getAccountUri(account);
		SimpleContacts simpleContacts = null;
		// Two keys per account: the saved id list as JSON, and the count of its entries already
		// inserted into the table.
		int startIndex = prefs.getInt("simple_contacts_index." + account, 0);
		String simpleContactsJson = prefs.getString("simple_contacts." + account, null);
		if (!TextUtils.isEmpty(simpleContactsJson)) {
			try {
				simpleContacts = SimpleContacts.createFromJson(simpleContactsJson);
			} catch (Exception ex) {
				// A cached list that fails to parse is erased from prefs, and the download starts
				// again from the server.
				Editor editor = prefs.edit();
				editor.remove("simple_contacts_index." + account);
				editor.remove("simple_contacts." + account);
				editor.commit();
				startIndex = 0;
				simpleContacts = null;
			}
			
		}
		// Drop the cached list when the stored rows don't match the saved index
		if (simpleContacts != null && SQLUtility.queryCount(resolver, contastUri, null, null) != startIndex) {
			// For example, a saved index of 200 with 150 rows in the account table discards the
			// cached list, and the full fetch below starts again at index 0.
			Editor editor = prefs.edit();
			editor.remove("simple_contacts_index." + account);
			editor.remove("simple_contacts." + account);
			editor.commit();
			simpleContacts = null;
			startIndex = 0;
		}
		if (simpleContacts == null) {
			// A null API or a null id list ends the download with a null version.
			api = iApi.getApi(account, 0);
			if (api == null) {
				return null;
			}
			// Requests the id list with the same "-1" marker that syncContacts uses to choose a
			// full download.
			simpleContacts = KCloudApi.getSimpleContacts(api, "-1");
			if (simpleContacts == null) {
				return null;
			}
			
			startIndex = 0;
			// The list is saved with index 0 before any batch runs, so a run that stops after this
			// point resumes from the saved list.
			simpleContactsJson = simpleContacts.createJsonObject().toString();
			Editor editor = prefs.edit();
			editor.putString("simple_contacts." + account, simpleContactsJson);
			editor.putInt("simple_contacts_index." + account, 0);
			editor.commit();
		}
		int fetchCount = 100;
		ArrayList contacts = simpleContacts.simpleContacts;
		ArrayList idArray = new ArrayList(fetchCount);
		Log.w("DownloadContatctHelper", String.format("Found %d contacts, %d need to download.", Integer.valueOf(contacts.size()), Integer.valueOf(contacts.size() - startIndex)));
		while (startIndex < contacts.size()) {
			// Fills idArray from contacts starting at startIndex, with fetchCount as the batch
			// length; idArray is cleared again after each batch.
			ListUtils.copyRange(contacts, startIndex, idArray, 0, fetchCount);
			// The API is fetched again for each batch. When it is null the method returns without
			// clearing prefs, so the next run resumes at the saved index.
			api = iApi.getApi(account, 0);
			if (api == null){
				return null;
			}
			
			// Each returned contact becomes one row. The log below shows how many came back
			// against how many ids were sent.
			ServerContacts serverContacts = KCloudApi.getContactsByIdAndVers(api, idArray);
			ArrayList<ServerContact> outServerContacts = serverContacts.getContacts();
			ContentValues[] values = new ContentValues[outServerContacts.size()];
			for (int i = 0; i < outServerContacts.size(); i++) {
				ServerContact contact = outServerContacts.get(i);
            	ContentValues value = new ContentValues();
            	
            	value.put("sid", contact.serverId);
            	value.put("summary_info", contact.getSummaryInfo());
            	value.put("account_name", contact.getAccountName());
            	value.put("account_type", contact.getAccountType());
            	value.put("data_set", contact.getDataSet());
            	value.put("account_source_id", contact.getAccountSourceId());
            	value.put("source_id", contact.sourceId);
            	value.put("display_name", contact.getDisplayName());
            	value.put("version", contact.version);
            	value.put("join_id", contact.getJoinId());
            	value.put("json", contact.createJsonObject().toString());
            	value.put("photo_sha1", contact.getPhotoSha1());
            	value.put("photo_url", contact.getPhotoUrl());
            	values[i] = value;
			}
			resolver.bulkInsert(contastUri,values);
            Log.w("DownloadContatctHelper", String.format("Downloaded %d/%d contacts to DB.", outServerContacts.size(), idArray.size()));
            idArray.clear();
			Editor editor = prefs.edit();
			// The stored index is the end of the batch just inserted. It is written after the
			// insert and before startIndex advances.
			editor.putInt("simple_contacts_index." + account, Math.min(startIndex + fetchCount, contacts.size()));
			editor.commit();
			// With 250 ids the saved index goes 100, 200, then min(300, 250) = 250, while
			// startIndex goes 0, 100, 200, 300 and the loop ends.
			startIndex += fetchCount;
		}

		// After all batches the cached list and index are removed, and the list's latest version
		// is returned for the caller to record.
		Editor editor = prefs.edit();
		editor.remove("simple_contacts_index." + account);
		editor.remove("simple_contacts." + account);
		editor.commit();
		return simpleContacts.lastest_version;
	}
	
	/**
	 * Each pass asks the server for changes since currentVersion, writes them, moves to the
	 * response's currentVersion and records it on the impl, so progress is kept page by page. The
	 * loop stops once that value equals the response's latestVersion, or when no API is available.
	 */
	private static void downloadContactsSinceVersion(ContactSyncServiceImpl impl, ContactSyncServiceImpl.IEnabledApi iApi,
			 ContentResolver resolver, String version, String account) throws JSONException {
		String currentVersion = version;
		String latestVersion;
		do {
			OAuthApi api = iApi.getApi(account, 0);
			if (api == null) {
				break;
			}
			ServerContacts contacts = KCloudApi.syncContacts(api, currentVersion);
			latestVersion = contacts.latestVersion;
			ArrayList<ServerContact> outContacts = contacts.getContacts();
			Uri contastUri = ContactRemoteData.getAccountUri(account);
			ContentValues[] values = new ContentValues[outContacts.size()];
			int j = 0;
			while (j < outContacts.size()) {
				ContentValues value = new ContentValues();
				ServerContact contact = outContacts.get(j);
				value.put("sid", contact.serverId);
				value.put("json", contact.createJsonObject().toString());
				String str;
				// An empty or null source id is stored as "".
				if (TextUtils.isEmpty(contact.sourceId)) {
					str = "";
				} else {
					str = contact.sourceId;
				}
				value.put("source_id", str);
				// A deleted contact's row carries only sid, json, source_id and state; the other
				// columns are filled only for contacts still present.
				if (!contact.deleted) {
					value.put("summary_info", contact.getSummaryInfo());
					value.put("account_name", contact.getAccountName());
	            	value.put("account_type", contact.getAccountType());
	            	value.put("data_set", contact.getDataSet());
	            	value.put("account_source_id", contact.getAccountSourceId());
	            	value.put("display_name", contact.getDisplayName());
	            	value.put("version", contact.version);
	            	value.put("join_id", contact.getJoinId());
	            	value.put("photo_sha1", contact.getPhotoSha1());
	            	value.put("photo_url", contact.getPhotoUrl());
				}
				// Deleted contacts are written with state 3 and all others with state 2.
				int state = contact.deleted ? 3 : 2;

				value.put("state", state);
				values[j] = value;
				j++;
			}
			// bulkInsert is skipped when the page has no contacts.
			if ((values != null) && (values.length != 0)) {
				resolver.bulkInsert(contastUri, values);
			}

			currentVersion = contacts.currentVersion;
			impl.markDownloaded(account, currentVersion);
		} while (!TextUtils.equals(currentVersion, latestVersion));
	}

	public static void syncContacts(ContactSyncServiceImpl impl, SharedPreferences prefs,ContactSyncServiceImpl.IEnabledApi iApi, ContentResolver resolver, String version, String account) throws JSONException {
		// "-1" means nothing has been downloaded yet. The full download's returned version is
		// recorded here, while the incremental path records its own version after each page.
		if (TextUtils.equals(version, "-1")) {
			version = downloadAllContacts(impl, iApi, resolver, account, prefs);
			impl.markDownloaded(account, version);
		} else {
            downloadContactsSinceVersion(impl, iApi, resolver, version, account);
		}
	}
	
	/**
	 * With no API the given version is returned unchanged. Otherwise the server is asked for
	 * changes since that version and only the response's latestVersion is returned; nothing is
	 * written.
	 */
	public static String fetchLatestVersion(ContactSyncServiceImpl.IEnabledApi iApi, String version, String account) throws JSONException {
		OAuthApi api = iApi.getApi(account, 0);
		if (api == null) {
			return version;
		}
		return KCloudApi.syncContacts(api, version).latestVersion;
	}

}
