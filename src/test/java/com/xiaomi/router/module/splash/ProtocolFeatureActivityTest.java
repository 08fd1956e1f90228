/*
 * Checks the updated agreement screen's privacy link. The test calls onPriProtocolSet directly
 * instead of tapping text, idles the main looper, then reads the started intent. That intent must
 * open CommonWebActivity with LoginConstants.getPrivacyUrl() as its common_web_url extra.
 */
package com.xiaomi.router.module.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.account.login.LoginConstants;
import com.xiaomi.router.common.widget.activity.CommonWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The updated agreement screen: its privacy-policy link opens the policy in the app's web screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class ProtocolFeatureActivityTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
    }

    @Test
    public void privacyLinkOpensThePolicy() {
        ProtocolFeatureActivity activity = Robolectric.buildActivity(ProtocolFeatureActivity.class).setup().get();
        activity.onPriProtocolSet();
        // Idling first runs any work the handler posted to the main thread, so the start has been
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(LoginConstants.getPrivacyUrl(), next.getStringExtra("common_web_url"));
    }
}
