package com.baidu.security.scansdk.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA1 of the certificate an APK is signed with.
 */
public class SHA1Util {

    /**
     * Hex SHA1 of the first signature of the APK at apkPath; null where it has none or cannot be
     * read. md5 names the APK in the debug log.
     */
    public static String getSigSHA1(Context context, String md5, String apkPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            LoggerUtils.v("avscan", "no signature for " + md5);
            return null;
        }
        Signature signature = info.signatures[0];
        try {
            return CommonConst.toHex(MessageDigest.getInstance("SHA1").digest(signature.toByteArray()));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
