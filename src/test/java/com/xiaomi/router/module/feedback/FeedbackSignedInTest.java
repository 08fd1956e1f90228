package com.xiaomi.router.module.feedback;

import static com.xiaomi.router.application.OlderScreens.await;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.util.SharedPrefsHelper;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The feedback signed in: its question types come from the feedback server and are listed to
 * pick from.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.module.feedback.FeedbackSignedInTest"})
public class FeedbackSignedInTest {
    private RouterStandIn router;

    @Before
    public void setUp() throws Exception {
        AppUnderTest.prepare();
        AppUnderTest.checkManifest();
        AppUnderTest.startTransfers();
        router = AppUnderTest.startSignedIn();
    }

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void theQuestionTypesComeFromTheFeedbackServer() {
        FeedbackInputActivity activity = Robolectric.buildActivity(FeedbackInputActivity.class).setup().get();
        await(() -> new SharedPrefsHelper(activity, "fbjson").get("fbjson", null) != null);
        activity.findViewById(R.id.rl_feedback_type).performClick();
        FeedBackTypeListActivity types = AppUnderTest.started(FeedBackTypeListActivity.class).setup().get();
        assertEquals(1, ((RecyclerView) types.findViewById(R.id.rv_feedback_grid)).getAdapter().getItemCount());
    }
}
