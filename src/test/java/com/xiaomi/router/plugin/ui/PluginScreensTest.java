/*
 * Exercises the older plugin screens against one RouterStandIn, started once for the class and
 * stopped after its last test, so router.state carries over from test to test. loadPlugins signs
 * in, stores the plugin id list, clears the static PluginActivity.pluginList and builds
 * PluginActivity, then waits until the list is set again. Most tests then build one plugin screen,
 * often from forPlugin's intent carrying extra_plugin_id. They check its views, the intent or
 * result it hands on, or the router state it changes. The enable test puts plugin.7.enabled back
 * afterwards, because later tests expect Xunlei disabled.
 */
package com.xiaomi.router.plugin.ui;

import static com.xiaomi.router.application.OlderScreens.await;
import static com.xiaomi.router.application.OlderScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.PluginActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.common.controls.SwitchButton;
import com.xiaomi.router.stub.RouterStandIn;
import com.xiaomi.router.sybedor.SybedorSettingActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The older generation's plugin screens, on the router stand-in: the plugin list the plugin
 * centre loads from the router (PluginActivity) and what each plugin's screen does with the
 * router. Each test has a sandbox of its own (OlderScreens).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class)
public class PluginScreensTest {
    private static RouterStandIn router;

    @BeforeClass
    public static void startRouter() throws Exception {
        router = OlderScreens.startRouter();
    }

    @AfterClass
    public static void stopRouter() {
        router.stop();
    }

    /**
     * Signs in and has the plugin centre load the router's plugins: those of the ";"-separated ids
     * (the stand-in's plugin.ID.* state; by default 4 Top Movies, enabled, and 7 Xunlei, not).
     */
    private static void loadPlugins(String ids) {
        router.state.put("plugin.ids", ids);
        signIn(router);
        // pluginList is static and keeps the previous test's list, so it is nulled first.
        // Otherwise the await below would return at once without a fresh load.
        PluginActivity.pluginList = null;
        // Building PluginActivity is what starts the load; the activity itself is not kept.
        Robolectric.buildActivity(PluginActivity.class).setup();
        await(() -> PluginActivity.pluginList != null);
    }

    private static Intent forPlugin(Class<? extends Activity> screen, String pluginId) {
        // The plugin id travels as a string, such as "4" or "7", under "extra_plugin_id".
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("extra_plugin_id", pluginId);
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.pluginall")
    public void theAllPluginsGridShowsEveryPluginAndOpensADisabledOnesDetail() {
        loadPlugins("4;7");
        PluginAllActivity activity = Robolectric.buildActivity(PluginAllActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.grid_view_all);

        // The enabled plugin first, then the disabled one, marked so.
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 with no convert view inflates a fresh cell; its click listener is fired
        // directly below.
        View xunlei = grid.getAdapter().getView(1, null, grid);
        assertEquals("Xunlei", ((TextView) xunlei.findViewById(R.id.bottom_name)).getText().toString());
        assertEquals(View.VISIBLE, xunlei.findViewById(R.id.gridview_item_disabled).getVisibility());

        // A disabled plugin's cell opens PluginDetailActivity with the id "7", not the plugin's
        // own screen.
        xunlei.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PluginDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("extra_plugin_id"));
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.pluginenable")
    public void aPluginHandedBackByItsDetailIsEnabledOnTheRouter() {
        loadPlugins("4;7");
        PluginAllActivity activity = Robolectric.buildActivity(PluginAllActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.grid_view_all);
        grid.getAdapter().getView(1, null, grid).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();

        // Delivers the reply a detail screen gives when it finishes: result code 100 with
        // result_plugin_id "7", as the detail test below shows.
        shadowOf(activity).receiveResult(detail, 100, new Intent().putExtra("result_plugin_id", "7"));

        // Shown enabled at once, and enabled on the router.
        assertTrue(PluginActivity.pluginList.get(1).enabled);
        await(() -> "true".equals(router.state.get("plugin.7.enabled")));
        // Reset because the router is shared, and later tests load "4;7" and expect Xunlei to be
        // disabled.
        router.state.put("plugin.7.enabled", "false");
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.pluginenableunknown")
    public void aPluginIdHandedBackThatIsNotInTheListChangesNothing() {
        loadPlugins("4;7");
        PluginAllActivity activity = Robolectric.buildActivity(PluginAllActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.grid_view_all);
        grid.getAdapter().getView(1, null, grid).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();

        // "9" is not among the loaded ids 4 and 7, so no entry matches and Xunlei at index 1 stays
        // disabled.
        shadowOf(activity).receiveResult(detail, 100, new Intent().putExtra("result_plugin_id", "9"));

        assertEquals(false, PluginActivity.pluginList.get(1).enabled);
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.plugindetail")
    public void aDisabledPluginsDetailHandsItBackToBeOpened() {
        loadPlugins("4;7");
        PluginDetailActivity activity = Robolectric.buildActivity(PluginDetailActivity.class,
                forPlugin(PluginDetailActivity.class, "7")).setup().get();
        // A disabled plugin's detail hides the remove button.
        assertEquals(View.GONE, activity.findViewById(R.id.remove).getVisibility());

        // For a disabled plugin, the enter icon finishes the detail with result code 100 and the
        // id instead of opening it. PluginAllActivity then enables the plugin, as the enable test
        // shows.
        activity.findViewById(R.id.enter_icon).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(100, shadowOf(activity).getResultCode());
        assertEquals("7", shadowOf(activity).getResultIntent().getStringExtra("result_plugin_id"));
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.pluginkuailian")
    public void theOneKeyConnectHasTheRouterLetTheDeviceJoin() {
        // Plugin 5 needs its own name and enabled keys in router.state, since the defaults named
        // in loadPlugins cover only 4 and 7.
        router.state.put("plugin.5.name", "One-key connect");
        router.state.put("plugin.5.enabled", "true");
        loadPlugins("5");
        PluginKuailianActivity activity = Robolectric.buildActivity(PluginKuailianActivity.class,
                forPlugin(PluginKuailianActivity.class, "5")).setup().get();
        TextView connect = activity.findViewById(R.id.action_button);
        String joined = activity.getString(R.string.xqplugin_kuailian_success);

        connect.performClick();

        // The button's text turns to the success string once the router's run ends. wps.state "2"
        // is the same end state the WPS screen test expects.
        await(() -> joined.equals(connect.getText().toString()));
        assertEquals("2", router.state.get("wps.state"));
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.pluginnfc")
    public void withoutNfcTheTagWriterIsNotOpened() {
        // No sign-in is needed: with NFC not enabled in the test environment, the write button
        // only shows the nfc_not_enabled toast and starts nothing.
        PluginNfcActivity activity = Robolectric.buildActivity(PluginNfcActivity.class).setup().get();

        activity.findViewById(R.id.write_in_wifi).performClick();

        assertEquals(activity.getString(R.string.nfc_not_enabled), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.pluginqos")
    public void theQosScreenShowsTheRoutersQosOn() {
        signIn(router);
        // qos.on is set before the screen is built, so the screen's first read from the router
        // reports QoS on.
        router.state.put("qos.on", "1");
        PluginQosActivity activity = Robolectric.buildActivity(PluginQosActivity.class).setup().get();
        SwitchButton qosSwitch = activity.findViewById(R.id.qos_switch);

        await(qosSwitch::isChecked);
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.pluginsybedor")
    public void activatingFindsTheRoutersCloudDiskAccountAndOpensItsSettings() {
        signIn(router);
        // The router reports a cloud disk account. Activating finishes the screen and starts
        // SybedorSettingActivity with the username "disk-user" as account_name.
        router.state.put("sybedor.username", "disk-user");
        router.state.put("sybedor.uid", "42");
        PluginSybedorActivity activity = Robolectric.buildActivity(PluginSybedorActivity.class).setup().get();

        activity.findViewById(R.id.service_activate).performClick();

        // Finishing happens after the router replies, so the test waits for it before reading the
        // started intent.
        await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SybedorSettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("disk-user", next.getStringExtra("account_name"));
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.plugintopmovies")
    public void theTopMoviesScreenListsTheMovies() {
        // Two movie ids, each with a title. The list holds the banner plus one row per movie, 3 in
        // all, so position 1 is "First Film".
        router.state.put("topmovie.ids", "m1;m2");
        router.state.put("topmovie.m1.title", "First Film");
        router.state.put("topmovie.m2.title", "Second Film");
        loadPlugins("4;7");
        PluginTopMovies activity = Robolectric.buildActivity(PluginTopMovies.class,
                forPlugin(PluginTopMovies.class, "4")).setup().get();
        ListView movies = activity.findViewById(R.id.movies);

        // The banner heads the list, then a row a movie.
        await(() -> movies.getAdapter().getCount() == 3);
        View first = movies.getAdapter().getView(1, null, movies);
        assertEquals("First Film", ((TextView) first.findViewById(R.id.plugin_movie_item_title)).getText().toString());
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.pluginxunlei")
    public void aRouterBoundToADownloadAccountShowsTheBindingWithUnbind() {
        // The binding key ends with the routerId read from router.state, e.g. "xunleiUser." plus
        // that id, so it matches the router the sign-in uses.
        router.state.put("xunleiUser." + router.state.get("routerId"), "xl-user");
        // Mounted here and removed in the next test; both expect the same binding view.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        loadPlugins("4;7");
        PluginXunleiActivity activity = Robolectric.buildActivity(PluginXunleiActivity.class,
                forPlugin(PluginXunleiActivity.class, "7")).setup().get();
        View unbind = activity.findViewById(R.id.btn_unbind);

        await(() -> unbind.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bind_info_layout).getVisibility());
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.pluginxunleinostorage")
    public void withoutExternalStorageTheBindingIsShownAllTheSame() {
        router.state.put("xunleiUser." + router.state.get("routerId"), "xl-user");
        // With storage removed, the unbind button and the binding info still become visible.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        loadPlugins("4;7");
        PluginXunleiActivity activity = Robolectric.buildActivity(PluginXunleiActivity.class,
                forPlugin(PluginXunleiActivity.class, "7")).setup().get();
        View unbind = activity.findViewById(R.id.btn_unbind);

        await(() -> unbind.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bind_info_layout).getVisibility());
    }
}
