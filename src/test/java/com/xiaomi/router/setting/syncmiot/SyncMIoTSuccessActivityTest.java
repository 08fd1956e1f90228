/*
 * Robolectric test of the screen listing smart devices that took the new Wi-Fi settings. It passes
 * one device in a parcelable list extra, builds the activity, lays out its RecyclerView and checks
 * that the single row shows that device's name.
 */
package com.xiaomi.router.setting.syncmiot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

import java.util.ArrayList;

/**
 * The list of smart devices that took the new Wi-Fi settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.setting.syncmiot"})
public class SyncMIoTSuccessActivityTest {

    @Before
    public void setUp() {
        // Same per-test start as the other setting tests: prepared app state and a current router
        // with only its ids set.
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo info = new CoreResponseData.RouterInfo();
        info.routerId = "router-1";
        info.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(info);
    }

    @Test
    public void theSuccessListShowsTheSyncedDevices() {
        CoreResponseData.MIoTDeviceToken device = new CoreResponseData.MIoTDeviceToken();
        device.name = "Desk lamp";
        ArrayList<CoreResponseData.MIoTDeviceToken> devices = new ArrayList<>();
        devices.add(device);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SyncMIoTSuccessActivity.class)
                .putParcelableArrayListExtra(SyncMIoTSuccessActivity.EXTRA_SYNC_MIOT_SUCCESS_LIST, devices);
        Activity activity = Robolectric.buildActivity(SyncMIoTSuccessActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.sync_miot_recycler_view);
        // Measure, layout and an idle main looper let the RecyclerView bind its rows; before that
        // getChildAt(0) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        shadowOf(Looper.getMainLooper()).idle();

        // One device in gives one row, and the name shown in that row matches the name of the
        // device passed in.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Desk lamp",
                ((TextView) list.getChildAt(0).findViewById(R.id.sync_miot_devices_name)).getText().toString());
    }
}
