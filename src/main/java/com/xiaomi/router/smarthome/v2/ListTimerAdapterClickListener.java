/*
 * Opens SmartHomeSceneTimerActivity for a result. That class's hashCode is the request code, which
 * StartConditionActivity.onActivityResult compares against.
 */
package com.xiaomi.router.smarthome.v2;

import android.content.Intent;
import android.view.View;

import com.xiaomi.router.smarthome.SmartHomeSceneTimerActivity;

class ListTimerAdapterClickListener implements View.OnClickListener{
    final ListTimerAdapter adapter;

    ListTimerAdapterClickListener(ListTimerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity.context, SmartHomeSceneTimerActivity.class);
        // The activity, not the adapter, starts the screen, so the reply reaches the activity's
        // onActivityResult.
        adapter.activity.startActivityForResult(intent, SmartHomeSceneTimerActivity.class.hashCode());
    }
}
