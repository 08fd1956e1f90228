package com.xiaomi.router.toolbox.tools.networkoptimize;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.util.ByteUnitFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The page shown after a network optimisation: the measured speeds on top of the promotions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class NetworkOptimizePromoteActivityTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
    }

    private static NetworkOptimizePromoteActivity open(long wan, long lan) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetworkOptimizePromoteActivity.class)
                .putExtra(NetworkOptimizePromoteActivity.WAN_SPEED_EXTRA, wan)
                .putExtra(NetworkOptimizePromoteActivity.LAN_SPEED_EXTRA, lan);
        return Robolectric.buildActivity(NetworkOptimizePromoteActivity.class, intent).setup().get();
    }

    /** The WAN speed comes in bytes a second, the LAN speed in bits: both show as byte rates. */
    @Test
    public void measuredSpeedsAreShown() {
        NetworkOptimizePromoteActivity activity = open(2_000_000L, 80_000_000L);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.status_bar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wan_speed_item).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lan_speed_item).getVisibility());
        assertEquals(ByteUnitFormatter.formatSpeed(2_000_000L, true),
                ((TextView) activity.findViewById(R.id.wan_speed)).getText().toString());
        assertEquals(ByteUnitFormatter.formatSpeed(10_000_000L, true),
                ((TextView) activity.findViewById(R.id.lan_speed)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.space).getVisibility());
    }

    /** Without a measurement nothing of the speeds is left on the page. */
    @Test
    public void noMeasurementHidesTheSpeeds() {
        NetworkOptimizePromoteActivity activity = open(0, 0);

        assertEquals(View.GONE, activity.findViewById(R.id.status_bar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.wan_speed_item).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lan_speed_item).getVisibility());
    }

    /** A WAN speed of exactly 10 Mb a second (1310720 bytes) shows a bandwidth of 10Mb. */
    @Test
    public void wholeBandwidthIsShownAsMeasured() {
        NetworkOptimizePromoteActivity activity = open(1_310_720L, 0);

        assertEquals(activity.getString(R.string.network_optimize_wan_speed1, "10Mb"),
                ((TextView) activity.findViewById(R.id.bandwidth)).getText().toString());
    }
}
