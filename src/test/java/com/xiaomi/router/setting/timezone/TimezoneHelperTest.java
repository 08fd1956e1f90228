package com.xiaomi.router.setting.timezone;

import static org.junit.Assert.assertEquals;

import com.xiaomi.router.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The label the time zone setting shows for the router's zone: found by name and index together.
 */
@RunWith(RobolectricTestRunner.class)
public class TimezoneHelperTest {

    @Test
    public void zonesOfOneNameAreToldApartByTheirIndex() {
        assertEquals(R.string.timezone_cst_positive_11_0, TimezoneHelper.findResId("CST+11", 0));
        assertEquals(R.string.timezone_cst_positive_11_1, TimezoneHelper.findResId("CST+11", 1));
    }

    @Test
    public void aZoneWithoutALabelGivesNone() {
        assertEquals(-1, TimezoneHelper.findResId("CST+11", 7));
        assertEquals(-1, TimezoneHelper.findResId(null, 0));
    }
}
