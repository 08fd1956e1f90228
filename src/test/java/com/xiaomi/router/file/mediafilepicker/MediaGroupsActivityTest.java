/*
 * Checks the album grid: two photos in two different folders give two albums, and tapping the
 * first starts the detail screen with that album in its params. setUp fills PhoneMediaStore and
 * grants storage reading before the activity is built. The test polls until the grid has an
 * adapter, then reads the started intent from the shadow and compares its bucket id with the
 * activity's own filesData.
 */
package com.xiaomi.router.file.mediafilepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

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

/**
 * The phone's albums for an upload: each album is a cell of the grid, and a tapped album opens
 * its photos.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class MediaGroupsActivityTest {

    @Before
    public void setUp() throws Exception {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers(); // a router switch cancels the router's transfers
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(router);
        PhoneMediaStore.install();
        PhoneMediaStore.addPhoto("DCIM/Camera/a.jpg");
        PhoneMediaStore.addPhoto("Pictures/Screenshots/s.png");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void showsTheAlbumsAndOpensTheTappedOne() throws Exception {
        FilePickParams params = new FilePickParams();
        params.mediaType = FilePickParams.MEDIA_TYPE_IMAGES;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaGroupsActivity.class)
                .putExtra("params", params);
        MediaGroupsActivity activity = Robolectric.buildActivity(MediaGroupsActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.gridview);
        // Polls up to 100 times, 10 ms apart, until the grid gets an adapter; if it never does,
        // the count check below fails with a NullPointerException rather than an assertion
        // message.
        for (int i = 0; i < 100 && grid.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), next.getComponent().getClassName());
        FilePickParams passed = (FilePickParams) next.getSerializableExtra("params");
        assertNotNull(passed.bucketInfo);
        // The passed bucket id must equal the first bucket in filesData, which ties grid position
        // 0 to the first entry of that list.
        assertEquals(activity.filesData.getBuckets().get(0).id, passed.bucketInfo.id);
    }
}
