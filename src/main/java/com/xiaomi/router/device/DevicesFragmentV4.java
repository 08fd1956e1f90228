/*
 * Shows the device manager screen: two tabs of connected devices, a card area for storage and mesh
 * shortcuts, and an optional hint banner. Views are bound when created; each time the fragment
 * becomes active it fetches the client list (and the Zigbee list when the router supports it),
 * starts a repeating refresh timer and starts reminder polling, all of which is stopped again on
 * deactivation. Fetch results and EventBus events only rebuild the tab titles, and both are
 * dropped when the selected router changed since activation, judged by comparing with the router
 * id stored on activation.
 */
package com.xiaomi.router.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.cardview.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.xiaomi.router.R;
import com.xiaomi.router.account.migrate.MigrateHelper;
import com.xiaomi.router.client.MeshTreeActivity;
import com.xiaomi.router.client.header.HeaderContainer;
import com.xiaomi.router.client.recommend.RecommendCache;
import com.xiaomi.router.common.api.RouterError;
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
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.common.util.SharedPrefsHelper;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.util.StatusBarUtil;
import com.xiaomi.router.common.util.HandlerManager;
import com.xiaomi.router.common.util.TimeUtils;
import com.xiaomi.router.device.view.SunnySwipeRefreshLayout;
import com.xiaomi.router.device.view.TextTabLayout;
import com.xiaomi.router.device.view.adapter.TextTabAdapter;
import com.xiaomi.router.file.FileActivity;
import com.xiaomi.router.main.LazyPermissionFragment;
import com.xiaomi.router.module.advertisement.AdvertisementCookies;
import com.xiaomi.router.module.advertisement.AdvertisementDialogActivity;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;
import com.xiaomi.router.module.mesh.meshwifi.MeshNetWorkControlActivity;
import com.xiaomi.router.module.reminder.ReminderManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Device Manager.
 */
public class DevicesFragmentV4 extends LazyPermissionFragment {

    public static final boolean DEBUG = false;
    public static final long REFRESH_INTERVAL = TimeUnit.SECONDS.toMillis(15);
    public static final int REQUEST_CODE = 115;
    /**
     * Status-bar padding is applied to this view when the layout is created.
     */
    @BindView(R.id.top)
    View top;

    @BindView(R.id.client_swipe_refresh_layout)
    SunnySwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Receives the header container after it is moved out of its place in the layout.
     */
    @BindView(R.id.top_bar_footer_container)
    LinearLayout mZoomFooterContainerLayout;
    @BindView(R.id.client_header)
    HeaderContainer mHeaderContainer;
    @BindView(R.id.tab_layout)
    TextTabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    /**
     * Shown only for Chinese locales until the user dismisses it; its visibility drives the
     * pager's bottom margin.
     */
    @BindView(R.id.layoutHintDevicesCError)
    FrameLayout layoutHintDevicesCError;
    @BindView(R.id.tv_tips)
    TextView tips;
    @BindView(R.id.top_router_view)
    View mStorageView;
    @BindView(R.id.cv_stone)
    CardView stone;
    @BindView(R.id.cv_mesh)
    CardView mesh;

    /**
     * True until the first activation completes; selects the spinner-plus-delayed-fetch path and
     * the unconditional active-window check.
     */
    private boolean firstResume = true;
    private CountDownTimer refreshTimer;
    /**
     * Set just before the listener is called directly, so that call only shows the spinner and the
     * real fetch comes from the delayed call.
     */
    private boolean ignoreNextRefresh;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * SystemClock.elapsedRealtime value in ms taken when the last fetch began; the timer skips a
     * tick if a fetch happened too recently.
     */
    private long lastFetchTime;

    /**
     * Router id captured on activation; callbacks and events compare against it and discard
     * results once another router is selected.
     */
    private String currentRouterId;
    private Unbinder unbinder;
    /**
     * Index 0 is phone/computer and index 1 is smart devices; titles and tabFragments must keep
     * the same order so tabs match pages.
     */
    private List<String> tabTitles = new ArrayList<>(2);
    private List<BaseDeviceFragment> tabFragments = new ArrayList<>(2);
    private TextTabAdapter tabAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind must run before anything reads the bound fields, and initViews relies
        // on them.
        View v = inflater.inflate(R.layout.devices_fragment_v4, container, false);
        unbinder = ButterKnife.bind(this, v);
        StatusBarUtil.applyStatusBarPadding(getActivity(), top);
        initViews();
        // Paired with the unregister in onDestroyView, so a recreated view registers again without
        // a duplicate registration.
        EventBus.getDefault().register(this);
        return v;
    }

    @Override
    protected void onActivate() {
        super.onActivate();
        refreshStorageView();
        mHeaderContainer.setActivity(getActivity());
        // With no router bound, activation stops here: no fetch, no timer, no reminder polling and
        // no hint banner.
        if (RouterBridge.getInstance().isBindNothing()) {
            return;
        }
        currentRouterId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
        // First activation shows the spinner and does a full fetch after a delay; later
        // activations fetch immediately without the spinner.
        refreshData(firstResume, firstResume);

        //检测Active Windows
        long lastInterceptPushMessageTime = PreferenceUtil.getLong2(
                getActivity(),
                RouterBridge.getInstance().getRouterInfo().routerPrivateId + "click_push_intercept_time_key", 0L);
        // The active window is only considered when TimeUtils reports more than half an hour since
        // the stored push-intercept time for this router; a missing value defaults to 0, which is
        // far in the past.
        if (TimeUtils.isDiffOverHours(lastInterceptPushMessageTime,
                System.currentTimeMillis(), 0.5)) {
            // After the first activation the window is requested again only if the last shown time
            // is over half an hour old or falls on a different day; the first activation always
            // requests it.
            if (!firstResume){
                long lastAppearHintActiveWindowTime = PreferenceUtil.getLong2(
                        getActivity(),
                        RouterBridge.getInstance().getRouterInfo().routerPrivateId +
                        "_last_check_active_time", 0L);
                if (TimeUtils.isDiffOverHours(lastAppearHintActiveWindowTime,
                        System.currentTimeMillis(), 0.5) ||

                        !TimeUtils.isSameDay(lastAppearHintActiveWindowTime, System.currentTimeMillis())) {
                    checkActiveWindow();
                }
            }else {
                checkActiveWindow();
            }
        }

        firstResume = false;

        ReminderManager.checkNetworkConnected(getContext());
        ReminderManager.getInstance().startWorkModePolling();
        ReminderManager.getInstance().restartPolling();
        if (MigrateHelper.supportsInnerDiskMigrate()) {
            ReminderManager.getInstance().startDiskSyncPolling();
        }
        ReminderManager.getInstance().checkTimezone();
        ReminderManager.getInstance().checkRouterPing();
        // The header's attach state is passed in negated as the argument for the Wi-Fi switch
        // check.
        ReminderManager.getInstance().checkWifiSwitch(!mHeaderContainer.isAttached());


        //替换设备命名提示
        if (getResources().getConfiguration().locale.getLanguage().endsWith("zh")) {
            // The guide flag becomes true once the user closes the banner, which keeps it hidden
            // on later activations.
            boolean guide = (boolean) new SharedPrefsHelper(getAppContext(), "device_config").get
                    ("guide_settings_device_info", false);
            layoutHintDevicesCError.setVisibility(guide ? View.GONE : View.VISIBLE);
            tips.setText(getString(R.string.hint_if_devices_categorization_errors));
            // Must follow the visibility change, because the margin is computed from the banner's
            // current visibility.
            updateHintMargin();
        }
        AnalyticsUtils.onFragmentResumed(this);
    }

    private void updateHintMargin() {
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
        // LayoutParams margins are in pixels, so the pager keeps 50 px clear while the banner is
        // visible and none otherwise.
        lParams.bottomMargin = layoutHintDevicesCError.getVisibility() == View.VISIBLE ? 50 : 0;
        mViewPager.setLayoutParams(lParams);
    }

    private void checkActiveWindow(){
        AdvertisementCookies.refreshAdvertisement();
        RouterApi.getActiveWindow(new ApiRequest.Callback2<CoreResponseData.ActiveWindowResponse>() {
            @Override
            public void onSuccess(CoreResponseData.ActiveWindowResponse activeWindowResponse) {
                Activity activity = getActivity();
                // The response can arrive after the fragment left the screen; no dialog is started
                // then and the shown time is not saved.
                if (activity == null || activity.isFinishing() || !isLazyActive()) {
                    return;
                }
                if (activeWindowResponse != null && activeWindowResponse.data != null
                        && !TextUtils.isEmpty(activeWindowResponse.data.url)) {

                    // Records the time a window was shown under a per-router key, which the
                    // half-hour and same-day check in onActivate reads.
                    PreferenceUtil.putLong2(
                            activity,
                            RouterBridge.getInstance().getRouterInfo().routerPrivateId
                                    + "_last_check_active_time", System.currentTimeMillis());
                    AdvertisementDialogActivity.start(activity, activeWindowResponse.data.url);
                }
            }

            @Override
            public void onFailure(RouterError routerError) {

            }
        });
    }

    @Override
    protected void onDeactivate() {
        super.onDeactivate();
        // Cancelling the timer stops periodic fetches while the fragment is inactive; onActivate
        // starts a new one through refreshData.
        cancelRefreshTimer();
        ReminderManager.getInstance().stopWorkModePolling();
        ReminderManager.getInstance().stopRouterStatusPolling();
        if (MigrateHelper.supportsInnerDiskMigrate()) {
            ReminderManager.getInstance().stopDiskSyncPolling();
        }
        ReminderManager.getInstance().stopWifiScan();
        AnalyticsUtils.onFragmentPaused(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, so nothing may touch them afterwards; a second unbind would
        // throw.
        unbinder.unbind();
        RecommendCache.getInstance().clearCache();
        cancelRefreshTimer();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        // Manual pull-to-refresh posts a GroupModel event and does a full fetch, unless
        // ignoreNextRefresh consumes this call.
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (ignoreNextRefresh) {
                    ignoreNextRefresh = false;
                    return;
                }
                EventBus.getDefault().post(new ApiModels.GroupModel());
                updateActivation(true);
            }
        };

        tabAdapter = new TextTabAdapter(getActivity());
        // The pager is handed to the tab layout before items are set, so the tabs follow page
        // changes.
        mTabLayout.setViewPager(mViewPager)
                .setAdapter(tabAdapter);
        tabTitles.clear();
        tabTitles.add(DeviceListHelper.getPhoneComputerText());
        tabTitles.add(DeviceListHelper.getSmartDeviceText());
        tabAdapter.setItems(tabTitles);

        tabFragments.clear();
        tabFragments.add(new DevicePhoneOrComputerFragment());
        tabFragments.add(new DeviceSmartFragment());
        // The adapter uses the activity's fragment manager rather than a child manager of this
        // fragment.
        mViewPager.setAdapter(new DevicePagerAdapter(tabFragments, getActivity().getSupportFragmentManager()));

        mSwipeRefreshLayout.setOnRefreshListener(refreshListener);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_textcolor_5);

        // Both cards start hidden; refreshStorageView decides which to show once router
        // capabilities are known.
        stone.setVisibility(View.GONE);
        mesh.setVisibility(View.GONE);
        stone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FileActivity.class));
            }
        });
        mesh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routers that cannot control mesh wirelessly only get a toast; otherwise D01
                // opens the mesh tree and other mesh-capable routers open mesh network control,
                // and any other router does nothing.
                if (RouterBridge.getInstance().getRouterInfo().isNotSupportControlMeshForWireLess()) {
                    Toast.makeText(getActivity(), R.string.tool_not_support_relay, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (RouterBridge.getInstance().getRouterInfo().isD01()) {
                    Intent intent = new Intent(getActivity(), MeshTreeActivity.class);
                    startActivity(intent);
                } else if (RouterBridge.getInstance().getRouterInfo().isSupportMeshNet() || RouterBridge.getInstance().getRouterInfo().isSupportMeshEasy()) {
                    Intent intent = new Intent(getActivity(), MeshNetWorkControlActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Must run after binding, since detachHeader reads mHeaderContainer's current parent.
        mZoomFooterContainerLayout.addView(detachHeader());
    }


    /**
     * Removes the header from its parent so it can be added to another parent; a view with a
     * parent cannot be added elsewhere.
     */
    private View detachHeader() {
        ViewGroup viewGroup = (ViewGroup) mHeaderContainer.getParent();
        viewGroup.removeView(mHeaderContainer);
        return mHeaderContainer;
    }

    private void refreshData(boolean withRefresh, final boolean delayed) {
        if (withRefresh) {
            // Posted to the refresh layout so it runs once the view is ready; it shows the
            // spinner, and the direct onRefresh call only clears ignoreNextRefresh and returns.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    ignoreNextRefresh = true;
                    mSwipeRefreshLayout.setRefreshing(true);
                    refreshListener.onRefresh();
                }
            });
        }

        // delayed true defers the full fetch by 100 ms through the listener (fetchAll true); false
        // fetches now with fetchAll false. Either way the timer is restarted afterwards.
        if (!delayed) {
            updateActivation(false);
        } else {
            HandlerManager.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips the fetch if the fragment was removed during the 100 ms delay.
                    if (isAdded()) {
                        refreshListener.onRefresh();
                    }
                }
            }, 100);
        }
        startRefreshTimer();
    }

    private void startRefreshTimer() {
        cancelRefreshTimer();

        // Integer.MAX_VALUE ms is about 24.8 days, so in practice the timer only stops when
        // cancelled, ticking every 15000 ms.
        refreshTimer = new CountDownTimer(Integer.MAX_VALUE, REFRESH_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isAdded()) {
                    return;
                }
                long elapsed = SystemClock.elapsedRealtime() - lastFetchTime;
                // Threshold is 7500 ms: a pull-to-refresh 5 s before a tick leaves elapsed at 5000
                // and that tick is skipped; the next tick, 20 s after the pull, fetches.
                if (elapsed >= REFRESH_INTERVAL / 2) {
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        updateActivation(false);
                    }
                }
            }

            @Override
            public void onFinish() {
            }
        };
        refreshTimer.start();
    }

    private void cancelRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    private void updateActivation(final boolean fetchAllDevices) {
        RouterLog.info8("fetch data manually ? {}", fetchAllDevices);
        // Set before the requests are sent, so the timer counts from when a fetch started, not
        // when it finished.
        lastFetchTime = SystemClock.elapsedRealtime();
        fetchClientList(fetchAllDevices);
        if (RouterBridge.getInstance().getRouterInfo().isSupportZigbee()) {
            fetchZigbeeList(fetchAllDevices);
        }
    }

    private void fetchClientList(final boolean fetchAll) {
        // The locale string goes to the server with the request; fetchAll is passed through as the
        // last argument.
        DeviceApi.getClientMessageList(getResources().getConfiguration().locale.toString(), new ApiRequest.Callback2<ClientMessageList>() {
            @Override
            public void onSuccess(ClientMessageList result) {
                RouterLog.info8("client message list: {}", result);
                if (getActivity() == null || !isAdded()) {
                    RouterLog.info3("activity ref null or not attached");
                    return;
                }
                // The spinner is stopped before the router check so it does not stay on when the
                // result is discarded.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                if (!RouterBridge.getInstance().getRouterInfo().routerPrivateId.equals(currentRouterId)) {
                    RouterLog.info3("Router Switched when client data fetched success");
                    return;
                }

                // An empty result clears the client list cached in RouterBridge; the titles are
                // rebuilt in both cases.
                if (result.isEmpty()) {
                    RouterBridge.getInstance().clearClientMessageList();
                }
                refreshTabTitles();
            }

            @Override
            public void onFailure(RouterError error) {
                RouterLog.info8("retrieve client message list, error is {}", error);
                // On failure the cached list is cleared and titles rebuilt before the attachment
                // check, so cached data is dropped even if the fragment is gone.
                RouterBridge.getInstance().clearClientMessageList();
                refreshTabTitles();
                if (getActivity() == null || !isAdded()) {
                    RouterLog.info3("activity ref null or not attached");
                    return;
                }

                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                if (!RouterBridge.getInstance().getRouterInfo().routerPrivateId.equals(currentRouterId)) {
                    RouterLog.info3("Router Switched when client data fetched error");
                    return;
                }
            }
        }, fetchAll);
    }

    private void fetchZigbeeList(final boolean fetchAll) {
        // Captured when the request is sent, unlike the client list, which compares against the id
        // stored on activation.
        final String currentRouterId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
        DeviceApi.getZigbeeList(new ApiRequest.Callback2<ClientZigbeeList>() {
            @Override
            public void onSuccess(ClientZigbeeList result) {
                RouterLog.info8("client zigbee list: {}", result);
                if (getActivity() == null || !isAdded()) {
                    RouterLog.info3("activity ref null or not attached");
                    return;
                }

                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                if (!RouterBridge.getInstance().getRouterInfo().routerPrivateId.equals(currentRouterId)) {
                    RouterLog.info3("Router Switched when zigbee data fetched success");
                    return;
                }
                // Titles are rebuilt here only when the Zigbee list came back empty, after
                // clearing the cached list.
                if (result.isEmpty()) {
                    RouterBridge.getInstance().clearClientZigbeeList();
                    refreshTabTitles();
                }
            }

            @Override
            public void onFailure(RouterError error) {
                RouterLog.info8("retrieve client zigbee list, error is {}", error);
                RouterBridge.getInstance().clearClientZigbeeList();
                refreshTabTitles();
                if (getActivity() == null || !isAdded()) {
                    RouterLog.info3("activity ref null or not attached");
                    return;
                }

                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void refreshStorageView() {
        final CoreResponseData.RouterInfo currentRouter = RouterBridge.getInstance().getRouterInfo();
        // An invalid router hides the whole card area and returns before the cards or tab titles
        // are touched.
        mStorageView.setVisibility(currentRouter.isValid() ? View.VISIBLE : View.GONE);
        if (!currentRouter.isValid()) {
            RouterLog.info8("currentRouter.isValid(),{}", currentRouter.isValid());
            return;
        }
        RouterLog.info7("DevicesFragment refreshStorageView showStorage router model:{}, name{}", currentRouter.routerModel, currentRouter.routerName);
        // Storage plus mesh support shows both cards at 230 dp; one capability shows one card at
        // 115 dp; neither collapses the area to 0. A D01 without mesh flags still gets the mesh
        // card.
        if (currentRouter.isSupportStorage() && (currentRouter.isSupportMeshNet() || currentRouter.isSupportMeshEasy())) {
            stone.setVisibility(View.VISIBLE);
            mesh.setVisibility(View.VISIBLE);
            mStorageView.getLayoutParams().height = DisplayUtil.dpToPx(getContext(), 230);
        } else if (currentRouter.isSupportStorage()) {
            stone.setVisibility(View.VISIBLE);
            mesh.setVisibility(View.GONE);
            mStorageView.getLayoutParams().height = DisplayUtil.dpToPx(getContext(), 115);
        } else if (currentRouter.isD01() || currentRouter.isSupportMeshNet() || currentRouter.isSupportMeshEasy()) {
            stone.setVisibility(View.GONE);
            mesh.setVisibility(View.VISIBLE);
            mStorageView.getLayoutParams().height = DisplayUtil.dpToPx(getContext(), 115);
        } else {
            stone.setVisibility(View.GONE);
            mesh.setVisibility(View.GONE);
            mStorageView.getLayoutParams().height = DisplayUtil.dpToPx(getContext(), 0);
        }
        // Titles are rebuilt whenever the router view is refreshed, including on ErrorModel
        // events.
        refreshTabTitles();
    }

    /**
     * Reads the titles again from DeviceListHelper, in the same two-tab order used in initViews.
     */
    private void refreshTabTitles() {
        tabTitles.clear();
        tabTitles.add(DeviceListHelper.getPhoneComputerText());
        tabTitles.add(DeviceListHelper.getSmartDeviceText());
        tabAdapter.setItems(tabTitles);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApiModels.ErrorModel event) {
        final CoreResponseData.RouterInfo currentRouter = RouterBridge.getInstance().getRouterInfo();
        // Device caches are cleared only when the current router is invalid; the tool cache is
        // cleared on every error event.
        if (!currentRouter.isValid()) {
            DeviceListHelper.clearDeviceCaches();
        }
        ToolApi.clearCache();
        refreshStorageView();
        // Same path as the first activation: spinner, 100 ms delayed full fetch and a restarted
        // timer.
        refreshData(true, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApiModels.StatusInfo event) {
        // Timezone is rechecked only while the fragment is active and the event reports enabled.
        if (event.enabled && isLazyActive()) {
            BackupLogger.logDebug("onEvent LocalAccessUpdate, checkTimezone");
            ReminderManager.getInstance().checkTimezone();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApiModels.ConfigModel error) {
        // The router id is the one stored at activation, so events about a router selected since
        // then are ignored.
        if (!RouterBridge.getInstance().getRouterInfo().routerPrivateId.equals(currentRouterId)) {
            RouterLog.info3("Router Switched when client data fetched success");
            return;
        }

        refreshTabTitles();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApiModels.DeviceModel2 error) {
        if (!RouterBridge.getInstance().getRouterInfo().routerPrivateId.equals(currentRouterId)) {
            RouterLog.info3("Router Switched when zigbee data fetched success");
            return;
        }

        refreshTabTitles();
    }

    @OnClick({R.id.imgHintDevicesCErrorClose, R.id.layoutHintDevicesCError})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Closing hides the banner, gives the pager its space back and stores the flag so
            // onActivate keeps the banner hidden.
            case R.id.imgHintDevicesCErrorClose:
                layoutHintDevicesCError.setVisibility(View.GONE);
                updateHintMargin();
                new SharedPrefsHelper(getAppContext(), "device_config").put
                        ("guide_settings_device_info", true);
                break;
            // Tapping the banner itself opens the guide but leaves the banner shown.
            case R.id.layoutHintDevicesCError:
                startActivity(new Intent(getActivity(), GuideSettingsDeviceInfoActivity.class));
                break;
        }
    }
}
