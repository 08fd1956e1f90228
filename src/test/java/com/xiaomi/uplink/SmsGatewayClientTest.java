/*
 * Checks the SMS gateway client with no account server reachable and with bad input. A failed
 * query throws IOException, stores no gateway config and can be repeated at once, and an empty
 * argument or ticket is rejected with IllegalArgumentException. The cache key, request id and
 * flagged-ticket formats also stay fixed.
 */
package com.xiaomi.uplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.xiaomi.uplink.verify.FlaggedTicket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmsGatewayClientTest {
    @Test
    public void queryWithoutTheAccountServerFailsAndLeavesTheStoreAlone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try {
            SmsGatewayClient.querySmsGateway(context, "token", "CN", "CN");
            fail();
        } catch (IOException expected) {
        }
        // The gateway config key is read back from the client's own preferences file; null means
        // the failed query wrote nothing.
        assertNull(context.getSharedPreferences(SmsGatewayClient.GATEWAY_SP_NAME, Context.MODE_PRIVATE)
                .getString(SmsUplinkConfig.GATEWAY_CONFIG_KEY, null));
        // the failed query released the lock: a second one queries again instead of waiting
        try {
            SmsGatewayClient.querySmsGateway(context, "token", "CN", "CN");
            fail();
        } catch (IOException expected) {
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void everyArgumentOfTheQueryIsRequired() throws Exception {
        SmsGatewayClient.querySmsGateway(RuntimeEnvironment.getApplication(), "token", "", "CN");
    }

    @Test(expected = IllegalArgumentException.class)
    public void verifyNeedsATicket() throws Exception {
        new SmsGatewayClient().verifyTicket("token", "CN", "CN", "LG", "");
    }

    @Test
    public void cacheKeysAndTicketsKeepTheirFormat() {
        // The key is three '#'-joined parts, with the given country code in the middle.
        assertEquals("MO#CN#LG", SmsGatewayClient.buildCacheKey("CN", SmsUplinkConfig.UplinkScene.LOGIN.getSceneId()));
        assertEquals(6, SmsGatewayClient.generateRequestId().length());
        // A ticket serialized with its valid flag parses back with the same flag and text.
        FlaggedTicket ticket = FlaggedTicket.parse(new FlaggedTicket(true, "abc").serialize());
        assertTrue(ticket.valid);
        assertEquals("abc", ticket.ticket);
        // A serialized form with nothing after the separator gives null rather than a ticket.
        assertNull(FlaggedTicket.parse("1;"));
    }
}
