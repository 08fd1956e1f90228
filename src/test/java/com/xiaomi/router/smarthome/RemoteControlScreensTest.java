package com.xiaomi.router.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.api.ClientDeviceManager;
import com.xiaomi.router.api.DeviceManager;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The remote controls of the router's smart-home hub (the older generation's screens), opened as
 * the device list opens them: a key pressed on a remote reaches the router (the stand-in), a held
 * key repeats until released, keys are learnt and recorded as groups, air conditioners are
 * operated with their state, and a TV remote sends its keys to the TV. Each test has a sandbox of
 * its own, as the Application sets up process-wide parts once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class)
public class RemoteControlScreensTest {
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

    /** Runs the main looper until the condition holds; the answers come on the HTTP client's thread. */
    static void await(BooleanSupplier condition) {
        // The deadline is 10 s of wall-clock time. Each round advances the main looper's clock by
        // 50 ms and yields to other threads. The closing assertTrue re-reads the condition, so a
        // timeout fails the test instead of passing silently.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A remote module of the hub, as the device list's refresh keeps it. */
    static RouterApi.SHSubDevice remote(int id, int type) {
        // The sub-device goes into ClientDeviceManager's shared list, where the screens look it up
        // by the "subDevice" id. The fixed MAC also forms the air-conditioner state keys.
        RouterApi.SHSubDevice remote = new RouterApi.SHSubDevice();
        remote.id = id;
        remote.type = type;
        remote.name = "Living room remote";
        remote.mac = "28:6C:07:00:00:01";
        ClientDeviceManager.getInstance().getSubDevices().add(remote);
        return remote;
    }

    /**
     * Screens find their sub-device by the id in "subDevice" and get its type alongside. "isNew"
     * false marks a remote opened from the list and not freshly added.
     */
    static Intent open(Class<?> screen, RouterApi.SHSubDevice remote) {
        // As the device list opens a remote (ClientAllPage$13).
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("subDevice", remote.id).putExtra("type", remote.type).putExtra("isNew", false);
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.smarthome", "sandbox.rc1"})
    public void aPressedKeyIsSentToTheRouter() {
        // Remote 7 of type 200; pressing power must leave "7:100" as the last key, the remote id
        // then the key code.
        RouterApi.SHSubDevice remote = remote(7, 200);
        RemoteControlActivity activity = Robolectric.buildActivity(RemoteControlActivity.class,
                open(RemoteControlActivity.class, remote)).setup().get();

        activity.findViewById(R.id.remote_control_key_power).performClick();

        await(() -> "7:100".equals(router.state.get("sh.lastKey")));
    }

    /** A remote of a type the screen has no keys for closes the screen. */
    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.smarthome", "sandbox.rc12"})
    public void aRemoteOfAnUnlistedTypeClosesTheScreen() {
        // Type 208 gets no key layout, so the activity finishes during setup.
        RouterApi.SHSubDevice remote = remote(17, 208);
        RemoteControlActivity activity = Robolectric.buildActivity(RemoteControlActivity.class,
                open(RemoteControlActivity.class, remote)).setup().get();

        assertTrue(activity.isFinishing());
    }

    /** RemoteControl, the base of every remote: a held key repeats until it is let go. */
    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.smarthome", "sandbox.rc2"})
    public void aHeldKeyRepeatsUntilReleased() {
        RouterApi.SHSubDevice remote = remote(8, 200);
        RemoteControlActivity activity = Robolectric.buildActivity(RemoteControlActivity.class,
                open(RemoteControlActivity.class, remote)).setup().get();
        View volumeUp = activity.findViewById(R.id.remote_control_key_volume_up);

        // Both events reuse now as their down time. onTouch is called directly, so the test
        // controls exactly when the key goes down and up.
        long now = SystemClock.uptimeMillis();
        activity.onTouch(volumeUp, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The first send happens on ACTION_DOWN. Removing the last key and then advancing 500 ms
        // of looper time lets the repeat fire, so the second await passes only if a repeat was
        // actually sent.
        await(() -> "8:109".equals(router.state.get("sh.lastKey")));
        router.state.remove("sh.lastKey");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        await(() -> "8:109".equals(router.state.get("sh.lastKey")));
        assertTrue(volumeUp.isPressed());

        // The up event 600 ms after the down must clear the pressed state and drop the pending
        // MSG_REPEAT from repeatHandler, so no further sends follow.
        activity.onTouch(volumeUp, MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_UP, 1, 1, 0));

        assertFalse(volumeUp.isPressed());
        assertFalse(activity.repeatHandler.hasMessages(RemoteControl.MSG_REPEAT));
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.smarthome", "sandbox.rc3"})
    public void theFirstVisitToALearningRemoteOpensItsStudyScreen() {
        // A type-300 remote with no keys learnt opens RemoteControlREStudyActivity for a result on
        // its first visit. That screen gets the same sub-device id and enterStudyMode true, and a
        // cancelled result finishes this screen too.
        RouterApi.SHSubDevice remote = remote(9, 300);
        RemoteControlStudyActivity activity = Robolectric.buildActivity(RemoteControlStudyActivity.class,
                open(RemoteControlStudyActivity.class, remote)).setup().get();

        ShadowActivity.IntentForResult study = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RemoteControlREStudyActivity.class.getName(), study.intent.getComponent().getClassName());
        assertEquals(9, study.intent.getIntExtra("subDevice", 0));
        assertTrue(study.intent.getBooleanExtra("enterStudyMode", false));

        // Leaving the study screen without saving closes the remote too.
        shadowOf(activity).receiveResult(study.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    /** A learning remote sends only the keys the router has learnt; the others say so. */
    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.smarthome", "sandbox.rc4"})
    public void aKeyTheRouterHasNotLearntIsNotSent() {
        RouterApi.SHSubDevice remote = remote(10, 300);
        // The router has learnt the power key (code 100), as a study leaves it.
        router.state.put("sh.keys.10", "[{\"index\":100,\"status\":1,\"name\":\"power\",\"attribute\":\"\"}]");
        RemoteControlStudyActivity activity = Robolectric.buildActivity(RemoteControlStudyActivity.class,
                open(RemoteControlStudyActivity.class, remote)).setup().get();
        View power = activity.findViewById(R.id.remote_control_key_power);
        View mode = activity.findViewById(R.id.remote_control_key_mode);
        await(() -> Boolean.TRUE.equals(power.getTag(R.id.tag_is_key_learned)));
        assertTrue(mode.isSelected());

        // An unlearnt key only shows a toast and sends nothing, while the learnt power key reaches
        // the router as "10:100".
        mode.performClick();
        assertEquals(activity.getString(R.string.sh_re_key_not_learned), ShadowToast.getTextOfLatestToast());
        power.performClick();

        await(() -> "10:100".equals(router.state.get("sh.lastKey")));
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.smarthome", "sandbox.rc5"})
    public void inStudyModeAPressedKeyIsLearntByTheRouter() {
        RouterApi.SHSubDevice remote = remote(11, 300);
        RemoteControlREStudyActivity activity = Robolectric.buildActivity(RemoteControlREStudyActivity.class,
                open(RemoteControlREStudyActivity.class, remote).putExtra("enterStudyMode", true)).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sh_save_learn_button).getVisibility());
        View power = activity.findViewById(R.id.remote_control_key_power);

        power.performClick();

        await(() -> activity.getString(R.string.sh_re_key_learned).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Boolean.TRUE, power.getTag(R.id.tag_is_key_learned));
        assertTrue(router.state.get("sh.keys.11").contains("\"index\":100"));
        assertEquals(null, router.state.get("sh.lastKey"));
    }

    /** The remote opened again after a study shows the key just learnt as learnt. */
    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.smarthome", "sandbox.rc11"})
    public void aKeyLearntInStudyModeShowsLearntOnTheRemote() {
        RouterApi.SHSubDevice remote = remote(16, 300);
        RemoteControlREStudyActivity study = Robolectric.buildActivity(RemoteControlREStudyActivity.class,
                open(RemoteControlREStudyActivity.class, remote).putExtra("enterStudyMode", true)).setup().get();
        study.findViewById(R.id.remote_control_key_power).performClick();
        await(() -> study.getString(R.string.sh_re_key_learned).equals(ShadowToast.getTextOfLatestToast()));

        RemoteControlStudyActivity activity = Robolectric.buildActivity(RemoteControlStudyActivity.class,
                open(RemoteControlStudyActivity.class, remote)).setup().get();

        View power = activity.findViewById(R.id.remote_control_key_power);
        // A non-null tag means the key list has loaded. Learnt keys are then tagged true and not
        // selected, the opposite of the unlearnt mode key in the earlier test.
        await(() -> power.getTag(R.id.tag_is_key_learned) != null);
        assertEquals(Boolean.TRUE, power.getTag(R.id.tag_is_key_learned));
        assertFalse(power.isSelected());
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.smarthome", "sandbox.rc6"})
    public void aTvRemoteSendsItsKeysToTheTv() throws Exception {
        // The TV screen finds its client by the "mac" extra in DeviceManager's private allList,
        // filled here through reflection. The title shows the client's name.
        RouterApi.ClientDevice tv = new RouterApi.ClientDevice();
        tv.mac = "28:6C:07:00:00:05";
        tv.ip = "192.168.31.20";
        tv.name = "Bedroom TV";
        tv.origin_name = "mitv2-1234"; // a model the remote shows the power key for
        List<RouterApi.ClientDevice> all = new ArrayList<>();
        all.add(tv);
        // As the device list's refresh leaves its clients (the stand-in does not answer the older API's list).
        Field allList = DeviceManager.class.getDeclaredField("allList");
        allList.setAccessible(true);
        allList.set(ClientDeviceManager.getInstance(), all);
        RemoteControlMiTvActivity activity = Robolectric.buildActivity(RemoteControlMiTvActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RemoteControlMiTvActivity.class).putExtra("mac", tv.mac))
                .setup().get();
        assertEquals("Bedroom TV", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.remote_control_key_power).getVisibility());

        activity.findViewById(R.id.remote_control_key_back).performClick();

        await(() -> "106".equals(router.state.get("mitv." + tv.mac + ".keys")));
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.smarthome", "sandbox.rc7"})
    public void aRecordedKeySequenceIsSavedAsOneGroupKey() {
        RouterApi.SHSubDevice remote = remote(12, 200);
        // The router has learnt the remote's power (code 100) and back (code 106) keys.
        router.state.put("sh.keys.12", "[{\"index\":100,\"status\":1,\"name\":\"\",\"attribute\":\"\"},"
                + "{\"index\":106,\"status\":1,\"name\":\"\",\"attribute\":\"\"}]");
        RemoteControlGroupKeyActivity activity = Robolectric.buildActivity(RemoteControlGroupKeyActivity.class,
                open(RemoteControlGroupKeyActivity.class, remote)).setup().get();
        View power = activity.findViewById(R.id.remote_control_key_power);
        View back = activity.findViewById(R.id.remote_control_key_back);
        // Waits until the key list has loaded and marked back as learnt before recording starts.
        await(() -> Boolean.TRUE.equals(back.getTag(R.id.tag_is_key_learned)));

        // grouping_learn starts recording, the two key clicks are recorded in that order,
        // grouping_stop ends recording and the title bar's right button saves.
        activity.findViewById(R.id.grouping_learn).performClick();
        power.performClick();
        back.performClick();
        activity.findViewById(R.id.grouping_stop).performClick();
        activity.findViewById(R.id.title_bar_right_button).performClick();

        await(activity::isFinishing);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(activity.getString(R.string.remote_key_power) + "+" + activity.getString(R.string.remote_key_back),
                result.getStringExtra("result_key_name"));
        assertTrue(router.state.keySet().stream().anyMatch(k -> k.startsWith("sh.group.12.")));
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.smarthome", "sandbox.rc8"})
    public void anAirConditionerIsSwitchedOnWithItsState() {
        // Type 250 is an air conditioner. Its state key joins the remote's MAC and type, and
        // seeding it marks the unit as recognised.
        RouterApi.SHSubDevice remote = remote(13, 250);
        // The router has recognised the unit (aircon_init).
        router.state.put("sh.aircon." + remote.mac + ".250", "{\"name\":\"unit\",\"url\":\"code\"}");
        RemoteControlAirconActivity activity = Robolectric.buildActivity(RemoteControlAirconActivity.class,
                open(RemoteControlAirconActivity.class, remote)).setup().get();
        TextView title = activity.findViewById(R.id.remote_aircon_title);
        // The turn-off text in the title shows that the unit's state has loaded with the power
        // off.
        await(() -> activity.getString(R.string.smarthome_remote_turn_off).equals(title.getText().toString()));

        activity.findViewById(R.id.remote_turn_on_off).performClick();

        assertEquals(activity.getString(R.string.smarthome_remote_title_temperature, 26), title.getText().toString());
        await(() -> String.valueOf(router.state.get("sh.aircon.op." + remote.mac + ".250")).contains("\"power\":1"));
        assertTrue(router.state.get("sh.aircon.op." + remote.mac + ".250").contains("\"key\":0"));
    }

    /** An air conditioner the router has not recognised yet goes straight to its study screen. */
    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.smarthome", "sandbox.rc9"})
    public void anUnrecognisedAirConditionerOpensItsStudyScreenInstead() {
        // Nothing is seeded for remote 14, so the unit is unrecognised. The screen starts
        // RemoteControlREStudyAirconActivity for a result in study mode and finishes.
        RouterApi.SHSubDevice remote = remote(14, 250);
        RemoteControlAirconActivity activity = Robolectric.buildActivity(RemoteControlAirconActivity.class,
                open(RemoteControlAirconActivity.class, remote)).setup().get();

        await(activity::isFinishing);
        ShadowActivity.IntentForResult study = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RemoteControlREStudyAirconActivity.class.getName(), study.intent.getComponent().getClassName());
        assertTrue(study.intent.getBooleanExtra("enterStudyMode", false));
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.smarthome", "sandbox.rc10"})
    public void anAirConditionerTheRouterCannotRecogniseIsToldAfterItsStudy() {
        RouterApi.SHSubDevice remote = remote(15, 250);
        RemoteControlREStudyAirconActivity activity = Robolectric.buildActivity(RemoteControlREStudyAirconActivity.class,
                open(RemoteControlREStudyAirconActivity.class, remote).putExtra("enterStudyMode", true)).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sh_save_learn_button).getVisibility());

        activity.findViewById(R.id.remote_control_key_power).performClick();

        // The stand-in recognises the unit but offers no configuration to apply.
        await(() -> activity.getString(R.string.smarthome_study_key_timeout).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("recognizing", router.state.get("sh.aircon." + remote.mac + ".250"));
        assertFalse(activity.isFinishing());
    }
}
