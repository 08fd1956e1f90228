/*
 * A custom LinearLayout for the top of the client screen that shows the current router's name,
 * icon, relay and invitation marks, live upload and download speeds or relay signal, a bandwidth
 * line and a network security status. After inflation it binds its views and wires two links
 * inside a MultiStateView; on attach it registers with EventBus and refreshes everything, and on
 * detach it unregisters. EventBus events and outside callers drive refreshTitleBar, updateTraffic
 * and reminder handling, which read the current router from RouterBridge and caches of bandwidth
 * samples and security responses keyed by router private id. Network calls are guarded by
 * short-lived in-flight flags, and successful results are drawn only if that router is still
 * current.
 */
package com.xiaomi.router.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.account.invitation.InvitationManager;
import com.xiaomi.router.client.detection.DetectionHelpActivity;
import com.xiaomi.router.client.detection.NetWorkDetectionActivity;
import com.xiaomi.router.client.status.RouterStatusContainer;
import com.xiaomi.router.client.view.InputAdminPasswordView;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.model.device.ClientMessageList;
import com.xiaomi.router.common.api.model.device.MeshDev;
import com.xiaomi.router.common.api.model.device.QosDefinitions;
import com.xiaomi.router.common.api.model.security.SecurityStatusResponse;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.GsonUtils;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.ApiModels;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.RouterModels;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.ByteUnitFormatter;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.TypefaceUtils;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.common.util.NumberFormatter;
import com.xiaomi.router.common.util.SharedPrefsHelper;
import com.xiaomi.router.common.util.StatusBarUtil;
import com.xiaomi.router.common.widget.ValueAndUnitView;
import com.xiaomi.router.common.widget.activity.CommonWebActivity;
import com.xiaomi.router.common.widget.dialog.CenterDialog;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.ThemeColorHolder;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;
import com.xiaomi.router.module.badge.BadgeManager;
import com.xiaomi.router.module.qos.QosHelper;
import com.xiaomi.router.module.reminder.BaseReminder;
import com.xiaomi.router.module.reminder.ReminderWrappers;
import com.xiaomi.router.toolbox.tools.networkstatus.NetworkStatusActivity;
import com.xiaomi.router.toolbox.tools.wifidetect.SpeedTestTipView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClientTitleBar extends LinearLayout implements MultiStateView.StateListener, CenterDialog.ResultListener {
    /**
     * Keys into cartoonStyles; each selects a cartoon drawable and a theme colour resource.
     */
    public static final int STYLE_FIRST = 0;
    public static final int STYLE_SECOND = 1;
    public static final int STYLE_THIRD = 2;
    public static final int STYLE_FOURTH = 3;
    public static final int STYLE_FIFTH = 4;
    private static final int DEFAULT_STYLE = STYLE_SECOND;
    /**
     * Style table built once when the class loads; every entry shares the same background and
     * colour resource, and STYLE_FIFTH stores -1 as its cartoon resource.
     */
    private static Map<Integer, CartoonStyle> cartoonStyles = new HashMap<Integer, CartoonStyle>() {
        private static final long serialVersionUID = -1637813072135743217L;

        {
            put(STYLE_FIRST, new CartoonStyle(R.drawable.common_top_black_bg, R.drawable.client_top_cartoon_1,
                    R.color.app_style_background_color_4));
            put(STYLE_SECOND, new CartoonStyle(R.drawable.common_top_black_bg, R.drawable.client_top_cartoon_2,
                    R.color.app_style_background_color_4));
            put(STYLE_THIRD, new CartoonStyle(R.drawable.common_top_black_bg, R.drawable.client_top_cartoon_3,
                    R.color.app_style_background_color_4));
            put(STYLE_FOURTH, new CartoonStyle(R.drawable.common_top_black_bg, R.drawable.client_top_cartoon_4,
                    R.color.app_style_background_color_4));
            put(STYLE_FIFTH, new CartoonStyle(R.drawable.common_top_black_bg, -1,
                    R.color.app_style_background_color_4));
        }
    };
    /**
     * Selects the cartoonStyles entry used both for the theme colour and for the floating cartoon
     * image.
     */
    private int styleIndex = DEFAULT_STYLE;
    /**
     * Optional; each call site checks it for null before use.
     */
    private TitleBarListener listener;
    /**
     * These fields are filled by ButterKnife.bind in onFinishInflate; in edit mode they stay null.
     */
    @BindView(R.id.router_isp_icon)
    ImageView mRouterIspIcon;
    @BindView(R.id.router_name)
    TextView mRouterName;
    @BindView(R.id.router_relay)
    TextView mRouterRelay;
    @BindView(R.id.router_new)
    ImageView mRouterNew;
    @BindView(R.id.router_icon)
    ImageView mRouterIcon;
    @BindView(R.id.router_invitation)
    TextView mRouterInvitation;
    @BindView(R.id.router_ip)
    TextView mRouterIp;
    @BindView(R.id.router_status)
    FrameLayout mRouterStatus;
    @BindView(R.id.title_bar_down_arrow)
    ImageView mDownArrowIv;

    @BindView(R.id.multiStateView_switch)
    MultiStateView mSwitchView;
    @BindView(R.id.speed_container)
    RelativeLayout mSpeedContainer;
    @BindView(R.id.upload_speed)
    ValueAndUnitView mUploadSpeed;
    @BindView(R.id.download_speed)
    ValueAndUnitView mDownloadSpeed;
    @BindView(R.id.signal_container)
    RelativeLayout mSignalContainer;
    @BindView(R.id.signal_strength)
    TextView mSignalStrength;
    @BindView(R.id.signal_source)
    TextView mSignalSource;
    @BindView(R.id.top_area)
    RelativeLayout mTopArea;

    @BindView(R.id.top_content_scrollable_layout)
    View mTopContentScrollableLayout;
    @BindView(R.id.client_header)
    RouterStatusContainer mRouterStatusContainer;
    @BindView(R.id.client_band_width_tv)
    TextView mBandWidthTv;
    @BindView(R.id.client_band_width_offline_tv)
    TextView mBandWidthOfflineTv;
    @BindView(R.id.client_bar_network_status_layout)
    View mNetworkStatusLayout;
    @BindView(R.id.client_bar_network_status_safe_layout)
    View mNetworkStatusSafeLayout;
    @BindView(R.id.client_bar_network_status_tv)
    TextView mNetworkStatusTv;
    @BindView(R.id.client_bar_network_status_opt_layout)
    View mNetworkStatusOptLayout;
    @BindView(R.id.client_bar_network_status_opt_tv)
    TextView mNetworkStatusOptTv;
    @BindView(R.id.client_wifi_detect_tool_tv)
    TextView mWifiDetectTv;
    @BindView(R.id.router_new_badge_iv)
    public ImageView routerNewBadgeIv;

    /**
     * Injected in onFinishInflate through the image loader's injectTitleBar, which runs before
     * applyCartoonStyle reads it.
     */
    @Inject
    ThemeColorHolder mainComponent;
    /**
     * The dialog currently shown from this bar, or null once its result has arrived.
     */
    private CenterDialog dialog;
    /**
     * Set by cancelAnimations before it cancels speedAnimator, so the end callback of the
     * cancelled step sees it and does not start the next step; each step's start callback sets it
     * back to false.
     */
    private volatile boolean animationCancelled;
    /**
     * The single running step of the cartoon and label sequence, or null between steps and after a
     * cancel.
     */
    private ObjectAnimator speedAnimator;
    /**
     * Number of children mTopArea has straight after binding; any child beyond this count was
     * added by an animation step and is removed by cancelAnimations.
     */
    private int topAreaChildCount;
    /**
     * In-flight guards for the two network requests; each is cleared by a 500 ms timer rather than
     * by the response.
     */
    private boolean bandwidthRequesting;
    private boolean securityRequesting;

    /**
     * Help link inside MultiStateView state 2, shown or hidden by applyReminder.
     */
    private TextView goToHelpTv;
    /**
     * Reassigned each time the bind-status preferences are read or written.
     */
    private SharedPrefsHelper routerCache;

    /**
     * -1 until a reminder sets it; 0 after a network-problem reminder and 1 after a router-offline
     * reminder, then passed on to the detection screens.
     */
    private int errorType = -1;
    /**
     * Router private ids of guest invitations already seen through the router selector; created
     * lazily and only ever grown.
     */
    private List<String> invitedRouterIds;

    public void setRouterNewBadgeVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the badge's space in the layout.
        routerNewBadgeIv.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public boolean isBadgeVisible() {
        return routerNewBadgeIv.getVisibility() == VISIBLE;
    }

    @Override
    public void onResult(int requestId, int resultCode, Intent intent) {
        // Drops the reference whatever the result, so the next tip or password dialog is built
        // afresh.
        dialog = null;
    }

    @Override
    public void onStateChanged(int viewState) {
        RouterLog.debug("ClientTitleBar :onStateChanged; viewState--" + viewState);
    }

    public interface TitleBarListener {
        /**
         * Receives the current theme colour when the router selector is tapped.
         */
        void onStateChanged(int currentSecondColor);
        void onDialogCancel();
    }

    /**
     * Last bandwidth figure per router private id with its fetch time; refreshBandwidth treats a
     * sample younger than one hour as current.
     */
    private Map<String/* routerId*/, BandwidthSample> bandwidthSamples = new HashMap<>();
    /**
     * Last security response per router private id, filled only when updateNetworkStatus gets a
     * non-null response.
     */
    private Map<String, SecurityStatusResponse> securityStatuses = new HashMap<>();

    public ClientTitleBar(Context context) {
        super(context);
    }

    public ClientTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout editor has no bound views, injection or Activity, so everything below is
        // skipped there.
        if (isInEditMode()) {
            return;
        }
        // Binding must come first, since every following line reads bound fields.
        ButterKnife.bind(this);
        // Counted before any animation adds children, giving cancelAnimations its baseline.
        topAreaChildCount = mTopArea.getChildCount();
        // Injects mainComponent, which applyCartoonStyle needs on the next line.
        XMRouterApplication.getImageLoader().injectTitleBar(this);

        applyCartoonStyle();
        // The cast assumes the bar is inflated with an Activity as its context.
        mRouterStatusContainer.setActivity((Activity) getContext());
        mSwitchView.setStateListener(this);
        // State 2 of the MultiStateView holds the help link; whether it opens the relay help page
        // or DetectionHelpActivity depends on the current router's relay mode at tap time.
        goToHelpTv = (TextView) mSwitchView.getView(2)
                .findViewById(R.id.tv_goto_help);
        goToHelpTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (RouterBridge.getInstance().getCurrentRouter().isWorkingInRelayMode()) {
                    CommonWebActivity.start(getContext(), "file:///android_asset/detection_relay_help.html");
                } else {
                    getContext().startActivity(new Intent(getContext(), DetectionHelpActivity.class));
                }
            }
        });
        // State 1 holds the detection link; errorType from the last reminder decides between the
        // admin password dialog (0) and NetWorkDetectionActivity, which receives errorType as an
        // extra.
        mSwitchView.getView(1).findViewById(R.id.tv_goto_network_detection).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (errorType == 0) {
                    showAdminPasswordDialog();
                } else {
                    Intent showNetWorkDetectionActivity = new Intent(getContext(), NetWorkDetectionActivity.class);
                    showNetWorkDetectionActivity.putExtra("RouterErrorBtnType",errorType);
                    getContext().startActivity(showNetWorkDetectionActivity);
                }
            }
        });
    }

    /**
     * Inflated without a parent so the dialog decides its layout; errorType is handed to the view
     * the same way the detection screen receives it.
     */
    private void showAdminPasswordDialog() {
        InputAdminPasswordView inputAdminPasswordView = (InputAdminPasswordView) LayoutInflater.from(getContext()).
                inflate(R.layout.input_admin_padssword_center_view, null);
        inputAdminPasswordView.setFromeType(errorType);
        dialog = new CenterDialog.Builder(getContext())
                .setView(inputAdminPasswordView)
                .setResultListener(this)
                .build();
        dialog.show();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) {
            return;
        }
        // Registered here and unregistered in onDetachedFromWindow, so only an attached bar
        // receives events.
        EventBus.getDefault().register(this);
        // Pads mTopArea for the status bar of the host Activity, again relying on an Activity
        // context.
        StatusBarUtil.adjustForStatusBar((Activity) getContext(), mTopArea);
        mNetworkStatusOptTv.setTypeface(TypefaceUtils.getDinTypeface(getContext()));
        // Attaching always forces a full refresh, including fresh bandwidth and security requests.
        refreshTitleBar(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * The two speed views always pause and resume their animation together.
     */
    protected void stopSpeedViews() {
        mUploadSpeed.stopAnimation();
        mDownloadSpeed.stopAnimation();
    }

    protected void startSpeedViews() {
        mUploadSpeed.startAnimation();
        mDownloadSpeed.startAnimation();
    }

    @OnClick(R.id.top_area_add_device_iv)
    public void onDeviceAdd() {
        if (listener != null) {
            listener.onDialogCancel();
        }
    }

    @OnClick(R.id.client_wifi_detect_tool_tv)
    public void onWifiDetectClick() {
        // checkRouterAdded shows its own toast when it returns false.
        if (!checkRouterAdded()) {
            return;
        }
        // Routers whose countryCode is CN open the tip in mode 1 without checking connectivity;
        // all others need a working network first and use mode 2.
        if ("CN".equals(RouterBridge.getInstance().getCurrentRouter().countryCode)) {
            AnalyticsUtils.trackEvent(getContext(), "speed_test_banner");
            showSpeedTestTip(1);
        } else {
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                Toast.makeText(getContext(), R.string.common_network_unavailable, Toast.LENGTH_SHORT).show();
                return;
            }
            showSpeedTestTip(2);
        }
    }

    /**
     * Returns false only for a current router that exists but is not valid; a null current router
     * passes this check.
     */
    private boolean checkRouterAdded() {
        CoreResponseData.RouterInfo router = RouterBridge.getInstance().getCurrentRouter();
        if (router != null && !router.isValid()) {
            Toast.makeText(getContext(), R.string.toast_please_add_router, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Builds a new CenterDialog each time and keeps it in dialog until onResult clears it.
     */
    private void showSpeedTestTip(int fromeType) {
        SpeedTestTipView speedTestTipView = (SpeedTestTipView)LayoutInflater.from(getContext()).
                inflate(R.layout.speed_tip_view, null);
        speedTestTipView.setFromeType(fromeType);
        dialog = new CenterDialog.Builder(getContext())
                .setView(speedTestTipView)
                .setResultListener(this)
                .build();
        // The dialog height is a quarter of the screen height, for example 480 px on a 1920 px
        // display; integer division drops any remainder.
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        dialog.setHeight(dm.heightPixels/4);
        dialog.show();
    }

    @OnClick(R.id.client_bar_network_status_layout)
    public void onNetworkStatusClick() {
        if (!checkRouterAdded()) {
            return;
        }
        String routerId = RouterBridge.getInstance().getCurrentRouter().routerPrivateId;
        SecurityStatusResponse response = securityStatuses.get(routerId);
        // The status screen opens only when a cached response exists and the bar is not showing
        // the unknown text, meaning the optimize layout is visible or the safe text differs from
        // it; otherwise the status is fetched again and the user is asked to retry.
        if (response != null && (mNetworkStatusSafeLayout.getVisibility() != VISIBLE ||
                !mNetworkStatusTv.getText().toString().equals(getResources().getString(R.string.network_status_unknow)))) {
            // Same count as the bar shows; it also picks the analytics event, 0 being safe and
            // anything else optimize.
            int optCount = countOptimizeItems(response);
            AnalyticsUtils.trackEvent(getContext(), optCount == 0
                    ? "network_status_safe"
                    : "network_status_optimize");
            NetworkStatusActivity.start(getContext(), optCount, response);
        } else {
            requestSecurityStatus(routerId);
            UiHelper.showToastRes(R.string.common_load_data_again);
        }
    }

    @OnClick(R.id.router_selector)
    public void onRouterSelect() {
        // The theme colour goes to the listener first; then the invitation dot is hidden and each
        // current invitation's router id is recorded as seen, which updateInvitationBadge later
        // subtracts.
        if (listener != null) listener.onStateChanged(mainComponent.getColor());
        setRouterNewVisible(false);

        List<CoreResponseData.GuestInvitation> list = InvitationManager.getInstance().getGuestInvitations();
        if (list != null && list.size() > 0) {
            if (invitedRouterIds == null) {
                invitedRouterIds = new ArrayList<>();
            }
            for (CoreResponseData.GuestInvitation invitation : list) {
                // The contains check keeps the seen list free of duplicates.
                if (!invitedRouterIds.contains(invitation.routerPrivateId)) {
                    invitedRouterIds.add(invitation.routerPrivateId);
                }
            }
        }
    }

    /**
     * Detaches mRouterStatusContainer from mTopContentScrollableLayout and hands it to the caller;
     * the cast assumes that view is a ViewGroup.
     */
    @Deprecated
    public View getAndReplaceHeaderLayout() {
        ((ViewGroup) mTopContentScrollableLayout).removeView(mRouterStatusContainer);
        return mRouterStatusContainer;
    }

    @Deprecated
    public View getAndReplaceContentLayout() {
        // Removes the scrollable content from this bar itself so the caller can place it
        // elsewhere.
        this.removeView(mTopContentScrollableLayout);
        return mTopContentScrollableLayout;
    }

    public void setListener(TitleBarListener listener) {
        this.listener = listener;
    }

    public boolean isAttached() {
        return mRouterStatusContainer.isAttached();
    }

    /**
     * Maps a router-status reminder onto the MultiStateView: state 2 with the help link hidden for
     * connecting or phone-network messages, state 1 when the router has the matching diagnosis
     * capability, state 2 with help otherwise, and state 0 for any other message. Messages are
     * compared with localized strings, so they must come from the same resources.
     */
    private void applyReminder(BaseReminder reminder) {
        // Reminders of other types leave the view untouched.
        if (!reminder.getType().equals(BaseReminder.Type.ROUTER_STATUS)) return;

        // When userAgreed is set nothing changes, not even errorType.
        if (XMRouterApplication.userAgreed) return;

        RouterLog.info8("currenRouterCapability ,{}",RouterBridge.getInstance().getCurrentRouter().capabilities.toString());
        if (reminder.getMessage().equals(XMRouterApplication.sContext.getString(R.string.router_status_connecting))
                || reminder.getMessage().equals(XMRouterApplication.sContext.getString(R.string.router_status_phone_network_unusual))) {
            goToHelpTv.setVisibility(View.GONE);
            mSwitchView.setViewState(2);
        } else if (reminder.getMessage().equals(XMRouterApplication.sContext.getString(R.string.router_status_network_problem))) {
            // Network problems use the intranet diagnosis, which relay mode also rules out.
            if (RouterBridge.getInstance().getCurrentRouter().hasCapability("intranet_network_diagnosis")
                    && !RouterBridge.getInstance().getCurrentRouter().isWorkingInRelayMode()) {
                mSwitchView.setViewState(1);
            } else {
                goToHelpTv.setVisibility(View.VISIBLE);
                mSwitchView.setViewState(2);
            }
        } else if (reminder.getMessage().equals(XMRouterApplication.sContext.getString(R.string.router_status_router_offline))) {
            // Offline routers need the external diagnosis capability; relay mode is not checked
            // here.
            if (RouterBridge.getInstance().getCurrentRouter().hasCapability("external_network_diagnosis")) {
                mSwitchView.setViewState(1);
            } else {
                goToHelpTv.setVisibility(View.VISIBLE);
                mSwitchView.setViewState(2);
            }
        } else {
            mSwitchView.setViewState(0);
        }
        // Runs after the state switch so errorType matches the message now shown.
        applyReminderText(reminder.getMessage());
    }

    /**
     * Case-insensitive match; a message matching neither string keeps the previous errorType.
     */
    private void applyReminderText(String status) {
        if (XMRouterApplication.sContext.getString(R.string.router_status_network_problem).equalsIgnoreCase(status))
            errorType = 0;
        if (XMRouterApplication.sContext.getString(R.string.router_status_router_offline).equalsIgnoreCase(status))
            errorType = 1;
    }

    /**
     * Rebuilds the bar for the current router. With askInfo true it refetches bandwidth and
     * security status; with false it only redraws a cached bandwidth sample, and only outside
     * relay mode.
     */
    private void refreshTitleBar(boolean askInfo) {
        // Posted as a task rather than run inline; the bind calls it may start complete later
        // through their own callbacks.
        XMRouterApplication.postTask(() -> syncBindStatus());
        updateRouterSelector();
        updateRouterNetworkInfo();

        if (askInfo) {
            refreshBandwidth();
            CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getCurrentRouter();
            requestSecurityStatus(routerInfo.routerPrivateId);
        } else if (!RouterBridge.getInstance().getCurrentRouter().isWorkingInRelayMode()) {
            BandwidthSample sample = bandwidthSamples.get(RouterBridge.getInstance().getCurrentRouter().routerPrivateId);
            if (sample != null) {
                updateBandwidthText(sample);
            }
        }
    }

    /**
     * Reports binding to the server for the current router and records success in a JSON list of
     * RouterInfo kept in preferences. Only D01, mesh or easy-connect routers take part. With no
     * cached list the first-stage call is sent; otherwise the first entry for this router lacking
     * isBindOK, or, for mesh routers on new enough firmware, lacking isBindOKV2, triggers the
     * matching call, and at most one call is made per sync.
     */
    private void syncBindStatus() {
        CoreResponseData.RouterInfo info = RouterBridge.getInstance().getCurrentRouter();

        if (!(info.isD01() || info.isSupportMeshNet()
                || info.isSupportMeshEasy() || info.isSupportEasyConnectRom())
                ) {
            return;
        }

        RouterLog.info8("ROUTER_LIST_JSON_BIND_OK_SP_KEY:,{}","routerJsonForBindOk");
        routerCache = new SharedPrefsHelper(XMRouterApplication.sContext, "routerJsonForBindOk");
        // null means nothing has been stored under this key yet.
        Object networkCacheJson = routerCache.get("routerJsonForBindOk", null);

        if (networkCacheJson != null) {
            RouterLog.info8("routerListCacheJson != null:,{}",true);
            Gson gson = GsonUtils.getPlainGson();
            String routerListCacheJson = networkCacheJson.toString();// 读取路由器缓存

            // The TypeToken keeps the element type so Gson builds RouterInfo objects rather than
            // maps.
            List<CoreResponseData.RouterInfo> list = gson.fromJson(routerListCacheJson,
                    new TypeToken<List<CoreResponseData.RouterInfo>>() {
                    }.getType());

            for (CoreResponseData.RouterInfo item : list) {
                // The first-stage flag is checked before the second, so a router needing both gets
                // the first call now and the second on a later sync.
                if (item.routerId.equals(info.routerId) && item.isBindOK == false) {
                    markBindOk(info);
                    return;
                }

                // isCheck depends only on the current router; it limits the second-stage call to
                // mesh routers.
                boolean isCheck = info.isSupportMeshNet() || info.isSupportMeshEasy();

                if (item.routerId.equals(info.routerId) && isCheck
                        && !item.isBindOKV2 && RouterModels.isFirmwareAtLeast(info.routerModel, info.romVersion)) {
                    markBindOkV2(info);
                    return;
                }
            }

        } else {// 都需要同步
            markBindOk(info);
        }
    }

    /**
     * Sends the first-stage bind call for router it. On success it reloads the cached list, or
     * uses the RouterBridge router list when nothing is cached, sets isBindOK on the entry with
     * the same routerId and writes the whole list back as JSON; errors are only logged. Reading
     * the cache inside the callback picks up any write made while the request was running.
     */
    private void markBindOk(CoreResponseData.RouterInfo it) {
        RouterApi3.getRouterBindOkFallback(it.routerPrivateId, new ApiRequest.Callback<SystemResponseData.RouterSecretInfo>() {
            @Override
            public void onSuccess(SystemResponseData.RouterSecretInfo responseData) {
                // 记录本地缓存
                routerCache = new SharedPrefsHelper(XMRouterApplication.sContext, "routerJsonForBindOk");
                Object networkCacheJson = routerCache.get("routerJsonForBindOk", null);
                Gson gson = GsonUtils.getPlainGson();
                List<CoreResponseData.RouterInfo> list = null;

                if (networkCacheJson != null) {
                    String routerListCacheJson = networkCacheJson.toString();// 读取路由器缓存
                    list = gson.fromJson(routerListCacheJson,
                            new TypeToken<List<CoreResponseData.RouterInfo>>() {
                            }.getType());
                } else {
                    list = RouterBridge.getInstance().getRouterList();
                }

                // Matched on routerId, the same key syncBindStatus compares.
                for (CoreResponseData.RouterInfo info : list) {
                    if (info.routerId.equals(it.routerId)) {
                        info.isBindOK = true;
                        RouterLog.info3("ClientTitleBar记录Bind_ok~:true");
                        break;
                    }
                }
                routerCache = new SharedPrefsHelper(XMRouterApplication.sContext, "routerJsonForBindOk");
                // Writing the whole list means the first success seeds the cache with every router
                // known at that moment.
                String json = gson.toJson(list);
                routerCache.put("routerJsonForBindOk", json);
            }

            @Override
            public void onError(RouterError routerError) {
                RouterLog.info3("ClientTitleBar Bind_ok error~:" + routerError.toString());
            }
        });
    }

    /**
     * Same flow as markBindOk for the second-stage endpoint, setting isBindOKV2 instead of
     * isBindOK.
     */
    private void markBindOkV2(CoreResponseData.RouterInfo it) {
        RouterApi3.getNewRouterBindOk(it.routerPrivateId, new ApiRequest.Callback<SystemResponseData.RouterSecretInfo>() {
            @Override
            public void onSuccess(SystemResponseData.RouterSecretInfo responseData) {
                // 记录本地缓存
                routerCache = new SharedPrefsHelper(XMRouterApplication.sContext, "routerJsonForBindOk");
                Object networkCacheJson = routerCache.get("routerJsonForBindOk", null);
                Gson gson = GsonUtils.getPlainGson();
                List<CoreResponseData.RouterInfo> list = null;

                if (networkCacheJson != null) {
                    String routerListCacheJson = networkCacheJson.toString();// 读取路由器缓存
                    list = gson.fromJson(routerListCacheJson,
                            new TypeToken<List<CoreResponseData.RouterInfo>>() {
                            }.getType());
                } else {
                    list = RouterBridge.getInstance().getRouterList();
                }

                for (CoreResponseData.RouterInfo info : list) {
                    if (info.routerId.equals(it.routerId)) {
                        info.isBindOKV2 = true;
                        RouterLog.info3("ClientTitleBar记录Bind_ok_V2~:true");
                        break;
                    }
                }
                routerCache = new SharedPrefsHelper(XMRouterApplication.sContext, "routerJsonForBindOk");
                String json = gson.toJson(list);
                routerCache.put("routerJsonForBindOk", json);
            }

            @Override
            public void onError(RouterError routerError) {
                RouterLog.info3("ClientTitleBar Bind_ok_v2 error~:" + routerError.toString());
            }
        });
    }

    /**
     * Redraws the router header from the current router. A valid router shows its logo, optional
     * ISP icon, name, relay label and, when not super admin, the invitation label, and posts a
     * MeshDev that carries its private id only for model D01. An invalid router hides logo and
     * arrow and shows why: nothing bound, a router-list API error, or else the first router of the
     * list when there is one.
     */
    public void updateRouterSelector() {
        CoreResponseData.RouterInfo router = RouterBridge.getInstance().getCurrentRouter();
        // Valid routers outside CN get the depth-test title on the detection entry; everything
        // else gets the wifi-detect title.
        if (router.isValid() && !"CN".equals(router.countryCode)) {
            mWifiDetectTv.setText(R.string.depth_test_title);
        } else {
            mWifiDetectTv.setText(R.string.wifi_detect_title);
        }

        if (router.isValid()) {
            mDownArrowIv.setVisibility(VISIBLE);
            mRouterIcon.setVisibility(VISIBLE);
            // MeshDev is posted on every valid redraw, with an empty id for non-D01 models, so
            // subscribers always learn whether a D01 is current.
            if(router.routerModel.equals("D01")){
                EventBus.getDefault().post(new MeshDev(router.routerPrivateId));
            }else {
                EventBus.getDefault().post(new MeshDev(""));
            }
            mRouterIcon.setImageResource(RouterModels.getRouterListLogo(router.routerModel, true));
            if (!TextUtils.isEmpty(router.ispIcon)) {
                // Cached in memory and on disk so repeated redraws do not refetch the ISP icon.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true).cacheOnDisk(true).build();
                mRouterIspIcon.setVisibility(VISIBLE);
                ImageLoader.getInstance().displayImage(ClientDevice.addUrlPrefix(router.ispIcon, null),
                        mRouterIspIcon, options);
            } else {
                mRouterIspIcon.setVisibility(GONE);
            }
            mRouterName.setText(router.routerName);
            if (router.isWorkingInRelayMode()) {
                mRouterRelay.setVisibility(VISIBLE);
            } else {
                mRouterRelay.setVisibility(GONE);
            }
            if (!router.isSuperAdmin()) {
                mRouterInvitation.setVisibility(VISIBLE);
            } else {
                mRouterInvitation.setVisibility(GONE);
            }
        } else {
            mRouterIcon.setVisibility(GONE);
            mDownArrowIv.setVisibility(GONE);
            if (RouterBridge.getInstance().isBindNothing()) {
                mRouterName.setText(R.string.main_router_none);
            } else if (RouterBridge.getInstance().isGetAdminRouterListApiError()){
                mRouterName.setText(R.string.main_router_get_error);
            } else {
                // Fallback when the current router is invalid for some other reason; it is logged,
                // then the first router of the list is shown if the list has any.
                BackupLogger.logError("ClientTitleBar updateRouterSelector routerName unknown case ");
                List<CoreResponseData.RouterInfo> list = RouterBridge.getInstance().getRouterList();
                if (list == null || list.isEmpty()) {
                    BackupLogger.logError("ClientTitleBar updateRouterSelector routerList ? "+(list==null));
                } else {
                    mRouterIcon.setVisibility(VISIBLE);
                    mDownArrowIv.setVisibility(VISIBLE);
                    mRouterName.setText(list.get(0).routerName);
                    mRouterIcon.setImageResource(RouterModels.getRouterListLogo(list.get(0).routerModel, true));
                }
            }
        }
    }

    /**
     * Switches between the two header layouts: normal routers show speeds, bandwidth text and
     * security status, relay routers show signal and, when known, the IP. Both read the last
     * client message list from DeviceApi.
     */
    private void updateRouterNetworkInfo() {
        CoreResponseData.RouterInfo router = RouterBridge.getInstance().getCurrentRouter();
        if (!router.isWorkingInRelayMode()) {
            mRouterIp.setVisibility(GONE);
            mSignalContainer.setVisibility(GONE);
            mSpeedContainer.setVisibility(VISIBLE);

            // 安检信息
            updateNetworkStatus(securityStatuses.get(router.routerPrivateId));
            // Placeholder until refreshBandwidth or a cached sample replaces it.
            mBandWidthTv.setText(R.string.client_current_bandwidth_getting);
            updateBandwidthViews(DeviceApi.getClientMessageList());
        } else {
            mSignalContainer.setVisibility(VISIBLE);
            mSpeedContainer.setVisibility(GONE);
            if (!TextUtils.isEmpty(router.ip)) {
                mRouterIp.setVisibility(VISIBLE);
                mRouterIp.setText("IP:" + router.ip);
            } else {
                mRouterIp.setVisibility(GONE);
            }
            updateRelaySignal(DeviceApi.getClientMessageList());
        }
    }

    /**
     * A null list shows zero for both directions. Whether the current router is online decides
     * which of the bandwidth line and its offline counterpart is visible; exactly one of them is.
     */
    private void updateBandwidthViews(ClientMessageList info) {
        long tx = 0;
        long rx = 0;
        if (info != null) {
            tx = info.wanTX;
            rx = info.wanRX;
        }
        showSpeedValue(mUploadSpeed, tx);
        showSpeedValue(mDownloadSpeed, rx);
        // 设置路由器下载带宽
        if (RouterBridge.getInstance().isRouterOnline(RouterBridge.getInstance().getCurrentRouter().routerPrivateId)) {
            mBandWidthTv.setVisibility(VISIBLE);
            mBandWidthOfflineTv.setVisibility(INVISIBLE);
        } else {
            mBandWidthTv.setVisibility(INVISIBLE);
            mBandWidthOfflineTv.setVisibility(VISIBLE);
        }
    }

    /**
     * formatSpeed fills formatInfo with a scaled value and its unit, shown as separate parts of
     * the view.
     */
    private void showSpeedValue(ValueAndUnitView view, long value) {
        ByteUnitFormatter.FormatDetail formatInfo = new ByteUnitFormatter.FormatDetail();
        ByteUnitFormatter.formatSpeed(value, formatInfo);
        view.setValueAndUnit(NumberFormatter.format(formatInfo.value), formatInfo.unit);
    }

    /**
     * With a root SSID, shows source and strength: quality 2 is medium, 3 weak, and any other
     * value strong. Without one only the two texts are hidden; the container keeps its visibility.
     */
    private void updateRelaySignal(ClientMessageList messageList) {
        if(messageList!=null&&!TextUtils.isEmpty(messageList.root_ssid)){
            mSignalContainer.setVisibility(VISIBLE);
            mSignalStrength.setVisibility(VISIBLE);
            mSignalSource.setVisibility(VISIBLE);

            mSignalSource.setText(getResources().getString(R.string.main_relay_router_source)+" "+messageList.root_ssid);
            switch (messageList.root_wifi_quality) {
                case 2:
                    setSignalIndicator(R.drawable.client_relay_medium_icon, R.string.common_signal_medium);
                    mSignalStrength.setTextColor(getResources().getColor(R.color.common_textcolor_7));
                    break;
                case 3:
                    setSignalIndicator(R.drawable.client_relay_weak_icon, R.string.common_signal_weak);
                    mSignalStrength.setTextColor(getResources().getColor(R.color.common_textcolor_8));
                    break;
                default:
                    setSignalIndicator(R.drawable.client_relay_powerful_icon, R.string.common_signal_strong);
                    mSignalStrength.setTextColor(getResources().getColor(R.color.common_textcolor_9));
                    break;
            }
        }else {
            mSignalStrength.setVisibility(GONE);
            mSignalSource.setVisibility(GONE);
        }

    }
    // 根据不同的信号强度显示不同的图标提示
    private void setSignalIndicator(int iconId, int stringId) {
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; the icon sits left of the text with 3 dp between.
        mSignalStrength.setText(stringId);
        Drawable drawable = getResources().getDrawable(iconId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mSignalStrength.setCompoundDrawables(drawable, null, null, null);
        mSignalStrength.setCompoundDrawablePadding(DisplayUtil.dpToPx(getContext(), 3.0F));
    }

    /**
     * Entry for fresh client data: non-relay routers update the speed views, relay routers the
     * signal.
     */
    public void updateTraffic(ClientMessageList info) {
        if(!RouterBridge.getInstance().getCurrentRouter().isWorkingInRelayMode()){
            updateBandwidthViews(info);
        }else{
            updateRelaySignal(info);
        }
    }

    /**
     * Shows the invitation dot when some invitation is for a router not yet seen through the
     * selector. For example 3 invitations of which 2 are for seen routers leave a count of 1 and
     * show the dot; each invitation counts separately, so two invitations for one unseen router
     * count 2.
     */
    public void updateInvitationBadge() {
        List<CoreResponseData.GuestInvitation> list = InvitationManager.getInstance().getGuestInvitations();
        if (list != null && list.size() > 0) {
            // 可见客人邀请列表数量
            int count = list.size();
            if (invitedRouterIds != null && invitedRouterIds.size() > 0) {
                // 减去已看过的客人邀请
                for (CoreResponseData.GuestInvitation invitation : list) {
                    if (invitedRouterIds.contains(invitation.routerPrivateId)) {
                        count--;
                    }
                }
            }
            setRouterNewVisible(count > 0);
        } else {
            setRouterNewVisible(false);
        }
    }

    /**
     * Changes visibility and tells BadgeManager only on a real change, so repeated calls with the
     * same value do nothing.
     */
    private void setRouterNewVisible(final boolean visible) {
        if (visible) {
            if (mRouterNew.getVisibility() == GONE) {
                mRouterNew.setVisibility(VISIBLE);
                BadgeManager.getInstance().showBadge("CLIENT", "CLIENT_ROUTER_INVITATION", false);
            }
        } else {
            if (mRouterNew.getVisibility() == VISIBLE) {
                mRouterNew.setVisibility(GONE);
                BadgeManager.getInstance().hideBadge("CLIENT_ROUTER_INVITATION");
            }
        }
    }

    /**
     * Stops any running animation, then reuses a sample under an hour old or requests a new one.
     * toHours truncates, so a 59-minute-old sample counts as 0 hours and is reused while a
     * 61-minute one is refetched. Relay routers stop right after the cancel.
     */
    private void refreshBandwidth() {
        cancelAnimations();

        if (RouterBridge.getInstance().getCurrentRouter().isWorkingInRelayMode()) return;

        String routerId = RouterBridge.getInstance().getCurrentRouter().routerPrivateId;
        BandwidthSample sample = bandwidthSamples.get(routerId);
        if (sample != null) {
            long now = System.currentTimeMillis();
            long duration = now - sample.timestamp;
            long hours = TimeUnit.MILLISECONDS.toHours(duration);
            if (hours < 1) {
                updateBandwidthText(sample);
                return;
            }
        }

        requestBandwidth(routerId);
    }

    /**
     * Fetches bandwidth history for routerId unless in relay mode, already requesting, or given an
     * empty id. The guard clears after 500 ms whatever happens to the request, so it only absorbs
     * bursts of calls.
     */
    private void requestBandwidth(final String routerId) {
        if (RouterBridge.getInstance().getCurrentRouter().isWorkingInRelayMode() || bandwidthRequesting || TextUtils.isEmpty(routerId)) {
            return;
        }
        bandwidthRequesting = true;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                bandwidthRequesting = false;
            }
        }, 500);
        DeviceApi.testBandwidthHistory(1, new ApiRequest.Callback<QosDefinitions.BandWidthInfo>() {
            @Override
            public void onSuccess(QosDefinitions.BandWidthInfo responseData) {
                if (responseData != null) {
                    // Cached under the id it was requested for, but drawn only if that router is
                    // still current.
                    BandwidthSample sample = cacheBandwidth(routerId, responseData.bandwidth);
                    if (routerId.equals(RouterBridge.getInstance().getCurrentRouter().routerPrivateId)) {
                        updateBandwidthText(sample);
                    }
                }
            }

            @Override
            public void onError(RouterError routerError) {
                // On error, an invalid router or an online one shows the bandwidth line, as a
                // tappable retry text when valid and an unknown text when not; an offline valid
                // router shows the offline label.
                boolean connected = RouterBridge.getInstance().getCurrentRouter().isValid();
                if (!connected || RouterBridge.getInstance().isRouterOnline(RouterBridge.getInstance().getCurrentRouter().routerPrivateId)) {
                    mBandWidthTv.setVisibility(VISIBLE);
                    mBandWidthOfflineTv.setVisibility(INVISIBLE);
                    if (connected) {
                        mBandWidthTv.setText(Html.fromHtml(getResources().getString(R.string.client_current_bandwidth_getting_faild)));
                        mBandWidthTv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The retry requests for whichever router is current at tap time,
                                // shows the loading text and removes itself so a second tap does
                                // nothing.
                                requestBandwidth(RouterBridge.getInstance().getCurrentRouter().routerPrivateId);
                                mBandWidthTv.setText(R.string.client_current_bandwidth_getting);
                                mBandWidthTv.setOnClickListener(null);
                            }
                        });
                    } else {
                        mBandWidthTv.setText(R.string.client_current_bandwidth_unknown);
                    }
                } else {
                    mBandWidthTv.setVisibility(INVISIBLE);
                    mBandWidthOfflineTv.setVisibility(VISIBLE);
                }
            }
        });
    }

    /**
     * Same guard pattern as requestBandwidth. Success updates the status only if routerId is still
     * current; an error resets the status to unknown.
     */
    private void requestSecurityStatus(final String routerId) {
        if (RouterBridge.getInstance().getCurrentRouter().isWorkingInRelayMode() || securityRequesting || TextUtils.isEmpty(routerId)) {
            return;
        }
        securityRequesting = true;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                securityRequesting = false;
            }
        }, 500);
        DeviceApi.getSecurityStatus(new ApiRequest.Callback<SecurityStatusResponse>() {
            @Override
            public void onSuccess(SecurityStatusResponse responseData) {
                if (routerId.equals(RouterBridge.getInstance().getCurrentRouter().routerPrivateId)) {
                    updateNetworkStatus(responseData);
                }
            }

            @Override
            public void onError(RouterError routerError) {
                updateNetworkStatus(null);
            }
        });
    }

    /**
     * A null response shows the unknown text and leaves the cache alone. Otherwise the response is
     * cached and the number of optimize items picks the layout: above 0 shows that number, 0 shows
     * the safe text.
     */
    private void updateNetworkStatus(SecurityStatusResponse responseData) {
        if (responseData == null) {
            mNetworkStatusOptLayout.setVisibility(INVISIBLE);
            mNetworkStatusSafeLayout.setVisibility(VISIBLE);
            mNetworkStatusTv.setText(R.string.network_status_unknow);
            mNetworkStatusTv.setTextColor(getResources().getColor(R.color.white_50_transparent));
        } else {
            // Keyed by the router current now, not by the id the request was made for.
            securityStatuses.put(RouterBridge.getInstance().getCurrentRouter().routerPrivateId, responseData);
            int optCount = countOptimizeItems(responseData);
            if (optCount > 0) {
                mNetworkStatusOptLayout.setVisibility(VISIBLE);
                mNetworkStatusSafeLayout.setVisibility(INVISIBLE);
                mNetworkStatusOptTv.setText(String.valueOf(optCount));
            } else {
                mNetworkStatusOptLayout.setVisibility(INVISIBLE);
                mNetworkStatusSafeLayout.setVisibility(VISIBLE);
                mNetworkStatusTv.setText(R.string.network_status_safe);
                mNetworkStatusTv.setTextColor(getResources().getColor(R.color.common_textcolor_9));
            }
        }
    }

    /**
     * Counts how many of wifiBlock and appSecurity are 0, so the result is 0, 1 or 2; for example
     * wifiBlock 0 and appSecurity 1 give 1.
     */
    private int countOptimizeItems(SecurityStatusResponse security) {
        int counter = 0;
        if (security.wifiBlock == 0) counter++;
        if (security.appSecurity == 0) counter++;
        return counter;
    }

    /**
     * Rounds up to whole units, so 49.2 stores 50, and stamps the sample with the current time for
     * the one-hour reuse check in refreshBandwidth.
     */
    private BandwidthSample cacheBandwidth(String routerId, float value) {
        BandwidthSample sample = new BandwidthSample();
        sample.value = (int) Math.ceil(value);
        sample.timestamp = System.currentTimeMillis();
        bandwidthSamples.put(routerId, sample);
        return sample;
    }

    /**
     * Joins the two resource strings around the value and bolds only the middle part. For a value
     * of 50 the middle is ' 50M ', five characters, bolded from the end of text1 to five
     * characters later.
     */
    private SpannableString buildBandwidthText(String bandwidthText) {
        String text1 = getResources().getString(R.string.client_current_bandwidth_1);
        String text2 = " " + bandwidthText + "M ";
        String text3 = getResources().getString(R.string.client_current_bandwidth_3);

        SpannableString ss = new SpannableString(text1 + text2 + text3);

        int start = text1.length();
        int end = start + text2.length();
        ss.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    /**
     * Offline routers show only the offline label. A missing sample or a value of 0 shows an
     * unknown text that opens the speed-test tip when tapped with network available; otherwise the
     * bold bandwidth text is shown and any earlier click listener removed.
     */
    private void updateBandwidthText(BandwidthSample sample) {
        if (!RouterBridge.getInstance().isRouterOnline(RouterBridge.getInstance().getCurrentRouter().routerPrivateId)) {
            mBandWidthTv.setVisibility(INVISIBLE);
            mBandWidthOfflineTv.setVisibility(VISIBLE);
            return;
        } else {
            mBandWidthTv.setVisibility(VISIBLE);
            mBandWidthOfflineTv.setVisibility(INVISIBLE);
        }
        if (sample == null || sample.value == 0) {
            mBandWidthTv.setText(Html.fromHtml(getResources().getString(R.string.client_current_bandwidth_getting_unknow)));
            mBandWidthTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkUtils.isNetworkAvailable(getContext())) {
                        Toast.makeText(getContext(), R.string.common_network_unavailable, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    showSpeedTestTip(2);
                }
            });
        } else {
            mBandWidthTv.setText(buildBandwidthText(String.valueOf(sample.value)));
            mBandWidthTv.setOnClickListener(null);
        }
    }


    /**
     * Resource ids for one style; cartoonRes may be -1, as STYLE_FIFTH stores.
     */
    private static class CartoonStyle {
        public int backgroundRes;
        public int cartoonRes;
        public int colorRes;

        public CartoonStyle(int backgroundRes, int cartoonRes, int colorRes) {
            this.backgroundRes = backgroundRes;
            this.cartoonRes = cartoonRes;
            this.colorRes = colorRes;
        }
    }

    /**
     * Only the colour of the style is applied here; the cartoon drawable is used by
     * startCartoonFloat.
     */
    private void applyCartoonStyle() {
        CartoonStyle cartoonStyle = cartoonStyles.get(styleIndex);
        mainComponent.setColorRes(cartoonStyle.colorRes);
    }

    /**
     * One bandwidth reading with the wall-clock time it was cached.
     */
    private static class BandwidthSample {
        public int value;
        public long timestamp;

        /**
         * Buckets the value from 0 (at least 100) to 3 (below 20); for example 75 gives 1 and
         * exactly 20 gives 2.
         */
        public int level() {
            if (value >= 100) return 0;
            if (value >= 50) return 1;
            if (value >= 20) return 2;
            return 3;
        }
    }

    /**
     * Cancelling first removes views left by a previous run before the new cartoon is added.
     */
    private void restartCartoonAnimation(int bandwidth) {
        cancelAnimations();
        startCartoonFloat(bandwidth);
    }

    /**
     * First of four chained steps: a cartoon slides across the top area, a bandwidth label fades
     * in, waits and fades out, then the speed container fades back. Each step stores its animator
     * in speedAnimator and starts the next from its end callback unless animationCancelled is set.
     */
    private void startCartoonFloat(final int bandwidth) {
        ImageView cartoonImageView = new ImageView(getContext());
        CartoonStyle cartoonStyle = cartoonStyles.get(styleIndex);
        cartoonImageView.setImageResource(cartoonStyle.cartoonRes);

        int width = (int) DisplayUtil.dpToPx(getContext(), 188.0F);
        int height = (int) DisplayUtil.dpToPx(getContext(), 91.0F);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mTopArea.addView(cartoonImageView, layoutParams);

        // Moves x from -width, fully past the left edge, to the screen width, fully past the
        // right, in one second at constant speed.
        speedAnimator = ObjectAnimator.ofFloat(cartoonImageView, "x", -width, DisplayUtil.getScreenWidth(getContext()));
        speedAnimator.setInterpolator(new LinearInterpolator());
        speedAnimator.setDuration(1000L);
        speedAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                animationCancelled = false;
                // Speeds are hidden while the cartoon runs and come back in fadeInSpeedContainer
                // or cancelAnimations.
                mSpeedContainer.setVisibility(GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The cartoon view is removed on every end, cancelled or not.
                mTopArea.removeView(cartoonImageView);
                speedAnimator = null;
                if (!animationCancelled) {
                    showBandwidthLabel(bandwidth);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        speedAnimator.start();
    }

    /**
     * Adds a centred label 40 dp above the bottom of the top area and fades it in over 250 ms;
     * bandwidth fills the format argument of the string.
     */
    private void showBandwidthLabel(int bandwidth) {
        final TextView bandwidthLabel = new TextView(getContext());
        bandwidthLabel.setSingleLine(true);
        bandwidthLabel.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        bandwidthLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_textsize_6));
        bandwidthLabel.setTextColor(getResources().getColor(R.color.common_textcolor_6));
        bandwidthLabel.setText(getResources().getString(R.string.client_current_bandwidth, bandwidth));

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.setMargins(0, 0, 0, (int) DisplayUtil.dpToPx(getContext(), 40.0F));
        mTopArea.addView(bandwidthLabel, lp);

        speedAnimator = ObjectAnimator.ofFloat(bandwidthLabel, "alpha", 0, 1.f);
        speedAnimator.setInterpolator(new LinearInterpolator());
        speedAnimator.setDuration(250L);
        speedAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // On cancel the label is removed here, since no later step will run to remove it.
                mTopArea.removeView(bandwidthLabel);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                animationCancelled = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                speedAnimator = null;
                if (!animationCancelled) {
                    fadeOutLabel(bandwidthLabel);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        speedAnimator.start();
    }

    /**
     * Waits one second with the label fully shown, then fades it out over 250 ms and removes it
     * when the fade ends.
     */
    private void fadeOutLabel(final TextView bandwidthLabel) {
        speedAnimator = ObjectAnimator.ofFloat(bandwidthLabel, "alpha", 1.0f, 0f);
        speedAnimator.setInterpolator(new LinearInterpolator());
        speedAnimator.setDuration(250L);
        speedAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                animationCancelled = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mTopArea.removeView(bandwidthLabel);
                speedAnimator = null;
                if (!animationCancelled) {
                    fadeInSpeedContainer();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        speedAnimator.setStartDelay(1000L);
        speedAnimator.start();
    }

    /**
     * Last step; the container is made visible only outside relay mode, but the alpha animation
     * runs either way.
     */
    private void fadeInSpeedContainer() {
        if (!RouterBridge.getInstance().getCurrentRouter().isWorkingInRelayMode()) {
            mSpeedContainer.setVisibility(VISIBLE);
        }
        speedAnimator = ObjectAnimator.ofFloat(mSpeedContainer, "alpha", 0.f, 1.0f);
        speedAnimator.setInterpolator(new LinearInterpolator());
        speedAnimator.setDuration(250L);
        speedAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancel mid-fade would leave the container partly transparent, so alpha is
                // forced back to 1.
                mSpeedContainer.setAlpha(1.0F);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                animationCancelled = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                speedAnimator = null;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        speedAnimator.start();
    }

    /**
     * Does nothing when no step is running. Otherwise it flags the cancel, restores the speed
     * container outside relay mode, cancels, and removes every top-area child added after binding;
     * for example with 5 children at binding and 6 now, the one view at index 5 is removed.
     */
    private void cancelAnimations() {
        if (speedAnimator != null) {
            // Set before cancel because cancelling also fires the end callback, which reads this
            // flag.
            animationCancelled = true;
            if (!RouterBridge.getInstance().getCurrentRouter().isWorkingInRelayMode()) {
                mSpeedContainer.setVisibility(VISIBLE);
            }
            speedAnimator.cancel();
            speedAnimator = null;
            int childCount = mTopArea.getChildCount();
            int removeCount = childCount - topAreaChildCount;
            if (removeCount > 0) {
                mTopArea.removeViews(topAreaChildCount, removeCount);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QosHelper.LimitHolder limitHolder) {
        float bandwidth = limitHolder.value;
        cacheBandwidth(RouterBridge.getInstance().getCurrentRouter().routerPrivateId, bandwidth);
        refreshBandwidth();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApiModels.ErrorModel event) {//作为EventBus的事件订阅者
        BackupLogger.logInfo("ClientTitleBar onEventMainThread CurrentRouterChanged");
        // Full refresh with new bandwidth and security requests.
        refreshTitleBar(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApiModels.GroupModel event) {
        // Only refetches bandwidth and security; the in-flight guards drop these if a request
        // started under 500 ms ago.
        requestBandwidth(RouterBridge.getInstance().getCurrentRouter().routerPrivateId);
        requestSecurityStatus(RouterBridge.getInstance().getCurrentRouter().routerPrivateId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApiModels.SecurityStatusHolder event) {
        // A null status asks for a fetch; a non-null one is shown and cached directly.
        if (event.securityStatus == null) {
            requestSecurityStatus(RouterBridge.getInstance().getCurrentRouter().routerPrivateId);
        } else {
            updateNetworkStatus(event.securityStatus);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApiModels.KeyValuePair event) {
        CoreResponseData.RouterInfo info = RouterBridge.getInstance().getCurrentRouter();
        // Renames the header only when the event key is the current router's private id.
        if (info != null && info.routerPrivateId.equals(event.key)) {
            mRouterName.setText(event.value);
        }
    }

    @OnClick(R.id.router_status)
    public void onClickRouterStatus() {
        
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApiModels.JobModel event) {
        BackupLogger.logInfo("ClientTitleBar onEventMainThread RouterInfoUpdate");
        // Redraws from cached data, without new bandwidth or security requests.
        refreshTitleBar(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReminderWrappers.ReminderWrapper event) {
        // Only router-status reminders have an effect; see applyReminder.
        applyReminder(event.reminder);
    }


}
