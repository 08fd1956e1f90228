/*
 * Feeds results straight into GenericRequest's deliverResponse and deliverError, or into a
 * callback method, with no network call, and records what reaches the callback's overridden
 * methods. Each test overrides only some forms, so a pass shows that the other calls route into
 * them. The last test shows that a cancelled request drops a response.
 */
package com.xiaomi.router.common.api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.xiaomi.router.common.api.RouterError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Callbacks are written with onSuccess/onError, onResponse/onFailure or
 * deliverResponse/deliverError; a request's result reaches whichever form the callback uses.
 */
@RunWith(RobolectricTestRunner.class)
public class GenericRequestCallbackTest {

    /**
     * The URL is never fetched; the tests only use the built request's delivery methods.
     */
    private static GenericRequest<String> request(GenericRequest.Callback2<String> callback) {
        return new GenericRequest.Builder<String>().method("GET").url("http://127.0.0.1/x")
                .responseClass(String.class).callback(callback).build();
    }

    @Test
    public void resultReachesOnResponseAndErrorReachesOnFailure() {
        final List<Object> got = new ArrayList<>();
        GenericRequest<String> req = request(new GenericRequest.Callback2<String>() {
            @Override
            public void onResponse(String response) {
                got.add(response);
            }

            @Override
            public void onFailure(RouterError error) {
                got.add(error);
            }
        });
        req.deliverResponse("ok");
        // Both calls go to the same request; the list keeps their order, the response first and
        // the error second.
        req.deliverError(RouterError.INVALID_RESPONSE);
        assertEquals(2, got.size());
        assertEquals("ok", got.get(0));
        assertSame(RouterError.INVALID_RESPONSE, got.get(1));
    }

    @Test
    public void onFailureCalledDirectlyReachesOnError() {
        final RouterError[] got = new RouterError[1];
        GenericRequest.Callback2<String> callback = new GenericRequest.Callback2<String>() {
            @Override
            public void onError(RouterError error) {
                got[0] = error;
            }
        };
        // There is no request here: onFailure is called on the callback, and with only onError
        // overridden the error still lands there.
        callback.onFailure(RouterError.HTTP_RESPONSE_NOT_OK);
        assertSame(RouterError.HTTP_RESPONSE_NOT_OK, got[0]);
    }

    @Test
    public void cancelledRequestDeliversNothing() {
        final String[] got = new String[1];
        GenericRequest<String> req = request(new GenericRequest.Callback2<String>() {
            @Override
            public void deliverResponse(String response) {
                got[0] = response;
            }
        });
        // cancel comes before the response, which then must not reach even the deliverResponse
        // override.
        req.cancel();
        req.deliverResponse("late");
        assertNull(got[0]);
    }
}
