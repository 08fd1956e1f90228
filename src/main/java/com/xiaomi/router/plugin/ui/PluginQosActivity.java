/*
 * Screen for turning router QoS on and off and setting a priority level for each device. Each user
 * action sends a router request, and a PluginQosActivity$N handler finishes it: it updates
 * qosInfo, calls refreshQosUi so the switch and list match, and closes the progress dialog.
 * Enabling may first measure the bandwidth and store it with setBand. Changing a device level
 * first switches the router's QoS mode, then sets that device's limit. isR1D is set in onCreate
 * and decides whether band detection comes before or after enabling.
 */
package com.xiaomi.router.plugin.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.DeviceManager;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.QosDevice;
import com.xiaomi.router.api.RouterApi.QosInfo;
import com.xiaomi.router.api.RouterApi.RouterModel;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.controls.SwitchButton;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.network.qos.BandDetector;

public class PluginQosActivity extends BaseActivity {
    Context context;
    ListView devicesList;
    SwitchButton qosSwitch;
    /**
     * Last loaded QoS state, shared with every handler. Null means it was not loaded or the last
     * load failed, and the UI then shows QoS off.
     */
    RouterApi.QosInfo qosInfo;
    View devicesPanel;
    LayoutInflater layoutInflater;
    /**
     * The level dialog now shown, replaced on each row click.
     */
    MLAlertDialog dialog;
    /**
     * Only the latest progress dialog is referenced; showProgress closes the earlier one first.
     */
    XQProgressDialog progressDialog;
    /**
     * Set once from the router model and read by the switch, band and dialog handlers.
     */
    boolean isR1D;

    // Bridges that let the handler classes reach the private methods.
    static void accessSetBand(PluginQosActivity activity, float upload, float download) {
        activity.setBand(upload, download);
    }

    static void accessSwitchQosModeToManual(PluginQosActivity activity, int level, RouterApi.QosDevice device) {
        activity.switchQosModeToManual(level, device);
    }

    static void accessOnOpenQosFailed(PluginQosActivity activity, RouterError error) {
        activity.onOpenQosFailed(error);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qos);
        context = this;
        isR1D = XMRouterApplication.routerManager.getRouterModel() == RouterApi.RouterModel.R1D;
        layoutInflater = LayoutInflater.from(this);
        MyLog.info("%s Qos process logic updated",this);

        findViewById(R.id.title_bar_return).setOnClickListener(new PluginQosActivity$1(this));
        TextView title = (TextView) findViewById(R.id.title_bar_title);
        title.setText(R.string.setting_qos_title);
        devicesPanel = findViewById(R.id.qos_status);
        qosSwitch = (SwitchButton) findViewById(R.id.qos_switch);
        // Attached before the first load. Any setChecked call from refreshQosUi that reaches it
        // matches qosInfo, so it sends nothing.
        qosSwitch.setOnCheckedChangeListener(new PluginQosActivity$2(this));
        devicesList = (ListView) findViewById(R.id.qos_device_list);
        // Loads with progress, so opening the screen fetches fresh info even when DeviceManager
        // already holds a copy.
        loadDeviceInfo(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    void openQos() {
        MyLog.info("PluginQosActivity openQos", new Object[0]);
        showProgress(getString(R.string.qos_enable_loading));
        // A value of 1 turns QoS on; PluginQosActivity$3 handles the reply.
        XMRouterApplication.routerApi.setQosSwitch(1, new PluginQosActivity$3(this));
    }

    private void onOpenQosFailed(RouterError error) {
        Toast.makeText(getApplicationContext(), R.string.qos_set_failed, Toast.LENGTH_SHORT).show();
        // Puts the switch back off after a failed enable.
        qosSwitch.setChecked(false);
        MyLog.e("PluginQosActivity failed to open qos switch for %s", error);
        dismissProgress();
    }

    void detectBand() {
        MyLog.info("PluginQosActivity detect band start", new Object[0]);
        showProgress(getString(R.string.qos_enable_detecting));
        // A new BandDetector is made for each measurement; its result goes to PluginQosActivity$4,
        // which calls setBand.
        new BandDetector().measureSpeed(new PluginQosActivity$4(this));
    }

    private void setBand(float upload, float download) {
        // Replaces the detection dialog that PluginQosActivity$4 has just closed.
        showProgress(getString(R.string.qos_enable_detecting));
        XMRouterApplication.routerApi.setBandwidth(upload, download, new PluginQosActivity$5(this));
    }

    void loadDeviceInfo(final boolean needShowProgress) {
        qosInfo = DeviceManager.getInstance().getQosInfo();
        // The cached value is used only when it exists and no progress was asked for. For example,
        // loadDeviceInfo(false) with a cache only redraws, while a true argument or an empty cache
        // fetches through PluginQosActivity$6.
        if (qosInfo != null && !needShowProgress) {
            MyLog.info("qos : do NOT load device info.", new Object[0]);
            refreshQosUi();
            dismissProgress();
        } else {
            MyLog.info("qos : load device info.", new Object[0]);
            showProgress(getString(R.string.qos_get_info_loading));
            DeviceManager.getInstance().loadQosInfo(new PluginQosActivity$6(this, needShowProgress));
        }
    }

    public void refreshQosUi() {
        // Enabled info shows the switch on with the list. Null or disabled info turns the switch
        // off and hides the list and panel.
        if (qosInfo != null && qosInfo.isEnabled()) {
            qosSwitch.setChecked(true);
            devicesList.setVisibility(View.VISIBLE);
            devicesPanel.setVisibility(View.VISIBLE);
            // With QoS on but no devices, the panel is made INVISIBLE, so it keeps its space while
            // its content is hidden.
            if (qosInfo.devices == null || qosInfo.devices.size() == 0) {
                devicesPanel.setVisibility(View.INVISIBLE);
                MyLog.info("qos list is empty.", new Object[0]);
                return;
            }
            // A new adapter is built on each refresh, so the rows reread devices and levels from
            // qosInfo.
            devicesList.setAdapter(new PluginQosActivity$DevicesListViewAdapter(this, this, qosInfo));
            return;
        }
        qosSwitch.setChecked(false);
        devicesList.setVisibility(View.GONE);
        devicesPanel.setVisibility(View.GONE);
        MyLog.info("disable Qos UI for not enabled for info null. %s", qosInfo);
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void showProgress(String content) {
        // Without this, an earlier dialog would stay on screen with no reference left to dismiss
        // it.
        dismissProgress();
        progressDialog = XQProgressDialog.showProgress(this, "", content);
    }

    private void switchQosModeToManual(final int level, final RouterApi.QosDevice device) {
        MyLog.info("PluginQosActivity switchQosModeToManual", new Object[0]);
        // Mode 1 is sent before every level change; PluginQosActivity$7 then calls setQosLevel.
        XMRouterApplication.routerApi.setQosMode(1, new PluginQosActivity$7(this, level, device));
    }

    final void showSetQosFailed() {
        Toast.makeText(getApplicationContext(), R.string.qos_set_failed, Toast.LENGTH_SHORT).show();
        dismissProgress();
    }

    final void setQosLevel(final int level, final RouterApi.QosDevice device) {
        // Keeps the device's current upload and download percentages and changes only the level.
        // PluginQosActivity$8 updates the local level after success.
        XMRouterApplication.routerApi.setQosLimit(device.client.mac,
                device.qos.maxUploadPercent, device.qos.maxDownloadPercent, level,
                new PluginQosActivity$8(this, device, level));
    }
}
