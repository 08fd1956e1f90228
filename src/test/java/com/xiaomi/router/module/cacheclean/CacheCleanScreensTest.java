/*
 * Drives the three cache clean screens with no account session. The list screen must close when
 * plugin usage cannot be read. The cleaning screen must report failure and reopen the list. The
 * finish page must format a byte count passed to it as text. The two failure tests poll the main
 * looper, moving its clock 100 ms and sleeping 10 ms a round, since the failures come back from
 * asynchronous router calls. setUp selects a current router before any screen opens.
 */
package com.xiaomi.router.module.cacheclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The plugin cache clean screens: the list of plugins worth cleaning and the cleaning itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class CacheCleanScreensTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(router);
    }

    @Test
    public void theCleanListClosesWhenThePluginUsageCannotBeRead() throws Exception {
        // No account session is signed in, so the router call fails.
        CacheCleanInfoActivity activity = Robolectric.buildActivity(CacheCleanInfoActivity.class).setup().get();
        // At most 300 rounds: 30 s of looper time and about 3 s of real sleep before the assertion
        // gives up.
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives the request thread time to post its failure to the main looper.
            Thread.sleep(10);
        }
        assertTrue(activity.isFinishing());
    }
    @Test
    public void aFailedCleanIsToldAndGoesBackToTheList() throws Exception {
        ShadowToast.reset();
        // PLUGINS_EXTRA is a semicolon-terminated list, here holding the single id plugin-1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CacheCleaningActivity.class)
                .putExtra(CacheCleaningActivity.PLUGINS_EXTRA, "plugin-1;");
        CacheCleaningActivity activity = Robolectric.buildActivity(CacheCleaningActivity.class, intent).setup().get();
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(activity.isFinishing());
        // The failure toast is checked after finishing, so it must be the last toast the screen
        // raised.
        assertEquals(activity.getString(R.string.clean_cache_fail), ShadowToast.getTextOfLatestToast());
        // After the failure the screen starts the list screen again, and that Intent is the next
        // one queued on its shadow.
        assertEquals(CacheCleanInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The finish page shows the size cleaned, rounded, with its unit, and closes from its button. */
    @Test
    public void theFinishPageShowsTheSizeCleaned() {
        // 5 × 1024 × 1024 + 600 × 1024 = 5,857,280 bytes, about 5.59 MB, which the page must show
        // rounded to 6 with the unit MB.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CacheCleanPromoteActivity.class)
                .putExtra("key_text", String.valueOf(5L * 1024 * 1024 + 600 * 1024))
                .putExtra("key_title", "Cache cleaned");
        CacheCleanPromoteActivity activity = Robolectric.buildActivity(CacheCleanPromoteActivity.class, intent).setup().get();

        assertEquals("6", ((TextView) activity.findViewById(R.id.clean_size)).getText().toString());
        assertEquals("MB", ((TextView) activity.findViewById(R.id.clean_unit)).getText().toString());
        assertEquals("Cache cleaned", ((TextView) activity.findViewById(R.id.module_a_3_return_transparent_title)).getText().toString());
        activity.findViewById(R.id.module_a_3_return_transparent_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
