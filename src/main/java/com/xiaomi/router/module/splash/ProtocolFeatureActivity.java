/*
 * Shows the user and privacy agreement links with agree and disagree buttons, and routes the user
 * on from there. Agreeing reports to the router API and stores protocolVersion in preferences
 * under a key built from the account's user id. It then opens country selection and goes to the
 * main screen when that returns. Disagreeing asks for confirmation, reports the refusal and logs
 * out on success. While the activity lives it is registered on the default EventBus, and a
 * BindModel event tears down services and push registration and returns to the login start screen.
 */
package com.xiaomi.router.module.splash;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.account.bootstrap.BootstrapConstants;
import com.xiaomi.router.account.bootstrap.BootstrapLauncher;
import com.xiaomi.router.account.login.LoginConstants;
import com.xiaomi.router.account.login.LoginStartActivity;
import com.xiaomi.router.account.login.SelectCountryActivity;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.RouterSession;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.application.ApiModels;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.widget.activity.CommonWebActivity;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.PushManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProtocolFeatureActivity extends BaseActivity {
    /**
     * Version number written to preferences on agreement; it is public, static and not final, so
     * other code can read or change it.
     */
    public static int protocolVersion = 40000;

    @BindView(R.id.user_protocol)
    TextView userProtocol;
    @BindView(R.id.privacy_protocol)
    TextView priProtocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol_feature_layout);
        ButterKnife.bind(this);
        // This registration is matched by the unregister in onDestroy, so the BindModel subscriber
        // stops receiving events once the activity is gone.
        EventBus.getDefault().register(this);
        // Each link label is the agreement name wrapped in Chinese book-title brackets.
        userProtocol.setText(String.format("《%s》", getResources().getString(R.string.login_declaration_content_user_protocol)));
        priProtocol.setText(String.format("《%s》",getResources().getString(R.string.login_declaration_content_privacy_protocol)));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @OnClick(R.id.disagree_tv)
    void onDisagree() {
        new MLAlertDialog.Builder(ProtocolFeatureActivity.this).setTitle(R.string.common_hint)
                .setMessage(R.string.protocol_law_requirement)
                .setNegativeButton(R.string.common_cancel, null).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs only after the user confirms in the dialog; cancel just dismisses it with
                // no call.
                RouterApi.disagreePrivacy(new ApiRequest.Listener<CoreResponseData.PromoteResult>() {
                    @Override
                    public void onSuccess(CoreResponseData.PromoteResult promoteResult) {
                        // Logout happens only on a successful reply; a failure keeps the session
                        // and shows a short toast.
                        RouterSession.getInstance(ProtocolFeatureActivity.this).logout();
                    }

                    @Override
                    public void onFailure(RouterError routerError) {
                        Toast.makeText(ProtocolFeatureActivity.this, R.string.common_failed, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
        ).create().show();
    }

    protected void openSelectCountry() {
        Intent intent = new Intent(ProtocolFeatureActivity.this, SelectCountryActivity.class);
        intent.putExtra("key_in_main", true);
        // Request code 108 is matched in onActivityResult to continue to the main screen.
        startActivityForResult(intent, 108);
    }

    @OnClick(R.id.agree_tv)
    void onAgree() {
        // No listener is passed, so the result of this call is not observed and the flow continues
        // immediately.
        RouterApi.agreePrivacy(null);
        // Remember the accepted protocol version per user
        PreferenceUtil.putInt(this, RouterBridge.getInstance().getAccount().getUserId() + "PROTOCOL_F_S_V_KEY", protocolVersion);
        openSelectCountry();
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
     * Both agreement links share this helper, passing the localized title and the URL from
     * LoginConstants to the common web screen.
     */
    private void openWebPage(String title, String url) {
        Intent intent = new Intent(this, CommonWebActivity.class);
        intent.putExtra("common_web_title", title);
        intent.putExtra("common_web_url", url);
        intent.putExtra("need_current_router", true);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApiModels.BindModel routerEvent) {
        // Releases application services and push registration and resets the pending bootstrap
        // result before sending the user back to login and closing this screen.
        XMRouterApplication.releaseServices();
        PushManager.unregister(XMRouterApplication.application);
        BootstrapLauncher.setPendingResult(BootstrapConstants.RESULT_UNKNOWN, false);
        startActivity(new Intent(this, LoginStartActivity.class));
        this.finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result code from country selection, including cancel, leads on to MainActivity, and
        // this screen finishes so back does not return to it.
        if (requestCode == 108) {
            startActivity(new Intent(this, MainActivity.class));
            this.finish();
        }
    }
}
