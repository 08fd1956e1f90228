/*
 * Computes a lowercase hex SHA-1 string for a file path. A file of at most 4 MB is hashed whole; a
 * larger file is hashed only over four 1 MB samples, so its result is not the file's plain SHA-1.
 * hashFile reads through one static 256 KB buffer, held by a SoftReference and reused across calls
 * until the collector clears it, and toHex formats the digest. Failures are logged and give null.
 */
package com.xiaomi.router.module.backuppic.hash;

import com.xiaomi.router.common.log.RouterLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.SoftReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA calculator, it uses shared buffer to minimize memory allocation.
 * To speed up large file hashing, it samples 1MB at the start, the quarter,
 * the half and the end of the file to calculate total hash.
 * To avoid allocating 256KB buffer every time, it uses the shared buffer.
 */
public class FileHasher {
    private static final int SIZE_THRESHOLD = 4 * 1024 * 1024;
    // 1MB
    private static final int SAMPLE_SIZE = 1024 * 1024;
    // 256k
    private static final int BUFFER_SIZE = 256 * 1024;
    /**
     * Reused by every call; a new buffer is allocated when this is unset or its referent has been
     * cleared.
     */
    private static SoftReference<byte[]> bufferRef;

    public static String hashFile(String filePath) {
        RandomAccessFile raf;
        try {
            raf = new RandomAccessFile(filePath, "r");
        } catch (FileNotFoundException e) {
            RouterLog.error("File {} not found: {}", filePath, e);
            return null;
        }
        File file = new File(filePath);
        // The length is read once, before hashing, and decides both the path taken and the sample
        // offsets.
        long fileSize = file.length();
        String fileSh1 = null;
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] buffer = bufferRef == null ? null : bufferRef.get();
            if (buffer == null) {
                buffer = new byte[BUFFER_SIZE];
                bufferRef = new SoftReference<byte[]>(buffer);
            }
            // sampled distribution
            int read;
            if (fileSize <= SIZE_THRESHOLD) {
                while ((read = raf.read(buffer)) != -1) {
                    sha1.update(buffer, 0, read);
                }
            } else {
                // For a 10 MB file the samples start at 0, 2.5 MB, 5 MB and 9 MB. Because the file
                // exceeds 4 MB, size/2 + 1 MB never passes size - 1 MB, so the four regions never
                // overlap.
                long[] offsets = {0, fileSize / 4, fileSize / 2, fileSize - SAMPLE_SIZE};
                for (long offset : offsets) {
                    raf.seek(offset);
                    int readTotal = 0;
                    do {
                        read = raf.read(buffer);
                        if (read == -1) {
                            // A sample cut short by end of file throws here; the RuntimeException
                            // catch below logs it and the method returns null.
                            throw new IllegalStateException("Unexpected Eof");
                        }
                        readTotal += read;
                        // remaining is how far this read overshot 1 MB. For example, 900 KB plus a
                        // 256 KB read gives 1156 KB, so remaining is 132 KB and only the first 124
                        // KB are hashed, keeping each sample exactly 1 MB.
                        int remaining = readTotal - SAMPLE_SIZE;
                        if (remaining > 0) {
                            sha1.update(buffer, 0, read - remaining);
                        } else {
                            sha1.update(buffer, 0, read);
                        }
                    } while (readTotal - SAMPLE_SIZE < 0);
                }
            }
            byte[] digest = sha1.digest();
            fileSh1 = toHex(digest);
        } catch (NoSuchAlgorithmException | IOException | RuntimeException e) {
            RouterLog.error("failed to calculate hash for {}", e);
        }
        // Close runs after both a successful and a failed hash.
        try {
            raf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileSh1;
    }

    protected static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public static String toHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // The mask turns the signed byte into 0..255, so the two nibbles index 0..15; byte -85
            // becomes 171 and is written as "ab".
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_DIGITS[v >>> 4];
            hexChars[j * 2 + 1] = HEX_DIGITS[v & 0xF];
        }
        return new String(hexChars);
    }
}
