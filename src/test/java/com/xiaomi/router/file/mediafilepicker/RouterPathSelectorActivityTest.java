package com.xiaomi.router.file.mediafilepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Choosing the router folder to upload to starts from the router's disks: when they cannot be
 * read (no account session signed in) it offers to reload them, and back leaves without a choice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.file.mediafilepicker.RouterPathSelectorActivityTest"})
public class RouterPathSelectorActivityTest {

    @Test
    public void disksThatCannotBeReadOfferAReloadAndBackLeavesWithoutAChoice() throws Exception {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo r = new CoreResponseData.RouterInfo();
        r.routerId = "router-1";
        r.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(r);
        RouterPathSelectorActivity activity = Robolectric.buildActivity(RouterPathSelectorActivity.class).setup().get();
        View reload = activity.findViewById(R.id.common_white_refresh_view);
        for (int i = 0; i < 300 && reload.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, reload.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.common_white_loading_view).getVisibility());

        activity.findViewById(R.id.remote_download_action_bar_select_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
