/*
 * Runs ThumbStore trims on the looper that was given to the store, so a trim requested by
 * registerFile runs on that looper instead of the caller's thread.
 */
package cn.sybedor.android.service.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ThumbStore$ThumbStoreHandler extends Handler {
    static final int MSG_TRIM = 1;
    final ThumbStore store;

    public ThumbStore$ThumbStoreHandler(ThumbStore hostStore, Looper looper) {
        super(looper);
        this.store = hostStore;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                this.store.trim();
                // Clearing any trim messages still queued folds a burst of requests into the trim
                // that has just run.
                this.removeMessages(1);
                break;
            }
            default: {
                super.handleMessage(msg);
            }
        }
    }
}
