package com.xiaomi.router.download;

import static com.xiaomi.router.application.OlderScreens.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.passport.ui.internal.PassportRepoImpl;
import com.xiaomi.passport.utils.AccountManagerHelper;
import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.util.api.XunleiApi;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.stub.RouterStandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The download accelerator signed in: the main screen gets the router's id for the accelerator
 * and the account's access key; the accelerator's screen shows the account's accelerator account
 * and binds the router to it. It creates XMRouterApplication: a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = "com.xiaomi.router.download.XunleiSignedInTest")
public class XunleiSignedInTest {

    @Test
    public void theAcceleratorShowsTheAccountAndBindsTheRouter() throws Exception {
        AppUnderTest.prepare();
        RouterStandIn router = RouterStandIn.start();
        // signed in as the sign-in screen leaves it: the account, with its pass token, on the phone
        JSONObject account = PassportRepoImpl.post("/pass/serviceLoginAuth2", "user=" + router.state.get("account.id")
                + "&password=" + router.state.get("account.password") + "&sid=" + RouterConstants.getProductId());
        AccountManagerHelper.addOrUpdateAccountManager(RuntimeEnvironment.getApplication(), new AccountInfo(account.getString("userId"),
                null, account.getString("passToken"), RouterConstants.getProductId(), account.getString("serviceToken"), account.getString("ssecurity")));
        AppUnderTest.signInToCloud(router);
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> XunleiApi.idForVendor != null && XunleiApi.accessKey != null);

        XunleiInfoActivity screen = Robolectric.buildActivity(XunleiInfoActivity.class).setup().get();
        await(() -> "1".equals(router.state.get("xunlei.device." + XunleiApi.idForVendor + ".inited")));
        // the account's answer reaches the screen on its own thread
        await(() -> screen.getString(R.string.common_times, "12").equals(
                ((TextView) screen.findViewById(R.id.total_accelearate_count)).getText().toString()));
        assertEquals("Router Fan", ((TextView) screen.findViewById(R.id.name)).getText().toString());
        // its become-VIP button opens the accelerator's pay page
        screen.findViewById(R.id.become_vip_btn).performClick();
        assertEquals(XunleiWebviewActivity.ACTION_PAY,
                shadowOf(screen).getNextStartedActivity().getStringExtra(XunleiWebviewActivity.EXTRA_ACTION));
        router.stop();
    }
}
