/*
 * Edits the business (shop) mode of guest Wi-Fi. onCreate takes a GuestWiFiInfo from the intent
 * and works on clones of its data and of one fixed business's config, leaving the received object
 * as the baseline for hasChanges; without info or data the screen closes at once. Saving validates
 * the SSID, decides whether to also switch sharing to the business type, and after confirmation
 * submits a modified clone of the info. Unbinding submits a clone with that business removed. On
 * success the submitted info returns to the caller as result_guest_wifi_info.
 */
package com.xiaomi.router.module.guestwifi;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

import java.io.UnsupportedEncodingException;

public class GuestWiFiBusinessSettingActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    private CoreResponseData.GuestWiFiInfo guestWifiInfo;
    private CoreResponseData.GuestWiFiData guestWifiData;
    private CoreResponseData.GuestWiFiBusinessConfig businessConfig;

    @BindView(R.id.guest_wifi_business_mode_ssid)
    EditText mSsid;

    @BindView(R.id.guest_wifi_business_mode_shop)
    TextView mShop;

    private CombinedProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guest_wifi_business_setting_activity);
        ButterKnife.bind(this);

        // Requires key_guest_wifi_info; a missing extra leaves guestWifiInfo null, and the screen
        // finishes below.
        guestWifiInfo = (CoreResponseData.GuestWiFiInfo) getIntent().getSerializableExtra(
                "key_guest_wifi_info");
        if (guestWifiInfo != null && guestWifiInfo.data != null) {
            try {
                // The SSID is edited on this clone, so guestWifiInfo.data keeps the received
                // values for hasChanges to compare against.
                guestWifiData = (CoreResponseData.GuestWiFiData) guestWifiInfo.data
                        .clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

        if (guestWifiInfo != null && guestWifiData != null) {
            CoreResponseData.GuestWiFiBusinessConfig configRef =
                    guestWifiInfo.getBusinessConfig("dianping");
            if (configRef != null) {
                try {
                    businessConfig = (CoreResponseData.GuestWiFiBusinessConfig) configRef.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            } else {
                // With no stored config, an empty one is placed in the received info, so later
                // lookups for this key find an entry; the edit copy also starts empty.
                guestWifiInfo.updateBusinessConfig("dianping",
                        new CoreResponseData.GuestWiFiBusinessConfig());
            }

            // Covers both the missing-config case and a failed clone.
            if (businessConfig == null) {
                businessConfig = new CoreResponseData.GuestWiFiBusinessConfig();
            }
        } else {
            finish();
            return;
        }

        mTitleBar
                .setTitle(getString(R.string.guest_wifi_setting_business_setting_title))
                .showReturnButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });

        mSsid.setText(guestWifiData.ssid);
        mSsid.setSelection(guestWifiData.ssid.length());
        mShop.setText(businessConfig.name);

        mSsid.clearFocus();

        // Created once here and reused by submitInfo for both the save and the unbind messages.
        progressDialog = new CombinedProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
    }

    @Override
    public void onBackPressed() {
        // The typed SSID is copied into guestWifiData first, so text still being edited counts as
        // a change.
        readSsidInput();

        if (hasChanges()) {
            new MLAlertDialog.MLAlertBuilder(this)
                    .setTitleRes(R.string.common_abandon_modification)
                    .setPositiveButton(R.string.common_ok_button,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    superBackPressed();
                                }
                            })
                    .setNegativeButton(R.string.common_cancel, null)
                    .show();
        } else {
            superBackPressed();
        }
    }

    /**
     * Lets the dialog's listener reach the framework's onBackPressed, skipping this class's
     * override and its change check.
     */
    private void superBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.guest_wifi_business_mode_shop_select)
    void onShopSelect() {
        mSsid.clearFocus();
        Intent intent = new Intent(this, GuestWiFiBusinessSelectActivity.class);
        // The chosen config comes back in onActivityResult under request code 5003.
        startActivityForResult(intent, 5003);
    }

    @OnClick(R.id.guest_wifi_business_setting_save_button)
    void onSave() {
        mSsid.clearFocus();

        // The field is read before validation, so the typed SSID is what gets checked and sent.
        readSsidInput();

        if (!validateSsid(guestWifiData)) {
            return;
        }

        boolean hasChanges = hasChanges();

        // If guest Wi-Fi is disabled, no changes closes the screen and any change asks to save
        // without switching. If it is enabled, switchToBiz is true unless the info is already
        // shared with type business; no changes and no switch closes, and every other case calls
        // confirmSave(switchToBiz). Example: enabled, shared, type user, no edits gives
        // switchToBiz true, and the save sets shared and type business.
        if (!guestWifiInfo.isEnabled()) {
            if (!hasChanges) {
                finish();
            } else {
                confirmSave(false);
            }
        } else {
            boolean shared = guestWifiInfo.isShared();
            boolean bizSelected = "business".equals(guestWifiInfo.getType());

            boolean switchToBiz = !shared || !bizSelected;

            if (!hasChanges) {
                if (!switchToBiz) {
                    finish();
                } else {
                    confirmSave(true);
                }
            } else {
                confirmSave(switchToBiz);
            }
        }
    }

    @OnClick(R.id.guest_wifi_business_setting_unbind_button)
    void onUnbind() {
        mSsid.clearFocus();

        boolean shared = guestWifiInfo.isShared();
        String type = guestWifiInfo.getType();

        // Tip 2 is chosen when sharing is on and the type is anything other than user; otherwise
        // tip 1.
        boolean isBizSelected = shared && !"user".equals(type);
        int msgRes = isBizSelected ? R.string.guest_wifi_setting_unbind_business_tip_2
                : R.string.guest_wifi_setting_unbind_business_tip_1;

        new MLAlertDialog.MLAlertBuilder(this)
                .setMessageRes(R.string.common_hint)
                .setTitleRes(msgRes)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_ok_button,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                unbindBusiness();
                            }
                        })
                .show();
    }

    private void readSsidInput() {
        guestWifiData.ssid = mSsid.getText().toString();
    }

    /**
     * Rejects an empty SSID, one longer than 28 bytes in UTF-8 and, on routers without the
     * open_ssid capability, any name that fails the pattern. Example: ten ASCII letters take 10
     * bytes and pass, while ten Chinese characters take 30 bytes and fail.
     */
    private boolean validateSsid(CoreResponseData.GuestWiFiData data) {
        String ssid = data.ssid;
        if (TextUtils.isEmpty(ssid)) {
            Toast.makeText(this, R.string.setting_wifi_name_should_not_empty, Toast.LENGTH_SHORT)
                    .show();
            return false;
        } else {
            try {
                if (ssid.getBytes("UTF-8").length > 28) {
                    Toast.makeText(this, R.string.setting_prompt_router_name_too_long,
                            Toast.LENGTH_SHORT).show();
                    return false;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return false;
            }
            if (!RouterBridge.getInstance().getCurrentRouter().hasCapability("open_ssid")) {
                // The first and last characters must be letters or digits, with the listed symbols
                // allowed only in between; a single letter or digit also passes. For example,
                // shop1 passes and shop 1 fails on the space.
                if (!ssid.matches("[a-zA-Z0-9]([a-zA-Z-._0-9]*[a-zA-Z0-9])?")) {
                    Toast.makeText(this, R.string.setting_prompt_router_name_invalid,
                            Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        return true;
    }

    private boolean hasChanges() {
        // The data is compared first and the config only when the data is equal, so a difference
        // in either one counts as a change.
        boolean hasChanges = !guestWifiData.equals(guestWifiInfo.data);
        if (!hasChanges) {
            CoreResponseData.GuestWiFiBusinessConfig configRef =
                    guestWifiInfo.getBusinessConfig("dianping");
            hasChanges = !businessConfig.equals(configRef);
        }
        return hasChanges;
    }

    /**
     * The flag picks the tip text, tip 1 when false and tip 2 naming business mode when true, and
     * is passed on to saveBusinessConfig to decide whether sharing is switched.
     */
    private void confirmSave(final boolean shared) {
        String tipStr;

        if (!shared) {
            tipStr = getString(R.string.guest_wifi_setting_save_tip_1);
        } else {
            tipStr = getString(R.string.guest_wifi_setting_save_tip_2,
                    getString(R.string.guest_wifi_business_title));
        }

        new MLAlertDialog.MLAlertBuilder(this)
                .setMessageRes(R.string.common_hint)
                .setTitle(tipStr)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveBusinessConfig(shared);
                    }
                })
                .show();
    }

    private void saveBusinessConfig(boolean switchFlag) {
        try {
            // All changes are made on a clone, while guestWifiInfo stays the baseline that
            // onBackPressed and hasChanges compare against.
            final CoreResponseData.GuestWiFiInfo info = (CoreResponseData.GuestWiFiInfo)
                    guestWifiInfo.clone();
            // The clone carries the edited data, including the new SSID.
            info.data = guestWifiData;

            info.cloneBusinessList(info.getBusiness());
            info.addBusiness("dianping");

            info.cloneBusinessConfigMap(info.getBusinessConfigMap());
            info.updateBusinessConfig("dianping", businessConfig);

            // When switching, sharing is turned on with type business; otherwise shared and type
            // keep their received values.
            if (switchFlag) {
                info.setShared(true);
                info.setType("business");
            }
            submitInfo(false, info);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    private void unbindBusiness() {
        try {
            final CoreResponseData.GuestWiFiInfo info = (CoreResponseData.GuestWiFiInfo)
                    guestWifiInfo.clone();

            // Sharing is turned off only when it was on with type business; other shared types
            // stay shared.
            if (info.isShared() && "business".equals(info.getType())) {
                info.setShared(false);
            }

            info.cloneBusinessList(info.getBusiness());
            info.removeBusiness("dianping");

            info.cloneBusinessConfigMap(info.getBusinessConfigMap());
            info.removeBusinessConfig("dianping");
            submitInfo(true, info);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * unbind only selects the progress text and the failure toast; both paths send the same
     * setWifiShareSwitch request. On success the submitted info goes back to the caller with
     * RESULT_OK and the screen closes. On failure the screen stays open and keeps the user's
     * edits.
     */
    private void submitInfo(final boolean unbind, final CoreResponseData.GuestWiFiInfo info) {
        if (unbind) {
            progressDialog.setMessage((CharSequence) getString(R.string.common_waiting));
        } else {
            progressDialog.setMessage((CharSequence) getString(R.string.common_save));
        }
        progressDialog.show();

        RouterApi.setWifiShareSwitch(
                RouterBridge.getInstance().getCurrentRouter().routerPrivateId,
                info,
                new ApiRequest.Callback2<BaseResponse>() {
                    @Override
                    public void deliverResponse(BaseResponse response) {
                        progressDialog.dismiss();

                        Intent intent = new Intent();
                        intent.putExtra("result_guest_wifi_info", info);
                        setResult(RESULT_OK, intent);

                        finish();
                    }

                    @Override
                    public void deliverError(RouterError err) {
                        progressDialog.dismiss();

                        if (unbind) {
                            Toast.makeText(GuestWiFiBusinessSettingActivity.this,
                                    R.string.setting_unbind_failed, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(GuestWiFiBusinessSettingActivity.this,
                                    R.string.common_save_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Only a successful result for 5003 that carries key_business_config replaces the edit copy of
     * the config, so a newly chosen shop that differs from the stored one counts as a change on
     * save or back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 5003 && resultCode == RESULT_OK
                && data.hasExtra("key_business_config")) {
            businessConfig = (CoreResponseData.GuestWiFiBusinessConfig)
                    data.getSerializableExtra("key_business_config");
            mShop.setText(businessConfig.name);
        }
    }
}
