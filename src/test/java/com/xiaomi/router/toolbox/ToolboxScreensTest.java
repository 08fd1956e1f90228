package com.xiaomi.router.toolbox;

import static com.xiaomi.router.application.OlderScreens.awaitAsTimePasses;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.stub.RouterStandIn;
import com.xiaomi.router.toolbox.view.MpkToolActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * The toolbox as a screen of its own: it shows the tools list. The tools ask the Application (its
 * package manager), so this runs on XMRouterApplication, in a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class)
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
    @Config(instrumentedPackages = "com.xiaomi.router.toolbox")
    public void toolboxShowsTheToolsList() {
        ToolsActivity activity = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tools = activity.getSupportFragmentManager().findFragmentByTag(ToolsFragment.class.getName());
        assertTrue(tools instanceof ToolsFragment);
        assertTrue(tools.isVisible());
    }

    /**
     * Signed in with a router that takes plugins, the toolbox lists its installed plugin and the
     * one the market recommends, each with its icon from the cloud; a plugin opens its page.
     */
    @Test
    @Config(instrumentedPackages = "com.xiaomi.router.toolbox.ToolboxScreensTest.signedIn")
    public void signedInTheToolboxListsTheRoutersPlugins() {
        CoreResponseData.RouterInfo current = new CoreResponseData.RouterInfo();
        current.routerId = router.state.get("serial");
        current.routerPrivateId = router.state.get("routerId");
        current.routerModel = router.state.get("hardware");
        current.workingMode = router.state.get("kv.work_mode");
        current.capabilities = Collections.singletonMap("builtin_hdd", 1); // a disk, which plugins install on
        RouterBridge.getInstance().setCurrentRouter(current);
        AppUnderTest.signInToCloud(router);
        router.state.put("pluginv2.app.share.category", "tool");
        ToolsActivity activity = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.tool_system_tools);

        awaitAsTimePasses(() -> cell(grid, "Notes") != null && cell(grid, "Shared folders") != null
                && icon(cell(grid, "Notes")).getDrawable() instanceof BitmapDrawable);
        assertFalse(activity.isFinishing());
        assertEquals(144, ((BitmapDrawable) icon(cell(grid, "Notes")).getDrawable()).getBitmap().getWidth());

        // the plugin opens its page, which loads without its failure message: its sign-in takes
        // a token for the account on the phone, which the account's sign-in puts there
        router.state.put("account.passToken", "pass-token");
        AccountManager.get(activity).addAccountExplicitly(new Account(router.state.get("account.id"), "com.xiaomi"), "pass-token", null);
        AppUnderTest.checkManifest();
        ShadowToast.reset();
        cell(grid, "Notes").findViewById(R.id.tool_item).performClick();
        MpkToolActivity page = AppUnderTest.started(MpkToolActivity.class).setup().get();
        awaitAsTimePasses(() -> shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl() != null);
        assertFalse(page.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private static ImageView icon(View cell) {
        return cell.findViewById(R.id.icon);
    }

    /** The toolbox grid's cell of that title, laid out as on a phone's screen, or null. */
    public static View cell(GridView grid, String title) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            if (title.contentEquals(((TextView) child.findViewById(R.id.title)).getText())) {
                return child;
            }
        }
        return null;
    }
}
