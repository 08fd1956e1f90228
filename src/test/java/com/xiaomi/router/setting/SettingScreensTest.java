/*
 * Robolectric tests that build each setting activity, drive it by clicks, typed text or a dialog's
 * positive button, and then check a toast, a field error, a started intent, a result or a
 * visibility change. setUp makes a fresh router record the current router and keeps it in a field,
 * so a test can add capabilities after the screen is built and see the row it clicks open a
 * different screen. Replies that come back later are polled by awaitToast and by loops of the same
 * shape. Each round moves the main looper 100 ms and sleeps 10 ms of real time, so results posted
 * from outside the main looper have time to arrive.
 */
package com.xiaomi.router.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.account.login.LoginConstants;
import com.xiaomi.router.common.widget.activity.CommonWebActivity;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.setting.wan.WanInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The router's setting screens: each opens and, where its router call cannot be made (no account
 * session is signed in), tells so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.setting"})
public class SettingScreensTest {

    // The record set as current router in setUp; the settings-list and hardware tests put entries
    // in its capabilities map mid-test and expect the next click to act on them.
    private CoreResponseData.RouterInfo router;

    @Before
    public void setUp() {
        // Runs first in every test, so each one starts from the app state that prepare sets up,
        // with the click debounce among it.
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        // Only the two ids are filled in; no account session is signed in, so each router call
        // these screens make fails, which is the path most tests check.
        CoreResponseData.RouterInfo info = new CoreResponseData.RouterInfo();
        info.routerId = "router-1";
        info.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(info);
        router = info;
        // Clears any earlier toast so that awaitToast's null check waits only for a toast raised
        // in this test.
        ShadowToast.reset();
    }

    // Returns the text of the latest toast, or null if none came within 300 rounds, that is up to
    // 30 s of looper time and about 3 s of real sleep; the loop stops as soon as a toast exists.
    public static String awaitToast() throws InterruptedException {
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    // Assumes the latest dialog is an MLAlertDialog; with no dialog or another kind, the test
    // fails with a NullPointerException or ClassCastException. Idling after the click runs
    // whatever the positive handler posted.
    private static void confirmLatestDialog() {
        MLAlertDialog dialog = (MLAlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void adminPasswordRefusesATooShortNewPasswordBeforeAskingTheRouter() {
        // setup() takes the activity through create, start and resume, so views exist and any load
        // started on open is already under way.
        AdminPasswordSettingActivity activity = Robolectric.buildActivity(AdminPasswordSettingActivity.class).setup().get();
        EditText oldPassword = activity.findViewById(R.id.old_password_editor);
        EditText newPassword = activity.findViewById(R.id.new_password_editor);
        oldPassword.setText("old-password");
        // Five characters is short enough to raise the too-short error, and the confirmation
        // matches, so only the length rule can reject it.
        newPassword.setText("short");
        ((EditText) activity.findViewById(R.id.new_password_confirm_editor)).setText("short");

        activity.findViewById(R.id.router_setting_confirm).performClick();

        // The error sits on the new-password field and no dialog has appeared, which shows the
        // length check runs before any request to the router.
        assertEquals(activity.getString(R.string.router_setting_new_password_error_too_short), newPassword.getError().toString());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void adminPasswordChangeThatCannotReachTheRouterIsToldAndKeepsTheScreen() throws Exception {
        AdminPasswordSettingActivity activity = Robolectric.buildActivity(AdminPasswordSettingActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.old_password_editor)).setText("old-password");
        ((EditText) activity.findViewById(R.id.new_password_editor)).setText("new-password");
        ((EditText) activity.findViewById(R.id.new_password_confirm_editor)).setText("new-password");

        activity.findViewById(R.id.router_setting_confirm).performClick();

        // A change the router cannot take ends in the generic unknown-error toast, and the screen
        // stays open so the entries can be sent again.
        assertEquals(activity.getString(R.string.file_transfer_status_unknown_error), awaitToast());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void aRebootThatCannotReachTheRouterIsToldAndCloses() throws Exception {
        RebootSettingActivity activity = Robolectric.buildActivity(RebootSettingActivity.class).setup().get();

        activity.findViewById(R.id.setting_reboot_confirm).performClick();

        // Unlike the password screen, a failed reboot both tells the user and finishes the
        // activity.
        assertEquals(activity.getString(R.string.reboot_router_failed), awaitToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aConfirmedShutdownThatCannotReachTheRouterIsTold() throws Exception {
        ShutdownSettingActivity activity = Robolectric.buildActivity(ShutdownSettingActivity.class).setup().get();

        activity.findViewById(R.id.setting_shutdown_confirm).performClick();
        // Shutdown asks for confirmation first; the router call, and so the failure toast, come
        // only after the positive button.
        confirmLatestDialog();

        assertEquals(activity.getString(R.string.shutdown_fail), awaitToast());
    }

    @Test
    public void parentControlThatCannotBeReadIsToldAndCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(SettingParentControlActivity.class).setup().get();

        // No click is needed here: the screen reads its settings on opening, and a failed read
        // gives the loading-failure toast and closes it.
        assertEquals(activity.getString(R.string.common_loading_settting_fail), awaitToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingTheServiceThatCannotReachTheServerIsTold() throws Exception {
        AccountOutActivity activity = Robolectric.buildActivity(AccountOutActivity.class).setup().get();

        activity.findViewById(R.id.out_miwifi_service).performClick();
        confirmLatestDialog();

        assertEquals(activity.getString(R.string.common_failed), awaitToast());
    }

    @Test
    public void wifiSettingsThatCannotBeReadAreToldAndClose() throws Exception {
        Activity activity = Robolectric.buildActivity(WiFiSettingActivity.class).setup().get();

        assertEquals(activity.getString(R.string.setting_prompt_router_get_wifi_fail), awaitToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void networkSettingsThatCannotReadTheWorkModeTellSo() throws Exception {
        Activity activity = Robolectric.buildActivity(NetworkSettingActivityV4.class).setup().get();

        assertEquals(activity.getString(R.string.common_loading_settting_fail), awaitToast());
    }

    @Test
    public void theOlderNetworkScreenOpensTheWanScreen() {
        Activity activity = Robolectric.buildActivity(NetworkSettingActivity.class).setup().get();

        activity.findViewById(R.id.setting_wan).performClick();

        // getNextStartedActivity removes and returns the oldest started intent, or null if none
        // was started, so a row that starts nothing fails here with a NullPointerException.
        assertEquals(WanInfoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aConfirmedResetThatCannotReachTheRouterCountsDownAndLeavesTheApp() throws Exception {
        RecoverySettingActivity activity = Robolectric.buildActivity(RecoverySettingActivity.class).setup().get();

        activity.findViewById(R.id.setting_recovery_confirm).performClick();
        confirmLatestDialog();
        // The reset screen counts down before it leaves, so the started intent is polled like a
        // toast instead of being read once.
        Intent started = null;
        for (int i = 0; i < 300 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            started = shadowOf(activity).getNextStartedActivity();
        }

        // Leaving the app goes through MainActivity with key_exit set to true; without that extra,
        // getBooleanExtra falls back to false and the test fails.
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("key_exit", false));
    }

    @Test
    public void theProtocolScreenOpensTheUserAgreementPage() {
        Activity activity = Robolectric.buildActivity(SettingProtocolActivity.class).setup().get();

        activity.findViewById(R.id.user_protocol).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), started.getComponent().getClassName());
        // The agreement's address travels in the common_web_url extra and must equal the URL that
        // LoginConstants gives.
        assertEquals(LoginConstants.getEulaUrl(), started.getStringExtra("common_web_url"));
    }

    @Test
    public void theSettingsListRowsOpenTheirScreens() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Idling commits the fragment transaction posted during creation; the lookup by tag would
        // find nothing before it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(SettingFragmentV4.class.getName()) instanceof SettingFragmentV4);

        // Each startedBy call takes its intent off the started queue, so every assertion sees only
        // the screen opened by its own click.
        assertEquals(WiFiSettingActivity.class.getName(), startedBy(activity, R.id.setting_wifi));
        assertEquals(NetworkSettingActivity.class.getName(), startedBy(activity, R.id.setting_network));
        assertEquals(HardwareSettingActivity.class.getName(), startedBy(activity, R.id.setting_hardware));
        // Which about screen opens depends on what the router can do.
        assertEquals(AboutSettingActivity.class.getName(), startedBy(activity, R.id.setting_status));
        router.capabilities = new HashMap<>();
        // A capability value of 1 under about_the_router_new is enough to switch the status row to
        // the newer about screen.
        router.capabilities.put("about_the_router_new", 1);
        assertEquals(AboutSettingV2Activity.class.getName(), startedBy(activity, R.id.setting_status));
    }

    // Returns the class name of the screen started by clicking the given row id.
    private static String startedBy(Activity activity, int row) {
        AppUnderTest.prepare(); // the click debounce again
        activity.findViewById(row).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aboutScreenThatCannotReadTheRouterNameIsToldAndCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(AboutSettingV2Activity.class).setup().get();

        // The about screen reads the router's name on opening; when that fails it gives the
        // about-load toast and closes.
        assertEquals(activity.getString(R.string.about_load_fail), awaitToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void usb30StateThatCannotBeReadIsTold() throws Exception {
        Activity activity = Robolectric.buildActivity(USB30SettingActivity.class).setup().get();

        assertEquals(activity.getString(R.string.common_loading_settting_fail), awaitToast());
    }

    @Test
    public void businessFeaturesThatCannotBeReadShowTheEmptyView() throws Exception {
        Activity activity = Robolectric.buildActivity(BusinessFeatureSettingActivity.class).setup().get();
        View empty = activity.findViewById(R.id.empty_view);
        // The empty view is polled for visibility because a failed read of the feature list shows
        // no toast.
        for (int i = 0; i < 300 && empty.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }

        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void vpnScreenOpensTheServerFormToAddAServer() {
        Activity activity = Robolectric.buildActivity(VPNSettingActivity.class).setup().get();

        activity.findViewById(R.id.add_vpn_server).performClick();

        // The add button starts the form with startActivityForResult, so the intent comes from the
        // for-result queue; getNextStartedActivity would not hold it.
        assertEquals(ConfigVPNServerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void hardwareAdminRowOpensThePasswordScreenTheRouterCanTake() {
        // The setting type extra set to hardware opens the screen whose rows include the admin row
        // clicked below.
        Intent hardware = new Intent(RuntimeEnvironment.getApplication(), HardwareSettingActivity.class)
                .putExtra(HardwareSettingActivity.EXTRA_SETTING_TYPE, "hardware");
        Activity activity = Robolectric.buildActivity(HardwareSettingActivity.class, hardware).setup().get();
        activity.findViewById(R.id.setting_admin).performClick();
        // With no capabilities set, the admin row opens the screen that asks for the old password.
        assertEquals(AdminPasswordSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        router.capabilities = new HashMap<>();
        // With reset_pwd_without_old set to 1, the same row opens the screen that needs no old
        // password.
        router.capabilities.put("reset_pwd_without_old", 1);
        AppUnderTest.prepare(); // the click debounce again
        activity.findViewById(R.id.setting_admin).performClick();
        assertEquals(AdminPasswordWithoutOldSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adminPasswordWithoutOldIsSentOnlyOnceBothEntriesAgree() throws Exception {
        Activity activity = Robolectric.buildActivity(AdminPasswordWithoutOldSettingActivity.class).setup().get();
        View confirm = activity.findViewById(R.id.wifi_setting_confirm_btn);
        ((EditText) activity.findViewById(R.id.wifi_password)).setText("password-1");
        ((EditText) activity.findViewById(R.id.wifi_password_confirm)).setText("password-2");
        // The confirm button stays disabled while the two entries differ, so a mismatch can never
        // be sent.
        assertFalse(confirm.isEnabled());

        ((EditText) activity.findViewById(R.id.wifi_password_confirm)).setText("password-1");
        // Once the entries agree the button is enabled, and a save the router cannot take gives
        // the save-failure toast.
        assertTrue(confirm.isEnabled());
        confirm.performClick();

        assertEquals(activity.getString(R.string.common_save_fail), awaitToast());
    }

    @Test
    public void vpnServerFormReturnsTheEnteredServer() {
        Activity activity = Robolectric.buildActivity(ConfigVPNServerActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.name)).setText("office");
        ((EditText) activity.findViewById(R.id.server)).setText("vpn.example.org");
        ((TextView) activity.findViewById(R.id.proto_type)).setText("L2TP");
        ((EditText) activity.findViewById(R.id.username)).setText("user");
        ((EditText) activity.findViewById(R.id.password)).setText("secret");

        activity.findViewById(R.id.confirm_btn).performClick();

        // A filled form finishes with RESULT_OK and returns a VPNInfo under
        // EXTRA_VPN_SERVER_CONFIG, so the VPN screen can add it.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        SystemResponseData.VPNInfo server = (SystemResponseData.VPNInfo) shadowOf(activity).getResultIntent()
                .getSerializableExtra(ConfigVPNServerActivity.EXTRA_VPN_SERVER_CONFIG);
        assertEquals("vpn.example.org", server.server);
        assertEquals("l2tp", server.proto);
    }

    @Test
    public void vpnServerFormWithAnEmptyFieldStaysOpen() {
        Activity activity = Robolectric.buildActivity(ConfigVPNServerActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.name)).setText("office");

        activity.findViewById(R.id.confirm_btn).performClick();

        // With only the name filled in, the form stays open and the server field carries the
        // empty-field error; String.valueOf would turn a missing error into the text null and fail
        // the match.
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.vpn_server_config_empty),
                String.valueOf(((EditText) activity.findViewById(R.id.server)).getError()));
    }

    @Test
    public void vpnAddressListDropsBlankEntriesAndKeepsAnAddressTheRouterDidNotDelete() throws Exception {
        SystemResponseData.SmartVPNInfo info = new SystemResponseData.SmartVPNInfo();
        // Two entries, one blank: the list shows one row, so blank addresses are dropped before
        // display.
        info.ulist = new ArrayList<>(Arrays.asList("example.org", ""));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VPNUrlListFilterActivity.class)
                .putExtra(VPNUrlListFilterActivity.EXTRA_SMART_VPN_INFO, info);
        Activity activity = Robolectric.buildActivity(VPNUrlListFilterActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());

        // Long-pressing the first row and confirming asks the router to delete it; the failure
        // toast appears and the row is still listed, so the list changes only after a delete
        // succeeds.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        confirmLatestDialog();

        assertEquals(activity.getString(R.string.common_delete_fail), awaitToast());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void vpnDeviceListBeforeAnyDeviceListIsFetchedSaysItIsEmpty() {
        // A MAC already filtered, and no device list fetched yet for this router.
        SystemResponseData.SmartVPNInfo info = new SystemResponseData.SmartVPNInfo();
        // One MAC already filtered, and it shows as the first item of the list.
        info.mlist = new ArrayList<>(Arrays.asList("AA:BB:CC:DD:EE:FF"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VPNMacListFilterActivity.class)
                .putExtra(VPNMacListFilterActivity.EXTRA_VPN_INFO, info);
        Activity activity = Robolectric.buildActivity(VPNMacListFilterActivity.class, intent).setup().get();
        assertEquals("AA:BB:CC:DD:EE:FF", ((ListView) activity.findViewById(R.id.listview)).getAdapter().getItem(0));

        activity.findViewById(R.id.device_list_label).performClick();

        // The toast is read at once with no waiting, so the empty-list notice is raised during the
        // click itself.
        assertEquals(activity.getString(R.string.device_list_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionListRowOpensTheAppSettings() {
        Activity activity = Robolectric.buildActivity(SystemPermissionManagerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        // A RecyclerView creates its child rows only after measure and layout; without them
        // getChildAt(0) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertTrue(list.getAdapter().getItemCount() > 0);

        // Clicking a permission row opens the system's application-details settings screen,
        // checked by its intent action.
        list.getChildAt(0).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
    }

    @Test
    public void routerStatusThatCannotBeReadIsTold() throws Exception {
        Activity activity = Robolectric.buildActivity(RouterStatusActivity.class).setup().get();

        // Router status, the older about screen, disk and storage settings each read on opening
        // and tell the failure by toast; unlike some screens above, none of these tests checks for
        // closing.
        assertEquals(activity.getString(R.string.common_loading_settting_fail), awaitToast());
    }

    @Test
    public void olderAboutScreenThatCannotReadTheRouterNameIsTold() throws Exception {
        Activity activity = Robolectric.buildActivity(AboutSettingActivity.class).setup().get();

        assertEquals(activity.getString(R.string.about_load_fail), awaitToast());
    }

    @Test
    public void diskSettingsThatCannotBeReadAreTold() throws Exception {
        Activity activity = Robolectric.buildActivity(DiskSettingActivity.class).setup().get();

        assertEquals(activity.getString(R.string.common_loading_settting_fail), awaitToast());
    }

    @Test
    public void storageSettingsThatCannotBeReadAreTold() throws Exception {
        Activity activity = Robolectric.buildActivity(StorageSettingActivity.class).setup().get();

        assertEquals(activity.getString(R.string.common_loading_settting_fail), awaitToast());
    }

    /** The description's bracketed words are its link, shown without the brackets, to the details. */
    @Test
    public void userExperienceDescriptionLinksToTheDetails() {
        UserExperienceActivity activity = Robolectric.buildActivity(UserExperienceActivity.class).setup().get();
        TextView description = activity.findViewById(R.id.short_description);
        Spanned text = (Spanned) description.getText();
        // All clickable spans over the whole description are collected; exactly one is expected.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);

        assertFalse(text.toString(), text.toString().contains("["));
        assertEquals(1, links.length);
        // The span must cover at least one character, so there is visible link text to tap.
        assertTrue(text.getSpanEnd(links[0]) > text.getSpanStart(links[0]));
        // Calling the span's onClick directly stands for a tap on the link and must start the
        // detail screen.
        links[0].onClick(description);
        assertEquals(UserExperienceDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
