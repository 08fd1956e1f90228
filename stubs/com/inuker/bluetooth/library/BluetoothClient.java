// Stands in for the BluetoothKit BLE library (com.inuker.bluetooth.library, served by no registry):
// its client, done here on the Android Bluetooth LE framework. It searches (LE scan for a set
// time), connects with retries and timeouts and discovers services, and runs writes and
// notification (un)registrations one at a time per device; results come back on the main thread.
// Under Robolectric there is no radio: a search finds only the mesh node stand-in when one is on
// (com.xiaomi.router.stub.MeshNodeStandIn), whose connection, writes and notifications the client
// hands to it; any other connect times out.
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.xiaomi.router.stub.MeshNodeStandIn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BluetoothClient {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Device> devices = new HashMap<>();
    private final Map<String, List<BleConnectStatusListener>> statusListeners = new HashMap<>();
    /** The node stand-ins connected, by address, and their notifications registered. */
    private final Map<String, MeshNodeStandIn> links = new HashMap<>();
    private final Map<String, BleNotifyResponse> linkNotifiers = new HashMap<>();

    private SearchResponse searchResponse;
    private BluetoothAdapter.LeScanCallback scanCallback;
    private Runnable searchStopper;

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager != null ? manager.getAdapter() : null;
    }

    public boolean isBluetoothOpened() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    public boolean isBleSupported() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) && adapter() != null;
    }

    // ---- search ----

    public void search(SearchRequest request, final SearchResponse response) {
        stopSearch();
        BluetoothAdapter adapter = adapter();
        if (adapter == null || !adapter.isEnabled()) {
            response.onSearchCanceled();
            return;
        }
        searchResponse = response;
        scanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (searchResponse == response) {
                            response.onDeviceFounded(new SearchResult(device, rssi, scanRecord));
                        }
                    }
                });
            }
        };
        response.onSearchStarted();
        if (!adapter.startLeScan(scanCallback)) {
            scanCallback = null;
            searchResponse = null;
            response.onSearchCanceled();
            return;
        }
        searchStopper = new Runnable() {
            @Override
            public void run() {
                finishSearch(false);
            }
        };
        // The library runs a request's search tasks one after another; this stub makes one LE scan
        // lasting duration × times ms, with times at least 1. So 3000 ms and 2 times ends with
        // onSearchStopped after 6000 ms.
        handler.postDelayed(searchStopper, (long) request.duration * Math.max(1, request.times));
        final MeshNodeStandIn node = MeshNodeStandIn.nearby();
        final BluetoothAdapter.LeScanCallback callback = scanCallback;
        if (node != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onLeScan(adapter().getRemoteDevice(node.mac), node.rssi, node.scanRecord());
                }
            });
        }
    }

    public void stopSearch() {
        finishSearch(true);
    }

    private void finishSearch(boolean canceled) {
        SearchResponse response = searchResponse;
        if (response == null) {
            return;
        }
        BluetoothAdapter adapter = adapter();
        if (adapter != null && scanCallback != null) {
            adapter.stopLeScan(scanCallback);
        }
        handler.removeCallbacks(searchStopper);
        searchResponse = null;
        scanCallback = null;
        searchStopper = null;
        if (canceled) {
            response.onSearchCanceled();
        } else {
            response.onSearchStopped();
        }
    }

    // ---- connection ----

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> list = statusListeners.get(mac);
        if (list == null) {
            list = new ArrayList<>();
            statusListeners.put(mac, list);
        }
        if (listener != null && !list.contains(listener)) {
            list.add(listener);
        }
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> list = statusListeners.get(mac);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** BluetoothProfile's state of the connection: 2 connected, 0 not. */
    public int getConnectStatus(String mac) {
        Device device = devices.get(mac);
        return links.containsKey(mac) || device != null && device.connected ? BluetoothProfile.STATE_CONNECTED
                : BluetoothProfile.STATE_DISCONNECTED;
    }

    public void connect(String mac, BleConnectOptions options, BleConnectResponse response) {
        BluetoothAdapter adapter = adapter();
        if (adapter == null) {
            response.onResponse(Code.BLE_NOT_SUPPORTED, null);
            return;
        }
        if (!adapter.isEnabled()) {
            response.onResponse(Code.BLUETOOTH_DISABLED, null);
            return;
        }
        if (!BluetoothAdapter.checkBluetoothAddress(mac)) {
            response.onResponse(Code.ILLEGAL_ARGUMENT, null);
            return;
        }
        final MeshNodeStandIn node = MeshNodeStandIn.nearby();
        if (node != null && node.mac.equals(mac)) {
            connectNode(mac, node, response);
            return;
        }
        Device device = devices.get(mac);
        if (device == null) {
            device = new Device(mac);
            devices.put(mac, device);
        }
        if (device.connected && device.gatt != null) {
            response.onResponse(Code.REQUEST_SUCCESS, new BleGattProfile(device.gatt.getServices()));
            return;
        }
        device.options = options;
        device.connectResponse = response;
        device.connectTries = 0;
        device.discoverTries = 0;
        device.open(adapter.getRemoteDevice(mac));
    }

    private void connectNode(final String mac, final MeshNodeStandIn node, final BleConnectResponse response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Status listeners hear connected only on the first connect; a repeated connect
                // still answers success but tells nobody. The profile is built from one primary
                // service that has no characteristics.
                boolean fresh = links.put(mac, node) == null;
                BluetoothGattService service = new BluetoothGattService(MeshNodeStandIn.SERVICE,
                        BluetoothGattService.SERVICE_TYPE_PRIMARY);
                List<BluetoothGattService> services = new ArrayList<>();
                services.add(service);
                response.onResponse(Code.REQUEST_SUCCESS, new BleGattProfile(services));
                if (fresh) {
                    tellStatus(mac, Constants.STATUS_DEVICE_CONNECTED);
                }
            }
        });
    }

    private void tellStatus(String mac, int status) {
        List<BleConnectStatusListener> list = statusListeners.get(mac);
        if (list != null) {
            for (BleConnectStatusListener listener : new ArrayList<>(list)) {
                listener.onConnectStatusChanged(mac, status);
            }
        }
    }

    /** Hands a request to the node stand-in connected at mac; false when none is. */
    private boolean toNode(final String mac, final UUID service, final UUID character, final Request request) {
        if (!links.containsKey(mac)) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                final MeshNodeStandIn node = links.get(mac);
                if (node == null) {
                    request.answer(Code.SERVICE_UNREADY);
                    return;
                }
                if (!node.offers(service, character)) {
                    request.answer(Code.ILLEGAL_ARGUMENT);
                    return;
                }
                if (request.kind == Constants.REQUEST_WRITE) {
                    request.answer(Code.REQUEST_SUCCESS);
                    node.write(character, request.value, new MeshNodeStandIn.Notifier() {
                        @Override
                        public void notify(final UUID characteristic, final byte[] value) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    BleNotifyResponse response = linkNotifiers.get(mac + characteristic);
                                    if (response != null && links.get(mac) == node) {
                                        response.onNotify(service, characteristic, value);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    if (request.enable) {
                        linkNotifiers.put(mac + character, request.notifyResponse);
                    } else {
                        linkNotifiers.remove(mac + character);
                    }
                    request.answer(Code.REQUEST_SUCCESS);
                }
            }
        });
        return true;
    }

    public void disconnect(final String mac) {
        if (links.containsKey(mac)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (links.remove(mac) != null) {
                        linkNotifiers.keySet().removeIf(key -> key.startsWith(mac));
                        tellStatus(mac, Constants.STATUS_DEVICE_DISCONNECTED);
                    }
                }
            });
            return;
        }
        Device device = devices.get(mac);
        if (device != null) {
            device.close(Code.REQUEST_CANCELED);
        }
    }

    /** Drops the queued requests of the kinds in {@code type} (Constants.REQUEST_*). */
    public void clearRequest(String mac, int type) {
        Device device = devices.get(mac);
        if (device == null) {
            return;
        }
        Iterator<Request> it = device.queue.iterator();
        while (it.hasNext()) {
            if ((it.next().kind & type) != 0) {
                it.remove();
            }
        }
    }

    /** Forgets the services cached for the device, so that the next connect discovers them anew. */
    public void refreshCache(String mac) {
        // The library clears Android's GATT service cache; this stub only forgets its own Device
        // record, and does nothing while the device is connected, so the next connect starts from
        // a fresh Device.
        Device device = devices.get(mac);
        if (device != null && !device.connected) {
            devices.remove(mac);
        }
    }

    // ---- requests ----

    public void write(String mac, UUID service, UUID character, byte[] value, final BleWriteResponse response) {
        enqueue(mac, new Request(Constants.REQUEST_WRITE, service, character, value) {
            @Override
            void answer(int code) {
                response.onResponse(code);
            }
        });
    }

    public void notify(String mac, UUID service, UUID character, final BleNotifyResponse response) {
        Request request = new Request(Constants.REQUEST_NOTIFY, service, character, null) {
            @Override
            void answer(int code) {
                response.onResponse(code);
            }
        };
        request.enable = true;
        request.notifyResponse = response;
        enqueue(mac, request);
    }

    public void unnotify(String mac, UUID service, UUID character, final BleUnnotifyResponse response) {
        enqueue(mac, new Request(Constants.REQUEST_NOTIFY, service, character, null) {
            @Override
            void answer(int code) {
                response.onResponse(code);
            }
        });
    }

    private void enqueue(String mac, Request request) {
        if (toNode(mac, request.service, request.character, request)) {
            return;
        }
        Device device = devices.get(mac);
        if (device == null || !device.connected || device.gatt == null) {
            request.answer(Code.SERVICE_UNREADY);
            return;
        }
        device.queue.add(request);
        device.next();
    }

    abstract static class Request {
        final int kind;
        final UUID service;
        final UUID character;
        final byte[] value;
        boolean enable;
        BleNotifyResponse notifyResponse;

        Request(int kind, UUID service, UUID character, byte[] value) {
            this.kind = kind;
            this.service = service;
            this.character = character;
            this.value = value;
        }

        abstract void answer(int code);
    }

    private class Device extends BluetoothGattCallback {
        final String mac;
        BluetoothGatt gatt;
        boolean connected;
        BleConnectOptions options;
        BleConnectResponse connectResponse;
        int connectTries;
        int discoverTries;
        Runnable timeout;
        final LinkedList<Request> queue = new LinkedList<>();
        Request current;
        final Map<UUID, BleNotifyResponse> notifiers = new HashMap<>();

        Device(String mac) {
            this.mac = mac;
        }

        void open(BluetoothDevice remote) {
            gatt = remote.connectGatt(context, false, this);
            if (gatt == null) {
                answerConnect(Code.REQUEST_FAILED);
                return;
            }
            arm(options.connectTimeout, new Runnable() {
                @Override
                public void run() {
                    gatt.close();
                    gatt = null;
                    if (connectTries++ < options.connectRetry) {
                        open(adapter().getRemoteDevice(mac));
                    } else {
                        answerConnect(Code.REQUEST_TIMEDOUT);
                    }
                }
            });
        }

        void discover() {
            if (!gatt.discoverServices()) {
                answerConnect(Code.REQUEST_FAILED);
                return;
            }
            arm(options.serviceDiscoverTimeout, new Runnable() {
                @Override
                public void run() {
                    if (discoverTries++ < options.serviceDiscoverRetry) {
                        discover();
                    } else {
                        close(Code.REQUEST_TIMEDOUT);
                    }
                }
            });
        }

        void arm(int millis, Runnable task) {
            handler.removeCallbacks(timeout);
            timeout = task;
            handler.postDelayed(task, millis);
        }

        void answerConnect(int code) {
            handler.removeCallbacks(timeout);
            BleConnectResponse response = connectResponse;
            connectResponse = null;
            if (response != null) {
                response.onResponse(code, code == Code.REQUEST_SUCCESS ? new BleGattProfile(gatt.getServices()) : null);
            }
        }

        void close(int code) {
            handler.removeCallbacks(timeout);
            boolean wasConnected = connected;
            connected = false;
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
            answerConnect(code);
            gatt = null;
            queue.clear();
            current = null;
            notifiers.clear();
            if (wasConnected) {
                tellStatus(Constants.STATUS_DEVICE_DISCONNECTED);
            }
        }

        void tellStatus(int status) {
            BluetoothClient.this.tellStatus(mac, status);
        }

        void next() {
            while (current == null && !queue.isEmpty()) {
                Request request = queue.removeFirst();
                BluetoothGattCharacteristic c = characteristic(request.service, request.character);
                if (c == null) {
                    request.answer(Code.ILLEGAL_ARGUMENT);
                    continue;
                }
                boolean started;
                if (request.kind == Constants.REQUEST_WRITE) {
                    c.setValue(request.value);
                    started = gatt.writeCharacteristic(c);
                } else {
                    started = gatt.setCharacteristicNotification(c, request.enable);
                    BluetoothGattDescriptor descriptor = c.getDescriptor(CLIENT_CONFIG);
                    if (started && descriptor != null) {
                        descriptor.setValue(request.enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                                : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                        started = gatt.writeDescriptor(descriptor);
                    } else if (started) {
                        finishNotify(request, BluetoothGatt.GATT_SUCCESS);
                        continue;
                    }
                }
                if (started) {
                    current = request;
                } else {
                    request.answer(Code.REQUEST_FAILED);
                }
            }
        }

        void finishNotify(Request request, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (request.enable) {
                    notifiers.put(request.character, request.notifyResponse);
                } else {
                    notifiers.remove(request.character);
                }
            }
            request.answer(status == BluetoothGatt.GATT_SUCCESS ? Code.REQUEST_SUCCESS : Code.REQUEST_FAILED);
        }

        BluetoothGattCharacteristic characteristic(UUID service, UUID character) {
            BluetoothGattService s = gatt != null ? gatt.getService(service) : null;
            return s != null ? s.getCharacteristic(character) : null;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, final int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                        discover();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        if (connectResponse != null && connectTries++ < options.connectRetry) {
                            gatt.close();
                            open(adapter().getRemoteDevice(mac));
                        } else {
                            close(Code.REQUEST_FAILED);
                        }
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        connected = true;
                        answerConnect(Code.REQUEST_SUCCESS);
                        tellStatus(Constants.STATUS_DEVICE_CONNECTED);
                    } else {
                        close(Code.REQUEST_FAILED);
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Request request = current;
                    current = null;
                    if (request != null) {
                        request.answer(status == BluetoothGatt.GATT_SUCCESS ? Code.REQUEST_SUCCESS : Code.REQUEST_FAILED);
                    }
                    next();
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Request request = current;
                    current = null;
                    if (request != null) {
                        finishNotify(request, status);
                    }
                    next();
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, final BluetoothGattCharacteristic c) {
            final byte[] value = c.getValue();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BleNotifyResponse response = notifiers.get(c.getUuid());
                    if (response != null) {
                        response.onNotify(c.getService().getUuid(), c.getUuid(), value);
                    }
                }
            });
        }
    }
}
