/*
 * Exposes image backup both through the IImageSyncService binder interface and as a KscService
 * sub-service that reacts to account, connectivity, mount, transport and gallery auto-sync events.
 * onCreate registers the listeners and calls initialize, which builds the ImageSyncOperator and a
 * HandlerThread whose ImageSyncOpHandler runs queued SyncOperations; onDestroy unregisters them
 * and calls release. Client calls first check the account against the operator, then either answer
 * directly or wrap a handler message in a SyncOperation and submit it. Transport state updates for
 * rows tagged with the sync_key/sync_value extra are folded back into the operator's progress, and
 * those rows are then deleted.
 */
package cn.sybedor.android.service.impl;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.sybedor.android.service.backup.common.OperationResult;
import cn.sybedor.android.provider.TransItem;
import cn.sybedor.android.provider.TransProvider;
import cn.sybedor.android.provider.TransReq;
import cn.sybedor.android.service.IKscService;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.aidl.IImageSyncService$Stub;
import cn.sybedor.android.service.aidl.ISyncOperationCallback;
import cn.sybedor.android.service.backup.comm.CommData;
import cn.sybedor.android.service.backup.common.OperationQueue;
import cn.sybedor.android.service.backup.common.StatusCache;
import cn.sybedor.android.service.backup.common.SyncEnvironment;
import cn.sybedor.android.service.backup.common.SyncErrorCode;
import cn.sybedor.android.service.backup.common.SyncOperation;
import cn.sybedor.android.service.backup.contact.LocalDatabaseProcessor;
import cn.sybedor.android.service.backup.image.GallaryObserver$GallaryChangedReceiver;
import cn.sybedor.android.service.backup.image.ImageSyncCacheProcessor;
import cn.sybedor.android.service.backup.image.ImageSyncHandler;
import cn.sybedor.android.service.backup.image.ImageSyncInstance;
import cn.sybedor.android.service.backup.image.ImageSyncOperator;
import cn.sybedor.android.service.backup.image.ImageSyncProvider;
import cn.sybedor.android.service.impl.transport.ITransportServiceDef;
import cn.sybedor.android.utils.MoreCloseables;
import cn.sybedor.android.utils.NetworkHelpers;
import cn.sybedor.android.utils.SQLUtility;
import cn.sybedor.android.service.backup.common.OperationResult.ResultType;

import org.apache.http.util.LangUtils;

public class KscSyncImageService extends IImageSyncService$Stub implements IKscService,
        ITransportServiceDef {
    private static final String TAG = "KscSyncImageService";
   
    /**
     * Name given to the HandlerThread created in initialize.
     */
    private static final String CONYACT_THREAD_NAME = "IMAGE_SYNC_THREAD";

    
    /**
     * Values used as message.what; ImageSyncOpHandler acts on 1001, 1003 and 1005.
     */
    private static final int MSG_UPLOAD_LOCAL_DIFF_IMAGE = 1001;
    private static final int MSG_GET_GALLARY_FOLDERS = 1003;
    private static final int MSG_GET_SYNC_STATUS = 1004;

    private static final int MSG_UPLOAD_LOCAL_DIFF_IMAGE_AUTO = 1005;

    /**
     * Extra key and value stamped on transport items; setBackupWifiOnly and handleTransportUpdate
     * select rows with them.
     */
    public static final String SYNC_KEY = "sync_key";
    public static final String SYNC_VALUE = "sync_value";

    /**
     * Overwritten by every constructor call and returned by getSubService; it stays null until the
     * first construction.
     */
    static KscSyncImageService instance = null;

    Context context = null;
    ImageSyncInstance imageSyncInstance = null;

    HandlerThread syncThread = null;
    KscSyncImageService$ImageSyncOpHandler syncHandler = null;

    ImageSyncOperator syncOperator = null;
    OperationQueue operationQueue;

    /**
     * Only the context is set here; the operator, handler and thread are created in initialize, so
     * methods that touch syncOperator or syncHandler need onCreate to have run first.
     */
    public KscSyncImageService(KscService service) {
        operationQueue = null;
        context = null;
        imageSyncInstance = null;
        syncThread = null;
        syncHandler = null;
        syncOperator = null;
        context = service;
        instance = this;
    }

    public static String[] getDepends() {
        return (new String[] {
                "account", "local_file", "transport"
        });
    }

    @Override
    public void onCreate() {
        KscService kscService = (KscService) context;
        kscService.registerEventListener("IAccountService.LOGINED", this);
        kscService.registerEventListener("IAccountService.LOGOUT", this);
        kscService.registerEventListener("IAccountService.EXPIRED", this);
        kscService.registerEventListener("IAccountService.CURRENT_CHANGED", this);
        kscService.registerEventListener("IAccountService.DELETE", this);
        kscService.registerEventListener("KscService.CONNECTIVITY_CHANGE", this);
        kscService.registerEventListener("KscService.MOUNT_STATE", this);
        kscService.registerEventListener("ITransportService.UPDATE_STATE", this);
        kscService.registerActionListener("autosync.action.gallary", this);
        // Seeds the network status before initialize so SyncEnvironment starts with the current
        // connectivity.
        SyncEnvironment.setStatus(NetworkHelpers.getNetworkType(context));
        initialize();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
        KscService kscService = (KscService) context;
        kscService.unregisterEventListener("IAccountService.LOGINED", this);
        kscService.unregisterEventListener("IAccountService.LOGOUT", this);
        kscService.unregisterEventListener("IAccountService.EXPIRED", this);
        kscService.unregisterEventListener("IAccountService.CURRENT_CHANGED", this);
        kscService.unregisterEventListener("IAccountService.DELETE", this);
        kscService.unregisterEventListener("KscService.CONNECTIVITY_CHANGE", this);
        kscService.unregisterEventListener("KscService.MOUNT_STATE", this);
        kscService.unregisterEventListener("ITransportService.UPDATE_STATE", this);
        kscService.unregisterActionListener("autosync.action.gallary");
        ((ImageSyncProvider) imageSyncInstance.getDataProvider()).unregisterObservers();
        release();
    }

    @Override
    public void onReceiveEvent(IKscService ikscservice, Intent intent) {
        // Starts as true and is only cleared by the connectivity branch.
        boolean flag = true;
        String s = intent.getAction();
        if (TextUtils.equals(s, "IAccountService.LOGINED")
                || TextUtils.equals(s, "IAccountService.CURRENT_CHANGED")) {
            String s1 = intent.getStringExtra("IKscService.ACCOUNT");
            onAccountReady(s1);
        } else {
            if (TextUtils.equals(s, "IAccountService.EXPIRED")
                    || TextUtils.equals(s, "IAccountService.LOGOUT")
                    || TextUtils.equals(s, "IAccountService.DELETE")) {
                // Returns right after reset, so no account is re-applied after logout, expiry or
                // deletion.
                syncOperator.reset();
                return;
            }
            if (TextUtils.equals(s, "KscService.MOUNT_STATE")) {
                // The account is read before reset so the same account can be re-applied after the
                // mount state changes.
                String s2 = syncOperator.getAccount();
                syncOperator.reset();
                onAccountReady(s2);
            } else if (TextUtils.equals(s, "KscService.CONNECTIVITY_CHANGE")) {
                // The status from before the change is kept so that it can be passed to
                // broadcastCount.
                int i = SyncEnvironment.getStatus();
                SyncEnvironment.setStatus(NetworkHelpers.getNetworkType(context));
                // Auto sync stays on only when the new network type is 1; for example, a new type
                // of 0 sets it to false and broadcasts SYNC_NETWORK_CHANGE_TO_NON_WIFI with the
                // old status.
                if (SyncEnvironment.getStatus() != 1) {
                    flag = false;
                }
                SyncEnvironment.setAutoSync(flag);
                if (!SyncEnvironment.isAutoSync()) {
                    syncOperator.broadcastCount(i,
                            SyncErrorCode.SYNC_NETWORK_CHANGE_TO_NON_WIFI);
                }
            } else if (TextUtils.equals(s, "ITransportService.UPDATE_STATE")) {
                handleTransportUpdate(intent);
            }
        }
    }

    @Override
    public void onEventSent(Intent intent) {
    }

    @Override
    public void onReceiveAction(Intent intent) {
    	String s = intent.getAction();
    	if(TextUtils.equals(s, "autosync.action.gallary")) {
    		uploadLocalDiffImageAuto();
    	}
    }

    @Override
    public long needKeepService() {
        // Returns 0.
        return 0L;
    }

    public ImageSyncOperator getSyncOperator() {
        return syncOperator;
    }

    public static KscSyncImageService getSubService() {
        return instance;
    }

    public KscService getService() {
        return (KscService) context;
    }

    /**
     * Can be called again: an existing operator is reused, and a new thread and handler are
     * created only when the thread is missing or no longer alive.
     */
    void initialize() {
    	if(syncOperator == null) {
    		imageSyncInstance = new ImageSyncInstance(context);
    		syncOperator = new ImageSyncOperator(imageSyncInstance, context);
    	}
        if (syncThread == null || !syncThread.isAlive()) {
            syncThread = new HandlerThread(CONYACT_THREAD_NAME);
            syncThread.start();
            syncHandler = new KscSyncImageService$ImageSyncOpHandler(this, syncThread.getLooper(), syncOperator);
        }
        
        // Sets the remote pictures directory under /[Pictures]; a fixed name is used when CommData
        // reports no device, otherwise the device name is used.
        if(TextUtils.isEmpty(CommData.getDevice())) {
        	ImageSyncHandler.picturesDir = String.format("%s/%s\u9428\u52ed\u6d49\u9350\ufffd", "/[Pictures]",
        			"\u93c8\ue046\u7161\u93b5\u5b2b\u6e80");
        } else {
        	ImageSyncHandler.picturesDir = String.format("%s/%s\u9428\u52ed\u6d49\u9350\ufffd", "/[Pictures]",
        			CommData.getDevice());
        }
    }

    /**
     * Quits the looper if one exists, then resets and drops the operator; syncOperator is null
     * afterwards until initialize runs again.
     */
    void release() {
        if (syncThread != null) {
            Looper looper = syncThread.getLooper();
            if (looper != null) {
                looper.quit();
            }
            syncThread = null;
        }
        syncOperator.reset();
        imageSyncInstance = null;
        syncOperator = null;
    }

    /**
     * Does nothing unless getValidAccount confirms the account. Otherwise it loads the
     * gallary_auto and gallary_onlywifi properties into SyncEnvironment, registers gallery
     * observers when gallary_auto is true, and seeds StatusCache from the image cache database.
     * Only after that does it call applyConfig and then refreshStatus.
     */
    void onAccountReady(String account) {
        account = getValidAccount(account);
        if (!TextUtils.isEmpty(account)) {
            syncOperator.setAccount(account);
            LocalDatabaseProcessor processor = LocalDatabaseProcessor.getInstance();
            Boolean flag = processor.getBooleanProperty("gallary_auto");
            SyncEnvironment.setCalendarSynced(flag.booleanValue());
            
            if(flag.booleanValue()) {
            	((ImageSyncProvider) imageSyncInstance.getDataProvider()).registerObservers();
            }
            
            // Read with getBooleanValueOrTrue, whereas gallary_auto is read with
            // getBooleanProperty.
            flag = processor.getBooleanValueOrTrue("gallary_onlywifi");
            SyncEnvironment.setInitialized(flag.booleanValue());
            
            StatusCache.setCount(Integer.valueOf(ImageSyncCacheProcessor.getInstance().getDbHelper().getCount()).intValue());
            StatusCache.setLastRecord(ImageSyncCacheProcessor.getInstance().getDbHelper().getLastRecord());
            syncOperator.applyConfig();
            syncOperator.refreshStatus();
        }
    }

    @Override
    public void regProgressReceiver(String account,
            ISyncOperationCallback isyncoperationcallback) {
    	// A null callback is ignored, so nothing is registered or requested.
    	if(isyncoperationcallback != null) {
    		syncOperator.registerCallback(isyncoperationcallback);
    		syncOperator.requestStatus(isyncoperationcallback);
    	}
    }

    @Override
    public boolean unregProgressReceiver(String account,
            ISyncOperationCallback isyncoperationcallback) {
        // Returns false for a null callback without calling the operator.
        return isyncoperationcallback != null ? syncOperator.unregisterCallback(isyncoperationcallback) : false;
    }

    @Override
    public long getImageSyncStatusAsync(String account, ISyncOperationCallback callback) {
    	// Returns -1 when no callback is given; otherwise the status is sent and the current time
    	// is returned.
    	long result = -1;
    	if(callback != null) {
    		syncOperator.sendStatus(callback);
            result = System.currentTimeMillis();
    	}
    	return result;
    }

    @Override
    public long uploadLocalDiffImageAsync(String account,
            ISyncOperationCallback callback) {
        return submitOperation(account, callback, MSG_UPLOAD_LOCAL_DIFF_IMAGE,
                OperationResult.ResultType.RT_DEFAULT);
    }

    @Override
    public void setBackupAutomatically(String account, boolean flag) {
    	// A non-matching account is ignored silently.
    	if(syncOperator.matchesAccount(account)) {
    		Log.i(TAG, "Backup Automatically " + flag);
    		syncOperator.markContactSynced("gallary_auto", flag);
    	}
    }
    
    @Override
    public boolean isBackupAutomatically(String account) {
        return syncOperator.matchesAccount(account) ? syncOperator.canSync() : false;
    }

    @Override
    public void setBackupWifiOnly(String account, boolean onlyWifi) {
    	if(syncOperator.matchesAccount(account)) {
    		syncOperator.markContactUnsynced("gallary_onlywifi", onlyWifi);
    		// Rewrites net_type on every transport row tagged with sync_key/sync_value: 10 when
    		// onlyWifi is true, otherwise 0.
    		ContentValues values = new ContentValues();
			values.put("net_type", Integer.valueOf(onlyWifi ? 10 : 0));
			String selection = TransItem.buildExtraSelection(true, SYNC_KEY, SYNC_VALUE);
			context.getContentResolver().update(TransProvider.getContentUri(), values, selection, null);
			// When switching to wifi-only while the network type is not 1, tagged rows whose state
			// is 1 also get dest_state set to 0.
			if(onlyWifi && NetworkHelpers.getNetworkType(context) != 1) {
				ContentValues values2 = new ContentValues();
				values2.put("dest_state", Integer.valueOf(0));
				String selection1 = SQLUtility.joinClauses(TransItem.buildExtraSelection(true, SYNC_KEY, SYNC_VALUE) , String.format("%s='%s'", "state", Integer.valueOf(1)));
				context.getContentResolver().update(TransProvider.getContentUri(), values2, selection1, null);
			}
    	}
    }

    @Override
    public boolean isBackupWifiOnly(String account) {
    	return syncOperator.matchesAccount(account) ? syncOperator.isWifi() : false;
    }
    
    @Override
    public void setBackupExcludedFolders(String account, String[] folders) {
    	if(syncOperator.matchesAccount(account)) {
    		syncOperator.setFolderList(folders);
    	}
    }

    @Override
    public String[] getBackupExcludedFolders(String account) {
    	// A non-matching account yields an empty array rather than null.
    	return syncOperator.matchesAccount(account) ? syncOperator.getFolderList() : new String[0];
    }

    @Override
    public long getGallaryFoldersAsync(String account,
            ISyncOperationCallback callback) {
        return submitOperation(account, callback, MSG_GET_GALLARY_FOLDERS,
                OperationResult.ResultType.RT_FOLDERLIST);
    }

    @Override
    public long getLastSyncTime(String account) {
    	// Returns -1 when the account does not match the operator's account.
    	return syncOperator.matchesAccount(account) ? syncOperator.getCacheTime() : -1;
    }

    @Override
    public void getCurrentWorkingStatus(String account,
            ISyncOperationCallback callback) {
    	// A null callback is ignored; a non-matching account gets SYNC_NOT_CURRENT_ACCOUNT_ERROR
    	// instead of a status.
    	if(callback != null) {
    		if(!syncOperator.matchesAccount(account)) {
            	syncOperator.replyError(SyncErrorCode.SYNC_NOT_CURRENT_ACCOUNT_ERROR, callback);
            } else {
            	syncOperator.requestStatus(callback);
            }
    	}
    }

    @Override
    public void cancel(String account, long operationId) {
    	if(syncOperator.matchesAccount(account)) {
    		syncOperator.cancelOperation(operationId);
    	}
    }
    
    @Override
    public String getRemoteFolder(String account) {
    	// The account argument is not used; the directory set in initialize is returned for any
    	// caller.
    	return ImageSyncHandler.getPicturesDir();
    }
    
    /**
     * Acts only when the flag loaded from gallary_auto in onAccountReady is true. The operation is
     * resubmitted with a GallaryObserver receiver in place of a client callback, and the handler
     * runs it as code 1005.
     */
    public void uploadLocalDiffImageAuto() {
    	if(SyncEnvironment.isCalendarSynced()) {
    		SyncOperation operation = new SyncOperation(syncHandler.obtainMessage(MSG_UPLOAD_LOCAL_DIFF_IMAGE_AUTO), OperationResult.ResultType.RT_DEFAULT, new GallaryObserver$GallaryChangedReceiver());
    		syncHandler.resubmit(operation);
    	}
    }
    
    /**
     * Shared by uploadLocalDiffImageAsync and getGallaryFoldersAsync. Returns -1 when the callback
     * is null, or when the account does not match (in that case the callback also receives
     * SYNC_NOT_CURRENT_ACCOUNT_ERROR). Otherwise it queues the operation on the handler and
     * returns the operation's creation time.
     */
    long submitOperation(String account, ISyncOperationCallback callback,
            int messageId, OperationResult.ResultType resultType) {
        long result = -1;
		if(callback != null) {
			if(!syncOperator.matchesAccount(account)) {
				 syncOperator.replyError(SyncErrorCode.SYNC_NOT_CURRENT_ACCOUNT_ERROR, callback);
			} else {
				SyncOperation operation = new SyncOperation(syncHandler.obtainMessage(messageId), resultType, callback);
		        syncHandler.submit(operation);
		        result = operation.getCreateTime();
			}
		}
		return result;
	}

	/**
	 * When auto backup is on, sets the stored count in the image cache database to 0 before
	 * queuing an automatic upload.
	 */
	public void refreshImageCache() {
		if(SyncEnvironment.isCalendarSynced()) {
			ImageSyncCacheProcessor.getInstance().getDbHelper().setCount(0);
			uploadLocalDiffImageAuto();
		}
	}

    /**
     * Ignores updates for other accounts and for items without the sync_key=sync_value extra. The
     * source path and sha1 are read from the first matching row; if the query throws or finds no
     * row, both stay null.
     */
    void handleTransportUpdate(Intent intent) {
    	Uri uri = intent.getParcelableExtra("extra_uri");
    	String account = TransReq.parserAccount(uri);
    	String path = null;
    	String extras = intent.getStringExtra("extra_extras");
    	if(LangUtils.equals(syncOperator.getAccount(), account)) {
    		String value = TransItem.getExtra(extras, SYNC_KEY);
    		if(LangUtils.equals(SYNC_VALUE, value)) {
    			String sha1 = null;
    			String selection = TransItem.buildExtraSelection(true, SYNC_KEY, SYNC_VALUE);
    			Cursor cursor = null;
    			try {
    				cursor = context.getContentResolver().query(uri, null, selection, null, null);
    				if(cursor != null && cursor.moveToFirst()) {
    					int index = cursor.getColumnIndex("_from");
    					path = cursor.getString(index);
    					index = cursor.getColumnIndex("sha1");
    					sha1 = cursor.getString(index);
    				}
    			} catch (Exception e) {
    				e.printStackTrace();
    			} finally{
    				MoreCloseables.closeQuietly(TAG, cursor);
    			}
    			
    			Log.i("update", uri.toString());
    			// A missing extra_state gives -1 and falls into the final branch.
    			int state = intent.getIntExtra("extra_state", -1);
    			// State 4 records the path and sha1 and calls updateProgress(1, 0); state 5 passes
    			// the number of extra_id entries as the first count, so three ids give
    			// updateProgress(3, 0) and a missing array gives 0. Any other state calls
    			// addFolder and updateProgress(0, 1). Every branch deletes the tagged row.
    			if(state == 4) {
    				syncOperator.updateItemPath(path, sha1, true);
    				syncOperator.updateProgress(1, 0);
    				context.getContentResolver().delete(uri, selection, null);
    			} else if(state == 5) {
    				int[] versions = intent.getIntArrayExtra("extra_id");
    				syncOperator.updateProgress(versions == null ? 0 : versions.length, 0);
    				context.getContentResolver().delete(uri, selection, null);
    			} else {
    				syncOperator.addFolder(path);
    				syncOperator.updateProgress(0, 1);
    				context.getContentResolver().delete(uri, selection, null);
    			}
    		}
    	}
    }

    /**
     * Returns the account only if it equals the account service's current account and that account
     * is logged in. For example, an empty current account, a different name, or a logged-out
     * account all yield null.
     */
    String getValidAccount(String s) {
        KscAccountService kscaccountservice = (KscAccountService) ((KscService) context)
                .getSubService("account");
        String s1 = kscaccountservice.getCurrentAccount();
        if (TextUtils.isEmpty(s1)) {
            s1 = null;
        } else if (!s1.equals(s)) {
            s1 = null;
        } else if (!kscaccountservice.isLogined(s1)) {
            s1 = null;
        }
        return s1;
    }

}
