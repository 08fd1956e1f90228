/*
 * Serves auth tokens and account lookups from a stored pass token while giving callers
 * AccountManagerFuture objects. getAuthToken2 and getAuthTokenNotifying copy the options, build a
 * future subclass and start it. The task that the future launches calls getAuthTokenInternal2 off
 * the calling thread, and that method logs in by pass token and hands a result Bundle to the
 * future's ResponseHandler. The handler then starts an intent, re-runs the request, cancels, or
 * completes the FutureTask. done() posts the caller's callback on its handler or on the main
 * thread, and getResult blocks until completion and maps failures to AccountManager-style
 * exceptions.
 */
package com.xiaomi.router.store;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.OperationCanceledException;
import android.text.TextUtils;
import android.webkit.WebView;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.account.AccountServiceKey;
import com.xiaomi.router.common.account.MiAccountHelper;
import com.xiaomi.router.common.api.RouterListener;
import com.xiaomi.router.common.account.LoginCredentials;
import com.xiaomi.router.common.application.XMRouterApplication;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class PassportAccountManager {

    /**
     * Codes read by createException when ResponseHandler.onError receives them.
     * getAuthTokenInternal2 writes the same values 5 and 7 into result bundles under errorCode.
     */
    private static final int ERROR_CODE_NETWORK_ERROR = 3;
    private static final int ERROR_CODE_CANCELED = 4;
    private static final int ERROR_CODE_INVALID_RESPONSE = 5;
    private static final int ERROR_CODE_UNSUPPORTED_OPERATION = 6;
    private static final int ERROR_CODE_BAD_ARGUMENTS = 7;
    /**
     * Service id used when the requested token type is empty.
     */
    private static final String SERVICE_ID = "passportapi";

    @SuppressLint("StaticFieldLeak")
    private static PassportAccountManager instance;

    private final Context context;

    /**
     * Bound to the main looper; postCallback uses it when the caller supplied no handler.
     */
    private final Handler mainHandler;

    private PassportAccountManager(Context context) {
        this.context = context;

        this.mainHandler = new Handler(context.getMainLooper());
    }

    /*
     * Fetches a service token, or a token for a web auto-login url ("weblogin:" prefix),
     * for the account using the stored pass token and reports the result to response.
     */
    final void getAuthTokenInternal2(AuthCallback response, final Account systemAccount,
                                    final String authTokenType, final boolean notifyAuthFailure, final boolean expectActivityLaunch,
                                    final Bundle optionsIn) {
        // The public entry points already reject a null account or token type and always pass a
        // non-null responseHandler, so these checks only matter for other callers.
        if (response == null) {
            throw new IllegalArgumentException("response is null");
        }
        if (systemAccount == null) {
            throw new IllegalArgumentException("account is null");
        }
        if (authTokenType == null) {
            throw new IllegalArgumentException("authTokenType is null");
        }
        // One bundle collects the outcome, and each exit path passes it to response.onResult once.
        // An error code therefore arrives as an ordinary result, and getResult returns it instead
        // of throwing.
        Bundle returnBundle = new Bundle();
        String passToken = MiAccountHelper.getPassToken();
        // With no pass token or an account of another type, the result holds only
        // booleanResult=false, with no errorCode or authtoken.
        if (TextUtils.isEmpty(passToken) || !"com.xiaomi".equals(systemAccount.type)) {
            MyLog.info("getAuthTokenInternal(): passToken null or account type error");
            returnBundle.putBoolean("booleanResult", false);
            response.onResult(returnBundle);
            return;
        }
        String serviceId=null;
        String webAutoLoginUrl=null;
        // The token type selects the mode. An empty type uses SERVICE_ID, a weblogin: prefix
        // requests a web auto-login url, and anything else is used as the service id itself.
        if (TextUtils.isEmpty(authTokenType)) {
            MyLog.info("getAuthTokenInternal(): no sid provided, use " + SERVICE_ID);
            serviceId = SERVICE_ID;
        } else {
            if (authTokenType.startsWith("weblogin:")) {
                // substring(9) removes exactly the nine characters of "weblogin:", leaving only
                // the url that followed the prefix.
                webAutoLoginUrl = authTokenType.substring(9);
                // A url rejected by isAccountUrl ends the request with errorCode 7 before any
                // login call is made.
                if (!MiAccountHelper.isAccountUrl(webAutoLoginUrl)) {
                    MyLog.info("getAuthTokenInternal(): untrusted web sso url, {}", webAutoLoginUrl);
                    returnBundle.putInt("errorCode", 7);
                    returnBundle.putString("errorMessage", "untrusted web sso url");
                    response.onResult(returnBundle);
                    return;
                }
            }else{
                serviceId = authTokenType;
            }
        }
        if(null != webAutoLoginUrl){
            MyLog.info("getAuthTokenInternal(): webAutoLoginUrl={}", webAutoLoginUrl);
            // On success, authtoken holds the key's autoLoginUrl and accountType holds the
            // requested url rather than an account type. A null key falls through to the auth
            // failed result.
            AccountServiceKey accountServiceKey = MiAccountHelper.loginByPassTokenUrl(systemAccount.name, passToken, null, webAutoLoginUrl);
            if(accountServiceKey != null){
                returnBundle.putString("authAccount", MiAccountHelper.getUserId());
                returnBundle.putString("accountType", webAutoLoginUrl);
                returnBundle.putString("authtoken", accountServiceKey.autoLoginUrl);
                response.onResult(returnBundle);
                return;
            }
        }else {
            MyLog.info("getAuthTokenInternal(): serviceId={}", serviceId);
            // Credentials are joined as token,secret in one string, so token abc and secret xyz
            // give "abc,xyz". A null result falls through to auth failed.
            LoginCredentials token = MiAccountHelper.loginByPassToken(systemAccount.name, passToken, serviceId);
            if (token != null) {
                String tokens = token.token + "," + token.secret;
                returnBundle.putString("authAccount", MiAccountHelper.getUserId());
                returnBundle.putString("accountType", "com.xiaomi");
                returnBundle.putString("authtoken", tokens);
                response.onResult(returnBundle);
                return;
            }
        }
        // Reached only when the chosen login call returned null.
        MyLog.info("getAuthTokenInternal(): auth failed");
        returnBundle.putInt("errorCode", 5);
        returnBundle.putString("errorMessage", "auth failed");
        response.onResult(returnBundle);
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static PassportAccountManager getInstance() {
        if (instance == null) {
            instance = new PassportAccountManager(XMRouterApplication.appContext);
        }

        return instance;
    }

    /*
     * Converts a callback style response to an AccountManager style response
     */
    abstract class AuthFuture extends FutureTask<Bundle> implements AccountManagerFuture<Bundle> {

        /**
         * responseHandler receives results from getAuthTokenInternal2 and activity (may be null)
         * starts returned intents. handler and callback are used by done().
         */
        final AuthCallback responseHandler;
        final Activity activity;
        final Handler handler;
        final AccountManagerCallback<Bundle> callback;

        AuthFuture(final Activity activity, final Handler handler,
                final AccountManagerCallback<Bundle> callback) {
            // The wrapped Callable only throws. The future is completed instead by ResponseHandler
            // through set, setException or cancel.
            super(new Callable<Bundle>() {
                public Bundle call() throws Exception {
                    throw new IllegalStateException("this should never be called");
                }
            });

            this.activity = activity;
            this.handler = handler;
            this.callback = callback;

            // Each future gets its own handler, so a result always completes the AuthFuture that
            // created it.
            responseHandler = new ResponseHandler();
        }

        /**
         * execute only schedules background work, so this returns at once with the future still
         * pending.
         */
        public final AccountManagerFuture<Bundle> start() {
            execute();
            return this;
        }

        public abstract void execute();

        /*
         * Called when the response is successfully completed
         */
        @Override
        protected void set(Bundle bundle) {
            // A null bundle is logged but still stored, so getResult would then return null.
            if (bundle == null) {
                MyLog.error("the bundle must not be null!!!");
            }
            super.set(bundle);
        }

        private Bundle waitForResult(Long timeout,
                             TimeUnit unit)
                throws OperationCanceledException, IOException, AuthenticatorException {
            // The main-thread check applies only while the result is pending. This lets a callback
            // posted to the main thread read a finished future through getResult.
            if (!isDone()) {
                checkMainThread();
            }
            try {
                // getResult() passes a null timeout, which waits without limit.
                if (timeout == null) {
                    return get();
                } else {
                    return get(timeout, unit);
                }
            } catch (CancellationException ce) {
                ce.printStackTrace();
                throw new OperationCanceledException();
            } catch (TimeoutException te) {
                te.printStackTrace();
                throw new OperationCanceledException();
            } catch (InterruptedException ie) {
                ie.printStackTrace();
                // Restores the interrupt flag that the wait cleared, so the calling thread still
                // sees it.
                Thread.currentThread().interrupt();
                throw new OperationCanceledException();
            } catch (ExecutionException ee) {
                // Unwraps the cause stored by setException. IOException and AuthenticatorException
                // pass through, UnsupportedOperationException is wrapped in
                // AuthenticatorException, other runtime exceptions and errors are rethrown, and
                // anything else is wrapped. For example, onError(3, msg) surfaces here as an
                // IOException.
                final Throwable cause = ee.getCause();
                if (cause instanceof IOException) {
                    throw (IOException) cause;
                } else if (cause instanceof UnsupportedOperationException) {
                    throw new AuthenticatorException(cause);
                } else if (cause instanceof AuthenticatorException) {
                    throw (AuthenticatorException) cause;
                } else if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                } else if (cause instanceof Error) {
                    throw (Error) cause;
                } else {
                    throw new IllegalStateException(cause);
                }
            } finally {
                // Runs on every exit. It has no effect once the future is done, but after a
                // timeout it cancels the pending future so that a later set is ignored, and that
                // also triggers done().
                cancel(true);
            }
        }

        @Override
        public Bundle getResult()
                throws OperationCanceledException, IOException, AuthenticatorException {
            return waitForResult(null, null);
        }

        @Override
        public Bundle getResult(long timeout, TimeUnit unit)
                throws OperationCanceledException, IOException, AuthenticatorException {
            return waitForResult(timeout, unit);
        }

        /*
         * FutureTask.done() is called after the response has been processed
         */
        @Override
        protected void done() {
            // FutureTask calls this once on set, setException or cancel. Without a callback, the
            // caller must use getResult.
            if (callback != null) {
                postCallback(handler, callback, this);
            }
        }

        /*
         * Handles the result delivered by getAuthTokenInternal2
         */
        private class ResponseHandler implements AuthCallback {
            @Override
            public void onError(int code, String message) {
                // Code 4 cancels the future, so getResult throws OperationCanceledException. Any
                // other code becomes the exception that createException picks.
                if (code == ERROR_CODE_CANCELED) {
                    // the request was canceled
                    cancel(true);
                } else {
                    // errors are propagated back to the caller via the Future
                    setException(createException(code, message));
                }
            }

            @Override
            public void onResult(Bundle bundle) {
                // An intent is started only when an activity is present, and the future stays
                // pending afterwards. Without an activity, the bundle continues to the retry or
                // set checks.
                Intent intent = bundle.getParcelable(AccountManager.KEY_INTENT);
                if (intent != null && activity != null) {
                    activity.startActivity(intent);
                } else if (bundle.getBoolean("retry")) {
                    AuthFuture.this.execute();
                } else {
                    set(bundle);
                }
            }

            @Override
            public void onCancel() {

            }
        }

        /*
         * Assert that we aren't on the main thread
         */
        private void checkMainThread() {
            // Throws only on the main looper, and only when the app targets API level 8 (FROYO) or
            // higher.
            if (Looper.myLooper() == context.getMainLooper()
                    && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.FROYO) {
                IllegalStateException exception = new IllegalStateException(
                        "calling this from your main thread can lead to deadlock");
                throw exception;
            }
        }

        private void postCallback(Handler handler,
                final AccountManagerCallback<Bundle> callback, final AccountManagerFuture<Bundle> future) {

            // With a null handler, callbacks run on the main thread through mainHandler.
            if (handler == null) {
                handler = mainHandler;
            }

            handler.post(new Runnable() {
                public void run() {
                    callback.run(future);
                }
            });
        }
    }

    private static Exception createException(int errorCode, String message) {
        final Exception e;
        // Maps 7 to IllegalArgumentException, 6 to UnsupportedOperationException and 3 to
        // IOException. Codes 4 and 5 and any unknown code become AuthenticatorException.
        switch (errorCode) {
            case ERROR_CODE_BAD_ARGUMENTS:
                e = new IllegalArgumentException(message);
                break;
            case ERROR_CODE_UNSUPPORTED_OPERATION:
                e = new UnsupportedOperationException(message);
                break;
            case ERROR_CODE_NETWORK_ERROR:
                e = new IOException(message);
                break;
            case ERROR_CODE_CANCELED:
            case ERROR_CODE_INVALID_RESPONSE:
            default:
                e = new AuthenticatorException(message);
                break;
        }
        return e;
    }

    //
    //add-account
    //
    public AccountManagerFuture<Bundle> addAccount2(String accountType, String authTokenType,
                                             String[] requiredFeatures, Bundle options, Activity activity,
                                             AccountManagerCallback<Bundle> callback,
                                             Handler handler) {
        MyLog.info("addAccount(): {}, {}", accountType, authTokenType);
        return null;
    }

    //
    //get-accounts
    //
    public Account[] getAccounts() {
        // Returns one account when a system account exists, otherwise an empty array rather than
        // null.
        Account systemAccount = MiAccountHelper.getSystemAccount();
        if (systemAccount != null) {
            return new Account[]{systemAccount};
        }
        return new Account[]{};
    }

    public Account[] getAccountsByType(String accountType) {
        // The type argument is not consulted, so the result equals getAccounts().
        return getAccounts();
    }

    public void invalidateAuthToken(String accountType, String serviceToken) {

    }

    //
    //get-auth-token
    //
	public AccountManagerFuture<Bundle> getAuthToken2(final Account account, final String authTokenType,
                                                      final Bundle options, final Activity activity,
                                                      final AccountManagerCallback<Bundle> callback, final Handler handler) {
		MyLog.info("getAuthToken()--1: {}, {}, {}", account, authTokenType, activity);
        if (account == null) {
            throw new IllegalArgumentException("account is null");
        }
        if (authTokenType == null) {
            throw new IllegalArgumentException("authTokenType is null");
        }

        // Copies options into a fresh bundle so the caller's bundle stays unchanged, then records
        // this app's package name.
        final Bundle optionsIn = new Bundle();
        if (options != null) {
            optionsIn.putAll(options);
        }
        optionsIn.putString(AccountManager.KEY_ANDROID_PACKAGE_NAME, context.getPackageName());

        // Passes the activity along so that an intent in a result can be started. The returned
        // future is already running.
        return new AuthTokenFuture(this, activity, handler, callback, account, authTokenType, optionsIn).start();
    }

    public AccountManagerFuture<Bundle> getAuthTokenNotifying(final Account account, final String authTokenType, final Bundle options, final boolean notifyAuthFailure,
                                                              final AccountManagerCallback<Bundle> callback, final Handler handler) {
        MyLog.info("getAuthToken()--1: {}, {}, {}", account, authTokenType, notifyAuthFailure);
        if (account == null) {
            throw new IllegalArgumentException("account is null");
        }
        if (authTokenType == null) {
            throw new IllegalArgumentException("authTokenType is null");
        }

        final Bundle optionsIn = new Bundle();
        if (options != null) {
            optionsIn.putAll(options);
        }
        optionsIn.putString(AccountManager.KEY_ANDROID_PACKAGE_NAME, context.getPackageName());

        // With no activity, an intent in a result is not started, and the bundle goes on to the
        // retry or set checks.
        return new AuthTokenWithFailureFuture(this, null, handler, callback, account, authTokenType, notifyAuthFailure, optionsIn).start();
    }



    //
    //login-status
    //
    public boolean isLoggedIn() {
        return MiAccountHelper.isSystemLogin();
    }

    //
    //autoLoginWebView
    //
    public static void autoLoginWebView(final WebView webView, String accountType, String webAutoLoginUrl) {
        // Does nothing unless the account type matches and a system account exists.
        if(!"com.xiaomi".equals(accountType)){
            return;
        }
        Account systemAccount = MiAccountHelper.getSystemAccount();
        if(systemAccount == null){
            return;
        }
        // The weblogin: prefix makes getAuthTokenInternal2 take the web path, which returns a
        // login url as authtoken.
        String webLoginAuthTokenType = "weblogin:" + webAutoLoginUrl;
        AccountManagerCallback<Bundle> accountManagerCallback = new AccountManagerCallback<Bundle>() {
            @Override
            public void run(AccountManagerFuture<Bundle> accountManagerFuture) {
                try {
                    // The callback runs only after completion, so getResult does not block. An
                    // error bundle has no authtoken and leaves the WebView untouched.
                    Bundle sbundle = accountManagerFuture.getResult();
                    String s = sbundle.getString("authtoken");
                    if(!TextUtils.isEmpty(s)){
                        webView.loadUrl(s);
                        // Clears the WebView's back history 1000 ms after the login url starts
                        // loading.
                        webView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                webView.clearHistory();
                            }
                        },1000);
                    }
                } catch (Exception e) {
                    // Any failure from getResult is printed and dropped.
                    e.printStackTrace();
                }
            }
        };
        // A system login uses the platform AccountManager, and otherwise this manager serves the
        // token. Both calls get a null handler, so the callback runs on the main thread.
        if(MiAccountHelper.isSystemLogin()){
            AccountManager am = AccountManager.get(XMRouterApplication.appContext);
            am.getAuthToken(systemAccount, webLoginAuthTokenType, null, false, accountManagerCallback, null);
        }else{
            PassportAccountManager.getInstance().getAuthTokenNotifying(systemAccount, webLoginAuthTokenType, null, false, accountManagerCallback, null);
        }
    }

    /**
     * Channel from getAuthTokenInternal2 to a future's ResponseHandler. getAuthTokenInternal2
     * reports every outcome through onResult.
     */
    interface AuthCallback {
        /**
         * The request was successful.
         */
        void onResult(Bundle bundle);

        /**
         * Invoked when an error has occurred.
         *
         * @param code    The error code.
         * @param message The error message.
         */
        void onError(int code, String message);

        void onCancel();
    }

}
