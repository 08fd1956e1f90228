/*
 * Keeps a long-poll push connection alive for one account and reports changes to its file and
 * share cursors. A Handler on a shared background looper serializes control. MSG_PUSH runs
 * initPush, which loads the push server info and both starting cursors with exponential backoff,
 * and MSG_MONITOR then starts MoniterWorker tasks on a cached pool. Each worker long-polls the
 * push url through syncCursors, compares the reported cursors with those saved in per-account
 * preferences, and calls notifyCursorChanged; when it ends it posts MSG_MONITOR again, so polling
 * repeats. The pushing flag, threadCount and retryDelay are shared between the handler thread and
 * the workers, and stopPush clears pushing and the count.
 */
package cn.sybedor.android.service.impl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.sdk.exception.IKscError;
import cn.sybedor.android.sdk.internal.HttpApi;
import cn.sybedor.android.sdk.internal.OAuthApi;
import cn.sybedor.android.sdk.model.CommonData;
import cn.sybedor.android.sdk.model.SyncInfo;
import cn.sybedor.android.sdk.model.SyncInfo.CursorType;
import cn.sybedor.android.service.Config;
import cn.sybedor.android.service.ConfigFactory;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.utils.NetworkHelpers;
import cn.sybedor.android.utils.OAuthTimeUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;

public class StablePushThread extends Handler {
    
    /**
     * Message codes for handleMessage; MSG_RETRY drops any pending monitor and retry messages and
     * runs a monitor pass at once.
     */
    private static final int MSG_PUSH = 1;
    private static final int MSG_MONITOR = 2;
    private static final int MSG_RETRY = 3;
    
    /**
     * One looper thread is shared by every instance; getPushLooper recreates it if it was never
     * started or has died, and being synchronized gives concurrent constructors the same thread.
     */
    private static HandlerThread handlerThread;
    private static synchronized Looper getPushLooper() {
        if (handlerThread == null || !handlerThread.isAlive()) {
            handlerThread = new HandlerThread("Push Daemon", Process.THREAD_PRIORITY_BACKGROUND);
            handlerThread.setDaemon(true);
            handlerThread.start();
        }
        return handlerThread.getLooper();
    }
    
    private final StablePushService pushService;
    final KscAccountService accountService;
    /**
     * Per-account preferences that hold the cursors and the cached server info; null until
     * initPush, so getPref and setPref do nothing before then.
     */
    private SharedPreferences prefs;
    /**
     * Number of running push workers, read by the monitor; stopPush resets it to 0 while workers
     * may still be running, so their later decrements can take it below zero, which MSG_MONITOR
     * clamps back to 0.
     */
    final AtomicInteger threadCount;
    /**
     * True from the moment a push request is accepted until init fails or stopPush runs; workers
     * and cursor fetches check it so they can stop early.
     */
    volatile boolean pushing;
    ExecutorService executor;
    String deviceId;
    String pushUrl;
    /**
     * Current backoff delay in ms, doubled by backoff before each sleep and shared by the handler
     * thread and the workers.
     */
    private long retryDelay = CONNECT_BACKOFF_START_MS;
    /**
     * elapsedRealtime of the last worker start, used to allow a second worker after 720000 ms.
     */
    long lastPushTime;
    final KscService service;
    
    public StablePushThread(KscService kscService) {
        super(getPushLooper());
        service = kscService;
        pushService = (StablePushService) kscService.getSubService("stable_push");
        accountService = (KscAccountService) kscService.getSubService("account");
        threadCount = new AtomicInteger(0);
        pushing = false;
    }
    
    /**
     * Queues a push start for the account; the handler ignores it if pushing is already on or the
     * account is empty.
     */
    public void requestPush(String account) {
        obtainMessage(MSG_PUSH, account).sendToTarget();
    }
    
    public void stopPush() {
        // Posted at the front of the queue so it runs before any queued push or monitor message;
        // shutdown lets running workers finish, and the monitor messages they post afterwards do
        // nothing because pushing is false.
        postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                try {
                    removeMessages(MSG_MONITOR);
                    Log.d(LOG_TAG, "push thread stop.");
                    pushing = false;
                    if (executor != null) {
	                    executor.shutdown();
	                    executor = null;
                    }
                    threadCount.set(0);
                    lastPushTime = 0;
                } catch (Exception e) {
                    Log.w(LOG_TAG, "Meet exception when init push server info.", e);
                }
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_PUSH:
                if (!pushing) {
                    String account = (String) msg.obj;
                    if (TextUtils.isEmpty(account))
                        return;
	                // Set before the blocking initPush so that a second MSG_PUSH arriving during
	                // init is ignored and isIdle reports busy.
	                pushing = true;
	                if (initPush(account)) {
		                Log.e(LOG_TAG, "push thread count to 0");
		                threadCount.set(0);
		                lastPushTime = 0L;
		                // Starts the first monitor pass, with the account carried in the message.
		                obtainMessage(MSG_MONITOR, account).sendToTarget();
	                } else {
	                    pushing = false;
	                }
                }
                break;
                
            case MSG_MONITOR:
                long current = SystemClock.elapsedRealtime();
                int nThread = threadCount.get();
                Log.i(LOG_TAG, "push thread count=" + nThread);
                if (nThread < 0) {
                    nThread = 0;
                    threadCount.set(0);
                }
                // A worker starts when none is counted, or when exactly one is counted and at
                // least 720000 ms have passed since the last start; e.g. one worker started at
                // 1000000 and current 1720000 starts a second one, while with two counted none
                // starts.
                if (pushing && (nThread <= 0 || (nThread == 1 && (current - lastPushTime) >= 720000L))) {
                    // Clearing pending monitor messages before rescheduling keeps a single delayed
                    // pass in the queue.
                    removeMessages(MSG_MONITOR);
                    String account = (String) msg.obj;
                    if (TextUtils.isEmpty(account)) {
                        pushing = false;
                        return;
                    }
		            if (executor == null) {
		                executor = Executors.newCachedThreadPool();
		            }
		            threadCount.incrementAndGet();
					lastPushTime = current;
					Log.i(LOG_TAG, "Start push work. threadCount=" + nThread
					        + threadCount + ", current=" + current);
					executor.submit(new MoniterWorker(account));
					// Re-checks after 720000 ms even if the worker never returns; when no worker
					// is started, no pass is scheduled here and the next one comes from a worker's
					// finally block.
					sendMessageDelayed(obtainMessage(MSG_MONITOR, account), 720000L);
                }
                break;
                
            case MSG_RETRY:
                removeMessages(MSG_MONITOR);
                removeMessages(MSG_RETRY);
                obtainMessage(MSG_MONITOR, msg.obj).sendToTarget();
                break;
                
            default:
                super.handleMessage(msg);
                break;
        }
    }
    
    private static final String LOG_TAG = "StablePushThread";
    private static final String PREF_KEY_FILE_CURSOR = "file_cursor";
    private static final String PREF_KEY_SHARE_CURSOR = "share_cursor";
    private static final String PREF_KEY_SERVER_INFO = "serv_info";
    
    private static final long CONNECT_BACKOFF_START_MS = 4000L;
    private static final long CONNECT_BACKOFF_TOP_MS = 1800000L;
    
    private String getPref(String key) {
        return prefs != null ? prefs.getString(key, null) : null;
    }
    
    /**
     * Uses commit, so the write finishes synchronously on the calling thread.
     */
    private void setPref(String key, String value) {
        if (prefs != null) {
            SharedPreferences.Editor e = prefs.edit();
            e.putString(key, value);
            e.commit();
        }
    }
    
    /**
     * Runs on the handler thread and blocks through any retries; it returns true only if the
     * server info and both cursors were obtained. Saved cursors are compared with fresh ones and
     * any difference is reported with isSelf false, so changes that happened while push was off
     * are still announced.
     */
    private boolean initPush(String account) {
        boolean result = true;
        prefs = service.getSharedPreferences(account, Context.MODE_PRIVATE);
        CommonData serverInfo = fetchServerInfo(account);
        if (serverInfo == null) {
            result = false;
        } else {
            pushUrl = serverInfo.getString("url");
            deviceId = serverInfo.getString("device");
            String oldFile = getPref(PREF_KEY_FILE_CURSOR);
            String oldShare = getPref(PREF_KEY_SHARE_CURSOR);
            
            String newFile = fetchCursor(account, false);
            if (!TextUtils.equals(oldFile, newFile)) {
                if (newFile != null) {
                    setPref(PREF_KEY_FILE_CURSOR, newFile);
                    notifyCursorChanged(account, 1, oldFile, newFile, false);
                }
            }
            result &= (newFile != null);
            
            // The share cursor is fetched only after the file cursor succeeded.
            if (result) {
                String newShare = fetchCursor(account, true);
                if (!TextUtils.equals(oldShare, newShare)) {
                    if (newShare != null) {
                        setPref(PREF_KEY_SHARE_CURSOR, newShare);
                        notifyCursorChanged(account, 2, oldShare, newShare, false);
                    }
                }
                result &= (newShare != null);
            }
        }
        return result;
    }
    
    /**
     * Get server info for push, such as device, url
     */
    private CommonData fetchServerInfo(String account) {
        boolean eagain;
        CommonData pullModel;
        resetRetryDelay();
        // Retries only after an exception, with doubling delays. If pushing is off, there is no
        // api or network, or auth has expired, the loop ends at once with null, and an interrupt
        // also ends it with null. Error code 240106 makes the account's auth expired through
        // authExpired.
        do {
            eagain = false;
            pullModel = null;
            try {
                OAuthApi api = accountService.getApi(account);
	            if (pushing && api != null && NetworkHelpers.isNetworkAvailable(service)
                        && !accountService.isAuthExpired(account)) {
	                pullModel = loadServerInfo(api);
                    if (pullModel == null) {
                        // A null result is turned into an exception so it goes through the same
                        // backoff retry.
                        throw new Exception("pullModel is emptry");
                    }
                    resetRetryDelay();
	            }
            } catch (InterruptedException e) {
            } catch (Exception e) {
                if (e instanceof IKscError
                        && ((IKscError) e).getErrorCode() == 240106) {
                    accountService.authExpired(account);
                }
                Log.w(LOG_TAG, "Meet exception when init push server info.", e);
                eagain = backoff();
            }
        } while (eagain);
        
        return pullModel;
    }
    
    private CommonData loadServerInfo(OAuthApi api) {
        // The cache entry has the form "<crc>:<millis>:<url>\n<device>", where crc is the CRC32 of
        // the current token, so a new token misses the cache; e.g. a token whose CRC is 12345,
        // saved at time T, gives "12345:T:url\ndevice".
        String localInfos = prefs.getString(PREF_KEY_SERVER_INFO, null);
        String serverKey = api.getToken();
        CRC32 crc = new CRC32();
        crc.update(serverKey.getBytes());
        String prefix = crc.getValue() + ":";

        CommonData result = null;
        if (!TextUtils.isEmpty(localInfos) && localInfos.startsWith(prefix)) {
            try {
                String content = localInfos.substring(prefix.length());
                int pos = content.indexOf(":");
                long time = Long.parseLong(content.substring(0, pos));
                // Entries older than 604800000 ms (7 days) by the OAuth clock are ignored and
                // fetched again.
                if (OAuthTimeUtils.currentTimeMillis() - time <= 604800000L) {
                    String[] infos = content.substring(pos + 1).split("\n");
                    result = new CommonData();
                    result.put("url", infos[0]);
                    result.put("device", infos[1]);
                    Log.i(LOG_TAG, "getPushServer info from cache");
                }
            } catch (Exception e) {
                result = null;
            }
        }
        
        if (result == null) {
            result = api.getPushServer();
            Log.i(LOG_TAG, "getPushServer info from api");
            if (result != null) {
                // Only a successful api result is cached, stamped with the current time.
                localInfos = prefix + OAuthTimeUtils.currentTimeMillis() + ":"
                        + result.getString("url") + "\n" + result.getString("device");
                prefs.edit().putString(PREF_KEY_SERVER_INFO, localInfos).commit();
            }
        }
        
        return result;
    }
    
    /**
     * Fetch cursor (file or share) as http push init
     * @param account
     * @param share true for the share cursor, false for the file cursor
     */
    private String fetchCursor(String account, boolean share) {
        boolean eagain;
        String cursor = null;
        resetRetryDelay();
        // Like fetchServerInfo, this retries only after an exception. An interrupt, pushing off,
        // no api or no network breaks out, leaving cursor null unless an earlier try already set
        // it, and expired auth ends the loop with null.
        do {
            eagain = false;
            try {
                OAuthApi api = accountService.getApi(account);
	            // Checked under the same lock as the workers' check in doPush; Thread.interrupted
	            // also clears the interrupt flag.
	            synchronized (this) {
					if (Thread.interrupted() || !pushing || api == null
					        || !NetworkHelpers.isNetworkAvailable(service)) {
						break;
					}
				}
	            if (!accountService.isAuthExpired(account)) {
	                if (share) {
	                    cursor = api.getShareCursorInfo().cursor;
	                } else {
	                    cursor = api.getFileCursorInfo(null).cursor;
	                }
	                if (share) {
	                    // Keeps only the part before the first "-", e.g. "1234-ab" becomes "1234";
	                    // a value with no "-" throws here and is retried.
	                    cursor = cursor.substring(0, cursor.indexOf("-"));
	                }
	            }
            } catch (Exception e) {
                // The api reports an interrupt as an error and sets the thread's flag again; the
                // cursor is then given up without a retry.
                if (Thread.currentThread().isInterrupted()) {
                    break;
                }
                if (e instanceof IKscError
                        && ((IKscError) e).getErrorCode() == 240106) {
                    accountService.authExpired(account);
                }
                Log.w(LOG_TAG, "Meet exception when init cursor.", e);
                eagain = backoff();
            }
        } while (eagain);

        return cursor;
    }
    
    final void resetRetryDelay() {
        retryDelay = CONNECT_BACKOFF_START_MS;
    }
    
    /**
     * Doubles first and then sleeps, so starting from 4000 the sleeps are 8000, 16000, and so on
     * up to 1024000, then the 1800000 cap. Returns false only if the sleep was interrupted, in
     * which case the exception has already cleared the interrupt flag.
     */
    final boolean backoff() {
        boolean interrupt = false;
        try {
	        long delay = Math.min(CONNECT_BACKOFF_TOP_MS, retryDelay << 1);
	        retryDelay = delay;
	        Thread.sleep(delay);
        } catch (InterruptedException e) {
            interrupt = true;
        }
        return !interrupt;
    }
    
    /**
     * 单个查询cursor
     *
     */
    class MoniterWorker implements Runnable {
        private final String accountName;
        
        public MoniterWorker(String account) {
            accountName = account;
        }

        @Override
        public void run() {
            Thread.currentThread().setName("Push worker #" + threadCount);
            boolean eagain = true;
            try {
	            doPush();
	        } catch (InterruptedException e) {
	            eagain = false;
	        } catch (Throwable e) {
	            if (e instanceof IKscError
	                    && ((IKscError) e).getErrorCode() == 240106) {
	                accountService.authExpired(accountName);
	            }
	            Log.d(LOG_TAG, "Meet exception in push monitor.", e);
                // After a failure the worker sleeps the backoff delay before it asks for a new
                // round, so repeated errors are spaced out.
                eagain = backoff();
	        } finally {
	            threadCount.decrementAndGet();
	            // An interrupted worker, or one whose backoff was interrupted, does not ask for
	            // another round.
	            if (eagain && !Thread.interrupted()) {
	                obtainMessage(MSG_MONITOR, accountName).sendToTarget();
                }
	            Thread.currentThread().setName("Stoped push worker");
	        }
        }
        
        /**
         * Returns without polling if the thread is interrupted, pushing is off, server info is
         * missing or there is no network; a normal return still leads to a new monitor pass.
         */
        private void doPush() throws InterruptedException {
            synchronized (StablePushThread.this) {
                if (Thread.interrupted() || !pushing || TextUtils.isEmpty(deviceId)
                        || TextUtils.isEmpty(pushUrl)
                        || !NetworkHelpers.isNetworkAvailable(service)) {
                    return;
                }
            }

            // Blocks in a single poll with a timeout of 1080000, in whatever unit pollSyncInfo
            // uses; the backoff is reset only after the poll returns.
            syncCursors(accountName, 1080000);

            resetRetryDelay();
        }
    }
    
    private void syncCursors(String account, int timeout) {
        // pushUrl and deviceId are read once, so the whole round uses one pair.
        String url = pushUrl;
        String device = deviceId;
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(device))
            return;
        SyncInfo info = HttpApi.getInstance(service).pollSyncInfo(url, timeout);
        if (info == null)
            return;
        
        CursorType[] types = info.getCursorTypes();
        if (types == null || types.length <= 0)
            return;
        
        // isSelf is true when the reported device equals this client's device id.
        boolean isSelf = TextUtils.equals(device, info.getDevice());
        for (CursorType ct: types) {
            String oldCursor;
            // Other cursor types are ignored; unlike initPush, listeners are notified before the
            // new cursor is saved.
            switch (ct) {
                case file:
                    String newCursor = info.getCursor(ct);
                    oldCursor = getPref(PREF_KEY_FILE_CURSOR);
                    if (!TextUtils.equals(oldCursor, newCursor)) {
                        notifyCursorChanged(account, 1, oldCursor, newCursor, isSelf);
                        setPref(PREF_KEY_FILE_CURSOR, newCursor);
                    }
                    break;
                case share:
                    newCursor = info.getCursor(ct);
                    oldCursor = getPref(PREF_KEY_SHARE_CURSOR);
                    if (!TextUtils.equals(oldCursor, newCursor)) {
                        notifyCursorChanged(account, 2, oldCursor, newCursor, isSelf);
                        setPref(PREF_KEY_SHARE_CURSOR, newCursor);
                    }
                    break;
            }
        }
    }
    
    /**
     * Sends two notifications: an internal event to the push sub-service carrying the account, the
     * new cursor and the type, and a broadcast whose action comes from Config and also carries the
     * old cursor and isSelf. In this class's calls, type is 1 for the file cursor and 2 for the
     * share cursor; nothing is sent if service is null.
     */
    public void notifyCursorChanged(String account, int type, String oldCursor, String newCursor, boolean isSelf) {
        if (service != null) {
            //notify local
            Intent event = new Intent("IPushService.PUSH");
            event.putExtra("IKscService.ACCOUNT", account);
            event.putExtra("IPushService.CURSOR", newCursor);
            event.putExtra("IPushService.CURSOR_TYPE", type);
            service.sendEvent(pushService, event);
            
            //notify outside
            Config config = ConfigFactory.getConfig(service);
            Intent mIntent = new Intent(config.getAction("PUSH"));
            mIntent.putExtra("IPushService.CURSOR", newCursor);
            mIntent.putExtra("IPushService.OLD_CURSOR", oldCursor);
            mIntent.putExtra("IPushService.is_self", isSelf);
            mIntent.putExtra("IKscService.ACCOUNT", account);
            mIntent.putExtra("IPushService.CURSOR_TYPE", type);
            service.sendBroadcast(mIntent);
        }
    }

    /**
     * Busy from the moment MSG_PUSH is accepted, including the blocking init, until init fails or
     * stopPush runs.
     */
    public boolean isIdle() {
        return !pushing;
    }
}
