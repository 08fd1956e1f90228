package com.xiaomi.router.file;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.file.explorer.ImageExplorerActivity;
import com.xiaomi.router.file.mediafilepicker.LocalExplorerActivity;
import com.xiaomi.router.file.transfer.FileTask;
import com.xiaomi.router.file.transfer.TransferStatus;
import com.xiaomi.router.file.transfer.core.TransferTask;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The router's storage from the main screen: a router with a built-in disk shows the Devices
 * tab's storage card, which opens the storage screen on the disk's folders and files, and a
 * folder opens; a photo opens in the viewer and shows in the photo tab, where a tap opens the
 * viewer at that photo; a video shows in the video tab and plays when tapped; a file downloads
 * to the phone and shows finished in the transfer tab; a phone file uploads into the open folder.
 * It creates XMRouterApplication: each test a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = "com.xiaomi.router.file.StorageJobTest") // its own sandbox
public class StorageJobTest {

    /** The position of the entry of that name in a list of files, or -1. */
    static int position(ListView list, String name) {
        for (int i = 0; list != null && list.isShown() && i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof FileResponseData.FileInfo && name.equals(((FileResponseData.FileInfo) item).getName())) {
                return i;
            }
        }
        return -1;
    }

    /** Waits until the list of files shows the row of that name, and clicks it. */
    private static void click(ListView list, String name) {
        OlderScreens.awaitAsTimePasses(() -> position(list, name) >= 0
                && list.getChildAt(position(list, name) - list.getFirstVisiblePosition()) != null);
        int at = position(list, name);
        list.performItemClick(list.getChildAt(at - list.getFirstVisiblePosition()), at, list.getItemIdAtPosition(at));
    }

    /** Waits until the storage screen's file list shows the entry of that name. */
    private static void awaitEntry(FileActivity files, String name) {
        OlderScreens.await(() -> position(files.findViewById(R.id.file_list), name) >= 0);
    }

    /** Signs in with a router whose disk holds a folder and a file, and opens its storage from the Devices tab. */
    private static FileActivity openStorage(RouterStandIn router) throws Exception {
        AppUnderTest.prepare();
        router.state.put("hardware", "R3D");
        router.state.put("capability.builtin_hdd", "1");
        router.state.put("file./userdisk/data/Movies", "dir");
        router.state.put("file./userdisk/data/Movies/film.mp4", "4096");
        router.state.put("file./userdisk/data/notes.txt", "12");
        AppUnderTest.signInToCloud(router);
        // the user lets the app use the phone's storage (Android's permission dialog)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        // the phone's storage reports its free space
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OlderScreens.await(() -> RouterBridge.getInstance().getCurrentRouter().isHasInnerDisk());
        AppUnderTest.checkManifest();
        main.findViewById(R.id.main_devices).performClick();
        OlderScreens.awaitAsTimePasses(() -> main.findViewById(R.id.cv_stone).isShown());
        main.findViewById(R.id.cv_stone).performClick();
        return AppUnderTest.started(FileActivity.class).setup().get();
    }

    /** Opens the video tab, and waits until the disk's video shows under its header, as the screen draws. */
    private static GridView openVideoTab(FileActivity files) {
        awaitEntry(files, "notes.txt");
        files.findViewById(R.id.file_tab_video).performClick();
        View screen = files.getWindow().getDecorView();
        OlderScreens.awaitAsTimePasses(() -> {
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
            GridView grid = files.findViewById(R.id.file_media_grid);
            TextView title = grid == null ? null : grid.findViewById(R.id.title);
            return title != null && title.isShown() && "film.mp4".equals(title.getText().toString());
        });
        return files.findViewById(R.id.file_media_grid);
    }

    @Test
    public void theCardOpensTheDisksFoldersAndFiles() throws Exception {
        RouterStandIn router = RouterStandIn.start();
        FileActivity files = openStorage(router);

        awaitEntry(files, "notes.txt");
        click(files.findViewById(R.id.file_list), "Movies");
        awaitEntry(files, "film.mp4");
        router.stop();
    }

    @Test
    @Config(instrumentedPackages = "sandbox.storagePhoto") // a sandbox of its own
    public void aPhotoOpensInTheViewerAndShowsInThePhotoTab() throws Exception {
        RouterStandIn router = RouterStandIn.start();
        router.state.put("file./userdisk/data/beach.jpg", "2048");
        router.state.put("file.time./userdisk/data/beach.jpg", "1700049600"); // 2023-11-15, noon UTC
        FileActivity files = openStorage(router);
        ListView list = files.findViewById(R.id.file_list);
        awaitEntry(files, "beach.jpg");
        list.setSelection(position(list, "beach.jpg"));
        // past the screens that the main screen started itself (its new-feature guide)
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        click(list, "beach.jpg");
        OlderScreens.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        AppUnderTest.started(ImageExplorerActivity.class);

        files.findViewById(R.id.file_tab_photo).performClick();
        // the photo under the header of its date
        OlderScreens.awaitAsTimePasses(() -> {
            RecyclerView grid = files.findViewById(R.id.file_media_grid);
            TextView header = grid == null ? null : grid.findViewById(R.id.header_title);
            return header != null && header.isShown() && "2023-11-15".equals(header.getText().toString())
                    && grid.getChildCount() > 1;
        });
        router.stop();
    }

    /** The photo grid's cell of the photo at that place in the grid, or null. */
    private static View photoCell(RecyclerView grid, int photo) {
        for (int i = 0; grid != null && grid.isShown() && i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            int at = grid.getChildAdapterPosition(cell);
            if (at >= 0 && grid.getAdapter().getItemId(at) == photo && cell.getHeight() > 0) {
                return cell;
            }
        }
        return null;
    }

    @Test
    @Config(instrumentedPackages = "sandbox.storagePhotoTab") // a sandbox of its own
    public void aPhotoTappedInThePhotoTabOpensTheViewerAtThatPhoto() throws Exception {
        RouterStandIn router = RouterStandIn.start();
        router.state.put("file./userdisk/data/beach.jpg", "2048");
        router.state.put("file.time./userdisk/data/beach.jpg", "1700049600");
        router.state.put("file./userdisk/data/hill.jpg", "2048");
        router.state.put("file.time./userdisk/data/hill.jpg", "1700053200"); // an hour later
        FileActivity files = openStorage(router);
        awaitEntry(files, "beach.jpg");
        files.findViewById(R.id.file_tab_photo).performClick();
        OlderScreens.awaitAsTimePasses(() -> photoCell(files.findViewById(R.id.file_media_grid), 1) != null);
        // past the screens that the main screen started itself (its new-feature guide)
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the first photo, then the second: each opens the viewer on itself
        for (int photo = 0; photo < 2; photo++) {
            RecyclerView grid = files.findViewById(R.id.file_media_grid);
            View cell = photoCell(grid, photo);
            float x = cell.getLeft() + cell.getWidth() / 2f;
            float y = cell.getTop() + cell.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            OlderScreens.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            ImageExplorerActivity viewer = AppUnderTest.started(ImageExplorerActivity.class).setup().get();
            assertEquals((photo + 1) + "/2", ((TextView) viewer.findViewById(R.id.title)).getText().toString());
        }
        router.stop();
    }

    @Test
    @Config(instrumentedPackages = "sandbox.storageVideo") // a sandbox of its own
    public void theDisksVideoShowsInTheVideoTab() throws Exception {
        RouterStandIn router = RouterStandIn.start();
        FileActivity files = openStorage(router);
        GridView grid = openVideoTab(files);
        int at = grid.getPositionForView(grid.findViewById(R.id.title));
        // tapped, it plays: the test phone has no player
        grid.performItemClick(grid.getChildAt(at - grid.getFirstVisiblePosition()), at, grid.getItemIdAtPosition(at));
        OlderScreens.await(() -> files.getString(R.string.file_open_video_player_not_found).equals(ShadowToast.getTextOfLatestToast()));
        router.stop();
    }

    @Test
    @Config(instrumentedPackages = "sandbox.storageDownload") // a sandbox of its own
    public void aDownloadedFileLandsOnThePhoneAndInTheTransferList() throws Exception {
        RouterStandIn router = RouterStandIn.start();
        FileActivity files = openStorage(router);
        ListView list = files.findViewById(R.id.file_list);
        awaitEntry(files, "notes.txt");
        int notes = position(list, "notes.txt");
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(notes - list.getFirstVisiblePosition()),
                notes, list.getItemIdAtPosition(notes));
        shadowOf(Looper.getMainLooper()).idle();
        // the edit bar's download item (id 1), then the save folder's confirmation
        files.getWindow().getDecorView().findViewById(1).findViewById(R.id.action_bar_menu_item_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        OlderScreens.confirm();

        File saved = new File(Environment.getExternalStorageDirectory(), "Download/notes.txt");
        OlderScreens.await(() -> saved.length() == 12);
        files.findViewById(R.id.file_tab_transfer).performClick();
        OlderScreens.await(() -> {
            ListView transfers = files.findViewById(R.id.list_view);
            for (int i = 0; transfers != null && transfers.isShown() && i < transfers.getCount(); i++) {
                Object item = transfers.getItemAtPosition(i);
                if (item instanceof TransferTask && TransferStatus.isSuccess(((TransferTask) item).getTask().getState())
                        && "notes.txt".equals(((FileTask) ((TransferTask) item).getTask()).getFileName())) {
                    return true;
                }
            }
            return false;
        });
        router.stop();
    }

    @Test
    @Config(instrumentedPackages = "sandbox.storageVideoDownload") // a sandbox of its own
    public void aVideoDownloadedFromTheVideoTabLandsInTheChosenFolder() throws Exception {
        RouterStandIn router = RouterStandIn.start();
        File saved = new File(Environment.getExternalStorageDirectory(), "Download/film.mp4");
        FileActivity files = openStorage(router);
        GridView grid = openVideoTab(files);
        int at = grid.getPositionForView(grid.findViewById(R.id.title));
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(at - grid.getFirstVisiblePosition()), at, grid.getItemIdAtPosition(at));
        shadowOf(Looper.getMainLooper()).idle();
        // the edit bar's download item, then the save folder's confirmation (the phone's Download)
        ArrayList<View> labels = new ArrayList<>();
        files.getWindow().getDecorView().findViewsWithText(labels, files.getString(R.string.download_downloaded_item_menu_download), View.FIND_VIEWS_WITH_TEXT);
        ((View) labels.get(0).getParent()).findViewById(R.id.action_bar_menu_item_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        OlderScreens.confirm();

        OlderScreens.await(() -> saved.length() == 4096);
        router.stop();
    }

    @Test
    @Config(instrumentedPackages = "sandbox.storageUpload") // a sandbox of its own
    public void aPhoneFileUploadsToTheOpenFolder() throws Exception {
        RouterStandIn router = RouterStandIn.start();
        Files.write(new File(Environment.getExternalStorageDirectory(), "holiday.txt").toPath(),
                "sunny days".getBytes(StandardCharsets.UTF_8));
        FileActivity files = openStorage(router);
        click(files.findViewById(R.id.file_list), "Movies");
        awaitEntry(files, "film.mp4");

        files.findViewById(R.id.btn_add_file).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_others).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LocalExplorerActivity explorer = AppUnderTest.started(LocalExplorerActivity.class).setup().get();
        click(explorer.findViewById(R.id.file_local_list_view), "holiday.txt");
        explorer.findViewById(R.id.btn_action).performClick();
        shadowOf(files).receiveResult(explorer.getIntent(), Activity.RESULT_OK, shadowOf(explorer).getResultIntent());

        OlderScreens.await(() -> "sunny days".equals(router.state.get("file.data./userdisk/data/Movies/holiday.txt")));
        // back up to the disk's top, and into the folder again
        files.onBackPressed();
        click(files.findViewById(R.id.file_list), "Movies");
        awaitEntry(files, "holiday.txt");
        router.stop();
    }
}
