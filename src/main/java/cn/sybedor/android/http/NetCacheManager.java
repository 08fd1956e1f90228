package cn.sybedor.android.http;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * Hands out temporary files for downloads in a named folder of the app's cache (external when
 * asked for and available, else internal), and deletes them when released.
 */
public class NetCacheManager {

    private static final HashMap<String, NetCacheManager> sInstances =
            new HashMap<String, NetCacheManager>();

    private final File mDir;

    private NetCacheManager(File dir) {
        mDir = dir;
    }

    public static synchronized NetCacheManager getInstance(Context context, boolean external,
            String name) {
        File base = external ? context.getExternalCacheDir() : null;
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, name);
        String key = dir.getAbsolutePath();
        NetCacheManager manager = sInstances.get(key);
        if (manager == null) {
            manager = new NetCacheManager(dir);
            sInstances.put(key, manager);
        }
        return manager;
    }

    /** The manager of the general download cache ("net_cache"). */
    public static NetCacheManager getInstance(Context context, boolean external) {
        return getInstance(context, external, "net_cache");
    }

    /** A path of its own in the cache folder, not yet created. */
    public File createFile() {
        if (!mDir.isDirectory()) {
            mDir.mkdirs();
        }
        return new File(mDir, "tmp" + System.nanoTime() + ".cache");
    }

    public void release(File file) {
        releaseFile(file);
    }

    /** A new empty file of its own in the cache folder. */
    public File newTempFile() {
        if (!mDir.isDirectory()) {
            mDir.mkdirs();
        }
        try {
            return File.createTempFile("tmp", ".cache", mDir);
        } catch (IOException e) {
            return new File(mDir, "tmp" + System.nanoTime() + ".cache");
        }
    }

    public void releaseFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }
}
