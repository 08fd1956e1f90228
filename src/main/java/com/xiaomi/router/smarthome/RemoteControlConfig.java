/*
 * Defines each remote key once as an immutable constant and builds every remote type's key list
 * from those shared constants. Static fields initialize in the order they are written, so the key
 * constants must stay above the lists and the static block that read them; moved below, they would
 * still be null there. Each key's code is its keyId plus 99: POWER is 1 and 100, STOP is 19 and
 * 118.
 */
package com.xiaomi.router.smarthome;

import com.xiaomi.router.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The keys of each kind of remote control: for every key its id, the view that shows it, the code
 * it is learned and sent under, its name, whether it sits on the touch pad and whether holding it
 * repeats. Remote types: 200-206 TV and set-top boxes, 207 fan, 250 curtain,
 * 300 and 301 lights.
 */
public class RemoteControlConfig {

    /**
     * Immutable, so one instance is safely shared by every remote type's list.
     */
    public static class RemoteControlKeyConfig {
        public final int keyId;
        public final int viewId;
        public final int keyCode;
        public final int nameResId;
        /**
         * Only UP, DOWN, LEFT, RIGHT and OK set this.
         */
        public final boolean inTouchPad;
        /**
         * Arrows, volume and channel keys repeat when held; OK, POWER and the other single-action
         * keys do not.
         */
        public final boolean repeatable;

        public RemoteControlKeyConfig(int keyId, int viewId, int keyCode, int nameResId, boolean inTouchPad,
                boolean repeatable) {
            this.keyId = keyId;
            this.viewId = viewId;
            this.keyCode = keyCode;
            this.nameResId = nameResId;
            this.inTouchPad = inTouchPad;
            this.repeatable = repeatable;
        }
    }

    static final RemoteControlKeyConfig POWER = new RemoteControlKeyConfig(1, R.id.remote_control_key_power, 100, R.string.remote_key_power, false, false);
    static final RemoteControlKeyConfig UP = new RemoteControlKeyConfig(2, R.id.remote_control_key_up, 101, R.string.remote_key_up, true, true);
    static final RemoteControlKeyConfig DOWN = new RemoteControlKeyConfig(3, R.id.remote_control_key_down, 102, R.string.remote_key_down, true, true);
    static final RemoteControlKeyConfig LEFT = new RemoteControlKeyConfig(4, R.id.remote_control_key_left, 103, R.string.remote_key_left, true, true);
    static final RemoteControlKeyConfig RIGHT = new RemoteControlKeyConfig(5, R.id.remote_control_key_right, 104, R.string.remote_key_right, true, true);
    static final RemoteControlKeyConfig OK = new RemoteControlKeyConfig(6, R.id.remote_control_key_ok, 105, R.string.remote_key_ok, true, false);
    static final RemoteControlKeyConfig BACK = new RemoteControlKeyConfig(7, R.id.remote_control_key_back, 106, R.string.remote_key_back, false, false);
    static final RemoteControlKeyConfig HOME = new RemoteControlKeyConfig(8, R.id.remote_control_key_home, 107, R.string.remote_key_home, false, false);
    static final RemoteControlKeyConfig MENU = new RemoteControlKeyConfig(9, R.id.remote_control_key_menu, 108, R.string.remote_key_menu, false, false);
    static final RemoteControlKeyConfig VOLUME_UP = new RemoteControlKeyConfig(10, R.id.remote_control_key_volume_up, 109, R.string.remote_key_volume_up, false, true);
    static final RemoteControlKeyConfig VOLUME_DOWN = new RemoteControlKeyConfig(11, R.id.remote_control_key_volume_down, 110, R.string.remote_key_volume_down, false, true);
    static final RemoteControlKeyConfig MUTE = new RemoteControlKeyConfig(12, R.id.remote_control_key_mute, 111, R.string.remote_key_mute, false, false);
    static final RemoteControlKeyConfig CHANNEL_UP = new RemoteControlKeyConfig(13, R.id.remote_control_key_channel_up, 112, R.string.remote_key_channel_up, false, true);
    static final RemoteControlKeyConfig CHANNEL_DOWN = new RemoteControlKeyConfig(14, R.id.remote_control_key_channel_down, 113, R.string.remote_key_channel_down, false, true);
    static final RemoteControlKeyConfig MODE = new RemoteControlKeyConfig(15, R.id.remote_control_key_mode, 114, R.string.remote_key_mode, false, false);
    static final RemoteControlKeyConfig SPEED = new RemoteControlKeyConfig(16, R.id.remote_control_key_speed, 115, R.string.remote_key_speed, false, false);
    static final RemoteControlKeyConfig TIMER = new RemoteControlKeyConfig(17, R.id.remote_control_key_timer, 116, R.string.remote_key_timer, false, false);
    static final RemoteControlKeyConfig SWING = new RemoteControlKeyConfig(18, R.id.remote_control_key_swing, 117, R.string.remote_key_swing, false, false);
    static final RemoteControlKeyConfig STOP = new RemoteControlKeyConfig(19, R.id.remote_control_key_stop, 118, R.string.remote_key_stop, false, false);

    /** The views of every key, whichever remote shows them. */
    public static final ArrayList<Integer> allKeyIds = new ArrayList<Integer>();

    /**
     * Each list is its own ArrayList, so changing one does not change another, though they share
     * the same key objects.
     */
    public static final ArrayList<RemoteControlKeyConfig> type200Keys = keys(POWER, UP, DOWN, LEFT, RIGHT, OK, BACK,
            HOME, MENU, VOLUME_UP, VOLUME_DOWN, MUTE, CHANNEL_UP, CHANNEL_DOWN);
    public static final ArrayList<RemoteControlKeyConfig> type201Keys = keys(POWER, UP, DOWN, LEFT, RIGHT, OK, BACK,
            HOME, MENU, VOLUME_UP, VOLUME_DOWN);
    public static final ArrayList<RemoteControlKeyConfig> type203Keys = keys(POWER, UP, DOWN, LEFT, RIGHT, OK, BACK,
            MENU, VOLUME_UP, VOLUME_DOWN, MUTE, CHANNEL_UP, CHANNEL_DOWN);
    public static final ArrayList<RemoteControlKeyConfig> type204Keys = keys(POWER, VOLUME_UP, VOLUME_DOWN, MUTE);
    public static final ArrayList<RemoteControlKeyConfig> type205Keys = keys(POWER, UP, DOWN, LEFT, RIGHT, OK, BACK,
            MENU);
    /**
     * The fan's list uses its own keys MODE, SPEED, TIMER and SWING alongside POWER.
     */
    public static final ArrayList<RemoteControlKeyConfig> type207Keys = keys(POWER, MODE, SPEED, TIMER, SWING);
    /**
     * The curtain reuses UP and DOWN, with the same codes 101 and 102 and the same repeat setting
     * as on a TV remote.
     */
    public static final ArrayList<RemoteControlKeyConfig> type250Keys = keys(POWER, UP, DOWN, STOP);
    /**
     * Lights 300 and 301 differ only in that 300 also has UP and DOWN.
     */
    public static final ArrayList<RemoteControlKeyConfig> type300Keys = keys(POWER, MODE, UP, DOWN, TIMER);
    public static final ArrayList<RemoteControlKeyConfig> type301Keys = keys(POWER, MODE, TIMER);

    static {
        // All 19 constants are listed once each, so allKeyIds holds 19 view ids in declaration
        // order, POWER first and STOP last; a new key must be added here as well.
        for (RemoteControlKeyConfig k : Arrays.asList(POWER, UP, DOWN, LEFT, RIGHT, OK, BACK, HOME, MENU, VOLUME_UP,
                VOLUME_DOWN, MUTE, CHANNEL_UP, CHANNEL_DOWN, MODE, SPEED, TIMER, SWING, STOP)) {
            allKeyIds.add(k.viewId);
        }
    }

    /**
     * Copies the array into a growable list, so callers can add to or remove from the result.
     */
    private static ArrayList<RemoteControlKeyConfig> keys(RemoteControlKeyConfig... keys) {
        return new ArrayList<RemoteControlKeyConfig>(Arrays.asList(keys));
    }
}
