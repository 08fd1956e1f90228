/*
 * Confirms and then either reboots or deletes one child mesh node, chosen by the "type" extra (1
 * reboots, 2 deletes) with the node passed as "info". Delete calls MeshApi.dismissChildMesh under
 * a progress dialog and reports the result through the handler. Reboot shows a blocking dialog,
 * sends the reboot request, then polls getInitInfo through handler messages: first until the node
 * stops answering, then until it answers again. Each outcome ends in a toast and either a return
 * to MainActivity or finish. onDestroy cancels the latest request and removes every queued
 * message.
 */
package com.xiaomi.router.module.mesh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.MeshTreeResponse;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.MeshApi;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.debug.DebugFlags;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.common.widget.titlebar.TitleBarV2;
import com.xiaomi.router.main.BaseFragmentActivity;
import com.xiaomi.router.main.MainActivity;

public class MeshDeviceRebootActivity extends BaseFragmentActivity {
    /**
     * Gap between polls, both while waiting for the node to go down and while waiting for it to
     * come back.
     */
    private static final int RETRY_DELAY_MS = 10 * 1000;
    /**
     * Message codes for the handler; it is created with the activity, so each case runs on that
     * thread's looper.
     */
    private static final int MSG_CHECK_REBOOT = 0;
    private static final int MSG_RECONNECT = 1;
    private static final int MSG_REBOOT_SUCCESS = 2;
    private static final int MSG_REBOOT_FAILED = 3;
    private static final int MSG_DELETE_SUCCESS = 4;
    private static final int MSG_DELETE_FAILED = 5;

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.title_bar_v2)
    TitleBarV2 titleBarV2;

    @BindView(R.id.title_tv)
    TextView titleTv;

    @BindView(R.id.desc_tv)
    TextView descTv;

    @BindView(R.id.confirm_tv)
    TextView confirmTv;

    private int rebootType;
    private MeshTreeResponse.ChildMeshInfos meshInfo;
    private MLAlertDialog rebootDialog = null;
    private CombinedProgressDialog progressDialog;

    private ApiRequest request;

    /**
     * Runs the reboot state machine. CHECK_REBOOT polls until the node is unreachable, RECONNECT
     * polls until it answers, and each of the four result codes shows a toast and leaves the
     * screen.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK_REBOOT:
                    waitForRouterDown();
                    break;
                case MSG_RECONNECT:
                    waitForRouterUp();
                    break;
                case MSG_REBOOT_SUCCESS:
                    Toast.makeText(MeshDeviceRebootActivity.this, R.string.reboot_router_success, Toast.LENGTH_SHORT).show();
                    returnToMain();
                    break;
                case MSG_REBOOT_FAILED:
                    Toast.makeText(MeshDeviceRebootActivity.this, R.string.reboot_router_failed, Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case MSG_DELETE_SUCCESS:
                    Toast.makeText(MeshDeviceRebootActivity.this, R.string.mesh_device_finish_delete, Toast.LENGTH_SHORT).show();
                    returnToMain();
                    break;
                case MSG_DELETE_FAILED:
                    Toast.makeText(MeshDeviceRebootActivity.this, R.string.mesh_device_err_delete, Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        }
    };

    /**
     * onCreate reads the values back under the same keys: "type" directly from the intent and
     * "info" from the extras bundle.
     */
    public static void start(Context context, int rebootType, MeshTreeResponse.ChildMeshInfos meshInfo) {
        Intent intent = new Intent(context, MeshDeviceRebootActivity.class);
        Bundle extras = new Bundle();
        intent.putExtra("type", rebootType);
        extras.putSerializable("info", meshInfo);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The D01 layout keeps the default status bar, while other routers get a white tint and
        // the v2 layout.
        if (RouterBridge.getInstance().getRouterInfo().isD01()) {
            setContentView(R.layout.activity_mesh_device_reboot_layout);
        } else {
            setStatusBarTint(R.color.white, true);
            setContentView(R.layout.activity_mesh_device_reboot_layout_v2);
        }
        ButterKnife.bind(this);

        rebootType = getIntent().getIntExtra("type", 0);
        meshInfo = (MeshTreeResponse.ChildMeshInfos) getIntent().getSerializableExtra("info");
        // Any other type, or a missing info extra, shows a load error and closes the screen before
        // any action can start.
        if ((rebootType == 1 || rebootType == 2) && meshInfo != null) {
            titleBar.setTitle(meshInfo.locale).showReturnButton().clearBackground();
            titleBarV2.setTitle(meshInfo.locale).clearReturnListener().clearBackground();
            if (rebootType == 1) {
                titleTv.setText(R.string.mesh_device_confirm_reboot_title);
                descTv.setText(R.string.mesh_device_confirm_reboot_desc);
                confirmTv.setText(R.string.mesh_device_confirm_reboot);
            } else {
                titleTv.setText(R.string.mesh_device_confirm_delete_title);
                descTv.setText(R.string.mesh_device_confirm_delete_desc);
                confirmTv.setText(R.string.mesh_device_confirm_delete);
            }
        } else {
            Toast.makeText(this, R.string.common_load_failed, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (request != null) {
            request.cancel();
            request = null;
        }
        // Removing pending messages stops any poll, toast or navigation from running after the
        // activity is destroyed.
        handler.removeMessages(MSG_CHECK_REBOOT);
        handler.removeMessages(MSG_RECONNECT);
        handler.removeMessages(MSG_DELETE_SUCCESS);
        handler.removeMessages(MSG_DELETE_FAILED);
        handler.removeMessages(MSG_REBOOT_SUCCESS);
        handler.removeMessages(MSG_REBOOT_FAILED);
        // Dismissing the dialog here keeps its window from outliving the activity.
        if (rebootDialog != null) {
            rebootDialog.dismiss();
        }
    }

    @OnClick(R.id.confirm_tv)
    public void onViewClicked() {
        if (rebootType == 1)
            showRebootConfirm();
        else if (rebootType == 2)
            deleteDevice();
    }

    /**
     * The progress dialog cannot be cancelled, so the user waits for the reply. Response code 0
     * counts as success; any other code, or a request failure, counts as failure.
     */
    private void deleteDevice() {
        progressDialog = new CombinedProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.mesh_device_start_delete));
        progressDialog.show();
        MeshApi.dismissChildMesh(meshInfo.devid, meshInfo.status, new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.code == 0) {
                    // The dialog is dismissed right after its message is set, so the user learns
                    // the result from the handler's toast.
                    progressDialog.setMessage(getString(R.string.mesh_device_finish_delete));
                    progressDialog.dismiss();
                    handler.sendEmptyMessage(MSG_DELETE_SUCCESS);
                } else {
                    progressDialog.setMessage(getString(R.string.mesh_device_err_delete));
                    progressDialog.dismiss();
                    handler.sendEmptyMessage(MSG_DELETE_FAILED);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                progressDialog.setMessage(getString(R.string.mesh_device_err_delete));
                progressDialog.dismiss();
                handler.sendEmptyMessage(MSG_DELETE_FAILED);
            }
        });
    }

    private void showRebootConfirm() {
        // The dialog cannot be cancelled, so it stays up for the whole reboot. Its only button
        // leaves for MainActivity with the exit extras instead of waiting.
        rebootDialog = new MLAlertDialog.MLAlertBuilder(this)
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
                })
                .create();
        rebootDialog.show();

        // When the current router reports the remote_reboot capability, or the debug flag is set,
        // remoteReboot is used; otherwise reboot is used. Both paths share the same callbacks.
        if (RouterBridge.getInstance().getRouterInfo().hasCapability("remote_reboot") || DebugFlags.forceRemoteReboot) {
            request = RouterApi3.remoteReboot(meshInfo.devid, new ApiRequest.Callback2<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    handler.sendEmptyMessage(MSG_CHECK_REBOOT);
                }

                @Override
                public void onFailure(RouterError routerError) {
                    // A failed reboot request waits 2000 ms, then shows the failure toast and
                    // finishes.
                    handler.sendEmptyMessageDelayed(MSG_REBOOT_FAILED, 2000);
                }
            });
        } else {
            request = RouterApi3.reboot(meshInfo.devid, new ApiRequest.Callback2<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    handler.sendEmptyMessage(MSG_CHECK_REBOOT);
                }

                @Override
                public void onFailure(RouterError routerError) {
                    handler.sendEmptyMessageDelayed(MSG_REBOOT_FAILED, 2000);
                }
            });
        }
    }

    /**
     * Worked timing: if the node still answers at 0 s, it is asked again at 10 s, 20 s and so on.
     * If the first failure comes at 30 s, the first reconnect check is scheduled for 40 s.
     */
    private void waitForRouterDown() {
        request = RouterApi3.getInitInfo(meshInfo.devid, new ApiRequest.Callback2<SystemResponseData.RouterInitInfo>() {
            @Override
            public void onSuccess(SystemResponseData.RouterInitInfo response) {
                // The node still answers, so the reboot has not taken effect yet; ask again after
                // RETRY_DELAY_MS.
                handler.sendEmptyMessageDelayed(MSG_CHECK_REBOOT, RETRY_DELAY_MS);
            }

            @Override
            public void onFailure(RouterError error) {
                // Router is unreachable, so it is rebooting at this moment.
                handler.sendEmptyMessageDelayed(MSG_RECONNECT, RETRY_DELAY_MS);
                rebootDialog.setMessage(getString(R.string.reboot_router_reconnect));
            }
        });
    }

    /**
     * Polls every RETRY_DELAY_MS until a getInitInfo call succeeds, then reports success 2000 ms
     * after that reply. Polling ends only on success or when onDestroy removes the messages.
     */
    private void waitForRouterUp() {
        request = RouterApi3.getInitInfo(meshInfo.devid, new ApiRequest.Callback2<SystemResponseData.RouterInitInfo>() {
            @Override
            public void onSuccess(SystemResponseData.RouterInitInfo response) {
                handler.sendEmptyMessageDelayed(MSG_REBOOT_SUCCESS, 2000);
            }

            @Override
            public void onFailure(RouterError error) {
                handler.sendEmptyMessageDelayed(MSG_RECONNECT, RETRY_DELAY_MS);
            }
        });
    }

    /**
     * CLEAR_TOP brings an existing MainActivity forward and closes the screens above it, and this
     * screen also finishes itself.
     */
    private void returnToMain(){
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
