/*
 * Checks the chain of exception handlers the sign-in screen uses, with each handler wrapping the
 * next one. An error is offered to the outermost handler and passed inward until one handles it.
 * The tests observe the outcome through Robolectric's toast record and through an AuthView that
 * keeps the last request bundle it was asked to open. A chain whose last handler has no catch-all
 * is expected to throw for an error no handler takes.
 */
package com.xiaomi.passport.ui.logiccontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Bundle;

import com.xiaomi.accountsdk.account.exception.NeedNotificationException;
import com.xiaomi.accountsdk.account.exception.TokenExpiredException;
import com.xiaomi.passport.ui.internal.AuthRequestBuilder;
import com.xiaomi.passport.ui.internal.AuthView;
import com.xiaomi.router.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.CancellationException;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExceptionHandlerChainTest {
    /**
     * Set only by the view below; JUnit makes a new test instance per test, so it starts null and
     * stays null when no handler opens a screen.
     */
    private Bundle launched;
    /**
     * The addToBackStack flag is ignored; only the request bundle is kept.
     */
    private final AuthView view = (request, addToBackStack) -> launched = request;

    /** The account chain of the sign-in screen, without the handlers that need its controller. */
    private ExceptionHandler chain() {
        // Built from the inside out: the unknown-error handler has a null next and is the last to
        // see an error, so it is the catch-all, while the notification handler, added last, sees
        // every error first.
        ExceptionHandler h = new UnknownErrorHandler(null);
        h = new IoErrorHandler(h);
        h = new TokenExpiredHandler(view, "token-1", h);
        h = new CancellationHandler(h);
        return new NeedNotificationHandler(view, h);
    }

    @Test
    public void anExpiredTokenTellsTheUserAndOpensSignInAgain() {
        Application app = RuntimeEnvironment.getApplication();
        // The expired token should produce a toast and a service-token request carrying the token
        // the handler was built with.
        chain().handle(app, new TokenExpiredException("expired"));
        assertEquals(app.getString(R.string.request_error_invalid_token), ShadowToast.getTextOfLatestToast());
        assertEquals(AuthRequestBuilder.TYPE_SERVICE_TOKEN, launched.getString(AuthRequestBuilder.KEY_TYPE));
        assertEquals("token-1", launched.getString("service_token"));
    }

    @Test
    public void aNoticeOpensItsPageWithoutAToast() {
        chain().handle(RuntimeEnvironment.getApplication(), new NeedNotificationException("https://notice.example/1"));
        assertEquals("https://notice.example/1", launched.getString("url"));
        // The notification handler takes the error itself, so no handler further in shows a toast.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void networkErrorsAndCancellationAreHandledWithoutOpeningAnything() {
        Application app = RuntimeEnvironment.getApplication();
        chain().handle(app, new IOException("down"));
        assertEquals(app.getString(R.string.request_error_network), ShadowToast.getTextOfLatestToast());
        // Cancellation is absorbed silently: the toast count stays at the one from the network
        // error and no screen is opened.
        chain().handle(app, new CancellationException());
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(launched);
    }

    @Test
    public void anythingElseEndsAtTheUnknownErrorToast() {
        Application app = RuntimeEnvironment.getApplication();
        chain().handle(app, new IllegalStateException("?"));
        assertEquals(app.getString(R.string.request_error_unknown), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChainWithoutACatchAllThrowsForAnUnhandledError() {
        try {
            // With null as next and an error it does not take, the handler has nowhere to pass it.
            new IoErrorHandler(null).handle(RuntimeEnvironment.getApplication(), new RuntimeException("x"));
            fail();
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage().contains("can not handle"));
        }
    }
}
