/*
 * Drives the parental control screens for one device MAC under Robolectric while every router call
 * fails. Each test opens a screen through open, usually with forDevice adding the "mac" extra. It
 * then clicks views or calls screen methods directly and checks the next started intent, the
 * checked rows or the failure toast. awaitToast alternates virtual main-looper time with real
 * sleeps so that failures posted from background work can reach the main thread. setUp resets
 * toasts so each test sees only its own.
 */
package com.xiaomi.router.module.parentcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.TitleDescriptionCheckerAndMore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The parental control screens for one device. No account session is signed in, so every router
 * call fails: the failure paths are checked, and what the screens do without the router.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.module.parentcontrol"})
public class ParentControlScreensTest {
    // The device MAC each screen receives under "mac". Several tests check that it is passed on
    // unchanged to the next screen.
    private static final String MAC = "11:22:33:44:55:66";

    @Before
    public void setUp() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo r = new CoreResponseData.RouterInfo();
        r.routerId = "router-1";
        r.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(r);
        // Without this reset, a toast left from an earlier test would make awaitToast return at
        // once.
        ShadowToast.reset();
    }

    // Stops at the first toast shown, or after 300 rounds of 100 virtual milliseconds each. On
    // timeout it returns silently, so the assertion that follows reports the failure.
    private static void awaitToast() throws InterruptedException {
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private static <T extends Activity> T open(Class<T> screen, Intent in) {
        // setup() takes the activity through create, start and resume, so views and initial loads
        // are in place when it returns.
        return Robolectric.buildActivity(screen, in).setup().get();
    }

    private static Intent forDevice(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("mac", MAC);
    }

    private static CharSequence description(Activity activity, int row) {
        // Reads the text of the description child inside the given row. For a time row this is the
        // shown time, such as "00:00".
        return ((TextView) activity.findViewById(row).findViewById(R.id.description)).getText();
    }

    @Test
    public void v4SwitchShowsTheStrategiesOfWhichOneIsChecked() {
        // The V4 screen is opened with an empty intent because it needs no MAC for these checks.
        ParentControlV4Activity activity = open(ParentControlV4Activity.class, new Intent());
        View strategies = activity.findViewById(R.id.parent_control_v4_strategy_layout);
        ((TitleDescriptionAndSwitcher) activity.findViewById(R.id.parent_control_v4_switcher)).getSlidingButton().setChecked(true);
        assertEquals(View.VISIBLE, strategies.getVisibility());
        TitleDescriptionCheckerAndMore moderate = activity.findViewById(R.id.parent_control_v4_strategy_moderate);
        TitleDescriptionCheckerAndMore weekend = activity.findViewById(R.id.parent_control_v4_strategy_weekend);
        moderate.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // bound clicks take one a frame
        weekend.performClick();
        // Strategy choices are exclusive: checking weekend unchecks moderate.
        assertTrue(weekend.isChecked());
        assertFalse(moderate.isChecked());
    }

    @Test
    public void filterSelectOpensTheBlackListEditor() {
        ParentControlFilterSelectActivity activity = open(ParentControlFilterSelectActivity.class, forDevice(ParentControlFilterSelectActivity.class));
        ((TitleDescriptionCheckerAndMore) activity.findViewById(R.id.filter_black)).getMoreButton().performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParentControlFilterSettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MAC, next.getStringExtra("mac"));
        // The editor is told both which device to edit and that it is the black list.
        assertEquals("black", next.getStringExtra("mode"));
    }

    @Test
    public void filterSelectPutsTheRowsBackWhenAPickFails() throws Exception {
        ParentControlFilterSelectActivity activity = open(ParentControlFilterSelectActivity.class, forDevice(ParentControlFilterSelectActivity.class));
        TitleDescriptionCheckerAndMore black = activity.findViewById(R.id.filter_black);
        // Picking the black list sends a router call. Its failure must produce the failed toast
        // and leave the row unchecked, as it was before the click.
        black.performClick();
        awaitToast();
        assertEquals(activity.getString(R.string.common_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(black.isChecked());
    }

    @Test
    public void filterSettingTellsAFailedLoad() throws Exception {
        Activity activity = open(ParentControlFilterSettingActivity.class,
                forDevice(ParentControlFilterSettingActivity.class).putExtra("mode", "black"));
        awaitToast();
        assertEquals(activity.getString(R.string.common_failed), ShadowToast.getTextOfLatestToast());
        // A failed load reports the error but keeps the screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void modeSelectOpensTheTimerSetting() {
        ParentControlModeSelectActivity activity = open(ParentControlModeSelectActivity.class, forDevice(ParentControlModeSelectActivity.class));
        ((TitleDescriptionCheckerAndMore) activity.findViewById(R.id.mode_timer)).getMoreButton().performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParentControlTimerSettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MAC, next.getStringExtra("mac"));
    }

    @Test
    public void settingTellsAFailedFetchAndAddsARuleOnTheTimeScreen() throws Exception {
        ParentControlSettingActivity activity = open(ParentControlSettingActivity.class, forDevice(ParentControlSettingActivity.class));
        awaitToast();
        // A failed fetch on this screen is reported with the deny hint rather than the generic
        // failed text.
        assertEquals(activity.getString(R.string.parent_control_deny_hint), ShadowToast.getTextOfLatestToast());
        // addRule is called directly and does not depend on the failed fetch. It must still open
        // the time screen for the same device.
        activity.addRule();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParentControlTimeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MAC, next.getStringExtra("mac"));
    }

    @Test
    public void timeNewRuleIsAllDayAndAFailedSaveKeepsTheScreen() throws Exception {
        ParentControlTimeActivity activity = open(ParentControlTimeActivity.class, forDevice(ParentControlTimeActivity.class));
        // A new rule starts as the whole day, from 00:00 to 23:59.
        assertEquals("00:00", description(activity, R.id.mm_from).toString());
        assertEquals("23:59", description(activity, R.id.mm_to).toString());
        // save is called directly. Its router call fails, so the screen must show the failed toast
        // and stay open.
        activity.save();
        awaitToast();
        assertEquals(activity.getString(R.string.common_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void timeEditChildProtectionIsOvernight() {
        Activity activity = open(ParentControlTimeEditActivity.class,
                forDevice(ParentControlTimeEditActivity.class).putExtra("child_protection", true));
        // With "child_protection" set, the times default to an overnight span from 22:00 to 06:00.
        assertEquals("22:00", description(activity, R.id.parent_control_time_from).toString());
        assertEquals("06:00", description(activity, R.id.parent_control_time_to).toString());
    }

    @Test
    public void timerSettingTellsAFailedLoad() throws Exception {
        Activity activity = open(ParentControlTimerSettingActivity.class, forDevice(ParentControlTimerSettingActivity.class));
        awaitToast();
        assertEquals(activity.getString(R.string.common_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void v4StrategyPutsTheAddRowUnderTheTimerList() {
        Activity activity = open(ParentControlV4StrategyActivity.class, forDevice(ParentControlV4StrategyActivity.class));
        ListView list = activity.findViewById(R.id.strategy_timer_list_view);
        // The add row must be the list's single footer.
        assertEquals(1, list.getFooterViewsCount());
        android.view.ViewGroup screen = activity.findViewById(R.id.parent_control_v4_strategy_activity_layout);
        // indexOfChild returns -1 here, which shows the add row is no longer a direct child of the
        // screen's root layout.
        assertEquals(-1, screen.indexOfChild(activity.findViewById(R.id.strategy_add_timer_layout)));
    }

    @Test
    public void v4TimeEditFailedSaveIsToldAndKeepsTheScreen() throws Exception {
        Activity activity = open(ParentControlV4TimeEditActivity.class, forDevice(ParentControlV4TimeEditActivity.class));
        // The title bar button saves. Its failure must be reported while the screen stays open.
        activity.findViewById(R.id.title_bar_button).performClick();
        awaitToast();
        assertEquals(activity.getString(R.string.common_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
