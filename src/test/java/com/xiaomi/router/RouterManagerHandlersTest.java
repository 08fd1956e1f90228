package com.xiaomi.router;

import static com.xiaomi.router.application.OlderScreens.await;
import static com.xiaomi.router.application.OlderScreens.confirm;
import static com.xiaomi.router.application.OlderScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.xiaomi.router.account.PassportAccount;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.constants.RouterModule;
import com.xiaomi.router.account.login.LoginAccountPasswordActivity;
import com.xiaomi.router.login.BindConfirmActivity;
import com.xiaomi.router.login.BindGuideActivity;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/**
 * What the older router manager records from the router's and the cloud's answers: the features of
 * the router switched to, and an account left with no router when its only router is unbound or
 * none is bound to it. The Application is created once a sandbox, so each test has its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class)
public class RouterManagerHandlersTest {
    private static RouterStandIn router;

    @BeforeClass
    public static void startRouter() throws Exception {
        router = OlderScreens.startRouter();
    }

    @AfterClass
    public static void stopRouter() {
        router.stop();
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.switchfeatures")
    public void switchingToARouterRecordsItsFeatures() {
        signInWithTwoRouters(router);
        // Asserted off first, so the later await proves the switch turned it on.
        assertFalse(RouterModule.isShareFolderEnabled());

        RouterMainActivity main = Robolectric.buildActivity(RouterMainActivity.class).setup().get();
        main.switchRouter("Router", router.state.get("mac"));
        await(RouterModule::isShareFolderEnabled);
        assertFalse(RouterModule.isGuestWifiEnabled()); // a feature the router does not report
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.unbindlast")
    public void unbindingTheOnlyRouterLeavesNoAccount() {
        signIn(router);
        RouterOfflineGuideActivity activity = Robolectric.buildActivity(RouterOfflineGuideActivity.class).setup().get();

        activity.findViewById(R.id.restart).performClick(); // unbind the offline router
        confirm();
        await(activity::isFinishing);
        assertEquals("false", router.state.get("bound." + router.state.get("routerId")));
        assertNull(XMRouterApplication.routerManager.getAccount());
        // The default is true, so only an explicit false extra passes.
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("hasNext", true));
        // Restores the binding so later tests in the class see the router bound.
        router.state.remove("bound." + router.state.get("routerId"));
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.splashnorouter")
    public void aSavedAccountWithNoBoundRouterGoesToTheLogin() {
        signIn(router);
        // Marks the router unbound before the splash runs, so the account has no bound router.
        router.state.put("bound." + router.state.get("routerId"), "false");
        // commit() writes synchronously, so the value is stored before the splash screen reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("user_experience_improve_shown", true).commit();
        try {
            SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            await(activity::isFinishing);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(LoginAccountPasswordActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            router.state.remove("bound." + router.state.get("routerId"));
        }
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.login", "test.sandbox.bindinfo"})
    public void theBindGuideTellsTheCloudTheRoutersAddressBeforeConfirming() {
        signIn(router);
        router.state.put("deviceType", "1");
        router.state.put("localRouter.known", "false");
        try {
            BindGuideActivity activity = Robolectric.buildActivity(BindGuideActivity.class).setup().get();
            activity.findViewById(R.id.title).performClick(); // look at the router connected to

            await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            // Asserted once the next screen has started, so the address was already sent before
            // the confirm screen opened.
            assertEquals(router.state.get("lanIp") + " " + router.state.get("mac"), router.state.get("localRouter"));
            assertEquals(BindConfirmActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            router.state.remove("deviceType");
            router.state.remove("localRouter.known");
        }
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.routerbyids")
    public void theRouterLookedUpByIdsArrivesAfterTheAccountsRoutersAreReloaded() {
        signIn(router);
        router.state.put("routerName", "Home");
        try {
            // Holds the answer across threads; onFailure also sets a value, so the await ends and
            // the assertion reports the error instead of waiting.
            AtomicReference<String> nameWhenAnswered = new AtomicReference<>();
            XMRouterApplication.routerManager.getRouterInfoByIds("1001", "service-token",
                    new AsyncResponseHandler<RouterApi.RouterInfo>() {
                        @Override
                        public void onSuccess(RouterApi.RouterInfo info) {
                            // Reads the manager's current router, not the answer, so "Home"
                            // appears only if the account's routers were reloaded before this
                            // callback ran.
                            nameWhenAnswered.set(XMRouterApplication.routerManager.getRouterInfo().routerName);
                        }

                        @Override
                        public void onFailure(RouterError error) {
                            nameWhenAnswered.set("failed: " + error);
                        }
                    });
            await(() -> nameWhenAnswered.get() != null);
            assertEquals("Home", nameWhenAnswered.get());
        } finally {
            // Restores the name that the other tests expect.
            router.state.put("routerName", "Router");
        }
    }

    /**
     * Signed in with another router current and the stand-in's second: its id is the router's MAC
     * and its private id its LAN address, as the router's init info names them.
     */
    private static void signInWithTwoRouters(RouterStandIn router) {
        PassportAccount account = new PassportAccount();
        account.setUserId("1001");
        account.setServiceToken("service-token");
        account.addRouter("other-router", "other-router", "Other", "R3600");
        account.addRouter(router.state.get("mac"), router.state.get("lanIp"), "Router", "R3600");
        XMRouterApplication.routerManager.setAccount(account);
        // Refreshed after setAccount, so the refresh works on the two-router account.
        XMRouterApplication.routerManager.refreshAccount();
    }
}
