// Stands in for com.xiaomi.passport.accountmanager.MiAccountManager of the Xiaomi account
// (passport) SDK, served by no registry. The Xiaomi account is an android.accounts.Account of type
// "com.xiaomi" in the system AccountManager (its password the pass token), and each service's
// token is kept there as its auth token ("serviceToken,security"): the one that the sign-in got,
// or, for a service that has none, one that the account server (setting cloud.base) issues for
// the pass token. addAccount leads to the sign-in screen (PasswordSignInActivity). "System" or
// "local" mode only records which store the app asked for; both read the same accounts.
package com.xiaomi.passport.accountmanager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.xiaomi.accountsdk.account.data.ExtendedAuthToken;
import com.xiaomi.accountsdk.futureservice.SimpleFuture;
import com.xiaomi.passport.servicetoken.ServiceTokenFuture;
import com.xiaomi.passport.ui.internal.PassportRepoImpl;
import com.xiaomi.passport.ui.internal.PasswordSignInActivity;
import com.xiaomi.passport.servicetoken.ServiceTokenResult;
import com.xiaomi.passport.servicetoken.data.XmAccountVisibility;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class MiAccountManager {
    public static final String XIAOMI_ACCOUNT_TYPE = "com.xiaomi";
    static final String KEY_ENCRYPTED_USER_ID = "encrypted_user_id";

    private static MiAccountManager instance;

    private final Context context;
    private final AccountManager accountManager;
    private volatile boolean useSystem = true;

    private MiAccountManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.accountManager = AccountManager.get(this.context);
    }

    /** The manager of this application (a new one when the application changed). */
    public static synchronized MiAccountManager get(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new MiAccountManager(app);
        }
        return instance;
    }

    public void setUseSystem() {
        useSystem = true;
    }

    public void setUseLocal() {
        useSystem = false;
    }

    public boolean isUseSystem() {
        return useSystem;
    }

    public boolean isUseLocal() {
        return !useSystem;
    }

    /** The Xiaomi account, or null when none is signed in. */
    public Account getXiaomiAccount() {
        Account[] accounts = accountManager.getAccountsByType(XIAOMI_ACCOUNT_TYPE);
        return accounts.length > 0 ? accounts[0] : null;
    }

    /** Whether the app may see the account: no account, or visible with the account. */
    public SimpleFuture<XmAccountVisibility> canAccessAccount(Context caller) {
        return new SimpleFuture<>(() -> {
            Account account = getXiaomiAccount();
            if (account == null) {
                return new XmAccountVisibility(XmAccountVisibility.ErrorCode.ERROR_NO_ACCOUNT, "no xiaomi account",
                        false, null, android.os.Build.VERSION.SDK_INT, null);
            }
            return new XmAccountVisibility(XmAccountVisibility.ErrorCode.ERROR_NONE, null, true, account,
                    android.os.Build.VERSION.SDK_INT, null);
        }).start();
    }

    /** The token of service sid for the signed-in account. */
    public ServiceTokenFuture getServiceToken(Context caller, final String sid) {
        ServiceTokenFuture future = new ServiceTokenFuture(sid, () -> {
            Account account = getXiaomiAccount();
            if (account == null) {
                return new ServiceTokenResult.Builder(sid).errorCode(ServiceTokenResult.ErrorCode.ERROR_NO_ACCOUNT).build();
            }
            ExtendedAuthToken token = ExtendedAuthToken.parse(accountManager.peekAuthToken(account, sid));
            if (token == null) {
                try {
                    JSONObject answer = PassportRepoImpl.post("/pass/serviceLogin", "sid=" + sid + "&userId="
                            + account.name + "&passToken=" + accountManager.getPassword(account));
                    if (answer.optInt("code", -1) != 0) {
                        return new ServiceTokenResult.Builder(sid).errorCode(ServiceTokenResult.ErrorCode.ERROR_AUTHENTICATOR_ERROR)
                                .errorMessage(answer.optString("desc")).build();
                    }
                    token = ExtendedAuthToken.build(answer.getString("serviceToken"), answer.getString("ssecurity"));
                } catch (IOException | JSONException e) {
                    return new ServiceTokenResult.Builder(sid).errorCode(ServiceTokenResult.ErrorCode.ERROR_IOERROR)
                            .errorMessage(ServiceTokenResult.ErrorCode.ERROR_IOERROR.name() + ": " + e.getMessage()).build();
                }
                accountManager.setAuthToken(account, sid, token.toPlain());
            }
            return new ServiceTokenResult.Builder(sid)
                    .serviceToken(token.authToken)
                    .security(token.security)
                    .cUserId(cUserIdOf(account))
                    .slh(accountManager.getUserData(account, sid + "_slh"))
                    .ph(accountManager.getUserData(account, sid + "_ph"))
                    .userId(account.name)
                    .build();
        });
        future.start();
        return future;
    }

    /** Drops the given token of its service, so that the next getServiceToken issues a new one. */
    public ServiceTokenFuture invalidateServiceToken(Context caller, final ServiceTokenResult token) {
        ServiceTokenFuture future = new ServiceTokenFuture(token.sid, () -> {
            if (!TextUtils.isEmpty(token.serviceToken)) {
                accountManager.invalidateAuthToken(XIAOMI_ACCOUNT_TYPE,
                        ExtendedAuthToken.build(token.serviceToken, token.security).toPlain());
            }
            return new ServiceTokenResult.Builder(token.sid).build();
        });
        future.start();
        return future;
    }

    /**
     * Asks for a new account: the result's KEY_INTENT opens the sign-in screen for the service
     * authTokenType, which adds the account and ends with RESULT_OK.
     */
    public AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType, String[] requiredFeatures,
                                                   Bundle addAccountOptions, Activity activity,
                                                   AccountManagerCallback<Bundle> callback, Handler handler) {
        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, accountType);
        Account account = getXiaomiAccount();
        if (account != null) {
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        }
        result.putParcelable(AccountManager.KEY_INTENT, new Intent(context, PasswordSignInActivity.class)
                .putExtra(PasswordSignInActivity.EXTRA_SID, authTokenType));
        return DoneFuture.post(result, callback, handler);
    }

    public AccountManagerFuture<Boolean> removeXiaomiAccount(AccountManagerCallback<Boolean> callback, Handler handler) {
        Account account = getXiaomiAccount();
        if (account == null) {
            return DoneFuture.post(Boolean.FALSE, callback, handler);
        }
        return removeAccount(account, callback, handler);
    }

    @SuppressWarnings("deprecation")
    public AccountManagerFuture<Boolean> removeAccount(Account account, AccountManagerCallback<Boolean> callback, Handler handler) {
        return accountManager.removeAccount(account, callback, handler);
    }

    /** The encrypted user id kept with the account, or one worked out from its name. */
    private String cUserIdOf(Account account) {
        String stored = accountManager.getUserData(account, KEY_ENCRYPTED_USER_ID);
        if (!TextUtils.isEmpty(stored)) {
            return stored;
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(account.name.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(hash, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A future that already holds its result; the callback runs on the handler, or at once. */
    private static final class DoneFuture<T> implements AccountManagerFuture<T> {
        private final T result;

        private DoneFuture(T result) {
            this.result = result;
        }

        static <T> DoneFuture<T> post(T result, AccountManagerCallback<T> callback, Handler handler) {
            final DoneFuture<T> future = new DoneFuture<>(result);
            if (callback != null) {
                if (handler != null) {
                    handler.post(() -> callback.run(future));
                } else {
                    callback.run(future);
                }
            }
            return future;
        }

        @Override public boolean cancel(boolean mayInterruptIfRunning) { return false; }
        @Override public boolean isCancelled() { return false; }
        @Override public boolean isDone() { return true; }
        @Override public T getResult() { return result; }
        @Override public T getResult(long timeout, java.util.concurrent.TimeUnit unit) { return result; }
    }
}
