// Stands in for the BluetoothKit BLE library (com.inuker.bluetooth.library, served by no registry):
// told how a connection ended, with the services found.
package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

public interface BleConnectResponse {
    void onResponse(int code, BleGattProfile data);
}
