/*
 * Walks the feedback picker from the album list into one album's photo grid and out with a result.
 * setUp installs PhoneMediaStore with two screenshots in one folder, so the picker sees one album
 * holding two photos. It also sets a current router, grants storage reading and starts the image
 * loader if needed. With maxCount 1, the test picks the first photo, tries a second, expects the
 * limit toast, then presses the action button and checks the files list in the result intent.
 */
package com.xiaomi.router.file.mediafilepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Picking screenshots for a feedback: an album opens on its photos, no more photos than allowed
 * can be chosen, and the chosen ones are returned.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class MediaFeedbackPickerTest {

    @Before
    public void setUp() throws Exception {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(router);
        PhoneMediaStore.install();
        PhoneMediaStore.addPhoto("Pictures/Screenshots/s1.png");
        PhoneMediaStore.addPhoto("Pictures/Screenshots/s2.png");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The image loader that the thumbnails go through (XMRouterApplication.onCreate).
        if (!ImageLoader.getInstance().isInited()) {
            // The loader is a process-wide singleton that keeps its configuration from earlier
            // tests, so init runs only when it is not yet initialised.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
    }

    /**
     * Up to 50 idle passes of the main looper with 10 ms sleeps between them, letting work posted
     * back to the main thread arrive before views are read.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void returnsTheChosenPhotoAndRefusesMoreThanAllowed() throws Exception {
        FilePickParams params = new FilePickParams();
        params.mediaType = FilePickParams.MEDIA_TYPE_IMAGES;
        params.maxCount = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaFeedbackPicker.class)
                .putExtra("params", params);
        MediaFeedbackPicker activity = Robolectric.buildActivity(MediaFeedbackPicker.class, intent).setup().get();
        settle();

        ListView albums = activity.findViewById(R.id.list);
        // Both screenshots share the Screenshots folder, and PhoneMediaStore gives files in one
        // folder the same bucket, so the list has a single album row.
        assertEquals(1, albums.getAdapter().getCount());
        // performItemClick is given a real row view, built by getView for position 0 with no view
        // to reuse.
        albums.performItemClick(albums.getAdapter().getView(0, null, albums), 0, 0);
        settle();

        GridView photos = activity.findViewById(R.id.grid_view);
        assertEquals(2, photos.getAdapter().getCount());
        View action = activity.findViewById(R.id.btn_action);
        // A null view is passed here, so the selection rests on the position and id alone.
        photos.performItemClick(null, 0, 0);
        assertTrue(action.isEnabled());
        photos.performItemClick(null, 1, 1);
        // The second pick would exceed maxCount 1, so the expected toast is the max-count string
        // formatted with 1.
        assertEquals(activity.getString(R.string.file_select_photo_reach_max_count, 1), ShadowToast.getTextOfLatestToast());

        action.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Unchecked cast: the result carries the chosen paths as a serializable list under
        // "files".
        List<String> files = (List<String>) shadowOf(activity).getResultIntent().getSerializableExtra("files");
        assertEquals(1, files.size());
        // Expected paths are read back from the grid's MediaUnit items, so the check follows the
        // adapter's order rather than the order the photos were added.
        assertEquals(((MediaFileRetriever.MediaUnit) photos.getAdapter().getItem(0)).path, files.get(0));
        assertFalse(files.contains(((MediaFileRetriever.MediaUnit) photos.getAdapter().getItem(1)).path));
    }
}
