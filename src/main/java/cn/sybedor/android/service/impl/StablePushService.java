/*
 * Keeps a push connection running for the current account, which must be signed in with a valid
 * token, through a StablePushThread created on demand. Account events and connectivity changes
 * feed onCurrentAccountChanged, onLogout and onNetChanged, which update mAccount and restart or
 * stop the thread. startPush stops any current push first and then requests a new one only when
 * the stored network preference allows it. The PUSH_TYPE preference, kept in private preferences,
 * holds off, wifi-only or all networks, and onDestroy quits the thread's looper.
 */
package cn.sybedor.android.service.impl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.service.IKscService;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.aidl.IPushService$Stub;
import cn.sybedor.android.utils.NetworkHelpers;

public class StablePushService extends IPushService$Stub 
                               implements IKscService {
    
    private static final String LOG_TAG = "StablePushService";

    private final KscService mService;
    /**
     * Account the push runs for; null when no account is signed in with a valid token.
     */
    private String mAccount;
    /**
     * Created lazily by startPush and reused across restarts until onDestroy drops it.
     */
    private StablePushThread mPushThread;

    private final SharedPreferences mPreferences;

    public StablePushService(KscService service) {
        mService = service;
        mPreferences = mService.getSharedPreferences(LOG_TAG, Context.MODE_PRIVATE);
    }

    @Override
    public void onCreate() {
        mService.registerEventListener(
                "KscService.CONNECTIVITY_CHANGE", this);
        mService.registerEventListener(
                "IAccountService.LOGINED", this);
        mService.registerEventListener(
                "IAccountService.LOGOUT", this);
        mService.registerEventListener(
                "IAccountService.EXPIRED", this);
        mService.registerEventListener(
                "IAccountService.CURRENT_CHANGED", this);
        mService.registerEventListener(
                "IAccountService.DELETE", this);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
        // Quitting the looper ends the thread. Clearing the field makes the next startPush build a
        // new one.
        if (mPushThread != null) {
            Looper looper = mPushThread.getLooper();
            if (looper != null) {
                looper.quit();
            }
            mPushThread = null;
        }
    }

    @Override
    public void onReceiveEvent(IKscService service, Intent intent) {
        final String event = intent.getAction();
        if (TextUtils.equals(event, "IAccountService.CURRENT_CHANGED")
                || TextUtils.equals(event, "IAccountService.LOGINED")
                || TextUtils.equals(event, "IAccountService.EXPIRED")) {
            onCurrentAccountChanged();
        } else if (TextUtils.equals(event, "IAccountService.LOGOUT")
                || TextUtils.equals(event, "IAccountService.DELETE")) {
            // Only the account named in the intent extra is compared, so logging out a different
            // account leaves push running.
            String account = intent.getStringExtra("IKscService.ACCOUNT");
            onLogout(account);
        } else if (TextUtils.equals(event, "KscService.CONNECTIVITY_CHANGE")) {
            onNetChanged();
        }
    }

    @Override
    public void onEventSent(Intent intent) {
    }

    @Override
    public void onReceiveAction(Intent intent) {
    }

    private void onLogout(String account) {
        // TextUtils.equals treats two nulls as equal, so a logout without the extra while no
        // account is set still calls stopPush.
        if (TextUtils.equals(account, mAccount)) {
            mAccount = null;

            stopPush();
        }
    }

    private void onCurrentAccountChanged() {
        KscAccountService as = (KscAccountService) mService.getSubService(
                "account");
        String curr = as.getCurrentAccount();
        if (as.isLogined(curr) && !as.isAuthExpired(curr)) {
            // 只有账户已经登陆并且token有效才能启动推送
        } else {
            curr = null;
        }

        // Only a change restarts push. A repeated LOGINED for the same valid account does nothing,
        // while expiry of the current account sets mAccount to null and startPush then runs with
        // null.
        if (!TextUtils.equals(mAccount, curr)) {
            mAccount = curr;
            try {
                startPush();
            } catch (Exception e) {
                Log.d(LOG_TAG, "onCurrentAccountChanged", e);
            }
        }
    }

    /**
     * Any connectivity change restarts push, even when the account is unchanged.
     */
    private void onNetChanged() {
        startPush();
    }

    private synchronized void startPush() {
        // Stops first, so if the network is no longer allowed the thread is left stopped.
        stopPush();

        if (canStartPush(mService)) {
            if (mPushThread == null) {
                mPushThread = new StablePushThread(mService);
            }
            mPushThread.requestPush(mAccount);
        }
    }

    public void stopPush() {
        if (mPushThread != null)
            mPushThread.stopPush();
    }

    /**
     * PUSH_TYPE defaults to PUSH_TYPE_ALL, and PUSH_TYPE_OFF refuses outright. Otherwise the
     * second argument to isNetworkAllowed is true only for PUSH_TYPE_ALL and false for
     * PUSH_TYPE_WIFI.
     */
    public synchronized boolean canStartPush(Context context) {
        int onceOnlyUseWifi = mPreferences.getInt(PUSH_TYPE, PUSH_TYPE_ALL);

        if (onceOnlyUseWifi == PUSH_TYPE_OFF) {
            return false;
        }

        boolean wifi = onceOnlyUseWifi == PUSH_TYPE_ALL;
        return NetworkHelpers.isNetworkAllowed(context, wifi, true);
    }

    public static final String PUSH_TYPE = "push_type";

    /** 0 - close, 1 - only wifi, 2 = wifi & mobile */
    public static final int PUSH_TYPE_OFF = 0;
    public static final int PUSH_TYPE_WIFI = 1;
    public static final int PUSH_TYPE_ALL = 2;

    @Override
    public void setOnlyUseWifi(boolean onceOnlyUseWifi) {
        // Never stores PUSH_TYPE_OFF: true maps to 1 and false to 2, and startPush then applies
        // the new setting at once.
        int value = onceOnlyUseWifi ? PUSH_TYPE_WIFI : PUSH_TYPE_ALL;
        mPreferences.edit().putInt(PUSH_TYPE, value).commit();
        startPush();
    }

    @Override
    public boolean isOnlyUseWifi() {
        // True for any stored value other than PUSH_TYPE_ALL, so a stored PUSH_TYPE_OFF also reads
        // as wifi-only.
        return mPreferences.getInt(PUSH_TYPE, PUSH_TYPE_ALL) != PUSH_TYPE_ALL;
    }

    @Override
    public long needKeepService() {
        return mPushThread == null
                || mPushThread.isIdle() ? 0 : -1L;
    }

    public static String[] getDepends() {
        // Declares the account sub-service that onCurrentAccountChanged fetches and casts to
        // KscAccountService.
        return new String[] { "account" };
    }

}
