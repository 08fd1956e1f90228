/*
 * Produces SHA-1 digests as lower-case hex, either at once for a byte array or by streaming a file
 * in 64 KB chunks. The three public file methods below all delegate to the streaming one, one of
 * them optionally upper-casing its result.
 */
package cn.sybedor.android.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** SHA-1 digests of bytes and files, as lower-case hex; null where the file cannot be read. */
public final class Encode {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private Encode() {
    }

    /**
     * Every Java platform must support SHA-1, so the checked missing-algorithm case is rethrown
     * unchecked instead of reaching callers.
     */
    private static MessageDigest sha1Digest() {
        try {
            return MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // High nibble first, then low; masking after the shift drops the sign bits, so the
            // byte 0xA5 becomes "a5".
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }

    public static String sha1(byte[] data) {
        return data == null ? null : hex(sha1Digest().digest(data));
    }

    public static String sha1(File file) {
        // Directories and missing paths return null before any stream is opened.
        if (file == null || !file.isFile()) {
            return null;
        }
        MessageDigest md = sha1Digest();
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buf = new byte[64 * 1024];
            int n;
            // read gives -1 at end of stream, so the loop stops on any count not above zero.
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return hex(md.digest());
        } catch (IOException e) {
            return null;
        } finally {
            MoreCloseables.closeQuietly(null, in);
        }
    }

    public static String getSha1(File file) {
        return sha1(file);
    }

    /** The file's SHA-1; upperCase gives it in capitals. */
    public static String getFileSha1(File file, boolean upperCase) {
        String s = sha1(file);
        // A null digest stays null whatever the upperCase flag.
        return s != null && upperCase ? s.toUpperCase() : s;
    }

    /** The code that identifies a file's content (its SHA-1). */
    public static String encodeFile(File file) {
        return sha1(file);
    }
}
