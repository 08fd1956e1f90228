package com.xiaomi.router.module.minet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Adding a quick-connect device. No account session is signed in, so the router calls fail: the
 * screens' failure paths are checked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.module.minet"})
public class MiNETScreensTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo r = new CoreResponseData.RouterInfo();
        r.routerId = "router-1";
        r.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(r);
        ShadowToast.reset();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    @Test
    public void addFailedGrantOffersARetry() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), MiNETAddActivity.class)
                .putExtra(MiNETAddActivity.EXTRA_MINET_ID, "minet-1");
        MiNETAddActivity activity = Robolectric.buildActivity(MiNETAddActivity.class, in).setup().get();
        TextView status = activity.findViewById(R.id.minet_add_status_tv);
        String failed = activity.getString(R.string.minet_add_status_fail);
        await(() -> failed.equals(status.getText().toString()));
        assertEquals(failed, status.getText().toString());
        assertEquals(activity.getString(R.string.common_menu_retry),
                ((TextView) activity.findViewById(R.id.minet_add_opt_tv)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void connectTellsAFailedStatusRead() throws Exception {
        MiNETConnectActivity activity = Robolectric.buildActivity(MiNETConnectActivity.class).setup().get();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.common_failed), ShadowToast.getTextOfLatestToast());
    }
}
