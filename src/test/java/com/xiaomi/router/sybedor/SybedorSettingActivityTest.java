package com.xiaomi.router.sybedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.account.PassportAccount;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The cloud drive's settings page shows whether the router syncs with the cloud, as the router
 * says. The older generation's router manager is what XMRouterApplication sets up; a sandbox of
 * its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = "com.xiaomi.router.sybedor.SybedorSettingActivityTest") // its own sandbox
public class SybedorSettingActivityTest {
    private static RouterStandIn router;

    /** Before the Application is created, so that it finds the router at the stand-in's address. */
    @BeforeClass
    public static void startRouter() throws Exception {
        router = RouterStandIn.start();
    }

    @AfterClass
    public static void stopRouter() {
        router.stop();
    }

    @Test
    public void aPausedSyncShowsTheSwitchOffAndNotActivated() throws Exception {
        AppUnderTest.prepare();
        router.state.put("sybedor.syncState", "paused");
        // A signed-in account reaches the router through the cloud.
        PassportAccount account = new PassportAccount();
        account.setUserId("1001");
        account.setServiceToken("service-token");
        account.addRouter(router.state.get("routerId"), router.state.get("routerId"), "Router", "R3600");
        XMRouterApplication.routerManager.setAccount(account);
        XMRouterApplication.routerManager.refreshAccount();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SybedorSettingActivity.class)
                .putExtra("account_uid", "u1").putExtra("account_total_space", "1000").putExtra("account_used_space", "333");
        SybedorSettingActivity activity = Robolectric.buildActivity(SybedorSettingActivity.class, intent).setup().get();
        CompoundButton sync = activity.findViewById(R.id.enable_switch);
        for (int i = 0; i < 300 && !sync.isEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertFalse(sync.isChecked());
        assertEquals(activity.getString(R.string.sybedor_setting_not_activated),
                ((TextView) activity.findViewById(R.id.status)).getText().toString());
        assertEquals("paused", router.state.get("sybedor.syncState"));
    }
}
