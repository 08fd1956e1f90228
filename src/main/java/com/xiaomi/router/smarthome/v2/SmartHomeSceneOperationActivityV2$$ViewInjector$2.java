/*
 * Click listener that the view injector puts on the more button; a tap opens the activity's
 * rename, edit and delete menu.
 */
package com.xiaomi.router.smarthome.v2;

import android.view.View;

final class SmartHomeSceneOperationActivityV2$$ViewInjector$2 implements android.view.View.OnClickListener {
    final SmartHomeSceneOperationActivityV2 target;

    SmartHomeSceneOperationActivityV2$$ViewInjector$2(SmartHomeSceneOperationActivityV2 target) {
        this.target = target;
    }

    @Override
    public void onClick(View p1) {
        this.target.more();
    }
}
