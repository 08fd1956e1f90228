/*
 * Sets up the app's process-wide state when the application is created: it exits early outside the
 * main process, then builds the router manager and its local API, the push, relay, smart-home and
 * link clients, applies the saved language, creates the shared worker pool, installs the crash
 * handler and routes library logs into MyLog. Most results land in static fields, so other code
 * can read them without a reference to the application. Those fields hold values only after
 * onCreate has finished in the main process. The class also acts as the RouterManager delegate,
 * opening LoseAdminActivity when admin rights are lost. It caches typefaces loaded from assets on
 * first use.
 */
package com.xiaomi.router.application;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.sybedor.android.provider.KssProvider;
import cn.sybedor.android.service.ServiceManager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.LogHandler;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.router.LoseAdminActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterManager;
import com.xiaomi.router.SettingActivity;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.backup.BackupFacade;
import com.xiaomi.router.backup.FileChangeDetectService;
import com.xiaomi.router.build.BuildSettings;
import com.xiaomi.router.common.AppCrashHandler;
import com.xiaomi.router.common.PreferenceUtils;
import com.xiaomi.router.common.ReleaseChannelUtils;
import com.xiaomi.router.common.StatisticUtils;
import com.xiaomi.router.common.log.MiLiaoDebugLog;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.application.RouterLog;
import com.xiaomi.router.sybedor.utils.SybedorLoginHelper;
import com.xiaomi.router.push.PushManager;
import com.xiaomi.router.relay.RelayRouterHunter;
import com.xiaomi.router.statistics.RouterStatistics;
import com.xiaomi.router.ui.logic.RouterGlobalReceiver;
import com.xiaomi.router.utils.ProcessChecker;
import com.xiaomi.smarthome.SHManager;
import com.xiaomi.smarthome.miio.device.ui.DevicePageModel;
import com.xiaomi.smarthome.miio.device.ui.LauncherProvider;
import com.xiaomi.smarthome.milink.MilinkClient;

import com.xiaomi.router.common.network.upload.UploadTask;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class XMRouterApplication extends CommonApplication implements RouterManager.Delegate {
    /**
     * Created and initialized in onCreate; stays null in secondary processes and before onCreate
     * runs.
     */
    public static RouterManager routerManager;
    /** The API of the router on the local network, as routerManager holds it. */
    public static RouterApi routerApi;
    public static PushManager pushManager;
    public static RelayRouterHunter relayRouterHunter;
    private static SHManager shManager;
    private static int refreshInterval = 300;
    public static String versionPrefKey = "pref_version";
    public static String andPrefix = "and:";

    /**
     * Evaluated once when the class loads, so it holds the external storage path as it was at that
     * moment.
     */
    public static final String miwifiDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MIWiFi";

    public static Context instance;
    /**
     * Screen density copied in onCreate; getDensity returns 0 until then and in secondary
     * processes.
     */
    private static float density;
    private int storedVersionCode;
    private int currentVersionCode;
    private boolean loseAdminShown = false;
    private static String pendingValue = null;
    private HashSet<String> idSet;
    /** The stored local server time offset, read at start-up. */
    private long sessionStart;

    private Typeface dinTypeface;
    private Typeface gillSansTypeface;
    private Typeface dinCondMediTypeface;
    private DevicePageModel pageModel;
    WeakReference<LauncherProvider> launcherRef;

    private ServiceManager serviceManager;
    private ServiceManager.ServiceCallback serviceCallback = new ServiceManager.ServiceCallback() {
        @Override
        public void onConnected() {

        }

        @Override
        public void onDisconnected() {
        }
    };

    /**
     * The manifest's Application is the current generation's; it calls this from its onCreate so
     * that the older generation's statics are set up over its context, as this onCreate does.
     */
    public static void setUp(Context app) {
        XMRouterApplication older = new XMRouterApplication();
        older.attachBaseContext(app);
        older.onCreate();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set before the process check, so it is available in every process, unlike
        // the statics assigned below.
        instance = this;

        MyLog.log("process name: %s, channel: %s", getCurrentProcessName(), "DEV");

        // Secondary processes stop here, so none of the managers, the thread pool, the crash
        // handler or the log routing below exist in them.
        if(!ProcessChecker.isMainProcess(this)){
            MyLog.log("ignore init process for %s, %s", getCurrentProcessName(), "DEV");
            return;
        }

        MyLog.log("begin router app initialization");

        routerManager = new RouterManager();
        routerManager.initialize(this, new RouterLog(), this);
        // The local API is read only after initialize, because it comes from the initialized
        // manager.
        routerApi = routerManager.getLocalApi();

        pushManager = new PushManager(this);
        relayRouterHunter = new RelayRouterHunter(this);
        shManager = new SHManager(this, 0);
        MilinkClient.getOrCreate(getApplicationContext());

        RouterGlobalReceiver.recordCurrentSsid(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && !BuildSettings.isDebug && BuildSettings.isDevBuild) {
        }

        applyLanguage();
        initServices();

        KssProvider.loadAuthority(this, KssProvider.class);
        serviceManager = new ServiceManager(this, serviceCallback);
        // Replaces the default handler for every thread in the process from this point on;
        // exceptions thrown earlier in onCreate still reach the previous handler.
        Thread.setDefaultUncaughtExceptionHandler(AppCrashHandler.create(getApplicationContext()));

        MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        // Sends the push SDK's log output to logcat under a single tag, while the call after it
        // turns off the SDK's own file log.
        Logger.setLogger(this, new LoggerInterface() {
            @Override
            public void log(String SourceCode, Throwable ExceptionMessage) {
                Log.d("com.xiaomi.router", SourceCode, ExceptionMessage);
            }

            @Override
            public void log(String content) {
                Log.d("com.xiaomi.router", content);
            }
        });
        Logger.disablePushFileLog(this);

        StatisticUtils.setInstance(new RouterStatistics());

        density = getResources().getDisplayMetrics().density;
        pageModel = new DevicePageModel(this);

        FileChangeDetectService.startDetect(this, true);
        // Routes every HTTP client log line through MyLog, dropping the level and tag it was
        // given.
        AsyncHttpClient.log = new LogHandler() {
            @Override
            public void log(int logLevel, String tag, String content) {
                MyLog.log("%s", content);
            }
        };
    }

    /**
     * Looks up the stored language value in the resource array and applies the locale at the same
     * index of SettingActivity.locales, so the two arrays must stay in the same order; with no
     * stored value the configuration is left untouched.
     */
    void applyLanguage() {
        String[] values = getResources().getStringArray(R.array.pref_language_values);
        String value = PreferenceUtils.getAppString("pref_language", null);
        if (value == null) {
            return;
        }

        // The scan starts at index 1, so a stored value equal to the first entry matches nothing
        // and the current locale stays. Example: values [a, b, c] with b stored sets locales[1].
        for (int i = 1; i < values.length; i++) {
            if (values[i].equals(value)) {
                Resources resources = getResources();
                Configuration c = resources.getConfiguration();
                DisplayMetrics dm = resources.getDisplayMetrics();
                c.locale = SettingActivity.locales[i];
                resources.updateConfiguration(c, dm);
                return;
            }
        }
    }

    /**
     * Returns true when the download folder already is a directory, false when a non-directory
     * occupies that path, and otherwise whether mkdirs created it along with any missing parents.
     */
    public static boolean ensureDownloadDir() {
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MIWiFi/download";
        File file = new File(dir);
        if (file.exists()) {
            return file.isDirectory();
        }

        return file.mkdirs();
    }

    private SybedorLoginHelper sybedorLoginHelper;

    /**
     * The previous helper is released before it is replaced, so callers must not keep using it;
     * passing null releases the current helper and clears the field.
     */
    public void setLoginHelper(SybedorLoginHelper loginHelper) {
        if (sybedorLoginHelper != null) {
            sybedorLoginHelper.release();
        }

        sybedorLoginHelper = loginHelper;
    }

    public SybedorLoginHelper getLoginHelper() {
        return sybedorLoginHelper;
    }

    /**
     * With wait true this blocks the calling thread until the manager reports ready; an interrupt
     * ends the wait early and the manager is returned anyway. Returns null before onCreate and in
     * secondary processes.
     */
    public ServiceManager getServiceManager(boolean wait) {
        if (serviceManager != null && wait) {
            try {
                serviceManager.waitReady();
            } catch (InterruptedException e) {
            }
        }
        return serviceManager;
    }

    @Override
    public void onAdminLost() {
        // The flag makes the screen open at most once per application instance; nothing in this
        // class resets it.
        if (loseAdminShown) {
            return;
        }

        // With no current activity nothing is launched and the flag stays false, so a later call
        // can still show the screen.
        if (GlobalData.currentActivity != null) {
            loseAdminShown = true;
            Intent intent = new Intent(GlobalData.currentActivity, LoseAdminActivity.class);
            GlobalData.currentActivity.startActivity(intent);
        }
    }

    /**
     * Reads the stored offset, runs the version check, creates the shared pool, raises the log
     * level for debug-style builds and starts the debug log under the MIWiFi logs folder.
     */
    private void initServices() {
        sessionStart = PreferenceUtils.getLong2(this, "local_server_offset", 0L);
        // Runs before the pool is created, so the first-run and upgrade hooks cannot use execute2.
        checkVersionUpgrade();

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }
        }.execute();

        // Two fixed threads with an unbounded queue: extra tasks wait in order instead of adding
        // threads or being rejected, and the keep-alive has no effect because core and maximum
        // sizes are equal.
        threadPool = new ThreadPoolExecutor(2, 2, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

        if (BuildSettings.isDebug || BuildSettings.isDevBuild || BuildSettings.isLogEnabled) {
            // Level 0 is set for debug, dev or log-enabled builds; other builds keep MyLog's
            // default level.
            MyLog.setLogLevel(0);
        }

        MiLiaoDebugLog.init(this, "/MIWiFi/logs/");
        MyLog.log("process com.xiaomi.topic started.");
    }

    private String getCurrentProcessName() {
        return ProcessChecker.getCurrentProcessName(this);
    }

    private static ThreadPoolExecutor threadPool;

    /**
     * Requires onCreate to have run in the main process, since threadPool is created only there
     * and is null before that.
     */
    public static void execute2(Runnable runnable)
    {
        threadPool.execute(runnable);
    }

    /** Runs an upload on the same pool as execute2. */
    public static void startUpload(UploadTask task) {
        execute2(task);
    }

    /**
     * Compares the version code saved in preferences with the installed package's code and calls
     * exactly one hook, or none, per start.
     */
    private void checkVersionUpgrade() {
        try {
            storedVersionCode = PreferenceUtils.getInt2(this, versionPrefKey, -1);
            currentVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            // -1 is the default when the key is absent, meaning a first run: the current code is
            // stored and onFirstRun is called.
            if (storedVersionCode == -1) {
                PreferenceUtils.putInt2(this, versionPrefKey, currentVersionCode);
                onFirstRun();
            } else if (storedVersionCode > 0 && currentVersionCode > storedVersionCode) {
                currentVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                PreferenceUtils.putInt2(this, versionPrefKey, currentVersionCode);
                onUpgrade(storedVersionCode, currentVersionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    public void onUpgrade(int oldVersionCode, int newVersionCode) {
        // Both hooks only call getReleaseChannel and discard its result.
        ReleaseChannelUtils.getReleaseChannel(this);
    }

    public void onFirstRun() {
        ReleaseChannelUtils.getReleaseChannel(this);
    }

    /**
     * True only when the top task belongs to another package; an empty task list yields false.
     */
    public static boolean isOtherAppOnTop(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Asks only for the single most recent task.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        return !taskInfo.isEmpty()
                && !taskInfo.get(0).topActivity.getPackageName().equals(context.getPackageName());
    }

    @Override
    public String getChannel() {
        return ReleaseChannelUtils.getReleaseChannel(this);
    }

    public HashSet<String> getIdSet() {
        return idSet;
    }

    public void setIdSet(HashSet<String> idSet) {
        this.idSet = idSet;
    }

    public Typeface getGillSansTypeface() {
        // Each typeface is loaded from assets on its first call and cached on this instance, so
        // later calls return the same object.
        if (gillSansTypeface == null) {
            gillSansTypeface = Typeface.createFromAsset(getAssets(), "fonts/GillSansStd.otf");
        }

        return gillSansTypeface;
    }

    public Typeface getDinTypeface() {
        if (dinTypeface == null) {
            dinTypeface = Typeface.createFromAsset(getAssets(), "fonts/DINOffc.ttf");
        }

        return dinTypeface;
    }

    public Typeface getDinCondMediTypeface() {
        if (dinCondMediTypeface == null) {
            dinCondMediTypeface = Typeface.createFromAsset(getAssets(), "fonts/DINOffc-CondMedi.ttf");
        }

        return dinCondMediTypeface;
    }

    public static int getRefreshInterval() {
        return refreshInterval;
    }

    public static boolean isEnabled() {
        return true;
    }

    public static float getDensity() {
        return density;
    }

    public DevicePageModel getPageModel() {
        return pageModel;
    }

    public LauncherProvider getLauncherProvider() {
        return launcherRef.get();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Releases the backup facade singleton after the superclass has terminated.
        BackupFacade.getInstance().release();
    }
}
