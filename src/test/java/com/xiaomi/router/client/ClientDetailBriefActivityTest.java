/*
 * Tests the brief device detail screen, which builds a list from a ClientDevice passed in its
 * intent. setUp prepares the app and sets a current router, so the screen is not closed by its
 * base activity. The row helper renders one adapter row off-screen and joins its title and
 * description with "=" so a whole row can be compared as one string. One test passes a device with
 * two IP addresses and checks the row count, the connection, MAC and last address rows, and the
 * back button. The other test opens the screen with no device extra.
 */
package com.xiaomi.router.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.api.model.device.ClientDevice;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The brief detail screen of a connected device: one row for its connection type, one for its MAC
 * and one per IP address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class ClientDetailBriefActivityTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        // The screens of the app need a current router (BaseActivity finishes without one).
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(router);
    }

    private static String row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // A null convertView makes the adapter inflate a fresh row, so the row can be read without
        // attaching it to a window.
        View view = adapter.getView(position, null, list);
        // The result looks like "<MAC label>=28:6C:07:00:00:02". Because both texts are joined, a
        // wrong title or a wrong value fails the same comparison.
        return ((TextView) view.findViewById(R.id.title)).getText() + "=" + ((TextView) view.findViewById(R.id.description)).getText();
    }

    @Test
    public void listsConnectionMacAndEveryIpOfTheDevice() throws Exception {
        ClientDevice device = new ClientDevice();
        device.name = "Laptop";
        device.mac = "28:6C:07:00:00:02";
        device.connectionType = ClientDevice.CONNECTION_TYPE_WIFI_5G;
        // Two addresses give two IP rows. With the header at 0, connection at 1 and MAC at 2, they
        // sit at 3 and 4, for a count of 5.
        device.allIps = new ArrayList<>(Arrays.asList("192.168.31.11", "192.168.31.12"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClientDetailBriefActivity.class)
                .putExtra(ClientDetailBriefActivity.KEY_CLIENT_DEVICE, device);
        ClientDetailBriefActivity activity = Robolectric.buildActivity(ClientDetailBriefActivity.class, intent).setup().get();

        ListView list = activity.findViewById(R.id.device_info_list_view);
        // The header row comes first, then connection type, MAC and the two addresses.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(activity.getString(R.string.client_detail_info_connection_type) + "="
                + activity.getString(R.string.client_detail_info_connection_5g), row(list, 1));
        assertEquals(activity.getString(R.string.client_detail_info_mac_address) + "=28:6C:07:00:00:02", row(list, 2));
        // Position 4 is the second address, so this checks that addresses after the first also get
        // their own row.
        assertEquals(activity.getString(R.string.client_detail_info_ip_address) + "=192.168.31.12", row(list, 4));

        activity.findViewById(R.id.module_a_3_return_btn).performClick();
        assertTrue(activity.isFinishing());
        // Idling runs whatever the finish posted before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutADeviceTheScreenStaysEmpty() {
        ClientDetailBriefActivity activity = Robolectric.buildActivity(ClientDetailBriefActivity.class).setup().get();
        // Without the device extra, the list view is not in the layout at all, and the screen
        // stays open rather than finishing.
        assertEquals(null, activity.findViewById(R.id.device_info_list_view));
        assertFalse(activity.isFinishing());
    }
}
