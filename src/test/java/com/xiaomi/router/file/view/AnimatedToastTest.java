/*
 * Runs the shared show, hide and show-again check from the file.ui ToastBarTest on an
 * AnimatedToast, with cancel serving as hide.
 */
package com.xiaomi.router.file.view;

import static com.xiaomi.router.file.ui.ToastBarTest.assertShownAgain;

import android.widget.FrameLayout;

import com.xiaomi.router.file.ui.ToastBarTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A toast slides into its container and leaves it again.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimatedToastTest {

    @Test
    public void aToastShownAgainIsVisible() {
        FrameLayout container = ToastBarTest.container();
        // The toast's view is what the shared check expects to find in the container and visible.
        AnimatedToast toast = AnimatedToast.makeText(container, "Copied");

        assertShownAgain(container, toast.getView(), toast::show, toast::cancel);
    }
}
