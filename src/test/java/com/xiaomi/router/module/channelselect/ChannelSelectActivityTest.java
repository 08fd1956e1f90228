/*
 * Tests the Wi-Fi channel screen three ways. With no account session the scan request fails and
 * the screen offers a retry. Signed in, the router's scan result is ranked into a noise level, and
 * optimizing changes the router's channel and then opens the promotion page. Given a result in its
 * Intent, the screen ranks it without scanning. setUp selects a current router before each screen
 * opens. The asynchronous cases move the main looper's clock in 100 ms steps, with short real
 * sleeps so work on other threads can post back.
 */
package com.xiaomi.router.module.channelselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.resourcesearch.ChannelDetectResult;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.module.promote.PromoteActivity;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The Wi-Fi channel check: it asks the router to scan the channels as it opens, or shows a scan
 * result it is given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.module.channelselect"})
public class ChannelSelectActivityTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo r = new CoreResponseData.RouterInfo();
        r.routerId = "router-1";
        r.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(r);
    }

    @Test
    public void aScanTheRouterCannotStartOffersRetry() throws Exception {
        // No account session is signed in, so the scan request cannot reach the router.
        ChannelSelectActivity activity = Robolectric.buildActivity(ChannelSelectActivity.class).setup().get();
        // The title is set during setup, so it can be checked at once; the error text only appears
        // later.
        assertEquals(activity.getString(R.string.channel_select_title),
                ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString());
        TextView tips = activity.findViewById(R.id.tips_text);
        String error = activity.getString(R.string.channel_select_initing_error);
        // Polls until the tips show the init error: at most 300 rounds, which is 30 s of looper
        // time.
        for (int i = 0; i < 300 && !error.equals(tips.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(error, tips.getText().toString());
        // The retry button must be visible together with the error.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.retry).getVisibility());
    }

    @Test
    public void theRoutersScanOffersAQuieterChannelAndOptimizingMovesTheRouterThere() throws Exception {
        // startSignedIn returns a router whose state map records the channel it is moved to; the
        // finally block stops it even when an assertion fails.
        RouterStandIn router = AppUnderTest.startSignedIn();
        AppUnderTest.checkManifest();
        try {
            ChannelSelectActivity activity = Robolectric.buildActivity(ChannelSelectActivity.class).setup().get();
            // The stand-in's 2.4 GHz channel 1 is the third quietest, its channel 6 the quietest:
            // the second noise level, and 6 is offered.
            TextView tips = activity.findViewById(R.id.channel_detect_tips_1);
            runClockUntil(() -> tips.getText().length() > 0);
            // Index 1 of channel_select_score_tips is the second noise level.
            assertEquals(activity.getResources().getStringArray(R.array.channel_select_score_tips)[1], tips.getText().toString());

            activity.findViewById(R.id.optimize).performClick();
            runClockUntil(activity::isFinishing);
            // Optimizing must leave the router's channel for index 1 set to 6, the channel
            // offered.
            assertEquals("6", router.state.get("channel.1.current"));
            // (60 - 20) * 100 / 60 is 4000 / 60, which integer division truncates from 66.67 to
            // 66.
            assertEquals(activity.getString(R.string.promote_channel_select_text_2, 66), // (60 - 20) * 100 / 60
                    AppUnderTest.started(PromoteActivity.class).getIntent().getStringExtra("key_text"));
        } finally {
            router.stop();
        }
    }

    /** Moves the clock on in steps of 100 ms while the router's answers come on the HTTP client's thread. */
    private static void runClockUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 600 rounds: 60 s of looper time and about 6 s of real sleep.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // Checking the condition once more turns a timeout into a test failure instead of letting
        // the test carry on.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void aResultPassedInIsShownAtItsNoiseLevelWithoutScanning() {
        // Ranking 3 on the 2.4 GHz band lies in the second noise level (rankings 2 to 5).
        ChannelDetectResult.ChannelDetectInfo info = new ChannelDetectResult.ChannelDetectInfo();
        info.currentScore = 80;
        info.selectScore = 60;
        info.ranking = 3;
        info.selectChannel = "6";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelSelectActivity.class)
                .putExtra(ChannelSelectActivity.EXTRA_CHANGE_INFO, info);
        ChannelSelectActivity activity = Robolectric.buildActivity(ChannelSelectActivity.class, intent).setup().get();
        // Four seconds of looper time lets delayed posts on the main thread run; no real sleep is
        // used since no scan request is made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertEquals(activity.getResources().getStringArray(R.array.channel_select_score_tips)[1],
                ((TextView) activity.findViewById(R.id.channel_detect_tips_1)).getText().toString());
        // The second tips line at this noise level must be the
        // channel_select_noise_serious_tips_tips string.
        assertEquals(activity.getString(R.string.channel_select_noise_serious_tips_tips),
                ((TextView) activity.findViewById(R.id.channel_detect_tips_2)).getText().toString());
    }
}
