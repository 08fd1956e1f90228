/*
 * Coordinates contact backup and restore. It combines a local database processor, a processor for
 * the user's contacts that shares the same database helper, a JSON reader, and the remote
 * ContactSyncHandler taken from the backup instance. The remote fetch methods turn a ContactList
 * into ContactData keyed by server ID, recomputing each contact's data code. pushChanges writes
 * changes to a JSON file, submits it, merges the server's reply into the changes and applies them
 * locally. Most remote calls catch every exception and return null, false or -1.
 */
package cn.sybedor.android.service.backup.contact;

import android.text.TextUtils;
import android.util.Log;

import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.backup.comm.CommData;
import cn.sybedor.android.service.backup.common.IBackupInstance;
import cn.sybedor.android.service.backup.common.StatusCache;
import cn.sybedor.android.service.backup.common.SyncEnvironment;
import cn.sybedor.android.service.impl.KscSyncContactService;
import cn.sybedor.android.utils.FileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public class ContactSyncEngine  {
	KscService service;
	IBackupInstance backupInstance;
	ContactJsonReaderHelper jsonReader;
	CommData commData;
	UserContactDataProcessor userContactProcessor;
	LocalDatabaseProcessor localDatabase;
	/**
	 * localDatabase must be built first, because userContactProcessor takes its database helper.
	 */
	public ContactSyncEngine(KscService pService, IBackupInstance instance)
	{
		service = pService;
		localDatabase = new LocalDatabaseProcessor(service);
		userContactProcessor = new UserContactDataProcessor(service, localDatabase.getDatabaseHelper());
		backupInstance = instance;
		jsonReader = new ContactJsonReaderHelper(service);
		commData = new CommData(service);
	}

	public ContactData normalizeData(ContactData data) {
		Convertor.markContactsAsAdded(data);
		return data;
	}

	public ContactData restoreData(ContactData data) {
		Convertor.markAllAsAdded(data);
		return data;
	}

	/**
	 * The result is remoteData after reconciliation, not localData.
	 */
	public ContactData mergeData(ContactData localData, ContactData remoteData) {
		Convertor.reconcileContacts(localData, remoteData);
		return remoteData;
	}

	/**
	 * The handler returns null on its own errors, so list.getPersons() then throws and this method
	 * returns null as well. Contacts that share a server ID keep only the last one.
	 */
	public ContactData fetchContacts(int prevCount) {
		ContactSyncHandler handler = (ContactSyncHandler) backupInstance.getDataHandler();
		try {
			ContactList list = handler.fetchContacts(prevCount);
			ContactData ret = new ContactData();
			for (PersonContact personContact : list.getPersons()) {
				// The data code is recomputed from the fetched contents before the contact is
				// stored.
				personContact.setDataCode(personContact.calcContactCode());
				ret.getAddedContacts().put(personContact.getServerID().toString(), personContact);
			}
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public ContactData fetchPage(String rid, int pageCount) {
		Log.i("ContactSyncEngine", "\u935a\u5c7e\ue11e\u93c3\u5815\u68ff  " + rid);
		ContactSyncHandler handler = (ContactSyncHandler) backupInstance.getDataHandler();
		try {
			ContactList list = handler.fetchPage(rid, pageCount);
			ContactData ret = new ContactData();
			// Every fetched contact lands in the added map, keyed by the string form of its server
			// ID.
			for (PersonContact personContact : list.getPersons()) {
				personContact.setDataCode(personContact.calcContactCode());
				ret.getAddedContacts().put(personContact.getServerID().toString(), personContact);
			}
			return ret;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public ContactData fetchChanges(String rid, int prevCount) {
		ContactSyncHandler handler = (ContactSyncHandler) backupInstance.getDataHandler();
		try {
			ContactList list = handler.fetchChanges(rid, prevCount);
			ContactData ret = new ContactData();
			// Results from the changes call are also stored in the added map.
			for (PersonContact personContact : list.getPersons()) {
				personContact.setDataCode(personContact.calcContactCode());
				ret.getAddedContacts().put(personContact.getServerID().toString(), personContact);
			}
			return ret;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Server IDs and data codes are filled in only when the query returns data; a null result is
	 * passed through.
	 */
	public ContactData loadLocalChanges(Boolean clear) {
		ContactData ret = localDatabase.queryContactData(clear);
		if (ret != null) {
			localDatabase.fillServerIds(ret);
			localDatabase.updateDataCodes(ret);
		}
		return ret;
	}

	public ContactData loadLocalData(Boolean clean) {
		return localDatabase.queryAndSaveContactData(clean);
	}

	/**
	 * The local contact tables are cleared and the contact timestamp reset to 0 only after all raw
	 * contacts are deleted.
	 */
	public Boolean finishSync() {
		Boolean ret= userContactProcessor.deleteAllRawContacts();
		if (ret) {
			localDatabase.clearContacts();
			StatusCache.setTmContact(0L);
		}
		return ret;
	}

	/**
	 * Progress advances four times: once before writing, once after writing, and twice after the
	 * file is submitted. An empty writer path returns false before anything is written.
	 * incremental chooses both the writer method and the Convertor merge step. Any exception gives
	 * false.
	 */
	public Boolean pushChanges(ContactData changedContacts, Boolean incremental, String rid) {
		ContactSyncOperator operator = KscSyncContactService.getSubService().getSyncOperator();
		operator.advanceProgress();
		try {
			ContactJsonWriterHelper jsonWriter = new ContactJsonWriterHelper(service);
			if (TextUtils.isEmpty(jsonWriter.getPath())) {
				return false;
			}
			if (incremental) {
				jsonWriter.writeChanges(changedContacts, rid);
			} else {
				jsonWriter.writeAll(changedContacts,rid);
			}
			operator.advanceProgress();
			// With a file-backed writer, writeAll and writeChanges have already flushed and closed
			// it, so the file is complete before upload.
			ContactData cpData =  ((ContactSyncHandler) backupInstance.getDataHandler()).submitFile(rid, jsonWriter.getFile());

			operator.advanceProgress();
			operator.advanceProgress();
			if (incremental) {
				Convertor.mergeLocalChanges(cpData, changedContacts);
			} else {
				Convertor.mergeRemoteChanges(cpData, changedContacts);
			}
			return localDatabase.applySyncedContacts(userContactProcessor, changedContacts, incremental);
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Links added and synced contacts to local IDs using all stored contacts, and marks each added
	 * contact with the STATE_ADD ordinal before saving.
	 */
	public Boolean uploadContacts(ContactData changedContacts) {
		ContactData allContacts = localDatabase.loadAllContacts();
		Convertor.linkContactIds(changedContacts.getAddedContacts(), allContacts.getContacts());
		for (String key : changedContacts.getAddedContacts().keySet()) {
			changedContacts.getAddedContacts().get(key).setState(LocalDatabaseBuilder.ContactState.STATE_ADD.ordinal());
		}
		Convertor.linkContactIds(changedContacts.getSyncedContacts(), allContacts.getContacts());
		return userContactProcessor.saveContactData(changedContacts);
	}

	/**
	 * After a successful remote delete, local contact data and the contact timestamp are cleared
	 * as in finishSync.
	 */
	public boolean removeRemote(String id) {
		ContactSyncHandler handler = (ContactSyncHandler) backupInstance.getDataHandler();
		try {
			boolean ret =  handler.deleteRecord(id);
			if (ret) {
				localDatabase.clearContacts();
				StatusCache.setTmContact(0L);
			}
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean updateRemoteRecord(String rid, String cid) {
		ContactSyncHandler handler = (ContactSyncHandler) backupInstance.getDataHandler();
		try {
			return handler.updateRecord(cid, rid);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * -1 means failure, whether raised here or returned by the handler's own catch.
	 */
	public int queryRemoteVersion(String deviceId) {
		ContactSyncHandler handler = (ContactSyncHandler) backupInstance.getDataHandler();
		try {
			return handler.queryVersion(deviceId);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
	
	public int queryRemoteStatus(String cid) {
		Log.i("ContactSyncEngine", "\u935a\u5c7e\ue11e\u93c3\u5815\u68ff  " + cid);
		ContactSyncHandler handler = (ContactSyncHandler) backupInstance.getDataHandler();
		try {
			return handler.queryStatus(cid);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
	
	public String queryRemoteToken(String cid) {
		ContactSyncHandler handler = (ContactSyncHandler) backupInstance.getDataHandler();
		try {
			return handler.getToken(cid);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * The handler takes the version as a string.
	 */
	public ArrayList<Record> queryRecords(String token, int version) {
		ContactSyncHandler handler = (ContactSyncHandler) backupInstance.getDataHandler();
		try {
			return handler.queryRecords(token, String.valueOf(version));
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Writes {"rid":<rid>,"contact_ids":[...]} with rid and IDs unquoted. For example, rid "7"
	 * with IDs "3" and "5" gives {"rid":7,"contact_ids":[3,5]}, and no IDs give an empty array.
	 * The file is named after the current time in milliseconds, inside a "json" folder under the
	 * cache directory.
	 */
	public Boolean submitContactIds(String rid, String... contactIds) {
		File file = null;
		FileWriter writer = null;
		try {
			Long cTm = System.currentTimeMillis();
			File cachePath = FileUtils.getCacheDir(service, true);
			File cacheFilePath = new File(cachePath, "json");
			cacheFilePath.mkdirs();
			file = new File(cacheFilePath, cTm.toString() + ".dat");
			writer = new FileWriter(file);
			ContactSyncHandler handler = (ContactSyncHandler) backupInstance.getDataHandler();
			writer.append(String.format("{\"rid\":%s,\"contact_ids\":[", rid));
			Boolean hasData = false;
			for (String id : contactIds) {
				// A comma goes before every ID except the first.
				if (hasData) {
					writer.append(',');
				}
				hasData = true;
				writer.append(id);
			}
			writer.append("]}");
			writer.flush();
			// The file is closed before upload so that its full content is on disk.
			writer.close();
			Boolean ret = handler.uploadFile(rid, file);
			// The file is deleted in finally, once uploadFile has returned or any step has failed.
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (file != null) {
				file.delete();
			}
		}
	}

	/**
	 * The contact timestamp is saved first and restored in finally, so the request and parse never
	 * change it. A null response from the handler throws inside the try, and the method returns
	 * null.
	 */
	public Object fetchRecordDetail(String rid) {
		ContactSyncHandler handler = (ContactSyncHandler) backupInstance.getDataHandler();

		Long cacheTm = StatusCache.getTmContact();
		try {
			HttpResponse response = handler.fetchRecordDetails(SyncEnvironment.getSessionId(), rid);
			String content = EntityUtils.toString(response.getEntity());
			return jsonReader.parse(content);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StatusCache.setTmContact(cacheTm);
		}
		return null;
	}

	public ContactData loadUserContacts() {
		return userContactProcessor.loadAllContacts(localDatabase);
	}

	public ContactData saveUserContacts(ContactData contacts) {
		return userContactProcessor.loadContactData(contacts);
	}

	public Object queryUserContacts(String[] ids) {
		return userContactProcessor.deleteRawContacts(ids);
	}

	/**
	 * Returns fullContact after the diff has been merged into it.
	 */
	public Object mergeDiff(ContactData diffContact, ContactData fullContact) {
		Convertor.mergeUpdatedContacts(diffContact, fullContact);
		return fullContact;
	}

	public int countUserContacts() {
		return userContactProcessor.countContacts();
	}
}
