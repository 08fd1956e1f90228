/*
 * Clickable span over the stop text that setupStopSceneLink builds. A tap asks the router API to
 * stop the scene with the activity's sceneId, and the nested handler receives the reply.
 */
package com.xiaomi.router.smarthome.v2;

import android.text.style.ClickableSpan;
import android.view.View;

import com.xiaomi.router.application.XMRouterApplication;

class SmartHomeSceneOperationActivityV2$1 extends ClickableSpan {
    final SmartHomeSceneOperationActivityV2 activity;

    SmartHomeSceneOperationActivityV2$1(SmartHomeSceneOperationActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        XMRouterApplication.routerApi.stopScene(activity.sceneId, new SmartHomeSceneOperationActivityV2$1$1(this));
    }
}
