/*
 * Opens each speed-limit screen with router-1 as the current router but no session, so every load
 * or save it makes fails. Each test checks the message, the checked state and the result the
 * screen is left with. setUp clears toasts, and awaitToast polls the main looper until any toast
 * appears. withBand builds an intent carrying an 80 down, 8 up band with the same share for both
 * directions, and slider finds the limit slider that the router and device tests move before
 * leaving.
 */
package com.xiaomi.router.module.qos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.device.QosDefinitions;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.TitleDescriptionAndChecker;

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
 * The speed-limit screens. No account session is signed in, so every router call fails: the
 * screens' failure paths are what is checked, plus what they show from the values they are given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.module.qos"})
public class QosScreensTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo r = new CoreResponseData.RouterInfo();
        r.routerId = "router-1";
        r.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(r);
        // Cleared so that awaitToast waits for this test's own toast, not one left from before.
        ShadowToast.reset();
    }

    // Up to 300 rounds, each advancing the main looper by 100 ms and sleeping 10 ms for background
    // threads; on timeout it returns quietly and leaves the following assertion to fail.
    private static void awaitToast() throws InterruptedException {
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    // The share is a fraction: 0.5 means half the band, which the guest screen shows as 50%.
    private static Intent withBand(Class<? extends Activity> screen, float percent) {
        QosDefinitions.QosBand band = new QosDefinitions.QosBand();
        band.download = 80f;
        band.upload = 8f;
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("qosBand", band).putExtra("qosLimitPercent", percent).putExtra("qosLimitPercentUp", percent);
    }

    @Test
    public void entryToldWhenTheSettingsCannotBeRead() throws Exception {
        QosEntryActivity activity = Robolectric.buildActivity(QosEntryActivity.class).setup().get();
        awaitToast();
        assertEquals(activity.getString(R.string.common_load_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serviceModeFailedSaveIsToldAndTheOldModeComesBack() throws Exception {
        // With qosService 3 given, the auto checker is the one that starts checked.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), QosServiceActivity.class).putExtra("qosService", 3);
        QosServiceActivity activity = Robolectric.buildActivity(QosServiceActivity.class, in).setup().get();
        TitleDescriptionAndChecker auto = activity.findViewById(R.id.qos_service_auto);
        TitleDescriptionAndChecker game = activity.findViewById(R.id.qos_service_game);
        assertTrue(auto.isChecked());
        // Tapping game tries a save that fails; the failure is told and the checkers return to the
        // mode in force, not the one tapped.
        game.performClick();
        awaitToast();
        assertEquals(activity.getString(R.string.common_save_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(auto.isChecked());
        assertFalse(game.isChecked());
        // Back hands the mode in force to the caller.
        activity.onBackPressed();
        // The default of -1 makes a missing extra fail the check.
        assertEquals(3, shadowOf(activity).getResultIntent().getIntExtra("qosService", -1));
    }

    @Test
    public void guestShowsTheShareOfTheBandItIsGiven() {
        QosGuestActivity activity = Robolectric.buildActivity(QosGuestActivity.class, withBand(QosGuestActivity.class, 0.5f)).setup().get();
        TextView status = activity.findViewById(R.id.qos_guest_status);
        // The status ends with the share as a whole percent, so 0.5 shows as 50%; the status text
        // is also passed as the failure message so a mismatch shows what was on screen.
        assertTrue(status.getText().toString(), status.getText().toString().endsWith("50%"));
        activity.onBackPressed();
        // Back returns the unchanged share of 0.5 to the caller.
        assertEquals(0.5f, shadowOf(activity).getResultIntent().getFloatExtra("qosLimitPercent", -1f), 0f);
    }

    @Test
    public void guestV2BackWithoutChangeLeavesWithoutSaving() {
        QosGuestActivityV2 activity = Robolectric.buildActivity(QosGuestActivityV2.class, withBand(QosGuestActivityV2.class, 0.3f)).setup().get();
        // Nothing was changed, so back closes the screen straight away with RESULT_CANCELED.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void routerChangedLimitFailedSaveIsToldAndCloses() throws Exception {
        QosRouterActivity activity = Robolectric.buildActivity(QosRouterActivity.class, withBand(QosRouterActivity.class, 0.3f)).setup().get();
        // Moving the download slider makes a change, so back tries a save, which fails without a
        // session.
        slider(activity, R.id.client_qos_router_download).setProgress(60);
        activity.onBackPressed();
        awaitToast();
        assertEquals(activity.getString(R.string.common_save_fail), ShadowToast.getTextOfLatestToast());
        // Even after the failed save, the screen closes and reports RESULT_CANCELED.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void deviceChangedLimitFailedSaveIsToldAndCloses() throws Exception {
        QosDefinitions.QosDeviceInfo.Band band = new QosDefinitions.QosDeviceInfo.Band();
        band.download = 80f;
        band.upload = 8f;
        // The device screen takes its own Band type, plus the device's MAC, along with the share.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), QosDeviceActivity.class)
                .putExtra("qosDeviceMac", "11:22:33:44:55:66").putExtra("qosBand", band).putExtra("qosLimitPercent", 0.3f);
        QosDeviceActivity activity = Robolectric.buildActivity(QosDeviceActivity.class, in).setup().get();
        slider(activity, R.id.client_qos_device_upload).setProgress(60);
        activity.onBackPressed();
        awaitToast();
        assertEquals(activity.getString(R.string.common_save_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    private static SeekBar slider(Activity activity, int limitView) {
        // Each limit view holds its own common_limit_speed_slider, so the search starts from the
        // given view to reach the right one.
        return activity.findViewById(limitView).findViewById(R.id.common_limit_speed_slider);
    }
}
