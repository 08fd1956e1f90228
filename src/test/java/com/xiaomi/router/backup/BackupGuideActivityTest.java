package com.xiaomi.router.backup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The older generation's backup welcome screen. It rests on the older Application's statics,
 * which XMRouterApplication sets up; a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = "com.xiaomi.router.backup.BackupGuideActivityTest") // its own sandbox
public class BackupGuideActivityTest {
    private static RouterStandIn router;

    /** Before the Application is created, so that it finds the router at the stand-in's address. */
    @BeforeClass
    public static void startRouter() throws Exception {
        router = RouterStandIn.start();
    }

    @AfterClass
    public static void stopRouter() {
        router.stop();
    }

    @Test
    public void withoutBackupSettingsStartStaysInertAndSkipLeavesWithoutSaving() {
        // No account is signed in, so the backup facade cannot load its settings from the router.
        AppUnderTest.prepare();
        ActivityController<BackupGuideActivity> controller = Robolectric.buildActivity(BackupGuideActivity.class).setup();
        BackupGuideActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(BackupFacade.getInstance().isInitialized());
        assertFalse(activity.findViewById(R.id.bottom).hasOnClickListeners());

        activity.findViewById(R.id.skip_btn).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertFalse(BackupFacade.getInstance().isInitialized());
    }
}
