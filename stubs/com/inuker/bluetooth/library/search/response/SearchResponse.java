// Stands in for the BluetoothKit BLE library (com.inuker.bluetooth.library, served by no registry):
// told when a search starts, finds a device, runs out of time or is cancelled.
package com.inuker.bluetooth.library.search.response;

import com.inuker.bluetooth.library.search.SearchResult;

public interface SearchResponse {
    void onSearchStarted();

    void onDeviceFounded(SearchResult device);

    void onSearchStopped();

    void onSearchCanceled();
}
