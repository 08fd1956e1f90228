package com.xiaomi.smarthome.miio;

import static com.xiaomi.smarthome.OlderApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.stub.PlugStandIn;
import com.xiaomi.router.stub.RouterStandIn;
import com.xiaomi.smarthome.OlderApp;
import com.xiaomi.smarthome.SHManager;
import com.xiaomi.smarthome.miio.api.MiioAsyncResponseHandler;
import com.xiaomi.smarthome.miio.api.MiioError;
import com.xiaomi.smarthome.miio.db.record.MiioDeviceRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The smart devices' cloud as MiioManager reaches it (RemoteMiioApi), with the router stand-in
 * serving it: the account's session, binding the plug and the sync that brings it to the phone.
 * Each test has a sandbox of its own, as the Application sets up process-wide parts once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class)
public class DeviceCloudTest {
    private RouterStandIn router;
    private MiioManager miio;

    @Before
    public void setUp() throws Exception {
        router = RouterStandIn.start();
        OlderApp.signIn(router);
        // The account's token for the device cloud, as the sign-in stores it, handed to the manager.
        SHManager.getInstance().getAccount().setServiceToken("xiaomiio", "miio-service-token");
        SHManager.getInstance().connectMiio("xiaomiio");
        miio = SHManager.getInstance().getMiioManager();
    }

    @After
    public void tearDown() {
        router.stop();
    }

    /** Runs the main looper until the handler has heard; gives the error, or null on success. */
    private static <T> MiioError outcome(java.util.function.Consumer<MiioAsyncResponseHandler<T>> call) {
        AtomicReference<Object> heard = new AtomicReference<>();
        call.accept(new MiioAsyncResponseHandler<T>() {
            @Override
            public void onSuccess(T response) {
                heard.set("ok");
            }

            @Override
            public void onFailure(MiioError error) {
                heard.set(error == null ? MiioError.INVALID : error);
            }
        });
        await(() -> heard.get() != null);
        return heard.get() instanceof MiioError ? (MiioError) heard.get() : null;
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.smarthome.miio", "sandbox.cloud1"})
    public void thePlugBoundToTheAccountIsListedByTheSync() {
        miio.login(false, null);
        await(() -> miio.remoteApi.isAvailable());
        String token = router.plug.state.get("token");

        assertNull(outcome(handler -> miio.bindDevice(PlugStandIn.DID, token, (MiioAsyncResponseHandler) handler)));
        assertNull(outcome(handler -> miio.syncDown((MiioAsyncResponseHandler) handler)));

        assertEquals(token, MiioDeviceRecord.queryOne(PlugStandIn.DID).token);
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.smarthome.miio", "sandbox.cloud2"})
    public void theCloudRefusesCallsWithoutASessionAndABindWithAWrongToken() {
        assertEquals(MiioError.REMOTE_API_PERMISSION_DENIED,
                outcome(handler -> miio.checkFirmwareUpdate(String.valueOf(PlugStandIn.DID), 0, (MiioAsyncResponseHandler) handler)));
        miio.login(false, null);
        await(() -> miio.remoteApi.isAvailable());

        assertEquals(MiioError.REMOTE_API_PERMISSION_DENIED,
                outcome(handler -> miio.bindDevice(PlugStandIn.DID, "not-its-token", (MiioAsyncResponseHandler) handler)));
        assertNull(outcome(handler -> miio.syncDown((MiioAsyncResponseHandler) handler)));
        assertNull(MiioDeviceRecord.queryOne(PlugStandIn.DID));
    }
}
