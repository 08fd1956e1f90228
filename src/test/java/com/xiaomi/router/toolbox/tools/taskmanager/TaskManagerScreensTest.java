package com.xiaomi.router.toolbox.tools.taskmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.TaskManagerResponse;
import com.xiaomi.router.common.application.RouterBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The router's task manager: a task's page shows its usage and does not offer to end the system.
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
}
