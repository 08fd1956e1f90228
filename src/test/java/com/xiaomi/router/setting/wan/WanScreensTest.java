/*
 * Drives three internet-connection screens with a current router set and no account. The summary
 * screen reports a load failure. The setting screen picks its form fragment from the "key_mode"
 * extra, or closes when the mode has no form. The relay list keeps the networks already held in
 * WanHelper.relayWifiList after its refresh fails, and returns the tapped one. setUp runs before
 * each test, and formOf serves the three form checks.
 */
package com.xiaomi.router.setting.wan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.setting.SettingScreensTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The internet connection screens: the connection summary, the form of one connection mode and
 * the list of networks to relay. No account session is signed in, so router calls fail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.setting.wan"})
public class WanScreensTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo info = new CoreResponseData.RouterInfo();
        info.routerId = "router-1";
        info.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(info);
        // Cleared so awaitToast sees only this test's toast.
        ShadowToast.reset();
    }

    @Test
    public void wanInfoThatCannotBeReadIsTold() throws Exception {
        Activity activity = Robolectric.buildActivity(WanInfoActivity.class).setup().get();

        // The failure toast comes from the load the screen starts on creation; awaitToast waits
        // for it.
        assertEquals(activity.getString(R.string.common_loading_settting_fail), SettingScreensTest.awaitToast());
    }

    @Test
    public void wanSettingShowsTheFormOfTheChosenMode() {
        assertTrue(formOf(WanHelper.WanMode.DHCP) instanceof DhcpFragment);
        assertTrue(formOf(WanHelper.WanMode.PPPOE) instanceof PppoeFragment);
        assertTrue(formOf(WanHelper.WanMode.STATIC) instanceof StaticFragment);
    }

    // Builds the setting screen for a mode and idles the main looper so fragment work posted
    // during setup runs. It then returns whatever fragment sits in R.id.container; without the
    // idle, a fragment committed asynchronously could still be absent.
    private static Fragment formOf(WanHelper.WanMode mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WanSettingActivity.class).putExtra("key_mode", mode);
        WanSettingActivity activity = Robolectric.buildActivity(WanSettingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void wanSettingWithoutAFormForTheModeCloses() {
        // NORMAL is the mode with no form, so setup ends with the activity finishing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WanSettingActivity.class)
                .putExtra("key_mode", WanHelper.WanMode.NORMAL);
        Activity activity = Robolectric.buildActivity(WanSettingActivity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void relayListKeepsTheListShownWhenARefreshFailsAndReturnsTheTappedNetwork() throws Exception {
        SystemResponseData.RelayWifiInfo wifi = new SystemResponseData.RelayWifiInfo();
        wifi.ssid = "upstream";
        // relayWifiList is a static field, preset with one network so the list has a row even
        // though the refresh fails; it is set back to null at the end.
        WanHelper.relayWifiList = new ArrayList<>();
        WanHelper.relayWifiList.add(wifi);
        Activity activity = Robolectric.buildActivity(SelectRelayWifiActivity.class).setup().get();
        // The refresh fails and says so, yet the adapter still holds the one preset network.
        assertEquals(activity.getString(R.string.bootstrap_get_relay_wifi_failed), SettingScreensTest.awaitToast());
        ListView list = activity.findViewById(R.id.bootstrap_select_router_list);
        assertEquals(1, list.getAdapter().getCount());

        // Tapping row 0 finishes the screen with RESULT_OK and the tapped RelayWifiInfo under
        // "result_result_router".
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("upstream", ((SystemResponseData.RelayWifiInfo) shadowOf(activity).getResultIntent()
                .getSerializableExtra("result_result_router")).ssid);
        // Cleared so the static list does not carry into later tests.
        WanHelper.relayWifiList = null;
    }
}
