/*
 * Keeps a persistent "already shown" flag per guide name in a preference store named GuideSetting;
 * a name that was never marked reads as not shown.
 */
package com.xiaomi.router.module.guideview;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.SimpleSharedPref;

public class GuideSetting {

    private static SimpleSharedPref prefs = null;

    public static boolean isGuideShown(String guideName) {
        return getPrefs().getBoolean(guideName, false);
    }

    public static void markGuideShown(String guideName) {
        getPrefs().putBoolean(guideName, true);
    }

    /**
     * Creates the store on first use from the application object, which must already be set.
     */
    private static SimpleSharedPref getPrefs() {
        if (prefs == null) {
            prefs = new SimpleSharedPref(XMRouterApplication.application, "GuideSetting");
        }
        return prefs;
    }

}
