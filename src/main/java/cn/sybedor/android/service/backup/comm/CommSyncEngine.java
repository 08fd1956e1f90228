/*
 * Drives call-log and SMS sync between the local providers and the server side reached through the
 * backup instance's data handler, cast to CommSyncHandler on each call. Uploads read local records
 * newer than a watermark, write them to a JSON file, pass that file to the handler, advance
 * progress on the service's CommSyncOperator and then store a new watermark in StatusCache.
 * Downloads and remote status calls first turn the cursor "-1" into one fetched from the server.
 * Most failures are printed and reported as null, -1 or, in one status call, -2 rather than
 * thrown.
 */
package cn.sybedor.android.service.backup.comm;

import android.content.Context;
import android.text.TextUtils;

import cn.sybedor.android.sdk.model.sync.DeviceData;
import cn.sybedor.android.service.backup.common.BaseBackupInstance;
import cn.sybedor.android.service.backup.common.IBackupInstance;
import cn.sybedor.android.service.backup.common.StatusCache;
import cn.sybedor.android.service.backup.common.SyncStatus;
import cn.sybedor.android.service.backup.contact.LocalDatabaseProcessor;
import cn.sybedor.android.service.impl.KscSyncCalllogService;
import cn.sybedor.android.service.impl.KscSyncSmsService;

import java.util.ArrayList;
import java.util.HashMap;

public class CommSyncEngine {
	
	Context context = null;
	IBackupInstance backupInstance;
	CalllogDataProcessor calllogProcessor = null;
	CalllogJsonReaderHelper calllogReader = null;
	SmsDataProcessor smsProcessor = null;
	SmsJsonReaderHelper smsReader = null;
	
	public CommSyncEngine(Context context, BaseBackupInstance instance) {
		this.context = context;
		this.backupInstance = instance;
		// Initializes LocalDatabaseProcessor before the SMS paths below call its getInstance.
		LocalDatabaseProcessor.initialize(context);
		calllogProcessor = new CalllogDataProcessor(this.context);
		calllogReader = new CalllogJsonReaderHelper(this.context);
		smsProcessor = new SmsDataProcessor(this.context);
		smsReader = new SmsJsonReaderHelper(this.context);
	}
	
	public String fetchCursor() {
		String cursor = null;
		try{
			CommSyncHandler commSyncHandler = 
					(CommSyncHandler)backupInstance.getDataHandler();
			// Any failure, including a handler that is not a CommSyncHandler, gives null, which
			// the download paths treat as no cursor.
			cursor = commSyncHandler.getSyncUrl("");
		}catch(Exception e){
			e.printStackTrace();
			cursor = null;
		}
		
		return cursor;
	}
	
	public Boolean isAvailable(String sid) {
		return false;
	}
	
	public ArrayList<DeviceData> fetchDevices() {
		ArrayList<DeviceData> deviceList = null;
		try {
			CommSyncHandler commSyncHandler = 
					(CommSyncHandler)backupInstance.getDataHandler();
			deviceList = commSyncHandler.getDevices();
		} catch (Exception e) {
			e.printStackTrace();
			deviceList = null;
		}
		
		return deviceList;
	}
	
	public int uploadCalllogs(Long syncTime, String sessionId) {
		// Returns -1 when the query or any later step fails, otherwise the number of entries
		// found, which may be 0. Example: syncTime 500 with local calls dated 600 and 800 returns
		// 2 and stores 800 as the call-log watermark.
		int ret = -1;
		
		CalllogData calllogData = 
				this.calllogProcessor.queryCalllogs(syncTime, false, -1);
		if(calllogData != null) {
			CommSyncOperator operator = 
					KscSyncCalllogService.getSubService().getCommOperator();
			operator.advanceProgress();
			ret = calllogData.getCalllogs().size();
			try {
				CalllogJsonWriterHelper jsonWriterHelper = 
						new CalllogJsonWriterHelper(this.context);
				jsonWriterHelper.writeCalllogs(calllogData, sessionId);
				operator.advanceProgress();
				CommSyncHandler commSyncHandler = 
						(CommSyncHandler)backupInstance.getDataHandler();
				commSyncHandler.uploadFile("1", jsonWriterHelper.getFile());
				// Only a non-empty batch that got past uploadFile moves the watermark, so an empty
				// one keeps the previous time.
				if (calllogData.getCalllogs().size() > 0) {
					StatusCache.setTmCalllog(calllogProcessor.getLastDate());	
				}
				jsonWriterHelper.close();
			} catch (Exception e) {
				e.printStackTrace();
				ret = -1;
			}
		}
		return ret;
	}
	
	public CalllogData downloadCalllogs(String cursor, int sessionId) {
		CalllogData ret = null;
		try {
			// A null cursor throws here and ends as null from the catch; an empty cursor fetched
			// from the server also gives null.
			if (cursor.equals("-1")) {
				cursor = fetchCursor();
			}
			if (TextUtils.isEmpty(cursor)) {
				return null;
			}
			CommSyncHandler commSyncHandler = 
					(CommSyncHandler)backupInstance.getDataHandler();
			ret = commSyncHandler.getCalllogs(cursor, sessionId);
		} catch (Exception e) {
			e.printStackTrace();
			ret = null;
		}
		
		return ret;
	}
	
	public int uploadSms(long syncTime, String sessionId) {
		int ret = -1;
		
		SmsData smsData = 
				this.smsProcessor.loadSmsItems(syncTime);
		if(smsData != null) {
			CommSyncOperator operator = 
					KscSyncSmsService.getSubService().getCommOperator();
			operator.advanceProgress();
			// With no threads it still advances progress three times, as the non-empty path does,
			// clears the temporary thread list and selected numbers, and returns 0 without
			// contacting the server.
			if (smsData.getThreads().size() == 0) {
				operator.advanceProgress();
				operator.advanceProgress();
				LocalDatabaseProcessor.getInstance().
						setProperty("sms_temp_threads", (String) null);
				if (SmsDataProcessor.selectedNumbers != null) {
					SmsDataProcessor.selectedNumbers.clear();
				}
				ret = 0;
			} else {
				// The result is smsData.size(); the watermark stored below comes from
				// smsProcessor.getSyncTime().
				ret = smsData.size();
				try {
					SmsJsonWriterHelper jsonWriterHelper = 
							new SmsJsonWriterHelper(context);
					jsonWriterHelper.writeSmsData(smsData, sessionId);
					operator.advanceProgress();
					CommSyncHandler commSyncHandler = 
							(CommSyncHandler)backupInstance.getDataHandler();
					commSyncHandler.downloadFile(sessionId, jsonWriterHelper.getFile());
					operator.advanceProgress();
					if (smsData.size() > 0) {
						StatusCache.setTmSms(smsProcessor.getSyncTime());
					}
					// The temporary threads and selected numbers are cleared only after every step
					// succeeds; if one throws they stay set and -1 is returned.
					jsonWriterHelper.close();
					LocalDatabaseProcessor.getInstance().
							setProperty("sms_temp_threads", (String) null);
					if (SmsDataProcessor.selectedNumbers != null) {
						SmsDataProcessor.selectedNumbers.clear();
					}
				} catch (Exception e) {
					e.printStackTrace();
					ret = -1;
				}
			}
		}
		return ret;
	}
	
	public SmsData downloadSms(String cursor) {
		SmsData ret = null;
		try {
			cursor = resolveSyncKey(cursor);
			if (TextUtils.isEmpty(cursor)) {
				return null;
			}
			CommSyncHandler commSyncHandler = 
					(CommSyncHandler)backupInstance.getDataHandler();
			ret = commSyncHandler.getSmsData(cursor);
		} catch(Exception e) {
			e.printStackTrace();
			ret = null;
		}
		
		return ret;
	}
	
	public SmsThread downloadSmsThread(String cursor, String threadId) {
		SmsThread ret = null;
		try {
			cursor = resolveSyncKey(cursor);
			if (TextUtils.isEmpty(cursor)) {
				return null;
			}
			CommSyncHandler commSyncHandler = 
					(CommSyncHandler)backupInstance.getDataHandler();
			ret = commSyncHandler.getSmsThread(threadId, cursor);
		} catch(Exception e) {
			e.printStackTrace();
			ret = null;
		}
		
		return ret;
	}
	
	public SmsData loadSmsData() {
		// Passes 0 as the time, so loading starts from the beginning rather than from the SMS
		// watermark.
		return this.smsProcessor.loadFilteredData(0L);
	}
	
	public SmsData loadSmsThread(String threadId) {
		// threadId must be numeric; parseInt throws NumberFormatException, which this method does
		// not catch. The single thread is wrapped in a fresh SmsData keyed by the same id.
		SmsThread thread = this.smsProcessor.loadThread(Integer.parseInt(threadId));
		SmsData smsData = new SmsData(this.context);
		smsData.getThreadMap().put(Integer.parseInt(threadId), thread);
		
		return smsData;
	}
	
	public HashMap<String, Integer> getSmsThreadIds() {
		return this.smsProcessor.loadAddressMap();
	}

	public Object getRemoteStatus(String cursor) {
		SyncStatus syncStatus = null;
		try {
			cursor = resolveSyncKey(cursor);
			if (TextUtils.isEmpty(cursor)) {
				return null;
			}
			syncStatus = new SyncStatus();
			syncStatus.remoteNewCount = 0;
			syncStatus.remoteCount = 0;
			CommSyncHandler commSyncHandler = 
					(CommSyncHandler)backupInstance.getDataHandler();
			// remoteCount takes the handler's restoreRemoteFile result and remoteNewCount stays 0.
			syncStatus.remoteCount = commSyncHandler.restoreRemoteFile(cursor);
		}catch(Exception e) {
			e.printStackTrace();
			syncStatus = null;
		}
		return syncStatus;
	}

	public Object getLocalCalllogStatus() {
		SyncStatus syncStatus = null;
		try {
			syncStatus = new SyncStatus();
			syncStatus.localNewCount = 0;
			syncStatus.localCount = 0;
			// Counts against the watermark uploadCalllogs stores; countCalllogs catches its own
			// errors, so a failed query still returns a status with zero or partial counts.
			this.calllogProcessor.countCalllogs(StatusCache.getTmCalllog(), syncStatus);
		}catch(Exception e) {
			e.printStackTrace();
			syncStatus = null;
		}
		return syncStatus;
	}

	public Object getRemoteCalllogStatus(String cursor) {
		// Unlike the other status calls, a failure here returns a SyncStatus with remoteCount -2,
		// and only an empty cursor gives null.
		SyncStatus syncStatus = new SyncStatus();
		try {
			cursor = resolveSyncKey(cursor);
			if (TextUtils.isEmpty(cursor)) {
				return null;
			}
			syncStatus.remoteNewCount = 0;
			syncStatus.remoteCount = 0;
			CommSyncHandler commSyncHandler = 
					(CommSyncHandler)backupInstance.getDataHandler();
			syncStatus.remoteCount = commSyncHandler.deleteRemoteFile(cursor);
		}catch(Exception e) {
			syncStatus.remoteCount = -2;
			e.printStackTrace();
		}
		return syncStatus;
	}

	public Object getLocalSmsStatus() {
		SyncStatus syncStatus = null;
		try {
			syncStatus = new SyncStatus();
			syncStatus.localNewCount = 0;
			syncStatus.localCount = 0;
			// Same as the call-log case, but against the SMS watermark.
			this.smsProcessor.countSms(StatusCache.getTmSms(), syncStatus);
		}catch(Exception e) {
			e.printStackTrace();
			syncStatus = null;
		}
		return syncStatus;
	}
	
	public Object loadCalllogs(int type) {
		// Time 0 selects every entry, filtered by type unless it is -1; the query also resets the
		// processor's lastDate, which uploadCalllogs reads.
		return this.calllogProcessor.queryCalllogs(0L, false, type);
	}
	
	// "-1" stands for the cursor fetched from the server
	String resolveSyncKey(String key) {
		// A null key throws NullPointerException, which every caller here catches.
		return key.equals("-1")? fetchCursor() : key;
	}
}
