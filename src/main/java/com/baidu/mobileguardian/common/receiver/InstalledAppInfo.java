package com.baidu.mobileguardian.common.receiver;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * What the guardian shows of an installed app.
 */
public class InstalledAppInfo {
    private final PackageManager pm;
    private final ApplicationInfo info;
    private String label;

    InstalledAppInfo(PackageManager pm, ApplicationInfo info) {
        this.pm = pm;
        this.info = info;
    }

    public String getPackageName() {
        return info.packageName;
    }

    public String getLabel() {
        if (label == null) {
            CharSequence text = pm.getApplicationLabel(info);
            label = text == null ? info.packageName : text.toString();
        }
        return label;
    }

    /**
     * The name shown for the app: its label.
     */
    public String getName() {
        return getLabel();
    }

    public Drawable getIcon() {
        return pm.getApplicationIcon(info);
    }

    /**
     * A system app (or an update of one).
     */
    public boolean isSystemApp() {
        return (info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
    }

    /**
     * The app is installed and enabled, so the user can see it.
     */
    public boolean isVisible() {
        return info.enabled;
    }
}
