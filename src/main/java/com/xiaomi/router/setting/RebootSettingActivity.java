/*
 * Reboots the current router and follows it as it goes down and comes back up. A confirm click
 * shows a non-cancelable dialog and sends a reboot request. The request callbacks only post
 * messages, and mHandler turns them into a state loop: MSG_WAIT_DOWN probes with getInitInfo until
 * a probe fails, then MSG_WAIT_UP probes until one succeeds, and the success or failure message
 * shows a toast and finishes. mRequest holds the most recent request, and onDestroy cancels it,
 * dismisses the dialog and drops all pending messages. At any point, the dialog's button leaves
 * for MainActivity with CLEAR_TOP and exit extras.
 */
package com.xiaomi.router.setting;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.xiaomi.router.common.debug.DebugFlags;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.main.MainActivity;

@Deprecated
public class RebootSettingActivity extends BaseActivity {

    /**
     * Ten seconds pass between reachability probes. waitForRouterUp waits a fifth of this, 2000
     * ms, before it reports success.
     */
    private static final int RECONNECT_DELAY_MS = 1000 * 10;
    /**
     * The four message codes are the states of the reboot loop. Each handled message either issues
     * one probe request or ends the activity with a toast.
     */
    private static final int MSG_WAIT_DOWN = 0;
    private static final int MSG_WAIT_UP = 1;
    private static final int MSG_REBOOT_SUCCESS = 2;
    private static final int MSG_REBOOT_FAILED = 3;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    private MLAlertDialog mDialog = null;
    private ApiRequest mRequest;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WAIT_DOWN:
                    waitForRouterDown();
                    break;
                case MSG_WAIT_UP:
                    waitForRouterUp();
                    break;
                case MSG_REBOOT_SUCCESS:
                    Toast.makeText(RebootSettingActivity.this, R.string.reboot_router_success, Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case MSG_REBOOT_FAILED:
                    Toast.makeText(RebootSettingActivity.this, R.string.reboot_router_failed, Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reboot_setting_activity);
        ButterKnife.bind(this);
        mTitleBar.setTitle(getString(R.string.reboot_title)).showReturnButton();
        mTitleBar.clearBackground();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        // Cancelling the in-flight request stops its callback from posting a new message after the
        // activity is gone.
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
        // Dropping every pending state message keeps a delayed probe from starting on a destroyed
        // activity. Any new code added to the loop must also be removed here.
        mHandler.removeMessages(MSG_WAIT_DOWN);
        mHandler.removeMessages(MSG_WAIT_UP);
        mHandler.removeMessages(MSG_REBOOT_SUCCESS);
        mHandler.removeMessages(MSG_REBOOT_FAILED);
    }

    @OnClick(R.id.setting_reboot_confirm)
    void onConfirmClick() {
        mDialog = new MLAlertDialog.Builder(this)
                .setCancelable(false)
                .setMessageRes(R.string.reboot_router_rebooting_title)
                .setTitleRes(R.string.reboot_router_rebooting_message)
                .setPositiveButton(R.string.quit_application, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("key_intent_action", 5);
                        intent.putExtra("key_exit", true);
                        startActivity(intent);
                        finish();
                    }
                }).create();
        mDialog.show();
        // Routers that advertise the remote_reboot capability use the remote endpoint, and so does
        // any router when the debug flag is set. Both paths feed the same handler states.
        if (RouterBridge.getInstance().getRouterInfo().hasCapability("remote_reboot") || DebugFlags.forceRemoteReboot) {
            mRequest = RouterApi3.remoteReboot(RouterBridge.getInstance().getRouterInfo().routerPrivateId, new ApiRequest.Callback2<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    mHandler.sendEmptyMessage(MSG_WAIT_DOWN);
                }

                @Override
                public void onError(RouterError error) {
                    // The 2000 ms wait keeps the dialog up briefly before the failure toast and
                    // finish.
                    mHandler.sendEmptyMessageDelayed(MSG_REBOOT_FAILED, 2000);
                }
            });
        } else {
            mRequest = RouterApi3.reboot(RouterBridge.getInstance().getRouterInfo().routerPrivateId, new ApiRequest.Callback2<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    mHandler.sendEmptyMessage(MSG_WAIT_DOWN);
                }

                @Override
                public void onError(RouterError error) {
                    mHandler.sendEmptyMessageDelayed(MSG_REBOOT_FAILED, 2000);
                }
            });
        }
    }

    /**
     * A successful probe means the router still answers, so it probes again after 10 s. The first
     * failed probe counts as the router going down: it switches to WAIT_UP and changes the dialog
     * text. For example, if the router answers at about t=0 and t=10 s and fails at t=20 s, the
     * first up-probe runs near t=30 s.
     */
    private void waitForRouterDown() {
        mRequest = RouterApi3.getInitInfo(RouterBridge.getInstance().getRouterInfo().routerPrivateId, new ApiRequest.Callback2<SystemResponseData.RouterInitInfo>() {
            @Override
            public void onSuccess(SystemResponseData.RouterInitInfo response) {
                mHandler.sendEmptyMessageDelayed(MSG_WAIT_DOWN, RECONNECT_DELAY_MS);
            }

            @Override
            public void onError(RouterError error) {
                mHandler.sendEmptyMessageDelayed(MSG_WAIT_UP, RECONNECT_DELAY_MS);
                mDialog.setMessage(getString(R.string.reboot_router_reconnect));
            }
        });
    }

    /**
     * This mirrors waitForRouterDown. Failures retry every 10 s with no retry limit, and the first
     * successful probe schedules MSG_REBOOT_SUCCESS 2000 ms later.
     */
    private void waitForRouterUp() {
        mRequest = RouterApi3.getInitInfo(RouterBridge.getInstance().getRouterInfo().routerPrivateId, new ApiRequest.Callback2<SystemResponseData.RouterInitInfo>() {
            @Override
            public void onSuccess(SystemResponseData.RouterInitInfo response) {
                mHandler.sendEmptyMessageDelayed(MSG_REBOOT_SUCCESS, RECONNECT_DELAY_MS / 5);
            }

            @Override
            public void onError(RouterError error) {
                mHandler.sendEmptyMessageDelayed(MSG_WAIT_UP, RECONNECT_DELAY_MS);
            }
        });
    }
}
