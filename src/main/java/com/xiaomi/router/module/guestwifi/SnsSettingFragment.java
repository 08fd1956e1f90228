/*
 * Guest Wi-Fi setting screen for the social login mode, where the SSID is the editable field and
 * the screen also shows whether a WeChat account is bound, with buttons to unbind it and to clear
 * the guest whitelist. bindData fills in the SSID, prepares a copy of the WeChat config when the
 * info lists WeChat and the version is above V1, and then wires the views. The bound state shown
 * first comes from the info and is then replaced by the router's answer. Edits pass through
 * readInput, hasChanges, validateInput and saveChanges in that order of data flow, and unbinding
 * saves a cloned info with WeChat removed.
 */
package com.xiaomi.router.module.guestwifi;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.widget.TitleDescriptionAndButton;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.mediafilepicker.UiHelper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class SnsSettingFragment extends BaseSettingFragment {
    @BindView(R.id.sns_setting_ssid) EditText mSsid;
    @Nullable @BindView(R.id.sns_setting_account) TitleDescriptionAndButton mAccount;
    @Nullable @BindView(R.id.sns_setting_clear) TitleDescriptionAndButton mClear;
    protected CoreResponseData.GuestWiFiSnsConfig snsConfig;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guest_wifi_sns_setting_fragment, container, false);
        binder = ButterKnife.bind(this, view);
        return view;
    }

    @CallSuper
    @Override
    protected void bindData() {
        mSsid.setText(data.ssid);
        // Puts the cursor after the last character of the loaded SSID.
        mSsid.setSelection(data.ssid.length());

        // The WeChat config is only prepared when the info lists WeChat and the guest Wi-Fi
        // version ranks above V1 in the enum order.
        if (info.snsContainWechat() && GuestWiFiConstants.getVersion().ordinal() > GuestWiFiConstants.Version.V1.ordinal()) {
            CoreResponseData.GuestWiFiSnsConfig config = info.getSnsConfig("wechat");
            if (config != null) {
                try {
                    snsConfig = (CoreResponseData.GuestWiFiSnsConfig) config.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            } else {
                // When info has no WeChat config, an empty one is stored in info, and snsConfig
                // then gets its own fresh empty config below.
                info.updateSnsConfig("wechat", new CoreResponseData.GuestWiFiSnsConfig());
            }
            // This also covers a failed clone, so after this block snsConfig is non-null whenever
            // the condition above held.
            if (snsConfig == null) {
                snsConfig = new CoreResponseData.GuestWiFiSnsConfig();
            }
        }

        setupViews();
    }

    protected CompoundButton.OnCheckedChangeListener createProfileSwitchListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only reports the switch state ("on" or "off") to analytics; it changes no
                // setting.
                HashMap<String, String> paramsMap = new HashMap<>();
                paramsMap.put("switch", isChecked ? "on" : "off");
                AnalyticsUtils.trackEventWithMap(getContext(), "guestWiFi_Wechat_profile", paramsMap);
            }
        };
    }

    protected void setupViews() {
        // Shows a first guess from the info at once; loadBoundStatus replaces it when the router
        // answers.
        updateAccountView(info.snsContainWechat());
        loadBoundStatus();

        mAccount.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnbindConfirm();
            }
        });
        mClear.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showClearDialog();
            }
        });
    }

    @Override
    public void readInput() {
        // Copies the field into the cloned data; hasChanges and validateInput read this copy, so
        // they must run after this call.
        data.ssid = mSsid.getText().toString();
    }

    @Override
    public boolean hasChanges() {
        // True when the edited copy differs from the original data, as judged by
        // GuestWiFiData.equals.
        return !data.equals(info.data);
    }

    @Override
    public boolean validateInput() {
        String ssid = data.ssid;
        if (TextUtils.isEmpty(ssid)) {
            UiHelper.showToastRes(R.string.setting_wifi_name_should_not_empty);
            return false;
        }

        try {
            // The limit is in UTF-8 bytes, not characters: 28 ASCII letters pass, but 10
            // characters that take 3 bytes each make 30 bytes and fail.
            if (ssid.getBytes("UTF-8").length > 28) {
                UiHelper.showToastRes(R.string.setting_prompt_router_name_too_long);
                return false;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        }

        boolean openSsid = RouterBridge.getInstance().getRouterInfo().hasCapability("open_ssid");
        // Routers with the open_ssid capability accept any non-empty name up to the byte limit;
        // others require the same letter, digit and punctuation pattern as isSsidValid.
        if (!openSsid && !ssid.matches("[a-zA-Z0-9]([a-zA-Z-._0-9]*[a-zA-Z0-9])?")) {
            UiHelper.showToastRes(R.string.setting_prompt_router_name_invalid);
            return false;
        }

        return true;
    }

    @Override
    public void saveChanges() {
        try {
            // The save works on a clone of info carrying the edited data, so info itself keeps the
            // original values.
            CoreResponseData.GuestWiFiInfo result = (CoreResponseData.GuestWiFiInfo) info.clone();
            result.data = data;
            result.cloneSnsConfigMap(result.getSnsConfigMap());
            // With false, a failed save keeps the user on this screen with a toast.
            saveInfo(false, result);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean skipsSave() {
        return false;
    }

    private void loadBoundStatus() {
        RouterApi.getWechatBindStat(RouterBridge.getInstance().getRouterInfo().routerPrivateId, new ApiRequest.Callback2<CoreResponseData.WXBoundResult>() {
            @Override
            public void onSuccess(CoreResponseData.WXBoundResult bound) {
                // The answer can arrive after the view is gone; isAdded and the reset binder field
                // guard against touching released views.
                if (!isAdded() || binder == null) {
                    return;
                }

                updateAccountView(bound.status.isBound());
            }

            @Override
            public void onError(RouterError error) {
            }
        });
    }

    private void updateAccountView(boolean bound) {
        if (bound) {
            CoreResponseData.GuestWiFiSnsConfig snsConfig = info.getSnsConfig("wechat");
            // A missing config or nickname is shown as an empty name, not as the text "null".
            String nickName = snsConfig != null ? snsConfig.nickname : null;
            mAccount.setDescription(getString(R.string.guest_wifi_wx_account_bind, nickName == null ? "" : nickName));
        } else {
            mAccount.setDescription(getString(R.string.guest_wifi_wx_account_unbind));
        }
        // The unbind button only appears when an account is shown as bound.
        mAccount.setButtonVisible(bound);
    }

    private void showUnbindConfirm() {
        // The confirmation text differs depending on whether the info still lists WeChat.
        int msgId = info.snsContainWechat() ? R.string.guest_wifi_unbind_wx_tip_2 : R.string.guest_wifi_unbind_wx_tip;
        new MLAlertDialog.MLAlertBuilder(getContext())
                .setTitle(R.string.common_hint)
                .setMessage(msgId)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unbindWechat();
                    }
                })
                .show();
    }

    private void unbindWechat() {
        // Returns early when the account button is GONE, which is how this method reads it as
        // hidden.
        if (mAccount.getButton().getVisibility() == View.GONE) {
            return;
        }
        showProgress(getString(R.string.common_waiting));
        RouterApi.unbindWechat(RouterBridge.getInstance().getRouterInfo().routerPrivateId, new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                try {
                    CoreResponseData.GuestWiFiInfo result = (CoreResponseData.GuestWiFiInfo) info.clone();
                    // Guest Wi-Fi is switched off and unshared unless another login method stays:
                    // a direct request entry, or WeChat Pay when it is supported; with neither
                    // present, removing WeChat disables it.
                    if (!result.snsContainDirectRequest()
                            && (!GuestWiFiConstants.isWxPaySupported() || !result.snsContainWechatPay())) {
                        result.setEnabled(false);
                        result.setShared(false);
                    }
                    result.cloneSnsList(result.getSns());// clone list before modifying
                    result.removeSns("wechat");
                    // With true, the host closes with the result even if this save fails.
                    saveInfo(true, result);
                } catch (CloneNotSupportedException e) {
                    // saveInfo was not reached, so the progress dialog is hidden here instead.
                    hideProgress();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(RouterError error) {
                hideProgress();
                new MLAlertDialog.MLAlertBuilder(getContext())
                        .setTitle(R.string.common_hint)
                        .setMessage(R.string.guest_wifi_setting_unbind_sns_failed)
                        .setPositiveButton(R.string.common_i_know_button, null)
                        .show();
            }
        });
    }
}
