/*
 * Holds a zigbee device's common fields, copied from a ZigbeeDevice, and drives two kinds of work
 * through one Handler on the looper of the thread that created the device. Refresh ticks call the
 * overridable onRefresh, and notifications call each DeviceListener that is still reachable.
 * Subclasses override the capability checks, onRefresh, onDeactivated and getDescription. Periodic
 * refresh needs startRefreshing plus a rescheduleRefresh after each refresh, and stopRefreshing
 * cancels it. Listeners are held only through weak references, so the device does not keep them
 * alive.
 */
package com.xiaomi.router.client.yeelight;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.xiaomi.router.common.api.model.device.ZigbeeCompany;
import com.xiaomi.router.common.api.model.device.ZigbeeDevice;
import com.xiaomi.router.common.api.model.device.ZigbeeOriginInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class BaseDevice {
    static final int MSG_REFRESH = 1;
    static final int MSG_NOTIFY = 2;
    static final int REFRESH_DELAY_MS = 4000;

    protected String type;
    protected String originName;
    protected int online;
    protected int ptype;
    protected int ctype;
    protected int category;
    protected int level;
    protected boolean enabled;
    protected String note;
    protected ZigbeeOriginInfo originInfo;
    protected ZigbeeCompany company;

    ArrayList<WeakReference<DeviceListener>> listeners
            = new ArrayList<WeakReference<DeviceListener>>();
    boolean active = true;
    boolean refreshing = false;

    /**
     * Each case first removes queued messages of the same kind. Several notifyListeners or refresh
     * requests posted before the handler runs therefore collapse into one dispatch or one
     * onRefresh call.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH) {
                handler.removeMessages(MSG_REFRESH);
                onRefresh();
            } else if (msg.what == MSG_NOTIFY) {
                handler.removeMessages(MSG_NOTIFY);
                dispatchToListeners();
            }
        }
    };

    public BaseDevice(ZigbeeDevice device) {
        originName = device.origin_name;
        type = device.type;
        online = device.online;
        ctype = device.ctype;
        ptype = device.ptype;
        company = device.company;
        originInfo = device.origin_info;
    }

    public boolean supportsToggle() {
        return false;
    }

    public boolean supportsDetail() {
        return false;
    }

    public void deactivate() {
        active = false;
        onDeactivated();
    }

    public void onDeactivated() {
    }

    public void onRefresh() {
    }

    /**
     * Posts an immediate refresh only when none is queued. If startRefreshing already has a
     * delayed one pending, this call does nothing and the refresh waits for that delay.
     */
    public void requestRefresh() {
        if (!handler.hasMessages(MSG_REFRESH)) {
            handler.sendEmptyMessage(MSG_REFRESH);
        }
    }

    /**
     * Queues a single refresh 4000 ms ahead. Later ticks come only from rescheduleRefresh, which
     * checks the refreshing flag set here.
     */
    public void startRefreshing() {
        refreshing = true;
        if (!handler.hasMessages(MSG_REFRESH)) {
            handler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_DELAY_MS);
        }
    }

    public void stopRefreshing() {
        refreshing = false;
        handler.removeMessages(MSG_REFRESH);
    }

    /**
     * Removing before sending keeps exactly one refresh pending and restarts the 4000 ms wait from
     * now. After stopRefreshing this does nothing.
     */
    protected void rescheduleRefresh() {
        if (refreshing) {
            handler.removeMessages(MSG_REFRESH);
            handler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_DELAY_MS);
        }
    }

    protected void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Null is ignored, and a listener that is already registered, compared by identity, is not
     * added twice, so removeListener only needs to drop the first match. Entries whose listener
     * has been collected stay in the list and are skipped at dispatch.
     */
    public void addListener(DeviceListener listener) {
        if (listener == null) return;
        for (WeakReference<DeviceListener> ref : listeners) {
            if (ref.get() == listener) {
                return;
            }
        }
        listeners.add(new WeakReference<DeviceListener>(listener));
    }

    public void removeListener(DeviceListener listener) {
        if (listener == null) return;
        for (int i = 0; i < this.listeners.size(); i++) {
            WeakReference<DeviceListener> ref = listeners.get(i);
            if (ref.get() == listener) {
                listeners.remove(i);
                return;
            }
        }
    }

    /**
     * Dispatch is deferred to the handler, so listeners run later on the handler's thread rather
     * than inside this call.
     */
    public void notifyListeners() {
        handler.sendEmptyMessage(MSG_NOTIFY);
    }

    private void dispatchToListeners() {
        for (int i = 0; i < listeners.size(); i++) {
            WeakReference<DeviceListener> ref = listeners.get(i);
            DeviceListener listener = ref.get();
            if (listener != null) {
                listener.onDeviceChanged(this);
            }
        }
    }

    public CharSequence getDescription(Context context) {
        return "";
    }

    public interface DeviceListener {
        void onDeviceChanged(BaseDevice device);
    }
}
