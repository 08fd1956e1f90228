/*
 * Builds the scene list's adapter by hand on a bare activity, with one manual scene added to the
 * shared scene manager and the page marked as loaded. It then checks the adapter's rows: a header
 * at position 0 and the scene's name at position 1. Each test names its own instrumented package,
 * which gives it a separate sandbox, so the scene one test adds is not seen by the other.
 */
package com.xiaomi.smarthome.miio.page;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.ScenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The scene list's rows: a section header, then one row per scene. */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeSceneMainPageTest {

    @Test
    @Config(instrumentedPackages = "sandbox.scenemainpage")
    public void aManualSceneIsListedUnderItsHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RouterApi.SmartHomeScene scene = new RouterApi.SmartHomeScene();
        scene.name = "Leaving home";
        ScenceManager.getInstance().addScene(scene);
        SmartHomeSceneMainPage page = new SmartHomeSceneMainPage();
        // Set by hand in place of a real load, so the adapter works from the scene just added.
        page.dataLoaded = true;
        SmartHomeSceneMainPage$SimpleAdapter adapter = new SmartHomeSceneMainPage$SimpleAdapter(page, activity);

        // One header row plus one row for the single scene.
        assertEquals(2, adapter.getCount());
        adapter.getView(1, null, new FrameLayout(activity));
        assertEquals("Leaving home", adapter.mContent.getText().toString());
    }

    @Test
    @Config(instrumentedPackages = "sandbox.scenemainpage2")
    public void theSectionHeaderShowsItsTitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RouterApi.SmartHomeScene scene = new RouterApi.SmartHomeScene();
        scene.name = "Leaving home";
        ScenceManager.getInstance().addScene(scene);
        SmartHomeSceneMainPage page = new SmartHomeSceneMainPage();
        page.dataLoaded = true;
        SmartHomeSceneMainPage$SimpleAdapter adapter = new SmartHomeSceneMainPage$SimpleAdapter(page, activity);

        // Counted first, as a ListView does before it asks for any view, so the rows are worked
        // out before position 0 is bound.
        adapter.getCount();
        adapter.getView(0, null, new FrameLayout(activity));
        assertEquals(View.VISIBLE, adapter.mOffBar.getVisibility());
        assertEquals(activity.getString(2131231845), adapter.mOffBar.getText().toString());
        assertEquals(View.GONE, adapter.mSceneItem.getVisibility());
    }
}
