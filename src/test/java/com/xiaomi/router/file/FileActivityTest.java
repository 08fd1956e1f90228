package com.xiaomi.router.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.application.XMRouterApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The storage screen on its own: it shows the files page with the path and tab it was started
 * with. The page takes its image loader from XMRouterApplication; a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = "com.xiaomi.router.file.FileActivityTest") // its own sandbox
public class FileActivityTest {

    @Test
    public void showsTheFilesPageWithThePathAndTabItWasGiven() {
        AppUnderTest.prepare();
        Intent intent = FileFragmentV3.createIntent(new Intent(RuntimeEnvironment.getApplication(), FileActivity.class),
                "/userdisk/data/Movies", "video", false);
        FileActivity activity = Robolectric.buildActivity(FileActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag(FileFragmentV3.class.getName());
        assertTrue(page instanceof FileFragmentV3);
        assertTrue(page.isAdded());
        assertEquals("/userdisk/data/Movies", page.getArguments().getString(FileFragmentV3.PATH));
        assertEquals("video", page.getArguments().getString(FileFragmentV3.FILE_TAB));
        assertTrue(activity.getEditor() != null);
    }
}
