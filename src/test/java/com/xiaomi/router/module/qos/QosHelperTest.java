/*
 * Checks QosHelper's conversions between a device's share of the line and its speed in KB/s, and
 * the bounds those shares are held to.
 */
package com.xiaomi.router.module.qos;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QosHelperTest {

    @Test
    public void aDeviceLimitAndItsShareOfTheBandConvertBothWays() {
        // a 4 Mbit/s line: half of it is 256 KB/s
        assertEquals(256f, QosHelper.calcSpeedFromPercent(4, 0.5f), 0.001f);
        // The reverse: 256 KB/s out of the line's 512 KB/s (4 × 1024 / 8) is a share of 0.5.
        assertEquals(0.5f, QosHelper.calcLimitPercent(4, 256), 0.001f);
    }

    @Test
    public void sharesAreKeptWithinTheirBounds() {
        // calcLimitPercent keeps shares between 0.01 and 0.99: a speed of 0 and one far over the
        // line both give 0.99, while 1 KB/s, under 1% of 512, gives 0.01.
        assertEquals(0.99f, QosHelper.calcLimitPercent(4, 0), 0.001f);
        assertEquals(0.99f, QosHelper.calcLimitPercent(4, 100000), 0.001f);
        assertEquals(0.01f, QosHelper.calcLimitPercent(4, 1), 0.001f);
        // calcClampedPercent caps an oversized speed at the full 1.0 instead of 0.99.
        assertEquals(1.0f, QosHelper.calcClampedPercent(4, 100000), 0.001f);
    }
}
