/*
 * Click listener that the view injector puts on the enable toggle; a tap calls
 * changeSceneEnableStatus, unless refreshSceneStatus has replaced this listener.
 */
package com.xiaomi.router.smarthome.v2;

import android.view.View;

final class SmartHomeSceneOperationActivityV2$$ViewInjector$4 implements android.view.View.OnClickListener {
    final SmartHomeSceneOperationActivityV2 target;

    SmartHomeSceneOperationActivityV2$$ViewInjector$4(SmartHomeSceneOperationActivityV2 target) {
        this.target = target;
    }

    @Override
    public void onClick(View p1) {
        this.target.changeSceneEnableStatus();
    }
}
