package com.xiaomi.router.common.widget.titlebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.router.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TitleBarTest {

    @Test
    public void stateSetBeforeInflationIsAppliedAndTheReturnButtonCallsItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] returned = {false};
        TitleBar bar = new TitleBar(activity);
        bar.setTitle("Devices").showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returned[0] = true;
            }
        });

        // A bar whose layout gives it no children gets the standard ones.
        bar.onFinishInflate();

        assertEquals("Devices", ((TextView) bar.findViewById(R.id.title_bar_title)).getText().toString());
        View back = bar.findViewById(R.id.title_bar_volume_switch);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.title_bar_more).getVisibility());
        back.performClick();
        assertTrue(returned[0]);

        bar.setTitle("Storage");
        assertEquals("Storage", ((TextView) bar.findViewById(R.id.title_bar_title)).getText().toString());
    }

    @Test
    public void rightTextHiddenBeforeInflationStaysHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TitleBar bar = new TitleBar(activity);
        bar.showRightText("Edit", null).showRightText("", null);

        bar.onFinishInflate();

        assertEquals(View.GONE, bar.findViewById(R.id.title_bar_right_text).getVisibility());
    }
}
