/*
 * Returns an ID for this install: a random UUID string written once to the file INSTALLATION in
 * the app's files directory, then read back and kept in a static field. The method is
 * synchronized, so concurrent first calls cannot both create the file, and file errors surface as
 * RuntimeException.
 */
package com.xiaomi.router.common.api.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class Installation {
    private static String cachedId = null;

    public synchronized static String getInstallationId(Context context) {
        if (cachedId == null) {
            File installation = new File(context.getFilesDir(), "INSTALLATION");
            try {
                if (!installation.exists()) {
                    writeIdFile(installation);
                }
                cachedId = readIdFile(installation);
            } catch (Exception e) {
                // cachedId stays null after a failure, so the next call tries again.
                throw new RuntimeException(e);
            }
        }
        return cachedId;
    }

    private static String readIdFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        // Reads the whole file and decodes it with the platform default charset.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    private static void writeIdFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        boolean written = false;
        try {
            String id = UUID.randomUUID().toString();
            out.write(id.getBytes());
            written = true;
        } finally {
            try {
                out.close();
            } finally {
                if (!written) {
                    // Removes a partly written file so a later call creates a new ID instead of
                    // reading a truncated one.
                    installation.delete();
                }
            }
        }
    }

}
