/*
 * Shows one client device of the router and lets the user change that device's settings. onCreate
 * takes the device from an intent extra or looks it up by MAC; showDeviceInfo then fills the
 * header, updateControlStates decides which controls are enabled or visible, and loadAllInfo
 * merges four RxJava loads for notification and storage flags, MAC filter state, QoS info and
 * parent-control status, routing each result by type. Toggle handlers call DeviceApi and change a
 * container's selected state only when the call succeeds, while other rows open screens whose
 * results come back through onActivityResult. The enabled and visibility flags set in
 * updateControlStates are read later by the load observables, so that order must hold.
 */
package com.xiaomi.router.client.detail;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.client.list.ActiveAppContainer;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData.ParentControlStatus;
import com.xiaomi.router.common.api.model.SystemResponseData.ParentControlUrlFilter;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.model.device.DeviceBasicsInfo;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.model.device.QosDefinitions.QosDeviceInfo;
import com.xiaomi.router.common.api.model.device.WifiMacFilterInfo;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.api.util.MacFilterManager;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.ByteUnitFormatter;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.NumberFormatter;
import com.xiaomi.router.common.util.SharedPrefsHelper;
import com.xiaomi.router.common.util.StatusBarUtil;
import com.xiaomi.router.common.widget.InputViewInDialog;
import com.xiaomi.router.common.widget.LimitSpeedView2;
import com.xiaomi.router.common.widget.TitleDescriptionStatusAndMore;
import com.xiaomi.router.common.widget.ValueAndUnitView;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.module.parentcontrol.ParentControlFilterSelectActivity;
import com.xiaomi.router.module.parentcontrol.ParentControlHelper;
import com.xiaomi.router.module.parentcontrol.ParentControlManager;
import com.xiaomi.router.module.parentcontrol.ParentControlModeSelectActivity;
import com.xiaomi.router.module.qos.QosEntryActivity;
import com.xiaomi.router.module.qos.QosHelper;
import com.xiaomi.router.client.ClientDeviceUtils;
import com.xiaomi.router.toolbox.tools.accesscontrol.v2.BlockSettingActivityV3;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registered as the listener of both LimitSpeedView2 sliders in updateQosDeviceVisibility, so
 * slider moves arrive in onSpeedChanged.
 */
public class CommonDeviceDetailActivity extends BaseActivity implements LimitSpeedView2.OnSpeedChangeListener {

    /**
     * Key of the boolean extra that the child-care screen's result carries back, read in
     * onActivityResult.
     */
    public static final String ONLINE_OFFLINE_NOTIFICATION_EXTRA = "online_offline_notification";
    /**
     * Set either from the "clientDevice" extra or from the MAC lookup in onCreate. Most handlers
     * and all update methods dereference it directly, so they assume the device has already been
     * loaded.
     */
    private ClientDevice clientDevice;
    /**
     * Stays null until the QoS load delivers an item; onQos reads null as "per-device QoS
     * unavailable", and the slider callback needs it non-null.
     */
    private QosDeviceInfo qosDeviceInfo;
    /**
     * Created lazily and reused for every operation, so only one progress dialog shows at a time;
     * onActivityResult also checks whether it exists.
     */
    private CombinedProgressDialog progressDialog;
    @BindView(R.id.client_top)
    RelativeLayout mTopArea;
    @BindView(R.id.game_flag)
    View mGameFlag;
    @BindView(R.id.device_name)
    TextView mDeviceName;
    @BindView(R.id.device_connect_type)
    TextView mConnectType;
    @BindView(R.id.device_signal_desc)
    TextView mDeviceSignalDesc;
    @BindView(R.id.device_signal)
    TextView mDeviceSignal;
    @BindView(R.id.device_flow)
    TextView mDeviceFlow;
    @BindView(R.id.device_icon)
    ImageView mDeviceIcon;
    @BindView(R.id.device_upload_speed)
    ValueAndUnitView mUploadSpeed;
    @BindView(R.id.device_download_speed)
    ValueAndUnitView mDownloadSpeed;

    /**
     * Enabled means MAC filtering can be used from this screen (the router is not in relay mode);
     * selected means the device's MAC is in the active filter list.
     */
    @BindView(R.id.client_filter_container)
    LinearLayout mFilterContainer;
    @BindView(R.id.client_filter_icon)
    ImageView mFilterIcon;
    @BindView(R.id.client_filter_text)
    TextView mFilterText;

    /**
     * Selected reflects the device's online notification flag from the basics load, a successful
     * toggle, or the child-care screen's result.
     */
    @BindView(R.id.client_notification_container)
    LinearLayout mNotificationContainer;
    @BindView(R.id.client_notification_icon)
    ImageView mNotificationIcon;

    /**
     * Enabled only for a non-repeater device on a router that supports storage; selected mirrors
     * the LAN permission from the basics load.
     */
    @BindView(R.id.client_storage_container)
    LinearLayout mStorageContainer;
    @BindView(R.id.client_storage_icon)
    ImageView mStorageIcon;

    /**
     * Selected tracks whether the per-device speed limit is on; enabled decides whether QoS data
     * is fetched at all and whether the sliders can be shown.
     */
    @BindView(R.id.client_qos_container)
    LinearLayout mQosContainer;//限速容器
    @BindView(R.id.client_qos_icon)
    ImageView mQosIcon;
    @BindView(R.id.client_qos_device_container)
    LinearLayout mQosDeviceContainer;
    /**
     * Sliders for the upload and download caps, each holding a bandwidth and a clamped percentage
     * of it.
     */
    @BindView(R.id.client_qos_device_upload)
    LimitSpeedView2 mDeviceUpload;
    @BindView(R.id.client_qos_device_download)
    LimitSpeedView2 mDeviceDownload;


    @BindView(R.id.client_forbid)
    TitleDescriptionStatusAndMore mDeviceForbid;
    @BindView(R.id.client_access_control)
    TitleDescriptionStatusAndMore mDeviceAccessControl;
    @BindView(R.id.client_parent_control)
    TitleDescriptionStatusAndMore mDeviceParentControl;
    @BindView(R.id.client_child_online_modle)
    TitleDescriptionStatusAndMore mDeviceChildCare;
    @BindView(R.id.client_security_scan)
    TitleDescriptionStatusAndMore mDeviceSmartScan;

    @BindView(R.id.client_remote_control)
    LinearLayout mRemoteControl;

    @BindView(R.id.recently_use_app_tv)
    TextView mRecentlyTv;
    @BindView(R.id.recently_use_app_container)
    ActiveAppContainer mRecentlyAppContainer;
    @BindView(R.id.online_notification_string)
    TextView onLineNotificationString;

    /**
     * The device may arrive serialized in the intent or only as a MAC, in which case it is fetched
     * before anything is displayed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_common_device_detail_activity);
        // Binding must come before the status bar padding and the QoS visibility call below,
        // because both use bound fields.
        ButterKnife.bind(this);
        StatusBarUtil.applyStatusBarPadding(this, mTopArea);

        // On routers where isRA50 is true the QoS block is removed from the layout; its enabled
        // state is still set separately in updateControlStates.
        mQosContainer.setVisibility(RouterBridge.getInstance()
                .getRouterInfo()
                .isRA50() ? View.GONE : View.VISIBLE);

        // A non-null extra skips the network lookup entirely and the screen is filled at once.
        clientDevice = (ClientDevice) getIntent().getSerializableExtra("clientDevice");
        if (clientDevice != null) {
            showDeviceInfo();
        } else {
            // The locale string, for example "en_US", is passed to the API as the country
            // argument.
            String country = getResources().getConfiguration().locale.toString();
            final String mac = getIntent().getStringExtra("mac");
            RouterLog.info("to find common device by mac {}", mac);
            // Non-cancelable dialog, so the user waits for the lookup to finish before the screen
            // can be used.
            showProgressDialog(R.string.common_load_data);
            // A null device means the MAC is unknown to the router; the screen then shows a toast
            // and closes, because every other path needs clientDevice. The dialog is dismissed on
            // both branches.
            DeviceApi.getDeviceByMac(country, mac, new DeviceApi.ClientDeviceCallback() {
                @Override
                public void onDevice(ClientDevice device) {
                    if (device != null) {
                        dismissProgressDialog();
                        clientDevice = device;
                        RouterLog.info("found common device : mac {}, {}, name {}", clientDevice.mac, mac,
                                ClientDeviceUtils.getDisplayName(clientDevice));
                        showDeviceInfo();
                    } else {
                        dismissProgressDialog();
                        Toast.makeText(CommonDeviceDetailActivity.this, R.string.client_device_not_found, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            });
        }
    }

    /**
     * The speed animations run only while the activity is in the foreground and are stopped in
     * onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mUploadSpeed.startAnimation();
        mDownloadSpeed.startAnimation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUploadSpeed.stopAnimation();
        mDownloadSpeed.stopAnimation();
    }

    /**
     * Only the loadAllInfo merge is kept in this field. Each load observable checks isUnsubscribed
     * before emitting, so cancelling here stops late API responses from reaching the views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @OnClick(R.id.return_btn)
    void onReturn() {
        finish();
    }

    /**
     * Opens a dialog prefilled with the current name. Input that trims to empty, for example three
     * spaces, is rejected with a toast; other input is sent untrimmed, so " Phone " is saved as "
     * Phone ".
     */
    @OnClick(R.id.edit_btn)
    void onEdit() {
        final InputViewInDialog inputView = (InputViewInDialog) LayoutInflater.from(this).inflate(R.layout.common_input_view_in_dialog, null);
        inputView.setContent(null, clientDevice.name, new InputViewInDialog.InputListener() {
            @Override
            public void onInputConfirmed(String input) {
                if (TextUtils.isEmpty(input.trim())) {
                    UiHelper.showToastRes(R.string.client_detail_info_invalid_nick_name);
                    return;
                }
                renameDevice(input);
            }
        });
        // The dialog's own button bar is disabled, and the positive button hands the dialog to
        // inputView.confirmInput. The built dialog is then given back to the input view through
        // setAlertDialog.
        inputView.setAlertDialog(new MLAlertDialog.MLAlertBuilder(this).setMessageRes(R.string.client_detail_menu_remarks).setView(inputView).setButtonBarEnabled(false)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        inputView.confirmInput(dialog);
                    }
                })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MLAlertDialog)dialog).setInverseBackground(true);
                    }
                })
                .show());
    }

    /**
     * Requests the opposite of the current selected state; the container only changes once the
     * router accepts, in applyFilter.
     */
    @OnClick(R.id.client_filter_icon)
    void onFilter() {
        toggleFilter(!mFilterContainer.isSelected());
    }

    /**
     * Same pattern as the filter toggle: request the inverse state, and update the UI in the
     * success callback.
     */
    @OnClick(R.id.client_notification_icon)
    void onNotification() {
        toggleNotification(!mNotificationContainer.isSelected());
    }

    /**
     * The inverse of the storage container's selected state is sent; when storage is disabled the
     * container was never selected by the load, so a tap requests allow.
     */
    @OnClick(R.id.client_storage_icon)
    void onStorage() {
        toggleStorage(!mStorageContainer.isSelected());
    }

    /**
     * With no QoS info, the toast appears only when the router lacks "qos_device_switch";
     * otherwise the tap is ignored, because the load is still pending or has failed. When global
     * QoS is off (status.on == 0), the user is offered QosEntryActivity, and its result reloads
     * QoS through REQ_CODE_QOS.
     */
    @OnClick(R.id.client_qos_icon)
    void onQos() {
        if (qosDeviceInfo == null) {
            if (!RouterBridge.getInstance().getRouterInfo().hasCapability("qos_device_switch")) {
                UiHelper.showToastRes(R.string.common_feature_not_supported_2);
            }
            return;
        }

        if (qosDeviceInfo.status.on == 0) {
            new MLAlertDialog.MLAlertBuilder(this).setTitleRes(R.string.client_qos_requires_enable_qos).setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(CommonDeviceDetailActivity.this, QosEntryActivity.class);
                    startActivityForResult(intent, REQ_CODE_QOS);
                }
            }).setNegativeButton(R.string.common_cancel, null).create().show();
        } else {
            toggleQos(!mQosContainer.isSelected());
        }
    }

    /**
     * Compares enum ordinals, so V2 and every later version pass. The chosen mode comes back
     * through REQUEST_SET_FORBID and refreshes the row status.
     */
    @OnClick(R.id.client_forbid)
    void onForbid() {
        if (ParentControlHelper.getParentControlVersion().ordinal() < ParentControlHelper.Version.V2.ordinal()) {
            UiHelper.showToastRes(R.string.common_feature_not_supported);
            return;
        }

        if (clientDevice == null) {
            Toast.makeText(this, R.string.common_loading_settting_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, ParentControlModeSelectActivity.class);
        intent.putExtra("mac", clientDevice.mac);
        startActivityForResult(intent, REQUEST_SET_FORBID);
    }

    /**
     * Needs at least V3, one step above the forbid row, because URL filtering is only read from
     * the status in V3.
     */
    @OnClick(R.id.client_access_control)
    void onAccessControl() {
        if (ParentControlHelper.getParentControlVersion().ordinal() < ParentControlHelper.Version.V3.ordinal()) {
            UiHelper.showToastRes(R.string.common_feature_not_supported);
            return;
        }

        if (clientDevice == null) {
            Toast.makeText(this, R.string.common_loading_settting_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, ParentControlFilterSelectActivity.class);
        intent.putExtra("mac", clientDevice.mac);
        startActivityForResult(intent, REQUEST_SET_ACCESS_CONTROL);
    }

    /**
     * Opens the same filter screen with the same request code as onAccessControl, but without the
     * version check.
     */
    @OnClick(R.id.client_parent_control)
    void onParentControl() {
        if (clientDevice == null) {
            Toast.makeText(this, R.string.common_loading_settting_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, ParentControlFilterSelectActivity.class);
        intent.putExtra("mac", clientDevice.mac);
        startActivityForResult(intent, REQUEST_SET_ACCESS_CONTROL);
    }

    /**
     * The info screen can return a user-chosen product, company and model, handled under
     * REQUEST_SET_PRODUCT.
     */
    @OnClick(R.id.client_info)
    void onInfo() {
        Intent intent = new Intent(this, CommonDeviceInfoActivity.class);
        intent.putExtra("clientDevice", clientDevice);
        startActivityForResult(intent, REQUEST_SET_PRODUCT);
    }

    /**
     * Started without a request code, so nothing on this screen changes when it returns.
     */
    @OnClick(R.id.client_security_scan)
    void onSecurityScan() {
        Intent intent = new Intent(this, DeviceSecurityScanActivity.class);
        intent.putExtra("clientDevice", clientDevice);
        startActivity(intent);
    }

    /**
     * Relay mode explains itself with a toast, while a repeater-connected device is ignored
     * silently; updateForbidViews also makes the row unclickable in that case.
     */
    @OnClick(R.id.client_child_online_modle)
    void onChildOnlineModle() {
        if (RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode()) {
            Toast.makeText(this, R.string.tool_not_support_relay, Toast.LENGTH_SHORT).show();
            return;
        }

        if (ClientDeviceUtils.isRepeaterConnection(clientDevice)) {
            return;
        }


        Intent intent = new Intent(this, ChildOnlineProtectionModeActivity.class);
        intent.putExtra("clientDevice", clientDevice);
        startActivityForResult(intent, REQUEST_CHILD_ONLINE_CARE);
    }

    @OnClick(R.id.client_remote_control)
    void onRemoteControl() {
        if (clientDevice == null) {
            Toast.makeText(this, R.string.common_loading_settting_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        ClientDeviceUtils.openSmartHome(this, clientDevice);
    }


    /**
     * Short form for blocking operations: not cancelable and with no cancel listener.
     */
    private void showProgressDialog(int stringRes) {
        showProgressDialog(stringRes, false, null);
    }

    /**
     * Reuses one dialog and replaces its message on each call. A cancel listener is attached only
     * for cancelable calls with a listener; a listener set by an earlier call is not cleared.
     */
    private void showProgressDialog(int stringRes, boolean cancelable, DialogInterface.OnCancelListener listener) {
        if (progressDialog == null) {
            progressDialog = new CombinedProgressDialog(this);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.setMessage(getString(stringRes));
        progressDialog.setCancelable(cancelable);
        if (cancelable && listener != null) {
            progressDialog.setOnCancelListener(listener);
        }

        progressDialog.show();
    }

    /**
     * Skips the dismissal when the activity is destroyed or finishing, so late API callbacks can
     * still call this freely.
     */
    private void dismissProgressDialog() {
        if (isActivityDestroyed()) {
            return;
        }

        if (isFinishing()) {
            return;
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Can be reached from the async MAC lookup after the activity is gone, hence the destroyed
     * check before touching views.
     */
    private void showDeviceInfo() {
        if (isActivityDestroyed()) {
            return;
        }


        if (clientDevice != null) {
            HashMap<String, String> parameters = new HashMap<>();
            // Reports the product id as the device type for Miot devices and the literal "common"
            // for everything else.
            parameters.put("device_type", ClientDeviceUtils.isMiotDevice(clientDevice) ? clientDevice.product : "common");
            AnalyticsUtils.trackEventWithMap(this, "router_client_detail", parameters);
        }


        // updateControlStates must run last: it sets the enabled flags that loadAllInfo's
        // observables read, and it starts that load itself.
        updateBasicInfo();
        updateRemoteControlVisibility();
        updateControlStates();
    }

    /**
     * Fills the header from the cached device only; no network call is made here.
     */
    private void updateBasicInfo() {
        mDeviceName.setText(ClientDeviceUtils.getDisplayName(clientDevice));

        // -1 marks "no label". connectionType values 2, 3 and 4 each select a label, and any other
        // value hides the label.
        int connectTypeRes = -1;
        switch (clientDevice.connectionType) {
            case 2:
                connectTypeRes = R.string.client_device_connect_type_5G;
                break;
            case 3:
                connectTypeRes = R.string.client_device_connect_type_guest;
                break;
            case 4:
                connectTypeRes = R.string.client_device_connect_type_lan;
                break;
        }
        if (connectTypeRes != -1) {
            mConnectType.setVisibility(View.VISIBLE);
            mConnectType.setText(connectTypeRes);
        } else {
            mConnectType.setVisibility(View.GONE);
        }

        // Signal quality is shown only when both checks pass. quality defaults to the first
        // string, values 2 and 3 pick the other two, and anything else keeps the default.
        if (ClientDeviceUtils.isOnlineConnection(clientDevice) && clientDevice.isOnline()) {
            int wifiSignalRes = R.string.common_signal_strong;
            switch (clientDevice.wifi_quality) {
                case 2:
                    wifiSignalRes = R.string.common_signal_medium;
                    break;
                case 3:
                    wifiSignalRes = R.string.common_signal_weak;
                    break;
            }
            mDeviceSignal.setText(wifiSignalRes);
            mDeviceSignal.setVisibility(View.VISIBLE);
            mDeviceSignalDesc.setVisibility(View.VISIBLE);
        } else {
            mDeviceSignal.setVisibility(View.GONE);
            mDeviceSignalDesc.setVisibility(View.GONE);
        }

        // Only the received byte total, totalRX, is shown as the device's traffic.
        mDeviceFlow.setText(DisplayUtil.formatTotalBytes(clientDevice.totalRX));

        loadDeviceIcon();
        setSpeed(mUploadSpeed, clientDevice.uSpeed);
        setSpeed(mDownloadSpeed, clientDevice.dSpeed);

        // The recent-apps section is hidden when the list is null or empty, the device connects
        // through a repeater, or it is offline.
        if (clientDevice.activeApps == null || clientDevice.activeApps.size() == 0 || ClientDeviceUtils.isRepeaterConnection(clientDevice) || !clientDevice.isOnline()) {
            mRecentlyTv.setVisibility(View.GONE);
            mRecentlyAppContainer.setVisibility(View.GONE);
        } else {
            mRecentlyTv.setVisibility(View.VISIBLE);
            mRecentlyAppContainer.setVisibility(View.VISIBLE);
            mRecentlyAppContainer.setActiveApps(clientDevice.activeApps);
        }
    }

    /**
     * Memory and disk caching mean that reloading the same URL, as saveProductInfo does after a
     * product change, does not refetch it.
     */
    private void loadDeviceIcon() {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(clientDevice.getDetailUrl(), mDeviceIcon, options);
    }

    /**
     * ByteUnitFormatter fills the value and unit into the FormatDetail holder, and only the number
     * is then passed through NumberFormatter for display.
     */
    private void setSpeed(ValueAndUnitView view, long speed) {
        ByteUnitFormatter.FormatDetail info = new ByteUnitFormatter.FormatDetail();
        ByteUnitFormatter.formatSpeed(speed, info);
        view.setValueAndUnit(NumberFormatter.formatNumber(info.value), info.unit);//显示
    }

    /**
     * Remote control needs a Miot device with an identity, and the device must also be online or
     * compatible with the smart-home app.
     */
    private void updateRemoteControlVisibility() {
        boolean remoteControlAllowed = ClientDeviceUtils.isMiotDevice(clientDevice)
                && ClientDeviceUtils.hasMiotIdentity(clientDevice)
                && (clientDevice.isOnline() || ClientDeviceUtils.isSmartHomeCompatible(clientDevice));
        mRemoteControl.setVisibility(remoteControlAllowed ? View.VISIBLE : View.GONE);
    }

    /**
     * Stores the device's children-protection flag in shared prefs under
     * "children_protection_enabled:", used as both the file name and the key, so onActivityResult
     * can read back whatever that entry holds when the child-care screen returns.
     */
    private void updateControlStates() {
        childrenProtectionEnabled = clientDevice.childrenProtectionEnabled;
        prefs = new SharedPrefsHelper(XMRouterApplication.sContext, CHILDREN_PROTECTION_ENABLED + ":");
        prefs.put(CHILDREN_PROTECTION_ENABLED + ":" , childrenProtectionEnabled);

        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();

        // Relay mode disables filtering; the filter text and icon are only refreshed when
        // filtering is allowed.
        boolean isFilterEnabled = !routerInfo.isWorkingInRelayMode();
        mFilterContainer.setEnabled(isFilterEnabled);
        mFilterIcon.setEnabled(isFilterEnabled);
        if (isFilterEnabled) {
            updateFilterState();
        }

        boolean isStorageEnabled = !ClientDeviceUtils.isRepeaterConnection(clientDevice) && routerInfo.isSupportStorage();
        mStorageContainer.setEnabled(isStorageEnabled);
        mStorageIcon.setEnabled(isStorageEnabled);

        // All three conditions must hold; loadQosObservable later checks this enabled flag before
        // fetching.
        boolean isQosEnabled = !ClientDeviceUtils.isRepeaterConnection(clientDevice)
                && !routerInfo.isWorkingInRelayMode()
                && routerInfo.isSupportComplexQos();//支持qos功能
        mQosContainer.setEnabled(isQosEnabled);
        mQosIcon.setEnabled(isQosEnabled);

        // The same flag decides whether the child-care row is shown and which title the
        // notification row uses.
        boolean shouldShowChildCare = clientDevice.isPhoneComputer()
                && RouterBridge.getInstance()//判断普通设备支持孩子上网
                .getRouterInfo()
                .hasCapability("child_online_protection");


        boolean shouldShowSmartScan = clientDevice.isSmart()//是智能设备
                && RouterBridge.getInstance()
                .getRouterInfo()
                .hasCapability("iot_security_scan");//支持IOT安全检测

        onLineNotificationString.setText(getString(shouldShowChildCare ? R.string.client_devices_child_online_care_specail
                : R.string.client_detail_menu_onoffline_notification));
        mDeviceChildCare.setVisibility(shouldShowChildCare ? View.VISIBLE : View.GONE);
        mDeviceSmartScan.setVisibility(shouldShowSmartScan ? View.VISIBLE : View.GONE);

        // Must run before loadAllInfo, because loadParentControlObservable decides from
        // mDeviceForbid's visibility whether to fetch.
        updateForbidViews();

        loadAllInfo();
    }


    /**
     * In the first branch, a device in relay mode that is not a repeater connection keeps a
     * clickable but dimmed child-care row, and onChildOnlineModle then shows the relay toast.
     */
    private void updateForbidViews() {
        if (ClientDeviceUtils.isRepeaterConnection(clientDevice) || RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode()) {
            // 中继模式下不显示联网控制 无访问控制  无家长控制
            mDeviceForbid.setVisibility(View.GONE);
            mDeviceAccessControl.setVisibility(View.GONE);
            mDeviceParentControl.setVisibility(View.GONE);
            mDeviceChildCare.setAlpha(0.3f);
            mDeviceChildCare.setClickable(!ClientDeviceUtils.isRepeaterConnection(clientDevice));
        } else {
            // The row is made visible so the status refresh runs as usual, then hidden again when
            // protection is on; in that case the access-control row is hidden too.
            mDeviceForbid.setVisibility(View.VISIBLE);
            updateParentControlStatus();
            mDeviceForbid.setVisibility(childrenProtectionEnabled ? View.GONE : View.VISIBLE);
            if (childrenProtectionEnabled) {
                mDeviceAccessControl.setVisibility(View.GONE);
            }
            mDeviceChildCare.setStatus(ParentControlHelper.getSwitchStatusText(this, childrenProtectionEnabled));
            mDeviceChildCare.setAlpha(1f);
        }
    }

    private static final String CHILDREN_PROTECTION_ENABLED = "children_protection_enabled";
    /**
     * Copied from the device in updateControlStates and replaced from prefs after the child-care
     * screen returns; when true it hides the forbid and access-control rows.
     */
    private boolean childrenProtectionEnabled;
    private SharedPrefsHelper prefs;

    /**
     * merge subscribes to all four loads at once and calls onCompleted only after every one
     * completes; skipped loads complete at once with no item. The first error ends the whole
     * stream, but items already applied stay on screen.
     */
    private void loadAllInfo() {
        subscription = Observable.merge(loadBasicInfoObservable(), loadMacFilterObservable(),
                loadQosObservable(), loadParentControlObservable())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onStart() {
                        // Cancelable here, and cancelling finishes the activity, since the screen
                        // is not usable without this data.
                        showProgressDialog(R.string.common_load_data, true, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onCompleted() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        RouterLog.error("loadInitData onError:" + e.getMessage());
                        UiHelper.showToastRes(R.string.common_load_failed);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onNext(Object o) {
                        if (o instanceof DeviceBasicsInfo) {
                            applyBasicsInfo((DeviceBasicsInfo) o);//通知和存储
                        } else if (o instanceof WifiMacFilterInfo) {
                            // The filter info item itself is not read; updateFilterState takes its
                            // state from MacFilterManager.
                            updateFilterState();
                        } else if (o instanceof QosDeviceInfo) {
                            applyQosInfo((QosDeviceInfo) o);
                        } else if (o instanceof ParentControlStatus) {
                            updateParentControlStatus();

                            // When the fetched status reports parent control as disabled, it is
                            // switched on for this MAC without a callback, so the views shown here
                            // are not refreshed afterwards.
                            if (!((ParentControlStatus) o).isEnabled()) {
                                ParentControlManager.getInstance().setEnabled(clientDevice.mac, true, null);
                            }
                        }
                    }
                });
    }

    /**
     * Wraps the callback API in a single-item observable: one onNext then onCompleted on success,
     * or onError carrying the RouterError text.
     */
    private Observable<DeviceBasicsInfo> loadBasicInfoObservable() {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                Subscriber<? super DeviceBasicsInfo> subscriber = (Subscriber<? super DeviceBasicsInfo>) o;
                String country = CommonDeviceDetailActivity.this.getResources().getConfiguration().locale.toString();
                DeviceApi.getBasicsInfo(country, clientDevice.mac, new ApiRequest.Callback2<DeviceBasicsInfo>() {
                    @Override
                    public void onResponse(DeviceBasicsInfo response) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onError(RouterError error) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(new Throwable(error.toString()));
                            RouterLog.error("loadBasicData onError:" + error.toString());
                        }
                    }
                });
            }
        });
    }

    /**
     * Completes empty when filtering is disabled, so it depends on updateControlStates having set
     * the enabled flag first.
     */
    private Observable<WifiMacFilterInfo> loadMacFilterObservable() {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                final Subscriber<? super WifiMacFilterInfo> subscriber = (Subscriber<? super WifiMacFilterInfo>) o;
                if (!mFilterContainer.isEnabled()) {
                    subscriber.onCompleted();
                    return;
                }

                MacFilterManager.fetchFilterInfo(new ApiRequest.Callback2<WifiMacFilterInfo>() {
                    @Override
                    public void onResponse(WifiMacFilterInfo response) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onError(RouterError error) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(new Throwable(error.toString()));
                            RouterLog.error("loadMacFilter onError:" + error.toString());
                        }
                    }
                });
            }
        });
    }

    /**
     * Completes empty when QoS is disabled or the router lacks "qos_device_switch"; qosDeviceInfo
     * then stays null, and onQos handles that case.
     */
    private Observable<QosDeviceInfo> loadQosObservable() {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                final Subscriber<? super QosDeviceInfo> subscriber = (Subscriber<? super QosDeviceInfo>) o;
                if (!mQosContainer.isEnabled()
                        || !RouterBridge.getInstance().getRouterInfo().hasCapability("qos_device_switch")) {
                    subscriber.onCompleted();
                    return;
                }

                DeviceApi.getQosDeviceInfo(clientDevice.mac, new ApiRequest.Callback2<QosDeviceInfo>() {
                    @Override
                    public void onResponse(QosDeviceInfo response) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onError(RouterError error) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(new Throwable(error.toString()));
                            RouterLog.error("loadDeviceOosInfo onError:" + error.toString());
                        }
                    }
                });
            }
        });
    }

    /**
     * Skips the fetch when the forbid row is hidden and the device's own protection flag is off,
     * or when the version is below V2. The emitted status is read back from ParentControlManager
     * after the fetch succeeds.
     */
    private Observable<ParentControlStatus> loadParentControlObservable() {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                final Subscriber<? super ParentControlStatus> subscriber = (Subscriber<? super ParentControlStatus>) o;
                if ((mDeviceForbid.getVisibility() == View.GONE && !clientDevice.childrenProtectionEnabled)
                        || ParentControlHelper.getParentControlVersion().ordinal() < ParentControlHelper.Version.V2.ordinal()) {
                    subscriber.onCompleted();
                    return;
                }

                ParentControlManager.getInstance().fetchStatus(clientDevice.mac, new ParentControlManager.ParentControlCallback() {
                    @Override
                    public void onSuccess() {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(ParentControlManager.getInstance().getStatus(clientDevice.mac));
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onError(RouterError error) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(new Throwable(error.toString()));
                            RouterLog.error("loadParentControlStatus onError:" + error.toString());
                        }
                    }
                });
            }
        });
    }

    /**
     * Notification state is always applied; storage selection only when the storage container is
     * enabled, so a disabled container is never shown selected.
     */
    private void applyBasicsInfo(DeviceBasicsInfo info) {
        mNotificationContainer.setSelected(info.info.isNotificationEnabled());
        if (mStorageContainer.isEnabled()) {
            mStorageContainer.setSelected(info.info.isLanPermitted());
        }
    }

    /**
     * Example: with whitelist mode on and the MAC listed, the icon is the whitelist drawable, the
     * container is selected and the text is the "remove from white list" string. When filtering is
     * off, the device counts as not blocked and the blacklist texts are used.
     */
    private void updateFilterState() {
        final boolean filterEnabled = MacFilterManager.isFilterEnabled();
        final boolean whiteListMode = filterEnabled && MacFilterManager.isWhitelistMode();//白名单
        mFilterIcon.setImageResource(whiteListMode ? R.drawable.client_whitelist_icon : R.drawable.client_blacklist_icon);
        boolean macBlocked = MacFilterManager.isFilterEnabled() && MacFilterManager.isMacBlocked(clientDevice.mac);
        mFilterContainer.setSelected(macBlocked);
        int msg;
        if (whiteListMode) {
            msg = macBlocked ? R.string.block_device_remove_from_white_list
                    : R.string.client_detail_menu_add_device_wifi_to_white_list;
        } else {
            msg = macBlocked ? R.string.block_device_unblock_device
                    : R.string.client_detail_menu_block_device_wifi;
        }
        mFilterText.setText(msg);
    }

    /**
     * Normalizes the info before storing it, so later slider and percent math use the normalized
     * values. Selection needs both global QoS on (status.on == 1) and this device's limit on.
     */
    private void applyQosInfo(QosDeviceInfo info) {
        QosHelper.normalizeQosDeviceInfo(info);
        qosDeviceInfo = info;

        boolean enabled = qosDeviceInfo.status.on == 1 && qosDeviceInfo.limit.isOn();
        mQosContainer.setSelected(enabled);
        updateQosDeviceVisibility(enabled);
    }

    /**
     * The sliders are filled only when QoS info exists, which is also the only place this activity
     * is registered as their speed listener.
     */
    private void updateQosDeviceVisibility(boolean show) {
        if (show) {
            mQosDeviceContainer.setVisibility(View.VISIBLE);

            if (qosDeviceInfo != null) {
                mDeviceUpload.setLimit(qosDeviceInfo.band.upload,
                        QosHelper.calcClampedPercent(qosDeviceInfo.band.upload, qosDeviceInfo.limit.upmax), this);

                mDeviceDownload.setLimit(qosDeviceInfo.band.download,
                        QosHelper.calcClampedPercent(qosDeviceInfo.band.download, qosDeviceInfo.limit.downmax), this);
            }
        } else {
            mQosDeviceContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the cached status without fetching; a null status clears the forbid text and hides
     * access control. Access control is shown only for V3 with a URL filter, and children
     * protection hides it regardless.
     */
    private void updateParentControlStatus() {
        ParentControlStatus status = ParentControlManager.getInstance().getStatus(clientDevice.mac);
        String forbidStatus = null;
        ParentControlUrlFilter urlFilter = null;
        if (status != null) {
            forbidStatus = ParentControlHelper.getModeTitle(this, status.mode);
            urlFilter = status.urlFilter;
        }
        mDeviceForbid.setStatus(forbidStatus);

        if (ParentControlHelper.getParentControlVersion() == ParentControlHelper.Version.V3 && urlFilter != null) {
            String filterStatus = ParentControlHelper.getFilterStatusText(this, urlFilter.mode, urlFilter.count);
            mDeviceAccessControl.setStatus(filterStatus);
            mDeviceAccessControl.setVisibility(View.VISIBLE);
        } else {
            mDeviceAccessControl.setVisibility(View.GONE);
        }

        if (childrenProtectionEnabled) {
            mDeviceAccessControl.setVisibility(View.GONE);
        }
    }

    /**
     * The local name and header change only after the router confirms; on failure the old name
     * stays.
     */
    private void renameDevice(final String newName) {
        showProgressDialog(R.string.common_operating);
        DeviceApi.setDeviceName(clientDevice.mac, newName, new ApiRequest.Callback2<EmptyDef>() {
            @Override
            public void onResponse(EmptyDef response) {
                dismissProgressDialog();
                clientDevice.name = newName;
                mDeviceName.setText(newName);
            }

            @Override
            public void onError(RouterError error) {
                dismissProgressDialog();
                UiHelper.showToastRes(R.string.common_failed);
            }
        });
    }

    /**
     * The first check stops the user from cutting off the device running this app: blocking it in
     * blacklist mode, or removing it from the whitelist. Example: whitelist mode, enable=false,
     * current device → invalid-operation toast. With filtering off the user is sent to the filter
     * settings; enabling for connectionType 4 only shows a message.
     */
    private void toggleFilter(final boolean enable) {
        final boolean whiteListMode = MacFilterManager.isFilterEnabled()
                && MacFilterManager.isWhitelistMode();

        if (((!whiteListMode && enable) || (whiteListMode && !enable))
                && MacFilterManager.isCurrentDevice(XMRouterApplication.sContext, clientDevice)) {//同一个设备
            UiHelper.showToastRes(R.string.common_invalid_operation);
            return;
        }

        if (!MacFilterManager.isFilterEnabled()) {
            new MLAlertDialog.MLAlertBuilder(this).setTitleRes(R.string.block_ask_block_enable_hitch_hiker_mechanism)
                    .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            BlockSettingActivityV3.startForResult(CommonDeviceDetailActivity.this,
                                    0, REQUEST_SET_FILTER);
                        }
                    }).setNegativeButton(R.string.common_cancel, null).show();
        } else if ((enable && clientDevice.connectionType != 4)
                || (!enable)) {
            // Only a blacklist block asks for confirmation; whitelist changes and unblocking apply
            // directly.
            if (enable && !whiteListMode) {
                new MLAlertDialog.MLAlertBuilder(this).setTitleRes(R.string.block_block_device_confirm)
                        .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                applyFilter(true);
                            }
                        }).setNegativeButton(R.string.common_cancel, null).show();
            } else {
                applyFilter(enable);
            }
        } else {
            new MLAlertDialog.MLAlertBuilder(this).setTitleRes(
                    whiteListMode ? R.string.block_need_not_add_lan_device_to_white_list
                            : R.string.block_cannot_block_lan_device)
                    .setPositiveButton(R.string.common_ok_button, null).show();
        }
    }

    /**
     * wasFiltered is true only in active whitelist mode, and its inverse is passed as the API's
     * first argument. On success the text is picked by that same mode, and error code 1591 gets
     * its own message.
     */
    private void applyFilter(final boolean enabled) {
        showProgressDialog(R.string.common_operating);
        final boolean wasFiltered = MacFilterManager.isFilterEnabled() && MacFilterManager.isWhitelistMode();
        DeviceApi.editMacFilterDevice(!wasFiltered, enabled, clientDevice.mac,
                new ApiRequest.Callback2<EmptyDef>() {
                    @Override
                    public void onResponse(EmptyDef response) {
                        dismissProgressDialog();
                        mFilterContainer.setSelected(enabled);
                        int msg;
                        if (wasFiltered) {
                            msg = enabled ? R.string.block_device_remove_from_white_list
                                    : R.string.client_detail_menu_add_device_wifi_to_white_list;
                        } else {
                            msg = enabled ? R.string.block_device_unblock_device
                                    : R.string.client_detail_menu_block_device_wifi;
                        }
                        mFilterText.setText(msg);
                    }

                    @Override
                    public void onError(RouterError error) {
                        dismissProgressDialog();
                        if (error != null && error.getCode() == 1591) {
                            UiHelper.showToastRes(R.string.client_detail_menu_block_device_wifi_no_more);
                        } else {
                            UiHelper.showToastRes(R.string.common_failed);
                        }
                    }
                });
    }

    /**
     * Selection follows the router only on success; a failure leaves the old state and shows a
     * toast.
     */
    private void toggleNotification(final boolean enabled) {
        showProgressDialog(R.string.common_operating);
        DeviceApi.setOnlineNotification(clientDevice.mac, enabled,
                new ApiRequest.Callback2<EmptyDef>() {
                    @Override
                    public void onResponse(EmptyDef response) {
                        dismissProgressDialog();
                        mNotificationContainer.setSelected(enabled);
                    }

                    @Override
                    public void onError(RouterError error) {
                        dismissProgressDialog();
                        UiHelper.showToastRes(R.string.common_failed);
                    }
                });
    }

    /**
     * The new state is passed as the second ability, ALLOW or DENY, with NONE as the first.
     */
    private void toggleStorage(final boolean enabled) {
        showProgressDialog(R.string.common_operating);
        DeviceApi.setAccessAbility(clientDevice.mac,
                DeviceApi.Ability.NONE, enabled ? DeviceApi.Ability.ALLOW : DeviceApi.Ability.DENY,
                new ApiRequest.Callback2<EmptyDef>() {
                    @Override
                    public void onResponse(EmptyDef response) {
                        dismissProgressDialog();
                        mStorageContainer.setSelected(enabled);
                    }

                    @Override
                    public void onError(RouterError error) {
                        dismissProgressDialog();
                        UiHelper.showToastRes(R.string.common_failed);
                    }
                });
    }

    /**
     * Turning the limit on also shows the sliders; onQos only reaches this method when
     * qosDeviceInfo is non-null, so they can be filled.
     */
    private void toggleQos(final boolean enabled) {
        showProgressDialog(R.string.common_operating);
        DeviceApi.setQosEnabled(clientDevice.mac, enabled,
                new ApiRequest.Callback2<EmptyDef>() {
                    @Override
                    public void onResponse(EmptyDef response) {
                        dismissProgressDialog();

                        mQosContainer.setSelected(enabled);
                        updateQosDeviceVisibility(enabled);
                    }

                    @Override
                    public void onError(RouterError error) {
                        dismissProgressDialog();
                        UiHelper.showToastRes(R.string.common_failed);
                    }
                });
    }

    /**
     * Looks up the display entry on the computation thread and takes the pair's second element as
     * the big icon URL. The URL is stored on the main thread, and the icon reloads on completion.
     */
    private void saveProductInfo(final String product, final String company, final String model) {
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                Subscriber<? super String> subscriber = (Subscriber<? super String>) o;
                // find big icon url
                subscriber.onNext(DeviceModelManager.getInstance().lookupDisplay(product, company, model).second);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        loadDeviceIcon();
                    }

                    @Override
                    public void onNext(final String url) {
                        clientDevice.bigIconUrl = url;
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    public boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Holds only the merged load from loadAllInfo; onActivityResult's reloads are not stored here.
     */
    private Subscription subscription;

    /**
     * Only the moved slider gets a new cap, computed as a percent of its bandwidth; the other
     * keeps its current max. The cached limits change only after the router accepts.
     */
    @Override
    public void onSpeedChanged(final LimitSpeedView2 container, float percent) {
        final float upload = qosDeviceInfo.limit.upmax;
        final float download = qosDeviceInfo.limit.downmax;
        final float uploadLimit, downloadLimit;

        if (container == mDeviceDownload) {
            downloadLimit = QosHelper.calcSpeedFromPercent(qosDeviceInfo.band.download, percent);
            uploadLimit = upload;
        } else if (container == mDeviceUpload) {
            uploadLimit = QosHelper.calcSpeedFromPercent(qosDeviceInfo.band.upload, percent);
            downloadLimit = download;
        } else {
            return;
        }

        showProgressDialog(R.string.common_operating);

        DeviceApi.setQosLimitManual(clientDevice.mac, uploadLimit, downloadLimit, new ApiRequest.Callback2<EmptyDef>() {

            @Override
            public void onResponse(EmptyDef response) {
                dismissProgressDialog();

                qosDeviceInfo.limit.downmax = downloadLimit;
                qosDeviceInfo.limit.upmax = uploadLimit;
            }

            @Override
            public void onError(RouterError error) {
                dismissProgressDialog();
                Toast.makeText(CommonDeviceDetailActivity.this, R.string.common_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Distinct codes route each child screen's result to its branch in onActivityResult.
     */
    private static final int REQUEST_SET_PRODUCT = 1024;
    private static final int REQUEST_SET_FILTER = 1020;
    private static final int REQ_CODE_QOS = 1018;

    private static final int REQUEST_SET_FORBID = 1022;
    private static final int REQUEST_SET_ACCESS_CONTROL = 1023;
    private static final int REQUEST_CHILD_ONLINE_CARE = 1028;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // results are only handled once a progress dialog exists and is not showing
        if (progressDialog == null || progressDialog.isShowing()) {
            return;
        }

        // Reloads filter state after the filter settings screen, with a non-cancelable "waiting"
        // dialog.
        if (requestCode == REQUEST_SET_FILTER) {
            if (mFilterContainer.isEnabled()) {
                loadMacFilterObservable().subscribe(new Subscriber<WifiMacFilterInfo>() {
                    @Override
                    public void onStart() {
                        showProgressDialog(R.string.common_waiting);
                    }

                    @Override
                    public void onCompleted() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        UiHelper.showToastRes(R.string.common_load_failed);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onNext(WifiMacFilterInfo filterInfo) {
                        updateFilterState();
                    }
                });
            }
        } else if (requestCode == REQ_CODE_QOS) {
            // Uses the same conditions as loadQosObservable, so a reload after the QoS entry
            // screen happens only where the initial load would have run.
            if (mQosContainer.isEnabled()
                    && RouterBridge.getInstance().getRouterInfo().hasCapability("qos_device_switch")) {
                loadQosObservable().subscribe(new Subscriber<QosDeviceInfo>() {
                    @Override
                    public void onStart() {
                        showProgressDialog(R.string.common_waiting);
                    }

                    @Override
                    public void onCompleted() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        UiHelper.showToastRes(R.string.common_load_failed);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onNext(QosDeviceInfo info) {
                        applyQosInfo(info);
                    }
                });
            }
        } else if (requestCode == REQUEST_SET_FORBID || requestCode == REQUEST_SET_ACCESS_CONTROL) {
            updateParentControlStatus();
        } else if (requestCode == REQUEST_SET_PRODUCT) {
            // The product extras are read only on RESULT_OK, so data is non-null when they are
            // used.
            if (resultCode == Activity.RESULT_OK) {
                clientDevice.userSpecified = true;
                clientDevice.userSpecifyProduct = data.getStringExtra("product");
                clientDevice.userSpecifyCompany = data.getStringExtra("company");
                clientDevice.userSpecifyModel = data.getStringExtra("model");

                saveProductInfo(clientDevice.userSpecifyProduct, clientDevice.userSpecifyCompany, clientDevice.userSpecifyModel);
            }
        } else if (requestCode == REQUEST_CHILD_ONLINE_CARE) {
            if (resultCode == Activity.RESULT_OK) {
                // The notification flag defaults to false when the extra is missing; the
                // protection flag is reread from the same prefs entry written in
                // updateControlStates before the forbid views are rebuilt.
                boolean b = data.getBooleanExtra(ONLINE_OFFLINE_NOTIFICATION_EXTRA, false);
                mNotificationContainer.setSelected(b);
                prefs = new SharedPrefsHelper(XMRouterApplication.sContext, CHILDREN_PROTECTION_ENABLED + ":");
                childrenProtectionEnabled = (boolean) (prefs.get(CHILDREN_PROTECTION_ENABLED + ":", false));
                updateForbidViews();
                updateParentControlStatus();
            }
        }
    }
}
