package com.xiaomi.router;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.file.mediafilepicker.PhoneMediaStore;
import com.xiaomi.router.stub.CameraStandIn;
import com.xiaomi.router.stub.MeshNodeStandIn;
import com.xiaomi.router.stub.RouterStandIn;
import com.xiaomi.router.stub.TvStandIn;
import com.xiaomi.router.tunnel.TunnelJNIStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): does the host's part of starting the program as Android would. Robolectric
 * creates the manifest's Application; this starts the router stand-in on loopback, then the
 * launcher activity (or -Dstart.activity=CLASS with -Dstart.extras=key=value,...), and follows the
 * activities that the program itself starts. For each screen it prints the texts shown and writes
 * a screenshot (BUILD/start-N.png, BUILD being the build folder). Not a test: surefire leaves it out unless named with -Dtest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = XMRouterApplication.class, shadows = {HostServiceBinding.class, TunnelJNIStandIn.class})
public class StartProgram {
    private static final int MAX_SCREENS = 5;
    /**
     * The capabilities that the program checks for, of a feature's versions the newest (parent
     * control v3, the business guest Wi-Fi, the mesh ROM rather than MiMesh; not easymesh, under
     * which the app adds no mesh node); those that hold seconds keep the program's defaults.
     */
    static final String[] CAPABILITIES = {"guest_wifi_business", "guest_wifi_wx_pay", "security_center",
            "child_online_protection", "mimesh_rom", "reboot_timer", "multiple_timers", "led_switch", "task_manager",
            "parent_control_v3", "blocked_record", "whitelist", "reset_pwd_without_old", "remote_reboot",
            "qos_service", "qos_device_switch", "smart_vpn", "usb_30", "wifi_mu_mimo", "used_app_state",
            "wireless_relay", "wifi_scan_and_connect", "replacement_assistant", "extend_network", "mi_net",
            "open_ssid", "external_network_diagnosis", "intranet_network_diagnosis", "iot_security_scan",
            "Wi-Fi_6", "Wi-Fi_scan", "about_the_router_new", "easy_connect", "easy_connect_rom", "tencent_gametool",
            "neteasyuu_gametool", "category_view_ultimate", "band_steering", "band_steering_whitelist",
            "router_cache_clean", "routerdisk_scan", "file_tunnel", "remote_upload", "gallery_album", "video_stream",
            "server_device_list", "software_shutdown", "network_protect", "format_disk_async"};
    private static RouterStandIn router;

    /** Before the Application is created, so that it finds the router at the stand-in's address. */
    @BeforeClass
    public static void startRouter() throws Exception {
        router = RouterStandIn.start();
        // a router with a disk (an R3D, whose capabilities name its built-in disk), so that the
        // storage opens; -Dstart.hardware=MODEL starts another model, without one
        String hardware = System.getProperty("start.hardware", "");
        router.state.put("hardware", hardware.isEmpty() ? "R3D" : hardware);
        router.state.put("capability.builtin_hdd", hardware.isEmpty() ? "1" : "0");
        // a current router: it names the features whose screens the program has
        for (String name : CAPABILITIES) {
            router.state.put("capability." + name, "1");
        }
        MeshNodeStandIn.start(router); // a mesh node in Bluetooth range, a TV and a camera on the network
        TvStandIn.start(router);
        CameraStandIn.start(router);
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)"); // as Android's runtime sets it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as a phone's storage is
    }

    @AfterClass
    public static void stopRouter() {
        router.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // installed as a developer's build is: signed with a debug certificate of its own
        try (InputStream in = StartProgram.class.getResourceAsStream("/debug-certificate.der")) {
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                    new Signature[]{new Signature(in.readAllBytes())};
        }
        // on the router's Wi-Fi, as Android reports it: the active network, connected, with the
        // router's name, and DHCP info that names the router, here on loopback
        AppUnderTest.joinRouterWifi(router);
        // Bluetooth on, and its permission granted at install, as Android grants a normal permission
        // (Robolectric grants none): the mesh's add-device searches for the node in range
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // the phone's storage reports free space (Robolectric's reports none, so downloads stopped for want of it)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        // and is listed as the phone's storage volume, as Android lists it (Robolectric lists none)
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary",
                Environment.getExternalStorageDirectory(), "Phone", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                .setIsPrimary(true).setIsEmulated(true).build());
        // and its media store (Robolectric has none) lists a photo that the camera took, which the
        // photo backup's album picker offers
        PhoneMediaStore.install();
        PhoneMediaStore.addPhoto("DCIM/Camera/IMG_0001.jpg");
        // As on a phone, frames come as time passes: otherwise each frame that an endless animation
        // asks for moves Robolectric's clock on to it at once, and the main looper never idles.
        ShadowChoreographer.setPaused(true);
        Intent intent = firstIntent(app);
        for (int screen = 1; intent != null && screen <= MAX_SCREENS; screen++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // The screen's first seconds, the clock keeping pace: the router's answers come on the
            // HTTP client's threads.
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
            show(activity, screen);
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(app).getNextStartedActivity();
            }
            if (intent != null && intent.getComponent() == null) {
                intent = null;
            }
        }
    }

    private static Intent firstIntent(Application app) {
        String name = System.getProperty("start.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            intent = new Intent().setClassName(app, name);
        }
        String extras = System.getProperty("start.extras", "");
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return intent;
    }

    private static void show(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== Screen " + screen + ": " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        printTexts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  [dialog]");
            printTexts(dialog.getWindow().getDecorView());
        }
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String file = System.getProperty("start.out", "target") + "/start-" + screen + ".png";
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file);
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
