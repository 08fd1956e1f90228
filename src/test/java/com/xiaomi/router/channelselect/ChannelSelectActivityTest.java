package com.xiaomi.router.channelselect;

import static com.xiaomi.router.application.OlderScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The older generation's channel check: it has the router scan its channels as it opens, shows
 * how crowded the channel is, and moves the router to the best channels when asked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = "com.xiaomi.router.channelselect.ChannelSelectActivityTest") // its own sandbox
public class ChannelSelectActivityTest {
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
    public void aScanOffersTheBestChannelsAndOptimizingMovesTheRouterToThem() throws Exception {
        signIn(router);
        ChannelSelectActivity activity = Robolectric.buildActivity(ChannelSelectActivity.class).setup().get();
        TextView optimize = activity.findViewById(R.id.optimize_tv);
        // The scan starts as the screen opens; its result is polled 10 s later and revealed with
        // the detect view's animation.
        runUntil(() -> optimize.getVisibility() == View.VISIBLE);
        assertEquals("done", router.state.get("channel.scan"));
        // 2.4 GHz: 1600 scanned, group size 50, the fourth level; the router is on 1, the best is 6.
        assertEquals(activity.getResources().getStringArray(R.array.channel_detect_tips_chosen_1)[3],
                ((TextView) activity.findViewById(R.id.channel_detect_tips1)).getText().toString());

        optimize.performClick();
        // The tip changes when the router's answer reaches the screen, after the router has moved.
        TextView tips = activity.findViewById(R.id.channel_detect_tips1);
        runUntil(() -> activity.getString(R.string.channel_optimizing_1).equals(tips.getText().toString()));
        assertEquals("6", router.state.get("channel.1.current"));
        assertEquals("36", router.state.get("channel.2.current"));
    }

    /** Lets the screen's clock run while the router's answers come on the HTTP client's thread. */
    private static void runUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
