/*
 * Path helpers that split strings on the last '.' or File.separator, a directory check that
 * creates missing folders, and cache-file path resolution. getCacheFilePath prefers
 * XMRouterApplication.miwifiDir and falls back to the app cache directory, creating the subfolder
 * through ensureDirectory; deleteCacheFile probes the same two places. Paths are handled as plain
 * strings and never normalized.
 */
package com.xiaomi.router.utils;

import com.xiaomi.router.common.util.ContainerUtil;
import android.content.Context;

import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.common.log.MyLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 文件utils类
 */
public class FileUtil {
    // 获取文件扩展名
    public static String getExtension(String path) {
        String ext = "";

        // The whole string is searched, so a dot in a directory name counts: "a.b/c" gives "b/c",
        // and "x." gives "".
        int lastDot = path.lastIndexOf('.');
        if (lastDot != -1) {
            ext = path.substring(lastDot + 1);
        }

        return ext;
    }

    // 获取文件的扩展名，小写
    public static String getLowerCaseExtension(String path) {
        String ext = getExtension(path);
        if (ContainerUtil.isEmpty(ext)) {
            return "";
        } else {
            // toLowerCase without arguments uses the default locale.
            return ext.toLowerCase();
        }
    }

    // 获取文件名
    public static String getFileName(String fullPath) {
        String fileName;

        // With no separator the whole input is the name; a trailing separator gives "".
        int lastPos = fullPath.lastIndexOf(File.separator);
        if (lastPos == -1) {
            fileName = fullPath;
        } else {
            fileName = fullPath.substring(lastPos + 1);
        }

        return fileName;
    }

    /**
     * 确保文件夹存在
     *
     * @param path 文件夹路径
     * @return true：存在，否则不存在
     */
    public static boolean ensureDirectory(String path) {
        if (path == null) {
            return false;
        }

        File file = new File(path);
        // An existing directory counts only if writable; a read-only one falls through to mkdirs,
        // which returns false for an existing path, so the method reports false.
        if (file.exists()) {
            if (file.isFile()) {
                MyLog.info("%s exists and is file", path);
                return false;
            } else if (file.isDirectory() && file.canWrite()) {
                return true;
            }
        }

        boolean result = file.mkdirs();
        MyLog.info("mkdirs %s, %B", path, result);

        return result;
    }

    // 获得父目录
    public static String getParentPath(String path) {
        if (path == null) {
            return null;
        } else {
            // With no separator the input itself is returned, not null or ""; "/a" gives "".
            int pos = path.lastIndexOf(File.separator);
            if (pos == -1) {
                return path;
            } else {
                return path.substring(0, pos);
            }
        }
    }

    public static String joinPath(String path, String fileName) {
        // A null path returns fileName alone; a null fileName is appended as the text "null".
        if (path == null) {
            return fileName;
        } else {
            if (path.endsWith(File.separator)) {
                return path + fileName;
            } else {
                return path + File.separator + fileName;
            }
        }
    }

    /**
     * Compares the collections as multisets: both are copied and sorted, then matched index by
     * index, so order is ignored but duplicate counts matter; ["a","a","b"] against ["a","b","b"]
     * has equal size yet differs at index 1. Null and empty count as equal, and one empty against
     * one non-empty gives false.
     */
    public static boolean hasSameElements(Collection<String> list1, Collection<String> list2) {
        if (ContainerUtil.isNullOrEmpty(list1) || ContainerUtil.isNullOrEmpty(list2)) {
            return ContainerUtil.isNullOrEmpty(list1) == ContainerUtil.isNullOrEmpty(list2);
        }

        int size;
        boolean sameElements;
        if ((size = ContainerUtil.size(list1)) == ContainerUtil.size(list2)) {
            sameElements = true;
            List<String> newList1 = new ArrayList<String>(list1);
            List<String> newList2 = new ArrayList<String>(list2);
            Collections.sort(newList1);
            Collections.sort(newList2);
            for (int i = 0; i < size; i++) {
                if (!newList1.get(i).equals(newList2.get(i))) {
                    sameElements = false;
                    break;
                }
            }
        } else {
            sameElements = false;
        }

        return sameElements;
    }

	public static String getTempFilePath(String filename) {
		return getCacheFilePath("temp", filename);
	}

	/**
	 * Returns "" rather than null when there is no application context or the folder cannot be
	 * created, so callers must test for an empty string.
	 */
	public static String getCacheFilePath(String folder, String filename) {
		Context context = GlobalData.getApp();
		if (context == null) {
			return "";
		}

		String miwifiRootFolder;
		// This call also creates miwifiDir when absent; if it cannot be made or written, the
		// subfolder goes under the app's internal cache directory instead.
		if (FileUtil.ensureDirectory(XMRouterApplication.miwifiDir)) {
			miwifiRootFolder = joinPath(XMRouterApplication.miwifiDir, folder);
		} else {
			miwifiRootFolder = joinPath(context.getCacheDir().getAbsolutePath(), folder);
		}

		if (!FileUtil.ensureDirectory(miwifiRootFolder)) {
			L.d("Fatal error, cannot create dir %s", miwifiRootFolder);
			return "";
		}

		return joinPath(miwifiRootFolder, filename);
	}

	public static boolean deleteCacheFile(String folder, String filename) {
		// Resolves under miwifiDir, then under the app cache directory. Returns false for a missing
		// file, a directory or an unwritable file.
		String dir = joinPath(XMRouterApplication.miwifiDir, folder);
		String path = joinPath(dir, filename);
		File file = new File(path);
		// The first location wins: if the file is found under miwifiDir but delete fails, the
		// cache-directory copy is not tried.
		if (file.exists() && file.isFile() && file.canWrite()) {
			return file.delete();
		}
		Context context = GlobalData.getApp();
		if (context != null) {
			file = new File(joinPath(joinPath(context.getCacheDir().getAbsolutePath(), folder), filename));
			if (file.exists() && file.isFile() && file.canWrite()) {
				return file.delete();
			}
		}
		return false;
	}

    public static void deleteTempFile(String filename) {
        // The boolean result of the delete is discarded.
        deleteCacheFile("temp", filename);
    }

	public static boolean fileExists(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		// Directories count as existing too.
		return file.exists();
	}
}
