/*
 * Runs the whole plugin cache clean against a signed-in router. The list screen fills from the
 * router, its button starts CacheCleaningActivity, and the finish page follows once cleaning ends.
 * Each screen is built from the Intent its predecessor started, through AppUnderTest.started, so
 * the three run in that order. setUp also initializes ImageLoader, and tearDown stops the router
 * that prepareSignedIn returned.
 */
package com.xiaomi.router.module.cacheclean;

import static com.xiaomi.router.application.OlderScreens.await;
import static com.xiaomi.router.application.OlderScreens.awaitAsTimePasses;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Cleaning the plugins' caches signed in: the list holds the plugin whose cache is over 50M, the
 * clean frees it on the router, and the finish page shows the size freed and the router's
 * promotions for a cleaned router.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.module.cacheclean.CacheCleanSignedInTest"})
public class CacheCleanSignedInTest {
    private RouterStandIn router;

    @Before
    public void setUp() throws Exception {
        AppUnderTest.checkManifest();
        // prepareSignedIn returns the router whose state map is read later to see the cache freed.
        router = AppUnderTest.prepareSignedIn();
        // Guarded by isInited, so the ImageLoader singleton is initialized only the first time
        // setUp runs.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
    }

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void theBigCacheIsCleanedAndTheFinishPageShowsWhatWasFreed() {
        CacheCleanInfoActivity info = Robolectric.buildActivity(CacheCleanInfoActivity.class).setup().get();
        ListView list = info.findViewById(R.id.listview);
        await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount()); // Top Movies' 120 MB; Xunlei has none
        info.findViewById(R.id.do_action_btn).performClick();

        CacheCleaningActivity cleaning = AppUnderTest.started(CacheCleaningActivity.class).setup().get();
        // awaitAsTimePasses keeps moving the clock, so the cleaning request can complete and the
        // screen finish.
        awaitAsTimePasses(cleaning::isFinishing);
        // The router's record of plugin 4's cache must read 0 once cleaning finishes.
        assertEquals("0", router.state.get("plugin.4.cache"));

        CacheCleanPromoteActivity done = AppUnderTest.started(CacheCleanPromoteActivity.class).setup().get();
        // The finish page shows 120, matching the one plugin listed at 120 MB, a whole number of
        // megabytes.
        assertEquals("120", ((TextView) done.findViewById(R.id.clean_size)).getText().toString());
        await(() -> done.findViewById(R.id.promote_list_view).getVisibility() == View.VISIBLE);
        ListView promotes = done.findViewById(R.id.promote_list_view);
        // Header views count in the adapter's total, so they are subtracted to leave the
        // promotions: exactly one.
        assertEquals(1, promotes.getAdapter().getCount() - promotes.getHeaderViewsCount());
    }
}
