/*
 * Checks a movie collection's list screen against one RouterStandIn that is started before all
 * tests and stopped after them. One test seeds two movie files under id m7, signs in and waits for
 * both rows. It then long-presses the first row and expects an edit bar that shows delete but
 * hides copy and cut. The other test runs in a sandbox package of its own and builds the same
 * screen without seeding files. It then feeds the screen a cancelled answer to request 1005 and
 * expects the activity to stay open.
 */
package com.xiaomi.router.file.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A movie collection lists its files from the router; a long press opens the edit bar, which
 * offers no copy or cut there (the movie list's edit mode type 1).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class,
        shadows = HostServiceBinding.class, instrumentedPackages = {"com.xiaomi.router.file.ui", "sandbox.rfe.movies"})
public class CollectionMovieEditBarTest {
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
    public void longPressOpensTheEditBarWithoutCopyAndCut() {
        router.state.put("file./userdisk/data/a.mkv", "100");
        router.state.put("file./userdisk/data/b.mkv", "200");
        // Movie m7's file list is the two paths joined by a semicolon, and each path has its own
        // size entry above, 100 and 200.
        router.state.put("movie.m7.files", "/userdisk/data/a.mkv;/userdisk/data/b.mkv");
        OlderScreens.signIn(router);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionMovieActivity.class)
                .putExtra("bundle_root_path", "/userdisk/data").putExtra("bundle_movie_id", "m7")
                .putExtra("bundle_movie_name", "Two Parts");
        CollectionMovieActivity activity = Robolectric.buildActivity(CollectionMovieActivity.class, intent).setup().get();
        EditableListView list = activity.findViewById(R.id.list_view);
        // The rows arrive asynchronously, so the long press waits until the adapter holds both of
        // them.
        OlderScreens.await(() -> list.getAdapter().getCount() == 2);

        // Calls the long-click listener directly on the first child, at position 0 with id 0,
        // instead of simulating a touch.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.action_menu).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.file_action_menu_delete).getVisibility());
        // Both copy and cut must be GONE, not merely INVISIBLE, while delete stays VISIBLE.
        assertEquals(View.GONE, activity.findViewById(R.id.file_action_menu_copy).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.file_action_menu_cut).getVisibility());
    }

    @Test
    @Config(instrumentedPackages = "sandbox.movieAuthorizeAnswer") // a sandbox of its own
    public void aListMadeAnewTakesTheAuthorizationsAnswer() {
        // No files are seeded here, because this test needs only the activity created, not a
        // populated list.
        OlderScreens.signIn(router);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionMovieActivity.class)
                .putExtra("bundle_root_path", "/userdisk/data").putExtra("bundle_movie_id", "m7")
                .putExtra("bundle_movie_name", "Two Parts");
        // A rotation while the authorization screen is open makes the list anew before its answer
        // (request 1005) comes back.
        CollectionMovieActivity activity = Robolectric.buildActivity(CollectionMovieActivity.class, intent).setup().get();

        // Calls onActivityResult directly with RESULT_CANCELED and null data, standing for the
        // authorization screen's answer reaching a list made anew after a rotation.
        activity.onActivityResult(1005, Activity.RESULT_CANCELED, null);
        // The check is that a cancelled authorization answer leaves the freshly made list open.
        assertFalse(activity.isFinishing());
    }
}
