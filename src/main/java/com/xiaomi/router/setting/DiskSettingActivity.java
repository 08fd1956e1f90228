/*
 * Lets the user switch the router's storage between read-only and writable, and format its disk.
 * onCreate binds the views, attaches the switch listener and loads the current Samba read-only
 * flag, setting the switch without firing the listener. Turning read-only on asks for confirmation
 * first, while turning it off saves at once. Formatting is a single request, or, when the router
 * has the format_disk_async capability, a start request followed by polling the status every 3000
 * ms through a Poller that onResume and onPause resume and pause. Each request shows a
 * non-cancelable progress dialog and reports its result in a toast.
 */
package com.xiaomi.router.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.CompoundButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.Poller;
import com.xiaomi.router.common.widget.SlidingButton;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

public class DiskSettingActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.switch_btn)
    SlidingButton mSwitchBtn;

    /**
     * This dialog is shared by the initial load and both format paths. It is indeterminate and
     * non-cancelable, so the user cannot dismiss it while a request is running.
     */
    private CombinedProgressDialog loadingDialog;

    /**
     * Kept in a field so code can detach it and reattach it around programmatic setChecked calls.
     * Without that, a switch change made from code would open the confirm dialog or send a save.
     */
    private CompoundButton.OnCheckedChangeListener switchListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.disk_setting_activity);
        // Must follow setContentView, because the views are looked up in the inflated layout.
        ButterKnife.bind(this);

        mTitleBar.setTitle(getString(R.string.setting_disk)).
                showReturnButton();

        switchListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean b) {
                // b is the new checked state. Checking the switch, which turns read-only on, needs
                // confirmation; unchecking it saves straight away.
                if (b) {
                    new MLAlertDialog.MLAlertBuilder(DiskSettingActivity.this).setMessageRes(R.string.common_hint)
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    dialog.dismiss();
                                    // Puts the switch back to unchecked with the listener
                                    // detached. Otherwise the revert would re-enter this listener
                                    // with false and send a save the user never asked for.
                                    mSwitchBtn.setOnCheckedChangeListener(null);
                                    mSwitchBtn.setChecked(false);
                                    mSwitchBtn.setOnCheckedChangeListener(switchListener);
                                }
                            })
                            .setTitleRes(R.string.setting_storgae_open_alert)
                            .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Same silent revert as on cancel, so the router is not
                                    // contacted.
                                    mSwitchBtn.setOnCheckedChangeListener(null);
                                    mSwitchBtn.setChecked(false);
                                    mSwitchBtn.setOnCheckedChangeListener(switchListener);
                                }
                            })
                            .setPositiveButton(R.string.common_menu_open, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The save happens only on confirmation. The switch already
                                    // shows checked at this point.
                                    saveReadonlyState(b);
                                    dialog.dismiss();
                                }
                            })
                            .create().show();
                } else {
                    saveReadonlyState(b);
                }
            }
        };
        mSwitchBtn.setOnCheckedChangeListener(switchListener);

        loadingDialog = new CombinedProgressDialog(this);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(false);
        // Runs after the listener is attached, which is why the load callback detaches it before
        // changing the switch.
        loadSambaState();
    }

    /**
     * Uses its own progress dialog instead of loadingDialog. The value sent to the router is the
     * switch's checked state, read when the request is made.
     */
    private void saveReadonlyState(boolean openReadonly) {
        final CombinedProgressDialog saveDialog = new CombinedProgressDialog(this);
        saveDialog.setMessage(getString(R.string.setting_plugin_fangke_save));
        saveDialog.setCancelable(false);
        saveDialog.show();

        RouterApi3.setReadonlyMode(RouterBridge.getInstance().getRouterInfo().routerPrivateId, mSwitchBtn.isChecked(), new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                saveDialog.dismiss();
                Toast.makeText(DiskSettingActivity.this, getString(R.string.storage_save_success), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(RouterError error) {
                saveDialog.dismiss();
                Toast.makeText(DiskSettingActivity.this, getString(R.string.storage_save_fail), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * The switch is disabled until the router answers, so the user cannot toggle it before the
     * real state is known. It is re-enabled on both success and error.
     */
    private void loadSambaState() {
        loadingDialog.setMessage(getString(R.string.common_loading_settting));
        loadingDialog.show();

        mSwitchBtn.setEnabled(false);

        RouterApi3.getSambaStatus(RouterBridge.getInstance().getRouterInfo().routerPrivateId, new ApiRequest.Callback2<SystemResponseData.RouterSambaResponse>() {
            @Override
            public void onSuccess(SystemResponseData.RouterSambaResponse sambaResponse) {
                // Changes the switch only when it differs from the router's flag, and does so
                // silently. Example: the switch is unchecked and readonly is true, so the switch
                // becomes checked with no dialog and no save.
                if (mSwitchBtn.isChecked() != sambaResponse.readonly) {
                    mSwitchBtn.setOnCheckedChangeListener(null);
                    mSwitchBtn.setChecked(sambaResponse.readonly);
                    mSwitchBtn.setOnCheckedChangeListener(switchListener);
                }

                mSwitchBtn.setEnabled(true);
                loadingDialog.dismiss();
            }

            @Override
            public void onError(RouterError error) {
                // On error the switch keeps whatever state it had before the load.
                mSwitchBtn.setEnabled(true);

                Toast.makeText(DiskSettingActivity.this, R.string.common_loading_settting_fail, Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * poller exists only while an asynchronous format is being tracked. Resuming it here restarts
     * status polling when the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (poller != null) {
            poller.resume();
        }
    }

    /**
     * Pauses polling while the screen is not in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (poller != null) {
            poller.pause();
        }
    }

    /**
     * Asks for confirmation, then picks the format path from the router's capabilities. Cancelling
     * does nothing.
     */
    @OnClick(R.id.format_disk_item)
    void onFormatDiskClick() {
        new MLAlertDialog.MLAlertBuilder(this).setMessageRes(R.string.common_hint)
                .setTitleRes(R.string.setting_format_confirm_hint)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int whichButton) {
                        if (!RouterBridge.getInstance().getRouterInfo().hasCapability("format_disk_async")) {
                            formatDisk();
                        } else {
                            formatDiskAsync();
                        }
                    }
                }).setNegativeButton(R.string.common_cancel, null).show();
    }

    /**
     * A single request. The progress dialog stays until the router replies with success or error.
     */
    private void formatDisk() {
        loadingDialog.setMessage(getString(R.string.storage_formatting));
        loadingDialog.show();
        RouterApi3.formatDiskSync(RouterBridge.getInstance().getRouterInfo().routerPrivateId, new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                loadingDialog.dismiss();
                Toast.makeText(DiskSettingActivity.this, R.string.storage_format_succ, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(RouterError error) {
                loadingDialog.dismiss();
                Toast.makeText(DiskSettingActivity.this, R.string.storage_format_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Delay between disk format status polls: 3000 ms.
     */
    private static final int POLL_INTERVAL_MS = 3000;
    /**
     * Non-null from the moment the router accepts an asynchronous format until a final status
     * arrives, at which point it is reset to null.
     */
    private Poller poller;

    private void formatDiskAsync() {
        loadingDialog.setMessage(getString(R.string.storage_formatting));
        loadingDialog.show();
        // The id is read once so every status poll goes to the same router as the format request.
        final String privateId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
        RouterApi3.formatDisk(privateId, new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // The poller is created only after the router accepts the format request. If the
                // request fails, no polling starts.
                poller = new Poller(DiskSettingActivity.this, false);
                poller.start(new Poller.PollCallback() {
                    @Override
                    public void onPoll(final Handler handler) {
                        RouterApi3.getDiskFormatStatus(privateId, new ApiRequest.Callback2<SystemResponseData.DiskFormatStatus>() {

                            @Override
                            public void onSuccess(SystemResponseData.DiskFormatStatus status) {
                                // If shouldContinue returns false for this handler, the reply is
                                // ignored and nothing is rescheduled or dismissed.
                                if (!poller.shouldContinue(handler)) {
                                    return;
                                }
                                // There are three outcomes. Still formatting polls again; failed
                                // and any other status end polling, with a fail or success toast.
                                if (status.isFormatting()) {
                                    poller.reschedule(handler);
                                } else if (status.isFailed()) {
                                    // Clearing poller makes onResume and onPause skip it from now
                                    // on.
                                    poller = null;
                                    loadingDialog.dismiss();
                                    Toast.makeText(DiskSettingActivity.this, R.string.storage_format_fail, Toast.LENGTH_SHORT).show();
                                } else {
                                    poller = null;
                                    loadingDialog.dismiss();
                                    Toast.makeText(DiskSettingActivity.this, R.string.storage_format_succ, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(RouterError error) {
                                // A failed status request does not end formatting. Polling simply
                                // continues on the next interval.
                                if (!poller.shouldContinue(handler)) {
                                    return;
                                }
                                poller.reschedule(handler);
                            }
                        });
                    }
                }, POLL_INTERVAL_MS);
                // onResume may already have run while poller was still null. Resuming here starts
                // polling without waiting for the next onResume.
                if (resumed) {
                    poller.resume();
                }
            }

            @Override
            public void onError(RouterError error) {
                loadingDialog.dismiss();
                Toast.makeText(DiskSettingActivity.this, R.string.storage_format_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
