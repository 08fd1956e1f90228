package com.xiaomi.router.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.common.application.XMRouterApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Pending backups (files the watcher queued) that cannot log in to the router tell the screen's
 * error handler why. The facade rests on the older Application's router
 * manager, which XMRouterApplication sets up; a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = "com.xiaomi.router.backup.BackupFacadePendingLoginTest") // its own sandbox
public class BackupFacadePendingLoginTest {

    @Test
    public void pendingBackupsReportWhyLoginFailed() {
        AppUnderTest.prepare();
        Application app = RuntimeEnvironment.getApplication();
        BackupFacade facade = BackupFacade.getInstance();
        // What initialization leaves: a running preparer and both settings loaded (no files yet).
        R1CBackupPreparer preparer = new R1CBackupPreparer();
        preparer.storageInfo = new RouterApi.BackupStorageInfo();
        preparer.routerId = "router-1";
        facade.preparer = preparer;
        facade.context = app;
        facade.commonSettings.loadFromFile(new File(app.getCacheDir(), "common").getPath());
        facade.settingsStorage = new BackupSettingsStorage();
        facade.settingsStorage.loadFrom(new File(app.getCacheDir(), "specific").getPath());
        assertTrue(facade.isInitialized());
        List<Integer> codes = BackupFacadeLoginTest.recordErrors(facade);

        facade.setLoginEnabled(false);
        facade.startPendingBackups(false);

        assertEquals(Arrays.asList(11), codes);
    }
}
