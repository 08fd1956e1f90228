/*
 * Robolectric tests of the timer screens: each test builds TimerActivity, MultiTimerActivity or
 * TimeSettingActivity from an intent and lets the screen's background work post back to the main
 * looper. It then checks the title, toast, switch, list rows or returned result. Tests without a
 * session use openAndWait to wait for the load-failure toast or for the screen to finish.
 * Signed-in tests get a RouterStandIn from AppUnderTest, seed its "sh.scenes" state as JSON and
 * stop it in a finally block.
 */
package com.xiaomi.router.toolbox.view.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.Before;
import org.junit.Test;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The router timers (Wi-Fi off, shutdown, reboot): one timer, several timers and the time setting.
 * No account session is signed in, so loading a timer's configuration fails; signed in, the
 * timers of a type are the router's scenes in that type's block of ids.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class TimerScreensTest {

    /**
     * Runs before each test, so every test starts with the same current router and no toast left
     * from an earlier test.
     */
    @Before
    public void currentRouter() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(router);
        // Resetting matters because openAndWait and the assertions read the latest toast, and a
        // toast left from another test would end the wait early and fail the checks.
        ShadowToast.reset();
    }

    /**
     * The loop stops at the first toast, when the activity is finishing, or after 300 rounds of
     * idling and a 10 ms sleep, which is about 3 s. A null type leaves the extra out. The activity
     * is returned in whatever state it reached, so callers assert the toast and isFinishing
     * themselves.
     */
    private static <T extends Activity> T openAndWait(Class<T> screen, String type) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (type != null) {
            intent.putExtra("type", type);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null && !activity.isFinishing(); i++) {
            // Idling runs the callbacks that background work has posted to the main looper, and
            // the sleep gives that work time on its own thread.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return activity;
    }

    @Test
    public void timerWhoseConfigurationCannotBeLoadedIsToldAndClosed() throws Exception {
        // With no session the load fails, yet the title still shows the Wi-Fi timer, and the
        // failure toast and finishing follow.
        TimerActivity activity = openAndWait(TimerActivity.class, TimerActivity.TYPE_WIFI);
        assertEquals(activity.getString(R.string.tool_wifi_timer),
                ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString());
        assertEquals(activity.getString(R.string.tool_timer_loading_config_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timerWithoutATypeClosesAtOnce() throws Exception {
        // There are no extras at all, and the screen is expected to be finishing by the end of
        // setup, so nothing is awaited.
        TimerActivity activity = Robolectric.buildActivity(TimerActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timersWhoseConfigurationCannotBeLoadedAreTold() throws Exception {
        // Unlike the single-timer test, only the title and the toast are checked here, and
        // finishing is not asserted.
        MultiTimerActivity activity = openAndWait(MultiTimerActivity.class, MultiTimerActivity.TYPE_WIFI);
        assertEquals(activity.getString(R.string.tool_wifi_timer),
                ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString());
        assertEquals(activity.getString(R.string.tool_timer_loading_config_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rebootTimersListTheRoutersRebootScenesAndSaveANewOneUnderTheNextId() throws Exception {
        // The router is stopped in finally so that a failed assertion does not leave it running
        // for later tests.
        RouterStandIn router = AppUnderTest.startSignedIn();
        try {
            // The same enabled timer, 03:00:00 repeating on "1,2", is given to both scenes so that
            // they differ only in id and name.
            JSONObject timer = new JSONObject().put("time", "03:00:00").put("repeat", "1,2").put("utc_time", 0).put("enabled", true);
            router.state.put("sh.scenes", new JSONArray()
                    .put(new JSONObject().put("id", 30000).put("name", "Wi-Fi").put("launch", new JSONObject().put("timer", timer)))
                    .put(new JSONObject().put("id", 30010).put("name", "Reboot").put("launch", new JSONObject().put("timer", timer))).toString());
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiTimerActivity.class)
                    .putExtra(MultiTimerActivity.EXTRA_TYPE, MultiTimerActivity.TYPE_ROUTER_REBOOT);
            MultiTimerActivity activity = Robolectric.buildActivity(MultiTimerActivity.class, intent).setup().get();
            ListView list = activity.findViewById(R.id.listview);
            // Of the two scenes, only 30010 is expected in the reboot list, so the list settles at
            // one row and 30000 is left out.
            OlderScreens.await(() -> list.getAdapter().getCount() == 1);

            // Clicking add starts the time-setting screen, and the next lines play back its result
            // as RESULT_OK with start time 04:30:00 instead of running that screen.
            activity.findViewById(R.id.add_timer_icon).performClick();
            TimeSettingActivity.TimeSettingData setting = new TimeSettingActivity.TimeSettingData();
            setting.startTime = "04:30:00";
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra(TimeSettingActivity.EXTRA_DATA, setting));
            // The new timer is expected to be saved under 30011, one past the listed 30010, and
            // then to appear as the second row.
            OlderScreens.await(() -> router.state.get("sh.scenes").contains("\"id\":30011") && list.getAdapter().getCount() == 2);
            // No toast means that neither the load nor the save reported an error.
            assertNull(ShadowToast.getTextOfLatestToast());
        } finally {
            router.stop();
        }
    }

    /** A Wi-Fi timer scene that the router keeps without a timer (an empty launch) opens switched off. */
    @Test
    public void timerWhoseSceneHasNoTimerOpensSwitchedOff() throws Exception {
        RouterStandIn router = AppUnderTest.startSignedIn();
        try {
            // Scene 30000, the Wi-Fi id used above, has an empty launch and no actions.
            router.state.put("sh.scenes", "[{\"id\":30000,\"name\":\"Wi-Fi\",\"launch\":{},\"action_list\":[]}]");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimerActivity.class)
                    .putExtra(TimerActivity.EXTRA_TYPE, TimerActivity.TYPE_WIFI);
            TimerActivity activity = Robolectric.buildActivity(TimerActivity.class, intent).setup().get();
            TextView time = activity.findViewById(R.id.time_setted);
            // Waiting for the time text makes sure the load has finished before the switch and
            // finishing are checked.
            OlderScreens.await(() -> time.getText().length() > 0);
            assertTrue(time.getText().length() > 0);
            assertFalse(activity.mSwitchBtn.isChecked());
            assertFalse(activity.isFinishing());
        } finally {
            router.stop();
        }
    }

    /** A missing type used to go on to set the views up with it and fail on a null type. */
    @Test
    public void timersWithoutATypeCloseAtOnce() throws Exception {
        MultiTimerActivity activity = Robolectric.buildActivity(MultiTimerActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timeSettingHandsBackTheSettingItWasGiven() throws Exception {
        TimeSettingActivity.TimeSettingData setting = new TimeSettingActivity.TimeSettingData();
        setting.startTime = "03:30:00";
        // The reboot type is what the end-time row's visibility below depends on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeSettingActivity.class)
                .putExtra("type", TimerActivity.TYPE_ROUTER_REBOOT)
                .putExtra(TimeSettingActivity.EXTRA_DATA, setting);
        TimeSettingActivity activity = Robolectric.buildActivity(TimeSettingActivity.class, intent).setup().get();
        // A reboot happens at one time: there is no end time to set.
        assertEquals(View.GONE, activity.findViewById(R.id.end_time_item).getVisibility());
        // The start time is shown as hours and minutes, so 03:30:00 appears as 03:30, while the
        // returned data keeps the seconds.
        assertEquals("03:30", ((TextView) activity.findViewById(R.id.start_time)).getText().toString());

        // The title-bar button is expected to set RESULT_OK with the setting in EXTRA_DATA and
        // then finish.
        activity.findViewById(R.id.title_bar_button).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        TimeSettingActivity.TimeSettingData back = (TimeSettingActivity.TimeSettingData)
                shadow.getResultIntent().getSerializableExtra(TimeSettingActivity.EXTRA_DATA);
        assertEquals("03:30:00", back.startTime);
        assertTrue(activity.isFinishing());
    }
}
