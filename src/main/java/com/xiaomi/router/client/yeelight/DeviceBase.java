/*
 * Base for Zigbee-backed devices. The constructor copies the device's descriptive and status
 * fields. Listeners are held through weak references. scheduleNotify posts message 2 to the
 * handler, which later calls notifyListeners on the handler's thread, so notification happens
 * asynchronously and repeated calls collapse.
 */
package com.xiaomi.router.client.yeelight;

import android.os.Handler;

import com.xiaomi.router.common.api.model.device.ZigbeeCompany;
import com.xiaomi.router.common.api.model.device.ZigbeeDevice;
import com.xiaomi.router.common.api.model.device.ZigbeeOriginInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DeviceBase {
    protected String originName;
    protected String type;

    protected int online;
    protected int connectType;
    protected int profileType;

    protected ZigbeeOriginInfo originInfo;
    protected ZigbeeCompany company;

    /**
     * Weak references let listeners be collected without unregistering. Cleared entries are
     * skipped but stay in the list.
     */
    ArrayList<WeakReference<DeviceBase$StateChangedListener>> listeners = new ArrayList<WeakReference<DeviceBase$StateChangedListener>>();


    /**
     * Set to true by the bulb request callbacks after a successful change.
     */
    boolean ready = true;
    boolean pending = false;

    /**
     * Handler() binds to the Looper of the thread that builds the device, so that thread must have
     * a Looper.
     */
    Handler handler = new DeviceBase$1(this);

    // Lets the handler class reach the private notifyListeners()
    static void dispatchStateChanged(DeviceBase base) {
        base.notifyListeners();
    }

    public DeviceBase(ZigbeeDevice dev) {
        this.originName = dev.origin_name;
        this.type = dev.type;
        this.online = dev.online;
        this.connectType = dev.ctype;
        this.profileType = dev.ptype;
        this.company = dev.company;

        this.originInfo = dev.origin_info;
    }

    /**
     * Runs when the handler receives message 1. It does nothing here, so subclasses supply the
     * behaviour.
     */
    public void onUpdate() {

    }

    public void scheduleNotify() {
        handler.sendEmptyMessage(2);
    }

    private void notifyListeners() {
        // Reads each listener through get() and skips any that have been collected.
        for (int i = 0; i < listeners.size(); i++) {
            DeviceBase$StateChangedListener l = listeners.get(i).get();
            if (l != null) {
                l.onStateChanged(this);
            }
        }
    }

}
