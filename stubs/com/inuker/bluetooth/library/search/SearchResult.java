// Stands in for the BluetoothKit BLE library (com.inuker.bluetooth.library, served by no registry):
// one device a search found, with its signal strength and advertised scan record; its name is the
// device's, else the local name it advertises.
package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothDevice;

public class SearchResult {
    public BluetoothDevice device;
    public int rssi;
    public byte[] scanRecord;

    public SearchResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public String getName() {
        String name = device != null ? device.getName() : null;
        for (int i = 0; name == null && scanRecord != null && i + 1 < scanRecord.length && scanRecord[i] != 0; i += (scanRecord[i] & 0xFF) + 1) {
            int type = scanRecord[i + 1] & 0xFF;
            if ((type == 0x08 || type == 0x09) && i + 1 + (scanRecord[i] & 0xFF) <= scanRecord.length) {
                name = new String(scanRecord, i + 2, (scanRecord[i] & 0xFF) - 1, java.nio.charset.StandardCharsets.UTF_8);
            }
        }
        return name;
    }

    public String getAddress() {
        return device != null ? device.getAddress() : "";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SearchResult && getAddress().equals(((SearchResult) o).getAddress());
    }

    @Override
    public int hashCode() {
        return getAddress().hashCode();
    }

    @Override
    public String toString() {
        return "name = " + getName() + ", mac = " + getAddress() + ", rssi = " + rssi;
    }
}
