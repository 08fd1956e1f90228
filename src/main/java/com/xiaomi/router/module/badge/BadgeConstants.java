/*
 * Badge constants: four badge key names, and a parent-child group table that holds no pairs.
 */
package com.xiaomi.router.module.badge;

public class BadgeConstants {
    public static final String[] BADGE_KEYS = {
            "CLIENT",
            "FILE",
            "DOWNLOAD",
            "TOOLS"
    };

    public static final String[][] GROUP_HIERARCHY = {
            // Parent, child
    };
}
