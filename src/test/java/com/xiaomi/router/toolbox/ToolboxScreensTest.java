package com.xiaomi.router.toolbox;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The toolbox as a screen of its own: it shows the tools list. The tools ask the Application (its
 * package manager), so this runs on XMRouterApplication, in a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = "com.xiaomi.router.toolbox")
public class ToolboxScreensTest {
    private RouterStandIn router;

    @Before
    public void setUp() throws Exception {
        AppUnderTest.prepare();
        router = RouterStandIn.start();
    }

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void toolboxShowsTheToolsList() {
        ToolsActivity activity = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tools = activity.getSupportFragmentManager().findFragmentByTag(ToolsFragment.class.getName());
        assertTrue(tools instanceof ToolsFragment);
        assertTrue(tools.isVisible());
    }
}
