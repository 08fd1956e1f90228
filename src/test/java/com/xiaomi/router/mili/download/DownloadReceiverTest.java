/*
 * Feeds DownloadReceiver the system's notification-click broadcast and checks that it opens the
 * system's downloads list in a new task.
 */
package com.xiaomi.router.mili.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The receiver for the system's download notices. */
@RunWith(RobolectricTestRunner.class)
public class DownloadReceiverTest {

    @Test
    public void aClickOnTheDownloadNoticeShowsTheDownloadsList() {
        Application app = RuntimeEnvironment.getApplication();
        // Called directly with the application as context, so the started Intent is read from the
        // application's shadow.
        new DownloadReceiver().onReceive(app, new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, started.getAction());
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context
        // such as a receiver's; the bit test only requires this flag among any others.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
