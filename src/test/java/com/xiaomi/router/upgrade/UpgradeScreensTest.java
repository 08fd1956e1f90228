/*
 * Signs in to a RouterStandIn shared by the class, opens an upgrade screen and uses await until
 * the screen's text equals a string resource. The router is started once before all tests and
 * stopped after them. Sign-in happens inside each test because each test has its own sandbox.
 * Tests that need a particular outcome first write it into the router's state map.
 */
package com.xiaomi.router.upgrade;

import static com.xiaomi.router.application.OlderScreens.await;
import static com.xiaomi.router.application.OlderScreens.signIn;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The older generation's upgrade screens, on the router stand-in reached through the cloud: the
 * version check and the progress of the router's ROM upgrade. Each test has a sandbox of its own
 * (OlderScreens).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class)
public class UpgradeScreensTest {
    private static RouterStandIn router;

    @BeforeClass
    public static void startRouter() throws Exception {
        router = OlderScreens.startRouter();
    }

    @AfterClass
    public static void stopRouter() {
        router.stop();
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.versioninfo")
    public void aCheckThatFindsNothingNewerSaysAllIsNewest() {
        signIn(router);
        VersionInfoActivity activity = Robolectric.buildActivity(VersionInfoActivity.class).setup().get();
        TextView result = activity.findViewById(R.id.check_result);
        String newest = activity.getString(R.string.check_result_newest);

        await(() -> newest.equals(result.getText().toString()));
        // With nothing newer, only the check button is visible and the upgrade button is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.check_upgrade_btn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.upgrade_btn).getVisibility());
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.upgrading")
    public void aRouterFlashingItsRomShowsItIsUpgrading() {
        signIn(router);
        // The upgrade-state key is built from the router's own id, read from the same state map,
        // and it is set to "4" before the screen opens.
        router.state.put("upgrade." + router.state.get("routerId") + ".state", "4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpgradeActivity.class).putExtra("source", "403");
        UpgradeActivity activity = Robolectric.buildActivity(UpgradeActivity.class, intent).setup().get();
        TextView hint = activity.findViewById(R.id.download_hint);
        String upgrading = activity.getString(R.string.upgrade_status_upgrading);

        // The hint is expected to change to the upgrading text once the screen has read that
        // state.
        await(() -> upgrading.equals(hint.getText().toString()));
    }
}
