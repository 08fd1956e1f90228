/*
 * Checks the tools ToolManager hands out against a current router that useRouter sets on
 * RouterBridge. Tools are reached by id with findToolById, by category with getDisplayTools, or by
 * tag with getToolsByTag. Opening a tool is verified by the intent it starts from a bare host
 * Activity. Two tests change fields of the router object after it was made current: workingMode
 * and countryCode. They expect availability and the category listing to follow those changes.
 */
package com.xiaomi.router.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.download.explorer.ResourceSearchTool;
import com.xiaomi.router.module.resourcesearch.ResourceSearchActivity;
import com.xiaomi.router.toolbox.tools.NetworkOptimizeTool;
import com.xiaomi.router.toolbox.tools.Tool;
import com.xiaomi.router.toolbox.tools.networkoptimize.NetworkOptimizeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The toolbox's built-in tools as the tool manager registers them: a tool is found by its id and
 * opens its screen, and a tool that needs the router's own network is unavailable in relay mode.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolManagerToolsTest {

    /**
     * Calls AppUnderTest.prepare and then makes a minimal router current. The ids are fixed
     * strings, and a null workingMode serves as the non-relay case. The RouterInfo is returned so
     * callers can change it after it is current.
     */
    private static CoreResponseData.RouterInfo useRouter(String workingMode) {
        AppUnderTest.prepare();
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        router.workingMode = workingMode;
        RouterBridge.getInstance().setCurrentRouter(router);
        return router;
    }

    @Test
    public void networkOptimizeToolOpensItsScreen() {
        useRouter(null);
        // network_optimize is the id looked up; a null result would fail the next assertion before
        // the type check.
        Tool tool = ToolManager.getInstance().findToolById("network_optimize");
        assertNotNull(tool);
        assertTrue(tool instanceof NetworkOptimizeTool);
        assertTrue(tool.isAvailable());

        // Any plain Activity serves as host, since the test only needs the intent that open
        // starts, which the shadow records.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        tool.open(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(NetworkOptimizeActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void networkOptimizeIsUnavailableInRelayMode() {
        CoreResponseData.RouterInfo router = useRouter(null);
        // The same object is still current, so isAvailable must reflect the relay mode set after
        // the router was made current.
        router.workingMode = CoreResponseData.RouterInfo.WORKING_MODE_WIRELESS_RELAY;
        assertFalse(ToolManager.getInstance().findToolById("network_optimize").isAvailable());
    }

    @Test
    public void downloadResourceSectionListsSearchToolThatOpensSearch() {
        // The router switch reaches the app's status receiver, which stops other routers' transfers.
        AppUnderTest.prepare();
        // Runs before useRouter, so the router switch happens while transfers are running.
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo router = useRouter(null);
        // With country code CN the resource category is expected to include the search tool. The
        // loop keeps the last ResourceSearchTool in the list, or null if there is none.
        router.countryCode = "CN";
        ArrayList<Tool> tools = ToolManager.getInstance().getDisplayTools(ToolManager.RESOURCE_CATEGORY, null);
        Tool search = null;
        for (Tool tool : tools) {
            if (tool instanceof ResourceSearchTool) {
                search = tool;
            }
        }
        assertNotNull(search);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        search.open(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ResourceSearchActivity.class.getName(), started.getComponent().getClassName());

        // Changing the same router to US must drop the tool from a fresh listing of the category;
        // the check uses the instance found above.
        router.countryCode = "US";
        assertFalse(ToolManager.getInstance().getDisplayTools(ToolManager.RESOURCE_CATEGORY, null).contains(search));
    }

    /** Unbinding the last router clears the caches; the toolbox's tagged tools are read again after. */
    @Test
    @Config(instrumentedPackages = "sandbox.toolsAfterClearCaches")
    public void taggedToolsCanBeReadAfterTheCachesAreCleared() {
        useRouter(null);
        // clearCaches is called directly, and getToolsByTag must still return a non-null result
        // afterwards.
        ToolManager.getInstance().clearCaches();
        assertNotNull(ToolManager.getInstance().getToolsByTag(ToolManager.TAG_COMMON_TOOL));
    }
}
