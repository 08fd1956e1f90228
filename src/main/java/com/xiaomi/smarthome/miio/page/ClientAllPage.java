/*
 * Fragment that lists the router's client devices and sub-devices and runs a device-scan flow.
 * onActivityCreated registers a client-device listener (ClientAllPage$1), a device-state listener
 * and a Wi-Fi scan-results receiver, and onDestroyView removes all three. startScan clears the
 * router's status, and checkNetworkAndConnect triggers the router and configures Wi-Fi locally;
 * replies arrive as messages on the shared handler. startStatusCheck and showScanFailedDialog both
 * set idle again, cancel message 101 and send 102. Row binding, the long-press menus and the miio
 * bind flow all share handler, appContext and bindInProgress.
 */
package com.xiaomi.smarthome.miio.page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.miio.MiioLocalAPI;
import com.xiaomi.router.ClientAllActivity;
import com.xiaomi.router.api.ClientDeviceManager;
import com.xiaomi.router.api.ClientDeviceStateManager;
import com.xiaomi.router.api.ClientDeviceStateManager;
import com.xiaomi.router.api.DeviceManager;
import com.xiaomi.router.api.DeviceManager;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.ClientDevice;
import com.xiaomi.router.api.RouterApi.SHSubDevice;
import com.xiaomi.router.api.RouterApi.WifiInfo;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.CheckStatusHandlerTask;
import com.xiaomi.router.common.controls.SwitchButton;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialogSimple;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.widget.CustomPullDownRefreshListView;
import com.xiaomi.router.smarthome.RemoteControlActivity;
import com.xiaomi.router.smarthome.RemoteControlAirconActivity;
import com.xiaomi.router.smarthome.RemoteControlStudyActivity;
import com.xiaomi.smarthome.SHManager;
import com.xiaomi.smarthome.miio.config.MiioSubDeviceConfig;
import com.xiaomi.smarthome.miio.device.DeviceBase;
import com.xiaomi.smarthome.miio.device.MiioDevice;
import com.xiaomi.smarthome.miio.device.ir.MiioSubDevice;
import com.xiaomi.smarthome.miio.device.ir.MultiMiioDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ClientAllPage extends Fragment implements View.OnClickListener, ClientDeviceStateManager.DeviceStateChangedListener, PagerListener {
    /**
     * Five seconds in microseconds, i.e. 5,000,000.
     */
    public static final long scanTimeoutMicros;
    /**
     * String resource ids that showSubDeviceMenu turns into its two menu labels.
     */
    public static int[] deviceMenuLabelIds;
    public static int[] placeholderTextIds;
    /**
     * String resource ids that showMiioSubDeviceMenu turns into its three menu labels.
     */
    public static int[] subDeviceMenuLabelIds;
    public static int[] fallbackTextIds;
    /**
     * Set to the hosting activity in onActivityCreated and null before that, so every callback
     * that uses it must run after that point.
     */
    Context appContext;
    CustomPullDownRefreshListView deviceListView;
    ClientAllPage$DeviceAdapter deviceAdapter;
    View emptyView;
    View listContainer;
    ClientAllPage.TopBarInterface topBar;
    Handler handler;
    XQProgressDialog progressDialog;
    View headerView;
    /**
     * Wall-clock milliseconds recorded by the most recent startScan.
     */
    long lastActionTime = 0;
    CheckStatusHandlerTask statusCheckTask;
    /**
     * Set to -1 when checkNetworkAndConnect triggers the router, and back to 0 by
     * startStatusCheck.
     */
    int scanState;
    RouterApi.WifiInfo wifiInfo;
    XQProgressDialogSimple loadingDialog;
    /**
     * Reset to null at the start of each startScan.
     */
    List<String> pendingDeviceIds;
    /**
     * Inflated once and then reused, so the views and their listeners survive later onCreateView
     * calls.
     */
    View rootView;
    /**
     * Adapter shown by the bind dialog in showBindDialog, which replaces subDeviceConfigs just
     * before building that dialog.
     */
    ClientAllPage$SubDeviceConfigListAdapter subDeviceConfigAdapter = new ClientAllPage$SubDeviceConfigListAdapter(this);
    List<MiioSubDeviceConfig> subDeviceConfigs = new ArrayList();
    /**
     * False from startScan until startStatusCheck or showScanFailedDialog sets it back to true.
     */
    boolean idle = true;
    /**
     * Set to true by checkNetworkAndConnect on both of its paths.
     */
    boolean scanStarted = false;
    boolean pendingRefresh = false;
    List<String> clientNames = new ArrayList();
    /**
     * onActivityCreated adds and onDestroyView removes this same instance, so replacing it would
     * leave the old listener registered.
     */
    DeviceManager.IClientDeviceListener clientDeviceListener = new ClientAllPage$1(this);
    private View popupCancelView;
    /**
     * Registered for SCAN_RESULTS broadcasts in onActivityCreated and unregistered in
     * onDestroyView.
     */
    private BroadcastReceiver scanResultReceiver = new WifiScanReceiver(this);
    /**
     * Blocks onDeviceSelected from starting a second bind; showBindDialog clears it when the
     * chosen device is not bound.
     */
    boolean bindInProgress = false;
    PopupWindow popupWindow;

    public ClientAllPage() {
        MyLog.log("client all page construction", new Object[0]);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    static {
        scanTimeoutMicros = TimeUnit.SECONDS.toMicros(5L);

        deviceMenuLabelIds = new int[]{2131231781, 2131231782};

        placeholderTextIds = new int[]{2131231752};

        subDeviceMenuLabelIds = new int[]{2131232388, 2131232365, 2131232367};

        fallbackTextIds = new int[]{2131231752};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyLog.log("client all page onCreateView", new Object[0]);
        // Only the first call inflates and wires the views; later calls return the cached
        // rootView.
        if (rootView == null) {
            rootView = inflater.inflate(2130903068, null);
            // topBar and headerView are read only here, on first inflation, so setTopBar and
            // setHeaderView must be called before the first onCreateView to have any effect.
            if (topBar != null) {
                topBar.createTopBar(this, (ViewGroup) rootView.findViewById(2131165358));
            }
            if (headerView != null) {
                ((LinearLayout) rootView.findViewById(2131165361)).addView(headerView);
            }
            // The reload control is optional in the layout, so it is wired only when present.
            if (rootView.findViewById(2131165243) != null) {
                rootView.findViewById(2131165243).setOnClickListener(new ReloadClickListener(this));
            }

            emptyView = rootView.findViewById(2131165455);
            ((TextView) rootView.findViewById(2131165456)).setText(2131231912);
            listContainer = rootView.findViewById(2131165359);
            deviceListView = (CustomPullDownRefreshListView) rootView.findViewById(2131165360);
            deviceListView.setRefreshListener(new PullRefreshListener(this));
        } else if (rootView.getParent() != null) {
            // a cached view must be detached before it is reused
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Registers the client-device listener, the state listener and the scan-result receiver. onDestroyView()
     * removes all three, so the two methods must stay paired.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        appContext = getActivity();

        // The handler has to exist before any scan or callback posts messages to it.
        initHandler();

        DeviceManager.getInstance().addClientDeviceListener(clientDeviceListener);
        // A refresh is requested every time, but the loading dialog appears only when nothing has
        // been loaded yet; ClientAllPage$1 dismisses it on success code 8.
        DeviceManager.getInstance().refreshClientDevices();

        if (!DeviceManager.getInstance().isClientDeviceLoaded())
            loadingDialog = XQProgressDialogSimple.showLoading(appContext);

        ClientDeviceStateManager.getInstance().addListener(this);
        getActivity().registerReceiver(scanResultReceiver,
                new IntentFilter("android.net.wifi.SCAN_RESULTS"));
    }

    /**
     * Undoes every registration made in onActivityCreated().
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DeviceManager.getInstance().removeClientDeviceListener(clientDeviceListener);
        ClientDeviceStateManager.getInstance().removeListener(this);
        getActivity().unregisterReceiver(scanResultReceiver);
    }

    /**
     * Ends a failed scan: marks the page idle, closes the progress dialog if it is showing,
     * cancels the pending message 101 that ClientAllPage$10 schedules one minute out, sends 102,
     * refreshes the devices, drops wifiInfo and shows an alert.
     */
    void showScanFailedDialog() {
        idle = true;
        if ((progressDialog != null) && (progressDialog.isShowing())) {
            progressDialog.dismiss();
        }
        handler.removeMessages(101);
        handler.sendEmptyMessage(102);
        DeviceManager.getInstance().refreshClientDevices();
        wifiInfo = null;
        new MLAlertDialog.Builder(appContext).setMessage(2131231915).setPositiveButton(2131232217, null).create().show();
    }

    /**
     * Does the same reset as showScanFailedDialog and clears clientNames, then tells the activity
     * the scan finished, resets scanState and starts a CheckStatusHandlerTask with StatusCheckTask
     * as its callback and 2000 ms as the second argument.
     */
    void startStatusCheck(List<String> pendingDeviceIds) {
        idle = true;
        handler.removeMessages(101);
        handler.sendEmptyMessage(102);
        wifiInfo = null;
        clientNames.clear();

        ((ClientAllActivity) getActivity()).onScanFinished();
        scanState = 0;

        // The task is held in a field so that onPause can stop it; it is not restarted on resume.
        statusCheckTask = new CheckStatusHandlerTask(getActivity(), false);
        statusCheckTask.setCallback(new StatusCheckTask(this), 2000L);

        statusCheckTask.start();
    }

    void initHandler() {
        handler = new PollHandler(this);
    }

    public void setTopBar(ClientAllPage.TopBarInterface topBar) {
        this.topBar = topBar;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume builds the adapter and asks for the MAC filter through
        // MacFilterHandler; later resumes only refresh the existing filter.
        if (deviceAdapter != null) {
            deviceAdapter.refreshMacFilter(true);
        } else {
            deviceAdapter = new ClientAllPage$DeviceAdapter(this, appContext, false);
            deviceAdapter.requestMacFilter(new MacFilterHandler(this));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (statusCheckTask != null) statusCheckTask.stop();
    }

    /**
     * Marks the page busy, notifies the activity, records the time, schedules message 103 after
     * 200 ms and asks the router to clear its kuailian status, with SmartConfigHandler receiving
     * the reply.
     */
    public void startScan() {
        idle = false;
        ((ClientAllActivity) getActivity()).onScanStarted();
        lastActionTime = System.currentTimeMillis();
        handler.sendEmptyMessageDelayed(103, 200L);
        pendingDeviceIds = null;
        XMRouterApplication.routerApi.cleanKuailianStatus(new SmartConfigHandler(this));
    }

    /**
     * Uses the Wi-Fi info cached in ClientDeviceManager when there is one; otherwise it fetches it
     * and leaves the reply to WifiInfoHandler.
     */
    void ensureWifiInfo() {
        if (ClientDeviceManager.getInstance().getWifiInfo() == null) {
            XMRouterApplication.routerManager.getWifiInfo(1, new WifiInfoHandler(this));
        } else {
            checkNetworkAndConnect();
        }
    }

    /**
     * Reads wifiInfo.ssid at once, so ClientDeviceManager must already hold Wi-Fi info. The first
     * loop finds the scan result whose SSID equals the router's; the second finds the one whose
     * BSSID matches the current connection, ignoring case.
     */
    public void checkNetworkAndConnect() {
        wifiInfo = ClientDeviceManager.getInstance().getWifiInfo();
        WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);

        List<ScanResult> scanResults = wifiManager.getScanResults();
        ScanResult target = null;

        for (ScanResult temp : scanResults) {

            if (temp.SSID.equals(wifiInfo.ssid)) {

                target = temp;
                break;
            }
        }

        ScanResult connectedResult = null;

        String targetBSSID = wifiManager.getConnectionInfo().getBSSID();

        for (ScanResult tempResult : scanResults) {

            if (tempResult.BSSID.equalsIgnoreCase(targetBSSID)) {
                connectedResult = tempResult;
                break;
            }
        }

        // When the router's SSID is missing from the last results, a new system scan is started,
        // but execution still continues into the check below.
        if (target == null) {
            wifiManager.startScan();
            scanStarted = true;

        }
        // connected on a 5 GHz network: stop and show a hint instead
        if (connectedResult != null && connectedResult.frequency > 5000) {
            handler.sendEmptyMessage(102);
            ((ClientAllActivity) getActivity()).onScanUnsupported();
            Toast.makeText(getActivity(), 2131232408, Toast.LENGTH_SHORT).show();

        } else {

            // ClientAllPage$10 schedules the follow-up messages 104 or 100, plus 101, depending on
            // the outcome.
            XMRouterApplication.routerApi.triggerKuailian(new ClientAllPage$10(this));
            scanState = -1;
            scanStarted = true;
            // The local Wi-Fi configuration needs the target's BSSID and capabilities, so without
            // a matching SSID only the router is triggered.
            if (target != null) {
                // Captured just before the call so that ClientAllPage$11 can log the elapsed
                // milliseconds.
                final long sc = System.currentTimeMillis();
                MiioLocalAPI.configureWifi(wifiInfo.ssid, wifiInfo.password, target.BSSID, target.capabilities, new ClientAllPage$11(this, sc));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131165911:
                startScan();
            break;
        }
    }

    @Override
    public void onPageChanged() {
    }

    public void finishLoading() {
        // Sends message 102, the same message both scan-ending paths send.
        handler.sendEmptyMessage(102);
    }


    /**
     * Resets every widget of the recycled row to a blank default first, so nothing from the device
     * it last showed leaks through; only a non-null sub-device is then filled in.
     */
    View bindSubDeviceView(RouterApi.SHSubDevice subDevice, View reusableView) {
        final ImageView deviceIconView = (ImageView) reusableView.findViewById(2131165363);
        final TextView deviceNameView = (TextView) reusableView.findViewById(2131165366);
        final TextView deviceStatusView = (TextView) reusableView.findViewById(2131165371);
        final ProgressBar progressBar = (ProgressBar) reusableView.findViewById(2131165380);

        deviceIconView.setImageResource(2130837852);


        SwitchButton switchButton = (SwitchButton) reusableView.findViewById(2131165373);

        deviceNameView.setText("");

        deviceStatusView.setText("");

        progressBar.setVisibility(View.INVISIBLE);

        reusableView.findViewById(2131165364).setVisibility(View.INVISIBLE);
        final View newFlagView = reusableView.findViewById(2131165365);

        newFlagView.setVisibility(View.INVISIBLE);

        switchButton.setVisibility(View.INVISIBLE);

        if (subDevice != null) {

            fillSubDeviceView(reusableView, deviceIconView, deviceNameView, deviceStatusView, newFlagView, subDevice);
        }
        return reusableView;
    }

    private void fillSubDeviceView(View reusableView, ImageView deviceIconView, TextView deviceNameView, TextView deviceStatusView, View newFlagView, RouterApi.SHSubDevice subDevice) {
        deviceNameView.setText(subDevice.name);

        // The status text becomes the name of the client device whose MAC equals the sub-device's,
        // ignoring case; the loop does not stop early, so the last match wins.
        for (int i = 0, n = DeviceManager.getInstance().getClientDevices().size(); i < n; i++) {
            RouterApi.ClientDevice device = (RouterApi.ClientDevice) DeviceManager.getInstance().getClientDevices().get(i);
            if (subDevice.mac.equalsIgnoreCase(device.mac)) {

                deviceStatusView.setText(device.name);
            }
        }

        // The new marker stays visible for this bind, and ClientAllPage$12 clears the flag one
        // second later, so later binds do not show it.
        if (subDevice.isNew) {
            newFlagView.setVisibility(View.VISIBLE);
            handler.postDelayed(new ClientAllPage$12(this, subDevice), 1000L);
        }

        // Types that the switch does not list keep this default icon and leave targetActivity
        // null.
        int deviceIconRes = 2130837852;
        Class remoteControlclass = null;

        // 200, 201, 202 and 203 open RemoteControlActivity, 250 opens RemoteControlAirconActivity,
        // and 205 to 207, 300 and 301 open RemoteControlStudyActivity, each with its own icon.
        switch (subDevice.type) {
            case 250:
                deviceIconRes = 2130837799;
                remoteControlclass = RemoteControlAirconActivity.class;
                break;
            case 200:
                deviceIconRes = 2130837829;
                remoteControlclass = RemoteControlActivity.class;
                break;
            case 201:
                deviceIconRes = 2130837829;
                remoteControlclass = RemoteControlActivity.class;
                break;
            case 203:
                deviceIconRes = 2130837754;
                remoteControlclass = RemoteControlActivity.class;
                break;
            case 300:
                deviceIconRes = 2130837805;
                remoteControlclass = RemoteControlStudyActivity.class;
                break;
            case 301:
                deviceIconRes = 2130837803;
                remoteControlclass = RemoteControlStudyActivity.class;
                break;
            case 205:
            case 206:
            case 207:
                remoteControlclass = RemoteControlStudyActivity.class;
                deviceIconRes = 2130837867;
                break;
            case 202:
                deviceIconRes = 2130837832;
                remoteControlclass = RemoteControlActivity.class;

        }
        deviceIconView.setImageResource(deviceIconRes);
        final int type = subDevice.type;

        final Class targetActivity = remoteControlclass;

        // Captured before ClientAllPage$12 runs, so the click still reports the device as new.
        final boolean isNew = subDevice.isNew;
        reusableView.setOnClickListener(new ClientAllPage$13(this, targetActivity, subDevice, type, isNew));
        reusableView.setOnLongClickListener(new ClientAllPage$14(this, subDevice));
    }

    /**
     * Builds the two labels from deviceMenuLabelIds and titles the dialog with the sub-device
     * name; SubDeviceMenuListener handles the chosen item.
     */
    void showSubDeviceMenu(RouterApi.SHSubDevice subDevice) {
        String[] labels = new String[deviceMenuLabelIds.length];
        for (int i = 0; i < deviceMenuLabelIds.length; i++) {
            labels[i] = getString(deviceMenuLabelIds[i]);
        }

        MLAlertDialog.Builder dialog = new MLAlertDialog.Builder(getActivity());
        dialog.setTitle(subDevice.name);
        dialog.setItems(labels, new SubDeviceMenuListener(this, subDevice)).show();
    }

    /**
     * Same pattern as showSubDeviceMenu, but with the three subDeviceMenuLabelIds and
     * MiioSubDeviceMenuListener.
     */
    public void showMiioSubDeviceMenu(MiioSubDevice subDevice) {
        MLAlertDialog.Builder dialog = new MLAlertDialog.Builder(getActivity());

        String[] labels = new String[subDeviceMenuLabelIds.length];
        for (int i = 0; i < subDeviceMenuLabelIds.length; i++) {
            labels[i] = getString(subDeviceMenuLabelIds[i]);
        }

        dialog.setTitle(subDevice.name);
        dialog.setItems(labels, new MiioSubDeviceMenuListener(this, subDevice)).show();
    }

    @Override
    public void onDeviceStateChanged(DeviceBase deviceBase) {
        // A null argument redraws the whole list through notifyDataSetChanged, which
        // SubDeviceMenuListener$3$1 relies on after a rename; a device updates only its own
        // visible row in place.
        if (deviceBase != null) {
            if (!deviceBase.isShortCutSuccess()) {
                Toast.makeText(appContext, 2131232239, Toast.LENGTH_SHORT).show();
            }

            if (DeviceManager.getInstance().getListedDevices() != null) {
                int index = 0;
                boolean found = false;
                // Finds the device's position among the listed devices by a case-insensitive MAC
                // match and returns if none matches.
                for (RouterApi.ClientDevice device : DeviceManager.getInstance().getListedDevices()) {
                    if (deviceBase.mac.equalsIgnoreCase(device.mac)) {
                        found = true;
                        break;
                    }
                    index++;
                }
                if (!found) return;

                // List positions include header views, and getChildAt counts from the first
                // visible row: index 3 with one header and first visible position 2 gives child 4
                // - 2 = 2. Rows above the screen give a negative offset and are skipped; rows
                // below it give a null child and return.
                int correctedIndex = index + deviceListView.getHeaderViewsCount();
                int firstIndex = deviceListView.getFirstVisiblePosition();
                if (correctedIndex - firstIndex >= 0) {
                    View view = deviceListView.getChildAt(correctedIndex - firstIndex);
                    if (view == null) return;

                    TextView deviceStatusView = (TextView) view.findViewById(2131165371);
                    deviceStatusView.setText(deviceBase.getStatusDescription(appContext));
                    deviceStatusView.invalidate();
                    SwitchButton switchButton = (SwitchButton) view.findViewById(2131165373);
                    if (deviceBase.isSupportShortCut()) {
                        if (deviceBase.isOpen()) {
                            switchButton.setCheckedNoCallback(true);
                        } else {
                            switchButton.setCheckedNoCallback(false);
                        }
                    }
                    ProgressBar progressBar = (ProgressBar) view.findViewById(2131165380);
                    // The row's progress bar carries a Handler in its tag, which is notified when
                    // present.
                    Handler handler = (Handler) progressBar.getTag();
                    if (handler != null)
                        if (deviceBase.isOpen())
                            handler.sendEmptyMessage(1);
                        else
                            handler.sendEmptyMessage(1);
                }
            }
        } else {
            MyLog.log("notifyDataSetChanged 1", new Object[0]);

            deviceAdapter.notifyDataSetChanged();

        }
    }

    /**
     * The firmware-check handler runs on the main looper and is wrapped in PollScheduleHandler as the
     * bind callback.
     */
    public void bindMiioDevice(MiioDevice device) {
        FirmwareCheckHandler callback = new FirmwareCheckHandler(this, Looper.getMainLooper(), device);

        Toast.makeText(this.appContext, 2131232359, Toast.LENGTH_SHORT).show();

        SHManager.getInstance().getMiioManager().bindDevice(device.did, device.token, new PollScheduleHandler(this, callback));
    }

    /**
     * Static entry point that lets other classes in the package open the private cancel popup.
     */
    static void showProgressPopup(ClientAllPage page, Handler handler) {
        page.showCancelPopup(handler);
    }

    /**
     * Inflates a full-screen (-1 is MATCH_PARENT), focusable popup with a transparent background
     * and wires its cancel view to the given handler. Showing it goes through decorView.post, so
     * it appears on a later main-thread pass and not during this call.
     */
    private void showCancelPopup(Handler handler) {
        View decorView = getActivity().getWindow().getDecorView();

        View contentView = LayoutInflater.from(getActivity()).inflate(2130903215, null);

        popupCancelView = (TextView) contentView.findViewById(2131165847);
        popupCancelView.setOnClickListener(new CancelClickListener(this, handler));
        popupWindow = new PopupWindow(contentView, -1, -1, true);

        ColorDrawable dw = new ColorDrawable(0);

        popupWindow.setBackgroundDrawable(dw);

        decorView.post(new PopupShowRunnable(this, decorView));
    }

    final void dismissPopup() {
        // Does nothing if no popup was ever created.
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    public void onDeviceSelected(MultiMiioDevice device) {
        // bindInProgress stops a second selection from starting while one is still running. The
        // device is always synced first; a bound device goes straight to the dialog, and an
        // unbound one first has its bind state queried, with the reply handled on the main looper.
        if (!bindInProgress) {
            bindInProgress = true;
            Handler mainHander = new Handler(Looper.getMainLooper());

            SHManager.getInstance().getMiioManager().syncDevice(device.did, new ClearSyncFlagHandler(this, device));
            if (device.isBinded()) {
                showBindDialog(device);
            } else {
                SHManager.getInstance().getMiioManager().queryBindState(device.did, new ClientAllPage$StringMiioAsyncResponseHandler(this, mainHander, device));
            }
        }
    }

    private void showBindDialog(MultiMiioDevice device) {
        // A bound device gets its sub-device configs loaded and shown for picking, with
        // DismissCallbackImpl handling close and SubDeviceSelectListener handling the pick.
        // Otherwise a toast is shown and bindInProgress is cleared so that another selection can
        // start.
        if (device.isBinded()) {
            this.subDeviceConfigs = SHManager.getInstance().getMiioManager().getSubDeviceConfigs(device);

            new MLAlertDialog.Builder(this.appContext).setTitle(2131232335).setDismissCallback(new DismissCallbackImpl(this))
                    .setAdapter(this.subDeviceConfigAdapter, new SubDeviceSelectListener(this, device)).create().show();
        } else {
            Toast.makeText(this.appContext, 2131232337, Toast.LENGTH_SHORT).show();
            this.bindInProgress = false;
        }
	}

    /**
     * Lets the host build the top bar; onCreateView calls it only once, on first inflation,
     * passing the container view.
     */
    public interface TopBarInterface {
        public abstract View createTopBar(ClientAllPage page, ViewGroup container);
    }
}
