/*
 * Shows nearby mesh devices found over Bluetooth and connects to the one the user taps.
 * onDialogCancel builds the list with its header and footer and calls onBleEnabled, which either
 * asks for Bluetooth to be turned on or starts a search. onStepShown resumes after Bluetooth comes
 * on and uses bleStep to choose between searching again and connecting. Results live in the shared
 * MeshBluetoothSearcher list: the adapter receives it in initData, and the click handler indexes
 * into it. Connecting writes a small JSON command to the device and, on a "0" code, moves to the
 * page the subclass gives through getSuccessPage.
 */
package com.xiaomi.router.module.mesh.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.inuker.bluetooth.library.search.SearchResult;
import com.xiaomi.router.R;
import com.xiaomi.router.account.bind.BindInfo;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.widget.activity.CommonWebActivity;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;
import com.xiaomi.router.module.mesh.MeshBluetoothSearcher;
import com.xiaomi.router.module.mesh.adapter.ScanResultAdapter;
import com.xiaomi.router.module.mesh.bluetooth.BluetoothError;
import com.xiaomi.router.module.mesh.bluetooth.MeshBluetoothManager;

import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseMeshScanFragment extends BaseMeshFragment {
    @BindView(R.id.mesh_scan_device_list_view)
    ListView meshScanDeviceListView;

    @BindView(R.id.mesh_scan_iv)
    ImageView meshScanIv;

    @BindView(R.id.mesh_scan_list_layout)
    ViewGroup meshScanListLayout;

    private ScanResultAdapter deviceAdapter;
    TextView headerText;
    TextView footerText;
    @BindView(R.id.empty_list)
    RelativeLayout emptyLayout;
    @BindView(R.id.progress_list)
    RelativeLayout progressLayout;
    @BindView(R.id.bind_select_miwifi_refresh)
    TextView mRetryBt;
    @BindView(R.id.select_no_find_router)
    TextView mNoFindList;

    /**
     * 0 means the step should search when it is shown again; 1 means a device was picked while
     * Bluetooth was off, so onStepShown must connect to it instead.
     */
    private int bleStep = 0;

    private CombinedProgressDialog progressDialog;

    /**
     * Message shown by showConnectError; it is set just before each call, according to the kind of
     * failure.
     */
    private String errorMessage;

    /**
     * Passed to writeToDevice and set true whenever a write result arrives; startSearch resets it
     * to false when results are already present.
     */
    private boolean connectFinished;

    /**
     * Shared BindInfo instance; only its deviceName is written here, with the tapped device's
     * name.
     */
    private BindInfo bindManager;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_mesh_scan_layout, container, false);
        ButterKnife.bind(this, rootView);
        bindManager = BindInfo.getInstance();
        return rootView;
    }

    private void hideEmptyState() {
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * The empty and progress panels are exclusive: showing one hides the other.
     */
    private void showEmptyState() {
        progressLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void showProgressState() {
        progressLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    private void hideProgressState() {
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * A tap while a search is running is ignored so searches don't overlap; otherwise the whole
     * Bluetooth check and search restart.
     */
    @OnClick(R.id.bind_select_miwifi_refresh)
    public void onRetry() {
        if (MeshBluetoothSearcher.getInstance().isSearching()) {
            return;
        }
        onBleEnabled();
    }

    @Override
    public void onDialogCancel() {
        titleBar.setTitle(getResources().getString(R.string.mesh_kuozhan_mesh_roter));
        onBleEnabled();
        // The header and footer shift item positions by one: the header is 0, devices are 1..n and
        // the footer is n+1.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.select_wifi_list_head, meshScanDeviceListView, false);
        View foot = LayoutInflater.from(getContext()).inflate(R.layout.select_wifi_list_food, meshScanDeviceListView, false);
        headerText = (TextView) view.findViewById(R.id.no_wifi_instance);
        footerText = (TextView) foot.findViewById(R.id.no_find_wifi);
        headerText.setText(getContext().getString(R.string.mesh_kuozhan_mesh_roter_net_list));
        meshScanDeviceListView.addHeaderView(view);
        meshScanDeviceListView.addFooterView(foot);

        // The footer opens a bundled HTML help page in a web activity.
        footerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonWebActivity.start(getActivity(), "file:///android_asset/router_found_mesh.html");
            }
        });
        // The adapter starts with no data; initData hands it the searcher's results.
        deviceAdapter = new ScanResultAdapter(getActivity(), null);
        meshScanDeviceListView.setAdapter(deviceAdapter);
        meshScanDeviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // There is nothing to select when the shared results are empty, and this check
                // also keeps the index below valid.
                if (MeshBluetoothSearcher.getInstance().results.isEmpty()) {
                    return;
                }
                // 跳过列表头和列表尾
                if (position != MeshBluetoothSearcher.getInstance().results.size() + 1 && position != 0) {
                    // Example with 3 results: positions 1 to 3 map to results 0 to 2, while 0
                    // (header) and 4 (footer) never reach this line.
                    position = position - 1;
                    activity.meshMode = "1";
                    activity.bluetoothMac = MeshBluetoothSearcher.getInstance().results.get(position).getAddress();
                    bindManager.deviceName = MeshBluetoothSearcher.getInstance().results.get(position).getName();
                    activity.routerName = RouterBridge.getInstance().getRouterInfo().routerName;
                    // The current router's 2.4G SSID is used only when the activity has no SSID
                    // yet.
                    if (TextUtils.isEmpty(activity.ssid)) {
                        activity.ssid = RouterBridge.getInstance().getRouterInfo().ssid24G;
                    }
                    // With Bluetooth off, the connection is deferred: bleStep 1 tells onStepShown
                    // to connect once Bluetooth is on.
                    if (!MeshBluetoothManager.getInstance().isBluetoothEnabled()) {
                        requestEnableBluetooth();
                        bleStep = 1;
                    } else {
                        connectDevice();
                    }
                }
            }
        });
    }

    /**
     * Sends {"setled":1} through writeToDevice using characteristics 26 and 25, then maps the
     * reply. Timeouts show a toast and BluetoothError is only logged. A JSON reply with code "0"
     * dismisses the activity's dialog and moves to getSuccessPage(). Any other code, or a reply
     * that cannot be parsed, sets errorMessage and calls showConnectError.
     */
    private void connectDevice() {
        JsonObject data = new JsonObject();
        data.addProperty("setled", 1);

        writeToDevice(R.string.common_connecting,
                connectFinished, CHARACTERISTIC_UUID_26,
                CHARACTERISTIC_UUID_25, data.toString().getBytes(),
                new ResultCallback() {
                    @Override
                    public void onResult(String result, Throwable error) {
                        connectFinished = true;
                        if (error != null) {
                            if (error instanceof TimeoutException) {
                                UiHelper.showToastRes(R.string.bluetooth_connect_time_out);
                            } else if (error instanceof BluetoothError) {
                                BluetoothError bluetoothError = (BluetoothError) error;
                                BackupLogger.logError("BaseMeshScanFragment onBleResponse error {}", bluetoothError.describeError());
                            }
                        } else {
                            try {
                                JSONObject response = new JSONObject(result);
                                String code = response.optString("code");
                                // A reply with no code falls to default, like any non-zero code.
                                switch (code) {
                                    case "0":
                                        activity.progressDialog.dismiss();
                                        navigateTo(getSuccessPage());
                                        break;
                                    default:
                                        errorMessage = getContext().getString(R.string.bind_device_error_connect_fail);
                                        showConnectError();
                                }
                            } catch (JSONException e) {
                                RouterLog.error(e);
                                errorMessage = getContext().getString(R.string.bind_device_error_write_wifi_resp_json_error);
                                showConnectError();
                            }
                        }
                    }
                });
    }

    /**
     * Step to navigate to after the device confirms; each subclass picks its own.
     */
    protected abstract int getSuccessPage();

    @Override
    protected void onDeactivate() {
        super.onDeactivate();
        // Stops the shared searcher when this step is left, so scanning does not continue in the
        // background.
        MeshBluetoothSearcher.getInstance().stopSearch();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Relies on onDialogCancel having already created deviceAdapter.
        deviceAdapter.setResults(MeshBluetoothSearcher.getInstance().results);
    }

    /**
     * Resets bleStep to 0 so a later onStepShown searches. It then shows the progress panel before
     * either asking to turn on Bluetooth or searching right away.
     */
    public void onBleEnabled() {
        bleStep = 0;
        hideEmptyState();
        showProgressState();
        if (!MeshBluetoothManager.getInstance().isBluetoothEnabled()) {
            requestEnableBluetooth();
        } else {
            RouterLog.info("MeshScan: startSearch");
            startSearch();
        }
    }

    private void startSearch() {
        // Only onSearchStarted acts; the per-device and batch callbacks are empty, so the list
        // shows whatever the searcher holds when the search starts.
        MeshBluetoothSearcher.getInstance().startSearch(new MeshBluetoothManager.SearchCallback() {
            @Override
            public void onSearchStarted() {
                // Empty results show the empty panel; otherwise the overlays are hidden and the
                // adapter redraws from the shared list.
                if (MeshBluetoothSearcher.getInstance().results.isEmpty()) {
                    showEmptyState();
                } else {
                    connectFinished = false;
                    hideEmptyState();
                    hideProgressState();
                    deviceAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onDeviceFound(SearchResult device) {
            }

            @Override
            public void onSearchResults(ArrayList<SearchResult> results) {
            }
        });
    }

    @Override
    public void onStepShown() {
        // Any value other than 0 means a device choice is pending, so the step connects instead of
        // searching.
        if (bleStep == 0) {
            RouterLog.info("MeshScan: startSearch afterTurnOnBle");
            startSearch();
        } else {
            connectDevice();
        }
    }

    /**
     * Dismisses the activity's dialog rather than this fragment's own progressDialog, then toasts
     * errorMessage.
     */
    void showConnectError() {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Creates one indeterminate, non-cancelable dialog on first use and reuses it, updating only
     * the message on later calls.
     */
    private void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new CombinedProgressDialog(getActivity());
            progressDialog.setIndeterminateMode(true);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(msg);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
