/*
 * Checks the disk virus scan result screen in two ways. In one, it is started with a list of found
 * viruses, shows them all checked, and enables delete while at least one row stays checked. In the
 * other, it is opened with no list, so it asks the router for the last result; with no session
 * that query fails, and the screen tells and closes. await advances the main looper's clock as
 * well as idling it, because the list only opens after a timed colour animation ends. setUp sets a
 * current router, starts transfers and clears earlier toasts.
 */
package com.xiaomi.router.toolbox.tools.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.security.VirusScanResultResponse;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.main.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * The result of a disk virus scan: the list opens once the screen's colour animation has ended.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class DiskVirusScanResultActivityTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
        // Transfers are started so the router query in the second test actually runs and fails.
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(router);
        // Clears toasts so the one asserted is this screen's own.
        ShadowToast.reset();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            // idleFor moves the looper clock on by 100 ms, so timed animation callbacks fire; a
            // plain idle would not advance time and the list would never open. At most 300 rounds,
            // about 30 seconds of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    @Test
    public void foundVirusesAreListedAllChecked() throws Exception {
        // start needs an activity to launch from; this one only records the intent.
        BaseActivity caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ArrayList<VirusScanResultResponse.VirusInfo> found = new ArrayList<>();
        found.add(new VirusScanResultResponse.VirusInfo("a.exe", "/disk/a.exe", "trojan"));
        found.add(new VirusScanResultResponse.VirusInfo("b.exe", "/disk/b.exe", "worm"));
        DiskVirusScanResultActivity.start(caller, found);
        // The activity is not launched; the recorded intent is taken and used below to build the
        // result screen.
        Intent started = shadowOf(caller).getNextStartedActivity();

        DiskVirusScanResultActivity activity = Robolectric.buildActivity(DiskVirusScanResultActivity.class, started).setup().get();
        ListView list = activity.findViewById(R.id.list);
        await(() -> list.getAdapter() != null);

        // Two viruses passed in, so two rows.
        assertEquals(2, list.getAdapter().getCount());
        // The plural resource gets 2 both to pick the form and as the number shown.
        assertEquals(activity.getResources().getQuantityString(R.plurals.tool_security_virus_found_number, 2, 2),
                ((TextView) activity.findViewById(R.id.tool_security_virsu_clean_result_info)).getText().toString());
        // Every row starts checked; with both unchecked there is nothing to delete.
        list.performItemClick(null, 0, 0);
        assertTrue(activity.findViewById(R.id.tool_security_btn_delete).isEnabled());
        list.performItemClick(null, 1, 1);
        assertFalse(activity.findViewById(R.id.tool_security_btn_delete).isEnabled());
    }

    /** Opened without a list, it asks the router for the last result; a failed query is told. */
    @Test
    public void resultThatCannotBeQueriedIsToldAndClosed() throws Exception {
        // The static field can outlive a test, so it is cleared to make sure the screen has no
        // list and must ask the router.
        DiskVirusScanResultActivity.pendingVirusList = null;
        DiskVirusScanResultActivity activity = Robolectric.buildActivity(DiskVirusScanResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DiskVirusScanResultActivity.class)).setup().get();
        // The screen only closes once the failed query has answered.
        await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.common_refreshing_retry), ShadowToast.getTextOfLatestToast());
        // No adapter is set, so no stale list is shown before closing.
        assertNull(((ListView) activity.findViewById(R.id.list)).getAdapter());
    }
}
