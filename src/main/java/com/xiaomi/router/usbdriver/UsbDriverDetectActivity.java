/*
 * Screen that watches the router's USB driver install and shows one of three panels: no USB,
 * installing with a percentage, or an error with retry or continue buttons. onCreate builds two
 * CheckStatusHandlerTasks, a 3-second status poll and a 1-second progress timer, and picks the
 * first panel from the shared basic info. onResume and onPause start and stop the tasks as the
 * screen is shown and hidden. The poll's reply handler switches panels, while retry and
 * continueAnyway request a new install and restart polling.
 */
package com.xiaomi.router.usbdriver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterMainActivity;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.CheckStatusHandlerTask;
import com.xiaomi.router.ui.custom_view.GearAnimationViewer;

public class UsbDriverDetectActivity extends BaseActivity {
    @InjectView(R.id.back_button)
    ImageView mBackBtn;

    @InjectView(R.id.no_usb_container)
    FrameLayout mNoUsbContainer;

    @InjectView(R.id.gear_big)
    ImageView mGearBig;
    @InjectView(R.id.gear_small)
    ImageView mGearSmall;
    @InjectView(R.id.gear_animation_view)
    GearAnimationViewer mGearAnimationView;
    @InjectView(R.id.current_install_progress)
    TextView mCurrentProgress;

    @InjectView(R.id.initing_container)
    LinearLayout mInitingContainer;

    @InjectView(R.id.error_msg)
    TextView mErrorMsg;
    @InjectView(R.id.error_msg_tips)
    TextView mErrorMsgTips;
    @InjectView(R.id.retry)
    TextView mRetry;
    @InjectView(R.id.continue_anyway)
    TextView mContinueAnyway;
    @InjectView(R.id.error_container)
    LinearLayout mErrorContainer;

    CheckStatusHandlerTask statusTask;
    CheckStatusHandlerTask progressTask;
    /**
     * Start of the install phase in milliseconds; 0 means no status-3 reply has been seen since
     * creation or the last resetProgress.
     */
    long installStartTime;

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.usb_driver_detect_activity);
        // Must run after setContentView, since the injected views are looked up in the layout it
        // inflates.
        ButterKnife.inject(this);

        mCurrentProgress.setText(getString(R.string.usb_driver_detect_activity_progress, 0));

        statusTask = new CheckStatusHandlerTask(this, false);
        // Poll interval is 3000 ms; the timeout below, 10 * 60 * 1000, is 600000 ms, or 10
        // minutes.
        statusTask.setCallback(new UsbDriverDetectActivity$1(this), 3000);
        statusTask.setTimeout(null, 10 * 60 * 1000);

        progressTask = new CheckStatusHandlerTask(this, true);
        progressTask.setCallback(new UsbDriverDetectActivity$2(this), 1000);

        // Without loaded basic info, the screen opens on the error panel before any poll reply
        // arrives.
        if (RouterMainActivity.currentBasicInfo == null) {
            showError();
        } else if (RouterMainActivity.currentBasicInfo.usbStatus == 0) {
            showNoUsb();
        } else {
            showIniting();
        }

        progressTask.setTimeout(null, 10 * 60 * 1000);
    }

    /**
     * True while the progress timer should be running; onResume needs it because onPause stops
     * both tasks.
     */
    boolean progressRunning = false;

    @Override
    public void onResume() {
        super.onResume();
        statusTask.start();
        if (progressRunning) {
            progressTask.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        statusTask.stop();
        progressTask.stop();
    }

    @OnClick(R.id.back_button)
    public void close() {
        finish();
    }

    @OnClick(R.id.retry)
    public void retry() {
        // No handler is passed, so the install request's outcome is seen only through the status
        // polls that resetProgress restarts.
        XMRouterApplication.routerManager.installUsbDriver(null);
        resetProgress();
    }

    @OnClick(R.id.continue_anyway)
    public void continueAnyway() {
        XMRouterApplication.routerManager.installUsbDriver(null);
        resetProgress();
    }

    void resetProgress() {
        mCurrentProgress.setText(getString(R.string.usb_driver_detect_activity_progress, 0));
        showIniting();
        statusTask.start();
        // Zeroing the start time lets the next status-3 reply restart the simulated clock and the
        // progress timer.
        installStartTime = 0;
    }

    void showNoUsb() {
        mNoUsbContainer.setVisibility(View.VISIBLE);
        mInitingContainer.setVisibility(View.INVISIBLE);
        mErrorContainer.setVisibility(View.INVISIBLE);
    }

    void showIniting() {
        mNoUsbContainer.setVisibility(View.INVISIBLE);
        mInitingContainer.setVisibility(View.VISIBLE);
        mErrorContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Also restores the default buttons, so each new error shows Retry and hides Continue unless
     * the failure handler changes them.
     */
    void showError() {
        mNoUsbContainer.setVisibility(View.INVISIBLE);
        mInitingContainer.setVisibility(View.INVISIBLE);
        mErrorContainer.setVisibility(View.VISIBLE);
        mRetry.setVisibility(View.VISIBLE);
        mContinueAnyway.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
