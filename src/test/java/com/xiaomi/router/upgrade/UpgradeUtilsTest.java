/*
 * Checks the channel labels against the string resources. A ROM channel "RELEASE" is stable and
 * any other alpha, an app channel "Dev" is beta and any other stable, and a null ROM channel
 * throws.
 */
package com.xiaomi.router.upgrade;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.xiaomi.router.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The channel labels the upgrade screens show for a ROM's and for the app's version channel.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeUtilsTest {

    @Test
    public void romReleaseChannelIsStableAndAnUnknownOneAlpha() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.setting_system_upgrade_stable), UpgradeUtils.getRomChannelName(context, "RELEASE"));
        // "nightly" matches nothing known, so it falls to alpha.
        assertEquals(context.getString(R.string.setting_system_upgrade_alpha), UpgradeUtils.getRomChannelName(context, "nightly"));
    }

    @Test
    public void appDevChannelIsBetaAndAnyOtherStable() {
        Context context = RuntimeEnvironment.getApplication();
        // Mixed-case "Dev" still maps to beta, while "release" falls into the stable default.
        assertEquals(context.getString(R.string.setting_system_upgrade_beta), UpgradeUtils.getAppChannelName(context, "Dev"));
        assertEquals(context.getString(R.string.setting_system_upgrade_stable), UpgradeUtils.getAppChannelName(context, "release"));
    }

    @Test(expected = NullPointerException.class)
    public void aRomWithoutAChannelIsRefused() {
        // A null channel ends in a NullPointerException rather than a default label.
        UpgradeUtils.getRomChannelName(RuntimeEnvironment.getApplication(), null);
    }
}
