package com.baidu.mobileguardian.engine.processmanager;

import android.graphics.drawable.Drawable;

/**
 * An app the accelerator leaves running, with how it is protected (type).
 */
public class ProtectedApp {
    public final String pkgName;
    public final int type;
    public String label;
    public Drawable icon;

    public ProtectedApp(String pkgName, int type) {
        this.pkgName = pkgName;
        this.type = type;
    }
}
