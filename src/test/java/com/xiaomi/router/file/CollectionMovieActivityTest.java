/*
 * Robolectric tests that drive CollectionMovieActivity from an intent carrying a root path, a
 * movie id and a movie name, first with no session and then signed in against a RouterStandIn
 * whose state map holds the films. Each test runs the activity through setup, polls until its
 * asynchronous load settles, acts on the screen, then clicks the return button and checks the
 * finishing state and result code. Two private helpers support them: withText searches a view tree
 * for a label, and waitFor polls a condition while running the main looper.
 */
package com.xiaomi.router.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.application.OlderScreens;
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

import java.util.function.BooleanSupplier;

/**
 * The older movie collection screen: it shows the collection's name and asks the router for its
 * films; when the router cannot be reached it offers the refresh view instead of the list, and its
 * back button closes it with nothing deleted. Signed in, a film deleted from the collection leaves
 * the list, and back then closes it with a changed result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.file.CollectionMovieActivityTest"})
public class CollectionMovieActivityTest {

    @Test
    public void aFailedLoadOffersRefreshAndBackClosesUnchanged() {
        // No account session is signed in, so the router call cannot be made.
        AppUnderTest.prepare();
        // A current router is put on RouterBridge before the activity is built, so the screen has
        // a router to ask; without a session the request still fails and the refresh view is what
        // the test expects.
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo current = new CoreResponseData.RouterInfo();
        current.routerId = "router-1";
        current.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(current);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionMovieActivity.class)
                .putExtra("bundle_root_path", "/userdisk/data")
                .putExtra("bundle_movie_id", "m7")
                .putExtra("bundle_movie_name", "Two Parts");
        // setup() takes the activity through create, start and resume, so the load has been
        // started by the time the views are looked up.
        CollectionMovieActivity activity = Robolectric.buildActivity(CollectionMovieActivity.class, intent).setup().get();
        View refresh = activity.findViewById(R.id.common_white_refresh_view);
        // The failure arrives after setup returns, so this polls instead of asserting at once;
        // waitFor fails the test if the refresh view is not visible within ten seconds.
        waitFor(() -> refresh.getVisibility() == View.VISIBLE);

        assertEquals("Two Parts", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // Once the load has failed, neither the list nor the loading view stays on screen, only
        // the refresh view.
        assertEquals(View.GONE, activity.findViewById(R.id.file_collection_movie_list_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.common_white_loading_view).getVisibility());

        activity.findViewById(R.id.module_a_3_return_btn).performClick();
        assertTrue(activity.isFinishing());
        // Nothing was deleted and no result was set, so the result code stays RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    @Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class,
            instrumentedPackages = "sandbox.collectionmovie.signedin") // it creates XMRouterApplication: a sandbox of its own
    public void aDeletedFilmLeavesTheListAndBackClosesChanged() throws Exception {
        AppUnderTest.prepare();
        RouterStandIn router = AppUnderTest.startSignedIn();
        router.state.put("file./userdisk/data/a.mkv", "100");
        router.state.put("file./userdisk/data/b.mkv", "200");
        // The collection's files, separated by ";", under the id "m7" that the intent's
        // bundle_movie_id names; two paths here give the two rows awaited below.
        router.state.put("movie.m7.files", "/userdisk/data/a.mkv;/userdisk/data/b.mkv");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionMovieActivity.class)
                .putExtra("bundle_root_path", "/userdisk/data")
                .putExtra("bundle_movie_id", "m7")
                .putExtra("bundle_movie_name", "Two Parts");
        CollectionMovieActivity activity = Robolectric.buildActivity(CollectionMovieActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.file_collection_movie_list_view);
        OlderScreens.await(() -> list.getAdapter().getCount() == 2);

        // a long press selects the first film; the edit bar's delete asks, and OK deletes it
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        // Running the main looper lets the edit bar that the long press opens be laid out before
        // its delete label is searched for.
        shadowOf(Looper.getMainLooper()).idle();
        // The delete item is found by its label's text; the click goes to the icon that shares the
        // label's parent.
        View delete = withText(activity.getWindow().getDecorView(), activity.getString(R.string.menu_all_delete));
        ((View) delete.getParent()).findViewById(R.id.action_bar_menu_item_icon).performClick();
        OlderScreens.confirm();
        OlderScreens.await(() -> list.getAdapter().getCount() == 1);
        // The file's key is gone from the router's state, so the delete reached the router and did
        // not only drop the row.
        assertFalse(router.state.containsKey("file./userdisk/data/a.mkv"));

        activity.findViewById(R.id.module_a_3_return_btn).performClick();
        assertTrue(activity.isFinishing());
        // After a deletion the screen finishes with RESULT_OK, unlike the unchanged case's
        // RESULT_CANCELED.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        router.stop();
    }

    // Depth-first search from view, a parent before its children and children in index order, for
    // the first TextView whose text equals text exactly; returns null when none matches. For
    // example, a menu whose label reads the delete string returns that label even if a later
    // sibling holds the same text.
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // The deadline is ten seconds of wall-clock time from the call.
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round runs the main looper's pending work and yields, so results posted from
            // background threads can land.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // The condition is checked once more after the loop, so a condition met just at the
        // deadline still passes, and one never met fails here.
        assertTrue(done.getAsBoolean());
    }
}
