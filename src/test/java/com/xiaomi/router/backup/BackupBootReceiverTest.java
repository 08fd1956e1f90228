package com.xiaomi.router.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.application.XMRouterApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The older generation's boot receiver starts watching the phone's photos for the backup. The
 * backup facade rests on the older Application's router manager, which XMRouterApplication sets
 * up; a sandbox of its own (the Application can be created once in a sandbox).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = "com.xiaomi.router.backup.BackupBootReceiverTest") // its own sandbox
public class BackupBootReceiverTest {

    @Test
    public void bootStartsTheFileChangeDetection() {
        AppUnderTest.prepare();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        new BootBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FileChangeDetectService.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("startDetect", false));
        assertTrue(started.getBooleanExtra("enableAutoLogin", false));
    }
}
