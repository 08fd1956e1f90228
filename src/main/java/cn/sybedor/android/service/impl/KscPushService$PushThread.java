/*
 * Keeps one account's file and share cursors in step with the server by long-polling a push
 * endpoint on a low-priority daemon thread. run() first calls syncCursors, which fills the owning
 * service's push URL and device id (from a cached preference or the API) and then fetches both
 * cursors. Only if both cursors are fetched does it loop on pollChanges. Every cursor change is
 * saved to the service's preferences and announced through sendPushEvent. The thread shares mUrl,
 * mDeviceId and mPreferences with KscPushService, and cancel() ends every retry loop by clearing
 * running and interrupting.
 */
package cn.sybedor.android.service.impl;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;
import android.text.TextUtils;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.sdk.exception.IKscError;
import cn.sybedor.android.sdk.exception.ServerException;
import cn.sybedor.android.sdk.internal.HttpApi;
import cn.sybedor.android.sdk.internal.OAuthApi;
import cn.sybedor.android.sdk.model.CommonData;
import cn.sybedor.android.sdk.model.SyncInfo;
import cn.sybedor.android.sdk.model.SyncInfo.CursorType;
import cn.sybedor.android.service.Config;
import cn.sybedor.android.service.ConfigFactory;
import cn.sybedor.android.utils.NetworkHelpers;
import cn.sybedor.android.utils.OAuthTimeUtils;

import java.util.zip.CRC32;

/**
 * Built and started by KscPushService for a single account with that account's OAuthApi; a stopped
 * thread is replaced by a new one, never restarted.
 */
class KscPushService$PushThread extends Thread {
    final KscPushService service;
    private final String account;
    private final OAuthApi api;
    /**
     * Read under this object's monitor in each loop, and written under it by cancel and isStopped,
     * so a cancel from another thread is seen at the next check.
     */
    boolean running = false;
    private long retryDelay = 4000L; // 重试等待时长

    KscPushService$PushThread(KscPushService service, String account, OAuthApi api) {
        super("Push-Thread");
        this.service = service;
        setDaemon(true); // 守护线程
        this.account = account;
        this.api = api;
    }

    @Override
    public void start() {
        // With a null api the thread never runs and running stays false, so isStopped() reports
        // true at once.
        if (api != null) {
            running = true;
            super.start();
        }
    }

    /**
     * Returns false if the push URL and device id cannot be obtained or either cursor fetch yields
     * null; the share cursor is fetched only after the file cursor succeeds.
     */
    private boolean syncCursors() {
        boolean result = true;

        // The owner clears these on account change, so a fresh thread refetches them here.
        if (TextUtils.isEmpty(service.mUrl) || TextUtils.isEmpty(service.mDeviceId)) {
            CommonData data = fetchPushInfo();
            if (data == null) {
                return false;
            }
            service.mUrl = data.getString("url");
            service.mDeviceId = data.getString("device");
        }

        String oldFileCursor = getCursor("file_cursor");
        String oldShareCursor = getCursor("share_cursor");

        String newFileCursor = fetchCursor(false);
        // A first run with no stored cursor sends an event too, with a null old cursor and isInit
        // true.
        if (!TextUtils.equals(oldFileCursor, newFileCursor) && newFileCursor != null) {
            saveCursor("file_cursor", newFileCursor);
            sendPushEvent(1, oldFileCursor, newFileCursor, true, false);
        }

        result &= (newFileCursor != null);
        if (result) {
            String newShareCursor = fetchCursor(true);
            if (!TextUtils.equals(oldShareCursor, newShareCursor) && newShareCursor != null) {
                saveCursor("share_cursor", newShareCursor);
                sendPushEvent(2, oldShareCursor, newShareCursor, true, false);
            }
            result &= (newShareCursor != null);
        }
        return result;
    }

    /**
     * Retries until it gets server info or meets a stop condition; returns null when stopped,
     * offline, interrupted or if the account's auth has expired.
     */
    private CommonData fetchPushInfo() {
        KscAccountService aService = (KscAccountService) service.mService
                .getSubService("account");
        resetBackoff();

        CommonData data = null;
        while (true) {
            try {
                synchronized (this) {
                    if (Thread.interrupted() || !running || api == null
                            || !NetworkHelpers.isNetworkConnected(service.mService))
                        break;
                }

                // When auth has expired, data stays null and the loop exits, so syncCursors fails.
                if (!aService.isAuthExpired(account)) {
                    data = loadServerInfo(api);
                    if (data == null) {
                        throw new Exception("pullModel is emptry");
                    }
                }
                break;
            } catch (ServerException e) {
                // Error code 503504 retries at once without sleeping or logging; other server
                // errors back off first.
                if (e.getErrorCode() != 503504) {
                    backoffSleep();
                    Log.warn("PushService", "Meet exception when init push server info.", e);
                }
            } catch (InterruptedException e) {
                break;
            } catch (Exception e) {
                if (e instanceof IKscError) {
                    int code = ((IKscError) e).getErrorCode();
                    // Error code 240106 marks the account's auth as expired, so the next pass
                    // exits through isAuthExpired.
                    if (code == 240106) {
                        aService.authExpired(account);
                    }
                }
                backoffSleep();
                Log.warn("PushService", "Meet exception when init push server info.", e);
            }
        }
        return data;
    }

    /**
     * The cache is keyed by the CRC32 of the auth key, so another account's entry is ignored.
     * Stored text is "<crc>:<savedMillis>:<url>\n<device>"; e.g. "123:1000:u\nd" gives url "u" and
     * device "d".
     */
    private CommonData loadServerInfo(final OAuthApi api) throws Exception {
        CommonData ret = null;
        String cache = service.mPreferences.getString("serv_info", null);
        String ownPreffix = api.getAuthKey();
        CRC32 crc = new CRC32();
        crc.update(ownPreffix.getBytes());
        ownPreffix = String.valueOf(crc.getValue()) + ":";

        try {
            if (!TextUtils.isEmpty(cache) && cache.startsWith(ownPreffix)) {
                String dataText = cache.substring(ownPreffix.length());
                int i = dataText.indexOf(":");
                long validTime = Long.parseLong(dataText.substring(0, i));
                // 604800000 ms is 7 days; an older entry, like any parse or index failure, is
                // dropped by the catch below and refetched from the API.
                if (OAuthTimeUtils.currentTimeMillis() - validTime > 604800000L) {
                    throw new Exception();
                }
                String[] urlInfo = dataText.substring(i + 1).split("\n");
                ret = new CommonData();
                ret.put("url", urlInfo[0]);
                ret.put("device", urlInfo[1]);
                Log.info("PushService", "getPushServer info from cache");
            }
        } catch (Exception e) {
            ret = null;
        }

        if (ret == null) {
            ret = api.getPushServer();
            Log.info("PushService", "getPushServer info from api");
            if (ret != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(ownPreffix);
                sb.append(OAuthTimeUtils.currentTimeMillis()).append(":");
                sb.append(ret.getString("url")).append("\n");
                sb.append(ret.getString("device"));
                // commit() writes synchronously; the timestamp saved is the fetch time, which
                // starts a new 7-day window.
                service.mPreferences.edit().putString("serv_info", sb.toString()).commit();
            }
        }
        return ret;
    }

    /**
     * Returns null when stopped, offline, interrupted or the auth has expired; other failures are
     * retried with backoff.
     */
    private String fetchCursor(boolean share) {
        String cursor = null;

        KscAccountService s = (KscAccountService) service.mService
                .getSubService("account");
        resetBackoff();
        while (true) {
            try {
                synchronized (this) {
                    if (Thread.interrupted() || !running || api == null
                            || !NetworkHelpers.isNetworkConnected(service.mService)) {
                        break;
                    }
                }
                if (!s.isAuthExpired(account)) {
                    if (share) {
                        cursor = api.getShareCursorInfo().cursor;
                    } else {
                        cursor = api.getFileCursorInfo(null).cursor;
                    }
                    // A share cursor keeps only the text before its first "-", so "42-abc" becomes
                    // "42"; a cursor without "-" makes substring throw, and that is retried like
                    // any other failure.
                    cursor = share ? cursor.substring(0, cursor.indexOf("-")) : cursor;
                }
                break;
            } catch (Exception e) {
                // The api reports an interrupt as an error and sets the thread's flag again.
                if (Thread.currentThread().isInterrupted()) {
                    break;
                }
                if (e instanceof IKscError) {
                    int code = ((IKscError) e).getErrorCode();
                    if (code == 240106) {
                        s.authExpired(account);
                    }
                }
                backoffSleep();
                Log.warn("PushService", "Meet exception when init cursor.", e);
            }
        }
        return cursor;
    }

    /**
     * Each loop calls this before its first attempt so earlier failures do not lengthen new waits.
     */
    private void resetBackoff() {
        retryDelay = 4 * 1000L;
    }

    /**
     * Doubles before sleeping, so waits after a reset are 8 s, 16 s, 32 s and so on, capped at
     * 1,800,000 ms (30 minutes) from the ninth retry. An interrupt only cuts the sleep short; the
     * loop's next check under the monitor then sees the flag or running=false and exits.
     */
    private void backoffSleep() {
        try {
            retryDelay = Math.min(30 * 60 * 1000L, retryDelay << 1);
            Thread.sleep(retryDelay);
        } catch (InterruptedException e) {
        }
    }

    private String getCursor(String name) {
        return service.mPreferences.getString(name, null);
    }

    @Override
    public void run() {
        // push线程优先级用idle
        Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
        // Nothing is polled unless both cursors were fetched; running is cleared so the owner sees
        // the thread as stopped.
        boolean error = !syncCursors();
        if (error) {
            running = false;
            return;
        }

        resetBackoff();
        KscAccountService s = (KscAccountService) service.mService
                .getSubService("account");
        while (true) {
            try {
                synchronized (this) {
                    // Losing connectivity or the URL/device ends the thread rather than waiting;
                    // KscPushService starts a new one on the next connectivity or account event.
                    if (Thread.interrupted() || !running
                            || TextUtils.isEmpty(service.mDeviceId)
                            || TextUtils.isEmpty(service.mUrl)
                            || !NetworkHelpers.isNetworkConnected(service.mService)) {
                        running = false;
                        break;
                    }
                }
                if (s.isAuthExpired(account)) {
                    running = false;
                    break;
                }
                // Long-polls for up to 960000 ms (16 minutes); a successful return resets the
                // backoff so the next error waits 8 s again.
                pollChanges(960000);
                resetBackoff();
            } catch (InterruptedException e) {
                running = false;
                break;
            } catch (Exception e) {
                if (e instanceof IKscError) {
                    int code = ((IKscError) e).getErrorCode();
                    if (code == 240106) {
                        s.authExpired(account);
                    }
                }
                backoffSleep();
                Log.warn("PushService", "Meet exception when getPush.", e);
            }
        }
    }

    /**
     * Blocks in HttpApi.getPush until the server reports changes or the timeout passes; a null or
     * empty result leaves cursors untouched.
     */
    private void pollChanges(int timeout) throws Exception {
        String referPath = service.mUrl;
        String device = service.mDeviceId;
        if (TextUtils.isEmpty(referPath) || TextUtils.isEmpty(device))
            return;

        HttpApi pushApi = HttpApi.getInstance(service.mService);
        SyncInfo info = pushApi.getPush(referPath, timeout);

        if (info != null) {
            CursorType[] refreshTypes = info.getCursorTypes();
            if (refreshTypes == null || refreshTypes.length <= 0) {
                return;
            }

            // isSelf is true when the reported device id equals this thread's own, which marks the
            // change as made by this device.
            boolean isSelf = TextUtils.equals(service.mDeviceId, info.getDeviceId());

            for (CursorType type : refreshTypes) {
                switch (type) {
                    case file: {
                        String newFileCursor = info.getCursor(type);
                        String oldFileCursor = getCursor("file_cursor");
                        String curFileCursor = getCursor("file_cursor");
                        // Only a changed cursor is stored and announced, so a repeated push for
                        // the same cursor sends nothing.
                        if (!TextUtils.equals(curFileCursor, newFileCursor)) {
                            saveCursor("file_cursor", newFileCursor);
                            sendPushEvent(1, oldFileCursor, newFileCursor, false, isSelf);
                        }
                        break;
                    }
                    case share: {
                        String newShareCursor = info.getCursor(type);
                        String oldShareCursor = getCursor("share_cursor");
                        String curShareCursor = getCursor("share_cursor");
                        if (!TextUtils.equals(curShareCursor, newShareCursor)) {
                            saveCursor("share_cursor", newShareCursor);
                            sendPushEvent(2, oldShareCursor, newShareCursor, false, isSelf);
                        }
                        break;
                    }

                    default:
                        break;
                }
            }

        }

    }

    /**
     * Cursor type 1 is the file cursor and 2 the share cursor. Sends an internal service event
     * with the account, new cursor and type, then a broadcast under the configured PUSH action
     * that also carries the old cursor and the isInit and isSelf flags.
     */
    public void sendPushEvent(int cursorType, String oldCursor, String newCursor,
            boolean isInit, boolean isSelf) {
        if (service.mService != null) {
            Intent event = new Intent("IPushService.PUSH");
            event.putExtra("IKscService.ACCOUNT", account);
            event.putExtra("IPushService.CURSOR", newCursor);
            event.putExtra("IPushService.CURSOR_TYPE", cursorType);
            service.mService.sendEvent(service, event);

            Config config = ConfigFactory.getConfig(service.mService);
            Intent intent = new Intent(config.getAction("PUSH"));
            intent.putExtra("IPushService.OLD_CURSOR", oldCursor);
            intent.putExtra("IPushService.CURSOR", newCursor);
            intent.putExtra("IPushService.is_init", isInit);
            intent.putExtra("IPushService.is_self", isSelf);
            intent.putExtra("IKscService.ACCOUNT", account);
            intent.putExtra("IPushService.CURSOR_TYPE", cursorType);
            service.mService.sendBroadcast(intent);
        }
    }

    private void saveCursor(String name, String cursor) {
        SharedPreferences.Editor editor = service.mPreferences.edit();
        editor.putString(name, cursor);
        editor.commit();
    }

    /**
     * Synchronized with the loops' checks; interrupt wakes a backoff sleep or a blocked API call
     * so the thread exits at its next check.
     */
    public synchronized void cancel() {
        running = false;
        interrupt();
    }

    public synchronized boolean isStopped() {
        return !running;
    }
}
