/*
 * Keeps one shared instance that relays state changes from the client devices to any number of
 * listeners. registerDeviceListeners subscribes this manager to every DeviceBase in
 * ClientDeviceManager's device list, and onStateChanged passes each change on to every listener
 * that is still alive. Listeners are held only through weak references, so registering does not
 * keep them from being garbage collected. Devices added to ClientDeviceManager later get no
 * subscription until registerDeviceListeners runs again.
 */
package com.xiaomi.router.api;

import com.xiaomi.smarthome.miio.device.DeviceBase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class ClientDeviceStateManager implements DeviceBase.StateChangedListener {
    private static ClientDeviceStateManager instance;
    /**
     * Entries whose listener has been collected return null from get() and are skipped on
     * dispatch; they are not pruned here.
     */
    ArrayList<WeakReference<DeviceStateChangedListener>> listeners = new ArrayList<>();

    public void addListener(DeviceStateChangedListener deviceStateChangedListener) {
        if (deviceStateChangedListener == null) {
            return;
        }
        // Listeners are matched by identity (==), so the same listener object is never added
        // twice. A cleared entry yields null and cannot match the non-null argument.
        Iterator<WeakReference<DeviceStateChangedListener>> it = this.listeners.iterator();
        while (it.hasNext()) {
            if (it.next().get() == deviceStateChangedListener) {
                return;
            }
        }
        ArrayList<WeakReference<DeviceStateChangedListener>> arrayList = this.listeners;
        arrayList.add(new WeakReference<>(deviceStateChangedListener));
    }

    public void removeListener(DeviceStateChangedListener deviceStateChangedListener) {
        if (deviceStateChangedListener == null) {
            return;
        }
        // Only the first entry with the same identity is removed; addListener keeps each listener
        // in the list at most once, so one removal is enough.
        for (int i = 0; i < this.listeners.size(); i++) {
            if (this.listeners.get(i).get() == deviceStateChangedListener) {
                this.listeners.remove(i);
                return;
            }
        }
    }

    public DeviceBase getDeviceByMac(String mac) {
        // The map lookup alone is not trusted: the found device must also have a mac equal to the
        // key ignoring case and must be a DeviceBase, otherwise the result is null. A null map
        // also gives null.
        if (ClientDeviceManager.getInstance().getDeviceMap() != null) {
            RouterApi.ClientDevice clientDevice = ClientDeviceManager.getInstance().getDeviceMap().get(mac);
            if (clientDevice != null && clientDevice.mac.equalsIgnoreCase(mac) && (clientDevice instanceof DeviceBase)) {
                return (DeviceBase) clientDevice;
            }
        }
        return null;
    }

    public void registerDeviceListeners() {
        Iterator it = ClientDeviceManager.getInstance().getAllDevices().iterator();
        while (it.hasNext()) {
            RouterApi.ClientDevice clientDevice = (RouterApi.ClientDevice) it.next();
            if (clientDevice instanceof DeviceBase) {
                DeviceBase deviceBase = (DeviceBase) clientDevice;
                if (deviceBase != null) {
                    deviceBase.addStateChangedListener(this);
                }
            }
        }
    }

    /**
     * Creates the single instance on first use; both the synchronized method and the inner block
     * lock the class object.
     */
    public static synchronized ClientDeviceStateManager getInstance() {
        ClientDeviceStateManager clientDeviceStateManager;
        synchronized (ClientDeviceStateManager.class) {
            if (instance == null) {
                instance = new ClientDeviceStateManager();
            }
            clientDeviceStateManager = instance;
        }
        return clientDeviceStateManager;
    }

    @Override
    public void onStateChanged(DeviceBase deviceBase) {
        // Listeners are called in the order they were added, on whatever thread the device reports
        // the change from.
        for (int i = 0; i < this.listeners.size(); i++) {
            DeviceStateChangedListener deviceStateChangedListener = this.listeners.get(i).get();
            if (deviceStateChangedListener != null) {
                deviceStateChangedListener.onDeviceStateChanged(deviceBase);
            }
        }
    }

    public interface DeviceStateChangedListener {
        void onDeviceStateChanged(DeviceBase device);
    }
}
