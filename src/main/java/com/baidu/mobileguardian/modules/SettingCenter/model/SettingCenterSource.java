/*
 * Integer codes for the caller, passed in the "fromActivity" extra.
 */
package com.baidu.mobileguardian.modules.SettingCenter.model;

public class SettingCenterSource {
    public static int safeScanSource = 1;
    public static int accCleanSource = 2;
    public static int defaultSource = 0;
}
