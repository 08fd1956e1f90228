/*
 * Opens SmartHomeMainActivity with Wi-Fi DHCP details set on the shadow WifiManager, then takes
 * the first pager tab, ClientAllPage, from the pager's adapter. The tests drive that page and
 * watch dialogs, toasts and the router state. One RouterStandIn serves the whole class. The scan
 * test follows the progress dialog from its message, through 50%, to the timeout toast. The list
 * test reads each row's name from the device list.
 */
package com.xiaomi.smarthome.miio.activity;

import static com.xiaomi.smarthome.OlderApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.stub.RouterStandIn;
import com.xiaomi.smarthome.OlderApp;
import com.xiaomi.smarthome.miio.page.ClientAllPage;
import com.xiaomi.smarthome.miio.ui.FragmentPagerAdapter;
import com.xiaomi.smarthome.miio.ui.ViewPager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The smart-home main screen shows what its device page reports while it scans for new devices. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class)
public class SmartHomeMainActivityTest {
    private static RouterStandIn router;

    @BeforeClass
    public static void startRouter() throws Exception {
        router = RouterStandIn.start();
    }

    @AfterClass
    public static void stopRouter() {
        router.stop();
    }

    /**
     * Opens the main screen, the phone on a Wi-Fi at this machine's loopback address (the device
     * list searches its subnet for devices), and gives its first tab, the device page.
     */
    public static ClientAllPage openDevicePage() {
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007F; // 127.0.0.1, low byte first
        // -1 has all 32 bits set, which is 255.255.255.255. The subnet is therefore the single
        // loopback address, and the search reaches only this machine.
        dhcp.netmask = -1;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setDhcpInfo(dhcp);
        SmartHomeMainActivity activity = Robolectric.buildActivity(SmartHomeMainActivity.class).setup().get();
        // Idling lets the pager's fragments attach, so their views exist when the page is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.pager);
        return (ClientAllPage) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.smarthome.miio", "sandbox.shmain"})
    public void aScanNoDeviceAnswersEndsWithItsMessageOnTheMainScreen() {
        OlderApp.signIn(router);
        ClientAllPage page = openDevicePage();
        SmartHomeMainActivity activity = (SmartHomeMainActivity) page.getActivity();

        page.getView().findViewById(R.id.button).performClick();

        // The click may show the dialog only after posted work runs, so the test waits for a
        // showing XQProgressDialog rather than reading it at once.
        await(() -> ShadowDialog.getLatestDialog() instanceof XQProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        XQProgressDialog progress = (XQProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.smarthome_scanning_devices),
                ((TextView) progress.findViewById(R.id.message)).getText().toString());
        // The router's list of devices that joined is emptied for this scan, and none joins in the minute.
        await(() -> "".equals(router.state.get("sh.kuailian")));
        TextView percent = progress.findViewById(R.id.percent);
        // Each of these waits allows 30 seconds, because the scan moves through its stages over a
        // long span.
        await(() -> "50%".equals(percent.getText().toString()), 30000);
        // showedToast searches every toast shown, so a later toast cannot hide the timeout
        // message.
        await(() -> ShadowToast.showedToast(activity.getString(R.string.smarthome_config_timeout)), 30000);
        // By the time the timeout is told, the dialog must have been closed.
        assertFalse(progress.isShowing());
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.smarthome.miio", "sandbox.shmain2"})
    public void theDevicePageShowsEachDeviceOfTheRouterInItsRow() {
        OlderApp.signIn(router);
        ClientAllPage page = openDevicePage();
        ListView list = page.getView().findViewById(R.id.device_list_view);
        // The adapter appears only after the router's answer, so the test waits for an adapter
        // that is both present and non-empty.
        await(() -> list.getAdapter() != null && rows(list).getCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows(list).getCount(); i++) {
            // A null convertView makes the adapter build each row afresh, with its name filled in.
            names.add(((TextView) rows(list).getView(i, null, list).findViewById(R.id.client_name_text)).getText().toString());
        }
        // Passing the names as the message shows the whole list found if "Laptop" is missing.
        assertTrue(names.toString(), names.contains("Laptop"));
    }

    private static ListAdapter rows(ListView list) {
        // A ListView with header views wraps its adapter in HeaderViewListAdapter. Using the
        // wrapped adapter leaves out the header rows, so index i is device i.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }
}
