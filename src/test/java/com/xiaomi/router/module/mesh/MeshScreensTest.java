package com.xiaomi.router.module.mesh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The mesh screens of this package: adding a node over Bluetooth and the node list. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.module.mesh"})
public class MeshScreensTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo r = new CoreResponseData.RouterInfo();
        r.routerId = "router-1";
        r.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(r);
    }

    @Test
    public void addAsksToTurnBluetoothOnBeforeScanning() {
        MeshAddActivity activity = Robolectric.buildActivity(MeshAddActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, next.getAction());
    }

    @Test
    public void deviceListShowsTheGatewayAndItsNodes() {
        MeshDeviceListActivity activity = Robolectric.buildActivity(MeshDeviceListActivity.class).setup().get();
        assertEquals(5, ((GridView) activity.findViewById(R.id.mesh_device_grid_view)).getAdapter().getCount());
        assertEquals("客厅（网关）", ((TextView) activity.findViewById(R.id.mesh_device_grid_item_layout)
                .findViewById(R.id.mesh_device_item_name_tv)).getText().toString());
    }
}
