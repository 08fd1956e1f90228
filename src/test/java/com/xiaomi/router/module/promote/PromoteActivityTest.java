/*
 * Checks PromoteActivity from the caller's side and from its own. PromoteActivity.start is called
 * from a plain activity, and the recorded intent is checked for its target and its type extra. The
 * same intent then builds the page, whose title and text are compared and whose tip must be
 * hidden.
 */
package com.xiaomi.router.module.promote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
public class PromoteActivityTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
    }

    @Test
    public void thePageShowsItsHeaderAndHidesAnEmptyTip() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The fourth argument, the tip, is empty; the page is expected to hide the tip view for it
        // instead of showing a blank line.
        PromoteActivity.start(caller, "qos", "Speed up", "Let games go first", "", "More tools", R.drawable.miwifi_popup_icons_ok);
        // Nothing is launched; the caller's shadow keeps the intent so it can be inspected and
        // then replayed.
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(PromoteActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("qos", started.getStringExtra(PromoteConstants.KEY_TYPE));

        // Building from the recorded intent gives the page exactly the extras that start put in.
        PromoteActivity activity = Robolectric.buildActivity(PromoteActivity.class, started).setup().get();
        assertEquals("Speed up", ((TextView) activity.findViewById(R.id.module_a_3_return_transparent_title)).getText().toString());
        assertEquals("Let games go first", ((TextView) activity.findViewById(R.id.promote_text)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.promote_tip).getVisibility());
    }
}
