/*
 * Shows router hardware settings in one of two modes chosen by the type extra. With router_led it
 * shows only the LED on/off switcher. Otherwise it shows the other hardware rows: USB 3.0 when the
 * router has that capability, time zone when available, update, admin password and recovery. Each
 * row click records an analytics event and opens the matching screen, and the admin and recovery
 * rows check router state first. The LED state is loaded from the router in both modes and written
 * back on each change, and a failed save puts the switcher back. The first time the LED is turned
 * off, a one-time tip is shown, recorded in preferences.
 */
package com.xiaomi.router.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.setting.timezone.TimezoneHelper;
import com.xiaomi.router.setting.timezone.TimezoneSettingActivity;
import com.xiaomi.router.toolbox.tools.updateassistant.UpdateSettingActivity;

public class HardwareSettingActivity extends BaseActivity {

    public static final String SETTING_FRAGMENT_TYPE = "setting_fragment_v4";
    /**
     * Key of the intent extra read in onCreate. It is required, and a missing or empty value
     * closes the screen.
     */
    public static final String EXTRA_SETTING_TYPE = "type";
    /**
     * The type value that selects LED-only mode. Any other non-empty value shows the general
     * hardware rows.
     */
    public static final String TYPE_ROUTER_LED = "router_led";
    /**
     * Preference key recording that the LED-off tip has been shown once.
     */
    private static final String PREF_LED_OFF_TIP_SHOWN = "pref_led_off_tip_shown";
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.setting_usb30)
    LinearLayout mUsb30;

    @BindView(R.id.setting_timezone)
    LinearLayout mTimezone;

    @BindView(R.id.ll_led_other_view)
    LinearLayout mLedOtherView;

    @BindView(R.id.led_switcher)
    TitleDescriptionAndSwitcher mSwitcher;

    private CombinedProgressDialog loadingDialog;

    private String settingType;
    private CompoundButton.OnCheckedChangeListener switchListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hardware_setting_activity);
        ButterKnife.bind(this);
        // The return below stops any further setup and the LED load, since the activity is
        // finishing.
        settingType = getIntent().getStringExtra(EXTRA_SETTING_TYPE);
        if (TextUtils.isEmpty(settingType)) {
            RouterLog.info3("HardwareSettingActivity mSettingType is empty");
            finish();
            return;
        }
        if (settingType.equals(TYPE_ROUTER_LED)) {
            mTitleBar.setTitle(getString(R.string.led_text)).showReturnButton();
            mLedOtherView.setVisibility(View.GONE);
        } else {
            mTitleBar.setTitle(getString(R.string.setting_hardware)).showReturnButton();
            mLedOtherView.setVisibility(View.VISIBLE);
        }
        // The switcher and the ll_led_other_view container are shown in opposite modes, so only
        // one of them is ever visible.
        mSwitcher.setVisibility(settingType.equals(TYPE_ROUTER_LED) ? View.VISIBLE : View.GONE);
        mUsb30.setVisibility(RouterBridge.getInstance().getRouterInfo().hasCapability("usb_30") ? View.VISIBLE : View.GONE);
        mTimezone.setVisibility(TimezoneHelper.isAvailable() ? View.VISIBLE : View.GONE);
        mSwitcher.setDescriptionVisible(false);

        // Kept in a field because every programmatic switcher update passes it to
        // UiHelper.setSwitcherChecked.
        switchListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                applyLedState(isChecked);
            }
        };

        // The listener goes on the inner sliding button, not on the switcher widget.
        mSwitcher.getSlidingButton().setOnCheckedChangeListener(switchListener);

        loadingDialog = new CombinedProgressDialog(this);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(false);

        // Runs in both modes, even when the switcher is hidden.
        loadLedStatus();
    }

    @OnClick(R.id.setting_usb30)
    void onUSB30Set() {
        AnalyticsUtils.trackEvent(this, "setting_usb30");
        Intent intent = new Intent(this, USB30SettingActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.setting_update)
    void onUpdateSet() {
        AnalyticsUtils.trackEvent(this, "setting_update");
        Intent intent = new Intent(this, UpdateSettingActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.setting_admin)
    void onAdminSet() {
        AnalyticsUtils.trackEvent(this, "setting_reset_admin");
        // The router's capability decides which password screen opens: with reset_pwd_without_old
        // it is AdminPasswordWithoutOldSettingActivity, otherwise AdminPasswordSettingActivity.
        if (RouterBridge.getInstance().getRouterInfo().hasCapability("reset_pwd_without_old")) {
            Intent intent = new Intent(this, AdminPasswordWithoutOldSettingActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, AdminPasswordSettingActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.setting_timezone)
    void onTimezoneSet() {
        AnalyticsUtils.trackEvent(this, "setting_timezone");
        Intent intent = new Intent(this, TimezoneSettingActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.setting_recovery)
    void onRecoverySet() {
        AnalyticsUtils.trackEvent(this, "setting_recovery");
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
        // Recovery needs a logged-in session and a super admin. A null routerInfo falls through to
        // the forbidden toast.
        if (!RouterBridge.getInstance().isLoggedIn()) {
            Toast.makeText(this, R.string.wan_info_update_condition, Toast.LENGTH_SHORT).show();
        } else {
            if (routerInfo != null && routerInfo.isSuperAdmin()) {
                Intent intent = new Intent(this, RecoverySettingActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(this, R.string.invitation_guest_forbidden, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void loadLedStatus() {
        loadingDialog.setMessage(getString(R.string.common_loading_settting));
        loadingDialog.show();

        RouterApi3.getLedStatus(null, new ApiRequest.Callback2<SystemResponseData.LedStatus>() {
            @Override
            public void onSuccess(SystemResponseData.LedStatus ledStatusResponse) {
                loadingDialog.dismiss();
                // The switcher is checked when the LED is not off. On error it keeps its layout
                // default.
                UiHelper.setSwitcherChecked(mSwitcher,
                        !ledStatusResponse.isOff(),
                        switchListener);
            }

            @Override
            public void onError(RouterError error) {
                loadingDialog.dismiss();
                Toast.makeText(HardwareSettingActivity.this, getString(R.string.common_loading_settting_fail),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Turning the LED on, or turning it off once the tip has been shown, saves at once. Only the
     * first turn-off shows the tip. Example: on the first off, the tip appears; on a later off,
     * saveLedState(false) is called directly.
     */
    private void applyLedState(final boolean isOn) {
        if (PreferenceUtil.getBoolean2(this, PREF_LED_OFF_TIP_SHOWN, false) || isOn) {
            saveLedState(isOn);
        } else {
            // show one time tip
            new MLAlertDialog.MLAlertBuilder(HardwareSettingActivity.this)
                    .setTitleRes(R.string.common_hint)
                    .setMessageRes(R.string.led_off_tip)
                    .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming the tip saves the LED as off.
                            saveLedState(false);
                        }
                    }).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling leaves the LED on and only puts the switcher back to checked.
                    // Nothing is sent to the router.
                    UiHelper.setSwitcherChecked(mSwitcher, true, switchListener);
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    UiHelper.setSwitcherChecked(mSwitcher, true, switchListener);
                }
            }).show();

            // The flag is written when the tip is shown, before the user answers, so a cancelled
            // tip still counts as shown.
            PreferenceUtil.putBoolean2(this, PREF_LED_OFF_TIP_SHOWN, true);
        }
    }

    /**
     * On error the switcher is set back to the opposite of isOn. Example: saving isOn=true fails,
     * so the switcher returns to unchecked. On success the switcher already shows the new state.
     */
    private void saveLedState(final boolean isOn) {
        loadingDialog.setMessage(getString(R.string.common_save));
        loadingDialog.show();

        RouterApi3.setLedStatus(null, isOn, new ApiRequest.Callback2<SystemResponseData.LedStatus>() {
            @Override
            public void onSuccess(SystemResponseData.LedStatus ledStatusResponse) {
                loadingDialog.dismiss();
            }

            @Override
            public void onError(RouterError error) {
                loadingDialog.dismiss();

                UiHelper.setSwitcherChecked(mSwitcher, !isOn, switchListener);

                Toast.makeText(HardwareSettingActivity.this, getString(R.string.common_save_fail),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }
}
