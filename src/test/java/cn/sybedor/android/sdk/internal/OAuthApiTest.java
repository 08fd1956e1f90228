package cn.sybedor.android.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import cn.sybedor.android.sdk.model.RequestTokenResult;
import cn.sybedor.android.sdk.oauth.OAuthSession;
import cn.sybedor.android.sdk.oauth.Session$Root;

import com.xiaomi.router.stub.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The first step of the cloud account's QR sign-in: a signed request for a request token. */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: Constants reads the cloud's host once, when a sandbox first loads it.
@Config(instrumentedPackages = "cn.sybedor.android.sdk.internal")
public class OAuthApiTest {
    private RouterStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = RouterStandIn.start();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void requestTokenKeepsTheServersTokenInTheSession() {
        OAuthSession session = new OAuthSession(RuntimeEnvironment.getApplication(),
                "consumer", "secret", Session$Root.APP_FOLDER);
        OAuthApi api = new OAuthApi(RuntimeEnvironment.getApplication(), session);

        RequestTokenResult result = api.requestToken(false);

        assertNotNull(result.key);
        assertEquals(standIn.state.get("ksc.requestToken"), result.key);
        assertEquals(result.key, session.getToken().getKey());
        // a request token is no sign-in yet
        assertFalse(session.hasAccessToken());
    }
}
