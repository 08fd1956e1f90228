/*
 * Opens each first-generation block screen with a current router set but no account session, so
 * every router call fails. Then it checks how each screen reports the failure: a toast, closing, a
 * switch turned back, or a loading dialog dismissed with an empty list. setUp clears earlier
 * toasts so that a toast seen here comes from the screen under test. openAndWait builds a screen
 * and runs the main looper until it shows a toast or starts finishing.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The first generation of the block list, its editor and the block settings screens.
 * No account session is signed in, so the router calls fail: each screen's error path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class BlockScreensV1Test {

    @Before
    public void currentRouter() {
        AppUnderTest.prepare();
        // Transfers are started so the screens' requests actually run and fail, instead of never
        // answering.
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(router);
        // Toasts are recorded globally, so a toast left by an earlier test would otherwise end the
        // wait loops at once.
        ShadowToast.reset();
    }

    /** Runs the main looper until the screen has told something or closed. */
    private static <T extends Activity> T openAndWait(Class<T> screen, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Up to 300 rounds of idle plus a 10 ms sleep, stopping at the first toast or once
        // finishing starts; if neither happens the activity is still returned and the assertions
        // fail.
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return activity;
    }

    private static <T extends Activity> T openAndWait(Class<T> screen) throws InterruptedException {
        // A plain explicit intent with no extras is enough for these screens.
        return openAndWait(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    @Test
    public void listThatCannotBeLoadedIsToldAndClosed() throws Exception {
        BlockListActivityV1 activity = openAndWait(BlockListActivityV1.class);
        // The list cannot be shown without data, so the failure is both toasted and closes the
        // screen.
        assertEquals(activity.getString(R.string.common_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsThatCannotBeLoadedAreTold() throws Exception {
        BlockSettingActivityV1 activity = openAndWait(BlockSettingActivityV1.class);
        // Only the toast is checked here; whether the settings screen stays open is not asserted.
        assertEquals(activity.getString(R.string.common_failed), ShadowToast.getTextOfLatestToast());
    }

    /** A block switch that the router does not take turns back. */
    @Test
    public void blockSwitchTheRouterRefusesTurnsBack() throws Exception {
        BlockSettingActivityV1 activity = openAndWait(BlockSettingActivityV1.class);
        // The failed settings load has already toasted; without this reset the wait below would
        // end before the switch's own request answered.
        ShadowToast.reset();
        // Setting the switch runs its change listener, which sends the new setting to the router.
        activity.mBlockMechanismSwitcher.setChecked(true);
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(activity.getString(R.string.common_failed), ShadowToast.getTextOfLatestToast());
        // After the refusal the switch must be back to unchecked, matching what the router still
        // has.
        assertFalse(activity.mBlockMechanismSwitcher.isChecked());
    }

    /** Devices that cannot be loaded close the loading dialog and leave nothing to pick. */
    @Test
    public void editorWhoseDevicesCannotBeLoadedOffersNone() throws Exception {
        // Cleared so getLatestDialog refers to this screen's loading dialog and not one from an
        // earlier test.
        ShadowDialog.reset();
        BlockEditListActivityV1 activity = Robolectric.buildActivity(BlockEditListActivityV1.class).setup().get();
        // The loading dialog is already shown by the time setup returns.
        assertNotNull(ShadowDialog.getLatestDialog());
        // Waits for the failed device query to dismiss the dialog, at most 300 rounds.
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // No adapter is ever set, so there is no row to pick.
        assertNull(((ListView) activity.findViewById(R.id.blacks_list_view)).getAdapter());
    }
}
