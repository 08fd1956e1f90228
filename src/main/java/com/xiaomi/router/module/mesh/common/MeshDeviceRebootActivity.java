/*
 * Asks the user to confirm either a reboot or the removal of one mesh child device, chosen by the
 * "type" extra (1 reboot, 2 delete). The device comes from the serialized "info" extra that start
 * puts in. A delete sends one request under a progress dialog. A reboot sends one request and then
 * polls getInitInfo, first until the router stops answering and then until it answers again. Every
 * network callback only posts a message code to the shared handler, which shows the toasts and
 * navigates; request holds the latest call so that onDestroy can cancel it together with the
 * queued messages.
 */
package com.xiaomi.router.module.mesh.common;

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
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.model.MeshTreeResponse;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.MeshApi;
import com.xiaomi.router.common.api.util.api.SystemApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.debug.DebugFlags;
import com.xiaomi.router.common.widget.dialog.CommonDialog;
import com.xiaomi.router.common.widget.dialog.progress.ProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.common.widget.titlebar.TitleBarV2;
import com.xiaomi.router.main.BaseFragmentActivity;
import com.xiaomi.router.main.MainActivity;

public class MeshDeviceRebootActivity extends BaseFragmentActivity {
    /**
     * The latest reboot or poll call; each poll replaces it, and onDestroy cancels whatever is
     * left.
     */
    private ApiRequest request;
    /**
     * 1 means reboot and 2 means delete; onCreate finishes the screen for any other value.
     */
    private int type;
    /**
     * The reboot dialog. pollRebootStatus changes its text, which works because showRebootDialog
     * creates it before sending the request that leads to the first poll.
     */
    private CommonDialog dialog = null;
    @BindView(R.id.confirm_tv)
    TextView confirmTv;
    @BindView(R.id.desc_tv)
    TextView descTv;
    /**
     * The device acted on: devid is the target of every request, and locale becomes the title.
     */
    private MeshTreeResponse.ChildMeshInfos info;
    private ProgressDialog progressDialog;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.title_bar_v2)
    TitleBarV2 titleBarV2;
    @BindView(R.id.title_tv)
    TextView titleTv;

    // Messages: 0/1 poll the reboot progress, 2/3 reboot result, 4/5 delete result.
    @SuppressLint({"HandlerLeak"})
    private Handler handler = new Handler() {
        // The handler is created along with the activity, so it runs on the main thread, whichever
        // thread the API callbacks arrive on.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    MeshDeviceRebootActivity.this.pollRebootStatus();
                    return;
                case 1:
                    MeshDeviceRebootActivity.this.pollRebootStatusAfterFail();
                    return;
                case 2:
                    Toast.makeText(MeshDeviceRebootActivity.this, R.string.reboot_router_success, Toast.LENGTH_SHORT).show();
                    // Success codes 2 and 4 return to the main screen, while failure codes 3 and 5
                    // only finish, back to the previous screen.
                    MeshDeviceRebootActivity.this.backToMain();
                    return;
                case 3:
                    Toast.makeText(MeshDeviceRebootActivity.this, R.string.reboot_router_failed, Toast.LENGTH_SHORT).show();
                    MeshDeviceRebootActivity.this.finish();
                    return;
                case 4:
                    Toast.makeText(MeshDeviceRebootActivity.this, R.string.mesh_device_finish_delete, Toast.LENGTH_SHORT).show();
                    MeshDeviceRebootActivity.this.backToMain();
                    return;
                case 5:
                    Toast.makeText(MeshDeviceRebootActivity.this, R.string.mesh_device_err_delete, Toast.LENGTH_SHORT).show();
                    MeshDeviceRebootActivity.this.finish();
                    return;
                default:
                    return;
            }
        }
    };

    private void backToMain() {
        Intent it = new Intent(this, MainActivity.class);
        // An existing MainActivity comes forward and the activities above it, this one included,
        // are finished.
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
        finish();
    }

    /**
     * Extra keys "type" and "info" must match the reads in onCreate. For example, start(ctx, 1,
     * info) opens the reboot confirmation.
     */
    public static void start(Context c, int type, MeshTreeResponse.ChildMeshInfos info) {
        Intent i = new Intent(c, MeshDeviceRebootActivity.class);
        Bundle b = new Bundle();
        i.putExtra("type", type);
        b.putSerializable("info", info);
        i.putExtras(b);
        c.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTint(R.color.white, true);
        setContentView(R.layout.activity_mesh_device_reboot_layout_v2);
        ButterKnife.bind(this);
        // Defaults to 0 when the extra is absent, which the check below rejects.
        this.type = getIntent().getIntExtra("type", 0);
        this.info = (MeshTreeResponse.ChildMeshInfos) getIntent().getSerializableExtra("info");
        // Since && binds tighter than ||, this reads "(type is neither 1 nor 2) or info is null".
        // For example, type 3 finishes, and type 1 with null info also finishes.
        if (this.type != 1 && this.type != 2 || this.info == null) {
            Toast.makeText(this, R.string.common_load_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        this.titleBar.setTitle(this.info.locale).showReturnButton();
        this.titleBarV2.setTitle(this.info.locale).clearReturnListener();
        // The reboot texts return early, so the code below runs only for type 2.
        if (this.type == 1) {
            this.titleTv.setText(R.string.mesh_device_confirm_reboot_title);
            this.descTv.setText(R.string.mesh_device_confirm_reboot_desc);
            this.confirmTv.setText(R.string.mesh_device_confirm_reboot);
            return;
        }
        this.titleTv.setText(R.string.mesh_device_confirm_delete_title);
        this.descTv.setText(R.string.mesh_device_confirm_delete_desc);
        this.confirmTv.setText(R.string.mesh_device_confirm_delete);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a late callback from posting new messages after the screen is gone.
        if (this.request != null) {
            this.request.cancel();
            this.request = null;
        }
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
        // Removes all six codes the handler knows (0 to 5), so no queued poll or delayed result
        // runs after destroy.
        this.handler.removeMessages(0);
        this.handler.removeMessages(1);
        this.handler.removeMessages(4);
        this.handler.removeMessages(5);
        this.handler.removeMessages(2);
        this.handler.removeMessages(3);
    }

    @OnClick
    public void onViewClicked() {
        // Other types never get this far, because onCreate already finished the screen.
        if (this.type == 1) {
            showRebootDialog();
        } else if (this.type == 2) {
            deleteRouter();
        }
    }

    private void deleteRouter() {
        // Not cancelable, so the user cannot leave while the removal request is pending.
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage(getString(R.string.mesh_device_start_delete));
        this.progressDialog.show();
        MeshApi.dismissChildMesh(this.info.devid, this.info.status, new ApiRequest.Listener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // Only code 0 counts as removed. Any other code takes the same path as a network
                // failure: message 5, error toast, finish.
                if (baseResponse.code == 0) {
                    MeshDeviceRebootActivity.this.progressDialog.setMessage(MeshDeviceRebootActivity.this.getString(R.string.mesh_device_finish_delete));
                    MeshDeviceRebootActivity.this.progressDialog.dismiss();
                    MeshDeviceRebootActivity.this.handler.sendEmptyMessage(4);
                    return;
                }
                MeshDeviceRebootActivity.this.progressDialog.setMessage(MeshDeviceRebootActivity.this.getString(R.string.mesh_device_err_delete));
                MeshDeviceRebootActivity.this.progressDialog.dismiss();
                MeshDeviceRebootActivity.this.handler.sendEmptyMessage(5);
            }

            @Override
            public void onFailure(RouterError routerError) {
                MeshDeviceRebootActivity.this.progressDialog.setMessage(MeshDeviceRebootActivity.this.getString(R.string.mesh_device_err_delete));
                MeshDeviceRebootActivity.this.progressDialog.dismiss();
                MeshDeviceRebootActivity.this.handler.sendEmptyMessage(5);
            }
        });
    }

    private void showRebootDialog() {
        // Not cancelable; its only button sends the user to MainActivity with the exit extras and
        // finishes, which stops polling through onDestroy.
        this.dialog = new CommonDialog.Builder(this).setCancelable(false).setTitle(R.string.reboot_router_rebooting_title).setMessage(R.string.reboot_router_rebooting_message).setPositiveButton(R.string.quit_application, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(MeshDeviceRebootActivity.this.getApplicationContext(), MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("key_intent_action", 5);
                i.putExtra("key_exit", true);
                MeshDeviceRebootActivity.this.startActivity(i);
                MeshDeviceRebootActivity.this.finish();
            }
        }).create();
        this.dialog.show();
        // The remote reboot call is used when the current router reports the "remote_reboot"
        // capability or the debug flag forces it. Otherwise the plain reboot is used, and both
        // take the same callbacks.
        if (RouterBridge.getInstance().getCurrentRouter().hasCapability("remote_reboot") || DebugFlags.forceRemoteReboot) {
            this.request = SystemApi.rebootRemotely(this.info.devid, new ApiRequest.Listener<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    // An accepted reboot starts polling at once with message 0.
                    MeshDeviceRebootActivity.this.handler.sendEmptyMessage(0);
                }

                @Override
                public void onFailure(RouterError routerError) {
                    // A rejected reboot shows the failure toast 2 s later and then finishes.
                    MeshDeviceRebootActivity.this.handler.sendEmptyMessageDelayed(3, 2000L);
                }
            });
        } else {
            this.request = SystemApi.reboot(this.info.devid, new ApiRequest.Listener<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    MeshDeviceRebootActivity.this.handler.sendEmptyMessage(0);
                }

                @Override
                public void onFailure(RouterError routerError) {
                    MeshDeviceRebootActivity.this.handler.sendEmptyMessageDelayed(3, 2000L);
                }
            });
        }
    }

    // Polls until the router stops answering, then switches to waiting for it to come back.
    private void pollRebootStatus() {
        // Trace: the router still answers, so poll again in 10 s; the first failure means it went
        // down, so message 1 in 10 s and the dialog text changes. No attempt limit exists: polling
        // ends only on success, the quit button, or onDestroy.
        this.request = SystemApi.getInitInfo(this.info.devid, new ApiRequest.Listener<SystemResponseData.RouterInitInfo>() {
            @Override
            public void onSuccess(SystemResponseData.RouterInitInfo response) {
                MeshDeviceRebootActivity.this.handler.sendEmptyMessageDelayed(0, 10000L);
            }

            @Override
            public void onFailure(RouterError error) {
                MeshDeviceRebootActivity.this.handler.sendEmptyMessageDelayed(1, 10000L);
                MeshDeviceRebootActivity.this.dialog.setMessage(MeshDeviceRebootActivity.this.getString(R.string.reboot_router_reconnect));
            }
        });
    }

    // Polls until the router answers again.
    private void pollRebootStatusAfterFail() {
        this.request = SystemApi.getInitInfo(this.info.devid, new ApiRequest.Listener<SystemResponseData.RouterInitInfo>() {
            @Override
            public void onSuccess(SystemResponseData.RouterInitInfo response) {
                // Once the router answers again, the success toast and return to main follow 2 s
                // later, as message 2.
                MeshDeviceRebootActivity.this.handler.sendEmptyMessageDelayed(2, 2000L);
            }

            @Override
            public void onFailure(RouterError error) {
                // Still unreachable, so try again every 10 s.
                MeshDeviceRebootActivity.this.handler.sendEmptyMessageDelayed(1, 10000L);
            }
        });
    }
}
