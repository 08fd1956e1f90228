package com.xiaomi.router.toolbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.client.MeshTreeActivity;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.mesh.meshwifi.MeshNetWorkControlActivity;
import com.xiaomi.router.stub.RouterStandIn;
import com.xiaomi.router.toolbox.view.ToolMarketActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The toolbox tab signed in: on a router with a disk its menu lists the manual install, the scan
 * and the tool market, and the market's entry opens the market; on a mesh's main router it offers
 * the mesh tools. Each test creates XMRouterApplication: a sandbox of its own.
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

    /** The cell of the toolbox's grid with that title, as the grid makes it. */
    private static View toolCell(MainActivity main, String title) {
        GridView grid = main.tabs[MainActivity.TAB_TOOLS].fragment.getView().findViewById(R.id.tool_system_tools);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (title.contentEquals(((TextView) cell.findViewById(R.id.title)).getText())) {
                return cell;
            }
        }
        throw new AssertionError("no tool " + title);
    }

    /**
     * On a mesh's main router (the account's router list gives its part and its location), the
     * toolbox offers the mesh tree, and the mesh network names the router by its location.
     */
    @Test
    @Config(instrumentedPackages = "sandbox.toolsmenu.mesh") // a sandbox of its own
    public void onAMeshsMainRouterTheToolsOfferTheTreeAndTheNetworkNamesTheRouterByItsLocation() throws Exception {
        AppUnderTest.prepare();
        RouterStandIn router = RouterStandIn.start();
        router.state.put("capability.MiMesh", "1");
        router.state.put("routerLocale", "Study");
        AppUnderTest.signInToCloud(router);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OlderScreens.await(() -> RouterBridge.getInstance().getCurrentRouter().hasCapability("MiMesh"));
        AppUnderTest.checkManifest();
        main.findViewById(R.id.main_tools).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        toolCell(main, main.getString(R.string.mesh_network_title_tree)).findViewById(R.id.tool_item).performClick();
        AppUnderTest.started(MeshTreeActivity.class);
        AppUnderTest.prepare(); // bound clicks take one a frame
        toolCell(main, main.getString(R.string.tool_mesh_network_title)).findViewById(R.id.tool_item).performClick();
        MeshNetWorkControlActivity mesh = AppUnderTest.started(MeshNetWorkControlActivity.class).setup().get();
        RecyclerView nodes = mesh.findViewById(R.id.rv_child_mesh);
        OlderScreens.awaitAsTimePasses(() -> nodes.getChildCount() > 0);
        assertEquals("Study(" + main.getString(R.string.wan_static_gateway) + ")",
                ((TextView) nodes.getChildAt(0).findViewById(R.id.m_title)).getText().toString());
        router.stop();
    }
}
