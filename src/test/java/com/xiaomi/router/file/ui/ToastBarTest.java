package com.xiaomi.router.file.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A result bar slides into its container and leaves it again.
 */
@RunWith(RobolectricTestRunner.class)
public class ToastBarTest {

    @Test
    public void aBarShownAgainIsVisible() {
        FrameLayout container = container();
        TextView text = new TextView(container.getContext());
        ToastBar bar = new ToastBar$Builder().setContainer(container).setView(text).build();

        assertShownAgain(container, text, bar::show, bar::hide);
    }

    /** A container filling a shown screen (the file view tests' toasts use it too). */
    public static FrameLayout container() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        return container;
    }

    /** Shows, hides and shows again, each step run on the main looper; the view is then seen. */
    public static void assertShownAgain(ViewGroup container, View view, Runnable show, Runnable hide) {
        show.run();
        shadowOf(Looper.getMainLooper()).idle();
        hide.run();
        shadowOf(Looper.getMainLooper()).idle();
        show.run();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(container, view.getParent());
        assertEquals(View.VISIBLE, view.getVisibility());
    }
}
