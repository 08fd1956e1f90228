/*
 * Builds a row through each adapter's getView, with no view to recycle and a FrameLayout as the
 * parent, and then reads the row's bound text views, so the binding is checked without a list.
 * Versions go in as digit strings and are expected back in dotted form.
 */
package com.xiaomi.router.upgrade;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.xiaomi.router.api.VersionInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rows of the version list and of the upgrade alert, bound by their adapters. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeRowsTest {

    @Test
    public void anAppInTheVersionListShowsItsDottedVersion() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VersionInfo.AppVersionInfo app = new VersionInfo.AppVersionInfo();
        app.name = "Router app";
        app.version = "20304";
        ArrayList<VersionInfo.UpgradeInfo> items = new ArrayList<>();
        items.add(app);

        // Position 0 is the only item, and a null convertView makes the adapter create a new row.
        VersionItemView row = (VersionItemView) new VersionInfoActivity$VersionListAdapter(activity, null, items)
                .getView(0, null, new FrameLayout(activity));

        assertEquals("Router app", row.mName.getText().toString());
        // "20304" is expected as 2.3.4. The channel label comes from
        // UpgradeUtils.getAppChannelName for "DEV" rather than from a fixed string.
        assertEquals(String.format("%s(%s)", "2.3.4", UpgradeUtils.getAppChannelName(activity, "DEV")),
                row.mStatus.getText().toString());
    }

    @Test
    public void aPluginInTheUpgradeAlertShowsItsDottedVersion() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VersionInfo.UpgradeInfo plugin = new VersionInfo.UpgradeInfo();
        plugin.upgradeType = VersionInfo.UpgradeType.APP;
        plugin.name = "Plugin";
        plugin.version = "10203";
        ArrayList<VersionInfo.UpgradeInfo> upgrades = new ArrayList<>();
        upgrades.add(plugin);

        VersionAlertItemView row = (VersionAlertItemView) new UpgradeAlertAdapter(activity, upgrades)
                .getView(0, null, new FrameLayout(activity));

        assertEquals("Plugin", row.mUpgradeName.getText().toString());
        // "10203" is expected as 1.2.3.
        assertEquals("1.2.3", row.mUpgradeVersion.getText().toString());
    }
}
