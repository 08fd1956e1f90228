/*
 * Controls the business guest Wi-Fi mode: sharing turned on with type "business" and "dianping" in
 * the business list. Turning the switch on runs confirmEnable, which may show a dialog and ask the
 * activity for confirmation, and then enableBusiness. enableBusiness either opens
 * GuestWiFiBusinessSelectActivity to pick a config, whose result comes back in onActivityResult
 * under code 5003, or saves at once. Saving edits a clone of the current info and passes it to
 * saveInfo, and turning the switch off saves a disabled clone. Cancelled or failed paths set the
 * switch back.
 */
package com.xiaomi.router.module.guestwifi;

import android.app.Activity;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.TitleDescriptionAndMore;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.activity.CommonWebActivity;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.mediafilepicker.UiHelper;

@SuppressLint("SimpleDateFormat")
public class BusinessModeFragment extends ShareModeFragment {


    @BindView(R.id.business_switcher)
    TitleDescriptionAndSwitcher mSwitcher;

    @BindView(R.id.business_setter)
    TitleDescriptionAndMore mSetter;

    @BindView(R.id.business_helper)
    TitleDescriptionAndMore mHelper;

    private void confirmEnable(final CoreResponseData.GuestWiFiInfo info) {
        // A dialog is shown only when guest Wi-Fi is on and shared, its type is "user", WeChat pay
        // is supported and the SNS list holds WeChat pay; any other state goes straight to
        // enableBusiness.
        if (!info.isEnabled() || !info.isShared() || !"user".equals(info.getType())
            || !GuestWiFiConstants.isWxPaySupported() || !info.snsContainWechatPay()) {
            enableBusiness(info);
            return;
        }

        String paidSettingName = getString(R.string.guest_wifi_wx_pay_title);
        String message = getString(R.string.guest_wifi_indirect_close_mode_tip, getString(R
                .string.guest_wifi_business_title), paidSettingName);
        new MLAlertDialog.MLAlertBuilder(getContext()).setTitle(R.string.common_hint).setMessage(message)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                enableAfterAuth(info);
            }
        }).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining leaves business mode off, so the switch is reset.
                UiHelper.setSwitcherChecked(mSwitcher, false, mCheckedListener);
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Dismissing the dialog without a choice counts as declining.
                UiHelper.setSwitcherChecked(mSwitcher, false, mCheckedListener);
            }
        }).show();
    }

    private void enableAfterAuth(final CoreResponseData.GuestWiFiInfo info) {
        // The activity's checkRentClosable makes the decision, called with immediately set to
        // false.
        runWithConfirm(false, new BoolResultCallback() {
            @Override
            public void onResult(boolean ok) {
                if (ok) {
                    enableBusiness(info);
                } else {
                    UiHelper.setSwitcherChecked(mSwitcher, false, mCheckedListener);
                }
            }
        });
    }

    private void enableBusiness(CoreResponseData.GuestWiFiInfo info) {
        // A missing or invalid "dianping" config must be picked by the user before saving.
        CoreResponseData.GuestWiFiBusinessConfig config = info.getBusinessConfig("dianping");
        if (config == null || !config.isValid()) {
            startActivityForResult(new Intent(getContext(), GuestWiFiBusinessSelectActivity.class),
                    5003);
        } else {
            // Null keeps the stored config, which was just found valid.
            saveBusinessConfig((CoreResponseData.GuestWiFiBusinessConfig) null);
        }
    }

    private CompoundButton.OnCheckedChangeListener mCheckedListener = new CompoundButton
            .OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            final CoreResponseData.GuestWiFiInfo info = getGuestWiFiInfo();
            if (info == null) {
                return;
            }

            if (isChecked) {
                confirmEnable(info);
            } else {
                CoreResponseData.GuestWiFiInfo newInfo;
                try {
                    newInfo = (CoreResponseData.GuestWiFiInfo) info.clone();
                    // Turning the switch off disables the guest network in the saved clone and
                    // removes "dianping" from its business list.
                    newInfo.setEnabled(false);

                    newInfo.cloneBusinessList(newInfo.getBusiness());
                    newInfo.removeBusiness("dianping");

                    saveInfo(newInfo);
                } catch (CloneNotSupportedException e) {
                    // The clone failed, so nothing was saved and the switch goes back on.
                    UiHelper.setSwitcherChecked(mSwitcher, true, mCheckedListener);
                    e.printStackTrace();
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.guest_wifi_business_mode_fragment, container,
                false);
        // Stored so that BaseModeFragment.onDestroyView can unbind it, and so refresh and
        // onActivityResult can tell the views are bound.
        mUnbinder = ButterKnife.bind(this, rootView);

        // The helper row is shown only when the current router's country code is "CN".
        if ("CN".equals(RouterBridge.getInstance().getCurrentRouter().countryCode)) {
            mHelper.setVisibility(View.VISIBLE);
        } else {
            mHelper.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    protected boolean isShareEnabled() {
        CoreResponseData.GuestWiFiInfo info = getGuestWiFiInfo();
        if (info == null) {
            return false;
        }

        // All three conditions must hold and the config must be valid; for example, enabled and
        // shared with type "user" gives false.
        boolean enabled = info.isEnabled() && info.isShared() && "business".equals(info.getType());
        if (enabled) {
            CoreResponseData.GuestWiFiBusinessConfig config = info.getBusinessConfig
                    ("dianping");
            enabled = config != null && config.isValid();
        }

        return enabled;
    }

    @Override
    protected void bindInfo(CoreResponseData.GuestWiFiInfo info) {
        super.bindInfo(info);

        // The switch is set from the stored info, not from the user's last tap.
        UiHelper.setSwitcherChecked(mSwitcher, isShareEnabled(), mCheckedListener);

        // The SSID is shown only when data is present; otherwise the earlier description stays.
        if (info.data != null) {
            mSetter.setDescription(getString(R.string.guest_wifi_ssid_name) + " | " + info.data.ssid);
        }
    }

    @OnClick(R.id.business_setter)
    void onSetter() {
        // Settings open only while the switch is on; this reads the switch itself, not the stored
        // info.
        if (!mSwitcher.getSlidingButton().isChecked()) {
            UiHelper.showToastRes(R.string.guest_wifi_open_switcher_before_set);
        } else {
            startSettingMode("business");
        }
    }

    @OnClick(R.id.business_helper)
    void onHelper() {
        Intent intent = new Intent(getContext(), CommonWebActivity.class);
        intent.putExtra("common_web_title", getString(R.string.common_helper));
        intent.putExtra("common_web_url", "http://help.example/guest-wifi/business");
        intent.putExtra("need_current_router", true);
        startActivity(intent);
    }


    private void saveBusinessConfig(CoreResponseData.GuestWiFiBusinessConfig config) {
        CoreResponseData.GuestWiFiInfo info = getGuestWiFiInfo();
        if (info == null) {
            return;
        }

        try {
            CoreResponseData.GuestWiFiInfo newInfo = (CoreResponseData.GuestWiFiInfo) info.clone();
            // The clone is switched to an enabled, shared guest network of type "business".
            newInfo.setEnabled(true);
            newInfo.setShared(true);
            newInfo.setType("business");
            // The SNS list is reset and "dianping" is added to the business list before saving.
            newInfo.cloneSnsList(newInfo.getSns());
            newInfo.clearSnsList();

            newInfo.cloneBusinessList(newInfo.getBusiness());
            newInfo.addBusiness("dianping");
            // Only a config returned by the select screen replaces the stored one; the null passed
            // from enableBusiness keeps it.
            if (config != null) {
                newInfo.cloneBusinessConfigMap(newInfo.getBusinessConfigMap());
                newInfo.updateBusinessConfig("dianping", config);
            }

            saveInfo(newInfo);
        } catch (CloneNotSupportedException e) {
            // The clone failed, so nothing was saved and the switch goes off.
            UiHelper.setSwitcherChecked(mSwitcher, false, mCheckedListener);
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive after the views are gone, or before any info exists, are ignored.
        if (!isAdded() || mUnbinder == null || getGuestWiFiInfo() == null) {
            return;
        }

        switch (requestCode) {
            // 5003 matches the request started by the fragment's own startActivityForResult in
            // enableBusiness.
            case 5003:
                // Any other result, or one without a config, turns the switch back off.
                if (resultCode == Activity.RESULT_OK && data.hasExtra("key_business_config")) {
                    saveBusinessConfig((CoreResponseData.GuestWiFiBusinessConfig) data.getSerializableExtra
                            ("key_business_config"));
                } else {
                    UiHelper.setSwitcherChecked(mSwitcher, false, mCheckedListener);
                }
                break;
        }
    }


    @Override
    protected int getDescriptionRes() {
        return R.string.guest_wifi_mode_business_description;
    }

    @Override
    protected int getModeType() {
        return 2;
    }
}
