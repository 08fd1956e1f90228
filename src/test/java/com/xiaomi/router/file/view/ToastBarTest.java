/*
 * Runs the shared show, hide and show-again check on this package's ToastBar, which is made with
 * makeText.
 */
package com.xiaomi.router.file.view;

import static com.xiaomi.router.file.ui.ToastBarTest.assertShownAgain;

import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A bar slides into its container and leaves it again.
 */
@RunWith(RobolectricTestRunner.class)
public class ToastBarTest {

    @Test
    public void aBarShownAgainIsVisible() {
        // Fully qualified because this class has the same simple name as the class that supplies
        // the container.
        FrameLayout container = com.xiaomi.router.file.ui.ToastBarTest.container();
        ToastBar bar = ToastBar.makeText(container, "Copied");

        assertShownAgain(container, bar.getView(), bar::show, bar::hide);
    }
}
