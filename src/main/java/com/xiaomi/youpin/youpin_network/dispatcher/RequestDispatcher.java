/*
 * Holds requests made while the serviceToken is refreshing and replays them afterwards, using one
 * process-wide instance. A caller that needs a fresh token enqueues with beforeAuth true. The
 * first such call in the idle state moves the state to refreshing and starts the refresh. Calls
 * with beforeAuth false are accepted only while a refresh is running. When the token manager
 * reports back, finishRefresh either dispatches each queued request through RequestExecutor or
 * fails it, depending on the outcome. Each JS bundle is resent through its RnSender. Finally all
 * queues are emptied and the state returns to idle. A false return from enqueue means the caller
 * must send the request itself.
 */
package com.xiaomi.youpin.youpin_network.dispatcher;

import com.xiaomi.youpin.network.bean.NetError;
import com.xiaomi.youpin.youpin_network.BaseScanner;
import com.xiaomi.youpin.youpin_network.NetworkSettings;
import com.xiaomi.youpin.youpin_network.PppoeConnector;
import com.xiaomi.youpin.youpin_network.RequestExecutor;
import com.xiaomi.youpin.youpin_network.RnSender;
import com.xiaomi.youpin.youpin_network.bean.PipeRequest;
import com.xiaomi.youpin.youpin_network.callback.ResponseCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.aa;
import okhttp3.ad;
import okhttp3.f;

/**
 * 网络请求调度器
 */
public class RequestDispatcher {

    private static volatile RequestDispatcher instance;
    /**
     * Guards the state transitions in enqueue and in the refresh callbacks. finishRefresh and
     * clearToken synchronize on the instance instead, so they do not hold this lock.
     */
    private static final Object lock = new Object();

    /**
     * 等待serviceToken刷新后再发出的请求
     */
    private CopyOnWriteArrayList<PendingRequest> waitingRequests = new CopyOnWriteArrayList<>();

    /**
     * 需要先刷新serviceToken再发出的请求
     */
    private CopyOnWriteArrayList<PendingRequest> refreshRequests = new CopyOnWriteArrayList<>();

    /**
     * 等待serviceToken刷新后再发出的JS请求
     */
    private CopyOnWriteArrayList<CallBundle> waitingBundles = new CopyOnWriteArrayList<>();

    /**
     * 需要先刷新serviceToken再发出的JS请求
     */
    private CopyOnWriteArrayList<CallBundle> refreshBundles = new CopyOnWriteArrayList<>();

    /**
     * 初始状态置为空闲态
     */
    private volatile int state = RequestStatus.STATE_IDLE;

    private NetworkSettings settings;

    private BaseScanner tokenManager;

    /**
     * Double-checked locking on a volatile field, so at most one instance is built even if the
     * first calls race.
     */
    public static RequestDispatcher getInstance() {
        if (instance == null) {
            synchronized (RequestDispatcher.class) {
                if (instance == null) {
                    instance = new RequestDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the settings and token manager once, so PppoeConnector must already be configured
     * before the first getInstance call. Later changes to its settings are not seen here.
     */
    private RequestDispatcher() {
        settings = PppoeConnector.getInstance().getSettings();
        tokenManager = settings.getTokenManager();
    }

    public boolean enqueueRequest(boolean beforeAuth, PendingRequest pendingRequest) {
        return enqueue(beforeAuth, pendingRequest, null);
    }

    public boolean enqueueBundle(boolean beforeAuth, CallBundle bundle) {
        return enqueue(beforeAuth, null, bundle);
    }

    /**
     * 将请求/回调加入队列
     *
     * @param beforeAuth     是否在鉴权之前的请求，true即需要先刷新serviceToken，再发出该请求
     * @param pendingRequest 请求
     * @param bundle         JS请求(主要是把回调现场转交给JS自动回调)
     * @return true：请求/回调排队成功 false：请求/回调排队失败
     */
    private boolean enqueue(boolean beforeAuth, final PendingRequest pendingRequest, CallBundle bundle) {
        // A request that does not need a fresh token is only held back while a refresh is in
        // progress. Otherwise false tells the caller to send it straight away.
        if (!beforeAuth && state != RequestStatus.STATE_REFRESHING) {
            return false;
        }

        boolean refreshing;
        synchronized (lock) {
            // Only a beforeAuth call made while idle starts a refresh. Between the refresh result
            // and finishRefresh resetting to idle, the state is REFRESHED or FAILED and new work
            // is refused, so nothing joins queues that are about to be cleared. A beforeAuth call
            // made while refreshing just joins the running refresh.
            if (beforeAuth && state == RequestStatus.STATE_IDLE) {
                state = RequestStatus.STATE_REFRESHING;
                refreshing = true;
            } else if (state == RequestStatus.STATE_REFRESHED || state == RequestStatus.STATE_FAILED) {
                return false;
            } else {
                refreshing = false;
            }
        }

        // beforeAuth requests go to the refresh lists, which are failed if the refresh fails. All
        // others go to the waiting lists, which are sent in either case.
        if (pendingRequest != null) {
            if (beforeAuth) {
                refreshRequests.add(pendingRequest);
            } else {
                waitingRequests.add(pendingRequest);
            }
        }

        if (bundle != null) {
            if (beforeAuth) {
                refreshBundles.add(bundle);
            } else {
                waitingBundles.add(bundle);
            }
        }

        // 只有刚进入刷新状态的调用者才发起serviceToken刷新
        if (refreshing) {
            // Only the caller that switched the state starts the refresh. Whichever callback fires
            // first while still refreshing decides the outcome: onStart is handled as success and
            // onResult as failure.
            tokenManager.refreshServiceToken(new BaseScanner.ScanCallback() {
                @Override
                public void onStart() {
                    boolean finished = false;
                    synchronized (lock) {
                        // Checking and changing the state under the lock means only one of onStart
                        // and onResult, and only its first call, runs finishRefresh.
                        if (state == RequestStatus.STATE_REFRESHING) {
                            state = RequestStatus.STATE_REFRESHED;
                            finished = true;
                        }
                    }
                    if (finished) {
                        finishRefresh(true);
                    }
                }

                @Override
                public void onResult(int code, String message, boolean retry) {
                    boolean finished = false;
                    synchronized (lock) {
                        if (state == RequestStatus.STATE_REFRESHING) {
                            state = RequestStatus.STATE_FAILED;
                            finished = true;
                        }
                    }
                    if (finished) {
                        // On failure the stored serviceToken, if any, is removed before the queued
                        // requests are failed or resent.
                        clearToken();
                        finishRefresh(false);
                    }
                }
            });
        }
        return true;
    }

    /**
     * serviceToken刷新成功或者失败后，分别执行等待或者置为失败
     *
     * @param succ true:刷新成功，false:刷新失败
     */
    private synchronized void finishRefresh(boolean succ) {
        // Each config has retryOnAuthFailure, which PipeRequestFactory sets to true, turned off
        // before the request is replayed or failed. A replayed request is therefore sent with that
        // flag off.
        for (PendingRequest pendingRequest : refreshRequests) {
            pendingRequest.getConfig().setRetryOnAuthFailure(false);
            if (succ) {
                dispatchRequest(pendingRequest);
            } else if (pendingRequest.hasBatch()) {
                List<PipeRequest> batch = pendingRequest.getBatch();
                for (PipeRequest request : batch) {
                    ResponseCallback callback = request.callback;
                    if (callback != null) {
                        callback.onFailure(new NetError(-1, "refresh serviceToken fail"));
                    }
                }
            } else {
                ResponseCallback callback = pendingRequest.getCallback();
                if (callback != null) {
                    callback.onFailure(new NetError(-1, "refresh serviceToken fail"));
                }
            }
        }

        // Waiting requests did not ask for a fresh token, so they are dispatched whether the
        // refresh succeeded or failed.
        for (PendingRequest pendingRequest : waitingRequests) {
            pendingRequest.getConfig().setRetryOnAuthFailure(false);
            dispatchRequest(pendingRequest);
        }

        // JS bundles are resent in both outcomes. Only their own flow sees whether the refresh
        // worked.
        for (CallBundle bundle : refreshBundles) {
            bundle.rnSender.sendRnRequest();
        }

        for (CallBundle bundle : waitingBundles) {
            bundle.rnSender.sendRnRequest();
        }

        // The lists are cleared only after every entry has been handled. Entries are not cleared
        // one by one while the loops iterate.
        refreshRequests.clear();
        waitingRequests.clear();

        refreshBundles.clear();
        waitingBundles.clear();


        // Returning to idle lets the next beforeAuth request start a new refresh.
        state = RequestStatus.STATE_IDLE;
    }

    /**
     * 判断是否需要清除Token
     */
    private synchronized void clearToken() {
        // Clears the token only when one is present, so a missing token is left alone.
        if (tokenManager.hasServiceToken()) {
            tokenManager.clearServiceToken();
        }
    }

    /**
     * 将请求调度，根据不同的请求类型交由不同的RequestExecutor方法进行处理
     *
     * @param pendingRequest 请求信息
     */
    private void dispatchRequest(PendingRequest pendingRequest) {
        // The route depends on the config's type: 1 sends a batch or a single pipe call depending
        // on hasBatch, 2 sends a call with a policy, and 3 sends a raw request. Any other type
        // value falls through with nothing sent and no callback.
        switch (pendingRequest.getConfig().getRequestType()) {
            case 1:
                if (pendingRequest.hasBatch()) {
                    RequestExecutor.getInstance().sendBatchRequest(pendingRequest.getConfig(), pendingRequest.isSync(),
                            pendingRequest.getBatch());
                } else {
                    RequestExecutor.getInstance().sendPipeRequest(pendingRequest.getParams(),
                            pendingRequest.getConfig(), pendingRequest.isSync(), pendingRequest.getParser(),
                            pendingRequest.getCallback());
                }
                break;
            case 2:
                RequestExecutor.getInstance().sendPipeRequestWithPolicy(pendingRequest.getParams(),
                        pendingRequest.getConfig(), pendingRequest.getPolicy(), pendingRequest.getParser(),
                        pendingRequest.getCallback());
                break;
            case 3:
                RequestExecutor.getInstance().sendRawRequest(pendingRequest.getConfig(), pendingRequest.getRequestInfo(),
                        pendingRequest.getCallback());
                break;
        }
    }

    /**
     * 分发回调汇总
     *
     * @param bundle 回调汇总
     */
    private void dispatchBundle(CallBundle bundle) {
        // Unpacks the bundle and hands its request, response, call and RnSender to
        // handleRnResponse.
        aa request = bundle.request;
        ad response = bundle.response;
        f call = bundle.call;
        RnSender rnSender = bundle.rnSender;
        RequestExecutor.getInstance().handleRnResponse(request, response, call, rnSender);
    }
}
