package com.baidu.bair.ext;

import android.content.Context;

/**
 * The app's runtime switches for bair: whether it is enabled, its mode and log level, debug,
 * silent and automatic-update flags.
 */
public class AppCallback {
    private final Context context;
    private boolean enabled = true;
    private int mode;
    private int level;
    private boolean debug;
    private boolean silent;
    private boolean autoUpdate;

    public AppCallback(Context context) {
        this.context = context;
    }

    /** Enabled and tied to a context, so bair may start. */
    public boolean isReady() {
        return enabled && context != null;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean getDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean getSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public boolean getAutoUpdate() {
        return autoUpdate;
    }

    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }
}
