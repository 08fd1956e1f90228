package com.xiaomi.router.common.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Identifiers of this phone that feedback reports carry.
 */
public class DeviceUtils {

    /**
     * SHA-256 (hex) of the phone's IMEI, or "" when the IMEI cannot be read (no telephony, or no
     * permission to read it).
     */
    public static String getImeiSha2(Context context) {
        String imei = null;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                imei = manager.getDeviceId();
            }
        } catch (SecurityException e) {
            imei = null;
        }
        if (imei == null || imei.isEmpty()) {
            return "";
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(imei.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
