/*
 * Click listener that the view injector puts on the return button; a tap finishes the target
 * activity through its close method.
 */
package com.xiaomi.router.smarthome.v2;

import android.view.View;

final class SmartHomeSceneOperationActivityV2$$ViewInjector$1 implements android.view.View.OnClickListener {
    final SmartHomeSceneOperationActivityV2 target;

    SmartHomeSceneOperationActivityV2$$ViewInjector$1(SmartHomeSceneOperationActivityV2 target) {
        this.target = target;
    }

    @Override
    public void onClick(View p1) {
        this.target.close();
    }
}
