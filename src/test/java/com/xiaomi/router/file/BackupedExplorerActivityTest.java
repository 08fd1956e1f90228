package com.xiaomi.router.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * The backed-up files browser (older file screens): it opens the file list on the backup's
 * folder, in the tab asked for, and the list's top left button (which it takes as back) closes it.
 * Signed in, its folder, image and video tabs show, the folder tab lists the backup's folder on the
 * router's disk, a folder opens, and the list's menu opens.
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
        // The file list is the fragment placed in the activity's container.
        Fragment list = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(list instanceof FileFragment);
        assertEquals("/userdisk/data/Backup/phone", list.getArguments().getString(FileFragment.KEY_PATH));
        assertEquals("image", list.getArguments().getString(FileFragment.KEY_TAB));

        // This button is what closes the browser, acting as back.
        list.getView().findViewById(R.id.title_bar_volume_switch).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class,
            instrumentedPackages = "sandbox.backuped.signedin") // it creates XMRouterApplication: a sandbox of its own
    public void signedInItsTabsShowAndTheFolderTabListsTheBackupsFolders() throws Exception {
        AppUnderTest.prepare();
        RouterStandIn router = AppUnderTest.startSignedIn();
        // Folders get the value dir; holiday.jpg gets a value of its own, inside phone.
        router.state.put("file./userdisk/data/Backup", "dir");
        router.state.put("file./userdisk/data/Backup/phone", "dir");
        router.state.put("file./userdisk/data/Backup/phone/holiday.jpg", "2048");
        // a router with a built-in disk that sorts its files by kind, as the router list gives its capabilities
        Map<String, Integer> capabilities = new HashMap<>();
        capabilities.put("builtin_hdd", 1);
        capabilities.put("category_view_ultimate", 1);
        // Set on the current router the sign-in made, before the activity reads it.
        RouterBridge.getInstance().getCurrentRouter().capabilities = capabilities;
        // Storage permissions are granted before the activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        BackupedExplorerActivity activity = Robolectric.buildActivity(BackupedExplorerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BackupedExplorerActivity.class)
                        .putExtra("rootpath", "/userdisk/data/Backup")).setup().get();

        // position returns a negative value while the name is not listed, so this waits for phone
        // to appear.
        OlderScreens.awaitAsTimePasses(() -> StorageJobTest.position(activity.findViewById(R.id.file_list), "phone") >= 0);
        TabWidget tabs = activity.findViewById(android.R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals(activity.getString(R.string.file_tab_title_video), ((TextView) tabs.getChildTabViewAt(2)).getText().toString());
        ListView list = activity.findViewById(R.id.file_list);
        int phone = StorageJobTest.position(list, "phone");
        // A ListView only holds views for visible rows, so the child index is the adapter position
        // minus the first visible position.
        list.performItemClick(list.getChildAt(phone - list.getFirstVisiblePosition()), phone, list.getItemIdAtPosition(phone));
        // The folder's own contents are listed once it opens.
        OlderScreens.awaitAsTimePasses(() -> StorageJobTest.position(activity.findViewById(R.id.file_list), "holiday.jpg") >= 0);
        ListView menu = OlderScreens.openListMenu(activity.findViewById(R.id.title_bar_more));
        // More rows than header views means the menu holds at least one entry.
        assertTrue(menu.getCount() > menu.getHeaderViewsCount());
        router.stop();
    }
}
