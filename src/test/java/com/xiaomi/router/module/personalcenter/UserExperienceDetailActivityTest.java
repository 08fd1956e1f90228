/*
 * Checks the two ways the experience plan detail screen shows content. Given a URL under
 * UserExperienceDetailActivity.urlExtraKey, it loads that page in its WebView. Without one, it
 * shows the license string in its detail text and loads nothing. The WebView's shadow records the
 * last URL passed to it, which is how both tests see what was loaded.
 */
package com.xiaomi.router.module.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class UserExperienceDetailActivityTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
    }

    @Test
    public void aGivenPageIsLoadedInTheWebView() {
        // Robolectric's WebView only records the URL and fetches nothing, so the asset does not
        // have to exist for the check.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserExperienceDetailActivity.class)
                .putExtra(UserExperienceDetailActivity.urlExtraKey, "file:///android_asset/plan.html");
        UserExperienceDetailActivity activity = Robolectric.buildActivity(UserExperienceDetailActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals("file:///android_asset/plan.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void withoutAPageTheLicenseTextIsShown() {
        UserExperienceDetailActivity activity = Robolectric.buildActivity(UserExperienceDetailActivity.class).setup().get();
        assertEquals(activity.getString(R.string.user_experience_improve_license),
                ((TextView) activity.findViewById(R.id.detail)).getText().toString());
        // A null last URL means loadUrl was never called on the WebView.
        assertEquals(null, shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
