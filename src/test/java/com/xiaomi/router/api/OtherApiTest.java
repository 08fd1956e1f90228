package com.xiaomi.router.api;

import android.os.Looper;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OtherApiTest {
    private RouterStandIn router;

    @Before
    public void setUp() throws Exception {
        router = RouterStandIn.start();
    }

    @After
    public void tearDown() {
        router.stop();
    }

    /**
     * Polls up to 500 times, idling the main looper and then sleeping 10 ms, so about five seconds
     * plus idle time. Idling runs callbacks that were posted to the main looper. It returns null
     * if nothing has arrived by then.
     */
    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    private static <T> AsyncResponseHandler<T> into(final AtomicReference<Object> result) {
        return new AsyncResponseHandler<T>() {
            @Override
            public void onSuccess(T data) {
                // A Void call succeeds with null. Storing "done" instead lets await, which loops
                // while the reference is null, see that the call has finished.
                result.set(data == null ? "done" : data);
            }

            @Override
            public void onFailure(RouterError error) {
                result.set(error);
            }
        };
    }

    @Test
    public void getAppVersionReadsTheCloudsNewestVersion() throws Exception {
        router.state.put("appVersionCode", "42");
        router.state.put("appVersionName", "4.2");
        AtomicReference<Object> result = new AtomicReference<>();
        new OtherApi().getAppVersion(OtherApiTest.<OtherApi.AppVersionInfo>into(result));
        OtherApi.AppVersionInfo info = (OtherApi.AppVersionInfo) await(result);
        assertEquals(42, info.versionCode);
        assertEquals("4.2", info.versionName);
        assertTrue(info.downloadUrl.contains("version=42"));
    }

    @Test
    public void reportExceptionSendsTheExceptionToTheCloud() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        new OtherApi().reportException(new IllegalStateException("broken"), "trace", OtherApiTest.<Void>into(result));
        assertEquals("done", await(result));
        assertEquals("java.lang.IllegalStateException: broken", router.state.get("lastException"));
    }

    @Test
    public void getXunleiBindInfoTellsBoundFromUnbound() throws Exception {
        // Only router "r1" has a user entry, so the same call for "r2" below must come back
        // unbound.
        router.state.put("xunleiUser.r1", "u7");
        AtomicReference<Object> bound = new AtomicReference<>();
        new OtherApi().getXunleiBindInfo("r1", OtherApiTest.<OtherApi.XunleiBindInfo>into(bound));
        OtherApi.XunleiBindInfo info = (OtherApi.XunleiBindInfo) await(bound);
        assertTrue(info.isBound);
        assertEquals("u7", info.userId);

        AtomicReference<Object> unbound = new AtomicReference<>();
        new OtherApi().getXunleiBindInfo("r2", OtherApiTest.<OtherApi.XunleiBindInfo>into(unbound));
        // Checking for null before the cast makes a timeout fail here rather than with a
        // NullPointerException.
        assertNotNull(await(unbound));
        assertFalse(((OtherApi.XunleiBindInfo) unbound.get()).isBound);
    }
}
