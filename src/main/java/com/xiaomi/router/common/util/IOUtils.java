/*
 * File helpers for writing a file or directory tree into a ZipOutputStream, copying one file to
 * another, and closing streams without throwing. zipFiles recurses: a directory writes its own
 * entry, then each of its files, then each of its subdirectories, with entry names growing by one
 * path segment per level. A plain file writes one entry holding its bytes. The caller owns the
 * ZipOutputStream and must close it.
 */
package com.xiaomi.router.common.util;

import android.text.TextUtils;

import com.xiaomi.router.common.log.MyLog;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class IOUtils {
    public static final String[] IMAGE_EXTENSIONS = {"jpg", "png", "bmp", "gif", "webp"};

    /**
     * parentDir is the entry name for this file; e.g. directory "logs" with parentDir "logs"
     * writes "logs/", then "logs/a.txt" for a child a.txt. An IOException is logged and ends this
     * call without being rethrown.
     */
    public static void zipFiles(ZipOutputStream out, File file, String parentDir, FileFilter fileFilter) {
        FileInputStream fis = null;
        try {
            if (parentDir == null) {
                parentDir = "";
            }

            if (file.isDirectory()) {
                // retrieve all the files which under the folder to be compressed.
                File[] files = (fileFilter == null ? file.listFiles() : file.listFiles(fileFilter));
                out.putNextEntry(new ZipEntry(parentDir + File.separator));
                parentDir = TextUtils.isEmpty(parentDir) ? "" : parentDir + File.separator;
                for (int i = 0; files != null && i < files.length; i++) {
                    // Directories are skipped here and handled by the second listing, so a
                    // directory's files precede its subdirectories in the archive.
                    if (files[i].isDirectory()) {
                        continue;
                    }
                    zipFiles(out, files[i], parentDir + files[i].getName(), null);
                }
                // check sub folders
                File[] subFolders = file.listFiles(new FileFilter() {

                    @Override
                    public boolean accept(File pathname) {
                        return pathname.isDirectory();
                    }
                });
                if (subFolders != null) {
                    for (File sub : subFolders) {
                        zipFiles(out, sub, parentDir + sub.getName(), fileFilter);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(parentDir)) {
                    ZipEntry entry = new ZipEntry(parentDir);
                    out.putNextEntry(entry);
                } else {
                    // A file zipped with an empty name gets an entry named after the current time
                    // in milliseconds plus ".txt".
                    Date now = new Date();
                    out.putNextEntry(new ZipEntry(String.valueOf(now.getTime()) + ".txt"));

                }

                fis = new FileInputStream(file);
                byte[] buf = new byte[1024];
                int len;
                while ((len = fis.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            }
        } catch (IOException e) {
            MyLog.logMessage("zipFiction failed with exception:" + e.toString());
        } finally {
            // Only this call's input file is closed; putNextEntry closes the previous zip entry,
            // so entries need no explicit close here.
            closeQuietly(fis);
        }
    }

    public static void closeQuietly(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Flushes before closing so buffered bytes reach the target; a failure in either step is
     * ignored.
     */
    public static void closeQuietly(OutputStream os) {
        if (os != null) {
            try {
                os.flush();
            } catch (IOException e) {
            }
            try {
                os.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Returns at once when both paths resolve to the same absolute path, because opening the
     * destination for writing would truncate the source before it is read.
     */
    public static void copyFile(File srcFile, File dstFile) throws IOException {
        String srcPath = srcFile.getAbsolutePath();
        String dstPath = dstFile.getAbsolutePath();
        if (srcPath.equals(dstPath)) {
            return;
        }
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(srcFile);
            // An existing destination is overwritten, and read, write or close failures propagate
            // to the caller.
            os = new FileOutputStream(dstFile);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) >= 0) {
                os.write(buffer, 0, len);
            }
        } finally {
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
        }
    }
}
