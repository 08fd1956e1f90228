package com.xiaomi.router.toolbox.view;

import static com.xiaomi.router.application.OlderScreens.awaitAsTimePasses;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.stub.RouterStandIn;
import com.xiaomi.router.toolbox.ToolManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Signed in, a plugin that the tool market offers installs on the router from its install button
 * (ToolManager.installTool: data center call 603, then its status, 604), and the market then lists
 * it among the installed ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = "com.xiaomi.router.toolbox.view.PluginInstallTest")
public class PluginInstallTest {
    private static RouterStandIn router;

    /** Before the Application is created, so that it finds it. */
    @BeforeClass
    public static void startRouter() throws Exception {
        router = OlderScreens.startRouter();
    }

    @Test
    public void theMarketsInstallButtonInstallsThePluginOnTheRouter() throws Exception {
        CoreResponseData.RouterInfo current = new CoreResponseData.RouterInfo();
        current.routerId = router.state.get("serial");
        current.routerPrivateId = router.state.get("routerId");
        RouterBridge.getInstance().setCurrentRouter(current);
        AppUnderTest.signInToCloud(router);
        router.state.put("pluginv2.app.share.category", "tool");
        ToolMarketActivity activity = Robolectric.buildActivity(ToolMarketActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ToolMarketActivity.class)
                        .putExtra("category", ToolManager.TOOL_CATEGORY)).setup().get();
        ListView list = activity.findViewById(R.id.tool_list);
        awaitAsTimePasses(() -> row(list, "Shared folders") != null);

        row(list, "Shared folders").findViewById(R.id.install_btn).performClick();
        awaitAsTimePasses(() -> router.state.get("pluginv2.installed").contains("app.share"));
        awaitAsTimePasses(() -> {
            MarketToolItemView row = row(list, "Shared folders");
            return row != null && row.mUninstallBtn.getVisibility() == View.VISIBLE;
        });
        awaitAsTimePasses(() -> ToolManager.getInstance().findInstalledTool(null, "app.share") != null);
        router.stop();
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
