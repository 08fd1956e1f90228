/*
 * Drives a router disk scan and optional repair as a single screen that moves through the
 * ScanFixState values. showState is the one place that switches the visible panel, the bottom
 * button's text and click action, and the spinner, and it also starts the remote calls for SCANING
 * and FIXING. Once a start call succeeds, startScanCheck or startFixPolling polls the router's
 * status and calls showState again with the state that fits the reported code. The state field is
 * shared with onBackPressed, which asks for confirmation before leaving while a scan or repair is
 * marked as running. Two intent extras let the screen reopen straight into polling for a result.
 */
package com.xiaomi.router.toolbox.tools.routerstatistics;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nineoldandroids.animation.ObjectAnimator;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.Poller;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

public class RouterFileSystemScanActivity extends BaseActivity {

    /**
     * Intent extra; when true, onCreate skips the start screen and goes straight to polling the
     * scan status.
     */
    public final static String EXTRA_VIEW_SCAN_RESULT = "view_scan_result";
    /**
     * Intent extra; when true and the scan extra is not, onCreate goes straight to polling the
     * repair status.
     */
    public final static String EXTRA_VIEW_FIX_RESULT = "view_fix_result";
    /**
     * Passed with each poll callback when the Poller is set up; both the scan and the repair
     * poller use it.
     */
    private static final long POLL_INTERVAL_MS = 5000;
    /**
     * Same object as this; the anonymous listeners use it as a Context and for the destroyed
     * check.
     */
    private RouterFileSystemScanActivity activity;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;


    @BindView(R.id.state_check_init)
    View mInitView;

    @BindView(R.id.state_check_ing)
    View mScaningView;

    @BindView(R.id.state_check_ing_circle)
    View mScaningCircle;

    @BindView(R.id.state_check_result)
    View mScanResultView;

    @BindView(R.id.scan_result_disk_icon)
    ImageView mScanResultIcon;

    @BindView(R.id.scan_result_indicator_icon)
    ImageView mScanResultIndicatorIcon;

    @BindView(R.id.state_check_result_desc1)
    TextView mScanResultDesc1;

    @BindView(R.id.state_check_result_desc2)
    TextView mScanResultDesc2;

    @BindView(R.id.state_fixing)
    View mFixingView;

    @BindView(R.id.fixing_circle)
    View mFixingCircle;

    @BindView(R.id.state_fix_result)
    View mFixResultView;

    @BindView(R.id.fix_fail_icon)
    View mFixFailIcon;

    @BindView(R.id.fix_ok_icon)
    View mFixOkIcon;

    @BindView(R.id.state_fix_result_desc1)
    TextView mFixResultDesc1;

    @BindView(R.id.state_fix_result_desc2)
    TextView mFixResultDesc2;


    @BindView(R.id.bottom_btn)
    TextView mBottomBtn;


    /**
     * Last state passed to showState; stays null when onCreate starts polling directly, so
     * onBackPressed then exits without a prompt.
     */
    ScanFixState state;
    private Poller fixPoller;
    private Poller scanPoller;
    /**
     * Status code saved from the last scan poll that ended in SCAN_FAIL; showState reads it to
     * choose the second description line.
     */
    private int failStatus;
    /**
     * Read once from the intent in onCreate.
     */
    boolean viewScanResult, viewFixResult;
    /**
     * One animator is shared by both spinners; starting a new spin cancels the previous one.
     */
    private ObjectAnimator
            rotationAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.router_file_system_scan_activity);
        // Binding has to follow setContentView, because the views are looked up in the layout that
        // was just set.
        ButterKnife.bind(this);
        mTitleBar.setTitle(getString(R.string.router_file_system_scan_title));
        mTitleBar.showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleBar.clearBackground();

        viewScanResult = getIntent().getBooleanExtra(EXTRA_VIEW_SCAN_RESULT, false);
        viewFixResult = getIntent().getBooleanExtra(EXTRA_VIEW_FIX_RESULT, false);
        // The scan extra wins if both extras are true; neither path calls showState first, so the
        // panels change only when a poll reports a final status.
        if (viewScanResult) {
            startScanCheck();
        } else if (viewFixResult) {
            startFixPolling();
        } else {
            showState(ScanFixState.INIT);
        }
    }

    /**
     * Each case shows its own panel and hides the one shown before it, and rebinds the bottom
     * button, so any earlier listener is replaced. The order in which the flow reaches each state
     * decides which panels are already hidden.
     */
    private void showState(ScanFixState state) {
        this.state = state;
        switch (state) {
            case INIT:
                mInitView.setVisibility(View.VISIBLE);
                mBottomBtn.setText(R.string.router_file_system_btn_start_scan);
                mBottomBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A scan is only offered to a logged-in user; otherwise a toast is shown
                        // and the state stays INIT.
                        if (!RouterBridge.getInstance().isLoggedIn()) {
                            Toast.makeText(activity, R.string.tool_disk_statistics_remote_disabled, Toast.LENGTH_SHORT).show();
                        } else {
                            new MLAlertDialog.MLAlertBuilder(activity).setTitleRes(R.string.common_attention)
                                    .setMessageRes(R.string.router_file_system_scan_warning)
                                    .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).setPositiveButton(R.string.router_file_system_btn_start_scan, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Entering SCANING from the dialog is what sends the start
                                    // request to the router.
                                    showState(ScanFixState.SCANING);
                                }
                            }).create().show();
                        }
                    }
                });
                break;
            case SCANING:
                mInitView.setVisibility(View.GONE);
                mScaningView.setVisibility(View.VISIBLE);
                mBottomBtn.setVisibility(View.GONE);
                startSpinning(mScaningCircle);
                // On success, status polling starts; if the request itself fails, the screen moves
                // straight to SCAN_FAIL without any poll.
                RouterApi3.startDiskCheck(null, new ApiRequest.Callback2<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        startScanCheck();
                    }

                    @Override
                    public void onError(RouterError error) {
                        showState(ScanFixState.SCAN_FAIL);
                    }
                });
                break;
            // The three scan outcomes share the panel swap and the spinner stop, and differ only
            // in icons, texts and the button action chosen below.
            case SCAN_FILE_SYSTEM_OK:
            case SCAN_FILE_SYSTEM_ERROR:
            case SCAN_FAIL:
                stopSpinning();
                mScaningView.setVisibility(View.GONE);
                mScanResultView.setVisibility(View.VISIBLE);
                mBottomBtn.setVisibility(View.VISIBLE);
                if (state == ScanFixState.SCAN_FILE_SYSTEM_OK) {
                    mScanResultIcon.setImageResource(R.drawable.router_file_system_scan_icon_ok);
                    mScanResultIndicatorIcon.setImageResource(R.drawable.router_file_scan_result_indicator_ok);
                    mScanResultDesc1.setText(R.string.router_file_system_scaning_result_desc1_ok);
                    mScanResultDesc2.setText(R.string.router_file_system_scaning_result_desc2_ok);
                    mBottomBtn.setText(R.string.common_ok_button);
                    mBottomBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
                } else if (state == ScanFixState.SCAN_FILE_SYSTEM_ERROR) {
                    mScanResultIcon.setImageResource(R.drawable.router_file_system_scan_icon_error);
                    mScanResultIndicatorIcon.setImageResource(R.drawable.router_file_scan_result_indicator_error);
                    mScanResultDesc1.setText(R.string.router_file_system_scaning_result_desc1_error);
                    mScanResultDesc2.setText(R.string.router_file_system_scaning_result_desc2_error);
                    // From the error result the button starts a repair by entering FIXING.
                    mBottomBtn.setText(R.string.router_file_system_repair);
                    mBottomBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RouterFileSystemScanActivity.this.showState(ScanFixState.FIXING);
                        }
                    });
                } else {
                    mScanResultIcon.setImageResource(R.drawable.router_file_system_scan_icon);
                    mScanResultIndicatorIcon.setImageResource(R.drawable.router_file_scan_result_indicator_fail);
                    mScanResultDesc1.setText(R.string.router_file_system_scaning_result_desc1_fail);
                    // Uses the code that startScanCheck stored; for example a poll status of 6
                    // shows the status 6 text, while a status of 9 or a never-set 0 falls to the
                    // default text.
                    switch (failStatus) {
                        case 5:
                            mScanResultDesc2.setText(R.string.router_file_system_scaning_result_desc2_fail_status_5);
                            break;
                        case 6:
                            mScanResultDesc2.setText(R.string.router_file_system_scaning_result_desc2_fail_status_6);
                            break;
                        case 7:
                            mScanResultDesc2.setText(R.string.router_file_system_scaning_result_desc2_fail_status_7);
                            break;
                        default:
                            mScanResultDesc2.setText(R.string.router_file_system_scaning_result_desc2_fail_status_8);
                            break;
                    }
                    mBottomBtn.setText(R.string.common_retry_button);
                    mBottomBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The result panel is hidden here because the SCANING case does not
                            // hide it itself.
                            mScanResultView.setVisibility(View.GONE);
                            RouterFileSystemScanActivity.this.showState(ScanFixState.SCANING);
                        }
                    });
                }
                break;
            // Entered from the scan error result or from a retry after FIX_FAIL; both result
            // panels are hidden so either route starts clean.
            case FIXING:
                mScanResultView.setVisibility(View.GONE);
                mFixResultView.setVisibility(View.GONE);
                mBottomBtn.setVisibility(View.GONE);
                mFixingView.setVisibility(View.VISIBLE);
                startSpinning(mFixingCircle);
                // A failed start request goes straight to FIX_FAIL; a successful one starts repair
                // status polling.
                RouterApi3.startDiskRepair(null, new ApiRequest.Callback2<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        startFixPolling();
                    }

                    @Override
                    public void onError(RouterError error) {
                        showState(ScanFixState.FIX_FAIL);
                    }
                });
                break;
            // Retry re-enters FIXING, which sends a new repair request instead of only polling
            // again.
            case FIX_FAIL:
                stopSpinning();
                mFixingView.setVisibility(View.GONE);
                mFixResultView.setVisibility(View.VISIBLE);
                mFixFailIcon.setVisibility(View.VISIBLE);
                mFixOkIcon.setVisibility(View.GONE);
                mFixResultDesc1.setText(R.string.state_fix_result_desc1_fail);
                mFixResultDesc2.setText(R.string.state_fix_result_desc2_fail);

                mBottomBtn.setVisibility(View.VISIBLE);
                mBottomBtn.setText(R.string.common_retry_button);
                mBottomBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showState(ScanFixState.FIXING);
                    }
                });
                break;
            // The OK button goes through onBackPressed, which leaves at once because the state is
            // no longer SCANING or FIXING.
            case FIX_OK:
                stopSpinning();
                mFixingView.setVisibility(View.GONE);
                mFixResultView.setVisibility(View.VISIBLE);
                mFixFailIcon.setVisibility(View.GONE);
                mFixOkIcon.setVisibility(View.VISIBLE);
                mFixResultDesc1.setText(R.string.state_fix_result_desc1_ok);
                mFixResultDesc2.setText(R.string.state_fix_result_desc2_ok);

                mBottomBtn.setVisibility(View.VISIBLE);
                mBottomBtn.setText(R.string.common_ok_button);
                mBottomBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouterFileSystemScanActivity.this.onBackPressed();
                    }
                });
                break;
            default:
                break;

        }
    }

    /**
     * Each call builds a new Poller and replaces the field, which the callbacks read when they
     * stop or reschedule.
     */
    private void startScanCheck() {
        scanPoller = new Poller(this, false);
        scanPoller.setPollCallback(new Poller.PollCallback() {
            @Override
            public void onPoll(final Handler handler) {
                RouterApi3.getDiskCheckStatus(null, new ApiRequest.Callback2<SystemResponseData.RouterDiskCheckStatusResponse>() {
                    @Override
                    public void onResponse(SystemResponseData.RouterDiskCheckStatusResponse response) {
                        // A response that arrives after the activity is destroyed stops polling
                        // without touching any view.
                        if (activity.isActivityDestroyed()) {
                            scanPoller.stop();
                            return;
                        }
                        // Only code 1 keeps polling; codes 2, 3 and 4 each map to a result state;
                        // every other code, including unknown ones, is stored and shown as
                        // SCAN_FAIL.
                        switch (response.status) {
                            case 1:
                                scanPoller.scheduleNext(handler);
                                break;
                            case 2:
                                showState(ScanFixState.SCAN_FILE_SYSTEM_OK);
                                break;
                            case 3:
                            case 4:
                                showState(ScanFixState.SCAN_FILE_SYSTEM_ERROR);
                                break;
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            default:
                                failStatus = response.status;
                                showState(ScanFixState.SCAN_FAIL);
                                break;
                        }
                    }

                    @Override
                    public void onError(RouterError error) {
                        if (activity.isActivityDestroyed()) {
                            scanPoller.stop();
                            return;
                        }
                        // A failed status request is not treated as a scan failure; it only
                        // schedules the next poll.
                        scanPoller.scheduleNext(handler);
                    }
                });
            }
        }, POLL_INTERVAL_MS);
        scanPoller.start();
    }

    /**
     * Works like startScanCheck but reads the repair status, and has only three outcomes.
     */
    private void startFixPolling() {
        fixPoller = new Poller(this, false);
        fixPoller.setPollCallback(new Poller.PollCallback() {
            @Override
            public void onPoll(final Handler handler) {
                RouterApi3.getDiskRepairStatus(null, new ApiRequest.Callback2<SystemResponseData.RouterDiskCheckStatusResponse>() {
                    @Override
                    public void onResponse(SystemResponseData.RouterDiskCheckStatusResponse response) {
                        if (activity.isActivityDestroyed()) {
                            fixPoller.stop();
                            return;
                        }
                        // Code 1 keeps polling, 2 means FIX_OK, and any other code ends in
                        // FIX_FAIL without being stored.
                        switch (response.status) {
                            case 1:
                                fixPoller.scheduleNext(handler);
                                break;
                            case 2:
                                showState(ScanFixState.FIX_OK);
                                break;
                            default:
                                showState(ScanFixState.FIX_FAIL);
                                break;
                        }
                    }

                    @Override
                    public void onError(RouterError error) {
                        if (activity.isActivityDestroyed()) {
                            fixPoller.stop();
                            return;
                        }
                        // Network errors keep polling rather than ending the repair flow.
                        fixPoller.scheduleNext(handler);
                    }
                });
            }
        }, POLL_INTERVAL_MS);
        fixPoller.start();
    }

    /**
     * Any running spin is cancelled first, so the scan and repair circles never share one running
     * animator.
     */
    private void startSpinning(View view) {
        if (rotationAnimator != null && rotationAnimator.isRunning()) {
            rotationAnimator.cancel();
        }
        // One turn of 0 to 360 degrees every 2500 ms at a linear rate, about 144 degrees per
        // second.
        rotationAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        rotationAnimator.setDuration(2500);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatMode(1);
        // A repeat count of -1 keeps the spin going until stopSpinning cancels it.
        rotationAnimator.setRepeatCount(-1);
        rotationAnimator.start();
    }

    /**
     * Safe to call when no spin was ever started, since a null animator is skipped.
     */
    private void stopSpinning() {
        if (rotationAnimator != null && rotationAnimator.isRunning()) {
            rotationAnimator.cancel();
        }
    }


    @Override
    public void onBackPressed() {
        // Only the two running states ask for confirmation; the repair prompt text is chosen when
        // the state is FIXING, and the scan prompt otherwise.
        if (state == ScanFixState.SCANING || state == ScanFixState.FIXING) {
            int warning = state == ScanFixState.FIXING ?
                    R.string.router_file_system_fix_exit_warn : R.string.router_file_system_scan_exit_warn;
            new MLAlertDialog.MLAlertBuilder(activity).setTitleRes(R.string.common_attention)
                    .setMessageRes(warning).setNegativeButton(R.string.common_ok_button_2, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).setPositiveButton(R.string.router_file_system_exit_warn_exit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Closes the screen only; the poll callbacks then stop on their next reply,
                    // once the activity reports itself destroyed.
                    finish();
                }
            }).create().show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * SCANING and FIXING are the running states; the others end in a result panel, except INIT,
     * which waits for the user.
     */
    enum ScanFixState {
        INIT, SCANING, SCAN_FILE_SYSTEM_OK, SCAN_FILE_SYSTEM_ERROR, SCAN_FAIL, FIXING, FIX_OK, FIX_FAIL,
    }
}
