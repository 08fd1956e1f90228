package com.xiaomi.router.resourcesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.activityplugin.ActivityPluginManager;
import com.xiaomi.router.activityplugin.BaseActivityPlugin;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.resourcesearch.engine.XunleiEngine;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The older film search and details. Their results come from the search engine's outside service,
 * which is not reached here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class OlderResourceSearchScreensTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
    }

    /**
     * The screen opens on the hot keys; back leaves it. Under the manifest's Application, which
     * sets up the older generation's network and errors (once a sandbox).
     */
    @Test
    @Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class,
            instrumentedPackages = {"com.xiaomi.router.resourcesearch", "test.sandbox.resourcesearch"})
    public void searchOpensOnTheHotKeys() {
        ResourceSearchActivity activity = Robolectric.buildActivity(ResourceSearchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.hotKeyFragment.getView().getVisibility());
        assertTrue(activity.searchResultFragment.getView().getVisibility() != View.VISIBLE);
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.back_btn_03dc).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The screen's plugins hear it start before they hear it resume, as on the other screens. */
    @Test
    @Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class,
            instrumentedPackages = {"com.xiaomi.router.resourcesearch", "test.sandbox.resourcesearchplugins"})
    public void theScreensPluginsHearItStartBeforeItResumes() {
        ActivityPluginManager.getInstance().registerPlugin("lifecycle", LifecyclePlugin.class);
        LifecyclePlugin.calls.clear();

        Robolectric.buildActivity(ResourceSearchActivity.class).setup();

        assertEquals(Arrays.asList("create", "start", "resume"), LifecyclePlugin.calls);
    }

    /** Notes the lifecycle calls that a plugin gets. */
    public static class LifecyclePlugin extends BaseActivityPlugin {
        static final List<String> calls = new ArrayList<>();

        @Override
        public void onCreate(Context context, Bundle savedInstanceState) {
            calls.add("create");
        }

        @Override
        public void onStart(Context context) {
            calls.add("start");
        }

        @Override
        public void onResume(Context context) {
            calls.add("resume");
        }
    }

    /** A film's details as the search engine's service answers them: the year is the film's year. */
    @Test
    public void aFilmsDetailsKeepItsYear() throws Exception {
        Method parse = XunleiEngine.class.getDeclaredMethod("parseResourceDetail", JSONObject.class);
        parse.setAccessible(true);
        SearchResult.ResourceDetail detail = (SearchResult.ResourceDetail) parse.invoke(new XunleiEngine(),
                new JSONObject("{\"info_title\":\"Film\",\"info_year\":\"2012\",\"info_type\":\"Drama\","
                        + "\"video_list\":[]}"));

        assertEquals("Film", detail.name);
        assertEquals("2012", detail.year);
    }

    @Test
    public void detailsWithoutAFilmCloseInTheNormalMode() {
        ResourceDetailActivity activity = Robolectric.buildActivity(ResourceDetailActivity.class).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(View.GONE, activity.findViewById(R.id.batch_download_header).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_bar).getVisibility());
    }
}
