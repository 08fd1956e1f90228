package com.baidu.mobileguardian.modules.garbageCollector.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.baidu.mobileguardian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The clean screen, opened the way the toolbox opens it: it scans the storage with the garbage
 * engine, lists what it found and cleans it, and tells the guardian's statistics what it did.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: ProcessManager keeps the apps protected here for the rest of a sandbox.
@Config(application = Application.class, instrumentedPackages = "com.baidu.mobileguardian.modules.garbageCollector")
public class GarbageMainTest {

    private static void write(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[bytes]);
        out.close();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        // The scan and the clean run on threads of their own, and their steps reach the screen
        // through the main looper, some of them delayed.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the clean screen's event (its name and values) went on to the guardian's statistics. */
    private static boolean reported(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReportData")) {
            if (item.msg.equals("cmdId = 2001,nCount = 1," + event)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void scansTheTrashAndCleansIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File root = Environment.getExternalStorageDirectory();
        File residue = new File(root, "Android/data/com.example.removed/files/big.bin");
        File temp = new File(root, "Download/old.tmp");
        write(residue, 4096);
        write(temp, 1024);

        Intent intent = new Intent(app, GarbageMain.class).putExtra("garbage_start_from", "1");
        GarbageMain main = Robolectric.buildActivity(GarbageMain.class, intent).setup().get();
        waitFor(() -> main.mManager.getTrashCount() >= 2);
        assertEquals(2, main.mManager.getTrashCount());
        assertEquals(4096, main.mManager.getGroupStats().get(1).foundSize);
        assertEquals(1024, main.mManager.getGroupStats().get(2).foundSize);
        assertEquals(5120, main.mManager.getSelectedSize());
        assertTrue(reported("startFrom,1"));

        // The clean button shows once the scan's interlude has played (it sets the scan's result
        // state again when it starts), as the user sees it.
        android.view.View cleanBtn = main.findViewById(R.id.cleanBtn);
        waitFor(() -> cleanBtn.getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.VISIBLE, cleanBtn.getVisibility());
        cleanBtn.performClick();
        waitFor(() -> main.mManager.getState() >= 4);
        assertEquals(4, main.mManager.getState());
        assertEquals(5120, main.mManager.getCleanedSize());
        assertFalse(residue.exists());
        assertFalse(temp.exists());
        assertTrue(main.mManager.getSelectedSize() == 0);
        assertTrue(reported("cleanStart,5120"));
    }

    @Test
    public void anIgnoredAppLeavesTheListAndIsProtected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        write(new File(Environment.getExternalStorageDirectory(), "Android/obb/com.example.gone/x.obb"), 2048);
        GarbageMain main = Robolectric.buildActivity(GarbageMain.class).setup().get();
        waitFor(() -> main.mManager.getTrashCount() >= 1);
        assertEquals(2048, main.mManager.getSelectedSize());

        android.os.Message msg = android.os.Message.obtain();
        msg.what = 7;
        android.os.Bundle b = new android.os.Bundle();
        b.putString("pkgName", "com.example.gone");
        msg.setData(b);
        new IgnoreTask(main, msg).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, main.mManager.getTrashCount());
        assertEquals(0, main.mManager.getSelectedSize());
        assertEquals("com.example.gone",
                com.baidu.mobileguardian.engine.processmanager.ProcessManager.getInstance(app)
                        .getProtectedList().get(0).pkgName);
    }
}
