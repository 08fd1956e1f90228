/*
 * Click listener that refreshSceneStatus puts on the enable toggle of scenes 100 and 101, in place
 * of changeSceneEnableStatus. A tap only shows a fixed toast text and changes nothing.
 */
package com.xiaomi.router.smarthome.v2;

import android.view.View;
import android.widget.Toast;

class SmartHomeSceneOperationActivityV2$5 implements View.OnClickListener {
    final SmartHomeSceneOperationActivityV2 activity;


    SmartHomeSceneOperationActivityV2$5(SmartHomeSceneOperationActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(activity.getApplicationContext(), "\u8be5\u573a\u666f\u4e0d\u80fd\u5173\u95ed", Toast.LENGTH_SHORT).show();
    }
}
