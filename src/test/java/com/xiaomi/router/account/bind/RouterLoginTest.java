/*
 * Tests the router login and the bind flow built on it, each against a fresh RouterStandIn started
 * before the test and stopped after it. Callbacks run on the main looper, so the `await` helper
 * keeps pumping that looper until a result arrives. `await` waits on an AtomicReference filled by
 * the `into` callback or by an inline BindExecutor callback. Assertions then compare the answer
 * with the router's own `state` map, and with the static `BootstrapConstants.wanType` that bind
 * writes to.
 */
package com.xiaomi.router.account.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xiaomi.router.account.bootstrap.BootstrapConstants;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The router login that binding and first setup start with: the app sends a fresh nonce and the
 * password signed with it, and the router answers a token for its later calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class RouterLoginTest {
    /**
     * The router under test; a new one per test, so no token or state carries over between tests.
     */
    private RouterStandIn router;

    @Before
    public void setUp() throws Exception {
        // Prepares the app's sandbox before any request is made.
        AppUnderTest.prepare();
        router = RouterStandIn.start();
        // wanType is a static shared by every test in the sandbox. It is reset here so the bind
        // test can check that a failed bind leaves it at this value.
        BootstrapConstants.wanType = "";
    }

    @After
    public void tearDown() {
        // Frees the router's port. The last test has already stopped it here once.
        router.stop();
    }

    /**
     * Pumps the main looper and sleeps 10 ms per pass, for at most 1000 passes (about ten
     * seconds). It returns the value as soon as one is set, or null if none came in time.
     */
    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    /**
     * One reference serves both outcomes. The caller tells them apart by type: a RouterLoginInfo
     * on success, a RouterError on failure.
     */
    private static ApiRequest.Callback2<SystemResponseData.RouterLoginInfo> into(final AtomicReference<Object> result) {
        return new ApiRequest.Callback2<SystemResponseData.RouterLoginInfo>() {
            @Override
            public void onSuccess(SystemResponseData.RouterLoginInfo info) {
                result.set(info);
            }

            @Override
            public void onError(RouterError error) {
                result.set(error);
            }
        };
    }

    @Test
    public void loginWithAdminPasswordGetsTheRoutersToken() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        // Signs in as admin with the router's factory password "admin", the one the router
        // accepts.
        RouterApi3.login(router.host(), "admin", "admin", into(result));

        SystemResponseData.RouterLoginInfo info = (SystemResponseData.RouterLoginInfo) await(result);
        // The token handed back must be the one the router recorded in its state when it accepted
        // the login.
        assertEquals(router.state.get("token"), info.token);
        // "Router" is the name the router reports by default.
        assertEquals("Router", info.name);
    }

    @Test
    public void loginWithWrongPasswordFails() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        RouterApi3.login(router.host(), "admin", "wrong", into(result));

        // Some answer must arrive within the wait; a timeout would give null here.
        assertNotNull(await(result));
        // The answer must be an error, not login info.
        assertFalse(result.get() instanceof SystemResponseData.RouterLoginInfo);
        // A refused login must leave the router without a token.
        assertFalse(router.state.containsKey("token"));
    }

    @Test
    public void bindWithWrongAdminPasswordEndsWithTokenError() throws Exception {
        final AtomicReference<BindExecutor.Error> error = new AtomicReference<>();
        // The executor gets the router's address, the admin password to sign in with, and a
        // callback. checkRouterInitStatus starts the flow; only onError is recorded.
        new BindExecutor(router.host(), "wrong", new BindExecutor.BindCallback() {
            @Override
            public void onSuccess(String routerId, String routerName) {
            }

            @Override
            public void onError(BindExecutor.Error err) {
                error.set(err);
            }
        }).checkRouterInitStatus();

        // A refused password ends the flow at the token step.
        assertEquals(BindExecutor.Error.ERROR_GET_TOKEN, await(error));
        // The failed bind leaves the wanType reset in setUp untouched.
        assertEquals("", BootstrapConstants.wanType);
    }

    @Test
    public void bindWithoutARouterEndsWithRouterNotFound() throws Exception {
        // The address is kept before the router stops, so the executor dials a port where nothing
        // now listens.
        String host = router.host();
        router.stop();
        final AtomicReference<BindExecutor.Error> error = new AtomicReference<>();
        new BindExecutor(host, "admin", new BindExecutor.BindCallback() {
            @Override
            public void onSuccess(String routerId, String routerName) {
            }

            @Override
            public void onError(BindExecutor.Error err) {
                error.set(err);
            }
        }).checkRouterInitStatus();

        // With nothing answering, the flow ends as router-not-found rather than as a token error.
        assertEquals(BindExecutor.Error.ERROR_ROUTER_NOT_FOUND, await(error));
    }
}
