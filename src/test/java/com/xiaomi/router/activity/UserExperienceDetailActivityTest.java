/*
 * Checks that the experience detail screen shows the detail string resource unchanged in its
 * mDetail view.
 */
package com.xiaomi.router.activity;

import static org.junit.Assert.assertEquals;

import com.xiaomi.router.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserExperienceDetailActivityTest {

    @Test
    public void theDetailTextIsShown() {
        UserExperienceDetailActivity activity = Robolectric.buildActivity(UserExperienceDetailActivity.class).setup().get();
        // toString() compares the characters alone, without any styling the text may carry.
        assertEquals(activity.getString(R.string.experience_detail_content), activity.mDetail.getText().toString());
    }
}
