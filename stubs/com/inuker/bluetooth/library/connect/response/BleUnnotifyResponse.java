// Stands in for the BluetoothKit BLE library (com.inuker.bluetooth.library, served by no registry):
// told how turning off a characteristic's notifications ended.
package com.inuker.bluetooth.library.connect.response;

public interface BleUnnotifyResponse {
    void onResponse(int code);
}
