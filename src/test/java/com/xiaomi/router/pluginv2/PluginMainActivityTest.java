package com.xiaomi.router.pluginv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The plugin screen of the older generation: its two tabs, and its menu's manual install, which
 * the router's disk can serve only over local access.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = {"com.xiaomi.router.pluginv2"})
public class PluginMainActivityTest {

    @Test
    public void opensWithBothTabsAndRefusesManualInstallOverRemoteAccess() {
        PluginMainActivity activity = Robolectric.buildActivity(PluginMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, activity.mTabTitleBar.getTabCount());
        assertEquals(0, activity.mTabTitleBar.getCurrentTabIndex());
        assertTrue(activity.mPluginAvailableTab.isSelected());
        assertEquals(activity.getString(R.string.plugin_all), activity.mPluginAvailableTab.getText().toString());

        // The installed tab's click moves the pager to its page and selects it.
        activity.mPluginInstalledTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.mViewPager.getCurrentItem());
        assertTrue(activity.mPluginInstalledTab.isSelected());

        // No router is reached: the manual install from the router's disk is refused.
        activity.findViewById(R.id.titlebar_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MLAlertDialog menu = (MLAlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        items.performItemClick(items.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.error_unsupported_operation_in_remote), ShadowToast.getTextOfLatestToast());
    }
}
