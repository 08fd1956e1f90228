// Stands in for the BluetoothKit BLE library (com.inuker.bluetooth.library, served by no registry):
// one device a search found, with its signal strength and advertised scan record.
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
        return device != null ? device.getName() : null;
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
