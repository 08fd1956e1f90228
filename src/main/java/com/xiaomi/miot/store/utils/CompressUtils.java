/*
 * Extracts zip and tar archives into a destination folder, returning true only when every entry
 * was written and false after logging any error. Both methods walk entries in order and pass each
 * name through resolveEntry, which rejects any name whose canonical path lands outside the folder.
 * A rejection aborts the whole extraction, but entries already written stay on disk.
 */
package com.xiaomi.miot.store.utils;

import androidx.annotation.NonNull;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.io.IOUtils;

public class CompressUtils {
    private static final String TAG = "CompressUtils";

    public static boolean unZipFile(@NonNull File zippedFile, @NonNull File destFolder) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zippedFile);
            Enumeration e = zipFile.entries();
            while (e.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) e.nextElement();
                File destFile = resolveEntry(destFolder, entry.getName());
                if (entry.isDirectory()) {
                    destFile.mkdirs();
                } else {
                    // Parent folders are made per file because a zip need not list a file's
                    // directories before it.
                    destFile.getParentFile().mkdirs();
                    InputStream in = zipFile.getInputStream(entry);
                    FileOutputStream out = new FileOutputStream(destFile);
                    IOUtils.copy(in, out);
                    IOUtils.closeQuietly(in);
                    IOUtils.closeQuietly(out);
                }
            }
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, "", e);
        } finally {
            // Runs on success and failure alike, so the ZipFile is released either way.
            IOUtils.closeQuietly(zipFile);
        }
        return false;
    }

    /**
     * Catches every Exception, not only IOException. No parent folders are made here, so a file is
     * written only if its folder already exists, for example from an earlier directory entry.
     */
    public static boolean unTarFile(@NonNull File tarsFile, @NonNull File destFolder) {
        TarArchiveInputStream tarIn = null;
        try {
            tarIn = new TarArchiveInputStream(new FileInputStream(tarsFile));
            TarArchiveEntry tarEntry;
            while ((tarEntry = tarIn.getNextTarEntry()) != null) {
                File destPath = resolveEntry(destFolder, tarEntry.getName());
                if (tarEntry.isDirectory()) {
                    destPath.mkdirs();
                } else {
                    destPath.createNewFile();
                    BufferedOutputStream btos = new BufferedOutputStream(new FileOutputStream(destPath));
                    // TarArchiveInputStream reports end of stream at the end of the current entry,
                    // so this copies just that entry's bytes.
                    IOUtils.copy(tarIn, btos);
                    IOUtils.closeQuietly(btos);
                }
            }
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, "untar failed", e);
        } finally {
            IOUtils.closeQuietly(tarIn);
        }
        return false;
    }

    /**
     * Canonical paths resolve ".." and symlinks. With folder /data/x, "a/b" becomes /data/x/a/b
     * and passes, while "../y" becomes /data/y and throws. The trailing separator stops /data/xy
     * from counting as inside /data/x.
     */
    private static File resolveEntry(File destFolder, String name) throws IOException {
        File destFile = new File(destFolder, name);
        String base = destFolder.getCanonicalPath();
        String path = destFile.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!path.equals(base) && !path.startsWith(prefix)) {
            throw new IOException("Entry is outside of the target dir: " + name);
        }
        return destFile;
    }
}
