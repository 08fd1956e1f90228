/*
 * Runs one shared Bluetooth LE scan for mesh devices and passes its events on to registered
 * listeners. addListener starts a scan when none is running and turns the adapter on first if it
 * is off. If a scan is already running, it replays the current results instead. Callbacks keep
 * only devices that MeshDeviceFilter accepts, without duplicates. They also clear the list when a
 * scan starts and reset the searching flag when the scan stops or is canceled.
 */
package com.xiaomi.router.module.mesh;

import android.bluetooth.BluetoothAdapter;

import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.module.mesh.bluetooth.BluetoothLeClient;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class MeshManager {


    /**
     * Set to true when addListener starts a scan and back to false only in the stopped and
     * canceled callbacks; it keeps a second scan from starting.
     */
    private boolean searching;
    private Set<SearchListener> listeners = new HashSet<>();

    public ArrayList<SearchResult> searchResults = new ArrayList<>();

    private static MeshManager instance = new MeshManager();

    private MeshManager() {

    }

    public static MeshManager getInstance() {
        return instance;
    }

    public void removeListener(SearchListener listener) {
        listeners.remove(listener);
    }

    public boolean isSearching() {
        return searching;
    }

    public void addListener(SearchListener listener) {
        listeners.add(listener);

        // Replays to every registered listener, not only the new one, so existing listeners
        // receive a repeat update.
        if (searching) {
            for (SearchListener l : listeners) {
                l.onResultsUpdated(searchResults);
            }

            return;
        }

        searching = true;

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!adapter.isEnabled()) {
            adapter.enable();
        }

        BluetoothLeClient client = BluetoothLeClient.getInstance();
        client.startSearch(new SearchResponse() {
            @Override
            public void onSearchStarted() {

                MyLog.log("MeshManager: onSearchStarted");

                searchResults.clear();

                for (SearchListener mListener : listeners) {
                    mListener.onSearchStarted();
                }
            }

            @Override
            public void onDeviceFounded(SearchResult device) {

                if (!MeshDeviceFilter.isMeshDevice(device)) {
                    return;
                }

                // Relies on SearchResult equality, so a device that is reported again is neither
                // stored nor announced twice.
                if (searchResults.contains(device)) {
                    return;
                }

                MyLog.logFormat("MeshManager: onDeviceFounded bluetooth device {} {}", device.getName(), device.getAddress());

                searchResults.add(device);

                for (SearchListener mListener : listeners) {
                    mListener.onDeviceFounded(device);
                }
            }

            @Override
            public void onSearchStopped() {

                MyLog.log("MeshManager: onSearchStopped");

                searching = false;

                // Each listener gets the full result list before its stop notification.
                for (SearchListener mListener : listeners) {

                    mListener.onResultsUpdated(searchResults);

                    mListener.onSearchStopped();
                }
            }

            @Override
            public void onSearchCanceled() {

                MyLog.log("MeshManager: onSearchCanceled");

                searching = false;

                for (SearchListener mListener : listeners) {
                    mListener.onSearchCanceled();
                }
            }
        });
    }

    /**
     * Only closes the client; searching stays true until the client reports that the scan stopped
     * or was canceled.
     */
    public void stopSearch() {
        BluetoothLeClient.getInstance().close();
    }

    /**
     * Listeners receive the raw scan callbacks plus onResultsUpdated, which is handed the shared
     * searchResults list itself.
     */
    public interface SearchListener extends SearchResponse {
        void onResultsUpdated(ArrayList<SearchResult> results);
    }
}
