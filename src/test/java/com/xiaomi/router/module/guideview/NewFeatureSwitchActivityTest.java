/*
 * Robolectric tests of NewFeatureSwitchActivity, which receives a list of feature configs and a
 * RouterVersionInfo through its intent. setUp prepares the app and sets a current router with
 * fixed ids before each activity is built. One test decodes the URL-safe Base64 data parameter the
 * screen appends to the changelog URL, checks the JSON feature list in it, and checks where the
 * confirm button leads. The other shows that a version info without a changelog URL finishes the
 * screen during setup.
 */
package com.xiaomi.router.module.guideview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;

import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.main.MainActivity;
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

import java.util.ArrayList;

/**
 * The new-features page after a system upgrade: it shows the router's changelog page with the new
 * features, heaviest first, and the confirm button goes on to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class NewFeatureSwitchActivityTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(router);
    }

    /**
     * The title is the key upper-cased and the description is "about " plus the key, so each
     * expected JSON entry reads TITLE:description.
     */
    private static SystemResponseData.NewFeatureItemConfig feature(String key, int weight) {
        SystemResponseData.NewFeatureItemConfig item = new SystemResponseData.NewFeatureItemConfig();
        item.key = key;
        item.title = key.toUpperCase();
        item.desc = "about " + key;
        item.weight = weight;
        return item;
    }

    @Test
    public void showsTheChangelogWithTheFeaturesHeaviestFirstAndConfirmGoesOn() {
        ArrayList<SystemResponseData.NewFeatureItemConfig> features = new ArrayList<>();
        // Added lightest first, so a heavy-first order in the data proves the screen sorts by
        // weight rather than keeping list order.
        features.add(feature("light", 1));
        features.add(feature("heavy", 9));
        SystemResponseData.RouterVersionInfo info = new SystemResponseData.RouterVersionInfo();
        info.changelogUrl = "https://example.org/changelog";
        info.romVersion = "2.1.0";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewFeatureSwitchActivity.class)
                .putExtra(NewFeatureSwitchActivity.EXTRA_DATA, features).putExtra("router_info", info);
        NewFeatureSwitchActivity activity = Robolectric.buildActivity(NewFeatureSwitchActivity.class, intent).setup().get();

        // Read from the shadow because Robolectric's WebView loads nothing; the result is the last
        // URL passed to loadUrl.
        String url = shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
        String prefix = "https://example.org/changelog?data=";
        assertTrue(url, url.startsWith(prefix));
        // Decoded with the URL_SAFE alphabet; heavy (weight 9) should come out as "HEAVY:about
        // heavy" ahead of light (weight 1).
        String data = new String(Base64.decode(url.substring(prefix.length()), Base64.URL_SAFE));
        assertEquals("{\"new_feature\":[\"HEAVY:about heavy\",\"LIGHT:about light\"]}", data);

        activity.findViewById(R.id.confirm).performClick();
        // getNextStartedActivity takes the intent the confirm click started off Robolectric's
        // queue.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAChangelogTheScreenCloses() {
        // A fresh RouterVersionInfo leaves changelogUrl at its default, and the feature list is
        // empty.
        SystemResponseData.RouterVersionInfo info = new SystemResponseData.RouterVersionInfo();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewFeatureSwitchActivity.class)
                .putExtra(NewFeatureSwitchActivity.EXTRA_DATA, new ArrayList<SystemResponseData.NewFeatureItemConfig>())
                .putExtra("router_info", info);
        // isFinishing is already true after setup, so the screen called finish while it was being
        // created.
        assertTrue(Robolectric.buildActivity(NewFeatureSwitchActivity.class, intent).setup().get().isFinishing());
    }
}
