/*
 * Wraps a BluetoothClient to scan for mesh devices, connect, subscribe to characteristic
 * notifications and write data over BLE, exposing each operation as an RxJava Observable that
 * starts on subscription. connect records the target in deviceAddress, and writeData sends to that
 * stored address, so a connect call must come before writeData. Notification payloads are pushed
 * into a caller-supplied PublishSubject as (characteristic UUID, bytes) pairs, while the returned
 * Observable only reports whether registration succeeded. Failures surface as BluetoothError with
 * a connection, notification or write code. A second group of members reads characteristics
 * through a raw BluetoothGatt, fed by GattCallback through BehaviorSubjects.
 */
package com.xiaomi.router.module.mesh.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.Code;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.StringUtils;
import com.xiaomi.router.module.mesh.MeshBleParser;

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

/**
 * 蓝牙设备管理器
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class BluetoothLeManager {
    /**
     * Payload bytes per packet; with the one-byte header that PacketWriter prepends, each written
     * packet is at most 20 bytes.
     */
    private static final int PACKET_SIZE = 19;
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile BluetoothLeManager INSTANCE;
    /**
     * Set by connect and read by PacketWriter and PacketWriteListener, so writes go to the most
     * recently connected address.
     */
    String deviceAddress;
    /**
     * Holds the timer of the latest NotifyRegistrar subscription.
     */
    Timer timeoutTimer;
    private final Context context;
    BluetoothClient bleClient;
    /**
     * Set true by disconnect and cleared by a successful connect; read through isDisconnecting.
     */
    private boolean disconnecting;

    public BluetoothLeManager(Context context) {
        this.context = context;
        bleClient = new BluetoothClient(context);
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances; the singleton is built on the application context.
     */
    public static BluetoothLeManager getInstance() {
        if (INSTANCE == null) {
            synchronized (BluetoothLeManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BluetoothLeManager(XMRouterApplication.appContext);
                }
            }
        }
        return INSTANCE;
    }

    public void stopSearch() {
        bleClient.stopSearch();
    }

    public void removeConnectListener(String mac, BleConnectStatusListener connectRsp) {
        bleClient.unregisterConnectStatusListener(mac, connectRsp);
    }

    public Observable<Integer> registerNotify(final String deviceAddress, final UUID serviceUUID, final UUID characteristicUUID, final PublishSubject<Pair<UUID, byte[]>> callback) {
        // Passes 0 as the timeout argument, which registerNotifyWithTimeout treats as no timeout.
        return registerNotifyWithTimeout(0, deviceAddress, serviceUUID, characteristicUUID, callback);
    }

    /**
     * Like registerNotify, but NotifyRegistrar also arms a 20 second timer that pushes a fixed
     * payload into callback if no notification arrives; the result is delivered through a 200 ms
     * delay.
     */
    public Observable<Integer> registerNotifyWithTimer(final String deviceAddress, final UUID serviceUUID, final UUID characteristicUUID, final PublishSubject<Pair<UUID, byte[]>> callback) {
        return Observable.create(new NotifyRegistrar(deviceAddress, serviceUUID, characteristicUUID, callback))
                .delay(200L, TimeUnit.MILLISECONDS);
    }

    /**
     * Has no delay and no timeout, and it does not cancel a timer armed by
     * registerNotifyWithTimer.
     */
    public Observable<Integer> unregisterNotify(final String deviceAddress, final UUID serviceUUID, final UUID characteristicUUID) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                bleClient.unnotify(deviceAddress, serviceUUID, characteristicUUID, new BleUnnotifyResponse() {

                    @Override
                    public void onResponse(int code) {
                        // Code 0 is success; any other code becomes a notification error whose
                        // message comes from Code.toString(code).
                        if (code == 0) {
                            subscriber.onNext(code);
                            subscriber.onCompleted();
                        } else
                            subscriber.onError(new BluetoothError(BluetoothError.CODE_NOTIFICATION, Code.toString(code)));
                    }
                });
            }
        });
    }

    /**
     * Splits data into framed packets with PacketWriter and writes them to deviceAddress; emits 0
     * once every packet is acknowledged, after a 200 ms delay.
     */
    public Observable<Integer> writeData(final UUID serviceUUID, final UUID characteristicUUID, final byte[] data) {
        return Observable.create(new PacketWriter(data, serviceUUID, characteristicUUID))
                .delay(200L, TimeUnit.MILLISECONDS);
    }

    /**
     * Passes mtu straight through as the second argument of bleClient.clearRequest; disconnect
     * passes 6 and a failed packet write passes 2.
     */
    public void requestMtu(String deviceAdd, int mtu) {
        bleClient.clearRequest(deviceAdd, mtu);
    }

    public Observable<BleGattProfile> connect(final String address) {
        // Stored when connect is called, before anyone subscribes, so later writes target this
        // address even if the connection never succeeds.
        deviceAddress = address;
        MyLog.log("BluetoothleManager connect address {}", address);
        return Observable.create(new Observable.OnSubscribe<BleGattProfile>() {
            @Override
            public void call(final Subscriber<? super BleGattProfile> subscriber) {
                // Allows up to three connection attempts and three service discovery attempts,
                // each with a 10 second limit.
                BleConnectOptions options = new BleConnectOptions.Builder()
                        .setConnectRetry(3)
                        .setConnectTimeout(10000)
                        .setServiceDiscoverRetry(3)
                        .setServiceDiscoverTimeout(10000)
                        .build();
                bleClient.connect(address, options,
                        new BleConnectResponse() {
                            @Override
                            public void onResponse(int code, BleGattProfile data) {
                                MyLog.log("BluetoothleManager connect onResponse code {}", code);
                                // Code 0 is success; it clears disconnecting and emits the
                                // discovered GATT profile, while any other code becomes a
                                // CODE_CONNECTION error.
                                if (code == 0) {
                                    disconnecting = false;
                                    subscriber.onNext(data);
                                    subscriber.onCompleted();
                                } else
                                    subscriber.onError(new BluetoothError(BluetoothError.CODE_CONNECTION, Code.toString(code)));
                            }
                        }
                );
            }
        });
    }

    /**
     * A null or empty address is ignored, leaving disconnecting unchanged; otherwise the flag is
     * set before the disconnect, and the client's cache for that address is refreshed afterwards.
     */
    public void disconnect(String address) {
        if (!TextUtils.isEmpty(address)) {
            disconnecting = true;
            bleClient.disconnect(address);
            requestMtu(address, 6);
            bleClient.refreshCache(address);
        }
    }

    @Deprecated
    public boolean isBluetoothOn() {
        // Reports whether the adapter is switched on, as bleClient.isBluetoothOpened says.
        return bleClient.isBluetoothOpened();
    }

    public interface BleSearchCallback {
        void onSearchResult(ArrayList<SearchResult> results);

        void onSearchFinished();

        void onDeviceFound(SearchResult result);
    }

    /**
     * Subscription logic for writeData; completedCount is shared by all packet listeners of one
     * subscription.
     */
    class PacketWriter implements Observable.OnSubscribe<Integer> {
        final byte[] data;
        final UUID serviceUUID;
        final UUID characteristicUUID;
        int completedCount;

        PacketWriter(byte[] data, UUID serviceUUID, UUID characteristicUUID) {
            this.data = data;
            this.serviceUUID = serviceUUID;
            this.characteristicUUID = characteristicUUID;
            completedCount = 0;
        }

        @Override
        public void call(final Subscriber<? super Integer> subscriber) {
            MyLog.log("BluetoothleManager 开始写数据 {}", new String(data));
            // Reset on each subscription so a resubscribed writer counts its acknowledgements from
            // zero.
            completedCount = 0;
            int remaining = data.length;
            // Ceiling division: 45 bytes gives (45 + 18) / 19 = 3 packets carrying 19, 19 and 7
            // bytes; zero bytes gives zero packets and no write.
            int packageCount = (remaining + PACKET_SIZE - 1) / PACKET_SIZE;
            for (int i = 0; i < packageCount; i++) {
                int position = i * PACKET_SIZE;
                int payloadLen = Math.min(remaining - position, PACKET_SIZE);
                byte[] packet = new byte[payloadLen + 1];
                // The header's high nibble is packageCount - 1 and its low nibble is the packet
                // index, so the second of three packets gets (2 << 4) + 1 = 0x21; the nibbles stay
                // separate only while packageCount is at most 16, that is, up to 304 bytes of
                // data.
                packet[0] = (byte) (((packageCount - 1) << 4) + i & 0xFF);
                System.arraycopy(data, position, packet, 1, payloadLen);
                // All packets are queued at once without waiting for earlier responses; each gets
                // its own listener, but they all count into completedCount.
                bleClient.write(deviceAddress, serviceUUID, characteristicUUID, packet, new PacketWriteListener(packet, packageCount, subscriber));
            }
        }

        /**
         * Counts successful packet writes and completes the subscriber once the count reaches
         * packageCount.
         */
        class PacketWriteListener implements BleWriteResponse {
            final byte[] payload;
            final int packageCount;
            final Subscriber subscriber;

            PacketWriteListener(byte[] payload, int packageCount, Subscriber subscriber) {
                this.payload = payload;
                this.packageCount = packageCount;
                this.subscriber = subscriber;
            }

            @Override
            public void onResponse(int code) {
                // Splits the header byte back into its two nibbles, packageCount - 1 and the
                // index, for the log.
                MyLog.log("BluetoothleManager [write-response] :" + String.format("[%d][%d] %s %s", (payload[0] & 0xF0) >> 4, (payload[0] & 0xF), StringUtils.bytesToString(payload), Code.toString(code)));
                if (code == 0) {
                    completedCount++;
                    if (completedCount == packageCount) {
                        subscriber.onNext(0);
                        subscriber.onCompleted();
                    }
                } else {
                    // A failed packet calls requestMtu with 2 on the stored address, then fails
                    // the whole write with CODE_WRITE.
                    BluetoothLeManager.getInstance().requestMtu(deviceAddress, 2);
                    subscriber.onError(new BluetoothError(BluetoothError.CODE_WRITE, Code.toString(code)));
                }
            }
        }
    }

    /**
     * Registers for notifications and arms a one-shot 20 second timer; a notification cancels the
     * timer, and if none comes, the timeout task unregisters and pushes a fixed payload into
     * callback in place of a device reply.
     */
    class NotifyRegistrar implements Observable.OnSubscribe<Integer> {
        final String deviceAddress;
        final UUID serviceUUID;
        final UUID characteristicUUID;
        final PublishSubject callback;
        /**
         * This registrar's own timer; the timeout task and NotifyListener cancel this one rather
         * than the shared timeoutTimer.
         */
        Timer timer;

        NotifyRegistrar(String deviceAddress, UUID serviceUUID, UUID characteristicUUID, PublishSubject callback) {
            this.deviceAddress = deviceAddress;
            this.serviceUUID = serviceUUID;
            this.characteristicUUID = characteristicUUID;
            this.callback = callback;
        }

        @Override
        public void call(final Subscriber<? super Integer> subscriber) {
            // The timer is started before registering; the task below runs if no notification
            // cancels it within 20 seconds. Each registration keeps its own timer; the shared
            // field only holds the latest one.
            timer = new Timer();
            timeoutTimer = timer;
            timer.schedule(new NotifyTimeoutTask(), 20000L);
            bleClient.notify(deviceAddress, serviceUUID, characteristicUUID, new NotifyListener(subscriber));
        }

        /**
         * Runs on the Timer's background thread once 20 seconds pass without a cancel.
         */
        class NotifyTimeoutTask extends TimerTask {
            @Override
            public void run() {
                MyLog.log("notifyTimeOut");
                bleClient.unnotify(deviceAddress, serviceUUID, characteristicUUID, new EmptyResponseListener());
                // Gives the timer thread a Looper before callback's subscribers run on it;
                // quitSafely before loop makes loop return after handling only the messages
                // already queued.
                Looper.prepare();
                callback.onNext(new Pair<>(characteristicUUID, StringUtils.stringToBytes("007b22636f6465223a22353034227d")));
                Looper.myLooper().quitSafely();
                Looper.loop();
                // Ends the timer thread now that the one-shot task is done.
                timer.cancel();
            }

            /**
             * The outcome of the timeout-driven unnotify is deliberately ignored.
             */
            class EmptyResponseListener implements BleUnnotifyResponse {

                @Override
                public void onResponse(int code) {
                    return;
                }
            }
        }

        /**
         * onResponse reports whether registration succeeded; onNotify forwards every later value
         * to callback and cancels the timeout timer.
         */
        class NotifyListener implements BleNotifyResponse {
            final Subscriber subscriber;

            NotifyListener(Subscriber subscriber) {
                this.subscriber = subscriber;
            }

            @Override
            public void onResponse(int code) {
                MyLog.log("registerNotificationWithTimeOut BTResponseCode=" + code);
                if (code == 0) {
                    subscriber.onNext(code);
                    subscriber.onCompleted();
                } else
                    subscriber.onError(new BluetoothError(BluetoothError.CODE_NOTIFICATION, Code.toString(code)));
            }

            @Override
            public void onNotify(UUID service, UUID character, byte[] value) {
                MyLog.log(String.format("registerNotificationWithTimeOut_notify: %s %s", service.toString(), StringUtils.bytesToString(value)));
                callback.onNext(new Pair<>(character, value));
                // Cancelling after forwarding stops the fixed payload from following a real reply;
                // later notifications cancel again, and repeated cancel calls on a Timer have no
                // effect.
                timer.cancel();
            }
        }

    }

    /**
     * timeout is in seconds, and zero or a negative value means no limit. Because timeout is
     * applied after the 200 ms delay, the delay counts toward the window: with timeout 5, the
     * Observable fails with a TimeoutException if the registration result plus the delay takes
     * longer than 5 seconds.
     */
    public Observable<Integer> registerNotifyWithTimeout(int timeout, final String deviceAddress, final UUID serviceUUID, final UUID characteristicUUID, final PublishSubject<Pair<UUID, byte[]>> callback) {
        Observable<Integer> observable = Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                bleClient.notify(deviceAddress, serviceUUID, characteristicUUID, new BleNotifyResponse() {
                    @Override
                    public void onResponse(int code) {
                        MyLog.log("BluetoothleManager [notify-onResponse] code {}", code);
                        if (code == 0) {
                            subscriber.onNext(code);
                            subscriber.onCompleted();
                        } else
                            subscriber.onError(new BluetoothError(BluetoothError.CODE_NOTIFICATION, Code.toString(code)));

                    }

                    @Override
                    public void onNotify(UUID service, UUID character, byte[] value) {
                        // Notifications go to callback rather than to subscriber, so they keep
                        // arriving after the returned Observable has completed.
                        callback.onNext(new Pair<>(character, value));
                    }
                });
            }
        }).delay(200L, TimeUnit.MILLISECONDS);
        return timeout > 0 ? observable.timeout(timeout, TimeUnit.SECONDS) : observable;
    }

    /**
     * Turns raw BluetoothGatt callbacks into subject events: a connection starts service
     * discovery, discovery stores the gatt and emits its services, and a disconnect fails
     * servicesSubject.
     */
    class GattCallback extends BluetoothGattCallback {

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                readSubject.onNext(StringUtils.bytesToString(characteristic.getValue()));
                readSubject.onCompleted();
            } else {
                // A non-success status becomes a plain Exception whose message is the status
                // number.
                readSubject.onError(new Exception(String.valueOf(status)));
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            MyLog.log(String.format("onCharacteristicWrite: " + characteristic.getValue()));
            // Emits the written value whatever the status argument says.
            writeSubject.onNext(StringUtils.bytesToString(characteristic.getValue()));
            writeSubject.onCompleted();
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                servicesSubject.onError(new Error());
            } else if (newState == BluetoothGatt.STATE_CONNECTED) {
                gatt.discoverServices();
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            MyLog.log(String.format("onMtuChanged: " + String.valueOf(status)));
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            MyLog.log(String.format("onReliableWriteCompleted: " + String.valueOf(status)));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Stored so that readCharacteristic and findCharacteristic can reach the live
            // connection.
            BluetoothLeManager.this.gatt = gatt;
            servicesSubject.onNext(gatt.getServices());
            servicesSubject.onCompleted();
        }
    }

    private BehaviorSubject<List<BluetoothGattService>> servicesSubject;
    private BluetoothGatt gatt;
    /**
     * Replaced on every readCharacteristic call; onCharacteristicRead completes whichever instance
     * is current.
     */
    private BehaviorSubject<String> readSubject;
    private BehaviorSubject<String> writeSubject;

    private void prepareReadState() {
    }

    /**
     * The callable issues the read and returns the UUID only to trigger flatMap, which ignores it
     * and hands back a fresh readSubject. That subject then emits the value as
     * StringUtils.bytesToString renders it, or fails with the GATT status.
     */
    public Observable<String> readCharacteristic(final String characteristicUUID) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                prepareReadState();
                BluetoothGattCharacteristic characteristic = findCharacteristic(characteristicUUID);
                gatt.readCharacteristic(characteristic);
                return characteristicUUID;
            }
        })
                .flatMap(new Func1<String, Observable<String>>() {

                    @Override
                    public Observable<String> call(final String data) {
                        readSubject = BehaviorSubject.create();
                        return readSubject;
                    }
                });
    }

    /**
     * Scans every service's characteristics in order and returns the first whose UUID string
     * matches, ignoring case, or null if none matches.
     */
    private BluetoothGattCharacteristic findCharacteristic(String characteristicUUID) {
        for (final BluetoothGattService s : gatt.getServices()) {
            for (final BluetoothGattCharacteristic c : s.getCharacteristics()) {
                if (c.getUuid().toString().equalsIgnoreCase(characteristicUUID)) {
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * 自定义添加Connect监听
     */
    public void addConnectListener(String mac, BleConnectStatusListener connectRsp) {
        bleClient.registerConnectStatusListener(mac, connectRsp);
    }

    /**
     * Emits only the results that MeshBleParser.isValidMeshDevice accepts, and completes when the
     * search is either cancelled or stopped; searchType is handed to searchBluetoothLeDevice
     * unchanged.
     */
    public Observable<SearchResult> searchDevices(final int searchType) {
        return Observable.create(new Observable.OnSubscribe<SearchResult>() {
            @Override
            public void call(final Subscriber<? super SearchResult> subscriber) {
                SearchRequest request = new SearchRequest.Builder().searchBluetoothLeDevice(searchType).build();
                bleClient.search(request, new SearchResponse() {
                    @Override
                    public void onDeviceFounded(SearchResult device) {
                        if (MeshBleParser.isValidMeshDevice(device)) {
                            subscriber.onNext(device);
                            MyLog.log("BluetoothleManager search onDeviceFounded result {}", device);
                        }
                    }

                    @Override
                    public void onSearchCanceled() {
                        MyLog.log("BluetoothleManager search onSearchCanceled");
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onSearchStopped() {
                        MyLog.log("BluetoothleManager search onSearchStopped");
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onSearchStarted() {
                        MyLog.log("BluetoothleManager search onSearchStarted");
                    }
                });
            }
        });
    }

    public boolean isBluetoothAvailable() {
        // Reports BLE support from bleClient.isBleSupported, not whether Bluetooth is switched on.
        return bleClient.isBleSupported();
    }

    public int getConnectStatus(String deviceAddress) {
        return bleClient.getConnectStatus(deviceAddress);
    }


    public boolean isDisconnecting() {
        // True from a disconnect call until the next successful connect.
        return disconnecting;
    }
}
