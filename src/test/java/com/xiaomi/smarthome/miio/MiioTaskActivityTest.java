/*
 * Starts MiioTaskActivity from the intent TaskManager.startTask fires, as TaskTest does, but with
 * a Bundle holding pdid 11 and sdid 22. It then inspects the fragment in R.id.container: it must
 * be an InfraRedPage, its getTask must return this very activity, and its arguments must carry the
 * bundle's sdid. Together these show the Bundle passed to startTask travelling through the intent
 * into the page's arguments.
 */
package com.xiaomi.smarthome.miio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.smarthome.framework.pstack.Page;
import com.xiaomi.smarthome.framework.pstack.TaskManager;
import com.xiaomi.smarthome.miio.page.ir.InfraRedPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The miio device task: started as the device list starts it, it shows the device's page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = {"com.xiaomi.smarthome.miio", "sandbox.miiotask"})
public class MiioTaskActivityTest {

    @Test
    public void theStartedTaskShowsTheDevicesPage() {
        // The two ids differ, so swapped keys would show: reading sdid would give 11 instead of
        // the expected 22.
        Bundle ids = new Bundle();
        ids.putLong("pdid", 11L);
        ids.putLong("sdid", 22L);
        // As the device list (an activity) opens a sub-device's task.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        TaskManager.getInstance().startTask(list, MiioTaskActivity.class.getName(), InfraRedPage.class.getName(), ids);
        Intent started = shadowOf(list).getNextStartedActivity();

        MiioTaskActivity activity = Robolectric.buildActivity(MiioTaskActivity.class, started).setup().get();

        Page page = (Page) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(InfraRedPage.class, page.getClass());
        // assertSame checks identity, so the page must hold the hosting activity itself and not
        // merely an equal one.
        assertSame(activity, page.getTask());
        assertEquals(22L, page.getArguments().getLong("sdid"));
    }
}
