/*
 * Checks the recommendation page built from a RecommendDisplayActivity extra. A current router is
 * set before each test, then the page is started with a filled recommendation, and its title bar
 * and web view are read back. The check on the loaded URL pins down how the link and the share
 * code are joined.
 */
package com.xiaomi.router.client.recommend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The recommendation page: titled after the recommendation, it loads its link with the share code
 * appended to the link's own query.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class RecommendDisplayActivityTest {

    /**
     * Runs before each test so that a current router is in place before the activity is created.
     */
    @Before
    public void setUp() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(router);
    }

    @Test
    public void loadsTheLinkWithTheShareCodeAddedToItsQuery() {
        CoreResponseData.RecommendData data = new CoreResponseData.RecommendData();
        data.title = "Storage tips";
        data.link = "https://example.org/tips?p=1";
        data.share = "s1";
        data.shareMsg = "Look at this";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendDisplayActivity.class)
                .putExtra(RecommendDisplayActivity.EXTRA_RECOMMEND_DATA, data);
        RecommendDisplayActivity activity = Robolectric.buildActivity(RecommendDisplayActivity.class, intent).setup().get();

        assertEquals("Storage tips", ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString());
        WebView web = activity.findViewById(R.id.common_web_share_view);
        // getLastLoadedUrl returns the URL the shadow recorded from loadUrl; nothing is fetched.
        assertEquals("https://example.org/tips?p=1&share=s1", shadowOf(web).getLastLoadedUrl());
    }
}
