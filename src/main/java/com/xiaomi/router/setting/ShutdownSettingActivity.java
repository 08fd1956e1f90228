/*
 * Lets the user power off the current router. Tapping confirm opens a dialog, and accepting it
 * sends a shutdown request with the router's private id. On success, a dialog that cannot be
 * dismissed offers only to quit; that routes to MainActivity with exit extras and finishes this
 * screen. On failure a toast is shown and the screen stays open.
 */
package com.xiaomi.router.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.main.MainActivity;

public class ShutdownSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shutdown_setting_activity);
        ButterKnife.bind(this);
        mTitleBar.setTitle(getString(R.string.shutdown_title)).showReturnButton();
        mTitleBar.clearBackground();
    }

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.setting_shutdown_confirm)
    TextView mSettingShutdownConfirm;

    @OnClick(R.id.setting_shutdown_confirm)
    void onConfirmClick() {
        new MLAlertDialog.MLAlertBuilder(this)
                .setMessageRes(R.string.common_hint)
                .setTitleRes(R.string.shutdown_router_confirm_message)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        shutdownRouter();
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .create()
                .show();
    }

    // After a successful shutdown the only way on is to quit the app through MainActivity.
    private void shutdownRouter() {
        // routerPrivateId is read from the router info when the request is made, not when the
        // screen opens.
        RouterApi3.shutdown(RouterBridge.getInstance().getRouterInfo().routerPrivateId,
                new ApiRequest.Callback2<BaseResponse>() {

                    @Override
                    public void deliverResponse(BaseResponse response) {
                        new MLAlertDialog.MLAlertBuilder(ShutdownSettingActivity.this)
                                .setMessageRes(R.string.shutdown_router_closing_title)
                                .setTitleRes(R.string.shutdown_router_closing_message)
                                .setCancelable(false)
                                .setPositiveButton(R.string.quit_application, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                        // CLEAR_TOP closes any activities above an existing
                                        // MainActivity in the task, so MainActivity receives this
                                        // intent with the extras below.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("key_intent_action", 5);
                                        intent.putExtra("key_exit", true);
                                        ShutdownSettingActivity.this.startActivity(intent);
                                        ShutdownSettingActivity.this.finish();
                                    }
                                })
                                .create()
                                .show();
                    }

                    @Override
                    public void deliverError(RouterError error) {
                        // Failure only shows a toast; the screen stays open so the confirm entry
                        // can be tapped again.
                        Toast.makeText(ShutdownSettingActivity.this, R.string.shutdown_fail, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
