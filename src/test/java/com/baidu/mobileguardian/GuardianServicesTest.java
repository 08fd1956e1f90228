/*
 * Exercises the configuration content provider and two bound services through their binder stubs,
 * all within one Robolectric application. setUp hands the application to ApplicationUtils and
 * fakes a connected Wi-Fi network as the active one. The antivirus test installs a fake package
 * and writes a virus list that names the value readApk gives for its apk. It then binds AVService
 * and waits on a background thread while the main looper is pumped. The garbage test writes a
 * ten-byte temporary file to external storage, starts a collection and polls until the finish
 * progress reaches 100.
 */
package com.baidu.mobileguardian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.baidu.mobileguardian.common.sharedprefs.SharedPrefsProvider;
import com.baidu.mobileguardian.common.utils.ApplicationUtils;
import com.baidu.mobileguardian.engine.GarbageCollector.DataStructure.AppTrashData;
import com.baidu.mobileguardian.engine.GarbageCollector.DataStructure.BaseTrashData;
import com.baidu.mobileguardian.engine.antivirus.scan.Risk;
import com.baidu.mobileguardian.modules.antivirus.presenter.AVManagerStub;
import com.baidu.mobileguardian.modules.antivirus.presenter.AVService;
import com.baidu.mobileguardian.modules.antivirus.presenter.IAVManager;
import com.baidu.mobileguardian.modules.antivirus.presenter.ScanObserver;
import com.baidu.mobileguardian.modules.garbageCollector.domain.ipc.GarbageCollectorStub;
import com.baidu.mobileguardian.modules.garbageCollector.domain.ipc.IGarbageCollector;
import com.baidu.mobileguardian.modules.garbageCollector.domain.ipc.RemoteProgressListenerStub;
import com.baidu.mobileguardian.modules.garbageCollector.domain.remoteService.GarbageCollectService;
import com.baidu.security.scansdk.common.CommonConst;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The guardian's provider and its antivirus and garbage services.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GuardianServicesTest {
    private Application app;

    @Before
    public void setUp() {
        // Set afresh before each test, so every test works with the current Robolectric
        // application.
        app = RuntimeEnvironment.getApplication();
        ApplicationUtils.initApplication(app);
        // A connected, available Wi-Fi NetworkInfo with subtype 0, installed as the active network
        // so any connectivity check in the services finds one.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }

    /**
     * Creates any missing parent folders, then overwrites the file with the UTF-8 bytes of text.
     * Try-with-resources closes the stream even if the write throws.
     */
    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Runs the task off the main thread while the main looper turns, as a binder call would. */
    private static void callOffMain(Runnable task) throws Exception {
        // The task runs on a plain thread. The loop idles the main looper every 20 ms, so work the
        // call posts to the main thread can run while that thread waits for it.
        Thread thread = new Thread(task);
        thread.start();
        // Waiting gives up after 30 seconds, so a stuck call fails the assertion below instead of
        // hanging the test.
        long until = System.currentTimeMillis() + 30000;
        while (thread.isAlive() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse("call did not end", thread.isAlive());
    }

    @Test
    public void sharedPrefsProviderStoresValuesForEveryProcess() {
        // Registers the provider under the package name plus .provider.configs before any value is
        // written or read.
        Robolectric.setupContentProvider(SharedPrefsProvider.class, app.getPackageName() + ".provider.configs");
        SharedPrefsProvider.putInt(app, "guardian_test", "count", 7);
        SharedPrefsProvider.putString(app, "guardian_test", "name", "scan");
        assertEquals(7, SharedPrefsProvider.getInt(app, "guardian_test", "count", 0));
        assertEquals("scan", SharedPrefsProvider.getString(app, "guardian_test", "name", null));
        // A key that was never written returns the default passed in, here 3.
        assertEquals(3, SharedPrefsProvider.getInt(app, "guardian_test", "missing", 3));
    }

    /**
     * Records only what the assertions need: the last value passed to onRiskCount and the list
     * passed to onRisksFound. The other callbacks do nothing. The atomic holders carry these
     * values from the scanning thread to the test thread.
     */
    static class Observer extends ScanObserver.Stub {
        final AtomicReference<List<Risk>> risks = new AtomicReference<>();
        final AtomicInteger lastProgress = new AtomicInteger();

        @Override public void onScanStarted() { }
        @Override public void onProgress(int count) { }
        @Override public void onFileScanned(String name, int progress) { }
        @Override public void onRiskCount(int progress) { lastProgress.set(progress); }
        @Override public void onScanCancelled() { }
        @Override public void onScanFinished() { }
        @Override public void onRisksFound(List<Risk> found) { risks.set(found); }
    }

    /** Installs the app com.example.bad, whose package the virus list names (Trojan.Test). */
    public static void installRiskyApp(Application app) throws Exception {
        // The apk holds only text. The value readApk returns for it goes into the list as sf_md5,
        // so the entry matches this package's file whatever the file contains.
        File apk = new File(app.getFilesDir(), "bad/base.apk");
        write(apk, "not really an apk");
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.bad";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.bad";
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        info.applicationInfo.enabled = true;
        // Registers the package with Robolectric's package manager, with sourceDir pointing at the
        // written file, so a scan of installed apps finds it.
        shadowOf(app.getPackageManager()).installPackage(info);
        String md5 = CommonConst.readApk(apk.getAbsolutePath());
        // One virus entry at level 4 and one description for Trojan.Test, both placed under
        // avcloudscan in the files folder.
        write(new File(app.getFilesDir(), "avcloudscan/blacklist.json"),
                "{\"virus_data\":[{\"level\":\"4\",\"names\":[\"Trojan.Test\"],\"sf_md5\":\"" + md5 + "\"}],"
                        + "\"virus_desc\":[{\"name\":\"Trojan.Test\",\"rating\":\"4\",\"risk\":[\"Privacy\"],"
                        + "\"description\":\"reads messages\"}]}");
    }

    /**
     * Scans with the risky app installed and expects exactly one risk, which names that package
     * and its malware.
     */
    @Test
    public void avServiceScanFindsTheAppTheVirusListNames() throws Exception {
        installRiskyApp(app);

        // The binder from onBind is wrapped by AVManagerStub.asInterface, so the test calls the
        // service the way a client would.
        IAVManager service = AVManagerStub.asInterface(
                Robolectric.buildService(AVService.class).create().get().onBind(new Intent()));
        Observer observer = new Observer();
        // The scan goes through callOffMain so the main looper keeps turning while it runs. A
        // checked exception is rethrown as unchecked because Runnable cannot throw one.
        callOffMain(() -> {
            try {
                service.startScanList(null, observer, 0);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        assertEquals(1000, observer.lastProgress.get());
        List<Risk> risks = observer.risks.get();
        assertEquals(1, risks.size());
        assertEquals("com.example.bad", risks.get(0).packageName);
        assertEquals("Trojan.Test", risks.get(0).malwareNames[0]);
    }

    /**
     * Starts a collection of type 4 and expects one item: the ten-byte tmp file, shown by its
     * absolute path.
     */
    @Test
    public void garbageCollectServiceFindsTemporaryFiles() throws Exception {
        File tmp = new File(Environment.getExternalStorageDirectory(), "Download/old.tmp");
        write(tmp, "0123456789");
        IGarbageCollector collector = GarbageCollectorStub.asInterface(
                Robolectric.buildService(GarbageCollectService.class).create().get().onBind(new Intent()));
        // Listener callbacks may come from other threads, so found is a CopyOnWriteArrayList and
        // finished is an AtomicInteger.
        final List<BaseTrashData> found = new CopyOnWriteArrayList<>();
        final AtomicInteger finished = new AtomicInteger();
        collector.start(4, new RemoteProgressListenerStub() {
            @Override public void onProgressUpdate(int type, String text, int progress) {
                // Only progress updates of type 9 are kept; the test waits for that type to reach
                // 100.
                if (type == 9) {
                    finished.set(progress);
                }
            }
            @Override public void onSizeCleaned(int type, int id, int subtype, long bytes) { }
            @Override public void onTrashFound(int id, int type, List<BaseTrashData> trash) { found.addAll(trash); }
            @Override public void onAppTrashFound(int id, int type, List<AppTrashData> trash) { found.addAll(trash); }
        });
        // Polls every 20 ms for up to 10 seconds. Unlike callOffMain, this loop does not idle the
        // main looper.
        long until = System.currentTimeMillis() + 10000;
        while (finished.get() != 100 && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        assertEquals(100, finished.get());
        assertEquals(1, found.size());
        // Size 10 matches the ten characters written to the file.
        assertEquals(10, found.get(0).size);
        assertEquals(tmp.getAbsolutePath(), found.get(0).showWording);
        // The collector still reports that it is running after the finish update, and stop with
        // the same type 4 must clear that.
        assertTrue(collector.isRunning());
        collector.stop(4);
        assertFalse(collector.isRunning());
    }
}
