/*
 * Starts the mesh node detail and reboot activities from hand-built intents with Robolectric and
 * reads back their views and toasts. The intent extras "type", "upNode" and "ChildMeshInfos" are
 * the whole input each screen gets, so their keys must match what the activities read. setup()
 * runs each activity through create, start and resume before any assertion.
 */
package com.xiaomi.router.module.mesh.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.MeshTreeResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A mesh node's detail screen: an online satellite node reached over 5G shows its link and can be
 * removed; the detail and reboot screens close when no node is handed to them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class MeshDeviceDetailsActivityTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
    }

    @Test
    public void anOnlineSatelliteShowsItsLinkAndCanBeRemoved() {
        // The node is built field by field and passed as a parcelable-style extra, so the screen
        // sees only these values. The status "online" is what the first assertion pairs with the
        // online text.
        MeshTreeResponse.ChildMeshInfos node = new MeshTreeResponse.ChildMeshInfos();
        node.status = "online";
        node.devid = "node-1";
        node.locale = "Hall";
        node.ip = "192.0.2.10";
        node.wanmac = "AA:BB:CC:DD:EE:FF";
        // The 5G text expected in status_tv_2 depends on these two backhaul values exactly as
        // given. Changing either one may change what that row should show.
        node.backhauls = "2";
        node.backhaulsQa = "1";
        // "upNode" is expected to appear unchanged in head_point, and "ChildMeshInfos" carries the
        // node. Leaving the node out is the case the next two tests cover.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeshDeviceDetailsActivity.class)
                .putExtra("type", 1)
                .putExtra("upNode", "Main router")
                .putExtra("ChildMeshInfos", node);

        MeshDeviceDetailsActivity activity = Robolectric.buildActivity(MeshDeviceDetailsActivity.class, intent).setup().get();

        assertEquals(activity.getString(R.string.mesh_device_details_connect_status_online),
                ((TextView) activity.findViewById(R.id.status_tv_1)).getText().toString());
        assertEquals(activity.getString(R.string.mesh_new_connect_type_5G),
                ((TextView) activity.findViewById(R.id.status_tv_2)).getText().toString());
        assertEquals("Main router", ((TextView) activity.findViewById(R.id.head_point)).getText().toString());
        // An online satellite node must offer removal, so the delete row has to be visible rather
        // than gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mesh_device_delete_layout).getVisibility());
    }

    @Test
    public void theDetailScreenClosesWithoutANode() {
        // Toasts are reset so that the latest toast can only come from the activity built below.
        ShadowToast.reset();
        // Only "type" is set and no node extra is given. That is the condition under which the
        // screen must give up during setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeshDeviceDetailsActivity.class).putExtra("type", 1);

        MeshDeviceDetailsActivity activity = Robolectric.buildActivity(MeshDeviceDetailsActivity.class, intent).setup().get();

        // Being finishing right after setup shows that the screen closed itself during create. The
        // load-failed toast then tells the user why.
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.common_load_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRebootScreenClosesWithoutANode() {
        ShadowToast.reset();
        // The reboot screen gets the same node-less intent and must react the same way as the
        // detail screen: a load-failed toast, then finishing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeshDeviceRebootActivity.class).putExtra("type", 1);

        MeshDeviceRebootActivity activity = Robolectric.buildActivity(MeshDeviceRebootActivity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.common_load_failed), ShadowToast.getTextOfLatestToast());
    }
}
