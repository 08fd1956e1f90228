/*
 * Drives the mesh initialization and network control screens while no account session is signed
 * in, so their router calls fail. setUp prepares the application, starts transfers and sets a
 * current router with fixed ids. It also makes sure the application's static background pool
 * exists, because these screens post work to it. Results arrive on the main looper from pool
 * threads, so the tests alternate virtual looper time with short real sleeps until the expected
 * state shows.
 */
package com.xiaomi.router.module.mesh.meshwifi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The mesh network screens. No account session is signed in, so the router calls fail: the
 * screens' failure paths are checked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.module.mesh.meshwifi"})
public class MeshWifiScreensTest {

    @Before
    public void setUp() throws Exception {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo r = new CoreResponseData.RouterInfo();
        r.routerId = "router-1";
        r.routerPrivateId = "private-1";
        // A current router is set so the screens have a router id to send with their calls. Those
        // calls still fail because no one is signed in.
        RouterBridge.getInstance().setCurrentRouter(r);
        // The application's background pool (XMRouterApplication.onCreate), which these screens post to.
        Field pool = XMRouterApplication.class.getDeclaredField("threadPool");
        // The field is private and static, so access has to be forced, and get and set take null
        // for the instance.
        pool.setAccessible(true);
        // An existing pool is kept. A new one is created only if none was made by the
        // application's onCreate.
        if (pool.get(null) == null) {
            // Two fixed threads are used, and the LinkedBlockingQueue is unbounded, so extra tasks
            // queue up instead of being rejected.
            pool.set(null, new ThreadPoolExecutor(2, 2, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>()));
        }
    }

    // Polls up to 300 times. Each round advances the main looper by 100 ms of virtual time and
    // then sleeps 10 ms of real time so pool threads can post back. That gives up to 30 virtual
    // seconds. On timeout it returns without failing, which is why each caller asserts again
    // afterwards.
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    @Test
    public void initializationSearchThatFailsShowsNotFound() throws Exception {
        MeshInitializationActivity activity = Robolectric.buildActivity(MeshInitializationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = activity.findViewById(R.id.title_bar_title);
        // Before any search, the title shows the default add text.
        assertEquals(activity.getString(R.string.mesh_network_title_add_default), title.getText().toString());
        // Starting the search begins the router call that fails, and the failure is what turns the
        // title into the not-found text.
        activity.findViewById(R.id.tv_start_search).performClick();
        String notFound = activity.getString(R.string.mesh_network_title_not_found_use_point);
        await(() -> notFound.equals(title.getText().toString()));
        assertEquals(notFound, title.getText().toString());
    }

    @Test
    public void networkControlAddsANodeAfterAFailedTreeLoad() throws Exception {
        MeshNetWorkControlActivity activity = Robolectric.buildActivity(MeshNetWorkControlActivity.class).setup().get();
        // The tree load fails; the tree then holds the main router only, below the node limit.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        activity.findViewById(R.id.title_bar_right_text).performClick();
        // getNextStartedActivity returns the intent the click launched. A node count at or above
        // the limit would not lead to the initialization screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MeshInitializationActivity.class.getName(), next.getComponent().getClassName());
    }
}
