/*
 * Checks that the explorer's more menu shares a checked shared folder through data-center call 92.
 * The test seeds a Movies directory marked as shared and records the parameters the RouterStandIn
 * receives for call 92. It signs in an account holding two routers, switches to the one keyed by
 * the router's MAC, and waits for the shared-folder flag. Only then does it open the explorer,
 * enter edit mode by long-pressing the first row, and pick the menu item by its text through
 * moreMenuItem. Finally it confirms and waits for the recorded localPath.
 */
package com.xiaomi.router.file.ui;

import static com.xiaomi.router.application.OlderScreens.await;
import static com.xiaomi.router.application.OlderScreens.confirm;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterMainActivity;
import com.xiaomi.router.account.PassportAccount;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.constants.RouterModule;
import com.xiaomi.router.stub.RouterStandIn;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * On a router whose features include shared folders, the explorer's edit-mode more menu offers to
 * share a checked shared folder to the other disk, and sends it to the router's transfer call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class,
        shadows = HostServiceBinding.class, instrumentedPackages = {"com.xiaomi.router.file.ui", "sandbox.rfe.share"})
public class RouterExplorerShareTest {
    private static RouterStandIn router;

    @BeforeClass
    public static void startRouter() throws Exception {
        router = OlderScreens.startRouter();
    }

    @AfterClass
    public static void stopRouter() {
        router.stop();
    }

    @Test
    public void theMoreMenuSharesTheCheckedFolderOnARouterWithSharedFolders() {
        router.state.put("file./userdisk/data/Movies", "dir");
        router.state.put("share./userdisk/data/Movies", "true");
        Map<String, String> transferred = new ConcurrentHashMap<>();
        // The handler may fill the map on a different thread from the test that reads it, hence
        // the ConcurrentHashMap. Answering with code 0 reports success to the app.
        router.onDataCenter(92, (params, r) -> { // the router's folder transfer, as it is asked
            transferred.putAll(params);
            return new JSONObject().put("code", 0);
        });
        // The account switches to the stand-in's router (id: its MAC), whose features get recorded.
        PassportAccount account = new PassportAccount();
        account.setUserId("1001");
        account.setServiceToken("service-token");
        account.addRouter("other-router", "other-router", "Other", "R3600");
        // This router's id and address come from the RouterStandIn's state, mac and lanIp, so
        // switchRouter below finds it by the same mac.
        account.addRouter(router.state.get("mac"), router.state.get("lanIp"), "Router", "R3600");
        XMRouterApplication.routerManager.setAccount(account);
        XMRouterApplication.routerManager.refreshAccount();
        // A RouterMainActivity is built only to call switchRouter, with the name and mac given to
        // addRouter above.
        Robolectric.buildActivity(RouterMainActivity.class).setup().get().switchRouter("Router", router.state.get("mac"));
        // Waits for the feature flag before the explorer is built, so the screen is made with
        // shared folders already enabled.
        await(RouterModule::isShareFolderEnabled);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouterExplorerActivity.class)
                .putExtra("default_path", "/userdisk/data");
        RouterExplorerActivity activity = Robolectric.buildActivity(RouterExplorerActivity.class, intent).setup().get();
        EditableListView files = activity.findViewById(R.id.list);
        // The listing arrives asynchronously, so the long press waits for at least one row.
        await(() -> files.getAdapter().getCount() > 0);
        files.getOnItemLongClickListener().onItemLongClick(files, files.getChildAt(0), 0, 0); // edit mode, Movies checked

        // Clicks the row that moreMenuItem finds by its label. If no row carries that text, the
        // helper throws and the test fails there.
        moreMenuItem(activity, R.string.router_explorer_share_to_other_disk).performClick();
        // Accepts the confirmation dialog through OlderScreens.confirm before the request goes
        // out.
        confirm();
        // The call reaches the router asynchronously, so the test waits for the localPath key
        // before reading its value.
        await(() -> transferred.containsKey("localPath"));
        assertEquals("/userdisk/data/Movies", transferred.get("localPath"));
    }

    /** Opens the edit bar's more menu and finds its item with the given text. */
    private static View moreMenuItem(RouterExplorerActivity activity, int text) {
        // Clicking the more button shows a PopupWindow, and the latest one the application
        // recorded is taken as the menu.
        activity.findViewById(R.id.file_action_menu_more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup rows = (ViewGroup) menu.getContentView();
        // Each row is matched on the text of its label view against the resolved string, so the
        // item is found whatever its position.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView label = rows.getChildAt(i).findViewById(R.id.file_action_more_menu_item_text);
            if (label.getText().toString().equals(activity.getString(text))) {
                return rows.getChildAt(i);
            }
        }
        // Reached only when no row's label matches, and the failure message names the missing
        // text.
        throw new AssertionError("no more-menu item " + activity.getString(text));
    }
}
