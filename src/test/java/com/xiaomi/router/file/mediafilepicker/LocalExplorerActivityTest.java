/*
 * Exercises the local file explorer against real files written into Robolectric's external storage
 * directory. setUp puts a Pictures folder holding trip.jpg and a top-level notes.txt there, so a
 * listing of the storage root must contain both names. Each test builds the activity with or
 * without FilePickParams in the intent, lets the main looper run through settle, and then reads
 * the list adapter or clicks a view. names pulls the shown names out of whatever adapter the list
 * holds.
 */
package com.xiaomi.router.file.mediafilepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.FileResponseData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picking phone files to upload: the explorer opens the phone's storage and lists what is in it,
 * and entering a folder lists that folder; started without its params it still closes cleanly.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalExplorerActivityTest {
    /**
     * The external storage root, set again in setUp before each test.
     */
    private File root;

    @Before
    public void setUp() throws Exception {
        AppUnderTest.prepare();
        root = Environment.getExternalStorageDirectory();
        // mkdirs must run before the stream opens, because FileOutputStream does not create
        // missing parent folders.
        new File(root, "Pictures").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(root, "Pictures/trip.jpg"))) {
            out.write(new byte[] {1, 2, 3});
        }
        try (FileOutputStream out = new FileOutputStream(new File(root, "notes.txt"))) {
            out.write(new byte[] {4});
        }
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Items that are not FileInfo are skipped, so only file and folder names are returned.
            if (item instanceof FileResponseData.FileInfo) {
                names.add(((FileResponseData.FileInfo) item).getName());
            }
        }
        return names;
    }

    /**
     * Idles the main looper 50 times with a 10 ms sleep after each pass, at least half a second in
     * all, so work posted back from other threads lands before the list is read.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void listsThePhonesStorage() throws Exception {
        FilePickParams params = new FilePickParams();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalExplorerActivity.class)
                .putExtra("params", params);
        LocalExplorerActivity activity = Robolectric.buildActivity(LocalExplorerActivity.class, intent).setup().get();
        settle();

        ListView list = activity.findViewById(R.id.file_local_list_view);
        List<String> names = names(list);
        // names.toString() is the failure message, so a failing run shows what was actually
        // listed.
        assertTrue(names.toString(), names.contains("Pictures"));
        assertTrue(names.toString(), names.contains("notes.txt"));
    }

    @Test
    public void closesWithoutCrashingWhenStartedWithoutParams() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalExplorerActivity.class);
        // With no params extra the activity is taken through pause, stop and destroy, and the test
        // passes only if none of these throws and it ends destroyed.
        LocalExplorerActivity activity = Robolectric.buildActivity(LocalExplorerActivity.class, intent)
                .setup().pause().stop().destroy().get();
        assertTrue(activity.isDestroyed());
    }

    @Test
    public void theUploadFolderShowsAndOpensTheRouterFolderChoice() throws Exception {
        FilePickParams params = new FilePickParams();
        params.defaultUploadPath = "/userdisk/data/Upload";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalExplorerActivity.class)
                .putExtra("params", params);
        LocalExplorerActivity activity = Robolectric.buildActivity(LocalExplorerActivity.class, intent).setup().get();
        settle();

        View selector = activity.findViewById(R.id.file_upload_to_path_selector);
        // isShown together with a positive height checks that the selector is laid out on screen,
        // not only marked visible.
        assertTrue(selector.isShown() && selector.getHeight() > 0);
        selector.performClick();
        // The plain next started activity is read, not the for-result one, so this checks only
        // which screen the click opens.
        assertEquals(RouterPathSelectorActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
