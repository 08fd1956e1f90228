/*
 * Drives the call log and SMS sync operations: each method calls a numbered method on
 * backupInstance, then reports through reportSuccess, replyResult or broadcastError. Status
 * objects live in dataCacheManager under OperationType ordinals and are handed to the status
 * runnables through executeOnce, which fill them after the first answer is sent. The on/off and
 * auto-upload switches are kept in SyncEnvironment, and sync times in StatusCache. Methods that
 * read currentOperation need a current operation whose tag is a Bundle.
 */
package cn.sybedor.android.service.backup.comm;

import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;

import cn.sybedor.android.sdk.model.sync.DeviceData;
import cn.sybedor.android.service.aidl.ISyncOperationCallback;
import cn.sybedor.android.service.backup.common.OperationCat;
import cn.sybedor.android.service.backup.common.OperationResult;
import cn.sybedor.android.service.backup.common.OperationStep;
import cn.sybedor.android.service.backup.common.OperationType;
import cn.sybedor.android.service.backup.common.StatusCache;
import cn.sybedor.android.service.backup.common.SyncEnvironment;
import cn.sybedor.android.service.backup.common.SyncErrorCode;
import cn.sybedor.android.service.backup.common.SyncOperator;
import cn.sybedor.android.service.backup.common.SyncProgress;
import cn.sybedor.android.service.backup.common.SyncStatus;
import cn.sybedor.android.service.backup.contact.LocalDatabaseProcessor;
import cn.sybedor.android.service.backup.common.OperationResult.ResultType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class CommSyncOperator extends SyncOperator {

	Context context;
	/** The cloud cursor the pages of the cloud call log are read with; "-1" until fetched. */
	String pagingCursor = "-1";
	public CommSyncOperator( CommSyncInstance backupInstance, Context context) {
		this.backupInstance = backupInstance;
		this.context = context;
	}
	
	public void queryCalllogs(ISyncOperationCallback callback) {
		replyProgress(callback);
	}

	/**
	 * The call log switch is read from the SyncEnvironment restore-running flag.
	 */
	public boolean isCalllogEnabled() {
		return SyncEnvironment.isRestoreRunning();
	}

	/**
	 * Stores the switch and copies it into the cached status, if one exists, so the next status
	 * answer matches. It then passes the switch to the base class.
	 */
	public void setCalllogEnabled(String callback, boolean enabled) {
		SyncEnvironment.setRestoreRunning(enabled);
		SyncStatus status = (SyncStatus) dataCacheManager
				.get(OperationType.OP_SYNC_GET_CALLLOG_STATUS.ordinal());
		if (status != null) {
			status.enabled = enabled;			
		}
		super.markContactSynced(callback, enabled);
	}

	public boolean isCalllogAutoUpload() {
		return SyncEnvironment.isCallLogSynced();
	}

	public void setCalllogAutoUpload(String callback, boolean enabled) {
		SyncEnvironment.setCallLogSynced(enabled);
		SyncStatus status = (SyncStatus) dataCacheManager
				.get(OperationType.OP_SYNC_GET_CALLLOG_STATUS.ordinal());
		if (status != null) {
			// Re-reads the stored flag rather than using the argument, so the cache shows what
			// SyncEnvironment holds.
			status.autoUpload = isCalllogAutoUpload();
		}
		super.markContactUnsynced(callback, enabled);
	}

	public long getCalllogLastTime() {
		return StatusCache.getTmCalllogUser();
	}

	/**
	 * Reports progress before each stage, then sends the final count as both current and total: a
	 * count of 12 gives current 12 and total 12. The account id from id 201 is the argument of id
	 * 203, whose -1 means failure.
	 */
	public void uploadCalllogs() {
		SyncProgress progress = currentOperation.getProgress();
		progress.category = OperationCat.OP_CALLLOG.ordinal();
		progress.type = OperationType.OP_SYNC_CALLLOG_UPLOAD.ordinal();
		progress.step = OperationStep.OP_GET_CALLLOG.ordinal();
		advanceProgress();
		Object id = backupInstance
				.invoke(201, 1);
		if (id == null) {
			broadcastError(SyncErrorCode.SYNC_BEGIN_REQUEST_ERROR);
			return;
		}
		advanceProgress();
		int result = (Integer) backupInstance.invoke(203, id.toString());
		if (result == -1) {
			broadcastError(SyncErrorCode.SYNC_UPLOAD_CALLLOG_ERROR);
			return;
		}
		// Only a positive count moves the user time forward, so a run with nothing new keeps the
		// previous time in progress.lastTime.
		if (result > 0) {
			StatusCache.setTmCalllogUser(System.currentTimeMillis());					
		}
		progress.step = OperationStep.OP_GET_CALLLOG.ordinal();
		progress.current = result;
		progress.total = result;
		progress.lastTime = getCalllogLastTime();
		advanceProgress();
		SyncStatus status = (SyncStatus) dataCacheManager
				.get(OperationType.OP_SYNC_GET_CALLLOG_STATUS.ordinal());
		reportSuccess(progress, OperationResult.ResultType.RT_PROGRESS);
		// The status refresh is scheduled after the success reply. A null cached status makes the
		// runnable create and cache a new one.
		executeOnce(new CommSyncOperator$CalllogStatusRunnable(this, status));
	}

	public void updateCalllogTime() {
		// The millisecond clock is scaled by 1,000,000, e.g. 1,500 ms becomes 1,500,000,000, and
		// the product fits a long while the clock is below about 9.2e12 ms.
		// CommSyncHandler.getCalllogs reads this value back as its time bound.
		StatusCache.setFullTime(System.currentTimeMillis() * 1000 * 1000);		
	}

	/** The next cloud call log page is read with a fresh cloud cursor. */
	public void beginPaging() {
		pagingCursor = "-1";
	}

	public void fetchNewestCalllogs() {
		Bundle data = (Bundle) currentOperation.getTag();
		// The cursor is fetched once per paging run through id 201 without arguments. A null
		// answer keeps "-1", so the next call tries again.
		if ("-1".equals(pagingCursor)) {
			Object cursor = backupInstance.invoke(201);
			pagingCursor = cursor == null ? "-1" : cursor.toString();
		}
		// The page selector is the "p1" int of the tag Bundle, which Bundle.getInt returns as 0
		// when absent.
		CalllogData result = (CalllogData) backupInstance
				.invoke(204
						, pagingCursor, data.getInt("p1"));
		if (result == null) {
			broadcastError(SyncErrorCode.SYNC_GET_NEWEST_CALLLOG_ERROR);
		} else {
			reportSuccess(result.getCalllogs(),
					OperationResult.ResultType.RT_CALLLOGLIST);
		}
	}

	public void getLocalCalllogs(int count, ISyncOperationCallback callback) {
		// The count reaches CommSyncInstance id 206, which parses it back from its string form.
		// Unlike the cloud reads, the result goes straight to the given callback.
		CalllogData data = (CalllogData) backupInstance
				.invoke(206, count);
		if (data == null) {
			broadcastError(SyncErrorCode.SYNC_GET_LOCAL_CALLLOG_ERROR);
		} else {
			replyResult(data.getCalllogs(),
					OperationResult.ResultType.RT_CALLLOGLIST, callback);
		}
	}

	/**
	 * Answers at once with the cached status, or a new empty one that it caches. It then schedules
	 * the runnable to fill that same object, so a later query gets the filled values.
	 */
	public void getCalllogStatus(ISyncOperationCallback callback) {
		SyncStatus status = (SyncStatus) dataCacheManager
				.get(OperationType.OP_SYNC_GET_CALLLOG_STATUS.ordinal());
		if (status == null) {
			status = new SyncStatus();
			dataCacheManager.put(OperationType.OP_SYNC_GET_CALLLOG_STATUS
					.ordinal(), status);
		}
		OperationResult result = new OperationResult();
		result.setValue(status, OperationResult.ResultType.RT_STATUS);
		result.setErrorCode(SyncErrorCode.SYNC_OK);
		Bundle b = new Bundle();
		b.putParcelable("receiver", result);
		try {
			callback.complete(b);
		} catch (Exception e) {
			// the caller may already be gone; the status is still refreshed below
		}
		executeOnce(new CommSyncOperator$CalllogStatusRunnable(this, status));		
	}

	public void getDeviceList() {
		Object accountUserId = backupInstance
			.invoke(201, 1);
		if (accountUserId == null) {
			broadcastError(SyncErrorCode.SYNC_GET_ACCOUNT_DEVICES_ERROR);
			return;
		}
		@SuppressWarnings("unchecked")
		ArrayList<DeviceData> result = (ArrayList<DeviceData>) backupInstance
				.invoke(212);
		if (result == null) {
			broadcastError(SyncErrorCode.SYNC_GET_ACCOUNT_DEVICES_ERROR);
			return;
		}
		// move the matching device to the front of the list
		for (DeviceData device : result) {
			// The break right after moving the device is required: continuing the for-each over a
			// list that was just changed would throw ConcurrentModificationException.
			if (device.getDeviceId().equals(accountUserId)) {
				result.remove(device);
				result.add(0, device);
				break;
			}
		}
		reportSuccess(result, OperationResult.ResultType.RT_DEVICELIST);
	}
	
	public void uploadSms() {
		SyncProgress progress = currentOperation.getProgress();
		progress.category = OperationCat.OP_SMS.ordinal();
		progress.type = OperationType.OP_SYNC_SMS_UPLOAD.ordinal();
		progress.step = OperationStep.OP_GET_SMS.ordinal();
		advanceProgress();
		Object id = backupInstance
				.invoke(201, 1);
		if (id == null) {
			broadcastError(SyncErrorCode.SYNC_BEGIN_REQUEST_ERROR);
			return;
		}
		advanceProgress();
		int result = (Integer) backupInstance
					.invoke(208
							, id.toString());
		if (result == -1) {
			broadcastError(SyncErrorCode.SYNC_UPLOAD_SMS_ERROR);
			return;
		}
		if (result > 0) {
			StatusCache.setTmSmsUser(System.currentTimeMillis());					
		}
		progress.step = OperationStep.OP_GET_SMS.ordinal();
		progress.current = result;
		progress.total = result;
		progress.lastTime = getSmsLastTime();
		advanceProgress();
		SyncStatus status = (SyncStatus) dataCacheManager
				.get(OperationType.OP_SYNC_GET_SMS_STATUS.ordinal());
		// Here the status refresh is scheduled before the success reply, the reverse of
		// uploadCalllogs.
		executeOnce(new CommSyncOperator$SmsStatusRunnable(this, status));
		reportSuccess(progress, OperationResult.ResultType.RT_PROGRESS);
	}

	public void fetchSmsThreads() {
		Bundle data = (Bundle) currentOperation.getTag();
		SmsData result = (SmsData) 
			backupInstance.invoke(210, data.getInt(""));
		if (result == null) {
			broadcastError(SyncErrorCode.SYNC_GET_SMS_THREADS_DIGEST_ERROR);
		} else {
			reportSuccess(result.getThreads(),
					OperationResult.ResultType.RT_SMSTHREADLIST);
		}
	}

	public void getSmsThreadList() {
		SmsData result = (SmsData) backupInstance
				.invoke(209);
		if (result == null) {
			broadcastError(SyncErrorCode.SYNC_GET_SMS_THREADS_DIGEST_ERROR);
		} else {
			reportSuccess(result.getThreads(),
					OperationResult.ResultType.RT_SMSTHREADLIST);
		}
	}

	public void fetchSmsThreadDetail() {
		Bundle data = (Bundle) currentOperation.getTag();
		SmsThread result = (SmsThread) backupInstance
				.invoke(211, data.getInt(""), data.getInt(""));
		if (result == null) {
			broadcastError(SyncErrorCode.SYNC_GET_SMS_THREAD_DETAIL_ERROR);
		} else {
			reportSuccess(result, OperationResult.ResultType.RT_SMS);
		}
	}

	/**
	 * The SMS switch and auto-upload flag are read from the SyncEnvironment contacts-synced and
	 * media-synced flags.
	 */
	public boolean isSmsEnabled() {
		return SyncEnvironment.isContactsSynced();
	}

	public void setSmsEnabled(String callback, boolean enabled) {
		SyncEnvironment.setContactsSynced(enabled);
		SyncStatus status = (SyncStatus) dataCacheManager
				.get(OperationType.OP_SYNC_GET_SMS_STATUS.ordinal());
		if (status != null) {
			status.enabled = enabled;			
		}
		super.markContactSynced(callback, enabled);
	}

	public boolean isSmsAutoUpload() {
		return SyncEnvironment.isMediaSynced();
	}

	public void setSmsAutoUpload(String callback, boolean enabled) {
		SyncEnvironment.setMediaSynced(enabled);
		SyncStatus status = (SyncStatus) dataCacheManager
				.get(OperationType.OP_SYNC_GET_SMS_STATUS.ordinal());
		if (status != null) {
			status.autoUpload = isSmsAutoUpload();
		}
		super.markContactUnsynced(callback, enabled);
	}

	public long getSmsLastTime() {
		return StatusCache.getTmSmsUser();
	}

	/**
	 * Turns the chosen numbers into stored properties. counts from id 216 maps numbers to counts;
	 * persons become bk_persons and excludedNumbers; the rest of counts becomes bk_persons2 and
	 * contactNumbers. Numbers in contactNumbers but not in the earlier snapshot are saved as
	 * sms_temp_threads. Example: old contacts {A,B}, counts {A,B,C,D} and persons [B] give
	 * excluded {B}, contacts {A,C,D} and selected {C,D}. Joined lists follow HashMap order.
	 */
	@SuppressWarnings("unchecked")
	public void setSmsExcludedPersons(String[] persons) {
		HashMap<String,Integer> counts = (HashMap<String,Integer>)backupInstance
				.invoke(216);
		
		// Snapshot of the previous contact numbers, taken before the maps are changed below.
		HashMap<String,Integer> oldPesons = SmsDataProcessor.contactNumbers;
		if(oldPesons!=null)
		    oldPesons = (HashMap<String,Integer>) SmsDataProcessor.contactNumbers.clone();
		// With no persons, every counted number is kept and stored as a formatted number. The
		// method then returns early, so sms_temp_threads and the cached status are not touched.
		if(persons==null||persons.length==0){
			LocalDatabaseProcessor.getInstance().setProperty("bk_persons", (String) null);
			SmsDataProcessor.excludedNumbers = null;
			if(counts.size()>0){
				StringBuilder builder1 = new StringBuilder();
				Set<String> keys = counts.keySet();
				for(String key:keys){
					if(builder1.length()>0)
						builder1.append(',');
					builder1.append(PhoneNumberUtils.formatNumber(key));
				}
				LocalDatabaseProcessor.getInstance().setProperty("bk_persons2", builder1.toString());
				SmsDataProcessor.contactNumbers = counts;
			}else{
				LocalDatabaseProcessor.getInstance().setProperty("bk_persons2", (String) null);
				SmsDataProcessor.contactNumbers = null;
			}
			return;
		}else{
			// The excluded map is reused when present. Each person is put with value 0 and removed
			// from counts, so counts ends as the numbers kept.
			if(SmsDataProcessor.excludedNumbers==null)
				SmsDataProcessor.excludedNumbers = new HashMap<String,Integer>();
			else
				SmsDataProcessor.excludedNumbers.clear();
			StringBuilder builder = new StringBuilder();
			for(String person:persons){
				if(builder.length()>0)
					builder.append(',');
				builder.append(person);
				SmsDataProcessor.excludedNumbers.put(person, 0);
				counts.remove(person);
			}
			LocalDatabaseProcessor.getInstance().setProperty("bk_persons", builder.toString());
			if(counts.size()>0){
				StringBuilder builder1 = new StringBuilder();
				Set<String> keys = counts.keySet();
				for(String key:keys){
					if(builder1.length()>0)
						builder1.append(',');
					builder1.append(key);
				}
				LocalDatabaseProcessor.getInstance().setProperty("bk_persons2", builder1.toString());
				SmsDataProcessor.contactNumbers = counts;
			}else{
				LocalDatabaseProcessor.getInstance().setProperty("bk_persons2", (String) null);
				SmsDataProcessor.contactNumbers = null;
			}
		}
		
		// numbers newly added compared with the previous selection
		SmsDataProcessor.selectedNumbers = null;
		if(SmsDataProcessor.contactNumbers!=null){
			SmsDataProcessor.selectedNumbers = (HashMap<String,Integer>)SmsDataProcessor.contactNumbers.clone();
			if(oldPesons!=null){
			    Set<String> keys = oldPesons.keySet();
			    for(String nu:keys){
				    SmsDataProcessor.selectedNumbers.remove(nu);
			    }
			}
			StringBuilder builder = new StringBuilder();
			Set<String> keys = SmsDataProcessor.selectedNumbers.keySet();
			for(String person:keys){
				if(builder.length()>0)
					builder.append(',');
				builder.append(person);
			}
			LocalDatabaseProcessor.getInstance().setProperty("sms_temp_threads"
					, builder.toString());
		}else
			LocalDatabaseProcessor.getInstance().setProperty("sms_temp_threads"
					, (String) null);
		// Only a cached SMS status gets new local counts from id 215, and nothing is broadcast
		// here.
		SyncStatus status = (SyncStatus) dataCacheManager
				.get(OperationType.OP_SYNC_GET_SMS_STATUS.ordinal());
		if (status != null) {
			SyncStatus _status = (SyncStatus) backupInstance
					.invoke(215);
			if (_status != null) {
				status.localCount = _status.localCount;
				status.localTime = _status.localTime;
			}
		}
	}

	public void fetchSmsThread() {
		Bundle data = (Bundle) currentOperation.getTag();
		SmsThread result = (SmsThread) backupInstance
				.invoke(213, data.getInt(""));
		if (result == null) {
			broadcastError(SyncErrorCode.SYNC_GET_SMS_THREAD_DETAIL_ERROR);
		} else {
			reportSuccess(result, OperationResult.ResultType.RT_SMS);
		}
	}

	/**
	 * Same flow as getCalllogStatus: an immediate answer with the cached or new status, then the
	 * SMS runnable fills it.
	 */
	public void getSmsStatus(ISyncOperationCallback callback) {
		SyncStatus status = (SyncStatus) dataCacheManager
				.get(OperationType.OP_SYNC_GET_SMS_STATUS.ordinal());
		if (status == null) {
			status = new SyncStatus();
			dataCacheManager.put(OperationType.OP_SYNC_GET_SMS_STATUS
					.ordinal(), status);
		}
		OperationResult result = new OperationResult();
		result.setValue(status, OperationResult.ResultType.RT_STATUS);
		result.setErrorCode(SyncErrorCode.SYNC_OK);
		Bundle b = new Bundle();
		b.putParcelable("receiver", result);
		try {
			callback.complete(b);
		} catch (Exception e) {
			// the caller may already be gone; the status is still refreshed below
		}
		executeOnce(new CommSyncOperator$SmsStatusRunnable(this, status));				
	}

	public void updateSmsTime() {
		// Uses the same 1,000,000 scaling as updateCalllogTime; CommSyncHandler.getSmsThread reads
		// this value as its time bound.
		StatusCache.setIncrTime(System.currentTimeMillis()*1000*1000);		
	}

	public void markSmsSynced() {
		// Stores the scaled time that CommSyncHandler.getSmsData passes on as its last contact
		// time.
		StatusCache.setLastContactTime(System.currentTimeMillis()*1000*1000);
	}

	public void notifySmsStatus() {
		// Refreshes and rebroadcasts the SMS status without answering a caller. If the cache entry
		// is null, the runnable creates it.
		SyncStatus status = (SyncStatus) dataCacheManager
				.get(OperationType.OP_SYNC_GET_SMS_STATUS.ordinal());
		executeOnce(new CommSyncOperator$SmsStatusRunnable(this, status));		
	}

	public void notifyCalllogStatus() {
		SyncStatus status = (SyncStatus) dataCacheManager
		.get(OperationType.OP_SYNC_GET_CALLLOG_STATUS.ordinal());
		executeOnce(new CommSyncOperator$CalllogStatusRunnable(this, status));			
	}
}
