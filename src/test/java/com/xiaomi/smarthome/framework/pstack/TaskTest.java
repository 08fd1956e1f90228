/*
 * Builds a task the way the device list does. TaskManager.startTask is called from a plain
 * activity, and the intent it fires is used to build MiioTaskActivity, which shows InfraRedPage in
 * R.id.container. Opening another Page puts it on top. The first back press removes it and brings
 * back the infra-red page. The second back press finishes the activity with RESULT_OK and a result
 * intent carrying "backArgs". The main looper is idled after each page change so that posted
 * fragment work runs before the container is read.
 */
package com.xiaomi.smarthome.framework.pstack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.smarthome.miio.MiioTaskActivity;
import com.xiaomi.smarthome.miio.page.ir.InfraRedPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Task, the page stack the miio task (MiioTaskActivity) is: back from a second page shows the
 * first again, and back from the first closes the task with a result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = {"com.xiaomi.smarthome.framework.pstack", "sandbox.task"})
public class TaskTest {

    @Test
    public void backWalksThePagesAndThenClosesTheTask() {
        // As the device list (an activity) opens a sub-device's task.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        TaskManager.getInstance().startTask(list, MiioTaskActivity.class.getName(), InfraRedPage.class.getName(), null);
        // The intent is taken from the list's shadow, so the task starts with exactly the extras
        // startTask wrote.
        MiioTaskActivity activity = Robolectric.buildActivity(MiioTaskActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        activity.openPage(Page.class.getName(), null);
        // Without this idle, a fragment transaction posted by openPage might not have run yet, and
        // the container could still hold the first page.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Page.class, activity.getSupportFragmentManager().findFragmentById(R.id.container).getClass());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(InfraRedPage.class, activity.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
        assertFalse(activity.isFinishing());

        // No idle is needed here: isFinishing and the shadow's result code reflect finish and
        // setResult as soon as they are called.
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // Only the extra's presence is checked, not its content.
        assertTrue(result.hasExtra("backArgs"));
    }
}
