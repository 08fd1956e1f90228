/*
 * Screen with two switches: a main MiNET switch and a dependent express switch. Their state is
 * shown at once from a local preference cache, then replaced by the status fetched through
 * MinetStatusManager. statusInfo holds what the switches currently show and remoteStatus what the
 * router is known to hold; the express switch is visible only while the main one is on. Each
 * toggle calls saveStatus, which sends statusInfo only after a successful fetch and only when it
 * differs from remoteStatus, and writes the preference cache once the router accepts it.
 */
package com.xiaomi.router.module.personalcenter;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.ToolResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi2;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.activity.CommonWebActivity;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.module.minet.MinetStatusManager;

public class SettingMiNETActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.setting_minet_switcher)
    TitleDescriptionAndSwitcher mMiNETSwitcher;
    @BindView(R.id.setting_minet_express_switcher)
    TitleDescriptionAndSwitcher mExpressSwitcher;
    @BindView(R.id.konw_more_tv)
    TextView mKnowMoreTv;

    /**
     * Dismissed when the fetch finishes, either on success with data or on failure.
     */
    private  CombinedProgressDialog loadingDialog;

    /**
     * Last state confirmed by the router. It stays null until loadStatus succeeds with data, which
     * keeps saveStatus from sending anything before then.
     */
    private ToolResponseData.MiNETStatusInfo remoteStatus;
    /**
     * State the switches currently display; created in setupViews from the cache and overwritten
     * by fetched data.
     */
    private ToolResponseData.MiNETStatusInfo statusInfo;

    /**
     * Preference keys for the locally cached enable and express flags, written only after the
     * router accepts a save.
     */
    private static final String statusSpKey = "minet_status_sp_key";
    private static final String expressSpKey = "minet_express_sp_key";

    /**
     * Shared by both sliding buttons: it tells them apart by identity, updates the matching field
     * of statusInfo, then tries to push the change.
     */
    private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            //处理开关逻辑
            if (buttonView == mMiNETSwitcher.getSlidingButton()) {
                statusInfo.setEnable(isChecked);
                // Hiding the express switch does not change the express flag; it keeps its value
                // while the main switch is off.
                mExpressSwitcher.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            } else if (buttonView == mExpressSwitcher.getSlidingButton()) {
                statusInfo.setExpress(isChecked);
            }
            saveStatus();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before setupViews reads the cache into them. setupViews must run
        // before loadStatus because the fetch callback writes into statusInfo.
        setContentView(R.layout.minet_status_setting_activity);
        ButterKnife.bind(this);
        setupViews();
        loadStatus();
    }

    private void setupViews() {
        mTitleBar.setTitle(getString(R.string.setting_minet_open))
                .showReturnButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });

        loadingDialog = CombinedProgressDialog.createDialog(this,"",getString(R.string.common_loading_settting),true,false);

        // 先读缓存显示
        statusInfo = new ToolResponseData.MiNETStatusInfo();
        // Both flags default to true when nothing has been cached yet, so with an empty cache both
        // switches appear on.
        statusInfo.setEnable(PreferenceUtil.getBoolean2(XMRouterApplication.sContext, statusSpKey, true));
        statusInfo.setExpress(PreferenceUtil.getBoolean2(XMRouterApplication.sContext, expressSpKey, true));
        mExpressSwitcher.setVisibility(statusInfo.isEnabled() ? View.VISIBLE : View.GONE);
        // checkListener is handed to setCheckedSilently with each button; remoteStatus is still
        // null here, so any saveStatus reached now returns without sending.
        UiHelper.setCheckedSilently(mMiNETSwitcher.getSlidingButton(), statusInfo.isEnabled(), checkListener);
        UiHelper.setCheckedSilently(mExpressSwitcher.getSlidingButton(), statusInfo.isExpress(), checkListener);

        String s1 = getResources().getString(R.string.minet_cant_use);
        String s2 = getResources().getString(R.string.minet_know_more);

        // Only the second string is clickable: the span runs from s1.length() to the combined
        // length, e.g. with s1 of 10 characters and s2 of 4 it covers 10 to 14.
        SpannableString spanStr = new SpannableString(s1 + s2);
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommonWebActivity.start(SettingMiNETActivity.this, "http://www.router.example/act/help1.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Replaces the default link look with a fixed colour and no underline.
                ds.setColor(getResources().getColor(R.color.common_textcolor_5));
                ds.setUnderlineText(false);
            }

        }, s1.length(), (s1 + s2).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mKnowMoreTv.setText(spanStr);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; highlight colour 0 is
        // fully transparent, so no background flashes on press.
        mKnowMoreTv.setMovementMethod(LinkMovementMethod.getInstance());
        mKnowMoreTv.setHighlightColor(0);
    }

    private void loadStatus() {
        MinetStatusManager.getInstance().fetchStatus(new ApiRequest.Callback2<ToolResponseData.MiNETStatusResponse>() {
            @Override
            public void onSuccess(ToolResponseData.MiNETStatusResponse miNETStatusResponse) {
                // A response without data leaves remoteStatus null, so later toggles are still not
                // sent.
                if (miNETStatusResponse.data != null) {
                    remoteStatus  = miNETStatusResponse.data;
                    // Copies the raw fields instead of replacing statusInfo, so checkListener
                    // keeps updating the same object.
                    statusInfo.enable = miNETStatusResponse.data.enable;
                    statusInfo.express = miNETStatusResponse.data.express;
                    UiHelper.setCheckedSilently(mMiNETSwitcher.getSlidingButton(), miNETStatusResponse.data.isEnabled(), checkListener);
                    UiHelper.setCheckedSilently(mExpressSwitcher.getSlidingButton(), miNETStatusResponse.data.isExpress(), checkListener);
                    mExpressSwitcher.setVisibility(miNETStatusResponse.data.isEnabled() ? View.VISIBLE : View.GONE);
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(RouterError routerError) {
                loadingDialog.dismiss();
                // Error code 1 gets the unsupported-ROM message and every other code gets the
                // generic load-failure text; the switches keep showing the cached values.
                int msg = routerError.getCode() == 1 ? R.string.tool_not_support_rom : R.string.common_loading_settting_fail;
                Toast.makeText(SettingMiNETActivity.this, getString(msg), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void saveStatus() {
        // Toggles made before the first successful fetch only change statusInfo; they reach the
        // router with the next toggle after the fetch, if the state still differs then.
        if (remoteStatus == null) return;

        // Example: remote enable 1, express 1. The user turns express off, so one request with
        // express 0 is sent. Turning it back on while that request is pending sends nothing,
        // because statusInfo again equals remoteStatus. When the reply sets remoteStatus.express
        // to 0, the follow-up saveStatus sees the difference and sends express 1.
        if (remoteStatus.enable != statusInfo.enable || remoteStatus.express != statusInfo.express) {
            // Values are captured now because statusInfo may change before the reply, and the
            // success handler must record exactly what was sent.
            final int sentEnable = statusInfo.enable;
            final int sentExpress = statusInfo.express;
            RouterApi2.setMiNetStatus(statusInfo, new ApiRequest.Callback2<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    //cache locally
                    PreferenceUtil.putBoolean2(XMRouterApplication.sContext, statusSpKey, sentEnable == 1);
                    PreferenceUtil.putBoolean2(XMRouterApplication.sContext, expressSpKey, sentExpress == 1);
                    RouterLog.info3("Save minet status successfully");
                    remoteStatus.enable = sentEnable;
                    remoteStatus.express = sentExpress;
                    // Toggles made while this request was pending are sent now.
                    saveStatus();
                }

                @Override
                public void onFailure(RouterError routerError) {
                    // remoteStatus is left as it was, so the next toggle that differs from it
                    // resends; the switches keep showing the unsent state.
                    RouterLog.info3("Save minet status failed");
                }
            });
        }
    }

}
