/*
 * Robolectric tests that hand ACTION_RECEIVE intents straight to a new LocalMessageReceiver and
 * check whether the app started an activity. setUp installs a NotificationDispatcher for the
 * application in the static localNotificationManager before each test, so the receiver has one to
 * use. Type 1000 with the name default opens the app; an unhandled type, or an intent with no
 * extras at all, starts nothing.
 */
package com.xiaomi.router.module.localnotifcation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.application.XMRouterApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LocalMessageReceiverTest {

    private Application app;

    @Before
    public void setUp() {
        AppUnderTest.prepare();
        app = RuntimeEnvironment.getApplication();
        // The field is static, so it is replaced before every test rather than carried over from
        // the previous one.
        XMRouterApplication.localNotificationManager = new NotificationDispatcher(app);
    }

    @Test
    public void tappingTheDefaultNotificationOpensTheApp() {
        Intent tap = new Intent(NotificationHelper.ACTION_RECEIVE);
        tap.putExtra("notification_type", 1000);
        tap.putExtra("notification_name", "default");
        new LocalMessageReceiver().onReceive(app, tap);
        assertNotNull(Shadows.shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aTapOfAnUnknownTypeIsIgnored() {
        Intent tap = new Intent(NotificationHelper.ACTION_RECEIVE);
        // An unhandled type and no name extra; the receiver must start nothing for it.
        tap.putExtra("notification_type", 4242);
        new LocalMessageReceiver().onReceive(app, tap);
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aTapWithoutExtrasIsIgnored() {
        new LocalMessageReceiver().onReceive(app, new Intent(NotificationHelper.ACTION_RECEIVE));
        assertEquals(null, Shadows.shadowOf(app).getNextStartedActivity());
    }
}
