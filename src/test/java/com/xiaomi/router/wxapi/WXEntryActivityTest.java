/*
 * Drives WXEntryActivity.onResp with hand-built WeChat responses and checks where each one goes.
 * An authorisation response is expected on the default EventBus as a WxAuthResult, which this test
 * object catches in onAuthResult by registering itself only around the call. A message-send
 * response is expected to show the share-success toast. In both cases the activity must be
 * finishing afterwards. prepare runs before each test, so the app context exists before the
 * activity is built.
 */
package com.xiaomi.router.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The screen WeChat returns to: a sign-in's answer goes to whoever waits for it on the event bus,
 * a share's result is told; either way the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class WXEntryActivityTest {
    /**
     * Set only by onAuthResult and null until then, so an event that never arrives surfaces as a
     * NullPointerException at the first assertion on it.
     */
    private WxAuthResult received;

    @Before
    public void prepare() {
        AppUnderTest.prepare(); // the app context the WeChat API is made with
    }

    @Subscribe
    public void onAuthResult(WxAuthResult result) {
        received = result;
    }

    @Test
    public void anAuthorisedSignInHandsItsCodeToTheWaitingScreen() {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp response = new SendAuth.Resp();
        response.errCode = BaseResp.ErrCode.ERR_OK;
        response.code = "auth-code";
        response.state = "login";
        // Registering after the activity is built catches only what onResp posts. The assertions
        // that follow need the event to have arrived by the time onResp returns.
        EventBus.getDefault().register(this);
        try {
            activity.onResp(response);
        } finally {
            // The default bus lives for the whole process, so unregistering in finally keeps it
            // from holding this instance after a failure too.
            EventBus.getDefault().unregister(this);
        }

        assertTrue(received.success);
        assertEquals("auth-code", received.code);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSuccessfulShareIsTold() {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp response = new SendMessageToWX.Resp();
        response.errCode = BaseResp.ErrCode.ERR_OK;
        activity.onResp(response);

        assertEquals(activity.getString(R.string.tool_week_usage_share_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
