/*
 * Lists the devices returned by the token API and sorts them into syncable, unavailable and
 * unaffected groups. It then pushes the router's Wi-Fi name, password and time zone to each online
 * device over a local RPC, one device at a time. loadDevices fetches the tokens off the main
 * thread, and handleData builds the adapter's sections. The next button starts syncDevice, whose
 * response callback chains to the next queued device and finally to finishSync, which lists the
 * failures and offers a retry. Handler ticks animate the progress text, while the shared counters,
 * queues and syncing/syncDone flags drive button labels, back handling and the activity result.
 */
package com.xiaomi.router.setting.syncmiot;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.miio.MiioLocalAPI;
import com.xiaomi.miio.MiioLocalRpcResponse;
import com.xiaomi.router.R;
import com.xiaomi.router.account.bootstrap.SettingBackupManager;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.MiotApi;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.PackageUtils;
import com.xiaomi.router.common.util.cache.MemCache;
import com.xiaomi.router.common.widget.activity.CommonWebActivity;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;
import com.xiaomi.router.module.mesh.ui.SafeHandler;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WiFiConfigSyncMIoTDevice extends BaseActivity {
    /**
     * Codes shared by showError, bottomState and the handler: ERROR_* values pick an error screen,
     * STATE_* values tell onClick which analytics event the next button sends, and MSG_* values
     * are handler message types.
     */
    private final static int ERROR_UNKNOWN = -9;
    private final static int STATE_SYNC_READY = 10;
    private final static int STATE_INELIGIBLE = 11;
    private final static int MSG_PROGRESS_TICK = 20;
    private final static int MSG_SYNC_NEXT = 21;
    private final static int STATE_NONE = 0;
    private final static int ERROR_CANNOT_SYNC = 2;
    private final static int ERROR_NETWORK = -3;
    private final static int ERROR_API = -4;
    private final static int ERROR_DEVICE = -5;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.sync_miot_loading)
    View mLoadingView;
    @BindView(R.id.bottom_action_layout)
    View mBottomView;
    @BindView(R.id.refresh_devices_btn)
    TextView mRefreshBtn;
    @BindView(R.id.do_next_btn)
    TextView mNextBtn;
    @BindView(R.id.sync_miot_loading_primary_tips)
    TextView mLoadingPrimaryTv;
    @BindView(R.id.sync_miot_loading_secondary_tips)
    TextView mLoadingSecondaryTv;
    @BindView(R.id.sync_miot_empty_view_icon)
    ImageView mEmptyViewIcon;
    @BindView(R.id.sync_miot_progress_layout)
    View mLoadingProgressLayout;
    @BindView(R.id.sync_miot_progress_num_layout)
    View mLoadingProgressNumLayout;
    @BindView(R.id.sync_miot_progress)
    TextView mLoadingProgressTv;
    @BindView(R.id.sync_miot_progressbar)
    ProgressBar mProgressbar;
    @BindView(R.id.sync_miot_coordinator_layout)
    CoordinatorLayout mCenterView;
    @BindView(R.id.sync_miot_app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.sync_miot_devices_summary)
    View mSummaryView;
    @BindView(R.id.sync_miot_devices_available)
    TextView mSyncDeviceAvailableTv;
    @BindView(R.id.sync_miot_devices_total)
    TextView mSyncDeviceTotalTv;
    @BindView(R.id.sync_miot_complete_summary)
    View mSyncCompleteSummaryLayout;
    @BindView(R.id.sync_miot_complete_summary_tv)
    TextView mSyncCompleteSummaryTv;
    @BindView(R.id.sync_miot_complete_view_btn)
    TextView mSyncCompleteViewBtn;
    @BindView(R.id.sync_miot_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.sync_miot_swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private View rootView;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * Top-level rows given to the adapter. handleData and finishSync clear and refill this same
     * list, so the adapter sees the new content after notifyDataSetChanged.
     */
    private ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity> sections;
    /**
     * Queue of syncable devices from the last load. syncDevice's flow polls from its head, so the
     * queue empties as the first run proceeds.
     */
    private LinkedList<CoreResponseData.MIoTDeviceToken> onlineDevices;
    /**
     * Every device whose config RPC returned code 0, across the first run and any retries. This
     * list is handed to the success screen.
     */
    private ArrayList<CoreResponseData.MIoTDeviceToken> syncedDevices;
    /**
     * After a run finishes it holds that run's failures, and a retry consumes it from the head.
     */
    private LinkedList<CoreResponseData.MIoTDeviceToken> failedDevices;
    /**
     * One row holding an entry per failed device, plus the group that wraps it in the finished
     * view. A retry empties the row and drops the header so that finishSync builds a new one.
     */
    TipItem failedItems;
    DeviceGroup failedHeader;
    private SyncMiotAdapter deviceAdapter;
    /**
     * Counts from the last device load. availableCount is later reused as the size of the current
     * run (the first run or a retry), so it is also the progress divisor.
     */
    int totalDeviceCount = 0;
    int availableCount = 0;
    int offlineCount = 0;
    int unsupportedCount = 0;
    int unaffectedCount = 0;
    int successCount;
    /**
     * Both flags are written from the RPC response callback and read by UI handlers, hence
     * volatile.
     */
    private volatile boolean syncDone; // 全部同步完毕
    private volatile boolean syncing; // 同步中
    /**
     * Percent shown in the progress text. Ticks raise it by one at a time up to 99, and only
     * showFinalResult writes 100.
     */
    int progressPercent;
    int progressDivisor;
    /**
     * Captured once in initData and sent in every config payload.
     */
    int gmtOffsetSeconds;
    String timeZoneId;
    String rpcPayload;
    /**
     * Set by checkWifiTriggers. trigger24GSync makes 2.4G devices count as unaffected, and
     * trigger5GSync makes every device not typed 2.4G count as unaffected.
     */
    private boolean trigger5GSync;
    private boolean trigger24GSync;
    /**
     * Set when a token fetch succeeds. After that, the bottom refresh button uses pull-to-refresh
     * instead of the full loading screen.
     */
    private volatile boolean dataLoaded;
    SystemResponseData.WifiInfo wifi24Info;
    SystemResponseData.WifiInfo wifi5Info;
    SystemResponseData.WifiInfo guestWifiInfo;
    /**
     * Chooses the analytics event for the next button. showError sets it to the error code, and
     * showSyncResult sets it to ready or ineligible.
     */
    private int bottomState;
    /**
     * 1-based position of the device being synced in the current run. It is reset to 1 before each
     * run.
     */
    private volatile int syncProgressIndex = 1;
    /**
     * Handles two messages: progress animation ticks, and a follow-up reboot RPC for a device
     * whose config has just succeeded.
     */
    private SafeHandler messageHandler = new SafeHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS_TICK:
                    // Each tick adds one percent and reschedules itself until the percent reaches
                    // the current device's share; stopping at 99 leaves the final 100 to
                    // showFinalResult. Example: with availableCount 4 and syncProgressIndex 2, the
                    // target is 2*100/4 = 50, so ticks climb to 50 and wait there until the index
                    // advances.
                    if (progressPercent < 99) {
                        // When availableCount is zero the index itself is the divisor, which gives
                        // a target of 100. If the index is also zero, 1 is used so the division
                        // cannot fail.
                        progressDivisor = availableCount == 0 ? (syncProgressIndex == 0 ? 1 : syncProgressIndex) : availableCount;
                        if (progressPercent < syncProgressIndex * 100 / progressDivisor) {
                            progressPercent++;
                            mLoadingProgressTv.setText(String.valueOf(progressPercent));
                            scheduleProgressTick();
                        }
                    }
                    break;
                case MSG_SYNC_NEXT:
                    // msg.obj carries the device whose config just succeeded, not the next one in
                    // the queue. That device gets a reboot RPC with the same ip, did and token.
                    final CoreResponseData.MIoTDeviceToken next = (CoreResponseData.MIoTDeviceToken) msg.obj;
                    if (next != null) {
                        MiioLocalAPI.async_rpc(next.ip, buildRpcPayload(next, true), Long.valueOf(next.did), next.r_token, new MiioLocalRpcResponse() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject jsonResult = new JSONObject(response);
                                    // A missing code reads as -10 and is logged as a failure. The
                                    // reboot outcome is only logged and does not change any
                                    // counts.
                                    int code = jsonResult.optInt("code", -10);
                                    if (code != 0) {
                                        String message = jsonResult.optString("message");
                                        BackupLogger.logError("WiFiConfigSyncMIoTDevice 设备：" + next.name + " rpc reboot failed: " + message);
                                    } else {
                                        BackupLogger.logDebug("WiFiConfigSyncMIoTDevice 设备：" + next.name + " rpc reboot success");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Removing any pending tick first keeps only one tick queued from this method, so calls from
     * updateProgress and the tick's own reschedule do not stack up. Runs of more than 15 devices
     * tick every 300 ms, and smaller runs tick every 100 ms.
     */
    protected void scheduleProgressTick() {
        messageHandler.removeMessages(MSG_PROGRESS_TICK);
        long delay = availableCount > 15 ? 300 : 100;
        messageHandler.sendMessageDelayed(messageHandler.obtainMessage(MSG_PROGRESS_TICK), delay);
    }

    /**
     * Raises the shown percent to at least the start of the given device's share, then lets the
     * ticks climb through that share. Example: with availableCount 4 and index 3, the floor is
     * (3-1)*100/4+1 = 51, so a shown 40 becomes 51 and a shown 55 stays. Index 1 always resets the
     * percent to 1, so a retry starts from the bottom. availableCount must be nonzero, because it
     * is the divisor.
     */
    private void updateProgress(int syncProgressIndex) {
        int tempPercent = (syncProgressIndex - 1) * 100 / availableCount + 1;
        if (syncProgressIndex == 1) {
            progressPercent = 1;
        } else if (progressPercent < tempPercent) {
            progressPercent = tempPercent;
        }
        scheduleProgressTick();
    }

    /**
     * Order matters here. Views are bound before anything touches them, and the cached Wi-Fi info
     * is read before checkWifiTriggers uses it. initData also has to create sections before the
     * adapter wraps it. Without a router login, no fetch is made and the cannot-sync screen is
     * shown.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(R.layout.wifi_setting_sync_miot_devices_activity, null);
        setContentView(rootView);
        ButterKnife.bind(this);
        mTitleBar.setTitle(getString(R.string.sync_miot_title_1)).showReturnButton();
        // Pull-to-refresh reloads without switching to the loading screen, so the current list
        // stays visible behind the spinner.
        refreshListener = () -> reloadDevices();
        mSwipeRefreshLayout.setOnRefreshListener(refreshListener);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_textcolor_5);
        wifi24Info = (SystemResponseData.WifiInfo) MemCache.getInstance().get("setting_wifi_2_4");
        wifi5Info = (SystemResponseData.WifiInfo) MemCache.getInstance().get("setting_wifi_5_0");
        // If no guest network is cached, a switched-off entry with an empty name is built, so
        // saveWifiConfig still has a guest value to send.
        if (MemCache.getInstance().containsKey("setting_wifi_guest")) {
            guestWifiInfo = (SystemResponseData.WifiInfo) MemCache.getInstance().get("setting_wifi_guest");
        } else {
            guestWifiInfo = new SystemResponseData.WifiInfo();
            guestWifiInfo.setOn(false);
            guestWifiInfo.name = "";
        }
        checkWifiTriggers();
        initData();
        deviceAdapter = new SyncMiotAdapter(sections);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setAdapter(deviceAdapter);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        if (RouterBridge.getInstance().isLoggedIn()) {
            loadDevices(true);
        } else {
            showError(ERROR_CANNOT_SYNC);
        }
    }

    private void reloadDevices() {
        loadDevices(false);
    }

    /**
     * Decides which band's devices are left alone. If both bands are flagged, or neither is, no
     * flag is set and every device is considered. If only 5G is flagged (including when 2.4G info
     * is absent), trigger24GSync is set. If only 2.4G is flagged (including when 5G info is
     * absent), trigger5GSync is set.
     */
    private void checkWifiTriggers() {
        if (wifi24Info == null) {
            if (wifi5Info != null && wifi5Info.triggerSyncMioT) {
                trigger24GSync = true;
            }
        } else {
            if (wifi5Info == null) {
                if (wifi24Info.triggerSyncMioT) {
                    trigger5GSync = true;
                }
            } else {
                if (wifi24Info.triggerSyncMioT && wifi5Info.triggerSyncMioT) {
                    // trigger both
                } else if (wifi5Info.triggerSyncMioT) { // 同步为5G 则24G 设备不受影响
                    trigger24GSync = true;
                } else if (wifi24Info.triggerSyncMioT) {
                    trigger5GSync = true;
                }
            }
        }
    }

    /**
     * getRawOffset leaves out daylight saving, so the standard offset is sent. For example, a zone
     * 8 hours ahead gives 28800000 ms, which converts to 28800 seconds.
     */
    private void initData() {
        sections = new ArrayList<>();
        onlineDevices = new LinkedList<>();
        syncedDevices = new ArrayList<>();
        failedDevices = new LinkedList<>();
        GregorianCalendar calendar = new GregorianCalendar();
        TimeZone tz = calendar.getTimeZone();
        long offsetMs = tz.getRawOffset();
        gmtOffsetSeconds = (int) TimeUnit.SECONDS.convert(offsetMs, TimeUnit.MILLISECONDS);
        timeZoneId = TimeZone.getDefault().getID();
    }

    /**
     * The token request runs on a new thread, and its result is observed on the router manager's
     * scheduler. handleData and the error screens are then posted to the title bar so they run on
     * the UI thread. Callbacks stop reaching a subscriber once it has unsubscribed. isRefresh true
     * swaps in the loading screen, while false leaves the current content up as the swipe spinner
     * runs.
     */
    private void loadDevices(boolean isRefresh) {
        if (isRefresh) {
            showLoading(false, 1);
        }
        Scheduler scheduler = RouterManager.getInstance(this).getScheduler();
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                getMiotDeviceToken((Subscriber) o);
            }

            public void getMiotDeviceToken(final Subscriber<? super CoreResponseData.MIoTDeviceTokenData> subscriber) {
                MiotApi.getMiotDeviceTokens(new ApiRequest.Callback2<CoreResponseData.MIoTDeviceTokenResponse>() {
                    @Override
                    public void onSuccess(CoreResponseData.MIoTDeviceTokenResponse results) {
                        if (!subscriber.isUnsubscribed()) {
                            dataLoaded = true;
                            subscriber.onNext(results.data);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onError(RouterError error) {
                        if (!subscriber.isUnsubscribed()) {
                            RouterLog.error3("getMIoTDeviceToken error:" + error.toString());
                            subscriber.onError(new Throwable(error.toString()));
                        }
                    }
                });
            }
        }).observeOn(scheduler).subscribeOn(Schedulers.newThread()).subscribe(new Action1() {

            @Override
            public void call(Object o) {
                // Posting hands the work to the UI thread, where handleData changes the adapter's
                // list and views.
                mTitleBar.post(() -> handleData((CoreResponseData.MIoTDeviceTokenData) o));
            }

            // Each device lands in exactly one group, checked in this order: unaffected band, then
            // unsupported, then offline, and otherwise available and queued. Groups are added only
            // when non-empty, in the order available, unavailable, unaffected; showSyncResult
            // relies on this order to find the unavailable group. Example: 3 available, 1 offline
            // and 2 unaffected devices give three sections, with the unavailable group at index 1.
            public void handleData(CoreResponseData.MIoTDeviceTokenData data) {
                resetState();
                List<CoreResponseData.MIoTDeviceToken> list = data.list;
                if (!list.isEmpty()) {
                    totalDeviceCount = list.size();
                    DeviceGroup available = null;
                    TipItem availableItem = null;
                    DeviceGroup unavailable = null;
                    TipItem offlineItem = null;
                    DeviceGroup unaffected = null;
                    TipItem unaffectedItem = null;
                    for (CoreResponseData.MIoTDeviceToken d : list) {
                        // By operator precedence this reads as (trigger5GSync and the device is
                        // not 2.4G) or (trigger24GSync and the device is 2.4G).
                        if (trigger5GSync && !"2.4G".equals(d.xq_bssid_type) || (trigger24GSync && "2.4G".equals(d.xq_bssid_type))) {
                            unaffectedCount++;
                            if (unaffectedItem == null) {
                                // The tip names the band that is not being synced: 5G when 2.4G
                                // devices are unaffected, and 2.4G otherwise.
                                unaffectedItem = new TipItem(getString(R.string.sync_miot_device_unaffected_tips, trigger24GSync ? "5G" : "2.4G"), false);
                            }
                            unaffectedItem.addSubItem(new DeviceItem(d.name, getString(R.string.sync_miot_device_status_none), 3));
                            continue;
                        }
                        if (!d.is_support) {
                            unsupportedCount++;
                            if (offlineItem == null) {
                                // Unsupported and offline devices share one tip row. The row
                                // starts with no text and no highlight when an unsupported device
                                // is met first.
                                offlineItem = new TipItem("");
                            }
                            offlineItem.addSubItem(new DeviceItem(d.name, getString(R.string.sync_miot_device_status_not_support), 2));
                            continue;
                        }
                        if (!d.is_online) {
                            offlineCount++;
                            if (offlineItem == null) {
                                offlineItem = new TipItem(getString(R.string.sync_miot_device_offline_tips), true);
                            } else {
                                // An offline device upgrades a row that an unsupported device
                                // started: the row becomes highlighted and gets the offline tip
                                // text.
                                offlineItem.highlighted = true;
                                if (TextUtils.isEmpty(offlineItem.text)) {
                                    offlineItem.text = getString(R.string.sync_miot_device_offline_tips);
                                }
                            }
                            // Inserting at the front puts offline devices ahead of unsupported
                            // ones, with the offline devices in reverse list order among
                            // themselves.
                            offlineItem.addSubItem(0, new DeviceItem(d.name, getString(R.string.common_offline), 1));
                            continue;
                        }
                        availableCount++;
                        onlineDevices.add(d);
                        if (availableItem == null) {
                            availableItem = new TipItem("");
                        }
                        availableItem.addSubItem(new DeviceItem(d.name, getString(R.string.common_online), 0));
                    }
                    if (availableCount > 0) {
                        available = new DeviceGroup(getString(R.string.sync_miot_device_available, availableCount), availableCount, false);
                        available.addSubItem(availableItem);
                        sections.add(available);
                    }
                    if (offlineCount > 0 || unsupportedCount > 0) {
                        // The third argument is true only when an available group comes before
                        // this one.
                        unavailable = new DeviceGroup(getString(R.string.sync_miot_device_unavailable, offlineCount + unsupportedCount), offlineCount + unsupportedCount, availableCount > 0);
                        unavailable.addSubItem(offlineItem);
                        sections.add(unavailable);
                    }
                    if (unaffectedCount > 0) {
                        // The same rule applies to the unaffected group: the flag is true when any
                        // group comes before it.
                        boolean expanded = availableCount > 0 || offlineCount > 0 || unsupportedCount > 0;
                        unaffected = new DeviceGroup(getString(R.string.sync_miot_device_unaffected, unaffectedCount), unaffectedCount, expanded);
                        unaffected.addSubItem(unaffectedItem);
                        sections.add(unaffected);
                    }
                    mTitleBar.post(() -> {
                        showDeviceResults();
                    });
                } else {
                    mTitleBar.post(() -> {
                        showNoDevices();
                    });
                }
            }

            private void showDeviceResults() {
                showSyncResult(false, null);
            }

            private void showNoDevices() {
                showError(STATE_NONE);
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                handleError((Throwable) o);
            }

            private void showNetworkError() {
                showError(ERROR_NETWORK);
            }

            public void handleError(Throwable throwable) {
                mTitleBar.post(() -> {
                    showNetworkError();
                });
                String errorMsg = "请求设备错误：" + throwable.getMessage();
                BackupLogger.logError(errorMsg);
            }
        });
    }

    /**
     * Shared by fetching (isSyncing false) and syncing. Syncing shows 0/total and the percent row
     * starting at 1, while fetching hides both. The device list and the bottom buttons are hidden
     * in either case.
     */
    private void showLoading(boolean isSyncing, int total) {
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingProgressLayout.setVisibility(View.VISIBLE);
        mEmptyViewIcon.setVisibility(View.GONE);
        mBottomView.setVisibility(View.GONE);
        mCenterView.setVisibility(View.GONE);
        if (isSyncing) {
            mLoadingPrimaryTv.setText(getString(R.string.sync_miot_progress_primary_tips, "0/" + total));
            mLoadingProgressNumLayout.setVisibility(View.VISIBLE);
            mLoadingSecondaryTv.setVisibility(View.VISIBLE);
            mLoadingProgressTv.setText("1");
        } else {
            mLoadingPrimaryTv.setText(R.string.sync_miot_loading_get_devices);
            mLoadingProgressNumLayout.setVisibility(View.GONE);
            mLoadingSecondaryTv.setVisibility(View.GONE);
        }
    }

    /**
     * Stops any pull-to-refresh spinner and brings back the list and the bottom buttons.
     */
    private void showContent() {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mLoadingView.setVisibility(View.GONE);
        mBottomView.setVisibility(View.VISIBLE);
        mCenterView.setVisibility(View.VISIBLE);
        rootView.setBackgroundResource(R.color.divider_color_3_pressed);
    }

    /**
     * Every case hides the list and shows the icon. Only ERROR_CANNOT_SYNC, ERROR_NETWORK and
     * STATE_NONE show bottom buttons. bottomState takes the code, so the next button's analytics
     * event follows it. Codes without their own case show the offline failure text.
     */
    private void showError(int errorCode) {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mTitleBar.setTitle(getString(R.string.sync_miot_title)).showRightText("", null);
        rootView.setBackgroundResource(R.color.white);
        mLoadingView.setVisibility(View.VISIBLE);
        mBottomView.setVisibility(View.GONE);
        mCenterView.setVisibility(View.GONE);
        mLoadingProgressLayout.setVisibility(View.GONE);
        mEmptyViewIcon.setVisibility(View.VISIBLE);
        bottomState = errorCode;
        switch (errorCode) {
            case ERROR_UNKNOWN:
                mEmptyViewIcon.setImageResource(R.drawable.sync_miot_icon_error);
                mLoadingPrimaryTv.setText(R.string.sync_miot_failed_reason_unknow);
                mLoadingSecondaryTv.setVisibility(View.GONE);
                break;
            case ERROR_CANNOT_SYNC:
                mEmptyViewIcon.setImageResource(R.drawable.sync_miot_icon_error);
                mLoadingPrimaryTv.setText(R.string.sync_miot_empty_canot_sync_primary);
                mLoadingSecondaryTv.setText(R.string.sync_miot_empty_canot_sync_secondary);
                mLoadingSecondaryTv.setVisibility(View.VISIBLE);
                mBottomView.setVisibility(View.VISIBLE);
                mRefreshBtn.setText(R.string.sync_miot_complete_btn);
                mNextBtn.setText(R.string.common_back);
                mRefreshBtn.setTextColor(getResources().getColor(R.color.black));
                mRefreshBtn.setBackgroundResource(R.drawable.common_btn_big_white);
                mNextBtn.setTextColor(getResources().getColor(R.color.black));
                mNextBtn.setBackgroundResource(R.drawable.common_btn_big_white);
                // These tags steer onClick into its cannot-sync branches: "next" opens the
                // save-without-sync dialog, and "back" finishes with RESULT_CANCELED.
                mRefreshBtn.setTag("next");
                mNextBtn.setTag("back");
                break;
            case ERROR_NETWORK:
                mEmptyViewIcon.setImageResource(R.drawable.sync_miot_icon_error);
                mLoadingPrimaryTv.setText(R.string.sync_miot_empty_net_error);
                mLoadingSecondaryTv.setVisibility(View.GONE);
                mBottomView.setVisibility(View.VISIBLE);
                mNextBtn.setVisibility(View.GONE);
                mRefreshBtn.setVisibility(View.VISIBLE);
                mRefreshBtn.setText(R.string.common_retry_button);
                break;
            case STATE_NONE:
                // With no devices there is nothing to sync, so syncDone is set and the next button
                // finishes with RESULT_OK.
                syncDone = true;
                mEmptyViewIcon.setImageResource(R.drawable.sync_miot_icon_tips);
                mLoadingPrimaryTv.setText(getString(R.string.sync_miot_empty_no_device, RouterManager.getInstance(this).getLoginManager().getUserId()));
                mLoadingSecondaryTv.setVisibility(View.GONE);
                mBottomView.setVisibility(View.VISIBLE);
                mRefreshBtn.setVisibility(View.GONE);
                mNextBtn.setText(R.string.sync_miot_complete_btn);
                break;
            case ERROR_API:
                mEmptyViewIcon.setImageResource(R.drawable.sync_miot_icon_error);
                mLoadingPrimaryTv.setText(R.string.sync_miot_failed_reason_api);
                mLoadingSecondaryTv.setVisibility(View.GONE);
                break;
            case ERROR_DEVICE:
                mEmptyViewIcon.setImageResource(R.drawable.sync_miot_icon_error);
                mLoadingPrimaryTv.setText(R.string.sync_miot_failed_reason_device);
                mLoadingSecondaryTv.setVisibility(View.GONE);
                break;
            default:
                mEmptyViewIcon.setImageResource(R.drawable.sync_miot_icon_error);
                mLoadingPrimaryTv.setText(R.string.sync_miot_failed_reason_offline);
                mLoadingSecondaryTv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * With syncDone true it shows the finished view built from failedList. With false it shows the
     * freshly loaded list and the start button.
     */
    private void showSyncResult(boolean syncDone, LinkedList<CoreResponseData.MIoTDeviceToken> failedList) {
        showContent();
        if (syncDone) { // 同步完成 “重试”
            syncProgressIndex = 1;
            failedDevices = failedList;
            // failedDevices takes over the run's failure list, and availableCount becomes its
            // size. That size decides whether Retry is shown and becomes the progress divisor if a
            // retry starts.
            availableCount = failedDevices.size();
            mTitleBar.setTitle(getString(R.string.sync_miot_title_3)).showRightText("", null).hideReturnButton();
            mSummaryView.setVisibility(View.GONE);
            mSyncCompleteSummaryLayout.setVisibility(View.VISIBLE);
            mSyncCompleteSummaryTv.setText(getString(R.string.sync_miot_complete_summary, successCount));
            mAppBarLayout.setExpanded(true);
            mSwipeRefreshLayout.setEnabled(false);
            if (availableCount < 1) {
                mRefreshBtn.setVisibility(View.GONE);
            } else {
                mRefreshBtn.setVisibility(View.VISIBLE);
                mRefreshBtn.setText(R.string.common_retry_button);
            }
            mNextBtn.setText(R.string.sync_miot_complete_btn);
            // After finishSync the failed group is the only section, so it sits at index 0.
            deviceAdapter.expand(0, false);
        } else { // 刷新列表 “立即同步”
            mTitleBar.setTitle(getString(R.string.sync_miot_title_2)).hideReturnButton().showRightText(getString(R.string.common_help), this::openHelpPage);
            mSummaryView.setVisibility(View.VISIBLE);
            mSyncCompleteSummaryLayout.setVisibility(View.GONE);
            // Refresh is offered only when at least one device is offline.
            if (offlineCount > 0) {
                mRefreshBtn.setVisibility(View.VISIBLE);
            } else {
                mRefreshBtn.setVisibility(View.GONE);
            }
            mNextBtn.setVisibility(View.VISIBLE);
            // With nothing to sync, the next button only finishes the activity, and bottomState
            // records the ineligible case for analytics.
            if (availableCount > 0) {
                bottomState = STATE_SYNC_READY;
                mNextBtn.setText(R.string.sync_miot_start_btn);
            } else {
                bottomState = STATE_INELIGIBLE;
                mNextBtn.setText(R.string.sync_miot_complete_btn);
            }
            mSyncDeviceAvailableTv.setText(availableCount + "");
            mSyncDeviceTotalTv.setText(totalDeviceCount + "");
            if (offlineCount + unsupportedCount > 0) {
                // The unavailable group sits after the available group whenever that group exists.
                int index = availableCount > 0 ? 1 : 0;
                deviceAdapter.expand(index, false);
            }
        }
        deviceAdapter.notifyDataSetChanged();
    }

    private void openHelpPage(View v) {
        CommonWebActivity.start(this, "http://www1.router.example/act/20190403/desc.html");
    }

    /**
     * Clears what handleData rebuilds and puts the run state back to its starting values.
     */
    private void resetState() {
        sections.clear();
        onlineDevices.clear();
        availableCount = 0;
        offlineCount = 0;
        unsupportedCount = 0;
        unaffectedCount = 0;
        syncProgressIndex = 1;
        successCount = 0;
        syncDone = false;
        syncing = false;
    }

    // 同步过程中不允许返回
    @Override
    public void onBackPressed() {
        // After a finished sync, back is refused with a warning toast, so the complete button is
        // the way out. During a run, back is ignored without any message.
        if (syncDone) {
            UiHelper.showToastRes(R.string.toast_sync_miot_interrupt_warning);
        } else {
            if (!syncing) {
                super.onBackPressed();
            }
        }
    }

    /**
     * Dropping queued ticks stops the progress animation from touching views after the activity is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 移除发送给自己的消息
        messageHandler.removeMessages(MSG_PROGRESS_TICK);
    }

    /**
     * One handler for all three bound buttons, dispatching on the view id.
     */
    @OnClick({R.id.refresh_devices_btn, R.id.do_next_btn, R.id.sync_miot_complete_view_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.do_next_btn:
                switch (bottomState) {
                    case STATE_NONE:
                        AnalyticsUtils.trackEvent(this, "miot_none_click");
                        break;
                    case STATE_SYNC_READY:
                        AnalyticsUtils.trackEvent(this, "miot_sync_click");
                        break;
                    case STATE_INELIGIBLE:
                        AnalyticsUtils.trackEvent(this, "miot_Ineligible_click");
                        break;
                }
                // Once a run has finished, the next button completes with RESULT_OK whatever the
                // failures.
                if (syncDone) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    if (mNextBtn.getTag() != null && "back".equals(mNextBtn.getTag())) {
                        setResult(RESULT_CANCELED);
                        finish();
                    } else {
                        if (onlineDevices.isEmpty()) {
                            UiHelper.showToastRes(R.string.toast_no_device_can_sync);
                            setResult(RESULT_OK);
                            finish();
                            return;
                        }
                        // The first device is taken from the queue here, and each response
                        // callback takes the next, so every queued device is synced once. The new
                        // empty list collects this run's failures.
                        showLoading(true, onlineDevices.size());
                        updateProgress(1);
                        syncDevice(onlineDevices.poll(), false, new LinkedList<CoreResponseData.MIoTDeviceToken>());
                    }
                }
                break;
            case R.id.refresh_devices_btn:
                if (syncDone) { // 设备同步失败重试
                    // A retry empties the previous failure rows and drops failedHeader, so
                    // finishSync builds a new group with the new count. The adapter's failed group
                    // is collapsed before the loading screen appears.
                    if (!failedDevices.isEmpty()) {
                        failedItems.clearChildren();
                        failedHeader = null;
                        deviceAdapter.collapse(0);
                        showLoading(true, failedDevices.size());
                        updateProgress(1);
                        syncDevice(failedDevices.poll(), true, new LinkedList<CoreResponseData.MIoTDeviceToken>());
                    }
                } else {
                    if (mRefreshBtn.getTag() != null && "next".equals(mRefreshBtn.getTag())) {
                        new MLAlertDialog.MLAlertBuilder(this).setTitle(R.string.common_hint).setMessage(R.string.setting_wifi_reboot_not_local_access)
                                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        AnalyticsUtils.trackEvent(WiFiConfigSyncMIoTDevice.this, "lan_notallowed_click");
                                        // Saves the cached Wi-Fi settings without syncing any
                                        // devices, passing null in the third Wi-Fi slot.
                                        String bsd = (String) MemCache.getInstance().get("setting_wifi_bsd");
                                        saveWifiConfig(bsd, wifi24Info, wifi5Info, null, guestWifiInfo);
                                    }
                                })
                                .setNegativeButton(R.string.common_cancel, null).show();
                    } else {
                        // After one successful fetch, a refresh goes through the swipe layout so
                        // its spinner shows. Before that, the full loading screen is used.
                        if (dataLoaded) {
                            mSwipeRefreshLayout.setRefreshing(true);
                            refreshListener.onRefresh();
                        } else {
                            loadDevices(true);
                        }
                    }
                }
                break;
            case R.id.sync_miot_complete_view_btn:
                // Shows every device synced so far, across the first run and any retries.
                Intent intent = new Intent(this, SyncMIoTSuccessActivity.class);
                intent.putParcelableArrayListExtra(SyncMIoTSuccessActivity.EXTRA_SYNC_MIOT_SUCCESS_LIST, syncedDevices);
                startActivity(intent);
                break;
        }
    }

    /**
     * The dialog cannot be cancelled, so the user waits for the router. On success, the wait is
     * the router's wifi_restart_time capability in seconds (30 if absent), but anything over 15 s
     * is cut to 5 s or 10 s depending on whether a certain package is installed. For example, the
     * default 30 s becomes 5000 or 10000 ms. The activity then finishes with RESULT_CANCELED and
     * continue_save_wifi set to true.
     */
    private void saveWifiConfig(final String bsd, SystemResponseData.WifiInfo wifi24Info, SystemResponseData.WifiInfo wifi50info,
                                SystemResponseData.WifiInfo wifiInfo, SystemResponseData.WifiInfo guestWifiInfo) {
        final CombinedProgressDialog progressDialog = new CombinedProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.setting_plugin_fangke_save));
        progressDialog.show();
        RouterApi3.setAllWifi(RouterBridge.getInstance().getRouterInfo().routerPrivateId, bsd, wifi24Info, wifi50info, wifiInfo, guestWifiInfo,
                new ApiRequest.Callback2<BaseResponse>() {
                    @Override
                    public void onError(RouterError error) {
                        progressDialog.dismiss();
                        UiHelper.showToastRes(R.string.setting_wifi_save_fail);
                    }

                    @Override
                    public void onSuccess(BaseResponse result) {
                        long delay = TimeUnit.SECONDS.toMillis(RouterBridge.getInstance().getRouterInfo().getCapabilityValue("wifi_restart_time", 30));
                        if (delay > 15000) {
                            if (PackageUtils.isMiCloudInstalled(WiFiConfigSyncMIoTDevice.this)) {
                                delay = 5000L;
                            } else {
                                delay = 10000L;
                            }
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                UiHelper.showToastRes(R.string.setting_wifi_save_success);
                                progressDialog.dismiss();
                                Intent data = new Intent();
                                data.putExtra("continue_save_wifi", true);
                                setResult(RESULT_CANCELED, data);
                                finish();
                            }
                        }, delay);
                        // The backup copies are updated at once, before the delayed finish runs.
                        SettingBackupManager.getInstance().updateWifi(wifi24Info);
                        SettingBackupManager.getInstance().updateWifi(wifi50info);
                    }
                });
    }

    /**
     * Sends the config RPC to one device. Its response callback records the outcome, takes the
     * next device for this run (failedDevices on a retry, onlineDevices otherwise) and calls
     * syncDevice again, so devices are synced strictly one after another. The last response calls
     * finishSync with retryList, which gathers every failure of the run. UI updates from the
     * callback are posted to the title bar.
     */
    private void syncDevice(final CoreResponseData.MIoTDeviceToken device, final boolean retry,
                            final LinkedList<CoreResponseData.MIoTDeviceToken> retryList) {
        syncing = true;
        syncDone = false;
        rpcPayload = buildRpcPayload(device, false);
        MiioLocalAPI.async_rpc(device.ip, rpcPayload, Long.valueOf(device.did), device.r_token, new MiioLocalRpcResponse() {
            @Override
            public void onResponse(String response) {
                BackupLogger.logDebug("同步第" + syncProgressIndex + "个设备 " + device.name + " 结果是： " + response);
                try {
                    JSONObject jsonResult = new JSONObject(response);
                    // The next device is taken before the outcome is examined, so the success and
                    // failure paths share it. A null result means this was the run's last device.
                    CoreResponseData.MIoTDeviceToken nextDevice = retry ? failedDevices.poll() : onlineDevices.poll();
                    int code = jsonResult.optInt("code", -10);
                    if (code == 0) {
                        successCount++;
                        syncedDevices.add(device);
                        // A successful config is followed at once by a reboot RPC through the
                        // handler. Its result does not affect the counts.
                        Message msg = messageHandler.obtainMessage(MSG_SYNC_NEXT);
                        msg.obj = device;
                        messageHandler.sendMessageDelayed(msg, 0L);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("model", device.model);
                        AnalyticsUtils.trackEventWithMap(WiFiConfigSyncMIoTDevice.this, "miot_sync_success", map);
                        if (nextDevice != null) {
                            // The index advances before the post, so the posted update shows index
                            // - 1 devices done. Example: after the first of 4 devices, the index
                            // is 2, the text reads 1/4 and the percent is raised to at least 26.
                            syncProgressIndex++;
                            mTitleBar.post(() -> {
                                onSyncSucceeded();
                            });
                            syncDevice(nextDevice, retry, retryList);
                        } else {
                            finishSync(retryList);
                        }
                    } else {
                        retryList.add(device);
                        String errorMsg = jsonResult.optString("message");
                        BackupLogger.logError("同步第" + syncProgressIndex + "个设备 " + device.name + " 失败了，原因是： " + errorMsg);
                        // Codes without a case, including -10 for a missing code, keep the offline
                        // reason.
                        String failedReason = getString(R.string.common_offline);
                        switch (code) {
                            case -9:
                                failedReason = getString(R.string.sync_miot_failed_reason_unknow);
                                break;
                            case -5:
                                failedReason = getString(R.string.sync_miot_failed_reason_device);
                                break;
                            case -1:
                                failedReason = getString(R.string.sync_miot_failed_reason_no_permission);
                                break;
                            case -4:
                                failedReason = getString(R.string.sync_miot_failed_reason_api);
                                break;
                            case -3:
                                failedReason = getString(R.string.sync_miot_failed_reason_timeout);
                                break;
                            default:
                                break;
                        }
                        HashMap<String, String> map = new HashMap<>();
                        map.put("model", device.model);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("model", device.model);
                        jsonObject.put("sync_failed", failedReason);
                        map.put("sync_failed_desc", jsonObject.toString());
                        AnalyticsUtils.trackEventWithMap(WiFiConfigSyncMIoTDevice.this, "miot_sync_fail", map);
                        DeviceItem item = new DeviceItem(device.name, failedReason, 4);
                        if (failedItems == null) {
                            failedItems = new TipItem("");
                        }
                        failedItems.addSubItem(item);
                        if (nextDevice != null) {
                            syncProgressIndex++;
                            mTitleBar.post(() -> {
                                onSyncFailed();
                            });
                            syncDevice(nextDevice, retry, retryList);
                        } else {
                            finishSync(retryList);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    BackupLogger.logException("syncMIoT JSONException ", e);
                    retryList.add(device);
                    if (failedItems == null) {
                        failedItems = new TipItem("");
                    }
                    failedItems.addSubItem(new DeviceItem(device.name, getString(R.string.sync_miot_failed_reason_unknow), 4));
                    CoreResponseData.MIoTDeviceToken nextDevice = retry ? failedDevices.poll() : onlineDevices.poll();
                    if (nextDevice != null) {
                        syncProgressIndex++;
                        mTitleBar.post(() -> {
                            onSyncFailed();
                        });
                        syncDevice(nextDevice, retry, retryList);
                    } else {
                        finishSync(retryList);
                    }
                }
            }

            private void onSyncSucceeded() {
                updateProgress(syncProgressIndex);
                mLoadingPrimaryTv.setText(getString(R.string.sync_miot_progress_primary_tips, (syncProgressIndex - 1) + "/" + availableCount));
            }

            private void onSyncFailed() {
                updateProgress(syncProgressIndex);
                mLoadingPrimaryTv.setText(getString(R.string.sync_miot_progress_primary_tips, (syncProgressIndex - 1) + "/" + availableCount));
            }

            // Replaces all sections with a single failed-devices group, built only when no header
            // exists yet. Its children are refilled only when this run had failures. The final
            // view is shown 100 ms later through the title bar.
            private void finishSync(LinkedList<CoreResponseData.MIoTDeviceToken> failedList) {
                syncDone = true;
                syncing = false;
                sections.clear();
                int failedCount = failedList.size();
                if (failedHeader == null) {
                    failedHeader = new DeviceGroup(getString(R.string.sync_miot_failed_num, failedCount), failedCount, false);
                }
                if (failedCount > 0) {
                    failedHeader.clearChildren();
                    failedHeader.addSubItem(failedItems);
                }
                sections.add(failedHeader);
                mTitleBar.postDelayed(() -> {
                    showFinalResult(failedList);
                }, 100);
            }

            private void showFinalResult(LinkedList<CoreResponseData.MIoTDeviceToken> failedList) {
                mLoadingProgressTv.setText("100");
                showSyncResult(syncDone, failedList);
            }
        });
    }

    /**
     * retryRebootRpc true builds a reboot request with empty params. Otherwise it builds a config
     * request carrying band credentials, config_type "app", the GMT offset in seconds and the
     * time-zone id.
     */
    private String buildRpcPayload(CoreResponseData.MIoTDeviceToken device, boolean retryRebootRpc) {
        JSONObject json = new JSONObject();
        // The request id is the current time in whole seconds.
        int reqId = (int) (System.currentTimeMillis() / 1000);
        try {
            json.put("id", reqId);
            JSONObject params = new JSONObject();
            if (retryRebootRpc) {
                json.put("method", "miIO.reboot");
            } else {
                json.put("method", "miIO.config_router");
                // A "5G" type gets the 5G name and password, and any other non-empty type gets the
                // 2.4G ones. An empty type, or missing info for the chosen band, sends no
                // credentials.
                if (!TextUtils.isEmpty(device.xq_bssid_type)) {
                    if ("5G".equals(device.xq_bssid_type)) {
                        if (wifi5Info != null) {
                            params.put("passwd", wifi5Info.password);
                            params.put("ssid", wifi5Info.name);
                        }
                    } else {
                        if (wifi24Info != null) {
                            params.put("passwd", wifi24Info.password);
                            params.put("ssid", wifi24Info.name);
                        }
                    }
                }
                params.put("config_type", "app");
                params.put("gmt_offset", gmtOffsetSeconds);
                params.put("tz", timeZoneId);
            }
            json.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Fills the list with three fixed sample groups and expands the second. It replaces the
     * adapter and loads no devices.
     */
    private void showDemoData() {
        DeviceGroup availableSection = new DeviceGroup("需要同步的在线设备（4）", 4, false);
        DeviceGroup unavailableSection = new DeviceGroup("离线设备（4）", 4, true);
        DeviceGroup unaffectedSection = new DeviceGroup("无需同步的在线设备（2）", 2, true);

        TipItem availableItem = new TipItem("");
        DeviceItem item6 = new DeviceItem("扫地机器人", "在线");
        DeviceItem item7 = new DeviceItem("示例空气净化器（卧室）", "在线");
        DeviceItem item8 = new DeviceItem("示例空气净化器（客厅）", "在线");
        DeviceItem item9 = new DeviceItem("示例摄像头", "在线");
        availableItem.addSubItem(item6);
        availableItem.addSubItem(item7);
        availableItem.addSubItem(item8);
        availableItem.addSubItem(item9);

        TipItem unavailableItem = new TipItem("请将离线设备开机联网，等待约一分钟刷新重试");
        DeviceItem item1 = new DeviceItem("扫地机器人", "离线");
        DeviceItem item2 = new DeviceItem("示例空气净化器（卧室）", "离线");
        DeviceItem item3 = new DeviceItem("示例空气净化器（客厅）", "离线");
        DeviceItem item4 = new DeviceItem("示例摄像头", "离线");
        unavailableItem.addSubItem(item1);
        unavailableItem.addSubItem(item2);
        unavailableItem.addSubItem(item3);
        unavailableItem.addSubItem(item4);

        TipItem unaffectedItem = new TipItem("设备不支持5G");
        DeviceItem item10 = new DeviceItem("示例空气净化器（客厅）", "无需同步", true);
        DeviceItem item11 = new DeviceItem("示例摄像头）", "无需同步", false);
        unaffectedItem.addSubItem(item10);
        unaffectedItem.addSubItem(item11);

        availableSection.addSubItem(availableItem);
        unavailableSection.addSubItem(unavailableItem);
        unaffectedSection.addSubItem(unaffectedItem);

        sections.add(availableSection);
        sections.add(unavailableSection);
        sections.add(unaffectedSection);

        deviceAdapter = new SyncMiotAdapter(sections);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setAdapter(deviceAdapter);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        deviceAdapter.expand(1, false);
    }
}
