// Stands in for the BluetoothKit BLE library (com.inuker.bluetooth.library, served by no registry):
// connection states and the request kinds that clearRequest drops.
package com.inuker.bluetooth.library;

public class Constants {
    public static final int STATUS_UNKNOWN = -1;
    public static final int STATUS_DEVICE_CONNECTED = 0x10;
    public static final int STATUS_DEVICE_DISCONNECTED = 0x20;

    public static final int REQUEST_READ = 0x1;
    public static final int REQUEST_WRITE = 0x2;
    public static final int REQUEST_NOTIFY = 0x4;
}
