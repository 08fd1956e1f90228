/*
 * Checks four older screens separately. The change log and the usage report must load their given
 * page into a WebView. The menu's first item must send the user to MainActivity with an exit flag.
 * Agreeing to the experience prompt must be stored and must stop the prompt. Only the last test
 * declares its own Application and instrumented packages.
 */
package com.xiaomi.router.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.application.GlobalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The older generation's screens that show a page or a menu: the change log, the weekly usage
 * report, the main menu and the first-run experience prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderInfoScreensTest {

    @Test
    public void theChangeLogShowsThePageItWasGiven() {
        Intent start = new Intent().putExtra("changelog", "http://192.168.31.1/changelog.html");
        ChangeLogActivity activity = Robolectric.buildActivity(ChangeLogActivity.class, start).setup().get();
        // The URL must come back unchanged, because the screen adds nothing to the change-log
        // address.
        assertEquals("http://192.168.31.1/changelog.html", shadowOf(activity.mContent).getLastLoadedUrl());
        activity.mModuleA3ReturnBtn.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theUsageReportLoadsTheReportWithTheShareOptions() {
        Intent start = new Intent().putExtra("url", "http://192.168.31.1/report?id=7");
        UsageReportActivity activity = Robolectric.buildActivity(UsageReportActivity.class, start).setup().get();
        // The screen appends its three share parameters with '&'. An address that already has a
        // query (id=7) keeps it and gains share=1, fixbar=0 and qzone=1 after it.
        assertEquals("http://192.168.31.1/report?id=7&share=1&fixbar=0&qzone=1",
                shadowOf(activity.mUsageWebview).getLastLoadedUrl());
    }

    @Test
    public void theMenusEntryReturnsToTheMainScreenToExit() {
        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.main_custom_menu_list);
        // Clicks the list's first item, position 0, which the assertions below treat as the exit
        // entry.
        shadowOf(list).performItemClick(0);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.xiaomi.router.main.MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("EXIT", false));
        assertTrue(activity.isFinishing());
    }

    /** Under the manifest's Application (GlobalData's context), once a sandbox. */
    @Test
    @Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class,
            instrumentedPackages = {"com.xiaomi.router.activity", "test.sandbox.experience"})
    public void agreeingToTheExperienceProgrammeIsKeptAndNotAskedAgain() {
        // The fresh sandbox has no stored answer, so the prompt is due before the tap. This makes
        // the last assertion show a change rather than a default.
        assertTrue(UserExperienceInitActivity.shouldShowExperiencePrompt());
        UserExperienceInitActivity activity = Robolectric.buildActivity(UserExperienceInitActivity.class).setup().get();
        activity.findViewById(R.id.agree).performClick();

        assertTrue(activity.isFinishing());
        // The agreement is stored under experience_improve in the default shared preferences and
        // is mirrored in GlobalData, and both must read true.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("experience_improve", false));
        assertTrue(GlobalData.experienceImprove);
        assertFalse(UserExperienceInitActivity.shouldShowExperiencePrompt());
    }
}
