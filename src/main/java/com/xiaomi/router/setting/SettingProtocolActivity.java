/*
 * Shows the user agreement and privacy policy and lets the user withdraw consent. The two entry
 * handlers open a shared web screen with a title and URL. The quit handler asks for confirmation
 * and tells the router the user disagrees; on success it cancels the current router's transfers,
 * clears the stored agreement flag and logs out. Any BindModel event posted to the default
 * EventBus finishes the screen with a logout result for the caller.
 */
package com.xiaomi.router.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.account.login.LoginConstants;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.application.ApiModels;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.widget.activity.CommonWebActivity;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.transfer.TransferManager;
import com.xiaomi.router.main.BaseFragmentActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingProtocolActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_protocol_layout);
        ButterKnife.bind(this);
        // Registered here so the BindModel handler below can receive events while the screen is
        // open.
        EventBus.getDefault().register(this);
        // The title joins the two agreement names with '&', so names A and B give "A&B".
        mTitleBar.showReturnButton()
                .setTitle(String.format("%s&%s", getResources().getString(R.string.login_declaration_content_user_protocol), getResources().getString(R.string.login_declaration_content_privacy_protocol)));
    }

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @Override
    public boolean requiresRouter() {
        return false;
    }

    @OnClick(R.id.user_protocol)
    void onUserProtocolSet() {
        openWebPage(getString(R.string.login_declaration_content_user_protocol), LoginConstants.getEulaUrl());
    }

    @OnClick(R.id.privacy_protocol)
    void onPriProtocolSet() {
        openWebPage(getString(R.string.login_declaration_content_privacy_protocol), LoginConstants.getPrivacyUrl());
    }

    /**
     * Builds the intent for the shared web screen; title and url come from the caller, and
     * need_current_router is always true.
     */
    private void openWebPage(String title, String url) {
        Intent intent = new Intent(this, CommonWebActivity.class);
        intent.putExtra("common_web_title", title);
        intent.putExtra("common_web_url", url);
        intent.putExtra("need_current_router", true);
        startActivity(intent);
    }

    // Withdrawing consent cancels the router's transfers, clears the agreement flag and logs out.
    @OnClick(R.id.quit_btn)
    void onQuit() {
        new MLAlertDialog.MLAlertBuilder(this).setMessageRes(R.string.common_hint).setTitleRes(R.string.protocol_law_requirement)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        RouterApi.disagreePrivacy(new ApiRequest.Callback2<CoreResponseData.PromoteResult>() {
                            @Override
                            public void deliverResponse(CoreResponseData.PromoteResult result) {
                                // These three steps run only after the router accepts the
                                // disagreement; on error nothing local changes and only a toast is
                                // shown.
                                TransferManager.getInstance().cancelCurrentRouterTasks();
                                PreferenceUtil.putBoolean2(XMRouterApplication.sContext, "agreementStatement", false);
                                RouterManager.getInstance(SettingProtocolActivity.this).postLogout();
                            }

                            @Override
                            public void deliverError(RouterError error) {
                                Toast.makeText(SettingProtocolActivity.this, R.string.common_failed, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }).create().show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApiModels.BindModel bindModel) {
        Intent intent = new Intent();
        intent.putExtra("result_logout", true);
        setResult(RESULT_OK, intent);
        finish();
    }
}
