/*
 * Covers the older generation of scene screens, each opened through the open helper. The scene
 * editor and its choice screens share the static SmartHomeSceneCreateEditActivity.editingScene, so
 * tests that open a choice screen directly set it first. Each test names a sandbox package of its
 * own in @Config. One RouterStandIn serves all the tests. The zigbee test seeds its state and
 * signs in before the list opens. The miio test writes the device list's private allList by
 * reflection so the action choice sees a sub-device.
 */
package com.xiaomi.router.smarthome.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Gallery;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.api.ClientDeviceManager;
import com.xiaomi.router.api.DeviceManager;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.file.ui.RouterFileExplorerActivity;
import com.xiaomi.router.stub.RouterStandIn;
import com.xiaomi.smarthome.miio.device.ir.MiioSubDevice;

import org.json.JSONArray;
import org.json.JSONObject;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The scene screens of the older generation: the scene list, the scene editor, the start
 * condition choice, the action choice and the TV video choice. Each test has a sandbox of its
 * own, as the Application sets up process-wide parts once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class)
public class SmartHomeSceneScreensTest {
    /**
     * Started before the first test and stopped after the last. State written by one test is still
     * there for the next.
     */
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

    /**
     * Opens a screen with the given extras copied into its intent. It takes it through create,
     * start and resume, then idles the main looper once so posted setup work has run before the
     * test reads the views.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.smarthome.v2", "sandbox.scene1"})
    public void theSceneListsCreateButtonOpensTheEditor() {
        SmartHomeSceneMainActivity activity = open(SmartHomeSceneMainActivity.class, new Intent());

        // the page's header, above its scene list
        activity.getSupportFragmentManager().findFragmentById(R.id.second_menu_fragment).getView()
                .findViewById(R.id.smart_home_scene_main_page_view_00b1).findViewById(R.id.create_scene).performClick();

        // The start is read from the application's shadow rather than from the activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SmartHomeSceneCreateEditActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.smarthome.v2", "sandbox.scene2"})
    public void aNewSceneNeedsAStartAndAnActionBeforeItIsSaved() {
        SmartHomeSceneCreateEditActivity activity = open(SmartHomeSceneCreateEditActivity.class, new Intent());
        // A newly opened editor starts from an enabled scene.
        assertTrue(SmartHomeSceneCreateEditActivity.editingScene.enabled);

        // Committing a scene with neither a start condition nor an action shows the hint toast and
        // leaves the editor open.
        activity.findViewById(R.id.module_a4_commit).performClick();
        assertEquals(activity.getString(R.string.smart_home_scene_need_start_and_action), ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idle(); // lets the debounced clicks through again
        activity.findViewById(R.id.start_condition_add).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartConditionActivity.class.getName(), next.getComponent().getClassName());
        // The first visit to the start condition choice is flagged with extra_first_in set to
        // true.
        assertTrue(next.getBooleanExtra("extra_first_in", false));
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.smarthome.v2", "sandbox.scene3"})
    public void theStartConditionsOfferTheFourKinds() {
        // The choice screen reads the scene being edited from the static field, so it must hold a
        // scene before the screen opens.
        SmartHomeSceneCreateEditActivity.editingScene = new RouterApi.SmartHomeScene();
        StartConditionActivity activity = open(StartConditionActivity.class, new Intent().putExtra("extra_first_in", true));

        assertTrue(!activity.isFinishing());
        // The gallery holds the four kinds of start condition.
        assertEquals(4, ((Gallery) activity.findViewById(R.id.start_condition_type_gallery)).getAdapter().getCount());
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.smarthome.v2", "sandbox.scene5"})
    public void theActionChoiceOffersItsKindsAndItsReturnButtonCloses() {
        SmartHomeSceneCreateEditActivity.editingScene = new RouterApi.SmartHomeScene();
        SmartHomeSceneActionChooseActivity activity = open(SmartHomeSceneActionChooseActivity.class, new Intent());

        assertTrue(!activity.isFinishing());
        assertTrue(activity.mGallery.getAdapter().getCount() > 0);
        // The transparent return button closes the screen.
        activity.mModuleA3ReturnTransparentBtn.performClick();
        assertTrue(activity.isFinishing());
    }

    /** The action choice opens on a scene with a router action while a miio sub-device is listed. */
    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.smarthome.v2", "sandbox.scene8"})
    public void theActionChoiceOpensBesideAMiioSubDevice() throws Exception {
        MiioSubDevice fan = new MiioSubDevice();
        fan.mac = "28:6C:07:00:00:09";
        fan.name = "Fan";
        fan.company = RouterApi.ClientDevice.Company.parse(null);
        fan.origin_name = ""; // as MiioSubDevice.fromConfig leaves it
        List<RouterApi.ClientDevice> all = new ArrayList<>();
        all.add(fan);
        // As the device list's refresh leaves its clients.
        Field allList = DeviceManager.class.getDeclaredField("allList");
        allList.setAccessible(true);
        allList.set(ClientDeviceManager.getInstance(), all);
        SmartHomeSceneCreateEditActivity.editingScene = new RouterApi.SmartHomeScene();
        RouterApi.SmartHomeSceneItem thunder = new RouterApi.SmartHomeSceneItem();
        thunder.type = "normal_thunder";
        thunder.payload = new RouterApi.SHSceneItemPayloadThunder();
        // A thunder action already in the scene, with its own payload object.
        SmartHomeSceneCreateEditActivity.editingScene.items.add(thunder);

        SmartHomeSceneActionChooseActivity activity = open(SmartHomeSceneActionChooseActivity.class, new Intent());

        assertTrue(!activity.isFinishing());
        // With one thunder action and one miio sub-device listed, the gallery holds exactly two
        // kinds.
        assertEquals(2, activity.mGallery.getAdapter().getCount());
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.smarthome.v2", "sandbox.scene4"})
    public void aVideoChosenOnTheRouterComesBackAsItsSharePath() {
        SmartHomeSceneActionTVSelectVideoActivity activity = open(SmartHomeSceneActionTVSelectVideoActivity.class, new Intent());

        activity.findViewById(R.id.select_route_video).performClick();
        ShadowActivity.IntentForResult browse = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RouterFileExplorerActivity.class.getName(), browse.intent.getComponent().getClassName());
        // The router file browser is asked to pick content with ACTION_GET_CONTENT and is started
        // for a result.
        assertEquals(Intent.ACTION_GET_CONTENT, browse.intent.getAction());

        shadowOf(activity).receiveResult(browse.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("/userdisk/data/movie.mp4")));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The file name is kept and the chosen path's prefix is replaced.
        // "/userdisk/data/movie.mp4" comes back in the "path" extra as
        // "/mnt/smb/XiaoMi/movie.mp4".
        assertEquals("/mnt/smb/XiaoMi/movie.mp4", shadowOf(activity).getResultIntent().getStringExtra("path"));
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.smarthome.v2", "sandbox.scene6"})
    public void anActionIsListedWithItsNameAndDescription() {
        SmartHomeSceneCreateEditActivity activity = open(SmartHomeSceneCreateEditActivity.class, new Intent());
        RouterApi.SmartHomeSceneItem item = new RouterApi.SmartHomeSceneItem();
        item.type = "normal_shutdown";
        item.name = "Shut down";
        item.description = "The router shuts down";
        SmartHomeSceneCreateEditActivity.editingScene.items.add(item);
        // The item is added after the editor opened, so the item arrays must be rebuilt before the
        // adapter sees it.
        activity.initItemArrays();

        // Binding row 0 fills mTitle and mSubTitle, which the adapter holds as its own fields.
        activity.adapter.getView(0, null, activity.mListView);
        SmartHomeSceneCreateEditActivity.ActionsAdapter row = (SmartHomeSceneCreateEditActivity.ActionsAdapter) activity.adapter;
        assertEquals("Shut down", row.mTitle.getText().toString());
        assertEquals("The router shuts down", row.mSubTitle.getText().toString());
    }

    /**
     * Signed in, the scene list finds the router's zigbee devices: a scene that switches one is
     * listed with the device's name and without the mark of a device that is away.
     */
    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.smarthome.v2", "sandbox.scene7"}, qualifiers = "w360dp-h780dp") // a phone's screen
    public void aSceneOfAZigbeeDeviceIsListedWithTheDeviceThere() throws Exception {
        String mac = "00:15:8D:00:00:00:00:01";
        // zigbee.macs lists the router's zigbee devices, and zigbee.<mac>.name gives each device's
        // name.
        router.state.put("zigbee.macs", mac);
        router.state.put("zigbee." + mac + ".name", "Door switch");
        // One scene whose single switch action names the device by the same mac. device_name and
        // action_name join into the row text "Door switch off".
        router.state.put("sh.scenes", new JSONArray().put(new JSONObject().put("id", 1).put("name", "Leaving home")
                .put("action_list", new JSONArray().put(new JSONObject().put("type", "switch").put("device_name", "Door switch")
                        .put("action_name", " off").put("payload", new JSONObject().put("mac", mac).put("command", "off"))))).toString());
        // The scene list only fetches the router's devices when signed in.
        OlderScreens.signIn(router);
        SmartHomeSceneMainActivity activity = open(SmartHomeSceneMainActivity.class, new Intent());

        // the scene's row names the device, and no mark says it is away
        OlderScreens.awaitAsTimePasses(() -> {
            ArrayList<View> rows = new ArrayList<>();
            activity.getWindow().getDecorView().findViewsWithText(rows, "Door switch off", View.FIND_VIEWS_WITH_TEXT);
            if (rows.isEmpty()) {
                return false;
            }
            View row = rows.get(0);
            // The matched view is the action text. The walk goes up its parents to the row that
            // holds the scene's name view.
            while (row.findViewById(R.id.content) == null) {
                row = (View) row.getParent();
            }
            TextView name = row.findViewById(R.id.content);
            // Index 2 of getCompoundDrawables is the right-hand drawable. Null there means the
            // away mark is not shown.
            return "Leaving home".equals(name.getText().toString()) && name.getCompoundDrawables()[2] == null;
        });
    }
}
