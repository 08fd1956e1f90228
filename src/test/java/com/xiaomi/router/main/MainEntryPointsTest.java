/*
 * Checks the app's outside entry points, from the Intent each is given to the screen it starts.
 * Each test builds the activity or receiver with a crafted Intent. It then reads the next started
 * Intent from the application's or the activity's shadow and checks its component and extras, and
 * whether the entry activity finishes. The startup flags in XMRouterApplication and the account
 * held by RouterBridge are static, so they outlive a test inside the sandbox. For that reason
 * setUp resets the flags and the pending-task list, and tearDown clears the account. Some tests
 * set appReady to true, while the others leave it false to reach the not-yet-started path.
 */
package com.xiaomi.router.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The app's outside entry points: the link proxy, the download-link handler and the smart-home
 * broadcast.
 */
@RunWith(RobolectricTestRunner.class)
// They change process-wide state (the signed-in account, appReady): a sandbox of their own.
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.main"})
public class MainEntryPointsTest {
    // Intents started through the application context are read from here, as the proxy and
    // receiver tests do.
    private Application app;

    @Before
    public void setUp() {
        AppUnderTest.prepare();
        app = RuntimeEnvironment.getApplication();
        // Every test starts not ready, not initialized and with no pending tasks, so one test's
        // startup cannot leak into the next; the fresh list also lets the download tests count
        // queued tasks from zero.
        XMRouterApplication.appReady = false;
        XMRouterApplication.initialized = false;
        XMRouterApplication.pendingTasks = new ArrayList<>();
    }

    @After
    public void tearDown() {
        XMRouterApplication.appReady = false;
        // Drops the account signed in by the smart-home test, so later tests start signed out.
        RouterBridge.getInstance().clearAll();
    }

    @Test
    public void proxyHandsAccelerationLinkToMainScreen() {
        // appReady is still false here, yet the acceleration link goes straight to MainActivity.
        ProxyActivity activity = Robolectric.buildActivity(ProxyActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("miwifijiasu://open?x=1"))).setup().get();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The link is passed on unchanged, query included, next to the action code.
        assertEquals(16, main.getIntExtra("key_intent_action", 0));
        assertEquals("miwifijiasu://open?x=1", main.getStringExtra("key_tencent_jiasu_url"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void proxyGivesNoMismatchWarningWhenLinkIsForAnAccountAndNoneIsSignedIn() {
        XMRouterApplication.appReady = true;
        // The link names account 42 while no account is signed in, so there is nothing to
        // mismatch: no toast is shown and the proxy still finishes.
        ProxyActivity activity = Robolectric.buildActivity(ProxyActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/page")).putExtra("userId", "42"))
                .setup().get();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadLinkWaitsForStartupAndOpensSplash() {
        // Encodes with the URL-safe alphabet and no line breaks, so the encoded address can sit as
        // a single query value.
        String url = Base64.encodeToString("http://example.org/file.bin".getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        URLProcessActivity activity = Robolectric.buildActivity(URLProcessActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("router://download?url=" + url))).setup().get();
        // With appReady false the download is queued as exactly one pending task rather than run,
        // and the splash screen is started to bring the app up.
        assertEquals(1, XMRouterApplication.pendingTasks.size());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void proxyOpensTheAppForALinkWithoutHost() {
        XMRouterApplication.appReady = true;
        // "miwifi:qos" is an opaque URI with no host, so the proxy falls back to opening the app
        // at its splash screen.
        ProxyActivity activity = Robolectric.buildActivity(ProxyActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("miwifi:qos"))).setup().get();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadLinkWhoseUrlIsNotBase64IsIgnored() {
        // Here the url value is plain text, not Base64, so nothing is queued; the activity still
        // finishes.
        URLProcessActivity activity = Robolectric.buildActivity(URLProcessActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("router://download?url=http://example.org/file.bin"))).setup().get();
        assertEquals(0, XMRouterApplication.pendingTasks.size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void smartHomeDeleteOfSignedInAccountReturnsToMainAndExits() {
        XMRouterApplication.appReady = true;
        RouterBridge.getInstance().updatePassportAccount(true, "user-1", "c-1", "token");
        // Runs the posted account update on the main looper before the auth info is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(RouterBridge.getInstance().getAuthInfo());
        SmartHomeReceiver receiver = new SmartHomeReceiver();

        // A broadcast for another account is ignored.
        receiver.onReceive(app, new Intent(SmartHomeReceiver.ACTION_SMART_HOME)
                .putExtra("userId", "user-2").putExtra("operation", "delete"));
        // A broadcast for user-2 while user-1 is signed in starts nothing at all.
        assertNull(shadowOf(app).getNextStartedActivity());

        receiver.onReceive(app, new Intent(SmartHomeReceiver.ACTION_SMART_HOME)
                .putExtra("userId", "user-1").putExtra("operation", "delete").putExtra("id", "private-1"));
        // A receiver has no activity of its own, so the matching delete's Intent is read from the
        // application's shadow.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(5, main.getIntExtra("key_intent_action", 0));
        assertTrue(main.getBooleanExtra("key_exit", false));
    }
}
