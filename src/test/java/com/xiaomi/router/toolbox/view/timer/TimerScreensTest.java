package com.xiaomi.router.toolbox.view.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The router timers (Wi-Fi off, shutdown, reboot): one timer, several timers and the time setting.
 * No account session is signed in, so loading a timer's configuration fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class TimerScreensTest {

    @Before
    public void currentRouter() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(router);
        ShadowToast.reset();
    }

    private static <T extends Activity> T openAndWait(Class<T> screen, String type) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (type != null) {
            intent.putExtra("type", type);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return activity;
    }

    @Test
    public void timerWhoseConfigurationCannotBeLoadedIsToldAndClosed() throws Exception {
        TimerActivity activity = openAndWait(TimerActivity.class, TimerActivity.TYPE_WIFI);
        assertEquals(activity.getString(R.string.tool_wifi_timer),
                ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString());
        assertEquals(activity.getString(R.string.tool_timer_loading_config_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timerWithoutATypeClosesAtOnce() throws Exception {
        TimerActivity activity = Robolectric.buildActivity(TimerActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timersWhoseConfigurationCannotBeLoadedAreTold() throws Exception {
        MultiTimerActivity activity = openAndWait(MultiTimerActivity.class, MultiTimerActivity.TYPE_WIFI);
        assertEquals(activity.getString(R.string.tool_wifi_timer),
                ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString());
        assertEquals(activity.getString(R.string.tool_timer_loading_config_fail), ShadowToast.getTextOfLatestToast());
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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeSettingActivity.class)
                .putExtra("type", TimerActivity.TYPE_ROUTER_REBOOT)
                .putExtra(TimeSettingActivity.EXTRA_DATA, setting);
        TimeSettingActivity activity = Robolectric.buildActivity(TimeSettingActivity.class, intent).setup().get();
        // A reboot happens at one time: there is no end time to set.
        assertEquals(View.GONE, activity.findViewById(R.id.end_time_item).getVisibility());
        assertEquals("03:30", ((TextView) activity.findViewById(R.id.start_time)).getText().toString());

        activity.findViewById(R.id.title_bar_button).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        TimeSettingActivity.TimeSettingData back = (TimeSettingActivity.TimeSettingData)
                shadow.getResultIntent().getSerializableExtra(TimeSettingActivity.EXTRA_DATA);
        assertEquals("03:30:00", back.startTime);
        assertTrue(activity.isFinishing());
    }
}
