/*
 * Holds a constant ENABLED flag for the file listers, set to true.
 */
package com.xiaomi.router.module.backuppic.filelister;

public class ListerConfig {
    public static final boolean ENABLED = true;
}
