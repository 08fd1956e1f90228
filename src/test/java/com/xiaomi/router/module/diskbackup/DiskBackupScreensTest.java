/*
 * Opens the disk backup screen and its target-disk screen with no signed-in session, so the volume
 * read each makes on opening fails. setUp installs a current router and clears recorded toasts so
 * that each test reads only its own screen's toast. The two screen tests poll until that toast
 * appears, then check its text and the state the screen is left in. The third test calls the
 * static timer formatter directly.
 */
package com.xiaomi.router.module.diskbackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The disk backup screen and its choice of target disk: both read the router's volumes as they
 * open; with no account session signed in that read fails, and each says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class DiskBackupScreensTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        // A current router with both ids set is installed before either screen opens, since both
        // screens read the router's volumes as they start.
        CoreResponseData.RouterInfo r = new CoreResponseData.RouterInfo();
        r.routerId = "router-1";
        r.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(r);
        // Clearing recorded toasts makes the null check in waitForToast start from nothing.
        ShadowToast.reset();
    }

    /**
     * Polls for at most 300 rounds, ending at the first toast. Each round advances the main
     * looper's clock by 100 ms and sleeps 10 ms of real time so background work can post back.
     * That caps the wait at about 30 s of simulated time and 3 s of real time.
     */
    private static void waitForToast() throws InterruptedException {
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    @Test
    public void backupScreenSaysTheVolumesCouldNotBeReadAndKeepsStartOff() throws Exception {
        DiskBackupActivity activity = Robolectric.buildActivity(DiskBackupActivity.class).setup().get();
        waitForToast();
        assertEquals(activity.getString(R.string.diskbackup_get_volume_error), ShadowToast.getTextOfLatestToast());
        // After the failed read the start button is still disabled.
        assertFalse(activity.findViewById(R.id.diskbackup_start).isEnabled());
    }

    @Test
    public void targetScreenSaysTheVolumesCouldNotBeReadAndListsNone() throws Exception {
        DiskBackupChooseTargetActivity activity = Robolectric.buildActivity(DiskBackupChooseTargetActivity.class).setup().get();
        waitForToast();
        assertEquals(activity.getString(R.string.diskbackup_get_target_error), ShadowToast.getTextOfLatestToast());
        // The list has an adapter, but it holds zero rows.
        assertEquals(0, ((ListView) activity.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void aTimerOfAFullDayIsNotShownAsATime() {
        // By the test's name 1440 is a full day in minutes; for it the formatter returns null
        // rather than a time string.
        assertNull(DiskBackupActivity.formatTimerText(RuntimeEnvironment.getApplication(), 1440));
    }
}
