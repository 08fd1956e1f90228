package com.xiaomi.router.toolbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.setting.HardwareSettingActivity;
import com.xiaomi.router.stub.RouterStandIn;
import com.xiaomi.router.toolbox.view.ToolMarketActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The toolbox tab, signed in: its menu, on a router with a disk, lists the manual install, the
 * scan and the tool market, and the market's entry opens the market; its grid shows the tools of
 * the features that the router names. It creates
 * XMRouterApplication: a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = "com.xiaomi.router.toolbox.ToolsMenuTest")
public class ToolsMenuTest {

    @Test
    public void theMenuListsItsEntriesAndTheMarketEntryOpensTheMarket() throws Exception {
        AppUnderTest.prepare();
        RouterStandIn router = RouterStandIn.start();
        router.state.put("hardware", "R3D");
        router.state.put("capability.builtin_hdd", "1");
        AppUnderTest.signInToCloud(router);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OlderScreens.await(() -> RouterBridge.getInstance().getCurrentRouter().isHasInnerDisk());
        AppUnderTest.checkManifest();
        main.findViewById(R.id.main_tools).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ListView menu = OlderScreens.openListMenu(main.tabs[MainActivity.TAB_TOOLS].fragment.getView().findViewById(R.id.title_bar_more));
        String[] entries = {main.getString(R.string.tool_manual_install), main.getString(R.string.tool_download_barcoe),
                main.getString(R.string.tool_add_remove)};
        for (int i = 0; i < entries.length; i++) {
            TextView entry = menu.getChildAt(menu.getHeaderViewsCount() + i).findViewById(android.R.id.text1);
            assertEquals(entries[i], entry.getText().toString());
        }
        OlderScreens.pickListMenuEntry(menu, 2);
        AppUnderTest.started(ToolMarketActivity.class).setup();
        router.stop();
    }

    /** The grid shows the tool of a feature that the router names (its LED switch), which opens its screen. */
    @Test
    @Config(instrumentedPackages = "sandbox.toolbox.grid") // a sandbox of its own
    public void theGridShowsTheToolOfAFeatureTheRouterNames() throws Exception {
        AppUnderTest.prepare();
        RouterStandIn router = RouterStandIn.start();
        router.state.put("capability.led_switch", "1");
        AppUnderTest.signInToCloud(router);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OlderScreens.await(() -> RouterBridge.getInstance().getCurrentRouter().hasCapability("led_switch"));
        AppUnderTest.checkManifest();
        main.findViewById(R.id.main_tools).performClick();
        ArrayList<View> cells = new ArrayList<>();
        OlderScreens.awaitAsTimePasses(() -> {
            main.tabs[MainActivity.TAB_TOOLS].fragment.getView().findViewById(R.id.tool_system_tools)
                    .findViewsWithText(cells, main.getString(R.string.tool_router_led), View.FIND_VIEWS_WITH_TEXT);
            return !cells.isEmpty();
        });
        View cell = cells.get(0);
        while (cell.getId() != R.id.tool_item) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        AppUnderTest.started(HardwareSettingActivity.class);
        router.stop();
    }
}
