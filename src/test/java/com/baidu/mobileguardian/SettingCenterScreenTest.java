package com.baidu.mobileguardian;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobileguardian.engine.processmanager.ProcessManager;
import com.baidu.mobileguardian.modules.SettingCenter.View.SettingCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The guardian's setting centre: its items show their counts and open their lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingCenterScreenTest {

    @Test
    public void settingCenterShowsProtectedAppsAndOpensTheTrustList() {
        Application app = RuntimeEnvironment.getApplication();
        ProcessManager.getInstance(app).updateProtectType("com.example.keep", 1);
        SettingCenterActivity activity = Robolectric.buildActivity(SettingCenterActivity.class).setup().get();

        View accItem = activity.findViewById(R.id.pref_process_acc_white_list);
        assertEquals("1 protected apps", ((TextView) accItem.findViewById(R.id.pref_summary)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.setting_safe_scan).getVisibility());

        activity.findViewById(R.id.pref_av_white_list).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.baidu.mobileguardian.action.AV_TRUST_LIST", started.getAction());
        ProcessManager.getInstance(app).updateProtectType("com.example.keep", -1);
    }
}
