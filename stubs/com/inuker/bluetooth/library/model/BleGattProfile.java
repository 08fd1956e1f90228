// Stands in for the BluetoothKit BLE library (com.inuker.bluetooth.library, served by no registry):
// the services and characteristics a connected device offers.
package com.inuker.bluetooth.library.model;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleGattProfile {
    private final List<BluetoothGattService> services = new ArrayList<>();

    public BleGattProfile(List<BluetoothGattService> services) {
        if (services != null) {
            this.services.addAll(services);
        }
    }

    public List<BluetoothGattService> getServices() {
        return services;
    }

    public boolean containsCharacter(UUID service, UUID character) {
        for (BluetoothGattService s : services) {
            if (s.getUuid().equals(service)) {
                for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
                    if (c.getUuid().equals(character)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (BluetoothGattService s : services) {
            sb.append("Service: ").append(s.getUuid()).append('\n');
            for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
                sb.append("  Character: ").append(c.getUuid()).append('\n');
            }
        }
        return sb.toString();
    }
}
