/*
 * Checks the share guide against a RouterStandIn whose state marks a shared folder with the key
 * "share.<path>". The first test fills a RouterShareSelectView's directories and selectedPositions
 * directly and calls shareSelected. It then polls the main looper until an activity is started and
 * checks the state map. The other three tests only page through or recreate
 * RouterShareGuideActivity, each in a sandbox of its own, and check what the screen shows. The
 * router starts once for the class and stops after all the tests.
 */
package com.xiaomi.router.file.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.account.PassportAccount;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The share guide's last page: the folders checked become shared on the router, those unchecked
 * stop being shared, and the file explorer opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class,
        shadows = HostServiceBinding.class, instrumentedPackages = "com.xiaomi.router.file.ui")
public class RouterShareSelectViewTest {
    private static RouterStandIn router;

    @BeforeClass
    public static void startRouter() throws Exception {
        router = RouterStandIn.start();
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)"); // as Android's runtime sets it
    }

    @AfterClass
    public static void stopRouter() {
        router.stop();
    }

    @Test
    public void sharesTheCheckedFoldersAndOpensTheExplorer() {
        // The old folder starts out shared, so leaving it unchecked must unshare it.
        router.state.put("share./userdisk/data/old", "true");
        // A signed-in account reaches the router through the cloud.
        PassportAccount account = new PassportAccount();
        account.setUserId("1001");
        account.setServiceToken("service-token");
        account.addRouter(router.state.get("routerId"), router.state.get("routerId"), "Router", "R3600");
        XMRouterApplication.routerManager.setAccount(account);
        XMRouterApplication.routerManager.refreshAccount();
        RouterShareGuideActivity activity = Robolectric.buildActivity(RouterShareGuideActivity.class).setup().get();
        // Inflated with no parent, outside the guide's pager; bindActivity links the view to the
        // activity so it can start the explorer.
        RouterShareSelectView view = (RouterShareSelectView) LayoutInflater.from(activity)
                .inflate(R.layout.router_share_guide_second_fragment, null);
        view.bindActivity(activity);
        // Index 0 is the shared folder old and index 1 the unshared folder new; only index 1 goes
        // into selectedPositions, so new must become shared and old must stop being shared.
        view.directories.add(folder("/userdisk/data/old", true));
        view.directories.add(folder("/userdisk/data/new", false));
        view.selectedPositions.add(1);

        view.shareSelected();
        // Polls for up to 10 seconds until an activity is started; if none is, next stays null and
        // assertNotNull fails.
        Intent next = null;
        long end = System.currentTimeMillis() + 10000;
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield(); // the answers come on the HTTP client's thread
            next = shadowOf(activity).getNextStartedActivity();
        }

        assertNotNull(next);
        assertEquals(RouterExplorerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("true", router.state.get("share./userdisk/data/new"));
        // Unsharing removes the key instead of storing a false value.
        assertFalse(router.state.containsKey("share./userdisk/data/old"));
    }

    @Test
    @Config(instrumentedPackages = "sandbox.shareGuidePaging") // a sandbox of its own
    public void theLastPageOpensAgainAfterPagingBackToTheFirst() {
        RouterShareGuideActivity activity = Robolectric.buildActivity(RouterShareGuideActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.share_guide_view_pager);
        // The index of the pager's last page is its page count minus one.
        int last = pager.getAdapter().getCount() - 1;

        // Passing false jumps without smooth scrolling; idling after each move lets the pager
        // settle before the next one.
        pager.setCurrentItem(last, false);
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(last, false);
        shadowOf(Looper.getMainLooper()).idle();

        // The folder list is back in the pager.
        boolean shown = false;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The ORed result is true if any child currently in the pager is the folder list.
            shown |= pager.getChildAt(i) instanceof RouterShareSelectView;
        }
        assertTrue(shown);
    }

    @Test
    @Config(instrumentedPackages = "sandbox.shareGuideTurning") // a sandbox of its own
    public void theGuideOpensAgainWhenTheScreenTurns() {
        // recreate destroys and rebuilds the activity, the way a configuration change such as
        // turning the screen does.
        RouterShareGuideActivity activity = Robolectric.buildActivity(RouterShareGuideActivity.class).setup()
                .recreate().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = activity.findViewById(R.id.title);
        // After being recreated, the guide shows the first page's title.
        assertEquals(activity.getString(R.string.router_share_first_fragment_title), title.getText().toString());
    }

    @Test
    @Config(instrumentedPackages = "sandbox.shareGuideNoRouter") // a sandbox of its own, no router reached
    public void theFolderListShowsWhenTheVolumesFailToLoad() {
        RouterShareGuideActivity activity = Robolectric.buildActivity(RouterShareGuideActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.share_guide_view_pager);

        // Jumps straight to the last page while no router is reached; the loading layout must then
        // be GONE.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, activity.findViewById(R.id.loading_layout).getVisibility());
    }

    private static RouterApi.DirectoryInfo folder(String path, boolean shared) {
        RouterApi.DirectoryInfo info = new RouterApi.DirectoryInfo();
        info.path = path;
        // The name is the part after the last slash, for example "new" from "/userdisk/data/new";
        // a path with no slash gives lastIndexOf -1, so the whole path is used.
        info.name = path.substring(path.lastIndexOf('/') + 1);
        info.shared = shared;
        return info;
    }
}
