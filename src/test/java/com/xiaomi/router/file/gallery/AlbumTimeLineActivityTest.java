/*
 * Two independent tests. One opens AlbumTimeLineActivity with an intent naming the album, its
 * folder and a RouterVolumeInfo, polls the main looper until the timeline fragment's empty view
 * exists, and checks that the back button closes the screen. The other feeds two albums parsed
 * from JSON to AlbumFragment.AlbumAdapter and checks which one comes first.
 */
package com.xiaomi.router.file.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.application.RouterBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

/**
 * An album of the router's photos, by folder: it is titled with the album's name and loads the
 * folder's pictures; when they cannot be loaded (no account session signed in) it shows the empty
 * album instead of loading for ever.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.file.gallery"})
public class AlbumTimeLineActivityTest {

    @Test
    public void titledWithTheAlbumAndShowsItEmptyWhenThePicturesCannotBeLoaded() throws Exception {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        // A current router is set before the activity starts; the volume gives only its root path,
        // under which the album's folder lies.
        CoreResponseData.RouterInfo r = new CoreResponseData.RouterInfo();
        r.routerId = "router-1";
        r.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(r);
        FileResponseData.RouterVolumeInfo volume = new FileResponseData.RouterVolumeInfo();
        volume.path = "/userdisk/data";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumTimeLineActivity.class)
                .putExtra("name", "Camera").putExtra("path", "/userdisk/data/DCIM/Camera").putExtra("volume", volume);
        AlbumTimeLineActivity activity = Robolectric.buildActivity(AlbumTimeLineActivity.class, intent).setup().get();
        assertEquals("Camera", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        // Up to 300 rounds, each advancing 100 ms of looper time and sleeping 10 ms of real time,
        // give the failed load time to reach the fragment; the loop stops as soon as emptyView
        // exists.
        BaseTimeLineFragment album = (BaseTimeLineFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_container);
        for (int i = 0; i < 300 && album.emptyView == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertNotNull(album.emptyView);
        assertEquals(View.VISIBLE, album.emptyView.getVisibility());
        // The loading view must be hidden, not only the empty view shown, so the screen is not
        // left loading.
        assertTrue(album.mLoadingView.getVisibility() != View.VISIBLE);

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void albumsOfOneTypeListTheNewestFirstHoweverFarApartTheirTimes() {
        Gson gson = new Gson();
        // The timestamps are 1,000,000,000 and 4,000,000,000: the later one, and their gap of
        // 3,000,000,000, are both past the largest Java int, 2,147,483,647, and the test checks
        // the newer album is still row 0.
        FileResponseData.AlbumInfo older = gson.fromJson("{\"folder_path\":\"/userdisk/data/Old\",\"ts\":1000000000,\"type\":1}", FileResponseData.AlbumInfo.class);
        FileResponseData.AlbumInfo newer = gson.fromJson("{\"folder_path\":\"/userdisk/data/New\",\"ts\":4000000000,\"type\":1}", FileResponseData.AlbumInfo.class);
        AlbumFragment.AlbumAdapter adapter = new AlbumFragment.AlbumAdapter(RuntimeEnvironment.getApplication());
        adapter.setAlbums(Arrays.asList(older, newer));
        assertEquals("/userdisk/data/New", adapter.getAlbum(0).getPath());
    }
}
