/*
 * Drives the first-setup screens one at a time through Robolectric. It checks what each screen
 * writes to the static BootstrapConstants fields and which screen it starts next, with which
 * request code. The screens hand data to one another through those statics, so each test sets the
 * fields it depends on first. Tests that need a live router start a RouterStandIn and sign in
 * through startSignedInRouter, as setup does. They then poll with waitFor, which moves the main
 * looper's clock so delayed polls fire. The last test chains real intents from the migration
 * screen to the relay list.
 */
package com.xiaomi.router.account.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.codec.ByteCodec;
import com.xiaomi.router.stub.RouterStandIn;
import com.xiaomi.router.common.widget.SingleChoiceItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicReference;

/**
 * First setup: the router name step, the placement step and the choice of a saved settings backup
 * the PPPoE account taken over from the old router, and the
 * upstream network a relay picks and joins (BootstrapActivity and BootstrapBaseActivity
 * through them), reached from the router found for a migration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.account.bootstrap"})
public class BootstrapScreensTest {

    @Before
    public void setUp() {
        // Prepares the app's sandbox, as the other tests in this package do.
        AppUnderTest.prepare();
        // The statics outlive a test within the sandbox. These reset the name the name screen
        // shows and clear any saved name suffix.
        BootstrapConstants.routerName = "Router";
        BootstrapConstants.savedNameSuffix = null;
    }

    @Test
    public void nameGoesOnToWanCheckAndTooLongNameIsRefused() {
        // setup() runs create, start and resume, so the screen has already read routerName into
        // its editor.
        NameActivity activity = Robolectric.buildActivity(NameActivity.class).setup().get();
        EditText editor = activity.findViewById(R.id.bootstrap_name_editor);
        assertEquals("Router", editor.getText().toString());
        // Opening the name screen raises this flag.
        assertTrue(BootstrapConstants.nameScreenOpen);

        // 9 three-byte characters are 27 UTF-8 bytes, over the 24 the router takes.
        editor.setText("路由器路由器路由器");
        // A name over the byte limit shows the error and starts no screen.
        activity.findViewById(R.id.bootstrap_name_next_button).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bootstrap_name_error).getVisibility());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // An empty name disables the next button instead of showing the error.
        editor.setText("");
        assertFalse(activity.findViewById(R.id.bootstrap_name_next_button).isEnabled());
        editor.setText("Home Router");
        // onNext is called directly, which is the button's handler.
        activity.onNext();
        // The WAN check is started for a result with request code 304, and the typed name is
        // stored back into routerName.
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CheckWanModeActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(304, next.requestCode);
        assertEquals("Home Router", BootstrapConstants.routerName);
    }

    // A SingleChoiceItem row is checked when its major CheckedTextView is.
    private static boolean checked(View item) {
        return ((CheckedTextView) item.findViewById(R.id.common_single_choice_item_major)).isChecked();
    }

    @Test
    public void placeChoiceBecomesTheRelayName() {
        // The controller is kept so the screen can be taken through destroy at the end.
        ActivityController<SelectPlaceActivity> controller = Robolectric.buildActivity(SelectPlaceActivity.class).setup();
        SelectPlaceActivity activity = controller.get();
        // Opening the screen marks first setup as running.
        assertTrue(BootstrapConstants.isBootstrapRunning);
        SingleChoiceItem home = activity.findViewById(R.id.bootstrap_select_place_home);
        // Office is the place chosen when the screen opens.
        assertTrue(checked(activity.findViewById(R.id.bootstrap_select_place_office)));

        // Choosing home moves the single check from office to home.
        activity.onHome();
        assertTrue(checked(home));
        assertFalse(checked(activity.findViewById(R.id.bootstrap_select_place_office)));
        activity.onNext();
        // The chosen place's visible text becomes the relay network's name.
        assertEquals(home.getMajorText(), BootstrapConstants.relaySsid);
        assertEquals(CheckWanModeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Destroying the screen clears the running flag that its creation set.
        controller.pause().stop().destroy();
        assertFalse(BootstrapConstants.isBootstrapRunning);
    }

    @Test
    public void savedBackupIsOfferedFirstAndChosenBeforePppoe() throws Exception {
        // SettingBackupManager reads the saved backups once, when it is first asked for; a test
        // before this one in the sandbox may have asked already.
        java.lang.reflect.Field instance = SettingBackupManager.class.getDeclaredField("instance");
        // The field is private and static, so it is made accessible and then set with a null
        // target.
        instance.setAccessible(true);
        instance.set(null, null);
        // The backups the app saved from the cloud, as it stores them.
        String saved = "{\"enable\":1,\"list\":[{\"deviceId\":\"d1\",\"routerName\":\"Old Router\",\"timestamp\":1600000000000}]}";
        // The backups go into the "setting_backup" preferences under "settings", encoded by
        // ByteCodec with flags 0. commit() writes synchronously, so the screen reads them on
        // create.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting_backup", Context.MODE_PRIVATE).edit()
                .putString("settings", ByteCodec.encodeToString(saved.getBytes(), 0)).commit();

        // The key_next_pppoe extra sends the next step to the PPPoE screen instead of elsewhere.
        SelectBackupActivity activity = Robolectric.buildActivity(SelectBackupActivity.class,
                new Intent().putExtra("key_next_pppoe", true)).setup().get();
        ListView list = activity.findViewById(R.id.bootstrap_select_backup_list_view);
        // The single saved record is listed and already selected at position 0.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(0, list.getCheckedItemPosition());

        activity.findViewById(R.id.bootstrap_select_backup_next_button).performClick();
        // Next stores the chosen record in the manager's singleton, where later steps read it.
        assertEquals("Old Router", SettingBackupManager.getInstance().getSelectedRecord().routerName);
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PppoeActivity.class.getName(), next.intent.getComponent().getClassName());
        // PPPoE is started for a result with request code 308.
        assertEquals(308, next.requestCode);
    }

    /** Runs the main looper, its delayed polls included, until done (at most ten seconds). */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Each pass moves the looper's clock by 100 ms, so posted delayed work runs. There are at
        // most 1000 passes; the loop stops early once done is true.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** The new router on the stand-in, signed in as setup does (its token kept in wanType). */
    private static RouterStandIn startSignedInRouter() throws Exception {
        RouterStandIn router = RouterStandIn.start();
        // Set before signing in, so the screens that read routerIp reach this router.
        BootstrapConstants.routerIp = router.host();
        AtomicReference<String> token = new AtomicReference<>();
        // A failed login stores "" instead of a token, so the wait below ends on failure as well.
        RouterApi3.login(router.host(), "admin", "admin", new ApiRequest.Callback2<SystemResponseData.RouterLoginInfo>() {
            @Override
            public void onSuccess(SystemResponseData.RouterLoginInfo info) {
                token.set(info.token);
            }

            @Override
            public void onError(RouterError error) {
                token.set("");
            }
        });
        waitFor(() -> token.get() != null);
        // Setup keeps the login token in wanType, and the screens send it with their router calls.
        BootstrapConstants.wanType = token.get();
        return router;
    }

    @Test
    public void pppoeAccountIsImportedFromTheOldRouterAndApplied() throws Exception {
        RouterStandIn router = startSignedInRouter();
        try {
            // The account the router reports it caught from the old router; the import screen
            // shows what the router returns.
            router.state.put("pppoe.caught.name", "isp-user");
            router.state.put("pppoe.caught.password", "isp-pass");

            FindPppoeActivity activity = Robolectric.buildActivity(FindPppoeActivity.class).setup().get();
            View success = activity.findViewById(R.id.bootstrap_find_pppoe_success);
            // The success panel stays hidden until an import has worked.
            assertEquals(View.GONE, success.getVisibility());
            activity.findViewById(R.id.bootstrap_find_pppoe_button).performClick();
            // The import is asynchronous, so the looper is run until the panel shows.
            waitFor(() -> success.getVisibility() == View.VISIBLE);
            assertEquals("isp-user", ((TextView) activity.findViewById(R.id.bootstrap_find_pppoe_account)).getText().toString());

            AppUnderTest.prepare(); // bound clicks take one a frame: lets the second tap through
            // The second tap applies the imported account to the router and moves on.
            activity.findViewById(R.id.bootstrap_find_pppoe_button).performClick();
            AtomicReference<ShadowActivity.IntentForResult> next = new AtomicReference<>();
            waitFor(() -> {
                // getNextStartedActivityForResult removes the intent it returns. compareAndSet
                // keeps the first one found, so later empty polls do not overwrite it.
                next.compareAndSet(null, shadowOf(activity).getNextStartedActivityForResult());
                return next.get() != null;
            });
            assertEquals(WifiActivity.class.getName(), next.get().intent.getComponent().getClassName());
            assertEquals(310, next.get().requestCode);
            // The router has switched its WAN to PPPoE with the imported user name.
            assertEquals("pppoe", router.state.get("wan.proto"));
            assertEquals("isp-user", router.state.get("wan.username"));
        } finally {
            // The router stops even when an assertion fails, so its port is freed.
            router.stop();
        }
    }

    @Test
    public void relayNetworkIsPickedFromTheRoutersScan() throws Exception {
        RouterStandIn router = startSignedInRouter();
        try {
            // Cleared so the list shown comes from this router's scan.
            BootstrapConstants.relayWifiList = null;
            SelectRouterActivity activity = Robolectric.buildActivity(SelectRouterActivity.class).setup().get();
            ListView list = activity.findViewById(R.id.bootstrap_select_router_list);
            // The scan reply arrives asynchronously; the list stays empty until it does.
            waitFor(() -> list.getAdapter().getCount() > 0);
            assertEquals(1, list.getAdapter().getCount());

            // Picking the row ends the screen with RESULT_OK. The picked network goes back as a
            // serializable extra under "result_relay_router".
            shadowOf(list).performItemClick(0);
            assertTrue(activity.isFinishing());
            assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
            SystemResponseData.RelayWifiInfo picked = (SystemResponseData.RelayWifiInfo)
                    shadowOf(activity).getResultIntent().getSerializableExtra("result_relay_router");
            assertEquals("Upstream", picked.ssid);
        } finally {
            router.stop();
        }
    }

    @Test
    public void wirelessRelayJoinsThePickedNetworkWithItsPassword() {
        BootstrapConstants.routerHardware = "";
        WirelessRelayActivity activity = Robolectric.buildActivity(WirelessRelayActivity.class).setup().get();
        View finish = activity.findViewById(R.id.bootstrap_wireless_wifi_button);
        // Finish stays disabled while no upstream network is chosen.
        assertFalse(finish.isEnabled());

        // The layout in the build has no "select network" button (bootstrap_abnormal_select_relay_
        // router_button) and the binders wire none: the screen's own handler is called.
        activity.onSelect();
        // Choosing a network opens the router's scan list for a result.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectRouterActivity.class.getName(), pick.intent.getComponent().getClassName());
        SystemResponseData.RelayWifiInfo upstream = new SystemResponseData.RelayWifiInfo();
        upstream.ssid = "Upstream";
        upstream.encryption = "mixed-psk";
        upstream.band = "2g";
        upstream.channel = 6;
        // Hands back the chosen network the way the scan list does, under the same extra.
        shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("result_relay_router", upstream));
        // The chosen network's name shows on the screen.
        assertEquals("Upstream", ((TextView) activity.findViewById(R.id.bootstrap_wireless_relay_wifi_ssid_text)).getText().toString());
        ((EditText) activity.findViewById(R.id.bootstrap_wireless_relay_wifi_password_editor)).setText("relaypass1");
        // Keeping the upstream network's name and password: the router's own inputs go away.
        ((CheckBox) activity.findViewById(R.id.bootstrap_wireless_wifi_admin_checkbox)).setChecked(true);
        assertEquals(View.GONE, activity.findViewById(R.id.bootstrap_wireless_wifi_input_container).getVisibility());
        assertTrue(finish.isEnabled());

        AppUnderTest.prepare(); // bound clicks take one a frame: lets the second tap through
        // Finish starts the waiting screen with request code 313.
        finish.performClick();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WaitEffectActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(313, next.requestCode);
        // The extras carry WAN mode 2, the upstream network's name, password and band, and the
        // router's own Wi-Fi settings. With the checkbox set, those are the upstream name with
        // "_plus" appended and the upstream password as the admin password.
        assertEquals(2, next.intent.getIntExtra("key_wan_mode", 0));
        assertEquals("Upstream", next.intent.getStringExtra("key_relay_ssid"));
        assertEquals("relaypass1", next.intent.getStringExtra("key_relay_password"));
        assertEquals("2g", next.intent.getStringExtra("key_relay_band"));
        assertEquals("Upstream_plus", next.intent.getStringExtra("key_ssid"));
        assertEquals("relaypass1", next.intent.getStringExtra("key_admin_password"));
    }

    @Test
    public void setupFromTheMigrationReachesTheRelaysList() throws Exception {
        // This test starts the router itself instead of signing in first, because the migration
        // path does its own login.
        RouterStandIn router = RouterStandIn.start();
        try {
            router.state.put("wan.type", "99"); // no cable in the WAN port: the choice of mode
            // Cleared so the relay list comes from this router's scan.
            BootstrapConstants.relayWifiList = null;
            SystemResponseData.RouterInitInfo init = new SystemResponseData.RouterInitInfo();
            init.hardware = "R3600";
            init.routerName = "Router";
            // The intent that opens the migration screen for a found router: its address and its
            // init info.
            Intent found = new Intent(RuntimeEnvironment.getApplication(), com.xiaomi.router.account.migrate.MigrateModeActivity.class)
                    .putExtra(BootstrapConstants.KEY_ROUTER_IP, router.host()).putExtra(BootstrapConstants.KEY_ROUTER_INIT_INFO, init);
            android.app.Activity migrate = Robolectric.buildActivity(com.xiaomi.router.account.migrate.MigrateModeActivity.class, found).setup().get();
            // Each screen is built from the intent the previous one started: migration, WAN check,
            // choice of mode, wireless relay, scan list.
            CheckWanModeActivity check = Robolectric.buildActivity(CheckWanModeActivity.class, shadowOf(migrate).getNextStartedActivity()).setup().get();
            AtomicReference<Intent> mode = new AtomicReference<>();
            // The WAN check starts its next screen only after the router answers, so the looper is
            // polled until it does.
            waitFor(() -> {
                mode.compareAndSet(null, shadowOf(check).getNextStartedActivity());
                return mode.get() != null;
            });
            SelectModeActivity select = Robolectric.buildActivity(SelectModeActivity.class, mode.get()).setup().get();
            // Choosing wireless relay on the mode screen opens the relay screen.
            select.findViewById(R.id.bootstrap_select_mode_wireless_relay).performClick();
            WirelessRelayActivity relay = Robolectric.buildActivity(WirelessRelayActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
            relay.onSelect();
            SelectRouterActivity routers = Robolectric.buildActivity(SelectRouterActivity.class, shadowOf(relay).getNextStartedActivity()).setup().get();
            ListView list = routers.findViewById(R.id.bootstrap_select_router_list);
            // The scan list fills from the router's reply, so the wait ends once it has a row.
            waitFor(() -> list.getAdapter().getCount() > 0);
            // The router's scan lists the "Upstream" network first.
            assertEquals("Upstream", ((SystemResponseData.RelayWifiInfo) list.getAdapter().getItem(0)).ssid);
        } finally {
            router.stop();
        }
    }
}
