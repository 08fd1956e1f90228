package com.xiaomi.router.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.passport.accountmanager.MiAccountManager;
import com.xiaomi.passport.ui.internal.PasswordSignInActivity;
import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.client.detail.CommonDeviceDetailActivity;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.stub.RouterStandIn;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Sign-in from the sign-in screen: its button (protocols accepted) leads to the account's id and
 * password; a wrong password shows the error and adds no account, the account's own password opens
 * the main screen with the account, its routers (the router tab shows the router's status), its
 * devices (one opens its detail screen) and, in the "Me" tab, its id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = "com.xiaomi.router.account.login")
public class SignInTest {
    private RouterStandIn router;

    @Before
    public void setUp() throws Exception {
        AppUnderTest.prepare();
        router = RouterStandIn.start();
    }

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void signsInWithTheAccountsPasswordOnly() {
        // the user lets the app use accounts (Android's permission dialog)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.AUTHENTICATE_ACCOUNTS");
        RouterLoginActivity login = Robolectric.buildActivity(RouterLoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.login_user_protocol_checkbox)).setChecked(true);
        login.findViewById(R.id.login_reg_login).performClick();
        OlderScreens.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent toSignIn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PasswordSignInActivity signIn = Robolectric.buildActivity(PasswordSignInActivity.class, toSignIn).setup().get();
        // its views, in order: the id, the password, the error and the button
        ViewGroup form = (ViewGroup) ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(router.state.get("account.id"));

        ((EditText) form.getChildAt(1)).setText("not-the-password");
        form.getChildAt(3).performClick();
        OlderScreens.await(() -> form.getChildAt(3).isEnabled());
        assertEquals(signIn.getString(R.string.login_passport_input_fail), ((TextView) form.getChildAt(2)).getText().toString());
        assertNull(MiAccountManager.get(signIn).getXiaomiAccount());

        ((EditText) form.getChildAt(1)).setText(router.state.get("account.password"));
        form.getChildAt(3).performClick();
        OlderScreens.await(signIn::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        shadowOf(login).receiveResult(toSignIn, Activity.RESULT_OK, shadowOf(signIn).getResultIntent());
        OlderScreens.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(router.state.get("account.id"), RouterBridge.getInstance().getAuthInfo().getUserId());
        // the account's routers come from the cloud, whose signed calls carry the sign-in's token
        OlderScreens.await(() -> router.state.get("routerId").equals(RouterBridge.getInstance().getCurrentRouter().routerPrivateId));
        // the router tab: the router online, its network usual and, from the router's security
        // summary, one thing to improve (intruder blocking off), in place of the unknown status;
        // the status comes from the router's status poll, every 10 s of the clock, which may first
        // find the phone's internet check not yet answered
        OlderScreens.awaitAsTimePasses(() -> main.getString(R.string.router_status_network_usual).equals(
                ((TextView) main.findViewById(R.id.router_status_title)).getText().toString()));
        OlderScreens.await(() -> !main.findViewById(R.id.client_bar_network_status_tv).isShown());
        assertEquals("1", ((TextView) main.findViewById(R.id.client_bar_network_status_opt_tv)).getText().toString());
        assertTrue(main.findViewById(R.id.client_bar_network_status_opt_tv).isShown());
        assertFalse(main.findViewById(R.id.client_band_width_offline_tv).isShown());
        // the Devices tab lists the router's online devices; the first one opens its detail screen
        String device = router.state.get("device.28:6C:07:00:00:01.name");
        AppUnderTest.checkManifest();
        main.findViewById(R.id.main_devices).performClick();
        ArrayList<View> rows = new ArrayList<>();
        OlderScreens.awaitAsTimePasses(() -> {
            View tab = main.tabs[MainActivity.TAB_DEVICES].fragment.getView();
            View list = tab == null ? null : tab.findViewById(R.id.client_recycler_view);
            if (list != null) {
                list.findViewsWithText(rows, device, View.FIND_VIEWS_WITH_TEXT);
            }
            return !rows.isEmpty();
        });
        View row = rows.get(0);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        CommonDeviceDetailActivity detail = AppUnderTest.started(CommonDeviceDetailActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> named = new ArrayList<>();
        detail.getWindow().getDecorView().findViewsWithText(named, device, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(named.isEmpty());

        main.findViewById(R.id.main_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> shown = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(shown, router.state.get("account.id"), View.FIND_VIEWS_WITH_TEXT);
        assertFalse(shown.isEmpty());
    }
}
