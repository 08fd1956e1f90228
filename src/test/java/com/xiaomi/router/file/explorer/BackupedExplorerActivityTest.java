package com.xiaomi.router.file.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.file.FileFragmentV3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The backed-up files browser: the files page on the backup's folder without its sidebar, under
 * a title bar whose return button leaves. The page takes its image loader from
 * XMRouterApplication; a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = "com.xiaomi.router.file.explorer.BackupedExplorerActivityTest") // its own sandbox
public class BackupedExplorerActivityTest {

    @Test
    public void showsTheBackupFolderUnderTheTitleBarWhoseReturnLeaves() {
        AppUnderTest.prepare();
        BackupedExplorerActivity activity = Robolectric.buildActivity(BackupedExplorerActivity.class,
                BackupedExplorerActivity.createIntent(RuntimeEnvironment.getApplication(), "/userdisk/data/Backup/phone")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(page instanceof FileFragmentV3);
        assertEquals("/userdisk/data/Backup/phone", page.getArguments().getString(FileFragmentV3.PATH));
        assertEquals(View.GONE, page.getView().findViewById(R.id.file_sidebar).getVisibility());
        // The title bar is drawn over the page: the container's last child.
        ViewGroup container = activity.findViewById(R.id.fragment_container);
        View titleBar = activity.mTitleBar;
        assertSame(titleBar, container.getChildAt(container.getChildCount() - 1));

        titleBar.findViewById(R.id.title_bar_volume_switch).performClick();
        assertTrue(activity.isFinishing());
    }
}
