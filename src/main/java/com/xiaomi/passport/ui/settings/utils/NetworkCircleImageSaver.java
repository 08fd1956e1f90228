package com.xiaomi.passport.ui.settings.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Where the account UI keeps the downloaded (round-cropped) image of an address: one file per
 * address, named by its hash, in the cache folder.
 */
public class NetworkCircleImageSaver {
    private static final String DIR = "passport_images";

    /** The file for this address, or null for an empty address. The file need not exist. */
    public static File getDefaultNetworkImageCacheFile(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : hash) {
                name.append(String.format("%02x", b));
            }
            return new File(new File(context.getCacheDir(), DIR), name.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
