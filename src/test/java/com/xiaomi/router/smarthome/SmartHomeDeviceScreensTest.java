package com.xiaomi.router.smarthome;

import static com.xiaomi.router.smarthome.RemoteControlScreensTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.account.PassportAccount;
import com.xiaomi.router.api.ClientDeviceManager;
import com.xiaomi.router.api.DeviceManager;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The smart-home device screens of the older generation: a client is added to the hub as a
 * sub-device, a smart switch is turned on, and the API test screen's commands reach the router
 * (the stand-in). Each test has a sandbox of its own, as the Application sets up process-wide
 * parts once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class)
public class SmartHomeDeviceScreensTest {
    private static final String PHONE = "28:6C:07:00:00:01";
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
     * A signed-in account reaches the router through the cloud, and the device list holds the
     * router's clients as its refresh leaves them (the stand-in does not answer the older API's
     * device list, so they are put there as that refresh would).
     */
    static void signInWithClient(String mac, String name) throws ReflectiveOperationException {
        PassportAccount account = new PassportAccount();
        account.setUserId("1001");
        account.setServiceToken("service-token");
        account.addRouter(router.state.get("routerId"), router.state.get("routerId"), "Router", "R3600");
        XMRouterApplication.routerManager.setAccount(account);
        XMRouterApplication.routerManager.refreshAccount();
        RouterApi.ClientDevice client = new RouterApi.ClientDevice();
        client.mac = mac;
        client.name = name;
        List<RouterApi.ClientDevice> all = new ArrayList<>();
        all.add(client);
        // The client goes into both the private allList, through reflection, and getClientDevices,
        // so a screen reading either list finds it.
        Field allList = DeviceManager.class.getDeclaredField("allList");
        allList.setAccessible(true);
        allList.set(ClientDeviceManager.getInstance(), all);
        ClientDeviceManager.getInstance().getClientDevices().add(client);
    }

    static Intent forDevice(Class<?> screen, String mac) {
        // As the device list opens a smart-home client (ClientDeviceViewManager.createDeviceIntent).
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("mac", mac);
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.smarthome", "sandbox.dev1"})
    public void aClientAddedAsABlockButtonBecomesASubDeviceOfTheHub() throws Exception {
        signInWithClient(PHONE, "Phone");
        AddDeviceActivity activity = Robolectric.buildActivity(AddDeviceActivity.class,
                forDevice(AddDeviceActivity.class, PHONE)).setup().get();
        // The title shows the client's name, found by its MAC.
        assertEquals("Phone", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());

        activity.findViewById(R.id.block_button).performClick();

        await(activity::isFinishing);
        assertEquals(activity.getString(R.string.sub_device_add_succeeded), ShadowToast.getTextOfLatestToast());
        assertTrue(router.state.get("sh.modules").contains("\"type\":200"));
        RouterApi.SHSubDevice added = ClientDeviceManager.getInstance().getSubDevices().get(0);
        assertEquals(200, added.type);
        assertTrue(added.isNew);
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.smarthome", "sandbox.dev2"})
    public void tappingTheSwitchTurnsItOnAtTheRouter() throws Exception {
        signInWithClient(PHONE, "Phone");
        // The switch starts off at the router.
        router.state.put("sh.switch." + PHONE, "0");
        SwitchControlActivity activity = Robolectric.buildActivity(SwitchControlActivity.class,
                forDevice(SwitchControlActivity.class, PHONE)).setup().get();
        View info = activity.findViewById(R.id.switch_info_view);
        // The info view appears once the switch state is read; an off switch shows "--" as its
        // power.
        await(() -> info.getVisibility() == View.VISIBLE);
        TextView power = activity.findViewById(R.id.power_text);
        assertEquals("--", power.getText().toString());

        activity.findViewById(R.id.switch_icon).performClick();

        await(() -> "1".equals(router.state.get("sh.switch." + PHONE)) && "0.00".equals(power.getText().toString()));
    }

    /** A switch screen left before the router answered shows the switch when it is back. */
    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.smarthome", "sandbox.dev5"})
    public void aSwitchScreenLeftBeforeTheAnswerShowsTheSwitchWhenBack() throws Exception {
        signInWithClient(PHONE, "Phone");
        router.state.put("sh.switch." + PHONE, "0");
        // The screen is paused right after resuming, so the router's answer arrives while it is
        // away.
        ActivityController<SwitchControlActivity> screen = Robolectric.buildActivity(SwitchControlActivity.class,
                forDevice(SwitchControlActivity.class, PHONE)).create().start().resume().pause();
        // The router's answer comes while the screen is away.
        long end = System.currentTimeMillis() + 2000;
        // A fixed 2 s wait instead of await, because the test checks that nothing is shown: the
        // power text stays empty while the screen is paused.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        TextView power = screen.get().findViewById(R.id.power_text);
        assertEquals("", power.getText().toString());

        // Resuming shows the state that came in meanwhile, "--" for an off switch.
        screen.resume();

        await(() -> "--".equals(power.getText().toString()));
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.smarthome", "sandbox.dev4"})
    public void aSwitchThatIsOnShowsThePowerItDrawsAndIsTurnedOff() throws Exception {
        signInWithClient(PHONE, "Phone");
        router.state.put("sh.switch." + PHONE, "1");
        // 12.5 is shown as "12.50", with two decimals.
        router.state.put("sh.switch.power." + PHONE, "12.5");
        SwitchControlActivity activity = Robolectric.buildActivity(SwitchControlActivity.class,
                forDevice(SwitchControlActivity.class, PHONE)).setup().get();
        TextView power = activity.findViewById(R.id.power_text);
        await(() -> "12.50".equals(power.getText().toString()));

        activity.findViewById(R.id.switch_icon).performClick();

        await(() -> "0".equals(router.state.get("sh.switch." + PHONE)) && "--".equals(power.getText().toString()));
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.smarthome", "sandbox.dev3"})
    public void theApiTestScreenOperatesItsAirConditioner() {
        SmartHomeTestV2Api activity = Robolectric.buildActivity(SmartHomeTestV2Api.class).setup().get();

        activity.findViewById(R.id.smbtn4).performClick();

        // Its fixed device: power on, 20 degrees, auto wind, mode 1, key 1.
        await(() -> router.state.containsKey("sh.aircon.op.b4:43:0d:30:00:02.2"));
        String operation = router.state.get("sh.aircon.op.b4:43:0d:30:00:02.2");
        assertTrue(operation, operation.contains("\"power\":1") && operation.contains("\"temperature\":20"));
    }
}
