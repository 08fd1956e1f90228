/*
 * Shows the details of one router client, picked by the "mac" intent extra, and lets the user
 * change its access rights and QoS level. onCreate finds the device in ClientDeviceManager, fills
 * the views and starts up to three router loads (MAC filter, push settings, QoS info). Those loads
 * share one counter, which decides when the loading dialog closes and how the wifi-access switch
 * is set. Switch changes go to onCheckedChanged, which applies guards and then calls the router; a
 * success updates local state and a failure puts the switch back. The progressDialog field holds
 * at most one shared progress dialog, and leaving through back or the title bar may first offer to
 * rename a device with a long name.
 */
package com.xiaomi.router.client.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.ClientDeviceManager;
import com.xiaomi.router.api.DeviceManager;
import com.xiaomi.router.api.HttpBasedRouterApi;
import com.xiaomi.router.api.HttpBasedRouterApi.Ability;
import com.xiaomi.router.api.RouterApi.ClientDevice;
import com.xiaomi.router.api.RouterApi.QosInfo;
import com.xiaomi.router.api.RouterApi.QosItem;
import com.xiaomi.router.api.RouterApi.RouterModel;
import com.xiaomi.router.api.RouterApi.WifiMacFilterInfo;
import com.xiaomi.router.api.RouterApi.WifiPushSettings;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.client.accesscontrol.BlockHitchHikerSettingsActivity;
import com.xiaomi.router.client.accesscontrol.RenameDeviceDialog;
import com.xiaomi.router.client.accesscontrol.RenameDeviceDialog$OnNameDecidedListener;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.controls.SwitchButton;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.network.DeviceWifiAccessController;
import com.xiaomi.router.common.network.WifiUtils;
import com.xiaomi.router.constants.RouterModule;
import com.xiaomi.router.plugin.ui.PluginQosActivity;
import com.xiaomi.router.ui.UiUtil;
import com.xiaomi.router.utils.HandlerManager;
import com.xiaomi.router.utils.TitleMoreMenuHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.Duration;

/**
 * Acts as the click listener for the title bar and as the checked-change listener for every access
 * switch, dispatching on view id.
 */
public class ClientInfoActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    View backView;
    View moreView;

    /**
     * MAC returned by WifiUtils.getMacAddress for this handset; it is compared with the client's
     * MAC so that WAN, LAN or wifi access cannot be switched off for that address.
     */
    String routerMac;

    TextView connectionTypeView;
    TextView onlineTimeView;
    TextView trafficView;
    TextView dataUsageView;
    TextView nameView;
    TextView macView;
    /**
     * The LAN and private-disk switches stay null whenever their rows are hidden in onCreate; they
     * then get no listener, so onCheckedChanged is never called for them.
     */
    SwitchButton wanSwitch;
    SwitchButton internetAccessSwitch;
    SwitchButton pushSwitch;
    SwitchButton lanSwitch;
    SwitchButton privateDiskSwitch;
    XQProgressDialog progressDialog;

    /**
     * Item ids handed to moreMenuHelper in onCreate; the helper builds the title "more" menu from
     * this single entry.
     */
    private static final int[] menuItemIds = {R.string.title_more_item_set_style_id,};

    /**
     * Gives the title "more" menu the current device, the title view and this activity.
     * renameDevice also works through it, so the device it returns must be the same object as
     * clientDevice.
     */
    TitleMoreMenuHelper moreMenuHelper = new TitleMoreMenuHelper() {
        @Override
        public ClientDevice getClientDevice() {
            return clientDevice;
        }

        @Override
        public TextView getTitleTextView() {
            return nameView;
        }

        @Override
        public Context getContext() {
            return ClientInfoActivity.this;
        }
    };

    Context context;
    String mac;
    /**
     * The entry from ClientDeviceManager's list whose MAC matches the extra; onCreate finishes
     * before any view work if it stays null, so the rest of the code treats it as non-null.
     */
    ClientDevice clientDevice;
    /**
     * Set to the requested state after a successful setInternetBlocked; while true, handleExit
     * skips the rename prompt and leaves at once.
     */
    boolean internetBlocked = false;
    /**
     * Holds the dialog currently shown by toggleWifiAccess, so that onBackPressed can close it and
     * dismissAlert can clear it.
     */
    private MLAlertDialog alertDialog;

    TextView qosLevelView;
    View qosView;
    /**
     * Cached QoS entry for this MAC; it is null until ClientDeviceManager has QoS data for the
     * device, and while null setQosLevel does nothing and refresh keeps the old level text.
     */
    QosItem qosItem;

    /**
     * Error from the last failed access-state load; toggleWifiAccess checks it for
     * UNSUPPORTED_WIFI_ACCESS_MODE before it tries anything else.
     */
    RouterError lastError;

    /**
     * When true and wifi access is unsupported, the wifi-access and push rows are hidden instead
     * of being wired. Being false, it also makes toggleWifiAccess check for support.
     */
    private static boolean hideWifiAccessSwitch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_info);
        moreMenuHelper.setMenuItem(menuItemIds);
        context = this;

        routerMac = WifiUtils.getMacAddress(this);
        mac = getIntent().getStringExtra("mac");
        // finish() does not end onCreate, so the return is needed to stop later code from running
        // with no MAC.
        if (TextUtils.isEmpty(mac)) {
            MyLog.e("mMac == null and return!");
            finish();
            return;
        }
        // Linear search of the cached device list by isSameMac; a null list or no match leaves
        // clientDevice null and the activity closes below.
        if (ClientDeviceManager.getInstance().getClientDevices() != null) {
            for (ClientDevice cd : ClientDeviceManager.getInstance().getClientDevices()) {
                if (cd.isSameMac(mac)) {
                    clientDevice = cd;
                    break;
                }
            }
        }

        if (clientDevice == null) {
            MyLog.e("mCD == null and return!");
            finish();
            return;
        }

        backView = findViewById(R.id.title_back);
        TextView ipView = (TextView) findViewById(R.id.connection_detail_ip);
        moreView = findViewById(R.id.title_more);
        connectionTypeView = (TextView) findViewById(R.id.connection_detail_connection_type);
        onlineTimeView = (TextView) findViewById(R.id.connection_detail_online_time);
        trafficView = (TextView) findViewById(R.id.connection_detail_traffic);
        dataUsageView = (TextView) findViewById(R.id.connection_detail_data_usage);
        nameView = (TextView) findViewById(R.id.title_content);
        macView = (TextView) findViewById(R.id.connection_detail_mac);
        macView.setText(clientDevice.mac);
        // bindIpView reads nameView's layout params, so it has to run after nameView is looked up
        // above.
        bindIpView(ipView);
        boolean isRouterD = XMRouterApplication.routerManager.getRouterModel() == RouterModel.R1D;
        internetAccessSwitch = (SwitchButton) findViewById(R.id.connection_detail_wifi_access_switch);
        // Because hideWifiAccessSwitch is false, this test fails and the switch is always wired;
        // the row is hidden only when the flag is set and the router lacks wifi access support.
        if (hideWifiAccessSwitch && !DeviceWifiAccessController.isWifiAccessSupported()) {
            internetAccessSwitch.setVisibility(View.GONE);
        } else {
            internetAccessSwitch.setOnCheckedChangeListener(this);
        }
        pushSwitch = (SwitchButton) findViewById(R.id.connection_detail_push_access_switch);
        if (hideWifiAccessSwitch && !DeviceWifiAccessController.isWifiAccessSupported()) {
            pushSwitch.setVisibility(View.GONE);
        } else {
            pushSwitch.setOnCheckedChangeListener(this);
            // setCheckedNoCallback shows the stored push state without firing onCheckedChanged,
            // which would otherwise send a push request during setup.
            pushSwitch.setCheckedNoCallback(clientDevice.push);
        }

        wanSwitch = (SwitchButton) findViewById(R.id.connection_detail_wan_switch);
        // The switch is checked before its listener is attached, so showing the initial WAN state
        // sends no setDeviceAbility call.
        wanSwitch.setChecked(clientDevice.authority.wan > 0);
        wanSwitch.setOnCheckedChangeListener(this);

        // add settings for router D only.
        if (isRouterD) {
            // On R1D, a guest-wifi client that is not on LAN gets neither the LAN nor the
            // private-disk row. Other clients get the LAN switch, which is relabelled as
            // shared-folder access when that module is on; in that case the private-disk row is
            // dropped.
            if (!clientDevice.isLan() && clientDevice.isGuestWiFi()) {
                findViewById(R.id.connection_detail_lan).setVisibility(View.GONE);
                findViewById(R.id.connection_detail_private_disk).setVisibility(View.GONE);
            } else {
                lanSwitch = (SwitchButton) findViewById(R.id.connection_detail_lan_switch);
                lanSwitch.setChecked(clientDevice.authority.lan > 0);
                lanSwitch.setOnCheckedChangeListener(this);

                if (RouterModule.isShareFolderEnabled()) {
                    TextView name = (TextView) findViewById(R.id.connection_detail_lan_name);
                    TextView sumary = (TextView) findViewById(R.id.connection_detail_lan_summary);
                    name.setText(R.string.share_folder_title_in_client_info);
                    sumary.setText(R.string.share_folder_summary_in_client_info);
                    findViewById(R.id.connection_detail_private_disk).setVisibility(View.GONE);
                } else {
                    privateDiskSwitch = (SwitchButton) findViewById(R.id.connection_detail_private_disk_switch);
                    privateDiskSwitch.setChecked(clientDevice.authority.pridisk > 0);
                    privateDiskSwitch.setOnCheckedChangeListener(this);
                }
            }
        }
        // if router is not R1D, add compat for share folder
        else {
            // Other models show the LAN switch only for shared-folder access, and they never show
            // the private-disk row.
            if (RouterModule.isShareFolderEnabled()) {
                lanSwitch = (SwitchButton) findViewById(R.id.connection_detail_lan_switch);
                lanSwitch.setChecked(clientDevice.authority.lan > 0);
                lanSwitch.setOnCheckedChangeListener(this);
                TextView name = (TextView) findViewById(R.id.connection_detail_lan_name);
                TextView sumary = (TextView) findViewById(R.id.connection_detail_lan_summary);
                name.setText(R.string.share_folder_title_in_client_info);
                sumary.setText(R.string.share_folder_summary_in_client_info);
            } else {
                findViewById(R.id.connection_detail_lan).setVisibility(View.GONE);
            }
            findViewById(R.id.connection_detail_private_disk).setVisibility(View.GONE);
        }


        backView.setOnClickListener(this);
        moreView.setOnClickListener(this);

        if (!TextUtils.isEmpty(clientDevice.name)) {
            nameView.setText(clientDevice.name);
        } else {
            nameView.setText(clientDevice.mac);
        }
        // A wifi client that is none of 2.4G, 5G or guest keeps the layout's default text.
        if (clientDevice.isLan()) {
            connectionTypeView.setText(R.string.connection_detail_lan);
        } else if (clientDevice.isWifi()) {
            if (clientDevice.isWifi24G()) {
                connectionTypeView.setText(R.string.client_type_2g);
            } else if (clientDevice.isWifi5G()) {
                connectionTypeView.setText(R.string.client_type_5g);
            } else if (clientDevice.isGuestWiFi()) {
                connectionTypeView.setText(R.string.client_type_guest);
            }
        }
        // Online time arrives in seconds; for example 3725 s gives 1 standard hour and 62 standard
        // minutes, and 62 % 60 = 2, so the label reads 1 hour 2 minutes.
        Duration duration = new Duration(TimeUnit.SECONDS.toMillis(clientDevice.statistics.onlineTime));
        String online = getString(R.string.client_device_item_online, duration.getStandardHours(), duration.getStandardMinutes() % 60);
        onlineTimeView.setText(online);

        if (isRouterD) {
            trafficView.setText(DisplayUtil.formatBytes(clientDevice.statistics.traffic));
            // dataUsage is divided by 1024 and shown with at most two decimals and no trailing
            // zeros; for example 1536 becomes "1.5".
            String dataUsage = new DecimalFormat("####.##").format(clientDevice.statistics.dataUsage / 1024f);
            dataUsageView.setText(getString(R.string.connection_detail_data_usage_format, dataUsage));
        } else {
            findViewById(R.id.connection_detail_traffic_list).setVisibility(View.GONE);
            findViewById(R.id.connection_detail_data_usage_list).setVisibility(View.GONE);
        }
        MyLog.debug("ClientInfoActivity router type r1d %b, client name %s", isRouterD, clientDevice.name);

        qosLevelView = (TextView) findViewById(R.id.connection_detail_qos_level);
        // initQosSection must run before refresh, because refresh uses qosView, which it looks up.
        initQosSection();

        loadQosItem();
        refresh();
    }

    /**
     * If no QoS entry is cached yet, shows a wait dialog (replacing any other progress dialog) and
     * loads QoS info. On success it reads the entry again and redraws; on failure it only shows a
     * toast.
     */
    private void loadQosItem() {
        qosItem = ClientDeviceManager.getInstance().getQosItem(clientDevice.mac);
        if (qosItem == null) {
            MyLog.debug("ClientInfoActivity onQosLevelClick, null QosItem");
            //show progress
            showProgress(getString(R.string.client_device_item_qos_wait));
            DeviceManager.getInstance().loadQosInfo(new AsyncResponseHandler<QosInfo>() {
                @Override
                public void onSuccess(QosInfo info) {
                    qosItem = ClientDeviceManager.getInstance().getQosItem(clientDevice.mac);
                    // After a successful load the entry can still be missing for this MAC; the log
                    // then shows -1.
                    MyLog.debug("ClientInfoActivity updated QosInfo, QosLevel %d", qosItem == null ? -1 : qosItem.level);
                    //hide progress wait
                    dismissProgress();
                    refresh();
                }

                @Override
                public void onFailure(RouterError error) {
                    MyLog.e("failed to get QosItem");
                    Toast.makeText(getApplicationContext(), R.string.client_device_item_qos_wait_failed, Toast.LENGTH_SHORT).show();
                    //hide progress wait
                    dismissProgress();
                }
            });
        } else {
            MyLog.debug("ClientInfoActivity onQosLevelClick, QosLevel %d", qosItem.level);
        }
    }

    /**
     * Wires the QoS row, takes the cached entry, and shows the loading dialog that
     * refreshAccessState's handler closes once all its loads report back.
     */
    private void initQosSection() {
        qosView = findViewById(R.id.connection_detail_qos_item);
        setupQosClick();

        qosItem = ClientDeviceManager.getInstance().getQosItem(clientDevice.mac);
        //show progress
        showProgress(R.string.loading);
        refreshAccessState();
    }

    /**
     * For an offline client the IP line is hidden and the title is centred with CENTER_IN_PARENT.
     * The cast assumes the title sits in a RelativeLayout, and null params are only logged.
     */
    private void bindIpView(TextView ipView) {
        if (clientDevice.isOnline()) {
            ipView.setText(clientDevice.ip);
        } else {
            ipView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nameView.getLayoutParams();
            if (params != null) {
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                nameView.setLayoutParams(params);
                MyLog.debug("update layout param");
            } else {
                MyLog.debug("layout param is null");
            }
        }
    }

    /**
     * Starts the MAC-filter and push-settings loads (only when wifi access is supported) and the
     * QoS load, all reporting to one shared handler. For example, with support the handler needs
     * three onSuccess calls; without it, one call finishes the work.
     */
    private void refreshAccessState() {
        final boolean wifiAccessEnabled = DeviceWifiAccessController.isWifiAccessSupported();
        final int checkTypeCount = wifiAccessEnabled ? 3 : 1;
        AsyncResponseHandler<Void> handler = new AsyncResponseHandler<Void>() {
            // Counts onSuccess calls from the loads started below; it lives in this handler
            // instance, so every call to refreshAccessState starts from zero.
            private int callbackCount;

            @Override
            public void onSuccess(Void response) {
                // wait until every started load has reported success
                if (++callbackCount >= checkTypeCount) {
                    //dismiss progress
                    dismissProgress();
                    // The switch is checked when the MAC is blocked, so a checked switch means no
                    // wifi access.
                    internetAccessSwitch.setCheckedNoCallback(DeviceWifiAccessController.isMacBlocked(clientDevice.mac));
                    refresh();
                }
            }

            // Each failing load calls this on its own, so the dialog closes, the error is kept in
            // lastError and the switch is cleared without waiting for the other loads.
            @Override
            public void onFailure(RouterError error) {
                //dismiss progress
                dismissProgress();
                lastError = error;
                internetAccessSwitch.setCheckedNoCallback(false);
                UiUtil.showError(error);
            }
        };
        if (wifiAccessEnabled) {
            loadMacFilter(handler);
            loadPushSettings(handler);
        }
        loadQosInfo(handler);
    }

    private void loadMacFilter(final AsyncResponseHandler<Void> handler) {
        DeviceWifiAccessController.loadMacFilterInfo(new AsyncResponseHandler<WifiMacFilterInfo>() {
            @Override
            public void onSuccess(WifiMacFilterInfo info) {
                // A MAC filter that is enabled with a non-zero model is reported as
                // UNSUPPORTED_WIFI_ACCESS_MODE. The shared handler stores that in lastError, and
                // toggleWifiAccess then refuses to change access.
                if ((info.model != 0 && info.enable)) {
                    handler.onFailure(RouterError.UNSUPPORTED_WIFI_ACCESS_MODE);
                } else {
                    handler.onSuccess(null);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                MyLog.e("failed to loadMacFilterInfo %s", error);
                handler.onFailure(error);
            }
        });
    }

    /**
     * Fetches QoS info through DeviceManager, refreshes the cached entry for this MAC and then
     * signals the shared handler; the QosInfo argument itself is not used here.
     */
    private void loadQosInfo(final AsyncResponseHandler<Void> handler) {
        MyLog.debug("ClientInfoActivity onQosLevelClick, null QosItem");
        DeviceManager.getInstance().loadQosInfo(new AsyncResponseHandler<QosInfo>() {
            @Override
            public void onSuccess(QosInfo info) {
                qosItem = ClientDeviceManager.getInstance().getQosItem(clientDevice.mac);
                MyLog.debug("ClientInfoActivity updated QosInfo, QosLevel %d", qosItem == null ? -1 : qosItem.level);
                handler.onSuccess(null);
            }

            @Override
            public void onFailure(RouterError error) {
                MyLog.e("failed to get QosItem %s", error);
                handler.onFailure(error);
            }
        });
    }

    private void loadPushSettings(final AsyncResponseHandler<Void> handler) {
        DeviceWifiAccessController.loadPushSettings(new AsyncResponseHandler<WifiPushSettings>() {
            @Override
            public void onSuccess(WifiPushSettings info) {
                handler.onSuccess(null);
            }

            @Override
            public void onFailure(RouterError error) {
                MyLog.e("failed to get push settings info %s", error);
                handler.onFailure(error);
            }
        });
    }

    /**
     * Guest-wifi clients have no QoS row. For the others, a click is refused while the client is
     * offline, when no QoS info is cached, or when WAN access is off. If QoS is switched off on
     * the router, a dialog offers to open PluginQosActivity; otherwise a list of the three levels
     * is shown.
     */
    private void setupQosClick() {
        if (clientDevice.isGuestWiFi()) {
            qosView.setVisibility(View.GONE);
            return;
        }
        qosView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clientDevice.isOnline()) {
                    UiUtil.showToast(R.string.open_set_qos_offline_tips);
                    return;
                }
                QosInfo qosInfo = ClientDeviceManager.getInstance().getQosInfo();
                if (qosInfo == null || clientDevice.authority.wan == 0) {
                    UiUtil.showToast("Invalid occasion");
                    return;
                }
                if (!qosInfo.isEnabled()) {
                    new MLAlertDialog.Builder(ClientInfoActivity.this)
                            .setTitle(R.string.client_device_qos_wait_set_switch_enable)
                            .setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // jump to enable qos
                                    Intent intent = new Intent();
                                    intent.setClass(ClientInfoActivity.this, PluginQosActivity.class);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton(R.string.common_no, null)
                            .create()
                            .show();
                    return;
                }
                String[] qosLevelArray = new String[]{getString(R.string.client_device_item_qos_level_low), getString(R.string.client_device_item_qos_level_middle), getString(R.string.client_device_item_qos_level_high)};
                new MLAlertDialog.Builder(ClientInfoActivity.this).setItems(qosLevelArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialoginterface, int i) {
                        // List order is low, middle, high, but the level numbers run the other
                        // way: index 0 gives 3, 1 gives 2 and 2 gives 1. The initial 0 is never
                        // used, since the list has only three items.
                        int qosLevel = 0;
                        switch (i) {
                            case 0:
                                qosLevel = 3;
                                break;
                            case 1:
                                qosLevel = 2;
                                break;
                            case 2:
                                qosLevel = 1;
                                break;
                        }
                        setQosLevel(qosLevel);
                    }
                }).show();
            }
        });
    }

    /**
     * Changes the level in two steps: setQosMode(1) first, and only after it succeeds
     * applyQosLevel. Either failure ends in onQosSetFailed. Nothing is sent if no entry is cached
     * or the chosen level equals the current one.
     */
    void setQosLevel(final int level) {
        if (qosItem == null || qosItem.level == level) {
            if (qosItem == null) {
                MyLog.debug("ClientInfoActivity.setQosLevel QosItem is null");
            } else {
                MyLog.debug("ClientInfoActivity.setQosLevel QosItem to %d, ignore for same level", qosItem.level);
            }
            return;
        }

        //show progress
        showProgress(R.string.client_device_item_qos_wait_update_level);
        MyLog.debug("ClientInfoActivity.setQosLevel to %d", level);
        XMRouterApplication.routerManager.setQosMode(1, new AsyncResponseHandler<Void>() {
            @Override
            public void onSuccess(Void response) {
                applyQosLevel(level);
            }

            @Override
            public void onFailure(RouterError error) {
                onQosSetFailed();
            }
        });
    }

    /**
     * Sends the new level together with the entry's current upload and download percentages, so
     * only the level changes. The cached level is updated only after the router accepts it, so a
     * failure leaves the display as it was.
     */
    private void applyQosLevel(final int level) {
        XMRouterApplication.routerManager.setClientQos(clientDevice.mac, qosItem.maxUploadPercent, qosItem.maxDownloadPercent, level, new AsyncResponseHandler<Void>() {
            @Override
            public void onSuccess(Void response) {
                qosItem.level = level;
                MyLog.debug("ClientInfoActivity.setQosLevel to %d success", level);
                refresh();
                //dismiss progress
                dismissProgress();
            }

            @Override
            public void onFailure(RouterError error) {
                MyLog.debug("ClientInfoActivity.setQosLevel to %d fail", level);
                onQosSetFailed();
            }
        });

    }

    final void onQosSetFailed() {
        Toast.makeText(getApplicationContext(), R.string.client_device_item_qos_level_update_failed, Toast.LENGTH_SHORT).show();
        //hide progress wait
        dismissProgress();
    }

    /**
     * Redraws only the QoS row. With WAN access off, the row is disabled and blanked; with QoS
     * info missing or disabled, the level is blank; with no cached entry, the old text is left.
     * Guest-wifi clients are skipped, since their row is hidden.
     */
    void refresh() {
        if (!clientDevice.isGuestWiFi()) {
            if (clientDevice.authority.wan == 0) {
                qosView.setEnabled(false);
                qosLevelView.setText("");
                MyLog.debug("ClientInfoActivity.refresh disable QosLevel display");
                return;
            } else {
                qosView.setEnabled(true);
            }

            QosInfo info = ClientDeviceManager.getInstance().getQosInfo();
            boolean qosOpenFlag = info != null && info.isEnabled();

            if (!qosOpenFlag) {
                qosLevelView.setText("");
                MyLog.debug("ClientInfoActivity.refresh dummy QosLevel display");
            } else {
                if (qosItem != null) {
                    String levelName = QosItem.getLevelName(qosItem.level, this);
                    qosLevelView.setText(levelName);
                    MyLog.debug("ClientInfoActivity.refresh level display %s", levelName);
                } else {
                    MyLog.debug("ClientInfoActivity.refresh level display : old status");
                }
            }
        }
    }

    /**
     * Safe to call when no dialog is shown; clearing the field keeps a later showProgress from
     * dismissing a dialog twice.
     */
    public void dismissProgress() {
        UiUtil.dismissQuietly(progressDialog);
        progressDialog = null;
    }

    /**
     * Closes any current progress dialog before opening a new one, so the field always refers to
     * the single visible dialog.
     */
    public void showProgress( String msg) {
        dismissProgress();
        this.progressDialog = XQProgressDialog.showDialog(this, "", msg);
    }

    public void showProgress( int msgId) {
        showProgress(getString(msgId));
    }

    /**
     * Redraws the QoS row on return, for example after PluginQosActivity has switched QoS on.
     */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onBackPressed() {
        // An open access dialog is closed and the press goes on to the default back handling.
        // Otherwise the exit goes through handleExit, which may show the rename prompt first.
        if (alertDialog != null && alertDialog.isShowing()) {
            dismissAlert();
            super.onBackPressed();
        } else {
            handleExit(true);
        }
    }

    /**
     * Flags are stored per device MAC in a private preferences file named after this class, and
     * they default to false.
     */
    private boolean isFlagSet(String key) {
        return getPrefs().getBoolean(key, false);
    }

    private SharedPreferences getPrefs() {
        return getSharedPreferences(ClientInfoActivity.class.getName(), MODE_PRIVATE);
    }

    private void setFlagSet( String key) {
        // commit writes the flag at once, so it is saved even if the activity finishes right
        // after.
        getPrefs().edit().putBoolean(key, true).commit();
    }

    /**
     * Decides whether leaving should first offer a rename. It leaves at once when there is no
     * device, after a successful internet block, or when the MAC is in
     * DeviceWifiAccessController's list. Otherwise the prompt appears for names of 10 or more
     * characters not yet flagged; for example "Android-ab12" (12 characters) is prompted and
     * "iPhone" is not.
     */
    private void handleExit(final boolean finishAfter) {
        if (clientDevice == null || internetBlocked) {
            if (finishAfter) {
                finish();
            }
            return;
        }

        String macToCheck = clientDevice.mac;
        if (DeviceWifiAccessController.isMacListed(macToCheck)) {
            if (finishAfter) {
                finish();
            }
            return;
        }

        final String oldName = clientDevice.name;
        // The dialog is pre-filled with the name ClientDeviceViewManager would display, not the
        // raw stored name.
        final String defaultName = ClientDeviceViewManager.getDeviceName(clientDevice).toString();

        // offer a rename for long names, unless it was already offered for this device
        if (oldName != null && oldName.length() >= 10 && !isFlagSet(clientDevice.mac)) {
            List<String> mac_vendors = Arrays.asList((getResources().getStringArray(R.array.offline_vendors)));
            RenameDeviceDialog renameDeviceDialog = new RenameDeviceDialog();
            renameDeviceDialog.show(this, defaultName, new ArrayList<>(mac_vendors));
            renameDeviceDialog.setOnNameDecidedListener(new RenameDeviceDialog$OnNameDecidedListener() {
                @Override
                public void onNameDecided(String name) {
                    // An empty name only logs; nothing is flagged and the activity stays open.
                    if (TextUtils.isEmpty(name)) {
                        MyLog.e("new name is null.");
                    } else {
                        //show progress
                        showProgress(R.string.client_info_rename_progress);
                        renameDevice(name, finishAfter);
                    }
                }

                @Override
                public void onNameCancelled() {
                    // Cancelling flags this MAC, so the prompt is not shown again for this device.
                    setFlagSet(clientDevice.mac);
                    if (finishAfter) {
                        finishDelayed();
                    }
                }
            });

        } else {
            if (finishAfter) {
                finish();
            }
        }
    }

    /**
     * Renames the device on the router. On success it reloads the device list, updates the shared
     * device object and the title, and notifies the menu helper; the MAC is flagged only at that
     * point. A failed rename leaves the flag unset, so the prompt comes back on the next exit.
     * Either way the activity closes after a short delay when finishAfter is set.
     */
    private void renameDevice(final String name, final boolean finishAfter) {
        XMRouterApplication.routerManager.setDeviceName(clientDevice.mac, name, null, null, new AsyncResponseHandler<Void>() {
            @Override
            public void onSuccess(Void response) {
                ClientDeviceManager.getInstance().refreshClientDevices();
                ClientDevice device = moreMenuHelper.getClientDevice();
                device.name = name;
                TextView nameView = moreMenuHelper.getTitleTextView();
                if (nameView != null) {
                    nameView.setText(name);
                }
                moreMenuHelper.onNameChangeSuccess();

                MyLog.debug("change name for %s to %s", device, name);

                //dismiss progress
                dismissProgress();
                if (finishAfter) {
                    finishDelayed();
                }

                setFlagSet( clientDevice.mac);
            }

            @Override
            public void onFailure(RouterError error) {
                //dismiss progress
                dismissProgress();
                UiUtil.showToast(R.string.change_name_fail);
                if (finishAfter) {
                    finishDelayed();
                }
            }
        });
    }

    /**
     * Finishing runs on the main handler 200 ms later instead of straight away.
     */
    final void finishDelayed() {
        HandlerManager.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 200);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (button.getId()) {
            case R.id.connection_detail_wan_switch:
                // The switch is compared with the stored authority as 1 or 0. A revert in
                // setWanAccess calls setChecked and fires this method again, but the authority
                // still holds the old value, so no second request goes out.
                if (clientDevice.authority.wan != (isChecked ? 1 : 0)) {
                    // Turning WAN off for the handset's own MAC is refused; re-checking the switch
                    // fires this method again with a state equal to the authority, so nothing is
                    // sent.
                    if (!isChecked && clientDevice.isSameMac(routerMac)) {
                        wanSwitch.setChecked(true);
                        UiUtil.showToast(R.string.cant_block_router);
                        return;
                    }
                    setWanAccess(clientDevice.mac, isChecked, clientDevice);
                }
                break;
            case R.id.connection_detail_lan_switch:
                if (clientDevice.authority.lan != (isChecked ? 1 : 0)) {
                    // The own-MAC guard on LAN applies only while the shared-folder module is off.
                    if (!RouterModule.isShareFolderEnabled() && !isChecked && routerMac.equalsIgnoreCase(clientDevice.mac)) {
                        lanSwitch.setChecked(true);
                        UiUtil.showToast(R.string.cant_block_router_lan);
                        return;
                    }
                    setLanAccess(clientDevice.mac, isChecked, clientDevice);
                }
                break;
            case R.id.connection_detail_private_disk_switch:
                if (clientDevice.authority.pridisk != (isChecked ? 1 : 0)) {
                    setPrivateDiskAccess(clientDevice.mac, isChecked, clientDevice);
                }
                break;
            case R.id.connection_detail_wifi_access_switch:
                toggleWifiAccess(isChecked);
                break;
            case R.id.connection_detail_push_access_switch:
                // The push switch works when the router supports wifi access or when the hide flag
                // is set; otherwise it is cleared again with a toast.
                if (hideWifiAccessSwitch || DeviceWifiAccessController.isWifiAccessSupported()) {
                    setPushEnabled(clientDevice.mac, isChecked);
                } else {
                    pushSwitch.setCheckedNoCallback(false);
                    UiUtil.showToast(R.string.wifi_access_not_supported);
                }
                break;
        }
    }

    /**
     * Clears the switch without firing onCheckedChanged and explains why with a toast.
     */
    private void revertSwitch(SwitchButton button, int msgId) {
        button.setCheckedNoCallback(false);
        UiUtil.showToast(msgId);
    }

    /**
     * The argument is the switch's new checked state, and the confirm path passes it to
     * setInternetBlocked as blocked, so true asks for the client to be blocked. The checks run in
     * order: router support, an unsupported filter mode seen by the last load, the handset's own
     * MAC, a LAN client, a feature that is on but unavailable, and a feature that is off. Only
     * when all pass is the confirmation dialog shown.
     */
    private void toggleWifiAccess(final boolean allowWifiAccess) {
        if (!hideWifiAccessSwitch && !DeviceWifiAccessController.isWifiAccessSupported()) {
            revertSwitch(internetAccessSwitch, R.string.wifi_access_not_supported);
            return;
        }
        if (lastError == RouterError.UNSUPPORTED_WIFI_ACCESS_MODE) {
            internetAccessSwitch.setCheckedNoCallback(false);
            UiUtil.showError(lastError);
            return;
        }
        // Asks the controller to reload its state before isEnabled and isAvailable are read below.
        DeviceWifiAccessController.refresh();
        if (allowWifiAccess &&
                clientDevice.isSameMac(routerMac)) {
            revertSwitch(internetAccessSwitch, R.string.cant_block_router_wifi);
            return;
        }
        if (clientDevice.isLan()) {
            // LAN clients cannot be blocked; OK clears the switch.
            alertDialog = new MLAlertDialog.Builder(this)
                    .setTitle(R.string.lan_device_can_not_block)
                    .setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissAlert();
                            internetAccessSwitch.setCheckedNoCallback(false);
                        }
                    })
                    .show();
        } else if (DeviceWifiAccessController.isEnabled()
                && !DeviceWifiAccessController.isAvailable()) {
            // Puts the switch back to the state it had before this toggle.
            internetAccessSwitch.setCheckedNoCallback(!allowWifiAccess);
            UiUtil.showToast(R.string.wifi_access_unavailable_tip);
        } else if (!DeviceWifiAccessController.isEnabled()) {
            // With the feature off, both buttons put the switch back; OK also opens
            // BlockHitchHikerSettingsActivity.
            alertDialog = new MLAlertDialog.Builder(this)
                    .setTitle(R.string.wifi_access_unavailable_tip_offer_jump)
                    .setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            internetAccessSwitch.setCheckedNoCallback(!allowWifiAccess);
                            Intent intent = new Intent(ClientInfoActivity.this, BlockHitchHikerSettingsActivity.class);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.common_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            internetAccessSwitch.setCheckedNoCallback(!allowWifiAccess);
                        }
                    })
                    .show();
        } else {
            // Closes any earlier access dialog so only the new confirmation is tracked in
            // alertDialog.
            UiUtil.dismissQuietly(alertDialog);

            String tip = getString(allowWifiAccess ? R.string.client_device_internet_disable_tip : R.string.client_device_internet_enable_tip);
            String title = getString(R.string.client_device_internet_disable_title);
            MLAlertDialog.MLAlertBuilder builder = new MLAlertDialog.Builder(this).setMessage(tip);
            // Only the blocking confirmation gets a title; unblocking shows just the message.
            if (allowWifiAccess) {
                builder.setTitle(title);
            }
            builder.setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismissAlert();
                    setInternetBlocked(clientDevice.mac, allowWifiAccess);
                }
            }).setNegativeButton(R.string.common_no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismissAlert();
                    internetAccessSwitch.setCheckedNoCallback(!allowWifiAccess);
                }
            });
            alertDialog = builder.show();
        }
    }

    final void dismissAlert() {
        UiUtil.dismissQuietly(alertDialog);
        alertDialog = null;
    }

    /**
     * Sends the push setting for the MAC. On success it stores the value on the device and reloads
     * the MAC filter info with a null handler; the cast picks the handler overload. On failure the
     * switch goes back.
     */
    private void setPushEnabled(String mac, final boolean enabled) {
        showProgress(enabled ? R.string.enabling_push : R.string.disabling_push);
        DeviceWifiAccessController.setPush(mac, (enabled), new AsyncResponseHandler<Void>() {
            @Override
            public void onSuccess(Void response) {
                clientDevice.push = enabled;
                DeviceWifiAccessController.loadMacFilterInfo((AsyncResponseHandler<WifiMacFilterInfo>) null);
                dismissProgress();
            }

            @Override
            public void onFailure(RouterError error) {
                dismissProgress();
                UiUtil.showError(error);
                pushSwitch.setCheckedNoCallback(!enabled);
            }
        });
    }

    /**
     * setWifiAccess takes "allow", hence !blocked. internetBlocked changes only after the router
     * confirms, and a failure puts the switch back.
     */
    final void setInternetBlocked(String macToCheck, final boolean blocked) {
        showProgress(blocked ? R.string.connection_detail_blocking_internet : R.string.connection_detail_unblocking_internet);
        DeviceWifiAccessController.setWifiAccess(macToCheck, !blocked, new AsyncResponseHandler<Void>() {

            @Override
            public void onSuccess(Void response) {
                internetBlocked = blocked;
                dismissProgress();
            }

            @Override
            public void onFailure(RouterError error) {
                dismissProgress();
                UiUtil.showError(error);
                internetAccessSwitch.setCheckedNoCallback(!blocked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                handleExit(true);
                break;
            case R.id.title_more:
                moreMenuHelper.more();
                break;
            default:
                break;
        }
    }

    /**
     * The four setDeviceAbility slots are WAN, LAN, an unused third slot and private disk, as the
     * three setters show; NONE leaves a slot unchanged. The switch is disabled and a
     * non-cancellable local dialog is shown while the request runs. The dialog is not the shared
     * progressDialog, so showProgress cannot close it.
     */
    private void setLanAccess(String mac, final boolean allow, final ClientDevice cd) {
        lanSwitch.setEnabled(false);
        final XQProgressDialog progress = new XQProgressDialog(context);
        progress.setMessageText(context.getString(R.string.client_lan_share_port_waiting));
        progress.setCancelable(false);
        progress.show();

        XMRouterApplication.routerManager.setDeviceAbility(mac,
                Ability.NONE,
                allow ? Ability.ALLOW : Ability.DENY,
                Ability.NONE,
                Ability.NONE,
                new AsyncResponseHandler<Void>() {
                    @Override
                    public void onSuccess(Void response) {
                        // The cached authority changes only on success; onCheckedChanged compares
                        // against this value.
                        cd.authority.lan = allow ? 1 : 0;
                        progress.dismiss();
                        lanSwitch.setEnabled(true);
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        progress.dismiss();
                        // setChecked fires onCheckedChanged, but the unchanged authority stops it
                        // from sending the request again.
                        lanSwitch.setChecked(!allow);
                        lanSwitch.setEnabled(true);
                        UiUtil.showToast(R.string.common_operation_err);
                    }
                });
    }

    /**
     * Same flow as setLanAccess, using the fourth slot for private-disk access.
     */
    private void setPrivateDiskAccess(String mac, final boolean allow, final ClientDevice cd) {
        privateDiskSwitch.setEnabled(false);
        final XQProgressDialog progress = new XQProgressDialog(context);
        progress.setMessageText(context.getString(R.string.client_lan_share_port_waiting));
        progress.setCancelable(false);
        progress.show();

        XMRouterApplication.routerManager.setDeviceAbility(mac,
                Ability.NONE,
                Ability.NONE,
                Ability.NONE,
                allow ? Ability.ALLOW : Ability.DENY,
                new AsyncResponseHandler<Void>() {
                    @Override
                    public void onSuccess(Void response) {
                        cd.authority.pridisk = allow ? 1 : 0;
                        progress.dismiss();
                        privateDiskSwitch.setEnabled(true);
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        progress.dismiss();
                        privateDiskSwitch.setChecked(!allow);
                        privateDiskSwitch.setEnabled(true);
                        UiUtil.showToast(R.string.common_operation_err);
                    }
                });
    }

    /**
     * Same flow as setLanAccess, using the first slot for WAN access. On success refresh also
     * runs, because the QoS row is enabled only while WAN access is on.
     */
    private void setWanAccess(String mac, final boolean allow, final ClientDevice cd) {
        wanSwitch.setEnabled(false);
        final XQProgressDialog progress = new XQProgressDialog(context);
        progress.setMessageText(context.getString(R.string.client_lan_share_port_waiting));
        progress.setCancelable(false);
        progress.show();

        XMRouterApplication.routerManager.setDeviceAbility(mac,
                allow ? Ability.ALLOW : Ability.DENY,
                Ability.NONE,
                Ability.NONE,
                Ability.NONE,
                new AsyncResponseHandler<Void>() {
                    @Override
                    public void onSuccess(Void response) {
                        cd.authority.wan = allow ? 1 : 0;
                        progress.dismiss();
                        wanSwitch.setEnabled(true);
                        refresh();
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        progress.dismiss();
                        wanSwitch.setChecked(!allow);
                        wanSwitch.setEnabled(true);
                        UiUtil.showToast(R.string.common_operation_err);
                    }
                });
    }
}
