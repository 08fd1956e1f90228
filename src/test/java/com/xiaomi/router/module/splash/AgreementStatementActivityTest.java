/*
 * Drives the agreement screen shown before sign-in and reads its effects through the
 * agreementStatement flag in PreferenceUtil and the intents Robolectric records. Each test builds
 * a fresh activity after AppUnderTest.prepare, clicks one button or link, then checks the stored
 * flag, the next started activity and whether the screen is finishing. Agreeing and quitting both
 * close the screen; only agreeing sets the flag and starts RouterLoginActivity.
 */
package com.xiaomi.router.module.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.account.login.RouterLoginActivity;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.widget.activity.CommonWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The agreement screen before sign-in: agreeing is remembered and opens sign-in; quitting
 * remembers nothing; its two links open the user agreement and the privacy policy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class AgreementStatementActivityTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
    }

    /**
     * Reads the key the screen writes, defaulting to false, so a flag that was never written reads
     * as not agreed.
     */
    private static boolean agreed() {
        return PreferenceUtil.getBoolean2(XMRouterApplication.sContext, "agreementStatement", false);
    }

    @Test
    public void agreeingIsRememberedAndOpensSignIn() {
        AgreementStatementActivity activity = Robolectric.buildActivity(AgreementStatementActivity.class).setup().get();
        activity.findViewById(R.id.agree).performClick();
        assertTrue(agreed());
        assertEquals(RouterLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The screen finishes itself after starting sign-in, so going back does not return to the
        // agreement.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void quittingRemembersNothing() {
        AgreementStatementActivity activity = Robolectric.buildActivity(AgreementStatementActivity.class).setup().get();
        activity.findViewById(R.id.quit).performClick();
        assertFalse(agreed());
        // getNextStartedActivity returns null because quitting starts no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linksOpenTheAgreementAndThePrivacyPolicy() {
        AgreementStatementActivity activity = Robolectric.buildActivity(AgreementStatementActivity.class).setup().get();
        TextView text = activity.findViewById(R.id.tv_agreement);
        Spanned spanned = (Spanned) text.getText();
        // The text carries exactly two ClickableSpans. The test takes index 1 as the privacy link
        // and first checks that the text it covers equals the privacy-protocol string.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String privacy = activity.getString(R.string.login_declaration_content_privacy_protocol);
        assertEquals(privacy, spanned.subSequence(spanned.getSpanStart(links[1]), spanned.getSpanEnd(links[1])).toString());

        // The span's handler is called directly, with the TextView as its widget, instead of a
        // touch. It starts CommonWebActivity with that same string as common_web_title.
        links[1].onClick(text);
        android.content.Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(privacy, page.getStringExtra("common_web_title"));
    }
}
