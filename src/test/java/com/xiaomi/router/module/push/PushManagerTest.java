/*
 * Exercises how PushManager routes MiPush messages by the type field in their JSON content. setUp
 * makes a fresh manager holding one WaitingHandler for type t1, and each test dispatches messages
 * built by message() and reads which ids the handler saw. A message the handler refuses stays
 * pending until flushPending replays it. The other tests cover the receiver going through the
 * app's static manager, a URL push with no app to open it, and content that is not JSON.
 */
package com.xiaomi.router.module.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.application.XMRouterApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    /** Answers type "t1"; it cannot act until told to, as a handler waiting for the app. */
    static class WaitingHandler extends BasePushHandler {
        /**
         * Ids of every payload handed to handle, in order, including the ones it refused.
         */
        final List<String> seen = new ArrayList<>();
        /**
         * The value handle returns; while it is false, the manager keeps the message for a later
         * flush.
         */
        boolean ready;

        WaitingHandler(Context context) {
            super(context);
        }

        @Override
        public String[] getRouteTypes() {
            return new String[]{"t1"};
        }

        @Override
        public boolean handle(JSONObject payload) {
            seen.add(payload.optString("id"));
            return ready;
        }
    }

    private Context context;
    private PushManager manager;
    private WaitingHandler handler;

    @Before
    public void setUp() {
        AppUnderTest.prepare();
        context = RuntimeEnvironment.getApplication();
        manager = new PushManager(context);
        handler = new WaitingHandler(context);
        manager.registerHandler(handler);
    }

    private static MiPushMessage message(String content) {
        MiPushMessage message = new MiPushMessage();
        message.setContent(content);
        return message;
    }

    @Test
    public void aPushReachesTheHandlerOfItsTypeAndADeferredOneIsReplayedOnce() {
        manager.dispatch(message("{\"type\":\"t1\",\"id\":\"a\"}"));
        // The handler saw a but returned false, so the message is still pending.
        assertEquals("[a]", handler.seen.toString());

        handler.ready = true;
        // Two flushes give only one more call: the first replays a, which now succeeds, so the
        // second has nothing left.
        manager.flushPending();
        manager.flushPending();
        assertEquals("[a, a]", handler.seen.toString());
    }

    @Test
    public void theReceiverHandsAMessageToTheAppsPushManager() {
        // The receiver reaches the manager through this static field, so the test's manager is put
        // there first.
        XMRouterApplication.pushManager = manager;
        new RouterMessageReceiver().onReceiveMessage(context, message("{\"type\":\"t1\",\"id\":\"r\"}"));
        assertEquals("[r]", handler.seen.toString());
    }

    @Test
    public void aUrlPushThatNoAppOpensFallsBackToTheApp() {
        AppUnderTest.checkManifest();
        // appReady is static and shared across tests, so its old value is restored in finally even
        // if dispatch throws.
        boolean wasReady = XMRouterApplication.appReady;
        XMRouterApplication.appReady = true;
        try {
            manager.dispatch(message("{\"type\":\"402\",\"url\":\"nosuchscheme://page\"}"));
        } finally {
            XMRouterApplication.appReady = wasReady;
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // No activity handles the made-up scheme, so the push falls back to an ACTION_MAIN start
        // of the app.
        assertEquals(Intent.ACTION_MAIN, next.getAction());
    }

    @Test
    public void unreadablePayloadIsDropped() {
        // Content that is not JSON reaches no handler, not even when pending messages are flushed
        // afterwards.
        manager.dispatch(message("not json"));
        manager.flushPending();
        assertEquals("[]", handler.seen.toString());
    }
}
