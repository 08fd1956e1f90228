// Stands in for the BluetoothKit BLE library (com.inuker.bluetooth.library, served by no registry):
// what a search looks for: Bluetooth LE devices for a given time in milliseconds.
package com.inuker.bluetooth.library.search;

public class SearchRequest {
    public final int duration;
    public final int times;

    SearchRequest(int duration, int times) {
        this.duration = duration;
        this.times = times;
    }

    public static class Builder {
        private int duration = 10000;
        private int times = 1;

        public Builder searchBluetoothLeDevice(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder searchBluetoothLeDevice(int duration, int times) {
            this.duration = duration;
            this.times = times;
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(duration, times);
        }
    }
}
