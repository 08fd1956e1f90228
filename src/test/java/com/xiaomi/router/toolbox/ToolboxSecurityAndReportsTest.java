/*
 * Exercises the security, report and statistics screens against a router set up for each test by
 * AppUnderTest.prepareSignedIn and stopped in tearDown. setUp seeds one file on the router's disk,
 * clears toast and dialog records, and pauses the Choreographer. Some tests replace a single
 * router endpoint with router.on, making it refuse or answer a bare ok. Each test then waits with
 * awaitAsTimePasses for text, a finished loading dialog or a state change. The router's state map
 * is read afterwards to check what the screens wrote. loaded, shows and findWebView inspect
 * dialogs and the view tree.
 */
package com.xiaomi.router.toolbox;

import static com.xiaomi.router.application.OlderScreens.awaitAsTimePasses;
import static com.xiaomi.router.toolbox.ToolboxAccessControlTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.module.personalcenter.SettingDailyReportActivity;
import com.xiaomi.router.module.promote.PromoteActivity;
import com.xiaomi.router.stub.RouterStandIn;
import com.xiaomi.router.toolbox.tools.routerstatistics.RouterDiskSmartInfoActivity;
import com.xiaomi.router.toolbox.tools.routerstatistics.RouterStatisticsActivityV2;
import com.xiaomi.router.toolbox.tools.security.DiskVirusScanActivity;
import com.xiaomi.router.toolbox.tools.security.DiskVirusScanResultActivity;
import com.xiaomi.router.toolbox.tools.security.ProtectLogActivity;
import com.xiaomi.router.toolbox.tools.security.SecurityCenterActivity;
import com.xiaomi.router.toolbox.tools.security.SecurityCenterV2Activity;
import com.xiaomi.router.toolbox.view.WeekReportActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The security, report and statistics tools, signed in, on the router stand-in: the protection
 * log, the security centres, the daily and weekly reports, the disk's statistics and SMART values
 * and the disk virus scan.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.toolbox.ToolboxSecurityAndReportsTest"})
public class ToolboxSecurityAndReportsTest {
    // Replaced for each test and stopped in tearDown, so no state carries from one test to the
    // next.
    private RouterStandIn router;

    @Before
    public void setUp() throws Exception {
        // checkManifest runs before the signed-in router is set up.
        AppUnderTest.checkManifest();
        router = AppUnderTest.prepareSignedIn();
        // A 1000-byte file under /userdisk/data. The statistics test expects 0.98 KB, which is
        // 1000 / 1024 = 0.977 rounded to two places.
        router.state.put("file./userdisk/data/film.mp4", "1000");
        ShadowToast.reset();
        // Dialogs are reset so that loaded() only sees dialogs shown during this test.
        ShadowDialog.reset();
        // the scan views turn as long as they are shown
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        router.stop();
    }

    /** The screen's loading dialog was shown and has gone. */
    private static boolean loaded() {
        // True only once a dialog has appeared and then closed. Before any dialog appears it is
        // false, so a wait cannot pass before loading has even started.
        return ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void protectLogListsTheBlockedDevices() {
        ProtectLogActivity activity = Robolectric.buildActivity(ProtectLogActivity.class).setup().get();
        awaitAsTimePasses(() -> shows(activity.getWindow().getDecorView(), "Stranger (3C:00:00:00:00:09)"));
    }

    @Test
    public void securityCentreShowsTheProtectedCount() {
        SecurityCenterActivity activity = Robolectric.buildActivity(SecurityCenterActivity.class).setup().get();
        TextView count = activity.findViewById(R.id.tool_security_protected_count);
        // The count is compared as text; 3 is the protected count the router reports, since no
        // count is seeded.
        awaitAsTimePasses(() -> "3".equals(count.getText().toString()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void securityCentreSwitchTheRouterRefusesTurnsBack() {
        // Answering code 1523 to the switch request makes the router refuse the change.
        router.on("/api/misystem/arn_security_switch", (params, r) -> new JSONObject().put("code", 1523).put("msg", "refused"));
        SecurityCenterActivity activity = Robolectric.buildActivity(SecurityCenterActivity.class).setup().get();
        TextView count = activity.findViewById(R.id.tool_security_protected_count);
        awaitAsTimePasses(() -> "3".equals(count.getText().toString()));
        CompoundButton hijack = ((TitleDescriptionAndSwitcher) activity.findViewById(R.id.tool_security_prevent_hijack_item)).getSlidingButton();
        // The switch starts checked, as loaded from the router.
        assertTrue(hijack.isChecked());

        // a tap: the switch slides over and then tells the screen
        hijack.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState, so a down and
        // an up at (0, 0) form a tap. The refusal must then raise the retry toast.
        hijack.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        awaitAsTimePasses(() -> activity.getString(R.string.request_failed_and_retry).equals(ShadowToast.getTextOfLatestToast()));
        // the switch shows again what the router keeps
        assertTrue(hijack.isChecked());
    }

    @Test
    public void newerSecurityCentreLoadsTheCloudsSwitches() {
        SecurityCenterV2Activity activity = Robolectric.buildActivity(SecurityCenterV2Activity.class).setup().get();
        // its loading ends once the cloud's switches are read
        awaitAsTimePasses(() -> loaded());
        assertFalse(activity.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newerSecurityCentreEndsItsLoadingWhenTheCloudGivesNoSwitches() {
        // A bare ok gives no switch values; the loading dialog must still close and the screen
        // stay open.
        router.on("/s/security_center/switch_status", (params, r) -> RouterStandIn.ok());
        SecurityCenterV2Activity activity = Robolectric.buildActivity(SecurityCenterV2Activity.class).setup().get();
        awaitAsTimePasses(() -> loaded());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void dailyReportSwitchedOnIsSetOnTheRouter() {
        // The router keeps this setting as the string false or true.
        router.state.put("dailyreport.enabled", "false");
        SettingDailyReportActivity activity = Robolectric.buildActivity(SettingDailyReportActivity.class).setup().get();
        CompoundButton switcher = ((TitleDescriptionAndSwitcher) activity.findViewById(R.id.setting_daily_report_switcher)).getSlidingButton();
        // Waits for loading to end with the switch showing the router's false before changing it.
        awaitAsTimePasses(() -> loaded() && !switcher.isChecked());

        switcher.setChecked(true);
        // Back is pressed right after checking; the router's value is awaited only afterwards.
        activity.onBackPressed();
        awaitAsTimePasses(() -> "true".equals(router.state.get("dailyreport.enabled")));
    }

    @Test
    public void dailyReportEndsItsLoadingWhenTheCloudGivesNoState() {
        // A bare ok gives no report state; loading must still end without closing the screen.
        router.on("/s/daily_report/get_state", (params, r) -> RouterStandIn.ok());
        SettingDailyReportActivity activity = Robolectric.buildActivity(SettingDailyReportActivity.class).setup().get();
        awaitAsTimePasses(() -> loaded());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void weekReportOpensTheReportOfTheWeek() {
        WeekReportActivity activity = Robolectric.buildActivity(WeekReportActivity.class).setup().get();
        // The WebView is searched for in the window rather than looked up by id.
        WebView page = findWebView(activity.getWindow().getDecorView());
        awaitAsTimePasses(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The loaded URL must contain the weekly report path, with the router's routerId as
        // deviceId.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/cloud/report/weekly?deviceId=" + router.state.get("routerId")));
    }

    @Test
    public void diskStatisticsShowTheDiskAndStartItsScan() {
        RouterStatisticsActivityV2 activity = Robolectric.buildActivity(RouterStatisticsActivityV2.class).setup().get();
        ListView list = activity.findViewById(R.id.statistics_list_view);
        awaitAsTimePasses(() -> list.getAdapter() != null && shows(list, "0.98 KB"));
        // Opening the statistics must also have set disk.smart.read to 1 on the router.
        assertEquals("1", router.state.get("disk.smart.read"));
    }

    @Test
    public void diskSmartValuesAreListed() {
        RouterDiskSmartInfoActivity activity = Robolectric.buildActivity(RouterDiskSmartInfoActivity.class).setup().get();
        // The expected row joins the attribute name and its value with a colon and a space.
        awaitAsTimePasses(() -> shows(activity.getWindow().getDecorView(), "Power_On_Hours: 1200"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void virusScanStartedRunsOnTheRouterToItsEnd() {
        DiskVirusScanActivity activity = Robolectric.buildActivity(DiskVirusScanActivity.class).setup().get();
        View start = activity.findViewById(R.id.tool_security_btn_start_cancel_detect);
        // Waiting until the button is shown ensures the screen has loaded before the click.
        awaitAsTimePasses(start::isShown);
        start.performClick();
        // The scan counts as ended once the router holds percent 100 and status 0.
        awaitAsTimePasses(() -> "100".equals(router.state.get("virus.percent")) && "0".equals(router.state.get("virus.status")));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void infectedFilesTheRouterFoundAreDeleted() {
        // A file plus a virus.file. entry for the same path marks it infected with the named
        // threat. The list shows just the name a.exe.
        router.state.put("file./userdisk/data/a.exe", "100");
        router.state.put("virus.file./userdisk/data/a.exe", "Trojan.X");
        DiskVirusScanResultActivity activity = Robolectric.buildActivity(DiskVirusScanResultActivity.class).setup().get();
        awaitAsTimePasses(() -> shows(activity.getWindow().getDecorView(), "a.exe"));

        activity.findViewById(R.id.tool_security_btn_delete).performClick();
        // Deleting must remove both the file and its infection record.
        awaitAsTimePasses(() -> !router.state.containsKey("file./userdisk/data/a.exe"));
        assertFalse(router.state.containsKey("virus.file./userdisk/data/a.exe"));
    }

    @Test
    public void diskWithoutVirusesOpensTheCleanResultAndClosesTheList() {
        // With no infected file seeded, the result screen starts PromoteActivity and finishes
        // itself, with no toast.
        DiskVirusScanResultActivity activity = Robolectric.buildActivity(DiskVirusScanResultActivity.class).setup().get();
        awaitAsTimePasses(activity::isFinishing);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(PromoteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // Depth-first search that checks the view itself before its children, in child order. Returns
    // the first WebView found, or null if there is none.
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
