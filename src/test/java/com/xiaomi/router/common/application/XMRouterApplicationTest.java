package com.xiaomi.router.common.application;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.xiaomi.router.HostServiceBinding;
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

/**
 * The manifest's Application, created as Android creates it. It sets up process-wide parts once
 * (BadgeManager.initialize throws on a second call), so this is the one test that creates it.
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
}
