/*
 * Checks the passport UI's ProgressDialog in its two styles on a Robolectric activity. The spinner
 * test uses the static show factory and reads the message and progress views back by id. The
 * horizontal tests set style, message and max before show, then set progress and idle the main
 * looper so any update the dialog posts to the main thread has run before the message text is
 * read.
 */
package com.xiaomi.passport.ui.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.router.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProgressDialogTest {
    @Test
    public void aSpinnerDialogShowsItsMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressDialog dialog = ProgressDialog.show(activity, "Sign in", "Signing in...", true, false, null);
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(R.id.message);
        assertEquals("Signing in...", message.getText().toString());
        assertTrue(((ProgressBar) dialog.findViewById(android.R.id.progress)).isIndeterminate());
    }

    @Test
    public void aHorizontalDialogAppendsThePercentToItsMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage("Uploading ");
        // With max 120, progress 30 is 30 / 120 = 25%, which the dialog is expected to append to
        // the message text.
        dialog.setMax(120);
        dialog.show();
        dialog.setProgress(30);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30, dialog.getProgress());
        TextView message = dialog.findViewById(R.id.message);
        // The percent follows the message directly, so the message's trailing space is what
        // separates the two.
        assertEquals("Uploading 25%", message.getText().toString());
    }

    @Test
    public void aHorizontalDialogShowsOnlyTheLatestPercent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage("Uploading ");
        dialog.setMax(120);
        dialog.show();
        dialog.setProgress(30);
        shadowOf(Looper.getMainLooper()).idle();
        // Progress 60 of 120 is 50%; the text must show only this value, not 25% and 50% appended
        // one after the other.
        dialog.setProgress(60);
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = dialog.findViewById(R.id.message);
        assertEquals("Uploading 50%", message.getText().toString());
    }
}
