package com.xiaomi.smarthome;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xiaomi.router.account.PassportAccount;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.stub.RouterStandIn;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Set-up for the smart-home screens' tests, which run on the manifest's Application (it sets up
 * the older generation, whose router manager and smart-home manager those screens use) with the
 * router stand-in: the tests carry
 * {@code @Config(application = com.xiaomi.router.common.application.XMRouterApplication.class,
 * shadows = HostServiceBinding.class)} and a sandbox of their own.
 */
public final class OlderApp {
    private OlderApp() {
    }

    /** Runs the main looper, its clock too, until the condition holds; router answers come on other threads. */
    public static void await(BooleanSupplier condition) {
        await(condition, 10000);
    }

    public static void await(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A signed-in account, which reaches the router through the cloud. */
    public static void signIn(RouterStandIn router) {
        PassportAccount account = new PassportAccount();
        account.setUserId("1001");
        account.setServiceToken("service-token");
        account.addRouter(router.state.get("routerId"), router.state.get("routerId"), "Router", "R3600");
        XMRouterApplication.routerManager.setAccount(account);
        XMRouterApplication.routerManager.refreshAccount();
    }
}
