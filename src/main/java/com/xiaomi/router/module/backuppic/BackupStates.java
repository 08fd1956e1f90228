/*
 * Holds three public int constants with values 1, 2 and 3.
 */
package com.xiaomi.router.module.backuppic;

public class BackupStates {
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;
}
