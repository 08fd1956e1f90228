package com.xiaomi.smarthome.miio.camera;

import static com.xiaomi.router.application.OlderScreens.await;
import static com.xiaomi.router.application.OlderScreens.signIn;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.xiaomi.router.api.DeviceManager;
import com.xiaomi.router.stub.CameraStandIn;
import com.xiaomi.router.stub.RouterStandIn;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The camera player as a signed-in user opens it on the router's camera (the camera stand-in). */
final class CameraScreens {
    private CameraScreens() {
    }

    /** The player once the camera's stream has started: the controls that need a stream are enabled. */
    static CameraPlayerActivity openPlayer(RouterStandIn router) {
        signIn(router);
        DeviceManager.getInstance().refreshClientDevices();
        await(DeviceManager.getInstance()::isClientDeviceLoaded);
        CameraPlayerActivity activity = Robolectric.buildActivity(CameraPlayerActivity.class,
                new Intent().putExtra("mac", CameraStandIn.MAC)).setup().get();
        awaitAtThePaceOfTime(activity.mTakePhotoP::isEnabled);
        return activity;
    }

    /**
     * As OlderScreens.awaitAsTimePasses, with the clock kept at the pace of real time: the player
     * asks the camera for its events every 60 s of the clock and reads the camera's answers every
     * 200 ms of real time, so a clock that races ahead queues the awaited answer behind a flood of
     * event lists.
     */
    static void awaitAtThePaceOfTime(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
