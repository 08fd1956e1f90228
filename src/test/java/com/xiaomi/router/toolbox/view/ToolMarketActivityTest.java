package com.xiaomi.router.toolbox.view;

import static com.xiaomi.router.application.OlderScreens.await;
import static com.xiaomi.router.application.OlderScreens.awaitAsTimePasses;
import static org.junit.Assert.assertEquals;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.stub.RouterStandIn;
import com.xiaomi.router.toolbox.ToolManager;
import com.xiaomi.router.toolbox.tools.MpkTool;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

/**
 * Signed in, the tool market lists the plugins of its category that the market offers the router,
 * and one it offers installs on the router from its install button (ToolManager.installTool: data
 * center call 603, then its status, 604), the market then listing it among the installed ones.
 * They create XMRouterApplication: each a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class)
public class ToolMarketActivityTest {
    private static RouterStandIn router;

    /** Before the Application is created, so that it finds it (its tools' icons load through it); once a sandbox. */
    @BeforeClass
    public static void startRouter() throws Exception {
        router = OlderScreens.startRouter();
    }

    @After
    public void tearDown() {
        router.stop();
    }

    /** The market of tools, signed in with the stand-in's router as the current one, which offers its share plugin as a tool. */
    private static ToolMarketActivity openMarket() {
        CoreResponseData.RouterInfo current = new CoreResponseData.RouterInfo();
        current.routerId = router.state.get("serial");
        current.routerPrivateId = router.state.get("routerId");
        RouterBridge.getInstance().setCurrentRouter(current);
        AppUnderTest.signInToCloud(router);
        router.state.put("pluginv2.app.share.category", "tool");
        return Robolectric.buildActivity(ToolMarketActivity.class, new Intent(RuntimeEnvironment.getApplication(), ToolMarketActivity.class)
                .putExtra("category", ToolManager.TOOL_CATEGORY)).setup().get();
    }

    @Test
    @Config(instrumentedPackages = "sandbox.toolmarket.list")
    public void listsTheToolsTheMarketOffers() {
        openMarket();
        String routerId = router.state.get("routerId");
        await(() -> ToolManager.getInstance().findMarketTool(routerId, "app.share") != null);
        MpkTool share = ToolManager.getInstance().findMarketTool(routerId, "app.share");
        assertEquals("Shared folders", share.getTitle());
    }

    @Test
    @Config(instrumentedPackages = "sandbox.toolmarket.install")
    public void theMarketsInstallButtonInstallsThePluginOnTheRouter() {
        ListView list = openMarket().findViewById(R.id.tool_list);
        awaitAsTimePasses(() -> row(list, "Shared folders") != null);

        row(list, "Shared folders").findViewById(R.id.install_btn).performClick();
        awaitAsTimePasses(() -> router.state.get("pluginv2.installed").contains("app.share"));
        awaitAsTimePasses(() -> {
            MarketToolItemView row = row(list, "Shared folders");
            return row != null && row.mUninstallBtn.getVisibility() == View.VISIBLE;
        });
        awaitAsTimePasses(() -> ToolManager.getInstance().findInstalledTool(null, "app.share") != null);
    }

    private static MarketToolItemView row(ListView list, String title) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof MarketToolItemView && title.contentEquals(((MarketToolItemView) child).mTitle.getText())) {
                return (MarketToolItemView) child;
            }
        }
        return null;
    }
}
