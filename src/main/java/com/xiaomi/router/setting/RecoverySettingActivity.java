/*
 * Factory-resets the current router. A confirm click shows an OK/Cancel dialog. OK opens a
 * non-cancelable progress dialog and calls resetRouter with the switch state. On success, the
 * router is passed to dismissRouter and removed from the stored router list. On either outcome,
 * the progress message changes and a five-step, one-second countdown runs, after which
 * MainActivity starts with CLEAR_TOP and exit extras. Both reset callbacks do nothing once the
 * activity is finishing or destroyed.
 */
package com.xiaomi.router.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.widget.SlidingButton;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.main.MainActivity;

import java.util.List;

public class RecoverySettingActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.optional_reset)
    View mOptionalView;

    @BindView(R.id.switch_btn)
    SlidingButton mSwitchBtn;

    @BindView(R.id.recovery_disk_format)
    View mFormatDiskView;

    private int mConfirmBodyRes;
    /**
     * Seconds left before exit. Each tick decrements first, so the dialog shows 4, 3, 2, 1, 0, and
     * the exit runs on the fifth tick, about 5 s after startCountdown.
     */
    private int mCountdown = 5;
    private CombinedProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recovery_setting_activity);
        ButterKnife.bind(this);
        mTitleBar.setTitle(getString(R.string.setting_recovery)).showReturnButton();
        // Without the builtin_hdd capability, the optional view is made INVISIBLE rather than
        // GONE, so it keeps its layout space.
        if (!RouterBridge.getInstance().getRouterInfo().hasCapability("builtin_hdd")) {
            mOptionalView.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.setting_recovery_confirm)
    void onConfirmClick() {
        // Mesh-capable routers get a different confirmation body, and the choice is made again on
        // each click.
        mConfirmBodyRes = RouterBridge.getInstance().getRouterInfo().isSupportMeshNetByCap()
                ? R.string.recovery_reset_activity_confirm_body_mesh
                : R.string.recovery_reset_activity_confirm_body;
        new MLAlertDialog.Builder(this)
                .setMessageRes(R.string.common_hint)
                .setTitleRes(mConfirmBodyRes)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        performReset();
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .create().show();
    }


    private void performReset() {
        // The progress dialog cannot be cancelled, so the user stays on it until the countdown
        // leaves the screen.
        mProgressDialog = new CombinedProgressDialog(RecoverySettingActivity.this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.reset_factory_waiting));
        mProgressDialog.show();

        final CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
        // Passes the sliding switch's checked state as resetRouter's flag.
        RouterApi3.resetRouter(routerInfo.routerPrivateId,
                mSwitchBtn.isChecked(),
                new ApiRequest.Callback2<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // The reset reply can arrive after the user has left. This guard keeps the
                        // callback from updating the dialog of a finishing or destroyed activity.
                        if (isActivityDestroyed() || isFinishing()) {
                            return;
                        }
                        // Success is ignored here. On failure, the router's private id is stored
                        // under the unbind-failed preference key.
                        RouterApi.dismissRouter(null, new ApiRequest.Callback2<CoreResponseData.RouterDismissedResult>() {
                            @Override
                            public void onSuccess(CoreResponseData.RouterDismissedResult response) {
                            }

                            @Override
                            public void onError(RouterError error) {
                                PreferenceUtil.putString2(XMRouterApplication.sContext, "pref_unbind_failed_router_id", routerInfo.routerPrivateId);
                            }
                        });

                        // Removes the first entry whose routerId matches the reset router and
                        // saves the list under pref_last_router_list. A null, empty or
                        // non-matching list is left unsaved.
                        List<CoreResponseData.RouterInfo> restRouterList = RouterBridge.getInstance().getRouterList();
                        if (restRouterList != null && !restRouterList.isEmpty()) {
                            int size = restRouterList.size();
                            int indexToBeRemoved = -1;
                            for (int i = 0; i < size; i++) {
                                if (routerInfo.routerId.equals(restRouterList.get(i).routerId)) {
                                    indexToBeRemoved = i;
                                    break;
                                }
                            }

                            //从路由器列表中删除该路由器并且更新记录最后一个路由器的sharepref
                            if (indexToBeRemoved != -1) {
                                restRouterList.remove(indexToBeRemoved);
                                PreferenceUtil.putObject(XMRouterApplication.sContext, "pref_last_router_list", restRouterList);
                            }
                        }

                        mProgressDialog.setMessage(getString(R.string.recovery_succ_waiting));
                        startCountdown();
                    }

                    @Override
                    public void onError(RouterError error) {
                        if (isActivityDestroyed() || isFinishing()) {
                            return;
                        }
                        // A failed reset still shows its own message, then runs the same countdown
                        // and exit.
                        mProgressDialog.setMessage(getString(R.string.recovery_fail_waiting));
                        startCountdown();
                    }
                });
    }

    private void startCountdown() {
        // Each tick decrements mCountdown and shows it through the plural resource, as both the
        // quantity and the format argument. The handler reposts itself after 1 s until the count
        // reaches 0, then dismisses the dialog and leaves.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mCountdown--;
                mProgressDialog.setMessage(getResources().getQuantityString(R.plurals.reset_factory_exit, mCountdown, mCountdown));
                if (mCountdown <= 0) {
                    mProgressDialog.dismiss();
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("key_intent_action", 5);
                    intent.putExtra("key_exit", true);
                    startActivity(intent);
                } else {
                    sendEmptyMessageDelayed(0, 1000);
                }
            }
        };
        handler.sendEmptyMessageDelayed(0, 1000);
    }
}
