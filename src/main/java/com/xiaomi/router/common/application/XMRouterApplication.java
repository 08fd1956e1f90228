/*
 * Sets up the app process in onCreate and exposes it through static fields and helpers. Every
 * process gets the context statics and a crash handler. Only the main process goes on to build the
 * data cache, analytics, image loader, file transfer, router manager, push and notification
 * services and the worker pool. The data cache is wiped when the stored version code differs from
 * the installed one. Activity start and stop events keep a count behind isAppRunning, and the run*
 * helpers all hand tasks to one two-thread pool.
 */
package com.xiaomi.router.common.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import androidx.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.facebook.stetho.Stetho;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.xiaomi.router.R;
import com.xiaomi.router.account.invitation.InvitationManager;
import com.xiaomi.router.account.login.LoginConstants;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.api.util.api.ToolApi;
import com.xiaomi.router.common.debug.DebugFlags;
import com.xiaomi.router.common.crash.CrashReporter;
import com.xiaomi.router.common.di.AppComponent;
import com.xiaomi.router.common.di.AppModule;
import com.xiaomi.router.common.di.DaggerAppComponent;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.stat.StatLogUploader;
import com.xiaomi.router.common.stat.StatReporter;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.util.cache.Cache;
import com.xiaomi.router.file.transfer.TransferManager;
import com.xiaomi.router.file.transfer.DatabaseTransferManager;
import com.xiaomi.router.file.transfer.TransferNotifier;
import com.xiaomi.router.file.transfer.TransferTaskFactory;
import com.xiaomi.router.file.transfer.core.TransferConfig;
import com.xiaomi.router.module.backuppic.AutoBackupStarter;
import com.xiaomi.router.module.badge.BadgeManager;
import com.xiaomi.router.module.guestwifi.GuestWiFiManager;
import com.xiaomi.router.module.localnotifcation.NotificationDispatcher;
import com.xiaomi.router.module.parentcontrol.ParentControlManager;
import com.xiaomi.router.module.push.PushManager;
import com.xiaomi.router.toolbox.tools.accesscontrol.BlockedRecordManager;
import com.xiaomi.router.utils.ProcessChecker;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;

public class XMRouterApplication extends MultiDexApplication {

    private static final String CACHE_VERSION_KEY = "CACHE_VERSION";
    /**
     * Holds the dependency component built by initHttpClient, not an ImageLoader; the image loader
     * itself is the library singleton set up in initImageLoader.
     */
    private static AppComponent imageLoader;
    public static Context sContext;
    public static XMRouterApplication sInstance;

    /** The application and its context, under the names callers use. */
    public static Context appContext;
    public static Context context;
    public static XMRouterApplication application;
    public static XMRouterApplication instance;

    /** True once onCreate has set the app up. */
    public static boolean initialized;
    /** True while one of the app's activities is started. */
    public static boolean isAppRunning;
    public static boolean isAppStarted;
    /** Set while a screen waits for the phone to join the router's Wi-Fi. */
    public static boolean waitingForWifi;

    public static PushManager pushManager;
    public static String routerIp = "";
    public static String routerMac = "";
    public static String routerName = "";
    public static String routerToken = "";

    public static NotificationDispatcher localNotificationManager;

    /**
     * Start-up tasks queued for later; it is created only in the main process and stays null
     * elsewhere.
     */
    public static ArrayList<Runnable> pendingTasks;
    public static boolean appReady;

    public static int cachedPlatform = -1;

    public static boolean userAgreed;
    public static boolean debugMode;

    /**
     * Two fixed threads with an unbounded queue, so extra tasks wait rather than being rejected.
     * It exists only after onCreate in the main process; postTask before that, or in another
     * process, throws NullPointerException.
     */
    private static ThreadPoolExecutor threadPool;

    private static IWXAPI wxApi;

    private static String userAgent;

    /**
     * Activities started but not yet stopped; only ActivityCounter changes it.
     */
    private static int activeActivityCount;

    private TransferNotifier transferListener;

    /**
     * Megabyte threshold below which checkStorage shows the low-storage toast.
     */
    public static final int MIN_FREE_STORAGE_MB = 20;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before sContext and the other statics are set, so it must not use them.
        releaseServicesPrepare();
        initHttpClient();
        sContext = this;
        sInstance = this;
        appContext = this;
        context = this;
        application = this;
        instance = this;
        // Installed before the process check, so crashes in any process reach the reporter.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(this));
        // Other processes stop here with only the context statics, the dependency component and
        // the crash handler; the static managers and the pool stay null for them.
        if (!ProcessChecker.isMainProcess(this)) {
            return;
        }
        try {
            registerActivityLifecycleCallbacks(new ActivityCounter());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (DebugFlags.DEBUG_ENABLED) {
            Stetho.initializeWithDefaults(this);
        }
        RouterLog.init(StoragePaths.getLogsDir());
        pendingTasks = new ArrayList<>();
        try {
            // External app storage is preferred; when it returns null, a private internal
            // directory is used instead.
            File f = getExternalFilesDir("data_cache");
            if (f == null) {
                f = getDir("data_cache", MODE_PRIVATE);
            }
            Cache.open(f, 1, 10 * 1024 * 1024);
            String lastVersion = Cache.getString(CACHE_VERSION_KEY);
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Only a stored version that differs from the installed one clears the cache; a first
            // run with nothing stored wipes nothing. Example: stored "120" with installed
            // versionCode 121 closes the cache, empties the directory and reopens it empty.
            if (!TextUtils.isEmpty(lastVersion) && !lastVersion.equals(String.valueOf(info.versionCode))) {
                Cache.close();
                FileUtils.cleanDirectory(f);
                Cache.open(f, 1, 10 * 1024 * 1024);
                RouterLog.info3("version change, clear all cache");
            }
            // The current version code is written on every start, with a lifetime of
            // TimeUnit.DAYS.toSeconds(30), which is 2,592,000 seconds.
            Cache.put(
                    CACHE_VERSION_KEY, String.valueOf(info.versionCode),
                    TimeUnit.DAYS.toSeconds(30));
        } catch (IOException e) {
            // I/O and package-lookup failures are only printed, so start-up continues even if the
            // cache did not open.
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        initUmeng();
        StatReporter.setInstance(new StatLogUploader());
        BadgeManager.initialize();
        checkStorage();
        applyLocale();
        initLoginCountry();
        initImageLoader();
        initFileTransfer();
        RouterManager.init(this, new LogAdapter(), RouterBridge.getInstance());
        CrashReporter.setRouterProvider(RouterBridge.getInstance());
        // The older generation's screens rest on the statics its own Application sets up.
        com.xiaomi.router.application.XMRouterApplication.setUp(this);

        pushManager = new PushManager(this);
        localNotificationManager = new NotificationDispatcher(this);

        // Photo backup is only queued, not started, and only when storage permission is already
        // granted at launch.
        if (AndPermission.hasPermissions(this, Permission.Group.STORAGE)) {
            pendingTasks.add(this::startPhotoBackup);
        }

        threadPool = new ThreadPoolExecutor(2, 2, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        initialized = true;
    }

    private void startPhotoBackup() {
        AutoBackupStarter.start(this);
    }

    private void initHttpClient() {
        imageLoader = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
    }


    public static AppComponent getImageLoader() {
        return imageLoader;
    }

    public static IWXAPI getWxApi() {
        // Created on first call from sContext, then reused.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(sContext, "", true);
            wxApi.registerApp("");
        }
        return wxApi;
    }

    private void initUmeng() {
        // Analytics is configured only after the agreement preference is true; otherwise nothing
        // is set up.
        if (PreferenceUtil.getBoolean2(sContext, "agreementStatement", false)) {
            com.umeng.analytics.AnalyticsConfig.setAppkey(this, "");
            com.umeng.analytics.AnalyticsConfig.setChannel(DebugFlags.getChannel(this));
            RouterLog.info3("agree do init umeng");
        } else {
            RouterLog.info3("no agree no init umeng");
        }
    }

    /**
     * Free space is block size times available blocks, divided by 1024 twice. Example: 4096-byte
     * blocks with 3,000 free give 12,288,000 bytes, which is 11 MB after integer division, below
     * 20, so the toast is shown.
     */
    void checkStorage() {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long schunk = stat.getBlockSize();
            @SuppressWarnings("deprecation")
            long sdFreeMB = (schunk * stat.getAvailableBlocks()) / 1024 / 1024;

            if ((int) sdFreeMB >= MIN_FREE_STORAGE_MB) {
                return;
            } else {
                Toast.makeText(this, R.string.application_storage_low, Toast.LENGTH_SHORT).show();
                RouterLog.error3(getString(R.string.application_storage_low));
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed so start-up goes on.
            Log.e("XMRouterApplication", "", e);
        }
    }

    private void initImageLoader() {
        LruDiskCache diskCache;
        try {
            // Images are cached on disk up to 500 MB with hash-code file names; if creating the
            // cache throws, null is passed to the builder instead.
            diskCache = new LruDiskCache(
                    new File(StoragePaths.getImagesDir(this)), new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator(), 500 * 1024 * 1024);
        } catch (Exception e) {
            RouterLog.error9(e);
            diskCache = null;
        }

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new FadeInBitmapDisplayer(500, true, false, false))
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .diskCache(diskCache)
                .threadPoolSize(Math.min(Runtime.getRuntime().availableProcessors() * 5, 20))
                .defaultDisplayImageOptions(options)
                .imageDownloader(new RouterImageDownloader(this))
                .build();

        ImageLoader.getInstance().init(config);
    }

    /**
     * Overseas or debug builds apply the language saved in preferences; all other builds force
     * Locale.CHINA.
     */
    private void applyLocale() {
        boolean syncSystemLocale = true;
        if (DebugFlags.IS_OVERSEAS || DebugFlags.DEBUG_ENABLED) {
            syncSystemLocale = false;

            Resources resources = getResources();
            String[] keys = resources.getStringArray(R.array.language_key);
            String key = PreferenceUtil.getString3(sContext, "pref_language", null);
            if (key != null) {
                // Index 0 is skipped, so a saved first key leaves the locale unchanged. Key index
                // i selects the locale at the same index in AppConstants.getSupportedLocales(), so
                // both arrays must keep the same order.
                for (int i = 1; i < keys.length; i++) {
                    if (keys[i].equals(key)) {
                        Resources res = getResources();
                        Configuration configuration = res.getConfiguration();
                        DisplayMetrics dm = res.getDisplayMetrics();
                        configuration.locale = AppConstants.getSupportedLocales()[i];
                        res.updateConfiguration(configuration, dm);
                        break;
                    }
                }
            }
        }

        if (syncSystemLocale) {
            Resources resources = getResources();
            Configuration c = resources.getConfiguration();
            DisplayMetrics d = resources.getDisplayMetrics();
            c.locale = Locale.CHINA;
            resources.updateConfiguration(c, d);
        }
    }

    private void initLoginCountry() {
        // Domestic builds always store the CN login country; overseas builds keep whatever was
        // saved.
        if (!DebugFlags.IS_OVERSEAS) {
            LoginConstants.saveLocale(LoginConstants.Country.CN.getCode());
        }
    }

    /**
     * The notifier is kept in a field so it stays referenced while registered as a transfer
     * listener.
     */
    private void initFileTransfer() {
        //Build config
        TransferConfig config =
                new TransferConfig.Builder().setFactory(new TransferTaskFactory()).setStore(new DatabaseTransferManager()).build();

        TransferManager.getInstance().init(this, config);

        transferListener = new TransferNotifier(this);
        TransferManager.getInstance().addListener(transferListener);
    }

    /**
     * Static, so it needs no instance; it clears cached client, tool, invitation,
     * parental-control, blocked-record, badge and guest Wi-Fi state.
     */
    public static void releaseServices() {
        DeviceApi.clearClientMessages();

        ToolApi.clearCache();

        InvitationManager.getInstance().clearAdminInfo();
        InvitationManager.getInstance().clearGuestInvitations();

        ParentControlManager.getInstance().clear();
        BlockedRecordManager.getInstance().clearRecords();
        BadgeManager.getInstance().resetAll();

        GuestWiFiManager.getInstance().reset();
    }

    /**
     * Every run* helper below forwards here, so all of them share the two-thread pool and queue
     * beyond two running tasks.
     */
    public static void postTask(Runnable task) {
        threadPool.execute(task);
    }

    /** Same as {@link #postTask(Runnable)}. */
    public static void runOnWorker(Runnable task) {
        postTask(task);
    }

    public static void runInBackground(Runnable task) {
        postTask(task);
    }

    public static void runTask(Runnable task) {
        postTask(task);
    }

    public static void runAsync(Runnable task) {
        postTask(task);
    }

    public static void runOnBackground(Runnable task) {
        postTask(task);
    }

    /**
     * Built once and cached. It copies the system http.agent property, keeping printable ASCII
     * (0x20 to 0x7E) as is and passing other characters through String.format. It then appends "
     * APP/" with the package name and version name.
     */
    public static String getUserAgent() {
        if (TextUtils.isEmpty(userAgent)) {
            String source = System.getProperty("http.agent");
            StringBuffer sb = new StringBuffer();
            for (int i = 0, length = source.length(); i < length; i++) {
                char c = source.charAt(i);
                if (c > 0x1f && c < 0x7f) {
                    sb.append(c);
                } else {
                    sb.append(String.format("", (int) c));
                }
            }

            String packageName = sContext.getPackageName();
            String versionName = "";
            try {
                PackageInfo packageInfo = sContext.getPackageManager().getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    versionName = packageInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String customer = " APP/" + packageName + "" + versionName;
            userAgent = sb + customer;
        }
        return userAgent;
    }

    public static int getActivityCount() {
        return activeActivityCount;
    }

    /**
     * Each reflection block catches its own exception, so a failure on one Android version skips
     * only that block and start-up continues.
     */
    private void releaseServicesPrepare() {
        try {
            Class<?> aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Mark the hidden API warning as already shown so the system dialog is suppressed
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both flags are true while at least one activity is started. Moving from activity A to B runs
     * B's start (count 2) before A's stop (count 1), so they stay true throughout.
     */
    private class ActivityCounter implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            activeActivityCount += 1;
            isAppRunning = isAppStarted = activeActivityCount > 0;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            activeActivityCount -= 1;
            isAppRunning = isAppStarted = activeActivityCount > 0;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
