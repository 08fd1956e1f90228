/*
 * Keeps a name-to-descriptor map of plugin APKs stored in the app's private "bair_plugins"
 * directory. restore rebuilds the map by scanning that directory and parsing each file with
 * loadPlugin; installPlugin copies an APK in as "<package>.apk" and records it; uninstallPlugin
 * drops the entry and deletes its file. Every path depends on
 * ActivityThreadHelper.currentApplication: without an Application the directory is null, so
 * restore leaves an empty map, installPlugin returns false and loadPlugin returns null. All
 * methods that touch the map synchronize on the singleton.
 */
package com.baidu.bair.impl.bairplugin.runtime;

import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.baidu.bair.impl.bairplugin.model.PluginDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The installed plugins: each is an APK copied into the app's "bair_plugins" folder, named after
 * its package. Descriptors are read from the APK itself.
 */
public class PluginCache {
    private static final String PLUGIN_DIR = "bair_plugins";
    private static volatile PluginCache instance;
    /**
     * Keyed by package name, so a second descriptor for the same package replaces the first.
     */
    private final Map<String, PluginDescriptor> plugins = new HashMap<>();

    private PluginCache() {
    }

    public static PluginCache getInstance() {
        if (instance == null) {
            synchronized (PluginCache.class) {
                if (instance == null) {
                    instance = new PluginCache();
                }
            }
        }
        return instance;
    }

    /**
     * Forgets what is cached and reads the descriptors of the installed APKs again.
     */
    public synchronized void restore() {
        // Clearing first drops APKs deleted from disk, and also drops entries added with addPlugin
        // that have no file in the directory.
        plugins.clear();
        File dir = pluginDir();
        // listFiles gives null when the directory cannot be read.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Every file is parsed whatever its extension; a file that is not a readable APK gives
            // null and is skipped.
            PluginDescriptor descriptor = loadPlugin(file.getAbsolutePath());
            if (descriptor != null) {
                // The installed path is the scanned file itself, so the file name need not match
                // the package name.
                descriptor.setInstalledPath(file.getAbsolutePath());
                plugins.put(descriptor.getPluginName(), descriptor);
            }
        }
    }

    /**
     * Reads the descriptor of the APK at path: its package, version name and first activity.
     */
    public PluginDescriptor loadPlugin(String path) {
        Application app = ActivityThreadHelper.currentApplication();
        // isFile rejects both a missing path and a directory.
        if (app == null || path == null || !new File(path).isFile()) {
            return null;
        }
        // GET_ACTIVITIES is needed for info.activities to be filled in.
        PackageInfo info = app.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        if (info == null || info.packageName == null) {
            return null;
        }
        ActivityInfo[] activities = info.activities;
        // The main activity is the first entry of the activities array, or null when the package
        // declares none.
        String main = (activities != null && activities.length > 0) ? activities[0].name : null;
        return new PluginDescriptor(info.packageName, info.versionName, main);
    }

    public synchronized PluginDescriptor getPlugin(String name) {
        return name == null ? null : plugins.get(name);
    }

    public synchronized void addPlugin(PluginDescriptor descriptor) {
        // Records the descriptor without copying any file; it must not be null, since its name is
        // read here.
        plugins.put(descriptor.getPluginName(), descriptor);
    }

    public synchronized boolean installPlugin(String path, PluginDescriptor descriptor) {
        File dir = pluginDir();
        // mkdirs is tried only when the directory does not exist yet.
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return false;
        }
        // The target is named after the package, so installing the same package again overwrites
        // the earlier file.
        File target = new File(dir, descriptor.getPluginName() + ".apk");
        try {
            copy(new File(path), target);
        } catch (IOException e) {
            target.delete();
            return false;
        }
        // The installed path is set only after the copy has succeeded.
        descriptor.setInstalledPath(target.getAbsolutePath());
        plugins.put(descriptor.getPluginName(), descriptor);
        return true;
    }

    public synchronized boolean uninstallPlugin(String name) {
        PluginDescriptor descriptor = plugins.remove(name);
        if (descriptor == null) {
            return false;
        }
        String path = descriptor.getInstalledPath();
        // The entry is removed in every case; the result is false only when a file exists and
        // cannot be deleted, and true when there was no path or no file.
        return path == null || !new File(path).exists() || new File(path).delete();
    }

    private static File pluginDir() {
        Application app = ActivityThreadHelper.currentApplication();
        // getDir creates the directory when it is missing and returns it under the app's private
        // data.
        return app == null ? null : app.getDir(PLUGIN_DIR, Context.MODE_PRIVATE);
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8192-byte chunks until read reports the end; try-with-resources closes
            // both streams even when a read or write throws.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
