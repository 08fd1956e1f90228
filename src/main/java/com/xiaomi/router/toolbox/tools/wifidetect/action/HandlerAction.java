/*
 * Base for actions built from a Handler alone; it adds nothing to TimedAction.
 */
package com.xiaomi.router.toolbox.tools.wifidetect.action;

import android.os.Handler;

public abstract class HandlerAction extends TimedAction {

    HandlerAction(Handler handler) {
        super(handler);
    }
}
