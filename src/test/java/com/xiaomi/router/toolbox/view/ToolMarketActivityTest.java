package com.xiaomi.router.toolbox.view;

import static com.xiaomi.router.application.OlderScreens.await;
import static org.junit.Assert.assertEquals;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.stub.RouterStandIn;
import com.xiaomi.router.toolbox.ToolManager;
import com.xiaomi.router.toolbox.tools.MpkTool;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.content.Intent;

/** Signed in, the tool market lists the plugins of its category that the market offers the router. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = "com.xiaomi.router.toolbox.view.ToolMarketActivityTest")
public class ToolMarketActivityTest {
    private static RouterStandIn router;

    /** Before the Application is created, so that it finds it (its tools' icons load through it). */
    @BeforeClass
    public static void startRouter() throws Exception {
        router = OlderScreens.startRouter();
    }

    @Test
    public void listsTheToolsTheMarketOffers() throws Exception {
        CoreResponseData.RouterInfo current = new CoreResponseData.RouterInfo();
        current.routerId = router.state.get("serial");
        current.routerPrivateId = router.state.get("routerId");
        RouterBridge.getInstance().setCurrentRouter(current);
        AppUnderTest.signInToCloud(router);
        router.state.put("pluginv2.app.share.category", "tool");
        Robolectric.buildActivity(ToolMarketActivity.class, new Intent(RuntimeEnvironment.getApplication(), ToolMarketActivity.class)
                .putExtra("category", ToolManager.TOOL_CATEGORY)).setup();
        String routerId = router.state.get("routerId");
        await(() -> ToolManager.getInstance().findMarketTool(routerId, "app.share") != null);
        MpkTool share = ToolManager.getInstance().findMarketTool(routerId, "app.share");
        assertEquals("Shared folders", share.getTitle());
        router.stop();
    }
}
