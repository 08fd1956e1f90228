/*
 * Drives the scene launcher screen from a cold start to a started scene. It seeds the scene list
 * on the shared RouterStandIn. It opens the launcher with a scene id and waits for it to ask for
 * the account-password sign-in. It answers that sign-in with RESULT_OK and then waits for the
 * screen to finish. The run is judged by the router's running flag for that scene and by the last
 * toast.
 */
package com.xiaomi.router.smarthome.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.account.login.LoginAccountPasswordActivity;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The scene button's entry screen: with no saved sign-in it asks for one, and once signed in it
 * starts the scene on the router (the stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = {"com.xiaomi.router.smarthome.v2"})
public class SmartHomeLauncherActivityTest {
    // One RouterStandIn serves the whole class. It is started once before any test and stopped
    // after all of them.
    private static RouterStandIn router;

    @BeforeClass
    public static void startRouter() throws Exception {
        router = RouterStandIn.start();
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)"); // as Android's runtime sets it
    }

    @AfterClass
    public static void stopRouter() {
        router.stop();
    }

    @Test
    public void afterSigningInTheSceneStartsOnTheRouter() throws Exception {
        // The scene list the router returns. Its id 5 must match the extra_scene_id passed below.
        router.state.put("sh.scenes", "[{\"id\":5,\"name\":\"Good night\"}]");
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SmartHomeLauncherActivity.class)
                .putExtra("extra_scene_id", 5);
        SmartHomeLauncherActivity activity = Robolectric.buildActivity(SmartHomeLauncherActivity.class, launch).setup().get();
        ShadowActivity.IntentForResult login = null;
        // Polls for up to 10 seconds. If the sign-in screen is never started, login stays null and
        // the assertion below fails on a NullPointerException rather than an assertion message.
        long end = System.currentTimeMillis() + 10000;
        while (login == null && System.currentTimeMillis() < end) {
            // Runs whatever the background answer has posted to the main thread before checking
            // again for a started activity.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield(); // the sign-in's answer comes on another thread
            login = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertEquals(LoginAccountPasswordActivity.class.getName(), login.intent.getComponent().getClassName());

        // Feeds the sign-in result back as if the user had signed in, which lets the launcher go
        // on to start the scene.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);

        end = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            // idleFor moves the main looper's clock forward by 100 ms a step, so work posted with
            // a delay also runs. Idle alone would not run it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.yield();
        }
        assertTrue(activity.isFinishing());
        // The router records a started scene as "1" under sh.scene.running.<id>, here id 5.
        assertEquals("1", router.state.get("sh.scene.running.5"));
        assertEquals(activity.getString(R.string.smart_home_scene_launch_success), ShadowToast.getTextOfLatestToast());
    }
}
