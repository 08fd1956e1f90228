/*
 * Sets up a shared screen frame for the mesh-setup fragments (title bar, content container and
 * loading overlay) and sends byte commands to the device at addActivity.mac over BLE through
 * BluetoothLeManager. Subclasses supply the content view, the init hooks and their step code. A
 * command goes from sendBleCommand to sendBleCommandWithOptions, which writes at once when the
 * connect status is 2 and otherwise hands off to connectAndWrite, which connects first. Before
 * each write, subscribeNotify clears receiveBuffer and installs a fresh notifySubject;
 * notification packets pushed into that subject are reassembled there and passed to the caller's
 * ResultCallback. addActivity, set in onCreateView, supplies the MAC, the progress dialog and step
 * switching.
 */
package com.xiaomi.router.module.mesh.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.inuker.bluetooth.library.model.BleGattProfile;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.R;
import com.xiaomi.router.common.util.StatusBarUtils;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.ViewUtils;
import com.xiaomi.router.main.BaseFragment;
import com.xiaomi.router.module.mesh.MeshAddActivity;
import com.xiaomi.router.module.mesh.bluetooth.BluetoothError;
import com.xiaomi.router.module.mesh.bluetooth.BluetoothLeManager;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Mesh基础Fragment,用于处理Bluetooth状态,以及连接过程中的action
 */
public abstract class BaseMeshBluetoothFragment extends BaseFragment {

    /**
     * Step codes passed to startStep and returned by getStepType; they run from 0x00 to 0x08 and
     * from 0x0B to 0x15, and no constant takes 0x09 or 0x0A.
     */
    public static final int STEP_IDLE = 0X00;
    public static final int STEP_SCAN = 0X01;
    public static final int STEP_CREATE = 0X02;
    public static final int STEP_CONFIGURE = 0X03;
    public static final int STEP_CONNECT = 0X04;
    public static final int STEP_VERIFY = 0X05;
    public static final int STEP_WRITE = 0X06;
    public static final int STEP_FINISH = 0X07;
    public static final int STEP_ERROR = 0X08;
    public static final int STEP_JOIN = 0X0B;
    public static final int STEP_PROGRESS = 0X0C;
    public static final int STEP_RESULT = 0X0D;
    public static final int STEP_TIMEOUT = 0X0E;
    public static final int STEP_RETRY = 0X0F;
    public static final int STEP_CANCEL = 0X10;
    public static final int STEP_SETUP_WIFI = 0X11;
    public static final int STEP_SETUP_DHCP = 0X12;
    public static final int STEP_SETUP_PPPOE = 0X13;
    public static final int STEP_SETUP_STATIC = 0X14;
    public static final int STEP_DONE = 0X15;

    public static final String WAN_TYPE_DHCP = "dhcp";
    public static final String WAN_TYPE_PPPOE = "pppoe";
    public static final String WAN_TYPE_STATIC = "static";
    /**
     * Mode values that MeshCreateFragment stores in addActivity.userId: CREATE_MODE when the user
     * picks create, EXTEND_MODE when the user picks extend.
     */
    public static final String CREATE_MODE = "0";
    public static final String EXTEND_MODE = "1";

    /**
     * Characteristic UUIDs. Every register and write call in this class passes
     * CHARACTERISTIC_UUID_06 as the first UUID to BluetoothLeManager; callers pick the others as
     * the notify or write characteristic.
     */
    public static final UUID CHARACTERISTIC_UUID_06 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040506");
    public static final UUID CHARACTERISTIC_UUID_07 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040507");
    public static final UUID CHARACTERISTIC_UUID_08 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040508");
    public static final UUID CHARACTERISTIC_UUID_09 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040509");
    public static final UUID CHARACTERISTIC_UUID_0A = UUID.fromString("8CBEBE02-0001-0002-0003-01020304050A");
    public static final UUID CHARACTERISTIC_UUID_0B = UUID.fromString("8CBEBE02-0001-0002-0003-01020304050B");
    public static final UUID CHARACTERISTIC_UUID_0C = UUID.fromString("8CBEBE02-0001-0002-0003-01020304050C");
    public static final UUID CHARACTERISTIC_UUID_0D = UUID.fromString("8CBEBE02-0001-0002-0003-01020304050D");
    public static final UUID CHARACTERISTIC_UUID_0E = UUID.fromString("8CBEBE02-0001-0002-0003-01020304050E");
    public static final UUID CHARACTERISTIC_UUID_20 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040520");
    public static final UUID CHARACTERISTIC_UUID_21 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040521");
    public static final UUID CHARACTERISTIC_UUID_22 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040522");
    public static final UUID CHARACTERISTIC_UUID_23 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040523");

    public static final UUID CHARACTERISTIC_UUID_12 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040512");
    public static final UUID CHARACTERISTIC_UUID_13 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040513");
    public static final UUID CHARACTERISTIC_UUID_14 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040514");
    public static final UUID CHARACTERISTIC_UUID_15 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040515");
    public static final UUID CHARACTERISTIC_UUID_24 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040524");
    public static final UUID CHARACTERISTIC_UUID_25 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040525");
    public static final UUID CHARACTERISTIC_UUID_26 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040526");
    public static final UUID CHARACTERISTIC_UUID_27 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040527");
    public static final UUID CHARACTERISTIC_UUID_28 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040528");
    public static final UUID CHARACTERISTIC_UUID_29 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040529");
    public static final UUID CHARACTERISTIC_UUID_2A = UUID.fromString("8CBEBE02-0001-0002-0003-01020304052A");
    public static final UUID CHARACTERISTIC_UUID_2B = UUID.fromString("8CBEBE02-0001-0002-0003-01020304052B");
    public static final UUID CHARACTERISTIC_UUID_2C = UUID.fromString("8CBEBE02-0001-0002-0003-01020304052C");
    public static final UUID CHARACTERISTIC_UUID_2D = UUID.fromString("8CBEBE02-0001-0002-0003-01020304052D");

    /**
     * Request code for the enable-Bluetooth system dialog; onActivityResult acts only on this
     * code.
     */
    private static final int REQUEST_ENABLE_BLUETOOTH = 100;

    public TitleBar titleBar;
    ViewGroup subFragmentContainer;
    public MeshAddActivity addActivity;
    View loadingLayout;
    /**
     * Reassembly buffer for multi-packet notifications, holding one char per received byte. It is
     * emptied before each command and after a complete message; on a notify error it is emptied
     * only when that error reaches the callback.
     */
    private StringBuilder receiveBuffer = new StringBuilder();
    /**
     * Receives (characteristic, bytes) notification pairs. subscribeNotify replaces it with a new
     * instance for each command, so subscribeNotify must run before the field is handed to
     * registerNotifyWithTimeout.
     */
    private PublishSubject<Pair<UUID, byte[]>> notifySubject;

    /**
     * On success, result is the reassembled notification text and error is null; on any failure,
     * result is the literal "error" and error holds the cause.
     */
    interface ResultCallback {
        void onResult(String result, Throwable error);
    }

    /**
     * Registered with the activity in onCreateView; the activity's onConnected call is forwarded
     * to onBleDisconnectedWhenInit, which by default only logs.
     */
    private MeshAddActivity.ConnectedListener activityListener = new MeshAddActivity.ConnectedListener() {
        @Override
        public void onConnected() {
            onBleDisconnectedWhenInit();
        }
    };

    /**
     * Always true in this base class; subclasses may override it.
     */
    public boolean isBleRequired() {
        return true;
    }

    public void onBleDisconnectedWhenInit() {
        MyLog.error(this + " onBleDisconnectedWhenInit");
    }

    /**
     * Called through retryAfterBleReady one second after the user accepts the enable-Bluetooth
     * dialog.
     */
    public abstract void onBleReady();

    /**
     * The outcome arrives in onActivityResult under REQUEST_ENABLE_BLUETOOTH.
     */
    public void requestEnableBluetooth() {
        startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BLUETOOTH);
    }

    /**
     * The empty click listener makes the overlay consume taps, so views beneath it cannot be
     * clicked while it shows. The visibility change is posted through runOnUiThread so that it
     * lands on the UI thread.
     */
    protected void showLoadingView() {
        loadingLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // intercept the click event.
                    }
                }
        );
        addActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        loadingLayout.setVisibility(View.VISIBLE);
                    }
                }
        );
    }

    /**
     * Posted through runOnUiThread like showLoadingView, so it can be called from the Rx callbacks
     * as well as from the UI thread.
     */
    protected void hideLoadingView() {
        addActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        loadingLayout.setVisibility(View.GONE);
                    }
                }
        );
    }

    public void goBackToPreviousPage() {
        addActivity.getSupportFragmentManager().r1();
    }

    public void startStep(int step) {
        startStep(step, null);
    }

    /**
     * The host activity does the actual fragment switch; step is one of the STEP_ codes and bundle
     * may be null.
     */
    public void startStep(int step, Bundle bundle) {
        addActivity.switchFragment(step, bundle);
    }

    /**
     * Same as sendBleCommandWithOptions with autoDismissProgressDialog set to true, so the
     * progress dialog closes when the reply arrives.
     */
    public void sendBleCommand(@StringRes int loadingResId,
                               boolean needToConnect,
                               UUID notifyUUID,
                               UUID writeCharacteristicUUID,
                               byte[] value,
                               final ResultCallback callback) {
        sendBleCommandWithOptions(loadingResId, needToConnect, true, notifyUUID, writeCharacteristicUUID, value, callback);
    }

    public void sendBleCommandWithOptions(@StringRes int loadingResId,
                                          boolean needToConnect,
                                          boolean autoDismissProgressDialog,
                                          UUID notifyUUID,
                                          UUID writeCharacteristicUUID,
                                          byte[] value,
                                          final ResultCallback callback) {
        // A status of 2 takes the direct-write path; any other status goes through
        // connectAndWrite, which connects first. On both paths a successful write emits nothing
        // the caller sees; the answer comes back only through the notifySubject set up by
        // subscribeNotify.
        int bleDeviceConnectStatus = BluetoothLeManager.getInstance().getConnectStatus(addActivity.mac);
        if (2 == bleDeviceConnectStatus) {

            // The dialog is shown only if it is not already visible, so a chained command keeps
            // one dialog; a loadingResId of 0 shows none.
            if (loadingResId != 0 && !addActivity.progressDialog.isShowing()) {
                addActivity.progressDialog.show(loadingResId);
            }
            // Clear leftovers and build the new subject before the register call below, because
            // that call reads the notifySubject field when the chain is built.
            receiveBuffer.setLength(0);
            subscribeNotify(autoDismissProgressDialog, notifyUUID, callback);

            // With needToConnect false, notifications are registered on the new subject first, and
            // flatMap starts the write only after the registration emits.
            if (!needToConnect) {
                BluetoothLeManager.getInstance()
                        .registerNotifyWithTimeout(25, addActivity.mac, CHARACTERISTIC_UUID_06, notifyUUID, notifySubject)
                        .subscribeOn(Schedulers.io())
                        .flatMap(new Func1<Integer, Observable<?>>() {
                            @Override
                            public Observable<?> call(Integer integer) {
                                return BluetoothLeManager.getInstance().writeData(CHARACTERISTIC_UUID_06, writeCharacteristicUUID, value);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Object>() {
                            // Write success is ignored; the result reaches the caller through the
                            // notification stream.
                            @Override
                            public void call(Object o) {

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                MyLog.error("BaseMeshFragment write ： " + throwable);
                                // Once the activity is gone or finishing, nothing is dismissed,
                                // reported or shown.
                                if (addActivity == null || addActivity.isFinishing()) {
                                    return;
                                }
                                // Exceptions from dismiss or from the callback are caught, so the
                                // toast below still appears.
                                try {
                                    addActivity.progressDialog.dismiss();
                                    if (callback != null) {
                                        callback.onResult("error", throwable);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ViewUtils.showToastRes(R.string.bind_device_error_transfer_server);
                            }
                        });
            } else {
                // With needToConnect true, this path only writes: it does not register
                // notifications or pass the new notifySubject to BluetoothLeManager.
                BluetoothLeManager.getInstance()
                        .writeData(CHARACTERISTIC_UUID_06, writeCharacteristicUUID, value)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object o) {

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                MyLog.error("BaseMeshFragment write ： " + throwable);
                                if (addActivity == null || addActivity.isFinishing()) {
                                    return;
                                }
                                try {
                                    addActivity.progressDialog.dismiss();
                                    if (callback != null) {
                                        callback.onResult("error", throwable);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ViewUtils.showToastRes(R.string.bind_device_error_transfer_server);
                            }
                        });
            }
        } else {
            // All arguments pass through unchanged, including needToConnect, which picks
            // connectAndWrite's branch.
            connectAndWrite(loadingResId, needToConnect, autoDismissProgressDialog, notifyUUID, writeCharacteristicUUID, value, callback);
        }
    }

    /**
     * Calls r1 on the fragment manager and then returns the superclass's answer unchanged.
     */
    @Override
    public boolean shouldDeferActivation() {
        getFragmentManager().r1();
        return super.shouldDeferActivation();
    }

    /**
     * onInitData runs before onContentCreated, and both run after onCreateView has built the view
     * and set addActivity.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onInitData();
        onContentCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_ENABLE_BLUETOOTH is handled; other request codes do nothing here.
        switch (requestCode) {
            case REQUEST_ENABLE_BLUETOOTH:
                if (resultCode == Activity.RESULT_OK) {
                    // Posted on titleBar so that onBleReady runs on the main thread 1000 ms after
                    // the user accepts.
                    titleBar.postDelayed(this::retryAfterBleReady, 1000);
                } else {
                    // If the user declines, onBleReady is never called and the toast is the only
                    // outcome.
                    ViewUtils.showToastRes(R.string.toast_retry_after_turn_on_ble_manually);
                }
                break;
        }
    }

    private void retryAfterBleReady() {
        onBleReady();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated frame is shared by all subclasses; each subclass's own content goes into
        // sub_fragment_container.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_mesh_base_layout, container, false);
        titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
        subFragmentContainer = (ViewGroup) rootView.findViewById(R.id.sub_fragment_container);
        loadingLayout = rootView.findViewById(R.id.loading_layout);

        StatusBarUtils.addStatusBarPaddingIfNeeded(getActivity(), titleBar);
        titleBar.showReturnButton().clearBackground();
        // Back calls r1 when the back stack has entries and finishes the activity otherwise.
        // createContentView runs after this, so a subclass can set its own listener there.
        titleBar.showReturnButton(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getFragmentManager().getBackStackEntryCount() == 0) {
                            addActivity.finish();
                        } else {
                            getFragmentManager().r1();
                        }
                    }
                });
        // createContentView runs before addActivity is assigned, so on a first creation
        // addActivity is still null inside it; titleBar is already set and can be used.
        subFragmentContainer.addView(createContentView(inflater, subFragmentContainer));
        // The host must be a MeshAddActivity; any other activity type makes this cast throw
        // ClassCastException.
        addActivity = (MeshAddActivity) getActivity();
        addActivity.setListener(activityListener);
        return rootView;
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    /**
     * Shows the dialog whenever loadingResId is non-zero, clears the buffer, builds a new
     * notifySubject, then connects to addActivity.mac on the io scheduler. needToConnect decides
     * whether notification registration sits between the connect and the write.
     */
    public void connectAndWrite(@StringRes int loadingResId, boolean needToConnect,
                                boolean autoDismissProgressDialog, UUID notifyCharacteristicUUID,
                                UUID writeCharacteristicUUID, byte[] value, final ResultCallback callback) {

        if (loadingResId != 0) {
            addActivity.progressDialog.show(loadingResId);
        }
        receiveBuffer.setLength(0);
        subscribeNotify(autoDismissProgressDialog, notifyCharacteristicUUID, callback);

        if (!needToConnect) {
            // Runs connect, then registerNotifyWithTimeout, then writeData, each stage starting
            // only after the previous one emits. doOnError sees every upstream error, so a connect
            // failure logs both the connect message and the register message before reaching the
            // subscriber.
            BluetoothLeManager.getInstance()
                    .connect(addActivity.mac)
                    .subscribeOn(Schedulers.io())
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            MyLog.error("连接失败 ： " + throwable);
                        }
                    })
                    .flatMap(
                            new Func1<BleGattProfile, Observable<Integer>>() {
                                @Override
                                public Observable<Integer> call(BleGattProfile gattProfile) {
                                    return BluetoothLeManager.getInstance().registerNotifyWithTimeout(25, addActivity.mac, CHARACTERISTIC_UUID_06, notifyCharacteristicUUID, notifySubject);
                                }
                            })
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            MyLog.error("注册失败 ： " + throwable);
                        }
                    })
                    .flatMap(
                            new Func1<Integer, Observable<?>>() {
                                @Override
                                public Observable<?> call(Integer integer) {
                                    return BluetoothLeManager.getInstance().writeData(CHARACTERISTIC_UUID_06, writeCharacteristicUUID, value);
                                }
                            }
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            MyLog.error("写入失败 ： " + throwable);
                            // For a BluetoothError, describeError adds detail to the log; other
                            // throwables are logged only through their toString.
                            if (throwable instanceof BluetoothError) {
                                MyLog.error("写入失败 error： " + ((BluetoothError) throwable).describeError());
                            }
                            if (addActivity == null || addActivity.isFinishing()) {
                                return;
                            }
                            try {
                                addActivity.progressDialog.dismiss();
                                if (callback != null) {
                                    callback.onResult("error", throwable);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ViewUtils.showToastRes(R.string.bind_device_error_transfer_server);
                        }
                    });
        } else {
            // Connects and then writes, without registering notifications or passing notifySubject
            // on.
            BluetoothLeManager.getInstance()
                    .connect(addActivity.mac)
                    .subscribeOn(Schedulers.io())
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            MyLog.error("连接失败 ： " + throwable);
                        }
                    })
                    .flatMap(
                            new Func1<BleGattProfile, Observable<Integer>>() {
                                @Override
                                public Observable<Integer> call(BleGattProfile gattProfile) {
                                    return BluetoothLeManager.getInstance().writeData(CHARACTERISTIC_UUID_06, writeCharacteristicUUID, value);
                                }
                            }
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            MyLog.error("写入失败 ： " + throwable);
                            if (throwable instanceof BluetoothError) {
                                MyLog.error("写入失败 error： " + ((BluetoothError) throwable).describeError());
                            }
                            if (addActivity == null || addActivity.isFinishing()) {
                                return;
                            }
                            try {
                                addActivity.progressDialog.dismiss();
                                if (callback != null) {
                                    callback.onResult("error", throwable);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ViewUtils.showToastRes(R.string.bind_device_error_transfer_server);
                        }
                    });
        }
    }

    /**
     * Each notification is one packet: byte 0 holds the packet index in its high nibble and the
     * packet count in its low nibble, and the remaining bytes are payload. Payload is kept in
     * receiveBuffer as ISO-8859-1 chars, which map each byte to exactly one char, so a multi-byte
     * character split across packets is not decoded until the whole message is in.
     */
    private void subscribeNotify(boolean autoDismissProgressDialog, UUID notifyCharacteristicUUID, ResultCallback callback) {
        notifySubject = PublishSubject.create();
        notifySubject
                .subscribe(new Action1<Pair<UUID, byte[]>>() {
                    @Override
                    public void call(Pair<UUID, byte[]> uuidPair) {

                        // A null packet, or one of 3 bytes or fewer, is treated as malformed: the
                        // dialog closes and a toast shows, but the callback is not called and
                        // receiveBuffer is not cleared.
                        if (uuidPair.second != null && uuidPair.second.length > 3) {
                            // high nibble: packet index, low nibble: packet count
                            int num = (uuidPair.second[0] & 0xF0) >> 4;
                            int total = uuidPair.second[0] & 0x0F;
                            byte[] data = Arrays.copyOfRange(uuidPair.second, 1, uuidPair.second.length);
                            receiveBuffer.append(new String(data, StandardCharsets.ISO_8859_1));
                            // The message counts as complete when a packet's index equals its
                            // count. For example, packets starting 0x12 and then 0x22 complete on
                            // the second packet.
                            if (num == total) {
                                // ISO-8859-1 turns the chars back into the original bytes, and the
                                // platform default charset (UTF-8 on Android) then decodes the
                                // full text.
                                String ret = new String(receiveBuffer.toString().getBytes(StandardCharsets.ISO_8859_1));
                                MyLog.info("[ble-notify] 返回Notify数据 {}", ret);
                                receiveBuffer.setLength(0);
                                // When callback is null or the activity is finishing, the message
                                // is only logged; the buffer is already reset and the dialog is
                                // left as it is.
                                if (callback != null && !addActivity.isFinishing()) {
                                    // With autoDismissProgressDialog false, the dialog stays open
                                    // for the caller to close.
                                    if (autoDismissProgressDialog) {
                                        addActivity.progressDialog.dismiss();
                                    }
                                    callback.onResult(ret, null);
                                }

                            }
                        } else {
                            if (addActivity == null || addActivity.isFinishing()) {
                                return;
                            }
                            MyLog.error("[ble-notify] 返回数据格式错误，byte数组为null || length <= 3");
                            addActivity.progressDialog.dismiss();
                            ViewUtils.showToastRes(R.string.bind_device_error_write_wifi_resp_invalid_format);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A notify error clears the buffer and reports "error" only when a
                        // callback exists and the activity is not finishing.
                        MyLog.error("[ble-notify] 返回Notify error {}", throwable);
                        if (callback != null && !addActivity.isFinishing()) {
                            receiveBuffer.setLength(0);
                            if (autoDismissProgressDialog) {
                                addActivity.progressDialog.dismiss();
                            }
                            callback.onResult("error", throwable);
                        }
                    }
                });
    }

    /**
     * Step code of the concrete fragment, one of the STEP_ constants.
     */
    public abstract int getStepType();

    /**
     * Called from onActivityCreated before onContentCreated.
     */
    protected abstract void onInitData();

    protected abstract void onContentCreated(Bundle savedInstanceState);

}
