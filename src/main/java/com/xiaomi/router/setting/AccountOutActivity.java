/*
 * Shows the leave-service screen. The account text carries a tappable link to a deletion page, the
 * back view just finishes, and the leave action asks for confirmation before a privacy-disagree
 * request is sent. On success, transfer tasks for the current router are cancelled, the agreement
 * preference is cleared and a logout is posted. The activity stays registered on the default
 * EventBus for its whole life, and any BindModel event ends it with a logout result for the
 * caller.
 */
package com.xiaomi.router.setting;

import android.app.Activity;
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
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.application.ApiModels;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.util.ClickableSpanUtils;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.transfer.TransferManager;
import com.xiaomi.router.main.BaseActivity;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccountOutActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.account_xiaomi)
    TextView mAccount;
    /**
     * Link target of the clickable span built in setupAccountTip.
     */
    private final String deleteAccountUrl = "https://account.router-vendor.example/pass/del";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_out);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onEventMainThread only receives events
        // while the activity exists.
        EventBus.getDefault().register(this);

        mTitleBar.setTitle(getString(R.string.account_out_service)).showReturnButton();

        setupAccountTip();
    }


    private void setupAccountTip() {
        // Builds the tip from account_more_tip, with a click_here span in common_textcolor_5 that
        // links to deleteAccountUrl.
        ClickableSpanUtils.setWebClickableText(mAccount, R.string.account_more_tip,R.string.click_here, R.color.common_textcolor_5, deleteAccountUrl);
    }

    @Override
    public boolean shouldCheckRouter() {
        // Answers false to the base activity's shouldCheckRouter query for this screen.
        return false;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.back)
    void onThingSoon() {
        finish();
    }

    @OnClick(R.id.out_miwifi_service)
    void onOutMiWifiService() {
        // Nothing is sent until the positive button is pressed; the cancel button has no listener.
        new MLAlertDialog.MLAlertBuilder(this).setMessageRes(R.string.common_hint)
                .setTitleRes(R.string.account_out_attention)
                .setNegativeButton(R.string.common_cancel,null)
                .setPositiveButton(R.string.confirm,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RouterApi.disagreePrivacy(new ApiRequest.Callback2<CoreResponseData.PromoteResult>() {
                            @Override
                            public void onSuccess(CoreResponseData.PromoteResult result) {
                                // Runs only after the request succeeds. It cancels transfers
                                // first, then sets agreementStatement to false, then posts the
                                // logout.
                                TransferManager.getInstance().cancelCurrentRouterTasks();
                                PreferenceUtil.putBoolean( XMRouterApplication.sContext, "agreementStatement", false);
                                RouterManager.getInstance( AccountOutActivity.this).postLogout();
                                Toast.makeText(AccountOutActivity.this,R.string.common_setting_success,Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailure(RouterError error) {
                                // On failure nothing local changes and the screen stays open.
                                Toast.makeText(AccountOutActivity.this,R.string.common_failed,Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                }).create().show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApiModels.BindModel bindModel) {
        Intent intent = new Intent();
        intent.putExtra("result_logout", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
