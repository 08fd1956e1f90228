/*
 * Hands three strings to a native patch routine from the miot_patch library, which is loaded at
 * class initialization, and returns its int result.
 */
package com.xiaomi.smarthome.bsdiff;

public class Patcher {
    static {
        System.loadLibrary("miot_patch");
    }

    private Patcher() {
    }

    public native int patch(String str, String str2, String str3);

    public static int applyPatch(String oldApk, String newApk, String patch) {
        return new Patcher().patch(oldApk, newApk, patch);
    }
}
