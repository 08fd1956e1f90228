package com.xiaomi.router.common.widget.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

/**
 * The web page screen: it loads the given address under the given title, or the page's own title
 * when none was given, and its close text leaves at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class CommonWebV2ActivityTest {
    private static final String PAGE = "http://www1.router-service.example/help";

    @Before
    public void setUp() {
        AppUnderTest.prepare();
    }

    private static CommonWebV2Activity open(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebV2Activity.class)
                .putExtra(BaseWebActivity.EXTRA_URL, PAGE);
        if (title != null) {
            intent.putExtra(CommonWebV2Activity.EXTRA_TITLE, title);
        }
        return Robolectric.buildActivity(CommonWebV2Activity.class, intent).setup().get();
    }

    private static String title(CommonWebV2Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString();
    }

    @Test
    public void loadsTheAddressUnderItsTitleAndCloseLeaves() {
        CommonWebV2Activity activity = open("Help");
        WebView web = activity.findViewById(R.id.common_web_view);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertEquals("Help", title(activity));

        // The page's own title does not replace the one given.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Page title");
        assertEquals("Help", title(activity));

        activity.findViewById(R.id.title_bar_right_text).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutATitleThePagesOwnIsShown() {
        CommonWebV2Activity activity = open(null);
        WebView web = activity.findViewById(R.id.common_web_view);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Page title");
        assertEquals("Page title", title(activity));
    }
}
