/*
 * Drives the film search screen and the film detail screen under Robolectric. Before every test,
 * setUp prepares the app, starts transfers, installs a current router with fixed ids in
 * RouterBridge and clears recorded toasts. Searches go through search(), which types a keyword and
 * fires the keyboard's search action. await() polls a condition while advancing the main looper,
 * for results that arrive after setup returns. The history test reads the activity's preferences
 * directly, then opens a second activity to check that the stored history is loaded again.
 */
package com.xiaomi.router.module.resourcesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.download.resourcesearch.MovieSearchResult;
import com.xiaomi.router.common.application.RouterBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The film search: the search screen with its history, and a film's details.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class ResourceSearchScreensTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        // Every test starts with the same current router, with both routerId and routerPrivateId
        // set, before any screen is built.
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(router);
        // Recorded toasts otherwise carry over between tests, so getTextOfLatestToast would not
        // start at null; the detail test's await relies on that null.
        ShadowToast.reset();
    }

    /**
     * Checks done up to 300 times. Each round advances the main looper's clock by 100 ms and
     * sleeps 10 ms so background threads can post back: at most 30 s of looper time (300 × 100
     * ms). It returns quietly when the rounds run out, so the caller's next assertion is what
     * fails.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /**
     * onEditorAction with IME_ACTION_SEARCH takes the same path as the soft keyboard's search key,
     * so the screen's editor-action listener runs.
     */
    private static void search(EditText box, String keyword) {
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** A search shows the results panel and goes into the history, newest first, each once. */
    @Test
    public void searchesShowResultsAndAreRemembered() {
        ResourceSearchActivity activity = Robolectric.buildActivity(ResourceSearchActivity.class).setup().get();
        EditText box = activity.findViewById(R.id.search_edit_text);
        View results = activity.getSupportFragmentManager().findFragmentById(R.id.search_result_fragment).getView();
        // Before any search the results fragment's view is hidden; INVISIBLE and GONE both pass.
        assertTrue(results.getVisibility() != View.VISIBLE);

        search(box, "matrix");
        assertEquals(View.VISIBLE, results.getVisibility());
        // No looper idle runs after the search, so the panel is still in its searching state when
        // checked.
        assertEquals(View.VISIBLE, results.findViewById(R.id.state_searching).getVisibility());
        search(box, "heat");
        // " matrix " with spaces is a repeat: after matrix, heat, matrix the stored array is
        // ["matrix","heat"], with matrix once and in front.
        search(box, " matrix ");
        // getPreferences(0) opens the activity's own preferences in private mode; the history is
        // stored under "search_history" as a JSON array of strings.
        assertEquals("[\"matrix\",\"heat\"]", activity.getPreferences(0).getString("search_history", null));

        // The history is there the next time the screen opens.
        ResourceSearchActivity again = Robolectric.buildActivity(ResourceSearchActivity.class).setup().get();
        ListView history = again.findViewById(R.id.history_list_view);
        // Two entries with "matrix" at position 0 show that the newest-first order survives a
        // reload.
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("matrix", history.getAdapter().getItem(0));
    }

    @Test
    public void filmWhoseDetailsCannotBeLoadedIsTold() throws Exception {
        // Only title and actionValue are set; the title bar shows the title as soon as setup
        // returns, before any detail arrives.
        MovieSearchResult.MovieInfo film = new MovieSearchResult.MovieInfo();
        film.title = "The Matrix";
        film.actionValue = "matrix-1999";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResourceDetailActivity.class)
                .putExtra(ResourceDetailActivity.EXTRA_RESOURCE, film);

        ResourceDetailActivity activity = Robolectric.buildActivity(ResourceDetailActivity.class, intent).setup().get();
        assertEquals("The Matrix", ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString());
        // The failure toast can come after setup returns, so the test first waits for any toast
        // and then compares its text.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.resourcesearch_detail_error), ShadowToast.getTextOfLatestToast());
    }
}
