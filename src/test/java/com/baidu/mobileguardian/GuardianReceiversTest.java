/*
 * Drives each guardian receiver with the broadcast it handles and checks where that broadcast ends
 * up. Several receivers pass broadcasts on to numbered ReceiverHub subjects, and the Recorder
 * observer captures them by action. The network monitors read a wifi connection faked on the
 * shadow ConnectivityManager, and NfReceiver is expected to enqueue a download. A broadcast sent
 * through the context is delivered only after the main looper is idled, while a direct call to
 * onReceive records it at once.
 */
package com.baidu.mobileguardian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;

import com.baidu.bair.impl.svc.knrlspace.httpnetwork.monitors.NetStatusMonitor;
import com.baidu.bair.impl.svc.userknrl.report.core.network.NetworkMonitor;
import com.baidu.mobileguardian.common.intent.BroadcastUtils;
import com.baidu.mobileguardian.common.receiverhub.BroadcastObserver;
import com.baidu.mobileguardian.common.receiverhub.ReceiverHub;
import com.baidu.mobileguardian.common.receiverhub.receivers.ModuleUpdateChangeReceiver;
import com.baidu.mobileguardian.common.receiverhub.receivers.NetworkChangeReceiver;
import com.baidu.mobileguardian.common.receiverhub.receivers.NotificationEventReceiver;
import com.baidu.mobileguardian.common.utils.ApplicationUtils;
import com.baidu.mobileguardian.modules.recommend.utils.NfReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The guardian's broadcast receivers, each with the broadcast it is registered for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GuardianReceiversTest {
    private Application app;

    /** Collects what a ReceiverHub subject dispatches. */
    static class Recorder implements BroadcastObserver {
        /**
         * Actions in arrival order, with duplicates kept.
         */
        final List<String> actions = new ArrayList<>();

        @Override
        public void onBroadcast(Context context, Intent intent) {
            actions.add(intent.getAction());
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationUtils.initApplication(app);
    }

    /**
     * Marks wifi both as the active network and as the TYPE_WIFI entry, so a lookup through either
     * path sees it connected.
     */
    private void wifiConnected() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
    }

    @Test
    public void netStatusMonitorTellsItsListenerTheNewNetworkType() {
        wifiConnected();
        final int[] told = {-1};
        NetStatusMonitor.getInstance().setListener(netType -> told[0] = netType);
        NetStatusMonitor.getInstance().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The listener is expected to get 1, the value of ConnectivityManager.TYPE_WIFI, for the
        // faked wifi network.
        assertEquals(1, told[0]);
    }

    @Test
    public void networkMonitorRegisteredAtStartFollowsConnectivity() {
        wifiConnected();
        NetworkMonitor.getInstance().register(app);
        // sendBroadcast only queues the delivery; idling the main looper runs it before the
        // asserts.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NetworkMonitor.getInstance().isWifiConnected());
        assertEquals(1, NetworkMonitor.getInstance().getNetworkType());
        // Unregisters the shared monitor so it does not stay registered into later tests.
        NetworkMonitor.getInstance().unregister(app);
    }

    @Test
    public void batteryEventReceiverPassesBatteryChangesToTheHub() {
        Recorder recorder = new Recorder();
        ReceiverHub.getInstance(app).getSubject(0).register(recorder);
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 50);
        // Sent through the context, so nothing reaches subject 0 until the main looper is idled
        // below.
        app.sendBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recorder.actions.contains(Intent.ACTION_BATTERY_CHANGED));
    }

    @Test
    public void cloudControlChangeReceiverIsRegisteredByInitAndReachesTheHub() {
        Recorder recorder = new Recorder();
        ReceiverHub.getInstance(app).getSubject(3).register(recorder);
        // The recorder is attached before init, which is expected to register the cloud-control
        // receiver. The broadcast then goes out through BroadcastUtils' internal route instead of
        // sendBroadcast.
        MobileGuardian.getInstance().init(app, 1);
        BroadcastUtils.sendInternalBroadcast(app, new Intent(Constants.ACTION_CLOUD_CONTROL_CHANGE));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recorder.actions.contains(Constants.ACTION_CLOUD_CONTROL_CHANGE));
    }

    @Test
    public void moduleUpdateChangeReceiverDispatchesToSlotTwo() {
        Recorder recorder = new Recorder();
        ReceiverHub.getInstance(app).getSubject(2).register(recorder);
        new ModuleUpdateChangeReceiver().onReceive(app, new Intent("module.update"));
        // onReceive is called directly, so no looper idle is needed, and the last recorded entry
        // is the one this call added.
        assertEquals("module.update", recorder.actions.get(recorder.actions.size() - 1));
    }

    @Test
    public void networkChangeReceiverDispatchesToSlotOne() {
        Recorder recorder = new Recorder();
        ReceiverHub.getInstance(app).getSubject(1).register(recorder);
        new NetworkChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(recorder.actions.contains(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void notificationEventReceiverDispatchesToSlotFour() {
        Recorder recorder = new Recorder();
        ReceiverHub.getInstance(app).getSubject(4).register(recorder);
        new NotificationEventReceiver().onReceive(app, new Intent("notification.clicked"));
        assertTrue(recorder.actions.contains("notification.clicked"));
    }

    @Test
    public void nfReceiverResumesAFailedRecommendDownload() {
        // An intent for a failed download, with path, URL and name. Only the request count on the
        // shadow DownloadManager is checked, and the shadow fetches nothing from the URL.
        Intent intent = new Intent();
        intent.putExtra("recommend_download_is_success", false);
        intent.putExtra("recommend_apk_path", app.getFilesDir() + "/rec_apk.apk");
        intent.putExtra("recommend_apk_url", "http://127.0.0.1:1/rec.apk");
        intent.putExtra("recommend_apk_name", "Rec");
        new NfReceiver().onReceive(app, intent);
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(dm);
        assertEquals(1, shadow.getRequestCount());
    }
}
