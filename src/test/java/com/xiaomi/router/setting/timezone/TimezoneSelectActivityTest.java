/*
 * Opens the time zone list with an intent carrying a Timezone's name and index. The tests check
 * which row is checked, that tapping the checked row does nothing, and that a tap whose save fails
 * shows a toast and puts the check back. setUp gives each test a sandbox with transfers running
 * and a current router but no account, and open builds the activity through its whole lifecycle.
 */
package com.xiaomi.router.setting.timezone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The time zone list: it opens on the router's current zone (name and index, as the time zone
 * setting screen passes them) and saves a newly tapped zone on the router.
 */
@RunWith(RobolectricTestRunner.class)
public class TimezoneSelectActivityTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo info = new CoreResponseData.RouterInfo();
        info.routerId = "router-1";
        info.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(info);
        // Resetting makes getTextOfLatestToast return null until this test raises a toast, which
        // both the null assertion and the poll loop rely on.
        ShadowToast.reset();
    }

    /**
     * Passes both the name and the index, since one name such as "CST+11" covers more than one
     * constant and only the pair picks one.
     */
    private static TimezoneSelectActivity open(TimezoneHelper.Timezone current) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimezoneSelectActivity.class)
                .putExtra("timezone", current.timezone)
                .putExtra("timezone_index", current.index);
        return Robolectric.buildActivity(TimezoneSelectActivity.class, intent).setup().get();
    }

    @Test
    public void opensWithTheRouterZoneCheckedTellingZonesOfOneNameApartByIndex() {
        TimezoneSelectActivity activity = open(TimezoneHelper.Timezone.CST_POS_11_1);
        ListView list = activity.findViewById(R.id.single_choice_list_view);

        // One row per Timezone constant, so a row's position equals the constant's ordinal; the
        // checked-position checks rely on this.
        assertEquals(TimezoneHelper.Timezone.values().length, list.getAdapter().getCount());
        assertEquals(TimezoneHelper.Timezone.CST_POS_11_1.ordinal(), list.getCheckedItemPosition());
    }

    @Test
    public void tappingTheCurrentZoneSavesNothing() {
        TimezoneSelectActivity activity = open(TimezoneHelper.Timezone.CST_POS_10_0);
        ListView list = activity.findViewById(R.id.single_choice_list_view);
        int current = TimezoneHelper.Timezone.CST_POS_10_0.ordinal();

        // performItemClick takes a view, a position and an id, and the ordinal serves as both
        // position and id because rows follow enum order.
        list.performItemClick(list.getAdapter().getView(current, null, list), current, current);
        // Runs whatever the click posted, so a save or toast, had one been started, would already
        // show.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aSaveThatCannotReachTheRouterIsToldAndTheCheckGoesBack() throws Exception {
        // No account session is signed in, so the router call cannot be made.
        TimezoneSelectActivity activity = open(TimezoneHelper.Timezone.CST_POS_10_0);
        ListView list = activity.findViewById(R.id.single_choice_list_view);
        // A zone other than the one opened, so the tap starts a save, which fails without an
        // account.
        int other = TimezoneHelper.Timezone.CST_POS_930_0.ordinal();

        list.performItemClick(list.getAdapter().getView(other, null, list), other, other);
        // Polls for up to 300 rounds of 100 ms looper time plus a 10 ms sleep, ending at the first
        // toast.
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }

        assertEquals(activity.getString(R.string.common_save_fail), ShadowToast.getTextOfLatestToast());
        // After the failure, the check returns to the zone that was current and the screen stays
        // open.
        assertEquals(TimezoneHelper.Timezone.CST_POS_10_0.ordinal(), list.getCheckedItemPosition());
        assertFalse(activity.isFinishing());
    }
}
