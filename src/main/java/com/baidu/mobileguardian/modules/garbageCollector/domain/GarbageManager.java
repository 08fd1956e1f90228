/*
 * Runs one clean-screen session. startScan feeds the engine's progress lines through a
 * ProgressInfoParser into onScanLine, which files each found item into mGroups and mChildren
 * through addTrash, then adds running processes as category 3 once the engine finishes. The screen
 * toggles rows and recalculates the selected size, and startDispose cleans the checked rows on its
 * own thread. Listener calls are always posted to the main thread, while rows and sizes are
 * changed under this object's lock. A finished clean stores the manager in sCache, which a later
 * manager's prepare reuses while its persisted state and age allow.
 */
package com.baidu.mobileguardian.modules.garbageCollector.domain;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mobileguardian.R;
import com.baidu.mobileguardian.common.utils.GuardianLog;
import com.baidu.mobileguardian.engine.GarbageCollector.GcTaskScheduler;
import com.baidu.mobileguardian.engine.GarbageCollector.PartLineListener;
import com.baidu.mobileguardian.engine.GarbageCollector.ProgressInfoParser;
import com.baidu.mobileguardian.engine.GarbageCollector.DataStructure.AppTrashData;
import com.baidu.mobileguardian.engine.GarbageCollector.DataStructure.BaseTrashData;
import com.baidu.mobileguardian.engine.GarbageCollector.cleaner.TrashCleaner;
import com.baidu.mobileguardian.engine.processmanager.ProcessManager;
import com.baidu.mobileguardian.engine.processmanager.ProtectedApp;
import com.baidu.mobileguardian.modules.garbageCollector.helper.CleanTimeHelper;
import com.baidu.mobileguardian.modules.garbageCollector.helper.ScanLimits;
import com.baidu.mobileguardian.modules.garbageCollector.view.ScanProgressListener;
import com.baidu.mobileguardian.modules.garbageCollector.view.customView.GarbageGroup;
import com.baidu.mobileguardian.modules.garbageCollector.view.customView.GarbageItem;
import com.baidu.mobileguardian.modules.garbageCollector.view.customView.TrashGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The clean screen's logic: scans the trash with the garbage engine (TrashCleaner), keeps it in
 * four categories (0 installed apps' cache, 1 leftovers of removed apps, 2 temporary files, 3
 * back processes), tracks what is selected and cleans it. States: 1 scanning, 2 scan result, 3
 * cleaning, 4 clean finished. The last result stays valid for the next opening for a while.
 */
public class GarbageManager {
    static final String TAG = "GarbageManager";
    /**
     * The three engine categories scanned, as one bit mask; category 3, the back processes, is not
     * among them and is collected by scanBackProcesses after the engine reports it has finished.
     */
    static final int SCAN_MASK = TrashCleaner.ID_CACHE | TrashCleaner.ID_APP_TRASH | TrashCleaner.ID_FILES;
    /**
     * Sizes mGroups and mChildren; the constructor reads this many names, so the
     * gc_list_group_name array needs at least four entries.
     */
    static final int GROUP_COUNT = 4;

    /** The last manager's result, kept for the next opening; see hasCache. */
    private static GarbageManager sCache;
    /**
     * Wall-clock time of the last restartTimer; prepare compares its age with
     * ScanLimits.CACHE_VALID_TIME.
     */
    private static long sCacheTime;

    private final Context mContext;
    private final ScanProgressListener mListener;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private final GarbageReporter mReporter;
    private final GarbageController mController;
    private final TrashCleaner mCleaner;

    /**
     * Indexed by category: 0 to 2 from groupOf, 3 for back processes; the same index in mChildren
     * holds that category's rows.
     */
    private List<GarbageGroup> mGroups = new ArrayList<GarbageGroup>();
    private List<List<GarbageItem>> mChildren = new ArrayList<List<GarbageItem>>();
    private volatile int mState = 1;
    private long mSelectedSize;
    private long mCleanedSize;
    private int mFromSource;
    private boolean mFromCache;
    /**
     * Volatile like mState, because the scan and dispose threads write these fields while the
     * screen reads them.
     */
    private volatile String mCurrentWord = "";

    private GcTaskScheduler mScanner;
    private final AtomicBoolean mDisposeStopped = new AtomicBoolean(false);

    public GarbageManager(Context context, ScanProgressListener listener) {
        mContext = context.getApplicationContext();
        mListener = listener;
        // The controller is also the reporter, so reportStartFrom called through getReporter also
        // sets mFromSource via the controller's override.
        mController = new GarbageController(this);
        mReporter = mController;
        mCleaner = new TrashCleaner(mContext);
        String[] names = mContext.getResources().getStringArray(R.array.gc_list_group_name);
        for (int i = 0; i < GROUP_COUNT; i++) {
            mGroups.add(new GarbageGroup(names[i]));
            mChildren.add(new ArrayList<GarbageItem>());
        }
    }

    public GarbageReporter getReporter() {
        return mReporter;
    }

    public GarbageController getController() {
        return mController;
    }

    public int getState() {
        return mState;
    }

    /**
     * Also persists the state through CleanTimeHelper; that stored value, not sCache.mState, is
     * what the next prepare reads.
     */
    public void setState(int state) {
        mState = state;
        CleanTimeHelper.setCacheState(mContext, state);
    }

    public List<GarbageGroup> getGroups() {
        return mGroups;
    }

    public List<List<GarbageItem>> getChildren() {
        return mChildren;
    }

    /** The categories by id, with the sizes found. */
    public List<GarbageGroup> getGroupStats() {
        return mGroups;
    }

    /** The rows of each category by id. */
    public List<List<GarbageItem>> getGroupItems() {
        return mChildren;
    }

    /**
     * Takes the last result where it is still valid and was left in a state past scanning;
     * otherwise starts a new scan.
     */
    public void prepare() {
        // Stored states above 1 (scan result, cleaning, clean finished) allow reuse; a stored 1,
        // scanning, always leads to a new scan.
        int cacheState = CleanTimeHelper.getCacheState(mContext);
        synchronized (GarbageManager.class) {
            if (sCache != null && cacheState > 1
                    && System.currentTimeMillis() - sCacheTime < ScanLimits.CACHE_VALID_TIME) {
                // The lists are shared with the cached manager, not copied, so rows removed or
                // toggled here are seen through sCache too until restartTimer replaces it.
                mGroups = sCache.mGroups;
                mChildren = sCache.mChildren;
                mSelectedSize = sCache.mSelectedSize;
                mCleanedSize = sCache.mCleanedSize;
                // Set directly, not through setState, so the persisted state is left as it is.
                mState = cacheState;
                mFromCache = true;
                return;
            }
        }
        mFromCache = false;
        setState(1);
        startScan();
    }

    public boolean hasCache() {
        return mFromCache;
    }

    /** Keeps this result as the cache and starts its valid time again. */
    public void restartTimer() {
        synchronized (GarbageManager.class) {
            sCache = this;
            sCacheTime = System.currentTimeMillis();
        }
    }

    private void startScan() {
        final ProgressInfoParser parser = new ProgressInfoParser();
        List<PartLineListener> listeners = new ArrayList<PartLineListener>();
        // Synchronized on the listener, so lines pass through the shared parser one at a time; a
        // line the parser cannot read throws NumberFormatException, and that line is logged and
        // dropped.
        listeners.add(new PartLineListener() {
            @Override
            public synchronized void onProgress(int type, String line) {
                try {
                    parser.addLine(type, line);
                    onScanLine(type, parser);
                } catch (NumberFormatException e) {
                    GuardianLog.logError(TAG, "Invalid line:" + line);
                }
            }
        });
        mScanner = new GcTaskScheduler();
        mScanner.registerTasks(SCAN_MASK, mCleaner, mCleaner, listeners);
        mScanner.dispatch(SCAN_MASK, GcTaskScheduler.ACTION_SCAN, false);
    }

    /**
     * An id outside the three scanned ones gives -1, which onScanLine uses to skip found-trash
     * lines and to keep the previous progress word.
     */
    static int groupOf(int id) {
        switch (id) {
            case TrashCleaner.ID_CACHE:
                return 0;
            case TrashCleaner.ID_APP_TRASH:
                return 1;
            case TrashCleaner.ID_FILES:
                return 2;
            default:
                return -1;
        }
    }

    void onScanLine(int type, ProgressInfoParser parser) {
        final int group = groupOf(parser.getCurrentId());
        switch (type) {
            case ProgressInfoParser.TYPE_SCAN_PROGRESS:
                if (group >= 0) {
                    mCurrentWord = mGroups.get(group).groupName;
                }
                // The parser's progress is divided by 100, so 45 becomes a rate of 0.45 for
                // updateProgress.
                final double rate = parser.getProgress() / 100.0;
                post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.updateProgress(rate);
                    }
                });
                break;
            case ProgressInfoParser.TYPE_TRASH_FOUND:
                if (group < 0) {
                    break;
                }
                long found = 0;
                // Takes every trash type of the current engine id from the cleaner, files each
                // item and totals its size, so the listener gets the category's whole found size
                // in one call.
                for (int trashType : TrashCleaner.getCategoryTypes(parser.getCurrentId())) {
                    for (BaseTrashData data : mCleaner.getTrashData(parser.getCurrentId(), trashType)) {
                        addTrash(group, data);
                        found += data.size;
                    }
                }
                final long size = found;
                post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.updateFoundTrashesSize(group, size);
                        mListener.scanFinished(group);
                    }
                });
                break;
            case ProgressInfoParser.TYPE_FINISHED:
                // Runs on the thread that delivered the line, before posting, so the category 3
                // rows exist before the listener hears scanFinished(-1) and updateDataFinish.
                final long back = scanBackProcesses();
                post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.updateFoundTrashesSize(3, back);
                        mListener.scanFinished(3);
                        mListener.updateProgress(1.0);
                        mListener.scanFinished(-1);
                        mListener.updateDataFinish();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Called for engine items and for processes; each new row's size is added to mSelectedSize at
     * once, and its name becomes the current word.
     */
    private synchronized void addTrash(int group, BaseTrashData data) {
        String path = pathOf(data);
        String pkg;
        String name;
        if (data instanceof AppTrashData) {
            pkg = ((AppTrashData) data).pkgName;
            name = ((AppTrashData) data).appName;
        } else {
            File file = new File(path);
            // An app's cache lies in .../Android/data/<package>/cache.
            pkg = group == 0 && file.getParentFile() != null ? file.getParentFile().getName() : file.getName();
            name = group == 0 ? pkg : file.getName();
        }
        mGroups.get(group).add(data);
        mChildren.get(group).add(new GarbageItem(data, pkg, name));
        mSelectedSize += data.size;
        mCurrentWord = name;
    }

    /** Running apps other than this one and the protected ones, with the memory they hold. */
    private long scanBackProcesses() {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // With no ActivityManager or process list the total is 0 and no category 3 rows are added.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return 0;
        }
        List<String> kept = new ArrayList<String>();
        // This app's own package and protected packages are skipped, as are processes with no
        // package list; only each process's first package is used.
        for (ProtectedApp app : ProcessManager.getInstance(mContext).getProtectedList()) {
            kept.add(app.pkgName);
        }
        long total = 0;
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pkgList == null || info.pkgList.length == 0) {
                continue;
            }
            String pkg = info.pkgList[0];
            if (pkg.equals(mContext.getPackageName()) || kept.contains(pkg)) {
                continue;
            }
            long memory = 0;
            // getTotalPss is in kilobytes, so 2048 becomes 2,097,152 bytes; without memory info
            // the row is still added with size 0.
            android.os.Debug.MemoryInfo[] mem = am.getProcessMemoryInfo(new int[]{info.pid});
            if (mem != null && mem.length > 0 && mem[0] != null) {
                memory = mem[0].getTotalPss() * 1024L;
            }
            AppTrashData data = new AppTrashData(3, 8, memory, pkg, pkg, pkg, "", 0, 1, "");
            // Each process becomes a category 3 row, which dispose stops by package name instead
            // of deleting a path.
            addTrash(3, data);
            total += memory;
        }
        return total;
    }

    static String pathOf(BaseTrashData data) {
        // A non-empty AppTrashData path wins; otherwise the wording is used, and a null wording
        // gives an empty path, which delete skips.
        if (data instanceof AppTrashData && ((AppTrashData) data).path != null
                && !((AppTrashData) data).path.isEmpty()) {
            return ((AppTrashData) data).path;
        }
        // Cache and file trash carry their path as the wording.
        return data.showWording == null ? "" : data.showWording;
    }

    public void stopScan() {
        if (mScanner != null) {
            mScanner.stopTasks(SCAN_MASK);
            mScanner = null;
        }
    }

    public void stopDispose() {
        // Only sets a flag: dispose checks it before each row, so the row in progress finishes,
        // and the early return leaves the state at 3 without the remaining disposeGarbageFinished
        // calls or the cache update.
        mDisposeStopped.set(true);
    }

    /** Cleans the selected trash of every category, telling the listener each step. */
    void startDispose() {
        // Set on the calling thread before the worker starts, so getState already gives 3;
        // clearing the flag keeps an earlier stopDispose from ending this run.
        setState(3);
        mDisposeStopped.set(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                dispose();
            }
        }, "GarbageDispose").start();
    }

    void dispose() {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (int group = 0; group < GROUP_COUNT; group++) {
            List<GarbageItem> items;
            synchronized (this) {
                // A copy is walked so rows can be removed from the live list inside the loop, and
                // the lock is held only for the copy, not while deleting files.
                items = new ArrayList<GarbageItem>(mChildren.get(group));
            }
            for (GarbageItem item : items) {
                if (mDisposeStopped.get()) {
                    return;
                }
                if (!item.checked) {
                    continue;
                }
                if (group == 3) {
                    if (am != null) {
                        am.killBackgroundProcesses(item.packageName);
                    }
                } else {
                    delete(new File(pathOf(item.data)));
                }
                synchronized (this) {
                    // Moves the row's size from selected to cleaned: with 20 MB selected, a 5 MB
                    // row leaves 15 MB selected, adds 5 MB to cleaned and lowers the group's size
                    // by 5 MB.
                    mCleanedSize += item.size;
                    mSelectedSize -= item.size;
                    mChildren.get(group).remove(item);
                    mGroups.get(group).items.remove(item.data);
                    mGroups.get(group).size -= item.size;
                }
                final BaseTrashData data = item.data;
                post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.disposeGarbageSuccessfully(data);
                    }
                });
            }
            final int finished = group;
            // Posted after that group's rows, so disposeGarbageFinished follows each
            // disposeGarbageSuccessfully of its group, for all four groups, empty ones included.
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.disposeGarbageFinished(finished);
                }
            });
        }
        // Reached only when no stop came; records the clean time and makes this manager the cache
        // for the next prepare.
        setState(4);
        CleanTimeHelper.setLastCleanTime(mContext, System.currentTimeMillis());
        restartTimer();
    }

    private static void delete(File file) {
        // Depth first, since File.delete removes only empty directories; failed deletes are
        // ignored.
        if (file.getPath().isEmpty() || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private void post(Runnable r) {
        mUiHandler.post(r);
    }

    /** Sums the selected size again from the checked rows. */
    public synchronized void notifyRecalculate() {
        // Rebuilds the total from the checked flags alone, replacing whatever addSelectedSize has
        // added up so far.
        long selected = 0;
        for (List<GarbageItem> items : mChildren) {
            for (GarbageItem item : items) {
                if (item.checked) {
                    selected += item.size;
                }
            }
        }
        mSelectedSize = selected;
    }

    /**
     * Each category's rows as trash groups (name and size), by category id, then row.
     */
    public synchronized List<List<TrashGroup>> getAppCacheGroups() {
        List<List<TrashGroup>> out = new ArrayList<List<TrashGroup>>();
        for (List<GarbageItem> items : mChildren) {
            List<TrashGroup> groups = new ArrayList<TrashGroup>();
            for (GarbageItem item : items) {
                // One TrashGroup per row, with the row's name, checked flag, type and pathOf path,
                // in the same order as mChildren.
                TrashGroup group = new TrashGroup(item.name, 0, "", "", item.checked, item.data.type,
                        pathOf(item.data));
                group.addTrash(item.data);
                groups.add(group);
            }
            out.add(groups);
        }
        return out;
    }

    public synchronized int getTrashCount() {
        int count = 0;
        for (List<GarbageItem> items : mChildren) {
            count += items.size();
        }
        return count;
    }

    public synchronized long getSelectedSize() {
        return mSelectedSize;
    }

    public synchronized void addSelectedSize(long delta) {
        mSelectedSize += delta;
    }

    /** The size of all trash found (bytes). */
    public synchronized long getFoundSize() {
        // Sums the groups' size fields; dispose subtracts each cleaned row from them, so after a
        // clean the cleaned rows are no longer counted.
        long size = 0;
        for (GarbageGroup group : mGroups) {
            size += group.size;
        }
        return size;
    }

    public long getTotalSize() {
        return getFoundSize();
    }

    public long getScanSize() {
        return getFoundSize();
    }

    public long getCleanSize() {
        return getSelectedSize();
    }

    public synchronized long getCleanedSize() {
        return mCleanedSize;
    }

    public long getRedThreshold() {
        return ScanLimits.RED_THRESHOLD;
    }

    public long getSizeThreshold() {
        return ScanLimits.RED_THRESHOLD;
    }

    /** Gives the listener the word for what the scan is at. */
    public void fillShowWords() {
        // The volatile field is read once so the check and the call use the same word; nothing is
        // sent before a first word is set.
        String word = mCurrentWord;
        if (word != null && !word.isEmpty()) {
            mListener.updateShowWording(word);
        }
    }

    public int getFromSource() {
        return mFromSource;
    }

    /** Where the screen was opened from (the start intent's number); 0 where not a number. */
    void setFromSource(String from) {
        try {
            // For example "12" gives 12, while null or "abc" gives 0.
            mFromSource = from == null ? 0 : Integer.parseInt(from);
        } catch (NumberFormatException e) {
            mFromSource = 0;
        }
    }
}
