/*
 * Keeps one row's device and, on a tap, stores a leave-home launch with that device's MAC and name
 * on the editing scene, then finishes.
 */
package com.xiaomi.router.smarthome.v2;

import android.view.View;

import com.xiaomi.router.api.RouterApi;

class ListDisConnectAdapterClickListener implements View.OnClickListener {
    final ListDisConnectAdapter adapter;
    final RouterApi.ClientDevice device;

    ListDisConnectAdapterClickListener(ListDisConnectAdapter adapter, RouterApi.ClientDevice device) {
        this.adapter = adapter;
        this.device = device;
    }

    @Override
    public void onClick(View v) {
        // A new launch object replaces the previous one, so goHome or timer data from an earlier
        // choice is dropped.
        RouterApi.Launch launch = new RouterApi.Launch();
        launch.leaveHome = new RouterApi.LaunchLeaveHome();
        launch.leaveHome.mac = device.mac;
        launch.leaveHome.name = device.name;
        launch.type = RouterApi.Launch.LAUNCH_TYPE.LEAVE_HOME;
        adapter.activity.scene.launch = launch;
        adapter.activity.finish();
    }
}
