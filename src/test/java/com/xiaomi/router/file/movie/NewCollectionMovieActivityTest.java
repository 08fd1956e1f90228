/*
 * Checks that the film detail screen fills in its title, year and directors from what the
 * RouterStandIn holds for a film id. setUp seeds the router's state with a year and a comma-joined
 * director list under keys built from the id m42. It then starts transfers and the image loader,
 * and sets a current router. The test launches the activity with a film parsed from JSON, polls
 * the main looper until the directors line matches, and asserts all three fields.
 */
package com.xiaomi.router.file.movie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A film's detail card shows what the cloud knows of the film: its year and its directors.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class NewCollectionMovieActivityTest {
    private RouterStandIn router;

    @Before
    public void setUp() throws Exception {
        AppUnderTest.prepare();
        router = RouterStandIn.start();
        // The m42 in these keys is the same movieId that the test's film carries in its JSON.
        router.state.put("movie.m42.year", "1999");
        // The names are stored as "Ann Lee,Bo Chen" with no space, yet the test expects them shown
        // as "Ann Lee, Bo Chen".
        router.state.put("movie.m42.directors", "Ann Lee,Bo Chen");
        AppUnderTest.startTransfers();
        // and the image loader that the poster goes through (XMRouterApplication.onCreate).
        if (!ImageLoader.getInstance().isInited()) {
            // The isInited guard sets the ImageLoader singleton up only once, even when several
            // tests in one process reach this point.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        // The current router is set before any activity is built, with fixed ids that the test
        // never reads back.
        CoreResponseData.RouterInfo current = new CoreResponseData.RouterInfo();
        current.routerId = "router-1";
        current.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(current);
    }

    @After
    public void tearDown() {
        // Stops the RouterStandIn started in setUp, so each test gets a fresh one.
        router.stop();
    }

    @Test
    public void showsTheYearAndDirectorsTheCloudKnows() throws Exception {
        // A film as the router's video list gives it.
        FileResponseData.VideoInfo film = new Gson().fromJson(
                "{\"movieId\":\"m42\",\"movieName\":\"Night Train\",\"path\":\"/userdisk/data/movies/night.mkv\"}",
                FileResponseData.VideoInfo.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCollectionMovieActivity.class)
                .putExtra("movie", film);
        // setup() takes the activity through create, start and resume, but the film's details can
        // arrive later, so nothing is asserted yet.
        NewCollectionMovieActivity activity = Robolectric.buildActivity(NewCollectionMovieActivity.class, intent).setup().get();
        String expected = activity.getString(R.string.file_movie_attr_directors, "Ann Lee, Bo Chen");
        // Polls up to 500 times, running pending main-looper tasks and sleeping 10 ms each pass,
        // so the wait is capped near 5 seconds. If the text never matches, the assertion below
        // fails showing the last value.
        for (int i = 0; i < 500 && !expected.equals(activity.directorText.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals("Night Train", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(expected, activity.directorText.getText().toString());
        // The year is formatted from the int 1999, while the router holds it as the string "1999".
        assertEquals(activity.getString(R.string.file_movie_attr_date, 1999), activity.dateText.getText().toString());
    }
}
