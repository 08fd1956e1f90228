/*
 * Gives each install a random UUID string that lasts across launches. The first call writes it to
 * a file named INSTALLATION in the app's files folder. Later calls read it back once and serve it
 * from a static cache. Both public methods are synchronized on the class, so clear cannot
 * interleave with a read or the first write.
 */
package com.xiaomi.router.common;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class Installation {
    private static String cachedId = null;

    /**
     * Any IO failure is rethrown unchecked, so a caller gets a RuntimeException rather than a null
     * id.
     */
    public synchronized static String getInstallationId(Context context) {
        if (cachedId == null) {
            File installationFile = new File(context.getFilesDir(), "INSTALLATION");
            try {
                if (!installationFile.exists())
                    writeInstallationFile(installationFile);
                cachedId = readInstallationFile(installationFile);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return cachedId;
    }

    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        // The whole file is read in one go; the int cast is ample for the 36-character UUID text.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        // Decoded with the platform default charset; UUID text is ASCII, so it reads back as
        // written.
        return new String(bytes);
    }

    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }

    /** Forgets the id; the next call to getInstallationId makes a new one. */
    public synchronized static void clear(Context context) {
        cachedId = null;
        new File(context.getFilesDir(), "INSTALLATION").delete();
    }

}
