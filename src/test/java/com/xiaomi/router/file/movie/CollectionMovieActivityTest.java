/*
 * Builds the movie collection screen with a root path, a movie id and a name in its intent and no
 * signed-in session, then waits for the refresh view. It checks the title taken from the name
 * extra, that the list and loading views are gone, and that the return button finishes with
 * RESULT_CANCELED. waitFor polls the main looper against a ten-second wall clock.
 */
package com.xiaomi.router.file.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

/**
 * The movie collection screen: it shows the collection's name and asks the router for its films;
 * when the router cannot be reached it offers the refresh view instead of the list, and its back
 * button closes it with nothing deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.file.movie.CollectionMovieActivityTest"})
public class CollectionMovieActivityTest {

    @Test
    public void aFailedLoadOffersRefreshAndBackClosesUnchanged() {
        // No account session is signed in, so the router call cannot be made.
        AppUnderTest.prepare();
        // Transfers start before the current router is set, and both happen before the activity is
        // built.
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo current = new CoreResponseData.RouterInfo();
        current.routerId = "router-1";
        current.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(current);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionMovieActivity.class)
                .putExtra(CollectionMovieActivity.EXTRA_ROOT_PATH, "/userdisk/data")
                .putExtra(CollectionMovieActivity.EXTRA_MOVIE_ID, "m7")
                .putExtra(CollectionMovieActivity.EXTRA_MOVIE_NAME, "Two Parts");
        CollectionMovieActivity activity = Robolectric.buildActivity(CollectionMovieActivity.class, intent).setup().get();
        View refresh = activity.findViewById(R.id.common_white_refresh_view);
        // The assertions below run only once the failed load has brought up the refresh view.
        waitFor(() -> refresh.getVisibility() == View.VISIBLE);

        assertEquals("Two Parts", ((TextView) activity.findViewById(R.id.module_a_3_return_title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.file_collection_movie_list_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.common_white_loading_view).getVisibility());

        activity.findViewById(R.id.module_a_3_return_btn).performClick();
        assertTrue(activity.isFinishing());
        // RESULT_CANCELED is an activity's default result, so this also shows the return button
        // set no other result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    // Idles the main looper in a tight loop, yielding between passes, until done holds or 10000 ms
    // pass; the final assert turns a timeout into a test failure.
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(done.getAsBoolean());
    }
}
