/*
 * Tests the access-control black list screen in two ways. One test hands the screen a built list
 * directly and checks the order of the rows, then a long press that starts editing with that row
 * selected, then back ending the editing and clearing the selection. The other test has no session
 * and waits for the failed load to close the screen. The setup makes a router current and sets up
 * the shared image loader the row icons use.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.device.WifiMacFilterInfo;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.ListViewChoiceCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The black list of the access control: blocked devices are listed (known clients first, then bare
 * MACs), a long press starts editing with that row selected and the unblock item shown, back
 * ends the editing; a list that cannot be loaded closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class BlockedClientListActivity1Test {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        // and the image loader that the rows' icons go through (XMRouterApplication.onCreate).
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(router);
    }

    /**
     * The filter lists the unknown MAC before the known one, and only the known MAC has a client
     * entry, named Phone. The rows still come out with Phone first and the bare MAC second, which
     * shows the screen orders them itself rather than keeping the filter's order.
     */
    private static WifiMacFilterInfo blackList() {
        WifiMacFilterInfo info = new WifiMacFilterInfo();
        WifiMacFilterInfo.MacFilterElement known = new WifiMacFilterInfo.MacFilterElement();
        known.mac = "28:6C:07:00:00:01";
        WifiMacFilterInfo.MacFilterElement unknown = new WifiMacFilterInfo.MacFilterElement();
        unknown.mac = "28:6C:07:00:00:09";
        info.macfilter = new WifiMacFilterInfo.MacFilterElement[] {unknown, known};
        WifiMacFilterInfo.ClientDeviceInfo client = new WifiMacFilterInfo.ClientDeviceInfo();
        client.mac = "28:6C:07:00:00:01";
        client.name = "Phone";
        client.company = new WifiMacFilterInfo.Company();
        info.flist = new WifiMacFilterInfo.ClientDeviceInfo[] {client};
        return info;
    }

    @Test
    public void longPressSelectsTheRowToUnblockAndBackEndsTheSelection() {
        BlockedClientListActivity1 activity = Robolectric.buildActivity(BlockedClientListActivity1.class).setup().get();
        // Calls access$1000 with the built list and null, so the rows checked below come from
        // blackList() and not from the router.
        BlockedClientListActivity1.access$1000(activity, blackList(), null);

        assertEquals(2, activity.blacksListView.getAdapter().getCount());
        View first = activity.blacksListView.getAdapter().getView(0, null, activity.blacksListView);
        assertEquals("Phone", ((TextView) first.findViewById(R.id.name)).getText().toString());
        View second = activity.blacksListView.getAdapter().getView(1, null, activity.blacksListView);
        assertEquals("28:6C:07:00:00:09", ((TextView) second.findViewById(R.id.name)).getText().toString());

        assertFalse(activity.actionBarEditor.isEditing());
        // The view passed is row 0's, but position 1 is what picks the selection: the checked row
        // and the only selected MAC are row 1's bare 28:6C:07:00:00:09, not Phone. The listener
        // returns true when it handles the long press.
        assertTrue(activity.blacksListView.getOnItemLongClickListener().onItemLongClick(activity.blacksListView, first, 1, 1));
        assertTrue(activity.actionBarEditor.isEditing());
        assertTrue(ListViewChoiceCompat.isItemChecked(activity.blacksListView, 1));
        assertEquals(1, activity.getSelectedMacs().size());
        assertEquals("28:6C:07:00:00:09", activity.getSelectedMacs().get(0));
        // The unblock item is in the bottom menu, which shows while a row is selected.
        assertTrue(activity.actionBarEditBottomMenu.findViewById(R.id.action_bar_menu_item_icon) != null);
        assertEquals(View.VISIBLE, activity.actionBarEditBottomMenu.getVisibility());

        // While editing, back leaves the screen open; it ends the editing and empties the
        // selection.
        activity.onBackPressed();
        assertFalse(activity.actionBarEditor.isEditing());
        assertEquals(0, activity.getSelectedMacs().size());
    }

    @Test
    public void aListThatCannotBeLoadedClosesTheScreen() throws Exception {
        // No account session: the router cannot be asked for its black list.
        BlockedClientListActivity1 activity = Robolectric.buildActivity(BlockedClientListActivity1.class).setup().get();
        // Waits up to about three seconds for the failed load to make the screen finish.
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(activity.isFinishing());
    }
}
