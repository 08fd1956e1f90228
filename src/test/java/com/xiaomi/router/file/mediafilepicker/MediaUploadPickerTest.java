/*
 * Runs the upload picker from its album list to a finished result. setUp writes a.jpg and b.jpg
 * into DCIM/Camera through PhoneMediaStore, so the picker lists one album named Camera, and keeps
 * both files to compare against the result. The test starts the picker with a default upload path
 * and checks that the action button starts disabled. It then selects the whole album through the
 * row's action container, presses the action, and reads files and path back from the result
 * intent.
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
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Picking the phone's photos to upload: the picker lists the phone's albums, and choosing an
 * album returns every photo in it with the router folder they go to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class MediaUploadPickerTest {
    /**
     * The photo files written in setUp; their absolute paths are what the result must list.
     */
    private File a;
    private File b;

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
        a = PhoneMediaStore.addPhoto("DCIM/Camera/a.jpg");
        b = PhoneMediaStore.addPhoto("DCIM/Camera/b.jpg");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The image loader that the album covers go through (XMRouterApplication.onCreate).
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
    }

    /**
     * Fifty main-looper idle passes with 10 ms sleeps between them, about half a second for
     * background work to post its results before the list is read.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void choosingAnAlbumReturnsItsPhotosAndTheUploadFolder() throws Exception {
        FilePickParams params = new FilePickParams();
        params.mediaType = FilePickParams.MEDIA_TYPE_IMAGES;
        params.defaultUploadPath = "/userdisk/data/photos";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaUploadPicker.class)
                .putExtra("params", params);
        MediaUploadPicker activity = Robolectric.buildActivity(MediaUploadPicker.class, intent).setup().get();
        settle();

        ListView albums = activity.findViewById(R.id.list);
        ListAdapter adapter = albums.getAdapter();
        // Both photos sit in DCIM/Camera, so PhoneMediaStore gives them one bucket and the list
        // shows one row.
        assertEquals(1, adapter.getCount());
        View row = adapter.getView(0, null, albums);
        // The album name is the folder name, which PhoneMediaStore serves as bucket_display_name.
        assertEquals("Camera", ((TextView) row.findViewById(R.id.name)).getText().toString());
        View action = activity.findViewById(R.id.btn_action);
        assertFalse(action.isEnabled());

        // The click goes to the row's action container, not the row itself; this selects the album
        // and is what enables the action button.
        row.findViewById(R.id.item_action_container).performClick();
        assertTrue(action.isEnabled());
        action.performClick();
        // lets ButterKnife's debounced clicks through again
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        List<String> files = (List<String>) result.getSerializableExtra("files");
        // Compared as sets, so the order in which the picker returns the files does not matter.
        assertEquals(new HashSet<>(Arrays.asList(a.getAbsolutePath(), b.getAbsolutePath())), new HashSet<>(files));
        // No other folder was chosen, so the path extra must be the default upload path as given.
        assertEquals("/userdisk/data/photos", result.getStringExtra("path"));
    }
}
