package com.xiaomi.router.common.application;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.common.util.cache.Cache;
import com.xiaomi.router.module.badge.BadgeKeys;
import com.xiaomi.router.module.badge.BadgeManager;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The manifest's Application, created as Android creates it. It sets up process-wide parts once
 * (BadgeManager.initialize throws on a second call), so this is the one test that creates it;
 * a test that creates it once more does so in a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class, instrumentedPackages = "com.xiaomi.router.common.application")
public class XMRouterApplicationTest {
    private static RouterStandIn router;

    @BeforeClass
    public static void startRouter() throws Exception {
        router = RouterStandIn.start();
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)"); // as Android's runtime sets it
    }

    @AfterClass
    public static void stopRouter() {
        router.stop();
    }

    @Test
    public void theApplicationSetsUpTheProgram() {
        XMRouterApplication app = (XMRouterApplication) RuntimeEnvironment.getApplication();
        assertSame(app, XMRouterApplication.appContext);
        assertNotNull(BadgeManager.getInstance().getBadge(BadgeKeys.KEY_CLIENT));
    }

    /** The program started after an upgrade, on the cache that the version before left. */
    public static class Upgraded extends XMRouterApplication {
        @Override
        public void onCreate() {
            try {
                File f = getExternalFilesDir("data_cache");
                if (f == null) {
                    f = getDir("data_cache", MODE_PRIVATE);
                }
                int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                Cache.open(f, 1, 10 * 1024 * 1024);
                Cache.put("CACHE_VERSION", String.valueOf(versionCode - 1));
                Cache.put("routers", "of the version before");
                Cache.close();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            super.onCreate();
        }
    }

    @Test
    @Config(application = Upgraded.class, instrumentedPackages = "sandbox.upgraded") // a sandbox of its own
    public void anUpgradeStartsOnAnEmptyCache() {
        assertNull(Cache.getString("routers"));
    }
}
