/*
 * Holds three int mode constants, numbered one to three.
 */
package com.xiaomi.router.module.backuppic;

public class BackupModes {
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
}
