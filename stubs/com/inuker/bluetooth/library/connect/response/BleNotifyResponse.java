// Stands in for the BluetoothKit BLE library (com.inuker.bluetooth.library, served by no registry):
// told how turning on a characteristic's notifications ended, and of each value notified.
package com.inuker.bluetooth.library.connect.response;

import java.util.UUID;

public interface BleNotifyResponse {
    void onNotify(UUID service, UUID character, byte[] value);

    void onResponse(int code);
}
