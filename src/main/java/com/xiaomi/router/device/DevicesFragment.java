/*
 * Shows the client devices of the selected router: a list with recommendation and storage/mesh
 * header rows, a header container moved into a footer bar, and a dismissible relay tip.
 * onCreateView binds views, builds the headers and registers on EventBus. onActivate restores the
 * tip, creates the adapter once and calls refreshAll, which shows the spinner, fetches data
 * through updateActivation and starts a 15-second polling timer. updateActivation reloads the
 * router list when it is missing or flagged as failing, then requests the client and Zigbee lists.
 * The EventBus handlers rebuild the list from lists held by RouterBridge. Each async result is
 * dropped when the selected router's private id has changed since the request.
 */
package com.xiaomi.router.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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

import com.xiaomi.router.R;
import com.xiaomi.router.account.migrate.MigrateHelper;
import com.xiaomi.router.client.ClientDeviceUtils;
import com.xiaomi.router.client.ClientListAdapter;
import com.xiaomi.router.client.MeshTreeActivity;
import com.xiaomi.router.client.MiioCameraThumbProxy;
import com.xiaomi.router.client.header.HeaderContainer;
import com.xiaomi.router.client.recommend.RecommendCache;
import com.xiaomi.router.client.recommend.RecommendContainer;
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
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.file.FileActivity;
import com.xiaomi.router.main.LazyPermissionFragment;
import com.xiaomi.router.module.advertisement.AdvertisementCookies;
import com.xiaomi.router.module.advertisement.AdvertisementDialogActivity;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;
import com.xiaomi.router.module.mesh.meshwifi.MeshNetWorkControlActivity;
import com.xiaomi.router.module.reminder.BaseReminder;
import com.xiaomi.router.module.reminder.DeviceListErrorReminder;
import com.xiaomi.router.module.reminder.ReminderManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DevicesFragment extends LazyPermissionFragment {

    // 开关
    public static final boolean FEATURE_ENABLED = false;
    public static final boolean SHOW_RELAY_TIP = true;
    /**
     * Shared by the swipe gesture and by the programmatic calls in refreshAll and its delayed
     * runnable.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    LinearLayoutManager layoutManager;

    /**
     * Height in dp of the storage header when exactly one of its two cards is shown.
     */
    public static final int COMPACT_STORAGE_HEIGHT_DP = 115;
    /**
     * Preference file and key that store whether the relay tip was dismissed; true means
     * dismissed.
     */
    public static final String RELAY_TIP_PREF_NAME = "relay_router_type_tip";
    public static final String RELAY_TIP_PREF_VALUE_KEY = "relay_router_type_tip_value";
    /**
     * 15000 ms timer tick; a tick fetches only when at least half of this (7500 ms) has passed
     * since lastFetchTime.
     */
    public static final long REFRESH_INTERVAL_MS = TimeUnit.SECONDS.toMillis(15);
    @BindView(R.id.top)
    View top;

    @BindView(R.id.empty_view)
    View mEmptyView;

    @BindView(R.id.client_recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.client_swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.top_bar_footer_container)
    LinearLayout mZoomFooterContainerLayout;

    @BindView(R.id.client_header)
    HeaderContainer mHeaderContainer;
    @BindView(R.id.layoutHintDevicesCError)
    FrameLayout layoutHintDevicesCError;

    @BindView(R.id.tv_tips)
    TextView tips;
    private ClientListAdapter clientAdapter;
    private RecommendContainer recommendContainer;
    private View storageLayout;
    private CardView fileCard;
    private CardView meshCard;

    private AppCompatTextView onlineDeviceNumView;
    private MiioCameraThumbProxy cameraThumbProxy;
    private CountDownTimer refreshTimer;

    /**
     * set when the refresh indicator is shown manually,
     * so that the next onRefresh call is skipped
     */
    private boolean ignoreNextRefresh;
    /**
     * elapsedRealtime at the start of the last updateActivation; read by the polling timer.
     */
    private long lastFetchTime;
    /**
     * Router id captured at activation; the ConfigModel and DeviceModel2 events for any other
     * router are ignored.
     */
    private String currentRouterId;
    /**
     * Stays true until an activation with a bound router reaches the end of onActivate, so early
     * returns keep it set.
     */
    private boolean firstActivate = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.devices_fragment, container, false);
        // Must run before applyStatusBarPadding and initViews, which use the bound fields.
        ButterKnife.bind(this, root);
        StatusBarUtil.applyStatusBarPadding(getActivity(),top);
        initViews();
        // Balanced by the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        return root;
    }

    @Override
    protected void onActivate() {
        super.onActivate();
        // The default false means the tip was never dismissed, so it is shown.
        boolean relayTip = (boolean) new SharedPrefsHelper(getAppContext(), RELAY_TIP_PREF_NAME).get(RELAY_TIP_PREF_VALUE_KEY, false);
        layoutHintDevicesCError.setVisibility(relayTip?View.GONE:View.VISIBLE);
        tips.setText(getString(R.string.client_devices_relay_modle_type_tip));
        // Recomputes the list's bottom margin for the tip visibility just set.
        onDialogCancel();
        // The adapter is built once, on the first activation; null binds no data and only creates
        // the headers.
        if (clientAdapter == null) {
            RouterLog.info3("DevicesFragment onActivate refreshListView");
            refreshClientList(null);
        }
        mHeaderContainer.setActivity(getActivity());
        // With no router bound, fetching, advertisements, polling and analytics are all skipped.
        if (RouterBridge.getInstance().isBindNothing()) {
            return;
        }

        currentRouterId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
        // The first activation shows the spinner and reloads the client list; later ones refresh
        // without the spinner.
        refreshAll(firstActivate, firstActivate);
        // A missing timestamp reads as 0L; advertisements are considered only when over half an
        // hour has passed since that per-router time.
        if (TimeUtils.isDiffOverHours(PreferenceUtil.getLong2(getActivity(), RouterBridge.getInstance().getRouterInfo().routerPrivateId + "click_push_intercept_time_key", 0L), System.currentTimeMillis(), 0.5)) {
            if (firstActivate) {
                showActiveAdvertisement();
            } else {
                long lastCheckTime = PreferenceUtil.getLong2(getActivity(), RouterBridge.getInstance().getRouterInfo().routerPrivateId + "_last_check_active_time", 0L);
                // After the first activation, the advertisement shows again only if 30 minutes
                // have passed since it was last shown or the calendar day changed.
                if (TimeUtils.isDiffOverHours(lastCheckTime, System.currentTimeMillis(), 0.5) || !TimeUtils.isSameDay(lastCheckTime, System.currentTimeMillis())) {//超过间隔或者不是同一天
                    showActiveAdvertisement();
                }
            }
        }
        firstActivate = false;
        ReminderManager.checkNetworkConnected(getContext());
        ReminderManager.getInstance().startWorkModePolling();
        ReminderManager.getInstance().restartPolling();
        if (MigrateHelper.supportsInnerDiskMigrate()) {
            ReminderManager.getInstance().startDiskSyncPolling();
        }

        ReminderManager.getInstance().checkTimezone();
        ReminderManager.getInstance().checkRouterPing();
        // The argument is true when the header container is not attached.
        ReminderManager.getInstance().checkWifiSwitch(!mHeaderContainer.isAttached());
        AnalyticsUtils.onFragmentResumed(this);
    }


    private void onDialogCancel() {
        // The cast requires the swipe layout's parent to be a LinearLayout.
        LinearLayout.LayoutParams swipeRefreshLayoutParams = (LinearLayout.LayoutParams) mSwipeRefreshLayout.getLayoutParams();
        // 50 is applied as raw pixels, not converted from dp; the margin is 50 while the tip is
        // visible and 0 when it is gone.
        swipeRefreshLayoutParams.bottomMargin = (layoutHintDevicesCError.getVisibility() == View.VISIBLE) ? 50 : 0;
        mSwipeRefreshLayout.setLayoutParams(swipeRefreshLayoutParams);
    }


    /**
     * The last-shown time is saved only when the response carries a non-empty URL, so an empty
     * response lets the next activation check again; failures are ignored.
     */
    private void showActiveAdvertisement() {
        AdvertisementCookies.refreshAdvertisement();
        RouterApi.getActiveWindow(new ApiRequest.Callback2<CoreResponseData.ActiveWindowResponse>() {
            @Override
            public void onSuccess(CoreResponseData.ActiveWindowResponse response) {

                Activity activity = getActivity();
                // The reply can arrive after the activity finished or the fragment was
                // deactivated, and then nothing is shown.
                if (activity == null || activity.isFinishing() || !isLazyActive()) {
                    return;
                }

                if (response != null && response.data != null && !TextUtils.isEmpty(response.data.url)) {
                    PreferenceUtil.putLong2(activity, RouterBridge.getInstance().getRouterInfo().routerPrivateId + "_last_check_active_time", System.currentTimeMillis());
                    AdvertisementDialogActivity.start(activity, response.data.url);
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
        // Stops the timer and the polling started in onActivate; disk sync uses the same feature
        // check as when it was started.
        stopRefreshTimer();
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
        RecommendCache.getInstance().clearCache();
        // Also cancels the timer here, because the view, and the views its ticks use, are going
        // away.
        stopRefreshTimer();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cameraThumbProxy != null) {
            cameraThumbProxy.unbind();
        }
    }

    private void initViews() {
        // Manual swipe path: it posts a GroupModel event and then fetches with manual=true, unless
        // the flag set by refreshAll asks for one skip.
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (ignoreNextRefresh) {
                    // The flag is cleared before returning, so it suppresses exactly one call.
                    ignoreNextRefresh = false;
                    return;
                }

                ApiModels.GroupModel enableMessage = new ApiModels.GroupModel();
                EventBus.getDefault().post(enableMessage);

                updateActivation(true);
            }
        };
        mSwipeRefreshLayout.setOnRefreshListener(refreshListener);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_textcolor_5);

        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);

        // Inflated with the RecyclerView as parent for layout params but not attached; it is later
        // added as an adapter header.
        recommendContainer = (RecommendContainer) LayoutInflater.from(getActivity())
                .inflate(R.layout.client_recommend_container, mRecyclerView, false);
        recommendContainer.setOnVisibilityChangeListener(new RecommendContainer.VisibilityChangeListener() {
            @Override
            public void onVisibilityChanged() {
            }
        });

        storageLayout = LayoutInflater.from(getActivity()).inflate(
                R.layout.client_storage_layout, mRecyclerView, false
        );
        fileCard = (CardView) storageLayout.findViewById(R.id.cv_stone);
        meshCard = (CardView) storageLayout.findViewById(R.id.cv_mesh);
        onlineDeviceNumView = (AppCompatTextView) storageLayout.findViewById(R.id.tv_online_device_num);

        // Both cards stay hidden until refreshStorageView decides from the router's capabilities.
        fileCard.setVisibility(View.GONE);
        meshCard.setVisibility(View.GONE);

        fileCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), FileActivity.class));
            }
        });
        meshCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: unsupported wireless mesh shows a toast, D01 opens the
                // tree view, mesh-capable routers open mesh control, and any other router does
                // nothing.
                if (RouterBridge.getInstance().getRouterInfo().isNotSupportControlMeshForWireLess()) {
                    Toast.makeText(getActivity(), R.string.tool_not_support_relay, Toast.LENGTH_SHORT).show();
                } else if(RouterBridge.getInstance().getRouterInfo().isD01()){
                    Intent intent = new Intent(getActivity(), MeshTreeActivity.class);
                    startActivity(intent);
                }else if(RouterBridge.getInstance().getRouterInfo().isSupportMeshNet() || RouterBridge.getInstance().getRouterInfo().isSupportMeshEasy()){
                    Intent intent = new Intent(getActivity(), MeshNetWorkControlActivity.class);
                    startActivity(intent);
                }
            }
        });

        // takeHeaderView must detach the header first; adding a view that still has a parent
        // throws.
        mZoomFooterContainerLayout.addView(takeHeaderView());
    }

    private View takeHeaderView() {
        ((ViewGroup) (mHeaderContainer.getParent())).removeView(mHeaderContainer);
        return mHeaderContainer;
    }


    /**
     * With showLoading, the posted runnable sets ignoreNextRefresh, shows the spinner and calls
     * onRefresh directly, which only consumes the flag, so no fetch starts there. The fetch comes
     * from the branch below: refreshAll(true, true) shows the spinner, and 100 ms later onRefresh
     * posts GroupModel and calls updateActivation(true). refreshAll(false, false) fetches right
     * away with manual=false and posts no event.
     */
    private void refreshAll(boolean showLoading, boolean refreshClientList) {
        if (showLoading) {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    ignoreNextRefresh = true;
                    mSwipeRefreshLayout.setRefreshing(true);
                    refreshListener.onRefresh();
                }
            });
        }
        if (!refreshClientList) {
            updateActivation(false);
        } else {
            HandlerManager.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed runnable may fire after the fragment was removed.
                    if(isAdded()) {
                        refreshListener.onRefresh();
                    }
                }
            }, 100);
        }
        // Restarts polling from now, replacing any earlier timer.
        startRefreshTimer();
        RecommendCache.getInstance().loadRecommendations(getActivity(), new RecommendCache.LoadCallback() {
            @Override
            public void onLoaded(boolean hasRecommendation) {
                // The callback can arrive after detach, so it touches recommendContainer only
                // while attached.
                if(isAdded() && recommendContainer!=null) {
                    recommendContainer.refresh(hasRecommendation);
                }
            }
        });
    }

    private void startRefreshTimer() {
        stopRefreshTimer();

        // Integer.MAX_VALUE ms is about 24.8 days, so in practice this ticks every 15 s until
        // cancelled. For example, a tick 15 s after a fetch sees 15000 ≥ 7500 and fetches, while a
        // tick 5 s after a manual refresh sees 5000 < 7500 and skips.
        refreshTimer = new CountDownTimer(Integer.MAX_VALUE, REFRESH_INTERVAL_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(!isAdded()) {
                    return;
                }

                long sinceMs = SystemClock.elapsedRealtime() - lastFetchTime;
                if (sinceMs >= REFRESH_INTERVAL_MS / 2 && NetworkUtils.isConnected(getActivity())) {
                    updateActivation(false);
                }
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    /**
     * Safe to call repeatedly; the reference is cleared so a later start creates a new timer.
     */
    private void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    private void updateActivation(final boolean manual) {
        RouterLog.info8("fetch data manually ? {}", manual);
        // Stamped when the request starts, not when it completes, so the timer measures from the
        // last attempt.
        lastFetchTime = SystemClock.elapsedRealtime();
        List<CoreResponseData.RouterInfo> routerList = RouterBridge.getInstance().getRouterList();
        // The router list is reloaded first when it is empty or when a device-list error was
        // flagged; otherwise the client lists are fetched directly.
        if (routerList == null || routerList.isEmpty() || ReminderManager.isDeviceListError()) {
            RouterApi.getRouterList(new ApiRequest.Callback2<CoreResponseData.RouterListResult>() {
                @Override
                public void onSuccess(CoreResponseData.RouterListResult result) {
                    if (result.routerList != null) {
                        if (RouterBridge.getInstance().isGetAdminRouterListApiError()) {
                            RouterBridge.getInstance().setGetAdminRouterListApiError(false);
                        }
                        ReminderManager.getInstance().postReminderType(BaseReminder.Type.DEVICE_LIST_ERROR);
                        RouterApi.getDeviceStatusList(null);
                        // An empty router list has no clients to fetch, so the only work left is
                        // to stop the spinner.
                        if (result.routerList.size() > 0) {
                            fetchClientMessages(manual);
                            if (RouterBridge.getInstance().getRouterInfo().isSupportZigbee()) {
                                fetchZigbeeList(manual);
                            }
                        } else {
                            if (mSwipeRefreshLayout.isRefreshing()) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    } else {
                        BackupLogger.logDebug("DevicesFragment getAdminRouterList onSuccess, AdminRouterList is null");
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }

                }

                @Override
                public void onFailure(RouterError routerError) {
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    // Only these two errors mark the admin router list as failing and post the
                    // error reminder; any other error just stops the spinner.
                    if (routerError == RouterError.ROUTER_MANAGER_UNEXPECTED_RESPONSE
                            || routerError == RouterError.ROUTER_MANAGER_ENGINE_EXCEPTION) {
                        RouterBridge.getInstance().setGetAdminRouterListApiError(true);
                        RouterBridge.getInstance().setBindNothing(false);
                        ReminderManager.getInstance().postReminderType(BaseReminder.Type.DEVICE_LIST_ERROR);
                        ReminderManager.getInstance().postReminder(new DeviceListErrorReminder());
                    }
                }
            });
        } else {
            fetchClientMessages(manual);
            if (RouterBridge.getInstance().getRouterInfo().isSupportZigbee()) {
                fetchZigbeeList(manual);
            }
        }
    }

    private void fetchClientMessages(final boolean manual) {
        if (!isAdded()) {
            return;
        }
        // The locale string goes with the request; checkRouterId records which router was asked
        // about.
        String locale = getResources().getConfiguration().locale.toString();
        final String checkRouterId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
        DeviceApi.getClientMessageList(locale, new ApiRequest.Callback2<ClientMessageList>() {
            @Override
            public void onSuccess(ClientMessageList messageList) {
                RouterLog.info8("client message list: {}", messageList);
                // The attach check comes first because the views may already be gone.
                if (getActivity() == null || !isAdded()) {
                    RouterLog.info3("activity ref null or not attached");
                    return;
                }

                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // The router was switched while the request was in flight, so this result is
                // dropped.
                if (!RouterBridge.getInstance().getRouterInfo().routerPrivateId.equals(checkRouterId)) {
                    RouterLog.info3("Router Switched when client data fetched success");
                    return;
                }
                // Only an empty result changes the list here: cached messages, normal items and
                // the count are cleared.
                if (messageList.isEmpty()) {
                    RouterBridge.getInstance().clearClientMessageList();
                    refreshOnlineCount();
                    clientAdapter.clearNormalItems();
                    clientAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(RouterError routerError) {
                RouterLog.info8("retrieve client message list, error is {}", routerError);
                // On failure the cached list and count are cleared even when the fragment is
                // detached.
                RouterBridge.getInstance().clearClientMessageList();
                refreshOnlineCount();
                if (getActivity() == null || !isAdded()) {
                    RouterLog.info3("activity ref null or not attached");
                    return;
                }
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (!RouterBridge.getInstance().getRouterInfo().routerPrivateId.equals(checkRouterId)) {
                    RouterLog.info3("Router Switched when client data fetched error");
                    return;
                }
                // Items are cleared and redrawn only when there is something to clear.
                ClientListAdapter adapter = clientAdapter;
                if (adapter != null && adapter.hasNormalItems()) {
                    adapter.clearNormalItems();
                    adapter.notifyDataSetChanged();
                }
            }
        }, manual);
    }

    /**
     * Same pattern as fetchClientMessages for Zigbee devices: an empty result clears the special
     * items, and a failure clears the cache and count but leaves the adapter alone.
     */
    private void fetchZigbeeList(boolean manual) {
        final String checkRouterId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
        DeviceApi.getClientZigbeeList(new ApiRequest.Callback2<ClientZigbeeList>() {

            @Override
            public void onSuccess(ClientZigbeeList zigbeeList) {
                RouterLog.info8("client zigbee list: {}", zigbeeList);
                if (getActivity() == null || !isAdded()) {
                    RouterLog.info3("activity ref null or not attached");
                    return;
                }

                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (!RouterBridge.getInstance().getRouterInfo().routerPrivateId.equals(checkRouterId)) {
                    RouterLog.info3("Router Switched when zigbee data fetched success");
                    return;
                }
                if (zigbeeList.isEmpty()) {
                    RouterBridge.getInstance().clearClientZigbeeList();
                    refreshOnlineCount();
                    clientAdapter.clearSpecialItems();
                    clientAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(RouterError routerError) {
                RouterLog.info8("retrieve client zigbee list, error is {}", routerError);
                RouterBridge.getInstance().clearClientZigbeeList();
                refreshOnlineCount();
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

    /**
     * The first call creates the adapter with the recommendation header and then the storage
     * header, binds the data and only then attaches the adapter. Later calls rebind and notify.
     * The online count is updated in both cases.
     */
    private void refreshClientList(Object messageList) {
        if (clientAdapter == null) {
            clientAdapter = new ClientListAdapter(getActivity(), cameraThumbProxy);
            clientAdapter.addHeaderView(recommendContainer);
            clientAdapter.addHeaderView(storageLayout);
            refreshStorageView();
            clientAdapter.setDataChangeListener(new ClientListAdapter.DataChangeListener() {
                @Override
                public void onDataChanged() {
                }
            });


            bindClientData(messageList);
            mRecyclerView.setAdapter(clientAdapter);
        } else {
            bindClientData(messageList);
            clientAdapter.notifyDataSetChanged();
        }
        refreshOnlineCount();
    }

    private void refreshStorageView() {
        CoreResponseData.RouterInfo currentRouter = RouterBridge.getInstance().getRouterInfo();
        // An invalid router hides the whole storage header and returns before the count update.
        storageLayout.setVisibility(currentRouter.isValid() ? View.VISIBLE : View.GONE);
        if (!currentRouter.isValid()) {
            RouterLog.info8("currentRouter.isValid(),{}", currentRouter.isValid());
            return;
        }
        RouterLog.info7("DevicesFragment refreshStorageView showStorage router model:{}, name{}", currentRouter.routerModel, currentRouter.routerName);

        // Heights: both cards 230 dp; file card only 115 dp; no storage on a router that is
        // neither D01 nor mesh gives 80 dp with both cards hidden; otherwise the mesh card only,
        // at 115 dp. For example, storage without mesh gives the file card at 115 dp.
        if (currentRouter.isSupportStorage() && (currentRouter.isSupportMeshNet() || currentRouter.isSupportMeshEasy())) {
            fileCard.setVisibility(View.VISIBLE);
            meshCard.setVisibility(View.VISIBLE);
            storageLayout.getLayoutParams().height = DisplayUtil.dip2px(getContext(), 230);
        } else if (currentRouter.isSupportStorage()) {
            fileCard.setVisibility(View.VISIBLE);
            meshCard.setVisibility(View.GONE);
            storageLayout.getLayoutParams().height = DisplayUtil.dip2px(getContext(), COMPACT_STORAGE_HEIGHT_DP);

        } else if (!currentRouter.isD01() && !currentRouter.isSupportMeshNet() && !currentRouter.isSupportMeshEasy()) {
            fileCard.setVisibility(View.GONE);
            meshCard.setVisibility(View.GONE);
            storageLayout.getLayoutParams().height = DisplayUtil.dip2px(getContext(), 80);
        } else {
            fileCard.setVisibility(View.GONE);
            meshCard.setVisibility(View.VISIBLE);
            storageLayout.getLayoutParams().height = DisplayUtil.dip2px(getContext(), COMPACT_STORAGE_HEIGHT_DP);
        }

        refreshOnlineCount();
    }

    /**
     * Client messages are filtered by MAC and built against this phone's Wi-Fi MAC; Zigbee lists
     * build special items; null or any other type binds nothing.
     */
    private void bindClientData(Object messageList) {
        if (messageList instanceof ClientMessageList) {
            ClientMessageList clientMessageList = (ClientMessageList) messageList;
            ClientDeviceUtils.buildDeviceListViews(WifiUtil.getMacAddress(getContext()), DeviceListHelper.filterDevicesByMac(clientMessageList), clientAdapter);
        } else if (messageList instanceof ClientZigbeeList) {
            ClientZigbeeList clientZigbeeList = (ClientZigbeeList) messageList;
            ClientDeviceUtils.buildZigbeeViews(clientZigbeeList, clientAdapter);
        }
    }

    private void handleClientList(ClientMessageList list) {
    }

    private void refreshOnlineCount() {
        // The count comes from DeviceListHelper's own state, not from the adapter's items.
        onlineDeviceNumView.setText(Integer.toString(DeviceListHelper.countOnlineDevices()));
    }

    /**
     * Resets after an ErrorModel event. It clears caches if the router is invalid, resets the
     * headers and rebuilds the list from DeviceApi's cache. The spinner is shown only when no
     * normal items remain: a null adapter or an empty list leads to refreshAll(true, true), while
     * remaining items scroll the list to the top and lead to refreshAll(false, true).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ApiModels.ErrorModel message) {
        if (!RouterBridge.getInstance().getRouterInfo().isValid()) {
            DeviceListHelper.clearDeviceCaches();
        }
        ToolApi.clearCache();
        refreshStorageView();
        recommendContainer.refresh(false);
        ClientListAdapter adapter = clientAdapter;
        boolean refreshClientList = true;
        if (adapter != null) {
            // Zigbee (special) items are always dropped here; only normal items are rebuilt from
            // the cache.
            if (adapter.hasSpecialItems()) {
                adapter.clearSpecialItems();
            }
            ClientMessageList clientMessageList = DeviceApi.getCachedClientMessageList();
            if (clientMessageList != null) {
                ClientDeviceUtils.buildDeviceListViews(WifiUtil.getMacAddress(getContext()), DeviceListHelper.filterDevicesByMac(clientMessageList), adapter);
                // This count is taken from the cached list's devices rather than from
                // countOnlineDevices.
                onlineDeviceNumView.setText(Integer.toString(DeviceListHelper.countOnlineClients(clientMessageList.devices)));
            } else if (clientAdapter.hasNormalItems()) {
                clientAdapter.clearNormalItems();
                onlineDeviceNumView.setText("0");
            }
            adapter.notifyDataSetChanged();

            refreshClientList = !adapter.hasNormalItems();
            if (!refreshClientList) {
                layoutManager.scrollToPosition(0);
            }
        }
        refreshAll(refreshClientList, true);

    }

    @OnClick(R.id.imgHintDevicesCErrorClose)
    public void OnRelayRouterTipsClose(View view) {
        layoutHintDevicesCError.setVisibility(View.GONE);
        onDialogCancel();
        // Saving true keeps the tip hidden on later activations, as read in onActivate.
        SharedPrefsHelper prefsHelper = new SharedPrefsHelper(getAppContext(), RELAY_TIP_PREF_NAME);
        prefsHelper.put(RELAY_TIP_PREF_VALUE_KEY, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ApiModels.StatusInfo data) {
        // The timezone is checked only when the update is enabled and the fragment is active.
        if (data.enabled && isLazyActive()) {
            BackupLogger.logDebug("onEvent LocalAccessUpdate, checkTimezone");
            ReminderManager.getInstance().checkTimezone();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApiModels.ConfigModel clientMessageList) {
        // Events that arrive after a router switch since the last activation are ignored.
        if (!RouterBridge.getInstance().getRouterInfo().routerPrivateId.equals(currentRouterId)) {
            RouterLog.info3("Router Switched when client data fetched success");
            return;
        }
        ClientMessageList messageList = RouterBridge.getInstance().getClientMessageList();
        handleClientList(messageList);
        refreshClientList(messageList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApiModels.DeviceModel2 clientMessageList) {
        if (!RouterBridge.getInstance().getRouterInfo().routerPrivateId.equals(currentRouterId)) {
            RouterLog.info3("Router Switched when zigbee data fetched success");
            return;
        }
        // Rebuilds the list from the Zigbee list held by RouterBridge, guarded by the same router
        // check.
        final ClientZigbeeList zigbeeList = RouterBridge.getInstance().getClientZigbeeList();
        refreshClientList(zigbeeList);
    }


}
