package com.xiaomi.router;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's TabHost, as Android runs it: Android's own TabHost code runs (its tab widget takes
 * the tabs' indicators, and the current tab is the widget's). Robolectric's ShadowTabHost keeps
 * the tabs in a list of its own instead, so a TabHost's widget got no tabs. Registered for every
 * run in src/test/resources/robolectric.properties, with the tabs' specs (Spec), which
 * Robolectric shadows as well.
 */
@Implements(TabHost.class)
public class HostTabHost extends ShadowViewGroup {

    /** A tab's spec, as Android's own TabSpec code keeps it (its indicator and content). */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
