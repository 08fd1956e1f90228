/*
 * Click listener that the view injector puts on the run control; a tap calls clickAction, which
 * may send a start request to the router.
 */
package com.xiaomi.router.smarthome.v2;

import android.view.View;

final class SmartHomeSceneOperationActivityV2$$ViewInjector$3 implements android.view.View.OnClickListener {
    final SmartHomeSceneOperationActivityV2 target;

    SmartHomeSceneOperationActivityV2$$ViewInjector$3(SmartHomeSceneOperationActivityV2 target) {
        this.target = target;
    }

    @Override
    public void onClick(View p1) {
        this.target.clickAction();
    }
}
