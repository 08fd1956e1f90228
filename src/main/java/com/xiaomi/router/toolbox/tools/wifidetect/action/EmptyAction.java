/*
 * Defines a placeholder detect action whose work does nothing and returns null, reporting message
 * id 22 and marking itself quick.
 */
package com.xiaomi.router.toolbox.tools.wifidetect.action;

import android.os.Handler;

public class EmptyAction extends DetectAction {

    public static int actionIdCounter;
    public static final int ACTION_ID = 22;

    static {
        actionIdCounter = 21;
    }

    public EmptyAction(Handler handler) {
        super(handler);
    }

    @Override
    public void startWithSync(final boolean isSync) {
        super.startWithSync(true);
    }

    @Override
    protected Object doWork() {
        return null;
    }

    @Override
    public int getMessageWhat() {
        return ACTION_ID;
    }

    @Override
    protected boolean isQuick() {
        return true;
    }
}
