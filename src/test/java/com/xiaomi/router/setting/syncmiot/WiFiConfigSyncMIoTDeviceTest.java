/*
 * Opens the Wi-Fi sync screen with a current router set but no signed-in account. It checks that
 * the screen shows the cannot-sync tip, confirms the dialog that the refresh button opens, and
 * waits for the save-failure toast.
 */
package com.xiaomi.router.setting.syncmiot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Passing new Wi-Fi settings on to the smart devices: without a signed-in account it cannot sync
 * them, says so, and on "next" saves the Wi-Fi settings alone; a save that cannot reach the router
 * is told.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.setting.syncmiot"})
public class WiFiConfigSyncMIoTDeviceTest {

    @Test
    public void withoutAnAccountItCannotSyncAndAFailedSaveIsTold() throws Exception {
        // The sandbox and transfers are started and the router is set before the activity is
        // built, so the screen starts with a current router but no account session.
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo info = new CoreResponseData.RouterInfo();
        info.routerId = "router-1";
        info.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(info);
        // Clears toasts left by earlier tests, so the wait loop below stops only on a toast raised
        // by this test.
        ShadowToast.reset();

        WiFiConfigSyncMIoTDevice activity = Robolectric.buildActivity(WiFiConfigSyncMIoTDevice.class).setup().get();
        TextView primary = activity.findViewById(R.id.sync_miot_loading_primary_tips);
        assertEquals(activity.getString(R.string.sync_miot_empty_canot_sync_primary), primary.getText().toString());

        // The click opens an MLAlertDialog, and its positive button starts the save of the Wi-Fi
        // settings alone.
        activity.findViewById(R.id.refresh_devices_btn).performClick();
        ((MLAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Up to 300 rounds, each advancing the main looper 100 ms and sleeping 10 ms so other
        // threads can post their result. It stops at the first toast; if none comes, the assertion
        // below fails on null.
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }

        assertEquals(activity.getString(R.string.setting_wifi_save_fail), ShadowToast.getTextOfLatestToast());
    }
}
