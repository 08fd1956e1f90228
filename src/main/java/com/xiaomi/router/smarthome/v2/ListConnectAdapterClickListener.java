/*
 * Keeps one row's device and, on a tap, stores a go-home launch with that device's MAC and name on
 * the editing scene, then finishes.
 */
package com.xiaomi.router.smarthome.v2;

import android.view.View;

import com.xiaomi.router.api.RouterApi;

class ListConnectAdapterClickListener implements View.OnClickListener {
    final ListConnectAdapter adapter;
    final RouterApi.ClientDevice device;

    ListConnectAdapterClickListener(ListConnectAdapter adapter, RouterApi.ClientDevice device) {
        this.adapter = adapter;
        this.device = device;
    }

    @Override
    public void onClick(View v) {
        // A whole new launch replaces the old one, so fields left from an earlier timer or
        // leave-home choice do not carry over.
        RouterApi.Launch launch = new RouterApi.Launch();
        launch.goHome = new RouterApi.LaunchGoHome();
        launch.goHome.mac = device.mac;
        launch.goHome.name = device.name;
        launch.type = RouterApi.Launch.LAUNCH_TYPE.GO_HOME;
        adapter.activity.scene.launch = launch;
        adapter.activity.finish();
    }
}
