/*
 * Drives one step of mesh setup: the user picks a room from a grid, then the fragment exchanges
 * JSON requests with the router over Bluetooth characteristics and shows progress, error or
 * location layouts. Next runs sendWifiConfig, whose success starts pollWifiResult. That method
 * re-polls while the router answers code 3, reads the signal metric in getMeshMetric for role "1",
 * and finally setBluetooth picks the following step. A background timer thread advances the shared
 * volatile progress field and only touches views by posting messages to uiHandler. showError, the
 * Bluetooth state receiver and the retry button share deviceLost, exitRequested and the
 * per-request flags to decide whether a retry rescans for the device or resends the config.
 */
package com.xiaomi.router.module.mesh.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.google.gson.JsonObject;
import com.inuker.bluetooth.library.search.SearchResult;
import com.xiaomi.router.R;
import com.xiaomi.router.account.bind.BindInfo;
import com.xiaomi.router.common.api.util.api.DataCenterApi;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;
import com.xiaomi.router.module.mesh.MeshBluetoothSearcher;
import com.xiaomi.router.module.mesh.adapter.CreatingLocationAdapter;
import com.xiaomi.router.module.mesh.bean.RoomItem;
import com.xiaomi.router.module.mesh.bluetooth.BluetoothError;
import com.xiaomi.router.module.mesh.bluetooth.MeshBluetoothManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 建立mesh-创建流程-选择位置
 */

public class MeshCreatingFragment extends BaseMeshFragment {

    @BindView(R.id.mesh_location_layout)
    LinearLayout meshCreatingLocationLayout;
    @BindView(R.id.mesh_location_grid_view)
    GridView meshCreatingGridView;
    @BindView(R.id.mesh_location_next_btn)
    TextView meshCreatingNextBtn;
    @BindView(R.id.mesh_creating_progress_layout)
    LinearLayout meshCreatingProgressLayout;
    @BindView(R.id.green)
    ImageView green;
    @BindView(R.id.progressbar)
    AroundCircleView mAroundCircleView;
    @BindView(R.id.yellow)
    ImageView yellow;
    @BindView(R.id.set_tip)
    TextView setTip;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.retry_err)
    TextView errorRetryBt;
    @BindView(R.id.err_tip)
    TextView errorTip;
    @BindView(R.id.set_re_tip)
    TextView mStepTip;
    /**
     * Set just before each onBleEnabled call, which toasts it; it keeps its last value between
     * failures.
     */
    public String errorText;
    /**
     * True after the exit dialog is confirmed. Back and the title-bar return button then pop the
     * back stack directly, and showError leaves the layouts alone. The Next flow clears it again.
     */
    private boolean exitRequested = false;
    /**
     * Written by the timer thread and by Bluetooth callbacks, and read when the handler redraws
     * the ring, hence volatile. The ring shows it in the range 0 to 100.
     */
    private volatile int progress = 0;
    /**
     * Keeps the timer loop alive; onDestroy clears it and the retry button sets it again.
     */
    private volatile boolean running = true;
    private Thread timerThread;
    private String stepText;
    private List<RoomItem> locationItems;
    private CreatingLocationAdapter locationAdapter;
    /**
     * Each of these four flags is handed to writeToDevice for its own request and set once that
     * request's answer arrives. showError clears all four together only when deviceLost is true.
     */
    private boolean responseHandled;
    private boolean wifiResultReceived;
    private boolean bluetoothSet;
    /**
     * Set when a device search starts or Bluetooth disconnects, and never cleared here. While
     * true, retry rescans instead of resending the config.
     */
    private boolean deviceLost;
    private boolean metricReceived;
    /**
     * Time the router accepted the config; it is the base for the 90 s and 150 s polling limits in
     * pollWifiResult.
     */
    private long requestStartTime;
    private BindInfo meshConfig;

    /**
     * What 1 copies progress into the ring and what 2 copies stepText into the step tip. Other
     * threads only set those fields and post a message.
     */
    SafeHandler uiHandler = new SafeHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mAroundCircleView.setProgress(progress);
                    break;
                case 2:
                    mStepTip.setText(stepText);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra reads as 0 and is treated like BluetoothAdapter.STATE_OFF
                    // (10). STATE_ON (12) shows progress and rescans, running the full Next flow
                    // once the device is found. 3 and all other values are ignored.
                    switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                        case 0:
                            onBleDisconnected();
                            break;
                        case 3:
                            break;
                        case 10:
                            onBleDisconnected();
                            break;
                        case 12:
                            showProgress();
                            updateActivation(true);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The root view must hold focus for the key listener below to receive the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release acts; the press returns false and passes on.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    // The first back asks for confirmation; once exit is confirmed, back just
                    // leaves the step.
                    if (!exitRequested) {
                        showExitDialog();
                    } else {
                        getFragmentManager().popBackStack();
                    }
                    return true;
                } else {

                    return false;
                }
            }
        });
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.fragment_mesh_creating_layout, container, false);
        ButterKnife.bind(this, v);

        // Shared BindInfo instance; its mac is matched during scans and the grid click writes the
        // chosen locale into it.
        meshConfig = BindInfo.getInstance();

        titleBar.showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!exitRequested) {
                    showExitDialog();
                } else {
                    getFragmentManager().popBackStack();
                }
            }
        });
        // Draws the current progress, 0 on first creation, before any timer tick.
        mAroundCircleView.setProgress(progress);
        return v;
    }

    /**
     * Confirming disconnects from activity.bluetoothMac and marks exit. If the location grid was
     * hidden because progress or error was showing, it returns to the grid; otherwise it leaves
     * the step. Cancelling changes no flow state.
     */
    private void showExitDialog() {
        new MLAlertDialog.MLAlertBuilder(activity).setMessageRes(R.string.mesh_creating_back_tip)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitRequested = true;
                        MeshBluetoothManager.getInstance().disconnect(activity.bluetoothMac);
                        errorLayout.setVisibility(View.GONE);
                        meshCreatingProgressLayout.setVisibility(View.GONE);
                        if (meshCreatingLocationLayout.getVisibility() != View.VISIBLE) {
                            meshCreatingLocationLayout.setVisibility(View.VISIBLE);
                        } else {
                            getFragmentManager().popBackStack();
                        }
                    }
                }).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((MLAlertDialog) dialog).setInverseBackground(true);
            }
        }).show();
    }

    /**
     * Resets the step to the location grid with Next disabled, starts both indicators blinking and
     * wires the retry button.
     */
    @Override
    protected void onDialogCancel() {

        showInitialState();

        blinkView(green);
        blinkView(yellow);

        errorRetryBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restarts the ring at 0 and revives the timer loop if onDestroy had stopped
                // it.
                progress = 0;
                running = true;
                uiHandler.sendEmptyMessage(1);
                if (!MeshBluetoothManager.getInstance().isBluetoothEnabled()) {
                    // With Bluetooth off, the flow resumes from the receiver's STATE_ON case once
                    // the user enables it.
                    requestEnableBluetooth();
                } else {
                    showProgress();
                    // After a search or disconnect, retry rescans and reruns Next; otherwise it
                    // resends only the config.
                    if (deviceLost) {
                        updateActivation(true);
                    } else {
                        sendWifiConfig();
                    }
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy.
        activity.registerReceiver(bluetoothStateReceiver, createStateFilter());
        // The adapter and the click handler share this list, so selection changes made on it
        // appear after notifyDataSetChanged.
        locationItems = RoomItem.getRooms();
        locationAdapter = new CreatingLocationAdapter(activity, 0, locationItems);
        meshCreatingGridView.setAdapter(locationAdapter);
    }

    private void showInitialState() {
        titleBar.setTitle(getString(R.string.mesh_creating_sub_desc_created));
        meshCreatingLocationLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        meshCreatingProgressLayout.setVisibility(View.GONE);
        // Next stays disabled until a room is picked.
        meshCreatingNextBtn.setEnabled(false);
    }

    /**
     * Scans for the device whose address equals meshConfig.mac. With fromNext true a match reruns
     * the whole Next flow; with false it goes straight to sending the config.
     */
    private void updateActivation(final boolean fromNext) {
        MeshBluetoothSearcher.getInstance().startSearch(new MeshBluetoothManager.SearchCallback() {
            @Override
            public void onSearchStarted() {
                // Starting a search marks the device lost and shows the error layout at once; a
                // later match continues the flow from there.
                deviceLost = true;

                showError();
            }

            @Override
            public void onDeviceFound(SearchResult searchResult) {
                // Matches only the saved mac; results from other devices are ignored and the
                // search keeps running.
                if (searchResult != null && searchResult.getAddress().equals(meshConfig.mac)) {
                    RouterLog.info("MeshCreatingFragment Search ble Response found device {}", searchResult.getAddress());
                    // The search is stopped and its listener reset before the flow moves on.
                    MeshBluetoothSearcher.getInstance().stopSearch();
                    MeshBluetoothSearcher.getInstance().setListener(null);
                    activity.bluetoothMac = searchResult.getAddress();

                    // Progress 1 marks the device as found.
                    progress = 1;
                    uiHandler.sendEmptyMessage(1);


                    if (fromNext) {
                        onMeshCreatingNextBtnClicked();
                    } else {
                        sendWifiConfig();
                    }
                }
            }

            @Override
            public void onSearchResults(ArrayList<SearchResult> devices) {
            }
        });
    }

    /**
     * 组网配置参数的下发
     */
    private void sendWifiConfig() {
        // All fields come from the activity; newPwd holds the admin password after
        // DataCenterApi.reencrypt.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("locale", activity.locale);
        jsonObject.addProperty("newPwd", DataCenterApi.reencrypt("admin", activity.adminPassword));
        jsonObject.addProperty("ssid", activity.ssid);
        jsonObject.addProperty("password", activity.password);
        jsonObject.addProperty("encryption", activity.encryption);
        jsonObject.addProperty("role", activity.role);
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        byte[] params = jsonObject.toString().getBytes();
        // responseHandled is the per-request flag for this exchange.
        writeToDevice(0, responseHandled, CHARACTERISTIC_UUID_8, CHARACTERISTIC_UUID_7, params, new ResultCallback() {
            @Override
            public void onResult(String result, Throwable rpcError) {
                if (rpcError != null) {
                    if (rpcError instanceof TimeoutException) {
                        UiHelper.showToastRes(R.string.bluetooth_connect_time_out);
                    } else if (rpcError instanceof BluetoothError) {
                        BackupLogger.logError("MeshCreatingFragment setWifiToMesh onBleResponse error {}", ((BluetoothError) rpcError).describeError());
                    }
                    showError();
                    responseHandled = true;
                } else {
                    try {
                        JSONObject resultObject = new JSONObject(result);
                        String code = resultObject.optString("code");
                        String state;
                        // Known codes 0 to 4 pass through unchanged. Any other code becomes -1,
                        // which the next switch ignores, so the screen stays as it was and
                        // responseHandled is not set.
                        switch (code) {
                            case "0":
                                state = "0";
                                break;
                            case "1":
                                state = "1";
                                break;
                            case "2":
                                state = "2";
                                break;
                            case "3":
                                state = "3";
                                break;
                            case "4":
                                state = "4";
                                break;
                            default:
                                state = "-1";
                                break;
                        }
                        switch (state) {
                            case "0":
                                // Role "0" and other roles get different step texts while waiting.
                                if (activity.role.equals("0")) {
                                    stepText = getString(R.string.crate_mesh_send_re_tip4);
                                } else {
                                    stepText = getString(R.string.crate_mesh_send_re_tip1);
                                }
                                uiHandler.sendEmptyMessage(2);
                                // The polling deadline in pollWifiResult counts from this moment.
                                requestStartTime = System.currentTimeMillis();
                                pollWifiResult();
                                responseHandled = true;
                                break;
                            case "1":
                                // Codes 1 to 4 each pick a message and end on the error layout
                                // through onBleEnabled.
                                errorText = activity.getString(R.string.bind_device_error_param);
                                onBleEnabled();
                                responseHandled = true;
                                break;
                            case "2":
                                errorText = activity.getString(R.string.set_wifi_password_check_error);
                                onBleEnabled();
                                responseHandled = true;
                                break;
                            case "3":
                                errorText = activity.getString(R.string.bind_device_error_setting);
                                onBleEnabled();
                                responseHandled = true;
                                break;
                            case "4":
                                errorText = activity.getString(R.string.set_wifi_ssid_check_error);
                                onBleEnabled();
                                responseHandled = true;
                                break;
                            default:
                                break;
                        }


                    } catch (JSONException e) {
                        // An unparsable reply is treated like a rejected config.
                        RouterLog.error("MeshCreatingFragment setWifiToMesh parse error {}", e);
                        errorText = activity.getString(R.string.bind_device_error_write_wifi_resp_json_error);
                        onBleEnabled();
                        responseHandled = true;
                    }
                }
            }
        });
    }


    /**
     * 是否组网成功
     */
    private void pollWifiResult() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("getwifiret", "1");
        byte[] params = jsonObject.toString().getBytes();
        writeToDevice(0, wifiResultReceived, CHARACTERISTIC_UUID_18, CHARACTERISTIC_UUID_17, params, new ResultCallback() {
            @Override
            public void onResult(String result, Throwable rpcError) {
                // Set on every answer, success or failure.
                wifiResultReceived = true;
                if (rpcError != null) {
                    if (rpcError instanceof TimeoutException) {
                        UiHelper.showToastRes(R.string.bluetooth_connect_time_out);
                    } else if (rpcError instanceof BluetoothError) {
                        BackupLogger.logError("MeshCreatingFragment getWifiSetResult onBleResponse error {}", ((BluetoothError) rpcError).describeError());
                    }
                    showError();
                } else {
                    try {
                        JSONObject resultObject = new JSONObject(result);
                        String code = resultObject.optString("code");
                        // Code 0 means done and 1 and 2 are errors. Code 3 means not ready yet and
                        // polls again at once. Other codes leave the flow waiting with nothing
                        // scheduled.
                        switch (code) {
                            case "0":
                                // Held at 99 until getMeshMetric sets 100 for role "1"; for other
                                // roles the timer thread can still raise it to 100.
                                progress = 99;
                                uiHandler.sendEmptyMessage(1);

                                if (activity.role.equals("1")) {
                                    getMeshMetric();
                                } else {
                                    setBluetooth();
                                }
                                break;
                            case "1":
                                errorText = activity.getString(R.string.bind_device_error_param);
                                onBleEnabled();
                                break;
                            case "2":
                                errorText = activity.getString(R.string.bind_device_error_setting);
                                onBleEnabled();
                                break;
                            case "3":
                                // Example: for role "0", a code 3 answer 95 s after the config was
                                // accepted exceeds the 90 s limit, so the step disconnects and
                                // shows the error. At 80 s it would poll again.
                                long elapsed = System.currentTimeMillis() - requestStartTime;
                                RouterLog.debug("MeshCreatingFragment getwifiret time-----" + elapsed);
                                if (activity.role.equals("0")) {
                                    if (elapsed >
                                            TimeUnit.SECONDS.toMillis(90)) {
                                        errorTip.setText(activity.getString(R.string.crate_mesh_send_error_tip_2));
                                        RouterLog.info("MeshCreatingFragment role 0 init timeout, disconnect ble");
                                        // Disconnecting and calling onBleDisconnected sets
                                        // deviceLost, so a retry rescans for the device.
                                        MeshBluetoothManager.getInstance().disconnect(activity.bluetoothMac);
                                        onBleDisconnected();

                                    } else {
                                        pollWifiResult();
                                    }
                                } else {
                                    // Other roles get 150 s, then show the error and move to the
                                    // extend-error step.
                                    if (elapsed >
                                            TimeUnit.SECONDS.toMillis(150)) {
                                        RouterLog.info("MeshCreatingFragment extend timeout, disconnect ble and jump to error");
                                        MeshBluetoothManager.getInstance().disconnect(activity.bluetoothMac);
                                        onBleDisconnected();
                                        navigateTo(STEP_EXTEND_ERROR);

                                    } else {
                                        pollWifiResult();
                                    }
                                }
                                break;
                            default:
                                break;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        BackupLogger.logException("MeshCreatingFragment getWifiSetResult parse error {}", e);
                        UiHelper.showToastRes(R.string.bind_device_error_write_wifi_resp_json_error);
                        // A reply that fails to parse is treated like a transport error, without a
                        // toast of errorText.
                        showError();
                    }
                }
            }
        });
    }

    /**
     * 配网成功之后根据角色: 主节点跳转到步骤8, 其余根据信号强度跳转到步骤16或18
     */
    private void setBluetooth() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("setbt", "1");
        byte[] params = jsonObject.toString().getBytes();
        writeToDevice(0, bluetoothSet, CHARACTERISTIC_UUID_20, CHARACTERISTIC_UUID_19, params, new ResultCallback() {
            @Override
            public void onResult(String result, Throwable rpcError) {
                // Set on every answer, success or failure.
                bluetoothSet = true;
                if (rpcError != null) {
                    if (rpcError instanceof TimeoutException) {
                        UiHelper.showToastRes(R.string.bluetooth_connect_time_out);
                    } else if (rpcError instanceof BluetoothError) {
                        BackupLogger.logError("MeshCreatingFragment setBluetooth onBleResponse error {}", ((BluetoothError) rpcError).describeError());
                    }
                    showError();
                } else {
                    try {
                        JSONObject resultObject = new JSONObject(result);
                        String code = resultObject.optString("code");
                        // Code 0 finishes the step and 1 and 2 are errors; other codes have no
                        // case and leave the flow where it stopped.
                        switch (code) {
                            case "0":
                                if (activity.role.equals("0")) {
                                    navigateTo(STEP_CREATE_SUCCESS);
                                } else {
                                    // pendingRestart is raised only when activity.wifiSet is
                                    // already true.
                                    if (activity.wifiSet) {
                                        activity.pendingRestart = true;
                                    }
                                    stepText = getString(R.string.crate_mesh_send_re_tip3);
                                    uiHandler.sendEmptyMessage(2);
                                    // Chooses the next step from activity.metricHigh, which
                                    // getMeshMetric sets for role "1".
                                    goToNextStep();
                                }
                                break;
                            case "1":
                                errorText = activity.getString(R.string.bind_device_error_param);
                                onBleEnabled();
                                break;
                            case "2":
                                errorText = activity.getString(R.string.bind_device_error_pppoe_null);
                                onBleEnabled();
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        BackupLogger.logException("MeshCreatingFragment setBluetooth parse error {}", e);
                        UiHelper.showToastRes(R.string.bind_device_error_write_wifi_resp_json_error);
                        showError();
                    }
                }
            }
        });
    }

    /**
     * 位置选择确定
     */
    @OnClick(R.id.mesh_location_next_btn)
    public void onMeshCreatingNextBtnClicked() {
        // The progress layout is shown before any Bluetooth work starts.
        showProgress();
        // A call starts a timer thread only when none is alive. It loops until running goes false.
        Thread timeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // While progress is at most 50, role "0" gains 2 per second and other roles gain 1
                // per second; above 50, both gain 1 every 2 seconds. Example for role "0": 0 to 52
                // takes 26 s and 52 to 100 another 96 s. Other roles reach 51 after 51 s and 100
                // after 98 s more.
                while (running) {
                    // Callbacks may set progress to 100 directly; the value is clamped there and
                    // the loop idles until running goes false.
                    if (progress >= 100) {
                        progress = 100;
                        SystemClock.sleep(1000);
                        continue;
                    }
                    if (activity.role.equals("0")) {
                        if (progress <= 50) {
                            SystemClock.sleep(1000);
                            progress += 2;
                            uiHandler.sendEmptyMessage(1);
                        } else {
                            SystemClock.sleep(2000);
                            progress += 1;
                            uiHandler.sendEmptyMessage(1);
                        }
                    } else {
                        if (progress <= 50) {
                            SystemClock.sleep(1000);
                            progress += 1;
                            uiHandler.sendEmptyMessage(1);
                        } else {
                            SystemClock.sleep(2000);
                            progress += 1;
                            uiHandler.sendEmptyMessage(1);
                        }
                    }
                }
            }
        });
        if (timerThread == null || !timerThread.isAlive()) {
            timerThread = timeThread;
            timeThread.start();
        }

        // Re-entering the flow cancels an earlier confirmed exit, so errors show again.
        exitRequested = false;

        // With a live connection the step still rescans, and sendWifiConfig follows once the mac
        // is found. Without a connection the config is sent directly.
        if (MeshBluetoothManager.getInstance().isConnected()) {
            updateActivation(false);
        } else {
            sendWifiConfig();
        }
    }

    /**
     * Runs at the start of every attempt: it resets the step text, titles the screen for create
     * (role "0") or extend, and swaps to the progress layout.
     */
    private void showProgress() {
        stepText = getString(R.string.crate_mesh_send_re_tip2);
        uiHandler.sendEmptyMessage(2);
        if (activity.role.equals("0")) {
            titleBar.setTitle(getString(R.string.mesh_configure_create));
            setTip.setText(getString(R.string.crate_mesh_send_tip));
        } else {
            titleBar.setTitle(getString(R.string.mesh_configure_extend));
            setTip.setText(getString(R.string.crate_re_mesh_send_tip));
        }
        meshCreatingLocationLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        meshCreatingProgressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Callers must set errorText first; it toasts that text and then shows the error layout.
     */
    void onBleEnabled() {
        Toast.makeText(activity, errorText, Toast.LENGTH_SHORT).show();
        showError();
    }

    /**
     * 获取路由器的信号强度
     */
    private void getMeshMetric() {
        // Reached only for role "1", after Wi-Fi setup has succeeded.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("getmm", "1");
        byte[] params = jsonObject.toString().getBytes();
        writeToDevice(0, metricReceived, CHARACTERISTIC_UUID_22, CHARACTERISTIC_UUID_21, params, new ResultCallback() {
            @Override
            public void onResult(String result, Throwable rpcError) {
                metricReceived = true;
                if (rpcError != null) {
                    if (rpcError instanceof TimeoutException) {
                        UiHelper.showToastRes(R.string.bluetooth_connect_time_out);
                    } else if (rpcError instanceof BluetoothError) {
                        BackupLogger.logError("MeshCreatingFragment getMeshMetric onBleResponse error {}", ((BluetoothError) rpcError).describeError());
                    }
                    showError();
                } else {
                    try {
                        JSONObject resultObject = new JSONObject(result);
                        String code = resultObject.optString("code");
                        switch (code) {
                            case "0":
                                progress = 100;
                                RouterLog.debug("MeshCreatingFragment onWifiResponseReceived2 location" + activity.locale);
                                uiHandler.sendEmptyMessage(1);
                                // Example: metric "35" is 0x23, and 0x23 & 0xf0 = 0x20, which is
                                // at least 0x10, so metricHigh is true. "9" gives 0, so it is
                                // false. Only bits 4 to 7 count, so "256" (0x100) also gives
                                // false.
                                String metric = resultObject.optString("metric");
                                int metricLevel = Integer.valueOf(metric);
                                if ((metricLevel & 0xf0) >= 0x10) {
                                    activity.metricHigh = true;
                                } else {
                                    activity.metricHigh = false;
                                }
                                setBluetooth();
                                break;
                            case "1":
                                errorText = activity.getString(R.string.bind_device_error_param);
                                onBleEnabled();
                                break;
                            // Code 2 and every unknown code share the setting-error message.
                            case "2":
                            default:
                                errorText = activity.getString(R.string.bind_device_error_setting);
                                onBleEnabled();
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        BackupLogger.logException("MeshCreatingFragment getMeshMetric parse error {}", e);
                        UiHelper.showToastRes(R.string.bind_device_error_write_wifi_resp_json_error);
                        showError();
                    }
                }
            }
        });
    }

    @OnItemClick({R.id.mesh_location_grid_view})
    public void onMeshCreatingGridViewItemClicked(int position) {
        // Single selection: every item is cleared before the tapped one is marked.
        for (RoomItem item : locationItems) {
            item.selected = false;
        }
        locationItems.get(position).selected = true;
        locationAdapter.notifyDataSetChanged();
        // The localized room name, not its index, becomes the locale that sendWifiConfig sends.
        activity.locale = getString(locationItems.get(position).nameRes);
        meshConfig.locale = getString(locationItems.get(position).nameRes);
        RouterLog.debug("MeshCreatingFragment meshConfig.locale " + meshConfig.locale);
        meshCreatingNextBtn.setEnabled(true);
    }

    private void goToNextStep() {
        // A strong metric goes to the extend-success step and a weak one to the poor-signal step.
        if (activity.metricHigh) {
            navigateTo(STEP_EXTEND_SUCCESS);
        } else {
            RouterLog.debug("MeshCreatingFragment 位置" + meshConfig.locale);
            navigateTo(STEP_POOR_SIGNAL);
        }
    }

    /**
     * The per-request flags are reset only after a lost device, so a rescan restarts every
     * exchange from false. If the user confirmed exit, the layouts and progress are left
     * untouched.
     */
    private void showError() {
        if (deviceLost) {
            responseHandled = false;
            wifiResultReceived = false;
            bluetoothSet = false;
            metricReceived = false;
        }
        if (!exitRequested) {
            if (activity.role.equals("0")) {
                titleBar.setTitle(getString(R.string.crate_mesh_create_error));
            } else {
                titleBar.setTitle(getString(R.string.mesh_device_kuozhan_err));
            }
            errorLayout.setVisibility(View.VISIBLE);
            meshCreatingProgressLayout.setVisibility(View.GONE);
            meshCreatingLocationLayout.setVisibility(View.GONE);
            // Progress drops to 0, but the timer thread keeps running and climbs again from there.
            progress = 0;
            uiHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer loop at its next check, up to 2 s later if it is mid-sleep.
        running = false;
        activity.unregisterReceiver(bluetoothStateReceiver);
    }

    private IntentFilter createStateFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intentFilter;
    }

    /**
     * Tolerates null. The view fades between full and 10% opacity over 1 s each way, reversing
     * indefinitely.
     */
    private void blinkView(View view) {
        if (view == null) {
            return;
        }
        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(alphaAnimation);
    }

    @Override
    public void onStepShown() {
        // Entering the step shows progress and rescans; a match runs the full Next flow.
        showProgress();
        updateActivation(true);
    }

    @Override
    public int getStepIndex() {
        return STEP_CREATING;
    }

    @Override
    public void onBleDisconnected() {
        super.onBleDisconnected();
        // Marks the device lost before showError, so showError resets the per-request flags and
        // retry rescans.
        deviceLost = true;
        showError();
    }
}
