/*
 * Shows the devices on the router's guest network and offers to open paid guest sharing when it is
 * off. onCreate shows the cached client list and asks the router for the guest share settings,
 * which decide the guestWifiClosed flag. While the screen is resumed, a load runs at once and a
 * timer reloads about every 15 s. Pull-to-refresh also reloads. Each result passes through
 * showClientList into the adapter, then updateEmptyView picks the empty panel or the device panel
 * from the adapter's contents and that flag. Either open button shows a terms dialog whose confirm
 * sends changed share settings back to the router.
 */
package com.xiaomi.router.client;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.device.ClientMessageList;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.module.guestwifi.GuestWiFiConstants;

import java.util.concurrent.TimeUnit;

public class GuestGroupActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.guest_group_empty)
    LinearLayout mEmptyView;
    @BindView(R.id.guest_group_empty_text)
    TextView mEmptyText;
    @BindView(R.id.guest_group_empty_tip)
    LinearLayout mEmptyTip;
    @BindView(R.id.guest_group_empty_open_button)
    TextView mEmptyOpenButton;
    @BindView(R.id.guest_group_device)
    LinearLayout mDeviceView;
    @BindView(R.id.guest_group_device_open)
    LinearLayout mDeviceOpen;
    @BindView(R.id.guest_group_device_swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.guest_group_device_recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Holds the latest share-info or share-switch request so onDestroy can cancel it; each new
     * share request replaces it.
     */
    private ApiRequest apiRequest;

    /**
     * Filled by a successful share-info fetch; enableGuestWifi edits this same object and sends it
     * back.
     */
    private CoreResponseData.GuestWiFiInfo guestWifiInfo;

    /**
     * True only after the share info matches neither accepted paid setup. It stays false until
     * then, so the open prompts are hidden while the fetch is pending, skipped or failed.
     */
    private boolean guestWifiClosed;
    /**
     * Given bounds once in onCreate, because setCompoundDrawables draws a drawable at its existing
     * bounds.
     */
    private Drawable emptyIcon;

    private ClientListAdapter deviceAdapter;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * 15 s, i.e. 15000 ms.
     */
    private static final long REFRESH_INTERVAL = TimeUnit.SECONDS.toMillis(15L);
    /**
     * elapsedRealtime at the start of the latest load from any trigger: resume, pull or timer
     * tick.
     */
    private long lastRefreshTime;
    private CountDownTimer refreshTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_guest_group_activity);
        // Must come before any use of the bound view fields below.
        ButterKnife.bind(this);

        mTitleBar.setTitle(getString(R.string.client_guest_device)).showReturnButton();

        // Pull-to-refresh passes true as DeviceApi's refresh argument, while resume and timer
        // loads pass false.
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadClientList(true);
            }
        };
        mSwipeRefreshLayout.setOnRefreshListener(refreshListener);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_textcolor_5);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        emptyIcon = getResources().getDrawable(R.drawable.device_list_empty);
        emptyIcon.setBounds(0, 0, emptyIcon.getIntrinsicWidth(), emptyIcon.getIntrinsicHeight());

        // The cached list may be null; showClientList then skips the adapter and only sets the
        // empty-state panels.
        showClientList(DeviceApi.getCachedClientList());

        fetchGuestWifiInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The load stamps lastRefreshTime, so a timer tick that comes straight after it is skipped
        // by the half-interval check.
        loadClientList(false);
        startRefreshTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopRefreshTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops a pending share request from calling back into this finished screen.
        if (apiRequest != null) {
            apiRequest.cancel();
            apiRequest = null;
        }
    }

    @OnClick({R.id.guest_group_empty_open_button, R.id.guest_group_device_open_button})
    public void onViewClicked(View view) {
        // Both buttons open the same terms dialog. It cannot be dismissed outside its buttons;
        // only confirming calls enableGuestWifi.
        switch (view.getId()) {
            case R.id.guest_group_empty_open_button:
                new MLAlertDialog.MLAlertBuilder(this)
                        .setMessageRes(R.string.statement_and_terms)
                        .setTitleRes(R.string.statement_and_terms_guest_wifi)
                        .setNegativeButton(R.string.common_cancel, (dialog, which) -> dialog.cancel())
                        .setPositiveButton(R.string.sure_and_open, (dialog, which) -> enableGuestWifi())
                        .setCancelable(false)
                        .create()
                        .show();
                break;
            case R.id.guest_group_device_open_button:
                new MLAlertDialog.MLAlertBuilder(this)
                        .setMessageRes(R.string.statement_and_terms)
                        .setTitleRes(R.string.statement_and_terms_guest_wifi)
                        .setNegativeButton(R.string.common_cancel, (dialog, which) -> dialog.cancel())
                        .setPositiveButton(R.string.sure_and_open, (dialog, which) -> enableGuestWifi())
                        .setCancelable(false)
                        .create()
                        .show();
                break;
        }
    }

    private void fetchGuestWifiInfo() {
        // In relay mode, or without pay support, nothing is fetched, so guestWifiClosed stays
        // false and no open prompt appears.
        if (RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode()
                || !GuestWiFiConstants.isWxPaySupported()) {
            return;
        }

        apiRequest = RouterApi.getGuestWifiShareInfo(RouterBridge.getInstance().getRouterInfo().routerPrivateId,
                new ApiRequest.Callback2<CoreResponseData.GuestWiFiInfoResult>() {
                    @Override
                    public void onSuccess(CoreResponseData.GuestWiFiInfoResult response) {
                        guestWifiInfo = response.info;
                        // A shared business network with a valid Dianping config needs no further check
                        boolean useWechatPay = guestWifiInfo.isEnabled()
                                && guestWifiInfo.isShared()
                                && "business".equals(guestWifiInfo.getType());
                        // A business network counts as open only when the "dianping" business
                        // config exists and is valid.
                        if (useWechatPay) {
                            CoreResponseData.GuestWiFiBusinessConfig dianpingConfig = guestWifiInfo.getBusinessConfig("dianping");
                            useWechatPay = dianpingConfig != null && dianpingConfig.isValid();
                        }
                        // Otherwise the network counts as open when it is an enabled, shared
                        // "user" network whose SNS list contains the pay entry.
                        if (!useWechatPay) {
                            useWechatPay = guestWifiInfo.isEnabled()
                                    && guestWifiInfo.isShared()
                                    && "user".equals(guestWifiInfo.getType())
                                    && guestWifiInfo.snsContainWechatPay();
                            // Example: enabled and shared with type "user" but no pay SNS entry
                            // fails both checks, so the flag becomes true and the open prompts
                            // appear.
                            guestWifiClosed = !useWechatPay;
                            // Redrawn only when closed; the open case draws the same view as the
                            // default false flag.
                            if (guestWifiClosed) {
                                updateEmptyView();
                            }
                        }
                    }

                    // Failure is ignored, so the screen behaves as if guest sharing were open.
                    @Override
                    public void onFailure(RouterError e) {
                    }
                });
    }

    private void enableGuestWifi() {
        // Non-cancelable, so the user waits until the request's callback dismisses it.
        final CombinedProgressDialog progressDialog = new CombinedProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setProgressMessage(getString(R.string.common_waiting));
        progressDialog.show();

        // Sets exactly the "user" type, enabled and shared flags and pay SNS entry that
        // fetchGuestWifiInfo counts as open, so the local state matches the router after success.
        guestWifiInfo.setEnabled(true);
        guestWifiInfo.setShared(true);
        guestWifiInfo.setType("user");

        guestWifiInfo.addSns("wifirent_wechat_pay");

        apiRequest = RouterApi.setWifiShareSwitch(RouterBridge.getInstance().getRouterInfo().routerPrivateId,
                guestWifiInfo,
                new ApiRequest.Callback2<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        progressDialog.dismiss();
                        // Clearing the flag hides the tip, open button and device-list open row.
                        guestWifiClosed = false;
                        updateEmptyView();
                    }

                    @Override
                    public void onFailure(RouterError e) {
                        progressDialog.dismiss();
                        // The edited guestWifiInfo keeps its new values, so a retry sends them
                        // again.
                        UiHelper.showErrorToast(e);
                    }
                });
    }

    private void startRefreshTimer() {
        // Cancels any earlier timer so repeated resumes never leave two timers running.
        stopRefreshTimer();
        // Integer.MAX_VALUE ms is about 24.8 days, so in practice the timer ticks until onPause
        // cancels it and onFinish never matters.
        refreshTimer = new CountDownTimer(Integer.MAX_VALUE, REFRESH_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isActivityDestroyed()) {
                    return;
                }

                // Skip the tick if a load started less than half an interval ago
                long interval = SystemClock.elapsedRealtime() - lastRefreshTime;
                // With a 15000 ms interval the limit is 7500 ms: a tick 3000 ms after a
                // pull-to-refresh is skipped, one 15000 ms after a load runs.
                if (interval >= REFRESH_INTERVAL / 2) {
                    // When offline the tick does nothing and leaves lastRefreshTime unchanged, so
                    // the next tick tries again.
                    if (NetworkUtils.isNetworkConnected(GuestGroupActivity.this)) {
                        loadClientList(false);
                    }
                }
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    private void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    private void loadClientList(boolean refresh) {
        // Stamped when the request starts, not when it answers, so the timer's skip check counts
        // loads still in flight.
        lastRefreshTime = SystemClock.elapsedRealtime();
        DeviceApi.getDeviceList(
                getResources().getConfiguration().locale.toString(),
                new ApiRequest.Callback2<ClientMessageList>() {
                    @Override
                    public void onSuccess(ClientMessageList result) {
                        // The callback can arrive after the activity is destroyed, when its views
                        // must not be touched.
                        if (isActivityDestroyed()) {
                            return;
                        }

                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                        showClientList(result);
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        if (isActivityDestroyed()) {
                            return;
                        }

                        // On failure only the spinner stops; the list already shown stays.
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                },
                refresh);
    }

    private void showClientList(ClientMessageList result) {
        if (result != null) {
            // The adapter is created on the first non-null result and filled before it is
            // attached. Its change listener keeps the empty view in sync with later edits.
            if (deviceAdapter == null) {
                deviceAdapter = new ClientListAdapter(this, null, false);
                deviceAdapter.setDataChangeListener(new ClientListAdapter.DataChangeListener() {
                    @Override
                    public void onDataChanged() {
                        updateEmptyView();
                    }
                });

                bindClientList(result);
                mRecyclerView.setAdapter(deviceAdapter);
            } else {
                bindClientList(result);
                deviceAdapter.notifyDataSetChanged();
            }
        }
        // Runs even for a null result, so the empty-state panel is set from whatever the adapter
        // holds.
        updateEmptyView();
    }

    private void bindClientList(ClientMessageList result) {
        // The phone's own MAC address goes to the filtering helper, which fills the adapter from
        // the result.
        ClientDeviceUtils.buildFilteredDeviceViews(WifiUtil.getMacAddress(this), result, deviceAdapter, true);
    }

    private void updateEmptyView() {
        // No adapter yet, or an adapter without normal items, counts as empty.
        boolean isEmpty = deviceAdapter == null || !deviceAdapter.hasNormalItems();
        if (isEmpty) {
            mEmptyView.setVisibility(View.VISIBLE);
            mDeviceView.setVisibility(View.GONE);
            // Closed sharing shows the tip, the open button and the second prompt with no icon;
            // open sharing shows the first prompt under the empty icon.
            mEmptyTip.setVisibility(guestWifiClosed ? View.VISIBLE : View.GONE);
            mEmptyOpenButton.setVisibility(guestWifiClosed ? View.VISIBLE : View.GONE);
            mEmptyText.setCompoundDrawables(null, guestWifiClosed ? null : emptyIcon, null, null);
            mEmptyText.setText(guestWifiClosed ? R.string.client_guest_prompt_2 : R.string.client_guest_prompt_1);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mDeviceView.setVisibility(View.VISIBLE);
            // With devices listed, the open row appears only while guest sharing is closed.
            mDeviceOpen.setVisibility(guestWifiClosed ? View.VISIBLE : View.GONE);
        }
    }
}
