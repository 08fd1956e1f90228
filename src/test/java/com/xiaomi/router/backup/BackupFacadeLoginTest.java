package com.xiaomi.router.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A backup that cannot log in to the router (no Wi-Fi here, or login switched off by the battery
 * rule) tells the screen's error handler why. The facade rests on the older Application's router
 * manager, which XMRouterApplication sets up; a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = "com.xiaomi.router.backup.BackupFacadeLoginTest") // its own sandbox
public class BackupFacadeLoginTest {

    /** The codes the facade reports to a screen's error handler that lets every error through. */
    static List<Integer> recordErrors(BackupFacade facade) {
        final List<Integer> codes = new ArrayList<>();
        facade.setErrorHandler(new BackupFacade$OnErrorHandler() {
            @Override
            public boolean onErrorIntercepted(int code, Object extra) {
                return false;
            }

            @Override
            public void onErrorReported(int code, Object extra) {
                codes.add(code);
            }
        });
        return codes;
    }

    @Test
    public void startWithAutoLoginReportsWhyLoginFailedAndResumesLater() {
        AppUnderTest.prepare();
        BackupFacade facade = BackupFacade.getInstance();
        facade.context = RuntimeEnvironment.getApplication(); // as initialization keeps it
        List<Integer> codes = recordErrors(facade);

        facade.setLoginEnabled(false);
        facade.startBackupIfAllowed(true);
        facade.setLoginEnabled(true);
        facade.startBackupIfAllowed(true);

        // 11: login switched off; 12: login on, but no Wi-Fi to try it on.
        assertEquals(Arrays.asList(11, 12), codes);
        assertTrue(facade.interrupted);
        assertFalse(facade.isBackingUp());
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.userchoice") // its own sandbox
    public void aReachabilityCheckBeforeAnyScreenChoseFollowsTheAutoBackupSetting() {
        AppUnderTest.prepare();
        Application app = RuntimeEnvironment.getApplication();
        BackupFacade facade = BackupFacade.getInstance();
        // What initialization leaves: a running preparer and both settings loaded, auto backup off.
        R1CBackupPreparer preparer = new R1CBackupPreparer();
        preparer.storageInfo = new RouterApi.BackupStorageInfo();
        preparer.routerId = "router-1";
        facade.preparer = preparer;
        facade.context = app;
        facade.commonSettings.loadFromFile(new File(app.getCacheDir(), "common").getPath());
        facade.settingsStorage = new BackupSettingsStorage();
        facade.settingsStorage.loadFrom(new File(app.getCacheDir(), "specific").getPath());
        assertTrue(facade.isInitialized());

        facade.maybeStartBackup();

        assertFalse(facade.isBackingUp());
    }
}
