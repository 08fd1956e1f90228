/*
 * Opens the router statistics, disk health and file system check screens with a current router set
 * but no account session, and checks each one's failure path. Failed statistics loads are toasted,
 * and a failed disk scan is toasted and closes its screen. Starting a file system check is refused
 * with a toast while its button stays visible, and V2 storage failures dismiss the loading dialog
 * but keep the screen open. setUp clears earlier toasts, and openAndWait runs the main looper
 * until the first toast or until the screen starts finishing.
 */
package com.xiaomi.router.toolbox.tools.routerstatistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The router statistics and disk health screens (disk health, file system check).
 * No account session is signed in, so the router calls fail: each screen's error path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class RouterStatisticsScreensTest {

    @Before
    public void currentRouter() {
        AppUnderTest.prepare();
        // Transfers are started so the requests actually run and fail rather than never answering.
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(router);
        // Toasts are recorded globally; an earlier test's toast would otherwise end the wait loop
        // at once.
        ShadowToast.reset();
    }

    /** Runs the main looper until the screen has told something or closed. */
    private static <T extends Activity> T openAndWait(Class<T> screen, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // At most 300 rounds of looper idle and 10 ms sleep; the activity is returned even if
        // nothing happened.
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return activity;
    }

    private static <T extends Activity> T openAndWait(Class<T> screen) throws InterruptedException {
        // A plain explicit intent with no extras opens each of these screens.
        return openAndWait(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    @Test
    public void statisticsThatCannotBeLoadedAreTold() throws Exception {
        RouterStatisticsActivity activity = openAndWait(RouterStatisticsActivity.class);
        // Only the toast is asserted; whether the statistics screen stays open is left unchecked.
        assertEquals(activity.getString(R.string.common_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void diskScanThatFailsIsToldAndClosed() throws Exception {
        RouterDiskSmartInfoActivity activity = openAndWait(RouterDiskSmartInfoActivity.class);
        // A failed disk scan uses its own message, not the common failure text, and closes the
        // screen.
        assertEquals(activity.getString(R.string.disk_doctor_disk_smart_scan_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fileSystemCheckIsNotStartedWithoutASignedInRouter() {
        // No waiting is needed: the refusal comes straight from the button click.
        RouterFileSystemScanActivity activity = Robolectric.buildActivity(RouterFileSystemScanActivity.class).setup().get();
        activity.findViewById(R.id.bottom_btn).performClick();
        assertEquals(activity.getString(R.string.tool_disk_statistics_remote_disabled), ShadowToast.getTextOfLatestToast());
        // The button staying shown means the check was never started, so the user can try again.
        assertTrue(activity.findViewById(R.id.bottom_btn).isShown());
    }

    /** Storage that cannot be read does not leave the screen behind its loading dialog. */
    @Test
    public void storageThatCannotBeReadClosesTheLoadingDialog() throws Exception {
        // Cleared so getLatestDialog refers to this screen's loading dialog.
        ShadowDialog.reset();
        RouterStatisticsActivityV2 activity = Robolectric.buildActivity(RouterStatisticsActivityV2.class).setup().get();
        // The loading dialog is already up by the time setup returns.
        assertNotNull(ShadowDialog.getLatestDialog());
        // Waits for the failed storage read to dismiss it, at most 300 rounds.
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Unlike the other failures here, this one keeps the screen open.
        assertFalse(activity.isFinishing());
    }
}
