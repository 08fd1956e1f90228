package com.xiaomi.router.download;

import static com.xiaomi.router.application.OlderScreens.await;
import static org.junit.Assert.assertFalse;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.widget.SlidingButton;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The download schedule signed in: switched on, it is kept on the router as its scene, and the
 * screen opened again reads it back on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.download.DownloadSettingSignedInTest"})
public class DownloadSettingSignedInTest {
    // Created signed in before each test and stopped after it.
    private RouterStandIn router;

    @Before
    public void setUp() throws Exception {
        router = AppUnderTest.prepareSignedIn();
    }

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void theScheduleSwitchedOnIsKeptOnTheRouter() {
        DownloadSettingActivity activity = Robolectric.buildActivity(DownloadSettingActivity.class).setup().get();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((SlidingButton) activity.findViewById(R.id.switch_btn)).setChecked(true);
        // Both are needed: the scene stored on the router, and the saving dialog closed, before a
        // second screen is opened.
        await(() -> router.state.get("sh.scenes").contains("\"id\":30100") && !ShadowDialog.getLatestDialog().isShowing());

        // A new screen instance has only the router's stored scene to go by.
        DownloadSettingActivity again = Robolectric.buildActivity(DownloadSettingActivity.class).setup().get();
        SlidingButton on = again.findViewById(R.id.switch_btn);
        await(on::isChecked);
    }

    @Test
    public void aKeptScheduleWithoutATimerOpensSwitchedOff() {
        // The scene is put on the router before the screen loads, with an empty launch block.
        router.state.put("sh.scenes", "[{\"id\":30100,\"name\":\"download\",\"launch\":{},\"action_list\":[]}]");

        DownloadSettingActivity activity = Robolectric.buildActivity(DownloadSettingActivity.class).setup().get();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(((SlidingButton) activity.findViewById(R.id.switch_btn)).isChecked());
    }
}
