/*
 * Holds one compile-time switch, ENABLED, fixed to true.
 */
package com.xiaomi.router.module.backuppic.listing;

public class BackupFlags {
    public static final boolean ENABLED = true;
}
