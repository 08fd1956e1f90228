/*
 * Adds a download task for the current router, private-1, with no account session. It then polls
 * the main looper until a toast appears. It expects the add-task failure text and an empty ongoing
 * list.
 */
package com.xiaomi.router.download.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Adding a download task to the current router: without an account session the router call
 * cannot be made, so the failure is told and nothing joins the ongoing list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.xiaomi.router.download.task")
public class DownloadManager2Test {

    @Test
    public void aTaskTheRouterCannotTakeIsToldAsFailed() throws Exception {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        Application app = RuntimeEnvironment.getApplication();
        CoreResponseData.RouterInfo info = new CoreResponseData.RouterInfo();
        info.routerId = "router-1";
        info.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(info);
        ShadowToast.reset();

        // The result arrives asynchronously, so it is polled for below.
        DownloadManager2.getInstance().addTask(app, "http://example.invalid/file.zip");
        // Up to 300 rounds, each moving the looper 100 ms ahead and sleeping 10 ms of real time:
        // at most about 30 s of looper time and 3 s of real sleep. The loop stops at the first
        // toast.
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(app.getString(R.string.resourcesearch_add_task_fail), ShadowToast.getTextOfLatestToast());
        // The failed task must not be kept as ongoing.
        assertTrue(DownloadManager2.getInstance().getOngoingList().isEmpty());
    }
}
