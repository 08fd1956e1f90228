/*
 * Exposes call-log backup over a Binder interface and runs as a KscService sub-service that
 * follows account events. onCreate builds one CommSyncOperator and a HandlerThread whose handler
 * runs the queued work. Client calls first check the account with matchesAccount, then either
 * reply with SYNC_NOT_CURRENT_ACCOUNT_ERROR or wrap a message code in a SyncOperation and submit
 * it. loadState copies stored settings into SyncEnvironment and StatusCache, and the calllog_auto
 * flag stored there decides whether the autosync action queues an upload. Nearly all Binder
 * methods dereference syncOperator, so they work only between onCreate and onDestroy.
 */
package cn.sybedor.android.service.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.sybedor.android.service.backup.common.OperationResult;
import cn.sybedor.android.service.IKscService;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.aidl.ICalllogSyncService$Stub;
import cn.sybedor.android.service.aidl.ISyncOperationCallback;
import cn.sybedor.android.service.backup.comm.CommSyncInstance;
import cn.sybedor.android.service.backup.comm.CommSyncOperator;
import cn.sybedor.android.service.backup.common.AutoBackupReceiver;
import cn.sybedor.android.service.backup.common.AutoBackupReceiver.CalllogSyncReceiver;
import cn.sybedor.android.service.backup.common.StatusCache;
import cn.sybedor.android.service.backup.common.SyncEnvironment;
import cn.sybedor.android.service.backup.common.SyncErrorCode;
import cn.sybedor.android.service.backup.common.SyncOperation;
import cn.sybedor.android.service.backup.contact.LocalDatabaseProcessor;
import cn.sybedor.android.service.backup.common.OperationResult.ResultType;

public class KscSyncCalllogService extends ICalllogSyncService$Stub implements
        IKscService {    
    public static final int CALLLOG_INCOMING = 1;
    public static final int CALLLOG_OUTGOING = 2;
    public static final int CALLLOG_MISSED = 3;
    /**
     * Message codes that KscSyncCalllogService$CalllogSyncHandler.onSyncMessage switches on.
     */
    private static final int MSG_UPLOAD_CALLLOG_DIFF = 1001;
    private static final int MSG_GET_CLOUD_CALLLOG = 1002;
    private static final int MSG_GET_SYNC_STATUS = 1003;
    private static final int MSG_GET_ACCOUNT_DEVICES= 1004;
    private static final int MSG_UPLOAD_CALLLOG_DIFF_AUTO = 1005;
    /**
     * Bundle keys for the first index and the maximum count of a cloud call-log page.
     */
    public static final String PARAM1 = "p1";
    public static final String PARAM2 = "p2";
    Context context = null;
	HandlerThread syncThread;
    KscSyncCalllogService$CalllogSyncHandler syncHandler;
    CommSyncInstance syncInstance = null;
    CommSyncOperator syncOperator = null;
    private static final String CONYACT_THREAD_NAME = "CALLLOG_SYNC_THREAD";
    public KscSyncCalllogService(KscService context) {
        this.context = context;
        // Static handle returned by getSubService; each new instance replaces it.
        subService = this;
    }
    
    /**
     * The account sub-service is listed because getLoginedAccount looks it up under the name
     * account.
     */
    public static String[] getDepends() {
        return new String[] {"account" };
    }

    @Override
    public void onCreate() {
        KscService mService = (KscService) context;
        mService .registerEventListener("IAccountService.LOGINED", this);
        mService .registerEventListener("IAccountService.LOGOUT", this);
        mService .registerEventListener("IAccountService.EXPIRED", this);
        mService .registerEventListener("IAccountService.CURRENT_CHANGED", this);
        mService .registerEventListener("IAccountService.DELETE", this);     
        mService .registerActionListener("autosync.action.calllog", this);
        // Creates the operator and the sync thread that onReceiveEvent and every Binder call rely
        // on.
        init();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
        KscService mService = (KscService) context;
        mService .unregisterEventListener("IAccountService.LOGINED", this);
        mService .unregisterEventListener("IAccountService.LOGOUT", this);
        mService .unregisterEventListener("IAccountService.EXPIRED", this);
        mService .unregisterEventListener("IAccountService.CURRENT_CHANGED", this);
        mService .unregisterEventListener("IAccountService.DELETE", this);
        mService .unregisterActionListener("autosync.action.calllog");
        release();
    }

    @Override
    public void onReceiveEvent(IKscService sender, Intent event) {
        String action = event.getAction();     
        if (TextUtils.equals("IAccountService.LOGINED", action)
                || TextUtils.equals("IAccountService.CURRENT_CHANGED", action)) {
            String account = event.getStringExtra("IKscService.ACCOUNT");
            // A change to another current account clears the previous account's state first.
            if (TextUtils.equals("IAccountService.CURRENT_CHANGED", action)
                    && !syncOperator.matchesAccount(account)) {
                syncOperator.reset();
                syncOperator.setAccount(null);
            }
            // This loads anything only if the operator holds no account yet; see loadState.
            loadState(account);
        } else if (TextUtils.equals("IAccountService.EXPIRED", action)
                || TextUtils.equals("IAccountService.LOGOUT", action)
                || TextUtils.equals("IAccountService.DELETE", action)) {
            // Expiry, logout and deletion reset the operator; setAccount(null) is not called here,
            // unlike the CURRENT_CHANGED path.
            syncOperator.reset();
        }
    }

    @Override
    public void onEventSent(Intent event) {
    }
    
    @Override
    public void onReceiveAction(Intent action) {
       // Queues an upload only when the auto flag loaded into SyncEnvironment is on.
       if (TextUtils.equals("autosync.action.calllog", action.getAction()))
    	   uploadCallLogDiffAuto();
    }

    @Override
    public long needKeepService() {
        return 0;
    }
    
    public CommSyncOperator getCommOperator(){
    	return syncOperator;
	}
    
    /**
     * Set by the constructor; null until a KscSyncCalllogService has been created.
     */
    static KscSyncCalllogService subService = null;
    public static KscSyncCalllogService getSubService() {
        return subService;
    }
    /**
     * Calling this again does no harm: the operator is created once, and the thread and handler
     * are rebuilt only when no live thread exists. HandlerThread.getLooper waits until the new
     * thread has prepared its looper, so the handler is bound to a live queue.
     */
    void init() {
    	Log.i(getClass().getSimpleName(), "init");
    	if (syncOperator == null) {
    		syncInstance = new CommSyncInstance(context);
    		syncOperator = new CommSyncOperator(syncInstance, context);
    	}
    	if (syncThread == null || !syncThread.isAlive()) {
	    	syncThread = new HandlerThread(CONYACT_THREAD_NAME);
	        syncThread.start();
	        syncHandler = new KscSyncCalllogService$CalllogSyncHandler(this, syncThread.getLooper(), syncOperator);
    	}
    }

    /**
     * Looper.quit discards queued operations that have not run yet; the operator is then reset and
     * dropped, so init must run again before any Binder call.
     */
    void release() {       
        if (syncThread != null) {
            Looper looper = syncThread.getLooper();
            if (looper != null)
                looper.quit();
            syncThread = null;
        }
        syncOperator.reset();
        syncInstance = null;
        syncOperator = null;       
    }
    
    /**
     * Runs only while the operator has no account, and only for an account that getLoginedAccount
     * confirms as current and logged in. It copies calllog_auto into setRestoreRunning, which
     * uploadCallLogDiffAuto checks, calllog_onlywifi into setCallLogSynced, and the two stored
     * timestamps into StatusCache, then pushes a status notification. An empty timestamp becomes
     * 0, and a non-numeric one makes Long.parseLong throw NumberFormatException.
     */
    void loadState(String account) {
       	if(TextUtils.isEmpty(syncOperator.getAccount())){       	
    		Log.i(getClass().getSimpleName(), "load state");
    		String curAccount = getLoginedAccount(account);
    		if(!TextUtils.isEmpty(curAccount)) {   
    		    syncOperator.setAccount(curAccount);
    		    LocalDatabaseProcessor proc = LocalDatabaseProcessor.getInstance();
    		    SyncEnvironment.setRestoreRunning(proc.getBooleanProperty("calllog_auto"));
    	        SyncEnvironment.setCallLogSynced(proc.getBooleanValueOrTrue("calllog_onlywifi"));
    	        String tm = proc.getProperty("tm_calllog");
    	        StatusCache.setTmCalllog(Long.valueOf(TextUtils.isEmpty(tm) ? 0 : Long.parseLong(tm)));
    	        tm = proc.getProperty("tm_calllog_user");
    	        StatusCache.setTmCalllogUser(Long.valueOf(TextUtils.isEmpty(tm) ? 0 : Long.parseLong(tm)));
    	        syncOperator.notifyCalllogStatus();
    		}
    	}
    }
    @Override
    public void regProgressReceiver(String account, ISyncOperationCallback receiver) {
        if (receiver == null)
            return;        
    	syncOperator.registerCallback(receiver);
    	syncOperator.reportStatus(receiver);
    }

    @Override
    public boolean unregProgressReceiver(String account, ISyncOperationCallback receiver) {
        if (receiver == null)
            return false;
        
        return syncOperator.unregisterCallback(receiver);
    }
    
    @Override
    public void getCalllogWorkingStatus(String account, ISyncOperationCallback listener) {
        if (listener == null)
            return;
        if (!syncOperator.matchesAccount(account)) {
            syncOperator.replyError(SyncErrorCode.SYNC_NOT_CURRENT_ACCOUNT_ERROR, listener);
        } else {
            syncOperator.reportStatus(listener);
        }
    }

    @Override
    public long getAccountDevicesAsync(String account, ISyncOperationCallback listener) {
        return submitOperation(account, listener, MSG_GET_ACCOUNT_DEVICES,
                OperationResult.ResultType.RT_DEVICELIST);
    }

    @Override
    public void setCalllogBackupAuto(String account, boolean enable) {
        if (!syncOperator.matchesAccount(account))
            return;
        syncOperator.setCalllogEnabled("calllog_auto", enable);
    }

    @Override
    public boolean isCalllogBackupAuto(String account) {
        if (!syncOperator.matchesAccount(account))
            return false;
        return syncOperator.isCalllogEnabled();         
    }

    @Override
    public long getLastSyncTime(String account) {
        if (!syncOperator.matchesAccount(account))
            return -1;
        return syncOperator.getCalllogLastTime();        
    }

    @Override
    public void setCalllogBackupWifi(String account, boolean wifionly) {
        if (!syncOperator.matchesAccount(account))
            return;
        syncOperator.setCalllogAutoUpload("calllog_onlywifi", wifionly);
    }

    @Override
    public boolean isCalllogBackupWifi(String account) {
        if (!syncOperator.matchesAccount(account))
            return false;
        return syncOperator.isCalllogAutoUpload();
    }

    @Override
    public long uploadCallLogDiffAsync(String account, ISyncOperationCallback listener) {
        return submitOperation(account, listener, MSG_UPLOAD_CALLLOG_DIFF, OperationResult.ResultType.RT_PROGRESS);
    }
    
    @Override
    public void beginCalllogPaging(String account) {
        if (!syncOperator.matchesAccount(account))
            return;
        syncOperator.beginPaging();
    }

    @Override
    public long getCloudCallLogAsync(String account, int minindex, int maxcount,
            ISyncOperationCallback listener) {
        Bundle params = new Bundle();
        params.putInt(KscSyncCalllogService.PARAM1, minindex);
        params.putInt(KscSyncCalllogService.PARAM2, maxcount);
        return submitOperationWithBundle(account, listener, MSG_GET_CLOUD_CALLLOG,
                OperationResult.ResultType.RT_CALLLOGLIST, params);         
    }

    @Override
    public void getLocalCallLog(String account, int type, ISyncOperationCallback listener){
    	 if(listener == null)
             return;
        if (!syncOperator.matchesAccount(account)) {        	
            syncOperator.replyError(SyncErrorCode.SYNC_NOT_CURRENT_ACCOUNT_ERROR, listener);
        } else {
            syncOperator.getLocalCalllogs(type, listener);
        }
    }
    
    @Override
    public long getCalllogSyncStatusAsync(String account, ISyncOperationCallback listener) {
        if(listener == null)
            return -1;
        
        syncOperator.getCalllogStatus(listener);
        return System.currentTimeMillis();
    }

    @Override
    public void cancel(String account, long iterator) {
        if (!syncOperator.matchesAccount(account))
            return;
        syncOperator.cancelOperation(iterator);
    }
    
    public void uploadCallLogDiffAuto()
    {
    	// Runs only when SyncEnvironment allows auto backup. There is no account check, and
    	// AutoBackupReceiver.CalllogSyncReceiver stands in for a client callback.
    	if (SyncEnvironment.isRestoreRunning())
		{
			AutoBackupReceiver.CalllogSyncReceiver dr = new AutoBackupReceiver.CalllogSyncReceiver();
			SyncOperation op = new SyncOperation(
					syncHandler.obtainMessage(MSG_UPLOAD_CALLLOG_DIFF_AUTO), OperationResult.ResultType.RT_PROGRESS, dr);
			syncHandler.submit(op);
		}
    }

    /**
     * Returns -1 for a null listener, and also for a foreign account, which then gets an error
     * reply. Otherwise it returns the operation's creation time, which cancel later takes as its
     * iterator.
     */
    long submitOperation(String account, ISyncOperationCallback listener, int which,
            OperationResult.ResultType resultType) {
        long iterator = -1L;
        if(listener == null)
            return iterator;
        if (!syncOperator.matchesAccount(account)) {
            syncOperator.replyError(SyncErrorCode.SYNC_NOT_CURRENT_ACCOUNT_ERROR, listener);
        } else {
            SyncOperation op = new SyncOperation(syncHandler.obtainMessage(which), resultType, listener);
            syncHandler.submit(op);
            iterator = op.getCreateTime();
        }
        return iterator;
    }
    
    /**
     * Same as submitOperation, except that params are attached as the operation's tag before it is
     * queued.
     */
    long submitOperationWithBundle(String account, ISyncOperationCallback listener, int which,
            OperationResult.ResultType resultType, Bundle params ) {
        long iterator = -1L;
        if(listener == null)
            return iterator;
        if (!syncOperator.matchesAccount(account)) {
            syncOperator.replyError(SyncErrorCode.SYNC_NOT_CURRENT_ACCOUNT_ERROR, listener);
        } else {
            SyncOperation op = new SyncOperation(syncHandler.obtainMessage(which), resultType, listener);
            op.setTag((Object) params);
            syncHandler.submit(op);
            iterator = op.getCreateTime();
        }
        return iterator;
    }
    /**
     * Returns currentAccount only when it equals the account sub-service's current account and
     * that account is logged in, and null otherwise. Example: with current account a, an event
     * carrying b gives null, so loadState loads nothing.
     */
    String getLoginedAccount(String currentAccount){
    	String result = null;    	
    	KscAccountService server = (KscAccountService)
		((KscService) context).getSubService("account");		
		String curAccount = server.getCurrentAccount();       	
        if(TextUtils.isEmpty(curAccount)) 
        	return result;        
        else if(!curAccount.equals(currentAccount))        	
        	return result;
        else {
        	boolean b = server.isLogined(curAccount);
        	if(!b)
        		return result;
        	else
        		result = curAccount;
        }
        
    	return result;
    }
}
