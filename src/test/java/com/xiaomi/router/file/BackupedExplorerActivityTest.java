package com.xiaomi.router.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The backed-up files browser (older file screens): it opens the file list on the backup's
 * folder, in the tab asked for, and the list's top left button (which it takes as back) closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.file.BackupedExplorerActivityTest"})
public class BackupedExplorerActivityTest {

    @Test
    public void opensTheBackupFolderInTheImageTabAndBackCloses() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo r = new CoreResponseData.RouterInfo();
        r.routerId = "router-1";
        r.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(r);
        BackupedExplorerActivity activity = Robolectric.buildActivity(BackupedExplorerActivity.class,
                BackupedExplorerActivity.createImageIntent(RuntimeEnvironment.getApplication(), "/userdisk/data/Backup/phone")).setup().get();
        Fragment list = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(list instanceof FileFragment);
        assertEquals("/userdisk/data/Backup/phone", list.getArguments().getString(FileFragment.KEY_PATH));
        assertEquals("image", list.getArguments().getString(FileFragment.KEY_TAB));

        list.getView().findViewById(R.id.title_bar_volume_switch).performClick();
        assertTrue(activity.isFinishing());
    }
}
