/*
 * Exercises the older plugin market screens against one RouterStandIn shared by the class, so keys
 * written by one test stay for the next. Tests sign in with OlderScreens.signIn, set up the market
 * with offerNotes, and check installs through router.state's "pluginv2.*" keys. Two tests first
 * load the official category through PluginManager.refreshAvailablePlugins and wait for onSuccess.
 * That way the manager holds app.notes before PluginInformationActivity opens with either the
 * plugin object or just its app id. The last test needs no router: it opens PluginMpkActivity on a
 * file that is not a plugin package.
 */
package com.xiaomi.router.pluginv2;

import static com.xiaomi.router.application.OlderScreens.await;
import static com.xiaomi.router.application.OlderScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.application.OlderScreens;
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

import java.io.File;
import java.nio.file.Files;

/**
 * The plugin market screens of the older generation, on the router stand-in: the market's list
 * and the plugins installed on the router, as the plugin manager loads them, a plugin's page and
 * a plugin package opened from a file. Each test has a sandbox of its own (OlderScreens).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class)
public class PluginV2ScreensTest {
    private static RouterStandIn router;

    @BeforeClass
    public static void startRouter() throws Exception {
        router = OlderScreens.startRouter();
    }

    @AfterClass
    public static void stopRouter() {
        router.stop();
    }

    /** The market offers one plugin, app.notes, not yet on the router. */
    private static void offerNotes() {
        // Install tests write pluginv2.installed on the shared router. Removing it makes every
        // test that calls this start with app.notes offered but not installed.
        router.state.remove("pluginv2.installed");
        router.state.put("pluginv2.available", "app.notes");
        router.state.put("pluginv2.app.notes.name", "Notes");
        router.state.put("pluginv2.app.notes.summary", "Notes kept on the router");
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.availableplugins")
    public void theMarketListShowsTheOfferedPluginsAndLeadsToTheThirdPartyOnes() {
        signIn(router);
        offerNotes();
        AvailablePluginActivity activity = Robolectric.buildActivity(AvailablePluginActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.plugin_center_list_view);

        // The list becomes visible once the market load returns; only then are its rows counted.
        await(() -> list.getVisibility() == View.VISIBLE);
        // The plugin's row, then the footer that opens the third-party catalogue.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Notes", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("Notes kept on the router", ((TextView) row.findViewById(R.id.desc)).getText().toString());

        // The footer's button opens the market screen again, with categoryThirdParty in the
        // "category" extra.
        activity.findViewById(R.id.button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AvailablePluginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(AvailablePluginActivity.categoryThirdParty, next.getStringExtra("category"));
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.plugininformation")
    public void aMarketPluginsPageShowsItAndInstallsItOnTheRouter() {
        signIn(router);
        offerNotes();
        // A one-element array lets the anonymous listener set a flag that the await lambda reads,
        // since neither can assign a plain local boolean.
        boolean[] loaded = new boolean[1];
        PluginManager.getInstance().refreshAvailablePlugins(AvailablePluginActivity.categoryOfficial, new IPluginListener<Void>() {
            @Override
            public void onSuccess(Void result) {
                loaded[0] = true;
            }

            @Override
            public void onError(RouterError error) {
            }
        });
        await(() -> loaded[0]);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PluginInformationActivity.class)
                .putExtra(PluginActivity.PLUGIN_INFO, PluginManager.getInstance().getAvailablePlugin("app.notes"));
        PluginInformationActivity activity = Robolectric.buildActivity(PluginInformationActivity.class, intent).setup().get();
        assertEquals("Notes", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // For a plugin not yet installed, the operation button reads plugin_install.
        assertEquals(activity.getString(R.string.plugin_install), ((TextView) activity.findViewById(R.id.operation_btn)).getText().toString());

        activity.findViewById(R.id.operation_btn).performClick();

        // Two waits, because the router records app.notes as installed before the manager's
        // installed list picks it up.
        await(() -> "app.notes".equals(router.state.get("pluginv2.installed")));
        await(() -> PluginManager.getInstance().getInstalledPlugin("app.notes") != null);
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.plugininformationbyid")
    public void aPluginsPageOpensFromItsAppIdAlone() {
        signIn(router);
        offerNotes();
        boolean[] loaded = new boolean[1];
        PluginManager.getInstance().refreshAvailablePlugins(AvailablePluginActivity.categoryOfficial, new IPluginListener<Void>() {
            @Override
            public void onSuccess(Void result) {
                loaded[0] = true;
            }

            @Override
            public void onError(RouterError error) {
            }
        });
        await(() -> loaded[0]);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PluginInformationActivity.class)
                .putExtra(PluginActivity.PLUGIN_INFO, "app.notes");
        PluginInformationActivity activity = Robolectric.buildActivity(PluginInformationActivity.class, intent).setup().get();

        assertEquals("Notes", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.installedplugins")
    public void theInstalledPluginsGridShowsTheRoutersPlugins() {
        signIn(router);
        offerNotes();
        // offerNotes removes the installed key, so it is set again here. The grid should then hold
        // exactly one cell, Notes, with the empty view gone.
        router.state.put("pluginv2.installed", "app.notes");
        InstalledPluginActivity activity = Robolectric.buildActivity(InstalledPluginActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.installed_plugins_grid);

        await(() -> grid.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(1, grid.getAdapter().getCount());
        View item = grid.getAdapter().getView(0, null, grid);
        assertEquals("Notes", ((TextView) item.findViewById(R.id.plugin_list_item_name)).getText().toString());
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.installedpluginsupload")
    public void aPluginPackageUploadedFromThePhoneIsInstalledOnTheRouter() {
        signIn(router);
        offerNotes();
        InstalledPluginActivity activity = Robolectric.buildActivity(InstalledPluginActivity.class).setup().get();

        // the file picker hands back the name that the package was uploaded under
        activity.onActivityResult(500, 501, new Intent().putExtra("name", "app.notes.mpk"));

        // Request code 500, result code 501 and the name "app.notes.mpk" go straight to
        // onActivityResult. Success shows the plugin_install_succeed toast, and router.state then
        // names "app.notes" as installed.
        await(() -> activity.getString(R.string.plugin_install_succeed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("app.notes", router.state.get("pluginv2.installed"));
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.pluginmpk")
    public void aFileThatIsNoPluginPackageIsRefused() throws Exception {
        // The file sits in the app's cache dir and holds only plain text. Opening it through
        // ACTION_VIEW with a file Uri makes the screen show plugin_invalid_file and finish.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.mpk");
        Files.write(file.toPath(), "not a plugin package".getBytes("UTF-8"));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
        PluginMpkActivity activity = Robolectric.buildActivity(PluginMpkActivity.class, intent).setup().get();

        assertEquals(activity.getString(R.string.plugin_invalid_file), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
