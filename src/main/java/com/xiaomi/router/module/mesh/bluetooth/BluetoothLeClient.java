/*
 * Holds one BluetoothClient, built on the application context, for the whole process. startSearch
 * runs a Bluetooth LE scan for SEARCH_DURATION, and close stops it.
 */
package com.xiaomi.router.module.mesh.bluetooth;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.xiaomi.router.common.application.XMRouterApplication;

/**
 * Process-wide Bluetooth LE client for MeshManager: one search at a time, closed by close().
 */
public class BluetoothLeClient {
    /**
     * 15 000 ms per scan.
     */
    private static final int SEARCH_DURATION = 15 * 1000;

    private static volatile BluetoothLeClient instance;

    private final BluetoothClient client;

    private BluetoothLeClient() {
        client = new BluetoothClient(XMRouterApplication.appContext);
    }

    public static BluetoothLeClient getInstance() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check stops two threads from building two clients.
        if (instance == null) {
            synchronized (BluetoothLeClient.class) {
                if (instance == null) {
                    instance = new BluetoothLeClient();
                }
            }
        }
        return instance;
    }

    public void startSearch(SearchResponse response) {
        client.search(new SearchRequest.Builder().searchBluetoothLeDevice(SEARCH_DURATION).build(), response);
    }

    public void close() {
        client.stopSearch();
    }
}
