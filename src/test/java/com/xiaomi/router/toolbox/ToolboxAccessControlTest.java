/*
 * Drives the access-control screens against one RouterStandIn started for the whole class. Its
 * state map seeds what the router reports and records what the screens write back. Most tests call
 * signedIn, seed a few state keys, build an activity, and then wait with awaitAsTimePasses until a
 * view's text or a state value matches. The last test runs on XMRouterApplication with the
 * HostServiceBinding shadow and signs in through OlderScreens.signIn instead. shows is a recursive
 * search for visible text, shared with ToolboxSecurityAndReportsTest.
 */
package com.xiaomi.router.toolbox;

import static com.xiaomi.router.application.OlderScreens.awaitAsTimePasses;
import static com.xiaomi.router.application.OlderScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.client.accesscontrol.BlockHitchHikerSettingsActivity;
import com.xiaomi.router.client.accesscontrol.BlockedClientListActivity;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.TimeFormatter;
import com.xiaomi.router.setting.WiFiSettingActivity;
import com.xiaomi.router.stub.RouterStandIn;
import com.xiaomi.router.toolbox.tools.accesscontrol.BlockModeActivity;
import com.xiaomi.router.toolbox.tools.accesscontrol.BlockedRecordActivity;
import com.xiaomi.router.toolbox.tools.accesscontrol.v1.BlockSettingActivityV1;
import com.xiaomi.router.toolbox.tools.accesscontrol.v2.BlockSettingActivityV2;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/**
 * The access-control tools, signed in, on the router stand-in: the intruder blocking's settings,
 * its list mode, the older settings with their push switches, the records of blocked devices and
 * the older generation's settings that lead to the blocked devices.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolboxAccessControlTest {
    /**
     * This class's name is used as an instrumented package together with AppUnderTest.SANDBOX,
     * giving these tests a sandbox configuration of their own.
     */
    private static final String CURRENT = "com.xiaomi.router.toolbox.ToolboxAccessControlTest";
    /**
     * Started once before all tests and stopped after them, so state written by one test stays in
     * the map for later tests in this class.
     */
    private static RouterStandIn router;

    @BeforeClass
    public static void startRouter() throws Exception {
        // Started in BeforeClass, before any test builds an activity.
        router = OlderScreens.startRouter();
    }

    @AfterClass
    public static void stopRouter() {
        router.stop();
    }

    /** The current generation's part of a signed-in account with this router. */
    private static void signedIn() {
        // Prepares the app and starts transfers before the router is made current and before
        // signing in to the cloud.
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        // Note the crossing of names: routerId takes the router's serial, and routerPrivateId
        // takes the router's routerId.
        CoreResponseData.RouterInfo current = new CoreResponseData.RouterInfo();
        current.routerId = router.state.get("serial");
        current.routerPrivateId = router.state.get("routerId");
        RouterBridge.getInstance().setCurrentRouter(current);
        AppUnderTest.signInToCloud(router);
        // Toasts are cleared so that assertNull on the latest toast only sees toasts raised during
        // the test.
        ShadowToast.reset();
        // the blocking's circle turns as long as it is on
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Depth-first search in child order. A TextView whose text is exactly equal counts only if
     * isShown, meaning it and every ancestor are visible. Otherwise the first matching descendant
     * makes the result true, and any other view gives false.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    @Config(instrumentedPackages = {AppUnderTest.SANDBOX, CURRENT})
    public void blockingShowsTheRoutersStatusAndItsSwitchTurnsItOff() {
        signedIn();
        router.state.put("arn.open", "1");
        // Two days back is 2 * 86400000 ms before now. The screen is expected to show this span as
        // TimeFormatter.formatDuration(2 * 86400), the same two days in seconds.
        router.state.put("arn.since", String.valueOf(System.currentTimeMillis() - 2 * 86400000L)); // on for two days
        BlockSettingActivityV2 activity = Robolectric.buildActivity(BlockSettingActivityV2.class).setup().get();
        TextView switcher = activity.findViewById(R.id.block_wifi_switcher);
        String disable = activity.getString(R.string.block_device_disable_block_wifi_mechanism);
        // While blocking is on, the switcher offers to disable it.
        awaitAsTimePasses(() -> disable.equals(switcher.getText().toString()));
        awaitAsTimePasses(() -> TimeFormatter.formatDuration(2 * 86400).equals(
                ((TextView) activity.findViewById(R.id.protected_duration)).getText().toString()));

        // The click must turn blocking off on the router (arn.open becomes 0) and flip the label
        // to the enable text. No toast shows that no error was reported.
        switcher.performClick();
        awaitAsTimePasses(() -> "0".equals(router.state.get("arn.open")));
        awaitAsTimePasses(() -> activity.getString(R.string.block_device_enable_block_wifi_mechanism)
                .equals(switcher.getText().toString()));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** The Wi-Fi password's row shows, under its title, below the blocking's circle, and opens the Wi-Fi settings. */
    @Test
    @Config(instrumentedPackages = {AppUnderTest.SANDBOX, CURRENT})
    public void theWifiPasswordRowShowsAndOpensTheWifiSettings() {
        signedIn();
        BlockSettingActivityV2 activity = Robolectric.buildActivity(BlockSettingActivityV2.class).setup().get();
        View row = activity.findViewById(R.id.wifi_password_security_level);
        // A height above zero shows the row has been laid out, not just inflated. shows then
        // confirms its title text is visible inside it.
        awaitAsTimePasses(() -> row.getHeight() > 0
                && shows(row, activity.getString(R.string.block_device_wifi_password_security_level)));

        row.performClick();
        assertEquals(WiFiSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(instrumentedPackages = {AppUnderTest.SANDBOX, CURRENT})
    public void theBlackListModePickedIsSetOnTheRouter() {
        signedIn();
        // Starts with the filter off and an original mode of 2. Picking black list must enable the
        // filter with model 0.
        router.state.put("macfilter.enable", "0");
        BlockModeActivity activity = Robolectric.buildActivity(BlockModeActivity.class,
                new Intent().putExtra(BlockModeActivity.EXTRA_ORIGINAL_MODE, 2)).setup().get();
        activity.findViewById(R.id.mode_black).performClick();
        awaitAsTimePasses(() -> "1".equals(router.state.get("macfilter.enable")));
        assertEquals("0", router.state.get("macfilter.model"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(instrumentedPackages = {AppUnderTest.SANDBOX, CURRENT})
    public void noDisturbModeSwitchedOnIsSetOnTheRouter() {
        signedIn();
        // Blocking is on (filter enabled, model 0), auth pushes are on and quiet mode is off.
        router.state.put("macfilter.enable", "1");
        router.state.put("macfilter.model", "0");
        router.state.put("push.auth", "1");
        router.state.put("push.quiet", "0");
        BlockSettingActivityV1 activity = Robolectric.buildActivity(BlockSettingActivityV1.class).setup().get();
        Checkable blocking = activity.findViewById(R.id.block_mechanism_switch);
        // Waiting for the blocking switch to read checked ensures the router's state has been
        // loaded before the quiet switch is changed.
        awaitAsTimePasses(blocking::isChecked);

        ((Checkable) activity.findViewById(R.id.no_disturb_mode_switch)).setChecked(true);
        // Setting the switch must write push.quiet as 1 on the router, while push.auth stays 1.
        awaitAsTimePasses(() -> "1".equals(router.state.get("push.quiet")));
        assertEquals("1", router.state.get("push.auth"));
    }

    @Test
    @Config(instrumentedPackages = {AppUnderTest.SANDBOX, CURRENT})
    public void blockedRecordsAreTheRoutersRecords() {
        signedIn();
        BlockedRecordActivity activity = Robolectric.buildActivity(BlockedRecordActivity.class).setup().get();
        // No record is seeded here; the expected row, a name followed by the MAC in parentheses,
        // comes from the router's own records.
        awaitAsTimePasses(() -> shows(activity.getWindow().getDecorView(), "Stranger (3C:00:00:00:00:09)"));
    }

    /** The older settings open the blocked devices while blocking is on (the auth push and the filter). */
    @Test
    @Config(application = com.xiaomi.router.common.application.XMRouterApplication.class,
            shadows = HostServiceBinding.class, instrumentedPackages = "test.sandbox.toolboxaccess")
    public void olderSettingsLeadToTheBlockedDevices() {
        // Uses the older sign-in path, not signedIn, because this test runs on XMRouterApplication
        // in its own sandbox.
        signIn(router);
        router.state.put("push.auth", "1");
        router.state.put("macfilter.enable", "1");
        router.state.put("macfilter.model", "0");
        // One MAC on an enabled filter with model 0; the list screen is expected to show this
        // device as Tablet.
        router.state.put("macfilter.macs", "28:6C:07:00:00:03");
        AppUnderTest.checkManifest();
        BlockHitchHikerSettingsActivity settings = Robolectric.buildActivity(BlockHitchHikerSettingsActivity.class).setup().get();
        Checkable blocking = settings.findViewById(R.id.block_mechanism_switcher);
        awaitAsTimePasses(blocking::isChecked);

        settings.findViewById(R.id.block_device).performClick();
        // The activity started by the click is obtained through AppUnderTest.started and then set
        // up, so its window can be searched.
        BlockedClientListActivity list = AppUnderTest.started(BlockedClientListActivity.class).setup().get();
        awaitAsTimePasses(() -> shows(list.getWindow().getDecorView(), "Tablet"));
        // The list stays open once its devices are shown.
        assertFalse(list.isFinishing());
    }
}
