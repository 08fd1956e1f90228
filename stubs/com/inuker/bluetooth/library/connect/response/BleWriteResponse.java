// Stands in for the BluetoothKit BLE library (com.inuker.bluetooth.library, served by no registry):
// told how a characteristic write ended.
package com.inuker.bluetooth.library.connect.response;

public interface BleWriteResponse {
    void onResponse(int code);
}
