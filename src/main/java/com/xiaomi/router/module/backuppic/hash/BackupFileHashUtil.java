/*
 * Computes a lowercase hex SHA-1 fingerprint of a file for backup matching. Files up to 4 MB are
 * hashed whole. Larger files are sampled as four 1 MB slices at fixed fractions of their length,
 * so their result is not the SHA-1 of the full content. A 256 KB read buffer is shared between
 * calls through a soft reference. A file that cannot be opened or read gives null.
 */
package com.xiaomi.router.module.backuppic.hash;

import com.xiaomi.router.common.log.MyLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.SoftReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BackupFileHashUtil {

    /**
     * The buffer is reused between calls. The garbage collector may clear it under memory
     * pressure, and the next call then allocates a new one.
     */
    private static SoftReference<byte[]> cachedBuffer = null;

    public static String computeFileHash(String path) {
        RandomAccessFile file;
        try {
            file = new RandomAccessFile(path, "r");
        } catch (FileNotFoundException e) {
            MyLog.info("File {} not found: {}", path, e);
            return null;
        }

        String hash = null;
        // The length is read once, before any reading, and it picks the branch and the slice
        // offsets.
        long length = (new File(path)).length();
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] buffer = cachedBuffer == null ? null : cachedBuffer.get();
            if (buffer == null) {
                buffer = new byte[256 * 1024];
                cachedBuffer = new SoftReference<byte[]>(buffer);
            }

            if (length <= 4 * 1024 * 1024) {
                int nRead;
                while ((nRead = file.read(buffer)) != -1) {
                    md.update(buffer, 0, nRead);
                }

            } else {
                // large files: hash 1 MB read from each of four offsets
                long[] offsets = {0, length / 4, length / 2, length - 1024 * 1024};
                // For a 10485760-byte file the slices start at 0, 2621440, 5242880 and 9437184,
                // and the last one ends exactly at end of file.
                for (long offset : offsets) {
                    int nRead;
                    file.seek(offset);
                    int totalRead = 0;
                    while ((nRead = file.read(buffer)) != -1) {
                        totalRead += nRead;
                        // Only the part below 1 MB is hashed. For example, 921600 bytes read so
                        // far plus a 262144-byte read gives 1183744, so 126976 bytes of that read
                        // go to the digest.
                        if (totalRead - 1024 * 1024 > 0) {
                            md.update(buffer, 0, nRead - (totalRead - 1024 * 1024));
                        } else {
                            md.update(buffer, 0, nRead);
                        }
                        if (totalRead >= 1024 * 1024) {
                            break;
                        }
                    }
                    // Each offset of a file over 4 MB has at least 1 MB after it, so this fires
                    // only if the file shrank after its length was read. The exception is not
                    // caught here and reaches the caller after the finally block.
                    if (nRead == -1) {
                        throw new IllegalStateException("Unexpected Eof");
                    }
                }

            }
            // gets hash value
            byte[] mdBytes = md.digest();
            hash = bytesToHex(mdBytes);
        } catch (NoSuchAlgorithmException | IOException e) {
            MyLog.debug("failed to calculate hash for {}", e);
        } finally {
            try {
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return hash;
    }

    protected static final char[] hexDigits =
            "0123456789abcdef".toCharArray();

    /**
     * 字节数组转 16进制字符串
     *
     * @param bytes 字节数组
     */
    public static String bytesToHex(byte[] bytes) {
        char[] chs = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF stops sign extension, so byte -1 becomes 255 and prints as "ff".
            // The high nibble goes first, and a 20-byte SHA-1 digest gives 40 characters.
            int v = bytes[i] & 0xFF;
            chs[i * 2] = hexDigits[v >>> 4];
            chs[i * 2 + 1] = hexDigits[v & 0xF];
        }
        return new String(chs);
    }
}
