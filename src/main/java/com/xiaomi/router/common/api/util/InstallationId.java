/*
 * Gives each installation a random UUID kept in a file in the app's private files directory. The
 * first call writes the file if it is absent, reads it back and caches the text in a static field,
 * so later calls skip the disk. Access is synchronized on the class, so concurrent first calls
 * cannot both write the file.
 */
package com.xiaomi.router.common.api.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationId {

    private static final String INSTALLATION_FILE_NAME = "INSTALLATION";

    private static String installationId;

    /**
     * 获取一个应用的安装id
     */
    public synchronized static String getInstallationId(Context context) {
        if (installationId == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION_FILE_NAME);
            try {

                if (!installation.exists()) {
                    writeIdFile(installation);
                }
                installationId = readIdFile(installation);

            } catch (Exception e) {
                // I/O failures are rethrown unchecked and leave the cache null, so the next call
                // tries again.
                throw new RuntimeException(e);
            }
        }
        return installationId;
    }

    private static String readIdFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        // Both getBytes and new String use the platform default charset; UUID text is plain ASCII,
        // so the round trip keeps it intact.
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
                // Removes a partly written file so that a later call writes a fresh id instead of
                // reading a truncated one.
                if (!written) {
                    installation.delete();
                }
            }
        }
    }
}
