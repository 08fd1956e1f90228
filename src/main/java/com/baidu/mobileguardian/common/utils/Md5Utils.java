/*
 * Streams a file through an MD5 digest in 8 KB chunks and renders the 16 digest bytes as 32
 * lower-case hex characters, giving null for a null path or any read or digest failure.
 */
package com.baidu.mobileguardian.common.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a file, as lower-case hex.
 */
public class Md5Utils {

    /**
     * Null where the file cannot be read.
     */
    public static String getMd5(String filePath) {
        if (filePath == null) {
            return null;
        }
        // Try-with-resources closes the stream on every path, including the null returns.
        try (InputStream in = new FileInputStream(filePath)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the file, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff makes the byte unsigned and %02x pads it to two digits; e.g.
                // -1 gives "ff" and 10 gives "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
