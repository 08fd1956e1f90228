/*
 * Static helpers for path strings and local files: extension and name extraction, parent and join
 * on the platform separator, directory creation and recursive listing, and a cache area for
 * temporary files. getCacheFilePath prefers the app's external directory and falls back to the
 * internal cache dir. deleteCacheFile checks the same two places in the same order.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.content.Context;

import com.xiaomi.router.common.application.StoragePaths;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.CollectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class FileUtils {

    private static final String TEMP_DIR_NAME = "temp";

    public static String getFileExtension(String path) {
        // Returns the text after the last dot: "photo.JPG" gives "JPG", and a path with no dot
        // gives "".
        int sep = path.lastIndexOf('.');
        return (sep == -1) ? "" : path.substring(sep + 1);
    }

    public static String getLowerCaseExtension(String path) {
        String extension = FileUtils.getFileExtension(path);
        if (CollectionUtils.isEmpty(extension)) {
            return "";
        }
        return extension.toLowerCase();
    }

    public static String getFileName(String path) {
        int sep = path.lastIndexOf(File.separator);
        // "/a/b.jpg" gives "b.jpg"; with no separator the whole string comes back.
        return (sep == -1) ? path : path.substring(sep + 1);
    }

    public static boolean ensureDirectory(String dir) {
        if (dir == null) {
            return false;
        }
        File dirFile = new File(dir);
        // An existing plain file at the path yields false. A missing, non-directory or unwritable
        // path goes to mkdirs, which returns false when the directory already exists, so an
        // existing unwritable directory also yields false.
        if (dirFile.exists() && dirFile.isFile()) {
            RouterLog.debug("%s exists and is file", dir);
            return false;
        } else if (!dirFile.exists() || !dirFile.isDirectory() || !dirFile.canWrite()) {
            boolean mkdirRet = dirFile.mkdirs();
            RouterLog.debug("mkdirs %s, %B", dir, mkdirRet);
            return mkdirRet;
        }
        return true;
    }

    public static String getParentPath(String path) {
        if (path == null) {
            return null;
        }
        int endIndex = path.lastIndexOf(File.separator);
        // With no separator the path itself is returned, not null; "/a" gives "" because the
        // separator sits at index 0.
        if (endIndex == -1) {
            return path;
        }
        return path.substring(0, endIndex);
    }

    public static String joinPath(String dir, String name) {
        // A null dir returns name unchanged; the separator is added only when dir doesn't already
        // end with one.
        if (dir == null) {
            return name;
        }
        if (dir.endsWith(File.separator)) {
            return dir + name;
        } else {
            return dir + File.separator + name;
        }
    }

    public static boolean haveSameItems(Collection<String> left, Collection<String> right) {
        // Two null-or-empty collections match; exactly one empty one does not.
        if (CollectionUtils.isNullOrEmpty(left) || CollectionUtils.isNullOrEmpty(right)) {
            return CollectionUtils.isNullOrEmpty(left) == CollectionUtils.isNullOrEmpty(right);
        }
        int count = CollectionUtils.sizeOf(left);
        if (count != CollectionUtils.sizeOf(right)) {
            return false;
        }
        // Sorted copies make order irrelevant while duplicates still count: ["a","a","b"] and
        // ["a","b","b"] have equal sizes but differ at index 1, so the result is false.
        ArrayList<String> leftList = new ArrayList<String>(left);
        ArrayList<String> rightList = new ArrayList<String>(right);
        Collections.sort(leftList);
        Collections.sort(rightList);
        for (int index = 0; index < count; index++) {
            if (!leftList.get(index).equals(rightList.get(index))) {
                return false;
            }
        }
        return true;
    }

    public static ArrayList<String> listDirectoriesRecursive(String path) {
        ArrayList<String> directories = new ArrayList<String>();
        collectDirectories(new File(path), directories);
        return directories;
    }

    public static void collectDirectories(File rootDir, ArrayList<String> list) {
        // Recursion also reaches plain files, and this check stops them; directories are added
        // parent first, before their children.
        if (!rootDir.exists() || !rootDir.isDirectory()) {
            return;
        }
        list.add(rootDir.getAbsolutePath());
        File[] children = rootDir.listFiles();
        // listFiles gives null on an I/O error or when access is denied, and the directory then
        // counts as a leaf.
        if (children == null) {
            return;
        }
        for (File child : children) {
            collectDirectories(child, list);
        }
    }

    public static String getTempFilePath(String name) {
        return getCacheFilePath(TEMP_DIR_NAME, name);
    }

    public static String getCacheFilePath(String dirName, String name) {
        Context context = XMRouterApplication.sContext;
        // Without an application context an empty string comes back, the same result as when the
        // directory can't be created.
        if (context == null) {
            return "";
        }

        String dirPath;
        // The external directory is used only if ensureDirectory can create or confirm it;
        // otherwise the path falls back to the internal cache dir.
        if (ensureDirectory(StoragePaths.getAppExternalDir())) {
            dirPath = FileUtils.joinPath(StoragePaths.getAppExternalDir(), dirName);
        } else {
            dirPath = FileUtils.joinPath(context.getCacheDir().getAbsolutePath(), dirName);
        }

        if (!ensureDirectory(dirPath)) {
            RouterLog.error("Fatal error, cannot create dir %s", dirPath);
            return "";
        }

        return FileUtils.joinPath(dirPath, name);
    }

    public static boolean deleteCacheFile(String dirName, String name) {

        // Looks under the external app directory, then under the internal cache dir.
        String dirPath = FileUtils.joinPath(StoragePaths.getAppExternalDir(), dirName);
        String filePath = FileUtils.joinPath(dirPath, name);
        File cacheFile = new File(filePath);
        // Only an existing, writable regular file is deleted, and a hit here returns the delete
        // result without looking in the internal cache.
        if (cacheFile.exists() && cacheFile.isFile() && cacheFile.canWrite()) {
            return cacheFile.delete();
        }
        Context context = XMRouterApplication.sContext;
        if (context != null) {
            dirPath = FileUtils.joinPath(context.getCacheDir().getAbsolutePath(), dirName);
            cacheFile = new File(FileUtils.joinPath(dirPath, name));
            if (cacheFile.exists() && cacheFile.isFile() && cacheFile.canWrite()) {
                return cacheFile.delete();
            }
        }
        return false;
    }

    public static void deleteTempFile(String name) {
        deleteCacheFile(TEMP_DIR_NAME, name);
    }

    public static boolean isNonEmptyFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // Only existence and a length above zero are checked, not whether the path is a regular
        // file.
        return file.exists() && file.length() > 0;
    }

    public static boolean isExistingDirectory(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.exists() && dir.isDirectory();
    }

}
