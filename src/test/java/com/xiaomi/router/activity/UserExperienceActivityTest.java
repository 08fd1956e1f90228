/*
 * Checks that the experience screen shows its description text with every square bracket removed,
 * after AppUnderTest.prepare() has run before each test.
 */
package com.xiaomi.router.activity;

import static org.junit.Assert.assertEquals;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class UserExperienceActivityTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
    }

    @Test
    public void theDescriptionShowsItsLinkWithoutBrackets() {
        UserExperienceActivity activity = Robolectric.buildActivity(UserExperienceActivity.class).setup().get();
        // The regex removes each '[' and each ']' on its own, so "read [this]" becomes "read
        // this".
        String text = activity.getString(R.string.user_experience_activity_text).replaceAll("\\[|\\]", "");
        assertEquals(text, activity.mShortDesc.getText().toString());
    }
}
