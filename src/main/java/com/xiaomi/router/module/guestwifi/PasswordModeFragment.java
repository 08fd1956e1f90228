/*
 * Lets the user turn the password-protected guest Wi‑Fi on or off, and open the screen that sets
 * its name and password. bindInfo mirrors the current info into the switch and the setter
 * description. Switching off saves a copy of the info with enabled set to false. Switching on
 * first warns if the network is currently running as a shared network with WeChat pay, and asks
 * for confirmation through runWithConfirm. It then offers to set a password if the network is
 * open. Finally it saves a copy that is enabled, not shared, and has its sns and business lists
 * cleared. Each cancel or failure path sets the switch back through UiHelper.setSwitcherChecked.
 */
package com.xiaomi.router.module.guestwifi;

import android.content.DialogInterface;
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
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.mediafilepicker.UiHelper;

public class PasswordModeFragment extends BaseModeFragment {
    @BindView(R.id.password_switcher)
    TitleDescriptionAndSwitcher mSwitcher;
    @BindView(R.id.password_setter)
    TitleDescriptionAndMore mSetter;

    /**
     * Every change is applied to a clone of the current info, so the held info stays unchanged
     * until saveInfo has run.
     */
    private CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            final CoreResponseData.GuestWiFiInfo info = getGuestWiFiInfo();
            if (info == null) {
                return;
            }
            if (isChecked) {
                confirmEnable(info);
            } else {
                try {
                    final CoreResponseData.GuestWiFiInfo newInfo = (CoreResponseData.GuestWiFiInfo) info.clone();
                    newInfo.setEnabled(false);
                    saveInfo(newInfo);
                } catch (CloneNotSupportedException e) {
                    // Turning off could not proceed, so the switch is put back to on.
                    UiHelper.setSwitcherChecked(mSwitcher, true, switchListener);
                    e.printStackTrace();
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflate, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflate.inflate(R.layout.guest_wifi_password_mode_fragment, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected int getDescriptionRes() {
        if (RouterBridge.getInstance().getRouterInfo().isSupportEdittextShareWifiSsid()) {
            return R.string.guest_wifi_mode_new_description;
        }
        return R.string.guest_wifi_mode_password_description;
    }

    @Override
    protected void bindInfo(CoreResponseData.GuestWiFiInfo info) {
        // The switch shows on only when guest Wi‑Fi is enabled in non-shared mode. An enabled
        // shared network therefore shows off here.
        UiHelper.setSwitcherChecked(mSwitcher, info.isEnabled() && !info.isShared(), switchListener);
        if (info.data != null) {
            mSetter.setDescription(getString(R.string.guest_wifi_ssid_name) + " | " + info.data.ssid);
        }
    }

    // 点击设置访客wifi名称&密码
    @OnClick(R.id.password_setter)
    void onSetter() {
        // The name and password can be edited only while the switch is on; otherwise a hint toast
        // is shown.
        if (!mSwitcher.getSlidingButton().isChecked()) {
            UiHelper.showToastRes(R.string.guest_wifi_open_switcher_before_set);
            return;
        }
        startSettingMode("password");
    }

    private void confirmEnable(final CoreResponseData.GuestWiFiInfo info) {
        // Warns only when the network is currently enabled, shared, of type "user", with WeChat
        // pay supported and present in the sns list. Turning on password mode ends that mode.
        // Every other case goes straight to the password prompt.
        if (info.isEnabled() && info.isShared()
                && "user".equals(info.getType())
                && GuestWiFiConstants.isWxPaySupported()
                && info.snsContainWechatPay()) {
            final String relatedTitle = getString(R.string.guest_wifi_wx_pay_title);
            String warning = getString(R.string.guest_wifi_indirect_close_mode_tip,getString(R.string.guest_wifi_password_title2), relatedTitle);
            new MLAlertDialog.MLAlertBuilder(getContext())
                    .setTitle(R.string.common_hint)
                    .setMessage(warning)
                    .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            verifyThenEnable(info);
                        }
                    })
                    .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both declining and dismissing the warning set the switch back to
                            // off.
                            UiHelper.setSwitcherChecked(mSwitcher, false, switchListener);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            UiHelper.setSwitcherChecked(mSwitcher, false, switchListener);
                        }
                    })
                    .show();

        } else {
            promptPasswordSetup(info);
        }
    }

    private void verifyThenEnable(final CoreResponseData.GuestWiFiInfo info) {
        // The confirmation passes false into runWithConfirm. On success the flow continues to the
        // password prompt; otherwise the switch goes back to off.
        runWithConfirm(false, new BoolResultCallback() {
            @Override
            public void onResult(boolean successful) {
                if (successful) {
                    promptPasswordSetup(info);
                } else {
                    UiHelper.setSwitcherChecked(mSwitcher, false, switchListener);
                }
            }
        });
    }

    private void promptPasswordSetup(CoreResponseData.GuestWiFiInfo info) {
        if (info.data == null || info.data.encryptionIsNone()) {
            new MLAlertDialog.MLAlertBuilder(getContext())
                    .setTitle(R.string.common_hint)
                    .setMessageRes(R.string.guest_wifi_password_tip)
                    .setNegativeButton(R.string.common_set, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setPasswordThenEnable();
                        }
                    })
                    .setPositiveButton(R.string.common_i_know_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            enableWithoutChange();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            UiHelper.setSwitcherChecked(mSwitcher, false, switchListener);
                        }
                    })
                    .show();

        } else {
            enableWithoutChange();
        }
    }

    private void enableWithoutChange() {
        enableAsPrivate(null);
    }

    /**
     * The callback handed to saveInfo opens the "password" setting mode, so the setup screen
     * follows the save.
     */
    private void setPasswordThenEnable() {
        enableAsPrivate(new ActionCallback() {
            @Override
            public void run() {
                startSettingMode("password");
            }
        });
    }

    /**
     * Reads the current info again rather than taking it as a parameter. A null cb, as passed from
     * enableWithoutChange, means nothing further happens after the save.
     */
    private void enableAsPrivate(final ActionCallback cb) {
        final CoreResponseData.GuestWiFiInfo info = getGuestWiFiInfo();
        if (info == null) {
            return;
        }
        try {
            final CoreResponseData.GuestWiFiInfo newInfo = (CoreResponseData.GuestWiFiInfo) info.clone();
            newInfo.setEnabled(true);
            newInfo.setShared(false);
            // The current sns and business lists are passed to cloneSnsList and cloneBusinessList,
            // and the lists are then cleared, so the saved copy is private and unshared.
            newInfo.cloneSnsList(newInfo.getSns());
            newInfo.clearSnsList();
            newInfo.cloneBusinessList(newInfo.getBusiness());
            newInfo.clearBusinessList();
            saveInfo(newInfo, cb);
        } catch (CloneNotSupportedException e) {
            // The clone failed and nothing was saved, so the switch goes back to off.
            UiHelper.setSwitcherChecked(mSwitcher, false, switchListener);
            e.printStackTrace();
        }
    }
}
