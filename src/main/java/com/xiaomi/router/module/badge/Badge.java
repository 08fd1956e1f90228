/*
 * Models one on/off badge that can belong to a BadgeGroup and announces each change on the default
 * EventBus as a BadgeEvent. A persistent badge also stores its visibility per router, keyed by the
 * current router private id, so isShown reports the stored value for whichever router is current.
 * A non-persistent badge reports only its in-memory shown flag. show and hide post events and
 * notify the parent only when shown actually flips, which is what lets groups aggregate their
 * children.
 */
package com.xiaomi.router.module.badge;

import android.text.TextUtils;

import com.xiaomi.router.common.application.RouterBridge;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class Badge {

    protected BadgeGroup parent;

    /**
     * Router private id to the last requested visibility; read and written only when persistent is
     * true.
     */
    protected Map<String, Boolean> states = new HashMap<>();
    private Object extra;
    protected boolean persistent = true;

    /**
     * Flip flag that gates events and parent callbacks; it is kept for persistent badges too,
     * separately from states.
     */
    protected boolean shown = false;

    protected String key;

    public Badge(String key, boolean persistent, Object extra) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Badge must have a non-empty key.");
        }
        this.key = key;
        this.persistent = persistent;
        this.extra = extra;
    }

    public Badge(String key, boolean persistent) {
        this(key, persistent, null);
    }

    public String getKey() {
        return key;
    }

    public BadgeGroup getParent() {
        return parent;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public Object getExtra() {
        return extra;
    }

    /**
     * 是否显示
     */
    public boolean isShown() {
        if (persistent) {
            if (states.containsKey(getStateKey())) {
                return states.get(getStateKey());
            } else {
                return false;
            }
        } else {
            return shown;
        }
    }

    /**
     * 设置显示
     */
    public void show() {
        // The stored state is written before the shown check, so a repeated show after a router
        // switch still records true for the new router without posting a second event.
        if (isPersistent()) {
            states.put(getStateKey(), true);
        }
        if (!shown) {
            shown = true;
            EventBus.getDefault().post(new BadgeEvent(key, true));
            BadgeGroup parent = getParent();
            if (parent != null) {
                parent.onChildShown(this);
            }
        }
    }

    /**
     * 隐藏
     */
    public void hide() {
        if (persistent) {
            states.put(getStateKey(), false);
        }
        if (!shown) return;
        shown = false;
        EventBus.getDefault().post(new BadgeEvent(key, false));
        BadgeGroup parent = getParent();
        if (parent != null) {
            parent.onChildHidden(this);
        }
    }

    /**
     * 根据是否显示来触发show or hidden
     */
    public void toggle() {
        // Replays the stored state of the current router. For example, after a switch to a router
        // whose stored value is false while shown is still true, hide runs and posts a hide event.
        // Non-persistent badges are left untouched.
        if (persistent) {
            if (isShown()) {
                show();
            } else {
                hide();
            }
        }
    }

    public void reset() {
        states.clear();
        shown = false;
    }

    protected String getStateKey() {
        return RouterBridge.getInstance().getRouterInfo().routerPrivateId;
    }

}
