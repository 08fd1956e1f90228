/*
 * Drives a router virus scan from the app: it asks the router to start or stop scanning, polls the
 * router for progress, and turns each reply into a VirusScanState snapshot for the VirusScanView.
 * One mutable state object is shared by all callbacks, and only clones of it reach the view. Each
 * request chain is held in one CompositeSubscription, which is cancelled before a new chain is
 * added, so at most one chain feeds the state. Two preference values per router, the last result
 * time and the locally recorded scan start time, decide whether a finished result belongs to the
 * current scan.
 */
package com.xiaomi.router.toolbox.tools.security;

import android.content.Context;
import android.widget.Toast;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.security.VirusScanResultResponse;
import com.xiaomi.router.common.api.model.security.VirusScanToggleResponse;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.util.RxRetryUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class VirusScanController {
    /**
     * Both keys are filled with the current router info through String.format, so each router gets
     * its own stored times.
     */
    private static final String KEY_LAST_SCAN_RESULT = "key_last_scan_result_scan_%s";
    private static final String KEY_LAST_SCAN_START = "key_last_scan_start_%s";
    private Context context;
    /**
     * Holds the running request chain; null or unsubscribed means none is active.
     */
    private CompositeSubscription subscriptions;
    private VirusScanView view;
    /**
     * Shared mutable state, starting at status -1 (none); callbacks update it in place and render
     * clones of it.
     */
    private VirusScanState state = new VirusScanState(-1);

    public VirusScanController(Context context, VirusScanView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * An unsubscribed CompositeSubscription unsubscribes anything added to it at once, so a fresh
     * one is created after clearSubscriptions or reset.
     */
    private void addSubscription(Subscription subscription) {
        if (this.subscriptions == null || this.subscriptions.isUnsubscribed()) {
            this.subscriptions = new CompositeSubscription();
        }
        this.subscriptions.add(subscription);
    }

    private void clearSubscriptions() {
        if (this.subscriptions != null && !this.subscriptions.isUnsubscribed()) {
            this.subscriptions.unsubscribe();
            this.subscriptions = null;
        }
    }

    /**
     * Forgets the recorded start time, so getLastScanStartTime falls back to the current time on
     * its next call.
     */
    private static void removeLastScanStartTime() {
        PreferenceUtil.remove2(XMRouterApplication.appContext, String.format(KEY_LAST_SCAN_START, RouterBridge.getInstance().getRouterInfo()));
    }

    public static long getLastScanResultTime() {
        return PreferenceUtil.getLongWithDefault(XMRouterApplication.appContext, String.format(KEY_LAST_SCAN_RESULT, RouterBridge.getInstance().getRouterInfo()), 0L);
    }

    /**
     * With nothing stored, the default is the current time, so any finished result that started
     * earlier is treated as belonging to an older scan.
     */
    private static long getLastScanStartTime() {
        return PreferenceUtil.getLongWithDefault(XMRouterApplication.appContext, String.format(KEY_LAST_SCAN_START, RouterBridge.getInstance().getRouterInfo()), System.currentTimeMillis());
    }

    private void renderState(VirusScanState state) {
        this.view.onStateChanged(state);
    }

    /**
     * Copies the progress fields of a poll reply into the shared state, picks a status from the
     * reply, and renders one snapshot. A reply that is neither scanning nor finished is treated as
     * an error, and showErrorTip decides whether a toast is also shown.
     */
    private void handleScanResponse(VirusScanResultResponse response, boolean showErrorTip) {
        VirusScanState state;
        MyLog.debug("test scan progress : {}, finished : {}", response.percent, response.isFinshed());
        this.state.setPercent(response.percent);
        this.state.setFoundVirus(response.foundVirus);
        this.state.setScanningFiles(response.scanningFiles);
        this.state.setTotalScanned(response.totalScanned);
        this.state.setVirusNum(response.virusNum);
        if (response.isScanning()) {
            this.state.setStatus(1);
            state = this.state.clone();
        } else if (response.isFinshed()) {
            // The result time is stored whether or not the result counts as the current scan.
            saveLastScanResultTime(response.getStartTime());
            // A finished result that started before the locally recorded start time belongs to an earlier scan
            if (response.getStartTime() < getLastScanStartTime()) {
                MyLog.debug("test time not valid : " + response.getStartTime() + "/" + getLastScanResultTime());
                this.state.setStatus(0);
                state = this.state.clone();
            } else {
                // The view gets status 2 (done) while the shared state drops back to 0. Because
                // the start key is then removed, polling the same finished result again later
                // yields 0 instead of a second done.
                this.state.setStatus(2);
                VirusScanState state2 = this.state.clone();
                removeLastScanStartTime();
                this.state.setStatus(0);
                state = state2;
            }
        } else {
            // Status 3 marks an error reply; the toast appears only when the caller asks for it.
            this.state.setStatus(3);
            VirusScanState state3 = this.state.clone();
            if (showErrorTip) {
                Toast.makeText(this.context, R.string.common_refreshing_retry, Toast.LENGTH_SHORT).show();
            }
            state = state3;
        }
        renderState(state);
    }

    /**
     * Each subscription issues one result request, which emits a single reply and completes.
     * Failures are resubscribed according to RetryWithDelay(2, 1500), and each completion is
     * repeated according to RepeatWithDelay(2500), which forms a poll loop. takeUntil passes
     * through the first reply that is not scanning and then completes, which ends the loop. Errors
     * that remain after retrying reach the subscriber's onError.
     */
    public static Observable<VirusScanResultResponse> pollScanResult() {
        return Observable.create(new Observable.OnSubscribe<VirusScanResultResponse>() {
            @Override
            public void call(final Subscriber<? super VirusScanResultResponse> subscriber) {
                DeviceApi.getVirusScanResult(new TypedCallback<VirusScanResultResponse>() {
                    @Override
                    public void onFailure(RouterError error) {
                        // Callbacks check isUnsubscribed, so a reply that arrives after
                        // cancellation is dropped.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(new Throwable(error.toString()));
                        }
                    }

                    @Override
                    public void onSuccess(VirusScanResultResponse scanResultResponse) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(scanResultResponse);
                            subscriber.onCompleted();
                        }
                    }
                });
            }
        }).retryWhen(new RxRetryUtils.RetryWithDelay(2, 1500)).repeatWhen(new RxRetryUtils.RepeatWithDelay(2500)).takeUntil(new Func1<VirusScanResultResponse, Boolean>() {
            @Override
            public Boolean call(VirusScanResultResponse resultResponse) {
                return !resultResponse.isScanning();
            }
        });
    }

    private static void saveLastScanResultTime(long scanTime) {
        PreferenceUtil.putLong2(XMRouterApplication.appContext, String.format(KEY_LAST_SCAN_RESULT, RouterBridge.getInstance().getRouterInfo()), scanTime);
    }

    private static void saveLastScanStartTime(long time) {
        MyLog.debug("test updateScanLocalStartTime : " + time);
        PreferenceUtil.putLong2(XMRouterApplication.appContext, String.format(KEY_LAST_SCAN_START, RouterBridge.getInstance().getRouterInfo()), time);
    }

    /**
     * While a scan is being polled, only the current snapshot is re-rendered, because the running
     * chain from startScan keeps updating the state. Otherwise any old chain is cancelled, the
     * current snapshot is shown at once, and a new poll loop delivers its replies on the main
     * thread.
     */
    public void refresh() {
        if (!this.state.isScanning()) {
            clearSubscriptions();
            this.view.onStateChanged(this.state.clone());
            addSubscription(pollScanResult().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<VirusScanResultResponse>() {
                // Stays false until a scanning reply is seen, so an error reply on the first poll
                // gives no toast.
                boolean showErrorTip = false;

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // A failed poll sets status 3 without a toast.
                    e.printStackTrace();
                    VirusScanController.this.state.setStatus(3);
                    VirusScanController.this.renderState(VirusScanController.this.state.clone());
                }

                @Override
                public void onNext(VirusScanResultResponse resultResponse) {
                    // Storing start time 0 means any later finished reply with a start time of 0
                    // or more passes the start check in handleScanResponse, so a scan found
                    // running here ends as done.
                    if (resultResponse.isScanning()) {
                        VirusScanController.saveLastScanStartTime(0L);
                        this.showErrorTip = true;
                    }
                    VirusScanController.this.handleScanResponse(resultResponse, this.showErrorTip);
                }
            }));
            return;
        }
        this.view.onStateChanged(this.state.clone());
    }

    /**
     * Cancels any running chain and marks the state as none (-1) without rendering; the progress
     * fields are kept.
     */
    public void reset() {
        if (this.subscriptions != null) {
            this.subscriptions.unsubscribe();
            this.subscriptions = null;
        }
        this.state.setStatus(-1);
    }

    public void toggleScan() {
        if (this.state.isScanning()) {
            stopScan();
        } else {
            startScan();
        }
    }

    /**
     * One toggle request per subscription, with no retry; startScan passes true and stopScan
     * passes false.
     */
    Observable<VirusScanToggleResponse> requestScanToggle(final boolean open) {
        return Observable.create(new Observable.OnSubscribe<VirusScanToggleResponse>() {
            @Override
            public void call(final Subscriber<? super VirusScanToggleResponse> subscriber) {
                DeviceApi.toggleVirusScan(open, null, new TypedCallback<VirusScanToggleResponse>() {
                    @Override
                    public void onFailure(RouterError error) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(new Throwable(error.toString()));
                        }
                    }

                    @Override
                    public void onSuccess(VirusScanToggleResponse virusScanResponse) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(virusScanResponse);
                            subscriber.onCompleted();
                        }
                    }
                });
            }
        });
    }

    /**
     * Cancels any chain, tells the view that scanning has begun before the router answers, and
     * sends the start request; an accepted reply switches the chain to the poll loop.
     */
    public void startScan() {
        clearSubscriptions();
        // Back-dating the recorded start by 15000 ms lets a finished result whose start time is up
        // to that much earlier than this call still count as the current scan in
        // handleScanResponse.
        final long startTime = System.currentTimeMillis() - 15000;
        this.view.setScanning(true);
        // The observeOn before flatMap makes the state changes and the render inside it run on the
        // main thread.
        addSubscription(requestScanToggle(true).observeOn(AndroidSchedulers.mainThread()).flatMap(new Func1<VirusScanToggleResponse, Observable<VirusScanResultResponse>>() {
            @Override
            public Observable<VirusScanResultResponse> call(VirusScanToggleResponse securityResponse) {
                // Toggle statuses 0 and 1 are both accepted, but only 0 stores the new start time,
                // so with 1 the previously stored start is kept. Any other status becomes an
                // error.
                if (securityResponse.status == 0 || securityResponse.status == 1) {
                    if (securityResponse.status == 0) {
                        VirusScanController.saveLastScanStartTime(startTime);
                    }
                    // Progress is reset before the first poll, so the view does not show numbers
                    // from an earlier scan.
                    VirusScanController.this.state.setStatus(1);
                    VirusScanController.this.state.setPercent(0);
                    VirusScanController.this.state.setTotalScanned(0L);
                    VirusScanController.this.renderState(VirusScanController.this.state.clone());
                    return VirusScanController.pollScanResult();
                }
                return Observable.error(new Throwable("start scan error status : " + securityResponse.status));
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<VirusScanResultResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Toast.makeText(VirusScanController.this.context, R.string.common_refreshing_retry, Toast.LENGTH_SHORT).show();
                VirusScanController.this.state.setStatus(3);
                VirusScanController.this.renderState(VirusScanController.this.state.clone());
            }

            @Override
            public void onNext(VirusScanResultResponse resultResponse) {
                // Replies in this chain always show the toast on an error reply.
                VirusScanController.this.handleScanResponse(resultResponse, true);
            }
        }));
    }

    /**
     * Cancels the poll loop first, so no late progress reply overwrites the stopped state.
     */
    public void stopScan() {
        clearSubscriptions();
        this.view.setScanning(false);
        addSubscription(requestScanToggle(false).subscribe(new Action1<VirusScanToggleResponse>() {
            @Override
            public void call(VirusScanToggleResponse virusScanResponse) {
                // Any successful reply counts as stopped: the start key is removed, the status
                // becomes 4 and the percent 0.
                VirusScanController.removeLastScanStartTime();
                VirusScanController.this.state.setStatus(4);
                VirusScanController.this.state.setPercent(0);
                VirusScanController.this.renderState(VirusScanController.this.state.clone());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the unchanged state is re-rendered, so the view receives the state as
                // it was before this request, after setScanning(false) above.
                Toast.makeText(VirusScanController.this.context, R.string.request_failed_and_retry, Toast.LENGTH_SHORT).show();
                VirusScanController.this.renderState(VirusScanController.this.state.clone());
            }
        }));
    }
}
