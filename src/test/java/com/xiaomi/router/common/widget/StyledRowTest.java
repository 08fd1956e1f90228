package com.xiaomi.router.common.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.util.AttributeSet;
import android.widget.TextView;

import com.xiaomi.router.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rows read their attributes by position in their styleable; these check that each text lands
 * in its own view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StyledRowTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void titleDescriptionAndMoreShowsTitleAndDescriptionFromAttributes() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tdmTitle, "Wi-Fi name")
                .addAttribute(R.attr.tdmDescription, "Home")
                .build();
        TitleDescriptionAndMore row = new TitleDescriptionAndMore(activity, attrs);

        assertEquals("Wi-Fi name", text(row, R.id.title));
        assertEquals("Home", text(row, R.id.description));
    }

    @Test
    public void titleDescriptionAndStatusShowsTitleAndDescriptionFromAttributes() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tdstTitle, "Guest Wi-Fi")
                .addAttribute(R.attr.tdstDescription, "Off")
                .build();
        TitleDescriptionAndStatus row = new TitleDescriptionAndStatus(activity, attrs);

        assertEquals("Guest Wi-Fi", text(row, R.id.title));
        assertEquals("Off", text(row, R.id.description));
    }
}
