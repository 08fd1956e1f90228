/*
 * Checks the single-scene screen end to end. A scene with one Wi-Fi-off action goes into the
 * ScenceManager singleton, and its id 7 goes into the intent the way the scene list passes it. The
 * test then checks the shown title and action row. It presses the run button and polls the main
 * looper until the success toast appears. The router's running flag and the button's enabled state
 * are checked last.
 */
package com.xiaomi.router.smarthome.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.ScenceManager;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The screen of one scene, opened from the scene list with the scene's id: it shows the scene
 * held by the scene manager and its run button starts the scene on the router (the stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = {"com.xiaomi.router.smarthome.v2", "sandbox.sceneoperation"})
public class SmartHomeSceneOperationActivityV2Test {
    // Shared by every test in the class. It is started once and stopped once.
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
    public void theRunButtonStartsTheShownSceneOnTheRouter() {
        // The router's own scene list must also hold id 7, the scene that is run below.
        router.state.put("sh.scenes", "[{\"id\":7,\"name\":\"Good night\"}]");
        RouterApi.SmartHomeSceneItem wifiOff = new RouterApi.SmartHomeSceneItem();
        wifiOff.type = "normal_wifi_down";
        wifiOff.deviceName = "Router";
        // The row text joins deviceName and actionName directly. The leading space is what turns
        // "Router" and " Wi-Fi off" into "Router Wi-Fi off".
        wifiOff.actionName = " Wi-Fi off";
        wifiOff.extra = new RouterApi.SHSceneItemExtraWifiDown();
        RouterApi.SmartHomeScene scene = new RouterApi.SmartHomeScene();
        scene.id = 7;
        scene.name = "Good night";
        scene.items.add(wifiOff);
        // The screen looks the scene up in this singleton by the id in its intent. The scene must
        // be added before the activity is built.
        ScenceManager.getInstance().addScene(scene);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), SmartHomeSceneOperationActivityV2.class)
                .putExtra("extra_scene_id", 7); // as the scene list's row passes it
        SmartHomeSceneOperationActivityV2 activity =
                Robolectric.buildActivity(SmartHomeSceneOperationActivityV2.class, open).setup().get();
        // Lets the work the screen posted while opening run before the views are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(!activity.isFinishing());
        // The screen's view fields are read directly, since the test sits in the same package.
        assertEquals("Good night", activity.mModuleA4ReturnMoreTitle.getText().toString());
        assertEquals(1, activity.mListView.getAdapter().getCount());
        assertEquals("Router Wi-Fi off", ((TextView) activity.mListView.getAdapter().getView(0, null, activity.mListView)
                .findViewById(R.id.content)).getText().toString());

        activity.mClickAction.performClick();
        String success = activity.getString(R.string.smart_home_run_success);
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 seconds until the last toast is the success text. Each pass moves the
        // looper clock 100 ms.
        while (!success.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.yield(); // the router's answer comes on another thread
        }
        assertEquals(success, ShadowToast.getTextOfLatestToast());
        assertEquals("1", router.state.get("sh.scene.running.7"));
        // After the answer, the run button is enabled again, so the scene can be run once more.
        assertTrue(activity.mClickAction.isEnabled());
    }
}
