/*
 * Path and storage helpers. The string helpers split and join paths with File.separator without
 * touching the disk. ensureDirectory checks for or creates a directory, and getStorageFile uses it
 * to prepare a folder under the storage root, or under the app cache dir when the root is
 * unusable. deleteStorageFile searches those same two places in that order.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.content.Context;

import com.xiaomi.router.common.application.StorageConstants;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.ContainerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class FileUtil {

    /**
     * Get extension of the file, like {@code txt}, {@code mp3}.
     */
    public static String getExtension(String filePath) {
        // "music/song.mp3" gives "mp3"; a name with no dot gives "", and so does a trailing dot.
        int index = filePath.lastIndexOf('.');
        return index == -1 ? "" : filePath.substring(index + 1);
    }

    public static String getLowerCaseExtension(String filePath) {
        String ext = getExtension(filePath);
        return ContainerUtil.isEmpty(ext) ? "" : ext.toLowerCase();
    }

    /**
     * Get file name from a full path.
     */
    public static String getFileName(String filePath) {
        // "/x/y.txt" gives "y.txt"; a path with no separator is returned whole, and a trailing
        // separator gives "".
        int index = filePath.lastIndexOf(File.separator);
        if (index != -1) {
            return filePath.substring(index + File.separator.length());
        } else {
            return filePath;
        }
    }

    /**
     * Create {@code dirPath} recursively if there is no other file with the
     * same name.
     *
     * @param dirPath
     * @return Whether everything is OK.
     */
    public static boolean ensureDirectory(String dirPath) {
        if (dirPath == null) {
            return false;
        }
        File dir = new File(dirPath);
        boolean ok;
        // A regular file in the way fails without being touched; an existing directory counts only
        // if it is writable.
        if (dir.exists() && dir.isFile()) {
            MyLog.debug("%s exists and is file", dirPath);
            ok = false;
        } else if (dir.exists() && dir.isDirectory() && dir.canWrite()) {
            ok = true;
        } else {
            // mkdirs returns false when the directory already exists, so an existing read-only
            // directory also yields false.
            ok = dir.mkdirs();
            MyLog.debug("mkdirs %s, %B", dirPath, ok);
        }
        return ok;
    }

    /**
     * {@code /sdcard/android/data} =>  {@code /sdcard/android}
     */
    public static String getParentPath(String path) {
        if (path == null) {
            return null;
        }
        int lastIndexOf = path.lastIndexOf(File.separator);
        if (lastIndexOf == -1) {
            return path;
        } else {
            return path.substring(0, lastIndexOf);
        }
    }

    public static String joinPath(String prefix, String path) {
        if (prefix != null) {
            // Avoids a doubled separator: "/a/" or "/a" joined with "b" both give "/a/b"; a null
            // prefix returns path as is.
            if (prefix.endsWith(File.separator)) {
                return prefix + path;
            } else {
                return prefix + File.separator + path;
            }
        }
        return path;
    }

    public static boolean isSameStringSet(Collection<String> set1, Collection<String> set2) {
        // Null and empty count as equal: two empty inputs match, but one empty and one non-empty
        // do not.
        if (ContainerUtil.isNullOrEmpty(set1) || ContainerUtil.isNullOrEmpty(set2)) {
            return ContainerUtil.isNullOrEmpty(set1) == ContainerUtil.isNullOrEmpty(set2);
        }

        int size1 = ContainerUtil.size(set1);
        int size2 = ContainerUtil.size(set2);
        if (size1 != size2) {
            return false;
        }

        // Sorting copies leaves the inputs untouched and compares with multiplicity, so [a,a,b]
        // and [a,b,b] differ despite equal size.
        ArrayList<String> arrayList1 = new ArrayList<String>(set1);
        ArrayList<String> arrayList2 = new ArrayList<String>(set2);
        Collections.sort(arrayList1);
        Collections.sort(arrayList2);
        for (int i = 0; i < size1; ++i) {
            if (!arrayList1.get(i).equals(arrayList2.get(i))) {
                return false;
            }
        }
        return true;
    }


    public static String getStorageFile(String folder, String file) {
        Context context = XMRouterApplication.appContext;
        // Returns "" with no application context and also when the folder cannot be created, so an
        // empty result means no usable path.
        if (context == null) {
            return "";
        }
        String dir = null;
        // Falls back to the app cache dir when the storage root cannot be created or written.
        if (FileUtil.ensureDirectory(StorageConstants.getStorageRoot())) {
            dir = FileUtil.joinPath(StorageConstants.getStorageRoot(), folder);
        } else {
            dir = FileUtil.joinPath(context.getCacheDir().getAbsolutePath(), folder);
        }

        if (!FileUtil.ensureDirectory(dir)) {
            MyLog.error("Fatal error, cannot create dir %s", dir);
            return "";
        } else {
            return FileUtil.joinPath(dir, file);
        }
    }

    /**
     * Looks under the storage root, then under the app cache dir. Deletes only an existing,
     * writable regular file and returns false otherwise.
     */
    public static boolean deleteStorageFile(String folder, String file) {
        String dir = joinPath(StorageConstants.getStorageRoot(), folder);
        String fileFile = joinPath(dir, file);
        File fileObj = new File(fileFile);
        // The cache dir is tried only when the storage-root file is missing and an application
        // context exists.
        if (!fileObj.exists() && XMRouterApplication.appContext != null) {
            fileObj = new File(joinPath(joinPath(XMRouterApplication.appContext.getCacheDir().getAbsolutePath(), folder), file));
        }
        if (!fileObj.exists() || !fileObj.isFile() || !fileObj.canWrite()) {
            return false;
        }
        return fileObj.delete();
    }

    public static boolean isFileNonEmpty(String filePath) {
        boolean bFile = false;
        if (filePath != null) {
            File file = new File(filePath);
            bFile = file.exists() && (file.length() > 0);
        }
        return bFile;
    }
    

    public static boolean isExistingDirectory(String directory) {
        boolean bDir = false;
        if (directory != null) {
            File dir = new File(directory);
            bDir = dir.exists() && dir.isDirectory();
        }
        return bDir;
    }
}
