/*
 * Tests for opening a folder's images: FileOpenHelper keeps a static imageList and imageIndex, and
 * viewImages starts ImageViewAndDownloadActivity with an adapter extra built from them. Most
 * viewer tests take the intent viewImages started and build the viewer from it. Before doing so
 * they repeat one setup: prepare the app, start transfers, initialise the ImageLoader singleton if
 * it is not yet, and set a current router on RouterBridge. Because the list and index are static,
 * tearDown resets both after every test. The last test calls isImageExtension directly.
 */
package com.xiaomi.router.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.RouterImageDownloader;
import com.xiaomi.router.common.widget.imageviewer.ImageNavigatorView;
import com.xiaomi.router.file.helper.FileOpenHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Opening a folder's images in the image viewer, as the file screens do. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class ImageViewAndDownloadActivityTest {

    /**
     * imageList and imageIndex are static and outlive a test, so a later test would otherwise
     * start with earlier entries and an index that may point at one of them.
     */
    @After
    public void tearDown() {
        FileOpenHelper.imageList.clear();
        FileOpenHelper.imageIndex = 0;
    }

    @Test
    public void viewImagesOpensTheViewerAtTheTappedImageWithItsOwnCopyOfTheList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The third argument is what the adapter later returns as originalUrl, as the assertion
        // below shows for "/userdisk/b.png".
        FileOpenHelper.imageList.add(new ImageViewAndDownloadActivity.ImageViewData(
                "http://router.local/a.jpg", null, "/userdisk/a.jpg", 10));
        FileOpenHelper.imageList.add(new ImageViewAndDownloadActivity.ImageViewData(
                "http://router.local/b.png", null, "/userdisk/b.png", 20));
        // Index 1 picks the second entry, b.png.
        FileOpenHelper.imageIndex = 1;

        FileOpenHelper.viewImages(activity);
        // Clearing the shared list right after the call checks that the started intent does not
        // depend on it: the adapter must still count 2.
        FileOpenHelper.imageList.clear();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewAndDownloadActivity.class.getName(), started.getComponent().getClassName());
        ImageViewAndDownloadActivity.ImageViewDataAdapter adapter =
                (ImageViewAndDownloadActivity.ImageViewDataAdapter) started.getSerializableExtra("ext_data_adapter");
        assertEquals(2, adapter.getCount());
        assertEquals(1, adapter.getCurrentPosition());
        // Current position 1 resolves to the second entry, so originalUrl is "/userdisk/b.png".
        assertEquals("/userdisk/b.png", adapter.getData(adapter.getCurrentPosition()).originalUrl);
    }

    @Test
    public void tappingThePageShowsThenHidesTheBarsWhoseMenusOpenTheDetailsAndClose() {
        // What the application and the sign-in leave behind: the image loader and a current router.
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        // The ImageLoader singleton may already be initialised in this sandbox, so it is
        // initialised only when it is not.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(router);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FileOpenHelper.imageList.add(new ImageViewAndDownloadActivity.ImageViewData(
                "http://router.local/a.jpg", null, "/userdisk/a.jpg", 10));
        FileOpenHelper.viewImages(activity);

        // The viewer is built from the intent viewImages started, so it receives the one-image
        // adapter extra.
        ImageViewAndDownloadActivity viewer = Robolectric.buildActivity(ImageViewAndDownloadActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ImageNavigatorView pages = viewer.findViewById(R.id.imageNavigatorView);
        // Each tap on the selected page toggles the title and operation bars: the first tap leaves
        // both visible, the second leaves both gone.
        pages.performItemClick(pages.getSelectedView(), 0, 0);
        assertEquals(View.VISIBLE, viewer.titleBar.getVisibility());
        assertEquals(View.VISIBLE, viewer.operationView.getVisibility());
        pages.performItemClick(pages.getSelectedView(), 0, 0);
        assertEquals(View.GONE, viewer.titleBar.getVisibility());
        assertEquals(View.GONE, viewer.operationView.getVisibility());

        // The operation bar's menus: details opens the image's details, the back icon closes.
        viewer.findViewById(R.style.image_viewer_details_menu).performClick();
        // The details menu makes the image detail view visible while the viewer stays open.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.imageDetail).getVisibility());
        shadowOf(Looper.getMainLooper()).idle(); // clicks are taken again once the first one is handled
        viewer.findViewById(R.style.image_viewer_back_icon).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void tappingAPageWhoseImageIsAlreadyLoadedShowsThenHidesTheBars() throws Exception {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(router);
        // the full image is in the image cache already
        ImageLoader.getInstance().getDiskCache().save(RouterImageDownloader.RouterScheme.TUNNEL.buildUri(
                "http://router.local/loaded.jpg"), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FileOpenHelper.imageList.add(new ImageViewAndDownloadActivity.ImageViewData(
                "http://router.local/loaded.jpg", null, "/userdisk/loaded.jpg", 10));
        FileOpenHelper.viewImages(activity);

        ImageViewAndDownloadActivity viewer = Robolectric.buildActivity(ImageViewAndDownloadActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ImageNavigatorView pages = viewer.findViewById(R.id.imageNavigatorView);
        // With the image already cached, the same two taps must toggle the bars as in the uncached
        // case.
        pages.performItemClick(pages.getSelectedView(), 0, 0);
        assertEquals(View.VISIBLE, viewer.titleBar.getVisibility());
        assertEquals(View.VISIBLE, viewer.operationView.getVisibility());
        pages.performItemClick(pages.getSelectedView(), 0, 0);
        assertEquals(View.GONE, viewer.titleBar.getVisibility());
        assertEquals(View.GONE, viewer.operationView.getVisibility());
    }

    @Test
    public void savingAPictureNotYetDownloadedSaysItFailed() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(router);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FileOpenHelper.imageList.add(new ImageViewAndDownloadActivity.ImageViewData(
                "http://router.local/a.jpg", null, "/userdisk/a.jpg", 10));
        FileOpenHelper.viewImages(activity);
        ImageViewAndDownloadActivity viewer = Robolectric.buildActivity(ImageViewAndDownloadActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();

        // the original is not in the image cache: the save menu says so, and the viewer stays
        viewer.onOperationMenuClicked(viewer.findViewById(R.style.image_viewer_save_menu));
        // The toast text must equal the failure string exactly.
        assertEquals(viewer.getString(R.string.toast_download_picture_failed), ShadowToast.getTextOfLatestToast());
        // A failed save leaves the viewer open.
        assertFalse(viewer.isFinishing());
    }

    @Test
    public void onlyJpegAndPngExtensionsGoToTheViewerWhateverTheirCase() {
        // The match ignores case, so "JPG" passes.
        assertTrue(ImageViewAndDownloadActivity.isImageExtension("JPG"));
        assertTrue(ImageViewAndDownloadActivity.isImageExtension("png"));
        // Only JPEG and PNG are accepted, so "gif" is rejected.
        assertFalse(ImageViewAndDownloadActivity.isImageExtension("gif"));
        // The argument must be the bare extension: with its leading dot, ".jpg" is rejected.
        assertFalse(ImageViewAndDownloadActivity.isImageExtension(".jpg"));
    }
}
