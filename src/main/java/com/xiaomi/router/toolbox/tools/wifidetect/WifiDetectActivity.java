/*
 * Runs a Wi-Fi check screen in three ordered steps: a security scan, a bandwidth test and a final
 * delay, each a BaseAction held in the actions list. After location permission and a Wi-Fi check,
 * initData builds the actions and starts the first one when the main queue goes idle. Actions
 * report to StatusHandler with integer codes. The handler updates the views and, on each step's
 * finishing code, calls runNextAction, which starts the next action or sends 999 to show the final
 * result. ConnectivityReceiver stops the actions and shows a quit dialog if Wi-Fi drops before the
 * bandwidth test succeeds. onDestroy tears down the actions, scanner, receiver and pending
 * messages.
 */
package com.xiaomi.router.toolbox.tools.wifidetect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.common.util.dialog.PermissionCallback;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;
import com.xiaomi.router.toolbox.tools.networkoptimize.NetworkOptimizeActivity;
import com.xiaomi.router.toolbox.tools.wifidetect.action.ActionStatus;
import com.xiaomi.router.toolbox.tools.wifidetect.action.BandTestAction;
import com.xiaomi.router.toolbox.tools.wifidetect.action.BaseAction;
import com.xiaomi.router.toolbox.tools.wifidetect.action.DelayAction;
import com.xiaomi.router.toolbox.tools.wifidetect.action.FullDetectAction;
import com.xiaomi.router.toolbox.tools.wifidetect.view.BandResultLayout;
import com.yanzhenjie.permission.Permission;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import tmsdk.bg.creator.ManagerCreatorB;
import tmsdk.bg.module.wifidetect.WifiDetectManager;

/**
 * wifi 安全检测
 */
public class WifiDetectActivity extends BaseActivity {

    /**
     * Used as the log tag and also as the detectType value sent to the tip screen.
     */
    static final String TAG = "WifiDetectActivity";

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.wifi_detect_top_layout)
    View mTopLayout;
    @BindView(R.id.wifi_detect_top_detecting_layout)
    View mTopDetectingLayout;
    @BindView(R.id.wifi_detect_top_result_layout)
    View mTopResultLayout;
    @BindView(R.id.wifi_detect_detect_info_tv)
    TextView mDetectInfoTv;
    @BindView(R.id.wifi_detect_result_info_tv)
    TextView mResultInfoTv;
    @BindView(R.id.wifi_detect_result_name_tv)
    TextView mResultNameTv;
    /**
     * Hidden until code 999 reports that every action has run.
     */
    @BindView(R.id.wifi_detect_complete_layout)
    View mCommpleteLayout;

    @BindView(R.id.wifi_detect_top_security_icon_iv)
    ImageView mSecurityIconIv;
    @BindView(R.id.wifi_detect_top_security_progressbar)
    ProgressBar mSecurityPb;
    @BindView(R.id.wifi_detect_network_security_progressbar)
    View mSecurityProgressbar;
    @BindView(R.id.wifi_detect_network_security_items_layout)
    View mSecurityItemsLayout;
    @BindView(R.id.wifi_detect_network_security_failed_layout)
    View mSecurityFailedLayout;
    @BindView(R.id.wifi_detect_be_wiretapped_layout)
    View mWiretappedLayout;
    @BindView(R.id.wifi_detect_auto_forwarding_layout)
    View mAutoForwardingLayout;
    @BindView(R.id.wifi_detect_fake_layout)
    View mFakeLayout;
    @BindView(R.id.wifi_detect_phishing_layout)
    View mPhishingLayout;
    @BindView(R.id.wifi_detect_sslstrip_layout)
    View mSslstripLayout;
    @BindView(R.id.wifi_detect_sslstrip_line_view)
    View mSslstripLine;
    @BindView(R.id.wifi_detect_leak_risk_layout)
    View mLeakRiskLayout;
    @BindView(R.id.wifi_detect_be_wiretapped_status_tv)
    TextView mWiretappedTv;
    @BindView(R.id.wifi_detect_auto_forwarding_status_tv)
    TextView mAutoForwardingTv;
    @BindView(R.id.wifi_detect_fake_status_tv)
    TextView mFakeTv;
    @BindView(R.id.wifi_detect_phishing_status_tv)
    TextView mPhishingTv;
    @BindView(R.id.wifi_detect_sslstrip_status_tv)
    TextView mSslstripTv;
    @BindView(R.id.wifi_detect_leak_risk_status_tv)
    TextView mLeakRiskTv;

    @BindView(R.id.wifi_detect_top_test_band_icon_iv)
    ImageView mTestBandIconIv;
    @BindView(R.id.wifi_detect_top_test_band_progressbar)
    ProgressBar mTestBandPb;
    @BindView(R.id.wifi_detect_test_band_progressbar)
    View mTestBandProgressbar;
    @BindView(R.id.wifi_detect_test_band_result_wrap_layout)
    View mBandResultWrapLayout;
    @BindView(R.id.wifi_detect_test_band_result_layout)
    BandResultLayout mBandResultLayout;
    @BindView(R.id.wifi_detect_test_band_waiting_tv)
    View mTestBandWaitingTv;

    /**
     * Shown only when a bandwidth test ends with near-zero download. It is disabled while a retry
     * starts and re-enabled by code 11.
     */
    @BindView(R.id.wifi_detect_test_band_retry_button)
    View mTestBandRetryBtn;

    @BindView(R.id.wifi_detect_advice_layout)
    View mAdviceLayout;
    @BindView(R.id.wifi_detect_advice_deep_test_layout)
    View mAdviceDeepTestLayout;
    @BindView(R.id.wifi_detect_advice_deep_test_line)
    View mAdviceDeepTestLine;
    @BindView(R.id.wifi_detect_advice_opt_layout)
    View mAdviceOptLayout;
    @BindView(R.id.wifi_detect_advice_opt_line)
    View mAdviceOptLine;
    /**
     * Made visible after the security phase only when abnormalCount is non-zero. Code 22 also
     * reads its visibility to decide whether the optimize separator shows.
     */
    @BindView(R.id.wifi_detect_advice_disconnect_layout)
    View mAdviceDisconnectLayout;

    @BindView(R.id.wifi_detect_advice_disconnect_tv)
    TextView mAdviceDisconnectTv;

    /**
     * Raised once by code 4 with obj 18 or 19, and by code 5 with obj 262. For example, 18
     * followed by 262 gives 2, which fills the disconnect advice text.
     */
    private int abnormalCount = 0;

    private ConnectivityReceiver receiver;
    /**
     * Tracks registration so unregisterReceiver runs at most once across the code 12 success path
     * and onDestroy.
     */
    private boolean receiverRegistered;

    /**
     * Stays null when tmsdk init fails or initData never runs, so onDestroy frees it only when
     * set.
     */
    private WifiDetectManager detectManager;
    private StatusHandler handler;

    private FullDetectAction securityAction;
    private BandTestAction bandAction;
    private DelayAction finalAction;
    /**
     * List order is the run order. runNextAction finds the successor by position, and a retry
     * replaces bandAction at the same index.
     */
    private List<BaseAction> actions;
    /**
     * Set to true when code 999 arrives.
     */
    private boolean finished = false;


    private MLAlertDialog disconnectDialog;
    /**
     * Always TAG here. It is passed to CommonWifiDetectTipActivity as the DetectType extra.
     */
    private String detectType = TAG;

    @BindView(R.id.ll_gsm_tip)
    LinearLayout mGsmTip;

    /**
     * Views are bound before mTitleBar is used. Everything else waits for location permission,
     * because initData is only called from onContinue.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_detect_layout);
        ButterKnife.bind(this);

        RouterLog.info3("Alex : wifi detect onCreate");
        mTitleBar.setTitle(getString(R.string.wifi_detect_title));
        mTitleBar.setBackgroundColor(Color.TRANSPARENT);
        mTitleBar.showReturnButton();
        mTitleBar.showRightText(getString(R.string.network_optimize_speed_not_allowed), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WifiDetectActivity.this, CommonWifiDetectTipActivity.class);
                intent.putExtra("DetectType", detectType);
                startActivity(intent);

            }
        });
        // If location is refused, the activity toasts and finishes without creating the receiver,
        // handler or actions. The null checks in onDestroy cover that case.
        requestPermissionsInternal(this, R.string.permission_scan_wifi_need_location, true, new PermissionCallback() {
            @Override
            public void onCancel() {
                BackupLogger.logError("WifiDetectActivity 用户不给定位权限");
                Toast.makeText(WifiDetectActivity.this, R.string.toast_no_permission_fine_location, Toast.LENGTH_LONG).show();
                WifiDetectActivity.this.finish();
            }

            @Override
            public void onContinue() {
                WifiDetectActivity.this.initData(savedInstanceState);
            }
        }, Permission.Group.LOCATION);
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.common_top_bg_start_color);
    }

    private void initData(Bundle savedInstanceState) {
        RouterLog.info3("Alex : wifi detect init data");
        // The tip is shown whenever the current connection is not on 5 GHz.
        if (WifiUtil.isConnectedToFiveGhz(this)) {
            mGsmTip.setVisibility(View.GONE);
        } else {
            mGsmTip.setVisibility(View.VISIBLE);
        }
        // Without Wi-Fi the activity finishes before registering the receiver or building actions,
        // so nothing else here runs.
        if (!NetworkUtils.isWifiConnected(this)) {
            Toast.makeText(this, R.string.wifi_detect_need_connect_wifi, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The receiver stays registered through the security scan and the bandwidth test. It is
        // unregistered only after a successful bandwidth result or in onDestroy.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new ConnectivityReceiver();
        registerReceiver(receiver, intentFilter);

        receiverRegistered = true;

        AnalyticsUtils.onEvent(this, "wifi_detect_open_time");
        // initSuccess becomes false both when initTmsSdk returns false and when it throws. Both
        // paths log and send the same analytics event.
        boolean initSuccess = true;
        try {
            //tmsdk初始化安全扫描模块
            final boolean tmInitResult = TmsSdkManager.getInstance().initTmsSdk();
            if (!tmInitResult) {
                initSuccess = false;
                AnalyticsUtils.onEvent(this, "wifi_detect_tmsdk_exception");
                RouterLog.error3(getResources().getString(R.string.wifi_detect_tmsdk_loading_fail) + ", tmInitResult = " + tmInitResult);
            }
        } catch (Exception e) {
            initSuccess = false;
            AnalyticsUtils.onEvent(this, "wifi_detect_tmsdk_exception");
            RouterLog.error3(getResources().getString(R.string.wifi_detect_tmsdk_loading_fail) + ": " + e.toString());
        }

        // The scanner is fetched and initialised only after a successful SDK init. Otherwise
        // FullDetectAction receives null in its place.
        if (initSuccess) {
            detectManager = ManagerCreatorB.getManager(WifiDetectManager.class);
            detectManager.init();
        }
        // The default constructor ties the handler to this thread's looper. The same handler is
        // shared by all three actions.
        handler = new StatusHandler(this);
        securityAction = new FullDetectAction(handler, initSuccess ? detectManager : null);
        bandAction = new BandTestAction(handler);
        finalAction = new DelayAction(handler);

        actions = new ArrayList<>();
        actions.add(securityAction);
        actions.add(bandAction);
        actions.add(finalAction);

        // The first action starts once the main queue has no pending messages. Returning false
        // removes this idle handler, so it fires only once.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (actions != null && actions.get(0) != null) {
                    actions.get(0).start();
                }
                return false;
            }
        });
    }

    /**
     * Opens the deep bandwidth test only when a network is available. Otherwise isNetworkAvailable
     * shows a toast.
     */
    @OnClick(R.id.wifi_detect_advice_test_band_button)
    public void onDeepTestBandClick() {
        if (isNetworkAvailable()) {
            startActivity(new Intent(this, DepthTestBandActivity.class));
        }
    }

    @OnClick(R.id.wifi_detect_advice_opt_button)
    public void onOptClick() {
        if (isNetworkAvailable()) {
            startActivity(new Intent(this, NetworkOptimizeActivity.class));
            AnalyticsUtils.onEvent(this, "netoptimize_after_speed_test");
        }
    }

    /**
     * Disconnects through the application context's WifiManager. If the receiver is still
     * registered, the resulting broadcast leads to the quit dialog.
     */
    @OnClick(R.id.wifi_detect_advice_disconnect_button)
    public void onDisconnectClick() {
        WifiManager wifiManager = (WifiManager) XMRouterApplication.sContext.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        wifiManager.disconnect();
    }

    @OnClick(R.id.wifi_detect_complete_btn)
    void onCompleteBtnClick() {
        finish();
    }

    /**
     * Requires Wi-Fi. A fresh BandTestAction takes the old one's index, so a later
     * runNextAction(bandAction) still finds finalAction next. The button stays disabled until code
     * 11 re-enables it, which blocks repeat taps.
     */
    @OnClick(R.id.wifi_detect_test_band_retry_button)
    void onTestBandRetryBtnClick() {
        if (!NetworkUtils.isWifiConnected(this)) {
            Toast.makeText(this, R.string.wifi_detect_need_connect_wifi, Toast.LENGTH_SHORT).show();
            return;
        }

        mTestBandRetryBtn.setEnabled(false);
        int index = actions.indexOf(bandAction);
        actions.remove(bandAction);
        bandAction = new BandTestAction(handler);
        actions.add(index, bandAction);
        bandAction.start();
    }

    /**
     * Returns false and shows a toast when no network is available.
     */
    private boolean isNetworkAvailable() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.common_network_unavailable, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Actions are killed first so they stop reporting. Then the scanner is freed, the receiver is
     * unregistered if still registered, and the handler queue is cleared so no delayed runnable
     * touches the views. bandAction is killed again after super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        stopActions();
        if (detectManager != null) {
            detectManager.free();
        }
        if (receiver != null && receiverRegistered) {
            unregisterReceiver(receiver);
            receiverRegistered = false;
        }
        if (handler != null) {
            // A null token removes every pending message and posted runnable, including the 500 ms
            // steps from runNextAction.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        if (bandAction != null) {
            bandAction.kill();
        }
    }

    /**
     * Calls kill on every action in the list. It does nothing before initData has built the list.
     */
    private void stopActions() {
        if (actions != null) {
            for (BaseAction action : actions) {
                action.kill();
            }
        }
    }


    /**
     * The dialog is built once and reused. Because it cannot be cancelled, only the Quit button
     * dismisses it, and that finishes the activity. The isShowing check keeps repeated broadcasts
     * from showing it twice.
     */
    private void showDisconnectDialog() {
        if (disconnectDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.wifi_detect_disconnect_dialog_layout, null);
            disconnectDialog = new MLAlertDialog.MLAlertBuilder(this)
                    .setView(view)
                    .setPositiveButton(R.string.wifi_detect_quit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setCancelable(false)
                    .create();
        }
        if (!disconnectDialog.isShowing()) {
            disconnectDialog.show();
        }
    }

    /**
     * Handles Wi-Fi loss. Code 12 is sent first so the bandwidth area winds up through the normal
     * path. Killing the actions stops further reports, and the dialog offers only quitting.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                if (!NetworkUtils.isWifiConnected(WifiDetectActivity.this)) {
                    handler.sendEmptyMessage(12);
                    stopActions();
                    showDisconnectDialog();
                }
            }
        }
    }

    /**
     * Holds the activity weakly so queued messages do not keep a destroyed activity alive. Each
     * entry point re-checks the reference and isActivityDestroyed before touching views.
     */
    private static class StatusHandler extends Handler {
        private WeakReference<WifiDetectActivity> activityRef;

        StatusHandler(WifiDetectActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            int action = msg.what;
            // A non-Integer obj is read as 0. For codes 13–15 that writes 0, and for code 5 it
            // matches no branch.
            int obj = msg.obj instanceof Integer ? (int) msg.obj : 0;

            if (activityRef.get() == null || activityRef.get().isActivityDestroyed()) {
                return;
            }
            switch (action) {
                case 1: // security check started
                    activityRef.get().mDetectInfoTv.setText(R.string.wifi_detecting_security);
                    activityRef.get().mSecurityIconIv.setBackgroundResource(R.drawable.wifi_detect_top_security_focus_icon);
                    activityRef.get().mSecurityPb.setVisibility(View.VISIBLE);
                    activityRef.get().mSecurityProgressbar.setVisibility(View.VISIBLE);
                    break;
                case 2: // security check finished
                    // 开始测试带宽
                    if (activityRef.get().securityAction.getStatus() != ActionStatus.FAIL) {
                        activityRef.get().mSecurityItemsLayout.setVisibility(View.VISIBLE);
                        activityRef.get().mSecurityFailedLayout.setVisibility(View.GONE);
                    } else {
                        activityRef.get().mSecurityItemsLayout.setVisibility(View.GONE);
                        activityRef.get().mSecurityFailedLayout.setVisibility(View.VISIBLE);
                    }
                    // After a 500 ms pause the security header is reset and the disconnect advice
                    // is shown if anything was abnormal. runNextAction then adds another 500 ms,
                    // so the bandwidth test starts about one second after code 2.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (activityRef.get() == null || activityRef.get().isActivityDestroyed()) {
                                return;
                            }
                            activityRef.get().mDetectInfoTv.setText("");
                            activityRef.get().mSecurityIconIv.setBackgroundResource(R.drawable.wifi_detect_top_security_no_focus_icon);
                            activityRef.get().mSecurityPb.setVisibility(View.GONE);
                            activityRef.get().mSecurityProgressbar.setVisibility(View.GONE);
                            if (activityRef.get().abnormalCount != 0) {
                                activityRef.get().mAdviceLayout.setVisibility(View.VISIBLE);
                                activityRef.get().mAdviceDisconnectLayout.setVisibility(View.VISIBLE);
                                activityRef.get().mAdviceDisconnectTv.setText(activityRef.get().getString(R.string.wifi_detect_advice_wifi_disconnect_detail, activityRef.get().abnormalCount));
                            }
                            runNextAction(activityRef.get().securityAction);
                        }
                    }, 500);
                    break;
                case 4: // hijack / fake hotspot result
                    // Obj 16 and 17 leave the rows as laid out. Obj 18 marks both the wiretapped
                    // and auto-forwarding rows as danger but counts once. Obj 19 does the same for
                    // the fake and phishing rows.
                    if (obj == 16) {
                    } else if (obj == 17) {

                    } else if (obj == 18) {
                        activityRef.get().abnormalCount++;
                        setStatusStyle(activityRef.get().mWiretappedTv, R.style.wifi_detect_security_item_tv_status_danger, R.drawable.wifi_detect_security_danger_icon, R.string.wifi_detect_status_danger, R.color.common_textcolor_8);
                        setStatusStyle(activityRef.get().mAutoForwardingTv, R.style.wifi_detect_security_item_tv_status_danger, R.drawable.wifi_detect_security_danger_icon, R.string.wifi_detect_status_danger, R.color.common_textcolor_8);
                    } else if (obj == 19) {
                        activityRef.get().abnormalCount++;
                        setStatusStyle(activityRef.get().mFakeTv, R.style.wifi_detect_security_item_tv_status_danger, R.drawable.wifi_detect_security_danger_icon, R.string.wifi_detect_status_danger, R.color.common_textcolor_8);
                        setStatusStyle(activityRef.get().mPhishingTv, R.style.wifi_detect_security_item_tv_status_danger, R.drawable.wifi_detect_security_danger_icon, R.string.wifi_detect_status_danger, R.color.common_textcolor_8);
                    }
                    break;
                case 5: // ssl strip result
                    // The SSL strip row and its line are shown for any result code. 261 changes
                    // nothing, 262 sets risk style and counts, and a negative code sets error text
                    // without changing the style.
                    activityRef.get().mSslstripLayout.setVisibility(View.VISIBLE);
                    activityRef.get().mSslstripLine.setVisibility(View.VISIBLE);
                    if (obj == 261) {
                    } else if (obj == 262) {
                        activityRef.get().abnormalCount++;
                        setStatusStyle(activityRef.get().mSslstripTv, R.style.wifi_detect_security_item_tv_status_risk, R.drawable.wifi_detect_security_risk_icon, R.string.wifi_detect_status_risk, R.color.common_textcolor_7);
                    } else if (obj < 0) {
                        activityRef.get().mSslstripTv.setText(R.string.wifi_detect_status_error);
                    }
                    break;
                case 6: // info leak result
                    // Only obj 256 changes the leak row. Any other value leaves it as laid out.
                    if (obj == 256) {
                        setStatusStyle(activityRef.get().mLeakRiskTv, R.style.wifi_detect_security_item_tv_status_risk, R.drawable.wifi_detect_security_risk_icon, R.string.wifi_detect_status_security_none, R.color.common_textcolor_7);
                    }
                    break;
                // The values are passed to BandResultLayout as received. Code 12 later reads
                // downloadSpeed from that layout.
                case 13: // upload speed
                    activityRef.get().mBandResultLayout.setUpload(obj);
                    break;
                case 14: // download speed
                    activityRef.get().mBandResultLayout.setDownload(obj);
                    break;
                case 15: // delay
                    activityRef.get().mBandResultLayout.setDelay(obj);
                    break;
                // Resets the bandwidth area for a new run, including after a retry. It hides the
                // retry button and re-enables it for later use.
                case 11: // band test started
                    activityRef.get().mDetectInfoTv.setText(R.string.wifi_detecting_band);
                    activityRef.get().mBandResultWrapLayout.setVisibility(View.VISIBLE);
                    activityRef.get().mTestBandIconIv.setBackgroundResource(R.drawable.wifi_detect_top_test_band_focus_icon);
                    activityRef.get().mTestBandPb.setVisibility(View.VISIBLE);
                    activityRef.get().mTestBandWaitingTv.setVisibility(View.GONE);
                    activityRef.get().mTestBandProgressbar.setVisibility(View.VISIBLE);
                    activityRef.get().mTestBandRetryBtn.setVisibility(View.GONE);
                    activityRef.get().mTestBandRetryBtn.setEnabled(true);
                    break;
                // Sent when a bandwidth test ends and also by ConnectivityReceiver when Wi-Fi
                // drops.
                case 12:
                    // 宽带测试完成
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (activityRef.get() == null || activityRef.get().isActivityDestroyed()) {
                                return;
                            }
                            // The value is multiplied by 8 and divided by 1024. For example, 512
                            // gives 4.0 and the video text, 3200 gives 25.0 and the HD text, 3201
                            // picks the 4k text, and 0 picks the web text.
                            float downloadMbitPerSecond = activityRef.get().mBandResultLayout.downloadSpeed * 8 / 1024.0F; // 单位换算
                            int text;
                            if (downloadMbitPerSecond <= 3) {
                                text = R.string.wifi_detect_test_band_info_web;
                            } else if (downloadMbitPerSecond > 3 && downloadMbitPerSecond <= 5) {
                                text = R.string.wifi_detect_test_band_info_video;
                            } else if (downloadMbitPerSecond > 5 && downloadMbitPerSecond <= 25) {
                                text = R.string.wifi_detect_test_band_info_HD_video;
                            } else {
                                text = R.string.wifi_detect_test_band_info_4k_video;
                            }
                            // The message shows the number and unit as BandResultLayout displays
                            // them, not the computed Mbit figure.
                            activityRef.get().mResultInfoTv.setText(
                                    activityRef.get().getString(text,
                                            activityRef.get().mBandResultLayout.mDownloadTv.getText().toString()
                                                    + activityRef.get().mBandResultLayout.mDownloadUnitTv.getText().toString()));

                            activityRef.get().mTestBandIconIv.setBackgroundResource(R.drawable.wifi_detect_top_test_band_no_focus_icon);
                            activityRef.get().mTestBandPb.setVisibility(View.GONE);
                            activityRef.get().mTestBandProgressbar.setVisibility(View.GONE);
                            activityRef.get().mTestBandWaitingTv.setVisibility(View.GONE);
                            // Anything at or below 0.0001 counts as failed. The retry button and
                            // fail text are shown, and runNextAction is not called, so the
                            // sequence waits here for a retry. The receiver also stays registered.
                            if (downloadMbitPerSecond <= 0.0001F) {
                                activityRef.get().mTestBandRetryBtn.setVisibility(View.VISIBLE);
                                activityRef.get().mTestBandRetryBtn.setEnabled(true);
                                activityRef.get().mDetectInfoTv.setText(
                                        activityRef.get().getString(R.string.wifi_detect_test_band_info_fail));
                            } else {
                                // After a usable result the receiver is unregistered, so a later
                                // Wi-Fi loss no longer kills actions or shows the quit dialog.
                                if (activityRef.get().receiver != null && activityRef.get().receiverRegistered) {
                                    activityRef.get().unregisterReceiver(activityRef.get().receiver);
                                    activityRef.get().receiverRegistered = false;
                                }
                                runNextAction(activityRef.get().bandAction);
                            }
                        }
                    }, 500);
                    break;
                case 999:
                    // 所有动作完成
                    activityRef.get().finished = true;
                    activityRef.get().mTopDetectingLayout.setVisibility(View.INVISIBLE);
                    activityRef.get().mResultNameTv.setText(String.format("%s%s",
                            activityRef.get().getResources().getString(R.string.wifi_detect_connected) + " ",
                            WifiUtil.getCurrentSsid(activityRef.get())));
                    activityRef.get().mTopResultLayout.setVisibility(View.VISIBLE);
                    activityRef.get().mCommpleteLayout.setVisibility(View.VISIBLE);
                    break;
                case 22: // final delay finished
                    // Advice entries appear only when logged in to the router and the router is
                    // not in relay mode.
                    if (RouterBridge.getInstance().isLoggedIn() && !RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode()) {
                        activityRef.get().mAdviceLayout.setVisibility(View.VISIBLE);
                        activityRef.get().mAdviceDeepTestLayout.setVisibility(View.VISIBLE);
                        activityRef.get().mAdviceOptLayout.setVisibility(View.VISIBLE);
                        activityRef.get().mAdviceDeepTestLine.setVisibility(View.VISIBLE);
                        // The separator below the optimize entry shows only when the disconnect
                        // advice below it is also visible.
                        activityRef.get().mAdviceOptLine.setVisibility(activityRef.get().mAdviceDisconnectLayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                    }

                    // finalAction is last in the list, so this call ends in code 999.
                    runNextAction(activityRef.get().finalAction);
                    break;

                // Code 3 is only logged and does not change the UI.
                case 3: // network status
                    if (obj == 1) {
                        Log.v(TAG, "网络可用");
                    } else if (obj == 2) {
                        Log.v(TAG, "网络未链接");
                    } else if (obj == 3) {
                        Log.v(TAG, "网络不可用，需认证");
                    }
                    break;
            }
        }

        /**
         * After 500 ms, looks up currentAction's position and starts the action after it. Past the
         * end it sends 999. If currentAction is not in the list, indexOf gives -1, the index
         * becomes 0, and the first action starts.
         */
        private void runNextAction(final BaseAction currentAction) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Stops here if the activity is gone or the actions were never built.
                    if (activityRef == null || activityRef.get() == null ||
                            activityRef.get().isActivityDestroyed() || activityRef.get().actions == null) {
                        return;
                    }
                    int index = activityRef.get().actions.indexOf(currentAction) + 1;
                    BaseAction nextAction = null;
                    if (index == activityRef.get().actions.size()) {
                        nextAction = null;
                    } else {
                        nextAction = activityRef.get().actions.get(index);
                    }

                    if (nextAction != null) {
                        nextAction.start();
                    } else {
                        sendEmptyMessage(999);
                    }
                }
            }, 500);
        }

        /**
         * The text appearance is applied first, so the explicit color set afterwards overrides the
         * style's color. Bounds come from the drawable's minimum size because setCompoundDrawables
         * uses bounds as given. The icon goes on the right with 5 dp of padding.
         */
        private void setStatusStyle(TextView textView, int styleId, int iconId, int stringId, int color) {
            textView.setTextAppearance(textView.getContext(), styleId);
            textView.setText(stringId);
            textView.setTextColor(textView.getResources().getColor(color));
            Drawable drawable = textView.getResources().getDrawable(iconId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                    .getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
            textView.setCompoundDrawablePadding(DisplayUtil.dip2px(activityRef.get(), 5.0F));
        }
    }
}
