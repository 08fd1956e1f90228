/*
 * Opens the album screen and the album-detail screen over a phone media store holding two photos
 * in two folders. It taps cells and buttons as a user would, then checks the next screen or the
 * result they produce. setUp selects a router, installs PhoneMediaStore with a camera photo and a
 * screenshot, and grants storage reading. The grids fill from a background load, so each screen
 * test waits for the grid's adapter while pumping the main looper. The last test calls
 * MediaFilesData directly to check how albums are matched to folders.
 */
package com.xiaomi.router.mediafilepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever;
import com.xiaomi.router.file.mediafilepicker.PhoneMediaStore;
import com.xiaomi.router.file.ui.RouterExplorerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/**
 * The phone's albums and one album's photos: a tapped album opens its photos, and the photos
 * picked there are handed to the router explorer for upload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class MediaPickerScreensTest {
    /**
     * The camera photo's file: its path and parent folder are the values the screens are expected
     * to hand on.
     */
    private File photo;

    @Before
    public void setUp() throws Exception {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers(); // a router switch cancels the router's transfers
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(router);
        PhoneMediaStore.install();
        photo = PhoneMediaStore.addPhoto("DCIM/Camera/a.jpg");
        PhoneMediaStore.addPhoto("Pictures/Screenshots/s.png");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void mediaGroupsShowsTheAlbumsAndOpensTheTappedOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaGroupsActivity.class)
                .putExtra("media_type", MediaGroupsActivity.MEDIA_TYPE_IMAGES);
        MediaGroupsActivity activity = Robolectric.buildActivity(MediaGroupsActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.grid_old);
        // The adapter appears only once the background load has ended, so reading the count
        // earlier would fail.
        waitFor(() -> grid.getAdapter() != null);

        // Two albums are expected, one per folder of the two added photos.
        assertEquals(2, grid.getAdapter().getCount());
        // Taps the first album; which bucket sits at index 0 is read back from the activity below
        // rather than assumed.
        grid.performItemClick(null, 0, 0);

        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GroupDetailActivity.class.getName(), next.intent.getComponent().getClassName());
        // The detail screen is started for a result with request code 9999 and media type 1,
        // carrying the tapped bucket.
        assertEquals(9999, next.requestCode);
        assertEquals(1, next.intent.getIntExtra("media_type", 0));
        MediaFileRetriever.BucketInfo passed = (MediaFileRetriever.BucketInfo) next.intent.getSerializableExtra("bucket_info");
        // The passed bucket must be the one at index 0 of the activity's own list, which is the
        // one tapped.
        assertEquals(activity.filesData.getBuckets().get(0).id, passed.id);
    }

    @Test
    public void backupFolderChoiceReturnsTheTappedAlbumsFolder() {
        // In backup mode a tapped album is chosen as a folder, not opened.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaGroupsActivity.class)
                .putExtra("for_backup", true);
        MediaGroupsActivity activity = Robolectric.buildActivity(MediaGroupsActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.grid_old);
        waitFor(() -> grid.getAdapter() != null);

        // The buckets' order is not fixed, so the Camera album's index is found by name, then
        // tapped and confirmed with the title button.
        int camera = "Camera".equals(activity.filesData.getBuckets().get(0).name) ? 0 : 1;
        grid.performItemClick(null, camera, 0);
        activity.findViewById(R.id.title_more_btn).performClick();

        // The result comes back with code 1001 and the camera photo's folder as the only directory
        // to upload.
        assertEquals(1001, shadowOf(activity).getResultCode());
        assertEquals(Collections.singletonList(photo.getParent()),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("toUploadDirectories"));
    }

    @Test
    public void groupDetailHandsThePickedPhotoToTheExplorer() {
        // Builds the bucket id from the hash of the photo's folder path with the sign bit cleared,
        // so it is never negative; for example, a hash of -5 gives 2147483643. The grid's single
        // item shows that this id names the Camera album.
        MediaFileRetriever.BucketInfo camera = new MediaFileRetriever.BucketInfo(
                String.valueOf(photo.getParent().hashCode() & 0x7fffffff), "Camera");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class)
                .putExtra("bucket_info", camera)
                .putExtra("media_type", 1);
        GroupDetailActivity activity = Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.group_detail_grid);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(1, grid.getAdapter().getCount());

        // Gets the first cell from the adapter and taps its thumbnail to pick the photo before
        // importing.
        View cell = grid.getAdapter().getView(0, null, grid);
        cell.findViewById(R.id.group_detail_item_thumb).performClick();
        activity.findViewById(R.id.import_btn).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(RouterExplorerActivity.class.getName(), next.getComponent().getClassName());
        // The default of true makes this check fail if the explorer is opened without an explicit
        // false.
        assertEquals(false, next.getBooleanExtra("isInFile", true));
        assertEquals(photo.getAbsolutePath(), next.getStringArrayListExtra("toUploadFiles").get(0));
    }

    @Test
    public void anAlbumIsNotTakenAsLyingUnderAFolderItsNameOnlyStartsWith() {
        HashMap<MediaFileRetriever.BucketInfo, ArrayList<MediaFileRetriever.MediaUnit>> grouped = new HashMap<>();
        // "/sdcard/DCIM/Camera2" starts with the text "/sdcard/DCIM/Camera" but is a sibling
        // folder, not one inside it, so the expected result is empty.
        grouped.put(new MediaFileRetriever.BucketInfo("2", "Camera2"),
                new ArrayList<>(Collections.singletonList(new MediaFileRetriever.MediaUnit(1, "/sdcard/DCIM/Camera2/b.jpg"))));
        MediaFilesData data = new MediaFilesData(1, grouped);

        assertTrue(data.findBucketsUnder(Collections.singletonList("/sdcard/DCIM/Camera")).isEmpty());
    }

    /**
     * Unlike a plain poll, this fails the test itself if the condition is still false after 10
     * seconds. Thread.yield gives loading threads a turn between looper runs.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(done.getAsBoolean());
    }
}
