/*
 * Checks how the status check's result screen takes its problems, which arrive through
 * GlobalData.cache under "status_check_result" rather than in the intent. The test puts one
 * problem in the cache and opens the screen. It checks that the list shows that one row and that
 * the cache entry is gone. It then presses the row's go button and expects the problem's
 * targetClass to be started.
 */
package com.xiaomi.router.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.activity.WifiSettingActivity;
import com.xiaomi.router.application.GlobalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The status check's result screen: it lists the problems handed to it, each leading to its fix. */
@RunWith(RobolectricTestRunner.class)
public class StatusResultActivityTest {

    @Test
    public void listsTheProblemsFoundAndOpensTheScreenThatFixesOne() {
        StatusErrorInfo weakWifi = new StatusErrorInfo();
        // Any drawable will do here. The test only checks the title and the go button.
        weakWifi.iconResId = R.drawable.ic_default_photo_frame;
        weakWifi.title = "Weak Wi-Fi";
        weakWifi.summary = "Raise the signal strength";
        weakWifi.targetClass = WifiSettingActivity.class;
        ArrayList<StatusErrorInfo> result = new ArrayList<>();
        result.add(weakWifi);
        // The screen reads this key when it opens. Without it, the list would have nothing to
        // show.
        GlobalData.cache.put("status_check_result", result);

        StatusResultActivity activity = Robolectric.buildActivity(StatusResultActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.status_result_list);
        assertEquals(1, list.getAdapter().getCount());
        // Handed over once: the result is taken out of the cache.
        assertFalse(GlobalData.cache.containsKey("status_check_result"));

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Weak Wi-Fi", ((TextView) row.findViewById(R.id.status_result_item_title)).getText().toString());
        // The go button starts the activity named by the problem's targetClass, here
        // WifiSettingActivity.
        row.findViewById(R.id.status_result_item_go).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WifiSettingActivity.class.getName(), next.getComponent().getClassName());
    }
}
