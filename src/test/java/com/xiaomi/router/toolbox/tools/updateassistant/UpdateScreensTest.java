/*
 * Opens the update screens under Robolectric and checks the failure paths, the changelog's link to
 * update settings and the version the assistant shows when signed in. Before each test
 * RouterBridge gets a fixed router and the toast record is cleared; after each,
 * RouterBridge.clearAll runs, because tests set an account on that shared instance. openAndWait
 * pumps the main looper until a toast appears or the screen finishes, while the other tests wait
 * on a dialog or on list rows instead.
 */
package com.xiaomi.router.toolbox.tools.updateassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.After;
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
 * The update assistant, the router update settings and the changelog of an update.
 * No account session is signed in, so the router calls fail: each screen's error path; signed in,
 * the assistant shows the app's version.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: one test signs an account in.
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.toolbox.tools.updateassistant"})
public class UpdateScreensTest {

    @Before
    public void currentRouter() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(router);
        // Cleared last so a toast left from an earlier test cannot end openAndWait's wait or
        // satisfy an assertion.
        ShadowToast.reset();
    }

    @After
    public void signOut() {
        RouterBridge.getInstance().clearAll();
    }

    /** Runs the main looper until the screen has told something or closed. */
    private static <T extends Activity> T openAndWait(Class<T> screen, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Up to 300 rounds of idle() and a 10 ms sleep; it returns even if nothing happened,
        // leaving the caller's assertions to fail.
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return activity;
    }

    private static <T extends Activity> T openAndWait(Class<T> screen) throws InterruptedException {
        return openAndWait(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    @Test
    public void updateSettingsThatCannotBeLoadedAreToldAndClosed() throws Exception {
        UpdateSettingActivity activity = openAndWait(UpdateSettingActivity.class);
        assertEquals(activity.getString(R.string.common_loading_settting_fail), ShadowToast.getTextOfLatestToast());
        // The screen must also close itself after the failure toast.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changelogLeadsToTheUpdateSettingsOfItsRouter() {
        // The changelog extra is about:blank, an empty page, so the screen opens without real
        // content.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangelogActivity.class)
                .putExtra("router_id", "router-1")
                .putExtra("device_online", true)
                .putExtra(ChangelogActivity.CHANGELOG, "about:blank");
        ChangelogActivity activity = Robolectric.buildActivity(ChangelogActivity.class, intent).setup().get();

        activity.findViewById(R.id.title_bar_more).performClick();

        // Robolectric records the started intent rather than launching it, so its target and
        // extras are checked directly.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdateSettingActivity.class.getName(), next.getComponent().getClassName());
        // The router id and online flag given to the changelog are passed on unchanged.
        assertEquals("router-1", next.getStringExtra("router_id"));
        assertTrue(next.getBooleanExtra("device_online", false));
    }

    @Test
    public void updateCheckThatFailsLeavesTheAssistantUsable() throws Exception {
        // The check sends the signed-in account's token.
        RouterBridge.getInstance().updatePassportAccount(true, "user-1", "c-1", "token");
        // Runs what the sign-in posted to the main looper, then clears dialogs so getLatestDialog
        // below can only be one this screen opened.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.reset();

        UpdateAssistantActivity activity = Robolectric.buildActivity(UpdateAssistantActivity.class).setup().get();
        // The dialog is already there once setup() returns.
        assertNotNull(ShadowDialog.getLatestDialog()); // "checking for updates"
        // Waits up to 300 rounds for that dialog to close; a failing check must dismiss it without
        // closing the screen.
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    /** Signed in, the assistant lists the app with the version it is installed as (the manifest's). */
    @Test
    public void theAssistantShowsTheAppsVersion() throws Exception {
        RouterStandIn router = AppUnderTest.startSignedIn();
        try {
            UpdateAssistantActivity activity = Robolectric.buildActivity(UpdateAssistantActivity.class).setup().get();
            ListView items = activity.findViewById(R.id.upgrade_listview);
            // Matched with startsWith, so only the label, the version and the bar must agree;
            // anything after the bar may differ.
            String shown = activity.getString(R.string.tool_update_current_version) + " 4.4.1 |";
            OlderScreens.awaitAsTimePasses(() -> {
                // Only rows currently laid out as children of the list are searched.
                for (int i = 0; i < items.getChildCount(); i++) {
                    if (((TextView) items.getChildAt(i).findViewById(R.id.upgrade_status)).getText().toString().startsWith(shown)) {
                        return true;
                    }
                }
                return false;
            });
        } finally {
            // Stopped in finally so the router is released even when the wait fails.
            router.stop();
        }
    }
}
