/*
 * Signs an account in against a router that setUp starts, opens the film search screen, and waits
 * for its hot-movie grid to fill and for the cloud's experiment flag to arrive. Only then does it
 * check that the clear button empties the search field. setUp and tearDown pair the router's start
 * and stop around each test.
 */
package com.xiaomi.router.resourcesearch;

import static com.xiaomi.router.application.OlderScreens.await;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.GridView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.resourcesearch.engine.SearchExperimentInfo;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The older film search signed in: it opens on the cloud's hot searches and takes the search
 * experiments of the cloud.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = "com.xiaomi.router.resourcesearch.ResourceSearchSignedInTest")
public class ResourceSearchSignedInTest {
    private RouterStandIn router;

    @Before
    public void setUp() throws Exception {
        AppUnderTest.prepare();
        // The returned router is kept so that tearDown can stop it after each test.
        router = AppUnderTest.startSignedIn();
    }

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void opensOnTheHotSearchesWithTheExperimentsOfTheCloud() {
        ResourceSearchActivity activity = Robolectric.buildActivity(ResourceSearchActivity.class).setup().get();
        GridView hot = activity.hotKeyFragment.getView().findViewById(com.xiaomi.router.R.id.hot_movie_grid);
        // The grid fills asynchronously, so its count is awaited rather than asserted once; the
        // test expects exactly two hot entries.
        await(() -> hot.getAdapter().getCount() == 2);
        // The second argument "0" differs from the awaited "1", so this wait passes only once the
        // experiment is set to "1".
        await(() -> "1".equals(SearchExperimentInfo.getInstance().getExperiment("xunlei_inner_visitor", "0")));
        // the clear button empties the search field
        EditText search = activity.findViewById(com.xiaomi.router.R.id.search_edit_text);
        search.setText("film");
        activity.findViewById(com.xiaomi.router.R.id.search_clear).performClick();
        assertEquals("", search.getText().toString());
    }
}
