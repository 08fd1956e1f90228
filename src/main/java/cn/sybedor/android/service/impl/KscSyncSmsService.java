/*
 * Exposes SMS backup operations through a binder stub and runs the slow ones on a dedicated
 * background looper. Most public async calls check the reply callback and that the account matches
 * the operator's current account. They then wrap a handler message in a SyncOperation and submit
 * it to SmsSyncHandler, which dispatches on the message code to CommSyncOperator methods. Account
 * events from the host service either reload per-account settings into static caches or reset the
 * operator, and an auto-sync action queues an automatic upload. onCreate has to run first, because
 * it builds the operator, thread and handler that most methods dereference.
 */
package cn.sybedor.android.service.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.sybedor.android.service.backup.common.OperationResult;
import cn.sybedor.android.service.IKscService;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.aidl.ISmsSyncService;
import cn.sybedor.android.service.aidl.ISmsSyncService$Stub;
import cn.sybedor.android.service.aidl.ISyncOperationCallback;
import cn.sybedor.android.service.backup.comm.CommSyncInstance;
import cn.sybedor.android.service.backup.comm.CommSyncOperator;
import cn.sybedor.android.service.backup.comm.SmsDataProcessor;
import cn.sybedor.android.service.backup.common.AutoBackupReceiver.SMSSyncReceiver;
import cn.sybedor.android.service.backup.common.OperationResult.ResultType;
import cn.sybedor.android.service.backup.common.StatusCache;
import cn.sybedor.android.service.backup.common.SyncEnvironment;
import cn.sybedor.android.service.backup.common.SyncErrorCode;
import cn.sybedor.android.service.backup.common.SyncHandler;
import cn.sybedor.android.service.backup.common.SyncOperation;
import cn.sybedor.android.service.backup.common.SyncOperator;
import cn.sybedor.android.service.backup.contact.LocalDatabaseProcessor;

import java.util.HashMap;

public class KscSyncSmsService extends ISmsSyncService$Stub implements IKscService{
	/**
	 * Name given to the HandlerThread created in init; all queued operations run on that thread.
	 */
	private static final String CONYACT_THREAD_NAME = "SMS_SYNC_THREAD";

	/**
	 * Message codes carried in Message.what and dispatched in SmsSyncHandler.onSyncMessage.
	 * MSG_GET_SYNC_STATUS has no case there, so a message with that code would fall to the default
	 * branch and do nothing.
	 */
	private static final int MSG_GET_LOCAL_SMS_THREADS_DIGEST = 1001;
	private static final int MSG_GET_LOCAL_SMS_THREAD_DETAIL = 1002;
	private static final int MSG_UPLOAD_SMS_DIFF = 1003;
	private static final int MSG_GET_CLOUD_SMS_THREADS_DIGEST = 1004;
	private static final int MSG_GET_CLOUD_SMS_THREAD_DETAIL = 1005;
	private static final int MSG_GET_ACCOUNT_DEVICES = 1006;
	private static final int MSG_GET_SYNC_STATUS = 1007;
	private static final int MSG_UPLOAD_SMS_DIFF_AUTO = 1008;
	
	public static final int SMS_RECEIVE = 1;
	public static final int SMS_SEND = 2;
	
	/**
	 * Keys into the Bundle tag attached to an operation. For example, getCloudSmsThreadDetailAsync
	 * with threadId 7 and timeoutMS 5000 stores p1=7 and p2=5000, while the cloud digest call
	 * stores its timeout under p1.
	 */
	public static final String PARAM1 = "p1";
	public static final String PARAM2 = "p2";

	Context context = null;
	/**
	 * The instance and the operator are created together in init and cleared together in release.
	 */
	CommSyncInstance syncInstance = null;
	CommSyncOperator commOperator = null;
	HandlerThread  syncThread;
	/**
	 * Built on syncThread's looper; it is replaced whenever init starts a new thread.
	 */
	SmsSyncHandler  syncHandler;
	
	public KscSyncSmsService(KscService context) {
		this.context = context;
		// Every construction overwrites the static instance that getSubService returns, so the
		// most recently built object wins.
		instance=this;
	}
	
	static KscSyncSmsService instance=null;
	
	/**
	 * The "account" sub-service listed here is the one getLoggedAccount looks up by that same
	 * name.
	 */
	public static String[] getDepends() {
		return new String[] { "account" };
	}

	static class SmsSyncHandler extends SyncHandler {
		final KscSyncSmsService service;

		public SmsSyncHandler(KscSyncSmsService service,
				Looper workingLooper, SyncOperator operator) {
			super(workingLooper, operator);
			this.service = service;
		}

		@Override
		public void onSyncMessage(Message msg) {
			// The cast holds because init always builds this handler with commOperator.
			CommSyncOperator oper = (CommSyncOperator) operator;
			switch (msg.what) {
			case MSG_GET_LOCAL_SMS_THREADS_DIGEST:
				oper.getSmsThreadList();
				break;
			case MSG_GET_LOCAL_SMS_THREAD_DETAIL:
				oper.fetchSmsThread();
				break;
			case MSG_UPLOAD_SMS_DIFF:
				// The total progress is fixed at 5 steps before the upload starts.
				oper.setTotalProgress(5);
				oper.uploadSms();
				// After an upload finishes, pending upload messages of both kinds are dropped from
				// the Looper and from the handler's own queue. This means requests that piled up
				// while the upload ran do not trigger another full upload.
				removeMessages(MSG_UPLOAD_SMS_DIFF);
				queue.removeByWhat(MSG_UPLOAD_SMS_DIFF);
				removeMessages(MSG_UPLOAD_SMS_DIFF_AUTO);
				queue.removeByWhat(MSG_UPLOAD_SMS_DIFF_AUTO);
				break;
			case MSG_GET_CLOUD_SMS_THREADS_DIGEST:
				oper.fetchSmsThreads();
				break;
			case MSG_GET_CLOUD_SMS_THREAD_DETAIL:
				oper.fetchSmsThreadDetail();
				break;
			case MSG_GET_ACCOUNT_DEVICES:
				oper.getDeviceList();
				break;
			case MSG_UPLOAD_SMS_DIFF_AUTO:
				// The auto path expects msg.obj to hold its SyncOperation and starts that
				// operation on the operator before the upload. After that, it does the same work
				// as MSG_UPLOAD_SMS_DIFF.
				oper.startOperation((SyncOperation)msg.obj);
				oper.setTotalProgress(5);
				oper.uploadSms();
				removeMessages(MSG_UPLOAD_SMS_DIFF);
				queue.removeByWhat(MSG_UPLOAD_SMS_DIFF);
				removeMessages(MSG_UPLOAD_SMS_DIFF_AUTO);
				queue.removeByWhat(MSG_UPLOAD_SMS_DIFF_AUTO);
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onCreate() {
		// Registers for the five account events that onReceiveEvent handles, plus the auto-sync
		// action, and then sets up the worker. onDestroy undoes the same list.
		KscService service = (KscService) context;
		service.registerEventListener("IAccountService.LOGINED", this);
		service.registerEventListener("IAccountService.LOGOUT", this);
		service.registerEventListener("IAccountService.EXPIRED", this);
		service.registerEventListener("IAccountService.CURRENT_CHANGED", this);
		service.registerEventListener("IAccountService.DELETE", this);
		service.registerActionListener("autosync.action.sms",
				this);
		init();
	}

	@Override
	public void onStart() {
	}

	@Override
	public long needKeepService() {
		return 0;
	}

	@Override
	public void onDestroy() {
		KscService service = (KscService) context;
		service.unregisterEventListener("IAccountService.LOGINED", this);
		service.unregisterEventListener("IAccountService.LOGOUT", this);
		service.unregisterEventListener("IAccountService.EXPIRED", this);
		service.unregisterEventListener("IAccountService.CURRENT_CHANGED", this);
		service.unregisterEventListener("IAccountService.DELETE", this);
		service.unregisterActionListener("autosync.action.sms");
		release();
	}

	public CommSyncOperator getCommOperator() {
		return commOperator;
	}

	public static KscSyncSmsService getSubService() {
		return instance;
	}
	
	void init() {
		Log.i(getClass().getSimpleName(), "init");
		// init can be called again safely. The operator is built only when absent, and the thread
		// and handler are rebuilt only when the thread is missing or has died.
		if (null == commOperator) {
			syncInstance = new CommSyncInstance(context);
			commOperator = new CommSyncOperator(syncInstance, context);
		}
		if (null == syncThread || !syncThread.isAlive()) {
			syncThread = new HandlerThread(CONYACT_THREAD_NAME);
			syncThread.start();
			// HandlerThread.getLooper blocks until the new thread has prepared its looper, so the
			// handler always gets a live looper.
			syncHandler = new SmsSyncHandler(this,syncThread.getLooper(),
					commOperator);
		}
	}
	
	void release() {
		if(null != syncThread)
		{
			Looper looper = syncThread.getLooper();
			if(null != looper) {
				// Looper.quit discards any messages still queued, so operations that have not yet
				// run are dropped without a reply.
				looper.quit();
			}
			syncThread = null;
		}
		// The operator is reset before the references are cleared, so a later init starts from a
		// fresh operator.
		commOperator.reset();
		syncInstance = null;
		commOperator = null;
	}
	
	void loadSettings(String currentAccount) {
		// Settings load only when the given name is the current, logged-in account; otherwise this
		// returns before anything changes.
		currentAccount = getLoggedAccount(currentAccount);
		if (TextUtils.isEmpty(currentAccount)) {
			return;
		}
		commOperator.setAccount(currentAccount);

		LocalDatabaseProcessor p = LocalDatabaseProcessor.getInstance();
		// The "sms_auto" value becomes the flag that uploadSmsDiffAuto checks before it queues an
		// automatic upload.
		Boolean val = p.getBooleanProperty("sms_auto");
		SyncEnvironment.setContactsSynced(val);

		val = p.getBooleanValueOrTrue("sms_onlywifi");
		SyncEnvironment.setMediaSynced(val);

		String v = p.getProperty("tm_sms");
		// A missing or empty timestamp becomes 0. Any other value must parse as a long, or
		// Long.parseLong throws NumberFormatException.
		StatusCache.setTmSms(TextUtils.isEmpty(v) ? 0 : Long.parseLong(v));

		v = p.getProperty("tm_sms_user");
		StatusCache
				.setTmSmsUser(TextUtils.isEmpty(v) ? 0 : Long.parseLong(v));

		// Each of the three number lists is stored as a comma-separated property and turned into a
		// map with the number as key and 0 as value. For example, "100,200" gives {"100"=0,
		// "200"=0}. A missing property sets the static map to null rather than leaving an empty
		// map.
		String str = LocalDatabaseProcessor.getInstance().getProperty("bk_persons");
		if (str == null) {
			SmsDataProcessor.excludedNumbers = null;
		} else {
			SmsDataProcessor.excludedNumbers = new HashMap<String, Integer>();
			String[] numbers = str.split(",");
			for (String number : numbers) {
				SmsDataProcessor.excludedNumbers.put(number, 0);
			}
		}
		str = LocalDatabaseProcessor.getInstance().getProperty("bk_persons2");
		if (str == null) {
			SmsDataProcessor.contactNumbers = null;
		} else {
			SmsDataProcessor.contactNumbers = new HashMap<String, Integer>();
			String[] numbers = str.split(",");
			for (String number : numbers) {
				SmsDataProcessor.contactNumbers.put(number, 0);
			}
		}
		str = LocalDatabaseProcessor.getInstance().getProperty(
				"sms_temp_threads");
		if (str == null) {
			SmsDataProcessor.selectedNumbers = null;
		} else {
			SmsDataProcessor.selectedNumbers = new HashMap<String, Integer>();
			String[] numbers = str.split(",");
			for (String number : numbers) {
				SmsDataProcessor.selectedNumbers.put(number, 0);
			}
		}
		// Status is announced only after the account and all static caches have been updated.
		commOperator.notifySmsStatus();
	}
	
	@Override
	public void onEventSent(Intent event) {	
	}
	
	@Override
	public void onReceiveAction(Intent action) {
		String act = action.getAction();
		if (TextUtils.equals(act, "autosync.action.sms")) {
			// An automatic upload is queued only for the "autosync.action.sms" action; other
			// actions are ignored.
			uploadSmsDiffAuto();
		}
	}

	@Override
	public void onReceiveEvent(IKscService who, Intent event) {
		String act = event.getAction();
		// Login and current-account changes reload settings for the account named in the event.
		// Logout, delete and expiry only reset the operator and leave the static caches as they
		// are.
		if (TextUtils.equals(act, "IAccountService.LOGINED")
				|| TextUtils.equals(act, "IAccountService.CURRENT_CHANGED")) {
			loadSettings(event.getStringExtra("IKscService.ACCOUNT"));
		} else if (TextUtils.equals(act, "IAccountService.LOGOUT")
				|| TextUtils.equals(act, "IAccountService.DELETE")
				|| TextUtils.equals(act, "IAccountService.EXPIRED")) {
			commOperator.reset();
		}
	}
	

	@Override
	public void regProgressReceiver(String account, ISyncOperationCallback cb)  {
		// A null callback is ignored. Otherwise the callback is registered and then sent the
		// current state at once through queryCalllogs.
		if(null == cb ) return; 
		commOperator.registerCallback(cb);
		commOperator.queryCalllogs(cb);
	}
	
	@Override
	public boolean unregProgressReceiver(String account ,ISyncOperationCallback cb)  {
		if(null == cb ) {
			return false;
		}
		return commOperator.unregisterCallback(cb);
	}
	
	@Override
	public void setSmsBackupAuto(String accountName, boolean enabled) {
		// The setters below do nothing when the name is not the operator's account, while the
		// getters return false or -1 in that case.
		if (commOperator.matchesAccount(accountName)) {
			commOperator.setSmsEnabled("sms_auto", enabled);
		}
	}

	@Override
	public boolean isSmsBackupAuto(String accountName) {
		if (!commOperator.matchesAccount(accountName)) {
			return false;
		}
		return commOperator.isSmsEnabled();
	}

	@Override
	public long getSmsSyncTime(String accountName) {
		if (!commOperator.matchesAccount(accountName)) {
			return -1;
		}
		return commOperator.getSmsLastTime();
	}

	@Override
	public void setSmsBackupWifi(String accountName, boolean enabled) {
		if (commOperator.matchesAccount(accountName)) {
			commOperator.setSmsAutoUpload("sms_onlywifi", enabled);
		}
	}

	@Override
	public boolean isSmsBackupWifi(String accountName) {
		if (!commOperator.matchesAccount(accountName)) {
			return false;
		}
		return commOperator.isSmsAutoUpload();
	}

	@Override
	public long uploadSmsDiffAsync(String accountName, ISyncOperationCallback reply) {
		// Returns the creation time of the queued operation, or -1 when it was rejected.
		return submitOperation(accountName, reply, MSG_UPLOAD_SMS_DIFF,
				ResultType.RT_PROGRESS);
	}

	@Override
	public void setBackupPersons(String accountName, String[] numbers) {
		if (commOperator.matchesAccount(accountName)) {
			commOperator.setSmsExcludedPersons(numbers);
		}
	}

	@Override
	public long getCloudSmsThreadsDigestAsync(String accountName, final int timeoutMS,
			ISyncOperationCallback reply) {
		// The cloud digest call puts its timeout in the tag under PARAM1 for the handler to read.
		Bundle tag = new Bundle();
		tag.putInt(PARAM1, timeoutMS);
		return submitOperation(accountName, reply,
				MSG_GET_CLOUD_SMS_THREADS_DIGEST, ResultType.RT_SMSTHREADLIST,tag);
	}

	@Override
	public long getLocalSmsThreadsDigestAsync(String accountName,
			ISyncOperationCallback reply) {
		return  submitOperation(accountName, reply,
				MSG_GET_LOCAL_SMS_THREADS_DIGEST, ResultType.RT_SMSTHREADLIST);
	}

	@Override
	public long getCloudSmsThreadDetailAsync(String accountName, int threadId, int timeoutMS,
			ISyncOperationCallback reply) {
		Bundle tag = new Bundle();
		tag.putInt(PARAM1, threadId);
		tag.putInt(PARAM2, timeoutMS);
		return submitOperation(accountName, reply,
				MSG_GET_CLOUD_SMS_THREAD_DETAIL, ResultType.RT_SMS, tag);
	}

	@Override
	public long getLocalSmsThreadDetailAsync(String accountName, int threadId,
			ISyncOperationCallback reply) {
		Bundle tag = new Bundle();
		tag.putInt(PARAM1, threadId);
		return submitOperation(accountName, reply, MSG_GET_LOCAL_SMS_THREAD_DETAIL,
				ResultType.RT_SMS, tag);
	}

	@Override
	public long getSmsSyncStatusAsync(String accountName , ISyncOperationCallback reply) {
		// Unlike submitOperation, this skips the account check and asks the operator directly on
		// the caller's thread. It returns the current clock time rather than an operation's
		// creation time.
		if (null == reply) return -1;
		commOperator.getSmsStatus(reply);
		return System.currentTimeMillis();
	}

	@Override
	public void beginSmsPaging(String accountName) {
		if (commOperator.matchesAccount(accountName)) {
			commOperator.updateSmsTime();
		}
	}

	@Override
	public void beginSmsThreadPaging(String accountName) {
		if (commOperator.matchesAccount(accountName)) {
			// Acts only when the account matches; a non-matching name is ignored silently.
			commOperator.markSmsSynced();
		}
		return;
	}

	@Override
	public long getAccountDevicesAsync(String accountName,ISyncOperationCallback reply) {
		return submitOperation(accountName, reply,
				MSG_GET_ACCOUNT_DEVICES, ResultType.RT_DEVICELIST);
	}

	@Override
	public void getSmsWorkingStatus(String accountName,ISyncOperationCallback reply) {
		if (null == reply ) {
			return;
		}
		// A non-matching account is reported to the callback as SYNC_NOT_CURRENT_ACCOUNT_ERROR
		// instead of being ignored silently.
		if (!commOperator.matchesAccount(accountName)) {
			commOperator.replyError(
					SyncErrorCode.SYNC_NOT_CURRENT_ACCOUNT_ERROR, reply);
			return;
		}
		commOperator.queryCalllogs(reply);
	}
	
	@Override
	public void cancel(String accountName, long sequence) {
		// The sequence goes to the operator only for the current account; otherwise the call is
		// ignored.
		if(commOperator.matchesAccount(accountName)) {
			commOperator.cancelOperation(sequence);
			return;
		}
		return;
	}
	
	/*
	 * inter the app use
	 */
	public void uploadSmsDiffAuto() {
		
		// There is no account check here. The run depends only on the flag loaded from "sms_auto",
		// uses an SMSSyncReceiver as its callback, and goes through resubmit instead of submit.
		if (SyncEnvironment.isContactsSynced()) {

			SyncOperation oper = new SyncOperation(
					syncHandler.obtainMessage(MSG_UPLOAD_SMS_DIFF_AUTO),
					ResultType.RT_PROGRESS, new SMSSyncReceiver());
			syncHandler.resubmit(oper);
		}
	}
	
	
	/**
	 * Returns -1 without notifying anyone when reply is null. It returns -1 after sending
	 * SYNC_NOT_CURRENT_ACCOUNT_ERROR when the account does not match. Otherwise it queues the
	 * operation and returns its creation time.
	 */
	long submitOperation(String accountName, ISyncOperationCallback reply, int event,ResultType type) {
		if (null == reply) {
			return -1;
		}
		if (!commOperator.matchesAccount(accountName)) {
			commOperator.replyError(
					SyncErrorCode.SYNC_NOT_CURRENT_ACCOUNT_ERROR, reply);
			return -1;
		}
		
		SyncOperation operation = new SyncOperation(syncHandler.obtainMessage(event),type,reply);
		syncHandler.submit(operation);
		return operation.getCreateTime();
	}
	
	long submitOperation(String accountName, ISyncOperationCallback reply, int event,ResultType type,Bundle tag) {
		if (null == reply) {
			return -1;
		}
		if (!commOperator.matchesAccount(accountName)) {
			commOperator.replyError(
					SyncErrorCode.SYNC_NOT_CURRENT_ACCOUNT_ERROR, reply);
			return -1;
		}
		
		SyncOperation operation = new SyncOperation(syncHandler.obtainMessage(event),type,reply);
		// The tag is attached before submit, so it is already in place whenever the handler runs
		// the operation.
		operation.setTag(tag);
		syncHandler.submit(operation);
		return operation.getCreateTime();
	}
	
	/*
	 * Returns the current account only if it equals the given name and is logged in.
	 */
	String getLoggedAccount(String accountName){
		// The account sub-service is fetched by name on each call. For example, if the current
		// account is "a" and "b" is asked for, the result is null, and loadSettings then returns
		// early.
		KscAccountService accountService = (KscAccountService)((KscService)context).getSubService("account");
		String name=accountService.getCurrentAccount();
		if (TextUtils.isEmpty(name)) {
			return null;
		}
		if (!name.equals(accountName)) {
			return null;
		}
		if(!accountService.isLogined(name)) {
			return null;
		}
		return name;
	}

}
