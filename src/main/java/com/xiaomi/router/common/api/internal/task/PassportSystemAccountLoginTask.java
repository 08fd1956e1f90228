/*
 * Login through the platform AccountManager. A thread started by start2 obtains an auth token for
 * the sid, or for "oauth2.0", and dispatches it to the login manager as a MiuiAuthResult. Before
 * the final fetch, run invalidates a cached token: the stored credential's token when it is valid,
 * otherwise one fetched only so it can be invalidated. fetchAuthResult blocks on
 * AccountManagerFuture.getResult, and it runs on that thread, not on the caller's. handleResult
 * acts only in LOGIN_START. It parses the auth token and pass token, saves the credentials and
 * syncs the service cookie.
 */
package com.xiaomi.router.common.api.internal.task;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.xiaomi.router.common.api.internal.LoginManager;
import com.xiaomi.router.common.api.internal.account.XiaomiServiceCredential;
import com.xiaomi.router.common.api.internal.model.AsyncCallResult;
import com.xiaomi.router.common.api.internal.model.MiuiAuthResult;
import com.xiaomi.router.common.api.request.ActivityRequest;

import java.io.IOException;

@Deprecated
public class PassportSystemAccountLoginTask extends BasePassportLoginTask implements Runnable {

    private static final String TAG = "SystemLogin";

    enum State {
        INITIALIZED,
        LOGIN_START,
        SERVICE_TOKEN_GOT
    }

    /**
     * When an activity is present, fetchAuthResult takes the first account of the type and lets
     * the authenticator prompt through this activity. Without one, an account is built from the
     * stored user id.
     */
    private Activity activity;

    private State state = State.INITIALIZED;

    private static final String DEFAULT_ACCOUNT_TYPE = "";

    public PassportSystemAccountLoginTask(LoginManager loginManager, ActivityRequest request) {
        super(loginManager, request);
        this.activity = request.getActivity();
    }

    @Override
    public void start2() {
        if (request.isCancelled()) {
            return;
        }

        // State is set before the thread starts, so the dispatched result is handled in
        // LOGIN_START.
        state = State.LOGIN_START;
        new Thread(this).start();
    }

    @Override
    public boolean handleResult(AsyncCallResult result) {
        if (request.isCancelled()) {
            return true;
        }

        switch (state) {
            case LOGIN_START:
                handleLoginResult(result);
                break;
        }

        return true;
    }

    private void handleLoginResult(AsyncCallResult result) {
        if (request.isCancelled()) {
            return;
        }

        if (!isRequestValid()) {
            return;
        }

        log(TAG, "handle system account login result: {}ms", getElapsedTime());

        // success becomes true only when a user id exists and the auth token parses into a valid
        // token. Every other case ends in finishFailure.
        boolean success = false;
        if (result.success) {
            MiuiAuthResult authResult = (MiuiAuthResult) result;

            String userId = authResult.userId;
            String cuserId = authResult.cUserId;
            String passToken = authResult.passToken;
            String authToken = authResult.authToken;

            if (!TextUtils.isEmpty(userId)) {

                MiuiAuthResult.ExtAuthToken authToken1 = MiuiAuthResult.ExtAuthToken.parse(authToken);
                if (authToken1 != null && authToken1.isValid()) {
                    success = true;

                    // A pass token that parses as a valid extended token contributes its service
                    // token part. Otherwise the raw pass token is stored.
                    MiuiAuthResult.ExtAuthToken passAuthToken = MiuiAuthResult.ExtAuthToken.parse(passToken);
                    String pst;
                    if (passAuthToken != null && passAuthToken.isValid()) {
                        pst = passAuthToken.serviceToken;
                    } else {
                        pst = passToken;
                    }

                    String sid;
                    if (!isOauth2()) {
                        sid = getSid();
                    } else {
                        sid = "oauth2.0";
                    }

                    String sst = authToken1.serviceToken;
                    String ssecurity = authToken1.ssecurity;

                    // 86400000 ms is 24 hours. It is saved with a server offset of 0, unlike the
                    // other-account login, which measures the offset.
                    loginManager.saveCredentialsLegacy(userId, cuserId, pst, sid, sst, ssecurity, 86400000L, 0L);
                    loginManager.syncServiceCookie(sid);
                }
            }
        }

        if (success) {
            finishSuccess();
        } else {
            finishFailure();
        }
    }

    @Override
    public void run() {
        log(TAG, "start to login system account");
        startTime = SystemClock.elapsedRealtime();

        // The stored credential is looked up by the sid, or by "oauth2.0" for OAuth2.
        String host = !isOauth2() ? getSid() : "oauth2.0";
        AccountManager accountManager = AccountManager.get(context);

        // This stays true unless a valid stored credential was found and its token invalidated.
        boolean tokenInvalid = true;

        XiaomiServiceCredential serviceCredential = loginManager.getServiceCredential(host);
        if (serviceCredential != null) {
            MiuiAuthResult.ExtAuthToken extAuthToken = MiuiAuthResult.ExtAuthToken.build(serviceCredential.getServiceToken(), serviceCredential.getSsecurity());
            if (extAuthToken.isValid()) {
                accountManager.invalidateAuthToken(DEFAULT_ACCOUNT_TYPE, extAuthToken.toAuthToken());
                tokenInvalid = false;
            }
        }

        if (tokenInvalid) {
            // With no usable stored token, one is fetched only to be invalidated.
            // invalidateAuthToken removes it from the account manager's cache, so the next fetch
            // does not reuse it.
            MiuiAuthResult authResult = fetchAuthResult(accountManager);
            if (authResult.success) {
                accountManager.invalidateAuthToken(DEFAULT_ACCOUNT_TYPE, authResult.authToken);
            }
        }

        // This result is dispatched whatever its outcome, and handleLoginResult checks success.
        MiuiAuthResult authResult = fetchAuthResult(accountManager);
        loginManager.dispatchAsyncResult(authResult, this);
    }

    private MiuiAuthResult fetchAuthResult(AccountManager accountManager) {
        log(TAG, "get account manager auth token");

        MiuiAuthResult authResult = new MiuiAuthResult();
        authResult.success = false;

        try {
            Account account = null;
            // With neither an account of the type nor a stored user id, no token is requested and
            // success stays false.
            if (activity != null) {
                Account[] accounts = accountManager.getAccountsByType(DEFAULT_ACCOUNT_TYPE);
                if (accounts.length > 0) {
                    account = accounts[0];
                }
            } else {
                String userId = loginManager.getUserId();
                if (!TextUtils.isEmpty(userId)) {
                    account = new Account(userId, DEFAULT_ACCOUNT_TYPE);
                }
            }

            if (account != null) {
                try {
                    AccountManagerFuture<Bundle> accountManagerFuture;
                    String sessionKey = !isOauth2() ? getSid() : "oauth2.0";
                    // With an activity, the authenticator can show its own screen. Without one,
                    // the notify-on-failure flag is true and no activity is given.
                    if (activity != null) {
                        accountManagerFuture = accountManager.getAuthToken(account, sessionKey, null, activity, null, null);
                    } else {
                        accountManagerFuture = accountManager.getAuthToken(account, sessionKey, true, null, null);
                    }

                    // userId is set before the blocking call, so a result that fails later still
                    // carries it while success stays false.
                    authResult.userId = account.name;

                    Bundle accountManagerFutureResult = accountManagerFuture.getResult();
                    authResult.cUserId = accountManagerFutureResult.getString("encrypted_user_id");

                    // Any exception from getPassword leaves an empty pass token instead of failing
                    // the whole fetch.
                    try {
                        authResult.passToken = accountManager.getPassword(account);
                    }catch (Exception e){
                        authResult.passToken = "";
                    }

                    authResult.authToken = accountManagerFutureResult.getString(AccountManager.KEY_AUTHTOKEN);

                    authResult.success = true;
                } catch (OperationCanceledException | AuthenticatorException | IOException e) {
                    // Cancellation, authenticator and I/O errors are only logged, so the result
                    // goes back with success false.
                    log(TAG, "hit exception, message is \"{}\"", e.getMessage());
                }
            }
        } catch (SecurityException e) {
            // A SecurityException from the account manager is logged, and the result keeps success
            // false.
            log(TAG, "account permission deny: \"{}\"", e.getMessage());
        }

        return authResult;
    }

}
