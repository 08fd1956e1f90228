/*
 * Shows a disk virus scan screen driven by status updates that VirusScanManager pushes through the
 * ScanStateListener callbacks. onCreate binds the views and builds the manager, onStart asks it
 * for fresh status, and each onStatusChanged picks one of three layouts: loading when the state is
 * -1, progress while scanning or finished, and idle otherwise. During a scan the reported file
 * paths are replayed one per 150 ms while the shown file count climbs from the previous update's
 * total, which is kept as a Long in mVirusScanInfo's tag. A finished scan opens the result screen
 * after 1200 ms, and onDestroy resets the manager and cancels pending work.
 */
package com.xiaomi.router.toolbox.tools.security;

import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.security.VirusScanResultResponse;
import com.xiaomi.router.common.application.TimeFormatter;
import com.xiaomi.router.common.widget.ScanProgressView;
import com.xiaomi.router.main.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

public class DiskVirusScanActivity extends BaseActivity implements ScanStateListener {
    private static final String TAG = "DiskVirusScanActivity";

    @BindView(R.id.tool_security_disk_virus_scan_info) TextView mVirusScanInfo;
    @BindView(R.id.tool_security_disk_virus_scan_sub_info) TextView mVirusScanSubInfo;
    @BindView(R.id.tool_security_virus_clean_waitting_icon) ImageView mWaittingIcon;
    @BindView(R.id.tool_security_virus_clean_detecting_progress) ScanProgressView mScanningProgress;
    @BindView(R.id.tool_security_btn_start_cancel_detect) TextView mBtnStartCancel;
    @BindView(R.id.content_container) View mContentContainer;
    @BindView(R.id.common_white_loading_view) View mLoadingView;
    @BindView(R.id.switching_container) View mSwitchingView;
    @BindView(R.id.switching_text) TextView mSwitchingText;

    private VirusScanManager presenter;
    /**
     * Replay of the latest status's file paths; each status update replaces it, so at most one
     * replay writes to the text views.
     */
    private Subscription scanSubscription;
    /**
     * Holds the delayed result-screen launches so onDestroy can cancel any that have not fired
     * yet.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_security_disk_virus_scan);
        ButterKnife.bind(this);
        // The manager must exist before onStart, which calls refreshStatus on it.
        presenter = new VirusScanManager(getApplicationContext(), this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning from the result screen re-reads the current status.
        presenter.refreshStatus();
    }

    @Override
    public void onStatusChanged(final ScanStatus status) { // 状态改变(扫描中停止->更新ui;扫描中、扫描完成->滚动显示文件，出结果)
        if (status.getState() == -1) {
            // 显示loading状态
            mLoadingView.setVisibility(View.VISIBLE);
            mContentContainer.setVisibility(View.GONE);
            // The tag must be a Long, since the scanning branch casts it to Long; resetting it to
            // 0 makes the next count start from zero.
            mVirusScanInfo.setTag(0l);
            return;
        }
        if (status.isScanning() || status.isFinished()) { // 磁盘扫描中或已完成
            mWaittingIcon.setVisibility(View.GONE);
            mScanningProgress.animate()
                    .alpha(1)
                    .setDuration(500)
                    .start();

            mBtnStartCancel.setText(R.string.common_cancel);

            // Only a scan that has begun but counted nothing yet shows indeterminate progress; a
            // finished scan always takes the counting branch.
            if (status.getTotalScanned() == 0 && status.isScanning()) {
                // 扫描中刚开始时totalscanned为0，显示不确定进度
                mScanningProgress.setIndeterminate(true);
                mVirusScanInfo.setText(getString(R.string.tool_security_detected_file_numbers, 0));
                mVirusScanSubInfo.setText(getString(R.string.tool_security_scanning_file, ""));
            } else {
                // The previous update's total, so the count continues from where the last replay
                // left it.
                long start = mVirusScanInfo.getTag() == null ? 0l : (Long) mVirusScanInfo.getTag();
                mScanningProgress.setIndeterminate(false);
                mScanningProgress.setProgress(status.isFinished() ? 100 : status.getPercent());
                mVirusScanInfo.setTag(status.getTotalScanned());

                // Stops the older replay so it cannot keep overwriting the texts with stale paths
                // and counts.
                if (scanSubscription != null && !scanSubscription.isUnsubscribed()) {
                    scanSubscription.unsubscribe();
                }

                VirusScanResultResponse.VirusInfo[] infos = status.getScanningFiles();
                final long total = status.getTotalScanned();
                // Example: start 200 and total 300 give increment 10, so ten ticks step the count
                // 210, 220, … 300. With fewer than ten paths the count stops short of total; with
                // more it is clamped at total. If total is below start, the first tick drops the
                // count straight to total.
                final float increment = Math.max(0, total - start) * 1f / 10; // 每150ms递增差值的1/10，不超过最终值
                // Emits one path per 150 ms tick and completes when the array runs out; an empty
                // array emits nothing and leaves the previous texts.
                scanSubscription = createPathObservable(infos, 150)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<String>() {
                            // Per-replay counter, starting from the previous total.
                            private long shownCount = start;

                            @Override
                            public void call(String s) {
                                shownCount = (long) Math.min(shownCount + increment, total);
                                mVirusScanInfo.setText(getString(R.string.tool_security_detected_file_numbers, shownCount));
                                mVirusScanSubInfo.setText(getString(R.string.tool_security_scanning_file, s));
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });

                if (status.isFinished()) {
                    // 扫描已完成，进入结果页面
                    mVirusScanInfo.setTag(0l);
                    // 1200 ms leaves room for about eight 150 ms replay ticks before the result
                    // screen opens.
                    Subscription subscription = Observable.timer(1200, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    DiskVirusScanResultActivity.start(
                                            DiskVirusScanActivity.this,
                                            new ArrayList<VirusScanResultResponse.VirusInfo>(Arrays.asList(status.getFoundVirus()))
                                    );
                                }
                            });
                    subscriptions.add(subscription);
                }
            }
        } else {
            // 磁盘暂时停止状态
            mWaittingIcon.setVisibility(View.VISIBLE);
            // Zero duration hides the progress view at once, unlike the 500 ms fade-in used while
            // scanning.
            mScanningProgress.animate()
                    .alpha(0)
                    .setDuration(0)
                    .start();
            mScanningProgress.setProgress(0);
            mScanningProgress.setIndeterminate(true);
            mVirusScanInfo.setTag(0l);

            if (scanSubscription != null && !scanSubscription.isUnsubscribed()) {
                scanSubscription.unsubscribe();
            }

            long lastScanTime = presenter.getLastScanResultTime();
            // A non-positive time is treated as no earlier scan.
            mVirusScanInfo.setText(lastScanTime <= 0 ? getString(R.string.tool_security_not_yet_detect)
                    : getString(R.string.tool_security_last_scan_time, TimeFormatter.formatTimeAgo(getApplicationContext(), lastScanTime)));
            mVirusScanSubInfo.setText(R.string.tool_security_please_detect_regular);
            mBtnStartCancel.setText(R.string.tool_security_btn_start_detect);
        }
        // Re-enables the button that onLoadingChanged disabled while a start or cancel request was
        // pending.
        mBtnStartCancel.setEnabled(true);
        mLoadingView.setVisibility(View.GONE);
        mSwitchingView.setVisibility(View.GONE);
        // The fade-in runs only when the container was hidden, on the first status after loading,
        // so later updates do not flash it.
        if (mContentContainer.getVisibility() != View.VISIBLE) {
            mContentContainer.setVisibility(View.VISIBLE);
            mContentContainer.setAlpha(0);
            mContentContainer.animate().alpha(1).setDuration(500).setInterpolator(new DecelerateInterpolator());
        }
        mContentContainer.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tool_security_btn_start_cancel_detect)
    public void onBtnDetectStartCancelClicked() {
        presenter.toggleScan();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // The overlay and the disabled, blank button stay until the next onStatusChanged hides and
        // restores them; isLoading selects the opening or the cancel-waiting text.
        mSwitchingView.setVisibility(View.VISIBLE);
        mBtnStartCancel.setEnabled(false);
        mBtnStartCancel.setText(null);
        mSwitchingText.setText(isLoading ? R.string.tool_security_virus_scan_opening
                : R.string.common_cancel_waiting);
    }

    private Observable<String> createPathObservable(VirusScanResultResponse.VirusInfo[] infos, long interval) {
        // zip pairs each path with one interval tick, so paths arrive one per interval, the first
        // after one interval, and the stream ends with the array.
        return Observable.zip(
                Observable.from(infos),
                Observable.interval(interval, TimeUnit.MILLISECONDS),
                new Func2<VirusScanResultResponse.VirusInfo, Long, String>() {
                    @Override
                    public String call(VirusScanResultResponse.VirusInfo info, Long aLong) {
                        return info.path;
                    }
                }
        );
    }

    @OnClick(R.id.btn_back)
    public void onBtnBackClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The manager is reset first, then the delayed launches and the path replay are cancelled
        // so none of them touches views after destruction.
        presenter.reset();
        subscriptions.unsubscribe();
        if (scanSubscription != null && !scanSubscription.isUnsubscribed()) {
            scanSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
