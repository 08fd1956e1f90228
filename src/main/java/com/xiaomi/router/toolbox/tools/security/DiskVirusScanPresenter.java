/*
 * Drives a disk virus scan screen. It asks the router to turn scanning on or off, polls the router
 * for scan progress, and pushes snapshots of one shared DiskVirusScanState to the view. startScan
 * attaches to whatever the router reports, enableProtection switches scanning on and then polls,
 * and disableProtection switches it off; each first cancels earlier work held in the one
 * CompositeSubscription. Per-router preference keys record when this app started a scan and the
 * start time of the last finished result, and handleScanResult compares them to tell a new result
 * from an older one.
 */
package com.xiaomi.router.toolbox.tools.security;

import android.content.Context;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.security.VirusScanResultResponse;
import com.xiaomi.router.common.api.model.security.VirusScanToggleResponse;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.util.RxRetryUtils;
import com.xiaomi.router.common.util.RxRetryUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class DiskVirusScanPresenter {
    private IVirusScanView view;
    /**
     * One mutable state is shared by all callbacks. It starts at -1 rather than idle, and the view
     * only ever receives copies of it.
     */
    DiskVirusScanState state = new DiskVirusScanState(-1);
    Context context;
    /**
     * Holds the running toggle and polling work, and is replaced with a new composite once it has
     * been unsubscribed.
     */
    private CompositeSubscription subscription;

    public DiskVirusScanPresenter(Context context, IVirusScanView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * With no stored value this returns the current time, so a finished result then counts as
     * current only if its start time is not earlier than now.
     */
    private static long getLastScanStartTime() {
        return PreferenceUtil.getLong(XMRouterApplication.instance, String.format("key_last_scan_start_%s", RouterBridge.getInstance().getRouterId()), System.currentTimeMillis());
    }

    /**
     * Storing 0 makes every later finished result with a non-negative start time count as current
     * in handleScanResult.
     */
    static void saveScanStartTime(long time) {
        MyLog.debug("test updateScanLocalStartTime : " + time);
        PreferenceUtil.putLong(XMRouterApplication.instance, String.format("key_last_scan_start_%s", RouterBridge.getInstance().getRouterId()), time);
    }

    static void clearScanStartTime() {
        PreferenceUtil.remove(XMRouterApplication.instance, String.format("key_last_scan_start_%s", RouterBridge.getInstance().getRouterId()));
    }

    public static long getLastScanResultTime() {
        return PreferenceUtil.getLong(XMRouterApplication.instance, String.format("key_last_scan_result_scan_%s", RouterBridge.getInstance().getRouterId()), 0L);
    }

    private static void saveScanResultTime(long time) {
        PreferenceUtil.putLong(XMRouterApplication.instance, String.format("key_last_scan_result_scan_%s", RouterBridge.getInstance().getRouterId()), time);
    }

    /**
     * While the state says scanning, this only re-renders, so a second call does not start a
     * second poll. Otherwise earlier work is cancelled before polling begins.
     */
    public void startScan() {
        if (!state.isScanning()) {
            unsubscribeScan();
            view.showState(state.copyState());
            addSubscription(pollScanResult().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<VirusScanResultResponse>() {

                // Set after this subscription sees its first scanning response; only after that
                // does a result that is neither scanning nor finished show an error toast.
                boolean scanStarted = false;

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    state.setStatus(3);
                    renderState(state.copyState());
                }

                @Override
                public void onNext(VirusScanResultResponse scanResultResponse) {
                    // Each scanning response resets the stored start to 0, so the result this scan
                    // finishes with is accepted whoever started it.
                    if (scanResultResponse.isScanning()) {
                        saveScanStartTime(0);
                        scanStarted = true;
                    }
                    handleScanResult(scanResultResponse, scanStarted);
                }
            }));
        } else {
            view.showState(state.copyState());
        }
    }

    /**
     * Status -1 is not 1, so a following startScan polls again instead of only re-rendering.
     */
    public void stopScan() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        state.setStatus(-1);
    }

    /**
     * A CompositeSubscription that has been unsubscribed also unsubscribes anything added to it
     * later, so a fresh one is created in that case.
     */
    private void addSubscription(Subscription sub) {
        if (subscription == null || subscription.isUnsubscribed()) {
            subscription = new CompositeSubscription();
        }
        subscription.add(sub);
    }

    private void unsubscribeScan() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /**
     * Copies the progress fields into the shared state, picks a status, and renders a snapshot
     * taken at that point. Scanning gives 1. Finished gives 0 when the result started before the
     * stored start time, or 2 otherwise. Anything else gives 3, with a toast only when
     * startFromCurrent is true.
     */
    final void handleScanResult(VirusScanResultResponse scanResultResponse, boolean startFromCurrent) {
        MyLog.info("test scan progress : {}, finished : {}", scanResultResponse.percent, scanResultResponse.isFinshed());
        DiskVirusScanState temp = null;
        state.setPercent(scanResultResponse.percent);
        state.setFoundVirus(scanResultResponse.foundVirus);
        state.setScanningFiles(scanResultResponse.scanningFiles);
        state.setTotalScanned(scanResultResponse.totalScanned);
        state.setVirusNum(scanResultResponse.virusNum);
        if (scanResultResponse.isScanning()) {
            state.setStatus(1);
            temp = state.copyState();
        } else if (scanResultResponse.isFinshed()) {
            // The result's start time is saved for every finished response, before the check below
            // decides whether it counts as current.
            saveScanResultTime(scanResultResponse.getStartTime());
            if (scanResultResponse.getStartTime() < getLastScanStartTime()) {
                MyLog.debug("test time not valid : " + scanResultResponse.getStartTime() + "/" + getLastScanResultTime());
                state.setStatus(0);
                temp = state.copyState();
            } else {
                state.setStatus(2);
                temp = state.copyState();
                clearScanStartTime();
                state.setStatus(0);
            }
        } else {
            state.setStatus(3);
            temp = state.copyState();
            if (startFromCurrent) {
                Toast.makeText(context, R.string.router_tools_ds_error, Toast.LENGTH_SHORT).show();
            }
        }
        renderState(temp);
    }

    /**
     * The local scanning flag, not the router's setting, decides which way to toggle.
     */
    public void toggleProtection() {
        if (state.isScanning()) {
            disableProtection();
        } else {
            enableProtection();
        }
    }

    public void enableProtection() {
        unsubscribeScan();
        // A finished result counts as current only if its start time is at least this value, so it
        // is set 15 seconds before now.
        final long startTime = System.currentTimeMillis() - 15 * 1000;
        view.setToggleChecked(true);
        // observeOn before flatMap puts the toggle handling, which touches state and the view, on
        // the main thread.
        addSubscription(requestToggle(true)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<VirusScanToggleResponse, Observable<VirusScanResultResponse>>() {
                    @Override
                    public Observable<VirusScanResultResponse> call(VirusScanToggleResponse virusScanToggleResponse) {
                        // Statuses 0 and 1 both move on to polling, but only 0 records the start
                        // time. Any other status ends the chain in onError, with the status in the
                        // message.
                        if (virusScanToggleResponse.status == 0 || virusScanToggleResponse.status == 1) {
                            if (virusScanToggleResponse.status == 0) {
                                saveScanStartTime(startTime);
                            }
                            state.setStatus(1);
                            state.setPercent(0);
                            state.setTotalScanned(0);
                            renderState(state.copyState());
                            return pollScanResult();
                        }
                        return Observable.error(new Throwable("start scan error status : " + virusScanToggleResponse.status));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VirusScanResultResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Toast.makeText(context, R.string.router_tools_ds_error, Toast.LENGTH_SHORT).show();
                        state.setStatus(3);
                        renderState(state.copyState());
                    }

                    @Override
                    public void onNext(final VirusScanResultResponse virusScanResultResponse) {
                        // Passing true means any result that is neither scanning nor finished
                        // after enabling shows the error toast.
                        handleScanResult(virusScanResultResponse, true);
                    }
                }));
    }

    private void renderState(DiskVirusScanState state) {
        view.showState(state);
    }

    public void disableProtection() {
        unsubscribeScan();
        view.setToggleChecked(false);
        // There is no observeOn here, so these callbacks run on whatever thread DeviceApi calls
        // back on.
        addSubscription(requestToggle(false)
                .subscribe(new Action1<VirusScanToggleResponse>() {
                    @Override
                    public void call(VirusScanToggleResponse virusScanToggleResponse) {
                        clearScanStartTime();
                        state.setStatus(4);
                        state.setPercent(0);
                        renderState(state.copyState());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(context, R.string.delete_failed, Toast.LENGTH_SHORT).show();
                        // On failure the state is left as it was and rendered again.
                        renderState(state.copyState());
                    }
                }));
    }

    /**
     * Wraps the callback API in a one-shot Observable. Each subscription sends one request and
     * either emits one response and completes, or errors with the RouterError's text. Nothing is
     * emitted once the subscriber has unsubscribed.
     */
    Observable<VirusScanToggleResponse> requestToggle(final boolean enable) {
        return Observable.create(new Observable.OnSubscribe<VirusScanToggleResponse>() {
            @Override
            public void call(final Subscriber<? super VirusScanToggleResponse> subscriber) {
                DeviceApi.toggleVirusScan(enable, (String) null, new TypedCallback<VirusScanToggleResponse>() {
                    @Override
                    public void onSuccess(VirusScanToggleResponse virusScanToggleResponse) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(virusScanToggleResponse);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(new Throwable(error.toString()));
                        }
                    }
                });
            }
        });
    }

    /**
     * Each subscription sends one status request. retryWhen resubscribes after a failure and
     * repeatWhen resubscribes after each completed request, with counts and delays set by the
     * RxRetryUtils helpers. takeUntil passes on the first response that is not scanning and then
     * completes, which ends the repeats, so a router that is not scanning is polled only once.
     */
    public static Observable<VirusScanResultResponse> pollScanResult() {
        return Observable.create(new Observable.OnSubscribe<VirusScanResultResponse>() {
            @Override
            public void call(final Subscriber<? super VirusScanResultResponse> subscriber) {
                DeviceApi.getVirusScanResult(new TypedCallback<VirusScanResultResponse>() {
                    @Override
                    public void onSuccess(final VirusScanResultResponse virusScanResultResponse) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(virusScanResultResponse);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(new Throwable(error.toString()));
                        }
                    }
                });
            }
        })
                .retryWhen(new RxRetryUtils.RetryWithDelay(2, 1500))
                .repeatWhen(new RxRetryUtils.RepeatWithDelay(2500))
                .takeUntil(new Func1<VirusScanResultResponse, Boolean>() {
                    @Override
                    public Boolean call(VirusScanResultResponse virusScanResultResponse) {
                        return !virusScanResultResponse.isScanning();
                    }
                });
    }


}
