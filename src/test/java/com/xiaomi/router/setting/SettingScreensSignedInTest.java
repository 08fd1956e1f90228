/*
 * Each test signs an account in against a router that setUp starts, opens one setting screen, and
 * waits until the screen shows a value read from the router. It then changes a switch, a field or
 * a picked item, and awaits the matching key in the router's state map. Several screens show a
 * loading dialog first, and loaded() reports when the latest dialog has closed; resetting dialogs
 * and toasts in setUp keeps these checks to the current test. Some changes need a confirm() or a
 * back press before they reach the router.
 */
package com.xiaomi.router.setting;

import static com.xiaomi.router.application.OlderScreens.await;
import static com.xiaomi.router.application.OlderScreens.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.stub.RouterStandIn;
import com.xiaomi.router.toolbox.tools.updateassistant.UpdateSettingActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The router's setting screens signed in: each reads the router's setting and shows it, and a
 * change made there is set on the router.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.setting.SettingScreensSignedInTest"})
public class SettingScreensSignedInTest {
    private RouterStandIn router;

    @Before
    public void setUp() throws Exception {
        router = AppUnderTest.prepareSignedIn();
        ShadowToast.reset();
        ShadowDialog.reset();
    }

    @After
    public void tearDown() {
        router.stop();
    }

    /** The screen's loading dialog, shown first, has closed. */
    private static boolean loaded() {
        // Returns false until some dialog has been shown, so a wait does not pass before the
        // screen opens its loading dialog. If a later dialog is shown, that dialog is the one
        // checked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && !dialog.isShowing();
    }

    private static CompoundButton switchOf(View screen, int id) {
        // The id names a TitleDescriptionAndSwitcher row; the actual CompoundButton is the sliding
        // button inside it.
        return ((TitleDescriptionAndSwitcher) screen.findViewById(id)).getSlidingButton();
    }

    @Test
    public void usb30ShowsTheRoutersModeAndAConfirmedChangeIsSet() {
        USB30SettingActivity activity = Robolectric.buildActivity(USB30SettingActivity.class).setup().get();
        // The row is found through the window's decor view.
        CompoundButton usb30 = switchOf(activity.getWindow().getDecorView(), R.id.usb30_switcher);
        // The wait needs both the loading dialog closed and the switch on, showing the router's
        // USB 3.0 mode as read.
        await(() -> loaded() && usb30.isChecked());

        usb30.setChecked(false);
        // Turning USB 3.0 off asks for confirmation; only after confirm() is "usb.u3" awaited as
        // "0".
        confirm();
        await(() -> "0".equals(router.state.get("usb.u3")));
    }

    @Test
    public void usb30OnATriBandRouterSwitchesBackWhenTheChangeIsCancelled() {
        // With the tri-band model set, the screen shows the switch inverted, so the router's
        // "usb.u3" of "1" loads as unchecked.
        RouterBridge.getInstance().getCurrentRouter().routerModel = CoreResponseData.RouterInfo.MODEL_RA70;
        USB30SettingActivity activity = Robolectric.buildActivity(USB30SettingActivity.class).setup().get();
        CompoundButton usb30 = switchOf(activity.getWindow().getDecorView(), R.id.usb30_switcher);
        await(SettingScreensSignedInTest::loaded);
        // a tri-band router's switch shows the inverse of the router's USB 3.0 flag, which is on
        assertFalse(usb30.isChecked());

        // Checking the switch opens a confirm dialog; pressing its negative button and idling the
        // looper must return the switch to unchecked and leave "usb.u3" at "1".
        usb30.setChecked(true);
        ((MLAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(usb30.isChecked());
        assertEquals("1", router.state.get("usb.u3"));
    }

    @Test
    public void theLightShowsTheRoutersStateAndTurningItOnIsSet() {
        // The light is put off on the router so that the loaded switch must be unchecked; checking
        // it is then expected to set "led.on" to "1".
        router.state.put("led.on", "0");
        LedSettingActivity activity = Robolectric.buildActivity(LedSettingActivity.class).setup().get();
        CompoundButton light = switchOf(activity.getWindow().getDecorView(), R.id.led_switcher);
        await(SettingScreensSignedInTest::loaded);
        assertFalse(light.isChecked());

        light.setChecked(true);
        await(() -> "1".equals(router.state.get("led.on")));
    }

    @Test
    public void automaticUpdatesShowTheRoutersSettingAndAChangeIsSetOnLeaving() {
        // Automatic updates start off on the router. Checking the switch alone is not awaited on
        // the router; the value is checked only after the back press has finished the activity.
        router.state.put("ota.auto", "0");
        UpdateSettingActivity activity = Robolectric.buildActivity(UpdateSettingActivity.class).setup().get();
        CompoundButton rom = activity.findViewById(R.id.rom_switch_btn);
        await(SettingScreensSignedInTest::loaded);
        assertFalse(rom.isChecked());

        rom.setChecked(true);
        activity.onBackPressed();
        await(activity::isFinishing);
        assertEquals("1", router.state.get("ota.auto"));
    }

    @Test
    public void aboutShowsTheRoutersNameAndVersionAndAPickedLocationIsSet() {
        // Name and ROM version are awaited separately, since each is compared to its own text
        // view.
        AboutSettingActivity activity = Robolectric.buildActivity(AboutSettingActivity.class).setup().get();
        await(() -> "Router".equals(((TextView) activity.findViewById(R.id.router_name)).getText().toString()));
        await(() -> "2.0.0".equals(((TextView) activity.findViewById(R.id.router_rom_version)).getText().toString()));

        activity.findViewById(R.id.router_location_item).performClick();
        ListView locations = ((MLAlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 0 of the location list is picked and confirmed; it is expected to be the home
        // location, whose text shows in the row and is stored as "routerLocale".
        locations.performItemClick(locations.getAdapter().getView(0, null, locations), 0, 0);
        confirm();
        String home = activity.getString(R.string.about_location_home);
        await(() -> home.equals(((TextView) activity.findViewById(R.id.router_location)).getText().toString()));
        assertEquals(home, router.state.get("routerLocale"));
    }

    @Test
    public void routerStatusShowsTheNameAndTheWanAddress() {
        // The WAN address is awaited first, as a sign the status has loaded; the name is then
        // asserted directly, and no toast may appear.
        RouterStatusActivity activity = Robolectric.buildActivity(RouterStatusActivity.class).setup().get();
        await(() -> "100.64.0.2".equals(((TextView) activity.findViewById(R.id.wan_ip)).getText().toString()));
        assertEquals("Router", ((TextView) activity.findViewById(R.id.router_name)).getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void parentControlShowsTheSwitchAndTurningItOffIsSet() {
        SettingParentControlActivity activity = Robolectric.buildActivity(SettingParentControlActivity.class).setup().get();
        CompoundButton recentApps = switchOf(activity.getWindow().getDecorView(), R.id.recent_use_app);
        // The recent-apps switch loads checked from the router; unchecking it must set
        // "parentControl.showUsedApp" to "0" and keep the screen open.
        await(recentApps::isChecked);

        recentApps.setChecked(false);
        await(() -> "0".equals(router.state.get("parentControl.showUsedApp")));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aNewAdminPasswordWithoutTheOldOneIsSet() {
        // Both fields get the same new password; after the save-success toast, "password" on the
        // router must be that value.
        AdminPasswordWithoutOldSettingActivity activity =
                Robolectric.buildActivity(AdminPasswordWithoutOldSettingActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.wifi_password)).setText("new-admin-1");
        ((EditText) activity.findViewById(R.id.wifi_password_confirm)).setText("new-admin-1");

        activity.findViewById(R.id.wifi_setting_confirm_btn).performClick();
        await(() -> activity.getString(R.string.common_save_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("new-admin-1", router.state.get("password"));
    }

    @Test
    @Config(qualifiers = "zh-rCN") // the app's own locale (XMRouterApplication.applyLocale)
    public void businessFeaturesListTheRoutersFeaturesAndASwitchIsSet() {
        // as the Application does at its start: the rows load the features' icons through it
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        // The router is expected to list one feature; the row is built through getView, so its
        // title and switch can be used without a layout pass.
        BusinessFeatureSettingActivity activity = Robolectric.buildActivity(BusinessFeatureSettingActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Invalid page redirect", ((TextView) row.findViewById(R.id.title)).getText().toString());

        ((CompoundButton) row.findViewById(R.id.sliding_btn)).setChecked(false);
        // Unchecking the row's switch is expected to set "vas.invalid_page" to "0" on the router.
        await(() -> "0".equals(router.state.get("vas.invalid_page")));
    }

    @Test
    public void diskSettingsShowTheReadOnlyModeAndTurningItOffIsSet() {
        // The switch is awaited to be both enabled and checked, so the router's read-only "1" has
        // loaded before the change.
        router.state.put("samba.readonly", "1");
        DiskSettingActivity activity = Robolectric.buildActivity(DiskSettingActivity.class).setup().get();
        CompoundButton readOnly = activity.findViewById(R.id.switch_btn);
        await(() -> readOnly.isEnabled() && readOnly.isChecked());

        readOnly.setChecked(false);
        await(() -> "0".equals(router.state.get("samba.readonly")));
    }

    @Test
    public void aDiskFormatConfirmedOnARouterWithoutTheAsyncFormatFormatsTheDisk() {
        // An enabled switch is taken as a sign the disk settings have loaded before the format
        // item is clicked.
        DiskSettingActivity activity = Robolectric.buildActivity(DiskSettingActivity.class).setup().get();
        await(() -> activity.findViewById(R.id.switch_btn).isEnabled());

        activity.findViewById(R.id.format_disk_item).performClick();
        confirm();
        // After the format is confirmed, "disk.formatted" must turn "1", and the latest toast must
        // be the success text.
        await(() -> "1".equals(router.state.get("disk.formatted")));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.storage_format_succ), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storageSettingsLoadAStoredDownloadSceneThatHasNoTimer() {
        // A stored scene with id 30100, an empty launch object and no actions; the screen must
        // load it with the timer switch unchecked.
        router.state.put("sh.scenes", "[{\"id\":30100,\"name\":\"Download\",\"launch\":{},\"action_list\":[]}]");
        StorageSettingActivity activity = Robolectric.buildActivity(StorageSettingActivity.class).setup().get();
        await(SettingScreensSignedInTest::loaded);
        assertFalse(((CompoundButton) activity.findViewById(R.id.setting_timer_switch_btn)).isChecked());
    }

    @Test
    public void storageSettingsLoadTheDownloadTimerAndATimerTurnedOnIsReadBack() {
        // Starts from the router's own scenes; loading must finish with no toast.
        StorageSettingActivity activity = Robolectric.buildActivity(StorageSettingActivity.class).setup().get();
        await(SettingScreensSignedInTest::loaded);
        assertNull(ShadowToast.getTextOfLatestToast());

        ((CompoundButton) activity.findViewById(R.id.setting_timer_switch_btn)).setChecked(true);
        // "sh.scenes" holds JSON text, so a substring check for id 30100 shows the scene was
        // written. A second screen must then read the timer back as on.
        await(() -> router.state.get("sh.scenes").contains("\"id\":30100"));
        StorageSettingActivity again = Robolectric.buildActivity(StorageSettingActivity.class).setup().get();
        await(() -> ((CompoundButton) again.findViewById(R.id.setting_timer_switch_btn)).isChecked());
    }
}
