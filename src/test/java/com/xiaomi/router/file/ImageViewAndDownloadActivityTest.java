package com.xiaomi.router.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.xiaomi.router.file.helper.FileOpenHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Opening a folder's images in the image viewer, as the file screens do. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewAndDownloadActivityTest {

    @After
    public void tearDown() {
        FileOpenHelper.imageList.clear();
        FileOpenHelper.imageIndex = 0;
    }

    @Test
    public void viewImagesOpensTheViewerAtTheTappedImageWithItsOwnCopyOfTheList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FileOpenHelper.imageList.add(new ImageViewAndDownloadActivity.ImageViewData(
                "http://router.local/a.jpg", null, "/userdisk/a.jpg", 10));
        FileOpenHelper.imageList.add(new ImageViewAndDownloadActivity.ImageViewData(
                "http://router.local/b.png", null, "/userdisk/b.png", 20));
        FileOpenHelper.imageIndex = 1;

        FileOpenHelper.viewImages(activity);
        FileOpenHelper.imageList.clear();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewAndDownloadActivity.class.getName(), started.getComponent().getClassName());
        ImageViewAndDownloadActivity.ImageViewDataAdapter adapter =
                (ImageViewAndDownloadActivity.ImageViewDataAdapter) started.getSerializableExtra("ext_data_adapter");
        assertEquals(2, adapter.getCount());
        assertEquals(1, adapter.getCurrentPosition());
        assertEquals("/userdisk/b.png", adapter.getData(adapter.getCurrentPosition()).originalUrl);
    }

    @Test
    public void onlyJpegAndPngExtensionsGoToTheViewerWhateverTheirCase() {
        assertTrue(ImageViewAndDownloadActivity.isImageExtension("JPG"));
        assertTrue(ImageViewAndDownloadActivity.isImageExtension("png"));
        assertFalse(ImageViewAndDownloadActivity.isImageExtension("gif"));
        assertFalse(ImageViewAndDownloadActivity.isImageExtension(".jpg"));
    }
}
