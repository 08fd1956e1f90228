/*
 * Drives the router folder chooser along two paths. Without a signed-in session, the test sets
 * only a current router, waits for the refresh view, then cancels. Signed in through
 * AppUnderTest.startSignedIn, the returned router object gets a Movies folder in its state. The
 * test waits through OlderScreens.awaitAsTimePasses for that name in the file list, opens it,
 * waits for the path and the choose button, and presses choose. Both tests read the outcome from
 * the activity's shadow: the result code and, for a choice, the selected path extra.
 */
package com.xiaomi.router.file.mediafilepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Choosing the router folder to upload to starts from the router's disks: when they cannot be
 * read (no account session signed in) it offers to reload them, and back leaves without a choice;
 * signed in, the disk's folders list, one opens and the choose button gives it back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.file.mediafilepicker.RouterPathSelectorActivityTest"})
public class RouterPathSelectorActivityTest {

    @Test
    public void disksThatCannotBeReadOfferAReloadAndBackLeavesWithoutAChoice() throws Exception {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo r = new CoreResponseData.RouterInfo();
        r.routerId = "router-1";
        r.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(r);
        RouterPathSelectorActivity activity = Robolectric.buildActivity(RouterPathSelectorActivity.class).setup().get();
        View reload = activity.findViewById(R.id.common_white_refresh_view);
        // Advances the looper clock 100 ms per pass, up to 300 passes, so delayed posts can run;
        // the loop stops as soon as the reload view shows.
        for (int i = 0; i < 300 && reload.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, reload.getVisibility());
        // The loading view being gone while refresh is shown means the failed load has ended, not
        // that it is still in progress.
        assertEquals(View.GONE, activity.findViewById(R.id.common_white_loading_view).getVisibility());

        activity.findViewById(R.id.remote_download_action_bar_select_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    @Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class, // its list's image loader
            instrumentedPackages = "sandbox.routerpathchoose") // a sandbox of its own
    public void theChooseButtonGivesTheFolderOpened() throws Exception {
        AppUnderTest.prepare();
        RouterStandIn router = AppUnderTest.startSignedIn();
        // The state entry "file./userdisk/data/Movies" with value "dir" is what lets Movies appear
        // as a folder in the list below.
        router.state.put("file./userdisk/data/Movies", "dir");
        // the user lets the app use the phone's storage (Android's permission dialog)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        RouterPathSelectorActivity activity = Robolectric.buildActivity(RouterPathSelectorActivity.class).setup().get();
        // A one-element array so the lambda can record the found position; -1 means Movies has not
        // been seen yet.
        int[] movies = {-1};
        OlderScreens.awaitAsTimePasses(() -> {
            ListView list = activity.findViewById(R.id.file_list);
            // list is null-checked because findViewById can return null while the list does not
            // exist yet.
            for (int i = 0; list != null && i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                if (item instanceof FileResponseData.FileInfo && "Movies".equals(((FileResponseData.FileInfo) item).getName())) {
                    movies[0] = i;
                }
            }
            return movies[0] >= 0;
        });
        ListView list = activity.findViewById(R.id.file_list);
        // getChildAt takes an index among on-screen children, so the adapter position is shifted
        // by getFirstVisiblePosition; e.g. position 5 with first visible 2 is child 3.
        list.performItemClick(list.getChildAt(movies[0] - list.getFirstVisiblePosition()), movies[0], list.getItemIdAtPosition(movies[0]));
        // Both the current path and the enabled button are awaited before the click, so choose
        // acts on the opened Movies folder.
        OlderScreens.awaitAsTimePasses(() -> "/userdisk/data/Movies".equals(activity.pathFragment.getCurrentPath())
                && activity.findViewById(R.id.btn_directory_choose).isEnabled());

        activity.findViewById(R.id.btn_directory_choose).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("/userdisk/data/Movies", shadowOf(activity).getResultIntent()
                .getStringExtra(RouterPathSelectorActivity.EXTRA_SELECTED_PATH));
        // Stops the router started by startSignedIn so it does not carry over into later tests.
        router.stop();
    }
}
