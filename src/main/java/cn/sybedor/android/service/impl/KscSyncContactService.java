/*
 * Exposes the contact sync service over a Binder stub and runs its work on one background
 * HandlerThread. Most async calls check the callback and the account, wrap a handler message,
 * result type and callback in a SyncOperation, and submit it to ContactSyncHandler. They return
 * the operation's creation time as an id, or -1 on rejection. Account and connectivity events
 * either load the logged-in account's saved settings into the operator, SyncEnvironment and
 * StatusCache, or reset all three. onCreate must run before other calls, because init creates the
 * operator and thread; after onDestroy those fields are null.
 */
package cn.sybedor.android.service.impl;


import android.content.Intent;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.sybedor.android.service.backup.common.OperationResult;
import cn.sybedor.android.service.IKscService;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.aidl.IContactSyncService$Stub;
import cn.sybedor.android.service.aidl.ISyncOperationCallback;
import cn.sybedor.android.service.backup.common.StatusCache;
import cn.sybedor.android.service.backup.common.SyncEnvironment;
import cn.sybedor.android.service.backup.common.SyncErrorCode;
import cn.sybedor.android.service.backup.common.SyncOperation;
import cn.sybedor.android.service.backup.contact.ConflictedPerson;
import cn.sybedor.android.service.backup.contact.ContactDBObserver$ContactChangedReceiver;
import cn.sybedor.android.service.backup.contact.ContactSyncInstance;
import cn.sybedor.android.service.backup.contact.ContactSyncOperator;
import cn.sybedor.android.service.backup.contact.ContactSyncProvider;
import cn.sybedor.android.service.backup.contact.LocalDatabaseProcessor;
import cn.sybedor.android.service.backup.common.OperationResult.ResultType;
import static cn.sybedor.android.service.backup.common.OperationResult.ResultType.RT_RECORDLIST;
import static cn.sybedor.android.service.backup.common.OperationResult.ResultType.RT_PROGRESS;
import static cn.sybedor.android.service.backup.common.OperationResult.ResultType.RT_DEFAULT;
import static cn.sybedor.android.service.backup.common.OperationResult.ResultType.RT_CONFLICTEDLIST;

import java.util.ArrayList;

public class KscSyncContactService extends IContactSyncService$Stub implements IKscService
{
    /**
     * Host service, used to register event and action listeners and to look up the account
     * sub-service.
     */
    KscService service = null;

    /**
     * Built once in init and nulled in release. Nearly every method dereferences syncOperator, so
     * calls are only valid between onCreate and onDestroy.
     */
    ContactSyncInstance syncInstance = null;
    ContactSyncOperator syncOperator = null;

    /**
     * Static handle to the most recently constructed instance, returned by getSubService.
     */
    static KscSyncContactService instance = null;
    HandlerThread syncThread;
    ContactSyncHandler syncHandler;

    public final static String CONTACT_DATA = "contact_data";
    private static final String CONYACT_THREAD_NAME = "CONTACT_SYNC_THREAD";

    /**
     * Merge rule values passed as the tag of a merge operation; mergeContactsAuto always uses
     * MERGE_CONTACT_RULE_AUTO.
     */
    public static final int MERGE_CONTACT_RULE_UPLOAD = 0;
    public static final int MERGE_CONTACT_RULE_DOWNLOAD = 1;
    public static final int MERGE_CONTACT_RULE_AUTO = 2;

    /**
     * These codes are the msg.what values that ContactSyncHandler.onSyncMessage switches on, so
     * the two lists must change together.
     */
    private static final int MSG_GET_SYNC_STATUS = 1001;
    private static final int MSG_GET_LOCAL_DIFF_CONTACT = 1002;
    private static final int MSG_GET_LOCAL_FULL_CONTACT = 1003;
    private static final int MSG_GET_CLOUD_DIFF_CONTACT = 1004;
    private static final int MSG_GET_CLOUD_FULL_CONTACT = 1005;
    private static final int MSG_GET_LOCAL_DIFF_CONTACT_COUNT = 1006;
    private static final int MSG_GET_LOCAL_FULL_CONTACT_COUNT = 1007;
    private static final int MSG_GET_CLOUD_DIFF_CONTACT_COUNT = 1008;
    private static final int MSG_GET_CLOUD_DELETED_CONTACT = 1009;
    private static final int MSG_GET_CLOUD_DELETED_CONTACT_COUNT = 1010;
    private static final int MSG_GET_CLOUD_FULL_CONTACT_COUNT = 1011;
    private static final int MSG_MERGE_CONTACTS = 1012;
    private static final int MSG_GET_CONFLICTED_CONTACT = 1013;
    private static final int MSG_IMPORT_CONFLICTED_PERSON = 1014;
    private static final int MSG_GET_RECORDS = 1015;
    private static final int MSG_RECOVERY_TO_RECORD = 1016;
    private static final int MSG_RECOVERY_DELETED_CONTACTS = 1017;
    private static final int MSG_MERGE_CONTACTS_AUTO = 1018;
    private static final int MSG_DELETE_CLOUD_CONTACTS = 1019;
    private static final int MSG_DELETE_LOCAL_CONTACTS = 1020;

    public KscSyncContactService(KscService service)
    {
        this.service = service;
        // Publishes this object to the static instance as soon as it is constructed.
        instance = this;
    }

    public static String[] getDepends()
    {
        // Names the account sub-service that getLoginedAccount later fetches with
        // getSubService("account").
        return new String[] { "account"};
    }

    @Override
	public void onCreate()
    {
        // Each event registered here is handled in onReceiveEvent, and onDestroy unregisters the
        // same set.
        service.registerEventListener("IAccountService.LOGINED", this);
        service.registerEventListener("IAccountService.LOGOUT", this);
        service.registerEventListener("IAccountService.EXPIRED", this);
        service.registerEventListener("IAccountService.CURRENT_CHANGED", this);
        service.registerEventListener("IAccountService.DELETE", this);
        service.registerEventListener("KscService.CONNECTIVITY_CHANGE", this);

        service.registerActionListener("autosync.action.contact", this);
        // init runs after the listeners are registered, so an event can arrive before the operator
        // exists.
        init();
    }

    @Override
	public void onStart()
    {

    }

    private void init()
    {
    	// The operator and instance are kept across repeated init calls, so cached state survives
    	// a thread restart.
    	if (syncOperator == null)
    	{
	        syncInstance = new ContactSyncInstance(service);
	        syncOperator = new ContactSyncOperator(syncInstance, service);
    	}
    	// A dead or missing thread is replaced, and a new handler is bound to the new looper while
    	// reusing the existing operator.
    	if (syncThread == null || !syncThread.isAlive())
    	{
            syncThread = new HandlerThread(CONYACT_THREAD_NAME);
            syncThread.start();
            syncHandler = new ContactSyncHandler(this, syncThread.getLooper(), syncOperator);
    	}
    }

    @Override
	public void onDestroy()
    {
        service.unregisterEventListener("IAccountService.LOGINED", this);
        service.unregisterEventListener("IAccountService.LOGOUT", this);
        service.unregisterEventListener("IAccountService.EXPIRED", this);
        service.unregisterEventListener("IAccountService.CURRENT_CHANGED", this);
        service.unregisterEventListener("IAccountService.DELETE", this);
        service.unregisterEventListener("KscService.CONNECTIVITY_CHANGE", this);

        service.unregisterActionListener("autosync.action.contact");
        ((ContactSyncProvider) syncInstance.getDataProvider()).stopAutoBackup();
        this.release();
    }

	@Override
	public void onReceiveEvent(IKscService sevice, Intent event)
	{
		String action = event.getAction();
		// Login and connectivity changes reload state for the account in the intent extra.
		// loadAccountState ignores it unless it is the current logged-in account.
		if (TextUtils.equals(action, "IAccountService.LOGINED")
				|| TextUtils.equals(action, "KscService.CONNECTIVITY_CHANGE"))
		{
			String account = event.getStringExtra("IKscService.ACCOUNT");
			loadAccountState(account);
		}
		else if (TextUtils.equals(action, "IAccountService.EXPIRED")) {
            // Expiry, logout and deletion all clear the operator plus the static SyncEnvironment
            // and StatusCache.
            syncOperator.reset();
            SyncEnvironment.reset();
            StatusCache.reset();

        } else if (TextUtils.equals(action, "IAccountService.LOGOUT")
                || TextUtils.equals(action, "IAccountService.DELETE")) {
            syncOperator.reset();
            SyncEnvironment.reset();
            StatusCache.reset();
        }
	}

	@Override
	public void onEventSent(Intent event)
	{
	}

	@Override
	public void onReceiveAction(Intent action)
	{
		String s = action.getAction();
		if(TextUtils.equals(s, "autosync.action.contact"))
		{		
			Log.i("KscSyncContactService", "\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u7686\u8bb9\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7");
			// The scheduled auto-sync action passes false, so the merge runs only when the
			// backup-running flag is set.
			mergeContactsAuto(false);
		}

	}

	@Override
	public long needKeepService() {
		return 0L;
	}

	public ContactSyncOperator getSyncOperator() {
		return syncOperator;
	}

    public static KscSyncContactService getSubService()
    {
        return instance;
    }

    void loadAccountState(String account)
    {
        // getLoginedAccount returns null unless the requested account is both current and logged
        // in, and then nothing is loaded.
        account = getLoginedAccount(account);
        if (TextUtils.isEmpty(account)) return;
        syncOperator.setAccount(account);

        String step = getClass().getSimpleName();
        Log.i(step, "load state");

        LocalDatabaseProcessor processor = LocalDatabaseProcessor
                .getInstance();
        Boolean isAutomatically = processor.getBooleanProperty("contact_auto");
        Log.i(step + " isAutomatically", isAutomatically.toString());
        // The saved contact_auto setting sets the backup-running flag that mergeContactsAuto
        // tests, and starts auto backup when it is true.
        SyncEnvironment.setBackupRunning(isAutomatically);
        if(isAutomatically)((ContactSyncProvider) syncInstance.getDataProvider()).startAutoBackup();
        Boolean isWifiOnly = processor
                .getBooleanValueOrTrue("contact_onlywifi");
        Log.i(step + " isWifiOnly", isWifiOnly.toString());
        SyncEnvironment.setSmsSynced(isWifiOnly);
        
        String tmContact = processor.getProperty("tm_contact");
        // Timestamps are stored as decimal strings: "1500" becomes 1500, and an empty or missing
        // value becomes 0. A non-numeric value makes Long.parseLong throw NumberFormatException.
        StatusCache.setTmContact(Long.valueOf(
        TextUtils.isEmpty(tmContact) ? 0 : Long.parseLong(tmContact)));
        
        String tmContactUser = processor.getProperty("tm_contact_user");
        StatusCache.setTmContactUser(Long.valueOf(TextUtils.isEmpty(tmContactUser) ? 0 : Long.parseLong(tmContactUser)));
        // Status is announced only after every setting above has been applied.
        syncOperator.notifyStatus();
    }

    void release()
    {
        // Quitting the looper ends the thread and discards messages still queued. The thread
        // reference is cleared so a later init starts a fresh one.
        if (syncThread != null)
        {
            Looper looper = syncThread.getLooper();
            if(looper!=null)looper.quit();
            syncThread = null;
        }
        syncOperator.reset();
        syncOperator = null;
        syncInstance = null;
        // The session id is cleared last, after the operator has been reset and dropped.
        SyncEnvironment.setSessionId(null);
    }


    @Override
	public void regProgressReceiver(String account, ISyncOperationCallback listener) {
        // No account check here, unlike getCurrentWorkingStatus: the listener is registered first,
        // then handed to runOperation.
        if (listener == null) return;
        Log.i("regProgressReceiver", "regProgressReceiver");
        syncOperator.registerCallback(listener);
        syncOperator.runOperation(listener);
    }

    @Override
	public boolean unregProgressReceiver(String account, ISyncOperationCallback listener)
    {
        if (listener == null) return false;
        return syncOperator.unregisterCallback(listener);
    }

    @Override
	public void getCurrentWorkingStatus(String account, ISyncOperationCallback callback) {
        if (callback == null) return;
        if (!checkAccount(account))
        {
            syncOperator.replyError(SyncErrorCode.SYNC_NOT_CURRENT_ACCOUNT_ERROR, callback);
            return;
        }
        syncOperator.runOperation(callback);
    }


    @Override
	public long getSyncStatusAsync(String account, ISyncOperationCallback callback)
    {
        // The returned current time serves only as an id; a null callback yields -1, and the
        // account is not checked.
        if (callback == null) return -1;
        syncOperator.reportStatus(callback);
        return System.currentTimeMillis();
    }

    @Override
	public void setBackupAutomatically(String account, boolean isAutomatically)
    {
        // Settings calls for an account that is not the current one are silently ignored.
        if (!checkAccount(account)) return;
        syncOperator.markContactSynced("contact_auto",
                isAutomatically);
    }

    @Override
	public boolean isBackupAutomatically(String account)
    {
        if (!checkAccount(account)) return false;
        return syncOperator.isEnvironmentReady();
    }

    @Override
	public void setBackupWifiOnly(String account, boolean isWifiOnly)
    {
        if (!checkAccount(account)) return;
        syncOperator.markContactUnsynced("contact_onlywifi",
                isWifiOnly);
    }

    @Override
	public boolean isBackupWifiOnly(String account)
    {
        if (!checkAccount(account)) return false;
        return syncOperator.isSyncEnabled();
    }

    @Override
	public void cancel(String account, long task)
    {
        if (!checkAccount(account)) return;
        // The async methods return op.getCreateTime() as their task id.
        syncOperator.cancelOperation(task);
    }

    @Override
	public long getLastSyncTime(String account)
    {
        // Returns -1 when the account does not match.
        if (!checkAccount(account)) return -1;
        return syncOperator.getSyncTime();
    }

    @Override
	public long getLocalDiffContactAsync(String account,
            ISyncOperationCallback callback)
    {
        return asyncOperation(account, callback, MSG_GET_LOCAL_DIFF_CONTACT,
                RT_DEFAULT);
    }

    @Override
	public long getLocalFullContactAsync(String account,
            ISyncOperationCallback callback)
    {
        return asyncOperation(account, callback, MSG_GET_LOCAL_FULL_CONTACT,
                RT_DEFAULT);
    }

    @Override
	public void beginCloudPaging(String account)
    {
        // The paging resets call the operator directly without an account check.
        syncOperator.resetCache();
    }

    @Override
	public void beginLocalPaging(String account)
    {
        syncOperator.clearCache();
    }

    @Override
	public long getCloudDiffContactAsync(String account,
            ISyncOperationCallback callback)
    {
        return asyncOperation(account, callback, MSG_GET_CLOUD_DIFF_CONTACT,
                RT_DEFAULT);
    }

    @Override
	public long getCloudNewestContactAsync(String account,
            ISyncOperationCallback callback)
    {
        return asyncOperation(account, callback, MSG_GET_CLOUD_FULL_CONTACT,
                RT_DEFAULT);
    }

    @Override
	public long getCloudDeletedContactAsync(String account,
            ISyncOperationCallback callback)
    {
        return asyncOperation(account, callback,
                MSG_GET_CLOUD_DELETED_CONTACT, RT_DEFAULT);
    }

    @Override
	public long getCloudDeletedContactCountAsync(String account,
            ISyncOperationCallback callback)
    {
        return asyncOperation(account, callback,
                MSG_GET_CLOUD_DELETED_CONTACT_COUNT,
                RT_DEFAULT);
    }

    @Override
	public long getCloudFullContactCountAsync(String account,
            ISyncOperationCallback callback)
    {
        return asyncOperation(account, callback,
                MSG_GET_CLOUD_FULL_CONTACT_COUNT, RT_DEFAULT);
    }

    @Override
	public long getCloudDiffContactCountAsync(String account,
            ISyncOperationCallback callback)
    {
        return asyncOperation(account, callback,
                MSG_GET_CLOUD_DIFF_CONTACT_COUNT, RT_DEFAULT);
    }

    @Override
	public long getLocalDiffContactCountAsync(String account,
            ISyncOperationCallback callback)
    {
        return asyncOperation(account, callback,
                MSG_GET_LOCAL_DIFF_CONTACT_COUNT, RT_DEFAULT);
    }

    @Override
	public long getLocalFullContactCountAsync(String account,
            ISyncOperationCallback callback)
    {
        return asyncOperation(account, callback,
                MSG_GET_LOCAL_FULL_CONTACT_COUNT, RT_DEFAULT);
    }

    @Override
	public long mergeContactsAsync(String account, int rule,
            ISyncOperationCallback callback)
    {
        // The rule is boxed into the operation tag; see the MERGE_CONTACT_RULE_ constants for its
        // values.
        return asyncOperationWithData(account, callback,
                MSG_MERGE_CONTACTS, RT_PROGRESS, Integer.valueOf(rule));
    }

    @Override
	public long getConflictedContactAsync(String account,
            ISyncOperationCallback callback)
    {
        return asyncOperation(account, callback,
                MSG_GET_CONFLICTED_CONTACT, RT_CONFLICTEDLIST);
    }

    @Override
	public long importConflictedPersonAsync(String account, Bundle data,
            ISyncOperationCallback callback)
    {
        // The Bundle needs this class loader to unparcel the app's ConflictedPerson type. A
        // missing key yields null, and a different type fails the cast.
        data.setClassLoader(getClass().getClassLoader());
        ConflictedPerson person = (ConflictedPerson) data.get(KscSyncContactService.CONTACT_DATA);
        return asyncOperationWithData(account, callback,
                MSG_IMPORT_CONFLICTED_PERSON, RT_DEFAULT, person);
    }

    @Override
	public void cancelConflictedPerson(String account, Bundle data)
    {
        // Runs synchronously on the calling Binder thread, not through the handler. It uses
        // matchesAccount directly, so no state is loaded when the operator has no account.
        if (!syncOperator.matchesAccount(account)) return;
        data.setClassLoader(getClass().getClassLoader());
        ConflictedPerson person = (ConflictedPerson) data.get(KscSyncContactService.CONTACT_DATA);
        syncOperator.handleConflict(person);
    }

    @Override
	public long getRecordsAsync(String account, ISyncOperationCallback callback)
    {
        return asyncOperation(account, callback, MSG_GET_RECORDS,
                RT_RECORDLIST);
    }

    @Override
	public long recoveryToRecordAsync(String account, String recordId,
            ISyncOperationCallback callback)
    {
        return asyncOperationWithData(account, callback,
                MSG_RECOVERY_TO_RECORD, RT_PROGRESS, recordId);
    }

    @Override
	public long recoveryDeletedContactsAsync(String account, Bundle data,
            ISyncOperationCallback callback)
    {
        data.setClassLoader(getClass().getClassLoader());
        // The bundle must carry the string list under CONTACT_DATA; a missing list makes toArray
        // throw NullPointerException.
        ArrayList<String> localIds = data.getStringArrayList(KscSyncContactService.CONTACT_DATA);
        return asyncOperationWithData(account, callback,
                MSG_RECOVERY_DELETED_CONTACTS, RT_DEFAULT, localIds.toArray(new String[0]));
    }

    @Override
	public long deleteCloudContactsAsync(String account,
            ISyncOperationCallback callback)
    {
        return asyncOperation(account, callback, MSG_DELETE_CLOUD_CONTACTS, RT_DEFAULT);
    }

    @Override
	public long deleteLocalContactsAsync(String account,
            ISyncOperationCallback callback)
    {
        return asyncOperation(account, callback, MSG_DELETE_LOCAL_CONTACTS, RT_DEFAULT);
    }

    public void mergeContactsAuto(boolean isForce)
    {
    	// Skips the account check and, instead of a remote listener, uses a local
    	// ContactChangedReceiver as the callback. isForce bypasses the backup-running flag.
    	if (SyncEnvironment.isBackupRunning() || isForce) {
            ContactDBObserver$ContactChangedReceiver callback = new ContactDBObserver$ContactChangedReceiver();
            SyncOperation op = new SyncOperation(
                    syncHandler.obtainMessage(MSG_MERGE_CONTACTS_AUTO), RT_PROGRESS, callback);
            op.setTag(Integer.valueOf(MERGE_CONTACT_RULE_AUTO));
            // resubmit is used here, whereas the callback-driven requests use submit.
            syncHandler.resubmit(op);
        }
    }

	public void setDataCacheValidate(boolean flag)
	{
		syncOperator.setStatusFlag(flag);
	}

    long asyncOperation(String account, ISyncOperationCallback callback,
            int what, OperationResult.ResultType type)
    {
        // Returns -1 for a null callback. For a mismatched account the error is also sent to the
        // callback. Otherwise the message is obtained from syncHandler so it targets that handler,
        // and the creation time is returned.
        if (callback == null) return -1;
        if (!checkAccount(account))
        {
            syncOperator.replyError(SyncErrorCode.SYNC_NOT_CURRENT_ACCOUNT_ERROR, callback);
            return -1;
        }

        SyncOperation op = new SyncOperation(syncHandler.obtainMessage(what),
                type, callback);
        syncHandler.submit(op);
        return op.getCreateTime();
    }

    long asyncOperationWithData(String account, ISyncOperationCallback callback, int what,
            OperationResult.ResultType type,Object data)
    {
        if (callback == null) return -1;
        if(!checkAccount(account))
        {
            syncOperator.replyError(SyncErrorCode.SYNC_NOT_CURRENT_ACCOUNT_ERROR, callback);
            return -1;
        }
        
        SyncOperation op = new SyncOperation(syncHandler.obtainMessage(what), type ,callback);
        // The extra data rides in the operation tag, such as the merge rule, record id, conflicted
        // person or id array.
        op.setTag(data);
        syncHandler.submit(op);
        return op.getCreateTime();
    }

    String getLoginedAccount(String account)
    {
    	// A caller's account wins only if it equals the current account and that account is logged
    	// in. For example, current "a" and requested "b" returns null, and an empty current
    	// account also returns null.
    	KscAccountService accountservice = (KscAccountService) service.getSubService("account");
        String callerAccount = accountservice.getCurrentAccount();
        if (TextUtils.isEmpty(callerAccount))
            callerAccount = null;
        else if(!callerAccount.equals(account))
            callerAccount = null;
        else if(!accountservice.isLogined(callerAccount))
        	callerAccount = null;
        return callerAccount;
    }

    boolean checkAccount(String account)
    {
        // When the operator has no account yet, such as after a reset, state is loaded lazily so
        // that the first call for the logged-in account can match.
        if (TextUtils.isEmpty(syncOperator.getAccount()))
        {
            loadAccountState(account);
        }
        return syncOperator.matchesAccount(account);
    }
}
