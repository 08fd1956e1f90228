/*
 * Settings page for guest Wi-Fi in business mode: the user edits the SSID and sees the account
 * bound under the "dianping" business config, with buttons to unbind it or clear it. It works on
 * the base class's shared state: data holds the edited values, info the loaded router state, and
 * saveInfo sends an updated copy. bindData fills the views and keeps a private copy of the
 * business config. After that, readInput, hasChanges, validateInput and saveChanges carry the edit
 * back. A confirmed unbind saves a copy of info with guest Wi-Fi turned off and the "dianping"
 * entries removed.
 */
package com.xiaomi.router.module.guestwifi;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.TitleDescriptionAndButton;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.mediafilepicker.UiHelper;

import java.io.UnsupportedEncodingException;

public class BusinessSettingFragment extends BaseSettingFragment {
    @BindView(R.id.business_setting_ssid)
    EditText mSsid;
    @BindView(R.id.business_setting_dp)
    TitleDescriptionAndButton mDp;
    @BindView(R.id.business_setting_clear)
    TitleDescriptionAndButton mClear;

    private CoreResponseData.GuestWiFiBusinessConfig config;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guest_wifi_business_setting_fragment, container, false);
        // The returned binder is kept by the base class so the views can be released later.
        binder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public boolean skipsSave() {
        return false;
    }

    @Override
    protected void bindData() {
        mSsid.setText(data.ssid);
        // Puts the cursor after the last character; data.ssid must be non-null here, or length()
        // throws.
        mSsid.setSelection(data.ssid.length());
        // Business config setting
        CoreResponseData.GuestWiFiBusinessConfig c = info.getBusinessConfig("dianping");
        if (c != null) {
            try {
                // Keeps a separate copy of the stored config so hasChanges compares two objects
                // rather than one object with itself.
                config = (CoreResponseData.GuestWiFiBusinessConfig)c.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        } else {
            // With no stored config, an empty one is registered in info, and the fallback below
            // gives this page a separate empty config to compare against.
            info.updateBusinessConfig("dianping", new CoreResponseData.GuestWiFiBusinessConfig());
        }
        // Covers both a missing stored config and a failed clone, so config is non-null for the
        // rest of the page.
        if (config == null) {
            config = new CoreResponseData.GuestWiFiBusinessConfig();
        }
        // A missing account name is shown as an empty string instead of the text "null".
        String businessAccountName = config.name == null ? "" : config.name;
        mDp.setDescription(getString(R.string.guest_wifi_wx_account_bind, businessAccountName));
        mDp.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnbindDialog();
            }
        });

        mClear.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearDialog();
            }
        });
    }

    @Override
    public void readInput() {
        data.ssid = mSsid.getText().toString();
    }

    @Override
    public boolean hasChanges() {
        // The SSID data is checked first; the business config is compared only when the data
        // matches what was loaded.
        boolean changed = !data.equals(info.data);
        if (!changed) {
            // Check business config.
            CoreResponseData.GuestWiFiBusinessConfig c = info.getBusinessConfig("dianping");
            changed = !config.equals(c);
        }
        return changed;
    }

    @Override
    public boolean validateInput() {
        String ssid = data.ssid;
        if (TextUtils.isEmpty(ssid)) {
            UiHelper.showToastRes(R.string.setting_wifi_name_should_not_empty);
            return false;
        }

        try {
            // The limit counts UTF-8 bytes, not characters: 28 ASCII letters pass, but 10 CJK
            // characters take 30 bytes and are rejected.
            if (ssid.getBytes("UTF-8").length > 28) {
                UiHelper.showToastRes(R.string.setting_prompt_router_name_too_long);
                return false;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        }

        // Without the "open_ssid" capability the name must start and end with a letter or digit,
        // with only the listed punctuation in between: "guest_1" passes, "_guest" fails, and a
        // single "a" passes because the inner group is optional.
        if (!RouterBridge.getInstance().getRouterInfo().hasCapability("open_ssid")) {
            if (!ssid.matches("[a-zA-Z0-9]([a-zA-Z-._0-9]*[a-zA-Z0-9])?")) {
                UiHelper.showToastRes(R.string.setting_prompt_router_name_invalid);
                return false;
            }
        }
        return true;
    }

    @Override
    public void saveChanges() {
        try {
            // Only the clone receives the new data, so info still holds the loaded state until
            // saveInfo takes over.
            CoreResponseData.GuestWiFiInfo newInfo = (CoreResponseData.GuestWiFiInfo)info.clone();
            newInfo.data = data;
            saveInfo(false, newInfo);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancel just closes the dialog; only the positive button goes on to unbindBusiness.
     */
    private void showUnbindDialog() {
        new MLAlertDialog.MLAlertBuilder(getContext())
                .setMessageRes(R.string.common_hint)
                .setTitleRes(R.string.guest_wifi_unbind_business_tip)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unbindBusiness();
                    }
                })
                .show();
    }

    /**
     * Builds the update on a clone of info: guest Wi-Fi is switched off and unshared. The business
     * list and config map each go through their clone method before the "dianping" entry is
     * removed from newInfo, and the result is saved like a normal edit.
     */
    private void unbindBusiness() {
        try {
            CoreResponseData.GuestWiFiInfo newInfo = (CoreResponseData.GuestWiFiInfo)info.clone();
            newInfo.setEnabled(false);
            newInfo.setShared(false);
            newInfo.cloneBusinessList(newInfo.getBusiness());
            newInfo.removeBusiness("dianping");
            newInfo.cloneBusinessConfigMap(newInfo.getBusinessConfigMap());
            newInfo.removeBusinessConfig("dianping");
            saveInfo(false, newInfo);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }
}
