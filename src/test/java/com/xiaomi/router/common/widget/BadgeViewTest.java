package com.xiaomi.router.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BadgeViewTest {

    @Test
    public void showWrapsTheTargetInPlaceAndPutsTheBadgeOnItsCorner() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout row = new LinearLayout(activity);
        TextView before = new TextView(activity);
        TextView target = new TextView(activity);
        row.addView(before);
        row.addView(target);

        BadgeView badge = new BadgeView(activity, target);
        badge.setBadgePosition(BadgeView.Position.POSITION_TOP_RIGHT);
        badge.setBadgeMargin(3, 5);
        badge.show();

        assertTrue(row.getChildAt(1) instanceof FrameLayout);
        FrameLayout container = (FrameLayout) row.getChildAt(1);
        assertSame(target, container.getChildAt(0));
        assertSame(badge, container.getChildAt(1));
        assertEquals(View.VISIBLE, badge.getVisibility());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) badge.getLayoutParams();
        assertEquals(Gravity.RIGHT | Gravity.TOP, params.gravity);
        assertEquals(3, params.rightMargin);
        assertEquals(5, params.topMargin);

        badge.hide();
        badge.show();
        assertEquals(2, row.getChildCount());
    }
}
