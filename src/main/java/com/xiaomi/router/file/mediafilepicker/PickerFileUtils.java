/*
 * Path and file helpers for the media picker. They cover collecting a directory tree, joining and
 * splitting path strings, and comparing two sets of directories. They also create and delete files
 * in named folders under a base directory. getCacheFilePath and deleteFileInFolder both use the
 * storage root as the base when ensureDirectory succeeds on it, and the app cache dir otherwise.
 * As a result, a name passed to getTempFilePath can later be removed with deleteTempFile.
 */
package com.xiaomi.router.file.mediafilepicker;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.application.StoragePaths;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.ContainerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class PickerFileUtils {
    private static final String TEMP_FOLDER = "temp";

    /**
     * Collects depth-first, parent before children: /a holding /a/b and file /a/c.txt gives [/a,
     * /a/b]. The file is dropped by the first check.
     */
    public static void collectDirectories(File dir, ArrayList<String> directories) {
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }
        directories.add(dir.getAbsolutePath());
        File[] subs = dir.listFiles();
        if (subs == null) {
            return;
        }
        for (File sub : subs) {
            collectDirectories(sub, directories);
        }
    }

    public static ArrayList<String> listSubdirectories(String dir) {
        File root = new File(dir);
        ArrayList<String> sub = new ArrayList<String>();
        // The result includes dir itself, and is empty when dir is missing or not a directory.
        PickerFileUtils.collectDirectories(root, sub);
        return sub;
    }

    /**
     * A null partialPath returns the filename alone. A separator is added only when one is
     * missing, so "/sd" and "/sd/" both join with "x" to "/sd/x".
     */
    public static String joinPath(String partialPath, String partialFilename) {
        String path = partialPath;
        if (partialPath == null) {
            return partialFilename;
        } else if (partialPath.endsWith(File.separator)) {
            path = partialPath + partialFilename;
        } else {
            path = partialPath + File.separator + partialFilename;
        }
        return path;
    }

    /**
     * Returns true only for an existing writable directory or after a successful mkdirs. An
     * existing but read-only directory makes mkdirs fail, so the result is false.
     */
    public static boolean ensureDirectory(String dir) {
        if (dir == null) {
            return false;
        }
        File dirFile = new File(dir);
        if (dirFile.exists() && dirFile.isFile()) {
            MyLog.debug("%s exists and is file", dir);
            return false;
        }
        if (dirFile.exists() && dirFile.isDirectory() && dirFile.canWrite()) {
            return true;
        }
        boolean result = dirFile.mkdirs();
        MyLog.debug("mkdirs %s, %B", dir, result);
        return result;
    }

    /**
     * Builds a path under the storage root, falling back to the app cache dir.
     * Returns an empty string when the directory cannot be created.
     */

    public static String getCacheFilePath(String folderName, String filename) {
        // With no application context this returns "" at once, even when the storage root could be
        // used.
        if (XMRouterApplication.appContext == null) {
            return "";
        }
        String dir;
        if (ensureDirectory(StoragePaths.getRootDir())) {
            dir = joinPath(StoragePaths.getRootDir(), folderName);
        } else {
            dir = joinPath(XMRouterApplication.appContext.getCacheDir().getAbsolutePath(), folderName);
        }
        // The folder is created here so the returned path's parent exists; the file itself is not
        // created.
        if (!ensureDirectory(dir)) {
            MyLog.error("Fatal error, cannot create dir %s", dir);
            return "";
        }
        return joinPath(dir, filename);
    }

    public static String getTempFilePath(String filename) {
        return getCacheFilePath(TEMP_FOLDER, filename);
    }

    public static boolean isExistingDirectory(String path) {
        if (path == null) {
            return false;
        }
        File f = new File(path);
        return f.exists() && f.isDirectory();
    }

    public static boolean isNonEmptyFile(String path) {
        if (path == null) {
            return false;
        }
        File f = new File(path);
        return f.exists() && f.length() > 0;
    }

    /**
     * The path is built from the storage root, or the app cache dir when the root cannot be
     * ensured. Returns false when the file is missing, is not
     * a regular file, or is not writable.
     */
    public static boolean deleteFileInFolder(String folderName, String filename) {
        String base = StoragePaths.getRootDir();
        // When the context is null and the root cannot be ensured, the root path is still used as
        // the base.
        if (!ensureDirectory(base) && XMRouterApplication.appContext != null) {
            base = XMRouterApplication.appContext.getCacheDir().getAbsolutePath();
        }
        String path = PickerFileUtils.joinPath(PickerFileUtils.joinPath(base, folderName), filename);
        File f = new File(path);
        // Directories are never deleted here, only regular writable files.
        if (f.exists() && f.isFile() && f.canWrite()) {
            return f.delete();
        }
        return false;
    }

    public static void deleteTempFile(String filename) {
        PickerFileUtils.deleteFileInFolder(TEMP_FOLDER, filename);
    }


    /**
     * path must be non-null. "/a/b.txt" gives "b.txt", and a trailing separator gives "".
     */
    public static String getFileName(String path) {
        int seperator = path.lastIndexOf(File.separator);
        if (seperator == -1) {
            return path;
        }
        return path.substring(seperator+1);
    }

    /**
     * The last dot anywhere in the string is used, so "a.tar.gz" gives "gz" and a name with no dot
     * gives "".
     */
    public static String getFileExtension(String path) {
        int idx = path.lastIndexOf('.');
        if (idx == -1) {
            return "";
        } else {
            return path.substring(idx+1);
        }
    }

    public static String getLowerCaseExtension(String path) {
        String ext = getFileExtension(path);
        if (ContainerUtil.isEmptyString(ext)) {
            return "";
        } else {
            return ext.toLowerCase();
        }
    }

    /**
     * "/a/b" gives "/a" and "/a" gives "". A path with no separator is returned unchanged.
     */
    public static String getParentPath(String fullPath) {
        if (fullPath == null) {
            return null;
        }
        int dex = fullPath.lastIndexOf(File.separator);
        if (dex == -1) {
            return fullPath;
        }
        return fullPath.substring(0, dex);
    }

    /**
     * Order-insensitive equality of two path collections. When either is empty by ContainerUtil,
     * the result is true only if both are.
     */
    public static boolean sameDirectories(Collection<String> l1, Collection<String> l2) {
        if (ContainerUtil.isEmpty(l1) || ContainerUtil.isEmpty(l2)) {
            return ContainerUtil.isEmpty(l1) == ContainerUtil.isEmpty(l2);
        }
        final int count = ContainerUtil.getSize(l1);
        if (count != ContainerUtil.getSize(l2)) {
            return false;
        }
        // Sorted copies leave the callers' collections untouched. Duplicates count, so ["x","x"]
        // and ["x","y"] differ.
        List<String> cl1 = new ArrayList<String>(l1);
        List<String> cl2 = new ArrayList<String>(l2);
        Collections.sort(cl1);
        Collections.sort(cl2);
        for (int i = 0; i < count; ++i) {
            String p1 = cl1.get(i);
            String p2 = cl2.get(i);
            if (!p1.equals(p2)) {
                return false;
            }
        }
        return true;
    }
}
