/*
 * Robolectric tests of the WeChat withdrawal flow: WithdrawWebActivity's WebViewClient receives
 * app-scheme links, WXWithdrawActivity handles the bind and deposit steps, and GuestWiFiConstants
 * converts yuan to fen. setUp signs a passport account and a plugin service key in before starting
 * the signed-in router, then drains the main looper so posted start-up work has run. Tests seed
 * the router's wifirent keys to choose the branch a link takes: the balance alone leaves the
 * WeChat account unbound, while adding the wx id, real name and identity makes it complete.
 * Outcomes are read from toasts, the next started activity, or the withdraw fragment's step.
 */
package com.xiaomi.router.module.guestwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Withdrawing the guest Wi-Fi's income to WeChat: the withdrawal page asks for it, and while the
 * host's account (the cloud's, here the stand-in) has no WeChat account, the withdrawal screen
 * opens on binding one, which needs the WeChat app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.module.guestwifi.WXWithdrawActivityTest"})
public class WXWithdrawActivityTest {
    // Started in setUp and stopped in tearDown; tests seed its wifirent keys before opening a
    // screen.
    private RouterStandIn router;

    @Before
    public void setUp() throws Exception {
        AppUnderTest.prepare();
        AppUnderTest.checkManifest();
        AppUnderTest.startTransfers();
        RouterBridge.getInstance().updatePassportAccount(true, "user-1", "c-1", "token");
        RouterBridge.getInstance().updatePluginServiceKey("plugin", "service-token", 3_600_000L);
        router = AppUnderTest.startSignedIn();
        // Runs the tasks that sign-in posted to the main looper, so they have finished before any
        // test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void withoutAWeChatAccountThePageOpensItsBinding() throws Exception {
        router.state.put("wifirent.balance", "500");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), WithdrawWebActivity.class)
                .putExtra("common_web_url", "http://www1.router-service.example/withdraw");
        WithdrawWebActivity page = Robolectric.buildActivity(WithdrawWebActivity.class, in).setup().get();
        WebView web = page.findViewById(R.id.common_web_view);
        // The page asks for the withdrawal by a link of the app's own scheme.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "miwifi://wxWithdraw?type=wechat&amount=100");
        // The withdrawal screen is started asynchronously, so the test waits for its intent before
        // building it.
        OlderScreens.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        WXWithdrawActivity withdraw = AppUnderTest.started(WXWithdrawActivity.class).setup().get();
        // With no wx id seeded, the withdraw fragment opens on the bind step.
        assertEquals(WXWithdrawActivity.STEP_BIND, ((WXWithdrawActivity.WithdrawFragment) withdraw.getSupportFragmentManager()
                .findFragmentById(R.id.guest_wifi_wx_withdraw_container)).getStep());
        withdraw.findViewById(R.id.guest_wifi_wx_withdraw_bind_button).performClick();
        // No WeChat app is installed in the Robolectric environment, so pressing bind shows the
        // not-installed toast.
        assertEquals(withdraw.getString(R.string.weixin_bind_app_not_installed), ShadowToast.getTextOfLatestToast());
        assertTrue(withdraw.getIntent().getBooleanExtra("need_goto_deposit_key", false));
    }

    @Test
    public void aWithdrawalLinkWithoutAnAmountAsksForValidInput() throws Exception {
        router.state.put("wifirent.balance", "500");
        // A complete WeChat account: id, real name and identity are all set, which skips the bind
        // step.
        router.state.put("wifirent.wx.id", "wx-1");
        router.state.put("wifirent.wx.realName", "Zhang San");
        router.state.put("wifirent.wx.identity", "110101199001011234");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), WithdrawWebActivity.class)
                .putExtra("common_web_url", "http://www1.router-service.example/withdraw");
        WithdrawWebActivity page = Robolectric.buildActivity(WithdrawWebActivity.class, in).setup().get();
        WebView web = page.findViewById(R.id.common_web_view);
        // The WeChat account is complete, so the link's amount goes straight to the withdrawal.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "miwifi://wxWithdraw?type=wechat");
        String hint = page.getString(R.string.common_input_not_regular);
        // The link carries no amount, so the withdrawal is refused with the invalid-input toast.
        OlderScreens.await(() -> hint.equals(ShadowToast.getTextOfLatestToast()));
        // Drains the looper so that a progress dismissal posted after the toast has run before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isProgressShowing());
    }

    @Test
    public void withdrawingBeforeTheIncomeHasLoadedAsksForAtLeastOneYuan() {
        // Clears what the manager has loaded, so the screen has no income when the button is
        // pressed.
        GuestWiFiManager.getInstance().reset();
        WXWithdrawActivity withdraw = Robolectric.buildActivity(WXWithdrawActivity.class).setup().get();
        withdraw.findViewById(R.id.guest_wifi_wx_withdraw_incoming_button).performClick();
        assertEquals(withdraw.getString(R.string.guest_wifi_withdraw_less_than_1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAmountOfOnlyADecimalPointAsksForAtLeastOneYuan() {
        router.state.put("wifirent.balance", "500");
        router.state.put("wifirent.wx.id", "wx-1");
        router.state.put("wifirent.wx.realName", "Zhang San");
        router.state.put("wifirent.wx.identity", "110101199001011234");
        // Loads the income from the router; the wait until getIncomingData is non-null gives the
        // deposit step a balance to compare against.
        GuestWiFiManager.getInstance().reload();
        OlderScreens.await(() -> GuestWiFiManager.getInstance().getIncomingData() != null);
        // Guarded with isInited so a loader already set up earlier in the same process is left as
        // it is.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        // TYPE_EXTRA_KEY set to STEP_DEPOSIT opens the screen directly on the deposit step.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), WXWithdrawActivity.class)
                .putExtra(WXWithdrawActivity.TYPE_EXTRA_KEY, WXWithdrawActivity.STEP_DEPOSIT);
        WXWithdrawActivity withdraw = Robolectric.buildActivity(WXWithdrawActivity.class, in).setup().get();
        ((EditText) withdraw.findViewById(R.id.guest_wifi_active_withdraw_deposit_count)).setText(".");
        withdraw.findViewById(R.id.guest_wifi_active_withdraw_deposit_button).performClick();
        // A lone decimal point does not amount to one yuan, so the deposit button answers with the
        // more-than-1 toast.
        assertEquals(withdraw.getString(R.string.guest_wifi_withdraw_more_than_1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAmountWithCentsIsCountedToTheCent() {
        // Neither 1.05 nor 2.37 is exact as a float (1.05f is about 1.0499999523), so multiplying
        // by 100 and truncating would fall a cent short at 104 and 236; the expected 105 and 237
        // require the conversion to reach the nearest cent.
        assertEquals(105L, GuestWiFiConstants.yuanToFen(Float.valueOf("1.05")));
        assertEquals(237L, GuestWiFiConstants.yuanToFen(Float.valueOf("2.37")));
    }

    @Test
    public void aLinkToWeChatWithoutTheAppStaysOnThePage() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), WithdrawWebActivity.class)
                .putExtra("common_web_url", "http://www1.router-service.example/withdraw");
        WithdrawWebActivity page = Robolectric.buildActivity(WithdrawWebActivity.class, in).setup().get();
        WebView web = page.findViewById(R.id.common_web_view);
        // No app on the phone takes the link, so the page must not load it itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=wx-1"));
    }
}
