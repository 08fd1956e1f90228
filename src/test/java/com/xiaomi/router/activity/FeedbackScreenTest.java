/*
 * Drives the feedback category list under the manifest's Application. One tap on the speed entry
 * must start FeedbackInputActivity for a result, carrying a numeric type and the category's title,
 * and an OK result sent back must close the list. The order matters, because receiveResult answers
 * the very intent that the tap started.
 */
package com.xiaomi.router.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.module.feedback.FeedbackInputActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The older generation's feedback category list, under the manifest's Application (a sandbox of
 * its own, see OlderScreens).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class)
public class FeedbackScreenTest {

    @Test
    @Config(instrumentedPackages = "test.sandbox.olderfeedback")
    public void aCategoryOpensTheInputWithItsTypeAndASubmissionClosesTheList() {
        // setup() runs the activity through create, start and resume, so its views and click
        // listeners exist before the tap.
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.findViewById(R.id.fb_speed).performClick();

        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FeedbackInputActivity.class.getName(), next.intent.getComponent().getClassName());
        // The default of 0 makes a missing extra fail, since only 26 passes.
        assertEquals(26, next.intent.getIntExtra("extra_feedback_type", 0));
        assertEquals(activity.getString(R.string.feedback_category_speed), next.intent.getStringExtra("extra_title"));

        shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK, new Intent());
        assertTrue(activity.isFinishing());
    }
}
