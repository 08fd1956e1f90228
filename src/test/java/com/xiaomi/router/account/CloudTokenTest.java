/*
 * Checks that the cloud's signed router-list call succeeds with the service token that
 * signInToCloud gets from RouterStandIn, and fails once another token is saved in its place. setUp
 * gives each test a prepared app, running transfers and a freshly started router, and tearDown
 * stops that router. routerList turns the callback of RouterApi.getRouterList into a plain return
 * value by storing whichever outcome arrives and waiting until one is there.
 */
package com.xiaomi.router.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.internal.LoginManager;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/** The cloud's signed calls take the service token that the account's sign-in issued, no other. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class CloudTokenTest {
    /**
     * Started anew in setUp and stopped in tearDown, so no test sees another's router state.
     */
    private RouterStandIn router;

    @Before
    public void setUp() throws Exception {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers(); // a router list reaching the app ends the transfers of other routers
        router = RouterStandIn.start();
    }

    @After
    public void tearDown() {
        router.stop();
    }

    /** The account's routers (/s/admin/deviceList), or the error of the call. */
    private Object routerList() {
        // Stays null until one of the two callbacks stores a result or an error; the wait below
        // tests exactly that.
        AtomicReference<Object> outcome = new AtomicReference<>();
        RouterApi.getRouterList(new ApiRequest.Callback<CoreResponseData.RouterListResult>() {
            @Override
            public void onSuccess(CoreResponseData.RouterListResult result) {
                outcome.set(result);
            }

            @Override
            public void onError(RouterError error) {
                outcome.set(error);
            }
        });
        // Returns once either callback has fired, so the caller gets a RouterListResult or a
        // RouterError.
        OlderScreens.await(() -> outcome.get() != null);
        return outcome.get();
    }

    @Test
    public void theIssuedTokenIsTakenAndAMadeUpOneRefused() {
        AppUnderTest.signInToCloud(router);
        Object signedIn = routerList();
        assertTrue(String.valueOf(signedIn), signedIn instanceof CoreResponseData.RouterListResult);
        // The first router's private id must equal the router's "routerId" state, showing the list
        // really came back from the signed call.
        assertEquals(router.state.get("routerId"), ((CoreResponseData.RouterListResult) signedIn).routerList.get(0).routerPrivateId);

        LoginManager loginManager = RouterManager.getInstance(RuntimeEnvironment.getApplication()).getLoginManager();
        // Only the token changes: the product id, the ssecurity and the 86400000L argument are the
        // same as in signInToCloud, so a refusal can come only from the token.
        loginManager.saveServiceCredential(RouterConstants.getProductId(), "made-up-token", router.state.get("ssecurity"), 86400000L, 0);
        // Synced again, as signInToCloud does, so the next call goes out with the new token.
        loginManager.syncServiceCookie(RouterConstants.getProductId());
        assertTrue(routerList() instanceof RouterError);
    }
}
