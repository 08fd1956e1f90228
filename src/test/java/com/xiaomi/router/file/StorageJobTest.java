package com.xiaomi.router.file;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The router's storage from the main screen: a router with a built-in disk shows the Devices
 * tab's storage card, which opens the storage screen on the disk's folders and files, and a
 * folder opens. It creates XMRouterApplication: a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = "com.xiaomi.router.file.StorageJobTest") // its own sandbox
public class StorageJobTest {

    /** Waits until the storage screen's file list shows the entry of that name, and gives its position. */
    private static int awaitEntry(FileActivity files, String name) {
        int[] found = {-1};
        OlderScreens.await(() -> {
            ListView list = files.findViewById(R.id.file_list);
            for (int i = 0; list != null && list.isShown() && i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                if (item instanceof FileResponseData.FileInfo && name.equals(((FileResponseData.FileInfo) item).getName())) {
                    found[0] = i;
                }
            }
            return found[0] >= 0;
        });
        return found[0];
    }

    @Test
    public void theCardOpensTheDisksFoldersAndFiles() throws Exception {
        AppUnderTest.prepare();
        RouterStandIn router = RouterStandIn.start();
        router.state.put("hardware", "R3D");
        router.state.put("capability.builtin_hdd", "1");
        router.state.put("file./userdisk/data/Movies", "dir");
        router.state.put("file./userdisk/data/Movies/film.mp4", "4096");
        router.state.put("file./userdisk/data/notes.txt", "12");
        AppUnderTest.signInToCloud(router);
        // the user lets the app use the phone's storage (Android's permission dialog)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OlderScreens.await(() -> RouterBridge.getInstance().getCurrentRouter().isHasInnerDisk());
        AppUnderTest.checkManifest();
        main.findViewById(R.id.main_devices).performClick();
        OlderScreens.awaitAsTimePasses(() -> main.findViewById(R.id.cv_stone).isShown());
        main.findViewById(R.id.cv_stone).performClick();
        FileActivity files = AppUnderTest.started(FileActivity.class).setup().get();

        awaitEntry(files, "notes.txt");
        int movies = awaitEntry(files, "Movies");
        ListView list = files.findViewById(R.id.file_list);
        list.performItemClick(list.getChildAt(movies - list.getFirstVisiblePosition()), movies, list.getItemIdAtPosition(movies));
        awaitEntry(files, "film.mp4");
        router.stop();
    }
}
