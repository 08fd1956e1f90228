/*
 * Drives the router tab of the main screen: a title bar, a placeholder with an add-router button
 * shown when no router is usable, and a spinning refresh button shown when the router list failed
 * to load. onCreateView binds views, starts a user-initiated fetch, registers for EventBus events
 * and searches for relay routers to decide whether to badge the title bar. onActivate and
 * onDeactivate start and stop the 15-second auto-refresh timer, reminder polling and analytics.
 * updateActivation is the shared fetch path: it reloads the router list when none is cached or the
 * device list is in error, otherwise it fetches client messages and the Zigbee list. The host
 * activity must implement Listener.
 */
package com.xiaomi.router.client;

import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.account.bind.BindConstants;
import com.xiaomi.router.account.invitation.InvitationCallback;
import com.xiaomi.router.account.invitation.InvitationManager;
import com.xiaomi.router.account.migrate.MigrateHelper;
import com.xiaomi.router.client.recommend.RecommendCache;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.internal.discovery.RelayDiscovery;
import com.xiaomi.router.common.api.internal.model.RelayRouterInfo;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.device.ClientMessageList;
import com.xiaomi.router.common.api.model.device.ClientZigbeeList;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.api.util.api.ToolApi;
import com.xiaomi.router.common.application.ApiModels;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.util.TimeUtils;
import com.xiaomi.router.device.DeviceListHelper;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.LazyPermissionFragment;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.advertisement.AdvertisementCookies;
import com.xiaomi.router.module.advertisement.AdvertisementDialogActivity;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;
import com.xiaomi.router.module.reminder.BaseReminder;
import com.xiaomi.router.module.reminder.DeviceListErrorReminder;
import com.xiaomi.router.module.reminder.ReminderManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClientFragment extends LazyPermissionFragment implements ClientTitleBar.TitleBarListener {
    public static final boolean FLAG_ENABLED = true;

    public static final boolean DEBUG_MODE = false;

    /**
     * 15 000 ms is the tick period of the auto-refresh timer, and half of it (7 500 ms) is the
     * minimum gap since the last fetch before a tick fetches again.
     */
    public static final long FETCH_INTERVAL_MS = TimeUnit.SECONDS.toMillis(15);

    /**
     * Set from the host activity in onAttach and used to forward title-bar callbacks.
     */
    private Listener listener;

    @BindView(R.id.client_title_bar)
    public ClientTitleBar mTitleBar;

    @BindView(R.id.client_add_router_middle)
    TextView mAddRouterBtn;

    @BindView(R.id.client_nofound_bind_router_item)
    View mNofoundBindRouterItem;

    @BindView(R.id.refresh_router_list)
    LinearLayout mRefresh;

    @BindView(R.id.iv_refresh_icon)
    ImageView mRefreshIcon;

    /**
     * Created in setupRefreshAnimation and spins mRefreshIcon during a manual refresh.
     * updateRouterVisibility cancels it, so it must exist before that method or the refresh click
     * runs.
     */
    private ObjectAnimator refreshAnimator;

    /**
     * The batch bound-check started from the relay search; onDetach cancels it.
     */
    private ApiRequest bindRequest;

    /**
     * The auto-refresh timer. It is replaced on each start and nulled on cancel, so at most one
     * tick loop runs through this field.
     */
    private CountDownTimer checkTimer;

    /**
     * Stays true until an activation gets past the no-bound-router return. While it is true, the
     * first activation requests the active window without checking the last check time.
     */
    private boolean firstLoad = true;

    /**
     * SystemClock.elapsedRealtime() taken at the start of the last updateActivation call. Timer
     * ticks compare against it to skip fetches that would come too soon.
     */
    private long lastFetchTime;

    private MiioCameraThumbProxy thumbProxy;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement Listener fails at attach time, with a message naming
            // the requirement.
            listener = (Listener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ClientFragment.Listener");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the tab becomes visible again, the router list is requested again with no
        // callback.
        if (!hidden) {
            RouterApi.getRouterList(null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View results = inflater.inflate(R.layout.client_list_fragment_v4, container, false);
        // Must run before anything below touches mTitleBar, mRefreshIcon or the other bound
        // fields.
        ButterKnife.bind(this, results);

        mTitleBar.setListener(this);

        loadInitialData();
        // Runs after binding because the animator targets mRefreshIcon.
        setupRefreshAnimation();

        // Paired with the unregister in onDestroyView, so each created view registers once.
        EventBus.getDefault().register(this);

        // Relay routers found by the local store's hunt are checked against the account's
        // bindings; an unbound relay with a known IP lights the title bar's new-router badge.
        RouterManager.getInstance(getActivity()).getLocalStore().hunt(new Handler(), new RelayDiscovery.RelayCallback() {
            @Override
            public void onResult(boolean success, List<RelayRouterInfo> relayRouters) {
                if (!success) {
                    return;
                }
                List<Pair<String, String>> stubs = new ArrayList<Pair<String, String>>();
                for (RelayRouterInfo relayRouterInfo : relayRouters) {
                    // Only relays whose countryCode passes BindConstants.isValidIp are checked.
                    // Each is sent as an (id, routerId) pair.
                    if (BindConstants.isValidIp(relayRouterInfo.countryCode)) {
                        stubs.add(Pair.create(relayRouterInfo.id, relayRouterInfo.routerId));
                    }
                }
                // With nothing to check, no request is made and the badge is left as it was.
                if (stubs.isEmpty()) {
                    return;
                }
                bindRequest = RouterApi.isDeviceBoundBatch(stubs, new ApiRequest.Callback<CoreResponseData.RouterBoundBatchInfo>() {
                    @Override
                    public void onSuccess(CoreResponseData.RouterBoundBatchInfo result) {
                        String missingBindMac = null;
                        // Takes the first entry whose value is false. If several routers are
                        // unbound, the map's iteration order decides which one is reported.
                        Set<Map.Entry<String, Boolean>> entries = result.boundBatch.entrySet();
                        for (Map.Entry<String, Boolean> entry : entries) {
                            if (!entry.getValue()) {
                                missingBindMac = entry.getKey();
                                break;
                            }
                        }
                        if (TextUtils.isEmpty(missingBindMac)) {
                            return;
                        }

                        RelayRouterInfo missingRouterInfo = null;
                        for (RelayRouterInfo r : relayRouters) {
                            // The reported key is matched case-insensitively against the relay ids
                            // from the search.
                            if (missingBindMac.equalsIgnoreCase(r.id)) {
                                missingRouterInfo = r;
                                break;
                            }
                        }

                        // The badge is raised only when the unbound relay has a non-empty ip.
                        // Otherwise it is left unchanged.
                        if (missingRouterInfo != null && !TextUtils.isEmpty(missingRouterInfo.ip)) {
                            mTitleBar.setRouterNewBadgeVisible(true);
                        }
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        RouterLog.info(error.toString());
                        // A failed check hides the badge.
                        mTitleBar.setRouterNewBadgeVisible(false);
                    }
                });
            }
        });

        return results;
    }

    @Override
    public void onLazyLoad(Bundle savedInstanceState) {
        super.onLazyLoad(savedInstanceState);
        // The null check skips the selector update when no views are bound.
        if (mTitleBar != null) {
            mTitleBar.updateRouterSelector();
        }
    }

    @Override
    public void onDetach() {
        // Cancels the outstanding batch bound-check from onCreateView and drops the reference.
        if (bindRequest != null) {
            bindRequest.cancel();
            bindRequest = null;
        }
        super.onDetach();
    }

    private void updateRouterVisibility() {
        // The placeholder shows when there is no bound router or the router list is in error, and
        // the title bar takes the opposite state. The refresh button shows only on a list error.
        // For example, bound routers plus a list error show the placeholder and refresh button and
        // hide the title bar.
        mNofoundBindRouterItem.setVisibility((RouterBridge.getInstance().hasNoBoundRouter() || RouterBridge.getInstance().isRouterListError()) ? View.VISIBLE : View.GONE);
        mTitleBar.setVisibility((RouterBridge.getInstance().hasNoBoundRouter() || RouterBridge.getInstance().isRouterListError()) ? View.GONE : View.VISIBLE);
        mRefresh.setVisibility(RouterBridge.getInstance().isRouterListError() ? View.VISIBLE : View.GONE);

        // Every visibility recompute stops the refresh spin; this is how a manual refresh's
        // animation ends after a fetch fails. invalidate redraws the icon at its current rotation.
        if (refreshAnimator.isRunning()) {
            refreshAnimator.cancel();
            mRefreshIcon.invalidate();
        }
    }

    @OnClick(R.id.refresh_router_list)
    void OnRefreshButtonOnClick() {
        // Taps while the icon is spinning are ignored, so only one manual fetch is started at a
        // time.
        if (!refreshAnimator.isRunning()) {
            refreshAnimator.start();
        } else {
            return;
        }
        updateActivation(true);
    }

    private void setupRefreshAnimation() {
        if (refreshAnimator == null) {
            // Rotates from 360 to 0 degrees, one turn per second, restarting forever at constant
            // speed until cancelled. The animator is created once; its settings are reapplied on
            // each call.
            refreshAnimator = ObjectAnimator.ofObject(mRefreshIcon, "rotation", new FloatEvaluator(), 360, 0);
        }
        refreshAnimator.setDuration(1000);
        refreshAnimator.setRepeatMode(ObjectAnimator.RESTART);
        refreshAnimator.setInterpolator(new LinearInterpolator());
        refreshAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    }

    @Override
    protected void onActivate() {
        super.onActivate();
        updateRouterVisibility();
        // The title bar's invitation badge is refreshed whether the fetch succeeds or fails, but
        // only while the fragment is still added.
        InvitationManager.getInstance().fetchGuestInvitations(new InvitationCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (isAdded()) {
                    refreshTitleBar();
                }
            }

            @Override
            public void onError(RouterError error) {
                if (isAdded()) {
                    refreshTitleBar();
                }
            }
        });
        // With no bound router, the rest is skipped: auto-refresh, the active-window check,
        // reminders, speed views and analytics. firstLoad stays true.
        if (RouterBridge.getInstance().hasNoBoundRouter()) return;
        restartAutoRefresh();

        //限制启动广告的检测频率
        if (TimeUtils.isDiffOverHours(PreferenceUtil.getLong2(getActivity(), RouterBridge.getInstance().getCurrentRouter().routerPrivateId + "click_push_intercept_time_key", 0L), System.currentTimeMillis(), 0.5)) {
            // The enclosing check passes only when more than half an hour has passed since the
            // stored intercept time for the current router. After the first load, a request is
            // made when the last active check is over half an hour old or fell on a different day.
            if (!firstLoad) {//不是第一次加载
                long lastCheckActiveTime = PreferenceUtil.getLong2(getActivity(), RouterBridge.getInstance().getCurrentRouter().routerPrivateId
                        + "_last_check_active_time", 0L);
                if (TimeUtils.isDiffOverHours(lastCheckActiveTime, System.currentTimeMillis(), 0.5)
                        || !TimeUtils.isSameDay(lastCheckActiveTime, System.currentTimeMillis())) {
                    requestActiveWindow();
                }
            } else {//第一次加载active
                requestActiveWindow();
            }
        }
        // Cleared only on activations that have a bound router.
        firstLoad = false;


        ReminderManager.checkNetworkConnected(getContext());

        ReminderManager.getInstance().startWorkModePolling();
        ReminderManager.getInstance().restartPolling();

        if (MigrateHelper.supportsInnerDiskMigrate()) {
            ReminderManager.getInstance().startDiskSyncPolling();
        }

        ReminderManager.getInstance().checkTimezone();
        ReminderManager.getInstance().checkRouterPing();
        // The Wi-Fi switch check is told whether the title bar badge is currently hidden.
        ReminderManager.getInstance().checkWifiSwitch(!mTitleBar.isBadgeVisible());

        // Speed views are stopped while the tab is active and restarted in onDeactivate.
        mTitleBar.stopSpeedViews();

        AnalyticsUtils.onFragmentResumed(this);
    }

    private void requestActiveWindow() {
        AdvertisementCookies.refreshAdvertisement();
        RouterApi.getActiveWindow(new ApiRequest.Callback<CoreResponseData.ActiveWindowResponse>() {
            @Override
            public void onSuccess(CoreResponseData.ActiveWindowResponse result) {
                Activity activity = getActivity();
                // The response can arrive after the activity is finishing or the tab is inactive;
                // it is dropped then.
                if (activity == null || activity.isFinishing() || !isLazyActive()) {
                    return;
                }

                if (result != null && result.data != null && !TextUtils.isEmpty(result.data.url)) {
                    // The check time is stored only when a URL is shown. An empty response leaves
                    // the old time, so the next activation past the intercept window asks again.
                    PreferenceUtil.putLong2(activity, RouterBridge.getInstance().getCurrentRouter().routerPrivateId + "_last_check_active_time", System.currentTimeMillis());
                    AdvertisementDialogActivity.start(activity, result.data.url);
                }
            }

            @Override
            public void onFailure(RouterError error) {
            }
        });
    }

    @Override
    protected void onDeactivate() {
        super.onDeactivate();
        // Undoes onActivate's periodic work: the timer, work-mode, router-status and disk-sync
        // polling, and Wi-Fi scanning.
        cancelAutoRefreshTimer();
        ReminderManager.getInstance().stopWorkModePolling();
        ReminderManager.getInstance().stopRouterStatusPolling();
        if (MigrateHelper.supportsInnerDiskMigrate()) {
            ReminderManager.getInstance().stopDiskSyncPolling();
        }
        ReminderManager.getInstance().stopWifiScan();
        mTitleBar.startSpeedViews();
        AnalyticsUtils.onFragmentPaused(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The recommendation cache and the timer live no longer than the view. Unregistering here
        // matches the registration in onCreateView.
        RecommendCache.getInstance().clearCache();
        cancelAutoRefreshTimer();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (thumbProxy != null) {
            // thumbProxy is unbound only if it was set.
            thumbProxy.unbind();
        }
    }

    @Override
    public void onStateChanged(int i) {
        if (listener != null) {
            listener.onTabSelected(i);
        }
    }

    @Override
    public void onDialogCancel() {
        // Cancelling the title bar dialog asks the host to refresh.
        if (listener != null) {
            listener.onRefreshRequested();
        }
    }

    public void refreshTitleBar() {
        mTitleBar.updateInvitationBadge();
    }

    private void loadInitialData() {
        // Posts a GroupModel event, then fetches as if the user asked, so the first fetch does not
        // wait for the timer.
        EventBus.getDefault().post(new ApiModels.GroupModel());
        updateActivation(true);
    }

    private void restartAutoRefresh() {
        // Fetches once immediately, without marking it as user-initiated, then starts the periodic
        // timer.
        updateActivation(false);
        startAutoRefreshTimer();
    }

    private void startAutoRefreshTimer() {
        cancelAutoRefreshTimer();
        // A total of Integer.MAX_VALUE ms (about 24.8 days) makes the countdown effectively
        // endless; onTick fires every 15 s.
        checkTimer = new CountDownTimer(Integer.MAX_VALUE, FETCH_INTERVAL_MS) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (!isAdded()) {
                    return;
                }
                long now = SystemClock.elapsedRealtime();
                // Example: a fetch at elapsed 100 000 ms. A tick at 106 000 ms sees a 6 000 ms
                // gap, below 7 500, and skips. A tick at 121 000 ms fetches, but only if the
                // network is connected.
                if (now - lastFetchTime >= (FETCH_INTERVAL_MS / 2)) {
                    if (NetworkUtils.isNetworkConnected(getActivity())) {
                        updateActivation(false);
                    }
                }
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    private void cancelAutoRefreshTimer() {
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
        }
    }

    private void updateActivation(final boolean fetchedByUser) {
        RouterLog.info("fetch data manually ? {}", fetchedByUser);

        // Stamped when the fetch starts, whatever its outcome, so both manual and timer fetches
        // postpone the next tick fetch.
        lastFetchTime = SystemClock.elapsedRealtime();
        List<CoreResponseData.RouterInfo> routerList = RouterBridge.getInstance().getRouterList();
        // The router list is reloaded when none is cached, it is empty, or the reminder manager
        // reports a device-list error. Otherwise the cached current router is used directly.
        if (routerList == null || routerList.isEmpty() || ReminderManager.isDeviceListError()) {
            // Router state is reset before the reload, so nothing stale is read while the request
            // is pending.
            RouterBridge.getInstance().resetRouterState();
            RouterApi.getRouterList(new ApiRequest.Callback<CoreResponseData.RouterListResult>() {
                @Override
                public void onSuccess(CoreResponseData.RouterListResult result) {
                    // A non-null list updates the selector and requests device statuses. A
                    // non-empty list then fetches per-router data; an empty one shows a toast and
                    // resets state again.
                    if (result.routerList != null) {
                        mTitleBar.updateRouterSelector();
                        RouterApi.getDeviceStatusList(null);
                        if (result.routerList.size() > 0) {
                            fetchClientMessages(fetchedByUser);
                            // The Zigbee list is fetched only for routers that report Zigbee
                            // support.
                            if (RouterBridge.getInstance().getCurrentRouter().isSupportZigbee()) {
                                fetchZigbeeList(fetchedByUser);
                            }
                        } else {
                            UiHelper.showToastRes(R.string.main_router_none);
                            RouterBridge.getInstance().resetRouterState();
                        }
                    } else {
                        BackupLogger.logDebug("ClientFragment getAdminRouterList onSuccess, AdminRouterList is null");
                    }

                    // This reminder type is posted on every successful response, whether the list
                    // was null, empty or filled.
                    ReminderManager.getInstance().postReminderType(BaseReminder.Type.DEVICE_LIST_ERROR);

                    // A success clears a previously set admin-list API error flag.
                    if (RouterBridge.getInstance().isRouterListError()) {
                        RouterBridge.getInstance().setGetAdminRouterListApiError(false);
                    }
                }

                @Override
                public void onFailure(RouterError error) {
                    RouterBridge.getInstance().resetRouterState();
                    // Only these two errors mark the list as failed and post the device-list-error
                    // reminder. Every failure shows a toast and recomputes visibility, which also
                    // stops a running refresh spin.
                    if (error == RouterError.ROUTER_MANAGER_UNEXPECTED_RESPONSE || error == RouterError.ROUTER_MANAGER_ENGINE_EXCEPTION) {
                        RouterBridge.getInstance().setGetAdminRouterListApiError(true);
                        RouterBridge.getInstance().setRouterListLoaded(false);
                        ReminderManager.getInstance().postReminderType(BaseReminder.Type.DEVICE_LIST_ERROR);
                        ReminderManager.getInstance().postReminder(new DeviceListErrorReminder());
                        mTitleBar.updateRouterSelector();
                    }
                    UiHelper.showToastRes(R.string.common_get_admin_router_list_fail);
                    updateRouterVisibility();
                }
            });
        } else {
            // A usable cached list skips the reload and goes straight to the per-router fetches.
            fetchClientMessages(fetchedByUser);
            if (RouterBridge.getInstance().getCurrentRouter().isSupportZigbee()) {
                fetchZigbeeList(fetchedByUser);
            }
        }
    }

    private void fetchZigbeeList(final boolean fetchedByUser) {
        // The router id is captured at request time so that a result arriving after a router
        // switch can be recognised.
        final String routerId = RouterBridge.getInstance().getCurrentRouter().routerPrivateId;
        DeviceApi.getZigbeeList(new ApiRequest.Callback<ClientZigbeeList>() {

            @Override
            public void onSuccess(ClientZigbeeList result) {
                RouterLog.info("client zigbee list: {}", result);
                if (getActivity() == null || !isAdded()) {
                    RouterLog.warn("activity ref null or not attached");
                    return;
                }
                // Results for a router that is no longer current are discarded.
                if (!RouterBridge.getInstance().getCurrentRouter().routerPrivateId.equals(routerId)) {
                    RouterLog.warn("Router Switched when zigbee data fetched success");
                    return;
                }
                // Only an empty result changes state here, by clearing the stored Zigbee list; a
                // non-empty one is just logged.
                if (result.isEmpty()) {
                    RouterBridge.getInstance().clearClientZigbeeList();
                }
            }

            @Override
            public void onFailure(RouterError error) {
                RouterLog.info("retrieve client zigbee list, error is {}", error);
                // A failure clears the stored list before the attach check, so it is cleared even
                // when the fragment has gone.
                RouterBridge.getInstance().clearClientZigbeeList();
                if (getActivity() == null || !isAdded()) {
                    RouterLog.warn("activity ref null or not attached");
                    return;
                }
            }
        });
    }

    private void fetchClientMessages(final boolean fetchedByUser) {
        if (!isAdded()) {
            return;
        }
        // The locale is sent in Locale.toString() form, such as "en_US".
        String locale = getResources().getConfiguration().locale.toString();
        final String routerId = RouterBridge.getInstance().getCurrentRouter().routerPrivateId;
        DeviceApi.getClientMessageList(locale, new ApiRequest.Callback<ClientMessageList>() {


            @Override
            public void onSuccess(ClientMessageList result) {
                RouterLog.info("client message list: {}", result);
                if (getActivity() == null || !isAdded()) {
                    RouterLog.warn("activity ref null or not attached");
                    return;
                }
                if (!RouterBridge.getInstance().getCurrentRouter().routerPrivateId.equals(routerId)) {
                    RouterLog.warn("Router Switched when client data fetched success");
                    return;
                }
                if (result.isEmpty()) {
                    RouterBridge.getInstance().clearClientMessageList();
                }
            }

            @Override
            public void onFailure(RouterError error) {
                RouterLog.info("retrieve client message list, error is {}", error);
                // The stored client list is cleared on any failure, even if the router has since
                // switched.
                RouterBridge.getInstance().clearClientMessageList();
                if (getActivity() == null || !isAdded()) {
                    RouterLog.warn("activity ref null or not attached");
                    return;
                }
                if (!RouterBridge.getInstance().getCurrentRouter().routerPrivateId.equals(routerId)) {
                    RouterLog.warn("Router Switched when client data fetched error");
                    return;
                }
                // Recomputes visibility after a failure for the current router, which also ends
                // the refresh spin.
                updateRouterVisibility();
            }
        }, fetchedByUser);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApiModels.ErrorModel errorModel) {
        // Device caches are cleared only when the current router is invalid. The tool cache is
        // always cleared and auto-refresh restarts immediately.
        if (!RouterBridge.getInstance().getCurrentRouter().isValid()) {
            DeviceListHelper.clearDeviceCaches();
        }
        ToolApi.clearCache();
        restartAutoRefresh();
        updateRouterVisibility();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApiModels.StatusInfo statusInfo) {
        // The timezone is rechecked only when the status is enabled and the tab is active.
        if (statusInfo.enabled && isLazyActive()) {
            BackupLogger.logDebug("onEvent LocalAccessUpdate, checkTimezone");
            ReminderManager.getInstance().checkTimezone();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApiModels.KeyModel keyModel) {
        updateRouterVisibility();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApiModels.ConfigModel model) {
        // Reads the stored client list and passes it to the title bar's traffic display.
        ClientMessageList clientMessageList = RouterBridge.getInstance().getClientMessageList();
        onClientListChanged(clientMessageList);
        mTitleBar.updateTraffic(clientMessageList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApiModels.DeviceModel2 model) {
        RouterBridge.getInstance().updateZigbeeDevices();
    }

    private void onClientListChanged(ClientMessageList clientMessageList) {
    }

    /**
     * Implemented by the host activity; onAttach enforces it.
     */
    public interface Listener {
        void onTabSelected(int i);

        void onRefreshRequested();
    }

    @OnClick(R.id.client_add_router_middle)
    void onAddRouterClick() {
        try {
            // getActivity() is cast to MainActivity. Any exception, including a failed cast, is
            // printed and swallowed, so the tap does nothing.
            AnalyticsUtils.trackEvent(getContext(), "addfirstrouter_click");
            ((MainActivity) getActivity()).checkLocationAndAdd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
