/*
 * Runs account-bound file operations against the remote API one at a time on the service's API
 * looper. Each public request method packs its arguments into a Message bundle, stores it in
 * mActionMap under the next sequential id through addAction, and returns that id at once.
 * ActionHandler then dequeues messages by ascending id with nextAction and executes each one
 * through doAction, which reports a Result to the caller's ICallback. The four id counters are
 * guarded by this object's lock, which lets cancelAction drop a queued action, flag one that was
 * just dequeued, or interrupt the running one. The class also listens to account events so it can
 * measure and wipe the per-account document cache and the webview caches.
 */
package cn.sybedor.android.service.impl;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.sybedor.android.http.IKscTransferListener.KscTransferListener;
import cn.sybedor.android.log.Log;
import cn.sybedor.android.provider.FileReq;
import cn.sybedor.android.provider.FileReq.ActionRule;
import cn.sybedor.android.provider.FileReq.FileType;
import cn.sybedor.android.provider.KssFile;
import cn.sybedor.android.sdk.PublicApi;
import cn.sybedor.android.sdk.exception.IKscError;
import cn.sybedor.android.sdk.exception.KscRuntimeException;
import cn.sybedor.android.sdk.internal.HttpApi;
import cn.sybedor.android.sdk.internal.OAuthApi;
import cn.sybedor.android.sdk.internal.OAuthApi.ShareRight;
import cn.sybedor.android.sdk.model.WebStub;
import cn.sybedor.android.service.IKscService;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.aidl.IAccountService;
import cn.sybedor.android.service.aidl.ICallback;
import cn.sybedor.android.service.aidl.IFileOperService;
import cn.sybedor.android.service.aidl.IProgressListener;
import cn.sybedor.android.service.aidl.Result;
import cn.sybedor.android.utils.FileUtils;
import cn.sybedor.android.utils.ZipArchive;

import java.io.File;
import java.io.IOException;

/**
 * 所有文件及网络操作实现。
 * 
 */
public class KscFileOperService extends IFileOperService.Stub implements IKscService {
    private static final String LOG_TAG = "KscActionService";

    /**
     * Bundle keys under which a queued Message carries each request's arguments until doAction
     * reads them back; the account itself travels under the shared "IKscService.ACCOUNT" key.
     */
    private static final String EXTRA_FROM = "from";
    private static final String EXTRA_TO = "to";
    private static final String EXTRA_TOKEN = "token";
    private static final String EXTRA_CONV_TYPE = "conv_type";
    private static final String EXTRA_ACCESS_CODE = "access_code";
    private static final String EXTRA_NAME = "name";
    
    /**
     * Subfolder of the storage directory that holds per-account converted documents;
     * getDocumentPath appends the account name to it.
     */
    private static final String DOCUMENT_SUB_PATH = "document_cache";

    /**
     * Cleanup hook that doAction runs only when an action ends with InterruptedException;
     * documentView uses it to remove a partially written zip.
     */
    private static interface InterruptedHandler {
        void onInterrupted();
    }
    
    /**
     * Message payload for actions that need more than an ICallback; doAction unpacks it field by
     * field.
     */
    private static class CallbackHolder {
        ICallback callback;
        IProgressListener listener;
        
        InterruptedHandler handler;
    }

    /**
     * MSG_ID_NEXT only tells the handler to dequeue the next stored action; every other id names
     * an operation kind and is also the what of that action's stored Message.
     */
    private static final int MSG_ID_NEXT = 0;
    private static final int MSG_ID_COPY = 1;
    private static final int MSG_ID_MOVE = 2;
    private static final int MSG_ID_DELETE = 3;
    private static final int MSG_ID_MKDIRS = 4;
    private static final int MSG_ID_DOCUMENT_VIEW = 5;
    private static final int MSG_ID_SHARE_TO = 6;
    private static final int MSG_ID_SHARE_LINK = 7;
    private static final int MSG_ID_SYNC_FILE = 8;
    private static final int MSG_ID_DOWNLOAD_LINK = 9;
    private static final int MSG_ID_WEB_DOWNLOAD_URL = 10;

    private final KscService mService;
    /**
     * Created lazily by getHandler on the service's API looper, so all actions run one after
     * another on that single thread.
     */
    private Handler mHandler;
    /**
     * Pending actions keyed by the id that addAction handed out; an entry leaves the map when
     * nextAction dequeues it or cancelAction drops it.
     */
    private final SparseArray<Message> mActionMap;
    /**
     * Id flagged by cancelAction after it was dequeued but before doAction marked it running;
     * doAction compares this with mCurrentId.
     */
    private int mCanceledId;
    /**
     * Last id given out; ids rise by one per addAction, so after onCreate the first id is 0.
     */
    private int mLatestId;
    /**
     * Id most recently dequeued by nextAction, or mLatestId once the queue has drained.
     */
    private int mCurrentId;
    /**
     * Id whose work doAction is executing, or -1 between actions.
     */
    private int mRunningId;

    /**
     * Names the sub-service this one relies on; getApi and accountExpired fetch "account" and cast
     * it to KscAccountService.
     */
    public static String[] getDepends() {
        return new String[] { "account" };
    }

    public KscFileOperService(KscService service) {
        mService = service;
        mActionMap = new SparseArray<Message>();
    }

    @Override
    public void onCreate() {
        // -1 means no id yet, so the first queued action gets id 0 and nextAction's pre-increment
        // lands on it.
        mCurrentId = -1;
        mCanceledId = -1;
        mLatestId = -1;
        mRunningId = -1;

        // Subscribes to the account events handled in onReceiveEvent; onDestroy removes the same
        // four.
        mService.registerEventListener("IAccountService.GET_DATA_SIZE", this);
        mService.registerEventListener("IAccountService.DELETE", this);
        mService.registerEventListener("IAccountService.CLEAN_DATA", this);
        mService.registerEventListener("IAccountService.SPACE_CHANGED", this);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
        mService.unregisterEventListener("IAccountService.GET_DATA_SIZE", this);
        mService.unregisterEventListener("IAccountService.DELETE", this);
        mService.unregisterEventListener("IAccountService.CLEAN_DATA", this);
        mService.unregisterEventListener("IAccountService.SPACE_CHANGED", this);
    }

    @Override
    public void onReceiveEvent(IKscService from, Intent intent) {
        if (from == null)
            return;
        String action = intent.getAction();
        if (from instanceof IAccountService) {
            String account = intent.getStringExtra("IKscService.ACCOUNT");
            // Deleting an account or clearing its data also removes its converted documents and
            // the shared webview caches.
            if (TextUtils.equals(action, "IAccountService.CLEAN_DATA")
                    || TextUtils.equals(action, "IAccountService.DELETE")) {
                cleanDocument(account);
            } else if (TextUtils.equals(action, "IAccountService.GET_DATA_SIZE")) {
                // The size is accumulated in place: this service adds its own bytes to whatever an
                // earlier listener stored, treating a missing or negative value as 0. For example,
                // an incoming 2048 plus 10240 local bytes leaves 12288 in the intent.
                long size = computeUserDataSize(account);
                size += Math.max(0, intent.getLongExtra("IAccountService.SIZE", 0));
                intent.putExtra("IAccountService.SIZE", size);
            }
        }
    }

    @Override
    public void onEventSent(Intent intent) {
    }

    @Override
    public void onReceiveAction(Intent intent) {
    }

    /**
     * Stores msg under a fresh id and wakes the handler; callers pass this id to cancelAction. The
     * counter update and the map insert share one lock with nextAction and cancelAction, so they
     * are seen together.
     */
    private int addAction(Message msg) {
        int id;
        synchronized (this) {
            id = mLatestId + 1;
            mLatestId = id;
            mActionMap.put(id, msg);
        }

        // Keep at most one pending MSG_ID_NEXT in the queue.
        Handler handler = getHandler();
        handler.removeMessages(MSG_ID_NEXT);
        handler.sendEmptyMessage(MSG_ID_NEXT);

        return id;
    }

    /**
     * Advances mCurrentId until it finds a stored message, skipping ids whose messages
     * cancelAction already removed. For example, with mCurrentId 0 and the map holding ids 2 and
     * 3, id 1 is missing, so the loop moves on and returns id 2's message. When nothing is found,
     * mCurrentId jumps to mLatestId so isEmpty reports idle.
     */
    final synchronized Message nextAction() {
        Message message = null;
        while (message == null && mActionMap.size() > 0) {
            message = mActionMap.get(++mCurrentId);
            // Once removed, the message belongs to the handler; from now on cancelAction can no
            // longer drop it and must use mCanceledId or an interrupt instead.
            mActionMap.remove(mCurrentId);
        }
        if (message == null) {
            mCurrentId = mLatestId;
        }
        return message;
    }

    /**
     * Returns true only when a still-queued action was dropped, in which case it never runs and
     * its callback is never called. For a dequeued action that has not started, it records
     * mCanceledId so doAction fails it with InterruptedException. For the running action, it
     * interrupts the looper thread. Both of these cases return false.
     */
    @Override
    public synchronized boolean cancelAction(int id) {
        Message message = mActionMap.get(id);
        boolean findMsg = message != null;
        if (findMsg) {
            mActionMap.remove(id);
            // The message came from obtainMessage and was never sent, so it goes back to the
            // message pool here.
            message.recycle();
        } else if (id == mRunningId) {
            try {
                // Only sets the interrupt flag on the API looper thread; whether the current
                // remote call stops depends on that call.
                getHandler().getLooper().getThread().interrupt();
            } catch (Throwable e) {
            }
        } else if (id == mCurrentId) {
            mCanceledId = id;
        }
        return findMsg;
    }

    /**
     * Idle means every issued id has been dequeued and nothing is left in the map.
     */
    private synchronized boolean isEmpty() {
        return mCurrentId == mLatestId && mActionMap.size() <= 0;
    }

    /**
     * Like every request method below, this only queues the work and returns its action id; the
     * outcome arrives later through callback.done.
     */
    @Override
    public int copy(String account, String from, String to, ICallback callback) {
        Message msg = getHandler().obtainMessage(MSG_ID_COPY, callback);
        Bundle bundle = msg.getData();
        bundle.putString("IKscService.ACCOUNT", account);
        bundle.putString(EXTRA_FROM, from);
        bundle.putString(EXTRA_TO, to);
        return addAction(msg);
    }

    @Override
    public int move(String account, String from, String to, ICallback callback) {
        Message msg = getHandler().obtainMessage(MSG_ID_MOVE, callback);
        Bundle bundle = msg.getData();
        bundle.putString("IKscService.ACCOUNT", account);
        bundle.putString(EXTRA_FROM, from);
        bundle.putString(EXTRA_TO, to);
        return addAction(msg);
    }

    @Override
    public int delete(String account, String from, ICallback callback) {
        Message msg = getHandler().obtainMessage(MSG_ID_DELETE, callback);
        Bundle bundle = msg.getData();
        bundle.putString("IKscService.ACCOUNT", account);
        bundle.putString(EXTRA_FROM, from);
        return addAction(msg);
    }

    @Override
    public int mkdirs(String account, String from, ICallback callback) {
        Message msg = getHandler().obtainMessage(MSG_ID_MKDIRS, callback);
        Bundle bundle = msg.getData();
        bundle.putString("IKscService.ACCOUNT", account);
        bundle.putString(EXTRA_FROM, from);
        return addAction(msg);
    }

    @Override
    public int shareTo(String account, String from, String to, ICallback callback) {
        Message msg = getHandler().obtainMessage(MSG_ID_SHARE_TO, callback);
        Bundle bundle = msg.getData();
        bundle.putString("IKscService.ACCOUNT", account);
        bundle.putString(EXTRA_FROM, from);
        bundle.putString(EXTRA_TO, to);
        return addAction(msg);
    }
    
    @Override
    public int shareLink(String account, String from, String name, String accessCode, ICallback callback) {
        Message msg = getHandler().obtainMessage(MSG_ID_SHARE_LINK, callback);
        Bundle bundle = msg.getData();
        bundle.putString("IKscService.ACCOUNT", account);
        bundle.putString(EXTRA_FROM, from);
        bundle.putString(EXTRA_ACCESS_CODE, accessCode);
        bundle.putString(EXTRA_NAME, name);
        return addAction(msg);
    }
    
    /**
     * Wraps the callback and the progress listener in a CallbackHolder whose interrupt hook
     * deletes the zip that _doDocumentView writes. Both build the file name from from.hashCode(),
     * so the two names must stay in step.
     */
    @Override
    public int documentView(String account, String conv_type, String from, ICallback callback, IProgressListener listener) {
        CallbackHolder holder = new CallbackHolder();
        holder.callback = callback;
        holder.listener = listener;
        holder.handler = new InterruptedHandler() {
            @Override
            public void onInterrupted() {
                // For example, a path hashing to 12345 gives 12345.zip in the account's document
                // folder, the same file _doDocumentView downloads.
                File file = new File(getDocumentPath(account), String.valueOf(from.hashCode()) + ".zip");
                if (file.exists()) {
                    file.delete();
                }
            }
        };
        Message msg = getHandler().obtainMessage(MSG_ID_DOCUMENT_VIEW, holder);
        Bundle bundle = msg.getData();
        bundle.putString(EXTRA_FROM, from);
        bundle.putString(EXTRA_CONV_TYPE, conv_type);
        bundle.putString("IKscService.ACCOUNT", account);
        return addAction(msg);
    }
    
    @Override
    public int syncFile(String account, String from, ICallback callback) {
        Message msg = getHandler().obtainMessage(MSG_ID_SYNC_FILE, callback);
        Bundle bundle = msg.getData();
        bundle.putString("IKscService.ACCOUNT", account);
        bundle.putString(EXTRA_FROM, from);
        return addAction(msg);
    }
    
    /**
     * The accessCode given here is what _doGeetDownloadURL later uses to build its content query,
     * and token goes to the web stub request.
     */
    @Override
    public int getDirectDownloadURL(String account, String token, String accessCode, ICallback callback) {
         Message msg = getHandler().obtainMessage(MSG_ID_WEB_DOWNLOAD_URL, callback);
        Bundle bundle = msg.getData();
        bundle.putString("IKscService.ACCOUNT", account);
        bundle.putString(EXTRA_ACCESS_CODE, accessCode);
        bundle.putString(EXTRA_TOKEN, token);
        return addAction(msg);
    }

    @Override
    public int generateDownlondLink(String account, String from, ICallback callback) {
        Message msg = getHandler().obtainMessage(MSG_ID_DOWNLOAD_LINK, callback);
        Bundle bundle = msg.getData();
        bundle.putString("IKscService.ACCOUNT", account);
        bundle.putString(EXTRA_FROM, from);
        return addAction(msg);
    }

    /**
     * Sums the size of every entry directly under the account's document folder, plus the three
     * webview cache folders in the service cache dir. The webview part is not per account, so it
     * is counted in each account's total.
     */
    private long computeUserDataSize(String account) {
        long size = 0;

        File dir = getDocumentPath(account);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += FileUtils.getSize(file);
            }
        }

        dir = mService.getCacheDir();
        size += FileUtils.getSize(new File(dir, "webviewCache"));
        size += FileUtils.getSize(new File(dir, "webviewCacheChromium"));
        size += FileUtils.getSize(new File(dir, "webviewCacheChromiumStaging"));

        return size;
    }

    /**
     * Reports 0 while the queue is idle and -1 while an action is queued or running.
     */
    @Override
    public long needKeepService() {
        return isEmpty() ? 0 : -1;
    }

    /**
     * Deletes the same locations that computeUserDataSize measures; it holds the object lock, the
     * same lock that guards the action counters.
     */
    private synchronized void cleanDocument( String account) {
        FileUtils.delete(getDocumentPath(account));

        File dir = mService.getCacheDir();
        FileUtils.delete(new File(dir, "webviewCache"));
        FileUtils.delete(new File(dir, "webviewCacheChromium"));
        FileUtils.delete(new File(dir, "webviewCacheChromiumStaging"));
    }
    
    /**
     * A null return is turned by doAction into error 500001 for the caller.
     */
    private OAuthApi getApi(String accountName) {
        KscAccountService account = (KscAccountService) mService.getSubService("account");
        return account.getApi(accountName);
    }

    private void accountExpired(String accountName) {
        KscAccountService account = (KscAccountService) mService.getSubService("account");
        account.authExpired(accountName);
    }

    /**
     * Rejects any null or empty value with IllegalArgumentException, which doAction's catch turns
     * into an error Result; a call with no values passes.
     */
    private static void assertParams(String... values) {
        if (values != null && values.length > 0) {
            for (String value : values) {
                if (TextUtils.isEmpty(value))
                    throw new IllegalArgumentException("Invalid params.");
            }
        }
    }

    /**
     * Runs one dequeued action on the handler thread and hands its Result to the callback once. A
     * missing bundle or an empty account throws before the try and escapes to handleMessage. The
     * retryLogin flag limits token refresh to one attempt: the first error 240106 refreshes the
     * token and reruns this method with retryLogin true, while a second 240106 or a failed refresh
     * marks the account expired.
     */
    final Result doAction(Message msg, boolean retryLogin) {
        Bundle bundle = msg == null ? null : msg.peekData();
        if (bundle == null) {
            throw new IllegalArgumentException("Invalid params.");
        }

        String account = bundle.getString("IKscService.ACCOUNT");
        String from = bundle.getString(EXTRA_FROM);
        String to = bundle.getString(EXTRA_TO);
        if (TextUtils.isEmpty(account))
            throw new IllegalArgumentException("account should not be empty.");
        
        Result result = new Result(account);
        ICallback callback = null;
        IProgressListener listener = null;
        InterruptedHandler interHandler = null;
        // documentView sends a CallbackHolder; the other request methods put the ICallback itself
        // in msg.obj.
        if (msg.obj instanceof CallbackHolder) {
            CallbackHolder holder = (CallbackHolder) msg.obj;
            callback = holder.callback;
            listener = holder.listener;
            interHandler = holder.handler;
        } else if (msg.obj instanceof ICallback){
            callback = (ICallback)msg.obj;
        }
        OAuthApi api = getApi(account);
        try {
            // Thrown inside the try so that a missing API still produces an error Result for the
            // callback.
            if (api == null) {
                throw new KscRuntimeException(500001,
                        "Miss valid API, please login again!");
            }

            // Checked and set under the lock that cancelAction uses, so a cancel flagged after
            // dequeue stops the action here before any remote call. mRunningId is set only past
            // this point, so the interrupt branch in cancelAction cannot apply earlier.
            synchronized (this) {
                if (mCanceledId == mCurrentId) {
                    throw new InterruptedException();
                }
                mRunningId = mCurrentId;
            }

            switch (msg.what) {
                case MSG_ID_COPY: {
                    assertParams(from, to);
                    _doCopy(api, account, from, to, result);
                    break;
                }
                case MSG_ID_MOVE: {
                    assertParams(from, to);
                    _doMove(api, account, from, to, result);
                    break;
                }
                case MSG_ID_DELETE: {
                    assertParams(from);
                    _doDelete(api, account, from, result);
                    break;
                }
                case MSG_ID_MKDIRS: {
                    assertParams(from);
                    doMkdir(api, account, from, result);
                    break;
                }
                case MSG_ID_DOCUMENT_VIEW: {
                    String conv_type = bundle.getString(EXTRA_CONV_TYPE);
                    assertParams(from, conv_type);
                    _doDocumentView(api, account, conv_type, from, listener, result);
                    break;
                }
                case MSG_ID_SHARE_TO:{
                    assertParams(from, to);
                    _doShareTo(api, account, from, to, result);
                    break;
                }
                case MSG_ID_SHARE_LINK:{
                    assertParams(from);
                    String code = bundle.getString(EXTRA_ACCESS_CODE);
                    String name = bundle.getString(EXTRA_NAME);
                    _doShareLink(api, account, from, name, code, result);
                    break;
                }
                case MSG_ID_DOWNLOAD_LINK: {
                    from = bundle.getString(EXTRA_FROM);
                    assertParams(from);
                    _doGenerateDownloadLink(api, account, from, result);
                    break;
                }
                // This case needs no from; the access code and the token are the required pair.
                case MSG_ID_WEB_DOWNLOAD_URL:{
                    String code = bundle.getString(EXTRA_ACCESS_CODE);
                    String token = bundle.getString(EXTRA_TOKEN);
                    assertParams(code, token);
                    _doGeetDownloadURL(token, code, result);
                    break;
                }
                case MSG_ID_SYNC_FILE:{
                    _doSyncFile(api, account, bundle.getString(EXTRA_FROM), result);
                    break;
                }
            }

            // Clearing mRunningId on both paths stops a late cancelAction for this id from
            // interrupting the thread during a later action.
            synchronized (this) {
                mRunningId = -1;
            }
        } catch (Throwable e) {
            synchronized (this) {
                mRunningId = -1;
            }
            Log.d(LOG_TAG, "Meet exception when handle action.", e);
            result.setError(e);
            // Lets documentView remove its partial zip when the action was cancelled.
            if (e instanceof InterruptedException && interHandler != null) {
                interHandler.onInterrupted();
            }
            if (e instanceof IKscError
                    && (((IKscError) e).getErrorCode() == 240106)) {
                if (retryLogin) {
                    accountExpired(account);
                } else {
                    try {
                        api.refreshToken();
                        // The rerun calls the callback in its own frame, so returning its Result
                        // here prevents a second done call from this frame.
                        return doAction(msg, true);
                    } catch (Throwable e1) {
                        accountExpired(account);
                    }
                }
            }
        }

        if (callback != null) {
            try {
                // A RemoteException from a caller that has gone away is only logged, and the
                // Result is still returned.
                callback.done(result);
            } catch (RemoteException e) {
                Log.d(LOG_TAG, "Unscheduled exception.", e);
            }
        }
        return result;
    }

    /**
     * Puts the returned link under IKscService.EXTRA_DATA and echoes the access code back; each
     * one is left out of the bundle when it is empty.
     */
    private void _doShareLink(OAuthApi api, String account, String path, String name, String accessCode, Result result) {
        String urlPath = api.shareLink(path, accessCode);
        Bundle data = result.getBundle();
        if (!TextUtils.isEmpty(urlPath)) {
            data.putString("IKscService.EXTRA_DATA", urlPath);
        }
        if (!TextUtils.isEmpty(accessCode)) {
            data.putString(EXTRA_ACCESS_CODE, accessCode);
        }
    }
    
    /**
     * Stores the id returned by the API as the string result.
     */
    private void _doSyncFile(OAuthApi api, String account, String path,  Result result){
        String id = api.syncFile(path);
        result.setStringResult(id);
    }
    
    private void _doGenerateDownloadLink(OAuthApi api, String account, String from, Result result) {
        String url = api.generateDownloadLink(from);
        Bundle data = result.getBundle();
        if (!TextUtils.isEmpty(url)) {
            data.putString("IKscService.EXTRA_DATA", url);
        }
    }
    
    /**
     * Uses fileId, which holds the request's access code, to build a provider query and reads the
     * first row. It takes that row's file_id and asks HttpApi for a web stub using the token. The
     * link is stub.getUrl() with "stub=...&uname=..." appended as is, with no separator added.
     * When the query returns no row, EXTRA_DATA is left unset.
     */
    private void _doGeetDownloadURL(String token, String fileId, Result result) {
        Uri uri = FileReq.buildUriWithRule(fileId, 0, 1, FileType.ALL, -1, ActionRule.NOT_DO);
        ContentResolver reslover = mService.getContentResolver();
        Cursor cursor = reslover.query(uri, null, null, null, null);
        try {
            if (cursor != null) {
                if(cursor.moveToPosition(0)){
                    KssFile file = new KssFile(cursor);
                    WebStub stub = HttpApi.getInstance(mService).getWebStub(token, file.getString("file_id"));
                    Bundle data = result.getBundle();
                    String url = stub.getUrl() + "stub=" + stub.getStub() + "&uname=" + stub.getUserName();
                    if (!TextUtils.isEmpty(url)) {
                        data.putString("IKscService.EXTRA_DATA", url);
                    }
                }
            }
        } finally {
            // The cursor is closed on every path, including when the web stub request throws.
            if(cursor!=null){
                cursor.close();
            }
        }
    }
    
    private void _doShareTo(OAuthApi api, String account, String from, String to, Result result) {
        // Shares with write right; the returned id becomes the string result.
        String id = api.shareTo(from, to, ShareRight.write);
        result.setStringResult(id);
    }

    /**
     * Sends IFileInfoService.COPY with the old and new path through syncSendEvent only after the
     * remote copy returns, so a failed API call throws before any event goes out; move, delete and
     * mkdir below follow the same pattern.
     */
    private void _doCopy(OAuthApi api, String account, String from, String to, Result result) {
        api.copy(from, to);
        Intent intent = new Intent("IFileInfoService.COPY");
        intent.putExtra("IKscService.ACCOUNT", account);
        intent.putExtra("IFileInfoService.PATH", from);
        intent.putExtra("IFileInfoService.NEW_PATH", to);
        mService.syncSendEvent(this, intent);
    }

    private void _doMove(OAuthApi api, String account, String from, String to, Result result) {
        api.move(from, to);
        Intent intent = new Intent("IFileInfoService.MOVE");
        intent.putExtra("IKscService.ACCOUNT", account);
        intent.putExtra("IFileInfoService.PATH", from);
        intent.putExtra("IFileInfoService.NEW_PATH", to);
        mService.syncSendEvent(this, intent);
    }

    private void _doDelete(OAuthApi api, String account, String from, Result result) {
        api.delete(from, true);
        Intent intent = new Intent("IFileInfoService.DELETE");
        intent.putExtra("IKscService.ACCOUNT", account);
        intent.putExtra("IFileInfoService.PATH", from);
        mService.syncSendEvent(this, intent);
    }

    void doMkdir(OAuthApi api, String account, String from, Result result) {
        api.mkdir(from);
        Intent intent = new Intent("IFileInfoService.MKDIR");
        intent.putExtra("IKscService.ACCOUNT", account);
        intent.putExtra("IFileInfoService.PATH", from);
        mService.syncSendEvent(this, intent);
    }
    
    /**
     * Downloads the converted document as a zip into the account's document folder, forwarding
     * receive progress to the caller's listener. It then extracts the zip and returns the first
     * .html file's path as the parcelable result. Extraction errors are only logged and leave no
     * parcelable result, while conversion errors reach doAction's catch.
     */
    private void _doDocumentView(OAuthApi api, String account, String conv_type, 
            String path, final IProgressListener listener, Result result) {
       File htmlPath = getDocumentPath(account);
       String zipPath = htmlPath.getAbsolutePath() + "/" + path.hashCode() + ".zip";
       
       api.convertDocument(KssFile.makeRequestPath(mService.getContentResolver(), path), PublicApi.DocType.parse(conv_type), 
               true, zipPath, new KscTransferListener(){
                    @Override
                    public void onSent(long persize, long totalSize) {
                    }
                    @Override
                   public void onReceived(long persize, long totalSize) {
                       // The listener is optional; a RemoteException from it is logged and does
                       // not stop the transfer.
                       if (listener != null) {
                            try {
                                listener.processing(persize, totalSize);
                            } catch (RemoteException e) {
                                Log.warn(LOG_TAG, "_doDocumentView", e);
                            }
                       }
                   }
            });
       try{
           String filePath = unzip(zipPath);
           Bundle bundle = new Bundle();
           bundle.putString("IFileInfoService.PATH", filePath);
           result.setParcelableResult(bundle);	// 返回html路径
       }catch (Exception e) {
           Log.d(LOG_TAG, "_doDocumentView", e);
       }
    }
    
    /**
     * Extracts into a folder named after the zip without its extension, so /docs/12345.zip goes to
     * /docs/12345. It returns the path of the first listed child ending in .html, or null when
     * there is none, and _doDocumentView stores that null as the path.
     */
    private static String unzip(String zipPath) throws IOException {
        String target = zipPath.substring(0, zipPath.lastIndexOf("."));
        ZipArchive.extract(new File(zipPath), target);
        String[] children = new File(target).list();
        if(children != null){
            for (String child : children) {
                if(child.endsWith(".html")){
                   return target+"/"+child;         //返回html路径
                }
            }
        }
        return null;
    }

    /**
     * Synchronized so that concurrent binder calls create only one handler.
     */
    private synchronized Handler getHandler() {
        if (mHandler == null) {
            mHandler = new ActionHandler(mService.getApiLooper());
        }
        return mHandler;
    }

    /**
     * Runs on the API looper. A MSG_ID_NEXT dequeues one action and sends it back to this handler,
     * and another MSG_ID_NEXT is posted after each action finishes, so actions run one after
     * another until nextAction returns null.
     */
    private class ActionHandler extends Handler {
        public ActionHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ID_NEXT: {
                    Message message = nextAction();
                    if (message != null) {
                        sendMessage(message);
                    }
                    break;
                }
                case MSG_ID_COPY:
                case MSG_ID_MOVE:
                case MSG_ID_DELETE:
                case MSG_ID_MKDIRS:
                case MSG_ID_DOCUMENT_VIEW:
                case MSG_ID_SHARE_TO:
                case MSG_ID_SYNC_FILE:
                case MSG_ID_SHARE_LINK:
                case MSG_ID_DOWNLOAD_LINK:
                case MSG_ID_WEB_DOWNLOAD_URL: {
                    // Catches exceptions raised before doAction's own try, such as an empty
                    // account, so the queue keeps advancing.
                    try {
                        doAction(msg, false);
                    } catch (Exception e) {
                        Log.d(LOG_TAG, "Meet excrption", e);
                    }
                    removeMessages(MSG_ID_NEXT);
                    sendEmptyMessage(MSG_ID_NEXT);
                    break;
                }
                default:
                    super.handleMessage(msg);
            }
        }

    }

    /**
     * Resolves document_cache/<account> through FileUtils.getStorageDir, trying the true variant
     * first and then false, and sets mode 0775 on the result. It returns null when both attempts
     * fail.
     */
    final File getDocumentPath(String account) {
        String subpath = new File(DOCUMENT_SUB_PATH, account).getPath();
        File file = FileUtils.getStorageDir(mService, subpath, true);
        if (file == null) {
            file = FileUtils.getStorageDir(mService, subpath, false);
        }
        if (file != null) {
            FileUtils.setPermissions(file.getAbsolutePath(), 0775, -1, -1);
        }
        return file;
    }
}
