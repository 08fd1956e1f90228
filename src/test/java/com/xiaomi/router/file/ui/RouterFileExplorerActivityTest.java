/*
 * Checks the older storage picker with an account whose only router is the RouterStandIn's
 * routerId. The picker lists one volume bearing the local-disk name. Clicking that volume hides
 * the list and shows the two entries seeded under /userdisk/data. waitFor spins the main looper
 * until a condition holds or ten seconds pass. The router and the http.agent property are set once
 * for the class, and the router is stopped after all tests.
 */
package com.xiaomi.router.file.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.account.PassportAccount;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

/**
 * The storage picker of the older generation: it lists the router's volumes, and a volume opens
 * to its files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class,
        shadows = HostServiceBinding.class, instrumentedPackages = {"com.xiaomi.router.file.ui", "sandbox.rfe"})
public class RouterFileExplorerActivityTest {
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
    public void listsTheVolumesAndOpensOneToItsFiles() {
        router.state.put("file./userdisk/data/movie.mp4", "2048");
        router.state.put("file./userdisk/data/Photos", "dir");
        // A signed-in account reaches the router through the cloud.
        PassportAccount account = new PassportAccount();
        account.setUserId("1001");
        account.setServiceToken("service-token");
        // The routerId fills both the id slot and the address slot here, whereas the share test
        // passes the router's lanIp as the address.
        account.addRouter(router.state.get("routerId"), router.state.get("routerId"), "Router", "R3600");
        XMRouterApplication.routerManager.setAccount(account);
        XMRouterApplication.routerManager.refreshAccount();

        RouterFileExplorerActivity activity = Robolectric.buildActivity(RouterFileExplorerActivity.class).setup().get();
        LinearLayout volumes = activity.findViewById(R.id.file_explorer_volume_list_container);
        // The volume rows are added asynchronously, so the checks below wait until the container
        // has at least one.
        waitFor(() -> volumes.getChildCount() > 0);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.explorer_content_view).getVisibility());
        // Exactly one row is expected, and it must carry the disk_local_name string.
        assertEquals(1, volumes.getChildCount());
        View row = volumes.getChildAt(0);
        assertEquals(activity.getString(R.string.disk_local_name),
                ((TextView) row.findViewById(R.id.volume_name)).getText().toString());

        // Clicking the only volume row opens it, which hides the volume list and fills file_list.
        row.performClick();
        ListView files = activity.findViewById(R.id.file_list);
        waitFor(() -> files.getAdapter().getCount() > 0);

        assertEquals(View.GONE, volumes.getVisibility());
        // The two entries are the movie.mp4 file and the Photos directory seeded at the start of
        // the test.
        assertEquals(2, files.getAdapter().getCount());
        // endsWith rather than equals, so any prefix the explorer puts before the path does not
        // affect the check.
        assertTrue(activity.explorerView.getCurrentPath().endsWith("/userdisk/data"));
    }

    // Returns silently on timeout, leaving the assertions that follow to fail on whatever state
    // was reached. Each pass idles the main looper so posted UI updates run, then yields without
    // sleeping.
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield(); // the answers come on the HTTP client's thread
        }
    }
}
