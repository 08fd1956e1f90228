/*
 * Exercises the feedback form with no signed-in session: setUp installs a current router. Each
 * test builds the form, then polls the main looper until a toast is recorded or 100 rounds pass.
 * The first test presses send twice, first with no text and then with text but no type, and checks
 * the message each time. The second only checks that the form stays open under a language-only
 * English locale.
 */
package com.xiaomi.router.module.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The feedback form: it is sent only with a text and a chosen question type, and says which is
 * missing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class FeedbackInputActivityTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        // A current router with both ids is installed before the form opens and starts its fetch.
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(router);
    }

    @Test
    public void aFeedbackIsNotSentWithoutItsTextOrItsQuestionType() throws Exception {
        FeedbackInputActivity activity = Robolectric.buildActivity(FeedbackInputActivity.class).setup().get();
        // The question types are fetched at the start; let that call end before the commits.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // The reset drops any toast from start-up so the next assertion sees only the send
        // button's message.
        ShadowToast.reset();
        activity.findViewById(R.id.title_bar_button).performClick();
        // The text is checked first: with neither text nor type, the message asks for the content.
        assertEquals(activity.getString(R.string.feedback_input_content), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.content)).setText("The Wi-Fi drops at night");
        AppUnderTest.prepare(); // one click per frame: let the second commit through
        activity.findViewById(R.id.title_bar_button).performClick();
        // Once text is present, the missing question type is what the message names.
        assertEquals(activity.getString(R.string.feedback_type_tip), ShadowToast.getTextOfLatestToast());
        // Finishing and idling runs the activity's teardown before the test ends.
        activity.finish();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "en")
    public void theFormOpensUnderALanguageOnlyLocale() throws Exception {
        // The "en" qualifier gives a language with no country. The test passes if neither building
        // nor the start-up wait finishes the activity.
        FeedbackInputActivity activity = Robolectric.buildActivity(FeedbackInputActivity.class).setup().get();
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(false, activity.isFinishing());
        activity.finish();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
