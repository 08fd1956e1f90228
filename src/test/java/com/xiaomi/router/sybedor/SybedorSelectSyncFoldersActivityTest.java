package com.xiaomi.router.sybedor;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Choosing the folders to sync with the cloud starts from the router's disks; when they cannot be
 * read (no account signed in) the screen says so and closes. The older generation's router
 * manager is what XMRouterApplication sets up; a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = "com.xiaomi.router.sybedor.SybedorSelectSyncFoldersActivityTest") // its own sandbox
public class SybedorSelectSyncFoldersActivityTest {

    @Test
    public void disksThatCannotBeReadAreToldAndTheScreenCloses() throws Exception {
        AppUnderTest.prepare();
        ShadowToast.reset();
        SybedorSelectSyncFoldersActivity activity = Robolectric.buildActivity(SybedorSelectSyncFoldersActivity.class).setup().get();
        String expected = activity.getString(R.string.err_sybedor_load_volumes);
        for (int i = 0; i < 300 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
