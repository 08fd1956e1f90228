/*
 * Lets the user switch the router's USB 3.0 setting, then reboots the router and follows the
 * reboot until the router answers again. onCreate binds the views, reads whether the router is
 * tri-band and loads the current state. A change to the switch goes through a confirm dialog, then
 * saveUsb30Status, then showRebootDialog. After the reboot, a Handler state machine takes over:
 * MSG_POLL_ROUTER polls until a request fails, MSG_WAIT_ROUTER_UP polls until one succeeds, and
 * MSG_REBOOT_DONE or MSG_REBOOT_FAILED show a toast and close the screen.
 */
package com.xiaomi.router.setting;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.debug.DebugFlags;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.main.MainActivity;

public class USB30SettingActivity extends BaseActivity {

    /**
     * Interval between getInitInfo polls; the reboot-failure and final-success steps use a fixed
     * 2000 ms instead.
     */
    private static final int POLL_DELAY_MS = 10000;
    /**
     * Message codes for mHandler: poll while the router still answers, poll until it is back, then
     * the two end states.
     */
    private static final int MSG_POLL_ROUTER = 0;
    private static final int MSG_WAIT_ROUTER_UP = 1;
    private static final int MSG_REBOOT_DONE = 2;
    private static final int MSG_REBOOT_FAILED = 3;

    private MLAlertDialog mRebootDialog = null;
    /**
     * True on a tri-band router, where the meaning of the switch flips: the checked state shown is
     * the stored flag XOR this value (see loadUsb30Status).
     */
    private boolean mSupportTrid;
    /**
     * Kept in a field because every place that sets the switch from code passes it to
     * UiHelper.setSwitcherChecked.
     */
    private CompoundButton.OnCheckedChangeListener mSwitchListener;
    private CombinedProgressDialog mLoadingDialog;
    /**
     * Holds the latest reboot or getInitInfo request, which each poll overwrites, so onDestroy
     * cancels only the one in flight; the status load and save requests are not stored here.
     */
    private ApiRequest mApiRequest;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.usb30_tip)
    TextView mUsb30Tip;
    @BindView(R.id.usb30_switcher)
    TitleDescriptionAndSwitcher mSwitcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usb_30_setting_activity);
        ButterKnife.bind(this);

        mSupportTrid = RouterBridge.getInstance().getRouterInfo().isSupportTridBandRouter();

        mTitleBar.setTitle(getString(R.string.setting_usb30))
                .showReturnButton();

        mSwitcher.setDescriptionVisible(false);
        // Tri-band routers get a different tip text.
        mUsb30Tip.setText(getString(mSupportTrid ? R.string.usb_30_tip_third : R.string.usb_30_tip));
        mSwitchListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turns the new checked state into the flag to send: with mSupportTrid false the
                // flag equals isChecked, with true it is inverted, so checking the switch on a
                // tri-band router sends false.
                confirmToggle(mSupportTrid != isChecked);
            }
        };
        mSwitcher.getSlidingButton().setOnCheckedChangeListener(mSwitchListener);

        // One non-cancelable dialog is shared by loading and saving, so back cannot dismiss it
        // while a request runs.
        mLoadingDialog = new CombinedProgressDialog(this);
        mLoadingDialog.setIndeterminate(true);
        mLoadingDialog.setCancelable(false);

        // Runs last, so the dialog and the switch listener exist before the response arrives.
        loadUsb30Status();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing all four message codes stops further reboot steps from running on the destroyed
        // activity.
        if (mApiRequest != null) {
            mApiRequest.cancel();
            mApiRequest = null;
        }

        mHandler.removeMessages(MSG_POLL_ROUTER);
        mHandler.removeMessages(MSG_WAIT_ROUTER_UP);
        mHandler.removeMessages(MSG_REBOOT_DONE);
        mHandler.removeMessages(MSG_REBOOT_FAILED);

        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        if (mRebootDialog != null && mRebootDialog.isShowing()) {
            mRebootDialog.dismiss();
        }
    }

    private void loadUsb30Status() {
        mLoadingDialog.setMessage((CharSequence) getString(R.string.common_loading_settting));
        mLoadingDialog.show();

        RouterApi3.getUsbStatus(null, new ApiRequest.Callback2<SystemResponseData.USB30Status>() {
            @Override
            public void onResponse(SystemResponseData.USB30Status response) {

                // The response can arrive after the user has left, and then the dialog and views
                // are not touched.
                if (isActivityDestroyed() || isFinishing()) {
                    return;
                }

                mLoadingDialog.dismiss();
                // Same XOR as the listener: enabled true on a tri-band router gives an unchecked
                // switch, and the listener maps unchecked back to true.
                boolean trid = mSupportTrid != response.isEnabled();
                UiHelper.setSwitcherChecked(mSwitcher, trid, mSwitchListener);
            }

            @Override
            public void onError(RouterError error) {

                if (isActivityDestroyed() || isFinishing()) {
                    return;
                }

                mLoadingDialog.dismiss();
                Toast.makeText(USB30SettingActivity.this, getString(R.string.common_loading_settting_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks before saving; trid is the flag to send. Cancel by button or by back restores the
     * switch to mSupportTrid == trid. That is the checked state before the user's tap, because the
     * listener derived trid as mSupportTrid != isChecked.
     */
    private void confirmToggle(final boolean trid) {
        new MLAlertDialog.MLAlertBuilder(this)
                .setMessageRes(R.string.common_hint)
                .setTitleRes(R.string.usb_30_warning)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveUsb30Status(trid);
                    }
                })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UiHelper.setSwitcherChecked(mSwitcher, mSupportTrid == trid, mSwitchListener);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        UiHelper.setSwitcherChecked(mSwitcher, mSupportTrid == trid, mSwitchListener);
                    }
                }).show();
    }

    /**
     * On success it goes straight to the reboot. On failure it reverts the switch with the same
     * formula as confirmToggle and shows a toast.
     */
    private void saveUsb30Status(final boolean trid) {
        mLoadingDialog.setMessage((CharSequence) getString(R.string.common_save));
        mLoadingDialog.show();

        RouterApi3.setUsbSwitch(null, trid, new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                if (isActivityDestroyed() || isFinishing()) {
                    return;
                }
                mLoadingDialog.dismiss();
                showRebootDialog();
            }

            @Override
            public void onError(RouterError error) {
                mLoadingDialog.dismiss();
                UiHelper.setSwitcherChecked(mSwitcher, mSupportTrid == trid, mSwitchListener);
                Toast.makeText(USB30SettingActivity.this, getString(R.string.common_save_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows a non-cancelable dialog and then issues the reboot. The dialog's only button opens
     * MainActivity with the exit extras and finishes this screen, and onDestroy then cancels the
     * pending request and messages.
     */
    private void showRebootDialog() {
        mRebootDialog = new MLAlertDialog.MLAlertBuilder(this)
                .setCancelable(false)
                .setMessageRes(R.string.reboot_router_rebooting_title)
                .setTitleRes(R.string.reboot_router_rebooting_message)
                .setPositiveButton(R.string.quit_application, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(USB30SettingActivity.this.getApplicationContext(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("key_intent_action", 5);
                        intent.putExtra("key_exit", true);
                        USB30SettingActivity.this.startActivity(intent);
                        USB30SettingActivity.this.finish();
                    }
                }).create();
        mRebootDialog.show();

        // Uses the remote reboot call when the router reports the "remote_reboot" capability or
        // the debug flag forces it; both branches feed the same messages.
        boolean remoteRebootEnable = RouterBridge.getInstance().getRouterInfo().hasCapability("remote_reboot") || DebugFlags.forceRemoteReboot;
        if (remoteRebootEnable) {
            mApiRequest = RouterApi3.remoteReboot(RouterBridge.getInstance().getRouterInfo().routerPrivateId,
                    new ApiRequest.Callback2<BaseResponse>() {
                        @Override
                        public void onResponse(BaseResponse response) {
                            // Polling starts at once; the first failed poll is taken as the router
                            // having gone down.
                            mHandler.sendEmptyMessage(MSG_POLL_ROUTER);
                        }

                        @Override
                        public void onError(RouterError error) {
                            // After 2 s the failure toast appears and the screen finishes.
                            mHandler.sendEmptyMessageDelayed(MSG_REBOOT_FAILED, 2000);
                        }
                    });
        } else {
            mApiRequest = RouterApi3.reboot(RouterBridge.getInstance().getRouterInfo().routerPrivateId,
                    new ApiRequest.Callback2<BaseResponse>() {
                        @Override
                        public void onResponse(BaseResponse response) {
                            mHandler.sendEmptyMessage(MSG_POLL_ROUTER);
                        }

                        @Override
                        public void onError(RouterError error) {
                            mHandler.sendEmptyMessageDelayed(MSG_REBOOT_FAILED, 2000);
                        }
                    });
        }
    }

    // Keeps polling while the router still answers; once it stops, waits for it to come back.
    private void waitForRouterDown() {
        mApiRequest = RouterApi3.getInitInfo(RouterBridge.getInstance().getRouterInfo().routerPrivateId,
                new ApiRequest.Callback2<SystemResponseData.RouterInitInfo>() {
                    @Override
                    public void onResponse(SystemResponseData.RouterInitInfo response) {
                        mHandler.sendEmptyMessageDelayed(MSG_POLL_ROUTER, POLL_DELAY_MS);
                    }

                    @Override
                    public void onError(RouterError error) {
                        mHandler.sendEmptyMessageDelayed(MSG_WAIT_ROUTER_UP, POLL_DELAY_MS);
                        // Once the router stops answering, the dialog switches to the reconnect
                        // text.
                        mRebootDialog.setMessage(getString(R.string.reboot_router_reconnect));
                    }
                });
    }

    /**
     * Polls every POLL_DELAY_MS until getInitInfo succeeds, then reports success 2 s later. There
     * is no retry limit, so it continues until the router answers or the activity is destroyed.
     */
    private void waitForRouterUp() {
        mApiRequest = RouterApi3.getInitInfo(RouterBridge.getInstance().getRouterInfo().routerPrivateId, new ApiRequest.Callback2<SystemResponseData.RouterInitInfo>() {
            @Override
            public void onResponse(SystemResponseData.RouterInitInfo response) {
                mHandler.sendEmptyMessageDelayed(MSG_REBOOT_DONE, 2000);
            }

            @Override
            public void onError(RouterError error) {
                mHandler.sendEmptyMessageDelayed(MSG_WAIT_ROUTER_UP, POLL_DELAY_MS);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each case either starts the next request or ends the screen; the break after
                // each block keeps cases from falling through.
                case MSG_POLL_ROUTER: {
                    waitForRouterDown();
                }
                break;
                case MSG_WAIT_ROUTER_UP: {
                    waitForRouterUp();
                }
                break;
                case MSG_REBOOT_DONE: {
                    Toast.makeText(USB30SettingActivity.this, R.string.reboot_router_success, Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
                case MSG_REBOOT_FAILED: {
                    Toast.makeText(USB30SettingActivity.this, R.string.reboot_router_failed, Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
                // Unknown codes are ignored.
                default:
            }
        }
    };

}
