/*
 * Checks that the feedback screen's WebView client turns a link of the app's own scheme into a
 * started FeedbackInputActivity. The topic is taken from the link's percent-encoded data parameter
 * and passed as the extra_topic extra, and the feedback screen itself is closed. No page is
 * loaded: the test finds the WebView in the window and calls its client directly.
 */
package com.xiaomi.router.toolbox.tools.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.module.feedback.FeedbackInputActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The feedback page: its page asks for the feedback form through a link of the app's own scheme,
 * and the form replaces the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class FeedbackScreensTest {

    /**
     * Depth-first search of the view tree; returns the first WebView met, or null when there is
     * none.
     */
    private static WebView webViewIn(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The first match in a child's subtree wins, so later siblings are never searched.
                WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void feedbackLinkOpensTheFormOnItsTopic() {
        AppUnderTest.prepare();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The decor view is the window's root, so the search covers everything the activity
        // inflated.
        WebView page = webViewIn(activity.getWindow().getDecorView());

        // Calls the client directly with a link, so no network or page load is involved.
        boolean handled = shadowOf(page).getWebViewClient()
                .shouldOverrideUrlLoading(page, "miwifi://feedback?data=%7B%22topic%22%3A%22wifi%22%7D");

        // True means the client consumed the link instead of letting the WebView navigate to it.
        assertTrue(handled);
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackInputActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("wifi", form.getStringExtra("extra_topic"));
        // The form replaces the page, so the feedback screen must be finishing once the form is
        // started.
        assertTrue(activity.isFinishing());
    }
}
