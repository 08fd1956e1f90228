/*
 * Tests the two photo backup services. Each test calls the service's static start helper and reads
 * back the Intent it queued on the shadow Application, checking the target component and extras.
 * It then feeds that same Intent to a service built by ServiceController. setUp resets the app
 * with AppUnderTest.prepare before each test, and each test destroys its controller so no service
 * outlives it.
 */
package com.xiaomi.router.module.backuppic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.xiaomi.router.account.AppUnderTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * The photo backup's services: each starts sticky so it keeps listening for Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class BackupServicesTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppUnderTest.prepare();
    }

    @Test
    public void fileChangeDetectServiceStartsStickyWithDetectionRequestedAndBindsItsBinder() {
        // start(app, true) must set both startDetect and enableAutoLogin. Each extra is read with
        // a false default, so a missing extra fails the test instead of passing it.
        FileChangeDetectService.start(app, true);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FileChangeDetectService.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("startDetect", false));
        assertTrue(started.getBooleanExtra("enableAutoLogin", false));

        ServiceController<FileChangeDetectService> controller =
                Robolectric.buildService(FileChangeDetectService.class, started).create();
        FileChangeDetectService service = controller.get();
        // onStartCommand is called directly, not through the controller, so its return value can
        // be compared with START_STICKY; flags 0 and start id 1 describe a first start.
        assertEquals(Service.START_STICKY, service.onStartCommand(started, 0, 1));
        // The cast pins onBind's result to the service's nested binder type, and that binder's
        // service field must be the very instance that was bound.
        FileChangeDetectService$BackupBinder binder = (FileChangeDetectService$BackupBinder) service.onBind(started);
        assertSame(service, binder.service);
        controller.destroy();
    }

    @Test
    public void backupStickyServiceStartsStickyAndCannotBeBound() {
        BackupStickyService.start(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BackupStickyService.class.getName(), started.getComponent().getClassName());

        ServiceController<BackupStickyService> controller =
                Robolectric.buildService(BackupStickyService.class, started).create();
        assertEquals(Service.START_STICKY, controller.get().onStartCommand(started, 0, 1));
        // A null binder means clients cannot bind to this service: it can only be started.
        assertNull(controller.get().onBind(started));
        controller.destroy();
    }
}
