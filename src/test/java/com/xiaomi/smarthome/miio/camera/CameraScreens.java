package com.xiaomi.smarthome.miio.camera;

import static com.xiaomi.router.application.OlderScreens.await;
import static com.xiaomi.router.application.OlderScreens.awaitAsTimePasses;
import static com.xiaomi.router.application.OlderScreens.signIn;

import android.content.Intent;

import com.xiaomi.router.api.DeviceManager;
import com.xiaomi.router.stub.CameraStandIn;
import com.xiaomi.router.stub.RouterStandIn;

import org.robolectric.Robolectric;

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
        awaitAsTimePasses(activity.mTakePhotoP::isEnabled);
        return activity;
    }
}
