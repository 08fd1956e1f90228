/*
 * Opens the security screens under Robolectric and checks what each shows when its router calls
 * fail, or what an item screen hands back. Before each test the shared RouterBridge gets a fixed
 * router and the toast record is cleared. openAndWait builds a screen through setup() and pumps
 * the main looper until a toast appears or the screen finishes. The item screens are driven
 * directly instead: a switch is flipped, back is pressed, and the result is read from the
 * activity's shadow.
 */
package com.xiaomi.router.toolbox.tools.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.router.common.widget.OvalSwitch;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The newer security centre, its items, its protect log and the disk virus scan.
 * No account session is signed in, so the router calls fail: each screen's error path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class SecurityScreensTest {

    @Before
    public void currentRouter() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        // This router stays current for every screen the test opens, as RouterBridge hands out one
        // shared instance.
        RouterBridge.getInstance().setCurrentRouter(router);
        // Cleared last so getTextOfLatestToast starts at null; openAndWait stops on the first
        // non-null toast, so an older one would end its wait at once.
        ShadowToast.reset();
    }

    /** Runs the main looper until the screen has told something or closed. */
    private static <T extends Activity> T openAndWait(Class<T> screen, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // At most 300 rounds of idle() plus a 10 ms sleep, about 3 s; the sleep leaves time for
        // work off the main thread to post back. If no toast appears and the screen stays open, it
        // still returns and the caller's assertion fails.
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return activity;
    }

    private static <T extends Activity> T openAndWait(Class<T> screen) throws InterruptedException {
        return openAndWait(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    @Test
    public void protectLogThatCannotBeLoadedAsksToRetry() throws Exception {
        ProtectLogActivity activity = openAndWait(ProtectLogActivity.class);
        // If no toast came within the wait, the latest toast is null and this fails.
        assertEquals(activity.getString(R.string.common_refreshing_retry), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void securityCentreWithoutItsStatusIsToldAndClosed() throws Exception {
        SecurityCenterV2Activity activity = openAndWait(SecurityCenterV2Activity.class);
        assertEquals(activity.getString(R.string.common_refreshing_retry), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void itemShowsWhatItIsAndHandsBackTheSwitchState() {
        // item_type carries a view id; the check status starts false so the true expected later
        // can only come from the switch.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecurityCenterCommonItemActivity.class)
                .putExtra("item_type", R.id.tool_security_web_firewall_item)
                .putExtra("item_type_check_status", false);
        SecurityCenterCommonItemActivity activity =
                Robolectric.buildActivity(SecurityCenterCommonItemActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.tool_security_web_firewall_item_title),
                ((TextView) activity.findViewById(R.id.title)).getText().toString());

        ((OvalSwitch) activity.findViewById(R.id.switch_btn)).setChecked(true);
        // Back is pressed after the switch changes, so the result must carry the new state.
        activity.onBackPressed();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBooleanExtra(SecurityCenterCommonItemActivity.EXTRA_CHECK_STATUS, false));
        // The view id passed in comes back under EXTRA_VIEW_ID; a missing extra gives 0.
        assertEquals(R.id.tool_security_web_firewall_item,
                shadow.getResultIntent().getIntExtra(SecurityCenterCommonItemActivity.EXTRA_VIEW_ID, 0));
    }

    @Test
    public void newerItemHandsBackItsTitleAndSwitchState() {
        // The item travels whole as the security_item extra; its description is shown and its
        // title id comes back in the result.
        SecurityCenterV2Activity.SecurityItem item = new SecurityCenterV2Activity.SecurityItem(0,
                R.drawable.tool_security_private_protect_icon, R.string.tool_security_private_protect_item_title,
                R.string.tool_security_private_protect_item_desc, true, true, 0, null,
                R.string.tool_security_private_protect_item_desc_more);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecurityCenterCommonItemV2Activity.class)
                .putExtra("security_item", item);
        SecurityCenterCommonItemV2Activity activity =
                Robolectric.buildActivity(SecurityCenterCommonItemV2Activity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.tool_security_private_protect_item_desc),
                ((TextView) activity.findViewById(R.id.des)).getText().toString());

        ((OvalSwitch) activity.findViewById(R.id.switch_btn)).setChecked(false);
        activity.onBackPressed();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Default true, so only a present false extra passes.
        assertFalse(shadow.getResultIntent().getBooleanExtra(SecurityCenterCommonItemV2Activity.EXTRA_CHECK_STATUS, true));
        assertEquals(R.string.tool_security_private_protect_item_title,
                shadow.getResultIntent().getIntExtra(SecurityCenterCommonItemV2Activity.EXTRA_TITLE_ID, 0));
    }

    /** A scan state that cannot be read leaves the screen ready to start a scan. */
    @Test
    public void virusScanWhoseStateCannotBeReadOffersToStart() throws Exception {
        // Not opened through openAndWait: success here is content_container becoming visible, not
        // a toast or closing.
        DiskVirusScanActivity activity = Robolectric.buildActivity(DiskVirusScanActivity.class).setup().get();
        View content = activity.findViewById(R.id.content_container);
        for (int i = 0; i < 300 && content.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        TextView button = activity.findViewById(R.id.tool_security_btn_start_cancel_detect);
        assertEquals(activity.getString(R.string.tool_security_btn_start_detect), button.getText().toString());
        // The button must be both labelled to start a scan and enabled.
        assertTrue(button.isEnabled());
    }
}
