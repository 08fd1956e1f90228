package com.xiaomi.router.file;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.model.download.OngoingDownloadFileInfo;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.function.Predicate;

/**
 * The storage screen's add menus, signed in on a router with a disk: the folder tab's makes a new
 * folder on the disk and opens it; the download tab's has the router download an address, which
 * the list then shows. They create XMRouterApplication: each a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class)
public class StorageMenusTest {
    private RouterStandIn router;

    /** The storage screen on the disk's folder tab, its folders listed; its title bar's last button is the tab's add button. */
    private FileActivity openStorage() throws Exception {
        AppUnderTest.prepare();
        router = AppUnderTest.startSignedIn();
        router.state.put("file./userdisk/data/Movies", "dir");
        // a router with a built-in disk, as the router list gives its capabilities
        RouterBridge.getInstance().getCurrentRouter().capabilities = Collections.singletonMap("builtin_hdd", 1);
        // the user lets the app use the phone's storage (Android's permission dialog)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        FileActivity files = Robolectric.buildActivity(FileActivity.class).setup().get();
        awaitRow(files, R.id.file_list, item -> item instanceof FileResponseData.FileInfo);
        return files;
    }

    private static void awaitRow(FileActivity files, int list, Predicate<Object> row) {
        OlderScreens.awaitAsTimePasses(() -> {
            ListView rows = files.findViewById(list);
            for (int i = 0; rows != null && rows.isShown() && i < rows.getCount(); i++) {
                if (row.test(rows.getItemAtPosition(i))) {
                    return true;
                }
            }
            return false;
        });
    }

    private static ListView openAddMenu(FileActivity files) {
        ViewGroup buttons = files.findViewById(R.id.button_container);
        return OlderScreens.openListMenu(buttons.getChildAt(buttons.getChildCount() - 1));
    }

    @Test
    @Config(instrumentedPackages = "sandbox.storagemenus.folder")
    public void theFolderTabsMenuMakesAFolderAndOpensIt() throws Exception {
        FileActivity files = openStorage();
        OlderScreens.pickListMenuEntry(openAddMenu(files), 1);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.file_create_folder_input_view_edit)).setText("Films");
        OlderScreens.confirm();

        awaitRow(files, R.id.file_list, item -> item instanceof FileResponseData.FileInfo
                && "/userdisk/data/Films".equals(((FileResponseData.FileInfo) item).getPath()));
        assertEquals("dir", router.state.get("file./userdisk/data/Films"));
        router.stop();
    }

    @Test
    @Config(instrumentedPackages = "sandbox.storagemenus.download")
    public void theDownloadTabsMenuHasTheRouterDownloadAnAddress() throws Exception {
        FileActivity files = openStorage();
        files.findViewById(R.id.file_tab_download).performClick();
        OlderScreens.pickListMenuEntry(openAddMenu(files), 0);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.remote_create_input_view_edit)).setText("http://example.org/film.mkv");
        OlderScreens.confirm();

        awaitRow(files, R.id.list_view, item -> item instanceof OngoingDownloadFileInfo
                && "http://example.org/film.mkv".equals(((OngoingDownloadFileInfo) item).url()));
        router.stop();
    }
}
