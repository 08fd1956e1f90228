/*
 * Screen where the user picks a nearby router to bind. Wi-Fi scan results fill one list and
 * Bluetooth mesh search results fill another, with one inflated header row on whichever list is
 * active. Picking an ordinary Wi-Fi entry joins that network if needed, checks through the gateway
 * that the router is uninitialised and hands over to MigrateModeActivity. Picking a mesh entry
 * finds its Bluetooth device by name, connects over GATT, registers a notification feed into
 * notifySubject and writes an LED request; the chunked reply is rebuilt in responseBuffer, and a
 * code of 0 opens MeshAddActivity. onRefresh rebuilds the header and restarts the scan, and
 * onBackPressed tears down the scans, the event bus and the Wi-Fi connector.
 */
package com.xiaomi.router.account.bind;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.google.gson.JsonObject;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchResult;
import com.xiaomi.router.R;
import com.xiaomi.router.account.bootstrap.BootstrapConstants;
import com.xiaomi.router.account.migrate.MigrateHelper;
import com.xiaomi.router.account.migrate.MigrateModeActivity;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.WifiConnectExecutor;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.SsidHelper;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.common.widget.activity.CommonWebActivity;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;
import com.xiaomi.router.module.mesh.MeshAddActivity;
import com.xiaomi.router.module.mesh.MeshBluetoothSearcher;
import com.xiaomi.router.module.mesh.MeshDeviceHelper;
import com.xiaomi.router.module.mesh.adapter.ScanResultAdapter;
import com.xiaomi.router.module.mesh.bluetooth.BluetoothError;
import com.xiaomi.router.module.mesh.bluetooth.MeshBluetoothManager;
import com.xiaomi.router.module.mesh.ui.BaseMeshFragment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class SelectMiwifiActivity extends BindBaseActivity {

    private static final String TAG = "SelectMiwifiActivity";
    /**
     * Request codes that onActivityResult uses to tell the system Bluetooth prompt apart from the
     * mesh-add screen.
     */
    private static final int REQUEST_ENABLE_BLUETOOTH = 10;
    private static final int REQUEST_MESH_ADD = 11;
    TextView noWifiText;

    /**
     * Row holder kept in each convertView's tag, so getView binds the SSID view only once per
     * inflated row.
     */
    static class ViewHolder {
        @BindView(R.id.bind_select_miwifi_item_ssid)
        TextView ssid;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Adapter over the list handed in by setMiwifis. Callers pass ScanMiwifiManager's list, and
     * getCount and getItem check that manager list as well as the stored one.
     */
    private static class MiwifiListAdapter extends BaseAdapter {
        private Context context;
        private List<MiwifiInfo> miwifis;

        public MiwifiListAdapter(Context context) {
            this.context = context;
        }

        public void setMiwifis(List<MiwifiInfo> miwifis) {
            this.miwifis = miwifis;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The count is 0 whenever the manager's list is null, even if a list was set here.
            if (ScanMiwifiManager.getInstance().getMiwifiList() == null) {
                return 0;
            }
            return miwifis == null ? 0 : miwifis.size();
        }

        @Override
        public Object getItem(int position) {
            // Bounds are checked against the manager's list. With 3 entries, position 3 returns
            // null, and onItemClick then ignores the tap.
            if (ScanMiwifiManager.getInstance().getMiwifiList() == null
                    || ScanMiwifiManager.getInstance().getMiwifiList().size() <= position) {
                return null;
            }
            return miwifis.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated only when no recycled view is offered. A recycled view brings its
            // holder back through the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.bind_select_miwifi_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MiwifiInfo miwifiInfo = (MiwifiInfo) getItem(position);
            holder.ssid.setText(miwifiInfo.ssid);
            return convertView;
        }
    }

    @BindView(R.id.bind_bluetooth_select_miwifi_list)
    ListView mBluetoothMeshList;
    @BindView(R.id.bind_select_miwifi_list)
    ListView mMiwifiList;
    @BindView(R.id.select_no_find_router)
    TextView mNoFindRputer;
    @BindView(R.id.select_miwifi_retry)
    TextView mRetryScan;
    @BindView(R.id.empty_list)
    RelativeLayout emptyLayout;
    @BindView(R.id.progress_list)
    RelativeLayout mPregressLayout;

    /**
     * Each adapter is created at most once, by setupList or onCreate, and reused across refreshes.
     */
    private MiwifiListAdapter miwifiAdapter;
    private ScanResultAdapter meshAdapter;
    private CombinedProgressDialog progressDialog;
    /**
     * Built on the first connectWifi call and reused after that. It is stopped and cleared in
     * onBackPressed.
     */
    private WifiConnectExecutor migrateConnector;
    /**
     * Last tapped Wi-Fi entry. It is passed on to MigrateModeActivity when the init check
     * succeeds.
     */
    private MiwifiInfo selectedMiwifi;
    private String routerIp;
    private SystemResponseData.RouterInitInfo routerInitInfo;
    private SystemResponseData.MigrateWifiInfo migrateWifiInfo;
    /**
     * Name of the tapped mesh entry. connectBleDevice matches Bluetooth devices against it by
     * exact name.
     */
    private String selectedSsid;
    /**
     * The current list header. onRefresh removes it from both lists before setupList inflates a
     * new one.
     */
    private View headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bind_select_miwifi_activity);
        // Views must be bound before the layout helpers below touch emptyLayout and
        // mPregressLayout.
        ButterKnife.bind(this);
        hideProgressLayout();
        hideEmptyLayout();

        // A fresh record for each screen. It collects the address, name, ROM version and password
        // of the chosen mesh device across the connect steps.
        connectState = BindInfo.create();

        setupList();
        // With Wi-Fi on, any results ScanMiwifiManager already holds are shown at once. With Wi-Fi
        // off, cached Bluetooth results are shown; only if there are none does the progress view
        // appear while the Wi-Fi scan is enabled.
        if (WifiUtil.isWifiEnabled2(this)) {
            if (miwifiAdapter == null) {
                miwifiAdapter = new MiwifiListAdapter(this);
            }
            miwifiAdapter.setMiwifis(ScanMiwifiManager.getInstance().getMiwifiList());
        } else {
            if (!MeshBluetoothSearcher.getInstance().results.isEmpty()) {
                mBluetoothMeshList.setVisibility(View.VISIBLE);
                mMiwifiList.setVisibility(View.GONE);
                if (meshAdapter == null) {
                    meshAdapter = new ScanResultAdapter(this, null);
                }
                meshAdapter.setResults(MeshBluetoothSearcher.getInstance().results);
            } else {
                showProgressLayout();
                startWifiScan();
            }
        }
        // Needed for onEventMainThread to receive WifiScanEvent. The matching unregister is in
        // onBackPressed.
        EventBus.getDefault().register(this);
        routerIp = WifiUtil.getGatewayIp(this);
        routerInitInfo = (SystemResponseData.RouterInitInfo) getIntent().getSerializableExtra("key_router_init_info");
        migrateWifiInfo = (SystemResponseData.MigrateWifiInfo) getIntent().getSerializableExtra("key_migrate_wifi_info");

        mBluetoothMeshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the header row, so the index is shifted down by one, and tapping
                // the header (index -1) restarts the scan instead. For example, tapping position 2
                // picks results entry 1.
                int index = i - 1;
                if (index < 0) {
                    onRefresh();
                    return;
                }

                showProgress(getString(R.string.bind_checking_meshConnet));
                // The tapped result's address and name go into connectState, which connectMeshGatt
                // reads. No search runs on this path, and the connect starts without delay.
                connectState.macAddress = MeshBluetoothSearcher.getInstance().results.get(index).getAddress();
                connectState.ssid = MeshBluetoothSearcher.getInstance().results.get(index).getName();
                RouterLog.info7("SelectMiwifiActivityonCreate onItemClick mesh connect address {}, name {}",
                        connectState.macAddress, connectState.ssid);
                connectMeshGatt(0);
            }
        });

        // Must be set up before any mesh connect, because connectMeshGatt hands notifySubject to
        // the notify registration.
        setupNotifySubject();
    }

    /**
     * Picks the list by radio state, Wi-Fi first and then Bluetooth, and attaches a new header to
     * it. With both off, the Wi-Fi list still gets the header, but the empty view and an error
     * toast are shown.
     */
    private void setupList() {
        if (WifiUtil.isWifiEnabled2(this)) {
            headerView = LayoutInflater.from(this).inflate(R.layout.select_wifi_list_head, mMiwifiList, false);
            mMiwifiList.addHeaderView(headerView);
            if (miwifiAdapter == null) {
                miwifiAdapter = new MiwifiListAdapter(SelectMiwifiActivity.this);
                mMiwifiList.setAdapter(miwifiAdapter);
            }
            initNoWifiText();
        } else if (MeshBluetoothManager.getInstance().isBluetoothEnabled()) {
            headerView = LayoutInflater.from(this).inflate(R.layout.select_wifi_list_head, mBluetoothMeshList, false);
            mBluetoothMeshList.addHeaderView(headerView);
            if (meshAdapter == null) {
                meshAdapter = new ScanResultAdapter(this, null);
                mBluetoothMeshList.setAdapter(meshAdapter);
            }
            initNoWifiText();
        } else {
            headerView = LayoutInflater.from(this).inflate(R.layout.select_wifi_list_head, mMiwifiList, false);
            mMiwifiList.addHeaderView(headerView);
            if (miwifiAdapter == null) {
                miwifiAdapter = new MiwifiListAdapter(SelectMiwifiActivity.this);
                mMiwifiList.setAdapter(miwifiAdapter);
            }
            initNoWifiText();
            showEmptyLayout();
            Toast.makeText(this, this.getResources().getString(R.string.bind_search_error_1), Toast.LENGTH_SHORT).show();
        }
    }

    private void initNoWifiText() {
        // noWifiText lives in the header, so it must be looked up again after every inflate, or it
        // would point at a detached header.
        noWifiText = (TextView) headerView.findViewById(R.id.no_wifi_instance);
        noWifiText.setTextColor(this.getResources().getColor(R.color.white_50_transparent));
    }

    @OnClick(R.id.select_no_find_router)
    public void onNoFindRouter() {
        CommonWebActivity.start(this, "file:///android_asset/router_found_mesh.html");
    }

    /**
     * Receives (characteristic UUID, payload) pairs from the notify registration in
     * connectMeshGatt. Its subscriber assembles the reply.
     */
    private PublishSubject<Pair<UUID, byte[]>> notifySubject;

    private void setupNotifySubject() {
        notifySubject = PublishSubject.create();
        notifySubject.subscribe(new Action1<Pair<UUID, byte[]>>() {
            @Override
            public void call(Pair<UUID, byte[]> sender) {
                // Only payloads longer than 3 bytes are treated as chunks. Anything shorter, or
                // null, aborts the connect with a format error, unless the screen is going away.
                if (sender.second != null && sender.second.length > 3) {
                    // First byte: high nibble is the packet index, low nibble the last index
                    int index = (sender.second[0] & 0xf0) >> 4;
                    int max = sender.second[0] & 0x0f;
                    // The header byte is dropped and the rest is stored as ISO-8859-1, which maps
                    // each byte to one char, so the raw bytes survive intact until
                    // handleWifiResponse turns them back into bytes. A header of 0x01 (index 0,
                    // last 1) only buffers; a header of 0x11 (index 1, last 1) also triggers the
                    // parse.
                    byte[] data = Arrays.copyOfRange(sender.second, 1, sender.second.length);
                    responseBuffer.append(new String(data, StandardCharsets.ISO_8859_1));
                    if (index == max) {
                        handleWifiResponse();
                    }
                } else {
                    if (SelectMiwifiActivity.this.isActivityDestroyed() || SelectMiwifiActivity.this.isFinishing()) {
                        return;
                    }
                    errorMessage = getString(R.string.bind_device_error_write_wifi_resp_invalid_format);
                    abortConnect();
                }
            }
        }, new Action1<Throwable>() {
            // Error path: the progress dialog is closed, a timeout shows a toast and a
            // BluetoothError is logged, while other errors are only dismissed. After this the
            // subscription has ended, so later chunks are no longer handled.
            @Override
            public void call(Throwable throwable) {
                SelectMiwifiActivity.this.dismissProgress();
                if (throwable instanceof TimeoutException) {
                    UiHelper.showToastRes(R.string.bluetooth_connect_time_out);
                } else if (throwable instanceof BluetoothError) {
                    BackupLogger.logError("SelectMiwifiActivity NotifySubject error {}", ((BluetoothError) throwable).describeError());
                }
            }
        });
    }

    /**
     * Holds the ISO-8859-1 chunks of one reply until the last chunk arrives. It is emptied at the
     * start of each parse.
     */
    StringBuilder responseBuffer = new StringBuilder();
    /**
     * Set once a Bluetooth device with the selected name is found, so later attempts reuse
     * connectState.macAddress without searching. It is cleared by abortConnect and when the
     * mesh-add screen returns.
     */
    boolean bleMatched = false;
    private BindInfo connectState;
    /**
     * Message for abortConnect's toast. connectMeshGatt resets it, so the message of the first
     * failing stage is the one kept.
     */
    private String errorMessage;

    private void handleWifiResponse() {
        try {
            // Reversing the ISO-8859-1 mapping restores the exact bytes, which are then decoded
            // with the platform charset, so multi-byte characters split across chunks come out
            // whole.
            String response = new String(responseBuffer.toString().getBytes(StandardCharsets.ISO_8859_1));
            // Cleared before parsing, so a bad reply cannot leak into the next one.
            responseBuffer.delete(0, responseBuffer.length());

            RouterLog.info3("SelectMiwifiActivity onWifiResponseReceivedLED LED: "
                    + response);
            JSONObject jsonObject = new JSONObject(response);
            // optString yields an empty string when code is missing, which falls to the default
            // branch like any non-zero code.
            String resultCode = jsonObject.optString("code");
            switch (resultCode) {
                case "0":
                    showProgress(getString(R.string.bind_meshConneted));
                    connectState.password = "";
                    dismissProgress();
                    // Success continues in MeshAddActivity, whose result comes back to
                    // onActivityResult under REQUEST_MESH_ADD.
                    Intent intent = new Intent(this, MeshAddActivity.class);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, REQUEST_MESH_ADD);
                    break;
                default:
                    errorMessage = getString(R.string.bind_device_error_connect_fail);
                    abortConnect();
            }
        } catch (JSONException e) {
            RouterLog.error3("SelectMiwifiActivity onWifiResponseReceivedLED " + e);
            errorMessage = getString(R.string.bind_device_error_write_wifi_resp_json_error);
            abortConnect();
        }
    }

    /**
     * Common failure exit. It forgets the device match so the next tap searches again, closes the
     * dialog, drops the GATT link to the stored address and shows errorMessage.
     */
    void abortConnect() {
        bleMatched = false;
        dismissProgress();
        MeshBluetoothManager.getInstance().disconnect(connectState.macAddress);
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.bind_select_miwifi_back)
    public void onBack() {
        onBackPressed();
    }

    /**
     * Stops everything this screen started: event delivery, the Wi-Fi scan manager, the Bluetooth
     * search and any Wi-Fi connect in progress. It then reports RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        EventBus.getDefault().unregister(this);
        ScanMiwifiManager.getInstance().release();
        MeshBluetoothSearcher.getInstance().stopSearch();
        if (migrateConnector != null) {
            migrateConnector.stop();
            migrateConnector = null;
        }
        MigrateHelper.migrateEnabled = false;
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @OnClick(R.id.select_miwifi_retry)
    public void onRefresh() {
        // A running Wi-Fi scan blocks the refresh with a toast rather than restarting it.
        if (ScanMiwifiManager.getInstance().isScanning()) {
            UiHelper.showToastRes(R.string.bind_searching_with_ellipsis);
            return;
        }
        hideEmptyLayout();
        showProgressLayout();
        mBluetoothMeshList.setVisibility(View.GONE);
        mMiwifiList.setVisibility(View.GONE);
        // Removing the header from a list that does not hold it does nothing, so calling this on
        // both lists covers either case.
        mBluetoothMeshList.removeHeaderView(headerView);
        mMiwifiList.removeHeaderView(headerView);
        mMiwifiList.setVisibility(View.VISIBLE);
        setupList();
        // Same order as setupList: the Wi-Fi scan first, then the Bluetooth search, and otherwise
        // both lists are hidden behind the empty view.
        if (WifiUtil.isWifiEnabled2(this)) {
            startWifiScan();
        } else if (MeshBluetoothManager.getInstance().isBluetoothEnabled()) {
            startMeshScan();
        } else {
            hideProgressLayout();
            mBluetoothMeshList.setVisibility(View.GONE);
            mMiwifiList.setVisibility(View.GONE);
            showEmptyLayout();
        }
    }

    /**
     * Only onSearchStarted reacts. It shows whatever the searcher's results list holds at that
     * moment, or the empty view if the list holds none.
     */
    private void startMeshScan() {
        RouterLog.info3("SelectMiwifiActivity start mesh Scan");
        MeshBluetoothSearcher.getInstance().startSearch(new MeshBluetoothManager.SearchCallback() {
            @Override
            public void onDeviceFound(SearchResult device) {

            }

            @Override
            public void onSearchResults(ArrayList<SearchResult> results) {

            }

            @Override
            public void onSearchStarted() {
                hideProgressLayout();
                if (MeshBluetoothSearcher.getInstance().results.isEmpty()) {
                    showEmptyLayout();
                } else {
                    hideEmptyLayout();
                    mBluetoothMeshList.setVisibility(View.VISIBLE);
                    mMiwifiList.setVisibility(View.GONE);
                    meshAdapter.setResults(MeshBluetoothSearcher.getInstance().results);
                }
            }
        });
    }

    private void hideEmptyLayout() {
        emptyLayout.setVisibility(View.GONE);
    }

    private void showEmptyLayout() {
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Showing progress also hides the empty view, so the two never appear together.
     */
    private void showProgressLayout() {
        mPregressLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    private void hideProgressLayout() {
        mPregressLayout.setVisibility(View.GONE);
    }

    /**
     * Position counts the header at 0, so position 1 maps to adapter item 0. A null item, one
     * outside the manager's list, is ignored.
     */
    @OnItemClick(R.id.bind_select_miwifi_list)
    public void onItemClick(int position) {
        if (position == 0) {
            return;
        }
        selectedMiwifi = (MiwifiInfo) miwifiAdapter.getItem(position - 1);
        if (selectedMiwifi == null) {
            return;
        }
        // Entries whose SSID has this prefix take the Bluetooth mesh route, which first needs
        // Bluetooth on. If it is off, the system prompt is shown and the connect resumes in
        // onActivityResult. Other SSIDs take the Wi-Fi route.
        if (selectedMiwifi.ssid.startsWith("MiMesh")) {
            selectedSsid = selectedMiwifi.ssid;
            connectState.ssid = selectedMiwifi.ssid;
            if (!MeshBluetoothManager.getInstance().isBluetoothEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BLUETOOTH);
            } else {
                showProgress(getString(R.string.bind_checking_meshConnet));
                connectBleDevice();
            }
        } else {
            connectToSsid(selectedMiwifi.ssid, false);
        }
    }

    private void connectToSsid(String ssid, boolean newRouter) {
        // If the phone is already on the chosen network, the join dialog is skipped and the init
        // check runs at once.
        if (ssid.equals(WifiUtil.getCurrentSsid(this))) {
            checkRouterInit(newRouter);
        } else {
            confirmConnect(ssid, newRouter);
        }
    }

    private void confirmConnect(final String ssid, final boolean newRouter) {
        new MLAlertDialog.MLAlertBuilder(this).setMessageRes(R.string.common_hint).setTitle(getString(R.string.migrate_connect_wifi_tip, ssid))
                .setNegativeButton(R.string.common_cancel, null).setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                connectWifi(ssid, newRouter);
            }
        }).show();
    }

    private void connectWifi(final String ssid, final boolean newRouter) {
        // The executor and its listener are built on the first call only; later calls reuse them.
        if (migrateConnector == null) {
            migrateConnector = new WifiConnectExecutor(this, new WifiConnectExecutor.Listener() {
                @Override
                public void onSuccess() {
                    // Callbacks may arrive after the screen has closed, so both of them stop here
                    // rather than touch the UI.
                    if (isActivityDestroyed() || isFinishing()) {
                        return;
                    }
                    checkRouterInit(newRouter);
                }

                @Override
                public void onFailure() {
                    if (isActivityDestroyed() || isFinishing()) {
                        return;
                    }
                    showConnectFailed(ssid);
                }
            });
        }
        showProgress(getString(R.string.bind_connecting));
        // Joins the network with an empty password.
        migrateConnector.connect(ssid, "");
    }

    private void showConnectFailed(String ssid) {
        dismissProgress();
        Toast.makeText(this, getString(R.string.migrate_connect_miwifi_failed, ssid), Toast.LENGTH_SHORT).show();
    }

    private void checkRouterInit(final boolean newRouter) {
        showProgress(getString(R.string.bind_checking));
        // The gateway of the current Wi-Fi network is taken as the router address for the
        // unauthenticated init query.
        final String ip = WifiUtil.getGatewayIp(this);
        RouterApi3.getInitInfoNoAuth(ip, new ApiRequest.Callback2<SystemResponseData.RouterInitInfo>() {
            @Override
            public void onSuccess(SystemResponseData.RouterInitInfo response) {
                dismissProgress();
                // Only a router that reports init 0 with a non-empty name continues. Anything else
                // gets the already-set-up toast.
                if (response.init == 0 && !TextUtils.isEmpty(response.routerName)) {
                    connectSuccess(response);
                } else {
                    Toast.makeText(SelectMiwifiActivity.this, R.string.migrate_connect_miwifi_inited, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(RouterError e) {
                dismissProgress();
                connectFailed();
            }

            private void connectSuccess(SystemResponseData.RouterInitInfo response) {
                // Stores the router facts in static BootstrapConstants fields for the following
                // screens, with the name normalised by SsidHelper. The IP, the init info and the
                // selected entry are also passed in the intent.
                BootstrapConstants.routerIp = ip;
                BootstrapConstants.routerHardware = response.hardware;
                BootstrapConstants.routerCountryCode = response.countryCode;
                BootstrapConstants.routerName = SsidHelper.normalizeSsid(response.routerName);
                Bundle bundle = new Bundle();
                bundle.putString("key_router_ip", ip);
                bundle.putSerializable("key_router_init_info", response);
                bundle.putSerializable("key_miwifi_info", selectedMiwifi);

                Intent intent = new Intent(SelectMiwifiActivity.this, MigrateModeActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            private void connectFailed() {
                // An error clears those static fields to empty strings, so data from an earlier
                // router is not reused.
                BootstrapConstants.routerIp = "";
                BootstrapConstants.routerHardware = "";
                BootstrapConstants.routerCountryCode = "";
                BootstrapConstants.routerName = "";
                Toast.makeText(SelectMiwifiActivity.this, R.string.migrate_connect_not_miwifi, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void connectBleDevice() {
        // When a device is already matched, the search is skipped. Otherwise the first device
        // whose name equals selectedSsid is taken.
        if (bleMatched) {
            connectMeshGatt(0);
        } else {
            MeshBluetoothSearcher.getInstance().startSearch(new MeshBluetoothManager.SearchCallback() {
                @Override
                public void onSearchStarted() {
                    SelectMiwifiActivity.this.dismissProgress();
                    UiHelper.showToastRes(R.string.bluetooth_init_lost_need_research);
                }

                @Override
                public void onDeviceFound(SearchResult device) {
                    if (device != null) {
                        if (selectedSsid.equals(device.getName())) {
                            RouterLog.info8("SelectMiwifiActivity Search ble Response 扫描中匹配到了蓝牙设备 {}", device.getAddress());
                            bleMatched = true;
                            // Stopping the search and removing its listener keeps later results
                            // from starting a second connect. This connect is delayed by 800 ms.
                            MeshBluetoothSearcher.getInstance().stopSearch();
                            MeshBluetoothSearcher.getInstance().setListener(null);
                            connectState.macAddress = device.getAddress();
                            connectState.deviceName = device.getName();
                            connectState.romVersion = MeshDeviceHelper.getRomVersion(device);

                            connectMeshGatt(800);
                        }
                    }
                }

                @Override
                public void onSearchResults(ArrayList<SearchResult> results) {

                }
            });
        }
    }

    private void connectMeshGatt(long delay) {
        // Reset so that each later stage can tell whether an earlier one already chose a message.
        errorMessage = null;
        // The chain connects after delay ms on the IO scheduler, then registers notifications on
        // characteristic 26 into notifySubject with a timeout argument of 20, then writes the LED
        // request to characteristic 25. The write's own result is ignored; the reply arrives
        // through notifySubject.
        MeshBluetoothManager.getInstance().connect(connectState.macAddress).delay(delay, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).
                doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        RouterLog.error3("SelectMiwifiActivity 连接失败 ： " + throwable);
                        if (SelectMiwifiActivity.this.isFinishing()) {
                            return;
                        }
                        errorMessage = getString(R.string.bind_device_error_connect_fail);
                    }
                }).flatMap(new Func1<BleGattProfile, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(BleGattProfile profile) {
                return MeshBluetoothManager.getInstance().registerNotifyWithTimeout(20, connectState.macAddress,
                        BaseMeshFragment.SERVICE_UUID,
                        BaseMeshFragment.CHARACTERISTIC_UUID_26,
                        notifySubject);
            }
        }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                RouterLog.error3("SelectMiwifiActivity 注册失败 ： " + throwable);
                if (SelectMiwifiActivity.this.isFinishing()) {
                    return;
                }
                // A connect failure also passes through this step. Keeping the earlier message
                // means the toast names the first stage that failed.
                if (errorMessage == null) {
                    errorMessage = getString(R.string.bind_device_error_transfer_server);
                }
            }
        }).flatMap(new Func1<Integer, Observable<?>>() {
            @Override
            public Observable<?> call(Integer integer) {
                // The payload is the JSON text {"setled":1}, encoded with the platform charset.
                JsonObject query = new JsonObject();
                query.addProperty("setled", 1);
                byte[] data = query.toString().getBytes();
                return MeshBluetoothManager.getInstance().writeData(BaseMeshFragment.SERVICE_UUID,
                        BaseMeshFragment.CHARACTERISTIC_UUID_25,
                        data);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object sender) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                RouterLog.error3("SelectMiwifiActivity 写入失败 ： " + throwable);
                if (SelectMiwifiActivity.this.isFinishing()) {
                    return;
                }
                if (errorMessage == null) {
                    errorMessage = getString(R.string.bind_device_error_transfer_server);
                }
                // Every failure in the chain ends here on the main thread, so abortConnect can
                // show its toast, unless the screen is finishing.
                abortConnect();
            }
        });
    }

    private void showProgress(String message) {
        // The dialog is created once, made non-cancelable and reused with a new message each time.
        // onKeyDown closes it on the back key instead.
        if (progressDialog == null) {
            progressDialog = new CombinedProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage((CharSequence) message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void startWifiScan() {
        // Turns on deduplicated scanning with notifications off. The results are read back in
        // onEventMainThread when a WifiScanEvent arrives.
        ScanMiwifiManager.getInstance().setNotifyEnabled(false);
        ScanMiwifiManager.getInstance().setDeduplicate(true);
        ScanMiwifiManager.getInstance().setScanEnabled(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WifiScanEvent event) {
        hideProgressLayout();
        if (!ScanMiwifiManager.getInstance().getMiwifiList().isEmpty()) {
            noWifiText.setVisibility(View.VISIBLE);
            mBluetoothMeshList.setVisibility(View.GONE);
            mMiwifiList.setVisibility(View.VISIBLE);
            miwifiAdapter.setMiwifis(ScanMiwifiManager.getInstance().getMiwifiList());
            hideEmptyLayout();
        } else {
            noWifiText.setVisibility(View.GONE);
            showEmptyLayout();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissProgress();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Once the user enables Bluetooth, the mesh connect is retried after a 1000 ms delay
        // posted on the list view.
        if (requestCode == REQUEST_ENABLE_BLUETOOTH) {
            if (resultCode == RESULT_OK) {
                showProgress(getString(R.string.bind_checking_meshConnet));
                mBluetoothMeshList.postDelayed(
                        SelectMiwifiActivity.this::retryMeshConnect,
                        1000
                );
            } else {
                UiHelper.showToastRes(R.string.toast_retry_after_turn_on_ble_manually);
            }
        } else if (requestCode == REQUEST_MESH_ADD) {
            // Whatever the mesh-add screen returns, the device match is forgotten and the lists
            // are rebuilt.
            bleMatched = false;
            onRefresh();
        }
    }

    private void retryMeshConnect() {
        connectBleDevice();
    }
}
