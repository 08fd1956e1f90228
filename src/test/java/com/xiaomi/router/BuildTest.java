/*
 * Checks that the app's generated R ids resolve against its packaged resources under Robolectric,
 * and that an app activity can be set up with its layout inflated.
 */
package com.xiaomi.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.widget.TextView;

import com.xiaomi.router.account.bind.NoScanMyWifiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build's own pieces together: aapt's R and resource APK, AAR classes, Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    @Test
    public void rIdsResolveInTheResourceApk() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Router", app.getString(R.string.app_name));
        // Resolving the type name shows the layout id points at a layout entry in the resource
        // table, not just at some integer.
        assertEquals("layout", app.getResources().getResourceTypeName(R.layout.activity_no_scan_my_wifi));
    }

    @Test
    public void anActivityInflatesItsLayout() {
        // setupActivity runs create, start and resume, so the layout is inflated before the views
        // are looked up.
        NoScanMyWifiActivity activity = Robolectric.setupActivity(NoScanMyWifiActivity.class);
        assertNotNull(activity.findViewById(R.id.iv_close));
        TextView description = activity.findViewById(R.id.tv_des);
        // A missing view would fail on the line above with a NullPointerException rather than an
        // assertion.
        assertNotNull(description.getText());
    }
}
