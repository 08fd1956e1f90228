/*
 * Handles the ignore panel's cancel: no protection changes and no rows move; the panel only fades
 * out.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view;

import android.os.Message;

/**
 * The ignore panel's cancel: the panel goes, nothing is ignored.
 */
class CancelTask implements Runnable {
    final GarbageMain main;
    final Message message;

    CancelTask(GarbageMain main, Message message) {
        this.main = main;
        this.message = message;
    }

    @Override
    public void run() {
        // hide starts view animations, so it is posted to the UI thread in case this task runs
        // elsewhere.
        main.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                main.mIgnoreHolder.hide();
            }
        });
    }
}
