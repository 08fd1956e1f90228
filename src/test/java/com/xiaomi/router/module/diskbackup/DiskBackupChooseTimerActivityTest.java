/*
 * Checks the backup timer screen under Robolectric. Each test builds the activity from an intent
 * that may carry an enabled flag and a time, and checks whether the time row is enabled. It then
 * presses back and reads the result the screen sets. The open helper fully starts the activity so
 * that its views exist before any assertion.
 */
package com.xiaomi.router.module.diskbackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.widget.SlidingButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class DiskBackupChooseTimerActivityTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
    }

    /**
     * The extras go on the intent before buildActivity because the screen is created from that
     * intent, and setup() takes it through create, start and resume.
     */
    private DiskBackupChooseTimerActivity open(boolean enabled, int time) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiskBackupChooseTimerActivity.class)
                .putExtra(DiskBackupChooseTimerActivity.EXTRA_ENABLED, enabled)
                .putExtra(DiskBackupChooseTimerActivity.EXTRA_TIME, time);
        return Robolectric.buildActivity(DiskBackupChooseTimerActivity.class, intent).setup().get();
    }

    @Test
    public void switchingTheTimerOffDisablesTheTimeRowAndBackReturnsTheChoice() {
        DiskBackupChooseTimerActivity activity = open(true, 150);
        assertTrue(activity.findViewById(R.id.diskbackup_set_timer).isEnabled());

        ((SlidingButton) activity.findViewById(R.id.diskbackup_timer_slidingbtn)).setChecked(false);
        // Unchecking the sliding button is enough to grey out the time row; the assertion follows
        // the call directly.
        assertFalse(activity.findViewById(R.id.diskbackup_set_timer).isEnabled());

        // Back is what sets the result: RESULT_OK, the switch state false, and the time 150 kept
        // even though the timer is now off.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertFalse(result.getBooleanExtra(DiskBackupChooseTimerActivity.RESULT_ENABLED, true));
        // The fallback 0 in getIntExtra would only appear if the extra were missing, so reading
        // 150 shows the time was returned.
        assertEquals(150, result.getIntExtra(DiskBackupChooseTimerActivity.RESULT_TIME, 0));
    }

    @Test
    public void withoutExtrasTheTimerIsOffWithNoTimeChosen() {
        // With no extras at all the screen starts with the timer off. The time -1 checked below
        // must come from the screen, since the fallback passed to getIntExtra is 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiskBackupChooseTimerActivity.class);
        DiskBackupChooseTimerActivity activity = Robolectric.buildActivity(DiskBackupChooseTimerActivity.class, intent).setup().get();
        assertFalse(activity.findViewById(R.id.diskbackup_set_timer).isEnabled());

        activity.onBackPressed();
        Intent result = shadowOf(activity).getResultIntent();
        assertFalse(result.getBooleanExtra(DiskBackupChooseTimerActivity.RESULT_ENABLED, true));
        assertEquals(-1, result.getIntExtra(DiskBackupChooseTimerActivity.RESULT_TIME, 0));
    }
}
