// Stands in for the BluetoothKit BLE library (com.inuker.bluetooth.library, served by no registry):
// told when a device's link goes up (Constants.STATUS_DEVICE_CONNECTED) or down.
package com.inuker.bluetooth.library.connect.listener;

public abstract class BleConnectStatusListener {
    public abstract void onConnectStatusChanged(String mac, int status);
}
