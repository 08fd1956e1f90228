/*
 * Base class for the step pages of the mesh setup activity, covering both the shared page shell
 * and a request/response exchange over Bluetooth LE. onCreateView inflates a shell with a title
 * bar, a content container and a loading overlay, then asks the subclass for its content;
 * onActivityCreated then calls onDialogCancel followed by initData. writeToDevice checks the link
 * state: if the link is up it writes directly, otherwise connectAndWrite connects first. Both
 * paths can register a notification characteristic before writing. Reply packets arrive through
 * notifySubject, are joined in responseBuffer, and are delivered once to a ResultCallback. Every
 * write call resets responseBuffer and replaces notifySubject, so only the latest request's
 * callback receives replies.
 */
package com.xiaomi.router.module.mesh.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.inuker.bluetooth.library.model.BleGattProfile;
import com.xiaomi.router.R;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.StatusBarUtil;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.LazyPermissionFragment;
import com.xiaomi.router.module.mesh.MeshAddActivity;
import com.xiaomi.router.module.mesh.bluetooth.BluetoothError;
import com.xiaomi.router.module.mesh.bluetooth.MeshBluetoothManager;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public abstract class BaseMeshFragment extends LazyPermissionFragment {
    // MeshAddActivity中各页面的步骤标识
    public static final int STEP_SCAN = 0;
    public static final int STEP_CREATE = 1;
    public static final int STEP_CREATE_NEW = 2;
    public static final int STEP_CHECK_WAN_TYPE = 3;
    public static final int STEP_SET_WAN_TYPE = 4;
    public static final int STEP_PASSWORD = 5;
    public static final int STEP_STATIC_WAN = 6;
    public static final int STEP_CREATING = 7;
    public static final int STEP_CREATE_SUCCESS = 8;

    /**
     * Extend-flow steps start at 11 and the create-flow steps run from 0 to 8, so the two ranges
     * do not overlap; subclasses return one of these from getStepIndex and pass them to
     * navigateTo.
     */
    public static final int STEP_EXTEND = 11;//扩展Mesh网络
    public static final int STEP_EXTEND_LOCATION = 12;
    public static final int STEP_EXTEND_ELECTRICITY = 13;
    public static final int STEP_EXTEND_SCAN = 14;
    public static final int STEP_EXTENDING = 15;
    public static final int STEP_EXTEND_SUCCESS = 16;
    public static final int STEP_EXTEND_PASSWORD = 17;
    public static final int STEP_POOR_SIGNAL = 18;
    public static final int STEP_EXTEND_ERROR = 19;
    public static final int STEP_MANUAL_INPUT = 20;
    public static final int STEP_SELECT_WAN_TYPE_MANUAL = 21;

    /**
     * Matched in onActivityResult to recognise the reply from the system enable-Bluetooth prompt.
     */
    private static final int REQUEST_CODE_ENABLE_BLUETOOTH = 100;

    /**
     * titleBar, subFragmentContainer and loadingLayout are all assigned in onCreateView; titleBar
     * is already set when createContentView runs, so subclasses may style it there.
     */
    public TitleBar titleBar;
    ViewGroup subFragmentContainer;
    View loadingLayout;

    /**
     * Assigned in onCreateView only after createContentView has returned, so code that runs during
     * content creation must not dereference it directly; listeners that fire later can use it.
     */
    public MeshAddActivity activity;
    // 返回的数据
    private StringBuilder responseBuffer = new StringBuilder();
    /**
     * Recreated by subscribeNotify on every write, together with a reset of responseBuffer (the
     * reply text collected so far); each item pairs the notifying characteristic with one raw
     * packet.
     */
    private PublishSubject<Pair<UUID/*notify uuid*/, byte[]/*返回的数据*/>> notifySubject;

    /**
     * 监听MeshAddActivity蓝牙断开
     */
    private MeshAddActivity.Callback2 bleDisconnectListener = new MeshAddActivity.Callback2() {
        // Forwards the activity's disconnect signal to onBleDisconnected, which subclasses can
        // override.
        @Override
        public void onComplete() {
            onBleDisconnected();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootLayout = (ViewGroup) inflater.inflate(R.layout.fragment_mesh_base_layout, container, false);
        titleBar = (TitleBar) rootLayout.findViewById(R.id.title_bar);
        subFragmentContainer = (ViewGroup) rootLayout.findViewById(R.id.sub_fragment_container);
        loadingLayout = rootLayout.findViewById(R.id.loading_layout);

        StatusBarUtil.setupTitleBar(getActivity(), titleBar);
        titleBar.showReturnButton().clearBackground();
        // Default back behaviour: pop one fragment if the back stack has entries, otherwise close
        // the whole activity; subclasses can install their own listener afterwards.
        titleBar.showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getFragmentManager().getBackStackEntryCount() == 0) {
                    activity.finish();
                } else {
                    getFragmentManager().popBackStack();
                }
            }
        });

        // The subclass content is placed inside the shared container, below the title bar and
        // under the loading overlay.
        subFragmentContainer.addView(createContentView(inflater, subFragmentContainer));

        // The hosting activity must be a MeshAddActivity; any other host fails this cast.
        activity = (MeshAddActivity) getActivity();
        activity.setCallback(bleDisconnectListener);//监听MeshAddActivity蓝牙断开

        return rootLayout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onDialogCancel runs before initData on every activity creation, so subclasses can reset
        // dialog-related state before loading data.
        onDialogCancel();
        initData(savedInstanceState);
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup subFragmentContainer);

    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 在MeshAddActivity中显示对应步骤的fragment
     */
    public void navigateTo(int step, Bundle data) {
        // The activity decides which fragment to show for the step code; data may be null, as in
        // the one-argument overload.
        activity.showFragment(step, data);
    }

    public void navigateTo(int step) {
        navigateTo(step, null);
    }


    public void popFragment() {
        // Pops through the activity's support fragment manager instead of this fragment's own
        // manager.
        activity.getSupportFragmentManager().popBackStack();
    }

    protected void showLoading() {
        // The empty listener consumes taps on the overlay, so views underneath cannot be clicked
        // while loading is shown.
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截点击事件
            }
        });
        // Both showLoading and hideLoading post to the UI thread, so they can be called from
        // background Rx callbacks.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    protected void hideLoading() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean shouldRefreshOnResume() {
        // Each time the parent asks whether to refresh on resume, this pops one back-stack entry
        // before returning the parent's answer.
        getFragmentManager().popBackStack();
        return super.shouldRefreshOnResume();
    }

    /**
     * 注册蓝牙特征订阅通知，发送的数据，结果回调
     *
     * @param dismissOnNotify true表示收到notify就关闭进度dialog
     * @param uuid            蓝牙特征
     * @param callback        发送的数据，结果回调
     */
    private void subscribeNotify(final boolean dismissOnNotify,
                                 final UUID uuid, final ResultCallback callback) {
        //注册蓝牙回调
        notifySubject = PublishSubject.create();
        // Each packet pushed by the Bluetooth manager is handled here on whatever thread emits it;
        // the error branch handles a failed subject stream.
        notifySubject.subscribe(new Action1<Pair<UUID, byte[]>>() {
            @Override
            public void call(Pair<UUID, byte[]> pair) {
                handleNotifyResponse(pair);
            }

            //蓝牙onNotify返回回调
            public void handleNotifyResponse(Pair<UUID, byte[]> pair) {
                //返回的数据为空或长度不足
                if (pair.second == null || pair.second.length <= 3) {
                    // A packet needs at least 4 bytes (one header byte plus three payload bytes);
                    // a shorter one only dismisses the dialog and shows a toast, and the callback
                    // is not called.
                    if (activity != null && !activity.isFinishing()) {
                        RouterLog.log("[ble-notify] 返回数据格式错误，byte数组为null || length <= 3");
                        activity.progressDialog.dismiss();
                        UiHelper.showToastRes(R.string.bind_device_error_write_wifi_resp_invalid_format);
                    }
                    return;
                }
                // 获取buff的首位参数数据
                int pageCount;
                // The header byte splits into two nibbles: for example 0x12 gives page 1 of
                // pageCount 2, so the payload is stored and the code waits; a later 0x22 gives
                // page 2 of 2, which completes the reply.
                int page = (pair.second[0] & 0xF0) >> 4;
                pageCount = (pair.second[0] & 0x0F);
                // 过滤字节数组的首位参数
                byte[] responseData = Arrays.copyOfRange(pair.second, 1, pair.second.length);

                // ISO_8859_1 maps each byte to exactly one char, so the raw bytes survive being
                // appended across packets; pages are appended in arrival order, without checking
                // their page numbers.
                responseBuffer.append(new String(responseData, StandardCharsets.ISO_8859_1));

                // Only the packet whose page equals pageCount completes a reply; on earlier pages
                // nothing is delivered.
                if (page == pageCount) {
                    // The joined chars are turned back into the original bytes and then decoded
                    // with the platform default charset, so a multi-byte character split across
                    // two packets is still rebuilt correctly.
                    String response = new String(responseBuffer.toString().getBytes(StandardCharsets.ISO_8859_1));
                    RouterLog.logFormat("[ble-notify] 返回Notify数据 {}", response);
                    // The buffer is cleared even when no callback is delivered, so the next reply
                    // starts empty.
                    responseBuffer.setLength(0);//清空buff

                    // The progress dialog is closed here only when dismissOnNotify is set;
                    // otherwise the caller must close it, for example after a follow-up write.
                    if (callback != null && !activity.isFinishing()) {
                        if (dismissOnNotify) activity.progressDialog.dismiss();//关闭进度dialog
                        //回调返回结果
                        callback.onResult(response, null);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleNotifyError(throwable);
            }

            public void handleNotifyError(Throwable throwable) {
                RouterLog.logThrowable("[ble-notify] 返回Notify error {}", throwable);
                // On a stream error the partial buffer is discarded and the caller receives the
                // literal "error" together with the throwable; successful replies always pass null
                // as the second argument.
                if (callback != null && !BaseMeshFragment.this.activity.isFinishing()) {
                    responseBuffer.setLength(0);//清空buff
                    if (dismissOnNotify)
                        BaseMeshFragment.this.activity.progressDialog.dismiss();//关闭进度dialog
                    callback.onResult("error", throwable);

                }
            }
        });
    }

    /**
     * @param message         进度dialog的提示文字，0表示不显示
     * @param skipRegister    是否跳过注册订阅
     * @param notifyId        订阅的特征ID
     * @param writeId         写入数据的特征ID
     * @param data            需要写入的数据
     * @param callback        结果回调
     */
    public void writeToDevice(@StringRes final int message, final boolean skipRegister,
                              final UUID notifyId, final UUID writeId, final byte[] data,
                              final ResultCallback callback) {
        // Convenience overload with dismissOnNotify set to true, so the dialog closes as soon as
        // the reply is complete.
        writeToDevice(message, skipRegister, true, notifyId, writeId, data, callback);
    }

    /**
     * @param message         进度dialog的提示文字，0表示不显示
     * @param skipRegister    是否跳过注册订阅
     * @param dismissOnNofity true 表示收到notify就关闭进度dialog
     * @param notifyId        订阅的特征ID
     * @param writeId         写入数据的特征ID
     * @param data            需要写入的数据
     * @param callback        结果回调
     */
    public void writeToDevice(@StringRes final int message, final boolean skipRegister,
                              final boolean dismissOnNofity,
                              final UUID notifyId, final UUID writeId, final byte[] data,
                              final ResultCallback callback) {
        int status = MeshBluetoothManager.getInstance().getConnectStatus(activity.bluetoothMac);
        // Only status 2 is treated as connected; every other value goes through connectAndWrite,
        // which connects before writing.
        if (2 == status) {
            //已连接
            if (message != 0 && !activity.progressDialog.isShowing()) {
                // The dialog is shown only for a nonzero message and only if it is not already
                // visible, so chained writes keep one dialog open.
                activity.progressDialog.showMessage(message);
            }

            // Reset before subscribing, so leftovers from an earlier incomplete reply cannot be
            // prepended to this one.
            responseBuffer.setLength(0);//清空buff
            //注册notify订阅回调
            subscribeNotify(dismissOnNofity, notifyId, callback);

            // Registration comes first and the write is issued only after it emits, so the device
            // cannot reply before notifySubject is listening; the emitted Integer itself is
            // ignored.
            if (!skipRegister) {
                //注册特征通知
                MeshBluetoothManager.getInstance().registerNotifyWithTimeout(25, activity.bluetoothMac, SERVICE_UUID, notifyId, notifySubject)
                        .subscribeOn(Schedulers.io())
                        .flatMap(new Func1<Integer, Observable<?>>() {
                            //蓝牙写入
                            @Override
                            public Observable<?> call(Integer integer) {
                                return writeAfterRegister(integer);
                            }

                            public Observable<?> writeAfterRegister(Integer integer) {
                                return MeshBluetoothManager.getInstance().writeData(SERVICE_UUID, writeId, data);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Object>() {
                            // A successful write reports nothing here; the result reaches the
                            // caller only through the notify subscription.
                            @Override
                            public void call(Object o) {
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleWriteError(throwable);
                            }

                            // On write failure the dialog is always dismissed, whatever
                            // dismissOnNotify says; an exception from dismiss or the callback is
                            // caught and printed, so the toast still shows.
                            public void handleWriteError(Throwable throwable) {
                                RouterLog.log("BaseMeshFragment write ： " + throwable);
                                if (activity != null && !activity.isFinishing()) {
                                    try {
                                        activity.progressDialog.dismiss();
                                        if (callback != null) {
                                            callback.onResult("error", throwable);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // 提示执行失败
                                    UiHelper.showToastRes(R.string.bind_device_error_transfer_server);
                                }
                            }
                        });
            } else {
                //蓝牙写入
                MeshBluetoothManager.getInstance().writeData(SERVICE_UUID, writeId, data)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Object>() {
                            // With skipRegister the write is sent directly, and the notifySubject
                            // just created is not handed to MeshBluetoothManager on this path.
                            @Override
                            public void call(Object o) {
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleWriteError(throwable);
                            }

                            public void handleWriteError(Throwable throwable) {
                                RouterLog.log("BaseMeshFragment write ： " + throwable);
                                if (activity != null && !activity.isFinishing()) {
                                    try {
                                        activity.progressDialog.dismiss();
                                        if (callback != null) {
                                            callback.onResult("error", throwable);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // 提示执行失败
                                    UiHelper.showToastRes(R.string.bind_device_error_transfer_server);
                                }
                            }
                        });
            }
        } else {
            //未连接
            connectAndWrite(message, skipRegister, dismissOnNofity, notifyId, writeId, data, callback);
        }
    }

    /**
     * 蓝牙连接&写入
     */
    public void connectAndWrite(@StringRes final int message, final boolean skipRegister,
                                final boolean dismissOnNofity,
                                final UUID notifyId, final UUID writeId, final byte[] data,
                                final ResultCallback callback) {
        // Unlike writeToDevice, this shows the dialog for any nonzero message without checking
        // whether it is already visible.
        if (message != 0) {
            activity.progressDialog.showMessage(message);
        }

        responseBuffer.setLength(0);//清空buff
        //注册notify订阅回调
        subscribeNotify(dismissOnNofity, notifyId, callback);

        if (!skipRegister) {
            //连接蓝牙
            MeshBluetoothManager.getInstance().connect(activity.bluetoothMac)
                    .subscribeOn(Schedulers.io())
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            handleConnectError(throwable);
                        }

                        public void handleConnectError(Throwable throwable) {
                            RouterLog.log("连接失败 ： " + throwable);
                        }
                    })
                    .flatMap(new Func1<Object, Observable<Integer>>() {
                        @Override
                        public Observable<Integer> call(Object o) {
                            // The connect result is cast to BleGattProfile but is not otherwise
                            // used; the next step only needs the link to exist.
                            return registerAfterConnect((BleGattProfile) o);
                        }

                        //注册蓝牙通知
                        public Observable<Integer> registerAfterConnect(BleGattProfile g) {
                            return MeshBluetoothManager.getInstance().registerNotifyWithTimeout(25, activity.bluetoothMac, SERVICE_UUID, notifyId, notifySubject);
                        }
                    })
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // This doOnError sits after the connect step too, so a connect failure
                            // is logged both as a connect failure and as a register failure before
                            // it reaches the final handler.
                            handleRegisterError(throwable);
                        }

                        public void handleRegisterError(Throwable throwable) {
                            RouterLog.log("注册失败 ： " + throwable);
                        }
                    })
                    .flatMap(new Func1<Object, Observable<?>>() {
                        @Override
                        public Observable<?> call(Object o) {
                            // The registration result is cast to Integer and ignored, as in
                            // writeToDevice.
                            return writeAfterRegister((Integer) o);
                        }

                        //蓝牙写入
                        public Observable<?> writeAfterRegister(Integer n) {
                            return MeshBluetoothManager.getInstance().writeData(SERVICE_UUID, writeId, data);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            handleWriteError(throwable);
                        }

                        public void handleWriteError(Throwable throwable) {
                            RouterLog.log("写入失败 ： " + throwable);
                            // BluetoothError carries an extra description, which is logged in
                            // addition to the throwable's own text.
                            if (throwable instanceof BluetoothError) {
                                RouterLog.log("写入失败 error： " + ((BluetoothError) throwable).describeError());
                            }
                            if (activity != null && !activity.isFinishing()) {
                                try {
                                    activity.progressDialog.dismiss();
                                    if (callback != null) {
                                        callback.onResult("error", throwable);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // 提示执行失败
                                UiHelper.showToastRes(R.string.bind_device_error_transfer_server);
                            }
                        }
                    });
        } else {
            //连接蓝牙
            MeshBluetoothManager.getInstance().connect(activity.bluetoothMac)
                    .subscribeOn(Schedulers.io())
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            handleConnectError(throwable);
                        }

                        public void handleConnectError(Throwable throwable) {
                            RouterLog.log("连接失败 ： " + throwable);
                        }
                    })
                    .flatMap(new Func1<Object, Observable<Integer>>() {
                        @Override
                        public Observable<Integer> call(Object o) {
                            // On the skipRegister path the write follows the connection directly,
                            // without registering notifications.
                            return writeAfterConnect((BleGattProfile) o);
                        }

                        //蓝牙写入
                        public Observable<Integer> writeAfterConnect(BleGattProfile g) {
                            return MeshBluetoothManager.getInstance().writeData(SERVICE_UUID, writeId, data);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            handleWriteError(throwable);
                        }

                        public void handleWriteError(Throwable throwable) {
                            RouterLog.log("写入失败 ： " + throwable);
                            if (throwable instanceof BluetoothError) {
                                RouterLog.log("写入失败 error： " + ((BluetoothError) throwable).describeError());
                            }
                            if (activity != null && !activity.isFinishing()) {
                                try {
                                    activity.progressDialog.dismiss();
                                    if (callback != null) {
                                        callback.onResult("error", throwable);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // 提示执行失败
                                UiHelper.showToastRes(R.string.bind_device_error_transfer_server);
                            }
                        }
                    });
        }
    }

    public void requestEnableBluetooth() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Starts the system prompt that asks the user to turn Bluetooth on; the answer comes back
        // to onActivityResult under this request code.
        startActivityForResult(enableBtIntent, REQUEST_CODE_ENABLE_BLUETOOTH);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ENABLE_BLUETOOTH) {
            MeshAddActivity currentActivity = activity;
            if (resultCode == Activity.RESULT_OK) {
                // After the user agrees, the call to onBleEnabled is delayed by 1000 ms; posting
                // through titleBar runs it on the UI thread.
                titleBar.postDelayed(BaseMeshFragment.this::onBleEnabled, 1000);
            } else {
                // If the user declines, the page only shows a toast asking them to turn on
                // Bluetooth manually and retry.
                UiHelper.showToastRes(R.string.toast_retry_after_turn_on_ble_manually);
            }
        }
    }

    private void onBleEnabled() {
        // Enabling Bluetooth re-runs the subclass's onStepShown hook, so a step can restart its
        // work.
        onStepShown();
    }

    public void onBleDisconnected() {
        // The default only logs; subclasses override this to react when the activity reports a
        // lost Bluetooth connection.
        RouterLog.log(this + " onBleDisconnectedWhenInit");
    }

    protected abstract void onDialogCancel();

    /**
     * Returns true by default, so back navigation is allowed unless a subclass overrides this.
     */
    public boolean isBackAllowed() {
        return true;
    }

    //页面枚举标记
    public abstract int getStepIndex();

    /**
     * Called when the step becomes visible and again after Bluetooth has been enabled from
     * requestEnableBluetooth.
     */
    public abstract void onStepShown();

    /**
     * notifyResult holds the decoded reply on success and the literal "error" on failure;
     * writeError is null only on success.
     */
    interface ResultCallback {
        void onResult(String notifyResult, Throwable writeError);
    }


    /***************************Characteristic*****************************/
    public static final UUID SERVICE_UUID = UUID.fromString("8CBEBE02-0001-0002-0003-010203040506");
    /**
     * These characteristic IDs are passed as notifyId or writeId to writeToDevice and
     * connectAndWrite, always under SERVICE_UUID.
     */
    public static final UUID CHARACTERISTIC_UUID_1 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040507");
    public static final UUID CHARACTERISTIC_UUID_2 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040508");
    public static final UUID CHARACTERISTIC_UUID_3 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040509");
    public static final UUID CHARACTERISTIC_UUID_4 = UUID.fromString("8CBEBE02-0001-0002-0003-01020304050A");
    public static final UUID CHARACTERISTIC_UUID_5 = UUID.fromString("8CBEBE02-0001-0002-0003-01020304050B");
    public static final UUID CHARACTERISTIC_UUID_6 = UUID.fromString("8CBEBE02-0001-0002-0003-01020304050C");
    public static final UUID CHARACTERISTIC_UUID_7 = UUID.fromString("8CBEBE02-0001-0002-0003-01020304050D");
    public static final UUID CHARACTERISTIC_UUID_8 = UUID.fromString("8CBEBE02-0001-0002-0003-01020304050E");
    public static final UUID CHARACTERISTIC_UUID_9 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040520");
    public static final UUID CHARACTERISTIC_UUID_10 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040521");
    public static final UUID CHARACTERISTIC_UUID_11 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040522");
    public static final UUID CHARACTERISTIC_UUID_12 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040523");
    public static final UUID CHARACTERISTIC_UUID_13 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040512");
    public static final UUID CHARACTERISTIC_UUID_14 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040513");
    public static final UUID CHARACTERISTIC_UUID_15 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040514");
    public static final UUID CHARACTERISTIC_UUID_16 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040515");
    public static final UUID CHARACTERISTIC_UUID_17 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040524");
    public static final UUID CHARACTERISTIC_UUID_18 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040525");
    public static final UUID CHARACTERISTIC_UUID_19 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040526");
    public static final UUID CHARACTERISTIC_UUID_20 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040527");
    public static final UUID CHARACTERISTIC_UUID_21 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040528");
    public static final UUID CHARACTERISTIC_UUID_22 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040529");
    public static final UUID CHARACTERISTIC_UUID_23 = UUID.fromString("8CBEBE02-0001-0002-0003-01020304052A");
    public static final UUID CHARACTERISTIC_UUID_24 = UUID.fromString("8CBEBE02-0001-0002-0003-01020304052B");
    public static final UUID CHARACTERISTIC_UUID_25 = UUID.fromString("8CBEBE02-0001-0002-0003-01020304052C");
    public static final UUID CHARACTERISTIC_UUID_26 = UUID.fromString("8CBEBE02-0001-0002-0003-01020304052D");


    /**
     * WAN connection type strings shared by the step pages.
     */
    public static final String CONN_TYPE_PPPOE = "pppoe";
    public static final String CONN_TYPE_DHCP = "dhcp";
    public static final String CONN_TYPE_STATIC = "static";


    /**
     * Values stored in activity.routerName by CreateMeshFragment to mark creating a new mesh ("0")
     * or extending an existing one ("1").
     */
    public static final String MESH_TYPE_CREATE = "0";
    public static final String MESH_TYPE_EXTEND = "1";

}
