/*
 * Base class for a device built from a zigbee record: it holds the copied fields, an active flag,
 * and listeners kept through weak references. A Handler serializes two kinds of work: MSG_UPDATE
 * runs the onRefresh hook, and MSG_REFRESH calls onDeviceUpdated on each listener that is still
 * alive. The public refresh methods only post these messages, so the work runs later on the
 * handler's thread. Subclasses override the hooks and capability methods, which here do nothing or
 * return false or "".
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
import java.util.Iterator;

public class YeelightDevice {
    static final int MSG_UPDATE = 1;
    static final int MSG_REFRESH = 2;
    static final int REFRESH_DELAY_MS = 4000;
    protected String originName;
    protected ZigbeeOriginInfo originInfo;
    protected String type;
    protected int online;
    protected int ctype;
    protected int ptype;
    protected ZigbeeCompany company;
    protected String label;
    protected int mode;
    protected int level;
    boolean active;
    ArrayList<WeakReference<DeviceListener>> listeners;
    boolean autoRefresh;
    protected boolean selected;
    Handler handler;

    public YeelightDevice(ZigbeeDevice zigbeeDevice) {
        this.listeners = new ArrayList<>();
        this.active = true;
        this.autoRefresh = false;
        // The no-argument Handler binds to the constructing thread's Looper, so that thread must
        // have one. Each case first removes queued copies of its own message, so several posts
        // made before it runs collapse into one call.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_UPDATE:
                        handler.removeMessages(MSG_UPDATE);
                        onRefresh();
                        break;
                    case MSG_REFRESH:
                        handler.removeMessages(MSG_REFRESH);
                        notifyListeners();
                        break;
                }
            }
        };

        this.originName = zigbeeDevice.origin_name;
        this.type = zigbeeDevice.type;
        this.online = zigbeeDevice.online;
        this.ctype = zigbeeDevice.ctype;
        this.ptype = zigbeeDevice.ptype;
        this.company = zigbeeDevice.company;
        this.originInfo = zigbeeDevice.origin_info;
    }

    /**
     * Cleared references are skipped but stay in the list.
     */
    private void notifyListeners() {
        for (int i = 0; i < listeners.size(); i++) {
            DeviceListener listener = listeners.get(i).get();
            if (listener != null) {
                listener.onDeviceUpdated(this);
            }
        }
    }

    /**
     * Duplicates are found by identity, so each listener is held once; because only a weak
     * reference is kept, the caller must hold a strong one to keep being notified.
     */
    public void addListener(DeviceListener listener) {
        if (listener == null) {
            return;
        }

        Iterator<WeakReference<DeviceListener>> it = listeners.iterator();

        while (it.hasNext()) {
            if (it.next().get() == listener) {
                return;
            }
        }

        listeners.add(new WeakReference<DeviceListener>(listener));
    }

    public void deactivate() {
        // Clears active before calling onActivated, which the base class leaves empty.
        active = false;
        onActivated();
    }

    public CharSequence getDescription(Context context) {
        return "";
    }

    public boolean isTogglable() {
        return false;
    }

    public boolean isActive() {
        return active;
    }

    public boolean hasBrightness() {
        return false;
    }

    public void requestRefresh() {
        handler.sendEmptyMessage(MSG_REFRESH);
    }

    public void onActivated() {

    }

    public void removeListener(DeviceListener listener) {

        if (listener == null) {
            return;
        }

        Iterator<WeakReference<DeviceListener>> it = listeners.iterator();

        while (it.hasNext()) {
            if (it.next().get() == listener) {
                it.remove();
                return;
            }
        }
    }

    protected void setActive(boolean state) {
        active = state;
    }

    public void scheduleRefresh() {
        // hasMessages also sees a delayed auto-refresh MSG_UPDATE, so when one is queued this call
        // waits for it instead of running at once.
        if (!handler.hasMessages(MSG_UPDATE)) {
            handler.sendEmptyMessage(MSG_UPDATE);
        }
    }

    protected void rescheduleAutoRefresh() {

        // Does nothing unless auto-refresh is on; otherwise it replaces any pending MSG_UPDATE
        // with one 4000 ms out, pushing the next onRefresh back.
        if (autoRefresh) {
            handler.removeMessages(MSG_UPDATE);
            handler.sendEmptyMessageDelayed(MSG_UPDATE, 4000L);
        }
    }

    /**
     * handleMessage does not repost MSG_UPDATE, so after this first delayed update any further
     * ones come only from rescheduleAutoRefresh or scheduleRefresh.
     */
    public void startAutoRefresh() {
        autoRefresh = true;

        if (!handler.hasMessages(MSG_UPDATE)) {
            handler.sendEmptyMessageDelayed(MSG_UPDATE, 4000L);
        }
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
        handler.removeMessages(MSG_UPDATE);
    }

    public void onRefresh() {

    }

    public interface DeviceListener {
        void onDeviceUpdated(final YeelightDevice device);
    }
}
