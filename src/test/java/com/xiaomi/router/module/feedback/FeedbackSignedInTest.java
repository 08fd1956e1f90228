package com.xiaomi.router.module.feedback;

import static com.xiaomi.router.application.OlderScreens.await;
import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.SharedPrefsHelper;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The feedback signed in: its question types come from the feedback server and are listed to
 * pick from; a feedback with its log reaches the feedback server. The manifest's Application runs
 * the uploads on its workers: each test has a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.module.feedback.FeedbackSignedInTest"})
public class FeedbackSignedInTest {
    private RouterStandIn router;

    @Before
    public void setUp() throws Exception {
        AppUnderTest.prepare();
        AppUnderTest.checkManifest();
        router = AppUnderTest.startSignedIn();
    }

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void theQuestionTypesComeFromTheFeedbackServer() {
        FeedbackInputActivity activity = Robolectric.buildActivity(FeedbackInputActivity.class).setup().get();
        // Waits until the answer is cached, since the type list is built from that preference.
        await(() -> new SharedPrefsHelper(activity, "fbjson").get("fbjson", null) != null);
        activity.findViewById(R.id.rl_feedback_type).performClick();
        // AppUnderTest.started builds the activity the last click started. The single row means
        // the server's answer holds one category.
        FeedBackTypeListActivity types = AppUnderTest.started(FeedBackTypeListActivity.class).setup().get();
        assertEquals(1, ((RecyclerView) types.findViewById(R.id.rv_feedback_grid)).getAdapter().getItemCount());
    }

    // This test's own Config lists the instrumented packages and adds a sandbox package that is
    // not in the class-level list.
    @Test
    @Config(instrumentedPackages = {AppUnderTest.SANDBOX, "sandbox.feedbacksend"})
    public void aFeedbackWithItsLogReachesTheFeedbackServer() {
        // the phone's storage is there, as on a phone (Robolectric reports it removed): the log is zipped there
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FeedbackInputActivity activity = Robolectric.buildActivity(FeedbackInputActivity.class).setup().get();
        await(() -> new SharedPrefsHelper(activity, "fbjson").get("fbjson", null) != null);
        activity.findViewById(R.id.rl_feedback_type).performClick();
        FeedBackTypeListActivity types = AppUnderTest.started(FeedBackTypeListActivity.class).setup().get();
        // First row of each list: the first category, then its first tag. The confirm click then
        // sends the chosen type back to the form.
        pressFirstRow(types.findViewById(R.id.rv_feedback_grid));
        FeedBackSelectwhatActivity tags = AppUnderTest.started(FeedBackSelectwhatActivity.class).setup().get();
        pressFirstRow(tags.findViewById(R.id.rv_feedback_list));
        tags.findViewById(R.id.fb_sure).performClick();

        ((EditText) activity.findViewById(R.id.content)).setText("The Wi-Fi drops at night");
        // Sending runs asynchronously, so the test waits for the form to finish before checking
        // the success toast.
        activity.findViewById(R.id.title_bar_button).performClick();
        await(activity::isFinishing);
        assertEquals(activity.getString(R.string.feedback_succ), ShadowToast.getTextOfLatestToast());
        assertEquals("1", router.state.get("feedback.romLogs")); // the router's log with the app's
        assertEquals("1", router.state.get("feedback.logs"));
        // The recorded last feedback is the tag id, a colon, then the text.
        assertEquals("11:The Wi-Fi drops at night", router.state.get("feedback.last")); // the first type's first tag
    }

    // Lays the list out at a fixed size, then waits until at least one row exists instead of
    // idling once, before clicking the first row.
    private static void pressFirstRow(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        await(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
    }
}
