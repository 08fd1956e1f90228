/*
 * Runs the router API client as a process-wide singleton; init may run once and is the only call
 * that sets the logger and listener. The constructor builds an OkHttp client that stamps each
 * request with the app's User-Agent and the cookies held by the login manager. Login steps, API
 * enqueues, logout, locale switches and network checks are posted to a background HandlerThread,
 * where they are handed to LoginManager. A main-thread handler delivers the results back to
 * callers. Generic and common requests go straight to an HTTP client and hop to the main thread
 * only to deliver.
 */
package com.xiaomi.router.common.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.xiaomi.router.account.login.LoginResult;
import com.xiaomi.router.common.api.internal.LoginManager;
import com.xiaomi.router.common.api.internal.call.ApiCall;
import com.xiaomi.router.common.api.internal.call.ApiCallCompleter;
import com.xiaomi.router.common.api.internal.call.ApiCallListener;
import com.xiaomi.router.common.api.internal.call.CommonCall;
import com.xiaomi.router.common.api.internal.call.CommonCallResultDelivery;
import com.xiaomi.router.common.api.internal.call.RequestCall;
import com.xiaomi.router.common.api.internal.call.RequestListener;
import com.xiaomi.router.common.api.internal.discovery.RelayDiscovery;
import com.xiaomi.router.common.api.internal.model.AsyncCallResult;
import com.xiaomi.router.common.api.internal.model.LoginMetaData;
import com.xiaomi.router.common.api.internal.task.BasePassportLoginTask;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.device.ClientMessageList;
import com.xiaomi.router.common.api.model.device.ClientZigbeeList;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.CallbackRequest;
import com.xiaomi.router.common.api.request.CommonRequest;
import com.xiaomi.router.common.api.request.GenericRequest;
import com.xiaomi.router.common.api.util.api.DataCenterApi;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.debug.DebugFlags;
import com.xiaomi.router.common.util.PreferenceUtil;

import java.io.IOException;
import java.net.HttpCookie;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class RouterManager implements ApiCallListener, ApiCallCompleter {

    /**
     * Applied to connect, read and write on both the OkHttp 3 client and the legacy client.
     */
    public static final int DEFAULT_TIMEOUT_SECONDS = 30;

    /**
     * MSG_POST_RESPONSE, MSG_API_RESULT, MSG_LOGIN_RESULT and MSG_COMMON_RESULT go to mainHandler;
     * every other code goes to workerHandler. Each handler handles only its own set.
     */
    private static final int MSG_SET_LOCALE = 1;
    private static final int MSG_POST_REQUEST = 2;
    private static final int MSG_POST_RESPONSE = 3;
    private static final int MSG_ENQUEUE_LOGIN = 4;
    private static final int MSG_LOGIN_PROGRESS = 5;
    private static final int MSG_LOGIN_RESULT = 6;
    private static final int MSG_LOGOUT = 7;
    private static final int MSG_API_ENQUEUE = 11;
    private static final int MSG_API_RESPONSE = 12;
    private static final int MSG_API_RESULT = 13;
    private static final int MSG_COMMON_RESULT = 14;
    private static final int MSG_TASK = 21;
    private static final int MSG_NETWORK_CHECK = 31;
    private static final int MSG_AIRPLANE_MODE = 32;

    /**
     * Carried in arg1 of MSG_AIRPLANE_MODE, because a Message's int fields hold no boolean.
     */
    private static final int STATE_OFF = 0;
    private static final int STATE_ON = 1;

    /**
     * Set by init, which throws if it is already true.
     */
    private static boolean initialized = false;

    /**
     * Volatile so that the unsynchronized first check in createInstance sees a fully built
     * instance.
     */
    private static volatile RouterManager sInstance;

    /**
     * Runs on the worker looper, and is shared with LoginManager so that its Rx work and the
     * worker's messages run on the same thread.
     */
    private Scheduler scheduler;

    private final LoginManager loginManager;

    private final RelayDiscovery localStore;

    private final Context context;

    private final Handler workerHandler;

    /**
     * Runs on the main looper and delivers results to callers; an unknown code throws here,
     * whereas the worker handler ignores it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_POST_RESPONSE: {
                    // The layout is { result, callback }, as built by postResult.
                    Object[] args = (Object[]) msg.obj;
                    CallbackRequest.LoginCallback callback = (CallbackRequest.LoginCallback) args[1];
                    loginManager.deliverAutoLoginResult(args[0], callback);
                    break;
                }
                case MSG_API_RESULT:
                    ApiCall api = (ApiCall) msg.obj;
                    api.deliverResult();
                    break;

                case MSG_LOGIN_RESULT:
                    // The layout is { result, task }, as built by postLoginResult.
                    Object[] ret = (Object[]) msg.obj;
                    LoginMetaData.LoginResult result = (LoginMetaData.LoginResult) ret[0];
                    BasePassportLoginTask task = (BasePassportLoginTask) ret[1];
                    loginManager.completeLoginResult(result, task);
                    break;

                case MSG_COMMON_RESULT:
                    RequestCall request = (RequestCall) msg.obj;
                    request.deliver();
                    break;

                default:
                    throw new AssertionError("Unknown handler message received: " + msg.what);
            }
        }
    };

    /**
     * Kept after the client is built: LoginManager receives it, getClientBuilder exposes it, and
     * rebuildHttpClient builds a new client from it.
     */
    private OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

    private OkHttpClient httpClient;

    /** Carries CommonRequest calls, which are written against OkHttp 2. */
    private com.squareup.okhttp.OkHttpClient legacyHttpClient;

    private final NetworkReceiver networkReceiver;

    private RouterListener listener;
    private Logger2 logger;


    /**
     * Like every notify method below, this forwards only when a listener is set, so events that
     * arrive before init has set one are dropped.
     */
    public void notifyStatus(boolean connected, String hostname, String localIp, String proxyIp) {
        if (listener != null) {
            listener.onStatusChanged(connected, hostname, localIp, proxyIp);
        }
    }

    public void notifyPair(String clientIp, String location) {
        if (listener != null) {
            listener.onPair(clientIp, location);
        }
    }

    public void notifyTimedEvent(String clientIp, String domain, long startTime) {
        if (listener != null) {
            listener.onTimedEvent(clientIp, domain, startTime);
        }
    }

    public void notifyDetailedEvent(String clientIp, String domain, String category, long startTime, String host, String url) {
        if (listener != null) {
            listener.onDetailedEvent(clientIp, domain, category, startTime, host, url);
        }
    }

    public void notifyRouterList(List<CoreResponseData.RouterInfo> routers) {
        if (listener != null) {
            listener.onRouterList(routers);
        }
    }

    public void notifyCapabilities(List<CoreResponseData.RouterCapability> capabilities) {
        if (listener != null) {
            listener.onCapabilities(capabilities);
        }
    }

    public void notifyClientMessages(ClientMessageList messages) {
        if (listener != null) {
            listener.onClientMessages(messages);
        }
    }

    public void notifyZigbeeDevices(ClientZigbeeList devices) {
        if (listener != null) {
            listener.onZigbeeDevices(devices);
        }
    }

    public void notifyTriple(String deviceId, String clientIp, String domain) {
        if (listener != null) {
            listener.onTriple(deviceId, clientIp, domain);
        }
    }

    public void notifyMessage(String json) {
        if (listener != null) {
            listener.onMessage(json);
        }
    }

    public void notifyConnected() {
        if (listener != null) {
            listener.onConnected();
        }
    }

    public void notifyRouterInfo(CoreResponseData.RouterInfo info) {
        if (listener != null) {
            listener.onRouterInfo(info);
        }
    }

    public void notifyWarning(String message) {
        if (listener != null) {
            listener.onWarning(message);
        }
    }

    public void notifyDisconnected() {
        if (listener != null) {
            listener.onDisconnected();
        }
    }

    public void notifyRouterStatus(List<CoreResponseData.RouterStatus> statuses) {
        if (listener != null) {
            listener.onRouterStatus(statuses);
        }
    }

    /**
     * Forwards to onPairEvent, despite the different name.
     */
    public void notifyNamedEvent(String clientIp, String event) {
        if (listener != null) {
            listener.onPairEvent(clientIp, event);
        }
    }

    public void notifyError(Throwable error) {
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * Runs on the worker. The arguments arrive in the order setServerLocale packs them: the
     * previous locale first, then the new one.
     */
    private void applyServerLocale(RouterConstants.ServerLocale locale, RouterConstants.ServerLocale locale1) {
        loginManager.switchServerLocale(locale, locale1);
    }

    private void subscribeLogout() {
        // When the account logout emits, the app is marked not ready, the login manager logs out,
        // and the saved router list is cleared.
        loginManager.logoutXiaomiAccount().subscribe(new Action1<LoginResult>() {
            @Override
            public void call(LoginResult logoutResult) {
                XMRouterApplication.appReady = false;
                loginManager.logout();
                PreferenceUtil.putString2(context, "pref_last_router_list", null);
            }
        });
    }

    public void setServerLocale(RouterConstants.ServerLocale locale) {
        // The global locale changes at once on the caller's thread; the login manager switches
        // later on the worker, with both the old and the new value.
        final RouterConstants.ServerLocale lastLocale = RouterConstants.setServerLocale(locale);
        workerHandler.sendMessage(workerHandler.obtainMessage(MSG_SET_LOCALE, new Object[] { lastLocale, locale}));
    }

    private void handleLoginProgress(AsyncCallResult asyncResult, BasePassportLoginTask loginTask) {
        // Validity is checked again on the worker after the message has waited in the queue; an
        // invalid task is only logged.
        if (loginTask.isRequestValid()) {
            loginManager.completeAsyncResult(asyncResult, loginTask);
        } else {
            logger.warning("login request invalid --- RouterManager::handleLoginProgress");
        }
    }

    private void performLogin(CallbackRequest request) {
        if (request.isValid()) {
            loginManager.dispatchCall(request);
        } else {
            logger.warning("login request invalid --- RouterManager::performLogin");
        }
    }

    private void performRequest(CallbackRequest.LoginCallback callback) {
        loginManager.autoLogin(callback);
    }

    private void handleResponse(ApiCall call) {
        // Uses the same requiresAuth gate as onCallFinished; a call that fails it is logged and
        // never processed.
        if (call.requiresAuth()) {
            call.processResponse();
        } else {
            logger.warning("api request invalid --- RouterManager::handleResponse");
        }
    }

    private <T extends BaseResponse> void performEnqueue(ApiRequest<T> request) {
        if (request.isValid()) {
            loginManager.sendRequest(request);
        } else {
            logger.warning("api request invalid --- RouterManager::performEnqueue");
        }
    }

    /**
     * Runs on the worker for tasks posted by enqueueRequest(LoginTask).
     */
    private void runTask(LoginTask task) {
        loginManager.saveCredentialResult(task);
    }

    private static class NetworkReceiver extends BroadcastReceiver {

        final static String STATE_EXTRA = "state";

        private final RouterManager routerManager;

        NetworkReceiver(RouterManager routerManager) {
            this.routerManager = routerManager;
        }

        void register() {
            // Listens for airplane-mode and connectivity broadcasts on the application context,
            // since getContext returns the context stored by the constructor.
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.AIRPLANE_MODE");
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            routerManager.getContext().registerReceiver(this, filter);
        }

        void unregister() {
            routerManager.getContext().unregisterReceiver(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if ("android.intent.action.AIRPLANE_MODE".equals(action)) {
                // A broadcast without the state extra is ignored rather than treated as off, so
                // the false default below never applies.
                if (!intent.hasExtra(STATE_EXTRA)) {
                    return;
                }
                routerManager.postAirplaneMode(intent.getBooleanExtra(STATE_EXTRA, false));
            } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                // Any connectivity broadcast triggers a check; the intent's extras are not read.
                routerManager.postNetworkCheck();
            }
        }
    }

    /**
     * Throws on a second call. getInstance can create the instance earlier, but only this call
     * sets the logger and listener.
     */
    public static void init(Context context, Logger2 logger, RouterListener listener) {
        if (initialized) {
            throw new RuntimeException("RouterManager has been initialized!");
        }
        initialized = true;
        RouterManager manager = RouterManager.createInstance(context);
        manager.setCallbacks(logger, listener);
    }

    private void setCallbacks(Logger2 logger, RouterListener listener) {
        // notifyPersistentCredentials runs last, after the logger and listener are in place and
        // both stores have their logger.
        DataCenterApi.init(context, logger, listener);
        this.logger = logger;
        this.listener = listener;
        localStore.setLogger(logger);
        loginManager.setLogger(logger);
        loginManager.notifyPersistentCredentials();
    }

    private RouterManager(Context context) {
        // With an unbounded LinkedBlockingQueue, ThreadPoolExecutor never starts threads beyond
        // its 6 core ones, so the maximum of Integer.MAX_VALUE is not reached and extra calls wait
        // in the queue.
        this.clientBuilder.dispatcher(new Dispatcher(new ThreadPoolExecutor(6, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), Util.threadFactory("OkHttp Dispatcher", false))));
        this.clientBuilder.connectTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        this.clientBuilder.readTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        this.clientBuilder.writeTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        // loginManager is read only when a request runs, which is why it can be assigned later in
        // this constructor. Each stored cookie for the request URI is added as its own Cookie
        // header.
        this.clientBuilder.networkInterceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                builder.header("User-Agent", XMRouterApplication.getUserAgent());
                List<HttpCookie> cookies = loginManager.getCookieManager().getCookieStore().get(chain.request().url().uri());
                for (HttpCookie cookie : cookies) {
                    builder.addHeader("Cookie", cookie.toString());
                }
                return chain.proceed(builder.build());
            }
        });
        if (DebugFlags.STETHO_ENABLED) {
            clientBuilder.networkInterceptors().add(new StethoInterceptor());
        }
        // The client takes a snapshot of the builder's settings now. Later changes to the builder
        // take effect only after rebuildHttpClient.
        this.httpClient = clientBuilder.build();
        this.context = context;
        this.localStore = new RelayDiscovery(context);
        // HandlerThread.getLooper blocks until the started thread has prepared its looper, so the
        // thread must start first.
        WorkerThread2 thread = new WorkerThread2();
        thread.start();
        Looper looper = thread.getLooper();
        this.scheduler = AndroidSchedulers.from(looper);
        this.loginManager = new LoginManager(this, this.scheduler, clientBuilder);
        this.workerHandler = new MessageHandler(looper, this);
        this.networkReceiver = new NetworkReceiver(this);
    }

    private static RouterManager createInstance(Context context) {
        if (sInstance == null) {
            synchronized (RouterManager.class) {
                if (sInstance == null) {
                    // Holds the application context, not the caller's, so the singleton never
                    // keeps an Activity alive.
                    sInstance = new RouterManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public static RouterManager getInstance(Context context) {
        return createInstance(context);
    }


    public Context getContext() {
        return context;
    }

    public OkHttpClient getHttpClient() {
        // The constructor always builds the client, so this lazy path matters only if httpClient
        // is set to null.
        if (httpClient == null && clientBuilder != null) {
            httpClient = clientBuilder.build();
        }
        return this.httpClient;
    }

    public OkHttpClient rebuildHttpClient() {
        // clientBuilder is never null here, so this always builds a new client and replaces the
        // field that enqueueCommon uses.
        if (clientBuilder != null) {
            this.httpClient = clientBuilder.build();
            return httpClient;
        }
        return getHttpClient();
    }

    public OkHttpClient.Builder getClientBuilder() {
        return this.clientBuilder;
    }

    public Scheduler getScheduler() {
        return this.scheduler;
    }

    public Logger2 getLogger() {
        return this.logger;
    }

    public LoginManager getLoginManager() {
        return loginManager;
    }

    public RelayDiscovery getLocalStore() {
        return localStore;
    }

    public <T> void enqueueCommon(GenericRequest<T> request) {
        // Bypasses the worker thread; the call itself is the OkHttp callback, and once it finishes
        // it is posted to mainHandler for deliver().
        RequestCall<T> call = new RequestCall<T>(request, new RequestListener() {
            @Override
            public <T> void onRequestFinished(RequestCall<T> call) {
                mainHandler.sendMessage(mainHandler.obtainMessage(MSG_COMMON_RESULT, call));
            }
        });
        // The call is prepared before the OkHttp request is built from it.
        call.prepareRequest();
        Request native_request = RequestCall.buildRequest(call);
        // Logs the method and URL of every common request at warning level.
        logger.warning("#RM_commonEnqueue {} {}", native_request.method(), native_request.url());
        this.httpClient.newCall(native_request).enqueue(call);
    }

    /**
     * A CommonRequest goes straight to its absolute URL through the OkHttp 2 client, like
     * enqueueCommon; the result is delivered on the main thread.
     */
    public <T> void sendCommon(CommonRequest<T> request) {
        // The completed call is delivered on the main thread through mainHandler.post, rather than
        // through a message code.
        CommonCall<T> call = new CommonCall<T>(request, new CommonCallResultDelivery() {
            @Override
            public <R> void onCallCompleted(final CommonCall<R> completed) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        completed.deliverResult();
                    }
                });
            }
        });
        call.prepare();
        getLegacyHttpClient().newCall(CommonCall.buildHttpRequest(call)).enqueue(call);
    }

    public <T> void addRequest(CommonRequest<T> request) {
        sendCommon(request);
    }

    /**
     * Synchronized, so concurrent first calls still create only one legacy client.
     */
    private synchronized com.squareup.okhttp.OkHttpClient getLegacyHttpClient() {
        if (legacyHttpClient == null) {
            legacyHttpClient = new com.squareup.okhttp.OkHttpClient();
            legacyHttpClient.setConnectTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            legacyHttpClient.setReadTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            legacyHttpClient.setWriteTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        }
        return legacyHttpClient;
    }

    /** Same as {@link #enqueueCommon(GenericRequest)}. */
    public <T> void dispatchGenericRequest(GenericRequest<T> request) {
        enqueueCommon(request);
    }

    public <T> void enqueueRequest(GenericRequest<T> request) {
        enqueueCommon(request);
    }

    public <T> void sendCommon(GenericRequest<T> request) {
        enqueueCommon(request);
    }

    /**
     * Overload resolution by the argument's static type decides the path: a GenericRequest goes
     * straight to HTTP through enqueueCommon, while an ApiRequest goes through the worker.
     */
    public <T> void send(GenericRequest<T> request) {
        enqueueCommon(request);
    }

    /** Same as {@link #enqueueRequest(ApiRequest)}. */
    public <T extends BaseResponse> void send(ApiRequest<T> request) {
        enqueueRequest(request);
    }

    public <T extends BaseResponse> void addRequest(ApiRequest<T> request) {
        enqueueRequest(request);
    }

    public <T extends BaseResponse> void sendRequest(ApiRequest<T> request) {
        enqueueRequest(request);
    }

    public <T extends BaseResponse> void dispatchApiRequest(ApiRequest<T> request) {
        enqueueRequest(request);
    }

    public <T extends BaseResponse> void enqueueApi(ApiRequest<T> request) {
        enqueueRequest(request);
    }

    /** The router the listener reports as current, or null before init. */
    public static CoreResponseData.RouterInfo getCurrentRouter() {
        // Static, and safe to call before init: it returns null when there is no instance or no
        // listener yet.
        return sInstance == null || sInstance.listener == null ? null : sInstance.listener.getRouterInfo();
    }

    /** Same as {@link #postLogout()}. */
    public void logout() {
        postLogout();
    }

    /** Same as {@link #postLogin(CallbackRequest)}. */
    public void enqueueRequest(CallbackRequest request) {
        postLogin(request);
    }

    public void postLogout() {
        Handler handler = workerHandler;
        handler.sendMessage(handler.obtainMessage(MSG_LOGOUT));
    }

    /**
     * The worker passes the task to LoginManager.saveCredentialResult.
     */
    public void enqueueRequest(LoginTask task) {
        Handler handler = workerHandler;
        handler.sendMessage(handler.obtainMessage(MSG_TASK, task));
    }

    @Override
    public <T extends BaseResponse> void onCallReady(ApiCall<T> call) {
        if (call.requiresAuth()) {
            try {
                Response response = call.getResponse();
                // The body, if present, is closed before delivery. A failure while closing is
                // printed and does not stop the hand-off to the main thread.
                if (response != null && response.body() != null) {
                    response.body().close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            mainHandler.sendMessage(mainHandler.obtainMessage(MSG_API_RESULT, call));
        } else {
            logger.warning("api request invalid --- RouterManager::dispatchResult");
        }
    }

    @Override
    public <T extends BaseResponse> void onCallFinished(ApiCall<T> call) {
        // The response is processed on the worker, through handleResponse.
        if (call.requiresAuth()) {
            workerHandler.sendMessage(workerHandler.obtainMessage(MSG_API_RESPONSE, call));
        } else {
            logger.warning("api request invalid --- RouterManager::dispatchResponse");
        }
    }

    /**
     * Queued on the worker, where performEnqueue checks isValid before handing the request to
     * LoginManager.
     */
    public <T extends BaseResponse> void enqueueRequest(ApiRequest<T> request) {
        Handler handler = workerHandler;
        handler.sendMessage(handler.obtainMessage(MSG_API_ENQUEUE, request));
    }

    public void postLoginProgress(AsyncCallResult asyncResult, BasePassportLoginTask loginTask) {
        // Checked before posting as well as again on the worker, so an invalid task never enters
        // the queue.
        if (loginTask.isRequestValid()) {
            Handler handler = workerHandler;
            handler.sendMessage(handler.obtainMessage(MSG_LOGIN_PROGRESS, new Object[] {asyncResult, loginTask}));
        } else {
            logger.warning("login request invalid --- RouterManager::dispatchLoginProgress");
        }
    }

    public void postLoginResult(LoginMetaData.LoginResult result, BasePassportLoginTask loginTask) {
        if (loginTask.isRequestValid()) {
            // Unlike progress updates, the final login result is completed on the main thread.
            Handler handler = mainHandler;
            handler.sendMessage(handler.obtainMessage(MSG_LOGIN_RESULT, new Object[] {result, loginTask}));
        } else {
            logger.warning("login request invalid --- RouterManager::dispatchLoginResult");
        }
    }

    /**
     * Paired with postResult: the worker starts the auto-login, and its result comes back through
     * postResult to the main thread.
     */
    public void postRequest(CallbackRequest.LoginCallback callback) {
        Handler handler = workerHandler;
        handler.sendMessage(handler.obtainMessage(MSG_POST_REQUEST, callback));
    }

    public void postResult(Object result, CallbackRequest.LoginCallback callback) {
        Handler handler = mainHandler;
        handler.sendMessage(handler.obtainMessage(MSG_POST_RESPONSE, new Object[] { result, callback } ));
    }

    /**
     * The worker marks every such request retryable before performLogin checks and dispatches it.
     */
    public void postLogin(CallbackRequest request) {
        Handler handler = workerHandler;
        handler.sendMessage(handler.obtainMessage(MSG_ENQUEUE_LOGIN, request));
    }

    public void startNetworkMonitor() {
        // Registers the receiver each time it is called.
        this.networkReceiver.register();
    }

    private void postNetworkCheck() {
        Handler handler = workerHandler;
        handler.sendMessage(handler.obtainMessage(MSG_NETWORK_CHECK));
    }

    private void reloadAccount() {
        // Every connectivity broadcast ends here, on the worker, as LoginManager.onNetworkChanged.
        loginManager.onNetworkChanged();
    }

    private void postAirplaneMode(boolean isAirplaneModeOn) {
        Handler handler = workerHandler;
        // STATE_ON or STATE_OFF in arg1; MessageHandler compares it with STATE_ON.
        handler.sendMessage(handler.obtainMessage(MSG_AIRPLANE_MODE, isAirplaneModeOn ? STATE_ON : STATE_OFF, 0));
    }

    private void handleAirplaneMode(boolean isAirplaneModeOn) {
        // Airplane mode changes are currently ignored.
    }

    private static class WorkerThread2 extends HandlerThread {
        WorkerThread2() {
            // The thread is named "dispatcher" and runs at background priority; every worker
            // message and Rx task on the scheduler runs on it.
            super("dispatcher", Process.THREAD_PRIORITY_BACKGROUND);
        }
    }

    private static class MessageHandler extends Handler {

        private final RouterManager manager;

        MessageHandler(Looper looper, RouterManager manager) {
            super(looper);
            this.manager = manager;
        }

        @Override
        public void handleMessage(Message msg) {
            // Unknown codes fall to default and are ignored, unlike mainHandler, which throws.
            switch (msg.what) {
                case MSG_NETWORK_CHECK:
                    manager.reloadAccount();
                    break;
                case MSG_AIRPLANE_MODE:
                    manager.handleAirplaneMode(msg.arg1 == STATE_ON);
                    break;
                case MSG_SET_LOCALE:
                    Object[] ret = (Object[]) msg.obj;
                    manager.applyServerLocale((RouterConstants.ServerLocale)ret[0], (RouterConstants.ServerLocale)ret[1]);
                    break;
                case MSG_POST_REQUEST:
                    CallbackRequest.LoginCallback callback = (CallbackRequest.LoginCallback) msg.obj;
                    manager.performRequest(callback);
                    break;
                case MSG_ENQUEUE_LOGIN:
                    CallbackRequest request = (CallbackRequest) msg.obj;
                    // Set on the worker, so a request posted through postLogin is always
                    // retryable, whatever the caller set.
                    request.setRetryable(true);
                    manager.performLogin(request);
                    break;
                case MSG_LOGIN_PROGRESS:
                    Object[] ret3 = (Object[]) msg.obj;
                    AsyncCallResult asyncResult = (AsyncCallResult) ret3[0];
                    BasePassportLoginTask loginTask = (BasePassportLoginTask) ret3[1];
                    manager.handleLoginProgress(asyncResult, loginTask);
                    break;
                case MSG_API_ENQUEUE:
                    // A raw cast, since the message object loses the request's type parameter.
                    manager.performEnqueue((ApiRequest) msg.obj);
                    break;
                case MSG_API_RESPONSE:
                    manager.handleResponse((ApiCall) msg.obj);
                    break;
                case MSG_LOGOUT:
                    manager.subscribeLogout();
                    break;
                case MSG_TASK:
                    LoginTask task = (LoginTask) msg.obj;
                    manager.runTask(task);
                    break;
                default:
                    break;
            }
        }
    }
}
