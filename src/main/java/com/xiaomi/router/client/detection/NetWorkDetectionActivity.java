/*
 * Runs a router network check while showing a timed percentage and a wave animation. onCreate
 * reads RouterErrorBtnType: a value of 0 starts a diagnosis on the router and later polls its
 * result, while any other value jumps straight to the offline result screen. A background loop
 * raises progress every 303 ms and posts to checkHandler, which redraws the digits and the status
 * text. The same handler carries the delayed poll, retry and result messages. progressRunning and
 * the handler queue are shared state, and cancelPendingMessages clears both so that no step runs
 * after the screen closes.
 */
package com.xiaomi.router.client.detection;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.client.view.WaveViewCenter;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.model.networkdetection.DiagnoseInfo;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.module.mesh.ui.SafeHandler;

public class NetWorkDetectionActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.progress_0)
    ImageView mProgressNum0;

    @BindView(R.id.progress_1)
    ImageView mProgressNum1;

    @BindView(R.id.tv_detection_status)
    TextView mDetectionStatus;

    @BindView(R.id.wave)
    WaveViewCenter mWaveView;

    /**
     * Message codes routed by checkHandler; cancelPendingMessages removes each of them.
     */
    private final int msgNetError = 1;
    private final int msgOffline = 2;
    private final int msgProgress = 3;
    private final int msgRetry = 4;
    private final int msgDiagnose = 5;
    /**
     * Serves both as the wait between diagnosis polls and as the wave animation duration.
     */
    private final int delayMillis = 5000;

    /**
     * Taken from the RouterErrorBtnType extra; it is -1 when the extra is missing.
     */
    private int routerErrorBtnType;

    /**
     * Set to false by cancelPendingMessages. The progress loop on the postTask thread and the
     * diagnosis success callback both read it, and false stops them.
     */
    private boolean progressRunning = true;
    /**
     * Percentage shown to the user, incremented only by the progress loop. It never goes below 0,
     * which updateProgressDigits relies on for array indexing.
     */
    private int progress = 0;
    /**
     * Counts the polls made through pollDiagnose; it is never reset while the screen lives.
     */
    private int retryCount;

    private DiagnoseInfo diagnoseInfo;

    /**
     * The index is the digit from 0 to 9, so digitImages[4] is the image for four.
     */
    private static final int[] digitImages = new int[]{
            R.drawable.digit_zero,
            R.drawable.digit_one,
            R.drawable.digit_two,
            R.drawable.digit_three,
            R.drawable.digit_four,
            R.drawable.digit_five,
            R.drawable.digit_six,
            R.drawable.digit_seven,
            R.drawable.digit_eight,
            R.drawable.digit_nine
    };

    /**
     * UI work from the background loop and from the API callbacks is routed through this handler's
     * messages. msgProgress reads the shared progress field when it is handled, so several queued
     * messages can draw the same value.
     */
    SafeHandler checkHandler = new SafeHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case msgNetError:
                    openNetworkErrorResult();
                    break;
                case msgOffline:
                    openOfflineResult();
                    break;
                case msgProgress:
                    updateProgressDigits(progress, 100);
                    showDetectionStatus(progress);
                    break;
                case msgRetry:
                    pollDiagnose();
                    break;
                case msgDiagnose:
                    queryDiagnoseResult();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Trace: the first result query comes from msgDiagnose with retryCount 0. Each status "3"
     * answer posts msgRetry, and polls with counts 0 through 9 query again. That makes at most
     * eleven queries, about five seconds apart, before the eleventh "3" leads here to
     * showScanFailed.
     */
    private void pollDiagnose() {
        if (retryCount < 10) {
            queryDiagnoseResult();
            retryCount++;
        } else {
            showScanFailed();
        }
    }

    private void openOfflineResult() {
        startActivity(new Intent(this, DetectionResultRouterOfflineActivity.class));
        finish();
    }

    private void openNetworkErrorResult() {
        Intent intent = new Intent(this, DetectionResultNetWorkErrorActivity.class);
        // The result stored by queryDiagnoseResult is handed to the result screen under the
        // DiagnoseInfo key.
        intent.putExtra("DiagnoseInfo", diagnoseInfo);
        startActivity(intent);
        finish();
    }

    private void startDetection() {
        // Only 0 starts the router diagnosis; every other value, including -1, goes to the offline
        // result.
        if (routerErrorBtnType == 0) {
            // 跳转网络诊断
            startNetDiagnose();
        } else {
            // 跳转路由器断开连接界面
            checkHandler.sendEmptyMessage(msgOffline);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_work_detection_activity);
        ButterKnife.bind(this);

        routerErrorBtnType = getIntent().getIntExtra("RouterErrorBtnType", -1);
        if (routerErrorBtnType == -1) {
            RouterLog.error("NetWorkDetectionActivity mRouterErrorBtnType is error=-1");
            finish();
        }
        mTitleBar.showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishDetection();
            }
        });
        mTitleBar.setTitle(getResources().getString(R.string.detection_network_action));
        mTitleBar.applyStyle();
        startDetection();
        // Draws 0 at once; the loop's first increment comes 303 ms later.
        updateProgressDigits(progress, 100);
        startProgressTimer();

        configureWave();
    }

    private void configureWave() {
        mWaveView.setColor(Color.parseColor("#2C2D3B"));
        mWaveView.setDuration(delayMillis);
        mWaveView.setStyle(Paint.Style.FILL);
        mWaveView.setInterpolator(new LinearOutSlowInInterpolator());
        mWaveView.start();
    }

    private void showDetectionStatus(int progress) {
        // The status text changes only when progress hits one of these exact values. Because
        // progress climbs by one, the texts normally appear in the order 3, 7, 17, 27, 37, at
        // about 0.9, 2.1, 5.2, 8.2 and 11.2 seconds.
        switch (progress) {
            case 27:
                mDetectionStatus.setText(getResources().getString
                        (R.string.detection_network_router_internet_model_checking));
                break;
            case 17:
                mDetectionStatus.setText(getResources().getString
                        (R.string.detection_network_router_wan_checking));
                break;
            case 37:
                mDetectionStatus.setText(getResources().getString
                        (R.string.detection_network_router_dns_checking));
                break;
            case 7:
                mDetectionStatus.setText(getResources().getString
                        (R.string.detection_network_router_out_connecting));
                break;
            case 3:
                mDetectionStatus.setText(getResources().getString
                        (R.string.detection_network_router_status_ok));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelPendingMessages();

        // The wave keeps running until here, since configureWave starts it and nothing else stops
        // it.
        mWaveView.stop();
    }

    private void startNetDiagnose() {
        RouterApi3.startNetDiagnose(XMRouterApplication.routerMac,
                XMRouterApplication.routerIp, new ApiRequest.Listener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        // The first result query waits one delayMillis after the router accepts
                        // the start request.
                        checkHandler.sendEmptyMessageDelayed(msgDiagnose, delayMillis);
                    }

                    @Override
                    public void onFailure(RouterError busErr) {
                        RouterLog.error("netDiagnoseStart error :" + busErr.toString());
                        showScanFailed();
                    }
                });

        // Sent right after the diagnosis request without waiting for it, and its outcome does not
        // affect the diagnosis flow.
        fetchPppoeAccount();
    }

    private void fetchPppoeAccount() {
        RouterApi3.checkWanType(XMRouterApplication.routerMac,
                XMRouterApplication.routerIp, new ApiRequest.Listener<SystemResponseData.WanTypeInfo>() {
                    @Override
                    public void onSuccess(SystemResponseData.WanTypeInfo result) {
                        // Copies the WAN type answer into shared application fields: account to
                        // routerName, password to routerToken and type to cachedPlatform. A
                        // failure only logs and leaves them unchanged.
                        XMRouterApplication.routerName = result.account;
                        XMRouterApplication.routerToken = result.password;
                        XMRouterApplication.cachedPlatform = result.type;
                    }

                    @Override
                    public void onFailure(RouterError busErr) {
                        RouterLog.error("detection get pppoe account error :" + busErr.toString());
                    }
                });
    }

    private void queryDiagnoseResult() {
        RouterApi3.getNetDiagnoseResult(XMRouterApplication.routerMac, XMRouterApplication.routerIp,
                new ApiRequest.Listener<DiagnoseInfo>() {
                    @Override
                    public void onSuccess(DiagnoseInfo result) {
                        // An answer arriving after cancel or finish is ignored, so it cannot open
                        // a result screen.
                        if (!progressRunning) {
                            return;
                        }
                        // Status "3" keeps polling after another delayMillis; any other status is
                        // treated as finished.
                        if ("3".equalsIgnoreCase(result.status)) {
                            RouterLog.error("getNetDiagnoseResult retry times : " + retryCount);
                            checkHandler.sendEmptyMessageDelayed(msgRetry, delayMillis);
                        } else {//非诊断中直接跳检测结果页面
                            diagnoseInfo = result;
                            checkHandler.sendEmptyMessage(msgNetError);
                        }
                    }

                    @Override
                    public void onFailure(RouterError busErr) {
                        RouterLog.error("getNetDiagnoseResult onFailure : " + busErr.toString());
                        // Any failed query ends the whole check with no further retries.
                        showScanFailed();
                    }
                });
    }

    private void showScanFailed() {
        // The isFinishing check skips the toast and the second finish when the screen is already
        // closing, for example when a failure arrives after cancel.
        if (!isFinishing()) {
            Toast.makeText(this, getResources().getString(R.string.network_status_scan_failed),
                    Toast.LENGTH_SHORT).show();
            finishDetection();
        }
    }

    private void startProgressTimer() {
        final int total = 100;
        XMRouterApplication.postTask(new Runnable() {

            @Override
            public void run() {
                // Trace near the end: at 99 the loop sleeps, sets 100 and posts. The next pass
                // sees 100, sets 99 and loops again without sleeping. So progress alternates
                // between 99 and 100 every 303 ms until progressRunning is false, and
                // updateProgressDigits caps the shown value at 99.
                while (progressRunning) {
                    if (progress >= total) {
                        progress = 99;// 最大值为99，在界面显示为99%
                        continue;
                    }
                    // At 303 ms per step, the count reaches 99 after about 30 seconds.
                    SystemClock.sleep(303);
                    progress++;
                    checkHandler.sendEmptyMessage(msgProgress);
                }
            }
        });
    }

    @OnClick(R.id.cancel_check)
    void onCanCelCheckClick() {
        finishDetection();
    }

    public void finishDetection() {
        // Stops the loop and drops queued messages before finishing, so nothing posted earlier can
        // open a result screen afterwards.
        cancelPendingMessages();

        if (!isFinishing()) {
            finish();
        }
    }

    private void cancelPendingMessages() {
        // Clearing the flag first lets the background loop end at its next check. The removals
        // then discard anything it or a callback has already posted.
        progressRunning = false;
        checkHandler.removeMessages(msgNetError);
        checkHandler.removeMessages(msgOffline);
        checkHandler.removeMessages(msgProgress);
        checkHandler.removeMessages(msgRetry);
        checkHandler.removeMessages(msgDiagnose);
    }

    private void updateProgressDigits(final int progress, final int total) {
        // With a total of 100 this equals progress itself. Example: 42 gives mProgressNum0 the
        // ones digit 2 and mProgressNum1 the tens digit 4. For 7, only mProgressNum0 is shown and
        // the tens image is hidden.
        int percent = (progress * 100) / total;
        if (percent > 99) {
            percent = 99;
        }
        // show 1 digit
        if (percent <= 9) {
            mProgressNum0.setImageResource(digitImages[percent]);
            mProgressNum1.setVisibility(View.GONE);
        } else {// show 2 digits
            mProgressNum0.setImageResource(digitImages[percent % 10]);
            mProgressNum1.setImageResource(digitImages[percent / 10]);
            mProgressNum1.setVisibility(View.VISIBLE);
        }
    }

}
