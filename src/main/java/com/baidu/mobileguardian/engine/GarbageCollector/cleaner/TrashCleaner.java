/*
 * Sizes three trash categories on the external storage and keeps the results by category and type
 * for later queries. scan picks categories from the mask's bits in IDS order, calls scanCategory
 * for each and sends each progress line to every listener. scanCategory fills one list per type
 * and, under the object's lock, stores them in the found map that getTrashData and getAppTrashData
 * copy from. A cancellation flag shared with the caller is checked between categories and inside
 * the recursive walks; a scan cancelled before a category starts returns without the finish line.
 */
package com.baidu.mobileguardian.engine.GarbageCollector.cleaner;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.baidu.mobileguardian.engine.GarbageCollector.DataStructure.AppTrashData;
import com.baidu.mobileguardian.engine.GarbageCollector.DataStructure.BaseTrashData;
import com.baidu.mobileguardian.engine.GarbageCollector.PartLineListener;
import com.baidu.mobileguardian.engine.GarbageCollector.ProgressInfoParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Finds the trash on the external storage, by category (id):
 * 1 caches of installed apps ("Android/data/PKG/cache", type 1);
 * 2 what uninstalled apps left behind ("Android/data/PKG" type 2, "Android/obb/PKG" type 15,
 * "Android/media/PKG" type 16);
 * 4 temporary and log files at the top two levels of the storage (".tmp" type 4, ".log" type 5).
 * A scan reports its progress as lines (see ProgressInfoParser) and keeps what it found, by
 * category and type, until the next scan of that category.
 */
public class TrashCleaner {
    public static final int ID_CACHE = 1;
    public static final int ID_APP_TRASH = 2;
    public static final int ID_FILES = 4;
    /**
     * The order here is the order categories are scanned and reported in; scan ignores mask bits
     * not listed.
     */
    static final int[] IDS = {ID_CACHE, ID_APP_TRASH, ID_FILES};

    private final Context context;
    /**
     * Keyed "id_type", for example "2_15" for obb leftovers; each scan of a category replaces the
     * lists of its types.
     */
    private final Map<String, List<BaseTrashData>> found = new HashMap<>();

    public TrashCleaner(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The trash types of a category. */
    public static int[] getCategoryTypes(int id) {
        // For an unknown id the array is empty, so scanCategory would store nothing and report
        // zero sizes.
        switch (id) {
            case ID_CACHE:
                return new int[]{1};
            case ID_APP_TRASH:
                return new int[]{2, 15, 16};
            case ID_FILES:
                return new int[]{4, 5};
            default:
                return new int[0];
        }
    }

    /** The storage the cleaner scans. */
    File getRoot() {
        return Environment.getExternalStorageDirectory();
    }

    public synchronized List<BaseTrashData> getTrashData(int id, int type) {
        // Returns a copy, so a later scan replacing the stored list does not change what the
        // caller holds; a category never scanned gives an empty list.
        List<BaseTrashData> list = found.get(id + "_" + type);
        return list == null ? new ArrayList<BaseTrashData>() : new ArrayList<BaseTrashData>(list);
    }

    public synchronized List<AppTrashData> getAppTrashData(int id, int type) {
        List<AppTrashData> out = new ArrayList<>();
        for (BaseTrashData data : getTrashData(id, type)) {
            if (data instanceof AppTrashData) {
                out.add((AppTrashData) data);
            }
        }
        return out;
    }

    /**
     * Scans every category whose bit is set in mask, telling the listeners each step; stops early
     * once cancelled is set.
     */
    public void scan(int mask, List<PartLineListener> listeners, AtomicBoolean cancelled) {
        // Example: mask 6 selects ids 2 then 4; a mask with none of the bits 1, 2 or 4 emits only
        // the finish line, with total 0.
        List<Integer> ids = new ArrayList<>();
        for (int id : IDS) {
            if ((mask & id) != 0) {
                ids.add(id);
            }
        }
        long total = 0;
        for (int i = 0; i < ids.size(); i++) {
            if (cancelled.get()) {
                return;
            }
            int id = ids.get(i);
            int progress = i * 100 / ids.size();
            emit(listeners, ProgressInfoParser.TYPE_SCAN_PROGRESS, ProgressInfoParser.line(id, progress, "0", "scanning"));
            long[] sizes = scanCategory(id, cancelled);
            long sum = sizes[0] + sizes[1] + sizes[2];
            total += sum;
            // Only app trash sends its three sizes as "A,B,C", the form ProgressInfoParser splits
            // for id 2; the others send their sum.
            String bytes = id == ID_APP_TRASH ? sizes[0] + "," + sizes[1] + "," + sizes[2] : String.valueOf(sum);
            emit(listeners, ProgressInfoParser.TYPE_TRASH_FOUND, ProgressInfoParser.line(id, (i + 1) * 100 / ids.size(), bytes, "found"));
        }
        emit(listeners, ProgressInfoParser.TYPE_FINISHED, ProgressInfoParser.line(0, 100, String.valueOf(total), "finished"));
    }

    private static void emit(List<PartLineListener> listeners, int type, String line) {
        for (PartLineListener listener : listeners) {
            listener.onProgress(type, line);
        }
    }

    /** Sizes by the category's types, in the order getCategoryTypes gives them. */
    private long[] scanCategory(int id, AtomicBoolean cancelled) {
        // Every type starts with an empty list, so a type with no finds still clears its old
        // results in found.
        Map<Integer, List<BaseTrashData>> byType = new HashMap<>();
        for (int type : getCategoryTypes(id)) {
            byType.put(type, new ArrayList<BaseTrashData>());
        }
        File android = new File(getRoot(), "Android");
        if (id == ID_CACHE) {
            File[] apps = new File(android, "data").listFiles();
            if (apps != null) {
                for (File app : apps) {
                    File cache = new File(app, "cache");
                    long size = sizeOf(cache, cancelled);
                    if (size > 0 && isInstalled(app.getName())) {
                        byType.get(1).add(new BaseTrashData(1, id, size, cache.getAbsolutePath()));
                    }
                }
            }
        } else if (id == ID_APP_TRASH) {
            // dirs and the category's types line up by index: data to 2, obb to 15, media to 16.
            String[] dirs = {"data", "obb", "media"};
            int[] types = getCategoryTypes(id);
            for (int i = 0; i < dirs.length; i++) {
                File[] apps = new File(android, dirs[i]).listFiles();
                if (apps == null) {
                    continue;
                }
                for (File app : apps) {
                    // Only folders of packages no longer installed are kept, even with size 0.
                    if (!app.isDirectory() || isInstalled(app.getName())) {
                        continue;
                    }
                    long size = sizeOf(app, cancelled);
                    byType.get(types[i]).add(new AppTrashData(types[i], id, size, app.getName(),
                            app.getName(), app.getName(), "", 0, 1, app.getAbsolutePath()));
                }
            }
        } else if (id == ID_FILES) {
            collectFiles(getRoot(), 0, byType, cancelled);
        }
        long[] sizes = new long[3];
        int[] types = getCategoryTypes(id);
        synchronized (this) {
            for (int i = 0; i < types.length; i++) {
                List<BaseTrashData> list = byType.get(types[i]);
                found.put(id + "_" + types[i], list);
                long sum = 0;
                for (BaseTrashData data : list) {
                    sum += data.size;
                }
                // Math.min folds any type past the third into the last slot; app trash, with three
                // types, fills all three.
                sizes[Math.min(i, 2)] += sum;
            }
        }
        return sizes;
    }

    private void collectFiles(File dir, int depth, Map<Integer, List<BaseTrashData>> byType, AtomicBoolean cancelled) {
        File[] files = dir.listFiles();
        if (files == null || cancelled.get()) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Recurses only from the root into its folders other than Android, so "ROOT/a.log"
                // and "ROOT/x/b.tmp" count but "ROOT/x/y/c.tmp" does not.
                if (depth < 1 && !"Android".equals(file.getName())) {
                    collectFiles(file, depth + 1, byType, cancelled);
                }
                continue;
            }
            // Locale.ROOT keeps lowercasing the same in every locale, so ".LOG" matches as well.
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (name.endsWith(".tmp")) {
                byType.get(4).add(new BaseTrashData(4, ID_FILES, file.length(), file.getAbsolutePath()));
            } else if (name.endsWith(".log")) {
                byType.get(5).add(new BaseTrashData(5, ID_FILES, file.length(), file.getAbsolutePath()));
            }
        }
    }

    private boolean isInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static long sizeOf(File file, AtomicBoolean cancelled) {
        // Once cancelled every call returns 0, so the walk unwinds quickly with partial sizes.
        if (cancelled.get() || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child, cancelled);
            }
        }
        return size;
    }
}
