/*
 * Shows and changes child online protection settings for one client device passed in through the
 * intent. onCreate binds the views, reads the saved protection flag and starts several separate
 * requests: device basics for the online-notification switch, security status, and the
 * parent-control timers and status that ParentControlManager caches per mac. Each callback
 * refreshes its own row from the reply or from that cache, and the mode switch greys out or
 * enables the feature rows. The timer and access control rows open other screens with request
 * codes 1021 and 1023, whose return triggers a re-read of the cache. Leaving the screen hands the
 * notification flag back to the caller.
 */
package com.xiaomi.router.client.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.model.device.DeviceBasicsInfo;
import com.xiaomi.router.common.api.model.security.SecurityStatusResponse;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.TimeFormatter;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.UrlParams;
import com.xiaomi.router.common.util.SharedPrefsHelper;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.TitleDescriptionStatusAndMore;
import com.xiaomi.router.common.widget.activity.CommonWebActivity;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.module.parentcontrol.ParentControlFilterSelectActivity;
import com.xiaomi.router.module.parentcontrol.ParentControlHelper;
import com.xiaomi.router.module.parentcontrol.ParentControlManager;
import com.xiaomi.router.module.parentcontrol.ParentControlTimerSettingActivity;
import com.xiaomi.router.toolbox.tools.security.SecurityCenterV2Activity;

import java.util.LinkedHashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ChildOnlineProtectionModeActivity extends BaseActivity {
    /**
     * Base address of the traffic report page; onChildDaily appends its query parameters to it.
     */
    public static final String TRAFFIC_REPORT_URL = "https://www1.router-reports.example/report/traffic/index.html";

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.special_care)
    TitleDescriptionAndSwitcher specialCare;
    @BindView(R.id.security)
    TitleDescriptionStatusAndMore security;
    @BindView(R.id.child_daily)
    TitleDescriptionStatusAndMore childDaily;
    @BindView(R.id.client_access_control)
    TitleDescriptionStatusAndMore mDeviceAccessControl;
    @BindView(R.id.mode_timer)
    TitleDescriptionStatusAndMore mTimer;
    @BindView(R.id.tv_child_care_status)
    TextView mChildCardModleStatus;
    @BindView(R.id.tv_child_care_status_switch)
    TextView mChildModleSwitch;

    /**
     * Read from the intent in onCreate, which finishes early when it is missing, so the other
     * methods use it directly.
     */
    private ClientDevice device;
    /**
     * Created lazily by showLoadingDialog and reused for every later loading message.
     */
    private CombinedProgressDialog loadingDialog;
    /**
     * Last notification state the router confirmed; it is returned to the caller on exit and used
     * to restore the switch after a failed change.
     */
    private boolean notificationEnabled;
    /**
     * Kept in a field so updateSpecialCareSwitch can pass the same listener along when it sets the
     * switch state.
     */
    private CompoundButton.OnCheckedChangeListener specialCareListener;
    private SharedPrefsHelper preferences;
    /**
     * Cached child-protection state, loaded from preferences in onCreate and flipped only after
     * the router accepts a change.
     */
    private boolean childProtectionEnabled = false;

    /**
     * Copy of device.mac used by the parent-control calls; onCreate sets it before any of them
     * runs.
     */
    private String mac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_online_protection_mode);
        // Binding must run right after setContentView so the annotated fields are set before the
        // title bar and rows are used below.
        ButterKnife.bind(this);

        titleBar.setTitle(getResources().getString(R.string.client_devices_child_online_care_model))
                .setOnBackClickListener(this::onTitleBarAction);
        titleBar.setBackgroundResource(R.color.app_style_background_color_5);
        setStatusBarColorWithMode(R.color.app_style_background_color_5, false);

        // Without a device no request can be built, so the screen shows a load error and closes
        // before anything dereferences it.
        device = (ClientDevice) getIntent().getSerializableExtra("clientDevice");
        if (device == null) {
            UiHelper.showToastRes(R.string.common_load_data_fail);
            finish();
            return;
        }

        refreshDeviceInfo();
        // The same string serves as both the preferences name and the key, with false as the
        // default when nothing was saved.
        preferences = new SharedPrefsHelper(XMRouterApplication.sContext,
                "children_protection_enabled:");
        childProtectionEnabled = (boolean) preferences.get("children_protection_enabled:", false);
        mac = device.mac;
        specialCareListener = this::onSpecialCareToggled;
        specialCare.getSlidingButton().setOnCheckedChangeListener(specialCareListener);
        // The security row is hidden when the current router does not report support for the
        // security center.
        security.setVisibility(RouterBridge.getInstance().getRouterInfo().isSupportShowSecurityCenter() ?
                View.VISIBLE : View.GONE);

        // Fills the row from whatever timers are already cached for the mac;
        // loadParentControlTimerInfo refreshes it again once new timers arrive.
        refreshTimerDescription();
        loadSecurityStatus();
        // Applies the saved state before any reply, so the rows are greyed out at once when
        // protection is off.
        updateChildModeView(childProtectionEnabled);

        loadParentControlTimerInfo();
        loadParentControlStatus();
    }

    private void onTitleBarAction(View view) {
        finishWithResult();
    }

    private void onSpecialCareToggled(CompoundButton buttonView, boolean isChecked) {
        setOnlineNotification(isChecked);
    }

    /**
     * A failure is only logged and leaves the access control row as it was.
     */
    private void loadParentControlStatus() {
        // onSuccess serves as the completion hook here. It re-reads the status the manager has
        // cached for this mac.
        ParentControlManager.getInstance().fetchStatus(mac, new ParentControlManager.ParentControlCallback() {

            @Override
            public void onSuccess() {
                refreshAccessControlStatus();
                RouterLog.info("loadParentControlStatus done");
            }

            @Override
            public void onError(RouterError error) {
                RouterLog.error("loadParentControlStatus onError,{}", error.toString());
            }
        });
    }

    /**
     * On success the manager holds the timers for this mac and refreshTimerDescription reads them
     * back; failures are only logged.
     */
    private void loadParentControlTimerInfo() {
        ParentControlManager.getInstance().fetchTimers(mac, new ParentControlManager.ParentControlCallback() {
            @Override
            public void onSuccess() {
                refreshTimerDescription();
            }

            @Override
            public void onError(RouterError error) {
                RouterLog.error("loadParentControlTimerInfo onError,{}", error.toString());
            }
        });
    }

    /**
     * Shows a non-cancellable loading dialog that both outcomes dismiss; only success updates
     * notificationEnabled and the special care switch.
     */
    private void refreshDeviceInfo() {
        showLoading(R.string.common_refreshing_no_point);
        String locale = getResources().getConfiguration().locale.toString();
        DeviceApi.getDeviceBasicsInfo(locale, device.mac, new ApiRequest.Callback2<DeviceBasicsInfo>() {
            @Override
            public void onSuccess(DeviceBasicsInfo deviceBasicsInfo) {
                dismissLoadingDialog();
                notificationEnabled = deviceBasicsInfo.info.isNotificationEnabled();
                updateSpecialCareSwitch(notificationEnabled);
            }

            @Override
            public void onError(RouterError error) {
                dismissLoadingDialog();
                UiHelper.showToastRes(R.string.common_load_data_fail);
                RouterLog.info("ChildOnlineProtectionModeActivity retrieveRouterBasicInfo error,{}", error.toString());
            }
        });
    }

    /**
     * Disabled rows drop to alpha 0.3 and stop taking clicks, while enabled rows return to alpha
     * 1.0; the special care sliding button itself is disabled as well.
     */
    private void setControlsEnabled(boolean enabled) {
        specialCare.getSlidingButton().setEnabled(enabled);
        specialCare.setClickable(enabled);
        specialCare.setAlpha(enabled ? 1.0f : 0.3f);
        security.setClickable(enabled);
        security.setAlpha(enabled ? 1.0f : 0.3f);
        mDeviceAccessControl.setClickable(enabled);
        mDeviceAccessControl.setAlpha(enabled ? 1.0f : 0.3f);
        mTimer.setClickable(enabled);
        mTimer.setAlpha(enabled ? 1.0f : 0.3f);
        childDaily.setClickable(enabled);
        childDaily.setAlpha(enabled ? 1.0f : 0.3f);
    }

    /**
     * Reads only the cached status, so it shows whatever the last fetchStatus left for this mac.
     */
    private void refreshAccessControlStatus() {
        SystemResponseData.ParentControlStatus parentControlStatus = ParentControlManager.getInstance().getStatus(device.mac);
        SystemResponseData.ParentControlUrlFilter parentControlFilter = parentControlStatus != null ? parentControlStatus.urlFilter : null;
        // The row is shown only for version V3 with a cached URL filter; any other version or a
        // missing status hides it.
        if (ParentControlHelper.getParentControlVersion() == ParentControlHelper.Version.V3 && parentControlFilter != null) {

            String filterName = ParentControlHelper.getFilterStatus(this, parentControlFilter.mode);
            String description = ParentControlHelper.getFilterDescription(this, parentControlFilter.mode);

            mDeviceAccessControl.setStatus(filterName);
            mDeviceAccessControl.setDescription(description);

            mDeviceAccessControl.setVisibility(View.VISIBLE);
        } else {

            mDeviceAccessControl.setVisibility(View.GONE);
        }
    }

    private void updateSpecialCareSwitch(boolean checked) {
        UiHelper.setSwitcherChecked(specialCare, checked, specialCareListener);
    }

    /**
     * The loading dialog is shown from onStart and dismissed in both outcomes.
     */
    private void setOnlineNotification(final boolean enabled) {

        DeviceParentControlHelper.setControlEnabled(device.mac, enabled, new DeviceParentControlHelper.ControlCallback() {
            @Override
            public void onStart() {
                showLoading(R.string.common_operating);
            }

            @Override
            public void onSuccess(Object data) {
                UiHelper.showToastRes(R.string.setting_wifi_save_success);
                dismissLoadingDialog();
                // The cached flag is inverted rather than set from enabled, e.g. false becomes
                // true after a successful call, and the switch is then redrawn from it.
                notificationEnabled = !notificationEnabled;
                updateSpecialCareSwitch(notificationEnabled);
            }

            @Override
            public void onError(RouterError error) {
                dismissLoadingDialog();
                // Puts the switch back to the last confirmed state, undoing the user's toggle on
                // screen.
                updateSpecialCareSwitch(notificationEnabled);
                UiHelper.showToastRes(R.string.common_failed);
            }
        });
    }

    /**
     * Builds the report link from the router id, the device mac and name, and a date in yyyyMMdd
     * form taken with an offset of -1, then opens it in the in-app web screen.
     */
    @OnClick(R.id.child_daily)
    void onChildDaily() {
        String routerId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
        String mac = device.mac;
        String name = device.name;
        String day = TimeFormatter.formatDateOffset("yyyyMMdd", -1);

        // LinkedHashMap iterates in insertion order, so the parameters stay in the order
        // router_id, mac, device_name, date.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("router_id", routerId);
        params.put("mac", mac);
        params.put("device_name", name);
        params.put("date", day);

        String link = UrlParams.appendParams(TRAFFIC_REPORT_URL, params);
        CommonWebActivity.start(this, link);
    }

    @OnClick(R.id.security)
    void onSecurity() {
        Intent intent = new Intent(this, SecurityCenterV2Activity.class);
        intent.putExtra("bundle_key_child_protection_mode", true);
        startActivity(intent);
    }

    @OnClick(R.id.mode_timer)
    void onTimer() {
        Intent intent = new Intent(this, ParentControlTimerSettingActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("child_protection", true);
        // Request code 1021 makes onActivityResult reload the timer description when this screen
        // returns, whatever its result code.
        startActivityForResult(intent, 1021);
    }

    /**
     * Requests the opposite of the cached protection state. The cached state, the view and the
     * saved preference change only in onSuccess, so a failed call leaves all three as they were.
     */
    @OnClick(R.id.tv_child_care_status_switch)
    void onChildModelSwitch() {
        DeviceApi.setChildrenProtection(device.mac, !childProtectionEnabled,
                new ApiRequest.Callback2<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // Flipped first so that the view, the branch below and the saved
                        // preference all use the new state.
                        childProtectionEnabled = !childProtectionEnabled;
                        updateChildModeView(childProtectionEnabled);
                        // Turning protection on also loads the parent-control timer and, when that
                        // succeeds, sets the parent-control mode to "time"; turning it off ends
                        // with a success toast.
                        if (childProtectionEnabled) {
                            DeviceParentControlHelper.loadParentControlTimer(mac, new DeviceParentControlHelper.ControlCallback() {
                                @Override
                                public void onStart() {
                                    showLoading(R.string.common_operating);
                                }

                                @Override
                                public void onSuccess(Object data) {
                                    updateParentControlMode("time");
                                }

                                @Override
                                public void onError(RouterError error) {
                                    dismissLoadingDialog();
                                    UiHelper.showToastRes(R.string.setting_wifi_save_success);
                                }
                            });
                        } else {
                            dismissLoadingDialog();
                            UiHelper.showToastRes(R.string.setting_wifi_save_success);
                        }
                        // Saved on every success so the next onCreate starts from this state.
                        preferences.put("children_protection_enabled:", childProtectionEnabled);

                        // When protection has just been turned on while the special care switch is
                        // unchecked, online notification is switched on too; e.g. going from off
                        // to on with the switch unchecked calls setOnlineNotification(true).
                        if (!specialCare.getSlidingButton().isChecked() && childProtectionEnabled) {
                            setOnlineNotification(true);
                        }
                    }

                    @Override
                    public void onError(RouterError error) {
                        RouterLog.info("setChildrenProtection error,{}", error.toString());
                        UiHelper.showToastRes(R.string.setting_wifi_save_fail);
                    }
                });
    }

    /**
     * Both outcomes dismiss the loading dialog. The timer description is refreshed on error, and
     * on success only when the mode equals "time" ignoring case.
     */
    private void updateParentControlMode(final String mode) {
        ParentControlManager.getInstance().setMode(mac, mode, new ParentControlManager.ParentControlCallback() {
            @Override
            public void onSuccess() {
                dismissLoadingDialog();
                UiHelper.showToastRes(R.string.setting_wifi_save_success);
                if ("time".equalsIgnoreCase(mode)) {

                    refreshTimerDescription();
                }
            }

            @Override
            public void onError(RouterError error) {
                dismissLoadingDialog();
                UiHelper.showToastRes(R.string.setting_wifi_save_success);
                refreshTimerDescription();
                RouterLog.error("child-updateParentControlMode error,{}", error.toString());

            }
        });
    }

    @OnClick(R.id.client_access_control)
    void onAccessControl() {
        // A version whose ordinal comes before V3 gets a not-supported toast and no navigation.
        if (ParentControlHelper.getParentControlVersion().ordinal() < ParentControlHelper.Version.V3.ordinal()) {
            UiHelper.showToastRes(R.string.common_feature_not_supported);
            return;
        }
        if (device == null) {
            Toast.makeText(this, R.string.common_loading_settting_fail, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        Intent intent = new Intent(this, ParentControlFilterSelectActivity.class);
        intent.putExtra("mac", device.mac);
        // Request code 1023 makes onActivityResult re-read the cached filter status for this row.
        startActivityForResult(intent, 1023);
    }

    /**
     * Loading dialogs from this screen are never cancellable and have no cancel listener.
     */
    private void showLoading(int msgId) {
        showLoadingDialog(msgId, false, null);
    }

    private void showLoadingDialog(int messageResId, boolean cancelTouchOut,
                                   DialogInterface.OnCancelListener listener) {
        // One dialog instance is created on first use; later calls only change its message and
        // show it again.
        if (loadingDialog == null) {
            loadingDialog = new CombinedProgressDialog(this);
            loadingDialog.setLoadingStyle(true);
        }
        loadingDialog.setMessage(getString(messageResId));
        loadingDialog.setCancelable(cancelTouchOut);
        // A cancel listener is attached only when the dialog is cancellable and a listener is
        // given.
        if (cancelTouchOut && listener != null) {
            loadingDialog.setOnCancelListener(listener);
        }
        loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        // Callbacks can arrive after the screen has closed, and dismissing is skipped in that
        // case.
        if (isActivityDestroyed() || isFinishing())
            return;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
        super.onBackPressed();
    }

    /**
     * Returns the last confirmed notification state with RESULT_OK; both the title bar back action
     * and the back key go through here.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("online_offline_notification", notificationEnabled);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Only the two request codes used here are handled, and the result code and data are not read.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1021) {
            refreshTimerDescription();
        } else if (requestCode == 1023) {
            refreshAccessControlStatus();
        }
    }

    /**
     * Builds the timer row's description and status from the timers and status cached for this
     * mac.
     */
    private void refreshTimerDescription() {
        String timeStr = getString(R.string.client_devices_child_online_care_time_des);
        List<SystemResponseData.ParentControlTimerData> timerInfoList = ParentControlManager.getInstance().getTimers(mac);
        // With no cached timers, the default description string stays.
        if (null != timerInfoList && !timerInfoList.isEmpty()) {
            // One timer shows its own range; with two or more, only the first two are joined, e.g.
            // "08:00 - 12:00 R | 14:00 - 18:00 R", where R is the repeat text.
            if (timerInfoList.size() == 1) {
                timeStr = formatTimerRange(timerInfoList.get(0));
            } else {
                String timerStartStr = formatTimerRange(timerInfoList.get(0));
                String timerEndStr = formatTimerRange(timerInfoList.get(1));
                timeStr = timerStartStr + " | " + timerEndStr;
            }
        }

        mTimer.setDescription(timeStr);

        SystemResponseData.ParentControlStatus parentControlStatus = ParentControlManager.getInstance().getStatus(device.mac);
        // Stays null when no status is cached yet, and the row status is then set to null.
        String status = null;
        if (parentControlStatus != null) {
            // The status reads as on only when the cached mode equals "time" ignoring case and at
            // least one timer exists.
            status = ParentControlHelper.getSwitchStatusText(this,
                    "time".equalsIgnoreCase(parentControlStatus.mode)
                            && null != timerInfoList && !timerInfoList.isEmpty());
        }
        mTimer.setStatus(status);
    }

    /**
     * Joins from and to with " - ", then adds a space and the repeat text for the frequency; e.g.
     * from 08:00 to 20:00 gives "08:00 - 20:00 " followed by that text.
     */
    private String formatTimerRange(SystemResponseData.ParentControlTimerData timerInfo) {
        return timerInfo.time.from + " - " + timerInfo.time.to + " " + ParentControlHelper.getRepeatText(this, timerInfo.frequency);
    }

    /**
     * Chooses the switch background, text style and text, and the status text, for the given
     * state, then enables or disables the feature rows to match.
     */
    private void updateChildModeView(boolean childProtectionEnabled) {
        if (childProtectionEnabled) {
            mChildModleSwitch.setBackgroundResource(R.drawable.common_button);
            mChildModleSwitch.setTextAppearance(this, R.style.speed_text_balck_text);
            mChildModleSwitch.setText(getResources().getString(R.string.switch_child_model_closed));
            mChildCardModleStatus.setText(getResources().getString(R.string.client_devices_child_care_model_open));
        } else {
            mChildModleSwitch.setBackgroundResource(R.drawable.common_btn_big_blue_fill);
            mChildModleSwitch.setTextAppearance(this, R.style.mesh_btn_big_blue_fill_big);
            mChildModleSwitch.setText(getResources().getString(R.string.switch_child_model_open));
            mChildCardModleStatus.setText(getResources().getString(R.string.client_devices_child_care_model_closed));
        }
        setControlsEnabled(childProtectionEnabled);
    }

    /**
     * Wraps the callback request in an RxJava Observable. If no firewall flag is set, it issues a
     * second request for the security center status and reads the anti-hacking firewall from that
     * reply. No scheduler is given, so the subscribers run on whichever thread the callbacks use.
     */
    private void loadSecurityStatus() {
        Observable
                .create(new Observable.OnSubscribe<SecurityStatusResponse>() {
                    @Override
                    public void call(final Subscriber<? super SecurityStatusResponse> subscriber) {
                        DeviceApi.getSecurityStatus(new ApiRequest.Callback2<SecurityStatusResponse>() {
                            @Override
                            public void onSuccess(SecurityStatusResponse securityStatusResponse) {
                                // A value is emitted only while someone is still subscribed;
                                // onCompleted follows onNext because the request yields a single
                                // response.
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onNext(securityStatusResponse);
                                    subscriber.onCompleted();
                                }
                            }

                            @Override
                            public void onError(RouterError error) {
                                if (!subscriber.isUnsubscribed()) {
                                    // The RouterError is turned into a Throwable that carries only
                                    // its text.
                                    subscriber.onError(new Throwable(error.toString()));
                                }
                            }
                        });
                    }
                }).subscribe(new Subscriber<SecurityStatusResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // When the first request fails, a retry toast is shown and the security row status
                // stays as it was.
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(),
                        R.string.common_refreshing_retry, Toast.LENGTH_SHORT).show();

                RouterLog.info("ChildOnlineProtectionModeActivity:" + e);
            }

            @Override
            public void onNext(SecurityStatusResponse securityStatusResponse) {
                // The four flags are combined with bitwise OR and compared with 1. E.g. 0, 1, 0, 0
                // gives 1 and counts as enabled, while all zeros give 0 and lead to the fallback
                // request.
                boolean securityEnabled =
                        (securityStatusResponse.urlFirewall
                                | securityStatusResponse.virusFirewall
                                | securityStatusResponse.privateFirewall
                                | securityStatusResponse.wifiBlock) == 1;
                if (securityEnabled) {
                    security.setStatus(ParentControlHelper.getSwitchStatusText(ChildOnlineProtectionModeActivity.this, securityEnabled));
                } else {
                    // No firewall flag set: fall back to the anti-hacking firewall state
                    Observable
                            .create(new Observable.OnSubscribe<SecurityStatusResponse>() {
                                @Override
                                public void call(final Subscriber<? super SecurityStatusResponse> subscriber) {
                                    DeviceApi.getSecurityCenterStatus(new ApiRequest.Callback2<SecurityStatusResponse>() {
                                        @Override
                                        public void onSuccess(SecurityStatusResponse securityStatusResponse) {
                                            if (!subscriber.isUnsubscribed()) {
                                                subscriber.onNext(securityStatusResponse);
                                                subscriber.onCompleted();
                                            }
                                        }

                                        @Override
                                        public void onError(RouterError error) {
                                            if (!subscriber.isUnsubscribed()) {
                                                subscriber.onError(new Throwable(error.toString()));
                                            }
                                        }
                                    });
                                }
                            }).subscribe(new Subscriber<SecurityStatusResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed fallback request is only logged, with no toast.
                            dismissLoadingDialog();
                            RouterLog.info("ChildOnlineProtectionModeActivity:" + e.toString());
                        }

                        @Override
                        public void onNext(SecurityStatusResponse securityStatusResponse) {
                            // A reply without data leaves the row status unchanged.
                            if (securityStatusResponse.data != null) {
                                // Any value other than "false" in any case counts as enabled, null
                                // included, since equalsIgnoreCase(null) returns false.
                                boolean securityEnabled = !"false"
                                        .equalsIgnoreCase(securityStatusResponse.data.antiHackingFirewall);
                                security.setStatus(ParentControlHelper.getSwitchStatusText(ChildOnlineProtectionModeActivity.this, securityEnabled));
                            }
                        }
                    });
                }
            }
        });
    }
}
