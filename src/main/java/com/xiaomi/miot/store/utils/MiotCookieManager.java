/*
 * Wraps the WebView CookieManager singleton for reading, setting and clearing cookies, and picks
 * the pre-API-21 or newer calls by SDK level. The manager is fetched lazily, after
 * CookieSyncManager is set up on old releases. Each change tells the inner CookieSaver. On old
 * releases it posts a delayed main-thread message that syncs cookies on an AsyncTask; on newer
 * ones writes use the platform's non-blocking calls and no save is scheduled. The single instance
 * sits in a holder class that loads on first use.
 */
package com.xiaomi.miot.store.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;

import com.facebook.react.bridge.Callback;
import com.xiaomi.miot.store.api.AppStoreApiManager;

import javax.annotation.h;

public class MiotCookieManager {
    static final String TAG = "MiotCookieManager";
    /**
     * True below API 21. It decides which CookieManager calls are used and whether CookieSaver
     * schedules saves.
     */
    private static final boolean USES_LEGACY_STORE = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;

    private CookieSaver mCookieSaver = new CookieSaver();
    private @h CookieManager mCookieManager;

    public static MiotCookieManager getInstance() {
        return Instance.instance;
    }

    public void setCookie(@NonNull final String url, final String value) {
        LogUtil.d(TAG, "setCookie(): " + url);
        // Old releases run the blocking setCookie on an AsyncTask. Newer ones use the
        // three-argument call with no callback, and onCookiesModified then does nothing.
        if (USES_LEGACY_STORE) {
            runInBackground(new Runnable() {
                @Override
                public void run() {
                    getCookieManager().setCookie(url, value);
                    mCookieSaver.onCookiesModified();
                }
            });
        } else {
            addCookieAsync(url, value);
            mCookieSaver.onCookiesModified();
        }
    }

    /**
     * Expires each stored cookie by rewriting it. For example, "sid=1" for the url becomes
     * "sid=EXPIRED" with the url's host as domain and a past expiry. Nothing happens when the url
     * has no cookies.
     */
    public void removeCookie(@NonNull final String url) {
        LogUtil.d(TAG, "removeCookie(): " + url);
        String cookie = getCookie(url);
        if (cookie == null) {
            return;
        }
        String[] allCookie = cookie.split(";");
        if (allCookie != null && allCookie.length > 0) {
            for (String str : allCookie) {
                String[] keyValue = str.split("=");
                // Segments with an empty name, such as "=x", are skipped.
                if (keyValue != null && keyValue.length > 0 && !TextUtils.isEmpty(keyValue[0])) {
                    setCookie(url, keyValue[0]+"=EXPIRED; domain="+Uri.parse(url).getHost()+"; expires=Thu, 01-Dec-1994 16:00:00 GMT");
                }
            }
        }
    }

    public String getCookie(@NonNull String url) {
        String cookieValue = getCookieManager().getCookie(url);
        LogUtil.d(TAG, "getCookie(): " + url);
        return cookieValue;
    }

    public void removeAllCookies() {
        LogUtil.d(TAG, "removeAllCookies()");
        if (USES_LEGACY_STORE) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... args) {
                    getCookieManager().removeAllCookie();
                    mCookieSaver.onCookiesModified();
                    return null;
                }
            }.execute();
        } else {
            // The newer path passes no callback, so completion is only logged and a save notice is
            // raised.
            clearCookiesAsync(null);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void clearCookiesAsync(final Callback callback) {
        // The platform runs this once removal completes; value tells whether any cookies were
        // removed.
        getCookieManager().removeAllCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                LogUtil.d(TAG, "clearCookiesAsync success");
                mCookieSaver.onCookiesModified();
                if (callback != null) {
                    callback.invoke(value);
                }
            }
        });
    }

    /**
     * Needs AppStoreApiManager's Application before first use on old releases, since
     * CookieSyncManager.createInstance takes a Context. Expired cookies are dropped once, at first
     * access.
     */
    private CookieManager getCookieManager() {
        if (mCookieManager == null) {
            possiblyWorkaroundSyncManager(AppStoreApiManager.getInstance().getApplication());
            mCookieManager = CookieManager.getInstance();
            if (USES_LEGACY_STORE) {
                mCookieManager.removeExpiredCookie();
            }
        }
        return mCookieManager;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void addCookieAsync(String url, String value) {
        getCookieManager().setCookie(url, value, null);
    }

    private void runInBackground(final Runnable runnable) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                runnable.run();
                return null;
            }
        }.execute();
    }

    /**
     * Each change queues another delayed message. The first one to fire persists and removes the
     * rest: changes at 0 s and 10 s queue messages for 30 s and 40 s, and the 30 s one cancels the
     * 40 s one.
     */
    private class CookieSaver {

        private static final int MSG_PERSIST_COOKIES = 1;
        private static final int TIMEOUT = 30 * 1000;
        /**
         * Bound to the main looper, so saves are triggered on the main thread even when
         * onCookiesModified runs on an AsyncTask thread.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_PERSIST_COOKIES:
                        persistCookies();
                        return true;
                }
                return false;
            }
        });

        public void onCookiesModified() {
            if (USES_LEGACY_STORE) {
                mHandler.sendEmptyMessageDelayed(MSG_PERSIST_COOKIES, TIMEOUT);
            }
        }

        public void persistCookies() {
            // Dropping pending messages here stops queued duplicates from syncing again. The flush
            // branch is reached only by direct calls, since onCookiesModified queues nothing on
            // newer releases.
            mHandler.removeMessages(MSG_PERSIST_COOKIES);
            runInBackground(new Runnable() {
                @Override
                public void run() {
                    if (USES_LEGACY_STORE) {
                        CookieSyncManager.getInstance().sync();
                    } else {
                        flush();
                    }
                }
            });
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        private void flush() {
            getCookieManager().flush();
        }
    }

    /**
     * On old releases CookieSyncManager must exist before CookieManager is used; it is created and
     * synced once here.
     */
    private static void possiblyWorkaroundSyncManager(Context context) {
        if (USES_LEGACY_STORE) {
            CookieSyncManager.createInstance(context);
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * Class initialisation builds the instance on the first getInstance call, and the JVM makes
     * that initialisation thread-safe.
     */
    private static class Instance {
        static MiotCookieManager instance = new MiotCookieManager();
    }
}
