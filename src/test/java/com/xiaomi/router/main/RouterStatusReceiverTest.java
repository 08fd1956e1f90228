/*
 * Runs a real download queue against the router served by RouterStandIn and checks that changing
 * the current router pauses the old router's waiting download. The test signs in and makes Android
 * report Wi-Fi and free storage. It then starts two downloads, so that one runs and the other
 * waits. Next it switches routers and polls until the waiting task turns paused. Background
 * transfer threads and the main looper both move task state, so waitFor pumps the looper between
 * short sleeps.
 */
package com.xiaomi.router.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.file.transfer.FileTask;
import com.xiaomi.router.file.transfer.TransferStarter;
import com.xiaomi.router.file.transfer.TransferStatus;
import com.xiaomi.router.file.transfer.core.TransferTask2;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The router-switch broadcast: the receiver the manifest declares for it pauses the downloads of
 * the router the app switched away from.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.main"})
public class RouterStatusReceiverTest {

    // Polls for up to 1000 rounds, each idling the main looper and sleeping 10 ms, so it gives up
    // after roughly ten seconds plus idle time. It asserts nothing itself, which leaves the
    // caller's assert to report a timeout.
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    // The public and private ids share the suffix: for example, "1" gives router-1 and private-1.
    private static CoreResponseData.RouterInfo router(String id) {
        CoreResponseData.RouterInfo info = new CoreResponseData.RouterInfo();
        info.routerId = "router-" + id;
        info.routerPrivateId = "private-" + id;
        return info;
    }

    @Test
    public void switchingRoutersPausesTheOldRoutersDownloads() throws Exception {
        RouterStandIn standIn = RouterStandIn.start();
        try {
            standIn.state.put("file./userdisk/data/movies", "dir");
            // Each movie is listed at 30 << 20 = 31,457,280 bytes (30 MiB), the same size given to
            // each task below.
            standIn.state.put("file./userdisk/data/movies/a.mp4", String.valueOf(30 << 20));
            standIn.state.put("file./userdisk/data/movies/b.mp4", String.valueOf(30 << 20));
            AppUnderTest.prepare();
            AppUnderTest.startTransfers();
            RouterBridge.getInstance().setCurrentRouter(router("1"));
            // What the sign-in screen saves once the account has signed in (RouterLoginActivity).
            RouterManager.getInstance(RuntimeEnvironment.getApplication()).getLoginManager()
                    .savePassportCredential(false, "user-1", "security-1", "pass-token");
            // Lets the posted router and credential updates run before network and storage are set
            // up.
            shadowOf(Looper.getMainLooper()).idle();
            // Android's part: the phone is on Wi-Fi and its storage reports free space.
            ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            File saveDir = new File(Environment.getExternalStorageDirectory(), "MIWiFi/download");
            saveDir.mkdirs();
            // Registers 1,048,576 blocks as total, free and available for the save folder, far
            // more than the 60 MiB the two files need.
            ShadowStatFs.registerStats(saveDir, 1 << 20, 1 << 20, 1 << 20);

            // Two downloads from the first router: one at a time, so the second waits.
            List<TransferTask2> tasks = new ArrayList<>();
            for (String name : new String[] {"a.mp4", "b.mp4"}) {
                tasks.add(new FileTask.Builder(RuntimeEnvironment.getApplication())
                        .setSourcePath("/userdisk/data/movies/" + name)
                        .setSaveDir(saveDir.getAbsolutePath())
                        .setFileSize(30 << 20)
                        .setFileName(name)
                        .build());
            }
            // Only the second task is watched, because the first may be running or already done
            // when the routers switch.
            TransferTask2 second = tasks.get(1);
            Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
            TransferStarter.startTransfer(screen, tasks);
            // The test must not go on until the second task is queued behind the first; otherwise
            // there is nothing waiting to pause.
            waitFor(() -> TransferStatus.isWaiting(second.getState()));
            assertTrue(TransferStatus.isWaiting(second.getState()));

            // Switching the current router sends the switch broadcast (RouterBridge).
            RouterBridge.getInstance().setCurrentRouter(router("2"));
            // The pause happens off the calling thread, so the state is polled rather than read
            // right after the switch.
            waitFor(() -> second.getState() == TransferStatus.STATUS_PAUSED);
            assertEquals(TransferStatus.STATUS_PAUSED, second.getState());
        } finally {
            // Stops the server even when an assert fails.
            standIn.stop();
        }
    }
}
