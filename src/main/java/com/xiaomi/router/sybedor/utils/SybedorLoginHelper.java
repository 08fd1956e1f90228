/*
 * Logs the router's account into the file service, falling back to a QR request-token flow when
 * the service has no login for it. The constructor asks the router for account info;
 * AccountInfoHandler stores it, and dispatchAction(3) checks the service once it is ready. If the
 * uid is already logged in, it becomes the current account and the file cache is refreshed.
 * Otherwise a QR thread requests an OAuth token, the router confirms it, action 101 initialises
 * the OAuth account, and OauthAccountCallback either releases or quits the thread. accountInfo,
 * tokenResult and loggedIn are shared by these callbacks.
 */
package com.xiaomi.router.sybedor.utils;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.RemoteException;
import android.util.Log;

import cn.sybedor.android.provider.FileReq;
import cn.sybedor.android.provider.KssProvider;
import cn.sybedor.android.sdk.internal.OAuthApi;
import cn.sybedor.android.sdk.model.RequestTokenResult;
import cn.sybedor.android.sdk.oauth.Session;
import cn.sybedor.android.service.ConfigFactory;
import cn.sybedor.android.service.ServiceManager;
import cn.sybedor.android.service.aidl.IAccountService;

import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.SybedorAccountInfo;
import com.xiaomi.router.application.XMRouterApplication;

public class SybedorLoginHelper {

    private Session session;
    private RequestTokenResult tokenResult;

    /**
     * True once account info has arrived and the login check has been queued; false after a failed
     * fetch.
     */
    boolean accountReady = false;
    /**
     * Set by the already-logged-in branch of action 3 or by OauthAccountCallback.
     */
    boolean loggedIn = false;
    QRCodeHandler qrHandler;
    HandlerThread handlerThread;
    private Activity activity;

    RouterApi.SybedorAccountInfo accountInfo;

    public SybedorLoginHelper(Activity activity) {
        this.activity = activity;
        // The account fetch starts before session is built. Only initOauthAccount reads session,
        // and it runs only after the QR flow has a confirmed token.
        loadAccountInfo();
        this.session = ConfigFactory.getConfig(activity).generateEmptySession();
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isAccountReady() {
        return accountReady;
    }

    public String getUid() {
        return accountInfo != null ? accountInfo.uid : null;
    }

    private void loadAccountInfo() {
        XMRouterApplication.routerManager.getSybedorAccount(new AccountInfoHandler(this));
    }

    final void onAccountLoaded() {
        if (accountInfo != null) {
            dispatchAction(3, null);
        }
    }

    public void startQrCodeThread() {

        // Quitting any earlier thread first keeps a single QR looper. qrHandler is replaced with
        // one bound to the new thread, so message 100 runs requestToken there, not on the caller's
        // thread.
        if (handlerThread != null) {
            handlerThread.quit();
        }

        handlerThread = new HandlerThread("QRCode");
        handlerThread.start();
        qrHandler = new QRCodeHandler(this, handlerThread.getLooper());
        qrHandler.sendEmptyMessage(100);
    }


    private ServiceManager getServiceManager(boolean requestLock) {
        XMRouterApplication app = (XMRouterApplication) XMRouterApplication.instance;
        return app.getServiceManager(requestLock);
    }

    /**
     * Actions wait for the service manager to become ready, then run in handleAction.
     */
    final void dispatchAction(final int action, final Bundle args) {
        ServiceManager s = getServiceManager(false);
        s.whenReady(new LoginServiceCallback(this, action, args));
    }

    final void handleAction(ServiceManager s, int action, Bundle args) {
        switch (action) {
            case 3:
                IAccountService as = s.getInterface(IAccountService.class);
                try {
                    // Action 3 is dispatched only when accountInfo is non-null, so uid is
                    // available here.
                    if (!as.isLogined(accountInfo.uid, false)) {
                        startQrCodeThread();
                        break;
                    }else {
                        as.setCurrentAccount(accountInfo.uid);
                        refreshFileCache();
                        loggedIn = true;
                    }
                } catch (RemoteException e) {
                    // ignore
                }
                break;
            case 101:
                initOauthAccount(s);
                break;
            default:
                break;
        }
    }

    private void initOauthAccount(ServiceManager s) {
        try {
            IAccountService as = s.getInterface(IAccountService.class);
            // The consumer key pair comes from the session built in the constructor; the token key
            // and secret come from requestToken. A null tokenResult or accountInfo throws, and the
            // exception is only logged.
            as.initOathAccount(
                    accountInfo.uid
                    , false
                    , session.consumer.first
                    , session.consumer.second
                    , tokenResult.key
                    , tokenResult.secret
                    , false
                    , true
                    , new OauthAccountCallback(this)
            );
        } catch (Exception e) {
            Log.e("QRCodeLoginHelper", "initOauthAccount", e);
        }
    }

    /**
     * Builds a fresh session for the token request. A failed request leaves tokenResult unchanged,
     * which is null unless an earlier call succeeded.
     */
    final void requestToken() {
        Session session = ConfigFactory.getConfig(activity).generateEmptySession();
        OAuthApi serviceProvider = new OAuthApi(activity, session);

        try {
            tokenResult = serviceProvider.requestToken(false);
        } catch (Exception e) {
            Log.w("QRCodeLoginHelper", "requestToken", e);
        }
        checkTokenAndLogin();
    }

    private void checkTokenAndLogin() {
        // Without a token the flow ends: the cache is refreshed and the QR thread is quit.
        if (tokenResult == null) {
            release();
        } else {
            XMRouterApplication.routerManager.confirmSybedorToken(tokenResult.key, new QrConfirmHandler(this));
        }
    }

    private void refreshFileCache() {
        Uri testUri = FileReq.buildFileListUri(
                "/"
                , 0
                , 255
                , FileReq.FileType.ALL
                , -1
                , null
                , FileReq.ActionRule.AUTO
                , false);
        // Asks the provider to refresh the listing of the root path, with the AUTO action rule
        // encoded in the URI.
        KssProvider.callProvider(activity.getContentResolver(), KssProvider.getCallUri(), "refresh_path", testUri.toString(), null);
    }

    public void release() {

        try {
            // The refresh runs before the thread is quit, so an exception from it skips the quit.
            refreshFileCache();
            if (handlerThread != null) {
                handlerThread.quit();
            }
        } catch (Exception e) {
            Log.i("QRCodeLoginHelper", "onDestory", e);
        }

    }
}
