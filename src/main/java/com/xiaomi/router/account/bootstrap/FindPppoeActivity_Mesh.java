/*
 * Fetches a PPPoE account name and password from a mesh device over Bluetooth LE and returns them
 * as this activity's result. Tapping the button moves a small state machine from idle to
 * importing. It connects to the device named by the device_mac extra if needed, subscribes to
 * notifications on one characteristic and writes a getpppoe query to another. Reply chunks arrive
 * through responseSubject, are gathered in responseBuffer and parsed once the last one is in. A
 * success code leads to STATE_DONE, which sets RESULT_OK with name and passwd and finishes; any
 * failure shows a toast and finishes.
 */
package com.xiaomi.router.account.bootstrap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.widget.dialog.progress.ProgressDialogHelper;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;
import com.xiaomi.router.module.mesh.bluetooth.BluetoothError;
import com.xiaomi.router.module.mesh.bluetooth.MeshBluetoothManager;
import com.xiaomi.router.module.mesh.ui.BaseMeshFragment;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class FindPppoeActivity_Mesh extends BootstrapActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.bootstrap_find_pppoe_button)
    TextView mButton;

    private static final int STATE_IDLE = 0;
    private static final int STATE_IMPORTING = 1;
    private static final int STATE_DONE = 2;

    /**
     * Starts at -1, outside every STATE_ value, so the first setState(STATE_IDLE) in onCreate is
     * not swallowed by setState's same-state check.
     */
    private int state = -1;
    private ApiRequest request;
    private WanSetupController subscription;
    private String pppoeName;
    private String pppoePasswd;
    private String deviceMac;
    /**
     * Handed to registerNotifyWithTimeout as the sink for reply chunks; its two handlers are
     * attached once in onCreate.
     */
    private PublishSubject<Pair<UUID, byte[]>> responseSubject;
    /**
     * Holds every received payload byte as one ISO-8859-1 char, so parseWifiResponse can restore
     * the exact bytes.
     */
    StringBuilder responseBuffer = new StringBuilder();

    public String errorMessage;
    public ProgressDialogHelper progressDialog = new ProgressDialogHelper(this);
    /**
     * Limits the import-failed toast to one per button press; onButton clears it.
     */
    boolean importFailedShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bootstrap_find_pppoe_mesh_activity);
        ButterKnife.bind(this);
        mTitleBar.setTitle(getString(R.string.bootstrap_find_pppoe_title)).showReturnButton();

        // Must come after ButterKnife.bind, because setState writes to mButton.
        setState(STATE_IDLE);
        // The same address is used for the connect-status check, connect and notification
        // registration.
        deviceMac = getIntent().getStringExtra("device_mac");
        // Created before any button press, so it already exists when sendPppoeQuery or
        // connectAndQuery hands it to the notification registration.
        responseSubject = PublishSubject.create();
        responseSubject.subscribe(new Action1<Pair<UUID, byte[]>>() {
                                  @Override
                                  public void call(Pair<UUID, byte[]> pairResponse) {
                                      handleChunk(pairResponse);
                                  }

                                  public void handleChunk(Pair<UUID, byte[]> pairResponse) {
                                      // A usable chunk needs more than 3 bytes, the header byte
                                      // plus payload; a null or shorter chunk is treated as a
                                      // malformed reply and closes the screen.
                                      if (pairResponse.second != null && pairResponse.second.length > 3) {
                                          // First byte: high nibble is the current chunk, low nibble the chunk count
                                          int curPage = (pairResponse.second[0] & 0xF0) >> 4;
                                          // Example: header 0x23 gives chunk 2 of 3 and only
                                          // appends; header 0x33 gives 3 of 3 and triggers
                                          // parsing. Each nibble can hold 0 to 15.
                                          int amount = (pairResponse.second[0] & 0x0F);
                                          // Drops the header byte. The rest is kept byte for byte
                                          // and decoded once the last chunk is in.
                                          byte[] resp = Arrays.copyOfRange(pairResponse.second, 1, pairResponse.second.length);
                                          responseBuffer.append(new String(resp, StandardCharsets.ISO_8859_1));
                                          // Completion is judged by the chunk number alone, so the
                                          // final chunk must come last. Parsing is posted to the
                                          // UI thread because it changes the button, shows toasts
                                          // and finishes.
                                          if (curPage == amount) {
                                              runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      parseWifiResponse();
                                                  }
                                              });
                                          }
                                      } else {
                                          RouterLog.info("FindPppoeActivity_Mesh 接收出错，byte数组为null || length <= 3");
                                          // Skips the toast when the screen is already closing.
                                          if (!isActivityDestroyed() && !isFinishing()) {
                                              errorMessage = getResources().getString(R.string.bind_device_error_write_wifi_resp_invalid_format);
                                              runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      Toast.makeText(FindPppoeActivity_Mesh.this, R.string.bind_device_error_write_wifi_resp_invalid_format, Toast.LENGTH_SHORT).show();
                                                      finish();
                                                  }
                                              });
                                          }

                                      }
                                  }
                              },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        // Every error on the reply channel ends the screen: a TimeoutException
                        // gets a toast, a BluetoothError has its details logged, and any other
                        // error just closes.
                        progressDialog.dismiss();
                        if(throwable instanceof TimeoutException){
                            UiHelper.showToastRes(R.string.bluetooth_connect_time_out);
                        }else if(throwable instanceof BluetoothError){
                            BackupLogger.logError("FindPppoeActivity_Mesh NotifySubject error {}", ((BluetoothError) throwable).describeError());
                        }
                        finish();
                    }
                });
    }


    private void parseWifiResponse() {
        // Turns the chars back into the original bytes, then decodes them with the platform
        // default charset (UTF-8 on Android), so a multi-byte character split across two chunks
        // comes out whole.
        String resp = new String(responseBuffer.toString().getBytes(StandardCharsets.ISO_8859_1));
        try {
            RouterLog.info("FindPppoeActivity_Mesh onWifiResponseReceived, length: " + resp.length());
            JSONObject object = new JSONObject(resp);
            // A missing code falls to the default branch, like any code other than "0".
            String code = object.optString("code");
            switch (code) {
                case "0":
                    progressDialog.dismiss();
                    pppoeName = object.optString("name");
                    pppoePasswd = object.optString("passwd");
                    // STATE_DONE hands name and passwd back to the caller and finishes.
                    setState(STATE_DONE);
                    break;
                default:
                    RouterLog.errorFormat("FindPppoeActivity_Mesh onWifiResponseReceived code{} ", (Object) code);
                    // Returning to idle re-enables the button; on the first failure of a press,
                    // finish follows.
                    setState(STATE_IDLE);
                    if (!importFailedShown) {
                        Toast.makeText(this, R.string.bootstrap_find_pppoe_imported_failed, Toast.LENGTH_SHORT).show();
                        importFailedShown = true;
                        finish();
                    }
                    break;
            }

        } catch (JSONException e) {
            RouterLog.logException(e);
            // Reached when the reassembled reply is not valid JSON.
            errorMessage = getResources().getString(R.string.bind_device_error_write_wifi_resp_json_error);
            showErrorAndFinish();
        }
    }


    @Override
    protected void onDestroy() {
        if (request != null) {
            request.cancel();
            request = null;
        }

        if (subscription != null) {
            subscription.cancel();
            subscription = null;
        }
        super.onDestroy();
    }

    private void setState(int state) {
        // Asking for the current state again does nothing, so a repeated STATE_DONE cannot set the
        // result and finish a second time.
        if (this.state == state) {
            return;
        }
        this.state = state;
        switch (state) {
            case STATE_IDLE:
                // Idle shows the import text with the button enabled; importing disables it, which
                // together with the check in onButton blocks a second query.
                mButton.setText(R.string.bootstrap_find_pppoe_import);
                mButton.setEnabled(true);
                break;
            case STATE_IMPORTING:
                mButton.setText(R.string.bootstrap_find_pppoe_importing);
                mButton.setEnabled(false);
                break;
            case STATE_DONE:
                // The caller reads the account from the name and passwd extras.
                Intent result = new Intent();
                result.putExtra("name", pppoeName);
                result.putExtra("passwd", pppoePasswd);
                setResult(Activity.RESULT_OK, result);
                finish();
                break;
        }
    }

    @OnClick(R.id.bootstrap_find_pppoe_button)
    void onButton() {
        // Cleared on every press so that a new failed attempt can show its toast again.
        importFailedShown = false;
        // Presses outside STATE_IDLE are ignored.
        if (state == STATE_IDLE) {
            setState(STATE_IMPORTING);
            // A connect status of 2 from the manager sends the query over the existing link; any
            // other status connects first.
            if (2 == MeshBluetoothManager.getInstance().getConnectStatus(deviceMac)) {
                sendPppoeQuery();
            } else {
                connectAndQuery();
            }
        }
    }

    private void sendPppoeQuery() {
        // Registers for notifications on CHARACTERISTIC_UUID_12 with a timeout of 20, feeding
        // replies into responseSubject. The query is written on CHARACTERISTIC_UUID_11 only after
        // registration emits, so notifications are on before the device is asked.
        MeshBluetoothManager.getInstance()
                .registerNotifyWithTimeout(20, deviceMac, BaseMeshFragment.SERVICE_UUID, BaseMeshFragment.CHARACTERISTIC_UUID_12, responseSubject)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1() {


                    @Override
                    public Object call(Object o) {
                        return requestPppoe((Integer) o);
                    }

                    private Observable<?> requestPppoe(Integer integer) {
                        JsonObject manifest = new JsonObject();
                        // The query body is the JSON {"getpppoe":"1"}, encoded by getBytes with
                        // the platform default charset.
                        manifest.addProperty("getpppoe", "1");
                        byte[] buffer = manifest.toString().getBytes();
                        return MeshBluetoothManager.getInstance()
                                .writeData(BaseMeshFragment.SERVICE_UUID, BaseMeshFragment.CHARACTERISTIC_UUID_11, buffer);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                       @Override
                       public void call(Object object) {
                       }
                   },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                a(throwable);
                            }

                            public void a(Throwable throwable) {
                                RouterLog.error("BaseMeshFragment write ： " + throwable);
                                if (isFinishing()) {
                                    return;
                                }
                                // Any registration or write error ends the screen with the
                                // transfer-server message, unless the activity is already
                                // finishing.
                                errorMessage = getResources().getString(R.string.bind_device_error_transfer_server);
                                showErrorAndFinish();
                            }
                        });
    }


    private void connectAndQuery() {
        // Same query as sendPppoeQuery, preceded by connect. An error passes through both
        // doOnError steps before the subscriber, so a connect failure first sets the connect-fail
        // message and the later null checks keep it. The toast therefore names the earliest stage
        // that failed.
        MeshBluetoothManager.getInstance().connect(deviceMac)
                .subscribeOn(Schedulers.io())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        a(throwable);
                    }

                    public void a(Throwable throwable) {
                        RouterLog.info("FindPppoeActivity_Mesh 连接失败 ： " + throwable);
                        if (isFinishing()) {
                            return;
                        }
                        errorMessage = getResources().getString(R.string.bind_device_error_connect_fail);
                    }
                })
                .flatMap(new Func1() {
                    @Override
                    public Object call(Object bleGattProfile) {
                        return a((BleGattProfile) bleGattProfile);
                    }

                    public Observable<Integer> a(BleGattProfile profile) {
                        // The profile from connect only triggers this step; registration works
                        // from deviceMac.
                        return MeshBluetoothManager.getInstance()
                                .registerNotifyWithTimeout(20, deviceMac, BaseMeshFragment.SERVICE_UUID, BaseMeshFragment.CHARACTERISTIC_UUID_12, responseSubject);
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        a(throwable);
                    }

                    public void a(Throwable throwable) {
                        RouterLog.info("FindPppoeActivity_Mesh 注册失败 ： " + throwable);
                        if (isFinishing()) {
                            return;
                        }
                        // Keeps a message already set by the connect stage.
                        if (errorMessage == null) {
                            errorMessage = getResources().getString(R.string.bind_device_error_transfer_server);
                        }
                    }
                })
                .flatMap(new Func1() {
                    @Override
                    public Object call(Object integer) {
                        return a((Integer) integer);
                    }

                    public Observable<?> a(Integer integer) {
                        RouterLog.info("FindPppoeActivity_Mesh flatMap integer = " + integer);
                        JsonObject manifest = new JsonObject();
                        manifest.addProperty("getpppoe", "1");
                        byte[] buffer = manifest.toString().getBytes();
                        return MeshBluetoothManager.getInstance()
                                .writeData(BaseMeshFragment.SERVICE_UUID, BaseMeshFragment.CHARACTERISTIC_UUID_11, buffer);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                       @Override
                       public void call(Object object) {
                           // Logs each value the write emits.
                           RouterLog.info("FindPppoeActivity_Mesh call1 : " + object.toString());
                       }
                   },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                a(throwable);
                            }

                            public void a(Throwable throwable) {
                                RouterLog.info("FindPppoeActivity_Mesh 写入失败 ： " + throwable);
                                if (isFinishing()) {
                                    return;
                                }
                                if (errorMessage == null) {
                                    errorMessage = getResources().getString(R.string.bind_device_error_transfer_server);
                                }
                                // Falls back to the transfer-server message when no earlier stage
                                // set one.
                                showErrorAndFinish();
                            }
                        });

    }

    void showErrorAndFinish() {
        // Every caller sets errorMessage first, and that text becomes the toast.
        progressDialog.dismiss();
        finish();
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }


    @Override
    public boolean shouldCheckRouter() {
        // Returns false to BootstrapActivity's shouldCheckRouter hook for this screen.
        return false;
    }

}
