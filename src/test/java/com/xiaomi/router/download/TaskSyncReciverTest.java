/*
 * Checks the broadcast receiver in two cases. A package-added broadcast for a package name kept in
 * the cache removes that entry and starts no service. Any other broadcast, here boot completed, is
 * passed to TaskSyncService with its action unchanged. The cache is opened in setUp, as the app
 * does at start, before either test uses it.
 */
package com.xiaomi.router.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.util.cache.Cache;
import com.xiaomi.router.download.service.TaskSyncService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class TaskSyncReciverTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppUnderTest.prepare();
        // As the application does at start.
        Cache.open(new File(app.getCacheDir(), "cache"), 1, 10 * 1024 * 1024);
    }

    @Test
    public void installOfATrackedPackageDropsItFromTheCache() {
        // The cache key is the bare package name; the broadcast carries it as
        // package:com.example.game.
        Cache.put("com.example.game", "1");
        new TaskSyncReciver().onReceive(app,
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        assertFalse(Cache.contains("com.example.game"));
        // Handled in the receiver alone: no service is started for it.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void otherBroadcastsArePassedOnToTheSyncService() {
        new TaskSyncReciver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TaskSyncService.class.getName(), started.getComponent().getClassName());
        // The service gets the broadcast's own action.
        assertEquals(Intent.ACTION_BOOT_COMPLETED, started.getAction());
    }
}
