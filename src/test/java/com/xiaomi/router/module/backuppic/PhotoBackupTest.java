package com.xiaomi.router.module.backuppic;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.file.mediafilepicker.BackupMediaPicker;
import com.xiaomi.router.file.mediafilepicker.PhoneMediaStore;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.stub.RouterStandIn;
import com.xiaomi.router.toolbox.ToolboxScreensTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The photo backup from the toolbox, signed in on the router's Wi-Fi (where the program gets its
 * local access to the router): backing up on the router's disk, with the phone's camera album
 * chosen, the album's photo lands in the phone's backup folder on the disk. It creates
 * XMRouterApplication: a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = "com.xiaomi.router.module.backuppic.PhotoBackupTest")
public class PhotoBackupTest {

    @Test
    public void aCameraPhotoBacksUpToTheRoutersDisk() throws Exception {
        AppUnderTest.prepare();
        Application app = RuntimeEnvironment.getApplication();
        RouterStandIn router = RouterStandIn.start();
        router.state.put("hardware", "R3D");
        router.state.put("capability.builtin_hdd", "1");
        AppUnderTest.joinRouterWifi(router);
        PhoneMediaStore.install();
        PhoneMediaStore.addPhoto("DCIM/Camera/IMG_0001.jpg");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppUnderTest.signInToCloud(router);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OlderScreens.await(() -> RouterBridge.getInstance().getCurrentRouter().isHasInnerDisk());
        OlderScreens.await(() -> RouterBridge.getInstance().isLocal());
        AppUnderTest.checkManifest();
        main.findViewById(R.id.main_tools).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView tools = main.tabs[MainActivity.TAB_TOOLS].fragment.getView().findViewById(R.id.tool_system_tools);
        OlderScreens.awaitAsTimePasses(() -> ToolboxScreensTest.cell(tools, main.getString(R.string.tool_backup)) != null);
        Dialog before = ShadowDialog.getLatestDialog();
        ToolboxScreensTest.cell(tools, main.getString(R.string.tool_backup)).findViewById(R.id.tool_item).performClick();
        EasyBackupActivity backup = AppUnderTest.started(EasyBackupActivity.class).setup().get();
        // it asks whether to back up on the router's disk, new to it
        OlderScreens.awaitAsTimePasses(() -> ShadowDialog.getLatestDialog() != before);
        OlderScreens.confirm();
        // the camera album chosen (past the screens that the main screen started itself)
        while (shadowOf(app).getNextStartedActivity() != null) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        backup.findViewById(R.id.backup_folders_info).performClick();
        OlderScreens.awaitAsTimePasses(() -> shadowOf(app).peekNextStartedActivity() != null);
        BackupMediaPicker picker = AppUnderTest.started(BackupMediaPicker.class).setup().get();
        ListView albums = picker.findViewById(R.id.list);
        OlderScreens.awaitAsTimePasses(() -> albums.getAdapter() != null && albums.getAdapter().getCount() == 1);
        albums.getAdapter().getView(0, null, albums).findViewById(R.id.item_action_container).performClick();
        picker.findViewById(R.id.module_a_5_commit_btn).performClick();
        shadowOf(backup).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // switched off and on again, it backs the album up
        View on = backup.findViewById(R.id.auto_backup_switcher);
        on.performClick();
        on.performClick();
        OlderScreens.awaitAsTimePasses(() -> router.state.containsKey("file." + router.state.get("volume.path")
                + "/Backup/" + BackupFacade.getInstance().getAppId() + "/IMG_0001.jpg"));
        router.stop();
    }
}
