/*
 * Shows a USB drive install screen that switches among three panels (no drive, installing with a
 * percentage, and error) based on the router's USB status. A status poller, set up with 3000,
 * calls RouterApi2.getUsbStatus while the router needs the system deployed on USB, caches each
 * answer under "usb_status" in RouterStatusCache, and picks the panel. A second poller, the
 * progress ticker set up with 1000, fills the last 30 percent from elapsed time. Both pollers are
 * created in onCreateView, started in onActivate and stopped in onDeactivate. After an error, the
 * retry and continue buttons restart the status poller.
 */
package com.xiaomi.router.module.usbdriver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.UDriverUsbStatus;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi2;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.Poller;
import com.xiaomi.router.common.util.RouterStatusCache;
import com.xiaomi.router.common.widget.GearAnimationViewer;
import com.xiaomi.router.main.LazyPermissionFragment;

public class UDriverDetectFragment extends LazyPermissionFragment {
    /**
     * 600000 ms, which is ten minutes, passed as the timeout of both pollers.
     */
    private static final int timeoutMs = 60 * 10 * 1000;


    @BindView(R.id.no_usb_container)
    FrameLayout mNoUsbContainer;
    @BindView(R.id.no_usb_container_fs_tip)
    TextView mFSTip;
    @BindView(R.id.gear_big)
    ImageView mGearBig;
    @BindView(R.id.gear_small)
    ImageView mGearSmall;
    @BindView(R.id.gear_animation_view)
    GearAnimationViewer mGearAnimationView;
    @BindView(R.id.current_progress)
    TextView mCurrentProgress;

    @BindView(R.id.initing_container)
    LinearLayout mInitingContainer;

    @BindView(R.id.error_msg)
    TextView mErrorMsg;
    @BindView(R.id.error_msg_tips)
    TextView mErrorMsgTips;
    @BindView(R.id.continue_id)
    TextView mContinue;
    @BindView(R.id.retry)
    TextView mRetry;

    @BindView(R.id.error_container)
    LinearLayout mErrorContainer;

    Poller statusPoller;
    Poller progressTicker;
    /**
     * Runs when a status of 4 or 5 arrives; if it is null, nothing extra happens on completion.
     */
    Runnable finishAction;
    /**
     * Wall-clock start of the estimated phase. A value of 0 means it has not started, and the
     * status 3/1 branch checks this so it starts the ticker only once.
     */
    long startTime;

    // The reported install progress fills the first 70%; the remaining 30% is estimated over time.
    final static public int progressOffset = 70;
    final static public int progressRange = 30;
    final static public double installWeight = 0.7;
    /**
     * The time over which the estimate climbs from 70 toward its cap of 99.
     */
    final static public long progressDurationMs = 20 * 1000;
    /**
     * Static, so the 8000 ms toast throttle is shared by every instance of this fragment.
     */
    static public long lastToastTime = 0;

    /**
     * Remembers whether the ticker should run, so onActivate can restart it after onDeactivate has
     * stopped it.
     */
    boolean tickerRunning = false;

    Context context;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = this.getActivity();
        // Inflated without a parent, so the root takes no layout params from the container.
        // ButterKnife.bind must run before any field below is used.
        View root = getLayoutInflater(savedInstanceState).inflate(R.layout.usb_drive_activity, null);
        ButterKnife.bind(this, root);

        mCurrentProgress.setText(getString(R.string.udriver_cur_progress, 0));

        statusPoller = new Poller(getActivity(), false);
        statusPoller.setCallback(new Poller.PollCallback() {
            @Override
            public void onPoll(final Handler handler) {
                // When needDeploySystemOnUsb is false, the router is not queried and the no-drive
                // panel is shown; this path does not queue another poll.
                if (RouterBridge.getInstance().getRouterInfo().needDeploySystemOnUsb()) {
                    RouterApi2.getUsbStatus(new ApiRequest.Callback2<UDriverUsbStatus>() {
                        @Override
                        public void deliverResponse(UDriverUsbStatus UDriverUsbStatus) {
                            // A response can arrive after the fragment is detached, when getString
                            // and the views would fail, so such responses are dropped.
                            if (!isAdded()) return;
                            // Cached before branching, so a fragment created later can pick its
                            // first panel from this value at the end of onCreateView.
                            RouterStatusCache.getInstance().put("usb_status", UDriverUsbStatus);
                            if (UDriverUsbStatus.status == 4
                                    || UDriverUsbStatus.status == 5) {
                                progressTicker.stop();
                                tickerRunning = false;
                                // Shows the success toast at most once per 8000 ms across all
                                // instances, using the static lastToastTime.
                                if (System.currentTimeMillis() - lastToastTime > 8000) {
                                    Toast.makeText(context, R.string.udriver_upgrade_ok, Toast.LENGTH_SHORT).show();
                                    lastToastTime = System.currentTimeMillis();
                                }
                                if (finishAction != null)
                                    finishAction.run();
                                // Finished: polling stops here.
                                return;
                            } else if (UDriverUsbStatus.status == 0) {
                                tickerRunning = false;
                                showNoUsb();
                            } else if (UDriverUsbStatus.status == 2) {
                                progressTicker.stop();
                                startTime = 0;
                                tickerRunning = false;
                                showInitializing();
                                // The reported progress is scaled into the first 70 points; for
                                // example, a reported 50 gives (int)(50 * 0.7) = 35.
                                mCurrentProgress.setText(getString(R.string.udriver_cur_progress, (int) (UDriverUsbStatus.progress * installWeight)));
                            } else if (UDriverUsbStatus.status == 3
                                    || UDriverUsbStatus.status == 1) {
                                // Only the first status 3 or 1 response starts the estimate; later
                                // ones leave the ticker running and just queue the next poll.
                                // Elapsed time here is about zero, so the text starts at 70.
                                if (startTime == 0) {
                                    startTime = System.currentTimeMillis();
                                    showInitializing();
                                    int progress = (int) ((System.currentTimeMillis() - startTime) / (double) progressDurationMs * progressRange);
                                    if (progress >= 30) {
                                        progress = 29;
                                    }
                                    progress += progressOffset;
                                    mCurrentProgress.setText(getString(R.string.udriver_cur_progress, progress));
                                    progressTicker.start();
                                    tickerRunning = true;
                                }
                            } else {
                                tickerRunning = false;
                            }
                            // Only responses that reach this line queue the next poll. The finish
                            // branch returns first, and deliverError never calls scheduleNext.
                            statusPoller.scheduleNext(handler);
                        }

                        @Override
                        public void deliverError(RouterError error) {
                            if (!isAdded()) return;
                            // showError runs before the code checks, because it resets retry to
                            // visible and continue to hidden. The 1072 branch then swaps the two
                            // buttons, and the 1070 branch replaces the error panel with the
                            // no-drive panel.
                            showError();
                            progressTicker.stop();
                            tickerRunning = false;
                            if (error.getCode() == 1040) {
                                mErrorMsg.setText(R.string.udriver_install_usb_error_disk);
                                mErrorMsgTips.setText(R.string.udriver_install_usb_error_disk_tips);
                            } else if (error.getCode() == 1054) {
                                mErrorMsg.setText(R.string.udriver_install_usb_error_network);
                                mErrorMsgTips.setText(R.string.udriver_install_usb_error_network_tips);
                            } else if (error.getCode() == 1069) {
                                mErrorMsg.setText(R.string.udriver_install_usb_error_write_protection);
                                mErrorMsgTips.setText(R.string.udriver_install_usb_error_write_protection_tips);
                            } else if (error.getCode() == 1070) {
                                showNoUsb();
                            } else if (error.getCode() == 1072) {
                                mErrorMsg.setText(R.string.udriver_install_usb_error_speed_low_protection);
                                mErrorMsgTips.setText(R.string.udriver_install_usb_error_speed_low_protection_tips);
                                mRetry.setVisibility(View.GONE);
                                mContinue.setVisibility(View.VISIBLE);
                            } else if (error.getCode() == 1068
                                    || error.getCode() == 2508) {
                                mErrorMsg.setText(R.string.udriver_install_usb_error_init);
                                mErrorMsgTips.setText(R.string.udriver_install_usb_error_init_tips);
                            } else {
                                mErrorMsg.setText(R.string.udriver_install_usb_error);
                                mErrorMsgTips.setText(R.string.udriver_install_usb_error_tips);
                            }
                        }
                    });
                } else {
                    tickerRunning = false;
                    showNoUsb();
                }
            }
        }, 3000);
        statusPoller.setTimeout(null, timeoutMs);

        progressTicker = new Poller(getActivity(), true);
        progressTicker.setCallback(new Poller.PollCallback() {
            @Override
            public void onPoll(Handler handler) {
                if (!isAdded()) return;
                // Elapsed time maps linearly onto 30 points and is capped at 29. For example, 10 s
                // gives 10000/20000*30 = 15, shown as 85, and 25 s gives 37, capped to 29 and
                // shown as 99.
                int progress = (int) ((System.currentTimeMillis() - startTime) / (double) progressDurationMs * progressRange);
                if (progress >= 30) {
                    progress = 29;
                }
                progress += progressOffset;
                mCurrentProgress.setText(getString(R.string.udriver_cur_progress, progress));
            }
        }, 1000);

        // The first panel comes from the last cached status: nothing cached shows the error panel
        // until polling answers, status 0 shows no drive, and any other status shows installing.
        if (RouterStatusCache.getInstance().get("usb_status") == null) {
            showError();
        } else if (((UDriverUsbStatus) RouterStatusCache.getInstance().get("usb_status")).status == 0) {
            showNoUsb();
        } else {
            showInitializing();
        }
        progressTicker.setTimeout(null, timeoutMs);

        return root;
    }

    public void setFinishAction(Runnable finishAction) {
        this.finishAction = finishAction;
    }

    @Override
    public void onDeactivate() {
        super.onDeactivate();
        // Both pollers stop while the fragment is inactive. tickerRunning is left unchanged so
        // onActivate can resume the estimate.
        statusPoller.stop();
        progressTicker.stop();
    }

    @Override
    public void onActivate() {
        super.onActivate();
        // The tip text depends on whether the router's country code equals "EU" exactly, and it is
        // refreshed on each activation.
        mFSTip.setText("EU".equals(RouterBridge.getInstance().getRouterInfo().countryCode) ? R.string.udriver_usb_can_use_dot_us : R.string.udriver_usb_can_use_dot);
        statusPoller.start();
        if (tickerRunning)
            progressTicker.start();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @OnClick(R.id.retry)
    public void retry() {
        // Retry and continue do the same thing: send the same request with a null callback, then
        // reset to the installing panel.
        RouterApi2.requestDataCenter64(null);
        onDialogCancel();
    }

    @OnClick(R.id.continue_id)
    public void continueRetry() {
        RouterApi2.requestDataCenter64(null);
        onDialogCancel();
    }
    /**
     * Resets the shown progress to 0 and startTime to 0, so the next status 3 or 1 response starts
     * a fresh estimate at 70. Restarting the status poller here is how polling resumes after an
     * error.
     */
    void onDialogCancel() {
        mCurrentProgress.setText(getString(R.string.udriver_cur_progress, 0));
        showInitializing();
        statusPoller.start();
        startTime = 0;
    }

    /**
     * Each show method makes exactly one of the three containers visible; INVISIBLE keeps the
     * hidden containers' space in the layout.
     */
    void showNoUsb() {
        mNoUsbContainer.setVisibility(View.VISIBLE);
        mInitingContainer.setVisibility(View.INVISIBLE);
        mErrorContainer.setVisibility(View.INVISIBLE);
    }

    void showInitializing() {
        mNoUsbContainer.setVisibility(View.INVISIBLE);
        mInitingContainer.setVisibility(View.VISIBLE);
        mErrorContainer.setVisibility(View.INVISIBLE);
    }

    void showError() {
        mNoUsbContainer.setVisibility(View.INVISIBLE);
        mInitingContainer.setVisibility(View.INVISIBLE);
        mErrorContainer.setVisibility(View.VISIBLE);
        // Restores the default button pair on each call, undoing the swap that the 1072 error
        // makes.
        mRetry.setVisibility(View.VISIBLE);
        mContinue.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
