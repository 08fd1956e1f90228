package com.xiaomi.router.account;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.internal.LoginManager;
import com.xiaomi.router.common.application.LogAdapter;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.StoragePaths;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.file.transfer.DatabaseTransferManager;
import com.xiaomi.router.file.transfer.TransferManager;
import com.xiaomi.router.file.transfer.TransferTaskFactory;
import com.xiaomi.router.file.transfer.core.TransferConfig;
import com.xiaomi.router.file.transfer.core.TransferService;
import com.xiaomi.router.stub.RouterStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.io.InputStream;

import butterknife.internal.DebouncingOnClickListener;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * For tests that run on a plain Application (src/test/resources/robolectric.properties): does the
 * part of XMRouterApplication.onCreate that the sign-in, binding and setup screens rest on (the
 * app context, the log and the router manager with its listener), and the host's part that
 * Android does for every app: the HTTP user agent and a signing certificate
 * (src/test/resources/debug-certificate.der). Under XMRouterApplication only the host's part.
 * Tests that call it carry @Config(instrumentedPackages = AppUnderTest.SANDBOX).
 */
public final class AppUnderTest {
    /**
     * RouterManager.init runs once per Robolectric sandbox; the tests that call prepare() run in a
     * sandbox of their own (@Config(instrumentedPackages = SANDBOX)), apart from the tests that
     * create XMRouterApplication, which runs it itself.
     */
    public static final String SANDBOX = "com.xiaomi.router.account";
    private static boolean routerManagerReady;

    private AppUnderTest() {
    }

    public static synchronized void prepare() {
        Application app = RuntimeEnvironment.getApplication();
        // Android gives every installed app its signer; here, as a developer's build, a debug one.
        try (InputStream in = AppUnderTest.class.getResourceAsStream("/debug-certificate.der")) {
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                    new Signature[] {new Signature(in.readAllBytes())};
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Android sets the HTTP user agent of every process; the app builds its own from it.
        if (System.getProperty("http.agent") == null) {
            System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        }
        // Bound click listeners take one click per frame: a static flag, set again by a message to
        // the main looper, which a test before this one may have ended before it ran.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (app instanceof XMRouterApplication) {
            return;
        }
        XMRouterApplication.sContext = app;
        XMRouterApplication.appContext = app;
        XMRouterApplication.context = app;
        RouterLog.init(StoragePaths.getLogsDir());
        if (!routerManagerReady) {
            RouterManager.init(app, new LogAdapter(), RouterBridge.getInstance());
            routerManagerReady = true;
        }
    }

    /**
     * What the application does at its start for the transfers (XMRouterApplication.initFileTransfer),
     * with Android's part: it creates the transfer service and hands its binder to whoever binds.
     */
    public static void startTransfers() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, TransferService.class);
        TransferService service = Robolectric.buildService(TransferService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TransferService.class), service.onBind(bind));
        TransferManager.getInstance().init(app, new TransferConfig.Builder()
                .setFactory(new TransferTaskFactory()).setStore(new DatabaseTransferManager()).build());
    }

    /**
     * What the account's sign-in saves (PassportOtherAccountLoginTask): the service token and
     * ssecurity that the stand-in's account server issues, so the cloud's signed calls reach it.
     */
    public static void signInToCloud(RouterStandIn router) {
        try {
            router.issueServiceToken();
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        LoginManager loginManager = RouterManager.getInstance(RuntimeEnvironment.getApplication()).getLoginManager();
        loginManager.savePassportCredential(false, router.state.get("account.id"), null, "pass-token");
        loginManager.saveServiceCredential(RouterConstants.getProductId(), router.state.get("serviceToken"),
                router.state.get("ssecurity"), 86400000L, 0);
        loginManager.syncServiceCookie(RouterConstants.getProductId());
    }

    /** What Android does when the phone joins a Wi-Fi network: the active network and its name. */
    public static void joinWifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setConnectionInfo(info);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * What Android does when the phone joins the router's Wi-Fi: joinWifi with the router's name
     * and address (BSSID), DHCP info whose gateway is the router (the stand-in, on loopback), and
     * the connectivity change broadcast, sticky, so that a receiver registered later gets it too.
     */
    public static void joinRouterWifi(RouterStandIn router) {
        joinWifi(router.state.get("wifi1.ssid"));
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = app.getSystemService(WifiManager.class);
        shadowOf(wifi.getConnectionInfo()).setBSSID(router.state.get("mac"));
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007f; // 127.0.0.1, in the byte order that Formatter.formatIpAddress reads
        shadowOf(wifi).setDhcpInfo(dhcp);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * The router stand-in, started, as the current router of an account signed in to the cloud,
     * so that the current generation's router calls reach it.
     */
    public static RouterStandIn startSignedIn() throws IOException {
        RouterStandIn router = RouterStandIn.start();
        CoreResponseData.RouterInfo current = new CoreResponseData.RouterInfo();
        current.routerId = router.state.get("serial");
        current.routerPrivateId = router.state.get("routerId");
        RouterBridge.getInstance().setCurrentRouter(current);
        signInToCloud(router);
        return router;
    }

    /** The usual set-up of a signed-in screen: prepare(), the transfers (which the router's status reaches) and startSignedIn(). */
    public static RouterStandIn prepareSignedIn() throws IOException {
        prepare();
        startTransfers();
        return startSignedIn();
    }

    /**
     * Starting a screen that the manifest does not declare fails, as on a phone
     * (ActivityNotFoundException); Robolectric otherwise only records the intent.
     */
    public static void checkManifest() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    /**
     * The screen of that class that the program started, as Android resolves its intent through the
     * manifest (explicit or by action), built with that intent. Screens that the program started
     * on its own before it (the main screen's new-feature guide, when the router's answer comes)
     * are passed over.
     */
    public static <T extends Activity> ActivityController<T> started(Class<T> screen) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        ResolveInfo resolved;
        do {
            intent = shadowOf(app).getNextStartedActivity();
            assertNotNull("no " + screen.getName() + " was started", intent);
            resolved = app.getPackageManager().resolveActivity(intent, 0);
            assertNotNull("the manifest lacks the screen of " + intent, resolved);
        } while (!screen.getName().equals(resolved.activityInfo.name));
        return Robolectric.buildActivity(screen, intent);
    }
}
