/*
 * Sends a DATE_CHANGED broadcast to AutoBackupReceiver and takes the service intent it starts.
 * That intent then builds a KscService under Robolectric, which is created and sent one start
 * command. The test then checks which named sub-services the service holds.
 */
package cn.sybedor.android.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import cn.sybedor.android.service.backup.common.AutoBackupReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KscServiceTest {

    @Test
    public void autoBackupStartsTheServiceWithTheSubServicesTheAppAsksFor() {
        Application app = RuntimeEnvironment.getApplication();
        new AutoBackupReceiver().onReceive(app, new Intent("android.intent.action.DATE_CHANGED"));
        // The intent the receiver passed to startService, as recorded by the shadow application.
        Intent started = Shadows.shadowOf(app).getNextStartedService();

        KscService service = Robolectric.buildService(KscService.class, started)
                .create().startCommand(0, 1).get();

        // The app's config (MidConfig) asks for account, local_file, transport, file_oper and
        // file_info; the backup sub-services are not among them.
        assertNotNull(service.getSubService("account"));
        assertNotNull(service.getSubService("transport"));
        // A name the app does not ask for yields null rather than a sub-service.
        assertNull(service.getSubService("sms"));
    }
}
