/*
 * Robolectric tests of AutoBackupReceiver, which turns broadcasts into KscService starts carrying
 * a backup action. Its smsCounter and callCounter are static, so they persist across receiver
 * instances and tests; setUp resets both to zero before each test. Started services are read back
 * from the shadow application.
 */
package cn.sybedor.android.service.backup.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import cn.sybedor.android.service.KscService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoBackupReceiverTest {
    private Application app;
    private ShadowApplication shadowApp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = Shadows.shadowOf(app);
        // Without this reset, counts left by an earlier test would shift when the fifth event
        // fires.
        AutoBackupReceiver.smsCounter = 0;
        AutoBackupReceiver.callCounter = 0;
    }

    @Test
    public void timeChangeStartsGalleryBackupAtOnce() {
        new AutoBackupReceiver().onReceive(app, new Intent("android.intent.action.TIME_SET"));
        Intent started = shadowApp.getNextStartedService();
        assertNotNull(started);
        assertEquals(KscService.class.getName(), started.getComponent().getClassName());
        // TIME_SET starts the gallery backup on the first broadcast, with no counting.
        assertEquals("autosync.action.gallary", started.getAction());
    }

    @Test
    public void everyFifthSmsStartsOneSmsBackup() {
        AutoBackupReceiver receiver = new AutoBackupReceiver();
        for (int i = 0; i < 4; i++) {
            receiver.onReceive(app, new Intent("android.provider.Telephony.SMS_RECEIVED"));
        }
        // Four SMS broadcasts start nothing, since the count has not yet reached the threshold.
        assertNull(shadowApp.getNextStartedService());
        receiver.onReceive(app, new Intent("android.provider.Telephony.SMS_RECEIVED"));
        assertEquals("autosync.action.sms", shadowApp.getNextStartedService().getAction());
        // The counter goes back to 0 after it fires (compared as an Integer), so the next backup
        // needs five more messages.
        assertEquals(Integer.valueOf(0), AutoBackupReceiver.smsCounter);
    }

    @Test
    public void idleCallStatesCountTowardsCallLogBackup() {
        AutoBackupReceiver receiver = new AutoBackupReceiver();
        for (int i = 0; i < 5; i++) {
            receiver.onReceive(app, new Intent("android.intent.action.PHONE_STATE"));
        }
        assertEquals("autosync.action.calllog", shadowApp.getNextStartedService().getAction());
        // Five PHONE_STATE broadcasts start exactly one call-log backup.
        assertNull(shadowApp.getNextStartedService());
    }
}
