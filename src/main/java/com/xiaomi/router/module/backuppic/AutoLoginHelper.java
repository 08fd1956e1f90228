/*
 * Gets the app logged in before backup when the router is not reachable and no passport login has
 * succeeded yet. The result goes through a callback with one success and one failure method. When
 * no login is needed it reports the current RouterBridge login state. It reports failure when
 * backup is not allowed or wifi is off. Otherwise it posts a login request and, on success,
 * reports whether the router is then reachable.
 */
package com.xiaomi.router.module.backuppic;

import android.content.Context;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.internal.model.LoginMetaData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.CallbackRequest;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;

public class AutoLoginHelper {

    public interface AutoLoginCallback {
        void onResult(boolean isConnected);

        void onFailure();
    }

    /**
     * Static and only ever set to true, so after one successful passport login shouldAutoLogin
     * stays false for the rest of the process, even if the router later becomes unreachable.
     */
    private static boolean loggedInViaPassport = false;

    public static boolean shouldAutoLogin() {
        return !BackupFacade.isRouterReachable() && !loggedInViaPassport;
    }

    public static void autoLoginIfNeeded(final Context context, final AutoLoginCallback callback) {

        BackupLogger.logDebug("autoLoginIfNeedAndCan");

        // Skipping the login still reports onResult, never onFailure, even when isLoggedIn is
        // false.
        if (!shouldAutoLogin()) {
            boolean isLoggedIn = RouterBridge.getInstance().isLoggedIn();
            BackupLogger.logDebug("do not login , return success, with localAccessAvailable {}", isLoggedIn);
            callback.onResult(isLoggedIn);

            return;
        }

        if (!BackupFacade.getInstance().isAllowBackup()) {
            BackupLogger.logDebug("oops, login disabled");
            callback.onFailure();
            return;
        }

        if (NetworkUtils.isWifiConnected(context)) {
            BackupLogger.logDebug("try to login on wifi available");
            loginWithPassport(context, new ApiRequest.Callback2<Void>() {
                @Override
                public void onSuccess(Void response) {
                    // The reported value is router reachability after the login, not the login
                    // outcome itself, so a successful login can still report false.
                    boolean isLoggedIn = BackupFacade.isRouterReachable();
                    BackupLogger.logDebug("AutoLoginHelper autoLogin success, connected to router ? {}",
                            isLoggedIn);

                    callback.onResult(isLoggedIn);
                }

                @Override
                public void onError(RouterError error) {
                    BackupLogger.logError("Auto backup autoLogin failed");
                    callback.onFailure();
                }
            });

        } else {
            BackupLogger.logDebug("not in wifi network, do not try to login for backup.");
            callback.onFailure();
        }
    }

    /**
     * Adapts the login callback to Callback2<Void>. Success sets the static flag before forwarding
     * null. Every login error becomes PASSPORT_ACCOUNT_LOGIN_FAILED, and the error data is
     * dropped.
     */
    public static void loginWithPassport(final Context context,
                                         final ApiRequest.Callback2<Void> callback) {
        RouterManager.getInstance(context).postRequest(new CallbackRequest.LoginCallback() {

            @Override
            public void onSuccess() {
                loggedInViaPassport = true;
                callback.onSuccess(null);
            }

            @Override
            public void onError(LoginMetaData.LoginErrorData error) {
                callback.onError(RouterError.PASSPORT_ACCOUNT_LOGIN_FAILED);
            }
        });
    }
}
