/*
 * Runs a two-stage bandwidth test screen: a phone-to-router CompositeAction followed by a
 * router-to-internet SecurityCheckGroup, both held in order in actions. Both actions report
 * through BandHandler, which updates the views for each message. After a stage's final message,
 * the handler schedules the next action in the list, or sends a closing 999 message that
 * re-enables the retry buttons when none should run. A ConnectivityReceiver watches for network
 * loss and forces failure messages for unfinished actions. Retry buttons rebuild one action and
 * append it, and recommended plugin text fetched for country code CN can reveal a speed-up entry.
 */
package com.xiaomi.router.toolbox.tools.wifidetect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.ToolResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.ToolApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.toolbox.ToolEvent;
import com.xiaomi.router.toolbox.ToolManager;
import com.xiaomi.router.toolbox.tools.MpkTool;
import com.xiaomi.router.toolbox.tools.Tool;
import com.xiaomi.router.toolbox.tools.networkoptimize.NetworkOptimizeActivity;
import com.xiaomi.router.toolbox.tools.wifidetect.action.ActionStatus;
import com.xiaomi.router.toolbox.tools.wifidetect.action.BaseAction;
import com.xiaomi.router.toolbox.tools.wifidetect.action.CompositeAction;
import com.xiaomi.router.toolbox.tools.wifidetect.action.SecurityCheckGroup;
import com.xiaomi.router.toolbox.tools.wifidetect.view.BandResultLayout;
import com.xiaomi.router.toolbox.view.MpkToolActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 宽带/深度检测
 */
public class DepthTestBandActivity extends BaseActivity {

    /**
     * Created in setupDetection on the main thread and passed to every action, so all progress
     * updates reach the views through it.
     */
    private BandHandler handler;
    private ConnectivityReceiver receiver;
    /**
     * Ordered list that scheduleNext walks; index 0 runs first. A retry removes an action and
     * appends its replacement, so the order can change after a retry.
     */
    private ArrayList<BaseAction> actions;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    // phone to router

    @BindView(R.id.photo_to_router_loading_iv)
    ImageView mP2RLoadingIv;

    @BindView(R.id.router_to_internet_loading_iv)
    ImageView mR2ILoadingIv;

    @BindView(R.id.depth_test_phone_iv)
    ImageView mPhoneIv;

    @BindView(R.id.depth_test_internet_iv)
    ImageView mInternetIv;

    @BindView(R.id.phone_to_router_item_layout)
    LinearLayout mP2RItemLayout;

    @BindView(R.id.phone_to_router_info_tv)
    TextView mP2RInfoTv;

    @BindView(R.id.phone_to_router_progressbar)
    ProgressBar mP2RProgressbar;

    @BindView(R.id.phone_to_router_result_layout)
    LinearLayout mP2RResultLayout;

    @BindView(R.id.phone_to_router_result_band_layout)
    BandResultLayout mP2RBandLayout;

    @BindView(R.id.phone_to_router_opt_layout)
    LinearLayout mP2ROptLayout;

    @BindView(R.id.phone_to_router_retry_button)
    Button mP2RRetryBtn;

    // router to internet

    @BindView(R.id.router_to_internet_info_tv)
    TextView mR2IInfoTv;

    @BindView(R.id.router_to_internet_progressbar)
    ProgressBar mR2IProgressbar;

    @BindView(R.id.router_to_internet_result_layout)
    LinearLayout mR2IResultLayout;

    @BindView(R.id.router_to_internet_result_band_layout)
    BandResultLayout mR2IBandLayout;

    @BindView(R.id.router_to_internet_speed_up_layout)
    LinearLayout mR2ISpeedUpLayout;

    @BindView(R.id.depth_test_speed_up_btn)
    TextView mR2ISpeedUpBtn;

    @BindView(R.id.router_to_internet_retry_button)
    Button mR2IRetryBtn;

    private CompositeAction phoneToRouterAction;
    private SecurityCheckGroup routerToInternetAction;
    private ArrayList<Tool> netServiceTools;

    /**
     * Tracks whether receiver is currently registered. Both onDestroy and the 999 branch check it,
     * so the receiver is unregistered only once.
     */
    private boolean receiverRegistered;
    /**
     * Set by the 112 branch to record whether the phone-to-router stage ended with complete
     * results.
     */
    private boolean phoneToRouterPassed;
    /**
     * Stays null until the plugin text request succeeds. The 117 branch shows the speed-up entry
     * only when this is set.
     */
    private ToolResponseData.PluginInfoTextResponse pluginInfo;

    /**
     * Passed as the DetectType extra to the tip screen that the title bar's right text opens.
     */
    private String detectType = "DepthTestBandActivity";

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.common_top_bg_start_color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When invalidRouterFinish is set nothing below runs: no views are bound, no detection starts, and
        // handler, actions and receiver stay null. onDestroy and cancelActions check for null for
        // this reason.
        if (invalidRouterFinish) {
            return;
        }
        setContentView(R.layout.activity_depth_test_band_layout);
        // Binding must follow setContentView, because the generated binder looks up every field in
        // the inflated layout and fails on any missing id.
        ButterKnife.bind(this);
        mTitleBar.setTitle(getString(R.string.depth_test_title));
        mTitleBar.showReturnButton();
        mTitleBar.showRightText(getString(R
                        .string.network_optimize_speed_not_allowed),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DepthTestBandActivity.this, CommonWifiDetectTipActivity.class);
                        intent.putExtra("DetectType", detectType);
                        startActivity(intent);
                    }
                });
        setupDetection();
    }

    private void setupDetection() {
        // handler must exist before the actions, because each action is constructed with it.
        handler = new BandHandler(this);
        actions = new ArrayList<>(2);

        phoneToRouterAction = new CompositeAction(handler);
        routerToInternetAction = new SecurityCheckGroup(handler);

        actions.add(phoneToRouterAction);
        actions.add(routerToInternetAction);

        // Prevents a second registration, so only one receiver is ever registered per activity.
        if (receiver == null && !receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION);
            receiver = new ConnectivityReceiver(this);
            registerReceiver(receiver, intentFilter);
            receiverRegistered = true;
        }

        // Defers the first stage until the main queue has no pending work. Returning false removes
        // this idle handler after its single run.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                actions.get(0).start();
                return false;
            }
        });
        // The speed-up recommendation is looked up only when the router's country code is CN.
        if ("CN".equals(RouterBridge.getInstance().getRouterInfo().countryCode)) {
            // 建议加速按钮
            netServiceTools = ToolManager.getInstance().getToolsByTag("tag_net_services_tool");
            // If no tagged tools exist yet, the installed list is refreshed instead.
            // onEventMainThread repeats this lookup whenever a ToolEvent arrives.
            if (netServiceTools.size() > 0) {
                fetchPluginInfo(netServiceTools);
            } else {
                ToolManager.getInstance().refreshInstalledTools();
            }
        }
    }

    private void fetchPluginInfo(ArrayList<Tool> tools) {
        // Joins the tool ids with commas and no trailing separator; for example, ids 12 and 34
        // give "12,34".
        StringBuilder appIds = new StringBuilder();
        for (int i = 0; i < tools.size(); i++) {
            appIds.append(tools.get(i).getId());
            if (i != tools.size() - 1) {
                appIds.append(",");
            }
        }
        ToolApi.getRecommendedPluginInfoText(appIds.toString(), new ApiRequest.Callback2<ToolResponseData.PluginInfoTextResponse>() {

            @Override
            public void onSuccess(ToolResponseData.PluginInfoTextResponse data) {
                pluginInfo = data;
            }

            // Failure is ignored. pluginInfo keeps its previous value, so the speed-up entry stays
            // hidden if no request has succeeded.
            @Override
            public void onFailure(RouterError error) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToolEvent event) {
        netServiceTools = ToolManager.getInstance().getToolsByTag("tag_net_services_tool");
        if (netServiceTools.size() > 0) {
            fetchPluginInfo(netServiceTools);
        }
    }

    @OnClick({R.id.depth_test_speed_up_btn, R.id.depth_test_wifi_opt_btn, R.id.phone_to_router_retry_button, R.id
            .router_to_internet_retry_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.depth_test_speed_up_btn:
                Intent intent = new Intent(this, MpkToolActivity.class);
                // Looks for the installed tool whose id matches the recommended appId. Only an
                // MpkTool opens the plugin screen, and the loop stops at the first id match either
                // way.
                for (Tool tool : netServiceTools) {
                    if (tool.getId().equals(pluginInfo.data.appId)) {
                        if (tool instanceof MpkTool) {
                            intent.putExtra(MpkToolActivity.EXTRA_TOOL_INFO, ((MpkTool) tool).getPluginInfo());
                            startActivity(intent);
                            AnalyticsUtils.trackEvent(DepthTestBandActivity.this, "thorough_speed_test_preview_plugin");
                        }
                        break;
                    }
                }
                break;
            case R.id.depth_test_wifi_opt_btn:
                // The network optimization screen opens only when a network is available;
                // otherwise a toast is shown.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    Toast.makeText(this, R.string.common_network_unavailable, Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(this, NetworkOptimizeActivity.class));
                    AnalyticsUtils.trackEvent(this, "netoptimize_after_thorough_speed_test");
                }
                break;
            case R.id.phone_to_router_retry_button:
                // Retrying the phone stage requires a logged-in router session. Without one, only
                // the failure toast appears and nothing restarts.
                if (!RouterBridge.getInstance().isLoggedIn()) {
                    Toast.makeText(this, R.string.depth_test_phone_to_router_fail, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both retry buttons stay disabled until the 999 branch re-enables them, after the
                // stage finishes and scheduling has run.
                mP2RRetryBtn.setEnabled(false);
                mR2IRetryBtn.setEnabled(false);
                // The finished action is replaced rather than restarted, and the fresh
                // CompositeAction is appended at the end of actions. After this retry the list is
                // [R2I, P2R], so when P2R finishes, scheduleNext gets index 2, which equals size,
                // and goes straight to 999 without rerunning the internet stage.
                actions.remove(phoneToRouterAction);
                phoneToRouterAction = new CompositeAction(handler);
                actions.add(phoneToRouterAction);
                phoneToRouterAction.start();
                break;
            case R.id.router_to_internet_retry_button:
                // Retrying the internet stage needs only a network connection, not a login.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    Toast.makeText(this, R.string.common_network_unavailable, Toast.LENGTH_SHORT).show();
                    return;
                }
                mR2IRetryBtn.setEnabled(false);
                mP2RRetryBtn.setEnabled(false);
                // Same replacement as the phone retry. The new SecurityCheckGroup goes to the end
                // of actions, so it is treated as the last stage when it finishes.
                actions.remove(routerToInternetAction);
                routerToInternetAction = new SecurityCheckGroup(handler);
                actions.add(routerToInternetAction);
                routerToInternetAction.start();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Actions are killed first so they stop posting, and then the receiver and queued messages
        // are cleared. All three steps tolerate onCreate having returned early.
        cancelActions();

        // receiverRegistered may already be false here, if the 999 branch unregistered the
        // receiver after every action succeeded.
        if (receiver != null && receiverRegistered) {
            unregisterReceiver(receiver);
        }

        if (handler != null) {
            // Passing null removes every pending message and runnable, including the delayed
            // runnables from scheduleNext and the delayed 120 message.
            handler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }

    private void cancelActions() {
        if (actions != null) {
            for (BaseAction action : actions) {
                action.kill();
            }
        }
    }

    /**
     * Holds the activity weakly, so the registered receiver does not keep the activity alive.
     */
    private static class ConnectivityReceiver extends BroadcastReceiver {
        WeakReference<DepthTestBandActivity> activityRef = null;

        public ConnectivityReceiver(DepthTestBandActivity activity) {
            activityRef = new WeakReference<DepthTestBandActivity>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ((ConnectivityManager.CONNECTIVITY_ACTION).equals(intent
                    .getAction())) {
                // Only the loss of a network matters here; reconnecting does not restart anything.
                boolean notConnected = !NetworkUtils.isNetworkAvailable(context);
                if (notConnected) {
                    // Killing the actions and clearing the handler queue first stops in-flight
                    // progress. Then every action not at SUCCESS has its own message type sent, so
                    // the handler draws that stage's outcome.
                    activityRef.get().cancelActions();

                    if (activityRef.get().handler != null) {
                        activityRef.get().handler.removeCallbacksAndMessages(null);
                    }

                    for (BaseAction action : activityRef.get().actions) {
                        if (action.getStatus() != ActionStatus.SUCCESS && activityRef.get().handler != null) {
                            activityRef.get().handler.sendEmptyMessage(action.getMessageType());
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns action messages into view updates on the main thread. It holds the activity weakly and
     * ignores messages once the activity is gone or destroyed.
     */
    private static class BandHandler extends Handler {
        private WeakReference<DepthTestBandActivity> activityRef;

        BandHandler(DepthTestBandActivity activity) {
            activityRef = new WeakReference<DepthTestBandActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Progress messages carry an Integer in obj; any other obj leaves speed at 0.
            int speed = 0;
            if (msg.obj instanceof Integer) {
                speed = (int) msg.obj;
            }
            if (activityRef.get() == null || activityRef.get().isActivityDestroyed()) {
                return;
            }
            switch (msg.what) {
                // The 111 branch resets the phone-to-router row. Without a login, it shows the
                // failure state and the retry button at once. Otherwise it starts the loading
                // animation and shows the result area.
                case 111:
                    activityRef.get().mR2IRetryBtn.setEnabled(false);
                    activityRef.get().mP2RRetryBtn.setEnabled(false);
                    if (!RouterBridge.getInstance().isLoggedIn()) {
                        activityRef.get().mP2RInfoTv.setText(activityRef.get().getString(R
                                .string.depth_test_phone_to_router_fail));
                        activityRef.get().mPhoneIv.setImageResource(R.drawable.depth_test_band_phone_disable);
                        activityRef.get().mP2RLoadingIv.setBackgroundResource(R.drawable.depth_test_band_loading_disable);
                        activityRef.get().mP2RRetryBtn.setVisibility(View.VISIBLE);
                    } else {
                        activityRef.get().mPhoneIv.setImageResource(R.drawable.depth_test_band_phone_normal);
                        activityRef.get().mP2RRetryBtn.setVisibility(View.GONE);
                        activityRef.get().mP2RItemLayout.setVisibility(View.VISIBLE);
                        //开始旋转动画
                        activityRef.get().mP2RLoadingIv.setBackgroundResource(R.drawable.depth_test_band_loading_anim);
                        ((AnimationDrawable) activityRef.get().mP2RLoadingIv.getBackground()).start();
                        activityRef.get().mP2RProgressbar.setVisibility(View.VISIBLE);
                        //显示delay
                        activityRef.get().mP2RResultLayout.setVisibility(View.VISIBLE);
                        activityRef.get().mP2RInfoTv.setText(activityRef.get().getString(R.string.depth_test_lan_download));
                    }
                    break;
                case 115:
                    // The 115, 114 and 113 branches fill delay, download and upload on
                    // mP2RBandLayout. Branches 114 and 113 also switch the info text to the next
                    // measurement.
                    activityRef.get().mP2RBandLayout.setDelay(speed);
                    break;
                case 114:
                    activityRef.get().mP2RBandLayout.setDownload(speed);
                    activityRef.get().mP2RInfoTv.setText(activityRef.get().getString(R.string.depth_test_lan_upload));
                    break;
                case 113:
                    activityRef.get().mP2RBandLayout.setUpload(speed);
                    activityRef.get().mP2RInfoTv.setText(activityRef.get().getString(R.string.depth_test_lan_delay));
                    break;
                case 112:
                    // The 112 branch counts the stage as passed only when the user is still logged
                    // in and the band layout reports complete results. Either way, the next action
                    // is scheduled afterwards.
                    if (RouterBridge.getInstance().isLoggedIn() && activityRef.get().mP2RBandLayout
                            .isResultComplete()) {
                        activityRef.get().mP2RInfoTv.setText(activityRef.get().getString(R.string.depth_test_finish));
                        activityRef.get().phoneToRouterPassed = true;
                        Drawable loadingDrawable = activityRef.get().mP2RLoadingIv.getBackground();
                        // The instanceof check skips the cast when the background is not an
                        // animation.
                        if (loadingDrawable instanceof AnimationDrawable) {
                            ((AnimationDrawable) loadingDrawable).stop();
                        }
                        activityRef.get().mP2RLoadingIv.setBackgroundResource(R.drawable.depth_test_band_loading_normal);
                        activityRef.get().mP2RProgressbar.setVisibility(View.GONE);
                        activityRef.get().mP2ROptLayout.setVisibility(View.VISIBLE);
                        activityRef.get().mP2RRetryBtn.setVisibility(View.GONE);
                    } else {
                        activityRef.get().phoneToRouterPassed = false;
                        activityRef.get().mP2RProgressbar.setVisibility(View.GONE);
                        activityRef.get().mP2RRetryBtn.setVisibility(View.VISIBLE);
                        activityRef.get().mP2RInfoTv.setText(!RouterBridge.getInstance().isLoggedIn() ? activityRef
                                .get().getString(R.string.depth_test_phone_to_router_fail) : activityRef.get().getString(R.string
                                .depth_test_phone_to_router_again));
                        activityRef.get().mPhoneIv.setImageResource(R.drawable.depth_test_band_phone_disable);
                        activityRef.get().mP2RLoadingIv.setBackgroundResource(R.drawable.depth_test_band_loading_disable);
                    }
                    scheduleNext(activityRef.get().phoneToRouterAction);
                    break;
                case 116:
                    // The 116 branch starts the router-to-internet row and relabels the band
                    // layout's delay slot as band width, which the 120 branch fills later.
                    activityRef.get().mR2IRetryBtn.setEnabled(false);
                    activityRef.get().mP2RRetryBtn.setEnabled(false);
                    activityRef.get().mInternetIv.setImageResource(R.drawable.depth_test_band_internet_normal);

                    activityRef.get().mR2ILoadingIv.setBackgroundResource(R.drawable.depth_test_band_loading_anim);
                    ((AnimationDrawable) activityRef.get().mR2ILoadingIv.getBackground()).start();
                    activityRef.get().mR2IProgressbar.setVisibility(View.VISIBLE);
                    activityRef.get().mR2IBandLayout.mDelayTitleTv.setText(R.string.band_width);
                    activityRef.get().mR2IBandLayout.mDelayUnitTv.setText(R.string.wifi_detect_test_band_unit);
                    activityRef.get().mR2IResultLayout.setVisibility(View.VISIBLE);
                    activityRef.get().mR2IInfoTv.setText(activityRef.get().getString(R.string.depth_test_wan_download));
                    activityRef.get().mR2IRetryBtn.setVisibility(View.GONE);
                    break;
                case 119:
                    // The 119 and 118 branches fill download and upload.
                    activityRef.get().mR2IBandLayout.setDownload(speed);
                    activityRef.get().mR2IInfoTv.setText(activityRef.get().getString(R.string.depth_test_wan_upload));
                    break;
                case 118:
                    activityRef.get().mR2IBandLayout.setUpload(speed);
                    activityRef.get().mR2IInfoTv.setText(activityRef.get().getString(R.string.depth_test_wan_delay));
                    // After upload is set, 120 is queued 500 ms later to compute the band width.
                    sendEmptyMessageDelayed(120, 500);
                    break;
                case 117:
                    // The 117 branch shows the finished state when results are complete. The
                    // speed-up entry appears only if plugin text has arrived and the country code
                    // is CN. Incomplete results show the failure state with a retry button.
                    if (activityRef.get().mR2IBandLayout.isResultComplete()) {
                        activityRef.get().mR2IInfoTv.setText(activityRef.get().getString(R.string.depth_test_finish));
                        Drawable loadingDrawable = activityRef.get().mR2ILoadingIv.getBackground();
                        if (loadingDrawable instanceof AnimationDrawable) {
                            ((AnimationDrawable) loadingDrawable).stop();
                        }
                        activityRef.get().mR2ILoadingIv.setBackgroundResource(R.drawable.depth_test_band_loading_normal);
                        activityRef.get().mR2IProgressbar.setVisibility(View.GONE);
                        activityRef.get().mR2IRetryBtn.setVisibility(View.GONE);
                        if (activityRef.get().pluginInfo != null && "CN".equals(RouterBridge.getInstance().getRouterInfo()
                                .countryCode)) {
                            activityRef.get().mR2ISpeedUpLayout.setVisibility(View.VISIBLE);
                            activityRef.get().mR2ISpeedUpBtn.setText(activityRef.get().pluginInfo.data.text);
                        }
                    } else {
                        activityRef.get().mR2IProgressbar.setVisibility(View.GONE);
                        activityRef.get().mR2IRetryBtn.setVisibility(View.VISIBLE);
                        activityRef.get().mInternetIv.setImageResource(R.drawable.depth_test_band_internet_disable);
                        activityRef.get().mR2IInfoTv.setText(activityRef.get().getString(R
                                .string.depth_test_router_to_internet_fail));
                        activityRef.get().mR2ILoadingIv.setBackgroundResource(R.drawable.depth_test_band_loading_disable);
                    }
                    scheduleNext(activityRef.get().routerToInternetAction);
                    break;
                case 120:
                    BandResultLayout layout = activityRef.get().mR2IBandLayout;
                    // Multiplies downloadSpeed by 8 and divides by 1024; a downloadSpeed of 1280
                    // gives 1280 * 8 / 1024 = 10.0.
                    float bandWidth = layout.downloadSpeed * 8.0f / 1024.0f;
                    // Zero and negative results are not shown.
                    if (bandWidth > 0.0001f) {
                        layout.setBand(bandWidth);
                    }
                    break;
                case 999:
                    // The 999 branch drops the receiver only when every action ended in SUCCESS.
                    // Both retry buttons are re-enabled in every case.
                    boolean allSuccess = true;
                    for (BaseAction action : activityRef.get().actions) {
                        if (action.getStatus() != ActionStatus.SUCCESS) {
                            allSuccess = false;
                        }
                    }
                    if (allSuccess && activityRef.get().receiverRegistered) {
                        activityRef.get().unregisterReceiver(activityRef.get().receiver);
                        activityRef.get().receiverRegistered = false;
                    }
                    activityRef.get().mR2IRetryBtn.setEnabled(true);
                    activityRef.get().mP2RRetryBtn.setEnabled(true);
                    break;
                default:
                    break;
            }
        }

        /**
         * After 1500 ms, finds the action that follows the given one in actions. With [P2R, R2I],
         * finishing P2R gives index 1, so R2I is next, while finishing R2I gives index 2, which
         * equals size. The next action starts only when its isFinished reports true; otherwise 999
         * is sent.
         */
        private void scheduleNext(final BaseAction action) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Rechecks the activity because it may have been destroyed during the delay.
                    if (activityRef == null || activityRef.get() == null || activityRef.get().isActivityDestroyed() ||
                            activityRef.get().actions == null) {
                        return;
                    }
                    int index = activityRef.get().actions.indexOf(action) + 1;
                    BaseAction next;
                    if (index == activityRef.get().actions.size()) {
                        next = null;
                    } else {
                        next = activityRef.get().actions.get(index);
                    }
                    if (next != null && next.isFinished()) {
                        next.start();
                    } else {
                        sendEmptyMessage(999);
                    }
                }
            }, 1500);
        }
    }
}
