/*
 * Each test opens a hub device's screen from an intent built the way the device list builds it.
 * First it puts the device where the screen looks for it: the ClientDeviceManager map keyed by
 * mac, or its device list. It then checks both what the screen shows and what the router recorded.
 * Router state is seeded and read through RouterStandIn's state map, under keys such as
 * "sh.lutuo." plus the mac ("1" on, "0" off); the plug keeps its own map. Answers arrive off the
 * main thread, so each test runs the main looper until its condition holds.
 */
package com.xiaomi.smarthome.miio.activity;

import static com.xiaomi.smarthome.OlderApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.api.ClientDeviceManager;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.stub.PlugStandIn;
import com.xiaomi.router.stub.RouterStandIn;
import com.xiaomi.smarthome.OlderApp;
import com.xiaomi.smarthome.miio.device.LutuoIRDevice;
import com.xiaomi.smarthome.miio.device.LutuoSwitchDevice;
import com.xiaomi.smarthome.miio.device.MiioDevice;
import com.xiaomi.smarthome.miio.device.MiioDevice$Location;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The screens of the devices behind the router's smart-home hub (a switch, an infrared sensor, a
 * miio device and its firmware), opened as the device list opens them, with the router stand-in.
 * Each test has a sandbox of its own, as the Application sets up process-wide parts once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class)
public class MiioDeviceScreensTest {
    /**
     * One router serves the whole class, started and stopped once, so its state map carries over
     * from test to test.
     */
    private static RouterStandIn router;

    @BeforeClass
    public static void startRouter() throws Exception {
        router = RouterStandIn.start();
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)"); // as Android's runtime sets it
    }

    @AfterClass
    public static void stopRouter() {
        router.stop();
    }

    /**
     * Sets the mac and both names to the same value, so the title checks hold whichever name the
     * screen shows.
     */
    static RouterApi.ClientDevice client(String mac, String name) {
        RouterApi.ClientDevice client = new RouterApi.ClientDevice();
        client.mac = mac;
        client.name = name;
        client.origin_name = name;
        return client;
    }

    /**
     * The screen uses the "lutuo_mac" extra to find its device in the map filled just before it is
     * opened.
     */
    static Intent lutuo(Class<?> screen, String mac) {
        // As ClientDeviceViewManager.createDeviceIntent opens a hub device.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("lutuo_mac", mac);
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.smarthome.miio.activity", "sandbox.lutuo1"})
    public void tappingTheSwitchTurnsItOnAtTheRouter() {
        OlderApp.signIn(router);
        // Each test uses its own mac, so its "sh.lutuo." keys on the shared router do not meet
        // those of other tests.
        String mac = "28:6C:07:00:00:07";
        // The device list keeps the hub's devices by mac, as its refresh leaves them.
        LutuoSwitchDevice device = new LutuoSwitchDevice(client(mac, "Desk lamp switch"));
        ClientDeviceManager.getInstance().getDeviceMap().put(mac, device);
        LutuoSwitchActivity activity = Robolectric.buildActivity(LutuoSwitchActivity.class,
                lutuo(LutuoSwitchActivity.class, mac)).setup().get();
        assertEquals("Desk lamp switch", ((TextView) activity.findViewById(R.id.title_back_text)).getText().toString());

        activity.findViewById(R.id.power_icon).performClick();

        // The router's answer comes on the HTTP client's thread.
        long end = System.currentTimeMillis() + 10000;
        // Unlike OlderApp.await, this loop idles without moving the clock; it gives up after 10
        // seconds, and the assertion below then fails.
        while (!device.powerOn && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(device.powerOn);
        assertEquals("1", router.state.get("sh.lutuo." + mac));
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.smarthome.miio.activity", "sandbox.lutuo3"})
    public void aSwitchShowsTheStateTheRouterReportsAndIsTurnedOff() {
        OlderApp.signIn(router);
        String mac = "28:6C:07:00:00:0A";
        // Seeding "1" before opening means the screen can only show the on picture after asking
        // the router. That is why the background is awaited until it is non-null.
        router.state.put("sh.lutuo." + mac, "1");
        LutuoSwitchDevice device = new LutuoSwitchDevice(client(mac, "Fan switch"));
        ClientDeviceManager.getInstance().getDeviceMap().put(mac, device);
        LutuoSwitchActivity activity = Robolectric.buildActivity(LutuoSwitchActivity.class,
                lutuo(LutuoSwitchActivity.class, mac)).setup().get();
        View icon = activity.findViewById(R.id.power_icon);
        await(() -> icon.getBackground() != null);
        // getCreatedFromResId tells which drawable resource the background came from, here on and
        // later off.
        assertEquals(R.drawable.dusun_switch_on, shadowOf(icon.getBackground()).getCreatedFromResId());

        icon.performClick();

        await(() -> !device.powerOn);
        // "0" is what the router holds once the click has turned the switch off.
        assertEquals("0", router.state.get("sh.lutuo." + mac));
        assertEquals(R.drawable.dusun_switch_off, shadowOf(icon.getBackground()).getCreatedFromResId());
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.smarthome.miio.activity", "sandbox.lutuo4"})
    public void aSensorShowsWhenItLastSawSomeone() {
        OlderApp.signIn(router);
        String mac = "28:6C:07:00:00:0B";
        // In Unix seconds, 90 seconds ago. If it is now 12:00:00, the status must contain
        // "11:58:30".
        long seen = System.currentTimeMillis() / 1000 - 90;
        router.state.put("sh.lutuo." + mac, "0");
        router.state.put("sh.lutuoSeen." + mac, String.valueOf(seen));
        ClientDeviceManager.getInstance().getDeviceMap().put(mac, new LutuoIRDevice(client(mac, "Hall sensor")));
        LutuoIRActivity activity = Robolectric.buildActivity(LutuoIRActivity.class,
                lutuo(LutuoIRActivity.class, mac)).setup().get();
        TextView status = activity.findViewById(R.id.power_icon);

        String time = new SimpleDateFormat("HH:mm:ss").format(new Date(seen * 1000));
        // contains matches only the time of day, so any text around it on the screen does not
        // matter.
        await(() -> status.getText().toString().contains(time));
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.smarthome.miio.activity", "sandbox.lutuo2"})
    public void aRenameTheRouterRefusesIsToldAndTheNameStays() {
        OlderApp.signIn(router);
        String mac = "28:6C:07:00:00:08";
        ClientDeviceManager.getInstance().getDeviceMap().put(mac, new LutuoIRDevice(client(mac, "Hall sensor")));
        LutuoIRActivity activity = Robolectric.buildActivity(LutuoIRActivity.class,
                lutuo(LutuoIRActivity.class, mac)).setup().get();
        TextView title = activity.findViewById(R.id.title_back_text);
        assertEquals("Hall sensor", title.getText().toString());

        // What the rename dialog hands on once its name is confirmed.
        activity.onRename("Porch sensor");

        await(() -> activity.getString(R.string.rename_failed).equals(ShadowToast.getTextOfLatestToast()));
        // This is checked after the failure toast, so the title must not have taken the new name
        // before the router answered.
        assertEquals("Hall sensor", title.getText().toString());
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.smarthome.miio.activity", "sandbox.plug1"})
    public void thePlugTheRouterListsShowsItsPowerAndIsTurnedOff() {
        OlderApp.signIn(router);
        // Set before the refresh, so the screen must report power on, as read from the plug.
        router.plug.state.put("on", "true");
        // The device list's refresh: the router's devices, then a search of the network for miio devices.
        ClientDeviceManager.getInstance().updateDevice();
        // Twenty seconds, because the refresh includes a search of the network as well as the
        // router's list.
        await(() -> !ClientDeviceManager.getInstance().getMiioDevices().isEmpty(), 20000);
        MiioDevice plug = ClientDeviceManager.getInstance().getMiioDevices().get(0);
        // LOCAL: found by the network search, not through the cloud.
        assertEquals(MiioDevice$Location.LOCAL, plug.location);
        MiioActivity activity = Robolectric.buildActivity(MiioActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MiioActivity.class).putExtra("device_mac", PlugStandIn.MAC))
                .setup().get();
        TextView power = activity.findViewById(R.id.power_status);
        await(() -> activity.getString(R.string.power_on).equals(power.getText().toString()));

        activity.findViewById(R.id.power_button).performClick();

        await(() -> activity.getString(R.string.power_off).equals(power.getText().toString()));
        // The button's click must reach the plug itself and set its "on" state to "false".
        assertEquals("false", router.plug.state.get("on"));
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.smarthome.miio.activity", "sandbox.miio1"})
    public void aDeviceWithNoPageOfItsOwnIsToldAndClosed() {
        RouterApi.ClientDevice unknown = client("28:6C:07:00:00:09", "unknown-gadget_miio4242");
        // This device goes into the device list, not the mac-keyed map, and the screen finds it by
        // the "device_mac" extra.
        ClientDeviceManager.getInstance().getDeviceList().add(unknown);
        MiioActivity activity = Robolectric.buildActivity(MiioActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MiioActivity.class).putExtra("device_mac", unknown.mac))
                .setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(2131232394), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.smarthome.miio.activity", "sandbox.upgrade1"})
    public void aFirmwareCheckThatCannotBeMadeIsTold() {
        // This test never signs in, and the check it opens is expected to end in the network-error
        // toast.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiioUpgradeActivity.class)
                .putExtra(MiioUpgradeActivity.EXTRA_DID, 4242L).putExtra(MiioUpgradeActivity.EXTRA_PID, 3)
                .putExtra(MiioUpgradeActivity.EXTRA_NAME, "Air purifier");
        MiioUpgradeActivity activity = Robolectric.buildActivity(MiioUpgradeActivity.class, intent).setup().get();
        assertEquals("Air purifier", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        await(() -> activity.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        // Once the failure is told, the progress dialog must be closed as well.
        assertTrue(!activity.progressDialog.isShowing());
    }
}
