/*
 * Dialog content that runs one WPS pairing attempt on the router and shows one of three panels:
 * connecting, success or failed. On attach, or on retry, it asks the router to start WPS. Once the
 * router accepts, three Handler timers run: a status poll every 3 s, a progress tick every 200 ms
 * and a timeout after two minutes. The connecting flag gates every timer message and every poll
 * reply, so clearing it stops the loop even while a message or request is still in flight.
 * Detaching cancels the pending request and the timers, and asks the router to stop WPS.
 */
package com.xiaomi.router.module.wpsconnect;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.widget.WaveView;
import com.xiaomi.router.common.widget.dialog.CenterDialog;
import com.xiaomi.router.common.widget.dialog.DialogLayout;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class WPSConnectView extends DialogLayout {

    /**
     * These are the what codes of the three ConnectHandler messages.
     */
    private static final int MSG_POLL = 200;
    private static final int MSG_TIMEOUT = 201;
    private static final int MSG_PROGRESS = 202;

    /**
     * This value is passed both as the plural quantity and as the format argument of the waiting
     * tip.
     */
    private static final int WAITING_TIP_COUNT = 2;

    private static final long POLL_INTERVAL_MS = 3000;
    private static final long PROGRESS_INTERVAL_MS = 200;
    /**
     * This is 120000 ms, and it is also the denominator of the progress percentage.
     */
    private static final long TIMEOUT_MS = TimeUnit.MINUTES.toMillis(2);

    @BindView(R.id.wps_connecting_view) FrameLayout mConnectingView;
    @BindView(R.id.wps_connect_success_view) LinearLayout mSuccessView;
    @BindView(R.id.wps_connect_failed_view) LinearLayout mFailedView;

    @BindView(R.id.wps_connecting_wave) WaveView mWave;
    @BindView(R.id.wps_connecting_progress) ProgressBar mProgress;
    @BindView(R.id.wps_connecting_text) TextView mConnectingText;
    @BindView(R.id.wps_connecting_tip) TextView mConnectingTip;
    @BindView(R.id.wps_connect_failed_text) TextView mFailedText;

    private ApiRequest request;
    /**
     * Set when the router accepts the start request; MSG_PROGRESS measures elapsed time from it.
     */
    private long startTime = 0;
    /**
     * True only from the router accepting the start until the view leaves the connecting panel,
     * times out or detaches.
     */
    private boolean connecting = false;
    /**
     * It is created with the view, so every attempt on this view shares one message queue.
     */
    private ConnectHandler handler = new ConnectHandler(this);

    public WPSConnectView(Context context) {
        super(context);
    }

    public WPSConnectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        // With a quantity of 2, getQuantityString picks the matching plural form and formats 2
        // into it.
        mConnectingTip.setText(getResources().getQuantityString(
                R.plurals.wps_connect_waiting_tip, WAITING_TIP_COUNT, WAITING_TIP_COUNT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach starts a fresh attempt; there is no state carried over from an earlier
        // attach.
        showStarting();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (request != null) {
            request.cancel();
            request = null;
        }
        // On the other panels showView has already stopped the wave.
        if (mConnectingView.getVisibility() == VISIBLE) {
            mWave.stopWave();
        }
        // When connecting is already false, any message still queued is dropped by handleMessage.
        if (connecting) {
            connecting = false;
            handler.removeMessages(MSG_POLL);
            handler.removeMessages(MSG_TIMEOUT);
            handler.removeMessages(MSG_PROGRESS);
        }
        // The router is told to stop WPS whatever state the attempt reached; the null callback
        // ignores the reply.
        RouterApi3.cancelWps(null);
        super.onDetachedFromWindow();
    }

    @OnClick(R.id.wps_connecting_cancel_button) void onConnectingCancel() {
        dismissDialog();
    }

    @OnClick(R.id.wps_connect_success_finish_button) void onSuccessFinish() {
        // Only this path sets RESULT_OK; both cancel buttons dismiss without a result.
        setResult(CenterDialog.RESULT_OK);
        dismissDialog();
    }

    @OnClick(R.id.wps_connect_failed_retry_button) void onFailedRetry() {
        showStarting();
    }

    @OnClick(R.id.wps_connect_failed_cancel_button) void onFailedCancel() {
        dismissDialog();
    }

    /**
     * Exactly one panel ends up visible. Leaving the connecting panel also clears connecting,
     * which silences the timers and pending poll replies.
     */
    private void showView(View view) {
        mConnectingView.setVisibility(view == mConnectingView ? VISIBLE : GONE);
        mSuccessView.setVisibility(view == mSuccessView ? VISIBLE : GONE);
        mFailedView.setVisibility(view == mFailedView ? VISIBLE : GONE);
        if (view == mConnectingView) {
            mWave.startWave();
        } else {
            mWave.stopWave();
            connecting = false;
        }
    }

    private void showStarting() {
        showView(mConnectingView);
        mConnectingText.setText(R.string.wps_connect_starting);
        // The progress bar and tip stay hidden until the router accepts the start.
        mProgress.setVisibility(INVISIBLE);
        mConnectingTip.setVisibility(INVISIBLE);
        connecting = false;
        // Drop timers left over from a previous attempt.
        handler.removeMessages(MSG_POLL);
        handler.removeMessages(MSG_TIMEOUT);
        handler.removeMessages(MSG_PROGRESS);
        // Drop a status request still pending from a previous attempt.
        if (request != null) {
            request.cancel();
            request = null;
        }
        startConnect();
    }

    private void startConnect() {
        request = RouterApi3.startWps(new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // The reply can arrive after the dialog closed; returning here keeps the timers
                // from starting on a dismissed view.
                if (!isDialogShowing()) {
                    return;
                }
                startTime = System.currentTimeMillis();
                mProgress.setProgress(0);
                connecting = true;
                mConnectingText.setText(R.string.wps_connect_waiting);
                mProgress.setVisibility(VISIBLE);
                mConnectingTip.setVisibility(VISIBLE);
                // Polling, timeout and progress are scheduled together from the moment the router
                // accepts.
                handler.sendEmptyMessageDelayed(MSG_POLL, POLL_INTERVAL_MS);
                handler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_MS);
                handler.sendEmptyMessageDelayed(MSG_PROGRESS, PROGRESS_INTERVAL_MS);
            }

            @Override
            public void onError(RouterError error) {
                if (!isDialogShowing()) {
                    return;
                }
                showView(mFailedView);
                // A start failure uses its own message, unlike a failed or timed-out connection.
                mFailedText.setText(R.string.wps_connect_start_failed);
            }
        });
    }

    private void pollStatus() {
        request = RouterApi3.getWpsStatus(new ApiRequest.Callback2<SystemResponseData.WPSStatus>() {
            @Override
            public void onSuccess(SystemResponseData.WPSStatus wpsStatus) {
                // A reply that arrives after a timeout, failure, retry or detach is ignored.
                if (!connecting) {
                    return;
                }
                // Success ends the attempt, a status still connecting schedules the next poll, and
                // any other status counts as failure.
                if (wpsStatus.isSuccess()) {
                    showView(mSuccessView);
                } else if (wpsStatus.isConnecting()) {
                    // The next poll is scheduled only after a reply, so at most one status request
                    // is outstanding.
                    handler.sendEmptyMessageDelayed(MSG_POLL, POLL_INTERVAL_MS);
                } else {
                    showView(mFailedView);
                    mFailedText.setText(R.string.wps_connect_failed_tip);
                }
            }

            @Override
            public void onError(RouterError error) {
                if (!connecting) {
                    return;
                }
                // Try again later.
                handler.sendEmptyMessageDelayed(MSG_POLL, POLL_INTERVAL_MS);
            }
        });
    }

    /**
     * Dispatches the three timer messages on the view's thread.
     */
    private static class ConnectHandler extends Handler {

        /**
         * The weak reference lets a view be collected while delayed messages, up to two minutes
         * long, are still queued.
         */
        private WeakReference<WPSConnectView> viewRef;

        public ConnectHandler(WPSConnectView view) {
            viewRef = new WeakReference<WPSConnectView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            WPSConnectView view = viewRef.get();
            // Any message that arrives once the view is gone or no longer connecting is dropped.
            if (view == null || !view.connecting) {
                return;
            }
            switch (msg.what) {
                case MSG_POLL:
                    view.pollStatus();
                    break;
                case MSG_TIMEOUT:
                    // Clearing the flag first makes any queued or in-flight poll a no-op before
                    // the failed panel is shown.
                    view.connecting = false;
                    view.handler.removeMessages(MSG_POLL);
                    view.handler.removeMessages(MSG_PROGRESS);
                    view.showView(view.mFailedView);
                    view.mFailedText.setText(R.string.wps_connect_failed_tip);
                    break;
                case MSG_PROGRESS:
                    // The long product is divided before the int cast. For example, 60000 ms
                    // elapsed gives 60000 * 100 / 120000 = 50, and the timeout fires near 100.
                    int progress = (int) ((System.currentTimeMillis() - view.startTime) * 100 / TIMEOUT_MS);
                    view.mProgress.setProgress(progress);
                    // The tick reschedules itself, and the loop ends only when connecting turns
                    // false or the message is removed.
                    view.handler.sendEmptyMessageDelayed(MSG_PROGRESS, PROGRESS_INTERVAL_MS);
                    break;
                default:
                    break;
            }
        }
    }
}
