/*
 * On a tap, puts a fresh click-type launch on the editing scene and finishes the activity, so the
 * choice is written straight into the scene object the activity shares.
 */
package com.xiaomi.router.smarthome.v2;

import android.view.View;

import com.xiaomi.router.api.RouterApi;

class ListClickAdapterClickListener implements View.OnClickListener {
    final ListClickAdapter adapter;

    ListClickAdapterClickListener(ListClickAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.scene.launch = new RouterApi.Launch();
        adapter.activity.scene.launch.type = RouterApi.Launch.LAUNCH_TYPE.CLICK;
        adapter.activity.finish();
    }
}
