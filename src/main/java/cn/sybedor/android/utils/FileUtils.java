package cn.sybedor.android.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import cn.sybedor.android.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/** File and folder helpers of the cloud service: storage folders, copies, moves, path tests. */
public final class FileUtils {
    private static final String TAG = "FileUtils";

    private FileUtils() {
    }

    /** The app's folder on external storage (or internal when external is false or missing). */
    public static File getStorageDir(Context context, boolean external) {
        if (external) {
            File f = context.getExternalFilesDir(null);
            if (f != null && (f.exists() || f.mkdirs())) {
                return f;
            }
            return null;
        }
        return context.getFilesDir();
    }

    /** subpath inside {@link #getStorageDir(Context, boolean)}, made when missing. */
    public static File getStorageDir(Context context, String subpath, boolean external) {
        File root = getStorageDir(context, external);
        if (root == null) {
            return null;
        }
        File dir = new File(root, subpath);
        return dir.exists() || dir.mkdirs() ? dir : null;
    }

    /** The cache folder (external or internal) when cache is true, else the storage folder. */
    public static File getStorageDir(Context context, boolean external, boolean cache) {
        if (cache) {
            return getCacheDir(context, external);
        }
        File dir = getStorageDir(context, external);
        return dir != null ? dir : context.getFilesDir();
    }

    /** A folder named after the package on external storage. */
    public static File getStorageDir(String packageName) {
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + packageName);
        dir.mkdirs();
        return dir;
    }

    public static File getStoreDir(Context context, boolean external) {
        return getStorageDir(context, external, false);
    }

    public static File getCacheDir(Context context, boolean external) {
        File dir = external ? context.getExternalCacheDir() : null;
        return dir != null ? dir : context.getCacheDir();
    }

    /** Collapses repeated and trailing slashes: "a//b/" gives "a/b"; "/" stays. */
    public static String normalizePath(String path) {
        if (path == null) {
            return null;
        }
        String p = path.replaceAll("/+", "/");
        if (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    private static String withSlash(String dir) {
        String d = normalizePath(dir);
        return d.endsWith("/") ? d : d + "/";
    }

    /** Whether path lies inside dir (not dir itself). */
    public static boolean isParent(String dir, String path) {
        if (dir == null || path == null) {
            return false;
        }
        return normalizePath(path).startsWith(withSlash(dir));
    }

    public static boolean isParentPath(String dir, String path) {
        return isParent(dir, path);
    }

    /** Whether path is dir or lies inside it. */
    public static boolean isSelfOrChild(String dir, String path) {
        if (dir == null || path == null) {
            return false;
        }
        return normalizePath(dir).equals(normalizePath(path)) || isParent(dir, path);
    }

    public static boolean isSubPath(String dir, String path) {
        return isSelfOrChild(dir, path);
    }

    public static boolean mkdirs(String path) {
        File f = new File(path);
        return f.isDirectory() || f.mkdirs();
    }

    /** Makes the target's folder and removes an old file at the target. */
    public static boolean prepareTarget(File target) {
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        return !target.exists() || target.delete();
    }

    public static boolean copyFile(File from, File to) {
        InputStream in = null;
        try {
            in = new FileInputStream(from);
            return copyToFile(in, to);
        } catch (IOException e) {
            Log.w(TAG, "copy " + from + " failed", e);
            return false;
        } finally {
            MoreCloseables.closeQuietly(null, in);
        }
    }

    public static boolean copy(File from, File to) {
        return copyFile(from, to);
    }

    /** Writes the stream's bytes to file (replacing it). */
    public static boolean copyToFile(InputStream in, File file) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            copyStream(in, out);
            return true;
        } catch (IOException e) {
            Log.w(TAG, "write " + file + " failed", e);
            return false;
        } finally {
            MoreCloseables.closeQuietly(null, out);
        }
    }

    public static void copyToStream(File file, OutputStream out) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            copyStream(in, out);
        } finally {
            MoreCloseables.closeQuietly(null, in);
        }
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[16 * 1024];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }

    public static boolean writeToFile(byte[] data, File file) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (IOException e) {
            Log.w(TAG, "write " + file + " failed", e);
            return false;
        } finally {
            MoreCloseables.closeQuietly(null, out);
        }
    }

    public static boolean writeToFile(InputStream in, File file) {
        return copyToFile(in, file);
    }

    /** Renames from to to, or copies and deletes when a rename cannot be done. */
    public static boolean moveFile(File from, File to) {
        if (from.renameTo(to)) {
            return true;
        }
        return copyFile(from, to) && from.delete();
    }

    public static boolean move(File from, File to) {
        return moveFile(from, to);
    }

    public static boolean deleteFile(File file) {
        return file == null || !file.exists() || file.delete();
    }

    /** Deletes a file or a folder with everything in it. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        return file.delete();
    }

    public static boolean canDelete(File file) {
        File parent = file.getParentFile();
        return file.exists() && parent != null && parent.canWrite();
    }

    /** The size of a file, or of everything in a folder. */
    public static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File c : children) {
                size += getSize(c);
            }
        }
        return size;
    }

    /** Keeps the count newest files of dir and deletes the older ones. */
    public static void limitFileCount(File dir, int count) {
        File[] files = dir.listFiles();
        if (files == null || files.length <= count) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (int i = count; i < files.length; i++) {
            delete(files[i]);
        }
    }

    /** Free bytes on the file system that holds path. */
    public static long getAvailableSpace(String path) {
        File f = new File(path);
        while (f != null && !f.exists()) {
            f = f.getParentFile();
        }
        if (f == null) {
            return 0;
        }
        StatFs fs = new StatFs(f.getPath());
        return fs.getAvailableBytes();
    }

    public static long getAvailableSize(String path) {
        return getAvailableSpace(path);
    }

    /** Sets mode bits like chmod; uid and gid -1 leave the owner as is. */
    public static boolean setPermissions(String path, int mode, int uid, int gid) {
        File f = new File(path);
        boolean ok = f.setReadable(false, false) & f.setReadable((mode & 0444) != 0, (mode & 0044) == 0);
        ok &= f.setWritable(false, false) & f.setWritable((mode & 0222) != 0, (mode & 0022) == 0);
        ok &= f.setExecutable(false, false) & f.setExecutable((mode & 0111) != 0, (mode & 0011) == 0);
        return ok;
    }
}
