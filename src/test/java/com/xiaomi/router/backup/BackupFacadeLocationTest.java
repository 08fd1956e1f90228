package com.xiaomi.router.backup;

import static com.xiaomi.router.application.OlderScreens.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.stub.RouterStandIn;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The backup location the router reports is kept in the backup settings, so that the backup
 * screen's "browse" opens it next time instead of asking the router again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = "com.xiaomi.router.backup.BackupFacadeLocationTest") // its own sandbox
public class BackupFacadeLocationTest {
    private static RouterStandIn router;

    @BeforeClass
    public static void startRouter() throws Exception {
        router = OlderScreens.startRouter();
    }

    @AfterClass
    public static void stopRouter() {
        router.stop();
    }

    @Test
    public void theQueriedLocationIsStoredInTheBackupSettings() {
        // The lambda ignores the request parameters and returns the same JSON on every call
        // numbered 88.
        router.onDataCenter(88, (params, r) -> new JSONObject().put("code", 0)
                .put("path", "/userdisk/data/Backup/Phone").put("name", "Phone"));
        OlderScreens.signIn(router);
        Application app = RuntimeEnvironment.getApplication();
        BackupFacade facade = BackupFacade.getInstance();
        // What initialization leaves: a running preparer and the settings loaded (no files yet).
        R1CBackupPreparer preparer = new R1CBackupPreparer();
        preparer.storageInfo = new RouterApi.BackupStorageInfo();
        preparer.routerId = "router-1";
        facade.preparer = preparer;
        facade.context = app;
        facade.settingsStorage = new BackupSettingsStorage();
        // The storage is loaded from a file under the cache directory. await below treats a
        // non-null path as proof that the answer was stored.
        facade.settingsStorage.loadFrom(new File(app.getCacheDir(), "specific").getPath());

        // The answer comes back on the HTTP client's thread, so the call returns before the
        // storage changes.
        facade.queryUploadedState();

        // This loops for up to 30 seconds, idling the main looper so the answer can reach the
        // storage.
        await(() -> facade.getSettingsStorage().getLocationPath() != null);
        assertEquals("/userdisk/data/Backup/Phone", facade.getSettingsStorage().getLocationPath());
        assertEquals("Phone", facade.getSettingsStorage().getLocation());
    }
}
