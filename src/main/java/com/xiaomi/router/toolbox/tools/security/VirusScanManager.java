/*
 * Drives a router virus scan and reports its progress to a ScanStateListener. startScan and
 * cancelScan send a toggle request, and startScan and refreshStatus poll the scan result until the
 * router stops reporting scanning. Every polled response goes through handleScanResult, which
 * updates the one shared ScanStatus and passes a copy to the listener. Each new request first
 * drops earlier subscriptions, so only one chain updates the status at a time. Scan start and
 * result times are stored in preferences per router and compared to tell a fresh result from an
 * older one.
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
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.RxRetryUtils;
import com.xiaomi.router.common.util.PreferenceUtil;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class VirusScanManager {

    /**
     * The router info from RouterBridge is formatted into %s, so each router has its own stored
     * times.
     */
    private static final String KEY_LAST_SCAN_START = "key_last_scan_start_%s";
    private static final String KEY_LAST_SCAN_RESULT = "key_last_scan_result_scan_%s";
    /**
     * Starts INVALID, which is not SCANNING, so the first refreshStatus queries the router.
     */
    private ScanStatus status = new ScanStatus(ScanStatus.STATE_INVALID);
    private ScanStateListener listener;
    private CompositeSubscription subscriptions;
    private Context context;

    public VirusScanManager(Context context, ScanStateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Defaults to the current time when nothing is stored. With no stored start, any finished
     * result whose start time is below now is treated as old.
     */
    private static long getLastScanStartTime() {
        return PreferenceUtil.getLong(XMRouterApplication.sContext,
                String.format(KEY_LAST_SCAN_START, RouterBridge.getInstance().getRouterInfo()), System.currentTimeMillis());
    }

    private static void saveLastScanStartTime(long time) {
        RouterLog.log("test updateScanLocalStartTime : " + time);
        PreferenceUtil.putLong(XMRouterApplication.sContext,
                String.format(KEY_LAST_SCAN_START, RouterBridge.getInstance().getRouterInfo()), time);
    }

    private static void clearLastScanStartTime() {
        PreferenceUtil.remove(XMRouterApplication.sContext,
                String.format(KEY_LAST_SCAN_START, RouterBridge.getInstance().getRouterInfo()));
    }

    public static long getLastScanResultTime() {
        return PreferenceUtil.getLong(XMRouterApplication.sContext,
                String.format(KEY_LAST_SCAN_RESULT, RouterBridge.getInstance().getRouterInfo()), 0L);
    }

    private static void saveLastScanResultTime(long time) {
        PreferenceUtil.putLong(XMRouterApplication.sContext,
                String.format(KEY_LAST_SCAN_RESULT, RouterBridge.getInstance().getRouterInfo()), time);
    }

    /**
     * 刷新扫描状态
     */
    public void refreshStatus() {
        // A scan already being polled needs no new query; the else branch only repeats the current
        // status.
        if (!status.isScanning()) {
            unsubscribe();
            listener.onStatusChanged(status.copy());

            addSubscription(queryScanResult()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<VirusScanResultResponse>() {
                        // Stays true once any polled response reports scanning, so a later failed
                        // response shows the toast in handleScanResult.
                        boolean scanStarted = false;

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable error) {
                            error.printStackTrace();
                            // Reached when the query fails despite the retry handler: the state
                            // becomes FAILED and the listener is told.
                            status.setState(ScanStatus.STATE_FAILED);
                            notifyStatus(status.copy());
                        }

                        @Override
                        public void onNext(VirusScanResultResponse response) {
                            if (response.isScanning()) {
                                //正在扫描的情况下，把请求发起时间设置为0
                                saveLastScanStartTime(0L);
                                scanStarted = true;
                            }
                            handleScanResult(response, scanStarted);
                        }
                    })
            );
        } else {
            listener.onStatusChanged(status.copy());
        }
    }

    /**
     * Drops any running poll or toggle and marks the status INVALID, so the next refreshStatus
     * queries again.
     */
    public void reset() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        status.setState(ScanStatus.STATE_INVALID);
    }

    private void addSubscription(Subscription sub) {
        // An unsubscribed CompositeSubscription unsubscribes anything added to it, so a fresh one
        // is made.
        if (subscriptions == null || subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(sub);
    }

    private void unsubscribe() {
        if (subscriptions != null && ! subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }

    /**
     * Copies the progress fields first, then picks the state: a scanning response, a finished
     * response, or anything else as failed.
     */
    private void handleScanResult(VirusScanResultResponse response, boolean justStart) {
        RouterLog.logFormat("test scan progress : {}, finished : {}", response.percent, response.isFinshed());
        status.setPercent(response.percent);
        status.setFoundVirus(response.foundVirus);
        status.setScanningFiles(response.scanningFiles);
        status.setTotalScanned(response.totalScanned);
        status.setVirusNum(response.virusNum);

        ScanStatus copy = null;
        if (response.isScanning()) {
            status.setState(ScanStatus.STATE_SCANNING);
            copy = status.copy();
        } else if (response.isFinshed()) {
            // Saved before the freshness check, so the stored result time updates even for a
            // result judged old.
            saveLastScanResultTime(response.getStartTime());
            // Example: a scan started at 1,000,000 stores 985,000. A finished result with start
            // time 990,000 is reported FINISHED; one with 900,000 belongs to an earlier scan and
            // is reported IDLE.
            if (response.getStartTime() < getLastScanStartTime()) {
                RouterLog.log("test time not valid : " + response.getStartTime() + "/" + getLastScanResultTime());
                status.setState(ScanStatus.STATE_IDLE);
                copy = status.copy();
            } else {
                status.setState(ScanStatus.STATE_FINISHED);
                // The listener sees FINISHED, while the kept status returns to IDLE and the stored
                // start is removed.
                copy = status.copy();
                clearLastScanStartTime();
                status.setState(ScanStatus.STATE_IDLE);
            }
        } else {
            status.setState(ScanStatus.STATE_FAILED);
            copy = status.copy();
            // A toast appears only when a scan was just started or had been seen running; a plain
            // refresh that finds no scan stays silent.
            if (justStart) {
                Toast.makeText(context, R.string.common_refreshing_retry, Toast.LENGTH_SHORT).show();
            }
        }
        notifyStatus(copy);
    }

    /**
     * 切换扫描模式
     */
    public void toggleScan() {
        if (status.isScanning()) {
            cancelScan();
        } else {
            startScan();
        }
    }

    /**
     * 开始扫描
     */
    public void startScan() {
        unsubscribe();

        // Backdated by 15,000 so a finished result stamped up to 15,000 before this call still
        // passes the freshness check in handleScanResult.
        final long startTime = System.currentTimeMillis() - 15000L;

        listener.onLoadingChanged(true);
        addSubscription(requestToggle(true)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<VirusScanToggleResponse, Observable<VirusScanResultResponse>>() {
                    @Override public Observable<VirusScanResultResponse> call(VirusScanToggleResponse response) {
                        // Only toggle statuses 0 and 1 continue. Any other status becomes an error
                        // that reaches onError, which shows a toast and sets FAILED.
                        if (!(response.status == 0 || response.status == 1)) {
                            return Observable.error(new Throwable("start scan error status : " + response.status));
                        }

                        // Only status 0 stores the start time; with status 1 the stored value
                        // stays as it was.
                        if (response.status == 0) {
                            saveLastScanStartTime(startTime);
                        }

                        // Marked scanning with progress reset before polling begins, so the
                        // listener shows a fresh scan at once.
                        status.setState(ScanStatus.STATE_SCANNING);
                        status.setPercent(0);
                        status.setTotalScanned(0L);
                        notifyStatus(status.copy());

                        return queryScanResult();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VirusScanResultResponse>() {
                    @Override public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable error) {
                        error.printStackTrace();

                        Toast.makeText(context, R.string.common_refreshing_retry, Toast.LENGTH_SHORT).show();
                        status.setState(ScanStatus.STATE_FAILED);
                        notifyStatus(status.copy());
                    }

                    @Override public void onNext(VirusScanResultResponse response) {
                        // justStart is true so a failed result right after starting shows the
                        // retry toast.
                        handleScanResult(response, true);
                    }
                })
        );
    }

    private void notifyStatus(ScanStatus copy) {
        listener.onStatusChanged(copy);
    }

    /**
     * 取消扫描
     */
    public void cancelScan() {
        // Stops any poll before cancelling, so a late poll response cannot overwrite the cancelled
        // state.
        unsubscribe();

        listener.onLoadingChanged(false);
        addSubscription(requestToggle(false)
                .subscribe(new Action1<VirusScanToggleResponse>() {
                    @Override
                    public void call(VirusScanToggleResponse response) {
                        // On success the stored start is cleared, the state becomes CANCELLED and
                        // percent drops to 0; the other progress fields keep their last values.
                        clearLastScanStartTime();

                        status.setState(ScanStatus.STATE_CANCELLED);
                        status.setPercent(0);
                        notifyStatus(status.copy());
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        Toast.makeText(context, R.string.request_failed_and_retry, Toast.LENGTH_SHORT).show();
                        // On failure the state is left unchanged, and the current status is sent
                        // again.
                        notifyStatus(status.copy());
                    }
                }));
    }

    /**
     * Wraps one callback-based toggle call in an Observable. It emits the response once and
     * completes, or errors with the RouterError text; nothing is emitted after the subscriber has
     * unsubscribed.
     */
    Observable<VirusScanToggleResponse> requestToggle(final boolean start) {
        return Observable.create(new Observable.OnSubscribe<VirusScanToggleResponse>() {
            @Override public void call(final Subscriber<? super VirusScanToggleResponse> subscriber) {
                DeviceApi.toggleVirusScan(start, (String) null, new TypedCallback<VirusScanToggleResponse>() {
                    @Override public void deliverResponse(VirusScanToggleResponse response) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        }
                    }

                    @Override public void deliverError(RouterError error) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(new Throwable(error.toString()));
                        }
                    }
                });
            }
        });
    }

    /**
     * Each subscription issues one result request, and failures go through the retry handler.
     * repeatWhen resubscribes after each completed request, turning the query into polling, and
     * takeUntil ends it after passing on the first response that is not scanning.
     */
    public static Observable<VirusScanResultResponse> queryScanResult() {
        return Observable.create(new Observable.OnSubscribe<VirusScanResultResponse>() {
            @Override public void call(final Subscriber<? super VirusScanResultResponse> subscriber) {
                DeviceApi.getVirusScanResult(new TypedCallback<VirusScanResultResponse>() {
                    @Override public void deliverResponse(VirusScanResultResponse response) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        }
                    }

                    @Override public void deliverError(RouterError error) {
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
                    @Override public Boolean call(VirusScanResultResponse response) {
                        return !response.isScanning();
                    }
                });
    }
}
