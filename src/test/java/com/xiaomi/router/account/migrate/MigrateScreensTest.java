/*
 * Exercises the migration screens one at a time under Robolectric. Each test builds an activity
 * and drives it by clicks, its onRightClick handler, back presses or results handed back from
 * child screens, then checks toasts, started intents, result codes and static flags.
 * MigrateHelper's pendingStep and migrateEnabled are static state the screens read and change, so
 * setUp puts them at 999 and false, and a test that needs another step sets it before building the
 * screen. setRouter puts a current router into RouterBridge with or without two capability keys.
 * Results that arrive later are waited on by idling the main looper in bounded loops.
 */
package com.xiaomi.router.account.migrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.account.bootstrap.BootstrapConstants;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;

import java.util.HashMap;

/**
 * The migration screens: the assistant, the power-off confirmation, the choice of the target router, the old router's admin password
 * and its Wi-Fi password, the extension of its network and the two finish screens (MigrateBaseActivity and BootstrapActivity through them).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.account.migrate"})
public class MigrateScreensTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
        MigrateHelper.pendingStep = 999;
        MigrateHelper.migrateEnabled = false;
    }

    @Test
    public void powerConfirmGoesOnToTargetSelectionAndHoldsMigrateFlagWhileOpen() {
        // Step 2 is what makes shouldCheckRouter answer true here; the next test, left at 999,
        // gets false.
        MigrateHelper.pendingStep = 2;
        ActivityController<PowerConfirmActivity> controller = Robolectric.buildActivity(PowerConfirmActivity.class).setup();
        PowerConfirmActivity activity = controller.get();
        // Opening the screen sets the static migrate flag, and it stays set until the screen is
        // destroyed below.
        assertTrue(MigrateHelper.migrateEnabled);
        assertTrue(activity.shouldCheckRouter());

        activity.onRightClick();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectTargetActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(505, next.requestCode);
        // The default passed to getBooleanExtra is true, so only an extra explicitly put as false
        // passes.
        assertFalse(next.intent.getBooleanExtra("key_only_select_new_miwifi", true));

        // A successful child result is passed up and closes the screen (BootstrapActivity).
        shadowOf(activity).receiveResult(next.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("x", 1));
        assertTrue(activity.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // Running the rest of the lifecycle shows that destroy clears the flag the screen set when
        // it opened.
        controller.pause().stop().destroy();
        assertFalse(MigrateHelper.migrateEnabled);
    }

    @Test
    public void powerConfirmStaysOpenOnCancelledChild() {
        PowerConfirmActivity activity = Robolectric.buildActivity(PowerConfirmActivity.class).setup().get();
        // With pendingStep left at 999 from setUp, the screen does not check the router.
        assertFalse(activity.shouldCheckRouter());
        activity.onRightClick();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled child with no data must not close the screen, unlike the OK case above.
        shadowOf(activity).receiveResult(next.intent, android.app.Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
    }

    // When the router cannot migrate, capabilities is an empty map rather than null, so a screen
    // reading it finds no keys.
    private static void setRouter(boolean migrateCapable) {
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo r = new CoreResponseData.RouterInfo();
        r.routerId = "router-1";
        r.routerPrivateId = "private-1";
        r.capabilities = new HashMap<>();
        if (migrateCapable) {
            r.capabilities.put("wifi_scan_and_connect", 1);
            r.capabilities.put("replacement_assistant", 1);
        }
        RouterBridge.getInstance().setCurrentRouter(r);
    }

    @Test
    public void assistantClosesOnRouterWithoutMigrateSupport() {
        setRouter(false);
        MigrateAssistantActivity activity = Robolectric.buildActivity(MigrateAssistantActivity.class).setup().get();
        // Setting up is enough: on create the screen rejects the router, shows the toast and
        // closes.
        assertEquals(activity.getString(R.string.migrate_not_support_assisant), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void assistantNeedsLocalAccessToRestore() {
        setRouter(true);
        ActivityController<MigrateAssistantActivity> controller = Robolectric.buildActivity(MigrateAssistantActivity.class).setup();
        MigrateAssistantActivity activity = controller.get();
        assertFalse(activity.isFinishing());

        // Without local access to the router, the click is expected only to show the toast and
        // start nothing.
        activity.findViewById(R.id.migrate_assistant_restore).performClick();
        assertEquals(activity.getString(R.string.common_need_local_access), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        controller.pause().stop().destroy();
        // Destroying the screen leaves pendingStep at setUp's 999, so leaving the assistant
        // records no step.
        assertEquals(999, MigrateHelper.pendingStep);
    }

    @Test
    public void migrateFinishShowsTheNewWifiAndReturnsToMainDuringAssistantMigration() {
        SystemResponseData.MigrateResult result = new SystemResponseData.MigrateResult();
        result.ssid24G = "Home";
        result.password24G = "12345678";
        // Step 2 marks an assistant migration, so the finish button goes to the main screen
        // instead of ending with a result; the next test covers the other case.
        MigrateHelper.pendingStep = 2;
        MigrateFinishActivity activity = Robolectric.buildActivity(MigrateFinishActivity.class,
                new Intent().putExtra("key_migrate_result", result)).setup().get();
        assertEquals("Home", ((TextView) activity.findViewById(R.id.migrate_finish_wifi_24g_ssid)).getText().toString());
        // Only the 2.4 GHz name and password are set, and the 5 GHz section is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.migrate_finish_wifi_5g).getVisibility());
        // Without files, the files step is left out of the numbered steps.
        assertEquals(View.GONE, activity.findViewById(R.id.migrate_finish_container_2).getVisibility());

        activity.findViewById(R.id.migrate_finish_button).performClick();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen's intent must carry action 3; the default 0 keeps a missing extra from
        // passing.
        assertEquals(3, main.getIntExtra("key_intent_action", 0));
    }

    @Test
    public void migrateFinishOutsideAssistantEndsWithOk() {
        // With pendingStep still at 999 the finish screen is outside the assistant, so its button
        // is expected to end the screen with RESULT_OK.
        BootstrapConstants.pendingResultCode = 999;
        MigrateFinishActivity activity = Robolectric.buildActivity(MigrateFinishActivity.class).setup().get();
        activity.findViewById(R.id.migrate_finish_button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void extendFinishShowsBothNetworksAndLeadsBackToMain() {
        setRouter(false);
        SystemResponseData.MigrateResult result = new SystemResponseData.MigrateResult();
        result.ssid24G = "Home";
        result.ssid5G = "Home_5G";
        // The flag is set before the screen opens so the test can see the screen clear it on
        // create.
        MigrateHelper.migrateEnabled = true;
        ExtendFinishActivity activity = Robolectric.buildActivity(ExtendFinishActivity.class,
                new Intent().putExtra("key_extend_result", result)).setup().get();
        assertFalse(MigrateHelper.migrateEnabled);
        assertEquals("Home_5G", ((TextView) activity.findViewById(R.id.migrate_extend_finish_wifi_5g)).getText().toString());

        activity.findViewById(R.id.migrate_extend_finish_button).performClick();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(3, main.getIntExtra("key_intent_action", 0));
    }

    @Test
    public void adminPasswordTheOldRouterRefusesStaysOnTheScreen() throws Exception {
        RouterStandIn router = RouterStandIn.start();
        try {
            SystemResponseData.MigrateWifiInfo old = new SystemResponseData.MigrateWifiInfo();
            old.ssid = "Old";
            MigrateHelper.migrateWifiInfo = old;
            MigrateHelper.pendingStep = 0;
            MigrateHelper.routerAddress = router.host();
            AdminAuthorizeActivity activity = Robolectric.buildActivity(AdminAuthorizeActivity.class).setup().get();
            ((EditText) activity.findViewById(R.id.migrate_admin_authorize_editor)).setText("wrong");

            activity.onRightClick();
            // Waits up to about 5 s (500 tries of 10 ms) for the first toast, idling the main
            // looper so the answer's callback can post it.
            for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // The old router gives no token: the step's own message in place of the generic one.
            assertEquals(activity.getString(R.string.migrate_authorize_admin_error_unkonw), ShadowToast.getTextOfLatestToast());
            // A refused password leads neither to the next step nor to closing the screen.
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertFalse(activity.isFinishing());
        } finally {
            router.stop();
        }
    }

    @Test
    public void wifiPasswordNeedsEightCharactersAndAFailedJoinStaysOnTheScreen() throws Exception {
        RouterStandIn router = RouterStandIn.start();
        try {
            SystemResponseData.MigrateWifiInfo old = new SystemResponseData.MigrateWifiInfo();
            old.ssid = "Old";
            MigrateHelper.migrateWifiInfo = old;
            MigrateHelper.pendingStep = 0;
            MigrateHelper.routerAddress = router.host();
            WifiAuthorizeActivity activity = Robolectric.buildActivity(WifiAuthorizeActivity.class).setup().get();
            EditText password = activity.findViewById(R.id.migrate_wifi_authorize_editor);
            View next = activity.findViewById(R.id.migrate_wifi_authorize_button).findViewById(R.id.common_multi_button_right);
            // Seven characters keep the next button disabled and eight enable it, so eight is the
            // shortest accepted password.
            password.setText("1234567");
            assertFalse(next.isEnabled());
            password.setText("12345678");
            assertTrue(next.isEnabled());

            activity.onRightClick();
            for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // Any toast counts: the test checks only that the failed join was reported, not which
            // message was shown.
            assertTrue(ShadowToast.shownToastCount() > 0);
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertFalse(activity.isFinishing());
        } finally {
            router.stop();
        }
    }

    @Test
    public void extendRefusesToLeaveWhileJoiningAndOffersRetryAfterAFailure() throws Exception {
        setRouter(false);
        SystemResponseData.MigrateWifiInfo old = new SystemResponseData.MigrateWifiInfo();
        old.ssid = "Old";
        MigrateHelper.migrateWifiInfo = old;
        ExtendNetworkActivity activity = Robolectric.buildActivity(ExtendNetworkActivity.class).setup().get();
        View buttons = activity.findViewById(R.id.migrate_extend_network_button);

        // Starting the extension hides the buttons while the join runs.
        activity.onRightClick();
        assertEquals(View.GONE, buttons.getVisibility());
        // Back is refused with the waiting toast while the join is in progress.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.migrate_extend_waiting), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // No credential for the current router: the call fails and the button comes back as retry.
        for (int i = 0; i < 500 && buttons.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Once the call fails the buttons come back, and the right one now reads retry.
        assertEquals(View.VISIBLE, buttons.getVisibility());
        assertEquals(activity.getString(R.string.common_retry_button),
                ((TextView) buttons.findViewById(R.id.common_multi_button_right)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void targetListThatCannotLoadSaysSoAndBackCancels() throws Exception {
        setRouter(false);
        // With no list cached in MigrateHelper, the screen's own load is expected to fail and show
        // common_load_failed.
        MigrateHelper.migrateWifiList = null;
        SelectTargetActivity activity = Robolectric.buildActivity(SelectTargetActivity.class).setup().get();
        String failed = activity.getString(R.string.common_load_failed);
        for (int i = 0; i < 500 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(failed, ShadowToast.getTextOfLatestToast());

        // The back button closes the screen with RESULT_CANCELED, so the caller sees that no
        // target was chosen.
        activity.findViewById(R.id.bootstrap_select_target_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
