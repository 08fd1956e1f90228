package com.xiaomi.router.toolbox.tools.taskmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.TaskManagerResponse;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.stub.RouterStandIn;
import com.xiaomi.router.toolbox.tools.TaskManagerTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The router's task manager: the toolbox's tool opens the list of what runs on the router, with
 * its CPU gauge; a task's page shows its usage and does not offer to end the system.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class TaskManagerScreensTest {

    @Test
    public void systemTaskShowsItsUsageAndCannotBeEnded() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(router);
        // As the router lists it.
        TaskManagerResponse.AppInfo app = new Gson().fromJson(
                "{\"id\":\"system\",\"name\":\"system\",\"status\":5,\"cpu\":12}", TaskManagerResponse.AppInfo.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskInfoActivity.class)
                .putExtra(TaskInfoActivity.EXTRA_APP_INFO, app);

        TaskInfoActivity activity = Robolectric.buildActivity(TaskInfoActivity.class, intent).setup().get();

        assertEquals("12%", ((TextView) activity.findViewById(R.id.cpu_usage_percent)).getText().toString());
        assertFalse(activity.findViewById(R.id.btn_finish).isEnabled());
    }

    @Test
    public void theToolListsWhatRunsOnTheRouter() throws Exception {
        AppUnderTest.checkManifest();
        RouterStandIn stand = AppUnderTest.prepareSignedIn();
        // the image loader that the rows' icons go through (XMRouterApplication.onCreate)
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        try {
            // The toolbox opens its tools with its screen.
            new TaskManagerTool().open(Robolectric.setupActivity(Activity.class));

            TaskManagerActivity activity = AppUnderTest.started(TaskManagerActivity.class).setup().get();
            // The query is answered after a delay of 2 s, then fetched.
            OlderScreens.awaitAsTimePasses(() -> activity.mTaskListView.getAdapter().getCount() > 0);
            // The router itself and its two programs, the busiest first; the gauge shows their sum.
            assertEquals(3, activity.mTaskListView.getAdapter().getCount());
            assertEquals("system", ((TaskManagerResponse.AppInfo) activity.mTaskListView.getAdapter().getItem(0)).getId());
            assertEquals(21, activity.mCpuView.getProgress());
            // and the user sees them: three rows with their height, the loading text gone
            OlderScreens.awaitAsTimePasses(() -> activity.mTaskListView.getListChildCount() == 3);
            for (int i = 0; i < 3; i++) {
                assertTrue(activity.mTaskListView.getListChildAt(i).findViewById(R.id.task_name).getHeight() > 0);
            }
            assertFalse(activity.mLoadingTextView.isShown());
        } finally {
            stand.stop();
        }
    }
}
