/*
 * Manages sign-in state for the app's API layer. It keeps the passport credential and the
 * per-service credentials, restores them through SharedPrefsCredentialStore at construction and
 * saves them back when they change, and tracks a ServiceState for each service id. Every ApiCall
 * is checked against that state before an OkHttp request is built, and the cookies for that
 * request come from one shared CookieManager. Calls for a service whose token is being refreshed
 * wait in queuedCalls and are then executed or failed together. A separate path finds routers on
 * the local Wi-Fi (the DHCP gateway first, then relays) and records their addresses and local
 * tokens, tagged with renewSignature so that results from an earlier network are ignored.
 */
package com.xiaomi.router.common.api.internal;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.xiaomi.passport.accountmanager.MiAccountManager;
import com.xiaomi.passport.servicetoken.ServiceTokenResult;
import com.xiaomi.router.account.login.AccountSdkIOException;
import com.xiaomi.router.account.login.AccountSdkOtherException;
import com.xiaomi.router.account.login.LoginResult;
import com.xiaomi.router.account.login.NeedUserInteractionException;
import com.xiaomi.router.account.login.NoAccountException;
import com.xiaomi.router.account.login.XiaomiAccountChangedException;
import com.xiaomi.router.common.api.Logger2;
import com.xiaomi.router.common.api.ApiTriple;
import com.xiaomi.router.common.api.LoginTask;
import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.RouterInfoBean;
import com.xiaomi.router.common.api.RouterListener;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.internal.account.SharedPrefsCredentialStore;
import com.xiaomi.router.common.api.internal.account.XiaomiPassportCredential;
import com.xiaomi.router.common.api.internal.account.XiaomiServiceCredential;
import com.xiaomi.router.common.api.internal.call.ApiCall;
import com.xiaomi.router.common.api.internal.call.ApiCallCompleter;
import com.xiaomi.router.common.api.internal.discovery.RelayDiscovery;
import com.xiaomi.router.common.api.internal.model.AsyncCallResult;
import com.xiaomi.router.common.api.internal.model.LoginMetaData;
import com.xiaomi.router.common.api.internal.model.RelayRouterInfo;
import com.xiaomi.router.common.api.internal.request.SignedRequestBuilder;
import com.xiaomi.router.common.api.internal.task.BasePassportLoginTask;
import com.xiaomi.router.common.api.internal.task.PassportAutoLoginTask;
import com.xiaomi.router.common.api.internal.task.PasswordLoginTask;
import com.xiaomi.router.common.api.request.LoginRequest;
import com.xiaomi.router.common.api.internal.task.PassportSystemAccountLoginTask;
import com.xiaomi.router.common.api.internal.task.PasstokenLoginTask;
import com.xiaomi.router.common.api.internal.task.PluginLoginTask;
import com.xiaomi.router.common.api.internal.task.Step2LoginTask;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.model.device.ClientMessageList;
import com.xiaomi.router.common.api.model.device.ClientZigbeeList;
import com.xiaomi.router.common.api.request.ActivityRequest;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.CallbackRequest;
import com.xiaomi.router.common.api.request.CompletionCallback;
import com.xiaomi.router.common.api.request.CredentialLoginRequest;
import com.xiaomi.router.common.api.request.DefaultRequest;
import com.xiaomi.router.common.api.request.LegacyDeviceRequest;
import com.xiaomi.router.common.api.request.PlainRequest;
import com.xiaomi.router.common.api.util.UrlUtils;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.DeviceIdUtils;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.security.auth.login.LoginException;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LoginManager implements ApiCallCompleter {

    /**
     * Built once in the constructor from the caller's builder, with a cookie jar backed by
     * cookieManager, so every request sent through it carries the cookies set by the sync methods
     * below.
     */
    private final OkHttpClient httpClient;
    /**
     * Receives every notification this class emits and also posts login results and callbacks;
     * results for requests sent through sendRequest are delivered to it as well.
     */
    private final RouterManager listener;
    private Logger2 logger;

    private Context context;

    private MiAccountManager miAccountManager;
    private Scheduler observeScheduler;
    /**
     * Source of relay routers; huntRelayRouters asks it for nearby relays after the gateway probe
     * finishes.
     */
    private RelayDiscovery routerHunter;
    private SharedPrefsCredentialStore credentialStore;
    private CookieManager cookieManager;
    private XiaomiPassportCredential passportCredential;
    /**
     * Equals Long.MAX_VALUE; bumpSignature wraps renewSignature back to 0 once it passes half of
     * this value.
     */
    private static final long LONG_MAX = 0x7fffffffffffffffl;

    /**
     * Router id mapped to the SystemClock.elapsedRealtime() value at which its token renewal
     * failed. renewExpiredActions retries entries older than five seconds, and bumpSignature
     * clears the whole map.
     */
    private Map<String, Long> pendingRenewActions = new HashMap<String, Long>();
    /**
     * Routers the account administers, keyed by routerPrivateId. Discovery only records addresses
     * for ids found here, so it stays empty until a router list or router info arrives.
     */
    Map<String, CoreResponseData.RouterInfo> routerInfoMap = new HashMap<String, CoreResponseData.RouterInfo>();
    /**
     * Per-router address and token record. The second slot holds the IP and the third holds the
     * local token, and each change is reported through notifyTriple.
     */
    private Map<String, ApiTriple> routerAddresses = new HashMap<String, ApiTriple>();
    /**
     * BSSID of the Wi-Fi network the routers were last searched on; refreshLocalAccessToken
     * compares against it so that a repeated network event on the same access point does nothing.
     */
    private String lastBssid;

    /**
     * Holds a SignedRequestBuilder for each service credential that is either a valid product id
     * or "oauth2.0". Other service ids are saved to the credential but never appear here.
     */
    private Map<String, SignedRequestBuilder> serviceDataMap = new HashMap<String, SignedRequestBuilder>();

    /**
     * Epoch counter for router discovery. Each async result captures the value it started with and
     * is applied only if that value still equals this field.
     */
    private long renewSignature = 0;
    /**
     * False until the first non-empty router list or router info arrives. That first arrival
     * starts the network monitor; later arrivals trigger a local token refresh instead.
     */
    private boolean routerListLoaded = false;

    /**
     * Set while a token refresh started by queueCallWithTokenRefresh is running, so that later
     * calls queue behind it instead of starting a second refresh.
     */
    private AtomicBoolean tokenRefreshing = new AtomicBoolean(false);

    /**
     * Lifecycle of one service's token. VALID lets calls run, REFRESHING queues them, and
     * INITIALIZED or LOGIN_REQUIRED make dispatchCall fail them as not ready.
     */
    enum ServiceState {
        INITIALIZED,
        VALID,
        REFRESHING, LOGIN_REQUIRED
    }

    /**
     * Mutable state for one service id, kept in serviceRecords; validSince records when the
     * service last entered VALID.
     */
    private static class ServiceRecord {
        ServiceRecord() {
            this.reset();
        }

        public ServiceState state;
        long validSince;

        void reset() {
            this.state = ServiceState.INITIALIZED;
            this.validSince = 0;
        }
    }
    /**
     * Source of nextRequestId; it wraps to 0 rather than overflowing.
     */
    private long requestCounter = 0;

    public Logger2 getLogger() {
        return logger;
    }

    public void setLogger(Logger2 logger) {
        this.logger = logger;
    }

    public CookieManager getCookieManager() {
        return cookieManager;
    }

    public Context getContext() {
        return context;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * Creates the record on first use. validSince changes only on a transition into VALID: VALID
     * at 1000 followed by VALID at 5000 keeps 1000, while REFRESHING and then VALID at 5000 gives
     * 5000. The timestamp argument is ignored for every other state.
     */
    private void setServiceState(String productId, ServiceState state, long timestamp) {
        ServiceRecord serviceRecord = serviceRecords.get(productId);
        if (serviceRecord == null) {
            serviceRecord = new ServiceRecord();
            serviceRecords.put(productId, serviceRecord);
        }
        ServiceState lastState = serviceRecord.state;
        serviceRecord.state = state;
        if (lastState != ServiceState.VALID && state == ServiceState.VALID) {
            serviceRecord.validSince = timestamp;
        }
    }

    /**
     * An unknown id reads as INITIALIZED, which dispatchCall treats as not ready.
     */
    private ServiceState getServiceState(String productId) {
        ServiceRecord serviceRecord = serviceRecords.get(productId);
        if (serviceRecord != null) {
            return serviceRecord.state;
        } else {
            return ServiceState.INITIALIZED;
        }
    }

    /**
     * The credential's locale is updated and saved whenever it differs from the new one. The old
     * locale's service credential is removed only when the two arguments differ, and so is the
     * in-memory state below, including cookies and router data.
     */
    public void switchServerLocale(RouterConstants.ServerLocale oldLocale, RouterConstants.ServerLocale locale) {
        String productId = RouterConstants.getProductIdForLocale(oldLocale);
        if (passportCredential.getServerLocale() != locale) {
            passportCredential.setServerLocale(locale);
            if (oldLocale != locale) {
                passportCredential.removeServiceCredential(productId);
            }
            persistCredential();
        }
        if (oldLocale == locale) {
            return;
        }
        serviceDataMap.remove(productId);
        serviceRecords.remove(productId);
        // Queued calls whose requiresAuth() is now false are dropped without a callback; the other
        // queued calls stay in the queue.
        removeInvalidQueuedCalls();
        clearRouterState(); // if locale changed, clear cookies and router state
    }

    /**
     * Credentials must be loaded before the cookie manager exists, and the device cookie can only
     * be set after it does. serviceRecords is declared further down, but field initializers run
     * before this body, so setServiceState already works here.
     */
    public LoginManager(RouterManager listener, Scheduler observeScheduler, OkHttpClient.Builder httpClientBuilder) {
        this.context = listener.getContext();
        this.listener = listener;
        this.observeScheduler = observeScheduler;
        this.miAccountManager = MiAccountManager.get(this.context);
        routerHunter = listener.getLocalStore();

        credentialStore = new SharedPrefsCredentialStore(context);
        passportCredential = credentialStore.load();

        if (passportCredential == null) {
            passportCredential = new XiaomiPassportCredential();
        } else if (passportCredential.getServerLocale() != null) {
            RouterConstants.setServerLocale(passportCredential.getServerLocale());
        }

        // Restore service data from the stored credentials
        Map<String, XiaomiServiceCredential> serviceCredentials = passportCredential.getServiceCredentials();
        if (serviceCredentials != null) {
            for (Map.Entry<String, XiaomiServiceCredential> entry : serviceCredentials.entrySet()) {
                String productId = entry.getKey();
                // Stored credentials for ids that are neither valid product ids nor "oauth2.0"
                // stay in passportCredential but get no request builder or state here.
                if (RouterConstants.isValidProductId(productId) || "oauth2.0".equals(productId)) {
                    XiaomiServiceCredential credential = entry.getValue();
                    serviceDataMap.put(productId, new SignedRequestBuilder(credential));
                    BackupLogger.logDebug("LoginManager 初始化 updateServiceData: " + SystemClock.uptimeMillis());
                    setServiceState(productId, ServiceState.VALID, SystemClock.uptimeMillis());
                }
            }
        }

        cookieManager = new CookieManager();
        // JavaNetCookieJar bridges OkHttp to the java.net CookieManager, so cookies added through
        // setCookie go out with requests and cookies from responses are stored back.
        httpClientBuilder.cookieJar(new JavaNetCookieJar(cookieManager));
        httpClient = httpClientBuilder.build();

        initDeviceCookie();
    }

    /**
     * The auto-login currently in flight, or null. Concurrent autoLogin calls share it instead of
     * starting a second task.
     */
    private PlainRequest autoLoginRequest;

    /**
     * Callbacks from autoLogin calls made while a request was processing; each receives the same
     * result as the first caller.
     */
    private List<CallbackRequest.LoginCallback> pendingAutoLoginCallbacks = new ArrayList<CallbackRequest.LoginCallback>();

    /**
     * If the current request is still processing, the callback is queued and no new task starts. A
     * leftover request that is not processing is invalidated, and its pending callbacks are
     * discarded without being answered.
     */
    public void autoLogin(final CallbackRequest.LoginCallback callback) {
        if (autoLoginRequest != null) {
            if (autoLoginRequest.isProcessing()) {
                logger.warning("auto login is processing, need pending...");
                // add pending request to queue, wait
                pendingAutoLoginCallbacks.add(callback);
                return;
            }
            logger.warning("login request invalid --- LoginManager::autoLogin");
            autoLoginRequest.invalidate();
            pendingAutoLoginCallbacks.clear();
        }
        autoLoginRequest = new PlainRequest(new CallbackRequest.LoginCallback() {

            @Override
            public void onSuccess() {
                dispatchResult(null); // null means login success
            }

            @Override
            public void onError(LoginMetaData.LoginErrorData error) {
                dispatchResult(error);
            }

            // A null result means success, and deliverAutoLoginResult decodes it the same way.
            // Clearing autoLoginRequest last lets the next autoLogin start a fresh task.
            private void dispatchResult(Object loginResult) {
                listener.postResult(loginResult, callback);

                if (pendingAutoLoginCallbacks.size() > 0) {
                    for (CallbackRequest.LoginCallback pendingCallback : pendingAutoLoginCallbacks) {
                        listener.postResult(loginResult, pendingCallback);
                    }
                    pendingAutoLoginCallbacks.clear();
                }

                autoLoginRequest = null;
            }
        });
        autoLoginRequest.setRetryable(false);
        new PassportAutoLoginTask(this, autoLoginRequest).start2();

    }

    /**
     * Decodes the value posted by dispatchResult: null means onSuccess, and anything else must be
     * a LoginErrorData, otherwise the cast throws.
     */
    public void deliverAutoLoginResult(Object loginResult, CallbackRequest.LoginCallback callback) {
        if (loginResult == null) {
            callback.onSuccess();
        } else {
            callback.onError((LoginMetaData.LoginErrorData) loginResult);
        }
    }
    /**
     * Starts the login task that serves this kind of request: auto login, system account,
     * passtoken, plugin, the second (dynamic token) step, or a login with another account.
     */
    public void dispatchCall(CallbackRequest request) {
        // The type checks run in order and the first match picks the task; a request of any other
        // type is logged and dropped with no callback.
        BasePassportLoginTask task;
        if (request instanceof PlainRequest) {
            task = new PassportAutoLoginTask(this, (PlainRequest) request);
        } else if (request instanceof ActivityRequest) {
            task = new PassportSystemAccountLoginTask(this, (ActivityRequest) request);
        } else if (request instanceof LegacyDeviceRequest) {
            task = new PasstokenLoginTask(this, (LegacyDeviceRequest) request);
        } else if (request instanceof DefaultRequest) {
            task = new PluginLoginTask(this, (DefaultRequest) request);
        } else if (request instanceof CredentialLoginRequest) {
            task = new Step2LoginTask(this, (CredentialLoginRequest) request);
        } else if (request instanceof LoginRequest) {
            task = new PasswordLoginTask(this, (LoginRequest) request);
        } else {
            logger.warning("no login task for request --- LoginManager::dispatchCall");
            return;
        }
        task.start2();
    }

    /**
     * The argument must be a DefaultRequest, otherwise the cast throws before any task starts.
     */
    public void loginWithPlugin(final CallbackRequest pluginCallback) {
        new PluginLoginTask(this, (DefaultRequest) pluginCallback).start2();
    }

    /**
     * Progress is handed to the listener to post; the listener is expected to come back through
     * completeAsyncResult, which lets the task handle the result.
     */
    public void dispatchAsyncResult(AsyncCallResult result, BasePassportLoginTask task) {
        listener.postLoginProgress(result, task);
    }

    public void completeAsyncResult(AsyncCallResult result, BasePassportLoginTask task) {
        task.handleResult(result);
    }

    /**
     * This will be invoked not only under passport login flow,
     * but also invoked under service login flow
     */
    public void dispatchLoginResult(LoginMetaData.LoginResult loginResult, BasePassportLoginTask task) {
        if (task.isPassportLogin()) {
            listener.postLoginResult(loginResult, task);
            return;
        }
        if (task.isRequestValid()) {
            completeLoginResult(loginResult, task);
            return;
        }
        logger.warning("login request invalid --- LoginManager::dispatchLoginResult");
    }

    /**
     * The final step of dispatchLoginResult; it is also the entry point used to finish a passport
     * login after the listener has posted its result.
     */
    public void completeLoginResult(LoginMetaData.LoginResult loginResult, BasePassportLoginTask task) {
        task.notifyListener(loginResult);
    }

    @Deprecated
    public void refreshServiceTokenForCallback(String productId, CallbackRequest.LoginCallback callback) {
        logger.warning("start to refresh {} service token", productId);
        setServiceState(productId, ServiceState.REFRESHING, 0);
        BasePassportLoginTask task = null;
        if (RouterConstants.getProductId().equals(productId)) {
            if (passportCredential.isUseSystemLogin()) {
                ActivityRequest request = new ActivityRequest(null, callback);
                request.setRetryable(false);
                task = new PassportSystemAccountLoginTask(this, request);
            } else {
                LegacyDeviceRequest request = new LegacyDeviceRequest(callback);
                request.setRetryable(false);
                task = new PasstokenLoginTask(this, request);
            }
        } else if ("oauth2.0".equals(productId)) {
            if (passportCredential.isUseSystemLogin()) {
                ActivityRequest request = new ActivityRequest(null, callback);
                request.setRetryable(false);
                request.setRequiresAuth(true);
                task = new PassportSystemAccountLoginTask(this, request);
            } else {
                LegacyDeviceRequest request = new LegacyDeviceRequest(callback);
                request.setRetryable(false);
                request.setRequiresAuth(true);
                task = new PasstokenLoginTask(this, request);
            }
        }
        if (task != null) {
            task.start2();
        }
    }

    public String getUserId() {
        return passportCredential.getUserId();
    }

    public String getCUserId() {
        return passportCredential.getCUserId();
    }

    public XiaomiServiceCredential getServiceCredential(String serviceName) {
        return passportCredential.getServiceCredential(serviceName);
    }

    /**
     * Re-sends stored credentials to the listener. Status is sent only when a passtoken and at
     * least one user id are present. Each service credential is routed the same way as in
     * updateServiceCredential: the main product id goes to notifyPair, "oauth2.0" to
     * notifyTimedEvent, and ids that are not valid product ids to notifyDetailedEvent. Other valid
     * product ids send nothing.
     */
    public void notifyPersistentCredentials() {
        boolean isUseSystemLogin = passportCredential.isUseSystemLogin();
        String userId = passportCredential.getUserId();
        String cUserId = passportCredential.getCUserId();
        String passToken = passportCredential.getPasstoken();

        if ((!TextUtils.isEmpty(userId) || !TextUtils.isEmpty(cUserId)) && !TextUtils.isEmpty(passToken)) {
            listener.notifyStatus(isUseSystemLogin, userId, cUserId, passToken);
        }

        // Notify service credentials if any
        Map<String, XiaomiServiceCredential> serviceCredentials = passportCredential.getServiceCredentials();
        if (serviceCredentials != null) {
            for (Map.Entry<String, XiaomiServiceCredential> entry : serviceCredentials.entrySet()) {
                String serviceName = entry.getKey();
                BackupLogger.logDebug("LoginManager notifyPersistentCredential serviceName : " + serviceName);
                XiaomiServiceCredential serviceCredential = entry.getValue();
                String serviceToken = serviceCredential.getServiceToken();
                String ssecurity = serviceCredential.getSsecurity();
                long timestamp = serviceCredential.getExpireTimeStamp();
                String scope = serviceCredential.getPassHash();
                String endpoint = serviceCredential.getServerLoginHash();

                if (RouterConstants.getProductId().equals(serviceName)) {
                    listener.notifyPair(serviceToken, ssecurity);
                } else if ("oauth2.0".equals(serviceName)) {
                    listener.notifyTimedEvent(serviceToken, ssecurity, timestamp);
                } else {
                    if (!RouterConstants.isValidProductId(serviceName)) {
                        listener.notifyDetailedEvent(serviceName, serviceToken, ssecurity, timestamp, scope, endpoint);
                    }
                }
            }
        }
    }

    @Deprecated
    public void saveCredentialsLegacy(String userId, String cUserId, String passToken, String productId,
                                      String serviceToken, String ssecurity, long timestamp, long localTs) {
        updatePassportCredential(false, userId, cUserId, passToken);
        updateServiceCredential(productId, serviceToken, ssecurity, timestamp, "", "", localTs);

        persistCredential();
    }

    public void savePassportCredential(boolean isUseSystemLogin, String userId, String cUserId, String passToken) {
        BackupLogger.logDebug("LoginManager savePassportCredential isUseSystemLogin: " + isUseSystemLogin);
        updatePassportCredential(isUseSystemLogin, userId, cUserId, passToken);

        persistCredential();
    }

    /**
     * Updates memory and notifies the listener but does not save; both public callers save right
     * after.
     */
    private void updatePassportCredential(boolean isUseSystemLogin, String userId, String cUserId, String passToken) {
        passportCredential.setUseSystemLogin(isUseSystemLogin);
        passportCredential.setUserId(userId);
        passportCredential.setCUserId(cUserId);
        passportCredential.setPasstoken(passToken);
        listener.notifyStatus(isUseSystemLogin, userId, cUserId, passToken);
    }

    public void saveServiceCredential(String productId, String serviceToken, String ssecurity,
                                      long expireTimeStamp, long localTs) {
        // Same as the detailed form with empty scope and endpoint.
        saveServiceCredentialDetailed(productId, serviceToken, ssecurity, expireTimeStamp, "", "", localTs);
    }

    public void saveServiceCredentialDetailed(String productId, String serviceToken, String ssecurity,
                                              long expireTimeStamp, String scope, String endpoint, long localTs) {
        updateServiceCredential(productId, serviceToken, ssecurity, expireTimeStamp, scope, endpoint, localTs);

        persistCredential();
    }

    /**
     * Builds a new credential each time, replacing any earlier one for the id. Scope is stored in
     * the pass-hash field and endpoint in the server-login-hash field, and
     * notifyPersistentCredentials reads them back from the same fields. Only valid product ids and
     * "oauth2.0" become VALID and get a request builder.
     */
    private void updateServiceCredential(String productId, String serviceToken, String ssecurity,
                                          long expireTimeStamp, String scope, String endpoint, long localTs) {
        XiaomiServiceCredential serviceCredential = new XiaomiServiceCredential();
        serviceCredential.setServiceToken(serviceToken);
        serviceCredential.setSsecurity(ssecurity);
        serviceCredential.setExpireTimeStamp(expireTimeStamp);
        serviceCredential.setPassHash(scope);
        serviceCredential.setServerLoginHash(endpoint);
        serviceCredential.setLocalTimestamp(localTs);
        passportCredential.addServiceCredential(productId, serviceCredential);

        if (RouterConstants.isValidProductId(productId) || "oauth2.0".equals(productId)) {
            serviceDataMap.put(productId, new SignedRequestBuilder(serviceCredential));
            setServiceState(productId, ServiceState.VALID, SystemClock.uptimeMillis());
        }

        logger.warning("{} updateServiceCredential service token updated", productId);

        if (RouterConstants.getProductId().equals(productId)) {
            listener.notifyPair(serviceToken, ssecurity);
        } else if ("oauth2.0".equals(productId)) {
            listener.notifyTimedEvent(serviceToken, ssecurity, serviceCredential.getExpireTimeStamp());
        } else {
            if (!RouterConstants.isValidProductId(productId)) {
                listener.notifyDetailedEvent(productId, serviceToken, ssecurity,
                        serviceCredential.getExpireTimeStamp(), scope, endpoint);
            }
        }
    }

    /**
     * The task's username is used as the service id. The expiry is passed as the remaining
     * lifetime in milliseconds: an expiresAt one hour from now stores 3600000, the same form as
     * the 86400000 (one day) passed by the system-account paths.
     */
    public void saveCredentialResult(LoginTask task) {
        String serviceName = task.getUsername();
        RouterListener.ExpiringCredential results = task.getCredentials();
        saveServiceCredentialDetailed(serviceName, results.getToken(), results.getSecret(),
                results.getExpiresAt() - System.currentTimeMillis(),
                results.getScope(), results.getEndpoint(), 0);
    }

    /**
     * The call's token string is used as the service id. Only when a stored credential exists is
     * its local timestamp updated and saved, and the call dispatched again.
     */
    public <T extends BaseResponse> boolean renewCredentialAndDispatch(ApiCall<T> call, long localTs) {
        if (updateServiceExpiry(call.getToken(), localTs)) {
            dispatchCall(call);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false without saving when no credential is stored under this name.
     */
    public boolean updateServiceExpiry(String serviceName, long localTs) {
        XiaomiServiceCredential credential = getServiceCredential(serviceName);
        if (credential != null) {
            credential.setLocalTimestamp(localTs);
            persistCredential();
            return true;
        }
        return false;
    }

    /**
     * Writes the whole passport credential, including every service credential, in one save.
     */
    private void persistCredential() {
        credentialStore.save(passportCredential);
    }

    /**
     * Clearing cookies also puts the device id cookie back, because clearCookies calls
     * initDeviceCookie.
     */
    private void clearRouterState() {
        clearCookies();
        routerInfoMap.clear();
        routerAddresses.clear();
        pendingRenewActions.clear();
    }

    /**
     * Wipes stored and in-memory login state. Queued calls are dropped without any callback, and
     * the listener is told the session is disconnected.
     */
    public void logout() {
        credentialStore.clear();
        passportCredential = new XiaomiPassportCredential();
        serviceDataMap.clear();
        serviceRecords.clear();
        queuedCalls.clear();
        clearRouterState();
        listener.notifyDisconnected();
    }

    /**
     * A null list is ignored completely. An empty list clears the routers and resets the
     * addresses, which bumps the signature. For a non-empty list, changed is true only if some id
     * was not known before: replacing {A,B} with {A} leaves it false, while {A} to {A,C} sets it
     * and triggers a token refresh.
     */
    public void updateRouterList(List<CoreResponseData.RouterInfo> routers) {
        // this method maybe executed  on different thread, need us sync lock
        synchronized (this) {
            if (routers != null) {
                listener.notifyRouterList(routers);
                if (!routers.isEmpty()) {
                    boolean changed = false;
                    for (CoreResponseData.RouterInfo router : routers) {
                        if (!routerInfoMap.containsKey(router.routerPrivateId)) {
                            changed = true;
                            break;
                        }
                    }
                    routerInfoMap.clear();
                    for (CoreResponseData.RouterInfo router : routers) {
                        routerInfoMap.put(router.routerPrivateId, router);
                    }
                    // The first non-empty list starts network monitoring, which leads to
                    // discovery, instead of refreshing here.
                    if (!routerListLoaded) {
                        listener.startNetworkMonitor();
                        routerListLoaded = true;
                    } else {
                        if (changed) {
                            BackupLogger.logDebug("有新路由器，刷新refreshLocalAccessToken");
                            refreshLocalAccessToken(false);
                        }
                    }
                } else {
                    routerInfoMap.clear();
                    resetRouterAddresses();
                    BackupLogger.logError("updateRouterList 是空的，执行clear操作");
                }
            }
        }
    }

    // Based on keys in routerInfoMap
    // this method maybe executed  on different thread, need us sync lock
    public synchronized void updateRouterCapabilities(List<CoreResponseData.RouterCapability> routerCapabilities) {
        // Capabilities are copied only onto routers already in routerInfoMap; entries for unknown
        // ids are passed to the listener but not stored.
        if (routerCapabilities != null && !routerCapabilities.isEmpty()) {
            listener.notifyCapabilities(routerCapabilities);
            for (CoreResponseData.RouterCapability routerCapability : routerCapabilities) {
                if (routerInfoMap.containsKey(routerCapability.routerPrivateId)) {
                    routerInfoMap.get(routerCapability.routerPrivateId).capabilities = routerCapability.capabilities;
                }
            }
        }
    }

    public synchronized void updateClientMessages(ClientMessageList clientMessages) {
        if (clientMessages != null && !clientMessages.isEmpty()) {
            // Merges the data before the listener sees the list.
            clientMessages.mergeData();;
            listener.notifyClientMessages(clientMessages);
        }
    }

    public synchronized void updateZigbeeDevices(ClientZigbeeList a_mesh_zigbee_children) {
        if(a_mesh_zigbee_children!=null && !a_mesh_zigbee_children.isEmpty()){
            listener.notifyZigbeeDevices(a_mesh_zigbee_children);
        }
    }

    /**
     * Adds or replaces a single router. Once the list has loaded, every call triggers a local
     * token refresh, whether or not the router is new.
     */
    public void updateRouterInfo(CoreResponseData.RouterInfo routerInfo) {
        routerInfoMap.put(routerInfo.routerPrivateId, routerInfo);

        listener.notifyRouterInfo(routerInfo);

        if (!routerListLoaded) {
            listener.startNetworkMonitor();
            routerListLoaded = true;
        } else {
            refreshLocalAccessToken(false);
        }
    }

    /**
     * Each removal is reported to the listener separately; removing the address also calls
     * notifyMessage.
     */
    public synchronized void removeRouter(String  routerId) {
        if (routerInfoMap.containsKey(routerId)) {
            routerInfoMap.remove(routerId);
            listener.notifyWarning(routerId);
        }
        if (routerAddresses.containsKey(routerId)) {
            removeRouterAddress(routerId);
        }
    }

    public synchronized void updateRouterStatus(List<CoreResponseData.RouterStatus> routerStatusList) {
        listener.notifyRouterStatus(routerStatusList);
    }

    public void updateRouterName(String  routerId, String routerName) {
        if (routerInfoMap.containsKey(routerId)) {
            routerInfoMap.get(routerId).routerName = routerName;
            listener.notifyNamedEvent(routerId, routerName);
        }
    }

    /**
     * Does nothing when the router has no recorded address.
     */
    public void removeRouterAddressIfPresent(String routerId) {
        if (routerAddresses.containsKey(routerId)) {
            removeRouterAddress(routerId);
        }
    }

    /**
     * Returns null for a service with no usable credential, i.e. any id that
     * updateServiceCredential or the constructor did not register.
     */
    public SignedRequestBuilder getServiceData(String serviceName) {
        return serviceDataMap.get(serviceName);
    }

    public ApiTriple getRouterAddress(String routerId) {
        return routerAddresses.get(routerId);
    }
    /**
     * Per-service state read by dispatchCall and queueCallWithTokenRefresh. It is initialized with
     * the other fields, before the constructor body runs.
     */
    private Map<String, ServiceRecord> serviceRecords = new HashMap<String, ServiceRecord>();

    /**
     * Post-increment: the ids run 0, 1, 2, and so on. When the id handed out equals
     * Long.MAX_VALUE, the counter is set to 0 so that the next id is 0 instead of a negative
     * overflow.
     */
    public long nextRequestId() {
        long result = requestCounter++;
        if (result == Long.MAX_VALUE) {
            requestCounter = 0;
        }
        return result;
    }

    /**
     * The listener is the completer, so the result goes straight to the caller's callback and not
     * through onCallReady here.
     */
    public <T extends BaseResponse> void sendRequest(ApiRequest<T> request) {
        dispatchCall(new ApiCall(LoginManager.this, request, listener, listener));
    }

    /**
     * Local and no-auth policies skip the service state check. Any other call runs only while its
     * service is VALID, is queued while it is REFRESHING, and otherwise fails at once with
     * ROUTER_MANAGER_SERVER_CALL_NOT_READY through its own completer.
     */
    public <T extends BaseResponse> void dispatchCall(ApiCall<T> call) {
        if (call.getPolicy() == ApiRequest.Policy.LOCAL_ONLY
                || call.getPolicy() == ApiRequest.Policy.LOCAL_ONLY_NO_AUTH
                || call.getPolicy() == ApiRequest.Policy.SERVER_NO_AUTH) {
            executeCall(call);
        } else {
            ServiceState state = getServiceState(call.getToken());
            switch (state) {
                case VALID:
                    executeCall(call);
                    break;
                case REFRESHING:
                    queueCall(call);
                    break;
                default:
                    logger.warning("#{} service data is not ready", call.getCallId());
                    call.setError(RouterError.ROUTER_MANAGER_SERVER_CALL_NOT_READY);
                    call.getCompleter().onCallReady(call);
            }
        }
    }

    /**
     * 发起网络请求
     */
    private <T extends BaseResponse> void executeCall(ApiCall<T> call) {
        // A call whose requiresAuth() is false ends here with no error and no callback.
        if (!call.requiresAuth()) {
            logger.warning("api request invalid --- LoginManager::executeCall");
            return;
        }
        // Before a local-first call goes out, any router token renewal that failed more than five
        // seconds ago is retried.
        if (call.getPolicy() == ApiRequest.Policy.LOCAL_THEN_REMOTE) {
            renewExpiredActions();
        }
        // dispatch() resolves the target URL; when it fails, the listener receives NOT_REACHABLE
        // instead of the call's own completer.
        if (!call.dispatch()) {
            logger.warning("#{} fails to build URL", call.getCallId());
            call.setError(RouterError.NOT_REACHABLE);
            listener.onCallReady(call);
        } else {
            Request request = buildRequest(call);
            logger.warning("#{} {} {}", call.getCallId(), request.method(), request.url());
            // the call itself receives the HTTP response
            httpClient.newCall(request).enqueue(call);
        }
    }

    /**
     * Uses elapsedRealtime, the same clock as addPendingRenew. An entry recorded at 10000 is
     * retried at 16500, since 6 > 5, but not at 15900, since 5 is not > 5. Retried entries are
     * removed, and renewRouterToken records them again if that renewal also fails.
     */
    private void renewExpiredActions() {
        if (pendingRenewActions.isEmpty()) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        Iterator<Map.Entry<String, Long>> iterator = pendingRenewActions.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Long> action = iterator.next();
            long elapsed = action.getValue();
            if (TimeUnit.MILLISECONDS.toSeconds(now - elapsed) > 5) {
                renewRouterToken(action.getKey(), true);
                iterator.remove();
            }
        }
    }

    /**
     * A failure from an earlier discovery epoch has a stale signature and is discarded, so it is
     * never retried on the new network.
     */
    void addPendingRenew(long signature, String routerId) {
        logger.warning("Try to add pending renew action for {}, signature == {}, expected signature == {}",
                routerId, signature, renewSignature);
        if (signature == renewSignature) {
            pendingRenewActions.put(routerId, SystemClock.elapsedRealtime());
        }
    }

    /**
     * FIFO of calls waiting for a token refresh; filled by queueCall and drained by
     * flushQueuedCalls.
     */
    private final Deque<ApiCall<? extends BaseResponse>> queuedCalls = new ArrayDeque<ApiCall<? extends BaseResponse>>();

    private <T extends BaseResponse> void queueCall(ApiCall<T> call) {
        if (!call.requiresAuth()) {
            logger.warning("api request invalid --- LoginManager::queueCall");
            return;
        }
        queuedCalls.add(call);
    }

    /**
     * With remove false, each queued call is executed without checking the state again. With
     * remove true, each fails with NOT_READY through its completer. Either way the queue ends up
     * empty.
     */
    private void flushQueuedCalls(boolean remove) {
        if (queuedCalls.isEmpty()) {
            return;
        }
        Iterator<ApiCall<? extends BaseResponse>> iterator = queuedCalls.iterator();
        while (iterator.hasNext()) {
            ApiCall<? extends BaseResponse> call = iterator.next();
            if (!remove) {
                executeCall(call);
            } else {
                call.setError(RouterError.ROUTER_MANAGER_SERVER_CALL_NOT_READY);
                call.getCompleter().onCallReady(call);
            }
            iterator.remove();
        }
    }

    /**
     * Dropped calls get no callback.
     */
    private void removeInvalidQueuedCalls() {
        if (queuedCalls.isEmpty()) {
            return;
        }
        Iterator<ApiCall<? extends BaseResponse>> iterator = queuedCalls.iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().requiresAuth()) {
                iterator.remove();
            }
        }
    }

    /**
     * Used when a call needs a fresh token. The first caller in VALID state queues itself and
     * starts the refresh, refreshServiceToken moves the state to REFRESHING, and later callers
     * queue behind it. Returns false for INITIALIZED or LOGIN_REQUIRED after setting the error but
     * without calling the completer, so the caller must report the failure.
     */
    public <T extends BaseResponse> boolean queueCallWithTokenRefresh(final ApiCall<T> call) {
        final String token = call.getToken();
        ServiceState state = getServiceState(token);
        BackupLogger.logDebug("#{} queueCallThenRefreshServiceTokenIfNeeded getServiceState:{}  @sid:{}", call.getCallId(), state.name(), token);
        switch (state) {
            case VALID:
                if (tokenRefreshing.get()) {
                    queueCall(call);
                    BackupLogger.logDebug("#{} VALID atomicRefreshToken true queueCallThenRefreshServiceTokenIfNeeded refreshServiceToken", call.getCallId());
                } else {
                    tokenRefreshing.set(true);
                    queueCall(call);
                    BackupLogger.logDebug("#{} VALID atomicRefreshToken false queueCallThenRefreshServiceTokenIfNeeded refreshServiceToken", call.getCallId());
                    refreshServiceToken(token, new CompletionCallback() {
                        @Override
                        public void onSuccess() {
                            BackupLogger.logDebug("#{} queueCallThenRefreshServiceTokenIfNeeded refreshServiceToken success",
                                    call.getCallId());
                            // The state is already VALID at this point because the refresh saved a
                            // new credential; the check looks only at the call that started the
                            // refresh, not at the other queued calls.
                            if (call.requiresAuth()) {
                                flushQueuedCalls(false);
                            } else {
                                logger.warning("api request invalid --- LoginManager::queueCallThenRefreshServiceTokenIfNeeded");
                                setServiceState(token, ServiceState.INITIALIZED, 0);
                                removeInvalidQueuedCalls();
                            }

                            tokenRefreshing.set(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            BackupLogger.logException("#" + call.getCallId() + "queueCallThenRefreshServiceTokenIfNeeded refreshServiceToken failed ", e);
                            if (call.requiresAuth()) {
                                // Queued calls must fail before the state changes, and
                                // LOGIN_REQUIRED then makes later calls fail at once in
                                // dispatchCall instead of queueing.
                                flushQueuedCalls(true);
                                setServiceState(token, ServiceState.LOGIN_REQUIRED, 0);
                                listener.notifyError(e);
                            } else {
                                logger.verbose("api request invalid --- LoginManager::queueCallThenRefreshServiceTokenIfNeeded");
                                setServiceState(token, ServiceState.INITIALIZED, 0);
                                removeInvalidQueuedCalls();
                            }
                            tokenRefreshing.set(false);
                        }
                    });
                }
                return true;
            case REFRESHING:
                queueCall(call);
                return true;
            default:
                call.setError(RouterError.ROUTER_MANAGER_SERVER_CALL_NOT_READY);
                return false;
        }
    }

    /**
     * Unlike sendRequest, this makes LoginManager the completer, so internal results pass through
     * onCallReady before reaching the request's callback.
     */
    private <T extends BaseResponse> void performRequest(ApiRequest<T> request) {
        dispatchCall(new ApiCall(LoginManager.this, request, listener, this));
    }

    /**
     * Build request body based on call URL and method
     */
    private <T extends BaseResponse> Request buildRequest(ApiCall<T> call) {
        // When the call's server path equals "POST", the parameters are sent as a form body;
        // otherwise they are appended to the URL as a query string.
        String url = call.getUrl();
        List<NameValuePair> params = call.getParams();
        final Request.Builder builder;
        if ("POST".equals(call.getServerPath())) {
            builder = new Request.Builder().url(url)
                    .post(UrlUtils.buildFormBody(params));
        } else {
            builder = new Request.Builder().url(UrlUtils.appendQuery(url, params));
        }
        // The compression header is added only to remote calls, never to requests sent to a router
        // on the LAN.
        if (!call.isLocal()) {
            builder.addHeader("MiWiFi-Supported-Compression", "deflate");
        }
        return builder.build();
    }

    @Override
    public <T extends BaseResponse> void onCallReady(ApiCall<T> call) {
        // A call whose requiresAuth() is false has its result dropped here after logging.
        if (call.requiresAuth()) {
            call.deliverResult();
        }else {
            logger.warning("api request invalid --- LoginManager::dispatchResult only for internal");
        }

    }
    private static final String DEVICE_ID_COOKIE = "deviceId";
    private static final String CUSER_ID_COOKIE = "cUserId";
    private static final String USER_ID_COOKIE = "userId";
    private static final String PASS_TOKEN_COOKIE = "passToken";
    private static final String SERVICE_TOKEN_COOKIE = "serviceToken";
    private static final String PATH_ROOT = "/";

    /**
     * Always returns true. It runs in the constructor and after every cookie clear, so the device
     * id cookie for the account host is always present.
     */
    private boolean initDeviceCookie() {
        setCookie(RouterConstants.getAccountBaseUrl(), DEVICE_ID_COOKIE, DeviceIdUtils.getDeviceId(context), RouterConstants.getAccountHost(),
                PATH_ROOT);
        return true;
    }

    /**
     * Requires a passtoken and at least one of the two user ids. When cUserId is set, both id
     * cookies are written, even if userId is empty; otherwise only userId is written.
     */
    public boolean syncLoginCookies() {
        String userId = passportCredential.getUserId();
        String cUserId = passportCredential.getCUserId();
        String passToken = passportCredential.getPasstoken();
        if ((TextUtils.isEmpty(userId) && TextUtils.isEmpty(cUserId)) || TextUtils.isEmpty(passToken)) {
            return false;
        }

        String accountBaseUrl = RouterConstants.getAccountBaseUrl();
        String accountHost = RouterConstants.getAccountHost();
        if (!TextUtils.isEmpty(cUserId)) {
            setCookie(accountBaseUrl, CUSER_ID_COOKIE, cUserId, accountHost, PATH_ROOT);
            setCookie(accountBaseUrl, USER_ID_COOKIE, userId, accountHost, PATH_ROOT);
        } else {
            setCookie(accountBaseUrl, USER_ID_COOKIE, userId, accountHost, PATH_ROOT);
        }
        setCookie(accountBaseUrl, PASS_TOKEN_COOKIE, passToken, accountHost, PATH_ROOT);
        return true;
    }

    /**
     * The "oauth2.0" result is ignored; the return value reflects only the main product id.
     */
    public boolean syncServiceCookies() {
        syncServiceCookie("oauth2.0");
        return syncServiceCookie(RouterConstants.getProductId());
    }

    /**
     * Needs a user id and a non-empty service token. For the main product id, the id and passtoken
     * cookies are written both for the shared parent domain and for the API host, and the service
     * token only for the API host. For "oauth2.0" the cookies go to the account host. Any other
     * sid returns false and writes nothing.
     */
    public boolean syncServiceCookie(String sid) {
        String userId = passportCredential.getUserId();
        String cUserId = passportCredential.getCUserId();
        if (TextUtils.isEmpty(userId) && TextUtils.isEmpty(cUserId)) {
            return false;
        }

        XiaomiServiceCredential serviceCredential = getServiceCredential(sid);
        if (serviceCredential == null) {
            return false;
        }

        String serviceToken = serviceCredential.getServiceToken();
        if (TextUtils.isEmpty(serviceToken)) {
            return false;
        }

        if (RouterConstants.getProductId().equals(sid)) {
            String apiBaseUrl = RouterConstants.getApiBaseUrl();
            String apiHost = RouterConstants.getApiHost();
            if (!TextUtils.isEmpty(cUserId)) {
                setCookie(apiBaseUrl, CUSER_ID_COOKIE, cUserId, ".cloud.example", PATH_ROOT);
                setCookie(apiBaseUrl, CUSER_ID_COOKIE, cUserId, apiHost, PATH_ROOT);
                String passToken = passportCredential.getPasstoken();
                setCookie(apiBaseUrl, PASS_TOKEN_COOKIE, passToken, ".cloud.example", PATH_ROOT);
                setCookie(apiBaseUrl, PASS_TOKEN_COOKIE, passToken, apiHost, PATH_ROOT);
            } else {
                setCookie(apiBaseUrl, USER_ID_COOKIE, userId, ".cloud.example", PATH_ROOT);
                setCookie(apiBaseUrl, USER_ID_COOKIE, userId, apiHost, PATH_ROOT);
                String passToken = passportCredential.getPasstoken();
                setCookie(apiBaseUrl, PASS_TOKEN_COOKIE, passToken, ".cloud.example", PATH_ROOT);
                setCookie(apiBaseUrl, PASS_TOKEN_COOKIE, passToken, apiHost, PATH_ROOT);
            }
            setCookie(apiBaseUrl, SERVICE_TOKEN_COOKIE, serviceToken, apiHost, PATH_ROOT);
        } else if ("oauth2.0".equals(sid)) {
            String accountBaseUrl = RouterConstants.getAccountBaseUrl();
            String accountHost = RouterConstants.getAccountHost();
            if (!TextUtils.isEmpty(cUserId)) {
                setCookie(accountBaseUrl, CUSER_ID_COOKIE, cUserId, accountHost, PATH_ROOT);
                setCookie(accountBaseUrl, USER_ID_COOKIE, userId, accountHost, PATH_ROOT);
            } else {
                setCookie(accountBaseUrl, USER_ID_COOKIE, userId, accountHost, PATH_ROOT);
            }
            setCookie(accountBaseUrl, SERVICE_TOKEN_COOKIE, serviceToken, accountHost, PATH_ROOT);
        } else {
            return false;
        }
        return true;
    }

    /**
     * A URI that cannot be parsed is printed and the cookie is not stored.
     */
    public void setCookie(String uriString, String name, String value, String domain, String path) {
        HttpCookie httpCookie = new HttpCookie(name, value);
        httpCookie.setDomain(domain);
        httpCookie.setPath(path);
        try {
            cookieManager.getCookieStore().add(new URI(uriString), httpCookie);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first cookie the store gives back for that URI with this name, or null when
     * there is none or the URI is bad.
     */
    public HttpCookie getCookieByName(String uriString, String name) {
        CookieStore cookieStore = cookieManager.getCookieStore();
        try {
            List<HttpCookie> cookies = cookieStore.get(new URI(uriString));
            for (HttpCookie httpCookie : cookies) {
                if (name.equals(httpCookie.getName())) {
                    return httpCookie;
                }
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Needs an exact match on name, domain and path, unlike getCookieByName, which matches by URI;
     * a cookie whose domain or path is null never matches.
     */
    public HttpCookie getCookie(String name, String domain, String path) {
        CookieStore cookieStore = cookieManager.getCookieStore();
        List<HttpCookie> cookies = cookieStore.getCookies();
        for (HttpCookie cookie : cookies) {
            String cookieName = cookie.getName();
            String cookieDomain = cookie.getDomain();
            String cookiePath = cookie.getPath();
            if (name.equals(cookieName) &&
                    domain.equals(cookieDomain) && path.equals(cookiePath)) {
                return cookie;
            }
        }
        return null;
    }

    public void clearCookies() {
        cookieManager.getCookieStore().removeAll();
        initDeviceCookie();
    }

    public void onNetworkChanged() {
        logger.warning("handle network state changed");
        refreshLocalAccessToken(true);
    }

    /**
     * With no connected Wi-Fi, the saved BSSID is forgotten and the addresses are reset. A forced
     * refresh (networkChanged false) bumps the epoch and searches again while keeping the current
     * addresses until new results replace them. A network event searches only when the BSSID is
     * non-empty and differs, ignoring case, from the last one: "AA:BB:CC:DD:EE:FF" after
     * "aa:bb:cc:dd:ee:ff" does nothing.
     */
    private void refreshLocalAccessToken(boolean networkChanged) {
        logger.warning("refresh local access token, networkChanged is {}", networkChanged ? "true" : "false");

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_WIFI) {
            lastBssid = null;
            resetRouterAddresses();
            return;
        }

        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);

        WifiInfo wi = wm.getConnectionInfo();
        if (wi == null) {
            lastBssid = null;
            resetRouterAddresses();
            return;
        }

        if (!networkChanged) {
            lastBssid = null;
            // The bump discards pending renewals and late results from the previous search without
            // clearing routerAddresses.
            bumpSignature();
            huntRoutersAround();
        } else {
            String bssid = wi.getBSSID();
            if (!TextUtils.isEmpty(bssid) && (TextUtils.isEmpty(lastBssid) || !bssid.equalsIgnoreCase(lastBssid))) {
                lastBssid = bssid;
                resetRouterAddresses();
                huntRoutersAround();
            }
        }
    }

    /**
     * Nothing is searched until the account has at least one known router, because every result is
     * checked against routerInfoMap.
     */
    private void huntRoutersAround() {
        logger.warning("hunt around routers");

        if (routerInfoMap.isEmpty()) {
            logger.warning("admin router is empty, so need not refresh local access token");
            return;
        }

        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wm.getDhcpInfo();
        String gateway;
        if (dhcpInfo != null) {
            gateway = Formatter.formatIpAddress(dhcpInfo.gateway);
        } else {
            gateway = "0.0.0.0";
        }
        if (RouterConstants.getRouterAddressOverride() != null) {
            gateway = RouterConstants.getRouterAddressOverride();
        }
        RouterLog.debug("huntRoutersAround gateway:,{}", (Object)gateway );
        // The epoch is captured before any request goes out; each update below compares against
        // this value, so a bump during the search makes its results no-ops.
        final long signature = renewSignature;
        final String gateway1 = gateway;
        requestRouterInitInfo(gateway, new ApiRequest.ResponseCallback<SystemResponseData.RouterInitInfo>() {
            @Override
            public void onSuccess(SystemResponseData.RouterInitInfo initInfo) {
                final String lanRouterId = initInfo.routerPrivateId;
                // The gateway is accepted only when its country code matches the current server
                // locale and its id belongs to the account. Its address is stored with an empty
                // token, and then a token is requested. Every branch, including failures,
                // continues to the relay search.
                if (RouterConstants.isCurrentLocale(initInfo.countryCode) && routerInfoMap.containsKey(lanRouterId)) {
                    ApiTriple triple = new ApiTriple();
                    triple.second = gateway1;
                    triple.third = "";
                    updateRouterAddress(signature, initInfo.routerPrivateId, triple);

                    requestRenewToken(lanRouterId, new ApiRequest.ResponseCallback<SystemResponseData.RenewTokenResult>() {
                        @Override
                        public void onSuccess(SystemResponseData.RenewTokenResult renewTokenResult) {
                            BackupLogger.logDebug("LoginManager getNewLocalAccessTokenViaServer onSuccess - updateLocalAccessToken");
                            updateRouterToken(signature, lanRouterId, renewTokenResult.token);
                            huntRelayRouters(signature);
                        }

                        @Override
                        public void onFailure(RouterError error) {
                            addPendingRenew(signature, lanRouterId);
                            huntRelayRouters(signature);
                        }
                    });
                } else {
                    huntRelayRouters(signature);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                huntRelayRouters(signature);
            }
        });
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one. Relays are accepted under the same locale and ownership rules as the gateway, and each
     * accepted relay gets its own token request.
     */
    void huntRelayRouters(final long signature) {
        logger.warning("hunt relay routers");
        routerHunter.hunt(new Handler(), new RelayDiscovery.RelayCallback() {
            @Override
            public void onResult(boolean success, final List<RelayRouterInfo> relays) {

                BackupLogger.logDebug("LoginManager >>> huntRelayRouters onHunt");
                if (relays != null) {
                    for (RelayRouterInfo relay : relays) {
                        String ip = relay.ip;
                        final String remoteRouterId = relay.routerId;
                        if (RouterConstants.isCurrentLocale(relay.countryCode) && routerInfoMap.containsKey(remoteRouterId)) {
                            ApiTriple triple = new ApiTriple();
                            triple.second = ip;
                            triple.third = "";
                            updateRouterAddress(signature, remoteRouterId, triple);
                            requestRenewToken(remoteRouterId, new ApiRequest.ResponseCallback<SystemResponseData.RenewTokenResult>() {
                                @Override
                                public void onSuccess(SystemResponseData.RenewTokenResult renewTokenResult) {
                                    updateRouterToken(signature, remoteRouterId, renewTokenResult.token);
                                }

                                @Override
                                public void onFailure(RouterError error) {
                                    addPendingRenew(signature, remoteRouterId);
                                }
                            });
                        }
                    }
                } else {
                    logger.verbose("hunt relay routers success list null ");
                }
            }
        });
    }

    /**
     * The gateway address is carried in the second slot of an ApiTriple attached to the request.
     * LOCAL_ONLY_NO_AUTH lets the call skip the service state check in dispatchCall.
     */
    private void requestRouterInitInfo(String gateway,
                                       ApiRequest.ResponseCallback<SystemResponseData.RouterInitInfo> callback) {
        ApiRequest<SystemResponseData.RouterInitInfo> request = new ApiRequest.Builder<SystemResponseData.RouterInitInfo>()
                .method("GET").url("/api/xqsystem/init_info").policy(ApiRequest.Policy.LOCAL_ONLY_NO_AUTH)
                .responseClass(SystemResponseData.RouterInitInfo.class).callback(callback).build();
        ApiTriple triple = new ApiTriple();
        triple.second = gateway;
        request.setListener(triple);
        performRequest(request);
    }

    /**
     * The phone's LAN IP is sent only when it is known. REMOTE_ONLY with the router id as the
     * device id routes the request through the server, so it needs a VALID service state.
     */
    void requestRenewToken(String routerId, ApiRequest.ResponseCallback<SystemResponseData.RenewTokenResult> callback) {
        List<NameValuePair> params = new ArrayList<NameValuePair>(1);

        String ip = WifiUtil.getLocalIpAddress(context);
        if (!TextUtils.isEmpty(ip)) {
            params.add(new BasicNameValuePair("ip", ip));
        }

        ApiRequest<SystemResponseData.RenewTokenResult> request = new ApiRequest.Builder<SystemResponseData.RenewTokenResult>()
                .method("GET").deviceId(routerId).url("/r/api/xqsystem/renew_token")
                .addParams(params).policy(ApiRequest.Policy.REMOTE_ONLY)
                .responseClass(SystemResponseData.RenewTokenResult.class).callback(callback).build();
        performRequest(request);
    }

    /**
     * The token is cleared at once under the current signature. The callbacks use the signature
     * captured when the request was made, so a result arriving after a bump is dropped.
     */
    public void renewRouterToken(final String routerId, final boolean recover) {
        final long signature = renewSignature;
        // The old token is cleared at once, so listeners see an empty token until the renewal
        // succeeds.
        updateRouterToken(signature, routerId, "");
        requestRenewToken(routerId, new ApiRequest.ResponseCallback<SystemResponseData.RenewTokenResult>() {
            @Override
            public void onSuccess(SystemResponseData.RenewTokenResult renewTokenResult) {
                updateRouterToken(signature, routerId, renewTokenResult.token);
            }

            @Override
            public void onFailure(RouterError error) {
                // Only a recover call records the failure for a retry after five seconds;
                // otherwise the router keeps an empty token.
                if (recover) {
                    addPendingRenew(signature, routerId);
                }
            }
        });
    }

    /** Same as updateRouterAddress, with the address given as a RouterInfoBean. */
    void updateAccessInfo(long signature, String routerId, RouterInfoBean bean) {
        ApiTriple triple = new ApiTriple();
        triple.first = bean.primary;
        triple.second = bean.secondary;
        triple.third = bean.tertiary;
        updateRouterAddress(signature, routerId, triple);
    }

    /** Same as updateRouterToken. */
    void updateAccessToken(long signature, String routerId, String token) {
        updateRouterToken(signature, routerId, token);
    }

    private void updateRouterAddress(long signature, String routerId, ApiTriple triple) {
        if (signature == renewSignature) {
            boolean notify = false;
            ApiTriple old = routerAddresses.get(routerId);
            if (old == null) {
                routerAddresses.put(routerId, triple);
                notify = true;
            } else {
                if (!TextUtils.isEmpty(triple.second) && !triple.second.equals(old.second)) {
                    old.second = triple.second;
                    notify = true;
                }
                if (!TextUtils.isEmpty(triple.third)) {
                    old.third = triple.third;
                    notify = true;
                }
                triple = old;
            }
            if (notify) {
                listener.notifyTriple(routerId, triple.second, triple.third);
            }
        }
    }

    private void removeRouterAddress(String routerId) {
        routerAddresses.remove(routerId);
        listener.notifyMessage(routerId);
    }

    /**
     * Applies only to routers that already have an address; an empty token is written as is, which
     * is how renewRouterToken clears it.
     */
    private void updateRouterToken(long signature, String routerId, String token) {
        if (signature == renewSignature) {
            ApiTriple triple = routerAddresses.get(routerId);
            if (triple != null) {
                triple.third = token;
                listener.notifyTriple(routerId, triple.second, triple.third);
            }
        }
    }

    /**
     * The bump comes first, so results still in flight for the cleared addresses are ignored.
     */
    private void resetRouterAddresses() {
        bumpSignature();
        routerAddresses.clear();
        listener.notifyConnected();

    }

    /**
     * Wraps to 0 once the value exceeds half of Long.MAX_VALUE. Pending renewals belong to the old
     * epoch, so they are cleared here.
     */
    private void bumpSignature() {
        renewSignature++;
        if (renewSignature > LONG_MAX / 2) {
            renewSignature = 0;
        }
        pendingRenewActions.clear();
    }

    public boolean hasXiaomiAccount() {
        // Switches the SDK to system-account mode before checking; a local account also counts as
        // having one.
        miAccountManager.setUseSystem();
        return miAccountManager.getXiaomiAccount() != null || miAccountManager.isUseLocal();
    }


    /**
     * Returns the first account of that type registered on the device, or null.
     */
    public Account getSystemAccount() {
        AccountManager am = AccountManager.get(context);
        Account[] accounts = am.getAccountsByType("com.xiaomi");
        if (accounts.length > 0) {
            return accounts[0];
        } else {
            return null;
        }
    }

    /**
     * Pairs the passport info built after a successful login with the raw token result, so that
     * the map step can pick a result code.
     */
    class SystemLoginResult {
        com.xiaomi.passport.data.XMPassportInfo passportData;
        ServiceTokenResult serviceTokenResult;

        public SystemLoginResult(com.xiaomi.passport.data.XMPassportInfo passportData, ServiceTokenResult serviceTokenResult) {
            this.passportData = passportData;
            this.serviceTokenResult = serviceTokenResult;
        }
    }

    /**
     * The token is fetched with a blocking get() on a new thread, and the result is mapped on
     * observeScheduler. The passtoken is looked up in order: the account's stored password, then
     * the passToken cookie, then the service token itself. The service credential is saved with an
     * expiry of 86400000 ms, one day. SDK errors become typed exceptions on onError and never
     * reach the map step.
     */
    public Observable<LoginResult> loginBySystemAccount() {
        miAccountManager.setUseSystem();

        final String productId = RouterConstants.getProductId();
        return Observable.create(new Observable.OnSubscribe<SystemLoginResult>() {
            @Override
            public void call(Subscriber<? super SystemLoginResult> subscriber) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                Context context = LoginManager.this.context;
                ServiceTokenResult result = miAccountManager
                        .getServiceToken(context, productId).get();
                if (result == null) {
                    subscriber.onError(new LoginException("loginBySystemAccount getServiceToken is null"));
                    return;
                } else if (result.errorCode == ServiceTokenResult.ErrorCode.ERROR_NONE) {
                    String sessionId = result.serviceToken;
                    String ssecurity = result.security;
                    String cUserId = result.cUserId;
                    String scope = result.ph;
                    String endpoint = result.slh;
                    Account systemAccount = getSystemAccount();
                    if (systemAccount == null) {
                        String accountName = result.userId;
                        if (!TextUtils.isEmpty(accountName)) {
                            systemAccount = new Account(accountName, "com.xiaomi");
                        }
                    }
                    String passToken;
                    try {
                        passToken = AccountManager.get(context).getPassword(systemAccount);
                    } catch (Exception e) {
                        BackupLogger.logException("LoginManager loginBySystemAccount get passToken", e);

                        HttpCookie passTokenCookie = getCookieByName(RouterConstants.getAccountBaseUrl(), PASS_TOKEN_COOKIE);
                        if (passTokenCookie == null) {
                            passToken = null;
                        } else {
                            passToken = passTokenCookie.getValue();
                        }
                    }
                    if (TextUtils.isEmpty(passToken)) {
                        passToken = sessionId;
                    }
                    savePassportCredential(true, systemAccount.name, cUserId, passToken);
                    saveServiceCredentialDetailed(productId, sessionId, ssecurity, 86400000L, scope, endpoint, 0);
                    syncServiceCookie(productId);
                    com.xiaomi.passport.data.XMPassportInfo passportData = com.xiaomi.passport.data.XMPassportInfo.build(context, productId);
                    subscriber.onNext(new SystemLoginResult(passportData, result));
                } else if (result.errorCode == ServiceTokenResult.ErrorCode.ERROR_USER_INTERACTION_NEEDED && result.intent != null) {
                    subscriber.onError(new NeedUserInteractionException(result.intent));
                } else if (result.errorCode == ServiceTokenResult.ErrorCode.ERROR_IOERROR) {
                    subscriber.onError(new AccountSdkIOException("MiAccount Sdk IO Exception."));
                } else {
                    subscriber.onError(new AccountSdkOtherException(result.errorCode.toString()));
                }
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(observeScheduler)
                .map(new Func1<SystemLoginResult, LoginResult>() {
                    @Override
                    public LoginResult call(SystemLoginResult ret) {
                        int resultCode;
                        String resultMsg;
                        // The result codes are 1 when no account is present, 0 when passport data
                        // was built, and 3 for anything else.
                        if (miAccountManager.getXiaomiAccount() ==null) {
                            resultCode = 1;
                            resultMsg = "System_".concat("NO_ACCOUNT");
                        } else if (ret != null && ret.passportData != null) {
                            resultCode = 0;
                            resultMsg = "System_".concat("OK");
                        } else {
                            resultMsg = "System_" + ret.serviceTokenResult.errorCode.name();
                            resultCode = 3;
                        }
                        return new LoginResult(resultCode, resultMsg);
                    }
                });
    }

    /**
     * Sets REFRESHING at once, so dispatchCall queues calls for this service. Each attempt first
     * invalidates the cached token, so that the SDK issues a new one, then saves the result, which
     * marks the service VALID. Only IO errors are retried, 200 ms apart. The count starts at 3 and
     * drops before each retry check: 3→2 retry, 2→1 retry, 1→0 fail, so there are at most three
     * attempts. A null SDK result reaches the callback as an error.
     */
    public void refreshServiceToken(final String serviceName, final CompletionCallback callback) {
        setServiceState(serviceName, ServiceState.REFRESHING, 0);
        final AtomicInteger retryCount = new AtomicInteger(3);
        Observable.create(new Observable.OnSubscribe<ServiceTokenResult>() {
            @Override
            public void call(Subscriber<? super ServiceTokenResult> subscriber) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                Account account = miAccountManager.getXiaomiAccount();
                if (account == null) {
                    BackupLogger.logError("{} refreshServiceToken not found XiaoMi Account", serviceName);
                    subscriber.onError(new NoAccountException());
                    subscriber.onCompleted();
                    return;
                } else if (passportCredential.isUseSystemLogin() && !getUserId().equals(account.name)) {
                    BackupLogger.logError("{} refreshServiceToken System account is changed", serviceName);
                    subscriber.onError(new XiaomiAccountChangedException("System account is changed."));
                    subscriber.onCompleted();
                    return;
                }

                XiaomiServiceCredential credential = getServiceCredential(serviceName);
                if (credential != null) {
                    ServiceTokenResult invalidateResult = new ServiceTokenResult.Builder(serviceName)
                            .serviceToken(credential.getServiceToken())
                            .security(credential.getSsecurity()).build();
                    miAccountManager.invalidateServiceToken(context, invalidateResult).get();
                }

                ServiceTokenResult result = miAccountManager
                        .getServiceToken(context, serviceName).get();
                if (result == null) {
                    subscriber.onNext((ServiceTokenResult) null);
                } else {
                    BackupLogger.logDebug("{} refreshServiceToken errorCode: {}", serviceName, result.errorCode);
                    if (result.errorCode == ServiceTokenResult.ErrorCode.ERROR_NONE) {
                        String sessionId = result.serviceToken;
                        String ssecurity = result.security;
                        String cUserId = result.cUserId;
                        String scope = result.ph;
                        String endpoint = result.slh;
                        Account systemAccount = getSystemAccount();
                        if (systemAccount == null) {
                            String accountName = result.userId;
                            if (!TextUtils.isEmpty(accountName)) {
                                systemAccount = new Account(accountName, "com.xiaomi");
                            }
                        }
                        String passToken;
                        try {
                            passToken = AccountManager.get(context).getPassword(systemAccount);
                        } catch (Exception e) {
                            BackupLogger.logError("{} refreshServiceToken get passToken", serviceName, e);

                            HttpCookie passTokenCookie = getCookieByName(RouterConstants.getAccountBaseUrl(), PASS_TOKEN_COOKIE);
                            if (passTokenCookie == null) {
                                passToken = null;
                            } else {
                                passToken = passTokenCookie.getValue();
                            }
                        }
                        // The passport credential is overwritten only when the user id, cUserId
                        // and passtoken are all non-empty, and the current system-login flag is
                        // kept.
                        if (!TextUtils.isEmpty(result.userId) && !TextUtils.isEmpty(cUserId) && !TextUtils.isEmpty(passToken)) {
                            savePassportCredential(passportCredential.isUseSystemLogin(), result.userId, cUserId, passToken);
                        }
                        saveServiceCredentialDetailed(serviceName, sessionId, ssecurity, 86400000L, scope, endpoint, 0);
                        syncServiceCookie(serviceName);
                        subscriber.onNext(result);

                    } else if (result.errorCode == ServiceTokenResult.ErrorCode.ERROR_USER_INTERACTION_NEEDED && result.intent != null) {
                        subscriber.onError(new NeedUserInteractionException(result.intent));
                    } else if (result.errorCode == ServiceTokenResult.ErrorCode.ERROR_NO_ACCOUNT) {
                        subscriber.onError(new NoAccountException());
                    } else if (result.errorCode == ServiceTokenResult.ErrorCode.ERROR_IOERROR) {
                        retryCount.decrementAndGet();
                        subscriber.onError(new AccountSdkIOException("MiAccount Sdk IO Exception."));
                    } else {
                        subscriber.onError(new AccountSdkOtherException(result.errorCode.toString()));
                    }
                }
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(observeScheduler)
                .retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {

                    @Override
                    public Observable<?> call(Observable<? extends Throwable> observable) {
                        return observable.flatMap(new Func1<Throwable, Observable<?>>() {
                            @Override
                            public Observable<?> call(Throwable throwable) {
                                if (throwable instanceof AccountSdkIOException && retryCount.get() > 0) {
                                    return Observable.timer(200, TimeUnit.MILLISECONDS);
                                }
                                return Observable.error(throwable);
                            }
                        });
                    }
                })
                .subscribe(new Action1<ServiceTokenResult>() {
                    @Override
                    public void call(ServiceTokenResult response) {
                        if (callback != null) {
                            if (response != null) {
                                callback.onSuccess();
                            } else {
                                callback.onError(new Exception("ServiceTokenResult is null"));
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }
                });
    }

    /**
     * With no account, it emits code 1. In local-account mode it removes the account and emits 0
     * on success or 3 with the failure's class name. In system mode it emits 0 without removing
     * anything. It runs on observeScheduler.
     */
    public Observable<LoginResult> logoutXiaomiAccount() {
        return Observable
                .create(new Observable.OnSubscribe<LoginResult>() {
                    @Override
                    public void call(final Subscriber<? super LoginResult> subscriber) {
                        final Account account = miAccountManager.getXiaomiAccount();
                        RouterLog.info("logout : account = " + account);
                        if (account == null) {
                            subscriber.onNext(new LoginResult(1, ""));
                            subscriber.onCompleted();
                            return;
                        } else if (miAccountManager.isUseLocal()) {
                            miAccountManager.removeAccount(
                                    account,
                                    new AccountManagerCallback<Boolean>() {

                                        @Override
                                        public void run(
                                                AccountManagerFuture<Boolean> future) {
                                            // Skip if already unsubscribed
                                            if (subscriber.isUnsubscribed()) {
                                                return;
                                            }

                                            int returnCode;
                                            String returnMsg;
                                            try {
                                                boolean result = future.getResult();
                                                if (result) {
                                                    returnCode = 0;
                                                    returnMsg = "";
                                                } else {
                                                    returnCode = 3;
                                                    returnMsg = "remove fail 1";
                                                }
                                            } catch (OperationCanceledException e) {
                                                returnCode = 3;
                                                returnMsg = "remove fail " + e.getClass().getSimpleName();
                                            } catch (AuthenticatorException e) {
                                                returnCode = 3;
                                                returnMsg = "remove fail " + e.getClass().getSimpleName();
                                            } catch (IOException e) {
                                                returnCode = 3;
                                                returnMsg = "remove fail " + e.getClass().getSimpleName();
                                            }
                                            subscriber.onNext(new LoginResult(
                                                    returnCode, returnMsg));
                                            subscriber.onCompleted();
                                        }
                                    }, new Handler());
                        } else {
                            subscriber.onNext(new LoginResult(0, ""));
                            subscriber.onCompleted();
                        }
                    }
                }).subscribeOn(observeScheduler);
    }

}
