package com.xiaomi.router.module.backuppic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.application.XMRouterApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The photo backup's welcome screen. Its statistics go through the Application's thread pool, so
 * it runs on XMRouterApplication, in a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = "com.xiaomi.router.module.backuppic.BackupGuideActivityTest") // its own sandbox
public class BackupGuideActivityTest {

    @Test
    public void withoutARouterStartStaysInertAndSkipCloses() {
        // No router is signed in, so the backup facade cannot load its settings.
        AppUnderTest.prepare();
        ActivityController<BackupGuideActivity> controller = Robolectric.buildActivity(BackupGuideActivity.class).setup();
        BackupGuideActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(BackupFacade.getInstance().isInitialized());
        assertFalse(activity.findViewById(R.id.start_backup).hasOnClickListeners());

        activity.findViewById(R.id.skip_backup).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }
}
