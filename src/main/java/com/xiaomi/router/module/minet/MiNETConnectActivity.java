/*
 * Drives the screen that opens a MiNET session on the router, lists devices found while scanning,
 * and shows adding, success or failure as the router reports its state. onCreate binds the views
 * and calls startAddFlow, which reads the router's current state once through pollCurrState.
 * Depending on that state it starts a scan, enters the connect phase, shows success or closes.
 * Both phases are run by ConnectHandler messages: a poll message triggers pollState, whose
 * response schedules the next poll, while separate timeout and progress messages limit each phase
 * to two minutes. The polling flag gates every handler message, so clearing it stops the loop, and
 * startTimeMillis marks when the current phase began.
 */
package com.xiaomi.router.module.minet;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.ToolResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi2;
import com.xiaomi.router.common.util.TimeUtils;
import com.xiaomi.router.common.widget.activity.CommonWebActivity;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Scans for MiNET devices and adds the chosen one to the router.
 */
public class MiNETConnectActivity extends BaseActivity {

    public static final String EXTRA_DEV_MAC = "mn_dev_mac";
    public static final String EXTRA_FROM_PUSH = "is_from_push";

    /**
     * What codes for ConnectHandler: MSG_POLL_STATE runs one pollState, MSG_TIMEOUT ends a scan
     * phase, MSG_PROGRESS_TICK redraws the progress bar and MSG_OPEN_TIMEOUT ends a connect phase.
     */
    private static final int MSG_POLL_STATE = 200;
    private static final int MSG_TIMEOUT = 201;
    private static final int MSG_PROGRESS_TICK = 202;
    private static final int MSG_OPEN_TIMEOUT = 203;

    /**
     * Used only as both the plural quantity and the format argument of the waiting tip text in
     * onCreate.
     */
    private static final int MAX_RETRY_COUNT = 2;
    /**
     * Minutes after startTimeMillis beyond which ConnectHandler finishes the activity on its next
     * message.
     */
    private static final int TIMEOUT_CHECK_LIMIT = 10;
    /**
     * Delay before the next state poll, counted from when the previous poll's response arrives
     * rather than at a fixed rate.
     */
    private static final long POLL_INTERVAL_MS = 3000L;
    /**
     * With TIMEOUT_MS at 120000 ms, this gives the bar about 600 updates per phase, each adding
     * roughly 0.17 percent.
     */
    private static final long PROGRESS_INTERVAL_MS = 200L;

    /**
     * Values of addStatus. Its initial 0 matches none of them, so the first updateStatus call
     * always redraws.
     */
    private static final int STATE_ADDING = 1;
    private static final int STATE_SUCCESS = 2;
    private static final int STATE_FAILED = 3;

    /**
     * Length of both the scan phase (MSG_TIMEOUT) and the connect phase (MSG_OPEN_TIMEOUT): 2
     * minutes, or 120000 ms.
     */
    private static final long TIMEOUT_MS = TimeUnit.MINUTES.toMillis(2);

    /**
     * The bound fields are filled by the generated ViewBinder when ButterKnife.bind runs in
     * onCreate, and are null before that.
     */
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.minet_scan_layout)
    RelativeLayout mScanView;

    @BindView(R.id.minet_scan_device_list_view)
    ListView mDeviceLv;

    @BindView(R.id.minet_limit_time_progress)
    ProgressBar mProgress;
    @BindView(R.id.minet_limit_time_tip)
    TextView mTimeoutTip;
    @BindView(R.id.minet_scan_help_tv)
    TextView mScanHelpTv;
    @BindView(R.id.minet_scan_timeout_layout)
    RelativeLayout mScanTimeoutLayout;
    @BindView(R.id.minet_connect_timeout_help_tv)
    TextView mTimeoutHelpTv;
    @BindView(R.id.minet_connect_retry_tv)
    TextView mRetryTv;

    @BindView(R.id.minet_add_layout)
    View mAddLayout;
    @BindView(R.id.add_title_bar)
    TitleBar mAddTitleBar;
    @BindView(R.id.minet_add_loading_layout)
    MiNETAddLoadingView mMiNETAddLoadingView;
    @BindView(R.id.minet_add_status_tv)
    TextView mStatusTv;
    @BindView(R.id.minet_add_help_tv)
    TextView mHelpTv;
    @BindView(R.id.minet_add_opt_tv)
    TextView mOptTv;

    /**
     * Modal spinner shown by startAddFlow and dismissed when the first current-state response
     * arrives, or by the mock runnable.
     */
    private CombinedProgressDialog loadingDialog;
    /**
     * Each request is kept so that a newer call of the same kind, or onDestroy, can cancel the one
     * still in flight.
     */
    private ApiRequest stateRequest;
    private ApiRequest deviceListRequest;
    private ApiRequest pollStateRequest;
    /**
     * Last STATE_* value drawn by updateStatus; onOptClick uses it to choose what the option
     * button does.
     */
    private int addStatus;
    /**
     * MAC of the device picked from the list, reused when the option button retries after a
     * failure. It stays null when the connect phase was entered without a pick.
     */
    private String devMac;
    /**
     * Set by a successful pollCurrState. cancelTask tells the router to stop only once this is
     * non-null.
     */
    private ToolResponseData.MiNETCurrStateInfo currStateInfo;

    /**
     * Gate for ConnectHandler: while false, every message is dropped and the device-list response
     * is ignored.
     */
    private boolean polling = false;
    private MinetDeviceAdapter deviceAdapter;
    /**
     * Backing list for deviceAdapter; the item click listener indexes into it by list position.
     */
    private List<ToolResponseData.MiNETDeviceInfo> deviceList;

    private String pendingStatus;
    /**
     * Start of the current scan or connect phase, used as the base for the progress percentage and
     * the ten-minute finish check.
     */
    private long startTimeMillis = 0;
    private boolean openRequested;
    /**
     * Previous curr_state seen by pollState, used to spot the first poll that reports
     * STATE_CONNECTING.
     */
    private String lastState;

    /**
     * Created together with the activity and holds it only weakly.
     */
    private ConnectHandler handler = new ConnectHandler(this);
    // Simulates the flow with fake data instead of calling the router.
    private boolean mockMode = false;

    /**
     * Bound to the retry text in the timeout panel; it restarts the whole flow from the state
     * query.
     */
    @OnClick(R.id.minet_connect_retry_tv)
    void onFailedRetry() {
        startAddFlow();
    }

    @OnClick(R.id.minet_add_help_tv)
    public void onHelpClick() {
        CommonWebActivity.start(this, "http://www.router-help.example/act/20171222/help2.html");
    }

    /**
     * The action depends on addStatus: cancel while adding, finish on success, retry on failure.
     */
    @OnClick(R.id.minet_add_opt_tv)
    public void onOptClick() {
        handleOptAction(addStatus);
    }

    /**
     * Shows exactly one of the scan list and the timeout panel; passing any other view hides both.
     * The add layout is left unchanged.
     */
    private void showScanPanel(View view) {
        mScanView.setVisibility(view == mScanView ? View.VISIBLE : View.GONE);
        mScanTimeoutLayout.setVisibility(view == mScanTimeoutLayout ? View.VISIBLE : View.GONE);
    }

    /**
     * Resets the screen to only the loading dialog, then picks the first panel from the cached
     * MiNET status when it is present, fetching it otherwise.
     */
    private void startAddFlow() {
        mAddLayout.setVisibility(View.GONE);
        mScanView.setVisibility(View.GONE);
        mScanTimeoutLayout.setVisibility(View.GONE);
        loadingDialog.show();
        ToolResponseData.MiNETStatusInfo info = MinetStatusManager.getInstance().getStatusInfo();
        if (info != null) {
            // Express mode skips the device list and goes straight to the connect phase.
            if (info.isExpress()) {
                startConnecting();
            } else {
                showScanPanel(mScanView);
            }
        } else {
            // On error only a toast is shown; the pollCurrState call below still runs and can move
            // the screen on.
            MinetStatusManager.getInstance().fetchStatus(new ApiRequest.Callback2<ToolResponseData.MiNETStatusResponse>() {
                @Override
                public void onSuccess(ToolResponseData.MiNETStatusResponse response) {
                    if (isActivityDestroyed()) {
                        return;
                    }
                    if (response.data.isExpress()) {
                        startConnecting();
                    } else {
                        showScanPanel(mScanView);
                    }
                }

                @Override
                public void onError(RouterError error) {
                    Toast.makeText(MiNETConnectActivity.this, R.string.common_failed, Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Clearing polling makes ConnectHandler drop any queued message until startScanTimers or
        // startConnecting sets it again from the state response.
        polling = false;
        pollCurrState();
    }

    /**
     * Reads the router's state once to decide where the flow starts. Unlike pollState, it is not
     * driven by the handler.
     */
    private void pollCurrState() {
        // Mock path: after 5 s it shows the scan list and arms the same three messages as
        // startScanTimers.
        if (mockMode) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showScanPanel(mScanView);
                    loadingDialog.dismiss();
                    startScanTimers();
                    handler.sendEmptyMessageDelayed(MSG_POLL_STATE, 0);
                    handler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_MS);
                    handler.sendEmptyMessageDelayed(MSG_PROGRESS_TICK, PROGRESS_INTERVAL_MS);
                }
            }, 5000L);
            return;
        }

        // Cancel any earlier query so that only the latest response can change the screen.
        if (stateRequest != null) {
            stateRequest.cancel();
            stateRequest = null;
        }
        stateRequest = RouterApi2.getMiNetCurrState(new ApiRequest.Callback2<ToolResponseData.MiNETCurrStateResponse>() {
            @Override
            public void onSuccess(ToolResponseData.MiNETCurrStateResponse response) {
                loadingDialog.dismiss();
                currStateInfo = response.data;

                switch (currStateInfo.curr_state) {
                    // An idle router has no session. A launch from a push has nothing left to do;
                    // otherwise the router is asked to open scanning (ctrl state 1), and scanning
                    // starts on success.
                    case "STATE_IDLE":
                        if (getIntent().getBooleanExtra(EXTRA_FROM_PUSH, false)) {
                            Toast.makeText(MiNETConnectActivity.this, R.string.minet_finished, Toast.LENGTH_SHORT).show();
                            MiNETConnectActivity.this.finish();
                        } else {
                            RouterApi2.setMiNetCtrlState(1, new ApiRequest.Callback2<BaseResponse>() {
                                @Override
                                public void onSuccess(BaseResponse response) {
                                    if (MiNETConnectActivity.this.isActivityDestroyed() || isFinishing()) {
                                        return;
                                    }
                                    restartScan();
                                    openRequested = true;
                                }

                                @Override
                                public void onError(RouterError error) {
                                    if (MiNETConnectActivity.this.isActivityDestroyed() || isFinishing()) {
                                        return;
                                    }
                                    // A failure to open reuses the timeout panel with a different
                                    // message, so its retry button restarts the flow.
                                    mRetryTv.setText(R.string.minet_connect_open_fail);
                                    showScanPanel(mScanTimeoutLayout);
                                }
                            });
                        }
                        break;
                    case "STATE_SCANNING":
                        // Express mode goes straight to connecting through startAddFlow, so scan
                        // timers are started unless the flow is known to be express; if it turns
                        // out to be express later, startConnecting clears them.
                        ToolResponseData.MiNETStatusInfo statusInfo = MinetStatusManager.getInstance().getStatusInfo();
                        if (statusInfo == null || !statusInfo.isExpress()) {
                            restartScan();
                        }
                        break;
                    // The remaining cases match the same states in pollState. Any other state
                    // string leaves the screen unchanged, with only the dialog dismissed.
                    case "STATE_CONNECTING":
                        startConnecting();
                        break;
                    case "STATE_DONE":
                        showSuccess();
                        break;
                    case "STATE_ERROR":
                        Toast.makeText(MiNETConnectActivity.this, R.string.minet_connect_error, Toast.LENGTH_SHORT).show();
                        MiNETConnectActivity.this.finish();
                        break;
                }
            }

            @Override
            public void onError(RouterError error) {
                if (MiNETConnectActivity.this.isActivityDestroyed() || isFinishing()) {
                    return;
                }
                // Retries every 500 ms through the view's queue, not the handler, so neither
                // polling nor removeCallbacksAndMessages stops it; only a destroyed or finishing
                // activity does.
                mScanView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pollCurrState();
                    }
                }, 500L);
            }
        });
    }

    /**
     * Tells the router to stop (ctrl state 2) without waiting for a reply. Skipped when the state
     * was never read.
     */
    private void cancelTask() {
        if (currStateInfo != null) {
            RouterApi2.setMiNetCtrlState(2, null);
        }
    }

    /**
     * One step of the poll loop, started by MSG_POLL_STATE. The next step is scheduled only from
     * this response, so at most one query is pending.
     */
    private void pollState() {
        if (pollStateRequest != null) {
            pollStateRequest.cancel();
            pollStateRequest = null;
        }
        pollStateRequest = RouterApi2.getMiNetCurrState(new ApiRequest.Callback2<ToolResponseData.MiNETCurrStateResponse>() {
            @Override
            public void onSuccess(ToolResponseData.MiNETCurrStateResponse response) {
                ToolResponseData.MiNETCurrStateInfo info = response.data;
                // Computed before lastState is overwritten, so it reflects the previous poll.
                boolean wasConnecting = "STATE_CONNECTING".equals(lastState);
                lastState = info.curr_state;
                switch (info.curr_state) {
                    // dev_state 3 shows success, 2 the failure screen and 1 the timeout panel. Any
                    // other value ends the loop with no screen change, because nothing reschedules
                    // a poll.
                    case "STATE_IDLE":
                        if (info.dev_state == 3) {
                            showSuccess();
                        } else if (info.dev_state == 2) {
                            showFailed();
                        } else if (info.dev_state == 1) {
                            showTimeoutLayout();
                        }
                        break;
                    // Still scanning: schedule the next poll in 3000 ms and refresh the device
                    // list meanwhile.
                    case "STATE_SCANNING":
                        handler.sendEmptyMessageDelayed(MSG_POLL_STATE, POLL_INTERVAL_MS);
                        loadDeviceList();
                        break;
                    case "STATE_CONNECTING":
                        // The first connecting poll resets startTimeMillis and arms
                        // MSG_OPEN_TIMEOUT through startConnecting, so that timeout counts from
                        // the start of the connect phase.
                        if (wasConnecting) {
                            handler.sendEmptyMessageDelayed(MSG_POLL_STATE, POLL_INTERVAL_MS);
                        } else {
                            startConnecting();
                        }
                        break;
                    case "STATE_DONE":
                        showSuccess();
                        break;
                    case "STATE_ERROR":
                        Toast.makeText(MiNETConnectActivity.this, R.string.minet_connect_error, Toast.LENGTH_SHORT).show();
                        MiNETConnectActivity.this.finish();
                        break;
                }
            }

            @Override
            public void onError(RouterError error) {
                // An error keeps the loop alive only while polling is set; once it is cleared, the
                // loop ends here.
                if (polling) {
                    handler.sendEmptyMessageDelayed(MSG_POLL_STATE, POLL_INTERVAL_MS);
                }
            }
        });

    }

    /**
     * Starts a fresh scan phase by delegating to startScanTimers.
     */
    private void restartScan() {
        startScanTimers();
    }

    private void startScanTimers() {
        // Removing every pending message first keeps only one set of timers running; a scan
        // restart discards any connect timeout and earlier ticks.
        handler.removeCallbacksAndMessages(null);
        startTimeMillis = System.currentTimeMillis();
        mProgress.setProgress(0);
        polling = true;
        // The first poll runs at once, the scan timeout fires 120000 ms later, and ticks follow
        // every 200 ms.
        handler.sendEmptyMessageDelayed(MSG_POLL_STATE, 0);
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_MS);
        handler.sendEmptyMessageDelayed(MSG_PROGRESS_TICK, PROGRESS_INTERVAL_MS);
    }

    /**
     * Stops the poll loop and shows only the timeout panel. Messages still queued are then dropped
     * by the polling check.
     */
    private void showTimeoutLayout() {
        polling = false;
        mAddLayout.setVisibility(View.GONE);
        mScanView.setVisibility(View.GONE);
        mScanTimeoutLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Called from a list tap or a retry. It shows the adding screen and asks the router to grant
     * the device (value 1) without awaiting a reply; progress arrives through polling.
     */
    private void startAddDevice(String mac) {
        this.devMac = mac;
        updateStatus(STATE_ADDING);
        mAddLayout.setVisibility(View.VISIBLE);

        if (mockMode) {
            mOptTv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateStatus(STATE_FAILED);
                }
            }, 5000L);
            return;
        }

        // A retry after the connect phase has no MAC, so only the screen is updated.
        if (mac != null) {
            RouterApi2.grantMiNetDevice(devMac, 1, null);
        }
    }

    /**
     * Enters the connect phase. It works like startScanTimers but arms MSG_OPEN_TIMEOUT instead of
     * the scan timeout and sends no progress ticks.
     */
    private void startConnecting() {
        handler.removeCallbacksAndMessages(null);
        startTimeMillis = System.currentTimeMillis();
        polling = true;
        handler.sendEmptyMessageDelayed(MSG_POLL_STATE, 0);
        handler.sendEmptyMessageDelayed(MSG_OPEN_TIMEOUT, TIMEOUT_MS);
        mAddLayout.setVisibility(View.VISIBLE);
        updateStatus(STATE_ADDING);
    }

    /**
     * Leaves polling and pending messages alone; callers that must stop the loop do so themselves.
     */
    private void showFailed() {
        mAddLayout.setVisibility(View.VISIBLE);
        updateStatus(STATE_FAILED);
    }

    /**
     * Clears every pending message so a later timeout cannot replace the success screen.
     */
    private void showSuccess() {
        polling = false;
        handler.removeCallbacksAndMessages(null);
        mAddLayout.setVisibility(View.VISIBLE);
        updateStatus(STATE_SUCCESS);
    }

    /**
     * Refreshes the list shown during scanning. Errors are ignored because the next poll calls
     * this again.
     */
    private void loadDeviceList() {
        // The mock path appends one made-up device per call and schedules its own extra poll.
        if (mockMode) {
            if (deviceList == null) {
                deviceList = new ArrayList<ToolResponseData.MiNETDeviceInfo>();
            }
            ToolResponseData.MiNETDeviceInfo info = new ToolResponseData.MiNETDeviceInfo();
            deviceList.add(info);
            info.dev_name = "示例空调 " + deviceList.size();
            info.mac = "203.0.113.11";
            info.minet_id = 1;
            deviceAdapter.setDevices(deviceList);
            handler.sendEmptyMessageDelayed(MSG_POLL_STATE, POLL_INTERVAL_MS);
            return;
        }

        if (deviceListRequest != null) {
            deviceListRequest.cancel();
            deviceListRequest = null;
        }
        deviceListRequest = RouterApi2.getMiNetDeviceList(new ApiRequest.Callback2<ToolResponseData.MiNETDeviceListResponse>() {
            @Override
            public void onSuccess(ToolResponseData.MiNETDeviceListResponse response) {
                // A response that arrives after polling stopped, such as after the scan timeout,
                // is discarded so the list stays as it was.
                if (!polling) {
                    return;
                }

                if (deviceList == null) {
                    deviceList = new ArrayList<ToolResponseData.MiNETDeviceInfo>();
                }
                // Contents are replaced rather than appended, in whatever order the response map's
                // values() returns.
                deviceList.clear();
                deviceList.addAll(response.data.values());
                deviceAdapter.setDevices(deviceList);

            }

            @Override
            public void onError(RouterError error) {

            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minet_connect_layout);
        ButterKnife.bind(this);
        mTitleBar.setTitle(getString(R.string.main_add_minet)).showReturnButton();
        mAddTitleBar.showReturnButton().clearBackground();

        mTimeoutTip.setText(getResources().getQuantityString(R.plurals.minet_connect_waiting_tip, MAX_RETRY_COUNT, MAX_RETRY_COUNT));

        loadingDialog = CombinedProgressDialog.createDialog(this, "", getResources().getString(R.string.minet_connect_opening), true, false);

        // The adapter starts empty; loadDeviceList hands it deviceList later.
        deviceAdapter = new MinetDeviceAdapter(this, null);
        mDeviceLv.setAdapter(deviceAdapter);
        mDeviceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes deviceList, the list last handed to the adapter. Taps made
                // before the first list load do nothing.
                if (deviceList != null) {
                    startAddDevice(deviceList.get(i).mac);
                }
            }
        });
        // A view may have only one parent, so the help text is removed from the scan layout before
        // becoming the list footer. As a footer it scrolls after the devices.
        mScanView.removeView(mScanHelpTv);
        mDeviceLv.addFooterView(mScanHelpTv);
        mScanHelpTv.setVisibility(View.VISIBLE);

        String str1 = getResources().getString(R.string.minet_connect_failed_help_1),
                str2 = getResources().getString(R.string.minet_connect_failed_help_2);
        // Only str2 is clickable: the span runs from str1.length() to the combined length. With a
        // 10-character str1 and a 6-character str2, it covers indexes 10 to 16.
        SpannableString ss = new SpannableString(str1 + str2);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                CommonWebActivity.start(MiNETConnectActivity.this, "http://www.router-help.example/act/20171222/help2.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Colours the link part and drops the default underline.
                ds.setColor(getResources().getColor(R.color.common_textcolor_5));
                ds.setUnderlineText(false);
            }
        }, (str1).length(), (str1 + str2).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mScanHelpTv.setText(ss);
        // LinkMovementMethod passes taps to the ClickableSpan, and the transparent highlight hides
        // the tap background.
        mScanHelpTv.setMovementMethod(LinkMovementMethod.getInstance());
        mScanHelpTv.setHighlightColor(Color.TRANSPARENT);

        // The same spannable text also goes into the timeout panel's help view.
        mTimeoutHelpTv.setText(ss);
        mTimeoutHelpTv.setMovementMethod(LinkMovementMethod.getInstance());
        mTimeoutHelpTv.setHighlightColor(Color.TRANSPARENT);

        startAddFlow();
    }

    /**
     * action is addStatus; the value 0, held before any update, does nothing.
     */
    private void handleOptAction(int action) {
        switch (action) {
            case STATE_ADDING:
                mAddLayout.setVisibility(View.GONE);
                finish();
                break;
            case STATE_SUCCESS:
                setResult(RESULT_OK);
                finish();
                break;
            case STATE_FAILED:
                // Retry restarts the state query and, when a device was picked, grants it again;
                // startAddDevice redraws the adding state.
                startAddFlow();
                startAddDevice(devMac);
                break;
        }
    }

    private void updateStatus(int status) {
        // Repeated status values are ignored, so callers may report the same state on every poll.
        if (addStatus == status) {
            return;
        }
        addStatus = status;
        switch (status) {
            case STATE_ADDING:
                mStatusTv.setText(R.string.minet_add_status_ing);
                mMiNETAddLoadingView.showLoading();
                mOptTv.setTextColor(getResources().getColor(R.color.common_btn_big_white_fill_text_color));
                mOptTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_button));
                mOptTv.setText(R.string.common_cancel);
                mHelpTv.setVisibility(View.GONE);
                break;

            // Success changes only the text and icon, keeping the button colours and help
            // visibility set by the previous state.
            case STATE_SUCCESS:
                mStatusTv.setText(R.string.minet_add_status_success);
                mMiNETAddLoadingView.showFinished();
                mOptTv.setText(R.string.common_finish);
                break;
            case STATE_FAILED:
                mStatusTv.setText(R.string.minet_add_status_fail);
                mMiNETAddLoadingView.showFailed();
                mOptTv.setTextColor(getResources().getColor(R.color.common_btn_big_blue_fill_text_color));
                mOptTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_btn_big_blue_fill));
                mOptTv.setText(R.string.common_menu_retry);
                mHelpTv.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Asks the router to stop its MiNET task before the requests are cancelled.
        cancelTask();
        if (stateRequest != null) {
            stateRequest.cancel();
            stateRequest = null;
        }
        if (deviceListRequest != null) {
            deviceListRequest.cancel();
            deviceListRequest = null;
        }
        if (pollStateRequest != null) {
            pollStateRequest.cancel();
            pollStateRequest = null;
        }
        // Afterwards polling is false whichever branch ran, so any message still queued, including
        // MSG_OPEN_TIMEOUT, is dropped by handleMessage.
        if (polling) {
            polling = false;
            handler.removeMessages(MSG_POLL_STATE);
            handler.removeMessages(MSG_TIMEOUT);
            handler.removeMessages(MSG_PROGRESS_TICK);
        }
        super.onDestroy();
    }

    /**
     * A static handler that holds the activity weakly, so queued delayed messages do not keep a
     * destroyed activity reachable.
     */
    private static class ConnectHandler extends Handler {

        private WeakReference<MiNETConnectActivity> activityRef;

        public ConnectHandler(MiNETConnectActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MiNETConnectActivity activity = activityRef.get();
            // Every message is ignored once polling is false or the activity is gone; this is how
            // the code stops both loops.
            if (activity == null || !activity.polling) {
                return;
            }

            // After ten minutes in a phase the activity is finished, but this message is still
            // handled below.
            if (TimeUtils.isDiffOverMinutes(activity.startTimeMillis, System.currentTimeMillis(), TIMEOUT_CHECK_LIMIT)) {
                activity.finish();
            }

            switch (msg.what) {
                case MSG_POLL_STATE:
                    activity.pollState();
                    break;
                // The scan phase ran out: stop polling and ticks, show the timeout panel with its
                // retry text, and stop the router's task.
                case MSG_TIMEOUT:
                    activity.polling = false;
                    activity.handler.removeMessages(MSG_POLL_STATE);
                    activity.handler.removeMessages(MSG_PROGRESS_TICK);

                    activity.mRetryTv.setText(R.string.minet_connect_time_out);
                    activity.showScanPanel(activity.mScanTimeoutLayout);
                    activity.cancelTask();

                    break;

                // The connect phase ran out: show the failure screen, whose button retries, and
                // stop the router's task.
                case MSG_OPEN_TIMEOUT:
                    activity.polling = false;
                    activity.handler.removeMessages(MSG_POLL_STATE);
                    activity.showFailed();
                    activity.cancelTask();
                    break;
                case MSG_PROGRESS_TICK:
                    // Percent of TIMEOUT_MS elapsed: 60000 ms in gives 60000*100/120000 = 50. The
                    // tick keeps rescheduling itself until polling stops.
                    int progress = (int) ((System.currentTimeMillis() - activity.startTimeMillis) * 100 / MiNETConnectActivity.TIMEOUT_MS);
                    activity.mProgress.setProgress(progress);
                    activity.handler.sendEmptyMessageDelayed(MSG_PROGRESS_TICK, PROGRESS_INTERVAL_MS);
                    break;
            }
        }
    }
}
