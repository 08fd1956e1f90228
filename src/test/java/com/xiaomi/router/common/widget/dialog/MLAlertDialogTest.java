package com.xiaomi.router.common.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.log.RouterLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MLAlertDialogTest {
    private Activity activity;
    private final List<Integer> clicks = new ArrayList<>();
    private final DialogInterface.OnClickListener record = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            clicks.add(which);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The Application does this at start; dialogs log when they show.
        RouterLog.init(activity.getCacheDir().getPath());
    }

    @Test
    public void builderShowsTitleMessageAndButtonsAndPositiveClickDismisses() {
        MLAlertDialog dialog = new MLAlertDialog.Builder(activity)
                .setTitle("Reboot")
                .setMessage("Reboot the router now?")
                .setPositiveButton("OK", record)
                .setNegativeButton("Cancel", record)
                .show();

        assertTrue(dialog.isShowing());
        assertEquals("Reboot", ((TextView) dialog.findViewById(R.id.ml_alertdialog_title)).getText().toString());
        assertEquals("Reboot the router now?",
                ((TextView) dialog.findViewById(R.id.ml_alertdialog_message)).getText().toString());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, clicks.size());
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void singleChoiceItemReportsItsIndexAndStaysOpen() {
        MLAlertDialog dialog = new MLAlertDialog.Builder(activity)
                .setSingleChoiceItems(new CharSequence[]{"2.4G", "5G"}, 0, record)
                .show();

        assertEquals(2, dialog.getListView().getAdapter().getCount());
        assertTrue(dialog.getListView().isItemChecked(0));
        dialog.getListView().performItemClick(null, 1, 1);

        assertEquals(1, (int) clicks.get(0));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void dialogWithoutTitleOrButtonsHidesThem() {
        MLAlertDialog dialog = new MLAlertDialog.Builder(activity).setMessage("Saving").show();

        assertEquals(View.GONE, dialog.findViewById(R.id.ml_alertdialog_title).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ml_alertdialog_buttonPanel).getVisibility());
    }

    @Test
    public void notDismissibleCommonDialogStaysOpenUntilClosedByForce() {
        CommonDialog dialog = new CommonDialog.Builder(activity)
                .setMessage("Enter the password")
                .setPositiveButton("OK", record)
                .create();
        dialog.setDismissible(false);
        dialog.show();

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clicks.size());
        assertTrue(dialog.isShowing());

        dialog.close(true);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutAutoDismissAButtonLeavesTheDialogOpen() {
        MLAlertDialog dialog = new MLAlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setPositiveButton("OK", record)
                .setAutoDismiss(false)
                .show();

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, clicks.size());
        assertTrue(dialog.isShowing());
    }
}
