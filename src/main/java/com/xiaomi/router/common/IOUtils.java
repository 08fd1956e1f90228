/*
 * Stream helpers: a recursive zip of a file or folder into an open ZipOutputStream, close helpers
 * that ignore IOException, and a byte copy from one file to another. zipFile writes a folder's own
 * entry, then its plain files, then recurses into its subfolders. It logs an IOException through
 * MyLog instead of throwing it. The caller owns the ZipOutputStream and must close it; zipFile
 * closes only the input streams it opens.
 */
package com.xiaomi.router.common;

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

    /**
     * path is the entry name inside the archive, and null counts as empty. At each level the
     * filter picks which files are zipped and is passed down to the subfolders, yet every
     * subfolder is entered whatever the filter says.
     */
    public static void zipFile(ZipOutputStream out, File file, String path, FileFilter filter) {
        if (path == null) {
            path = "";
        }
        FileInputStream in = null;
        try {
            if (file.isDirectory()) {
                File[] fileList;
                if (filter != null) {
                    fileList = file.listFiles(filter);
                } else {
                    fileList = file.listFiles();
                }
                // Example: path "logs" over a folder holding a.txt and sub/b.txt gives the entries
                // "logs/", "logs/a.txt", "logs/sub/" and "logs/sub/b.txt". With an empty path the
                // folder entry is the bare separator.
                out.putNextEntry(new ZipEntry(path + File.separator));
                // Children are named below this prefix; with an empty path they sit at the archive
                // root.
                path = TextUtils.isEmpty(path) ? "" : path + File.separator;
                // 先压缩所有文件
                for (int i = 0; fileList != null && i < fileList.length; i++) {
                    if (fileList[i].isDirectory()) {
                        continue;
                    }
                    zipFile(out, fileList[i], path + fileList[i].getName(), null);
                }
                // 然后对所有文件夹递归调用
                fileList = file.listFiles(new FileFilter() {
                    public boolean accept(File f) {
                        return f.isDirectory();
                    }
                });
                if (fileList != null) {
                    for (File f : fileList) {
                        zipFile(out, f, path + f.getName(), filter);
                    }
                }
            } else {
                // A single file with no path is named from the current millisecond count followed
                // by ".txt".
                if (!TextUtils.isEmpty(path)) {
                    out.putNextEntry(new ZipEntry(path));
                } else {
                    Date date = new Date();
                    out.putNextEntry(new ZipEntry(String.valueOf(date.getTime()) + ".txt"));
                }
                // in is assigned just below so the finally block can close it; for a folder it
                // stays null and closing is skipped.
                int len = 0;
                in = new FileInputStream(file);
                byte[] buf = new byte[1024];
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            }
        } catch (IOException e) {
            MyLog.e("zipFiction failed with exception:" + e.toString());
        } finally {
            closeInputStream(in);
        }
    }

    /**
     * A null stream is ignored and an IOException from close is dropped.
     */
    public static void closeInputStream(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Flush and close each have their own try, so close still runs when flush fails.
     */
    public static void closeOutputStream(OutputStream os) {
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
     * targetFolder is opened directly as the output file and truncated, so it must name a file.
     * When both absolute paths are equal nothing is done, which avoids truncating the source
     * before it is read.
     */
    public static void copyFile(File sourceFile, File targetFolder) throws IOException {
        if (!sourceFile.getAbsolutePath().equals(targetFolder.getAbsolutePath())) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(sourceFile);
                out = new FileOutputStream(targetFolder);

                byte[] buf = new byte[1024];
                while (true) {
                    int bytes = in.read(buf);
                    if (bytes < 0)
                        break;
                    out.write(buf, 0, bytes);
                }

            } finally {
                // Both streams are closed even when the copy fails partway; an IOException from
                // close propagates to the caller.
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
        }
    }

    /**
     * Extensions are stored in lower case without a leading dot.
     */
    public final static String[] imageExtensions = { "jpg", "png", "bmp", "gif", "webp" };
}
