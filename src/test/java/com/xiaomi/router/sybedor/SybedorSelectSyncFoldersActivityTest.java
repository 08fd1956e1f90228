package com.xiaomi.router.sybedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Choosing the folders to sync with the cloud starts from the router's disks; when they cannot be
 * read (no account signed in) the screen says so and closes; signed in, the folders checked are
 * synced. The older generation's router manager is what XMRouterApplication sets up; a sandbox of
 * its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = "com.xiaomi.router.sybedor.SybedorSelectSyncFoldersActivityTest") // its own sandbox
public class SybedorSelectSyncFoldersActivityTest {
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
    public void disksThatCannotBeReadAreToldAndTheScreenCloses() throws Exception {
        AppUnderTest.prepare();
        ShadowToast.reset();
        SybedorSelectSyncFoldersActivity activity = Robolectric.buildActivity(SybedorSelectSyncFoldersActivity.class).setup().get();
        String expected = activity.getString(R.string.err_sybedor_load_volumes);
        for (int i = 0; i < 300 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** Signed in, the disk's folders are listed, and the folder checked is synced by the router. */
    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.sybedor.SybedorSelectSyncFoldersActivityTest", "test.sandbox.sybedorsync"})
    public void theCheckedFolderIsSyncedByTheRouter() {
        AppUnderTest.prepare();
        OlderScreens.signIn(router);
        router.state.put("file./userdisk/data/Photos", "dir");
        SybedorSelectSyncFoldersActivity activity = Robolectric.buildActivity(SybedorSelectSyncFoldersActivity.class).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        OlderScreens.await(() -> list.getVisibility() == View.VISIBLE
                && list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        activity.findViewById(R.id.confirm).performClick();
        OlderScreens.await(() -> "/userdisk/data/Photos".equals(router.state.get("sybedor.synced")));
        OlderScreens.await(activity::isFinishing);
    }
}
