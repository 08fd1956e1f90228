/*
 * setUp prepares the app and transfer engine, sets a current router, installs PhoneMediaStore with
 * one photo in each of two folders, grants storage read access, and makes sure the image loader is
 * initialised. The test opens BackupMediaPicker with the Camera folder given as already chosen,
 * lets the albums load with settle, and finds rows by their shown names. It then checks one more
 * album, commits, and reads the result the activity finishes with.
 */
package com.xiaomi.router.file.mediafilepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Choosing the phone's albums to back up: the albums chosen before come checked, a tapped album
 * is added, and confirming returns the folders of all checked albums.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class BackupMediaPickerTest {
    /**
     * The two album folders, taken as the parents of the photos added in setUp; their absolute
     * paths are what the picker is given and gives back.
     */
    private File camera;
    private File screenshots;

    @Before
    public void setUp() throws Exception {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        // The screens of the app need a current router (BaseFragmentActivity finishes without one).
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(router);
        PhoneMediaStore.install();
        // Each photo makes one album named after its folder: DCIM/Camera/a.jpg gives Camera and
        // Pictures/Screenshots/s.png gives Screenshots, hence the two rows the test expects.
        camera = PhoneMediaStore.addPhoto("DCIM/Camera/a.jpg").getParentFile();
        screenshots = PhoneMediaStore.addPhoto("Pictures/Screenshots/s.png").getParentFile();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The image loader that the album covers go through (XMRouterApplication.onCreate).
        if (!ImageLoader.getInstance().isInited()) {
            // ImageLoader is a process-wide singleton, so init runs only if an earlier setup in
            // the same sandbox has not already done it.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
    }

    /**
     * A fixed 50 rounds of draining the main looper with a 10 ms real sleep between, about half a
     * second, so work from other threads can post back; unlike a polling wait, it ends whether or
     * not the screen is ready.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Builds each row afresh from the adapter and returns the first whose name label equals the
     * given text; if none does, the test fails with an AssertionError naming the album.
     */
    private static View rowNamed(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no album " + name);
    }

    @Test
    public void confirmReturnsTheFoldersOfTheCheckedAlbums() throws Exception {
        FilePickParams params = new FilePickParams();
        params.mediaType = FilePickParams.MEDIA_TYPE_IMAGES;
        // Camera's folder is passed as chosen before, so its row is expected to start checked.
        params.backupInitialDirectories = new ArrayList<>(Arrays.asList(camera.getAbsolutePath()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackupMediaPicker.class)
                .putExtra("params", params);
        BackupMediaPicker activity = Robolectric.buildActivity(BackupMediaPicker.class, intent).setup().get();
        settle();

        ListView albums = activity.findViewById(R.id.list);
        assertEquals(2, albums.getAdapter().getCount());
        assertTrue(((android.widget.CheckBox) rowNamed(albums, "Camera").findViewById(R.id.list_item_selector)).isChecked());

        // Tapping the Screenshots row's action area adds that album, after which the title must
        // read backup_selected_x_folders formatted with 2.
        rowNamed(albums, "Screenshots").findViewById(R.id.item_action_container).performClick();
        assertEquals(activity.getString(R.string.backup_selected_x_folders, 2),
                ((TextView) activity.findViewById(R.id.module_a_5_return_title)).getText().toString());
        activity.findViewById(R.id.module_a_5_commit_btn).performClick();
        // lets ButterKnife's debounced clicks through again
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        // 1001 is the result code expected on commit; the folders come back as a string list under
        // toUploadDirectories and are compared as sets, so their order is not checked.
        assertEquals(1001, shadowOf(activity).getResultCode());
        ArrayList<String> folders = shadowOf(activity).getResultIntent().getStringArrayListExtra("toUploadDirectories");
        assertEquals(new HashSet<>(Arrays.asList(camera.getAbsolutePath(), screenshots.getAbsolutePath())), new HashSet<>(folders));
    }
}
