/*
 * Wraps a BLE client library and a raw GATT callback so that mesh devices can be searched,
 * connected, written to and listened to through RxJava Observables. connect records the device
 * address, and writeData always sends to that recorded address, so connect has to come before any
 * write. Notification values go into a PublishSubject owned by the caller, and writes are split
 * into small packets that each carry a header byte. Every Observable here is cold, so the library
 * call runs only on subscription and again on each new subscription. State shared between calls is
 * the last address, a timer for the notification fallback, a connected flag and the subjects fed
 * by the GATT callback.
 */
package com.xiaomi.router.module.mesh.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.Code;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.debug.DebugFlags;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.StringUtils;
import com.xiaomi.router.module.mesh.MeshDeviceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class MeshBluetoothManager {

    private final Context context;

    /**
     * Library client that performs search, connect, notify, write and disconnect; each manager
     * instance creates its own.
     */
    private BluetoothClient client;

    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile MeshBluetoothManager instance;

    /**
     * Set only by GattCallback once services are discovered; readCharacteristic and
     * findCharacteristic read through it.
     */
    private BluetoothGatt gatt;

    /**
     * Receives the discovered services from GattCallback, or an error when the link drops.
     */
    private BehaviorSubject<List<BluetoothGattService>> servicesSubject;

    /**
     * Receives the value echoed by each GATT write callback.
     */
    private BehaviorSubject<String> writeSubject;

    /**
     * Replaced on every readCharacteristic call; the GATT read callback emits into whichever
     * subject is current.
     */
    private BehaviorSubject<String> readSubject;

    /**
     * Address passed to the last connect call; writeData sends to it and clears requests for it
     * when a write fails.
     */
    private String macAddress;

    /**
     * Shared by all registerNotifyOrTimeout subscriptions. A new subscription replaces it, and a
     * notification or a failed registration cancels the current one.
     */
    private Timer timer;

    /**
     * Payload bytes per packet; the header byte makes each write 20 bytes long.
     */
    private static final int PACKET_SIZE = 19;

    private boolean connected;

    public MeshBluetoothManager(Context context) {
        this.context = context;
        this.client = new BluetoothClient(context);
    }

    /**
     * Lazy creation with double-checked locking, using the application context, which outlives any
     * screen. The constructor stays public, so this is the shared instance rather than necessarily
     * the only one.
     */
    public static MeshBluetoothManager getInstance() {
        if (instance == null) {
            synchronized (MeshBluetoothManager.class) {
                if (instance == null) {
                    instance = new MeshBluetoothManager(XMRouterApplication.sContext);
                }
            }
        }
        return instance;
    }

    /**
     * False after a successful connect and true after disconnect. Its one reader,
     * MeshCreatingFragment, takes true as "rescan before sending".
     */
    public boolean isConnected() {
        return this.connected;
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener mBleConnectStatusListener) {
        client.registerConnectStatusListener(mac, mBleConnectStatusListener);
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener mBleConnectStatusListener) {
        client.unregisterConnectStatusListener(mac, mBleConnectStatusListener);
    }

    /**
     * The address is stored before subscription, so later writes target it even if this Observable
     * is never subscribed. Each subscription connects with 3 connect retries and 3
     * service-discovery retries, each attempt limited to 10000 ms. It emits the GATT profile and
     * completes on code 0, or errors with BluetoothError kind 1 carrying the library's code text.
     */
    public Observable<BleGattProfile> connect(final String address) {
        macAddress = address;
        RouterLog.logArgs("BluetoothleManager connect address {}", address);
        return Observable.create(new Observable.OnSubscribe<BleGattProfile>() {
            @Override
            public void call(final Subscriber<? super BleGattProfile> subscriber) {
                BleConnectOptions options = new BleConnectOptions.Builder()
                        .setConnectRetry(3)
                        .setConnectTimeout(10000)
                        .setServiceDiscoverRetry(3)
                        .setServiceDiscoverTimeout(10000)
                        .build();

                client.connect(address, options, new BleConnectResponse() {
                    @Override
                    public void onResponse(int code, BleGattProfile profile) {
                        RouterLog.logArgs("BluetoothleManager connect onResponse code {}", code);
                        if (code == 0) {
                            connected = false;
                            subscriber.onNext(profile);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new BluetoothError(1, Code.toString(code)));
                        }
                    }
                });
            }
        });
    }

    /**
     * Raw GATT callback that forwards platform events into the manager's subjects. A disconnect
     * errors the services subject and a connect starts service discovery. Discovery stores the
     * gatt and emits its services, and reads and writes emit the characteristic value as a string.
     */
    class GattCallback extends BluetoothGattCallback {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                servicesSubject.onError(new Error());
            } else if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Stored here so that readCharacteristic and findCharacteristic can reach the
            // connected GATT.
            MeshBluetoothManager.this.gatt = gatt;
            servicesSubject.onNext(gatt.getServices());
            servicesSubject.onCompleted();
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // The bytes become a String in the platform default charset; any status other than
                // success errors with the status number as the message.
                readSubject.onNext(new String(characteristic.getValue()));
                readSubject.onCompleted();
            } else {
                readSubject.onError(new Exception(String.valueOf(status)));
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            RouterLog.log(String.format("onCharacteristicWrite: " + characteristic.getValue()));
            // Emits the characteristic's current value whatever the status is.
            writeSubject.onNext(new String(characteristic.getValue()));
            writeSubject.onCompleted();
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            RouterLog.log(String.format("onReliableWriteCompleted: " + String.valueOf(status)));
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            RouterLog.log(String.format("onMtuChanged: " + String.valueOf(status)));
        }

    }

    /**
     * On subscription, this looks up the characteristic on the stored gatt and starts a read. It
     * then swaps in a fresh readSubject and returns it, so the subscriber gets the string that the
     * GATT read callback pushes next. The gatt field has to be set by service discovery first.
     */
    public Observable<String> readCharacteristic(final String characteristicUuid) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                doNothing();
                BluetoothGattCharacteristic characteristic = findCharacteristic(characteristicUuid);
                gatt.readCharacteristic(characteristic);
                return characteristicUuid;
            }
        }).flatMap(new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(String s) {
                // A BehaviorSubject hands its latest value to a subscriber that attaches after the
                // value was pushed.
                readSubject = BehaviorSubject.create();
                return readSubject;
            }
        });
    }

    /**
     * Splits the data into packets of up to 19 bytes, puts a header byte in front of each, and
     * queues one library write per packet to the last connected address. It emits 0 and completes
     * once every packet reports success, or errors with BluetoothError kind 3 on the first
     * failure. Results reach downstream 200 ms after they are emitted.
     */
    public Observable<Integer> writeData(final UUID service, final UUID characteristic, final byte[] data) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {

            // Counts successful packet responses and is reset at each subscription.
            private int responseCount = 0;

            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                RouterLog.logArgs("BluetoothleManager 开始写数据 {}", new String(data));
                responseCount = 0;
                final byte[] srcData = data;

                final int dataLen = srcData.length;
                // Ceiling division: 45 bytes gives (45 + 18) / 19 = 3 packets. Empty data gives 0
                // packets, so nothing is written and the Observable never emits.
                final int packetCount = (dataLen + PACKET_SIZE - 1) / PACKET_SIZE;

                for (int i = 0; i < packetCount; i++) {
                    final int offset = i * PACKET_SIZE;
                    // For 45 bytes the offsets are 0, 19 and 38 and the lengths are 19, 19 and 7;
                    // only the last packet can be short.
                    final int copyLen = Math.min(dataLen - offset, PACKET_SIZE);

                    // header byte: high nibble is the last packet index, low nibble this packet's index
                    final byte[] capturedPacket = new byte[1 + copyLen];
                    // For 3 packets the headers are 0x20, 0x21 and 0x22. Each index fits in its
                    // nibble only for up to 16 packets, which is 304 bytes of data.
                    int flag = ((packetCount - 1) << 4) + i;
                    capturedPacket[0] = (byte) (flag & 0xFF);

                    System.arraycopy(srcData, offset, capturedPacket, 1, copyLen);

                    // All packets are queued at once without waiting for the previous response,
                    // and completion depends on the success count, not on the order in which
                    // responses arrive.
                    client.write(macAddress, service, characteristic, capturedPacket, new BleWriteResponse() {
                        @Override
                        public void onResponse(int code) {
                            RouterLog.log("BluetoothleManager [write-response] :" +
                                            String.format("[%d][%d] %s %s",
                                                    (capturedPacket[0] & 0xF0) >> 4,
                                                    capturedPacket[0] & 0xF,
                                                    StringUtils.toHexString(capturedPacket),
                                                    Code.toString(code))
                            );

                            if (code == 0) {
                                responseCount++;
                                // Completion is signalled only when the count reaches packetCount,
                                // so a response that never comes leaves the Observable pending.
                                if (responseCount == packetCount) {
                                    subscriber.onNext(0);
                                    subscriber.onCompleted();
                                }
                            } else {
                                // Before the error is reported, the client's clearRequest is
                                // called for this address with 2.
                                MeshBluetoothManager.getInstance().setMtu(macAddress, 2);
                                subscriber.onError(new BluetoothError(3, Code.toString(code)));
                            }
                        }
                    });
                }
            }
        }).delay(200, TimeUnit.MILLISECONDS);
    }

    /**
     * Calls the client's clearRequest for the address with the given number; disconnect passes 6
     * and a failed write passes 2.
     */
    public void setMtu(String mac, int mtu) {
        client.clearRequest(mac, mtu);
    }

    /**
     * Compares UUID strings without regard to case across every service in discovery order and
     * returns the first match, or null if none matches. It needs the gatt set by service
     * discovery.
     */
    private BluetoothGattCharacteristic findCharacteristic(String characteristicUuid) {
        for (BluetoothGattService service : gatt.getServices()) {
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                if (characteristic.getUuid().toString().equalsIgnoreCase(characteristicUuid)) {
                    return characteristic;
                }
            }
        }

        return null;
    }

    /**
     * A null or empty address is ignored. Otherwise the flag read by isConnected is set, the link
     * is closed, clearRequest runs with 6 and the client is asked to refresh its cache for that
     * device.
     */
    public void disconnect(String mac) {

        if (!TextUtils.isEmpty(mac)) {
            this.connected = true;
            client.disconnect(mac);
            setMtu(mac, 6);
            client.refreshCache(mac);
        }
    }

    public void release() {
        // Only stops a running search; connections stay open.
        client.stopSearch();
    }

    public int getConnectStatus(String mac) {
        return client.getConnectStatus(mac);
    }

    /**
     * Each subscription runs a BLE scan, passing duration to the library unchanged, and emits only
     * the results that MeshDeviceHelper accepts as mesh devices. It completes when the scan stops
     * or is cancelled, and it never errors.
     */
    public Observable<SearchResult> search(final int duration) {

        return Observable.create(new Observable.OnSubscribe<SearchResult>() {
            @Override
            public void call(final Subscriber<? super SearchResult> subscriber) {

                SearchRequest request = new SearchRequest.Builder().searchBluetoothLeDevice(duration).build();

                client.search(request, new SearchResponse() {

                    @Override
                    public void onSearchStarted() {
                        RouterLog.log("BluetoothleManager search onSearchStarted");
                    }

                    @Override
                    public void onDeviceFounded(SearchResult device) {

                        if (MeshDeviceHelper.isMeshDevice(device)) {
                            subscriber.onNext(device);
                            RouterLog.logArgs("BluetoothleManager search onDeviceFounded result {}", device);
                        }
                    }

                    @Override
                    public void onSearchStopped() {
                        RouterLog.log("BluetoothleManager search onSearchStopped");
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onSearchCanceled() {
                        RouterLog.log("BluetoothleManager search onSearchCanceled");
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    public Observable<Integer> registerNotify(final String mac, final UUID service, final UUID characteristic, final PublishSubject<Pair<UUID, byte[]>> publishSubject) {

        // Same registration, with no timeout.
        return registerNotifyWithTimeout(0, mac, service, characteristic, publishSubject);
    }

    /**
     * Enables notifications, and every value the device sends afterwards is pushed into
     * publishSubject together with its characteristic UUID, even after this Observable completes.
     * The Observable itself emits 0 once registration succeeds, or errors with BluetoothError kind
     * 2.
     */
    public Observable<Integer> registerNotifyWithTimeout(int second, final String mac, final UUID service, final UUID characteristic, final PublishSubject<Pair<UUID, byte[]>> publishSubject) {
        // With second = 5, if the registration response, after the 200 ms delay, is not emitted
        // within 5 s, the result is a TimeoutException.
        Observable<Integer> observable = Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {

                client.notify(mac, service, characteristic, new BleNotifyResponse() {
                    @Override
                    public void onNotify(UUID service, UUID characteristic, byte[] value) {
                        if (DebugFlags.isDebugEnabled()) {
                            RouterLog.logArgs("BluetoothleManager [onNotify] 返回数据 {}", value);
                        }
                        publishSubject.onNext(new Pair<UUID, byte[]>(characteristic, value));
                    }

                    @Override
                    public void onResponse(int code) {
                        RouterLog.logArgs("BluetoothleManager [notify-onResponse] code {}", code);
                        if (code == 0) {
                            subscriber.onNext(code);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new BluetoothError(2, Code.toString(code)));
                        }
                    }
                });
            }
        }).delay(200, TimeUnit.MILLISECONDS);
        // A non-positive seconds argument applies no timeout.
        return second > 0 ? observable.timeout(second, TimeUnit.SECONDS) : observable;
    }

    /**
     * Works like registerNotify, but each subscription also starts a 20 s timer. If no
     * notification arrives first, the timer turns notifications off and pushes a fixed payload
     * into publishSubject under the same characteristic UUID, so a listener on the subject still
     * receives a value. A real notification or a failed registration cancels the timer; a
     * successful registration does not.
     */
    public Observable<Integer> registerNotifyOrTimeout(final String mac, final UUID service, final UUID characteristic, final PublishSubject<Pair<UUID, byte[]>> publishSubject) {

        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {

                // Overwrites the shared field, so with overlapping subscriptions only the newest
                // timer can be cancelled through it.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        RouterLog.log("notifyTimeOut");
                        // The unnotify result is ignored.
                        client.unnotify(mac, service, characteristic, new BleUnnotifyResponse() {
                            @Override
                            public void onResponse(int code) {

                            }
                        });
                        // Looper.prepare gives the timer thread a looper before the payload is
                        // pushed, so subscriber code that needs one on this thread can run.
                        // Calling quitSafely before loop makes loop return at once instead of
                        // blocking the timer thread.
                        Looper.prepare();

                        // A fixed hex string converted to bytes and delivered as the
                        // characteristic's value.
                        publishSubject.onNext(new Pair<UUID, byte[]>(characteristic, StringUtils.fromHexString("007b22636f6465223a22353034227d")));
                        Looper.myLooper().quitSafely();
                        Looper.loop();
                        // Cancelling the timer here ends its thread after this single run.
                        timer.cancel();
                    }
                }, 20000L);

                client.notify(mac, service, characteristic, new BleNotifyResponse() {
                    @Override
                    public void onNotify(UUID service, UUID characteristic, byte[] value) {
                        RouterLog.log(
                                String.format("registerNotificationWithTimeOut_notify: %s %s",
                                        service.toString(), StringUtils.toHexString(value))
                        );
                        publishSubject.onNext(new Pair<UUID, byte[]>(characteristic, value));
                        // Every notification cancels the fallback timer, not just the first one.
                        timer.cancel();
                    }

                    @Override
                    public void onResponse(int code) {
                        RouterLog.log("registerNotificationWithTimeOut BTResponseCode=" + code);
                        if (code == 0) {
                            subscriber.onNext(code);
                            subscriber.onCompleted();
                        } else {
                            // A failed registration also cancels the timer, so no fallback payload
                            // is pushed.
                            timer.cancel();
                            subscriber.onError(new BluetoothError(2, Code.toString(code)));
                        }
                    }
                });
            }
        }).delay(200, TimeUnit.MILLISECONDS);
    }

    /**
     * Turns notifications off, then emits 0 on success or errors with BluetoothError kind 2.
     */
    public Observable<Integer> unregisterNotify(final String mac, final UUID service, final UUID characteristic) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {

                client.unnotify(mac, service, characteristic, new BleUnnotifyResponse() {
                    @Override
                    public void onResponse(int code) {

                        if (code == 0) {
                            subscriber.onNext(code);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new BluetoothError(2, Code.toString(code)));
                        }
                    }
                });
            }
        });
    }

    public boolean isBluetoothEnabled() {
        // Reports whether Bluetooth is switched on, as the client library sees it.
        return client.isBluetoothOpened();
    }

    @Deprecated
    public boolean isBleSupported() {
        return client.isBleSupported();
    }

    /**
     * Callback contract for the start of a search, each device found and a final list of results.
     */
    public interface SearchCallback {

        void onSearchStarted();

        void onDeviceFound(SearchResult device);

        void onSearchResults(ArrayList<SearchResult> results);
    }

    private void doNothing() {
    }

}
